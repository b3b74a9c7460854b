/*
 * Shows a menu of actions and, while open, stays bound to a background service through an explicit
 * component intent. onCreate binds, and GoServiceConnection fills in the remote question
 * interface, a connection and the user info once the bind completes. The click handler uses those
 * fields if present and otherwise skips the action. Every click then finishes the activity, and
 * finish plays the close animation read from the theme in onCreate. Sharing uses the Tencent SDK:
 * with a valid session it shares at once on a worker thread, otherwise it logs in first and shares
 * from the login callback.
 */
package ralmelor.games.gui.goe.hall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.UserInfo;
import com.jalderia.appqq.service.aidl.IQiPuQuestion;
import com.jalderia.appqq.service.aidl.IXmppConnection;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.ui.Settings;
import com.example.utils.ZXB;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import ralmelor.games.gui.goe.hallmain.ExitA;

public class FindListActivity extends Activity implements View.OnClickListener{
	/**
	 * Explicit component so the bind reaches JaldeRiaService in package com.jalderia.appqq.
	 */
	private static final Intent SERVICE_INTENT = new Intent();
	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}
	private static final String TAG = "FindListActivity";
	private static final boolean	_DEBUGE = true;
	private Button buttonClose1;
	private LinearLayout qipuku,question,qipukuMy,allQuit,loginout,about,share,setup;
	private UserInfo mUserInfo;
	/**
	 * Keeps bind and unbind paired, so the service is bound at most once per instance and unbound
	 * only if it was bound.
	 */
	private boolean mBinded;
	private IQiPuQuestion mQiPuQuestion;
	private IXmppConnection mXmppConnection;
	private ServiceConnection mConn = new GoServiceConnection();

    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_list);
		
		// Two-step theme lookup: first the windowAnimationStyle resource id, then the close enter
		// and exit animation ids inside that style, with 0 as the fallback for any missing entry;
		// each TypedArray is recycled right after use.
		TypedArray activityStyle = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowAnimationStyle });
		int windowAnimationStyleResId = activityStyle.getResourceId( 0, 0 );
		activityStyle.recycle();
		 
		activityStyle = getTheme().obtainStyledAttributes( windowAnimationStyleResId, 
		    new int[] {
		              android.R.attr.activityCloseEnterAnimation, 
		              android.R.attr.activityCloseExitAnimation,
		    }
		);
		activityCloseEnterAnimation = activityStyle.getResourceId( 0, 0 );
		activityCloseExitAnimation = activityStyle.getResourceId( 1, 0 );
		activityStyle.recycle();
		
		qipuku = (LinearLayout) findViewById(R.id.findlist_qipuku);
		qipuku.setOnClickListener(this);
		question = (LinearLayout) findViewById(R.id.findlist_question);
		question.setOnClickListener(this);
		qipukuMy = (LinearLayout) findViewById(R.id.findlist_qipuku_my);
		qipukuMy.setOnClickListener(this);
		setup = (LinearLayout) findViewById(R.id.findlist_setup);
		setup.setOnClickListener(this);
		share = (LinearLayout) findViewById(R.id.findlist_share);
		share.setOnClickListener(this);
		allQuit = (LinearLayout) findViewById(R.id.findlist_all_quit1);
		allQuit.setOnClickListener(this);
		loginout = (LinearLayout) findViewById(R.id.findlist_loginout);
		loginout.setOnClickListener(this);
		about = (LinearLayout) findViewById(R.id.findlist_about1);
		about.setOnClickListener(this);
		buttonClose1 = (Button) findViewById(R.id.exitBtn0);
		buttonClose1.setOnClickListener(this);
		if (!mBinded)
		{
            // Binds through the application context, so onDestroy must unbind through the same
            // context; BIND_AUTO_CREATE starts the service if it is not running.
            getApplicationContext().bindService(SERVICE_INTENT, mConn,
                    Context.BIND_AUTO_CREATE);
            mBinded = true;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
	    finish();  
	    return true;  
	}
	@Override
	public void onClick(View v) {
		if(v == buttonClose1)
		{
			finish();
		}else if(v == qipuku)
		{
			try {
				// Skipped until the service has connected, because mQiPuQuestion is only set in
				// onServiceConnected.
				if (mQiPuQuestion != null) mQiPuQuestion.greatQiPuView(1);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else if(v == question)
		{
			try {
				// Same remote call as the qipuku row but with argument 0, and likewise skipped
				// until the service has connected.
				if (mQiPuQuestion != null) mQiPuQuestion.greatQiPuView(0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		else if(v == qipukuMy)
		{
			// mUserInfo is set only in onServiceConnected, so before that this row only closes the
			// menu.
			if(mUserInfo != null)
			{
				Intent intent = new Intent(this, QiPuMyListActivity.class);
				// REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
				// one; SINGLE_TOP avoids a duplicate when it is already on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("UserInfo", mUserInfo.userName);
				intent.putExtra("QQImageURL", mUserInfo.figureurl_qq_1);
				intent.putExtra("nickName", mUserInfo.nickName);
				startActivity(intent);
			}
		}
		else if(v == setup)
		{
			Intent intentS = new Intent(this,Settings.class);
			startActivity(intentS);
		}
		else if(v == share)
		{
			onClickShareToQQ();


		}
		else if(v == allQuit)
		{
			Intent intent = new Intent(this, ExitA.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		else if(v == loginout)
		{
			loginOut();
		}else if(v == about)
		{
			createAboutDialog();
		}
		// Runs after every branch, so the menu always closes after one choice, including after the
		// close button has already called finish.
		finish();
		
	}

	private void createAboutDialog()
	{
		// The builder uses the context from ZXB.getInstance() instead of this activity, which
		// finishes right after onClick returns.
		AlertDialog.Builder builder = new AlertDialog.Builder(ZXB.getInstance().mContext);
		String versionname = "";
		try
		{
			// If no package has that name, versionname stays empty and the title is formatted with
			// an empty string.
			final PackageInfo pi = getPackageManager().getPackageInfo("com.jalderia.appqq", 0);
			versionname = pi.versionName;
		}catch (PackageManager.NameNotFoundException e1)
		{
		}

	   	String title = getString(R.string.login_about_title, versionname);
    	builder.setTitle(title)
    		.setMessage(R.string.login_about_msg)
    		.setCancelable(false);


		builder.setNeutralButton(R.string.login_about_button, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}

		});
		AlertDialog aboutDialog = builder.create();
		aboutDialog.show();

	}
	public void loginOut()
	{
		// Logs out, marks the account as not configured, then shows a toast telling the user to
		// restart.
		ZXB.getInstance().loginOut();
		ZXB.getInstance().mBeemApplication.setAccountConfigured(false);
		ZXB.getInstance().Toast("请完全退出后，重新登录", 1);
	}
	/**
	 * Converts the bound binder to IXmppFacade; the three remote fetches share one try block, so a
	 * RemoteException on an early call leaves the later fields unset.
	 */
	private class GoServiceConnection implements ServiceConnection {
		private IXmppFacade mXmppFacade;
        @Override
        public void onServiceConnected(ComponentName className, IBinder boundService) {
        	ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected.");
        	mXmppFacade = IXmppFacade.Stub.asInterface((IBinder) boundService);
			try {
				mQiPuQuestion = mXmppFacade.getQiPuQuestion();
				mXmppConnection = mXmppFacade.createConnection();
	            mUserInfo = mXmppFacade.getUserInfo();
			} catch (RemoteException e) {
            	ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
        	ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
        }
        public void onServiceDisconnected(ComponentName className) {
        	// Clears only the facade; mQiPuQuestion, mXmppConnection and mUserInfo keep their last
        	// values after a disconnect.
        	mXmppFacade = null;
        }
    }


    /**
     * Static, so one SDK instance is created on first share and then reused by every instance of
     * this activity.
     */
    public static Tencent mTencent;
    public void onClickShareToQQ()
    {
    	if(mTencent == null)
    	{
    		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    	}

    	
    	// Runs after a successful login: stores and saves the new token, then shares only if
    	// ZXB.getInstance().ready() is true; otherwise it calls setDisabled with the app settings.
    	IUiListener listener = new BaseUiListener() {
			@Override
            protected void doComplete(Object values) {
				ZXB.getInstance().mToken = mTencent.getQQToken();
				ZXB.getInstance().QQTokenWrite();

				if(ZXB.getInstance().ready())
				{
					shareParams=getParams_2();
					Thread thread = new Thread(shareThread);
					thread.start();
				}
				else
				{
					ZXB.getInstance().mSimpleUserInfo1.setDisabled(ZXB.getInstance().mBeemApplication.getSettings());
				}
            }
        };
        // With a valid session the login step is skipped and sharing starts at once on a new
        // thread.
        if (mTencent.isSessionValid())
        {
        	shareParams=getParams_2();
            Thread thread=new Thread(shareThread);
            thread.start();

        }
        else
        {
        	mTencent.login(this, "all", listener);
        }
    }
    /**
     * Set on the UI thread just before the share thread starts, and read by that thread.
     */
    Bundle shareParams = null;
    /**
     * Bound to the thread that creates the activity, so handleMessage runs there; it only logs
     * arg1, which the share thread's message leaves at 0.
     */
    Handler shareHandler=new Handler()
            {
            @Override
            public void handleMessage(Message msg) {
            ZXB.LogMy(_DEBUGE, TAG, "handleMessage:" + msg.arg1);
            }
            };
    /**
     * Calls doShareToQQ off the UI thread, then posts an empty message to shareHandler once that
     * call returns.
     */
    Runnable shareThread=new Runnable() {
        @Override
        public void run() {
            ZXB.LogMy(_DEBUGE, TAG, "Begin Thread");
            doShareToQQ(FindListActivity.this, mTencent, shareParams);
            
            Message msg=shareHandler.obtainMessage();
            shareHandler.sendMessage(msg);
        }
    };

	/**
	 * Forwards onComplete to the overridable doComplete, so subclasses can handle success alone;
	 * error and cancel do nothing unless overridden.
	 */
	private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            doComplete(response);
        }

        protected void doComplete(Object values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
    }
    public static void doShareToQQ(Activity activity, Tencent tencent, Bundle params) {
    	// Errors are reported through showResult with the SDK's code, message and detail; cancel
    	// is ignored.
    	tencent.shareToQQ(activity, params, ZXB.getInstance().new BaseUiListener() {
    	protected void doComplete(JSONObject values) {
			ZXB.getInstance().showResult("shareToQQ:", "onComplete");
	        }	
			@Override
	        public void onError(UiError e) {
	        	 ZXB.getInstance().showResult("shareToQQ:", "onError code:" + e.errorCode + ", msg:"
		                        + e.errorMessage + ", detail:" + e.errorDetail);
	        }
	        @Override
	        public void onCancel() {
	        }
        });
    }
    /**
     * Builds the share request: title and summary come from string resources, and the target link,
     * image, app name, req_type 1 and cflag 0 are fixed.
     */
    private Bundle getParams_2() {
		Bundle params = new Bundle();
	    params.putString("title", ZXB.getInstance().getString(R.string.share_title_new)+"");
	    params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.jalderia.appqq");
	    params.putString("summary", ZXB.getInstance().getString(R.string.share_summary_hint)+"");
	    params.putString("imageUrl", "http://file.market.xiaomi.com/thumbnail/PNG/l62/AppStore/5de927c8-4a0a-4fce-9a6a-0cc059e9162e");
	    params.putString("appName", "手谈围棋");
	    int shareType = 1;
	    params.putInt("req_type", shareType);
	    int mExtarFlag = 0x00;
	    params.putInt("cflag", mExtarFlag);
	    return params;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");
        // Unbinds only if onCreate bound, and clears the flag so a second call does nothing.
        if (mBinded)
		{
			getApplicationContext().unbindService(mConn);
			mBinded = false;
		}
        ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
	}
	@Override
	public void finish() {
		super.finish();
		// Applies the close animations read from the theme in onCreate; if the theme defines none,
		// both ids are 0, which turns the transition animation off.
		overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
	}

}
