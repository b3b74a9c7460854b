/*
 * Public profile of a player (names, playing strength, avatar address, QQ number and online
 * state), with three ways to move it: TyBase streams, Android Parcels and copying. The stream and
 * Parcel layouts put level in different places and encode booleans differently. Each write method
 * must therefore stay in step with its own reader, not with the other layout. clone fills a fresh
 * object field by field, and cloneFrom fills this one from account data.
 */
package ralmelor.games.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalderia.appqq.service.UserInfo;

import java.io.IOException;

public class UserBase extends Root implements Parcelable
{
    private static final long serialVersionUID = -7558631256020640032L;

    /** 用户名字 */
    public String             userName       = "";
    /** 用户昵称 */
    public String             nickName       = "";
    /** 棋力 */
    public Level              level          = new Level();
    /** 头像图标地址 */
    public String             userImageUrl   = "";
    /** QQ 号码 */
    public String             qqNumber       = "";
    /** 是否为打谱的人 */
    public boolean            isController   = false;
    /** 是否在线 */
    public boolean            isOnline       = true;
    /** 登陆或退出时间 */
    public Long               loginInOutTime = 0L;



    public UserBase()
    {

    }

    /**
     * Reads in the order writeToParcel writes. level already exists from its field initializer, so
     * only its value is set.
     */
    public UserBase(Parcel in)
    {
        this.userName = in.readString();
        this.nickName = in.readString();
        this.userImageUrl = in.readString();
        this.level.setValue(in.readInt());
        this.qqNumber = in.readString();
        // Only byte 1 counts as true, matching the 1 or 0 that writeToParcel writes.
        this.isController = in.readByte() == 1;
        this.isOnline = in.readByte() == 1;
        this.loginInOutTime = in.readLong();
    }

    public boolean isOnline()
    {
        return isOnline;
    }

    public void setOnline(boolean isOnline)
    {
        this.isOnline = isOnline;
    }

    public long getLoginInOutTime()
    {
        return loginInOutTime;
    }

    public void setLoginInOutTime(long loginOutTime)
    {
        this.loginInOutTime = loginOutTime;
    }

    /**
     * Here level comes right after the names, but in the Parcel layout it follows userImageUrl. A
     * null loginInOutTime throws NullPointerException on unboxing.
     */
    public void writeMeat(TyBaseOutput dos) throws IOException
    {
        dos.writeUTF(userName);
        dos.writeUTF(nickName);
        level.write(dos);
        dos.writeUTF(userImageUrl);
        dos.writeUTF(qqNumber);
        dos.writeBoolean(isController);
        dos.writeBoolean(isOnline);
        dos.writeLong(loginInOutTime.longValue());
    }

    public void readMeat(TyBaseInput dis) throws IOException
    {
        userName = dis.readUTF();
        nickName = dis.readUTF();
        level.read(dis);
        userImageUrl = dis.readUTF();
        qqNumber = dis.readUTF();
        isController = dis.readBoolean();
        isOnline = dis.readBoolean();
        loginInOutTime = dis.readLong();
    }

    /**
     * Overrides Root.clone with a field-by-field copy instead of a serialization round trip. The
     * copy gets its own level object holding the same value, while the immutable strings and the
     * boxed time are shared.
     */
    public UserBase clone()
    {
        UserBase other = new UserBase();

        other.userName = userName;
        other.nickName = nickName;
        other.level.setValue(level.value());
        other.userImageUrl = userImageUrl;
        other.qqNumber = qqNumber;
        other.qqNumber = qqNumber;
        other.isController = isController;
        other.isOnline = isOnline;
        other.loginInOutTime = loginInOutTime;

        return other;
    }

    /**
     * Copies profile fields from account data and leaves isController unchanged. pUserInfo, its
     * go.currentLevel and its userState must all be non-null.
     */
    public void cloneFrom(UserInfo pUserInfo)
    {
        this.userName = pUserInfo.userName;
        this.nickName = pUserInfo.nickName;
        this.level.setValue(pUserInfo.go.currentLevel.value());
        this.userImageUrl = pUserInfo.figureurl_qq_1;
        this.qqNumber = pUserInfo.qqNumber;
        this.isOnline = pUserInfo.userState.isOnline();
        this.loginInOutTime = pUserInfo.userState.getLoginInOutTime();
    }

    public static final Creator<UserBase> CREATOR = new Creator<UserBase>()
                                                 {

                                                     @Override
                                                     public UserBase createFromParcel(Parcel in)
                                                     {
                                                         return new UserBase(in);
                                                     }

                                                     @Override
                                                     public UserBase[] newArray(int size)
                                                     {
                                                         return new UserBase[size];
                                                     }
                                                 };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
        dest.writeString(this.userImageUrl);
        dest.writeInt(this.level.value());
        dest.writeString(this.qqNumber);

        if(this.isController)
        {
            dest.writeByte((byte)1);
        }
        else
        {
            dest.writeByte((byte)0);
        }

        if(this.isOnline)
        {
            dest.writeByte((byte)1);
        }
        else
        {
            dest.writeByte((byte)0);
        }
        // Unboxes loginInOutTime, so a null value throws NullPointerException.
        dest.writeLong(loginInOutTime);
    }

    public String nameWithGoLevel()
    {
        // For example, nickName "abc" with a level whose text is "X" gives "abc[X]".
        return (nickName + "[" + level.toString() + "]");
    }
}
