/*
 * Shows the game rooms reported by a bound remote service as a scrolling list, and keeps it
 * current as rooms are added, changed and removed. onCreate binds to the service. Once connected,
 * the room panel obtained from the facade gets two listeners registered and the full list is
 * loaded. Listener callbacks arrive on binder threads, so they only stage changes in addlist or
 * delidlist under lock and post codes to mainhandler. On the UI thread, mainhandler's
 * updateListView merges those changes into listdatas and notifies the adapter. Menu items reload
 * the list under another filter, and bottom-bar buttons call methods on the parent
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
 * Must run as an embedded child of MainHallActivity, because the bottom-bar touch listeners cast
 * getParent() to that class.
 */
public class NewGameListActivity extends Activity implements TabMenu.TabMenuActivity {
	private static final String TAG = "NewGameListActivity";
	private static final String SAVED_INSTANCE_KEY_PRIVACY_LISTS = TAG;
	private static final boolean _DEBUGE = false;

	/**
	 * Explicit service intent; the static block at the end of the class sets its component before
	 * any instance binds with it.
	 */
	private static final Intent SERVICE_INTENT = new Intent();

	private IXmppFacade mXmppFacade;
	private IGoRoomPanel mGoRoomPanel;
	/**
	 * Set as soon as the bind is requested, so onCreate never binds twice and onDestroy unbinds
	 * only what was bound.
	 */
	private boolean mBinded;
	/**
	 * Message codes for mainhandler. arg1 carries an item key for ONEITEMDEL and
	 * ITEMBUTTON_CLICKED, and the unread flag for ALL_RECORD_UNREAD. REFRESH is sent to the
	 * handler held by ZXB instead.
	 */
	private static final int ADDJOB = 1001;
	private static final int PROCESSMODIFY = 1002;
	private static final int ONEITEMDEL = 1003;
	private static final int ITEMBUTTON_CLICKED = 1004;
	private static final int REFRESH = 1005;
	private static final int ALL_RECORD_UNREAD = 1007;

	private final ServiceConnection mConn = new GoServiceConnection();
	private ListView listview;
	private final CrossBroadcastReceiver mBroadcastReceiver = new CrossBroadcastReceiver();
	/**
	 * Items on screen, keyed by the jobcounter value each got on arrival; the LinkedHashMap's
	 * insertion order is the display order the adapter walks.
	 */
	private LinkedHashMap<Integer, NewGameListItem> listdatas;
	private AddjavaListAdapter mAdapter;
	/**
	 * Source of item keys. It only grows, so keys are never reused, even after a reload clears
	 * listdatas, and a late delete for an old key removes nothing. Guarded by lock.
	 */
	int jobcounter = 0;
	/**
	 * True while the list is dragged or flung; mainhandler then skips merges, redraws and popups.
	 */
	protected boolean mBusy = false;
	protected static final long REFRESH_INTERVAL = 100;
	long lastupdatetime = 0;
	/**
	 * Guards jobcounter, addlist, delidlist and writes to listdatas, which are shared between
	 * binder threads and the UI thread.
	 */
	private Object lock = new Object();
	/**
	 * Keys of shown items waiting to be removed by the next updateListView.
	 */
	private List<Integer> delidlist = new ArrayList<Integer>();
	/**
	 * Items received from the service but not yet merged into listdatas; they wait here while
	 * merges are skipped for scrolling.
	 */
	private LinkedHashMap<Integer, NewGameListItem> addlist = new LinkedHashMap<Integer, NewGameListItem>();
	private INewGameListListener mNewGameListListener;
	private IUserQiPuOfflineListListener mUserQiPuOfflineListListener;
	private LinearLayout all_img_bn_Layout;// 自动匹配按钮
	private LinearLayout share_img_bn_Layout;// 分享到QQ按钮
	private RelativeLayout offline_img_bn_Layout;// 离线图标
	private ImageView ivUnRead;// 离线图标，底下的那个小红

	private LinearLayout down_img_bn_layout;// 菜单栏事件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listdatas = new LinkedHashMap<Integer, NewGameListItem>();
		setContentView(R.layout.new_game_list_activity);
		listview = (ListView) findViewById(R.id.listView001);
		mAdapter = new AddjavaListAdapter();
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new ItemClickListener());
		if (!mBinded) {
			// Bound through the application context, so the unbind in onDestroy has to use that
			// same context.
			getApplicationContext().bindService(SERVICE_INTENT, mConn,
					Context.BIND_AUTO_CREATE);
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

		registerReceiver(mBroadcastReceiver, new IntentFilter(
				"BeemConnectionClosed"));

		// Only the idle state clears mBusy; touch scrolling and flinging both set it.
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
					mBusy = false;
					break;
				}
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
					mBusy = true;
					break;
				}
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
					mBusy = true;
					break;
				}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		});

		// Assigned before the first layout pass, which is when the adapter's getView first needs
		// it.
		inflater = LayoutInflater.from(this);

	}
	
	private MenusMy.MenuItemClickListener userListClick = new UserListMenuItemClick();
	private MenuMy curMenuMy;
	
	
	private void initMenu() {
	}

	
	/**
	 * Menu ids 51 to 54 map to the four filters all, same, up and down; any other id is ignored.
	 */
	private class UserListMenuItemClick implements MenusMy.MenuItemClickListener {

		@Override
		public void onMenuItemClick(MenuItemMy menuItemMy) {
			// The filters need the service's panel, so nothing happens before it is connected.
			if (menuItemMy != null && mGoRoomPanel != null) {
				switch (menuItemMy.id) {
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
				default:
					break;
				}
			}
		}
	}
	
	
	
	@Override
	public MenuMy getMenuMy() {
		return curMenuMy;
	}
	
	LayoutInflater inflater;

	/**
	 * Holds a row's TextViews in the row's tag, so recycled rows skip findViewById.
	 */
	private class ViewHodler {
		TextView roomNumber, human_count, status, level, winTimes, failTimes,
				title;
	}

	private class AddjavaListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listdatas.keySet().size();
		}

		@Override
		public Object getItem(int position) {
			// Position maps to the position-th key in insertion order: with keys 3, 5, 9, position
			// 1 gives the item at key 5. The key set is copied on every call, so each lookup costs
			// time linear in the list size.
			Object[] ketset = listdatas.keySet().toArray();
			Integer index = (Integer) ketset[position];
			return listdatas.get(index);
		}

		@Override
		public long getItemId(int position) {
			// The item's id equals its key in listdatas, set when the item was added.
			return ((NewGameListItem) getItem(position)).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler holder;
			// Colors and text size are set only when a row is inflated; a recycled row keeps them,
			// so only the texts are set per position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.new_game_list_item,
						null);
				holder = new ViewHodler();
				holder.roomNumber = (TextView) convertView
						.findViewById(R.id.roomNumber);
				holder.human_count = (TextView) convertView
						.findViewById(R.id.human_count);
				holder.status = (TextView) convertView.findViewById(R.id.status);
				holder.status.setTextColor(Color.LTGRAY);
				holder.status.setTextSize(10f);
				holder.level = (TextView) convertView.findViewById(R.id.level);
				holder.winTimes = (TextView) convertView
						.findViewById(R.id.winTimes);
				holder.winTimes.setTextColor(Color.LTGRAY);
				holder.failTimes = (TextView) convertView
						.findViewById(R.id.failTimes);
				holder.failTimes.setTextColor(Color.LTGRAY);
				holder.title = (TextView) convertView.findViewById(R.id.title); // 标题
				holder.title.setTextColor(Color.LTGRAY);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			NewGameListItem data = (NewGameListItem) getItem(position);
			holder.roomNumber.setText("室号 " + data.roomNumber);
			holder.human_count.setText("人数 " + data.human_count);
			holder.status.setText(data.status);
			// Shows nickname and level only when level is present; otherwise the text is blanked
			// so a recycled row shows no stale value.
			if (data.level != null) {
				holder.level.setText(data.nickName + " " + data.level.toString());
			} else {
				holder.level.setText("");
			}
			holder.winTimes.setText("胜 " + data.winTimes);
			holder.failTimes.setText("败 " + data.failTimes);
			// Falls back to info when the title is null or empty.
			if (data.title != null && !data.title.equals("")) {
				holder.title.setText(data.title);
			} else {
				holder.title.setText(data.info);
			}
			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");
		// The listeners are removed from the service before unbinding, while the panel binder can
		// still be reached.
		if (mGoRoomPanel != null) {
			try {
				mGoRoomPanel.removeNewGameListListener(mNewGameListListener);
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
		
		// Drops queued messages so none reach updateListView or the popup after listdatas and lock
		// are nulled below.
		mainhandler.removeCallbacksAndMessages(null);
		mAdapter = null;
		listdatas = null;
		lock = null;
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

	void sendMessageToHandler(int op, int value) {
		// Takes a pooled Message from mainhandler and queues it there, so any thread, binder
		// threads included, can call this while the work runs on the UI thread.
		Message m = mainhandler.obtainMessage();
		m.what = op;
		m.arg1 = value;
		m.sendToTarget();
	}

	/**
	 * Created without a Looper argument during activity construction, so it handles messages on
	 * the UI thread.
	 */
	Handler mainhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long delay = System.currentTimeMillis() - lastupdatetime;
			switch (msg.what) {

			case ADDJOB: {
				// 如果滑动屏幕，则不刷新
				if (!mBusy) {
					// A skipped merge loses nothing: the items stay in addlist until the next
					// merge that runs.
					updateListView();
					lastupdatetime += REFRESH_INTERVAL;
				}
				break;
			}
			case PROCESSMODIFY: {
				// modify has already updated the item in place; this only redraws, and skips while
				// scrolling. arg1 is not read.
				if (!mBusy) {
					updateListView();
				}
				break;
			}

			case ONEITEMDEL: {
				// Deletes are never skipped for scrolling, and their merge also applies any
				// pending adds.
				synchronized (lock) {
					delidlist.add(msg.arg1);
				}
				updateListView();
				lastupdatetime += REFRESH_INTERVAL;
				break;
			}
			case ITEMBUTTON_CLICKED: {
				if (!mBusy) {
					// arg1 is the clicked item's index, which equals its key, so this finds the
					// same item in listdatas.
					int hallNumber = NewGameListActivity.this.listdatas.get(msg.arg1).hallNumber;
					int roomNumber = NewGameListActivity.this.listdatas.get(msg.arg1).roomNumber;
					NewGameListPopupMenu popupMenu = new NewGameListPopupMenu(
							NewGameListActivity.this, hallNumber, roomNumber,
							mXmppFacade);
					Dialog popupDialog_User = popupMenu.create();
					popupDialog_User.show();
				}
				break;
			}
			case ALL_RECORD_UNREAD: {
				// Any nonzero flag shows the red dot under the offline icon; zero hides it.
				if (msg.arg1 == 0) {
					ivUnRead.setVisibility(View.INVISIBLE);
				} else {
					ivUnRead.setVisibility(View.VISIBLE);
				}
				Refresh();
				break;
			}
			}
		}
	};

	/**
	 * Applies staged work in order under lock, removals from delidlist first and then additions
	 * from addlist, and redraws outside the lock. Example: keys 1 to 4 shown, delidlist [4],
	 * addlist {7, 8} leaves keys 1, 2, 3, 7, 8.
	 */
	void updateListView() {
		synchronized (lock) {

			if (delidlist.size() > 0) {
				for (Integer id : delidlist) {
					ZXB.LogMy(_DEBUGE, TAG, " PROCESSDONE done!" + id);
					listdatas.remove(id);
				}
				delidlist.clear();
			}
			if (addlist.size() > 0) {
				listdatas.putAll(addlist);
				addlist.clear();
			}

		}
		mAdapter.notifyDataSetChanged();
		Refresh();
	}

	public void Refresh() {
		// Posts to the shared handler held by ZXB, not to mainhandler, with arg1 fixed at 2.
		Message message = ZXB.getInstance().getHandler().obtainMessage();
		message.what = REFRESH;
		message.arg1 = 2;
		message.sendToTarget();
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		private int id;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			NewGameListItem t = (NewGameListItem) listview
					.getItemAtPosition(pos);
			// index equals the item's key in listdatas, so the handler can look the item up by it.
			this.id = t.index;
			sendMessageToHandler(ITEMBUTTON_CLICKED, this.id);
		}

		public void setId(int id) {
			this.id = id;
		}

	}

	/**
	 * 接收datas
	 */

	private class NewGameListListener extends INewGameListListener.Stub {

		/**
		 * Runs on a binder thread. It gives the item the next key as both id and index, stages it
		 * in addlist and asks the UI thread to merge.
		 */
		@Override
		public void addNewGame(NewGameListItem newGameListItem)
				throws RemoteException {
			int key;
			synchronized (lock) {
				jobcounter++;
				key = jobcounter;
				newGameListItem.id = key;
				newGameListItem.index = key;
				addlist.put(key, newGameListItem);
			}
			sendMessageToHandler(ADDJOB, key);

		}

		@Override
		public void modify(NewGameListItem newGameListItem)
				throws RemoteException {
			synchronized (lock) {
			int len = listdatas.size();
			Object[] ketset = listdatas.keySet().toArray();
			for (int i = 0; i < len; i++) {
				Integer index = (Integer) ketset[i];
				// Matches by room number alone. Every shown item with that room number is updated
				// in place and gets its own PROCESSMODIFY.
				if (listdatas.get(index).roomNumber == newGameListItem.roomNumber) {
					listdatas.get(index).Update(newGameListItem);
					sendMessageToHandler(PROCESSMODIFY, listdatas.get(index).index);
				}
			}
			}

		}

		@Override
		public void delNewGame(int roomNumber) throws RemoteException {
			synchronized (lock) {
			// Unmerged items for the room are dropped here directly; the key array is a copy, so
			// removing entries during the loop is allowed.
			for (Object key : addlist.keySet().toArray()) {
				if (addlist.get(key).roomNumber == roomNumber) {
					addlist.remove(key);
				}
			}
			int len = listdatas.size();
			Object[] ketset = listdatas.keySet().toArray();
			for (int i = 0; i < len; i++) {
				Integer index = (Integer) ketset[i];
				if (listdatas.get(index).roomNumber == roomNumber) {
					// Shown items are only queued here; listdatas changes later on the UI thread
					// through ONEITEMDEL.
					sendMessageToHandler(ONEITEMDEL, index);
				}
			}
			}

		}

	}

	/**
	 * 接收离线棋谱未读状态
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
		public void delQiPuInventionOffline(int recordID)
				throws RemoteException {
		}

		@Override
		public void delQiPuOffline(String uUid) throws RemoteException {
		}

		@Override
		public void modifyUserQiPuOffline(GoGameIndex goGameIndex)
				throws RemoteException {
		}

		@Override
		public void setQiPuOfflineUnRead(byte isUnread)
				throws RemoteException {
			// The byte is widened to int for arg1, so any nonzero value counts as unread.
			sendMessageToHandler(ALL_RECORD_UNREAD, isUnread);
		}

		@Override
		public void setMessage(String uUID, String msg) throws RemoteException {
		}

	}

	private final class GoServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected.");
			// Converts the raw binder into the facade proxy. Any later call through it can throw
			// RemoteException, and the outer catch then ends this method's remaining work.
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
			try {
				mGoRoomPanel = mXmppFacade.getGoRoomPanel();
				// Listener objects are kept across reconnects, so the same stubs are registered
				// again and onDestroy can remove them by reference.
				if (mNewGameListListener == null) {
					mNewGameListListener = new NewGameListListener();
				}
				if (mGoRoomPanel != null) {
					try {
						mGoRoomPanel
								.addNewGameListListener(mNewGameListListener);
					} catch (RemoteException e) {
						ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
					}
				}
				 
				 //离线棋谱
				 if(mUserQiPuOfflineListListener==null){
					 mUserQiPuOfflineListListener = new UserQiPuOfflineListListener();
				 }
				 if (mGoRoomPanel != null) {
						try {
							mGoRoomPanel.addUserQiPuOfflineListListener(mUserQiPuOfflineListListener);
						} catch (RemoteException e) {
							ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
						}
					}
				// Selects the ALL filter on the service, then replaces the shown list with the
				// service's current one. The new keys continue from jobcounter.
				if (mGoRoomPanel != null) {
				mGoRoomPanel
						.setCurNewGameList(ZXB.MODE_TABLELIST.getValue(ZXB.MODE_TABLELIST.ALL));
				synchronized (lock) {
					listdatas.clear();
				}
				AddAll(listdatas, mGoRoomPanel.getNewGameLists());
				mAdapter.notifyDataSetChanged();
				Refresh();
				}

			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceDisconnected.");
			// Only the facade is cleared; the kept panel reference is used below to remove the
			// list listener.
			mXmppFacade = null;
			if (mGoRoomPanel != null) {
				try {
					mGoRoomPanel
							.removeNewGameListListener(mNewGameListListener);
				} catch (RemoteException e) {
					ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
				}
			}
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceDisconnected.");
		}

	}

	/**
	 * A null list leaves the map unchanged, so a reload with no data shows an empty list.
	 */
	private void AddAll(LinkedHashMap<Integer, NewGameListItem> mapListInfo,
			List<NewGameListItem> listNewGame) {
		if (listNewGame != null) {
			for (NewGameListItem newGameListItem : listNewGame) {
				addNewGameListItem(mapListInfo, newGameListItem);
			}
		}
	}

	/**
	 * Uses the same key scheme as addNewGame but writes straight into the given map, for full
	 * reloads on the UI thread.
	 */
	private void addNewGameListItem(
			LinkedHashMap<Integer, NewGameListItem> mapListInfo,
			NewGameListItem newGameListItem) {

		synchronized (lock) {
			jobcounter++;
			newGameListItem.id = jobcounter;
			newGameListItem.index = jobcounter;
			mapListInfo.put(jobcounter, newGameListItem);
		}

	}

	/**
	 * Each filter listener selects its mode on the service, clears the shown list and reloads it.
	 * mGoRoomPanel must be connected, which the menu handler checks before calling. v is not read,
	 * so callers pass null.
	 */
	private View.OnClickListener clickListener_all = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				mGoRoomPanel.setCurNewGameList(ZXB.MODE_TABLELIST.getValue(ZXB.MODE_TABLELIST.ALL));
				synchronized (lock) {
					listdatas.clear();
				}
				AddAll(listdatas, mGoRoomPanel.getNewGameLists());
				mAdapter.notifyDataSetChanged();
				Refresh();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * Same reload as clickListener_all, with the ITEMSAME mode.
	 */
	private View.OnClickListener clickListener_same = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				mGoRoomPanel.setCurNewGameList(ZXB.MODE_TABLELIST.getValue(ZXB.MODE_TABLELIST.ITEMSAME));
				synchronized (lock) {
					listdatas.clear();
				}
				AddAll(listdatas, mGoRoomPanel.getNewGameLists());
				mAdapter.notifyDataSetChanged();
				Refresh();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Same reload as clickListener_all, with the ITEMUP mode.
	 */
	private View.OnClickListener clickListener_up = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				mGoRoomPanel.setCurNewGameList(ZXB.MODE_TABLELIST.getValue(ZXB.MODE_TABLELIST.ITEMUP));
				synchronized (lock) {
					listdatas.clear();
				}
				AddAll(listdatas, mGoRoomPanel.getNewGameLists());
				mAdapter.notifyDataSetChanged();
				Refresh();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Same reload as clickListener_all, with the ITEMDOWN mode.
	 */
	private View.OnClickListener clickListener_down = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				mGoRoomPanel
						.setCurNewGameList(ZXB.MODE_TABLELIST.getValue(ZXB.MODE_TABLELIST.ITEMDOWN));
				synchronized (lock) {
					listdatas.clear();
				}
				AddAll(listdatas, mGoRoomPanel.getNewGameLists());
				mAdapter.notifyDataSetChanged();
				Refresh();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	
	/**
	 * 离线图标点击事件
	 */
	private View.OnTouchListener touchListener_offline = new View.OnTouchListener() {

		// Shows the pressed state on touch down; on touch up it clears that state and calls the
		// parent hall's onClickOffline.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// 按下
			case MotionEvent.ACTION_DOWN:
				offline_img_bn_Layout.setSelected(true);
				break;
			// 抬起
			case MotionEvent.ACTION_UP:
				offline_img_bn_Layout.setSelected(false);
				((MainHallActivity) NewGameListActivity.this.getParent())
						.onClickOffline();
				break;
			default:
				break;
			}
			// Returning true consumes every event, so the layout gets no click events of its own.
			return true;
		}
	};
	
	private View.OnTouchListener touchListener_menu = new View.OnTouchListener() {

		// Same press pattern; touch up calls the parent's menuShow with a null argument.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// 按下
			case MotionEvent.ACTION_DOWN:
				down_img_bn_layout.setSelected(true);
				break;
			// 抬起
			case MotionEvent.ACTION_UP:
				down_img_bn_layout.setSelected(false);
				((MainHallActivity) NewGameListActivity.this.getParent())
						.menuShow(null);
				break;
			default:
				break;
			}
			return true;
		}
	};
	
	/**
	 * 自动匹配按钮
	 */
	private View.OnTouchListener touchListener_zd = new View.OnTouchListener() {

		// Same press pattern; touch up calls the parent's callAutoMatic.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// 按下
			case MotionEvent.ACTION_DOWN:
				all_img_bn_Layout.setSelected(true);
				break;
			// 抬起
			case MotionEvent.ACTION_UP:
				all_img_bn_Layout.setSelected(false);
				((MainHallActivity) NewGameListActivity.this.getParent())
						.callAutoMatic();
				break;
			default:
				break;
			}
			return true;
		}
	};
	
	
	/**
	 * 分享按钮
	 */
	private View.OnTouchListener touchListener_share = new View.OnTouchListener() {

		// Same press pattern; touch up calls the parent's onClickShareToQQ.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// 按下
			case MotionEvent.ACTION_DOWN:
				share_img_bn_Layout.setSelected(true);
				break;
			// 抬起
			case MotionEvent.ACTION_UP:
				share_img_bn_Layout.setSelected(false);
				((MainHallActivity) NewGameListActivity.this.getParent())
						.onClickShareToQQ();
				break;
			default:
				break;
			}
			return true;
		}
	};

	static {
		// Builds the explicit component from the package name and the service class name inside
		// that package.
		final String PACKAGE_NAME = "com.jalderia.appqq";
		SERVICE_INTENT.setComponent(new ComponentName(PACKAGE_NAME, PACKAGE_NAME
				+ ".JaldeRiaService"));


	}

}
