package ralmelor.games.gui.goe.hall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import ralmelor.games.base.GoGameIndex;

/**
 * Binder callback for the offline notices: entries added, changed or removed, and the unread flag.
 */
public interface IUserQiPuOfflineListListener extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IUserQiPuOfflineListListener {
		private static final String DESCRIPTOR = "ralmelor.games.gui.goe.hall.IUserQiPuOfflineListListener";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IUserQiPuOfflineListListener interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static IUserQiPuOfflineListListener asInterface(IBinder obj) {
			return obj == null ? null : (IUserQiPuOfflineListListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void addUserQiPuOffline(GoGameIndex goGameIndex) throws RemoteException;

	public void delQiPuInventionOffline(int recordID) throws RemoteException;

	public void delQiPuOffline(String uUID) throws RemoteException;

	public void modifyUserQiPuOffline(GoGameIndex goGameIndex) throws RemoteException;

	public void setMessage(String uUID, String message) throws RemoteException;

	public void setQiPuOfflineUnRead(byte isUnread) throws RemoteException;

	public void setUserQiPuOfflineList(List<GoGameIndex> userQiPuList) throws RemoteException;
}
