package ralmelor.games.gui.goe.hall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import ralmelor.games.base.UserAllInfo;

/**
 * Binder callback with the details of the user asked for.
 */
public interface IUserDetailListener extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IUserDetailListener {
		private static final String DESCRIPTOR = "ralmelor.games.gui.goe.hall.IUserDetailListener";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IUserDetailListener interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static IUserDetailListener asInterface(IBinder obj) {
			return obj == null ? null : (IUserDetailListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void returnUserDetail(UserAllInfo userAllInfo) throws RemoteException;
}
