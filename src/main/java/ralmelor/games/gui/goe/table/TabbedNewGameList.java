/*
 * Keeps the hall's list of open game rooms split into four tabs: every room, and rooms whose first
 * player's level is above, below or equal to the local user's level. Each tab is a
 * TabbedNewGameListItem that holds this object as its father. Only the tab marked current pushes
 * changes to the remote listeners in mNewGameListListener. Room add, delete and modify calls fan
 * out to every tab, and getGameLists reads from whichever tab setCurTabbedList last selected.
 * Level sorting reads the local user's level through the panel passed to the constructor, so that
 * user info must be set before rooms are added.
 */
package ralmelor.games.gui.goe.table;

import android.os.RemoteCallbackList;

import com.jalderia.appqq.service.GoRoomPanel;
import com.jalderia.appqq.service.UserInfo;
import com.example.utils.ZXB;

import java.util.List;

import ralmelor.games.base.GoRoom;
import ralmelor.games.gui.goe.hall.INewGameListListener;
import ralmelor.games.gui.goe.hall.NewGameListItem;

public class TabbedNewGameList {
	/**
	 * A room added here sits in all and in exactly one of the three level tabs, as chosen by add.
	 */
	public TabbedNewGameListItem all, itemUp, itemDown, itemSame;
	private TabbedNewGameListItem curTabbedListItem;
	public RemoteCallbackList<INewGameListListener> mNewGameListListener;
	public TabbedNewGameList(GoRoomPanel panel){
		all = new TabbedNewGameListItem(this);
		itemUp = new TabbedNewGameListItem(this);
		itemDown = new TabbedNewGameListItem(this);
		itemSame = new TabbedNewGameListItem(this);
		parent = panel;
		curMODE = ZXB.MODE_TABLELIST.ALL;
		curTabbedListItem = all;
		curTabbedListItem.setCur(true);
	}

	private ZXB.MODE_TABLELIST curMODE;

	/**
	 * Clears the current flag on the old tab before setting it on the new one, so at most one tab
	 * broadcasts. A mode outside the four cases keeps the previous tab current.
	 */
	public void setCurTabbedList(ZXB.MODE_TABLELIST n){
		if(curTabbedListItem!=null){
			curTabbedListItem.setCur(false);
		}
		switch(n){
		case ALL:
			curMODE = ZXB.MODE_TABLELIST.ALL;
			curTabbedListItem = all;
			break;
		case ITEMUP:
			curMODE = ZXB.MODE_TABLELIST.ITEMUP;
			curTabbedListItem = itemUp;
			break;
		case ITEMDOWN:
			curMODE = ZXB.MODE_TABLELIST.ITEMDOWN;
			curTabbedListItem = itemDown;
			break;
		case ITEMSAME:
			curMODE = ZXB.MODE_TABLELIST.ITEMSAME;
			curTabbedListItem = itemSame;
			break;
		default:
			break;
		}
		curTabbedListItem.setCur(true);
	}
	public List<NewGameListItem> getGameLists() {
		return curTabbedListItem.getGameLists();
	}

	private GoRoomPanel parent;

	public void add(GoRoom room) {
		// A room with no users has no sponsor to rank by, so it is left out of every tab,
		// including all.
		if(room.userinfos.size()==0) return;
		all.add(room);
		UserInfo user = room.userinfos.firstElement().info;
		
		// sort the room by the sponsor's level relative to our own
		int df = user.go.currentLevel.compare(parent.connectionAdapter.myUserInfo.go.currentLevel);
		// Example: a sponsor ranked above us gives a positive df and the room goes to itemUp.
		// Equal levels give 0 and itemSame.
		if(df==0) itemSame.add(room);
		else if(df>0) itemUp.add(room);
		else if(df<0) itemDown.add(room);
		setCount();
	}

	protected void setCount() {
	}

	/**
	 * Removal is by room number in each tab, and a tab without that room leaves its list
	 * unchanged.
	 */
	public void del(int roomNumber) {
		all.del(roomNumber);
		ZXB.getInstance().sleepSec(1);
		itemUp.del(roomNumber);
		itemDown.del(roomNumber);
		itemSame.del(roomNumber);
		setCount();
	}

	public void delAll() {

		all.delAll();
		itemUp.delAll();
		itemDown.delAll();
		itemSame.delAll();
		setCount();
	}

	/**
	 * Each tab replaces only a room it already holds, so a changed sponsor level does not move the
	 * room to another level tab.
	 */
	public void modify(GoRoom room) {
		all.modify(room);
		itemUp.modify(room);
		itemDown.modify(room);
		itemSame.modify(room);
	}
}
