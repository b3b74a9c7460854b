/*
 * Keeps six parallel user lists for a room panel (all, higher level, lower level, same level,
 * friends, disliked) and sends each add, delete, modify and money update to every one of them.
 * Adding a user always puts them in `all` and in exactly one level list, found by comparing their
 * current level with the local user's level from the parent's connection adapter, then in the
 * friend and dislike lists as the local user's relations decide. Only one list is current at a
 * time; it is flagged with setCur, so only it pushes adds and deletes to mUserListListeners, and
 * getUserLists returns its entries.
 */
package ralmelor.games.gui.goe.table;

import android.os.RemoteCallbackList;

import com.jalderia.appqq.service.GoRoomPanel;
import com.jalderia.appqq.service.UserInfo;
import com.example.utils.ZXB.MODE_TABLELIST;

import java.util.List;
import java.util.Vector;

import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserTmpInfo;
import ralmelor.games.gui.goe.hall.IUserListListener;

public class TabbedUserList {
	private TabbedUserListItem curTabbedListItem;
	private GoRoomPanel parent;
	public RemoteCallbackList<IUserListListener> mUserListListeners;
	private MODE_TABLELIST curMODE;
	/**
	 * Built at field initialisation, before the constructor body runs, so it exists when the
	 * constructor selects it as the starting list.
	 */
	public TabbedUserListItem all = new TabbedUserListItem(this);
	public TabbedUserListItem itemUp;
	public TabbedUserListItem itemDown;
	public TabbedUserListItem itemSame;
	public TabbedUserListItem dislike;
	public TabbedUserListItem friend;

	public TabbedUserList(GoRoomPanel parent) {
		this.parent = parent;
		itemUp = new TabbedUserListItem(this);
		itemDown = new TabbedUserListItem(this);
		itemSame = new TabbedUserListItem(this);
		dislike = new TabbedUserListItem(this);
		friend = new TabbedUserListItem(this);

		// Starts in ALL mode and marks that list current, so a later switch always has a previous
		// list to unflag.
		curMODE = MODE_TABLELIST.ALL;
		curTabbedListItem = all;
		curTabbedListItem.setCur(true);
	}

	public void setCurTabbedList(MODE_TABLELIST curmode) {
		if (curTabbedListItem != null) {
			curTabbedListItem.setCur(false);
		}
		// A null mode throws NullPointerException here; a mode with no case keeps the previous
		// list, which is then re-marked current below.
		switch (curmode) {
		case ALL:
			curMODE = MODE_TABLELIST.ALL;
			curTabbedListItem = all;
			break;
		case ITEMUP:
			curMODE = MODE_TABLELIST.ITEMUP;
			curTabbedListItem = itemUp;
			break;
		case ITEMDOWN:
			curMODE = MODE_TABLELIST.ITEMDOWN;
			curTabbedListItem = itemDown;
			break;
		case ITEMSAME:
			curMODE = MODE_TABLELIST.ITEMSAME;
			curTabbedListItem = itemSame;
			break;
		case FRIEND:
			curMODE = MODE_TABLELIST.FRIEND;
			curTabbedListItem = friend;
			break;
		case DISLIKE:
			curMODE = MODE_TABLELIST.DISLIKE;
			curTabbedListItem = dislike;
			break;
		}
		curTabbedListItem.setCur(true);
	}

	public List<UserAllInfo> getUserLists() {
		return curTabbedListItem.getUserLists();
	}

	/**
	 * Each per-user add already calls setCount, and it is called once more after the batch.
	 */
	public void add(final Vector<UserAllInfo> allInfo) {
		for (UserAllInfo uai : allInfo) {
			add(uai.info, uai.tmpInfo);
		}
		setCount();
	}

	/**
	 * Empty hook, called after every add, delete and clear.
	 */
	protected void setCount() {

	}

	public void add(final UserInfo info, final UserTmpInfo tmpInfo) {
		all.add(info, tmpInfo);
		// Only the sign of compare is used: for example, a result of 1 files the user under
		// itemUp, 0 under itemSame and -1 under itemDown.
		int level = info.go.currentLevel.compare(parent.connectionAdapter.myUserInfo.go.currentLevel);
		if (level == 0) {
			itemSame.add(info, tmpInfo);
		} else if (level > 0) {
			itemUp.add(info, tmpInfo);
		} else if (level < 0) {
			itemDown.add(info, tmpInfo);
		}

		// The friend and dislike checks are independent, so one user can land in both lists.
		if (parent.connectionAdapter.myUserInfo.isFriend(info)) {
			friend.add(info, tmpInfo);
		}

		if (parent.connectionAdapter.myUserInfo.isDislike(info)) {
			dislike.add(info, tmpInfo);
		}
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
	 * Lists that do not hold this name are left unchanged.
	 */
	public void del(final String name) {
		all.del(name);
		itemUp.del(name);
		itemDown.del(name);
		itemSame.del(name);
		friend.del(name);
		dislike.del(name);
		setCount();
	}

	/**
	 * Replaces the entry only in lists that already hold this user name; the user is never moved
	 * between level or relation lists, listeners are not told, and setCount is not called.
	 */
	public void modify(UserAllInfo uai) {
		all.modify(uai);
		itemUp.modify(uai);
		itemDown.modify(uai);
		itemSame.modify(uai);
		friend.modify(uai);
		dislike.modify(uai);
	}

	public void updateMoney(String userName, int money) {
		all.updateMoney(userName, money);
		itemUp.updateMoney(userName, money);
		itemDown.updateMoney(userName, money);
		itemSame.updateMoney(userName, money);
		friend.updateMoney(userName, money);
		dislike.updateMoney(userName, money);
	}
}
