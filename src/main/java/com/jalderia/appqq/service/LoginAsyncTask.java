package com.jalderia.appqq.service;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.jalderia.appqq.service.aidl.IXmppConnection;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.example.utils.ZXB;

public class LoginAsyncTask extends AsyncTask<IXmppFacade, Integer, Boolean> {
	private static final String TAG = "BeemLoginTask";
	private static final boolean _DEBUGE = false;
	public static final int STATE_CONNECTION_RUNNING = 0;
	public static final int STATE_LOGIN_RUNNING = 1;
	public static final int STATE_LOGIN_SUCCESS = 2;
	public static final int STATE_LOGIN_FAILED = 3;
	private String mErrorMessage;
	private IXmppConnection mConnectionAdapter;
	protected boolean isLoginAgain;
	private ZXB.WaitObjectTime waitForQQSetup;

	/**
	 * Only the first facade is read, so execute needs at least one argument or the array access
	 * throws. connectSync connects and logs in: 2 and 4 mean logged in, 8 means the server wants
	 * the account set up first (isLoginAgain), and any other code fails with the connection's
	 * error message.
	 */
	@Override
	protected Boolean doInBackground(IXmppFacade... arg0) {
		IXmppFacade facade = arg0[0];
		try {
			mConnectionAdapter = facade.createConnection();
			publishProgress(STATE_CONNECTION_RUNNING);
			int result = facade.connectSync();
			isLoginAgain = result == 8;
			if (result != 2 && result != 4) {
				mErrorMessage = mConnectionAdapter.getErrorMessage();
				publishProgress(STATE_LOGIN_FAILED);
				return false;
			}
		} catch (RemoteException e) {
			mErrorMessage = e.getMessage();
			publishProgress(STATE_LOGIN_FAILED);
			return false;
		}
		publishProgress(STATE_LOGIN_SUCCESS);
		return true;
	}

	@Override
	protected void onCancelled() {
		// We disconnect from the server on hard cancel.
		try {
			// Disconnect happens only on an authenticated connection. A null adapter is skipped,
			// and a remote failure is only logged.
			if (mConnectionAdapter != null
					&& mConnectionAdapter.isAuthentificated()) {
				mConnectionAdapter.disconnect();
			}
		} catch (RemoteException e) {
			ZXB.LogMy(_DEBUGE , TAG, "Remote exception");
		}
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}
}
