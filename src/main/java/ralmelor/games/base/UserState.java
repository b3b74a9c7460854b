/*
 * Session state of a user: current hall, sleep flag, online flag, and the last login or logout
 * time. It has getters and setters and a fixed binary layout of an int, two booleans and a long.
 */
package ralmelor.games.base;

import java.io.IOException;

public class UserState extends Root
{
    private static final long serialVersionUID = -4435862368664684695L;

    /** 当前所在logical服务器的大厅号 */
    public int                curHallNumber    = 0;

    /** 是否休眠状态 */
    public boolean            isSleep          = false;
    /** 是否在线 */
    public boolean            isOnline         = true;
    /** 登陆或退出时间 */
    public long               loginInOutTime   = 0;

    public boolean isSleep()
    {
        return isSleep;
    }

    public void setSleep(boolean isSleep)
    {
        this.isSleep = isSleep;
    }
    
    /**
     * The field order must mirror readMeat. The booleans use TyBaseOutput's encoding, which
     * TyBaseOutputStream inverts.
     */
    public void writeMeat(TyBaseOutput dos) throws IOException
    {
        dos.writeInt(curHallNumber);
        dos.writeBoolean(isSleep);
        dos.writeBoolean(isOnline);
        dos.writeLong(loginInOutTime);
    }

    public void readMeat(TyBaseInput dis) throws IOException
    {
        this.curHallNumber = dis.readInt();
        this.isSleep = dis.readBoolean();
        this.isOnline = dis.readBoolean();
        this.loginInOutTime = dis.readLong();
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

    /**
     * Sets the one field that holds both the login time and the logout time.
     */
    public void setLoginOutTime(long loginOutTime)
    {
        this.loginInOutTime = loginOutTime;
    }
}
