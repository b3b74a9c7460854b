/*
 * Holds one tab's rooms in mtm, newest first, and turns them into NewGameListItem rows for
 * display. add, del and modify change mtm. Then, only when setCur has marked this tab current,
 * they broadcast the change to each listener in the father's RemoteCallbackList, so other tabs
 * update silently. The synchronized methods serialize those edits and broadcasts on this tab,
 * while delAll and getGameLists run unsynchronized. Rows are found by room number through a linear
 * search.
 */
package ralmelor.games.gui.goe.table;

import android.os.RemoteException;

import com.jalderia.appqq.service.UserInfo;

import java.util.ArrayList;
import java.util.List;

import ralmelor.games.base.GoRoom;
import ralmelor.games.gui.goe.hall.NewGameListItem;

public class TabbedNewGameListItem {
	
	/**
	 * Rooms in display order, where index 0 is the most recently added room.
	 */
	public List<GoRoom> mtm;
	protected TabbedNewGameList father;
	protected boolean curListItem = false;
	
	public TabbedNewGameListItem(TabbedNewGameList father){
		this.father = father;
		mtm = new ArrayList<GoRoom>();
	}
	
	public void setCur(boolean isCur){
		curListItem = isCur;
	}
	
	private void setTableCellRenderer() {
	}
	public synchronized void  add(final GoRoom room){
		addALine(room);
		if(!curListItem) return;
		
		if (father.mNewGameListListener != null) {
			// beginBroadcast must be matched by finishBroadcast before the same callback list can
			// broadcast again. Listeners are walked from the last index down to 0.
			int N = father.mNewGameListListener.beginBroadcast();
			while (N > 0) {
				N--;
				// A RemoteException from one listener, such as a client that has gone away, is
				// swallowed so the remaining listeners still get the update.
				try {
					father.mNewGameListListener.getBroadcastItem(N).addNewGame(room.getNewGameListItem());
				} catch (RemoteException e) {
				}
			}
			father.mNewGameListListener.finishBroadcast();
		}
	}
	public synchronized void del(int roomNumber){
		delALine(roomNumber);
		if(!curListItem) return;
		if(father==null) return;
		if (father.mNewGameListListener != null) {
			int N = father.mNewGameListListener.beginBroadcast();
			while (N > 0) {
				N--;
				try {
					father.mNewGameListListener.getBroadcastItem(N).delNewGame(roomNumber);
				} catch (RemoteException e) {
				}
			}
			father.mNewGameListListener.finishBroadcast();
		}
	}
	
	/**
	 * Clears without notifying listeners, so a client showing this tab keeps its old rows until it
	 * reloads them.
	 */
	public void delAll(){
		mtm.clear();
	}
	
	public synchronized void modify(GoRoom room){
		// A room not in this tab gives -1, and then nothing is changed or broadcast.
		int row = searchRow(room.roomNumber);
		if (row >= 0) {
			mtm.set(row, room);
			if(!curListItem) return;
			if (father.mNewGameListListener != null) {
				int N = father.mNewGameListListener.beginBroadcast();
				while (N > 0) {
					N--;
					try {
						father.mNewGameListListener.getBroadcastItem(N).modify(room.getNewGameListItem());
					} catch (RemoteException e) {
					}
				}
				father.mNewGameListListener.finishBroadcast();
			}
		}
	}
	

	/**
	 * Builds a new row list on each call. A room with no users gets human_count 0 and keeps the
	 * row's default player fields.
	 */
	public List<NewGameListItem> getGameLists() {
		List<NewGameListItem> ret = new ArrayList<NewGameListItem>();
		NewGameListItem iti = null;
		for (GoRoom room : mtm) {
			iti = new NewGameListItem();
			iti.passwd = passwdDisp(room);
			iti.roomNumber = room.roomNumber;
			iti.human_count = room.userinfos.size();
			iti.status = room.status.toString();
			if (room.userinfos.size() > 0) {
				UserInfo ui = room.userinfos.firstElement().info;
				iti.nickName = ui.nickName;
				iti.username = ui.userName;
				iti.level = ui.go.currentLevel.toString();
				iti.winTimes = ui.go.total.win;
				iti.failTimes = ui.go.total.fail;
				iti.breakLineTimes = ui.go.total.inGameBreakLine;
			}
			iti.info = room.info;
			iti.title = room.title;
			ret.add(iti);
		}
		return ret;
	}
	private String passwdDisp(GoRoom room) {
		// Locked rooms show "***" in the password column.
		if (room.isLocked()) {
			return "***";
		} else {
			return "";
		}
	}
	private void setValue(String info, Object plist, int i) {

	}
	private void addALine(GoRoom obj) {
		// Inserting at index 0 keeps the newest room at the top of the tab.
		mtm.add(0, obj);
	}

	private void delALine(int number) {
		int row = searchRow(number);
		if (row >= 0) {
			mtm.remove(row);
		}
	}

	/**
	 * Returns the index of the first room with that number, or -1 when there is none. A later
	 * duplicate is never found.
	 */
	private int searchRow(int roomNumber) {
		int ret = -1;
		int N = mtm.size();
		for (int n = 0; n < N; n++) {
			if (mtm.get(n).roomNumber == roomNumber) {
				ret = n;
				break;
			}
		}
		return ret;
	}
}
