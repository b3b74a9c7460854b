/*
 * Runs the main game hall screen. It shows a two-axis ViewFlow filled by MyViewYAdapter, a
 * floating orb in its own window and a custom tab menu. On create it binds JaldeRiaService; once
 * connected it takes the connection, room panel, IQiPuQuestion and INetResponse interfaces from
 * the facade and registers MainHallListener on them. Service callbacks arrive on binder threads
 * and become messages for mainhandler, which updates the adapter, opens challenge dialogs or
 * reports a lost connection on the UI thread. Exit paths share ZXB.getInstance().running_state: a
 * front-part close leaves the service running, while a full quit makes onDestroy stop it.
 */
package ralmelor.games.gui.goe.hallmain;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalderia.appqq.JaldeRiaApplication;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.UserInfo;
import com.jalderia.appqq.service.aidl.IBeemConnectionListener;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IQiPuQuestion;
import com.jalderia.appqq.service.aidl.IXmppConnection;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.ui.Login;
import com.jalderia.appqq.ui.Settings;
import com.example.TitleFlowIndicator;
import com.example.ViewFlow;
import com.example.ViewXAdapter;
import com.example.utils.BackgroundJob;
import com.example.utils.MonitoredActivityGroup;
import com.example.utils.ZXB;
import com.tencent.tauth.Tencent;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.gui.goe.goeroom.qp.SurfaceViewMy;
import ralmelor.games.gui.goe.hall.FindListActivity;
import ralmelor.games.gui.goe.hall.HallSelectActivity;
import ralmelor.games.gui.goe.hall.QiPuMyListActivity;
import ralmelor.games.gui.goe.hall.QiPuOfflineMyListActivity;
import ralmelor.games.gui.goe.hall.dialogs.builders.BeChallengedNoRuleA;
import ralmelor.games.gui.goe.hall.dialogs.builders.ChallengeWithRuleA;
import ralmelor.games.gui.goe.hall.dialogs.builders.CreateRoomA;
import ralmelor.games.gui.goe.hallmain.menu.MenuItemMy;
import ralmelor.games.gui.goe.hallmain.menu.MenuMy;
import ralmelor.games.gui.goe.hallmain.menu.MenusMy;
import ralmelor.games.gui.goe.hallmain.menu.TabMenu;
import ralmelor.games.net.client.INetResponse;

/**
 * Acts as an activity group, so game boards and hall pages run as embedded child activities looked
 * up by id through getLocalActivityManager, and it receives the ViewFlow switch callbacks for both
 * axes.
 */
@SuppressWarnings("unused")
public class MainHallActivity extends MonitoredActivityGroup implements
		ViewFlow.ViewSwitchListener, ViewFlow.ViewSwitchListenerY, ViewFlow.ParentListener {
	private static final String TAG = "MainHallActivity";

	private static final boolean _DEBUGE = true;

	/**
	 * Message codes handled by mainhandler; binder callbacks and connection listeners post these
	 * so that view and adapter changes run on the UI thread.
	 */
	private static final int Call_CreatRoom = 1003;
	private static final int Call_Del_GoeRoom = 1005;
	private static final int Call_add_GoeRooms = 1006;
	private static final int CALL_CONNECTION_FAILED = 1007;
	private static final int CALL_GET_NEW_HOUSE = 1008;
	private static final int Call_Creat_QiPu_View = 1009;
	private static final int CALL_CLOSE_QIPU_VIEW = 1010;
	private static final int Call_ChallengeWithRuleUser = 2001;
	private static final int Call_BeChallengedNoRule = 2002;
	private static final int Call_ChallengeWithRuleRule = 2005;

	/**
	 * Ids carried by MenuItemMy entries and dispatched in MenuItemClick; they only need to differ
	 * from one another.
	 */
	private static final int MENU_QUIT = 11;
	private static final int MENU_ALL_QUIT = 12;
	private static final int MENU_ABOUT = 14;
	private static final int MENU_SWITCH_ACCOUNT = 15;
	private static final int MENU_SET = 33;
	private static final int MENU_CHECK_USER = 34;
	private static final int MENU_GROUP_MESSAGE = 35;

	// 悬浮球点击方向
	private static final int TOP = 0;
	private static final int BUTTOM = 1;
	private static final int LEFT = 2;
	private static final int RIGHT = 3;
	private static final int MIDDLE = 4;

	/**
	 * Action of the disconnect broadcast sent by onDestroy and AllQuit, each time with a message
	 * string and normally=true.
	 */
	private static final String BROADCASTRECEIVER = "BeemConnectionClosed";

	/**
	 * Receives the binding to JaldeRiaService and wires this activity to it; the outer interface
	 * fields are filled only here, so they stay null until the binding is up.
	 */
	private class MainHallConnection implements ServiceConnection {

		private IXmppFacade mXmppFacade;

		public MainHallConnection() {

		}

		/**
		 * Runs on the main thread after bindService. The listener stub is created before it is
		 * registered with the panel and the IQiPuQuestion, and the room list load is posted only
		 * after the panel listener is in place. A RemoteException skips every step after the
		 * failing call.
		 */
		public void onServiceConnected(ComponentName name, IBinder service) {
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
			try {
				mXmppConnection = mXmppFacade.createConnection();
				mGoRoomPanel = mXmppFacade.getGoRoomPanel();
				mQiPuQuestion = mXmppFacade.getQiPuQuestion();
				mNetResponse = mXmppFacade.getNetResponse();

				if (mMainHallListener == null) {
					mMainHallListener = new MainHallListener();
				}
				mXmppConnection.addConnectionListener(mBeemConnectionListener);
				// Restores the title of indicator page 1 from the panel's current title; a null
				// title leaves the existing one.
				String btnqiputitle = mGoRoomPanel.getCurTitle();
				if (btnqiputitle != null) {
					indicator.titleProvider.setTitle(1, btnqiputitle);
					indicator.postInvalidate();
				}

				if (mQiPuQuestion != null) {
					mQiPuQuestion.addMainHallListener(mMainHallListener);
				}
				if (mGoRoomPanel != null) {
					mGoRoomPanel.addMainHallListener(mMainHallListener);
					// The int overload puts 0 in arg1, which the Call_add_GoeRooms case does not
					// read; that case loads all rooms and marks the front part open.
					sendMessageToHandler(Call_add_GoeRooms, 0);
				}

				// 自动收取信息
				if (mNetResponse != null && mXmppConnection != null
						&& mXmppConnection.getUserInfo() != null
						&& mXmppConnection.getUserInfo().userState.isSleep()) {
					// When the user state is asleep, a fetch of new data is queued rather than run
					// here, so getNewHouse runs from mainhandler after the listener setup above.
					Message message = mainhandler.obtainMessage();
					message.what = CALL_GET_NEW_HOUSE;
					message.sendToTarget();
				}
			} catch (RemoteException e) {
			}
		}

		/**
		 * Called when the service process goes away. It unregisters through a fresh
		 * createConnection call rather than the stored mXmppConnection and drops only the facade;
		 * the outer interface fields keep their values.
		 */
		public void onServiceDisconnected(ComponentName name) {
			try {
				mGoRoomPanel.removeMainHallListener(mMainHallListener);
				mXmppFacade.createConnection().removeConnectionListener(
						mBeemConnectionListener);
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
			mXmppFacade = null;
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceDisconnected.");

		}
	}

	/**
	 * Binder stub the service calls back into. Calls arrive on binder threads, so most methods
	 * only post a message to mainhandler; setTitle redraws through postInvalidate, which may be
	 * called from any thread, and hallSelectDone signals the wait object directly.
	 */
	private class MainHallListener extends IMainHallListener.Stub {

		@Override
		public void ChallengeWithRuleUser(UserInfo userInfo, int hallNumber,
				int roomNumber) throws RemoteException {
			// Packs the user in obj and the hall and room numbers in arg1 and arg2 for the
			// Call_ChallengeWithRuleUser case.
			sendMessageToHandler(Call_ChallengeWithRuleUser, userInfo,
					hallNumber, roomNumber);
		}

		@Override
		public void GreateGoeRoom(GoRoom goRoom) throws RemoteException {
			sendMessageToHandler(Call_CreatRoom, goRoom);
		}

		@Override
		public void CloseGoeRoom(int hallNumber, int roomNumber)
				throws RemoteException {
			// Hall and room numbers travel in arg1 and arg2 and go straight to removeGoeRoom.
			Message message = mainhandler.obtainMessage();
			message.what = Call_Del_GoeRoom;
			message.arg1 = hallNumber;
			message.arg2 = roomNumber;
			message.sendToTarget();
		}

		@Override
		public void BeChallengedNoRule(UserAllInfo userAllInfo, int hallNumber)
				throws RemoteException {
			// The user travels in obj and the hall number in arg1; the handler reads the user and
			// nick names from its info.
			Message message = mainhandler.obtainMessage();
			message.what = Call_BeChallengedNoRule;
			message.obj = userAllInfo;
			message.arg1 = hallNumber;
			message.sendToTarget();
		}

		@Override
		public void ChallengeWithRule(GoGameRule goGameRule)
				throws RemoteException {
			sendMessageToHandler(Call_ChallengeWithRuleRule, goGameRule);
		}

		@Override
		public void setTitle(int position, String title) throws RemoteException {
			indicator.titleProvider.setTitle(position, title);
			indicator.postInvalidate();
		}

		@Override
		public void greatQiPuView(int isQiPu) throws RemoteException {
			// Resolves to the int overload, so isQiPu lands in arg1, which the handler passes to
			// GreateQiPuView.
			sendMessageToHandler(Call_Creat_QiPu_View, isQiPu);
		}

		@Override
		public void hallSelectDone() throws RemoteException {
			// Releases the background job in OverallClick, which stopped this wait object before
			// calling getNewHouse and then blocks in waitForStart.
			loadUserAllInfoWaitObject.start();
		}

		@Override
		public void closeGoQiPuCallFromServer(byte isQiPu)
				throws RemoteException {
			// The byte widens to int, so Java picks the (int, int) overload over boxing into
			// Object; isQiPu therefore arrives in arg1 for removeQiPuView, e.g. 1 gives arg1 == 1.
			sendMessageToHandler(CALL_CLOSE_QIPU_VIEW, isQiPu);
		}
	}

	private ImageView mLogo;
	private Animation mRotateAnim;

	/**
	 * Handshake between the refresh job in OverallClick and the hallSelectDone callback: stop is
	 * called before the request, start when the service reports back.
	 */
	public ZXB.WaitObjectTime loadUserAllInfoWaitObject = ZXB.getInstance().new WaitObjectTime();

	private WindowManager wm = null;
	/**
	 * Layout parameters of the orb window, taken from the application object in initFloatView and
	 * used again by createLeftFloatView.
	 */
	private WindowManager.LayoutParams wmParams = null;
	/**
	 * Orb view added to the WindowManager; shown in onResume, hidden in onPause and removed in
	 * onDestroy.
	 */
	public MyFloatView leftbtn = null;

	/**
	 * Set to this activity in onCreate and not cleared anywhere in this class.
	 */
	public static MainHallActivity instance;

	/**
	 * Explicit component for JaldeRiaService; the same intent binds in onCreate and stops the
	 * service on a full quit.
	 */
	private static final Intent SERVICE_INTENT = new Intent();
	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}

	/**
	 * Guards bindService and unbindService so each happens at most once per activity instance.
	 */
	private boolean mBinded;

	private ServiceConnection mConn = new MainHallConnection();

	private ViewFlow viewFlow;

	private TextView log;

	private IXmppConnection mXmppConnection;

	private IGoRoomPanel mGoRoomPanel;

	private IQiPuQuestion mQiPuQuestion;

	private INetResponse mNetResponse;

	/**
	 * Created once with the activity; the same object is added in onServiceConnected and removed
	 * in onDestroy, so the removal matches the registration.
	 */
	private final IBeemConnectionListener mBeemConnectionListener = new BeemConnectionListener();

	/**
	 * Created lazily in onServiceConnected and kept, so a reconnect registers the same stub again
	 * instead of a new one.
	 */
	private IMainHallListener mMainHallListener;

	private TitleFlowIndicator indicator;

	private MyViewYAdapter mViewYAdapter;

	private static final int PROPOSE_MODE = 1;
	private static final int UPDATE_MODE = 2;

	public static final int Room_Add = 0;
	public static final int Room_Del = 1;

	/**
	 * Registered for GoBoardStop in onCreate and unregistered in onDestroy.
	 */
	private final GoBroadcastReceiver mGoBroadcastReceiver = new GoBroadcastReceiver();

	TabMenu tabMenu;
	MenuMy menuSystem;
	MenusMy.MenuItemClickListener menuItemClickListener = new MenuItemClick();
	/**
	 * Assigned in initFloatView; inisMenu reads it to build tabMenu, so initFloatView must run
	 * first.
	 */
	private Resources Res;

	/**
	 * Adapter of the current row, set by onSwitchedY and read by onSwitched to tell a room row
	 * from a hall row.
	 */
	private ViewXAdapter curViewXAdapter;
	/**
	 * Page whose own menu is placed ahead of the system menu in menuShowChild; null when the
	 * current page offers none.
	 */
	private TabMenu.TabMenuActivity curTabMenuActivity;
	/**
	 * Board activity of the current room page; onResume and onPause forward to it, and it is null
	 * on hall pages.
	 */
	public SurfaceViewMy curGoPlayActivity;

	/**
	 * Row index from onSwitchedY; onSwitched manages boards only when it is 1.
	 */
	private int positionY;

	/**
	 * The content view must exist before findViewById, and initFloatView must set Res before
	 * inisMenu builds the tab menu. The service is bound last, so the callbacks in
	 * MainHallConnection find indicator and mViewYAdapter already created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZXB.clear(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main_hall_activity);
		instance = this;

		mLogo = (ImageView) findViewById(R.id.loginanim_logo_anim);
		mRotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_and_scale);
		initFloatView(this);
		// Marks a normal run; onDestroy later checks running_state to decide whether to stop the
		// service.
		ZXB.getInstance().running_state = ZXB.RUNNING_MODE.NORMAL;
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);

		mViewYAdapter = new MyViewYAdapter(this);
		indicator = (TitleFlowIndicator) findViewById(R.id.titleFlowIndicator1);
		indicator.setTitleProvider(mViewYAdapter.get(0));
		viewFlow.setFlowIndicator(indicator);

		viewFlow.setOnViewSwitchListenerY(this);
		viewFlow.setOnViewSwitchListener(this);
		viewFlow.setParentListener(this);
		ZXB.getInstance().setHandler(viewFlow.getHandler());
		viewFlow.setViewYAdapter(mViewYAdapter, 0);
		registerReceiver(mGoBroadcastReceiver, new IntentFilter(
				"GoBoardStop"));

		inisMenu();

		if (!mBinded) {
			// Bound through the application context, and mBinded records it for the matching
			// unbind in onDestroy.
			getApplicationContext().bindService(SERVICE_INTENT, mConn,
					Context.BIND_AUTO_CREATE);
			mBinded = true;
		}
	}

	/**
	 * Shows or hides the rotating logo. The visibility checks make repeated calls no-ops, so a
	 * second show does not restart the animation; both calls do nothing until mLogo and
	 * mRotateAnim are set in onCreate.
	 */
	public void setWaitShow(boolean isWaitShow) {
		if (mLogo != null && mRotateAnim != null) {
			if (isWaitShow) {
				if (mLogo.getVisibility() == View.INVISIBLE) {
					mLogo.setVisibility(View.VISIBLE);
					mLogo.startAnimation(mRotateAnim);
				}
			} else {
				if (mLogo.getVisibility() == View.VISIBLE) {
					mRotateAnim.cancel();
					mLogo.clearAnimation();
					mLogo.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Implements the on create options menu
	 * <p/>
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Shows the custom tab menu anchored on LinearLayout01; returning false keeps the platform
		// options menu from appearing.
		super.onCreateOptionsMenu(menu);
		menuShow(findViewById(R.id.LinearLayout01));
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");

		mRotateAnim.cancel();
		mLogo.clearAnimation();
		mLogo.setVisibility(View.INVISIBLE);

		// callCloseFrontPart sets CLOSE_FRONT before finish, so a back-key or menu close reports 0
		// to setForePartOpen, the counterpart of the 1 sent after the room list loads.
		if (mGoRoomPanel != null
				&& ZXB.getInstance().running_state == ZXB.RUNNING_MODE.CLOSE_FRONT) {
			try {
				mGoRoomPanel.setForePartOpen(0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		mViewYAdapter = null;

		// Listeners are removed before the unbind below, while the binder interfaces can still be
		// called.
		if (mGoRoomPanel != null) {
			try {
				mGoRoomPanel.removeMainHallListener(mMainHallListener);
				mGoRoomPanel = null;
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
		}
		if (mQiPuQuestion != null) {
			try {
				mQiPuQuestion.removeMainHallListener(mMainHallListener);
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
		}
		if (mXmppConnection != null) {
			try {
				mXmppConnection.removeConnectionListener(mBeemConnectionListener);
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
		}

		unregisterReceiver(mGoBroadcastReceiver);
		// Unbinds once and drops mConn, so a second pass through here skips the unbind.
		if (mBinded) {
			getApplicationContext().unbindService(mConn);
			mConn = null;
			mBinded = false;
		}
		mViewYAdapter = null;
		viewFlow = null;

		// The orb lives in a separate window added through the WindowManager, so it has to be
		// removed explicitly or it would stay on screen after the activity is gone.
		wm.removeView(leftbtn);
		leftbtn = null;
		BitmapCache.getInstance().clearCache();

		// CLOSE_ALL, set by AllQuit, and CLOSE_UNUSUAL stop the service; any other state is
		// recorded as CLOSE_FRONT and the service keeps running.
		if (ZXB.getInstance().running_state == ZXB.RUNNING_MODE.CLOSE_ALL
				|| ZXB.getInstance().running_state == ZXB.RUNNING_MODE.CLOSE_UNUSUAL) {
			stopService(SERVICE_INTENT);
			ZXB.LogMy(_DEBUGE, TAG, "完全退出的，关闭服务");
		} else {
			ZXB.getInstance().running_state = ZXB.RUNNING_MODE.CLOSE_FRONT;
		}
		// The disconnect broadcast goes out on every destroy, whether or not the service was
		// stopped.
		Intent intent = new Intent(BROADCASTRECEIVER);
		intent.putExtra("message",
				getString(R.string.BeemBroadcastReceiverDisconnect));
		intent.putExtra("normally", true);
		sendBroadcast(intent);

		ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
	}

	/**
	 * Back handling here mirrors dispatchKeyEvent and returns false; every other key goes to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean outValue;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ZXB.LogMy(_DEBUGE, TAG, "KEYCODE_BACK");

			/*
			 * 第一次按下返回键给出提示，在okInterval毫秒内再按一次则关闭前台
			 */
			if (ZXB.quitFirst == 0) {
				// ZXB.quitFirst arms the second press. A press at 0 ms arms it, a press at 2000 ms
				// closes the front part, and a press at 5000 ms finds it reset at 4000 ms and
				// shows the hint again.
				ZXB.getInstance().Toast("再按一次回退键关闭前台", Toast.LENGTH_LONG);
				ZXB.quitFirst = 1;
				int okInterval = 4000;
				// 运用定时器
				mainhandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						/*
						 * 超过okInterval毫秒后复位
						 */
						ZXB.quitFirst = 0;
					}
				}, okInterval);
			} else if (ZXB.quitFirst == 1) {
				callCloseFrontPart();
			}
			outValue = false;
		} else {
			outValue = super.onKeyDown(keyCode, event);
		}
		return outValue;
	}

	/**
	 * Back is consumed for every action, so the default back behaviour never runs. Only an
	 * ACTION_DOWN with repeat count 0 counts as a press, so holding the key or releasing it does
	 * not advance the two-step close.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean outValue;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				ZXB.LogMy(_DEBUGE, TAG, "KEYCODE_BACK");

				/*
				 * 第一次按下返回键给出提示，在okInterval毫秒内再按一次则关闭前台
				 */
				if (ZXB.quitFirst == 0) {
					ZXB.getInstance().Toast("再按一次回退键关闭前台", Toast.LENGTH_LONG);
					ZXB.quitFirst = 1;
					int okInterval = 4000;
					// 运用定时器
					mainhandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							/*
							 * 超过okInterval毫秒后复位
							 */
							ZXB.quitFirst = 0;
						}
					}, okInterval);
				} else if (ZXB.quitFirst == 1) {
					callCloseFrontPart();
				}
			}
			outValue = true;
		} else {
			outValue = super.dispatchKeyEvent(event);
		}
		return outValue;
	}

	/**
	 * Created with the activity on the main thread, so its messages run there; every Call_ and
	 * CALL_ code declared above has a case in this switch.
	 */
	Handler mainhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CALL_CONNECTION_FAILED: {
				ZXB.LogMy(_DEBUGE, TAG, "Connection Failed");
				 // Confirming closes the front part as the second back press would; the negative
				 // button only dismisses the dialog and leaves the hall open.
				 AlertDialogMy.Builder dlg = new AlertDialogMy.Builder(MainHallActivity.this);
				 dlg.setTitle("网络连接中断");
				 dlg.setMessage(msg.obj + ",关闭前台！");
				 dlg.setPositiveButton("确定",
				 new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface arg0, int arg1) {
				 callCloseFrontPart();
				 }
				 });
				 dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				 @Override
				 public void onClick(DialogInterface dialog, int arg1) {
				 dialog.dismiss();
				 }
				 });
				 dlg.setDefeatButton(0);
				 dlg.create();
				 dlg.show();
				break;
			}
			case Call_Del_GoeRoom:
				mViewYAdapter.removeGoeRoom(msg.arg1, msg.arg2);
				break;
			case Call_CreatRoom:
				mViewYAdapter.GreateGoeRoom((GoRoom) msg.obj);
				break;
			case Call_add_GoeRooms:
				try {
					// Loads the current room list into the adapter and then reports the front part
					// as open with 1; a RemoteException from getGoeRoomList skips both.
					AddGoeRooms(mGoRoomPanel.getGoeRoomList());
					mGoRoomPanel.setForePartOpen(1);
					ZXB.LogMy(_DEBUGE, TAG, "前台已经启动");
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			case Call_Creat_QiPu_View:
				mViewYAdapter.GreateQiPuView(msg.arg1);
				break;
			case CALL_CLOSE_QIPU_VIEW:
				mViewYAdapter.removeQiPuView(msg.arg1);
				break;
			case Call_BeChallengedNoRule: {
				// Started from ZXB's current context rather than this activity; the dialog gets
				// the challenger's user and nick names and the hall number.
				Intent intent = new Intent(ZXB
						.getInstance().mContext, BeChallengedNoRuleA.class);
				intent.putExtra("userName", ((UserAllInfo) msg.obj).info.userName);
				intent.putExtra("nickName", ((UserAllInfo) msg.obj).info.nickName);
				intent.putExtra("hallNumber", msg.arg1);
				ZXB.getInstance().mContext.startActivity(intent);
				break;
			}
			case Call_ChallengeWithRuleRule: {
				Intent intent1 = new Intent(ZXB
						.getInstance().mContext, ChallengeWithRuleA.class);
				// Mode 2 carries a rule and mode 1 below carries a user. When TopActivity.instance
				// exists the dialog is started from it, otherwise from this activity.
				intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent1.putExtra("mode", 2);
				intent1.putExtra("GoGameRule", (Parcelable) (GoGameRule) msg.obj);
				if (TopActivity.instance == null) {
					MainHallActivity.this.startActivity(intent1);
				} else
					TopActivity.instance.startActivity(intent1);
				break;
			}
			case Call_ChallengeWithRuleUser: {
				Intent intent = new Intent(ZXB.getInstance().mContext, ChallengeWithRuleA.class);
				// Unlike the rule case this adds FLAG_ACTIVITY_NEW_TASK, and it passes the user
				// plus the hall and room numbers from arg1 and arg2.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("mode", 1);
				final UserInfo ui = (UserInfo) msg.obj;
				intent.putExtra("UserInfo", (Parcelable) ui);
				intent.putExtra("hallNumber", msg.arg1);
				intent.putExtra("roomNumber", msg.arg2);
				if (TopActivity.instance == null) {
					MainHallActivity.this.startActivity(intent);
				} else
					TopActivity.instance.startActivity(intent);
				break;
			}
			case CALL_GET_NEW_HOUSE:
				try {
					// After the request this case falls through to default, which only breaks.
					if (mNetResponse != null)
						mNetResponse.getNewHouse();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			default:
				break;
			}
		}
	};

	/**
	 * Sets CLOSE_FRONT before finish, so onDestroy reports the front part closed and leaves the
	 * service running; the work runs on a new thread.
	 */
	public void callCloseFrontPart() {
		new Thread() {
			@Override
			public void run() {
				ZXB.getInstance().running_state = ZXB.RUNNING_MODE.CLOSE_FRONT;
				MainHallActivity.this.finish();
			}
		}.start();

	}

	/**
	 * Bundle read by shareThread; it must be assigned before the thread starts.
	 */
	Bundle shareParams = null;
	/**
	 * Completion handler for shareThread; it only logs arg1, which is 0 for the plain message
	 * obtained there.
	 */
	Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ZXB.LogMy(_DEBUGE, TAG, "handleMessage:" + msg.arg1);
		}
	};

	/**
	 * Runs the share on its own thread and then posts an empty message to shareHandler.
	 */
	Runnable shareThread = new Runnable() {
		@Override
		public void run() {
			ZXB.LogMy(_DEBUGE, TAG, "Begin Thread");
			doShareToQQ(shareParams);
			Message msg = shareHandler.obtainMessage();
			shareHandler.sendMessage(msg);
		}
	};

	/**
	 * Delegates to FindListActivity's static share helper with the Tencent instance held by Login.
	 */
	private void doShareToQQ(Bundle params) {
		FindListActivity.doShareToQQ(this, Login.mTencent, params);
	}

	/**
	 * Listener registered on mXmppConnection; only connectionFailed acts, posting the error text
	 * to mainhandler, while every other callback is empty.
	 */
	public class BeemConnectionListener extends IBeemConnectionListener.Stub {

		@Override
		public void connectionClosed() {
		}

		@Override
		public void reconnectingIn(int seconds) throws RemoteException {
		}

		@Override
		public void reconnectionSuccessful() throws RemoteException {
		}

		@Override
		public void reconnectionFailed() throws RemoteException {
		}

		public void connectionClosedOnError(Exception exception) {
		}

		@Override
		public void connectionClosedOnError() throws RemoteException {
		}

		public void connectionFailed(String errorMessage) {
			Message message = mainhandler.obtainMessage();
			message.what = CALL_CONNECTION_FAILED;
			message.obj = errorMessage;
			message.sendToTarget();
		}
	}

	/**
	 * Turns overall mode on at most once per stop event: if the flow is not already overall, it
	 * sets the flag on the ViewFlow and in ZXB and brings TopActivity forward; while the flag is
	 * set, repeats are ignored.
	 */
	private class GoBroadcastReceiver extends BroadcastReceiver {
		public GoBroadcastReceiver() {
		}

		/** {@inheritDoc} */
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("GoBoardStop")) {
				if (!viewFlow.mOverall) {
					viewFlow.mOverall = true;
					ZXB.getInstance().mOverall = true;
					Intent intent1 = new Intent(MainHallActivity.this,
							TopActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					MainHallActivity.this.startActivity(intent1);
				}
			}
		}
	}

	/**
	 * Runs on the UI thread from the Call_add_GoeRooms case. Views and rooms are added through the
	 * no-notify methods and the adapter is notified once at the end, only if something was added.
	 * For example, two rooms and no open views give two adds and one notifyDataSetChanged; a null
	 * list with nothing open skips the notify. The loading wait is closed in every case.
	 */
	private void AddGoeRooms(List<GoRoom> listGoRoom) {
		boolean isChange = false;
		/* 关掉加载等待框 */
		try {
			// getIsGoQiPuOpen maps to view 1 and getIsGoQuestionOpen to view 0; a RemoteException
			// from the first skips the second, but the rooms are still added.
			if (mQiPuQuestion != null && mQiPuQuestion.getIsGoQiPuOpen() > 0) {
				isChange = true;
				addGoQiPu(1);
			}
			if (mQiPuQuestion != null
					&& mQiPuQuestion.getIsGoQuestionOpen() > 0) {
				isChange = true;
				addGoQiPu(0);
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}

		if (listGoRoom != null) {
			Iterator<GoRoom> iterator = listGoRoom.iterator();
			while (iterator.hasNext()) {
				GoRoom goRoom = iterator.next();
				mViewYAdapter.creatGoeRoomNochange(goRoom);
				isChange = true;
			}
		}
		if (isChange) {
			mViewYAdapter.notifyDataSetChanged();
		}
		ZXB.getInstance().WaitClose();
	}

	private void addGoQiPu(int isQiPu) {
		mViewYAdapter.GreateQiPuViewNochange(isQiPu);

	}

	/**
	 * The three overloads fill different Message slots: an int goes to arg1, an object to obj, and
	 * a user with hall and room numbers to obj, arg1 and arg2; each message goes to mainhandler.
	 */
	void sendMessageToHandler(int what, int roomnumber) {
		Message message = mainhandler.obtainMessage();
		message.what = what;
		message.arg1 = roomnumber;
		message.sendToTarget();
	}

	void sendMessageToHandler(int what, Object obj) {
		Message message = mainhandler.obtainMessage();
		message.what = what;
		message.obj = obj;
		message.sendToTarget();
	}

	void sendMessageToHandler(int what, UserInfo userInfo, int hallNumber,
			int roomnumber) {
		Message message = mainhandler.obtainMessage();
		message.what = what;
		message.arg1 = hallNumber;
		message.arg2 = roomnumber;
		message.obj = userInfo;
		message.sendToTarget();
	}

	/**
	 * CLOSE_ALL is set first so that onDestroy stops the service after finish.
	 */
	public void AllQuit() {
		ZXB.getInstance().running_state = ZXB.RUNNING_MODE.CLOSE_ALL;

		Intent intent = new Intent(BROADCASTRECEIVER);
		intent.putExtra("message",
				getString(R.string.BeemBroadcastReceiverDisconnect));
		intent.putExtra("normally", true);
		sendBroadcast(intent);
		ZXB.getInstance().sleepSec(1);
		finish();
	}

	/**
	 * 自动匹配
	 */
	public void callAutoMatic() {
		// mXmppConnection is set only in onServiceConnected, so this needs the service binding to
		// be up.
		try {
			mXmppConnection.autoMatic();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes this activity ZXB's context again. If overall mode is still on, TopActivity is brought
	 * forward again, and the visible board is resumed.
	 */
	public void onResume() {
		super.onResume();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onResume.");
		leftbtn.setVisibility(View.VISIBLE);

		ZXB.getInstance().setContext(this);
		if (ZXB.getInstance().mOverall) {
			Intent intent1 = new Intent(ZXB.getInstance().mContext,
					TopActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent1);
		}
		if (curGoPlayActivity != null)
			curGoPlayActivity.onResumeMy();
		ZXB.LogMy(_DEBUGE, TAG, "End onResume.");
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onPause.");
		leftbtn.setVisibility(View.GONE);
		if (curGoPlayActivity != null)
			curGoPlayActivity.onPauseMy();
		ZXB.LogMy(_DEBUGE, TAG, "END onPause.");
	}

	/**
	 * Unlike Refresh, this also marks the activity visible.
	 */
	public void refresh() {
		viewFlow.postInvalidate();
		this.setVisible(true);
	}

	@Override
	public void onUpdateRefresh(int stateUpdate) {
		if (stateUpdate == 0) {
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(100);
						viewFlow.snapToScreen2(1, false, true);
					} catch (Exception e) {
					}
				}
			}.start();
			setWaitShow(false);
		}
	}

	private void updateLog(String text) {
		log.setText(text);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ZXB.getInstance().setGoLastRequestTime(System.currentTimeMillis());
		if (viewFlow != null) viewFlow.onInterceptTouchEvent(event);
		indicator.onTouchEvent(event);
		return true;
	}

	/**
	 * Routes menu ids to actions; a null item or an id not listed does nothing.
	 */
	private class MenuItemClick implements MenusMy.MenuItemClickListener {
		@Override
		public void onMenuItemClick(MenuItemMy menuItemMy) {
			if (menuItemMy != null) {
				switch (menuItemMy.id) {
				case MENU_GROUP_MESSAGE:
					callQiPuList();
					break;
				case MENU_SET:
					callSetup();
					break;
				case MENU_ABOUT:
					createAboutDialog();
					break;
				case MENU_QUIT:
					callCloseFrontPart();
					break;
				case MENU_ALL_QUIT:
					main_menu_all_quit();
					break;
				case MENU_CHECK_USER:
					onClickShareToQQ();
					break;
				case MENU_SWITCH_ACCOUNT:
					loginOut();
					break;
				}
			}
		}
	}

	/**
	 * Shares at once on a valid QQ session; otherwise signs in first and shares when that is done.
	 */
	public void onClickShareToQQ() {
		if (Login.mTencent == null)
			Login.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		if (Login.mTencent.isSessionValid()) {
			shareParams = getParams_2();
			new Thread(shareThread).start();
		} else {
			// On login completion the token is stored in ZXB and written out, and the share runs
			// only if ZXB reports ready.
			Login.mTencent.login(this, "all", ZXB.getInstance().new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					ZXB.getInstance().mToken = Login.mTencent.getQQToken();
					ZXB.getInstance().QQTokenWrite();
					if (ZXB.getInstance().ready()) {
						shareParams = getParams_2();
						new Thread(shareThread).start();
					}
				}
			});
		}
	}

	/**
	 * Builds the system menu with six items and a TabMenu styled from Res; the system menu is the
	 * only group until menuShowChild puts the current page's menu ahead of it.
	 */
	private void inisMenu() {
		menuSystem = new MenuMy(30, "功能", 11, -1);
		menuSystem.setMenuItemClick(menuItemClickListener);
		menuSystem.menuItemList.add(new MenuItemMy(
				MENU_SET, "设置",
				R.drawable.mm_title_btn_set_normal1, this));
		menuSystem.menuItemList.add(new MenuItemMy(
				MENU_CHECK_USER, "分享",
				R.drawable.mm_title_btn_add_contact_normal1, this));
		menuSystem.menuItemList.add(new MenuItemMy(
				MENU_GROUP_MESSAGE, "我的棋谱",
				R.drawable.mm_title_btn_newmail_normal1, this));
		menuSystem.menuItemList.add(new MenuItemMy(
				MENU_SWITCH_ACCOUNT, "切换帐户",
				R.drawable.mm_title_btn_keyboard_normal1, this));
		menuSystem.menuItemList.add(new MenuItemMy(
				MENU_ALL_QUIT, "完全退出",
				R.drawable.mm_title_btn_share_normal1, this));
		menuSystem.menuItemList.add(new MenuItemMy(
				MENU_ABOUT, "关于",
				R.drawable.mm_title_btn_qrcode_normal1, this));

		tabMenu = new TabMenu(this, Res.getDrawable(R.drawable.menu_bodybg), R.style.PopupAnimation, 16, 0xff222222,
					0xff888888, Color.WHITE);
			tabMenu.setLeftFocused(Res.getDrawable(R.drawable.menu_bg1));
			tabMenu.setLeftDisable(Res.getDrawable(R.drawable.menu_bg3));
			tabMenu.setRightFocused(Res.getDrawable(R.drawable.menu_bg6));
			tabMenu.setRightDisable(Res.getDrawable(R.drawable.menu_bg5));
			tabMenu.setCenterFocused(Res.getDrawable(R.drawable.menu_bg4));
			tabMenu.setCenterDisable(Res.getDrawable(R.drawable.menu_bg2));
			tabMenu.setLeftRight(Res.getDrawable(R.drawable.menu_bg2));
			tabMenu.setDrBody(Res.getDrawable(R.drawable.menu_bodybg));
		
		tabMenu.add(menuSystem);
		tabMenu.inis();
	}

	/**
	 * Toggles the popup: a showing menu is dismissed, otherwise it is shown, and a tabMenu never
	 * built is built first. Two calls in a row therefore open and then close the menu.
	 */
	public void menuShow(View v) {
		if (tabMenu != null) {
			if (tabMenu.isShowing()) {
				tabMenu.dismiss();
			} else {
				menuShowChild(v);
			}
		} else {
			inisMenu();
			menuShowChild(v);
		}
	}

	/**
	 * Groups are rebuilt only after the flow has moved since the last rebuild, so repeated opens
	 * on one page reuse the menu. The page's own menu comes first and the system menu last, and
	 * setMoved(false) marks the groups as current.
	 */
	private void menuShowChild(View v) {
		if (viewFlow.isMoved()) {
			tabMenu.clearMenus();
			if (curTabMenuActivity != null) {
				MenuMy menuMy = curTabMenuActivity.getMenuMy();
				if (menuMy != null)
					tabMenu.add(menuMy);
			}
			tabMenu.add(menuSystem);
			viewFlow.setMoved(false);
			tabMenu.notifyDataSetChanged();
		}
		// A null anchor falls back to LinearLayout01.
		if (v == null)
			tabMenu.showAtLocation((View) findViewById(R.id.LinearLayout01),
					Gravity.BOTTOM, 0, 0);
		else
			tabMenu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Window parameters are filled only when the application is a JaldeRiaApplication. The orb is
	 * square, one seventh of the display width. For example, a width of 1080 gives 154, because
	 * integer division drops the fraction.
	 */
	private void initFloatView(Context context) {

		wm = (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);

		// 设置好悬浮按钮的参数
		Application app = getApplication();
		if (app instanceof JaldeRiaApplication) {
			wmParams = ((JaldeRiaApplication) app).getMywmParams();
			wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			wmParams.format = PixelFormat.RGBA_8888; // 背景透明
			wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
			// 以屏幕左上角为原点，设置x、y初始值
			wmParams.width = wm.getDefaultDisplay().getWidth() / 7;
			wmParams.height = wmParams.width;

			Display display = getWindowManager().getDefaultDisplay();
			int dw = display.getWidth();// 获取显示区可视宽度
			int dh = display.getHeight();// 获取显示区可视高度
			// ZXB.screenWidth holds the shorter side and screenHeight the longer one in either
			// orientation; a 1920 by 1080 landscape display gives screenWidth 1080.
			if (dw < dh) {
				ZXB.screenWidth = dw;
				ZXB.screenHeight = dh;
			} else {
				ZXB.screenWidth = dh;
				ZXB.screenHeight = dw;
			}
			// Avatar sizes derive from the short side: 1080 gives USER_IMAGE_WIDTH 135 and
			// USER_IMAGE_R 13 after integer division.
			ZXB.USER_IMAGE_WIDTH = ZXB.screenWidth / 8;
			ZXB.USER_IMAGE_SMALL_WIDTH = ZXB.USER_IMAGE_WIDTH;
			ZXB.USER_IMAGE_R = ZXB.USER_IMAGE_WIDTH / 10;

			// The default orb spot is the right edge, a little below the middle; with dw 1080, dh
			// 1920 and width 154 that is x 926, y 1090. Saved floatview_x and floatview_y values
			// replace these defaults.
			int x = dw - wmParams.width;
			int y = dh / 2 + 130;

			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(this);
			wmParams.x = settings.getInt("floatview_x", x);
			wmParams.y = settings.getInt("floatview_y", y);
		}
		Res = getResources();
		createLeftFloatView();
	}

	/**
	 * Adds the orb window with wmParams and then starts TopActivity; the four edge directions each
	 * snap the flow one step and then redraw.
	 */
	private void createLeftFloatView() {
		// 创建悬浮球按钮
		leftbtn = new MyFloatView(this);
		leftbtn.setBackgroundResource(R.drawable.orb_icons_by_005);
		leftbtn.setOnClickCrossListener(new OnClickCrossListener() {
			@Override
			public void onClickCross(View view, int direction) {
				if (direction == LEFT) {
					viewFlow.snapToLeft();
					Refresh();
				} else if (direction == RIGHT) {
					viewFlow.snapToRight();
					Refresh();
				} else if (direction == TOP) {
					viewFlow.snapToUp();
					Refresh();
				} else if (direction == BUTTOM) {
					viewFlow.snapToDown();
					Refresh();
				} else if (direction == MIDDLE) {
					// A centre press counts as a tap only if the orb was not dragged, so moving
					// the orb does not toggle overall mode.
					if (!leftbtn.mCursorHaveMove) {
						OverallClick();
					}

				}
			}

		});
		// screenWidth is the short side, so displays whose short side is at least 1440 use
		// TYPE_TOAST instead of TYPE_PHONE.
		if (ZXB.screenWidth >= 1440) wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		wm.addView(leftbtn, wmParams);
		Intent intent = new Intent(getApplicationContext(), TopActivity.class);
		startActivity(intent);
	}

	/**
	 * Toggles overall mode, in which TopActivity is shown. The lock on this activity keeps two
	 * toggles from interleaving. Once onDestroy has cleared viewFlow, a call only finishes
	 * TopActivity and points ZXB back at this activity.
	 */
	public void OverallClick() {
		synchronized (this) {
			if (viewFlow == null) {
				if (TopActivity.instance != null) {
					TopActivity.instance.finish();
					ZXB.getInstance().mContext = this;
				}
			} else {
				viewFlow.mOverall = !viewFlow.mOverall;
				ZXB.getInstance().setGoLastRequestTime(System.currentTimeMillis());
				if (viewFlow.mOverall) {
					Intent intent1 = new Intent(ZXB
							.getInstance().mContext, TopActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent1);
					ZXB.getInstance().mOverall = true;
				} else {
					if (TopActivity.instance != null) {
						TopActivity.instance.finish();
						ZXB.getInstance().mContext = this;
					}
					ZXB.getInstance().mOverall = false;

					// 自动收取信息
					try {
						// Turning overall off also refreshes data when the user state is asleep,
						// as onServiceConnected does, but through a background job that waits for
						// the reply.
						if (mNetResponse != null && mXmppConnection.getUserInfo() != null
								&& mXmppConnection.getUserInfo().userState.isSleep()) {
							BackgroundJob.startBackgroundJob(this, null, "正在刷新信息...", new Runnable() {
								@Override
								public void run() {
									loadUserAllInfoWaitObject.stop();
									try {
										mNetResponse.getNewHouse();
									} catch (RemoteException e) {
										e.printStackTrace();
									}
									// The wait object was stopped before the request and now waits
									// up to 20000 ms for hallSelectDone to call start. If getStatus
									// is still false after that, the timeout toast is shown.
									loadUserAllInfoWaitObject.waitForStart(20000);
									if (!loadUserAllInfoWaitObject.getStatus()) {
										ZXB.getInstance().Toast("未收到服务器信息，通讯超时！", Toast.LENGTH_LONG);
									}
								}
							}, mainhandler);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Called after each orb snap so the flow redraws at its new position.
	 */
	public void Refresh() {
		viewFlow.postInvalidate();
	}

	/**
	 * Scales a drawable to 1/inSampleSize of the display in each direction. The target size uses
	 * integer division before the float conversion, so dw 1081 with inSampleSize 2 gives 540, and
	 * a source whose scaled width is 270 then gets a width factor of 2.0. Width and height are
	 * scaled apart, so the aspect ratio follows the display.
	 */
	private Bitmap setBitMapBS(int resId, int inSampleSize) {
		Bitmap bitmap;
		Display display;
		int dw;
		int dh;

		display = this.getWindowManager().getDefaultDisplay();
		dw = display.getWidth();// 获取显示区可视宽度
		dh = display.getHeight();// 获取显示区可视高度
		bitmap = BitmapFactory
				.decodeResource(Res, resId);
		float width = bitmap.getScaledWidth(ZXB.mMetrics);
		float height = bitmap.getScaledHeight(ZXB.mMetrics);
		// 定义预转换成的图片的宽度和高度
		float newWidth = dw / inSampleSize;
		float newHeight = dh / inSampleSize;
		// 计算缩放率，新尺寸除原始尺寸
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 缩放图片动作

		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Handles a horizontal page change. On room row 1 it finds the board registered as "Go" plus
	 * the room id, starts it, and pauses it again if overall mode is on. It then stops one
	 * neighbour: the next page if there is one, else the previous. With three rooms, index 0 stops
	 * 1, index 1 stops 2 and index 2 stops 1. On a hall row the menu page is the sub activity at
	 * the adapter position.
	 */
	@Override
	public void onSwitched(View view, int Adapterposition) {
		ZXB.getInstance().setGoLastRequestTime(System.currentTimeMillis());
		if (curViewXAdapter != null) {
			// Cleared first so that after a switch to a page with no board, onResume and onPause
			// no longer reach the old one.
			curGoPlayActivity = null;
			if (curViewXAdapter instanceof GoeRoomAdapterX) {
				if (positionY == 1 && curViewXAdapter != null) {
					long id = ((GoeRoomAdapterX) curViewXAdapter).getGoeRoomId(viewFlow.mCurrentBufferIndex);
					curGoPlayActivity = (SurfaceViewMy) getLocalActivityManager().getActivity("Go" + id);
					if(curGoPlayActivity instanceof TabMenu.TabMenuActivity)
						curTabMenuActivity = (TabMenu.TabMenuActivity)curGoPlayActivity;
					else 
						curTabMenuActivity = null;
					
					curGoPlayActivity.onStartMy();
					if (viewFlow.mOverall)
						curGoPlayActivity.onPauseMy();

					int count = curViewXAdapter.getCount();
					if (viewFlow.mCurrentBufferIndex < count - 1) {
						id = ((GoeRoomAdapterX) curViewXAdapter)
								.getGoeRoomId(viewFlow.mCurrentBufferIndex + 1);
						SurfaceViewMy goPlayActivity = (SurfaceViewMy) getLocalActivityManager()
								.getActivity("Go" + id);
						goPlayActivity.onStopMy();
					} else if (viewFlow.mCurrentBufferIndex > 0) {
						id = ((GoeRoomAdapterX) curViewXAdapter)
								.getGoeRoomId(viewFlow.mCurrentBufferIndex - 1);
						SurfaceViewMy goPlayActivity = (SurfaceViewMy) getLocalActivityManager()
								.getActivity("Go" + id);
						goPlayActivity.onStopMy();
					}
				}

			} else if (curViewXAdapter instanceof HallAdapterX) {
				if (curViewXAdapter != null) {
					int id = Adapterposition;
					curTabMenuActivity = (TabMenu.TabMenuActivity)getLocalActivityManager().getActivity("subActivity" + id);
				} 
			}
		}
	}

	/**
	 * Handles a row change and records the adapter and row for onSwitched. A room row starts the
	 * board at the current buffer index and uses it as the menu page if it has one. A hall row
	 * takes its menu from "subActivity" plus the index, pauses any board and clears
	 * curGoPlayActivity. A null adapter only updates the stored fields.
	 */
	@Override
	public void onSwitchedY(ViewXAdapter viewXAdapter, int position) {
		curViewXAdapter = viewXAdapter;
		positionY = position;
		ZXB.getInstance().setGoLastRequestTime(System.currentTimeMillis());
		if (viewXAdapter != null) {
			if (viewXAdapter instanceof GoeRoomAdapterX) {

				curViewXAdapter = (GoeRoomAdapterX) viewXAdapter;

				long id = ((GoeRoomAdapterX) curViewXAdapter)
						.getGoeRoomId(viewFlow.mCurrentBufferIndex);
				curGoPlayActivity = (SurfaceViewMy) getLocalActivityManager()
						.getActivity("Go" + id);
				curGoPlayActivity.onStartMy();
				if(curGoPlayActivity instanceof TabMenu.TabMenuActivity)
					curTabMenuActivity = (TabMenu.TabMenuActivity)curGoPlayActivity;
				else 
					curTabMenuActivity = null;

			} else if (viewXAdapter instanceof HallAdapterX) {
				int id = viewFlow.mCurrentBufferIndex;
				curTabMenuActivity = (TabMenu.TabMenuActivity)getLocalActivityManager().getActivity("subActivity" + id);
				if (curGoPlayActivity != null)
					curGoPlayActivity.onPauseMy();
				curGoPlayActivity = null;
			}
		}
	}

	/**
	 * Clears the login and the configured-account flag; a new account takes effect only after a
	 * full quit and a fresh login, which the toast asks for.
	 */
	public void loginOut() {
		ZXB.getInstance().loginOut();
		ZXB.getInstance().mBeemApplication.setAccountConfigured(false);
		ZXB.getInstance().Toast("请完全退出后，重新登录", Toast.LENGTH_LONG);
	}

	public void callCreateRoom() {
		Intent intent = new Intent(this, CreateRoomA.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public void callSetup() {
		startActivity(new Intent(this, Settings.class));
	}

	/**
	 * The version name comes from the installed package; if it is not found, the title is
	 * formatted with an empty string.
	 */
	private void createAboutDialog() {
		String versionname = "";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					"com.jalderia.appqq", 0);
			versionname = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// this should never happen
		}
		String title = getString(R.string.login_about_title, versionname);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title)
				.setMessage(R.string.login_about_msg)
				.setCancelable(false)
				.setNeutralButton(R.string.login_about_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						});
		AlertDialog aboutDialog = builder.create();
		aboutDialog.show();
	}

	/**
	 * Builds the share bundle: title and summary from string resources, fixed target and image
	 * links, the app name, req_type 1 and cflag 0.
	 */
	private Bundle getParams_2() {
		final int TYPE_SHARE = 1;

		Bundle params = new Bundle();
		params.putString(
				"title",
				new StringBuilder("").append(
						ZXB.getInstance().getString(
								R.string.share_title_new)).toString());
		params.putString("targetUrl",
				"http://a.app.qq.com/o/simple.jsp?pkgname=com.jalderia.appqq");
		params.putString(
				"summary",
				new StringBuilder("").append(
						ZXB.getInstance().getString(
								R.string.share_summary_hint)).toString());
		params.putString("imageUrl",
				"http://file.market.xiaomi.com/thumbnail/PNG/l62/AppStore/5de927c8-4a0a-4fce-9a6a-0cc059e9162e");
		params.putString("appName", "手谈围棋");

		final int mShareType = TYPE_SHARE;
		final int mExtarFlag = 0;
		params.putInt("req_type", mShareType);
		params.putInt("cflag", mExtarFlag);
		return params;
	}

	/**
	 * This launcher and those below pass SINGLE_TOP and REORDER_TO_FRONT, so an existing instance
	 * is brought forward rather than a new copy stacked.
	 */
	public void onClickOffline() {
		Intent intent = new Intent(this, QiPuOfflineMyListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	private void callQiPuList() {
		Intent intent = new Intent(this, QiPuMyListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * A full quit from the menu goes through ExitA rather than calling AllQuit directly.
	 */
	public void main_menu_all_quit() {
		Intent intent = new Intent(this, ExitA.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public void onClickHallSelect() {
		Intent intent = new Intent(this, HallSelectActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public void onClickFindList() {
		Intent intent = new Intent(this, FindListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

}
