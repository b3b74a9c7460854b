package com.jalderia.appqq.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.LoginAsyncTask;
import com.jalderia.appqq.service.aidl.IXmppConnection;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.example.utils.ZXB;

/**
 * The connecting screen. It starts and binds the service, hands the level and QQ number from the
 * account setup to the connection, then connects and logs in. The result goes back to Login:
 * RESULT_OK when logged in, 1 when the account has to be set up first, otherwise RESULT_CANCELED
 * with the reason in the "message" extra.
 */
public class LoginAnim extends Activity
{
	private static final String TAG = "LoginAnim";
	private static final boolean _DEBUGE = false;

	private static final Intent SERVICE_INTENT = new Intent();
	static {
		SERVICE_INTENT.setComponent(new ComponentName(
				"com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}

	private ImageView mLogo;
	private Animation mRotateAnim;
	private TextView mLoginState;
	private Button mCancelBt;

	private IXmppFacade mXmppFacade;
	private LoginTask mTask;
	private boolean mBinded;
	private final ServiceConnection mServConn = new LoginServiceConnection();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_anim);

		mLoginState = (TextView) findViewById(R.id.loginanim_status_text);
		((TextView) findViewById(R.id.loginanim_versionName)).setText(ZXB.getInstance().versionName);
		mLogo = (ImageView) findViewById(R.id.loginanim_logo_anim);
		mRotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_and_scale);
		mCancelBt = (Button) findViewById(R.id.loginanim_cancel_button);
		mCancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelLogin();
			}
		});

		mTask = new LoginTask();
		// Started as well as bound, so the connection outlives this screen and the hall finds it.
		startService(SERVICE_INTENT);
		mBinded = bindService(SERVICE_INTENT, mServConn, BIND_AUTO_CREATE);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		mLogo.startAnimation(mRotateAnim);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		mLogo.clearAnimation();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mBinded) {
			unbindService(mServConn);
			mBinded = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelLogin();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A login still running is cancelled, and LoginAsyncTask disconnects it if it ends up
	 * authenticated. Login gets RESULT_CANCELED without a message.
	 */
	private void cancelLogin()
	{
		mTask.cancel(true);
		setResult(RESULT_CANCELED);
		finish();
	}

	private class LoginTask extends LoginAsyncTask
	{
		@Override
		protected void onProgressUpdate(Integer... values)
		{
			String[] states = getResources().getStringArray(R.array.loganim_state);
			mLoginState.setText(states[values[0]]);
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			ZXB.LogMy(_DEBUGE, TAG, "onPostExecute result=" + result + " isLoginAgain=" + isLoginAgain);
			if (result) {
				setResult(RESULT_OK);
			} else if (isLoginAgain) {
				setResult(1);
			} else {
				Intent i = new Intent();
				i.putExtra("message", getErrorMessage());
				setResult(RESULT_CANCELED, i);
			}
			LoginAnim.this.finish();
		}
	}

	private class LoginServiceConnection implements ServiceConnection
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
			// After the account setup Login passes the chosen level and QQ number on.
			Bundle b = getIntent().getExtras();
			if (b != null) {
				try {
					IXmppConnection connection = mXmppFacade.createConnection();
					connection.setLevel(b.getInt("Level_new"));
					connection.setQQNumber(b.getString("QQ_NUMBER"));
				} catch (RemoteException e) {
					ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
				}
			}
			if (mTask.getStatus() == AsyncTask.Status.PENDING) {
				mTask.execute(mXmppFacade);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			mXmppFacade = null;
		}
	}
}
