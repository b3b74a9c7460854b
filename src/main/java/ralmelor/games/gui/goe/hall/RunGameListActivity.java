/*
 * Shows a list of game rooms (room number, player count, status, black and white players, optional
 * title) kept current by a bound remote service. onCreate binds the service. When it connects, two
 * listener stubs are registered on the room panel, the "all" filter is selected and the current
 * rooms are loaded into listdatas under keys from a running counter. Later add, delete and modify
 * callbacks arrive on binder threads: they stage changes in addlist or delidlist, or patch items,
 * while holding lock, then post to mainhandler, which merges and redraws on the main thread. Menu
 * items switch the service-side filter and reload, and bottom-bar touches are passed to the parent
 * MainHallActivity.
 */
package ralmelor.games.gui.goe.hall;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalderia.appqq.CrossBroadcastReceiver;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.example.utils.ZXB;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.gui.goe.hall.dialogs.builders.NewGameListPopupMenu;
import ralmelor.games.gui.goe.hallmain.MainHallActivity;
import ralmelor.games.gui.goe.hallmain.menu.MenuItemMy;
import ralmelor.games.gui.goe.hallmain.menu.MenuMy;
import ralmelor.games.gui.goe.hallmain.menu.MenusMy;
import ralmelor.games.gui.goe.hallmain.menu.TabMenu;

/**
 * Implements TabMenu.TabMenuActivity so the host tab can fetch this screen's category menu through
 * getMenuMy.
 */
public class RunGameListActivity extends Activity implements TabMenu.TabMenuActivity {
	private static final String TAG = "RunGameListActivity";
	private static final String SAVED_INSTANCE_KEY_PRIVACY_LISTS = TAG;
	private static final boolean _DEBUGE = false;

	private static final int DIALOG_CREATE = 0;
	private static final int DIALOG_UPDATE_BUDDIES = 1;
	private static final int DIALOG_UPDATE_GROUPS = 2;
	private static final int DIALOG_DELETE = 3;

	/**
	 * One explicit component intent shared by every instance, filled in once by the static block
	 * and used by bindService in onCreate.
	 */
	private static final Intent SERVICE_INTENT = new Intent();
	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.jalderia.appqq", "com.jalderia.appqq.JaldeRiaService"));
	}
	/**
	 * getView inflates rows with this, so it must be set before the adapter draws its first row;
	 * onCreate assigns it as its last step.
	 */
	LayoutInflater inflater;

	protected static final long REFRESH_INTERVAL = 100L;
	private ListView listview;

	private AddjavaListAdapter mAdapter;
	private MenuMy curMenuMy;
	private IUserQiPuOfflineListListener mUserQiPuOfflineListListener;
	private LinearLayout all_img_bn_Layout;
	private LinearLayout down_img_bn_layout;

	private LinearLayout share_img_bn_Layout;
	private RelativeLayout offline_img_bn_Layout;

	/**
	 * Shown or hidden by ALL_RECORD_UNREAD messages from the offline-list listener.
	 */
	private ImageView ivUnRead; // 是否有未读 现在用于打谱

	/**
	 * Message codes for mainhandler: ADDJOB and ONEITEMDEL carry a listdatas key in arg1,
	 * PROCESSMODIFY carries the item's index, ITEMBUTTON_CLICKED carries room number and hall
	 * number, ALL_RECORD_UNREAD carries the unread flag; REFRESH goes to a different handler.
	 */
	private static final int ADDJOB = 1001;
	private static final int PROCESSMODIFY = 1002;
	private static final int ONEITEMDEL = 1003;
	private static final int ITEMBUTTON_CLICKED = 1004;
	private static final int REFRESH = 1005;
	private static final int ALL_RECORD_UNREAD = 1007;
	/**
	 * Source of every listdatas key, item id and index; it only grows, so keys stay unique across
	 * reloads, e.g. a first load of 3 rooms takes keys 1 to 3, a later addRunGame takes 4, and a
	 * filter reload continues at 5.
	 */
	int jobcounter = 0;

	/**
	 * True while the list is being touch-scrolled or flung; adds, modifies and row popups are not
	 * acted on until it drops back to false.
	 */
	protected boolean mBusy = false;
	long lastupdatetime = 0;

	private IGoRoomPanel mGoRoomPanel;
	private boolean mBinded;
	private IXmppFacade mXmppFacade;
	private IRunGameListListener mRunGameListListener;
	private final ServiceConnection mConn = new GoServiceConnection();
	private final CrossBroadcastReceiver mBroadcastReceiver = new CrossBroadcastReceiver();

	/**
	 * Guards listdatas, addlist, delidlist and jobcounter, which binder-thread callbacks and
	 * main-thread code both touch; onDestroy sets it to null to stop message handling.
	 */
	private Object lock = new Object();
	/**
	 * Displayed rows keyed by jobcounter value; LinkedHashMap keeps insertion order, which is the
	 * row order the adapter shows.
	 */
	private LinkedHashMap<Integer, RunGameListItem> listdatas = new LinkedHashMap<Integer, RunGameListItem>();
	/**
	 * Rooms reported by addRunGame wait here until updateListView moves them into listdatas.
	 */
	private LinkedHashMap<Integer, RunGameListItem> addlist = new LinkedHashMap<Integer, RunGameListItem>();
	/**
	 * listdatas keys waiting to be removed by updateListView.
	 */
	private List<Integer> delidlist = new ArrayList<Integer>();

	Handler mainhandler = new Handler() {
		public void handleMessage(Message msg) {
			long l = System.currentTimeMillis() - lastupdatetime;
			// Messages still queued after onDestroy find lock null and are dropped here.
			if (lock == null) {
				return;
			}
			switch (msg.what) {
			case ADDJOB:
				// While scrolling the staged entry stays in addlist; the next updateListView call
				// merges it together with any later ones.
				if (!mBusy) {
					updateListView();
					lastupdatetime += 100;
				}
				break;
			// modify has already patched the item in place, so only a redraw is needed.
			case PROCESSMODIFY:
				if (!mBusy) {
					updateListView();
				}
				break;
			// Deletions are not gated by mBusy: the key is queued and merged at once.
			case ONEITEMDEL: {
				synchronized (lock) {
					delidlist.add(msg.arg1);
				}
				updateListView();
				lastupdatetime += 100;
			}
				break;
			case ITEMBUTTON_CLICKED: {
				final int id = msg.arg1;
				final int iIndex = msg.arg2;
				// The popup gets the room number and hall number that the row click packed into
				// arg1 and arg2.
				if (!mBusy) {
					Dialog popupMenu = (new NewGameListPopupMenu(RunGameListActivity.this, id, iIndex, mXmppFacade))
							.create();
					popupMenu.show();
				}
			}
				break;
			case ALL_RECORD_UNREAD:
				// arg1 is the byte from setQiPuOfflineUnRead widened to int; zero hides the
				// marker, any other value shows it.
				if (msg.arg1 == 0) {
					ivUnRead.setVisibility(View.INVISIBLE);
				} else {
					ivUnRead.setVisibility(View.VISIBLE);
				}
				Refresh();
				break;
			default:
				break;
			}
		}
	};

	private MenusMy.MenuItemClickListener userListClick = new UserListMenuItemClick();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_game_list_activity);

		listview = (ListView) findViewById(R.id.listView001);
		mAdapter = new AddjavaListAdapter();
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new ItemClickListener());

		// Bound through the application context; onDestroy unbinds through the same context, which
		// unbindService requires.
		if (!mBinded) {
			//启动服务
			getApplicationContext().bindService(SERVICE_INTENT, mConn, Context.BIND_AUTO_CREATE);
			ZXB.LogMy(_DEBUGE, TAG, "bindService onStart.");
			mBinded = true;
		}

		initMenu();
		all_img_bn_Layout = (LinearLayout) findViewById(R.id.bottom_all_layout_ly);
		all_img_bn_Layout.setOnTouchListener(touchListener_zd);

		down_img_bn_layout = (LinearLayout) findViewById(R.id.bottom_down_layout_ly);
		down_img_bn_layout.setOnTouchListener(touchListener_menu);

		share_img_bn_Layout = (LinearLayout) findViewById(R.id.bottom_share_layout_ly2);
		share_img_bn_Layout.setOnTouchListener(touchListener_share);

		offline_img_bn_Layout = (RelativeLayout) findViewById(R.id.offline_layout_ly2);
		offline_img_bn_Layout.setOnTouchListener(touchListener_offline);

		ivUnRead = (ImageView) findViewById(R.id.offunread);

		// Listens for the connection-closed broadcast action; onDestroy unregisters it.
		registerReceiver(mBroadcastReceiver, new IntentFilter("BeemConnectionClosed"));
		// Keeps mBusy in step with the scroll state so list merges and popups wait until the list
		// is idle.
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mBusy = false;
					break;
				// 当手指触摸滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mBusy = true;
					break;
				// 当用户手指离开屏幕并且依然有惯性在滑动（fling）
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mBusy = true;
					break;
				}
			}
		});
		inflater = LayoutInflater.from(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");
		// Listeners are only removed when a panel was obtained in onServiceConnected.
		if (mGoRoomPanel != null) {
			try {
				// The listeners are removed before unbinding, while mGoRoomPanel can still reach the
				// service.
				mGoRoomPanel.removeRunGameListListener(mRunGameListListener);
				mGoRoomPanel.removeUserQiPuOfflineListListener(mUserQiPuOfflineListListener);
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
		}
		unregisterReceiver(mBroadcastReceiver);
		if (mBinded) {
			getApplicationContext().unbindService(mConn);
			mBinded = false;
		}

		// With lock null, messages that are still being handled return early;
		// removeCallbacksAndMessages(null) then drops everything queued for mainhandler.
		mAdapter = null;
		listdatas = null;
		lock = null;
		mainhandler.removeCallbacksAndMessages(null);
		ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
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

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDetachedFromWindow.");
		ZXB.LogMy(_DEBUGE, TAG, "END onDetachedFromWindow.");
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onAttachedToWindow.");
		ZXB.LogMy(_DEBUGE, TAG, "END onAttachedToWindow.");
	}

	/**
	 * Called from binder threads; the message is handled on the thread mainhandler was created on,
	 * where the list can be touched safely.
	 */
	void sendMessageToHandler(int msgwhat, int msgarg1, int msgarg2) {
		Message msg = mainhandler.obtainMessage();
		msg.what = msgwhat;
		msg.arg1 = msgarg1;
		msg.arg2 = msgarg2;
		msg.sendToTarget();

	}

	/**
	 * Two-argument form; arg2 is left at the value obtainMessage gives it.
	 */
	void sendMessageToHandler(int msgwhat, int msgarg1) {
		Message msg = mainhandler.obtainMessage();
		msg.what = msgwhat;
		msg.arg1 = msgarg1;
		msg.sendToTarget();

	}

	/**
	 * Applies staged removals before staged additions, then redraws; e.g. delidlist [2] with
	 * addlist {7: room} removes key 2 and appends key 7 last. Must run on the main thread because
	 * it notifies the adapter.
	 */
	void updateListView() {
		synchronized (lock) {
			for (Integer delid : delidlist) {
				ZXB.LogMy(_DEBUGE, TAG, " PROCESSDONE done!" + delid);
				listdatas.remove(delid);
			}
			listdatas.putAll(addlist);
			delidlist.clear();
			addlist.clear();
		}
		mAdapter.notifyDataSetChanged();
		Refresh();
	}

	/**
	 * Posts REFRESH with arg1 3 to the handler returned by ZXB.getInstance(), not to mainhandler,
	 * whose switch has no REFRESH case.
	 */
	private void Refresh() {
		Message msg = ZXB.getInstance().getHandler().obtainMessage();
		msg.what = REFRESH;
		msg.arg1 = 3;
		msg.sendToTarget();
	}

	/**
	 * Maps list positions to listdatas entries by key insertion order.
	 */
	private class AddjavaListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listdatas.keySet().size();
		}

		@Override
		public Object getItem(int i) {
			// Copies the key set on every call, so each lookup costs a pass over the map; e.g.
			// keys {4, 5, 9} and position 2 give key 9.
			Object[] d = listdatas.keySet().toArray();
			int c = (Integer) d[i];
			return listdatas.get(c);
		}

		@Override
		public long getItemId(int arg0) {
			RunGameListItem datanode = (RunGameListItem) getItem(arg0);
			// The id equals the item's listdatas key, since both are set from the same jobcounter
			// value.
			return datanode.id;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup parent) {

			View v = convertView;
			ViewHodler hodler;
			// Rows are recycled: a new row is inflated and its ViewHodler stored as the tag only
			// when no convertView is given.
			if (v == null) {
				v = inflater.inflate(R.layout.run_game_list_item, null);
				hodler = new ViewHodler();
				hodler.roomNumber = (TextView) v.findViewById(R.id.roomNumber);
				hodler.human_count = (TextView) v.findViewById(R.id.human_count);
				hodler.status = (TextView) v.findViewById(R.id.status);
				// Status colour and size are the same for every row, so they are set only once,
				// when the row is inflated.
				hodler.status.setTextColor(Color.LTGRAY);
				hodler.status.setTextSize(10);
				hodler.usernameBlack = (TextView) v.findViewById(R.id.usernameBlack);
				hodler.usernameWhite = (TextView) v.findViewById(R.id.usernameWhite);
				hodler.title = (TextView) v.findViewById(R.id.title);
				v.setTag(hodler);
			} else {
				hodler = (ViewHodler) v.getTag();
			}
			RunGameListItem data = (RunGameListItem) getItem(arg0);

			hodler.roomNumber.setText("室号:" + data.roomNumber);
			hodler.human_count.setText("人数:" + data.human_count);
			hodler.status.setText(data.status);
			hodler.usernameBlack.setText("[黑]" + data.usernameBlack);
			hodler.usernameWhite.setText("[白]" + data.usernameWhite);
			// A null or empty title is hidden with GONE so the row closes up instead of keeping a
			// blank line.
			if (data.title != null && !data.title.equals("")) {
				hodler.title.setVisibility(View.VISIBLE);
				hodler.title.setText(data.title);
			} else {
				hodler.title.setVisibility(View.GONE);
			}
			return v;
		}

	}

	private class ViewHodler {
		TextView roomNumber;
		TextView human_count;
		TextView status;
		TextView usernameBlack;
		TextView usernameWhite;
		TextView title;
		TextView info;
	}

	private final class GoServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected.");
			// Wraps the binder in the facade, which supplies the room panel and is also passed to
			// the row popup.
			mXmppFacade = IXmppFacade.Stub.asInterface(service);

			try {
				mGoRoomPanel = mXmppFacade.getGoRoomPanel();

				// Listener stubs are created once and reused if the service connects again.
				if (mRunGameListListener == null) {
					mRunGameListListener = new RunGameListListener();
				}
				if (mGoRoomPanel != null) {
					try {
						mGoRoomPanel.addRunGameListListener(mRunGameListListener);
					} catch (RemoteException e) {
						ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
					}
				}

				if (mUserQiPuOfflineListListener == null) {
					mUserQiPuOfflineListListener = new UserQiPuOfflineListListener();
				}
				if (mGoRoomPanel != null) {
					try {
						mGoRoomPanel.addUserQiPuOfflineListListener(mUserQiPuOfflineListListener);
					} catch (RemoteException e) {
						ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
					}
				}

				// Selects the "all" filter on the service, then rebuilds listdatas from the
				// panel's current list under fresh keys.
				mGoRoomPanel.setCurRunGameList(ZXB.MODE_TABLELIST.getValue(ZXB.MODE_TABLELIST.ALL));
				synchronized (lock) {
					listdatas.clear();
				}
				// Writes straight into listdatas rather than staging through addlist, then redraws
				// at once.
				AddAll(listdatas, mGoRoomPanel.getRunGameLists());
				mAdapter.notifyDataSetChanged();

				Refresh();

			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceDisconnected.");
			mXmppFacade = null;
			try {
				mGoRoomPanel.removeRunGameListListener(mRunGameListListener);
				mGoRoomPanel.removeUserQiPuOfflineListListener(mUserQiPuOfflineListListener);
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceDisconnected.");
		}
	}

	/**
	 * Of these callbacks only setQiPuOfflineUnRead acts: it forwards the unread flag to the main
	 * thread, where ivUnRead is shown or hidden.
	 */
	private class UserQiPuOfflineListListener extends IUserQiPuOfflineListListener.Stub {

		@Override
		public void setUserQiPuOfflineList(List<GoGameIndex> userQiPuList) throws RemoteException {

		}

		@Override
		public void addUserQiPuOffline(GoGameIndex goGameIndex) throws RemoteException {

		}

		@Override
		public void delQiPuOffline(String uUid) throws RemoteException {

		}

		@Override
		public void modifyUserQiPuOffline(GoGameIndex goGameIndex) throws RemoteException {

		}

		@Override
		public void setQiPuOfflineUnRead(byte isUnread) throws RemoteException {
			sendMessageToHandler(ALL_RECORD_UNREAD, isUnread);
		}

		@Override
		public void setMessage(String uUID, String msg) throws RemoteException {

		}

		@Override
		public void delQiPuInventionOffline(int recordID) throws RemoteException {

		}

	}

	/**
	 * Receives room changes from the service on binder threads; every change is applied or staged
	 * while holding lock and handed to mainhandler.
	 */
	private class RunGameListListener extends IRunGameListListener.Stub {

		@Override
		public void addRunGame(RunGameListItem newRunGame) throws RemoteException {
			// Overwrites the incoming id and index with the next counter value and stages the room
			// under that key, all under lock so keys follow arrival order.
			synchronized (lock) {
				jobcounter++;
				newRunGame.id = jobcounter;
				newRunGame.index = jobcounter;
				addlist.put(jobcounter, newRunGame);
				sendMessageToHandler(ADDJOB, jobcounter);
			}
		}

		@Override
		public void delRunGame(int roomNumber) throws RemoteException {
			synchronized (lock) {
				// Scans listdatas only; every entry whose room number matches has its key sent for
				// removal on the main thread.
				int i = listdatas.size();
				Object[] d = listdatas.keySet().toArray();
				for (int j = 0; j < i; j++) {
					int c = (Integer) d[j];
					RunGameListItem rgli = listdatas.get(c);
					if (rgli.roomNumber == roomNumber) {
						sendMessageToHandler(ONEITEMDEL, c);
					}
				}
			}

		}

		@Override
		public void modify(RunGameListItem modifyRunGame) throws RemoteException {
			// Every entry with a matching room number is updated in place through Update, and its
			// index is sent so the main thread redraws.
			synchronized (lock) {
				int i = listdatas.size();
				Object[] d = listdatas.keySet().toArray();
				for (int j = 0; j < i; j++) {
					int c = (Integer) d[j];
					RunGameListItem rgli = listdatas.get(c);
					if (rgli.roomNumber == modifyRunGame.roomNumber) {
						listdatas.get(c).Update(modifyRunGame);
						sendMessageToHandler(PROCESSMODIFY, listdatas.get(c).index);
					}
				}
			}
		}

	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Passes room and hall number to the main thread, which opens the popup if the list is
			// not scrolling.
			RunGameListItem data = (RunGameListItem) listview.getItemAtPosition(position);
			sendMessageToHandler(ITEMBUTTON_CLICKED, data.roomNumber, data.hallNumber);
		}

		private int id;

		public void setId(int id) {
			this.id = id;
		}
	}

	private class UserListMenuItemClick implements MenusMy.MenuItemClickListener {
		@Override
		public void onMenuItemClick(MenuItemMy sender) {
			// The filters need the service's panel, so nothing happens before it is connected.
			if (sender != null && mGoRoomPanel != null) {
				// Ids 51 to 54 are the menu items created in initMenu.
				switch (sender.id) {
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

	/**
	 * A null list from the service adds nothing, leaving listdatas as it was.
	 */
	private void AddAll(LinkedHashMap<Integer, RunGameListItem> listdatas, List<RunGameListItem> listNewGame) {
		if (listNewGame != null) {
			for (RunGameListItem newGameListItem : listNewGame) {
				addNewGameListItem(listdatas, newGameListItem);
			}
		}
	}

	/**
	 * Each item takes the next jobcounter value as key, id and index; lock is taken per item.
	 */
	private void addNewGameListItem(LinkedHashMap<Integer, RunGameListItem> listdatas, RunGameListItem newGameListItem) {
		synchronized (lock) {
			jobcounter++;
			newGameListItem.id = jobcounter;
			newGameListItem.index = jobcounter;
			listdatas.put(jobcounter, newGameListItem);
		}

	}

	/**
	 * Builds the category menu with id 50 and four items, ids 51 to 54, whose clicks
	 * UserListMenuItemClick turns into filter reloads.
	 */
	private void initMenu() {
		curMenuMy = new MenuMy(50, "类别", 11, Color.WHITE);
		curMenuMy.menuItemList.add(new MenuItemMy(51, "所有", R.drawable.menu_all, this));
		curMenuMy.menuItemList.add(new MenuItemMy(52, "同级", R.drawable.menu_same, this));
		curMenuMy.menuItemList.add(new MenuItemMy(53, "上级", R.drawable.menu_up, this));
		curMenuMy.menuItemList.add(new MenuItemMy(54, "下级", R.drawable.menu_down, this));
		curMenuMy.setMenuItemClick(userListClick);
	}

	@Override
	public MenuMy getMenuMy() {
		return curMenuMy;
	}

	/**
	 * The four filter listeners differ only in the mode passed to setCurRunGameList; each clears
	 * listdatas and reloads it. If getRunGameLists throws, the list stays cleared and is redrawn
	 * empty.
	 */
	private View.OnClickListener clickListener_all = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				mGoRoomPanel.setCurRunGameList(ZXB.MODE_TABLELIST.getValue(ZXB.MODE_TABLELIST.ALL));
				synchronized (lock) {
					listdatas.clear();
				}
				AddAll(listdatas, mGoRoomPanel.getRunGameLists());
				mAdapter.notifyDataSetChanged();
				Refresh();
			} catch (RemoteException e) {
				e.printStackTrace();
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Same reload with the ITEMSAME filter.
	 */
	private View.OnClickListener clickListener_same = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				mGoRoomPanel.setCurRunGameList(ZXB.MODE_TABLELIST.getValue(ZXB.MODE_TABLELIST.ITEMSAME));
				synchronized (lock) {
					listdatas.clear();
				}
				AddAll(listdatas, mGoRoomPanel.getRunGameLists());
				mAdapter.notifyDataSetChanged();
				Refresh();
			} catch (RemoteException e) {
				e.printStackTrace();
				mAdapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Same reload with the ITEMUP filter.
	 */
	private View.OnClickListener clickListener_up = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				mGoRoomPanel.setCurRunGameList(ZXB.MODE_TABLELIST.getValue(ZXB.MODE_TABLELIST.ITEMUP));
				synchronized (lock) {
					listdatas.clear();
				}
				AddAll(listdatas, mGoRoomPanel.getRunGameLists());
				mAdapter.notifyDataSetChanged();
				Refresh();
			} catch (RemoteException e) {
				e.printStackTrace();
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Same reload with the ITEMDOWN filter.
	 */
	private View.OnClickListener clickListener_down = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				mGoRoomPanel.setCurRunGameList(ZXB.MODE_TABLELIST.getValue(ZXB.MODE_TABLELIST.ITEMDOWN));
				synchronized (lock) {
					listdatas.clear();
				}
				AddAll(listdatas, mGoRoomPanel.getRunGameLists());
				mAdapter.notifyDataSetChanged();
				Refresh();
			} catch (RemoteException e) {
				e.printStackTrace();
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	// 本地打谱监听器
	private View.OnTouchListener touchListener_offline = new View.OnTouchListener() {
		// Highlights the bar on press and clears it on release before calling the parent;
		// returning true consumes the whole gesture so ACTION_UP arrives here. The host activity
		// must be a MainHallActivity for the cast.
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				offline_img_bn_Layout.setSelected(true);
				break;
			}
			case MotionEvent.ACTION_UP: {
				offline_img_bn_Layout.setSelected(false);
				((MainHallActivity) getParent()).onClickOffline();
				break;
			}
			}
			return true;
		}
	};

	/**
	 * Marks the auto-match bar selected and the menu bar unselected, then asks the parent to start
	 * auto-matching.
	 */
	private View.OnClickListener clickListener_zd = new View.OnClickListener() {
		public void onClick(View v) {
			// 调用自动匹配
			all_img_bn_Layout.setSelected(true);
			down_img_bn_layout.setSelected(false);
			((MainHallActivity) getParent()).callAutoMatic();
		}
	};

	/**
	 * Marks the menu bar selected and the auto-match bar unselected, then asks the parent to show
	 * its menu.
	 */
	private View.OnClickListener clickListener_menu = new View.OnClickListener() {
		public void onClick(View v) {
			// 调用menuShow
			all_img_bn_Layout.setSelected(false);
			down_img_bn_layout.setSelected(true);
			((MainHallActivity) getParent()).menuShow(null);
		}
	};

	private View.OnTouchListener touchListener_menu = new View.OnTouchListener() {
		// Same press-and-release pattern; release asks the parent to show its menu.
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				down_img_bn_layout.setSelected(true);

				break;
			}
			case MotionEvent.ACTION_UP: {
				down_img_bn_layout.setSelected(false);
				((MainHallActivity) getParent()).menuShow(null);
				break;
			}
			}
			return true;
		}
	};
	private View.OnTouchListener touchListener_zd = new View.OnTouchListener() {
		// Same press-and-release pattern; release asks the parent to start auto-matching.
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				all_img_bn_Layout.setSelected(true);

				break;
			}
			case MotionEvent.ACTION_UP: {
				all_img_bn_Layout.setSelected(false);
				((MainHallActivity) getParent()).callAutoMatic();
				break;
			}
			}
			return true;
		}
	};

	private View.OnTouchListener touchListener_share = new View.OnTouchListener() {
		// Same press-and-release pattern; release asks the parent to run its share action.
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				share_img_bn_Layout.setSelected(true);

				break;
			}
			case MotionEvent.ACTION_UP: {
				share_img_bn_Layout.setSelected(false);
				// 分享到QQ

				((MainHallActivity) getParent()).onClickShareToQQ();
				break;
			}
			}
			return true;
		}
	};
}
