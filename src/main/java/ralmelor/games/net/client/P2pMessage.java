/*
 * Encodes a peer message as a type byte followed by a body chosen by that type. SOUND_DATA carries
 * an unsigned 16-bit length and raw bytes, USER_NAME carries a UTF string, and any other type
 * carries nothing more. The two methods mirror each other.
 */
package ralmelor.games.net.client;

import java.io.IOException;

import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;

public class P2pMessage extends Root
{	
	public static final int SOUND_FORMAT_TYPE = 1;
	
	public static final int SOUND_DATA = 2;
	public static final int USER_NAME = 3;
	
	public byte soundData[];//raw packet 
	public String destUserName = "";
	public byte type;

	@Override
	public void readMeat(TyBaseInput in) throws IOException
	{
		type = in.readByte();
		switch (type)
		{
			case SOUND_DATA:
				// readShort yields a signed value, and the mask restores lengths above 32767. For
				// example, a length of 40000 is written as short -25536 and read back as 40000.
				int dataLen = in.readShort() & 0xFFFF;
				soundData = new byte[dataLen];
				for (int i = 0; i < dataLen; i ++)
					soundData[i] = in.readByte();
				break;
			case USER_NAME:
				destUserName = in.readUTF();
				break;
			default:
		}
	}

	@Override
	public void writeMeat(TyBaseOutput out) throws IOException
	{
		out.writeByte(type);
		switch (type)
		{
			case SOUND_DATA:
				// soundData must be non-null and at most 65535 bytes long to read back at full
				// length.
				out.writeShort(soundData.length);
				for (int i = 0; i < soundData.length; i ++)
					out.writeByte(soundData[i]);
				break;
			case USER_NAME:
				out.writeUTF(destUserName);
				break;
			default:
		}
	}
}
