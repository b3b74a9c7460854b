/*
 * Stores one filtered list of running rooms with the newest first and converts them to
 * RunGameListItem on request. When the curListItem flag, set by TabbedRunGameList, is true, add,
 * del and modify also broadcast through the parent's mRunGameListListener.
 */
package ralmelor.games.gui.goe.table;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import ralmelor.games.base.GoRoom;
import ralmelor.games.gui.goe.hall.RunGameListItem;
import ralmelor.games.net.server.Room;

public class TabbedRunGameListItem {
	/**
	 * Gates broadcasting, so changes to lists that are not shown update only local state.
	 */
	protected boolean curListItem;
	private Context context;

	public TabbedRunGameListItem(Context context, TabbedRunGameList father) {
		super();
		this.father = father;
		this.context = context;
		mtm = new ArrayList<GoRoom>();
	}

	protected TabbedRunGameList father;

	public void setCur(boolean curListItem) {
		this.curListItem = curListItem;
	}

	private void setTableCellRenderer() {
	}

	/**
	 * Always returns -1 here.
	 */
	protected int getSelectedRoomNumber() {
		return -1;
	}

	private String passwdDisp(Room r) {
		return (r.isLocked()) ? "***" : "";
	}

	public List<GoRoom> mtm;

	private void setValue(String name, Object value, int row) {

	}

	/**
	 * Inserts at the front with no duplicate check, and sends the converted item only while this
	 * list is current.
	 */
	public void add(GoRoom rl) {
		addALine(rl);

		if (curListItem) {
			if (father.mRunGameListListener != null) {
				int N = father.mRunGameListListener.beginBroadcast();
				while (N > 0) {
					N--;
					try {
						father.mRunGameListListener.getBroadcastItem(N)
								.addRunGame(rl.getRunGameListItem(context));
					} catch (RemoteException e) {
						// The RemoteCallbackList will take care of removing
						// the dead object for us.
					}
				}
				father.mRunGameListListener.finishBroadcast();
			}
		}
	}

	/**
	 * Sends delRunGame while current even when the room number was not found locally.
	 */
	public synchronized void del(int roomNumberRemove) {
		delALine(roomNumberRemove);
		if (curListItem && father != null) {
			if (father.mRunGameListListener != null) {
				int N = father.mRunGameListListener.beginBroadcast();
				while (N > 0) {
					N--;
					try {
						father.mRunGameListListener.getBroadcastItem(N)
								.delRunGame(roomNumberRemove);
					} catch (RemoteException e) {
						// The RemoteCallbackList will take care of removing
						// the dead object for us.
					}
				}
				father.mRunGameListListener.finishBroadcast();
			}
		}
	}

	/**
	 * Clears local rooms only; listeners are not told.
	 */
	public void delAll() {
		mtm.clear();
	}

	/**
	 * Replaces the room in place by room number and sends the converted item while current;
	 * unknown rooms are ignored.
	 */
	public synchronized void modify(GoRoom r) {
		int rowIndex = searchRow(r.roomNumber);
		if (rowIndex >= 0) {
			mtm.set(rowIndex, r);

			if (curListItem) {
				if (father.mRunGameListListener != null) {
					int N = father.mRunGameListListener.beginBroadcast();
					while (N > 0) {
						N--;
						try {
							father.mRunGameListListener.getBroadcastItem(N)
									.modify(r.getRunGameListItem(context));
						} catch (RemoteException e) {
							// The RemoteCallbackList will take care of removing
							// the dead object for us.
						}
					}
					father.mRunGameListListener.finishBroadcast();
				}
			}
		}
	}

	/**
	 * Inserting at index 0 makes getRunGameLists return rooms in reverse arrival order.
	 */
	private void addALine(GoRoom rl) {
		mtm.add(0, rl);
	}

	private void delALine(int rn) {
		int i = searchRow(rn);
		if (i >= 0) {
			mtm.remove(i);
		}

	}

	/**
	 * Builds a new list on each call by converting every stored room with context.
	 */
	public List<RunGameListItem> getRunGameLists() {
		List<RunGameListItem> rungame = new ArrayList<RunGameListItem>();
		for (GoRoom rl : mtm) {
			rungame.add(rl.getRunGameListItem(context));
		}
		return rungame;
	}

	/**
	 * Returns the index of the first room with this number, or -1 if none.
	 */
	private int searchRow(int rn) {
		int size = mtm.size();
		GoRoom gr;
		for (int i = 0; i < size; i++) {
			gr = mtm.get(i);
			if (gr.roomNumber == rn) {
				return i;
			}
		}
		return -1;
	}

}
