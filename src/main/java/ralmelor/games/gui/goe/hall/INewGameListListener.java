package ralmelor.games.gui.goe.hall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback for the list of rooms waiting for a game.
 */
public interface INewGameListListener extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements INewGameListListener {
		private static final String DESCRIPTOR = "ralmelor.games.gui.goe.hall.INewGameListListener";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an INewGameListListener interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static INewGameListListener asInterface(IBinder obj) {
			return obj == null ? null : (INewGameListListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void addNewGame(NewGameListItem newGameListItem) throws RemoteException;

	public void delNewGame(int roomNumber) throws RemoteException;

	public void modify(NewGameListItem newGameListItem) throws RemoteException;
}
