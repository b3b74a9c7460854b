package ralmelor.games.gui.goe.hall.dialogs.builders;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalderia.appqq.JaldeRiaApplication;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IXmppConnection;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.utils.ImageFileCacheLoad;
import com.jalderia.appqq.utils.ImageId;
import com.example.utils.ZXB;

import java.lang.ref.WeakReference;

import ralmelor.games.base.UserBase;
import ralmelor.games.gui.goe.hallmain.MainHallActivity;
import ralmelor.games.net.client.IGoNetCommand;
import ralmelor.games.net.client.INetResponse;

/**
 * Asks this user to approve or refuse another user's request to join a small hall. Exactly one
 * reply (agree, refuse or no-answer) goes out through the bound service, and the screen sends
 * no-answer itself after 25 seconds.
 */
public class JoinHallSmallApproval extends Activity {
	static private final String TAG = "JoinHallSmallApproval";
	static private final boolean _DEBUGE = false;

	/**
	 * Set by whichever of agree, refuse, cancel or timeout runs first. Every one of them checks it
	 * and returns, so only one reply is sent per request.
	 */
	private boolean bfinish;

	private UserBase userBase;
	String challengeUser;
	String nickName;
	String userImageUrl;
	int hallNumber;
	Button button0;
	Button button1;
	Button cancleBtn;
	TextView title;
	TextView text;
	long when;
	int notificationid = -1;
	private CloseMe closeMe;
	public Handler handler = new Handler();
	private IXmppConnection mXmppConnection;
	private IGoNetCommand mGoNetCommand;
	private INetResponse mNetResponse;
	private boolean mBinded;
	private final ServiceConnection mConn = new BeChallengedNoRuleAConnection();
	private static final Intent SERVICE_INTENT = new Intent();
	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}

	MyHandler mHandler = new MyHandler(this);

	/**
	 * Holds the activity weakly so queued image messages do not keep a finished activity alive. A
	 * message arriving after the activity is collected is dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<JoinHallSmallApproval> mActivity;

		MyHandler(JoinHallSmallApproval activity) {
			mActivity = new WeakReference<JoinHallSmallApproval>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			JoinHallSmallApproval theActivity = mActivity.get();
			if (theActivity != null) {
				switch (msg.what) {
				case IMAGEVIEW_UPDATE: {
					Bitmap b = (Bitmap) msg.obj;
					if (b != null) {
						theActivity.userimage.setImageBitmap(b);
					}
					break;
				}
				}
			}
		}
	}

	private ImageView userimage;
	private Bitmap defeatBitmap;

	private ImageFileCacheLoad imageFileCacheLoad;

	private static final int IMAGEVIEW_UPDATE = 1005;

	private class MyImageId extends ImageId {
		public MyImageId(String _imageUrl, int position) {
			super(_imageUrl);
			_position = position;
		}

		private int _position = -1;
	}

	public class MyOnLoadImageListener implements ImageFileCacheLoad.OnLoadImageListener {
		public String getFileName(String sourceUrl) {
			String name0 = sourceUrl.substring(0,
					sourceUrl.lastIndexOf('/'));
			return name0.substring(name0.lastIndexOf('/') + 1);
		}

		/**
		 * Scales and rounds the loaded image the same way as the default avatar. It then posts the
		 * result through mHandler so the ImageView is set on the handler's thread. The listener
		 * always reports true.
		 */
		public boolean onLoadImage(String sourceUrl, Bitmap b, ImageId tag) {
			if (tag != null) {
				MyImageId id = (MyImageId) tag;
				b = ZXB.getRoundedCornerBitmap(ZXB.CreatMatrixBitmap(b,
						ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH), 10);
				Message msg = new Message();
				msg.what = IMAGEVIEW_UPDATE;
				msg.arg1 = id._position;
				msg.obj = b;
				mHandler.sendMessage(msg);
			}
			return true;
		}

	}

	private class BeChallengedNoRuleAConnection implements ServiceConnection {
		private IXmppFacade mXmppFacade;

		public void onServiceConnected(final ComponentName className,
				final IBinder service) {
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
			try {
				mXmppConnection = mXmppFacade.createConnection();
				mGoNetCommand = mXmppFacade.getGoNetCommand();
				mNetResponse = mXmppFacade.getNetResponse();
			} catch (final RemoteException e) {
				ZXB.LogMy(JoinHallSmallApproval._DEBUGE, TAG, e.getMessage());
			}
			ZXB.LogMy(JoinHallSmallApproval._DEBUGE, TAG,
					"END onServiceConnected.");
		}

		public void onServiceDisconnected(final ComponentName className) {
			ZXB.LogMy(JoinHallSmallApproval._DEBUGE, TAG,
					"BEGIN onServiceDisconnected.");
			mXmppFacade = null;
			mXmppConnection = null;
			ZXB.LogMy(JoinHallSmallApproval._DEBUGE, TAG,
					"END onServiceDisconnected.");
		}
	}

	/**
	 * Sends the same no-answer reply as the timeout, with -1 as the middle argument.
	 */
	public void cancleBtn(View view) {
		// 除了后退功能什么都不要干
		if (bfinish || mGoNetCommand == null)
			return;
		bfinish = true;
		try {
			mGoNetCommand.noanswerJoinHallSmall(userBase, -1, hallNumber);
			mXmppConnection.deleteNotification(notificationid);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		bfinish = true;
		// Drops the pending timeout so it cannot reply a second time after this screen closes.
		JoinHallSmallApproval.this.handler.removeCallbacks(closeMe);
		finish();
	}

	/**
	 * @param view
	 * 同意入会
	 */
	public void exitbutton0(View view) {
		if (bfinish || mGoNetCommand == null)
			return;
		bfinish = true;

		Application app = getApplication();
		if (app != null) {
			JaldeRiaApplication mBeemApplication = (JaldeRiaApplication) app;
			// If the main hall is already open, only its overall view is toggled. Otherwise a
			// sleeping user first asks for a new house before agreeing.
			if (mBeemApplication.isForePartOpen()) {
				if (ZXB.getInstance().mOverall == true) {
					MainHallActivity.instance.OverallClick();
				}
			} else {
				try {
					if (mNetResponse != null) {
						if (mXmppConnection.getUserInfo() != null){
							if(mXmppConnection.getUserInfo().userState.isSleep())
								mNetResponse.getNewHouse();
						}
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		}
		// The agreement is sent only after this call returns. The call runs on the click handler's
		// thread.
		ZXB.sleepSec(3);
		try {
			mGoNetCommand.agreeJoinHallSmall(userBase, hallNumber);
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}

		// Opens the main hall if it is not already showing, so the user lands there after
		// agreeing.
		if (!ZXB.getInstance().mBeemApplication.isForePartOpen())
			startActivity(new Intent(this, MainHallActivity.class));

		try {
			mXmppConnection.deleteNotification(notificationid);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		bfinish = true;
		JoinHallSmallApproval.this.handler.removeCallbacks(closeMe);
		finish();
	}

	/**
	 * @param view 
	 * 拒绝入会
	 */
	public void exitbutton1(View view) {
		if (bfinish || mGoNetCommand == null)
			return;
		bfinish = true;
		try {
			mGoNetCommand.refuseJoinHallSmall(userBase, hallNumber);
			mXmppConnection.deleteNotification(notificationid);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		bfinish = true;
		JoinHallSmallApproval.this.handler.removeCallbacks(closeMe);
		finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pop_join_hallsmall_approval);

		// A missing notificationid defaults to 0 and a missing hallNumber to -1. With no userBase,
		// nickName stays null and is shown as "null" in the text.
		notificationid = getIntent().getIntExtra("notificationid", 0);
		userBase = getIntent().getParcelableExtra("userBase");
		if (userBase != null) {
			challengeUser = userBase.userName;
			nickName = userBase.nickName;
			userImageUrl = userBase.userImageUrl;
		}
		hallNumber = getIntent().getIntExtra("hallNumber", -1);

		button0 = (Button) findViewById(R.id.exitBtn0);
		button1 = (Button) findViewById(R.id.exitBtn1);
		cancleBtn = (Button) findViewById(R.id.cancleBtn);
		title = (TextView) findViewById(R.id.Challenge_title);
		text = (TextView) findViewById(R.id.exit_text);
		title.setText(R.string.joinHallSmallApproval_title);
		text.setText(this.nickName
				+ getString(R.string.joinHallSmallApproval_invention)
				+ this.hallNumber);
		button0.setText(R.string.joinHallSmallApproval_agree);
		button1.setText(R.string.joinHallSmallApproval_refuse);
		cancleBtn.setText(R.string.joinHallSmallApproval_cancle);
		userimage = (ImageView) findViewById(R.id.userlistimage);
		defeatBitmap = ZXB.getInstance().ReadBitMap(R.drawable.default_avatar);
		defeatBitmap = ZXB.CreatMatrixBitmap(defeatBitmap,
				ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
		defeatBitmap = ZXB.getRoundedCornerBitmap(defeatBitmap, 10);
		imageFileCacheLoad = new ImageFileCacheLoad(this);
		imageFileCacheLoad.setmOnLoadImageListener(new MyOnLoadImageListener());
		// Shows the cached avatar or the default right away. A later load replaces it through
		// onLoadImage.
		setQQImage(userimage, userImageUrl, defeatBitmap, ZXB.USER_IMAGE_WIDTH);
		// Bound through the application context and released in onDestroy. mBinded keeps a second
		// onCreate from binding twice.
		if (!mBinded) {
			this.getApplicationContext().bindService(
					JoinHallSmallApproval.SERVICE_INTENT, mConn,
					Context.BIND_AUTO_CREATE);
			mBinded = true;
		}
		closeMe = new CloseMe();
		// Replies no-answer after 25 s (25 * 1000 ms) if the user has not chosen.
		this.handler.postDelayed(closeMe, 25 * 1000);
	}

	private class CloseMe implements Runnable {
		public void run() { // used when the other side do not give answer.
			// If the service has not connected by then, the timeout does nothing and the screen
			// stays open.
			if (bfinish || mGoNetCommand == null)
				return;
			bfinish = true;
			try {
				mGoNetCommand.noanswerJoinHallSmall(userBase, -1, hallNumber);
				mXmppConnection.deleteNotification(notificationid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			JoinHallSmallApproval.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZXB.LogMy(JoinHallSmallApproval._DEBUGE, TAG,
				"BEGIN onDestroy.");
		if (mBinded) {
			this.getApplicationContext().unbindService(mConn);
			mBinded = false;
		}
		// With mGoNetCommand cleared and bfinish set, a CloseMe still queued on the handler
		// returns without replying.
		mGoNetCommand = null;
		bfinish = true;
		ZXB.LogMy(JoinHallSmallApproval._DEBUGE, TAG,
				"END onDestroy.");
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		return true;
	}

	/**
	 * A null or empty url shows the default. A cache hit is scaled to a USER_IMAGE_WIDTH square
	 * with corner radius 10.
	 */
	public void setQQImage(ImageView userimage, String qq,
			Bitmap defeatBitmap, int USER_IMAGE_WIDTH) {
		if (qq != null && !"".equals(qq)) {
			Bitmap nBitmap = null;

			nBitmap = imageFileCacheLoad.loadImage(new MyImageId(qq, 0));

			if (nBitmap != null) {
				nBitmap = ZXB.CreatMatrixBitmap(nBitmap, USER_IMAGE_WIDTH,
						USER_IMAGE_WIDTH);
				nBitmap = ZXB.getRoundedCornerBitmap(nBitmap, 10);
				userimage.setImageBitmap(nBitmap);
			} else {
				userimage.setImageBitmap(defeatBitmap);
			}
		} else {
			userimage.setImageBitmap(defeatBitmap);
		}
	}
}
