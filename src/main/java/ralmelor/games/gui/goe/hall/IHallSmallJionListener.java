package ralmelor.games.gui.goe.hall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import ralmelor.games.net.server.HallIndex;

/**
 * Binder callback with the answers to a small hall search and join request.
 */
public interface IHallSmallJionListener extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IHallSmallJionListener {
		private static final String DESCRIPTOR = "ralmelor.games.gui.goe.hall.IHallSmallJionListener";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IHallSmallJionListener interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static IHallSmallJionListener asInterface(IBinder obj) {
			return obj == null ? null : (IHallSmallJionListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void returnHallSmallIndex(HallIndex hallIndex) throws RemoteException;

	public void returnJoinHallSmall(int returnJoin) throws RemoteException;
}
