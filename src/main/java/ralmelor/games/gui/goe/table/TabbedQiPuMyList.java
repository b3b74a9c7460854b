/*
 * Holds the game-record indexes listed for one user name at a time, along with the page number
 * last loaded, and reports changes to remote listeners in mUserQiPuListListener. addList with a
 * name replaces the list when the name changes and then sends the whole list to every listener,
 * while the other add methods only append locally. delAndToFront removes one record by its
 * per-user number and broadcasts the removal. returnSaveRecordIndexToFront announces a saved
 * record without storing it. Readers get the live list, not a copy.
 */
package ralmelor.games.gui.goe.table;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.jalderia.appqq.service.GoRoomPanel;

import java.util.ArrayList;
import java.util.List;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.GoGameRecord;
import ralmelor.games.gui.goe.hall.IUserQiPuListListener;

public class TabbedQiPuMyList{
	private List<GoGameIndex> mtm;
	public RemoteCallbackList<IUserQiPuListListener> mUserQiPuListListener; 

	public int pageNumber;
	private String userName = "";
	private GoRoomPanel parent;
	public TabbedQiPuMyList(GoRoomPanel parent2){
		mtm = new ArrayList<GoGameIndex>();
		parent = parent2;
		
    }

	/**
	 * Appends without a broadcast, so listeners see it only through a later full list or
	 * returnSaveRecordIndexToFront.
	 */
	public void add(GoGameRecord saveRecord) {
		GoGameIndex newGoGameIndex = saveRecord.getGoGameIndex();
		mtm.add(newGoGameIndex);
	}
	
	public void add(GoGameIndex index) {
		mtm.add(index);
	}
	
	public void addList(List<GoGameIndex> indexList) {
		for(GoGameIndex index:indexList){
			mtm.add(index);
		}
	}
	
	/**
	 * Example: loading page 2 after page 1 for the same name appends to the entries already held.
	 * A different name first empties the list. Either way, every listener then receives the full
	 * accumulated list.
	 */
	public synchronized void addList(String name,int pageNumber, List<GoGameIndex> indexList) {
		if(mtm==null){
			mtm = new ArrayList<GoGameIndex>();
		}
		if(!userName.equals(name)){//每次更换 用户列表时 先清空原列表
			mtm.clear();
		}
		this.pageNumber = pageNumber;
		userName = name;
		for(GoGameIndex index:indexList){
			mtm.add(index);
		}
		returnGoGameIndexsToFront(mtm);
	}
	/**
	 * Sends the whole list with the current user name. Each RemoteException is ignored so one
	 * failing listener does not stop the others.
	 */
	private void returnGoGameIndexsToFront(List<GoGameIndex> mtm){
		if (mUserQiPuListListener != null) {
			int N = mUserQiPuListListener.beginBroadcast();
			while (N > 0) {
				N--;
				try {
					mUserQiPuListListener.getBroadcastItem(N).setUserQiPuList(mtm, userName);
				} catch (RemoteException e) {
				}
			}
			mUserQiPuListListener.finishBroadcast();
		}
	}
	/**
	 * Appends one index and announces only that index, not the whole list, to each listener.
	 */
	private void addAndToFront(GoGameIndex index) {
		mtm.add(index);
		if (mUserQiPuListListener != null) {
			int N = mUserQiPuListListener.beginBroadcast();
			while (N > 0) {
				N--;
				try {
					mUserQiPuListListener.getBroadcastItem(N).addUserQiPu(index, userName);
				} catch (RemoteException e) {
				}
			}
			mUserQiPuListListener.finishBroadcast();
		}
	}
	/**
	 * The row is matched by comparing getQiPuNumber(userName) with gameNumber. When no row
	 * matches, nothing is removed or broadcast. The broadcast is also skipped when no panel was
	 * given to the constructor.
	 */
	public void delAndToFront(String userName,int gameNumber) {
		int row = searchRow(userName,gameNumber);
		if (row >= 0) {
			mtm.remove(row);
			 if(parent!=null && mUserQiPuListListener!=null){
				int N = mUserQiPuListListener.beginBroadcast();
				while (N > 0) {
					N--;
					try {
						mUserQiPuListListener.getBroadcastItem(N).delUserQiPuMy(gameNumber,userName);
					} catch (RemoteException e) {
					}
				}
				mUserQiPuListListener.finishBroadcast();
			 }			
		}
	}

	
	public synchronized void delAll(){
		mtm.clear();
	}
	
	/**
	 * Returns the list itself, so a caller that changes it changes this object's state.
	 */
	public List<GoGameIndex> getQiPuMyList(){
		return mtm;
	}
	
	/**
	 * The first matching row wins, and -1 means no row matched.
	 */
	private synchronized int searchRow(String userName,int dataId) {
		int ret = -1;
		int N = mtm.size();
		for (int n = 0; n < N; n++) {
			if (mtm.get(n).getQiPuNumber(userName) == dataId) {
				ret = n;
				break;
			}
		}
		return ret;
	}

	public void returnSaveRecordIndexToFront(GoGameIndex returnGoGameIndex) {
		if (mUserQiPuListListener != null) {
			int N = mUserQiPuListListener.beginBroadcast();
			while (N > 0) {
				N--;
				try {
					mUserQiPuListListener.getBroadcastItem(N).addUserQiPu(returnGoGameIndex, userName);
				} catch (RemoteException e) {
				}
			}
			mUserQiPuListListener.finishBroadcast();
		}
		
	}

	/**
	 * Returns null for any name other than the one whose list was loaded last, so callers must
	 * check for null before using the result.
	 */
	public List<GoGameIndex> getQiPuList(String name) {
		if(name.equals(userName))
			return mtm;
		else{
			return null;
		}
	}

}
