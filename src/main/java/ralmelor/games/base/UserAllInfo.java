/*
 * Pairs a user's account data with temporary per-session data and carries the pair over TyBase
 * streams or in an Android Parcel. The stream has two layouts. The head form holds info's head and
 * then tmpInfo. The meat form, which Root.read and Root.write use, adds info's relationship data
 * between the two. Each reader creates both objects before filling them, so every read method must
 * keep the order of its write method. The Parcel path stores both objects with Java serialization
 * instead.
 */
package ralmelor.games.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalderia.appqq.service.UserInfo;

public class UserAllInfo extends Root implements Parcelable
{
    private static final long     serialVersionUID = 1L;
    /** 最基本的信息，来源于QQ账号 */
    public UserInfo               info;
    /** 临时变量，来源于方法计算出来的值 */
    public UserTmpInfo            tmpInfo;

    public void readHead(TyBaseInput dis) throws java.io.IOException
    {
        // Head
        info = new UserInfo();
        info.readHead(dis);

        tmpInfo = new UserTmpInfo();
        // UserTmpInfo overrides readMeat with an empty body, so this step consumes no bytes.
        tmpInfo.read(dis);
    }

    public void writeHead(TyBaseOutput dos) throws java.io.IOException
    {
        // Requires info and tmpInfo to be set, otherwise NullPointerException.
        info.writeHead(dos);
        tmpInfo.write(dos);
    }

    public void readMeat(TyBaseInput dis) throws java.io.IOException
    {
        // Meat
        // info
        info = new UserInfo();
        info.readHead(dis);
        info.readRelationShip(dis);

        tmpInfo = new UserTmpInfo();
        tmpInfo.read(dis);
    }

    public void writeMeat(TyBaseOutput dos) throws java.io.IOException
    {
        // Meat
        info.writeHead(dos);
        info.writeRelationShip(dos);

        tmpInfo.write(dos);
    }

    /**
     * Lets Android rebuild instances from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<UserAllInfo> CREATOR = new Parcelable.Creator<UserAllInfo>()
                                                                {
                                                                    public UserAllInfo createFromParcel(Parcel source)
                                                                    {
                                                                        return new UserAllInfo(source);
                                                                    }

                                                                    public UserAllInfo[] newArray(int size)
                                                                    {
                                                                        return new UserAllInfo[size];
                                                                    }
                                                                };

    public int describeContents()
    {
        return 0;
    }

    /**
     * The order must match the Parcel constructor: info first, then tmpInfo.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        // info
        dest.writeSerializable(this.info);
        // tmpInfo
        dest.writeSerializable(this.tmpInfo);
    }

    private UserAllInfo(Parcel in)
    {
        this.info = (UserInfo)in.readSerializable();
        this.tmpInfo = (UserTmpInfo)in.readSerializable();
    }

    public UserAllInfo()
    {
    }

    public boolean isOnline()
    {
        // Returns false when info is null. When info is set, its userState must be non-null.
        return (info != null ? info.userState.isOnline() : false);
    }
    public void setOnline(boolean pIsOnline)
    {
        if(info != null)
        {
            info.userState.setOnline(pIsOnline);
        }
    }
    public Long getLoginOutTime()
    {
        return (info != null ? info.userState.getLoginInOutTime() : 0L);
    }
    public void setLoginOutTime(Long pLoginOutTime)
    {
        if(info != null)
        {
            info.userState.setLoginOutTime(pLoginOutTime);
        }
    }
}
