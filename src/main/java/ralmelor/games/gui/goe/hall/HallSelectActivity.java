/*
 * Shows a two-page tab view listing big halls and the user's small halls, with both lists filled
 * from a background service bound over AIDL. onCreate builds the pager, lists and adapters, then
 * binds; onServiceConnected fetches both lists, registers a HallSelectListener and asks for user
 * counts, which return through setHallsUserCount. List clicks go through MyHandler: a big hall is
 * selected on the server and the screen closes, while a small hall opens HallSmallClick for a
 * result. onActivityResult then selects the hall, opens its properties, or runs an exit job that
 * waits for returnHallExit. Lists and adapters are static fields shared by the handler and the
 * callbacks, and onDestroy releases them.
 */
package ralmelor.games.gui.goe.hall;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalderia.appqq.CrossBroadcastReceiver;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IQiPuQuestion;
import com.jalderia.appqq.service.aidl.IXmppConnection;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.utils.ImageFileCacheLoad;
import com.jalderia.appqq.utils.ImageId;
import com.example.utils.BackgroundJob;
import com.example.utils.MonitoredActivity;
import com.example.utils.StringUtils;
import com.example.utils.ZXB;
import com.example.utils.ZXB.WaitObjectTime;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmelor.games.gui.goe.hallsmall.HallSmallClick;
import ralmelor.games.gui.goe.hallsmall.HallSmallProperty;
import ralmelor.games.net.client.INetResponse;
import ralmelor.games.net.server.HallIndex;

/**
 * Implements OnClickListener only for the exit button and the top-right button; the tabs and the
 * lists use their own listener classes.
 */
public class HallSelectActivity extends MonitoredActivity implements
		OnClickListener {
	private static final String TAG = "HallSelectActivity";

	/**
	 * This explicit component targets the service in the com.jalderia.appqq package.
	 */
	private static final Intent SERVICE_INTENT = new Intent();

	static {
		// Built once in the static block, so every instance binds with the same explicit
		// component.
		SERVICE_INTENT.setComponent(new ComponentName("com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}

	/**
	 * Resource ids read in onCreate from the theme's window animation style and replayed in
	 * finish(); each is 0 when the theme defines none.
	 */
	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;

	/**
	 * While true, MyHandler ignores both kinds of list click.
	 */
	private static boolean mBusy = false;
	private Button button0;
	private ListView listviewHallBig;

	/**
	 * Static, so the handler and the service callbacks reach the lists without an activity
	 * reference; onCreate recreates them, onDestroy nulls them, and the callbacks test for null to
	 * skip work after teardown.
	 */
	private static ListHallBigAdapter mAdapterHallBig;
	private static List<HallSelectListItem> mListHallBig;

	private static ListHallSmallAdapter mAdapterHallSmall;
	private static List<HallSelectListItem> mListHallSmall;

	/**
	 * Set to null in onDestroy after unbinding, so it serves a single bind and unbind pair.
	 */
	private ServiceConnection mConn = new GoServiceConnection();
	private final CrossBroadcastReceiver mBroadcastReceiver = new CrossBroadcastReceiver();

	/**
	 * Guards bindService and unbindService so each bind is matched by one unbind.
	 */
	private boolean mBinded;
	private IGoRoomPanel mGoRoomPanel;
	private IQiPuQuestion mQiPuQuestion;

	private IXmppConnection mXmppConnection;
	/**
	 * Created on the first connect and reused on reconnects, so the same stub is added to the room
	 * panel and later removed from it.
	 */
	private IHallSelectListener mHallSelectListener;
	/**
	 * handleMessage has cases only for ITEM_CLICKED_BIG, ITEM_CLICKED_SMALL, IMAGEVIEW_UPDATE and
	 * ALL_RECORD_MESSAGE.
	 */
	private static final int ADDJOB = 1001;// 静态常量
	private static final int PROCESSADD = 1002;// 静态常量
	private static final int ONEITEMDEL = 1003;// 静态常量
	private static final int ITEM_CLICKED_BIG = 1004;// 静态常量
	private static final int IMAGEVIEW_UPDATE = 1005;// 静态常量
	private static final int ALL_RECORD_UPDATE = 1006;// 静态常量
	private static final int ALL_RECORD_MESSAGE = 1008;// 静态常量
	private static final int ITEM_CLICKED_SMALL = 1009;// 静态常量
	/**
	 * Constructed with the activity on the main thread, so anything posted from binder threads or
	 * background jobs runs on the UI thread.
	 */
	MyHandler mHandler = new MyHandler(this);
	/**
	 * Next index given to a big-hall item; AddAll resets it to 0.
	 */
	private static int jobcounter = -1;
	/**
	 * Next index for a small-hall item; AddAllSmall resets it and buildHallSmall advances it, so
	 * new halls continue the numbering of the first list.
	 */
	private static int jobcounterSmall = -1;
	private static int displayWidth;

	private INetResponse mNetResponse;
	/**
	 * Set by a small-hall click and read by onActivityResult; while null, the select and exit
	 * results do nothing.
	 */
	private HallIndex curHallIndex = null;
	/**
	 * Handshake between the exit job and returnHallExit: the job calls stop() and waits, and the
	 * listener's start() releases it.
	 */
	public WaitObjectTime loadUserAllInfoWaitObject = ZXB.getInstance().new WaitObjectTime();
	/**
	 * Last value from returnHallExit; the exit job treats 1 as refused, 0 as left and 2 as left
	 * with the hall deleted.
	 */
	private int hallExitStatus = 0;

	// 小厅操作结果码
	private static final int RESULT_HALLSMALL_SELECT = 1;
	/**
	 * These values serve as the request code for HallSmallClick and as the result codes it
	 * returns; onActivityResult acts only when the request code is RESULT_HALLSMALL_SELECT.
	 */
	private static final int RESULT_HALLSMALL_PROPERTY = 2;
	private static final int RESULT_HALLSMALL_EXIT = 3;

	// 头像
	private ImageFileCacheLoad imageFileCacheLoad;
	/**
	 * The image_server preference followed by /images1/; getView appends each item's imagePath.
	 */
	private String SERVER_PATH_IMAGE;// 服务器图片路径

	Button buttonRightSmall;

	// 头像
	private LayoutInflater inflater;
	/**
	 * Default avatar, scaled to a ZXB.USER_IMAGE_WIDTH square and rounded once in onCreate; shown
	 * for every big hall and for small halls with no cached image.
	 */
	private Bitmap tempBitmap;

	// 选项卡
	private ViewPager mTabPager;
	private TextView mTab1;
	private TextView mTab2;
	/**
	 * Page that was selected before the latest change; onPageSelected uses it to reset the other
	 * tab's colours.
	 */
	private int currIndex = 0;
	private ListView listviewHallSmall;

	private static final boolean _DEBUGE = false;

	/**
	 * Numbers items from 0 in list order and inserts each at its own index. Because that index
	 * equals the count already added, this appends only when ListDest starts empty, which
	 * onServiceConnected ensures by clearing it first. A null list leaves ListDest and jobcounter
	 * unchanged.
	 */
	private void AddAll(List<HallSelectListItem> ListDest,
			List<HallSelectListItem> list) {
		if (list != null) {
			jobcounter = 0;
			for (HallSelectListItem hallSelectListItem : list) {
				hallSelectListItem.index = (jobcounter++);
				ListDest.add(hallSelectListItem.index, hallSelectListItem);
			}
		}

	}

	/**
	 * Same numbering as AddAll but appends: three items get indexes 0, 1 and 2, and
	 * jobcounterSmall ends at 3, the next index buildHallSmall hands out.
	 */
	private void AddAllSmall(List<HallSelectListItem> ListDest,
			List<HallSelectListItem> list) {
		if (list != null) {
			jobcounterSmall = 0;
			for (HallSelectListItem hallSelectListItem : list) {
				hallSelectListItem.index = (jobcounterSmall++);
				ListDest.add(hallSelectListItem);
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v == button0) {
			finish();
		} else if (v == buttonRightSmall) {
			Intent intent = new Intent(HallSelectActivity.this,
					HallSelectTopRightDialog.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.setContentView(R.layout.activity_hall_select);
		// 读取主题中的关闭动画
		TypedArray activityStyle = getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowAnimationStyle });
		int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
		activityStyle.recycle();

		activityStyle = getTheme().obtainStyledAttributes(
				windowAnimationStyleResId,
				new int[] { android.R.attr.activityCloseEnterAnimation,
						android.R.attr.activityCloseExitAnimation });
		activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);
		activityCloseExitAnimation = activityStyle.getResourceId(1, 0);
		activityStyle.recycle();
		button0 = (Button) findViewById(R.id.exitBtn0);
		button0.setOnClickListener(this);

		buttonRightSmall = (Button) findViewById(R.id.right_btn);
		buttonRightSmall.setOnClickListener(this);

		// TabPager
		mTabPager = (ViewPager) findViewById(R.id.tabpager_hall_select);
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mTab1 = (TextView) findViewById(R.id.tv_big_hall);
		mTab2 = (TextView) findViewById(R.id.tv_small_hall);
		// Tab 0 is the big-hall page and tab 1 the small-hall page, matching the order of the
		// views list below.
		mTab1.setOnClickListener(new MyOnClickListener(0));
		mTab2.setOnClickListener(new MyOnClickListener(1));
		// 获取屏幕宽度
		Display currDisplay = getWindowManager().getDefaultDisplay();
		displayWidth = currDisplay.getWidth();// 获取屏幕的宽
		LayoutInflater mLi = LayoutInflater.from(this);
		// Inflated without a parent because the PagerAdapter adds each page to the pager itself.
		View tabHallBigView = mLi.inflate(R.layout.activity_hall_big_list,
				null);
		View tabHallSmallView = mLi.inflate(R.layout.activity_hall_small_list,
				null);

		final ArrayList<View> views = new ArrayList<View>();
		views.add(tabHallBigView);
		views.add(tabHallSmallView);

		// Fixed two-page adapter whose page object is the view itself, so isViewFromObject is an
		// identity test and instantiateItem and destroyItem just add or remove that view.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}

		};
		mTabPager.setAdapter(mPagerAdapter);

		// TabPager
		// 初始化大厅列表
		listviewHallBig = (ListView) tabHallBigView.findViewById(R.id.hall_list);
		// Lists and adapters exist before binding, because onServiceConnected fills them as soon
		// as the service connects.
		mListHallBig = new ArrayList<HallSelectListItem>();
		mAdapterHallBig = new ListHallBigAdapter();
		listviewHallBig.setAdapter(mAdapterHallBig);
		listviewHallBig.setOnItemClickListener(new HallBigItemClickListener());
		// 初始化小厅列表
		listviewHallSmall = (ListView) tabHallSmallView.findViewById(R.id.hall_list);
		mListHallSmall = new ArrayList<HallSelectListItem>();
		mAdapterHallSmall = new ListHallSmallAdapter();
		listviewHallSmall.setAdapter(mAdapterHallSmall);
		listviewHallSmall
				.setOnItemClickListener(new HallSmallItemClickListener());

		// 连接服务
		if (!mBinded) {
			// Bound through the application context, with BIND_AUTO_CREATE starting the service if
			// needed; onDestroy unbinds through the same context.
			getApplicationContext().bindService(SERVICE_INTENT, mConn,
					getApplicationContext().BIND_AUTO_CREATE);
			mBinded = true;
		}

		inflater = LayoutInflater.from(HallSelectActivity.this);// 获得一个LayoutInflater
		// Avatar prepared once here instead of in every getView call.
		tempBitmap = ZXB.getInstance().ReadBitMap(R.drawable.default_avatar);
		tempBitmap = ZXB.CreatMatrixBitmap(tempBitmap, ZXB.USER_IMAGE_WIDTH,
				ZXB.USER_IMAGE_WIDTH);
		tempBitmap = ZXB.getRoundedCornerBitmap(tempBitmap, ZXB.USER_IMAGE_R);
		imageFileCacheLoad = new ImageFileCacheLoad(this);
		imageFileCacheLoad.setmOnLoadImageListener(new MyOnLoadImageListener());
		// The default is used only when the preference is not set.
		SERVER_PATH_IMAGE = PreferenceManager.getDefaultSharedPreferences(this).getString("image_server", "http://127.0.0.1:7780") + "/images1/";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");
		try {
			if (mGoRoomPanel != null) {
				// The listener is removed before the static lists are nulled, and any callback
				// still in flight finds null lists and returns early.
				mGoRoomPanel.removeHallSelectListener(mHallSelectListener);
			}
		} catch (RemoteException e) {
			ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
		}

		if (mBinded) {
			getApplicationContext().unbindService(mConn);
			mBinded = false;
		}

		// Later callbacks see these nulls and skip their work; the next onCreate rebuilds all
		// four.
		mAdapterHallBig = null;
		mListHallBig = null;
		mAdapterHallSmall = null;
		mListHallSmall = null;
		mConn = null;
		mGoRoomPanel = null;
		mQiPuQuestion = null;
		ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
	}

	private void sendMessageToHandler(int what, Object obj) {
		// Queues the click so it is handled after the current touch event returns, on the
		// handler's thread.
		Message message = mHandler.obtainMessage();
		message.what = what;
		message.obj = obj;
		message.sendToTarget();
	}

	/**
	 * Turns the service binder into the facade and pulls from it every remote object the activity
	 * uses.
	 */
	private class GoServiceConnection implements ServiceConnection {
		private IXmppFacade mXmppFacade;

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected.");
			mXmppFacade = IXmppFacade.Stub.asInterface(service);

			try {
				// A RemoteException from any call in this block skips the rest, leaving both lists
				// as they were.
				mGoRoomPanel = mXmppFacade.getGoRoomPanel();
				mNetResponse = mXmppFacade.getNetResponse();
				mQiPuQuestion = mXmppFacade.getQiPuQuestion();
				mXmppConnection = mXmppFacade.createConnection();
				if (mHallSelectListener == null) {
					mHallSelectListener = new HallSelectListener();
				}

				if (mGoRoomPanel != null) {
					// A failed registration is only logged, and the lists are still loaded.
					try {
						mGoRoomPanel.addHallSelectListener(mHallSelectListener);
					} catch (RemoteException e) {
						ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
					}
				}

				// Clearing first keeps AddAll's index-based inserts in order and avoids duplicates
				// when the service reconnects.
				mListHallBig.clear();
				AddAll(mListHallBig, mGoRoomPanel.getHallTitileList());
				mAdapterHallBig.notifyDataSetChanged();
				mListHallSmall.clear();
				AddAllSmall(mListHallSmall, mXmppConnection.getMyHallTitileList());
				mAdapterHallSmall.notifyDataSetChanged();
				// 请求人数
				mNetResponse.getHallsUserCount();
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the facade is dropped; mGoRoomPanel, mNetResponse and the other remote objects
			// stay set until onDestroy.
			mXmppFacade = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onResume.");
		ZXB.LogMy(_DEBUGE, TAG, "END onResume.");
	}

	@Override
	public void finish() {
		super.finish();
		// Applied right after super.finish(), so this close uses the animations read from the
		// theme.
		overridePendingTransition(activityCloseEnterAnimation,
				activityCloseExitAnimation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("onActivityResult", String.valueOf(requestCode) + "**"
				+ resultCode);
		// With RESULT_HALLSMALL_SELECT the hall is selected on the server and this screen closes;
		// if mNetResponse or curHallIndex is null nothing happens and the screen stays open.
		if (requestCode == RESULT_HALLSMALL_SELECT) {
			if (resultCode == RESULT_HALLSMALL_SELECT) {
				ZXB.LogMy(_DEBUGE, TAG, "RESULT_HALLSMALL_SELECT");
				if (mNetResponse != null && curHallIndex != null) {
					try {
						mNetResponse.hallSelect(curHallIndex.getHallNumber());
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					finish();
				}
			} else if (resultCode == RESULT_HALLSMALL_PROPERTY) {
				Intent intent = new Intent(HallSelectActivity.this,
						HallSmallProperty.class);
				// Passed as a Parcelable extra named hallIndex; HallSmallProperty reads it from
				// there.
				intent.putExtra("hallIndex", (Parcelable) curHallIndex);
				startActivity(intent);
			} else if (resultCode == RESULT_HALLSMALL_EXIT) {
				// The exit request and its wait of up to 30 seconds run in a BackgroundJob showing
				// a wait message; mHandler is handed to the job.
				BackgroundJob.startBackgroundJob(this, null, "请等待...", new Runnable() {
					@Override
					public void run() {
						// stop() is called before the request goes out, so a reply that arrives
						// quickly cannot be undone by it.
						loadUserAllInfoWaitObject.stop();
						if (mNetResponse != null && curHallIndex != null) {
							try {
								mNetResponse.hallExit(curHallIndex
										.getHallNumber());
							} catch (RemoteException e) {
								e.printStackTrace();
							}

						}
						// 等服务器信息
						// The reply comes back through returnHallExit, which stores hallExitStatus
						// before calling start(), so the status is set once the wait succeeds. A
						// false status is reported to the user as a communication timeout.
						loadUserAllInfoWaitObject.waitForStart(30000);
						boolean result = loadUserAllInfoWaitObject.getStatus();
						if (!result) {
							ZXB.getInstance().Toast("未收到服务器信息，通讯超时！", Toast.LENGTH_LONG);
						} else {
							// A status outside 0, 1 and 2 shows no message but still removes the
							// hall below.
							if (hallExitStatus == 1) {
								ZXB.getInstance().Toast("群内还有其他人，管理员不能退出！", Toast.LENGTH_LONG);
							} else if (hallExitStatus == 0) {
								ZXB.getInstance().Toast("您已经成功退出", Toast.LENGTH_LONG);
							} else if (hallExitStatus == 2) {
								ZXB.getInstance().Toast("您已经成功退出并删除了小厅",
										Toast.LENGTH_LONG);
							}
							if (hallExitStatus != 1) {
								// 移除小厅并刷新
								// This job runs off the main thread, so the list change and the
								// adapter refresh are posted to mHandler rather than done here.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										// The activity may have been destroyed while the job
										// waited.
										if (mListHallSmall == null) {
											return;
										}
										for (HallSelectListItem item : mListHallSmall) {
											// Removes only the first hall whose number matches;
											// the break ends the loop before the iterator sees the
											// changed list.
											if (curHallIndex.getHallNumber() == item.hallNumber) {
												mListHallSmall.remove(item);
												break;
											}
										}
										mAdapterHallSmall
												.notifyDataSetChanged();
									}
								});
							}
						}
					}
				}, mHandler);
			}

		}
	}

	/**
	 * Stub the service calls on binder threads; its methods change data directly and post any UI
	 * refresh to mHandler.
	 */
	public class HallSelectListener extends IHallSelectListener.Stub {

		@Override
		public void setHallsUserCount(List hallIDList, List hallUserCountList)
				throws RemoteException {
			// The two lists run in parallel, with the count for hallIDList.get(i) at
			// hallUserCountList.get(i). For ids [5, 7] and counts [12, 3], the item with
			// hallNumber 7 gets a count of 3; items whose number is absent keep their old count.
			// Counts are written on the binder thread and only the refresh is posted.
			if (mListHallBig != null) {
				for (HallSelectListItem item : mListHallBig) {
					int pos = find(hallIDList, item.hallNumber);
					if (pos != -1) {
						item.count = ((Integer) hallUserCountList.get(pos))
								.intValue();
					}
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mAdapterHallBig.notifyDataSetChanged();
					}
				});
			}
		}

		/**
		 * Linear scan that returns the first index whose Integer equals hallID, or -1 for a null
		 * list or no match.
		 */
		int find(List hallIDList, int hallID) {
			if (hallIDList != null) {
				for (int i = 0; i < hallIDList.size(); i++) {
					if (hallID == ((Integer) hallIDList.get(i)).intValue())
						return i;
				}
			}
			return -1;
		}

		@Override
		public void addHallSmall(HallSelectListItem halltitle)
				throws RemoteException {
		}

		@Override
		public void returnHallExit(int returnValue) throws RemoteException {
			hallExitStatus = returnValue;
			loadUserAllInfoWaitObject.start();
		}

		@Override
		public void buildHallSmall(final HallSelectListItem halltitle)
				throws RemoteException {
			// AIDL callbacks run on a binder thread, so the list change and the refresh both run
			// on the main thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mListHallSmall == null) {
						return;
					}
					// Continues the numbering of the first list: after halls with indexes 0 to 2,
					// the new hall gets 3.
					halltitle.index = jobcounterSmall++;
					mListHallSmall.add(halltitle);
					mAdapterHallSmall.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Static with a weak reference, so queued messages do not keep a finished activity alive.
	 */
	static class MyHandler extends Handler {
		WeakReference<HallSelectActivity> mActivity;

		MyHandler(HallSelectActivity activity) {
			mActivity = new WeakReference<HallSelectActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			HallSelectActivity theActivity = mActivity.get();
			if (theActivity == null) {
				return; // Activity is null so don't handle this message.
			}
			switch (msg.what) {
			case ITEM_CLICKED_BIG:
				if (!mBusy) {
					ZXB.LogMy(_DEBUGE, TAG, "ITEM_CLICKED_BIG");
					if (theActivity.mNetResponse != null) {
						// The chosen hall number is sent without waiting for a reply, and finish
						// runs even when the call throws.
						HallSelectListItem select = (HallSelectListItem) msg.obj;
						if (select != null) {
							try {
								theActivity.mNetResponse
										.hallSelect(select.hallNumber);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
							theActivity.finish();
						}
					}
				}
				break;
			case ITEM_CLICKED_SMALL:
				if (!mBusy) {
					ZXB.LogMy(_DEBUGE, TAG, "ITEM_CLICKED_SMALL");
					HallSelectListItem select = (HallSelectListItem) msg.obj;
					// Remembers the hall so onActivityResult can act on it once HallSmallClick
					// returns a result code.
					theActivity.curHallIndex = select.getHallIndex();
					Intent i = new Intent(theActivity, HallSmallClick.class);
					theActivity.startActivityForResult(i, RESULT_HALLSMALL_SELECT);
				}
				break;
			// 更新小厅头像
			case IMAGEVIEW_UPDATE:
				// ListView children are only the rows on screen, so the adapter position becomes a
				// child index: position 12 with first visible 10 is child 2. A row that has
				// scrolled away is skipped and gets its image from getView when it returns.
				int position = msg.arg1;
				// 如果加载好了的图片所在的item还在当前页就更新图片
				if (position <= theActivity.listviewHallSmall
						.getLastVisiblePosition()
						&& position >= theActivity.listviewHallSmall
								.getFirstVisiblePosition()) {
					int visiblePosition = position
							- theActivity.listviewHallSmall
									.getFirstVisiblePosition();
					Bitmap bitmap = (Bitmap) msg.obj;
					ImageView imageView;

					if (theActivity.listviewHallSmall.getChildAt(visiblePosition) != null) {
						imageView = (ImageView) theActivity.listviewHallSmall
								.getChildAt(visiblePosition).findViewById(
										R.id.titileImage_hallselect);
						imageView.setImageBitmap(bitmap);
					}
				}
				break;
			case ALL_RECORD_MESSAGE:
				// Refreshes the big-hall rows from the static adapter.
				mAdapterHallBig.notifyDataSetChanged();
				break;
			}
		}
	}

	// 大厅列表适配器
	private class ListHallBigAdapter extends BaseAdapter {

		public ListHallBigAdapter() {
			super();
		}

		@Override
		public int getCount() {
			// Reads the static list, so the adapter always reflects its current contents.
			return mListHallBig.size();
		}

		@Override
		public Object getItem(int position) {
			return mListHallBig.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHodler holder;

			// Standard holder reuse: views are looked up once per inflated row, and the tag
			// carries them to later calls.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_hall_select_list_item, null);
				holder = new ViewHodler();
				holder.ivTitileImage = (ImageView) convertView
						.findViewById(R.id.titileImage_hallselect);
				holder.tvTitile = (TextView) convertView
						.findViewById(R.id.titile_hallselect);
				holder.tvCount = (TextView) convertView
						.findViewById(R.id.count_hallselect);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			HallSelectListItem data = mListHallBig.get(position);

			if (data != null) {
				holder.ivTitileImage.setImageBitmap(tempBitmap);
				holder.tvTitile.setText(data.title);
				// The first two big-hall rows hide the count and the others show it with a suffix;
				// INVISIBLE rather than GONE keeps every row the same size.
				if (position != 0 && position != 1) {
					holder.tvCount.setVisibility(View.VISIBLE);
					holder.tvCount.setText(data.count + "人");
				} else {
					holder.tvCount.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}

		private class ViewHodler {
			ImageView ivTitileImage;
			TextView tvTitile;
			TextView tvCount;
		}

	}

	// 大厅列表点击监听事件
	class HallBigItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ZXB.LogMy(_DEBUGE, TAG, "onItemClick");

			HallSelectListItem data = (HallSelectListItem) listviewHallBig
					.getItemAtPosition(position);
			// The item goes through the handler, which makes the server call and closes the
			// screen.
			sendMessageToHandler(ITEM_CLICKED_BIG, data);
		}

	}

	// 小厅列表适配器
	private class ListHallSmallAdapter extends BaseAdapter {

		public ListHallSmallAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return mListHallSmall.size();
		}

		@Override
		public Object getItem(int position) {
			return mListHallSmall.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHodler holder;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_hall_select_list_item, null);
				holder = new ViewHodler();
				holder.ivTitileImage = (ImageView) convertView
						.findViewById(R.id.titileImage_hallselect);
				holder.tvTitile = (TextView) convertView
						.findViewById(R.id.titile_hallselect);
				holder.tvCount = (TextView) convertView
						.findViewById(R.id.count_hallselect);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			HallSelectListItem data = mListHallSmall.get(position);

			if (data != null) {
				holder.tvTitile.setText(data.title);
				// Small halls never show a count.
				holder.tvCount.setVisibility(View.INVISIBLE);
				// A null result shows the default avatar. An image delivered later to
				// MyOnLoadImageListener reaches the row through IMAGEVIEW_UPDATE, using the
				// position carried in MyImageId.
				Bitmap bitmap = imageFileCacheLoad
						.loadImage(new MyImageId(SERVER_PATH_IMAGE
								+ data.imagePath, position));
				if (bitmap == null) {
					holder.ivTitileImage.setImageBitmap(tempBitmap);
					StringUtils.isBlank(data.imagePath);
				} else {
					// A cached image is scaled and rounded on every getView call, matching the
					// default avatar's size and corners.
					bitmap = ZXB.CreatMatrixBitmap(bitmap,
							ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
					bitmap = ZXB.getRoundedCornerBitmap(bitmap,
							ZXB.USER_IMAGE_R);
					holder.ivTitileImage.setImageBitmap(bitmap);
				}
			}
			return convertView;
		}

		private class ViewHodler {
			ImageView ivTitileImage;
			TextView tvTitile;
			TextView tvCount;
		}
	}

	// 小厅列表点击监听事件
	class HallSmallItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ZXB.LogMy(_DEBUGE, TAG, "onItemClick");

			HallSelectListItem data = (HallSelectListItem) listviewHallSmall
					.getItemAtPosition(position);
			sendMessageToHandler(ITEM_CLICKED_SMALL, data);
		}
	}

	/**
	 * 图片加载完成后的回调接口
	 * 
	 */
	public class MyOnLoadImageListener implements
			ImageFileCacheLoad.OnLoadImageListener {
		@Override
		public boolean onLoadImage(String url, Bitmap bitmap, ImageId imageId) {
			// Only a request carrying a MyImageId yields an update, since the row position comes
			// from it; the image is scaled and rounded before it is handed to the handler, and the
			// method always returns true.
			if (imageId != null) {
				MyImageId myImageId = (MyImageId) imageId;
				Bitmap photo = ZXB.CreatMatrixBitmap(bitmap,
						ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
				photo = ZXB.getRoundedCornerBitmap(photo, ZXB.USER_IMAGE_R);
				Message msg = new Message();
				msg.what = IMAGEVIEW_UPDATE;
				msg.arg1 = myImageId.position;
				msg.obj = photo;
				mHandler.sendMessage(msg);
			}
			return true;
		}

		@Override
		public String getFileName(String imgUrl) {
			// The text after the last slash names the cache file, so a URL ending in
			// /images1/a.png gives a.png; a URL with no slash yields the whole string.
			String fileName = imgUrl.substring(imgUrl.lastIndexOf('/') + 1);
			return fileName;
		}
	}

	/**
	 * 重写ImageId
	 * 
	 */
	private class MyImageId extends ImageId {
		/**
		 * Adapter position of the row that asked for the image; the handler uses it to find the
		 * row.
		 */
		private int position = -1;// position位置信息

		public MyImageId(String url, int position) {
			super(url);
			setUrl(url);
			this.position = position;

		}
	}

	/**
	 * 头标点击监听
	 * 
	 * 
	 */
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			// Page index this tab title selects: 0 for big halls, 1 for small halls.
			index = i;
		}

		@Override
		public void onClick(View v) {
			mTabPager.setCurrentItem(index);
		}
	}

	/**
	 * 
	 * 页面卡改变时监听
	 * 
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			// The selected tab gets blue text on white and the other reverts to white text on
			// blue; the reset runs only when arriving from the other page, judged by currIndex
			// before it is updated.
			switch (index) {
			case 0:
				mTab1.setTextColor(getResources().getColor(R.color.blue_qq));
				mTab1.setBackgroundColor(getResources().getColor(R.color.white));
				if (currIndex == 1) {
					mTab2.setTextColor(getResources().getColor(
							R.color.white));
					mTab2.setBackgroundColor(getResources().getColor(
							R.color.blue_qq));
				}
				break;
			case 1:
				mTab2.setTextColor(getResources().getColor(R.color.blue_qq));
				mTab2.setBackgroundColor(getResources().getColor(R.color.white));
				if (currIndex == 0) {
					mTab1.setTextColor(getResources().getColor(
							R.color.white));
					mTab1.setBackgroundColor(getResources().getColor(
							R.color.blue_qq));
				}
				break;
			}
			currIndex = index;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}
}
