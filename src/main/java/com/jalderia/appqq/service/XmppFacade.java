/*
 * Exposes a ConnectionAdapter across the Binder interface IXmppFacade by forwarding each call to
 * it. Connection control (status, connect, disconnect) goes straight through, while the getters
 * hand back the adapter itself or objects it owns, returning null when the adapter or its net
 * response is absent.
 */
package com.jalderia.appqq.service;

import android.os.RemoteException;

import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IQiPuQuestion;
import com.jalderia.appqq.service.aidl.IXmppConnection;
import com.jalderia.appqq.service.aidl.IXmppFacade;

import ralmelor.games.net.client.IGoNetCommand;
import ralmelor.games.net.client.INetResponse;

public class XmppFacade extends IXmppFacade.Stub  {

	private final ConnectionAdapter mConnexion;
	
	public XmppFacade(ConnectionAdapter connexion) {
		super();
		mConnexion = connexion;
	}
	
	@Override
	public void changeStatus(int presence, String status) {
		mConnexion.changeStatus(presence, status);
		
	}

	@Override
	public void connectAsync() throws RemoteException {
		mConnexion.connectAsync();
	}

	@Override
	public int connectSync() throws RemoteException {
		return mConnexion.connectSync();		
	}

	@Override
	public IXmppConnection createConnection() throws RemoteException {
		// Returns the existing adapter rather than opening a new connection, so every caller gets
		// the same object.
		return mConnexion;
	}

	@Override
	public void disconnect() throws RemoteException {
		mConnexion.disconnect();
	}

	public void call(String user) throws RemoteException {}

	public void disableAvatarPublishing() throws RemoteException {}

	@Override
	public UserInfo getUserInfo() throws RemoteException {
		return mConnexion==null?null:mConnexion.getUserInfo();
	}

	@Override
	public IGoRoomPanel getGoRoomPanel() throws RemoteException {
		return mConnexion==null?null:mConnexion.getGoRoomPanel();
	}

	@Override
	public IGoNetCommand getGoNetCommand() throws RemoteException {
		
		// Guards against null on both the adapter and its net response; otherwise returns that
		// response's go field.
		return mConnexion == null || mConnexion.getNetResponse() == null 
			? 	null 
			:	mConnexion.getNetResponse().go ;
	}

	@Override
	public IQiPuQuestion getQiPuQuestion() throws RemoteException {
		return mConnexion.getQiPuQuestion();
	}

	@Override
	public INetResponse getNetResponse() throws RemoteException {

		return mConnexion == null || mConnexion.getNetResponse() == null 
			? 	null 
			:	mConnexion.getNetResponse() ;
	}	
	

}
