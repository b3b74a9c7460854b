/*
 * Compact summary of one room for lists: number, counter, status byte, info, title and lock flag,
 * written and read in that fixed order by writeMeat and readMeat; status starts at 1.
 */
package ralmelor.games.base;

import java.io.IOException;

public class GoRoomInfo extends Root{
	public int roomNumber=0;
    public int counter=0;
    
    public RoomStatus status=new RoomStatus((byte)1);
	public String info="";
	
	public String title="";
	public boolean isLocked=false;
	
	@Override
	public void writeMeat(TyBaseOutput output) throws IOException {
		output.writeInt(roomNumber);
		output.writeInt(counter);
		output.writeByte(status.getValue());
		output.writeUTF(info);
		output.writeUTF(title);
		output.writeBoolean(isLocked);
	}

	@Override
	public void readMeat(TyBaseInput input) throws IOException {
		roomNumber=input.readInt();
		counter=input.readInt();
		status.setValue(input.readByte());
		info=input.readUTF();
		title=input.readUTF();
		isLocked=input.readBoolean();
	}

}
