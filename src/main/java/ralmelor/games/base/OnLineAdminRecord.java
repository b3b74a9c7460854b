/*
 * Records one admin session, with login and logout times, address and system description, and
 * computes its duration.
 */
package ralmelor.games.base;

import java.io.IOException;

public class OnLineAdminRecord extends Root
{
	private static final long serialVersionUID = 1L;
	public long loginTime;
	public long logoutTime;
	public String ipAddress;
	public String osDescr;
	public OnLineAdminRecord()
	{
	}

	/**
	 * Returns logoutTime minus loginTime, floored at 0, so a logout time earlier than the login
	 * time, or still unset, yields 0.
	 */
	public long onLineTime()
	{
		long result;
		result = logoutTime - loginTime;
		if(result < 0)
			result = 0;
		return result;
	}
	
    /**
     * The field order long, long, UTF, UTF must match writeMeat.
     */
    public void readMeat(TyBaseInput pp) throws IOException
    {
		loginTime = pp.readLong();
		logoutTime = pp.readLong();
		ipAddress = pp.readUTF();
		osDescr = pp.readUTF();
    }

    public void writeMeat(TyBaseOutput pp) throws IOException
    {
    	pp.writeLong(loginTime);
    	pp.writeLong(logoutTime);
    	pp.writeUTF(ipAddress);
    	pp.writeUTF(osDescr);
    }
}
