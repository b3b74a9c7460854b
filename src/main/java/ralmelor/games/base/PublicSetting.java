/*
 * Holds server-wide limits on name, password and message length, room count, message rate and
 * friend or block list sizes, plus the registration switch, all written and read as one fixed
 * binary layout.
 */
package ralmelor.games.base;

import java.io.IOException;

public class PublicSetting extends Root
{
	private static final long serialVersionUID = -8376782578157352699L;

	public byte userNameMaxLength = 20;
    public byte userNameMinLength = 1;
    public byte passwdMaxLength = 20;

    public int messageMaxLength = 100;
    public byte roomMaxLimit = 10;
    public int messageInputSpeed_time = 1;
    public int messageInputSpeed_msg_count = 1500;
    public int friendLimit = 200;
    public int dislikeLimit = 200;
    public boolean isCanRegisteNewUser = true;

    public PublicSetting()
    {
    }
	/**
	 * Reads the exact sequence writeMeat produces: three bytes, one int, one byte, four ints and a
	 * boolean; changing a field's type or position on one side requires the same change on the
	 * other.
	 */
	public void readMeat(TyBaseInput pp) throws IOException
	{
	    userNameMaxLength = pp.readByte();
	    userNameMinLength = pp.readByte();
	    passwdMaxLength = pp.readByte();
		messageMaxLength = pp.readInt();
		// roomMaxLimit is a byte in the stream, unlike the int message limits around it, so it
		// must stay a single byte on both sides.
		roomMaxLimit = pp.readByte();
		messageInputSpeed_time = pp.readInt();
		messageInputSpeed_msg_count = pp.readInt();
		friendLimit = pp.readInt();
		dislikeLimit = pp.readInt();
		isCanRegisteNewUser = pp.readBoolean();
	}
	public void writeMeat(TyBaseOutput tt) throws IOException
	{
		tt.writeByte(userNameMaxLength);
		tt.writeByte(userNameMinLength);
		tt.writeByte(passwdMaxLength);
		tt.writeInt(messageMaxLength);
		tt.writeByte(roomMaxLimit);
		tt.writeInt(messageInputSpeed_time);
		tt.writeInt(messageInputSpeed_msg_count);
		tt.writeInt(friendLimit);
		tt.writeInt(dislikeLimit);
		tt.writeBoolean(isCanRegisteNewUser);
	}
}
