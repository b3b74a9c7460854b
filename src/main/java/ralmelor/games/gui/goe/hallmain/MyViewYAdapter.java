/*
 * Manages a set of pages that starts with one hall page and adds at most one more page, a
 * GoeRoomAdapterX that holds game rooms and record views. The create methods build that page and
 * append it the first time. Later create calls pass the room or number to the existing page. The
 * remove methods forward the removal and, once the page's GoeRoomCatchList is empty, drop the page
 * from mLoadedAdapter. The "Nochange" variants skip the refresh, so the caller must call
 * notifyDataSetChanged itself.
 */
package ralmelor.games.gui.goe.hallmain;

import android.content.Context;

import com.example.ViewYAdapter;

import ralmelor.games.base.GoRoom;

public class MyViewYAdapter extends ViewYAdapter {
	
	Context mContext;
	
	/**
	 * Null whenever no room page is held, which is the condition every create and remove method
	 * checks first.
	 */
	GoeRoomAdapterX goeRoomAdapterX;
	
	public MyViewYAdapter(Context context) {
		this.mContext = context;
		
		HallAdapterX adapter = new HallAdapterX(mContext,1);
		addLast(adapter);
	}

	@Override
	public String getTitle(int position) {

		return null;
	}
	
	/**
	 * If removing this room leaves GoeRoomCatchList empty, the page is taken out of mLoadedAdapter
	 * and the field is reset to null. The next create call then builds and appends a fresh page
	 * instead of reusing an empty one.
	 */
	synchronized public void removeGoeRoom(int isRoomEmpty,int goeRoomId){
		if (goeRoomAdapterX != null) {
			goeRoomAdapterX.removeGoeRoom(isRoomEmpty,goeRoomId);
			if (goeRoomAdapterX.GoeRoomCatchList.isEmpty()) {
				mLoadedAdapter.remove(goeRoomAdapterX);
				goeRoomAdapterX = null ;
			}
			notifyDataSetChanged();
		}
	}
	
	synchronized public void GreateGoeRoom(GoRoom goRoom){
		if (goeRoomAdapterX == null) {
			goeRoomAdapterX = new GoeRoomAdapterX(mContext,goRoom);
			addLast(goeRoomAdapterX);
		}else {
			goeRoomAdapterX.GoeRoomGreate(goRoom);
		} 
		// Calls the superclass refresh directly; the override below only delegates to it, so both
		// paths behave the same.
		super.notifyDataSetChanged();
	}
	
	synchronized public void GreateQiPuView(int num){
		if (goeRoomAdapterX == null) {
			goeRoomAdapterX = new GoeRoomAdapterX(mContext,num);
			addLast(goeRoomAdapterX);
		}else {
			goeRoomAdapterX.creatQiPuView(num);
		}
		super.notifyDataSetChanged();
	}
	
	/**
	 * Identical to GreateQiPuView except that it does not refresh the pages, so the caller can
	 * batch several changes before one notifyDataSetChanged.
	 */
	synchronized public void GreateQiPuViewNochange(int num){
		if (goeRoomAdapterX == null) {
			goeRoomAdapterX = new GoeRoomAdapterX(mContext,num);
			addLast(goeRoomAdapterX);
		}else {
			goeRoomAdapterX.creatQiPuView(num);
		}
	}
	
	synchronized public void creatGoeRoomNochange(GoRoom goRoom){
		if (goeRoomAdapterX == null) {
			goeRoomAdapterX = new GoeRoomAdapterX(mContext,goRoom);
			addLast(goeRoomAdapterX);
		}else {
			goeRoomAdapterX.GoeRoomGreate(goRoom);
		} 
	}
	
	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}
	
	public void removeQiPuView(int num){
		if (goeRoomAdapterX != null) {
			goeRoomAdapterX.removeQiPuView(num);
			if (goeRoomAdapterX.GoeRoomCatchList.isEmpty()) {
				mLoadedAdapter.remove(goeRoomAdapterX);
				goeRoomAdapterX = null ;
			}
			notifyDataSetChanged();
		}
	}
}
