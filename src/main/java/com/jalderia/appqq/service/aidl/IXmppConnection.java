package com.jalderia.appqq.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.jalderia.appqq.service.UserInfo;

import java.util.List;

import ralmelor.games.gui.goe.hall.HallSelectListItem;
import ralmelor.games.net.client.IClientRequestSend;

/**
 * Binder side of the connection to the game server: login state, signed-in user and connection listeners.
 */
public interface IXmppConnection extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IXmppConnection {
		private static final String DESCRIPTOR = "com.jalderia.appqq.service.aidl.IXmppConnection";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IXmppConnection interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static IXmppConnection asInterface(IBinder obj) {
			return obj == null ? null : (IXmppConnection) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void addClientRequestSendListener(IClientRequestSend listener) throws RemoteException;

	public void addConnectionListener(IBeemConnectionListener listen) throws RemoteException;

	public void autoMatic() throws RemoteException;

	public void deleteNotification(int id) throws RemoteException;

	public boolean disconnect() throws RemoteException;

	public String getErrorMessage() throws RemoteException;

	public List<HallSelectListItem> getMyHallTitileList() throws RemoteException;

	public UserInfo getUserInfo() throws RemoteException;

	public boolean isAuthentificated() throws RemoteException;

	public boolean isCanReport() throws RemoteException;

	public String myNameWithGoLevel() throws RemoteException;

	public void removeClientRequestSendListener(IClientRequestSend listener) throws RemoteException;

	public void removeConnectionListener(IBeemConnectionListener aListener) throws RemoteException;

	public void setLevel(int value) throws RemoteException;

	public void setQQNumber(String qqNumber) throws RemoteException;

	public void setUserLevel(int i) throws RemoteException;
}
