/*
 * Holds six TabbedRunGameListItem lists of running games and fans every add, delete and modify out
 * to them. Only the list marked current broadcasts through mRunGameListListener, and
 * getRunGameLists reads from that list. Rooms are sorted into the level lists by comparing each
 * player's currentLevel with the local user's level.
 */
package ralmelor.games.gui.goe.table;

import android.content.Context;
import android.os.RemoteCallbackList;

import com.jalderia.appqq.service.GoRoomPanel;
import com.example.utils.ZXB;

import java.util.List;

import ralmelor.games.base.GoRoom;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.gui.goe.hall.IRunGameListListener;
import ralmelor.games.gui.goe.hall.RunGameListItem;

public class TabbedRunGameList {
	private GoRoomPanel parent;
	private Context context;

	public RemoteCallbackList<IRunGameListListener> mRunGameListListener;

	public TabbedRunGameListItem all;
	public TabbedRunGameListItem itemUp;
	public TabbedRunGameListItem itemDown;
	public TabbedRunGameListItem itemSame;
	public TabbedRunGameListItem friend;
	public TabbedRunGameListItem dislike;
	private ZXB.MODE_TABLELIST curMODE;
	private TabbedRunGameListItem curTabbedListItem;

	/**
	 * Clears the current flag on the old list before setting it on the new one, so only one list
	 * broadcasts; curMODE records which list that is.
	 */
	public void setCurTabbedList(ZXB.MODE_TABLELIST mode) {
		if (curTabbedListItem != null) {
			curTabbedListItem.setCur(false);
		}
		switch (mode) {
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
		case FRIEND:
			curMODE = ZXB.MODE_TABLELIST.FRIEND;
			curTabbedListItem = friend;
			break;
		case DISLIKE:
			curMODE = ZXB.MODE_TABLELIST.DISLIKE;
			curTabbedListItem = dislike;
			break;
		default:
			break;
		}
		curTabbedListItem.setCur(true);
	}

	/**
	 * Starts with the all list as current.
	 */
	public TabbedRunGameList(Context context, GoRoomPanel parent) {
		super();
		this.context = context;
		this.parent = parent;
		this.all = new TabbedRunGameListItem(context, this);
		this.itemUp = new TabbedRunGameListItem(context, this);
		this.itemDown = new TabbedRunGameListItem(context, this);
		this.itemSame = new TabbedRunGameListItem(context, this);
		this.friend = new TabbedRunGameListItem(context, this);
		this.dislike = new TabbedRunGameListItem(context, this);
		curMODE = ZXB.MODE_TABLELIST.ALL;
		curTabbedListItem = all;
		curTabbedListItem.setCur(true);

	}

	public List<RunGameListItem> getRunGameLists() {
		return curTabbedListItem.getRunGameLists();
	}

	/**
	 * Every room goes into all. When both players are known, each player's comparison result can
	 * place the room in several lists: with a=1 and b=-1 it lands in itemUp and itemDown, and with
	 * a=0 and b=0 only in itemSame. friend and dislike never receive rooms here.
	 */
	public void add(GoRoom rl) {
		all.add(rl);
		UserAllInfo black = rl.getBlackInfo();
		UserAllInfo white = rl.getWhiteInfo();
		if (black != null && white != null) {

			int a = black.info.go.currentLevel
					.compare(parent.connectionAdapter.myUserInfo.go.currentLevel);
			int b = white.info.go.currentLevel
					.compare(parent.connectionAdapter.myUserInfo.go.currentLevel);
			if (a == 0 || b == 0) {
				itemSame.add(rl);
			}
			if (a > 0 || b > 0) {
				itemUp.add(rl);
			}
			if (a < 0 || b < 0) {
				itemDown.add(rl);
			}
			setCount();
		} else {
			setCount();
		}

	}

	/**
	 * An empty hook, called after each add, delete and delAll.
	 */
	protected void setCount() {
	}

	/**
	 * Removes the room number from all six lists; a list that lacks the room only broadcasts the
	 * delete if it is current.
	 */
	public void del(int rl) {
		all.del(rl);
		ZXB.getInstance();
		ZXB.sleepSec(1);
		itemUp.del(rl);
		itemDown.del(rl);
		itemSame.del(rl);
		friend.del(rl);
		dislike.del(rl);
		setCount();
	}

	public void delAll() {
		all.delAll();
		itemUp.delAll();
		itemDown.delAll();
		itemSame.delAll();
		friend.delAll();
		dislike.delAll();
		setCount();
	}

	/**
	 * Each list replaces the room only if it already holds that room number, so modify never adds
	 * a room.
	 */
	public void modify(GoRoom rl) {
		all.modify(rl);
		itemUp.modify(rl);
		itemDown.modify(rl);
		itemSame.modify(rl);
		friend.modify(rl);
		dislike.modify(rl);
	}

}
