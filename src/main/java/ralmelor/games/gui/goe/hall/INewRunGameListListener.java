package ralmelor.games.gui.goe.hall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import ralmelor.games.base.GoRoom;
import ralmelor.games.net.server.Hall;

/**
 * Binder callback for the rooms and seats of the current hall.
 */
public interface INewRunGameListListener extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements INewRunGameListListener {
		private static final String DESCRIPTOR = "ralmelor.games.gui.goe.hall.INewRunGameListListener";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an INewRunGameListListener interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static INewRunGameListListener asInterface(IBinder obj) {
			return obj == null ? null : (INewRunGameListListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void hallSelect(Hall hall) throws RemoteException;

	public void modify(GoRoom goRoom) throws RemoteException;
}
