/*
 * Message record that Root's readMeat and writeMeat hooks read from and write to a stream.
 */
package ralmelor.games.net;

import java.io.IOException;

import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;

public class ClientMessage extends Root {
	public byte type;
	/**
	 * The -1 room and hall numbers and empty strings stay in place until readMeat overwrites them.
	 */
	public int roomNumber = -1;
	public int hallNumber = -1;
	public String sendTo = "";
	public String message = "";
	public static final int TO_ALL = 1;
	public static final int TO_ROOM = 2;
	public static final int TO_PERSON = 3;

	@Override
	public void readMeat(TyBaseInput input) throws IOException {
		// The fields go in the order type, roomNumber, sendTo, message, hallNumber, with
		// hallNumber after the strings; writeMeat must use the same order, or every field after
		// the first difference is misread.
		type = input.readByte();
		roomNumber = input.readInt();
		sendTo = input.readUTF();
		message = input.readUTF();
		hallNumber = input.readInt();
	}

	@Override
	public void writeMeat(TyBaseOutput output) throws IOException {
		output.writeByte(type);
		output.writeInt(roomNumber);
		output.writeUTF(sendTo);
		output.writeUTF(message);
		output.writeInt(hallNumber);
	}
}
