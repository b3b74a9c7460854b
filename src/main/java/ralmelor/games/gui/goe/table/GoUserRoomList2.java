/*
 * Works like GoUserRoomList but builds six-value rows: a lock marker, room number, status text,
 * counter, info and title. The constructor creates the table model and the enter-room action.
 */
package ralmelor.games.gui.goe.table;

import java.util.Iterator;
import java.util.Vector;

import ralmelor.games.base.GoRoomInfo;
import ralmelor.games.base.GoRoomInfos;

public class GoUserRoomList2 {
	GoRoomInfos roomInfos=null;
	protected MyTableModel mtm;
	public GoUserRoomList2(){
		mtm = new MyTableModel();
		enterRoomAction = new EnterRoomAction();
	}
	public String getTitle() {
		return null;
	}
	public void set(GoRoomInfos infos){
		roomInfos = infos;
		// Rooms are visited in the order returned by getInfos, after the reference is stored.
		for (Iterator<GoRoomInfo> i = infos.getInfos().iterator(); i.hasNext();) {
			addALine(i.next());
		}
	}
	/**
	 * Locked rooms show three asterisks; unlocked rooms show an empty string.
	 */
	private String passwdDisp(boolean b){
		if(b)
			return "***";
		return "";
	}
	protected void addALine(GoRoomInfo d){
		Vector<Object> adder = new Vector<Object>();
		adder.add(passwdDisp(d.isLocked));
		adder.add(d.roomNumber);
		adder.add(d.status.toString());
		adder.add(d.counter);
		adder.add(d.info);
		adder.add(d.title);
	}
	protected int getSelectedRoomNumber(){
		return -1;
	}
	private void enterRoom(){
	}
	protected EnterRoomAction enterRoomAction;
	/**
	 * actionPerformed forwards to enterRoom, ignoring the event.
	 */
	class EnterRoomAction extends AbstractAction{
		public void actionPerformed(ActionEvent arg0) {
			enterRoom();
		}
	}
	private void setAllSize(){
		setColumnWidth();
	}
	private void setColumnWidth(){
	}
}
