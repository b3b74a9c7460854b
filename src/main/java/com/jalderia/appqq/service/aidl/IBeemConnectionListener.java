package com.jalderia.appqq.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback through which the service tells a screen about the state of its connection.
 */
public interface IBeemConnectionListener extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IBeemConnectionListener {
		private static final String DESCRIPTOR = "com.jalderia.appqq.service.aidl.IBeemConnectionListener";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IBeemConnectionListener interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static IBeemConnectionListener asInterface(IBinder obj) {
			return obj == null ? null : (IBeemConnectionListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void connectionClosed() throws RemoteException;

	public void connectionClosedOnError() throws RemoteException;

	public void connectionFailed(String errorMessage) throws RemoteException;

	public void reconnectingIn(int seconds) throws RemoteException;

	public void reconnectionFailed() throws RemoteException;

	public void reconnectionSuccessful() throws RemoteException;
}
