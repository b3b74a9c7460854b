/*
 * Shows the hall's user list in a ListView, fed by a bound service through binder callbacks.
 * Callbacks run off the UI thread, so they stage new rows in addlist or row keys in delidlist
 * under lock and post a message. mHandler, on the UI thread, merges the staged changes into
 * listdatas, rebuilds the indexes array of keys, sorts it, and notifies the adapter unless the
 * list is scrolling (mBusy). Rows are keyed by a running jobcounter, and the adapter maps each
 * list position to a key through indexes. Tapping a row opens a chooser activity whose result code
 * selects invite, details, game records or sharing, and avatars arrive back through
 * ImageFileCacheLoad as REFRESH messages.
 */
package ralmelor.games.gui.goe.hall;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalderia.appqq.CrossBroadcastReceiver;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.UserInfo;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.utils.ImageFileCacheLoad;
import com.jalderia.appqq.utils.ImageId;
import com.example.utils.BackgroundJob;
import com.example.utils.MonitoredActivity;
import com.example.utils.ZXB;
import com.tencent.sample.BaseUIListener;
import com.tencent.sample.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.Level;
import ralmelor.games.base.TpMoney;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserBase;
import ralmelor.games.gui.goe.hallmain.MainHallActivity;
import ralmelor.games.gui.goe.hallmain.menu.MenuItemMy;
import ralmelor.games.gui.goe.hallmain.menu.MenuMy;
import ralmelor.games.gui.goe.hallmain.menu.MenusMy;
import ralmelor.games.gui.goe.hallmain.menu.TabMenu;
import ralmelor.games.net.client.IGoNetCommand;

/**
 * The activity's lifecycle bounds the service link: onCreate binds and registers the receiver,
 * onDestroy removes the listeners, unbinds, unregisters and nulls the adapter.
 */
public class UserListActivity extends MonitoredActivity implements TabMenu.TabMenuActivity {
	private final static String TAG = "UserListActivity";
	private final static boolean _DEBUGE = false;
	/**
	 * Handshake for an invite: callInvention waits on it, and the service's
	 * returnChallengeInvention callback starts it.
	 */
	public ZXB.WaitObjectTime joinWaitObject = ZXB.getInstance().new WaitObjectTime();
	/**
	 * Sorted view of the listdatas keys; list position i shows listdatas.get(indexes[i]).
	 * reallocateIndexes rebuilds it and sort reorders it.
	 */
	private int[] indexes = new int[0];
	/**
	 * Direction flags read by compare: ascending for online versus offline, ascending2 for login
	 * time among online rows, ascending3 among offline rows. With all three false each
	 * comparison's sign is flipped, giving descending order.
	 */
	private boolean ascending=false,ascending2=false,ascending3=false;
	/**
	 * Key of the current user's own row, set by reallocateIndexes; compare ranks this key ahead of
	 * every other key.
	 */
	private int weight = -1;
	private MenuMy curMenuMy;
	private MenusMy.MenuItemClickListener userListClick = new UserListMenuItemClick();
	private class UserListMenuItemClick implements MenusMy.MenuItemClickListener{
		@Override
		public void onMenuItemClick(MenuItemMy menuItemMy) {
			if (menuItemMy!=null){
				// Menu ids 51 to 54 each forward to one of the four click listeners with a null
				// view; any other id does nothing.
				switch (menuItemMy.id){
				case 51:
					clickListener_all.onClick(null);
					break;
				case 52:
					clickListener_same.onClick(null);
					break;
				case 53:
					clickListener_up.onClick(null);
					break;
				case 54:
					clickListener_down.onClick(null);
					break;
				}
			}
			
				
		}
	}
	@Override
	public MenuMy getMenuMy() {
		

		return curMenuMy;
	}
	private void initMenu() {

		
	}
	
	/**
	 * Explicit component intent, so binding targets one fixed service class rather than being
	 * resolved by action.
	 */
	private final static Intent SERVICE_INTENT = new Intent();
	static {

		SERVICE_INTENT.setComponent(new ComponentName("com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}

	private final ServiceConnection mConn = new GoServiceConnection();
	/**
	 * Set when bindService is called and cleared on unbind, so onCreate and onDestroy pair one
	 * bind with one unbind.
	 */
	private boolean mBinded;
	

	private IGoRoomPanel mGoRoomPanel;
	
	
	private IUserListListener mUserListListener;
	private IUserQiPuOfflineListListener mUserQiPuOfflineListListener;
	private IGoNetCommand mGoNetCommand;
	private UserInfo mUserInfo;
	private int compares;
	private ListView listview;
	private AddjavaListAdapter mAdapter;

	/**
	 * All displayed rows keyed by their jobcounter number; the map's insertion order is what
	 * reallocateIndexes copies before sorting. Binder threads and the UI thread both touch it, so
	 * changes go under lock.
	 */
	private LinkedHashMap<Integer, ItemUserinfo> listdatas;
	private final CrossBroadcastReceiver mBroadcastReceiver = new CrossBroadcastReceiver();
	/**
	 * Running key source; each new row takes the next value, so a reloaded list gets fresh keys
	 * rather than reusing old ones.
	 */
	int jobcounter = 0;
	/**
	 * True while the list is touch-scrolling or flinging; update messages then skip the redraw and
	 * leave staged changes for a later message.
	 */
	protected boolean mBusy = false;
	/**
	 * Message codes for mHandler; what arg1 and obj carry differs per code, as noted in the
	 * handler cases.
	 */
	private static final int MODIFY_USER_ALL = 1009;
	private static final int IMAGEVIEW_UPDATE = 1005;
	private static final int ALL_RECORD_UNREAD = 1007;



	private static final int SET_USER_ALL_LIST = 1008;

	private static final int ONE_ITEM_DEL = 1003;
	private static final int PROCESSADD = 1002;

	private static final int ADDJOB = 1001;

	private static final int ITEMBUTTON_CLICKED = 1004;

	class ViewHodler {
		ImageView userimage;
		TextView username;
		TextView level;
		CheckBox please;
		TextView controller;
		/**离线时间或者在线时间*/
		TextView time;
		/**在线或离线*/
		public TextView onlineType;
	}
	
	/**
	 * Time of the last PROCESSADD redraw, used to keep those redraws at least REFRESH_INTERVAL ms
	 * apart.
	 */
	long lastupdatetime = 0l;
	protected static final long REFRESH_INTERVAL = 100l;
	/**
	 * Rows added by binder callbacks wait here, keyed the same way as listdatas, until
	 * updateListView merges them on the UI thread.
	 */
	private LinkedHashMap<Integer, ItemUserinfo> addlist = new LinkedHashMap<Integer, UserListActivity.ItemUserinfo>();
	/**
	 * Keys waiting for removal from listdatas; ONE_ITEM_DEL fills it and updateListView drains it.
	 */
	private List<Integer> delidlist = new ArrayList<Integer>();
	/** 用于获取图片.*/
	private ImageFileCacheLoad imageFileCacheLoad;
	/** 加载过程中显示的临时图片. */
	private Bitmap tempBitmap;
	/** 显示用户头像图片ID. */
	private static final int REFRESH = 1005;

	/**
	 * Created on the activity's thread, so every list mutation and adapter notification in the
	 * cases below runs on the UI thread.
	 */
	Handler mHandler = new Handler() {
		 
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message message) {

			long interval = System.currentTimeMillis() - lastupdatetime;
			if (mAdapter == null) {
				// The activity has been destroyed; queued messages have nothing left to update.
				return;
			}
			switch (message.what) {
			case ADDJOB: {
				
				
				if (!mBusy) {
					updateListView();
					
					// Advancing the stamp narrows the interval a following PROCESSADD sees; e.g. a
					// stamp 100 ms old becomes 0 ms old, so that PROCESSADD skips its redraw.
					lastupdatetime += REFRESH_INTERVAL;
				}
				break;
			}
			case PROCESSADD: {
				// 如果不忙且时间间隔大于100毫秒才刷新
				if (!mBusy && interval > REFRESH_INTERVAL) {
					

					updateListView();
					
					lastupdatetime = System.currentTimeMillis();
				}
				break;
			}

			case ONE_ITEM_DEL: {
				
				// Message arg1 is the item's key in listdatas, not a list position. The key is
				// staged even while the list is scrolling, so the next update removes the row.
				synchronized (lock) {
					
					delidlist.add(message.arg1);
				}
				if (!mBusy) {
					updateListView();
					
					lastupdatetime += REFRESH_INTERVAL;
				}
				break;
			}
			
			case REFRESH: {
					// arg1 here is the list position captured when getView asked for the image,
					// not a map key.
					final int position = message.arg1;
					
					final ItemUserinfo item = (ItemUserinfo) mAdapter.getItem(position);
					final String url = message.getData().getString("url");
					// The bitmap is applied only if that position is still on screen and the row
					// there still has the same image URL, so a recycled or resorted row now
					// showing another user keeps its own picture.
					if ((position <= listview.getLastVisiblePosition())
							&& (position >= listview.getFirstVisiblePosition())
							&& item != null && url != null && url.equals(item.figureurl_qq_1)) {
						// getChildAt counts visible children only; e.g. first visible position 10
						// and position 12 give child 2.
						int tempposition = position - listview.getFirstVisiblePosition();
						Bitmap bmp = (Bitmap) message.obj;
						
						if (listview.getChildAt(tempposition) != null) {
							ImageView imageView = (ImageView)listview.getChildAt(tempposition).findViewById(R.id.userlistimage);
							imageView.setImageBitmap(bmp);
						}
						
						Refresh();
						
					}
				break;
			}
			
			case ITEMBUTTON_CLICKED: {
					if (!mBusy) {
						if (mGoRoomPanel==null){
							break;
						}
						try {
							hallNumber = mGoRoomPanel.getCurHallNumber();
						} catch (RemoteException e1) {
							e1.printStackTrace();
							break;
						}
						// arg1 is the row key; the chosen row is kept in data for onActivityResult
						// and callInvention to use after the chooser returns.
						data = listdatas.get(message.arg1);
						if (data == null)
							break;
						Intent i = new Intent(ZXB.getInstance().mContext,
								UserListlClick.class);
						i.putExtra("mQQNumber", data.qqNumber);
						// isMe tells the chooser whether the tapped row is the signed-in user, by
						// comparing user names.
						i.putExtra("isMe", data.userName
								.equals(mUserInfo.userName));
						// Request code 1 is the only one onActivityResult acts on.
						startActivityForResult(i, 1);
					}
				break;
			}
			case SET_USER_ALL_LIST: {
				// Keys keep counting on from jobcounter, so rows still staged in addlist do not
				// collide with the reloaded ones.
				synchronized (lock) {
					listdatas.clear();
					AddAll(listdatas, (List<UserBase>) message.obj);
					reallocateIndexes();
					sort();
				}
				// While scrolling, the data is already replaced but the adapter is not told; it is
				// notified by the next updateListView that runs while idle.
				if (!mBusy) {
					mAdapter.notifyDataSetChanged();
					refreshDelay(300);
				}
				break;
			}
			case MODIFY_USER_ALL: {
				if (!mBusy) {
					updateListView();
					
					lastupdatetime += REFRESH_INTERVAL;
				}
				break;
			}
		
			
			}

		}

	};

	private Object lock;
	private ItemUserinfo data;
	private int hallNumber;
	private LayoutInflater inflater;
	MainHallActivity parent;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onCreate.");
		listdatas = new LinkedHashMap<Integer, ItemUserinfo>();
		setContentView(R.layout.user_list_activity);
		listview = (ListView) findViewById(R.id.listView001);
		


		lock = new Object();
		// The adapter reads indexes, which starts empty, so the list shows nothing until the
		// service delivers users.
		mAdapter = new AddjavaListAdapter();
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new ItemClickListener());
		if (!mBinded) {
			// Bound through the application context, and onDestroy unbinds through the same
			// context with the same connection object.
			getApplicationContext().bindService(SERVICE_INTENT, mConn,
					Context.BIND_AUTO_CREATE);
			ZXB.LogMy(_DEBUGE, TAG, "bindService onResume.");
			mBinded = true;
		}
		
		initMenu();

		// The receiver is unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(mBroadcastReceiver, new IntentFilter(
				"BeemConnectionClosed"));
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only scroll state drives mBusy: touch-scrolling and fling set it, idle clears
				// it.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mBusy = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mBusy = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mBusy = false;
					break;
				default:
					break;
				}
			}
		});
		inflater = LayoutInflater.from(this);
		
		tempBitmap = ZXB.getInstance().ReadBitMap(R.drawable.default_avatar);

		// Scaled to a USER_IMAGE_WIDTH square and then rounded, the same two steps getView and
		// onLoadImage apply to loaded images.
		tempBitmap = ZXB.CreatMatrixBitmap(tempBitmap,
				ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
		tempBitmap = ZXB.getRoundedCornerBitmap(tempBitmap, tempBitmap
				.getWidth());
		

		imageFileCacheLoad = new ImageFileCacheLoad(this);

		// Finished loads come back through MyOnLoadImageListener, which turns them into REFRESH
		// messages.
		imageFileCacheLoad
				.setmOnLoadImageListener(new MyOnLoadImageListener());
		
		
		ZXB.LogMy(_DEBUGE, TAG, "END onCreate.");
	}

	/**
	 * arg1 carries a row key for the list codes, or a flag value for ALL_RECORD_UNREAD.
	 */
	void sendMessageToHandler(int whatvalue, int data1) {

		Message message = mHandler.obtainMessage();
		message.what = whatvalue;
		message.arg1 = data1;
		message.sendToTarget();
	}

	void sendMessageToHandler(int arg) {

		Message message = mHandler.obtainMessage();
		message.what = arg;
		message.sendToTarget();
	}

	/**
	 * The record travels in message.obj.
	 */
	void sendMessageToHandler(int arg, UserAllInfo obj) {

		Message message = mHandler.obtainMessage();
		message.what = arg;
		message.obj = obj;
		message.sendToTarget();
	}

	/**
	 * Binder callbacks from the room panel service. They run on binder threads, so they touch the
	 * shared maps only under lock and leave the redraw to mHandler.
	 */
	private class UserListListener extends IUserListListener.Stub {
		@Override
		public void addUserAllInfo(UserAllInfo userAllInfo)
				throws RemoteException {
			ItemUserinfo itemList = new ItemUserinfo();
			itemList.modifyByUserAll(userAllInfo);


			// Counter increment, index and staging happen together under lock, so two binder
			// threads cannot give two rows the same key.
			synchronized (lock) {
				jobcounter++;
				itemList.index = jobcounter;
				addlist.put(jobcounter, itemList);
			}
			sendMessageToHandler(ADDJOB, itemList.index);
		}

		@Override
		public void delUserName(String userName) throws RemoteException {

			int k = 0;
			synchronized (lock) {
				Object[] keys = listdatas.keySet().toArray();
				for (int i = 0, n = keys.length; i < n; i++) {

					// Runs on a binder thread, so the map is read under lock. Every row with a
					// matching userName is queued for deletion by its key.
					k = ((Integer) keys[i]);

					if (listdatas.get(k).userName.equals(userName)) {
						sendMessageToHandler(ONE_ITEM_DEL, listdatas.get(k).index);
					}
				}
			}
		}

		@Override
		public void setUserAllList(List<UserBase> userAllList)
				throws RemoteException {
			
			
			// A full list replaces everything. The rebuild, index and sort run on the UI thread,
			// which also draws the rows, under lock as one step.
			mHandler.obtainMessage(SET_USER_ALL_LIST, userAllList).sendToTarget();

		}

		@Override
		public void modifyUserAll(UserAllInfo userAllInfo)
				throws RemoteException {
			if (userAllInfo == null)
				return;
			
			// Looks up the first shown row with this user name; if none is shown, the update is
			// dropped.
			final ItemUserinfo itemUserinfo = searchListInfoByName(userAllInfo.info.userName);
			if (itemUserinfo != null) {
				
				
				synchronized (lock) {

					// Fields are overwritten on the existing row, so its key and place in
					// listdatas stay the same and only a redraw is needed.
					itemUserinfo.modifyByUserAll(userAllInfo);
					sendMessageToHandler(MODIFY_USER_ALL);

				}
			}
			

		}

		@Override
		public void returnChallengeInvention() throws RemoteException {
			// Releases the wait in callInvention, which then reports the invite as sent.
			joinWaitObject.start();
		}

		@Override
		public void addUserBase(UserBase pUserBase) throws RemoteException {
			ItemUserinfo itemList = new ItemUserinfo();
			// Unlike addUserAllInfo this copies from a UserBase, and the row's login time is
			// stamped with the current clock.
			itemList.modifyByUserBase(pUserBase);
			
			synchronized (lock) {
				jobcounter++;
				itemList.index = jobcounter;
				addlist.put(jobcounter, itemList);
			}
			sendMessageToHandler(ADDJOB, itemList.index);
		}

	}

	/**
	 * Only the unread flag is forwarded; the other callbacks accept and ignore their data.
	 */
	private class UserQiPuOfflineListListener extends
			IUserQiPuOfflineListListener.Stub {

		@Override
		public void setUserQiPuOfflineList(List<GoGameIndex> userQiPuList)
				throws RemoteException {
		}

		@Override
		public void addUserQiPuOffline(GoGameIndex goGameIndex)
				throws RemoteException {
		}

		@Override
		public void delQiPuOffline(String userName) throws RemoteException {
		}

		@Override
		public void modifyUserQiPuOffline(GoGameIndex goGameIndex)
				throws RemoteException {
		}

		@Override
		public void setQiPuOfflineUnRead(byte isUnReat) throws RemoteException {
			// The byte is widened to int and travels in arg1.
			sendMessageToHandler(ALL_RECORD_UNREAD, isUnReat);
		
		}

		@Override
		public void setMessage(String id, String message)
				throws RemoteException {
		}

		@Override
		public void delQiPuInventionOffline(int goGamePlayID)
				throws RemoteException {
		}
	}

	/** 
	 * @see android.app.Activity#onDestroy()  
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");
		unregisterReceiver(mBroadcastReceiver);

		if (mBinded) {
			getApplicationContext().unbindService(mConn);
			mBinded = false;
		}

		try {

			if (mGoRoomPanel != null) {
				// Listeners are removed so the service stops calling into this activity; a
				// RemoteException here is only logged.
				mGoRoomPanel.removeUserListListener(mUserListListener);
				mGoRoomPanel.removeUserQiPuOfflineListListener(mUserQiPuOfflineListListener);
			}
		} catch (RemoteException e) {
			ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
		}
		// A null mAdapter is the signal mHandler checks to drop messages that arrive after
		// destruction.
		mAdapter = null;
		listdatas = null;
		lock = null;
		ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		
		item.getItemId();

		return false;
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onPause.");
		
		
	
		ZXB.LogMy(_DEBUGE, TAG, "END onPause.");
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onResume.");
		
		
		ZXB.LogMy(_DEBUGE, TAG, "END onResume.");
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onStart.");
		
		ZXB.LogMy(_DEBUGE, TAG, "END onStart.");
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onStop.");
		
		ZXB.LogMy(_DEBUGE, TAG, "END onStop.");
	}

	

	/**
	 * Service binding: fetches the remote interfaces, registers both listeners, and loads the
	 * initial full list.
	 */
	private class GoServiceConnection implements ServiceConnection {
		private IXmppFacade mXmppFacade;

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected.");
			

			mXmppFacade = IXmppFacade.Stub.asInterface(service);

			try {

				mGoRoomPanel = mXmppFacade.getGoRoomPanel();
				mGoNetCommand = mXmppFacade.getGoNetCommand();
				mUserInfo = mXmppFacade.getUserInfo();

				// Listener objects are created once and reused if the service connects again.
				if (mUserListListener == null) {
					mUserListListener = new UserListListener();
				}

				if (mGoRoomPanel != null) {
					try {
						mGoRoomPanel.addUserListListener(mUserListListener);
					} catch (RemoteException e) {
						ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
					}
				}

				if (mUserQiPuOfflineListListener == null) {
					mUserQiPuOfflineListListener = new UserQiPuOfflineListListener();
				}

				if (mGoRoomPanel != null) {
					try {
						mGoRoomPanel
								.addUserQiPuOfflineListListener(mUserQiPuOfflineListListener);
					} catch (RemoteException e) {
						ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
					}
				}

				mGoRoomPanel.getUnRead();

	

				// Asks the service for the ALL user list mode before reading the list below.
				mGoRoomPanel.setCurUserList(ZXB.MODE_TABLELIST.getValue(ZXB.MODE_TABLELIST.ALL));

				// The initial load runs here directly rather than through mHandler; Android
				// delivers onServiceConnected on the main thread, the same thread that draws the
				// list.
				listdatas.clear();
				 AddAll(listdatas, mGoRoomPanel.getUserBaseLists());

				reallocateIndexes();
				sort();
				mAdapter.notifyDataSetChanged();
				refreshDelay(300);
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
			
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the facade is dropped; mGoRoomPanel and the registered listeners keep their
			// values.
			mXmppFacade = null;
		}
	}

	/**
	 * One displayed row. index equals the row's key in listdatas, which is how clicks and
	 * deletions find it again.
	 */
	class ItemUserinfo {
		String userName;
		Level level;
		String nickName;
		String gender;
		String figureurl_qq_1;
		String qqNumber;
		int index;
		boolean isController = false;
		/**是否在线*/
		private boolean isOnline = true;
		/**
		 * Epoch milliseconds of the last login or logout; getView shows the time elapsed since it.
		 */
		private Long loginInOutTime = 0l;
		/**
		 * @return isOnline isOnline
		 */
		public boolean isOnline() {
			return isOnline;
		}

		/**
		 * @param pIsOnline 要设置的 isOnline
		 */
		public void setOnline(boolean pIsOnline) {
			this.isOnline = pIsOnline;
		}

		/**
		 * @return loginInOutTime loginInOutTime
		 */
		public long getLoginInOutTime() {
			return loginInOutTime;
		}

		/**
		 * @param pLoginInOutTime 要设置的 loginInOutTime
		 */
		public void setLoginInOutTime(long pLoginInOutTime) {
			this.loginInOutTime = pLoginInOutTime;
		}

		Object lock = new Object();

		/**
		 * Copies from the full record, including the online flag and the logout time it supplies.
		 */
		public void modifyByUserAll(UserAllInfo userAllInfo) {
			
			this.userName = userAllInfo.info.userName;
			this.level = userAllInfo.info.go.currentLevel;
			this.nickName = userAllInfo.info.nickName;
			this.gender = userAllInfo.info.gender;
			this.figureurl_qq_1 = userAllInfo.info.figureurl_qq_1;
			this.qqNumber = userAllInfo.info.qqNumber;
			this.setOnline(userAllInfo.isOnline());
			this.setLoginInOutTime(userAllInfo.getLoginOutTime());
		}
		
		public void modifyByUserBase(UserBase pUserBase){
			this.userName = pUserBase.userName;
			this.level = pUserBase.level;
			this.nickName = pUserBase.nickName;
			this.figureurl_qq_1 = pUserBase.userImageUrl;
			this.qqNumber = pUserBase.qqNumber;
			// The row keeps its current online flag, and the login time becomes now, so the row
			// shows about zero elapsed time.
			this.setOnline(isOnline);
			this.setLoginInOutTime(System.currentTimeMillis());
		}
	}

	/**
	 * Maps list positions through indexes into listdatas; a position past the end gives a null
	 * item and id -1.
	 */
	private class AddjavaListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (indexes == null) ? 0 : indexes.length;
		}

		@Override
		public Object getItem(int position) {
			if (position >= indexes.length)
				return null;
			return listdatas.get(indexes[position]);
		}

		@Override
		public long getItemId(int position) {
			if (position >= indexes.length)
				return -1;
			// The item id is the row key itself.
			return indexes[position];
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler hodler;
			// Row views are recycled: a new one is inflated only when none is offered, and its
			// looked-up child views are kept in a ViewHodler tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.user_list_item, null);
				hodler = new ViewHodler();
				hodler.userimage = (ImageView) convertView
				.findViewById(R.id.userlistimage);
				hodler.username = (TextView) convertView
						.findViewById(R.id.username);
				hodler.level = (TextView) convertView.findViewById(R.id.level);
				hodler.controller = (TextView) convertView
						.findViewById(R.id.controller);
				hodler.time = (TextView) convertView
				.findViewById(R.id.time);
				hodler.onlineType = (TextView)convertView.findViewById(R.id.onlineType);
				
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			// data can be null for a position past indexes; the recycled view is then returned
			// unchanged.
			final ItemUserinfo data = (ItemUserinfo) getItem(position);
			if (data != null) {
				hodler.username.setText(data.nickName);
				hodler.level.setText(data.level.toString());
				if (data.isController) {
					hodler.controller.setVisibility(View.VISIBLE);
				} else {
					hodler.controller.setVisibility(View.INVISIBLE);
				}
				// Elapsed seconds since loginInOutTime; e.g. a time 3725000 ms ago shows as 01:02.
				hodler.time.setText(getUserFormatTime((System.currentTimeMillis()-data.loginInOutTime)/1000));
				if (data.isOnline) {
					hodler.onlineType.setText("在线");
				} else {
					hodler.onlineType.setText("离线");
				}
				ZXB.LogMy(_DEBUGE, TAG, "开始加载图片:" + data.nickName + ","
						+ data.figureurl_qq_1);
				// MyImageId records the position, so a later load can be matched back to this row
				// in the REFRESH case.
				Bitmap bitmap = imageFileCacheLoad.loadImage(new MyImageId(data.figureurl_qq_1, position));
				if (bitmap == null) {
					// No bitmap yet: the placeholder fills the slot, so a recycled view does not
					// keep the previous user's picture.
					hodler.userimage.setImageBitmap(tempBitmap);
					if (data.figureurl_qq_1 != null && !"".equals(data.figureurl_qq_1)) {
						ZXB.LogMy(_DEBUGE, TAG, "data.figureurl_qq_1:" + data.figureurl_qq_1);
					}
				} else {
					bitmap = ZXB.CreatMatrixBitmap(bitmap,
					ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
		            bitmap = ZXB.getRoundedCornerBitmap(bitmap, bitmap
		                    .getWidth());
					hodler.userimage.setImageBitmap(bitmap);
					
				}
			}
			return convertView;
		}

	}
	/**
	 * ImageId that also remembers the list position it was requested for.
	 */
	private class MyImageId extends ImageId{
		private int position = -1;

		public MyImageId(String url, int position) {
			super(url);
			this.position = position;
		}
		
	}
	/**
	 * 所有与添加项目有关的事情都在这里被处理
	 * 
	 * @param mapListInfo
	 * @param listUserAllInfo
	 */
	private void AddAll(LinkedHashMap<Integer, ItemUserinfo> mapListInfo, List<UserBase> listUserAllInfo) {
		// A null list adds nothing.
		if (listUserAllInfo != null) {
			for (UserBase userBase : listUserAllInfo) {
				addUserAllInfo(mapListInfo, userBase);
			}
		}
	}

	/**
	 * Builds a row from a UserBase and files it under the next jobcounter key. It writes straight
	 * into the given map and bumps jobcounter without taking lock itself, and it is the only path
	 * that copies isController.
	 */
	private void addUserAllInfo(LinkedHashMap<Integer, ItemUserinfo> mapListInfo, UserBase userBase) {
		ItemUserinfo itemList = new ItemUserinfo();
		itemList.userName = userBase.userName;
		itemList.level = userBase.level;
		itemList.nickName = userBase.nickName;
		itemList.figureurl_qq_1 = userBase.userImageUrl;
		itemList.qqNumber = userBase.qqNumber;
		itemList.isController = userBase.isController;
		itemList.isOnline = userBase.isOnline;
		itemList.setLoginInOutTime(userBase.getLoginInOutTime());
		jobcounter++;
		itemList.index = jobcounter;
		mapListInfo.put(jobcounter, itemList);
	}

	/**
	 * 处理列表添加
	 */
	void updateListView() {
		// Deletions are applied before additions, and both staging collections are emptied in the
		// same locked step, so nothing is applied twice.
		synchronized (lock) {
			for (Integer delid:delidlist){
				ZXB.LogMy(_DEBUGE, TAG, " PROCESSDONE done!"+delid);
				listdatas.remove(delid);
			}

			listdatas.putAll(addlist);
			delidlist.clear();
			addlist.clear();
		}
		// The index rebuild and sort happen after the lock is released, on the UI thread.
		reallocateIndexes();
		sort();
		mAdapter.notifyDataSetChanged();
		ZXB.LogMy(_DEBUGE, TAG + "updateListView", "requestLayout");
		// Each list rebuild is followed by a Refresh 300 ms later.
		refreshDelay(300);
	}

	private ItemUserinfo searchListInfoByName(String pUserName) {
		ItemUserinfo listInfo = null;
		// Linear scan over listdatas in insertion order; the first match wins.
		for (Iterator<ItemUserinfo> iterator = listdatas.values().iterator(); iterator.hasNext();) {
			listInfo = iterator.next();
			if (listInfo.userName.equals(pUserName)) {
				return listInfo;
			}
		}
		return null;
	}


	public class MyOnLoadImageListener implements ImageFileCacheLoad.OnLoadImageListener {

		@Override
		public boolean onLoadImage(String url, Bitmap bitmap, ImageId imageId) {
			// Scales and rounds the loaded bitmap, then posts it as REFRESH with the requesting
			// position and URL, so the handler can check the row still wants it. The cast relies
			// on getView always passing a MyImageId.
			if (imageId != null){
			
				MyImageId myImageId = (MyImageId)imageId;
				
				bitmap = ZXB.CreatMatrixBitmap(bitmap,
					ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
				bitmap = ZXB.getRoundedCornerBitmap(bitmap, bitmap
                    .getWidth());
				Message msg = new Message();
			    msg.what = REFRESH;
			    msg.arg1 = myImageId.position;
			    msg.obj = bitmap;
			    Bundle urlData = new Bundle();
			    urlData.putString("url", myImageId.getUrl());
			    msg.setData(urlData);
			    mHandler.sendMessage(msg);
			}
			return true;
		}

		@Override
		public String getFileName(String url) {
			// Takes the second-to-last path segment as the cache file name; e.g. a/b/name/40 gives
			// name. The URL needs at least one '/', or substring throws
			// StringIndexOutOfBoundsException.
			String tempstring = url.substring(0, url.lastIndexOf('/'));
			
			return tempstring.substring(tempstring.lastIndexOf('/') + 1);
		}
	}

	private void Refresh() {
		// Sends IMAGEVIEW_UPDATE with arg1 set to 2 to the handler from ZXB.getInstance(), not to
		// mHandler.
		Message message = ZXB.getInstance().getHandler().obtainMessage();
		message.what = IMAGEVIEW_UPDATE;
		message.arg1 = 2;
		message.sendToTarget();
	}

	private void refreshDelay(int timedelaymillis) {
		ZXB.getInstance().getHandler().postDelayed(
				new Runnable() {
					@Override
					public void run() {
						Refresh();
					}
				}, timedelaymillis);
	}

	public void reallocateIndexes() {
		// Copies the listdatas keys in insertion order into a fresh indexes array and records the
		// current user's key as weight. With no rows, indexes becomes a zero-length array, and
		// weight changes only when a matching name is found.
		int rowCount = listdatas.size();
		indexes = new int[rowCount];

		// Initially elements should be in the order of the underlying List,
		// which is the order in which elements were added to the TableModel
		if (rowCount == 0 || mUserInfo == null)
			return;
		Object[] objs = listdatas.keySet().toArray();
		for (int i = 0; i < rowCount; i++) {
			indexes[i] = (Integer) objs[i];
			if (listdatas.get(objs[i]).userName.equals(mUserInfo.userName)) {
				// 当前位置就是我的位置
				weight = indexes[i];
			}
		}
	}

	// "Sort" the underlying List. Calls to get and set will need to map indexes
	// to the correct row
	public void sort() {
		// compares counts compare calls since the last sort.
		compares = 0;
		int n = indexes.length;
		// shuttlesort needs two arrays with the same contents; it works on both, and the sorted
		// result lands in indexes.
		int[] clone = indexes.clone();
		shuttlesort(clone, indexes, 0, n);
	}

	public void checkModel() {
	}

	// This mergesort algorithm is recursive. The algorithm will continue to
	// split the original array until we have an array with only one element
	// contained within it.
	public void shuttlesort(final int[] from, final int[] to, final int low,
			final int high) {

		// Ranges of fewer than two elements are already sorted.
		if (high - low < 2) {
			return;
		}

		int middle = (low + high) / 2;

		// The halves are sorted with the arrays swapped, so their results end up in from, ready to
		// be merged into to.
		shuttlesort(to, from, low, middle);
		shuttlesort(to, from, middle, high);
		int p = low;
		int q = middle;

		/*
		 * This is an optional short-cut; at each recursive call, check to see
		 * if the elements in this subset are already ordered. If so, no further
		 * comparisons are needed; the sub-array can just be copied. If the
		 * array is not already ordered, resume the normal merge.
		 */
		if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
			for (int i = low; i < high; i++) {
				to[i] = from[i];
			}
			return;
		}

		// A normal merge.

		for (int i = low; i < high; i++) {
			// Ties take from the left half first, so rows that compare equal keep their insertion
			// order.
			if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
				to[i] = from[p++];
			} else {
				to[i] = from[q++];
			}
		}
	}

	// This method performs a comparison on 2 elements (data) within columns in
	// the model
	public int compare(int pInt1, int pInt2) {
		compares++;
		// The current user's key ranks first regardless of the other fields.
		if (pInt1 == weight) {
			return -1;
		} else if (pInt2 == weight) {
			return 1;
		}
		int result = 0;
		ItemUserinfo listInfo1 = listdatas.get(pInt1);
		ItemUserinfo listInfo2 = listdatas.get(pInt2);		
		if(listInfo1 == null || listInfo2 == null) return 0;
		// isOnline autoboxes to Boolean, where false < true; with ascending false the sign flips,
		// so online rows come first. E.g. online against offline gives 1, returned as -1.
		result = compareRowsByColumn(listInfo1.isOnline, listInfo2.isOnline);
		
		//在线用户排在离线用户的前面
		if (result != 0) {
			return ascending ? result : -result;
		}else{
			if (listInfo1.isOnline) {//在线
				// Times autobox to Long and compare numerically; with ascending2 false the later
				// time sorts first, e.g. 5000 against 3000 gives 1, returned as -1.
				result = compareRowsByColumn(listInfo1.getLoginInOutTime(), listInfo2.getLoginInOutTime());
				if (result != 0) {
					
					return ascending2 ? result : -result;
				}
			} else{//离线
				result = compareRowsByColumn(listInfo1.getLoginInOutTime(), listInfo2.getLoginInOutTime());
				if (result != 0) {
					
					return ascending3 ? result : -result;
				}
			}
		}
		return 0;
	}

	/**
	 * Generic three-way comparison returning -1, 0 or 1, chosen by the first argument's class;
	 * null sorts before any value, and two nulls are equal.
	 */
	public int compareRowsByColumn(Object pO1, Object pO2) {

		int result = 0;

		if (pO1 == null && pO2 == null) {
			result = 0;
		} else if (pO1 == null) {
			result = -1;
		} else if (pO2 == null) {
			result = 1;
		} else {
			Class type = pO1.getClass();
			// Matches classes whose direct superclass is Number, such as Integer, Long and Double,
			// and compares them as doubles.
			if (type.getSuperclass() == java.lang.Number.class) {
				Number n1 = (Number) pO1;
				double d1 = n1.doubleValue();
				Number n2 = (Number) pO2;
				double d2 = n2.doubleValue();

				if (d1 < d2) {
					result = -1;
				} else if (d1 > d2) {
					result = 1;
				} else {
					result = 0;
				}
			} else if (type == java.util.Date.class) {
				Date d1 = (Date) pO1;
				long n1 = d1.getTime();
				Date d2 = (Date) pO2;
				long n2 = d2.getTime();

				if (n1 < n2) {
					result = -1;
				} else if (n1 > n2) {
					result = 1;
				} else {
					result = 0;
				}
			} else if (type == String.class) {
				String s1 = (String) pO1;
				String s2 = (String) pO2;

				try {
					// Strings that both parse as numbers compare numerically, e.g. "10" after "9",
					// and equal numbers give 0; if either fails to parse, they compare
					// lexicographically.
					Double d1 = new Double(s1);
					Double d2 = new Double(s2);

					if (d1 < d2) {
						result = -1;
					} else if (d1 > d2) {
						result = 1;
					}
				} catch (Exception e) {
					result = s1.compareTo(s2);

					if (result < 0) {
						result = -1;
					} else if (result > 0) {
						result = 1;
					}
				}
			} else if (type == Boolean.class) {
				Boolean bool1 = (Boolean) pO1;
				boolean b1 = bool1.booleanValue();
				Boolean bool2 = (Boolean) pO2;
				boolean b2 = bool2.booleanValue();

				if (b1 == b2) {
					result = 0;
				} else if (b1) // Define false < true
				{
					result = 1;
				} else {
					result = -1;
				}
			} else if (type == TpMoney.class) {
				TpMoney moeny1 = (TpMoney) pO1;
				TpMoney money2 = (TpMoney) pO2;

				result = moeny1.compareTo(money2);
				
			} else {
				// Any other type falls back to comparing toString values.
				String s1 = pO1.toString();
				String s2 = pO2.toString();
				result = s1.compareTo(s2);

				if (result < 0) {
					result = -1;
				} else if (result > 0) {
					result = 1;
				}
			}
		}

		return result;
	}
	private View.OnClickListener clickListener_all = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
		}	
	};
	
	private View.OnClickListener clickListener_same = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
		}			
	};
	
	private View.OnClickListener clickListener_up = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
		}			
	};
	
	private View.OnClickListener clickListener_down = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
		}			
	};

	private View.OnTouchListener touchListener_menu = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			event.getAction();
			return true;
		}
	};

	private View.OnTouchListener touchListener_zd = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			event.getAction();
			return true;
		}
	};

	private View.OnTouchListener touchListener_offline = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			event.getAction();
			return true;
		}
	};
	
	public void onClickShareToQQ() {
		// Delegates sharing to the main hall activity's static instance.
		MainHallActivity.instance.onClickShareToQQ();
	}

	private class WPAApiListener extends BaseUIListener {
		private String mScope = "all";
		private Boolean mNeedReAuth = false;
		private Context mActivity;

		public WPAApiListener(String scope, boolean needReAuth, Context mContext) {
			super(mContext);

			mScope = scope;
			mNeedReAuth = needReAuth;
			mActivity = mContext;
		}

		@Override
		public void onComplete(Object response) {
			// The response string goes to mHandler in a message with what 0 under the key
			// "response", and then the dialog from Util is dismissed.
			Message msg = mHandler.obtainMessage(0);
			Bundle bundle = new Bundle();
			bundle.putString("response", response.toString());
			msg.setData(bundle);

			mHandler.sendMessage(msg);

			Util.dismissDialog();
		}
	}
    private void callInvention() {

    	 
    	
		// BackgroundJob shows a waiting text while the runnable sends the invite and waits for the
		// reply.
		BackgroundJob.startBackgroundJob(this, null, "请等待...", new Runnable() {
			public void run() {
				

				try {
					
					joinWaitObject.stop();
					hallNumber = mGoRoomPanel.getCurHallNumber();
					// Invites the user held in data, the row last chosen through
					// ITEMBUTTON_CLICKED, to the current hall.
					mGoNetCommand.invention(data.userName, hallNumber);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				// The wait object was reset before sending and now waits up to 30000 ms for
				// returnChallengeInvention to call start(). getStatus() reports whether that
				// happened in time.
				joinWaitObject.waitForStart(30000);
				if (!joinWaitObject.getStatus()){
					ZXB.getInstance().Toast("未收到服务器信息，通讯超时！",1);
				}else{
			
					
					
					ZXB.getInstance().Toast("已经成功发出邀请！",1);
				}
				
			}
		}, mHandler);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Log.e("UserListActivity onActivityResult", requestCode + "**" + resultCode);
		// Only request code 1, from the row chooser, is handled: result 1 invites, 2 opens
		// details, 3 opens the game record list, 4 shares. Each branch reads this.data, the row
		// chosen on the tap, not the intent parameter named data.
		if (requestCode == 1) {

			if (resultCode == 1) {
				ZXB.LogMy(_DEBUGE, TAG, "RESULT_USERLIST_CLICK_INVENTION");
				callInvention();
			} else
			if (resultCode == 2) {
				Intent i = new Intent(this, UserDetailActivity.class);
				i.putExtra("userName", this.data.userName);
				startActivity(i);
			} else if (resultCode == 3) {
				Intent intent = new Intent(this, QiPuMyListActivity.class);
				// SINGLE_TOP with REORDER_TO_FRONT brings an existing instance forward instead of
				// stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("UserInfo", this.data.userName);
				intent.putExtra("QQImageURL", this.data.figureurl_qq_1);
				intent.putExtra("nickName", this.data.nickName);
				startActivity(intent);
			} else if (resultCode == 4) {
				

				onClickShareToQQ();

			}
		}
		
	}
	class ItemClickListener implements AdapterView.OnItemClickListener {
		private int id;
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			ZXB.LogMy(_DEBUGE, TAG, "onItemClick");
			
			// The position is turned into the row key, which stays valid through resorting until
			// the handler looks the row up.
			final ItemUserinfo data = (ItemUserinfo) listview
				.getItemAtPosition(arg2);
			id = data.index;
			sendMessageToHandler(ITEMBUTTON_CLICKED,id);
		}
		
		public void setId(int id){
			this.id=id;
		}

		
	}

	/**
	 * 用于将long类型的时间转换成大概时间
	 * @param pTimeSeconds
	 * @return
	 */
	private String getUserFormatTime(long pTimeSeconds){
		int day = 0;
		int hour = 0;
		int minute = 0;
		String formatTime = "";
		// Splits seconds into whole days, hours and minutes, dropping leftover seconds. E.g. 90061
		// gives 1, 1, 1 and the text 01天01:01; 3725 gives 01:02; 125 gives 02.
		day = (int) (pTimeSeconds / 86400L);
		hour = (int) ((pTimeSeconds - (day * 86400)) / 3600L);
		minute = (int) ((pTimeSeconds - (day * 86400) - (hour * 60 * 60)) / 60);
		if (day > 0) {
			formatTime = new String(formatTwoDigits(day) + "天" + formatTwoDigits(hour) + ":" + formatTwoDigits(minute));
		} else if (hour > 0) {
			formatTime = new String(formatTwoDigits(hour) + ":" + formatTwoDigits(minute));
		} else {
			formatTime = new String(formatTwoDigits(minute));
		}
		return formatTime;
	}

	/** 对时间数字进行格式化,如果pTime为0到9或者为10到60，则取0到9或者10到60的值;
	 *   如果是负数，则取0~(-9)或者(-10)~(-60),取2位字符,其他情况取99*/
	private  String formatTwoDigits(int pTime){

    	String str = "0";
    	// E.g. 7 gives 07, 45 gives 45, -3 gives -3, and a span of 75 days prints its day count as
    	// 99.
    	if((pTime >= 0 && pTime <= 9) ){
    		str = "0" + pTime;		
    	}else if( pTime <= 60 && pTime >= 10){
    		str = "" + pTime;	
    	}else if(pTime < 0 && pTime >= -9){
    		str = "" + pTime;		
    	}else if( pTime <= -10 && pTime >= -60){
    		str = "" + pTime;	
    	}else{
    		str = "99";	
    	}
    	return str;
    }
}
