/*
 * Keeps a GoRoomInfos and turns each room in it into a row of three values: room number, status
 * text and counter.
 */
package ralmelor.games.gui.goe.table;

import java.util.Iterator;
import java.util.Vector;

import ralmelor.games.base.GoRoomInfo;
import ralmelor.games.base.GoRoomInfos;

public class GoUserRoomList {
	GoRoomInfos roomInfos=null;
	public GoUserRoomList(){
	}
	/**
	 * The reference is stored before the loop, and rooms are visited in getInfos order. Null infos
	 * throws NullPointerException.
	 */
	public void set(GoRoomInfos infos){
		roomInfos = infos;
		for (Iterator<GoRoomInfo> i = infos.getInfos().iterator(); i.hasNext();) {
			addALine(i.next());
		}
	}
	protected void addALine(GoRoomInfo d){
		Vector<Object> adder = new Vector<Object>();
		adder.add(d.roomNumber);
		adder.add(d.status.toString());
		adder.add(d.counter);
	}
	protected int getSelectedRoomNumber(){
		return -1;
	}
	private void enterRoom(){
	}
	private void setAllSize(){
		setColumnWidth();
	}
	private void setColumnWidth(){
	}
}
