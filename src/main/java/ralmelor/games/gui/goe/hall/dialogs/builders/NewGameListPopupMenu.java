package ralmelor.games.gui.goe.hall.dialogs.builders;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.RemoteException;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppFacade;

import ralmelor.games.base.GoRoom;
import ralmelor.games.net.client.INetResponse;

/**
 * Menu with one item, "enter room". A room number of -1 means there is no room, and the item then
 * does nothing.
 */
public class NewGameListPopupMenu extends AlertDialog.Builder {
	private int id;
	int mHallNumber;
	int mRoomNumber;
	private IXmppFacade mXmppFacade;

	public void setId(final int id) {
		this.id = id;
	}

	public NewGameListPopupMenu(Context context, final int hallNumber,
			int roomNumber, IXmppFacade mXmppFacade) {
		super(context);
		this.mXmppFacade = mXmppFacade;
		this.mRoomNumber = roomNumber;
		
		CharSequence[] items = {"进入房间"};
		
		setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					id = item;
					 if(mRoomNumber!=-1){
						 enterRoom(hallNumber, mRoomNumber);
					 }
				} 
			}
		});
		setNegativeButton(R.string.CancelButton, new DialogClickListener());
	}

	
	/**
	 * Does nothing when the user is already in this room, when the room is not found, when it is
	 * locked, or when no net response is available. A RemoteException is printed; if the room panel
	 * cannot be fetched the method does nothing, otherwise it carries on with whatever value it
	 * already holds.
	 */
	private void enterRoom(int pHallNumber, int pRoomNumber) {
		IGoRoomPanel mGoRoomPanel = null;
		try {
			mGoRoomPanel = mXmppFacade.getGoRoomPanel();
		} catch (RemoteException e1) {
			e1.printStackTrace();
			return;
		}
		int roomIndex = pRoomNumber;

		try {
			if (mGoRoomPanel.isMeInThisRoom(pHallNumber, roomIndex)) {
				return;
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		GoRoom localGoRoom = null;
		try {
			localGoRoom = mGoRoomPanel.searchGoRoom(pHallNumber, roomIndex);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		if (localGoRoom != null) {
			INetResponse mNetResponse = null;
			try {
				mNetResponse = mXmppFacade.getNetResponse();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if (localGoRoom.isLocked() || (mNetResponse == null)) 
				return;
			 else {
				try {
					mNetResponse.enterRoom(pHallNumber, roomIndex);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

	}
	 class DialogClickListener implements DialogInterface.OnClickListener {
		 public DialogClickListener() {}
		 public void onClick(final DialogInterface dialog, final int which) {
			 if (which == DialogInterface.BUTTON_POSITIVE && mRoomNumber!=-1){
				 enterRoom(mHallNumber, mRoomNumber);
			 }
		 }
	 }
}
