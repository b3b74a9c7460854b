/*
 * Runs the login screen: it signs the user in to QQ through the Tencent SDK, then hands off to a
 * login animation screen, the help wizard or the game hall. onCreate either goes straight to
 * MainHallActivity for an already connected user, leaves a flag that makes onStart open LoginAnim,
 * or starts a Tencent login. loginListener then stores the token, fetches the simple user info and
 * opens LoginAnim for result with request code 1. onActivityResult routes each LoginAnim outcome
 * and feeds AccountSetup results (request code 2) back into LoginAnim. Busy-state changes go
 * through mHandler, and the ZXB singleton's running_state decides in onDestroy whether the whole
 * process exits.
 */
package com.jalderia.appqq.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalderia.appqq.JaldeRiaApplication;
import com.jalderia.appqq.R;
import com.jalderia.appqq.ui.wizard.AccountSetup;
import com.jalderia.appqq.ui.wizard.Help;
import com.jalderia.appqq.utils.BeemConnectivity;
import com.example.utils.ZXB;
import com.tencent.sample.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ralmelor.games.gui.goe.hallmain.MainHallActivity;

public class Login extends Activity implements View.OnClickListener
{
	private static final String	TAG							= "Login_Activity";
	/**
	 * Passed as the first argument to every ZXB.LogMy call in this class.
	 */
	private static final boolean _DEBUGE                    = false;
	private Button				mLoginButton;
	private Button				mSettingsButton;
	private Button				mAboutButton;
	private TextView			mTextView;

	private Application			app;
	private JaldeRiaApplication	mBeemApplication;
	/**
	 * When true, onStart opens LoginAnim (if the network is up) and clears the flag; only
	 * onCreate's repeat-login branch sets it true.
	 */
	private boolean				mIsLoginShow				= false;
	private Dialog				mProgressDialog;
	/**
	 * Static, so it outlives this activity; onCreate fills it from the launch intent and the prize
	 * query's onComplete clears it.
	 */
	private static Intent		mPrizeIntent				= null;
	/**
	 * Built with 10000L; loginListener starts it when the user-info response arrives, and a
	 * background thread waits on it and treats a timeout as a failed request.
	 */
	public ZXB.WaitObjectTime	foWaitSimpleUser			= ZXB.getInstance().new WaitObjectTime(10000L);
	/**
	 * Created with no Looper argument, it binds to the thread that builds the activity, so
	 * handleMessage runs there; setWaitSync posts here so other threads can change the buttons and
	 * dialog.
	 */
	private Handler	mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message with what 0 carries the busy flag in arg1 (1 = busy, 0 = idle); what 1
			// does nothing.
			if (msg.what == 0) {
				setWait(msg.arg1 == 1);
				if (msg.arg1 == 1) {
				}
			} else if (msg.what == 1) {

			}
		}
	};

	/**
	 * Static and created lazily, so one SDK instance and its session survive recreation of this
	 * activity.
	 */
	public static Tencent		mTencent;
	/**
	 * Starts false, and each login call in this class resets it to false.
	 */
	private static boolean		isServerSideLogin			= false;

	private void createAboutDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog aboutDialog;

		String versionname = "";
		try
		{
			// If the package lookup throws NameNotFoundException, versionname keeps its initial
			// value and is still formatted into the title.
			PackageInfo pi = this.getPackageManager().getPackageInfo("com.jalderia.appqq", 0);
			versionname = pi.versionName;
		}
		catch (PackageManager.NameNotFoundException e1)
		{
		}
		final String title = getString(R.string.login_about_title, versionname);

		// Not cancelable, so the neutral button is the only way to close the dialog.
		builder.setTitle(title).setMessage(R.string.login_about_msg).setCancelable(false);
		builder.setNeutralButton(R.string.login_about_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		aboutDialog = builder.create();
		aboutDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 1 is a LoginAnim result and request 2 an AccountSetup result; any other request
		// code is ignored.
		ZXB.LogMy(Login._DEBUGE, TAG, "onActivityResult,requestCode =" + requestCode + ",resultCode=" + resultCode);
		if (requestCode == 1) {
			mIsLoginShow = false;
			if (resultCode == RESULT_OK) {
				ZXB.LogMy(Login._DEBUGE, TAG, "登录成功，完毕");
				// Launche the application
				Intent intent = new Intent();
				// A successful login goes to the hall when isNoShow() is true, and to the Help
				// wizard otherwise.
				if(mBeemApplication.isNoShow())
				{
					intent.setClass(this, MainHallActivity.class);
					// CLEAR_TOP with NEW_TASK opens the hall as the top of its task, clearing any
					// activities above an existing instance of it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				else
				{
					intent.setClass(this, Help.class);
				}
				startActivity(intent);
				// Finishing here keeps the back key from returning to the login screen after a
				// success.
				finish();
				return;
			}
			else if (resultCode == 0) {
				if (data != null) {
					// Assumes any returned data carries extras; a missing "message" key gives null
					// text.
					String tmp = data.getExtras().getString("message");
					Toast.makeText(this, tmp, Toast.LENGTH_SHORT).show();
					mTextView.setText(tmp);
				}
			}
			else if (resultCode == 1) {
				// Result 1 clears the login-again flag and resets the fail reason before opening
				// account setup, whose result comes back as request 2.
				ZXB.getInstance().mBeemApplication.setLoginAgain(false);
				ZXB.getInstance().mBeemApplication.setFailReason(ZXB.MODE_LOGIN_FAIL.NORMAL);
				Intent i = new Intent(this, AccountSetup.class);
				startActivityForResult(i, 2);
			}
		}
		else if (requestCode == 2) {
			if (data != null) {
				Bundle b = data.getExtras();
				// getInt gives 0 and getString gives null when AccountSetup leaves a key out; both
				// go to LoginAnim unchanged.
				int a = b.getInt("Level_new");
				String qqNumber = b.getString("QQ_NUMBER");
				Intent i = new Intent(this, LoginAnim.class);
				i.putExtra("Level_new", a);
				i.putExtra("QQ_NUMBER", qqNumber);
				// Reopens LoginAnim as request 1, so results cycle between LoginAnim and
				// AccountSetup until one returns RESULT_OK.
				startActivityForResult(i, 1);
				mIsLoginShow = false;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == mLoginButton) {
			// Disabled to block a second concurrent login; it is only enabled again through
			// setWait(false).
			mLoginButton.setEnabled(false);
			app = getApplication();
			if (app != null) {
				mBeemApplication = (JaldeRiaApplication) app;
				// Clearing this makes onCreate's isQQLoninAgain && isAccountConfigured branch fail
				// until the flag is set again.
				mBeemApplication.setAccountConfigured(false);
				if (mTencent == null) {
					mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
				}
				mTencent.login(this, "all", loginListener);
				mIsLoginShow = false;
			}
		}
		else if (v == mSettingsButton) {
			mTextView.setText("");
			startActivity(new Intent(this, Settings.class));
		}
		else if (v == mAboutButton) {
			createAboutDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ZXB.LogMy(Login._DEBUGE, TAG, "onCreate");
		setContentView(R.layout.login);
		
		mTextView = (TextView) findViewById(R.id.log_as_msg);

		mLoginButton = (Button) findViewById(R.id.login_menu_loginID);
		mLoginButton.setOnClickListener(this);

		mSettingsButton = (Button) findViewById(R.id.login_menu_settingsID);
		mSettingsButton.setOnClickListener(this);

		mAboutButton = (Button) findViewById(R.id.login_menu_aboutID);
		mAboutButton.setOnClickListener(this);

		// onDestroy reads this mode; while it stays LOGINING, destroying this screen ends the
		// process.
		ZXB.getInstance().running_state = ZXB.RUNNING_MODE.LOGINING;
		if (!BeemConnectivity.isConnected(this))
		{
			// Without a network the method returns before mProgressDialog is created, so setWait
			// later skips the dialog.
			mTextView.setText("物理网络不通！");
			mIsLoginShow = false;
			return;
		}
		
		mProgressDialog = ZXB.createLoadingDialog(this, "");

		if (getIntent() != null) {
			mPrizeIntent = getIntent();
		}

		app = getApplication();
		mBeemApplication = (JaldeRiaApplication) app;
		if (app instanceof JaldeRiaApplication)
		{
			// A user who is already connected goes straight to the hall, and this screen finishes.
			if (mBeemApplication.isUserConnected()) {
				Intent i = new Intent(this, MainHallActivity.class);
				startActivity(i);
				finish();
			}
			else if(mBeemApplication.isQQLoninAgain() && mBeemApplication.isAccountConfigured())
			{
				// onStart runs after onCreate, so setting the flag here makes it open LoginAnim at
				// once.
				mIsLoginShow = true;
			}
			else
			{
				if (mTencent == null) {
					mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
				}

				handlePrizeShare();
				// No valid session: start a QQ login. A valid server-side session: log out and log
				// in again. Any other valid session is only logged out, with no new login started,
				// so the screen is left usable for the login button.
				if (!mTencent.isSessionValid()) {
					mTencent.login(this, "all", loginListener);
					isServerSideLogin = false;
				}
				else {
					if (isServerSideLogin) {
						mTencent.logout(this);
						mTencent.login(this, "all", loginListener);
						isServerSideLogin = false;
						return;
					}
					mTencent.logout(this);
					return;
				}
				mIsLoginShow = false;
				// Posted through mHandler; the listener's cancel and error callbacks, the
				// user-info callback or the timeout thread post false to clear it.
				setWaitSync(true);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ZXB.LogMy(Login._DEBUGE, TAG, "BEGIN onDestroy.");
		
		// Only a destroy while still in LOGINING, such as leaving the login screen, sets CLOSE_ALL
		// and kills the process; screens that change running_state first avoid this.
		if (ZXB.getInstance().running_state == ZXB.RUNNING_MODE.LOGINING) {
			ZXB.getInstance().running_state = ZXB.RUNNING_MODE.CLOSE_ALL;
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key ends the whole process at once, so the super call never runs for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) { System.exit(0); }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		ZXB.LogMy(Login._DEBUGE, TAG, "onStart mIsLoginShow=" + mIsLoginShow);
		// The single & evaluates isConnected even when mIsLoginShow is false; both must be true to
		// open LoginAnim.
		if (mIsLoginShow & BeemConnectivity.isConnected(this.getApplicationContext()))
		{
			mTextView.setText("");
			{
				ZXB.LogMy(Login._DEBUGE, TAG, "onStart_LoginAnim.class");
				Intent i = new Intent(this, LoginAnim.class);
				startActivityForResult(i, 1);
				// Cleared so a later onStart, such as on return from Settings, does not open
				// LoginAnim again.
				mIsLoginShow = false;
			}
		}
	}

	private void setWait(boolean tf)
	{
		// Each view is null-checked because a message can arrive before onCreate finds the views
		// or after the no-network return.
		if (mLoginButton != null) {
			mLoginButton.setEnabled(!tf);
		}

		if (mSettingsButton != null) {
			mSettingsButton.setEnabled(!tf);
		}

		if (mAboutButton != null) {
			mAboutButton.setEnabled(!tf);
		}

		if (mProgressDialog != null) {
			// Showing happens on every true, but hiding happens only when the dialog is showing;
			// for example true, true, false leaves it hidden.
			if (tf) {
				mProgressDialog.show();
			}
			else if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

	private void setWaitSync(Boolean result) {
		Message msg = new Message();
		msg.what = 0;
		// The boolean is packed into arg1 as 1 or 0 and decoded in handleMessage.
		msg.arg1 = result ? 1 : 0;
		mHandler.sendMessage(msg);
	}

	private void onClickLogin() {
		// Makes the same choice as onCreate; the prize confirm listener only calls it when the
		// session is not valid, so only the first branch runs from there.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
			isServerSideLogin = false;
		}
		else {
			if (isServerSideLogin) {
				mTencent.logout(this);
				mTencent.login(this, "all", loginListener);
				isServerSideLogin = false;
				return;
			}
			mTencent.logout(this);
		}
	}

	public boolean ready() {
		// Ready needs both a valid session and a non-null openId.
		return mTencent.isSessionValid() && mTencent.getOpenId() != null;
	}

	IUiListener	loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(Object values) {
			// Stores the SDK's token in the ZXB singleton and writes it out; if ZXB's ready() is
			// then false, no user info is requested and nothing more happens.
			ZXB.getInstance().mToken = mTencent.getQQToken();
			ZXB.getInstance().QQTokenWrite();
			mIsLoginShow = false;

			if (ZXB.getInstance().ready()) {
				ZXB.BaseApiListener requestListener = ZXB.getInstance().new BaseApiListener("get_simple_userinfo", false) {
					@Override
					protected void doComplete(JSONObject response) {
						String s = response.toString();
						// Parses the response text together with the token's openId, then saves
						// the result into the application's settings.
						ZXB.getInstance().mSimpleUserInfo1.getInfo(s, ZXB.getInstance().mToken.getOpenId());
						ZXB.getInstance().mSimpleUserInfo1.save(ZXB.getInstance().getBeemApplication().getSettings());
						mIsLoginShow = false;
						
						// The cache directory is deleted only on the first QQ login; setting the
						// flag just after keeps later logins from clearing it.
						if(!mBeemApplication.isQQLoninAgain())
						{
							boolean success = ZXB.deleteDirCache(getCacheDir());
							if (success) 
							{
								System.out.println("Successfully deleted populated directory: Cache");
							} 
							else 
							{
								System.out.println("Failed to delete populated directory: Cache");
							}
						}
						mBeemApplication.setQQLoninAgain(true);
						// Starting the wait object releases the background thread below without a
						// timeout, so it does not clear the wait state a second time.
						foWaitSimpleUser.start();
						ZXB.getInstance().running_state = ZXB.RUNNING_MODE.LOGINING;
						Intent i = new Intent(Login.this, LoginAnim.class);
						startActivityForResult(i, 1);
						setWaitSync(false);
					}
				};
				// Request parameters come from the ZXB singleton, and the reply reaches
				// requestListener.
				Bundle params = ZXB.getInstance().composeCGIParams();
				mTencent.requestAsync("user/get_simple_userinfo", params, "GET", requestListener, null);
				// The response callback starts foWaitSimpleUser; if this wait, off the main thread,
				// times out instead, the wait state is cleared here.
				new Thread() {
					public void run() {
						foWaitSimpleUser.waitForStart();
						if (foWaitSimpleUser.isTimeOut()) {
							setWaitSync(false);
						}
					}
				}.start();
				// Shown directly here, while the user-info callback later posts false through
				// setWaitSync to hide it.
				if (mProgressDialog != null) {
					mProgressDialog.show();
				}
			}
		}
	};

	/**
	 * Cancel and error end the wait state; subclasses override only doComplete.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onCancel()
		{
			setWaitSync(false);
		}

		@Override
		public void onComplete(Object response)
		{
			// Success is forwarded to doComplete, whose default body does nothing, so only
			// subclasses react to it.
			doComplete(response);
		}

		protected void doComplete(Object values){
		}

		@Override
		public void onError(UiError e)
		{
			setWaitSync(false);
		}

	}

	private void handlePrizeShare()
	{
	}

	/**
	 * Only the positive button acts, and only by starting a login when the session is not valid.
	 */
	private DialogInterface.OnClickListener	prizeShareConfirmListener	= new DialogInterface.OnClickListener() {
																			private IUiListener	prizeQueryUnexchangeListener	= new IUiListener() {
																																						@Override
																																						public void onCancel() {
																																							Util.toastMessage(Login.this,
																																									"onCancel: ");
																																							// Cancel and error both toast a short message and
																																							// dismiss the helper's dialog.
																																							Util.dismissDialog();
																																						}

																																						@Override
																																						public void onComplete(
																																								Object response) {
																																							// Shows the raw response in a confirm dialog whose
																																							// handler carries the same response text, then
																																							// clears the static mPrizeIntent.
																																							Util.showConfirmCancelDialog(
																																									Login.this,
																																									"\u934f\u621e\u5d32\u6fc2\u6827\u6427",
																																									response.toString(),
																																									new PrizeClickExchangeListener(
																																											response.toString()));
																																							mPrizeIntent = null;
																																						}

																																						@Override
																																						public void onError(
																																								UiError e) {
																																							Util.toastMessage(
																																									Login.this,
																																									"onError: "
																																											+ e.errorDetail);
																																							Util.dismissDialog();
																																						}
																																					};

																			@Override
																			public void onClick(	DialogInterface dialog,
																									int which) {
																				switch (which) {
																					case Dialog.BUTTON_POSITIVE:
																						boolean isLogin = mTencent.isSessionValid();
																						if (!isLogin) {
																							onClickLogin();
																						}
																						break;
																					default:
																						break;
																				}
																			}
																		};

	private class PrizeClickExchangeListener implements DialogInterface.OnClickListener
	{
		/**
		 * Holds the prize query's response text for parsing when the positive button is pressed.
		 */
		String	response				= "";
		PrizeClickExchangeListener(String strResponse)
		{
			response = strResponse;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case Dialog.BUTTON_POSITIVE:
				{
					if(null != mTencent)
					{
						Bundle params = new Bundle();
						// A null list (empty text, a non-zero code or a parse failure) leaves the
						// bundle empty; otherwise only the first shareId goes into "shareid_list".
						ArrayList<String> shareIdList = handlePrizeResponse(response);
						if (shareIdList != null)
						{
							ArrayList<String> list = new ArrayList<String>();
							list.add(shareIdList.get(0));
							params.putStringArrayList("shareid_list", list);
						}
					}
				}
				break;
				default:
				break;
			}
		}
	}	
	private IUiListener	prizeExchangeListener = new IUiListener() {
																																				@Override
																																				public void onCancel() {
																																					Util.toastMessage(Login.this,
																																							"onCancel: ");
																																					Util.dismissDialog();
																																				}

																																				@Override
																																				public void onComplete(
																																						Object response) {
																																					// Success shows the response text in a result
																																					// dialog; cancel and error toast and dismiss the
																																					// dialog, like the query listener.
																																					Util.showResultDialog(Login.this,
																																							response.toString(),
																																							"\u934f\u621e\u5d32\u6dc7\u2103\u4f05");
																																				}

																																				@Override
																																				public void onError(
																																						UiError e) {
																																					Util.toastMessage(
																																							Login.this,
																																							"onError: "
																																									+ e.errorDetail);
																																					Util.dismissDialog();
																																				}
																																			};
	private ArrayList<String> handlePrizeResponse(String response)
	{
		ArrayList<String> shareIdList = new ArrayList<String>();
		// For example {"ret":0,"subCode":0,"data":{"prizeList":[{"shareId":"a"},{"shareId":"b"}]}}
		// yields ["a","b"]; empty or null text, ret 1, or any parse failure yields null.
		if (TextUtils.isEmpty(response)) { return null; }

		try {
			JSONObject obj = new JSONObject(response);
			int code = obj.getInt("ret");
			int subCode = obj.getInt("subCode");
			// Both codes must be 0; any other pair falls through to the null return.
			if (code == 0 && subCode == 0) {
				JSONArray prizeList = obj.getJSONObject("data").getJSONArray("prizeList");
				int size = prizeList.length();
				for (int i = 0; i < size; i++) {
					JSONObject prize = prizeList.getJSONObject(i);
					if (prize != null) {
						// A prize without "shareId" throws, and the catch below turns that into
						// null, so ids already collected are dropped.
						shareIdList.add(prize.getString("shareId"));
					}
				}
				return shareIdList;
			}
		}
		catch (Exception e) {
		}
		return null;
	}
}
