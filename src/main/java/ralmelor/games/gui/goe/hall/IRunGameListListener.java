package ralmelor.games.gui.goe.hall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback for the list of running games.
 */
public interface IRunGameListListener extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IRunGameListListener {
		private static final String DESCRIPTOR = "ralmelor.games.gui.goe.hall.IRunGameListListener";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IRunGameListListener interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static IRunGameListListener asInterface(IBinder obj) {
			return obj == null ? null : (IRunGameListListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void addRunGame(RunGameListItem runGameListItem) throws RemoteException;

	public void delRunGame(int roomNumber) throws RemoteException;

	public void modify(RunGameListItem runGameListItem) throws RemoteException;
}
