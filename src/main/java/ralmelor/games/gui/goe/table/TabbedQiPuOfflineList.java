/*
 * Keeps an in-memory list of offline game-record entries (GoGameIndex) and mirrors changes to
 * remote listeners held in a RemoteCallbackList. Adding, removing (by uUID or recordID) and
 * replacing entries first changes the list, then broadcasts the matching callback. Unread state is
 * worked out from the entries for the user name that parent's connectionAdapter reports, and is
 * pushed to listeners as a byte flag of 1 or 0. sendRecordQiZiOffline turns an incoming game event
 * into a localized message on the matching entry, marks that entry unread and notifies parent. A
 * single entry of type 7, added by addUpdateNew and removed by delUpdateNew, keeps the unread flag
 * on while it exists.
 */
package ralmelor.games.gui.goe.table;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.GoRoomPanel;
import com.example.utils.ZXB;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.gui.goe.hall.IUserQiPuOfflineListListener;

public class TabbedQiPuOfflineList {
	/**
	 * In each broadcast loop a RemoteException from one listener is caught inside the loop, so the
	 * remaining listeners still receive the call.
	 */
	public RemoteCallbackList<IUserQiPuOfflineListListener> mUserQiPuOfflineListListener = new RemoteCallbackList<IUserQiPuOfflineListListener>();


	protected boolean curListItem;
	protected List<GoGameIndex> goGameIndexList;
	/**
	 * Set to true by sendRecordQiZiOffline; checkUnRead and checkUnReadOnly declare a local of the
	 * same name, so they never touch this field.
	 */
	protected boolean isChanged = false;

	/**
	 * Provides connectionAdapter.myName() and notifyPlayChess; checkUnRead, sendRecordQiZiOffline
	 * and setOfflinedChangedRest need it to be non-null.
	 */
	private GoRoomPanel parent;

	public TabbedQiPuOfflineList(GoRoomPanel tabbedUserList) {
		super();
		parent = tabbedUserList;
		// Entries stay in insertion order, and the index-based lookups below return the first
		// match in that order.
		goGameIndexList = new LinkedList<GoGameIndex>();
	}

	/**
	 * Appends the entry without telling listeners and without checking for duplicates;
	 * addAndToFront is the variant that broadcasts.
	 */
	public void add(GoGameIndex goGameIndex) {
		addALine(goGameIndex);
	}

	/**
	 * A null vector is ignored; each element is appended in iteration order, with no broadcast.
	 */
	public void add(Vector<GoGameIndex> goGameIndexes) {
		if (goGameIndexes != null) {
			Iterator itr = goGameIndexes.iterator();
			while (itr.hasNext()) {
				GoGameIndex gameIndex = (GoGameIndex) itr.next();
				addALine(gameIndex);
			}
		}

	}

	private void addALine(GoGameIndex rl) {
		goGameIndexList.add(rl);
	}

	/**
	 * Appends r at the end of the list, then tells every listener to add it and sets their unread
	 * flag to 1, without rescanning the other entries.
	 */
	public synchronized void addAndToFront(GoGameIndex r) {
		addALine(r);

		if (mUserQiPuOfflineListListener != null) {
			// beginBroadcast returns the listener count, so counting N down visits indexes N-1 to
			// 0; finishBroadcast must run before the next beginBroadcast on this list.
			int N = mUserQiPuOfflineListListener.beginBroadcast();
			while (N > 0) {
				N--;
				try {
					mUserQiPuOfflineListListener.getBroadcastItem(N)
							.addUserQiPuOffline(r);
					mUserQiPuOfflineListListener.getBroadcastItem(N)
							.setQiPuOfflineUnRead((byte) 1);
				} catch (RemoteException e) {
					// The RemoteCallbackList will take care of removing
					// the dead object for us.
				}
			}
			mUserQiPuOfflineListListener.finishBroadcast();
		}
	}

	/**
	 * Stops at the first entry that is type 7 or unread for myName and broadcasts 1; otherwise it
	 * broadcasts 0. For example, an empty list gives false and 0, and [read, unread, read] gives
	 * true after the second entry.
	 */
	public boolean checkUnRead() {
		String myName = parent.connectionAdapter.myName();
		boolean isChanged = false;
		for (GoGameIndex rl : goGameIndexList) {
			// entries of type 7 always count as unread
			if (rl.type == 7) {
				isChanged = true;
				break;
			}
			if (rl.getUnRead(myName)) {
				isChanged = true;
				break;
			}
		}
		if (isChanged) {
			setQiPuOfflineUnRead((byte) 1);
		} else {
			setQiPuOfflineUnRead((byte) 0);
		}

		return isChanged;

	}

	/**
	 * Same test as checkUnRead but returns the result without broadcasting anything.
	 */
	public boolean checkUnReadOnly() {
		String myName = parent.connectionAdapter.myName();
		boolean isChanged = false;
		for (GoGameIndex rl : goGameIndexList) {
			if (rl.type == 7) {
				isChanged = true;
				break;
			}
			if (rl.getUnRead(myName)) {
				isChanged = true;
				break;
			}
		}

		return isChanged;

	}

	/**
	 * Removes the first entry whose uUID matches and sends delQiPuOffline to listeners only when
	 * parent is set; an unknown uUID changes nothing, and the unread flag is not recomputed here.
	 */
	public synchronized void delToFront(String uUID) {
		int r = searchRow(uUID);
		if (r >= 0) {
			goGameIndexList.remove(r);

			if (parent != null) {
				if (mUserQiPuOfflineListListener != null) {
					int N = mUserQiPuOfflineListListener.beginBroadcast();
					while (N > 0) {
						N--;
						try {
							mUserQiPuOfflineListListener.getBroadcastItem(N)
									.delQiPuOffline(uUID);
						} catch (RemoteException e) {
							// The RemoteCallbackList will take care of removing
							// the dead object for us.
						}
					}
					mUserQiPuOfflineListListener.finishBroadcast();
				}
			}
		}
	}

	/**
	 * Matches on recordID instead of uUID, sends delQiPuInventionOffline, then calls checkUnRead
	 * so listeners get a fresh unread flag.
	 */
	public synchronized void delAndToFront(int _id) {
		int r = searchRow(_id);
		if (r >= 0) {
			goGameIndexList.remove(r);


			if (parent != null) {

				if (mUserQiPuOfflineListListener != null) {
					int N = mUserQiPuOfflineListListener.beginBroadcast();
					while (N > 0) {
						N--;
						try {
							mUserQiPuOfflineListListener.getBroadcastItem(N)
									.delQiPuInventionOffline(_id);
						} catch (RemoteException e) {
							// The RemoteCallbackList will take care of removing
							// the dead object for us.
						}
					}
					mUserQiPuOfflineListListener.finishBroadcast();
				}
			}
			checkUnRead();
		}
	}

	/**
	 * Matches the first entry whose getQiPuNumber(uUID) equals qiPuNumber; it sends no delete
	 * callback, only the unread recheck.
	 */
	public void del(String uUID, int qiPuNumber) {
		int row = searchRow(uUID, qiPuNumber);
		if (row != -1) {
			goGameIndexList.remove(row);
			checkUnRead();
		}
	}

	/**
	 * Clears the list without telling listeners and without resetting their unread flag.
	 */
	public synchronized void delAll() {
		goGameIndexList.clear();
	}

	/**
	 * Returns the list field itself, so anything a caller changes also changes this object's
	 * state.
	 */
	public List<GoGameIndex> getQiPuOfflineList() {
		return goGameIndexList;
	}

	/**
	 * Replaces the entry with the same uUID at its current position and broadcasts
	 * modifyUserQiPuOffline; an unknown uUID is ignored.
	 */
	public synchronized void modify(GoGameIndex r) {
		int rowIndex = searchRow(r.uUID);
		if (rowIndex >= 0) {
			goGameIndexList.set(rowIndex, r);
			if (parent != null) {

				if (mUserQiPuOfflineListListener != null) {
					int N = mUserQiPuOfflineListListener.beginBroadcast();
					while (N > 0) {
						N--;
						try {
							mUserQiPuOfflineListListener.getBroadcastItem(N)
									.modifyUserQiPuOffline(r);
						} catch (RemoteException e) {
							// The RemoteCallbackList will take care of removing
							// the dead object for us.
						}
					}
					mUserQiPuOfflineListListener.finishBroadcast();
				}
			}
		}

	}

	/**
	 * Returns true as soon as any type-7 entry is found; addUpdateNew uses it to keep at most one
	 * such entry.
	 */
	private synchronized boolean searchUpdateNews() {
		int size = goGameIndexList.size();
		GoGameIndex gi;
		for (int i = 0; i < size; i++) {
			gi = goGameIndexList.get(i);
			if (gi.type == 7) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the index of the first entry with an equal uUID, or -1 if there is none.
	 */
	private synchronized int searchRow(String uUID) {
		int size = goGameIndexList.size();
		GoGameIndex gi;
		for (int i = 0; i < size; i++) {
			gi = goGameIndexList.get(i);
			if (gi.uUID.equals(uUID)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The key is computed per entry from the given uUID, so the same uUID can yield a different
	 * number on each entry.
	 */
	private synchronized int searchRow(String uUID, int qiPuNumber) {
		int size = goGameIndexList.size();
		GoGameIndex gi;
		for (int i = 0; i < size; i++) {
			gi = goGameIndexList.get(i);
			if (gi.getQiPuNumber(uUID) == qiPuNumber) {
				return i;
			}
		}
		return -1;
	}

	private synchronized int searchRow(int _id) {
		int size = goGameIndexList.size();
		GoGameIndex gi;
		for (int i = 0; i < size; i++) {
			gi = goGameIndexList.get(i);
			if (gi.recordID == _id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Does nothing when no entry has this uUID. Otherwise it rewrites that entry's message from
	 * rq.type, marks the entry unread, notifies parent and broadcasts unread 1.
	 */
	public void sendRecordQiZiOffline(GoRecordQiZi rq, int row,
			boolean isPlaying, String uUID, String nickName) {
		int index = searchRow(uUID);
		if (index != -1) {
			String myName = parent.connectionAdapter.myName();
			isChanged = true;

			GoGameIndex gameIndex = goGameIndexList.get(index);
			String sss;
			// Each case appends a string resource to nickName. For example, rq.type 3 gives
			// nickName followed by game_agree_regret.
			switch (rq.type) {
			case 1:
				// For type 1, a flag of 8 selects the game_stop_one resource; any other flag uses
				// fixed Chinese text after the nickname.
				if (rq.qz.flag != 8) {
					gameIndex.message = nickName + "下了一手棋";
				} else {
					gameIndex.message = nickName
							+ ZXB.getInstance().getString(
									R.string.game_stop_one);
				}
				break;
			case 3:
				gameIndex.message = nickName
						+ ZXB.getInstance().getString(R.string.game_agree_regret);
				break;
			case 4:
				gameIndex.message = nickName
						+ ZXB.getInstance().getString(R.string.game_refuse_regret);
				break;

			case 9:
				gameIndex.message = nickName
						+ ZXB.getInstance().getString(R.string.game_agree_peace);
				break;
			case 10:
				gameIndex.message = nickName
						+ ZXB.getInstance().getString(R.string.game_refuse_peace);
				break;

			case 21:
				gameIndex.message = nickName
						+ ZXB.getInstance().getString(
								R.string.game_re_enter_game_mode_request);
				break;

			case 22:
				gameIndex.message = nickName
						+ ZXB.getInstance()
								.getString(
										R.string.game_agree_re_enter_game_mode_request);
				break;
			case 23:
				gameIndex.message = nickName
						+ ZXB.getInstance()
								.getString(
										R.string.game_refuse_re_enter_game_mode_request);
				break;

			case 11:
				gameIndex.message = nickName
						+ ZXB.getInstance().getString(R.string.game_compute);
				break;

			case 12:
				gameIndex.message = nickName
						+ ZXB.getInstance()
								.getString(R.string.game_agree_compute);
				break;

			case 13:
				gameIndex.message = nickName
						+ ZXB.getInstance().getString(R.string.game_refuse_compute);
				break;

			case 41:
				gameIndex.message = nickName
						+ ZXB.getInstance().getString(R.string.game_server_agree_compute);
				break;

			case 7:
				gameIndex.message = nickName
						+ ZXB.getInstance().getString(R.string.game_time_out);
				break;
			case 24:
				gameIndex.message = nickName
						+ ZXB.getInstance().getString(R.string.game_validate);
				break;

			// Only this case leaves out nickName and builds the text from rq.serverResult followed
			// by go_play_game_end.
			case 40:
				sss = rq.serverResult.toString()
						+ (ZXB.getInstance().getString(R.string.go_play_game_end));
				gameIndex.message = sss;
				break;
			case 20:
				gameIndex.message = nickName
						+ ZXB.getInstance().getString(R.string.game_break_line);
				break;
			case 8:
				gameIndex.message = nickName
						+ ZXB.getInstance()
								.getString(R.string.game_peace);
				break;

			case 14:
				gameIndex.message = nickName
						+ ZXB.getInstance()
								.getString(R.string.game_game_result);
				break;

			case 15:
				gameIndex.message = nickName
						+ ZXB.getInstance().getString(
								R.string.game_agree_game_result);
				break;
			case 16:
				gameIndex.message = nickName
						+ ZXB.getInstance().getString(
								R.string.game_refuse_game_result);
				break;

			case 2:
				gameIndex.message = nickName
						+ ZXB.getInstance().getString(R.string.game_regret);
				break;

			case 5:
				gameIndex.message = nickName
						+ ZXB.getInstance().getString(R.string.game_give_up);
				break;

			// For an unlisted type the previous message is kept, but the entry is still marked
			// unread and that old message is sent to parent.
			default:
				break;
			}

			// Unread is stored per user name, so only the local user's flag on this entry changes.
			gameIndex.setUnRead(myName, true);
			parent.notifyPlayChess(gameIndex.message);
			setQiPuOfflineUnRead((byte) 1);

		}

	}

	/**
	 * Every entry that is unread for myName and whose getQiPuNumber(myName) equals row gets unread
	 * set to isChangedRest; then the global flag is recomputed. Passing false marks those entries
	 * read, while passing true leaves them as they were.
	 */
	public void setOfflinedChangedRest(int row, boolean isChangedRest) {
		String myName = parent.connectionAdapter.myName();
		for (GoGameIndex gi : goGameIndexList) {
			if (gi.getUnRead(myName) && gi.getQiPuNumber(myName) == row) {
				gi.setUnRead(myName, isChangedRest);
			}
		}
		checkUnRead();
	}

	private synchronized void setQiPuOfflineMessage(String uUID, String message) {
		if (mUserQiPuOfflineListListener != null) {
			int N = mUserQiPuOfflineListListener.beginBroadcast();
			while (N > 0) {
				N--;
				try {
					mUserQiPuOfflineListListener.getBroadcastItem(N)
							.setMessage(uUID, message);
				} catch (RemoteException e) {
					// The RemoteCallbackList will take care of removing
					// the dead object for us.
				}
			}
			mUserQiPuOfflineListListener.finishBroadcast();
		}
	}

	/**
	 * Callers pass 1 when some entry is unread and 0 when none is, as checkUnRead does.
	 */
	private synchronized void setQiPuOfflineUnRead(byte isUnread) {
		if (mUserQiPuOfflineListListener != null) {
			int N = mUserQiPuOfflineListListener.beginBroadcast();
			while (N > 0) {
				N--;
				try {
					mUserQiPuOfflineListListener.getBroadcastItem(N)
							.setQiPuOfflineUnRead(isUnread);
				} catch (RemoteException e) {
					// The RemoteCallbackList will take care of removing
					// the dead object for us.
				}
			}
			mUserQiPuOfflineListListener.finishBroadcast();
		}
	}

	/**
	 * Adds a type-7 entry, unread for both sides, only if none exists yet; no listener is told
	 * until a later checkUnRead broadcasts 1.
	 */
	public void addUpdateNew() {
		if (goGameIndexList != null) {
			// only one type-7 entry, unread for both sides
			if (!searchUpdateNews()) {
				GoGameIndex gi = new GoGameIndex();
				gi.type = 7;
				gi.isUnReadB = true;
				gi.isUnReadW = true;
				this.addALine(gi);
			}
		}
	}

	/**
	 * Removes only the first type-7 entry, and sends no callback and no unread recheck.
	 */
	public void delUpdateNew() {
		if (goGameIndexList != null) {
			int size = goGameIndexList.size();
			GoGameIndex gi;
			for (int i = 0; i < size; i++) {
				gi = goGameIndexList.get(i);
				if (gi.type == 7) {
					// Returning right after the removal keeps the loop from using the stale size
					// or shifted indexes.
					goGameIndexList.remove(i);
					return;
				}
			}
		}
	}


}
