package ralmelor.games.gui.goe.hall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import ralmelor.games.base.GoGameIndex;

/**
 * Binder callback for one user's game records: the loaded list, one record added or deleted.
 */
public interface IUserQiPuListListener extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IUserQiPuListListener {
		private static final String DESCRIPTOR = "ralmelor.games.gui.goe.hall.IUserQiPuListListener";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IUserQiPuListListener interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static IUserQiPuListListener asInterface(IBinder obj) {
			return obj == null ? null : (IUserQiPuListListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void addUserQiPu(GoGameIndex goGameIndex, String userName) throws RemoteException;

	public void delUserQiPuMy(int recordID, String userName) throws RemoteException;

	public void setUserQiPuList(List<GoGameIndex> userQiPuList, String userName) throws RemoteException;
}
