/*
 * Serializable copy of a client adapter's user data, address, start time and OS name, built by
 * ClientAdapter.getStub and read back by GoGameRecordCommand.
 */
package ralmelor.games.net.server;

import com.jalderia.appqq.service.UserInfo;

import java.io.IOException;

import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.UserTmpInfo;

/**
 * ClientAdapterStub: serializable snapshot of a client adapter's data
 */
class ClientAdapterStub extends Root
{

	private UserInfo info;
	private UserTmpInfo tmpInfo;
	private String userName;
	private String ipAddr;
	private long startTime;
	private String clientOsName;

	/**
	 * No-argument form used before readMeat fills every field from a stream.
	 */
	ClientAdapterStub()
	{
	}

	ClientAdapterStub(UserInfo info, UserTmpInfo tmpInfo,
		String userName, String ipAddress, long startTime, String clientOsName)
	{
		this.info = info;
		this.tmpInfo = tmpInfo;
		this.userName = userName;
		this.ipAddr = ipAddress;
		this.startTime = startTime;
		this.clientOsName = clientOsName;
	}

	public String getName()
	{
		return (userName);
	}

	protected String getIpAddress()
	{
		return (ipAddr);
	}

	protected String getClientOsName()
	{
		return (clientOsName);
	}

	/**
	 * @return the startTime
	 */
	protected long getStartTime()
	{
		return startTime;
	}

	/**
	 * Fields are read in exactly the order writeMeat writes them, so changing only one side breaks
	 * the stream format.
	 */
	@Override
	public void readMeat(TyBaseInput in) throws IOException
	{
		// info
		info = new UserInfo();
		info.read(in);
		tmpInfo = new UserTmpInfo();
		tmpInfo.read(in);

		userName = in.readUTF();
		ipAddr = in.readUTF();
		// startTime travels as a long, and the other scalar fields travel as UTF strings.
		startTime = in.readLong();
		clientOsName = in.readUTF();
	}

	@Override
	public void writeMeat(TyBaseOutput out) throws IOException
	{
		info.write(out);
		tmpInfo.write(out);

		out.writeUTF(userName);
		out.writeUTF(ipAddr);
		out.writeLong(startTime);
		out.writeUTF(clientOsName);
	}
}
