/*
 * List of room summaries in which add skips any summary whose room number is already present; it
 * is serialized as a count followed by each entry.
 */
package ralmelor.games.base;

import java.io.IOException;
import java.util.Vector;

public class GoRoomInfos extends Root {
	Vector<GoRoomInfo> infos=new Vector<GoRoomInfo>();
	
	public Vector<GoRoomInfo> getInfos(){
		return this.infos;
	}
	
	public void add(GoRoomInfo roomInfo){
		for(GoRoomInfo aInfo:infos){
			if(aInfo.roomNumber==roomInfo.roomNumber)return;
		}
		infos.add(roomInfo);
	}

	@Override
	public void writeMeat(TyBaseOutput output) throws IOException {
		output.writeInt(infos.size());
		for(GoRoomInfo aInfo:infos){
			aInfo.write(output);
		}
	}

	@Override
	public void readMeat(TyBaseInput input) throws IOException {
		// Appends to the current list without clearing it and without the duplicate check that add
		// makes.
		int siz=input.readInt();
		
		for(int i=0;i<siz;i++){
			GoRoomInfo aInfo=new GoRoomInfo();
			aInfo.read(input);
			infos.add(aInfo);
		}
	}
}
