/*
 * Temporary per-user data: client start time, IP address, client language, version and OS, and a
 * P2P port. readMeat, writeMeat and writeToParcel all have empty bodies, so none of these fields
 * goes into TyBase streams or into a Parcel through this class. The fields only travel where Java
 * serialization is used, as in Root.clone and UserAllInfo's writeSerializable path.
 */
package ralmelor.games.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Date;

public class UserTmpInfo extends Root implements Parcelable
{
    private static final long serialVersionUID = -2473968012071561560L;

    public GoTmpField         go               = new GoTmpField();

    /** 用户程序第一次运行的时间 */
    public long               startTime1       = 0;
    /** 用户IP地址 方便查找 */
    public String             ipAddress        = new String(" ");
    /** 版本语言种类 */
    public String             clientVersionLang = " ";
    /** 版本号 */
    public String             clientVersionNumber = " ";
    /** 用户机器操作系统代号 */
    public String             clientOsName     = " ";
    /** P2P 通信端口 */
    public short              p2pDaemonPort    = 0;

    public UserTmpInfo()
    {
    }

    public UserTmpInfo(String ipAddress, String clientVersionLang, String clientVersionNumber,
            String clientOsName)
    {
        this.ipAddress = ipAddress;
        this.clientVersionLang = clientVersionLang;
        this.clientVersionNumber = clientVersionNumber;
        this.clientOsName = clientOsName;
        // Milliseconds since the epoch at construction. The no-argument constructor leaves the
        // value at 0.
        startTime1 = new Date().getTime();
    }

    public void readMeat(TyBaseInput dis) throws IOException
    {
    }
    public void writeMeat(TyBaseOutput dos) throws IOException
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
    }
}
