/*
 * One tab of the user list: stores UserAllInfo entries in insertion order in a LinkedList and
 * finds them by userName with a linear scan. When its TabbedUserList flags it current, single-user
 * adds and successful deletes are pushed to every listener in the parent's RemoteCallbackList.
 * Bulk adds, delAll and modify change only the local list.
 */
package ralmelor.games.gui.goe.table;

import android.os.RemoteException;

import com.jalderia.appqq.service.UserInfo;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserTmpInfo;
import ralmelor.games.gui.goe.hall.IUserListListener;

public class TabbedUserListItem {
	protected TabbedUserList father;
	/**
	 * Add never checks for duplicates, so a name can appear twice; searchRow then finds, and del
	 * removes, only the first.
	 */
	protected List<UserAllInfo> mtm;
	protected boolean curListItem;

	public List<UserAllInfo> getUserLists() {
		return mtm;
	}

	public TabbedUserListItem(final TabbedUserList father) {
		this.father = father;
		mtm = new LinkedList<UserAllInfo>();
	}

	public void setCur(boolean cur) {
		curListItem = cur;
	}

	protected String getSelectedUser() {
		return null;
	}

	protected void setActionsEnabled(boolean addFriend, boolean delFriend,
			boolean addDislike, boolean delDislike, boolean inviteComputer,
			boolean inviteWatch, boolean smallIcon) {

	}

	public void add(final Vector<UserAllInfo> allInfos) {
		for (UserAllInfo uai : allInfos) {
			add(uai.info, uai.tmpInfo);
		}
	}

	/**
	 * Pairs the two vectors by position: a shorter tmpInfos makes nextElement throw
	 * NoSuchElementException, and pairs with a null on either side are skipped.
	 */
	public void add(final Vector<UserInfo> infos,
			final Vector<UserTmpInfo> tmpInfos) {
		Enumeration<UserInfo> itU = infos.elements();
		Enumeration<UserTmpInfo> itT = tmpInfos.elements();
		while (itU.hasMoreElements()) {
			UserInfo info = itU.nextElement();
			UserTmpInfo tmpInfo = itT.nextElement();
			if (info != null && tmpInfo != null)
				addALine(info, tmpInfo);
		}
	}

	public void add(final UserInfo info, final UserTmpInfo tmpInfo) {
		addALine(info, tmpInfo);

		if (curListItem) {
			// Listeners receive a separate UserAllInfo from the one stored by addALine.
			UserAllInfo uai = new UserAllInfo();
			uai.info = info;
			uai.tmpInfo = tmpInfo;
			if (father.mUserListListeners != null) {
				// Every beginBroadcast must be matched by finishBroadcast; listeners are visited
				// from the last index down to 0, and a RemoteException from one is swallowed so
				// the rest are still called.
				int count = father.mUserListListeners.beginBroadcast();
				while (count > 0) {
					count--;
					try {
						IUserListListener userListListener = father.mUserListListeners
								.getBroadcastItem(count);
						userListListener.addUserAllInfo(uai);

					} catch (RemoteException e) {
					}
				}
				father.mUserListListeners.finishBroadcast();
			}
		}

	}

	public void delAll() {
		mtm.clear();
	}

	public void del(final String name) {
		int i = searchRow(name);
		if (i >= 0) {
			mtm.remove(i);
			// The row is already removed locally even when no broadcast follows.
			if (!curListItem || father == null
					|| father.mUserListListeners == null) {
				return;
			}
			int count = father.mUserListListeners.beginBroadcast();
			while (count > 0) {
				count--;
				try {
					father.mUserListListeners.getBroadcastItem(count).delUserName(
							name);
				} catch (RemoteException e) {
				}
			}
			father.mUserListListeners.finishBroadcast();
		}
	}

	public void updateMoney(String userNmae, int money) {
	}

	public void modify(UserAllInfo uai) {
		int index = searchRow(uai.info.userName);
		if (index >= 0) {
			// The given object itself is stored at the matched position.
			mtm.set(index, uai);
		}
	}

	private void addALine(UserInfo info, UserTmpInfo tmpInfo) {

		UserAllInfo uai = new UserAllInfo();
		uai.info = info;
		uai.tmpInfo = tmpInfo;
		mtm.add(uai);
	}

	/**
	 * Returns the index of the first entry whose userName equals name, or -1; a null name never
	 * matches.
	 */
	private int searchRow(final String name) {
		int num = mtm.size();
		for (int n = 0; n < num; n++) {
			if (mtm.get(n).info.userName.equals(name))
				return n;
		}
		return -1;
	}
}
