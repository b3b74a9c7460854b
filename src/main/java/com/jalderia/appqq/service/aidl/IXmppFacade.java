package com.jalderia.appqq.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.jalderia.appqq.service.UserInfo;

import ralmelor.games.net.client.IGoNetCommand;
import ralmelor.games.net.client.INetResponse;

/**
 * Binder entry point that the service hands to every screen that binds it.
 */
public interface IXmppFacade extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IXmppFacade {
		private static final String DESCRIPTOR = "com.jalderia.appqq.service.aidl.IXmppFacade";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IXmppFacade interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static IXmppFacade asInterface(IBinder obj) {
			return obj == null ? null : (IXmppFacade) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void changeStatus(int presence, String status) throws RemoteException;

	public void connectAsync() throws RemoteException;

	public int connectSync() throws RemoteException;

	public IXmppConnection createConnection() throws RemoteException;

	public void disconnect() throws RemoteException;

	public UserInfo getUserInfo() throws RemoteException;

	public IGoRoomPanel getGoRoomPanel() throws RemoteException;

	public IGoNetCommand getGoNetCommand() throws RemoteException;

	public IQiPuQuestion getQiPuQuestion() throws RemoteException;

	public INetResponse getNetResponse() throws RemoteException;
}
