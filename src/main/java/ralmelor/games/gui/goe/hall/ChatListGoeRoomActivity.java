/*
 * Shows the chat messages of one game room and, when toggled, the list of users in that room. Both
 * lists are fed by a bound service through AIDL listener callbacks. The callbacks can arrive off
 * the main thread, so they only add items to pending lists under a shared lock and post a code to
 * mHandler. The handler, running on the main thread, merges the pending items into the displayed
 * collections and notifies the adapters, holding back while a list is scrolling. Avatar bitmaps
 * come from an image cache loader whose listener posts each bitmap back through the same handler,
 * keyed by adapter position. onCreate binds the service, and onDestroy unregisters the listeners,
 * unbinds, drops queued messages and releases the lists.
 */
package ralmelor.games.gui.goe.hall;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.jalderia.appqq.CrossBroadcastReceiver;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.utils.ImageFileCacheLoad;
import com.jalderia.appqq.utils.ImageFileCacheLoad.OnLoadImageListener;
import com.jalderia.appqq.utils.ImageId;
import com.example.utils.ZXB;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import ralmelor.games.base.Level;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserBase;
import ralmelor.games.net.client.INetResponse;

/**
 * Reacts to the soft keyboard's send action on the input field through onEditorAction. Shares
 * lock, the pending lists and mHandler between the binder callbacks and the UI code.
 */
public class ChatListGoeRoomActivity extends Activity implements
		OnEditorActionListener {
	private static final String TAG = "GoeRoomChatListActivity";
	private static final boolean _DEBUGE = false;
	/**
	 * True while the user list replaces the chat panel. The title button toggles it, and while it
	 * is set, chat avatar updates are dropped.
	 */
	private boolean isRoomUserShow = false;
	private ListView listviewChat;

	private ListView listviewUser;
	/**
	 * Explicit component, so the binding always targets the JaldeRiaService class.
	 */
	private final static Intent SERVICE_INTENT = new Intent();
	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}
	private EditText mInputField;
	private Button mSendButton;
	private LinearLayout linerChat;
	private Button mGoBack;
	private ImageButton mButtonLeft;
	private TextView mWinTitle;

	/**
	 * Backs ListAdapterChat. Items reach it from addlistChat in updateListViewChat, or as a
	 * history snapshot in onServiceConnected.
	 */
	private List<ChatListItem> mListMessages;
	/**
	 * Items received from ChatListGoeRoomListener that are not yet shown. The listener adds to it,
	 * and the main thread drains it, both under lock.
	 */
	private List<ChatListItem> addlistChat;
	/**
	 * Set when binding starts, so a second onCreate path cannot bind twice and onDestroy unbinds
	 * only when bound.
	 */
	private boolean mBinded;
	private final ServiceConnection mConn = new GoChatConnection();
	private final CrossBroadcastReceiver mBroadcastReceiver = new CrossBroadcastReceiver();
	private IGoRoomPanel mGoRoomPanel;
	private IChatListGoeRoomListener mGoeRoomChatListListener;
	private INetResponse mNetResponse;
	/**
	 * Supplies the id of each ChatListItem copy. It is advanced by both the history copy and the
	 * live listener.
	 */
	int jobcounterChat = 0;
	/**
	 * Replaced in onCreate by the intent extras, which default to 0 when missing. Every panel and
	 * network call passes hallNumber and roomNumber to pick the room.
	 */
	public int roomNumber = -1;
	public int hallNumber = -1;
	/**
	 * Set by the chat list's scroll listener while the list is being dragged or flung. While it is
	 * set, ADDJOB_CHAT does not refresh.
	 */
	protected boolean mBusy = false;
	protected boolean mBusyUser = false;
	/**
	 * Time of the last throttled refresh. The PROCESSADD cases refresh only when more than
	 * REFRESH_INTERVAL ms have passed since it.
	 */
	private long lastupdatetime = 0;
	/**
	 * Guards addlistChat, addlistUser, delidlistUser and listdatasUser against concurrent use by
	 * listener threads and the main thread.
	 */
	private Object lock = new Object();
	/**
	 * Codes in the 1000s concern the chat list and codes in the 2000s the user list. The
	 * ITEMBUTTON_CLICKED and PROCESSDONE codes reach cases that do nothing.
	 */
	private static final int ADDJOB_CHAT = 1001;
	private static final int PROCESSADD_CHAT = 1002;
	private static final int PROCESSDONE_CHAT = 1003;
	private static final int ITEMBUTTON_CLICKED_CHAT = 1004;
	private static final int IMAGEVIEW_UPDATE_CHAT = 1005;
	private static final int ADDJOB_USER = 2001;
	private static final int PROCESSADD_USER = 2002;
	private static final int PROCESSDONE_USER = 2003;
	private static final int ITEMBUTTON_CLICKED_USER = 2004;
	private static final int IMAGEVIEW_UPDATE_USER = 2005;
	private static final int ONEITEMDEL_USER = 2006;
	/**
	 * Throttle window in milliseconds.
	 */
	protected static final long REFRESH_INTERVAL = 100;
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity, the
	 * main thread. All adapter notifications triggered by background events therefore run here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Example: with lastupdatetime 1000 and now 1150, INTERVAL is 150, which exceeds 100,
			// so a PROCESSADD message refreshes. At 1050 it is 50 and the message is skipped.
			final long INTERVAL = System.currentTimeMillis() - lastupdatetime;
			switch (msg.what) {
			case IMAGEVIEW_UPDATE_CHAT: {
				int num = msg.arg1 - listviewChat.getFirstVisiblePosition();
				Bitmap bitmap = (Bitmap) msg.obj;
				// arg1 is an adapter position, converted to an index into the row views currently
				// attached. The update is dropped if no child exists there or if the user list is showing.
				if (listviewChat.getChildAt(num) != null && !isRoomUserShow) {
					ImageView image = (ImageView) (listviewChat
							.getChildAt(num))
							.findViewById(R.id.imageUser);
					if (image != null && bitmap != null) {
						image.setImageBitmap(bitmap);
					}
				}
			}
				break;
			// Same position-to-child conversion as the chat case. This update is applied whether
			// or not the user list is visible.
			case IMAGEVIEW_UPDATE_USER: {
				int num = msg.arg1 - listviewUser.getFirstVisiblePosition();
				Bitmap bitmap = (Bitmap) msg.obj;
				if (listviewUser.getChildAt(num) != null) {
					ImageView image = (ImageView) (listviewUser.getChildAt(num))
							.findViewById(R.id.userlistimage);
					if (image != null && bitmap != null) {
						image.setImageBitmap(bitmap);
					}
				}
			}
				break;
			case ADDJOB_CHAT:
				// While the chat list is scrolling, nothing is flushed. Queued items stay in
				// addlistChat until scrolling stops, when the scroll listener flushes them.
				if (!mBusy) {
					ZXB.LogMy(_DEBUGE, TAG, " ADDJOB done!");
					updateListViewChat();
					// Moves the timestamp forward by a fixed 100 ms step instead of setting it to
					// the current time.
					lastupdatetime += REFRESH_INTERVAL;
				}
				break;
			case ADDJOB_USER:
				if (!mBusyUser) {
					updateListViewUser();
					lastupdatetime += REFRESH_INTERVAL;
				}
				break;
			case ITEMBUTTON_CLICKED_CHAT:
				break;
			case ITEMBUTTON_CLICKED_USER:
				break;
			// Throttled refresh. It also requires the list not to be scrolling, otherwise the
			// items wait for the next flush.
			case PROCESSADD_CHAT:
				if (!mBusy && INTERVAL > REFRESH_INTERVAL) {

					updateListViewChat();
					lastupdatetime = System.currentTimeMillis();
				}
				break;
			case PROCESSADD_USER:
				if (!mBusy && INTERVAL > REFRESH_INTERVAL) {
					updateListViewUser();
					lastupdatetime = System.currentTimeMillis();
				}
				break;
			case PROCESSDONE_CHAT:
				break;
			case PROCESSDONE_USER:
				break;
			// arg1 is the listdatasUser key of the user to remove. The key is queued, then applied
			// at once without checking the scroll state.
			case ONEITEMDEL_USER: {
				int id = msg.arg1;
				synchronized (lock) {
					delidlistUser.add(id);
				}
				updateListViewUser();
				lastupdatetime += REFRESH_INTERVAL;
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Moves every pending chat item into the displayed list inside the lock, so a listener cannot
	 * add to addlistChat mid-copy. The adapter is notified after the lock is released. This must
	 * run on the main thread because it changes adapter data.
	 */
	private void updateListViewChat() {
		synchronized (lock) {
			mListMessages.addAll(addlistChat);
			addlistChat.clear();
		}
		mAdapterChat.notifyDataSetChanged();
	}

	/**
	 * Applies deletions before additions, so a key that is both deleted and re-added in one batch
	 * ends up present. Each Integer delid is removed by map key, not by list position.
	 */
	void updateListViewUser() {
		synchronized (lock) {
			for (Integer delid : delidlistUser) {
				listdatasUser.remove(delid);
			}
			listdatasUser.putAll(addlistUser);
			delidlistUser.clear();
			addlistUser.clear();
		}
		mAdapterUser.notifyDataSetChanged();
	}

	private ListAdapterChat mAdapterChat;

	/**
	 * getView first runs during layout after this method returns, so the inflater and
	 * imageFileCacheLoad assigned at the end are ready before any row is built.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_list_goeroom_activity);
		linerChat = (LinearLayout) findViewById(R.id.linechat);
		mWinTitle = (TextView) findViewById(R.id.winTitle);
		listviewChat = (ListView) findViewById(R.id.chat_messages);

		listviewChat.setDivider(null);
		listviewUser = (ListView) findViewById(R.id.listViewchatuser);

		mInputField = (EditText) findViewById(R.id.chat_input_room);
		mInputField.setOnEditorActionListener(this);
		mInputField.requestFocus();
		Intent intent = getIntent();
		roomNumber = intent.getIntExtra("roomNumber", 0);
		hallNumber = intent.getIntExtra("hallNumber", 0);
		mSendButton = (Button) findViewById(R.id.chat_send_message);
		mSendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});
		mGoBack = (Button) findViewById(R.id.btn_back);
		mGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mButtonLeft = (ImageButton) findViewById(R.id.close_btn);
		mButtonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the button icon and the title text. setRoomUserShow does the listener
				// registration and the panel switch.
				isRoomUserShow = !isRoomUserShow;
				if (isRoomUserShow) {
					mButtonLeft
							.setImageResource(R.drawable.mm_title_btn_compose_normal);
					mWinTitle.setText("人员");
				} else {
					mButtonLeft
							.setImageResource(R.drawable.mm_title_btn_groupcontact_normal);
					mWinTitle.setText("微信");
				}
				setRoomUserShow(isRoomUserShow);
			}
		});
		mListMessages = new ArrayList<ChatListItem>();
		addlistChat = new ArrayList<ChatListItem>();
		mAdapterChat = new ListAdapterChat();
		listviewChat.setAdapter(mAdapterChat);
		listviewChat.setOnItemClickListener(new ItemClickListener());

		// 人员
		listviewUser = (ListView) findViewById(R.id.listViewchatuser);
		mAdapterUser = new listAdapterUser();
		listviewUser.setAdapter(mAdapterUser);
		// The chat listener is created once here. It is registered with the panel in
		// onServiceConnected.
		if (mGoeRoomChatListListener == null) {
			mGoeRoomChatListListener = new ChatListGoeRoomListener();
		}
		// Binds through the application context, so onDestroy must unbind through the same
		// context, as it does.
		if (!mBinded) {
			getApplicationContext().bindService(SERVICE_INTENT, mConn,
					Context.BIND_AUTO_CREATE);
			mBinded = true;
		}
		// Unregistered in onDestroy, so the receiver lives exactly as long as the activity.
		registerReceiver(mBroadcastReceiver, new IntentFilter(
				"BeemConnectionClosed"));
		listviewChat.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Going idle flushes any items held back during the scroll. Touch-scrolling and
				// flinging only mark the list busy.
				case OnScrollListener.SCROLL_STATE_IDLE:
					mBusy = false;
					updateListViewChat();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mBusy = true;
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					mBusy = true;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		listviewUser.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					mBusyUser = false;
					updateListViewUser();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mBusyUser = true;
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					mBusyUser = true;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});
		inflater = LayoutInflater.from(this);
		imageFileCacheLoad = new ImageFileCacheLoad(this);
		imageFileCacheLoad.setmOnLoadImageListener(new MyOnLoadImageListener());
	}

	/**
	 * obtainMessage takes a pooled Message that is already targeted at mHandler. arg1 carries a
	 * counter or user key.
	 */
	void sendMessageToHandler(int i, int j) {
		android.os.Message message = mHandler.obtainMessage();
		message.what = i;
		message.arg1 = j;
		message.sendToTarget();
	}

	/**
	 * Showing the list registers the user listener, clears the map and reloads the room's current
	 * users. Hiding it unregisters the listener. If the service is not connected yet, showing
	 * changes neither the listener nor which panel is visible.
	 */
	private void setRoomUserShow(boolean isRoomUserShow) {
		if (isRoomUserShow) {
			if (mUserListListener == null) {
				mUserListListener = new UserListListener();
			}

			if (mGoRoomPanel != null) {
				try {
					mGoRoomPanel.addGoeroomUserListListener(mUserListListener,
							hallNumber, roomNumber);
					synchronized (lock) {
						listdatasUser.clear();
					}
					// AddAll gives each user a fresh key from jobcounterUser, and puts each entry
					// under lock.
					AddAll(listdatasUser, mGoRoomPanel.getGoeroomUserLists(
							hallNumber, roomNumber));
					mAdapterUser.notifyDataSetChanged();
				} catch (RemoteException e) {
					ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
				}
				listviewUser.setVisibility(View.VISIBLE);
				linerChat.setVisibility(View.GONE);
			}
		} else {
			if (mGoRoomPanel != null) {
				try {
					mGoRoomPanel.removeGoeroomUserListListener(mUserListListener,
							hallNumber, roomNumber);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			listviewUser.setVisibility(View.GONE);
			linerChat.setVisibility(View.VISIBLE);
		}
	}

	private IUserListListener mUserListListener;

	/**
	 * Listeners are removed before unbinding while mGoRoomPanel can still be reached. Queued
	 * handler messages are discarded before the lists are set to null, so no queued refresh runs
	 * against a null list.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");
		if (mGoRoomPanel != null) {
			try {
				mGoRoomPanel.removeChatListGoeRoomListener(
						mGoeRoomChatListListener, hallNumber, roomNumber);
				mGoRoomPanel.removeGoeroomUserListListener(mUserListListener,
						hallNumber, roomNumber);
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
		}
		unregisterReceiver(mBroadcastReceiver);
		if (mBinded) {
			getApplicationContext().unbindService(mConn);
			mBinded = false;
		}

		mHandler.removeCallbacksAndMessages(null);
		mAdapterChat = null;
		mListMessages = null;
		addlistChat = null;

		mAdapterUser = null;
		listviewUser = null;
		addlistUser = null;
		listdatasUser = null;
		delidlistUser = null;

		mGoRoomPanel = null;
		mNetResponse = null;
		ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns true only for the send action from mInputField, so other editor actions keep their
	 * default handling.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		boolean handled = false;

		if (v == mInputField) {
			if (actionId == EditorInfo.IME_ACTION_SEND) {
				sendMessage();
				handled = true;
			}
		}

		return handled;
	}

	/**
	 * Empty text is ignored. If the network interface is not available yet, the method returns
	 * before clearing the field, so the text stays. The sent text is not added to the list here.
	 * The posted ADDJOB_CHAT only flushes whatever is pending, and the field is cleared even after
	 * a RemoteException.
	 */
	private void sendMessage() {
		String message = mInputField.getText().toString();
		if (!"".equals(message)) {
			try {
				if (mNetResponse == null) {
					return;
				}
				mNetResponse.sendRoomMessage(message, hallNumber, roomNumber);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			sendMessageToHandler(ADDJOB_CHAT, jobcounterChat);
			mInputField.setText(null);
		}
	}

	/**
	 * Copies each incoming item with a new id into addlistChat and posts ADDJOB_CHAT. Trace: with
	 * the counter at 4, the item gets id 5, the counter ends at 6, and arg1 is 6.
	 */
	private class ChatListGoeRoomListener extends IChatListGoeRoomListener.Stub {

		@Override
		public void addMessage(ChatListItem sm) throws RemoteException {
			jobcounterChat++;
			ChatListItem mt = new ChatListItem(jobcounterChat++, sm.mName,
					sm.mMessage, sm.mTimestamp, sm.type, sm.mSenderImagePath,
					sm.mNickName);
			synchronized (lock) {
				addlistChat.add(mt);
			}
			sendMessageToHandler(ADDJOB_CHAT, jobcounterChat);
		}
	}

	/**
	 * ServiceConnection callbacks are delivered on the main thread, so this class can change
	 * mListMessages and notify the adapter directly. The chat listener is registered before the
	 * history snapshot is read.
	 */
	private class GoChatConnection implements ServiceConnection {
		private IXmppFacade mXmppFacade;

		public GoChatConnection() {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected.");
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
			try {
				mGoRoomPanel = mXmppFacade.getGoRoomPanel();
				mNetResponse = mXmppFacade.getNetResponse();
				if (mGoRoomPanel != null) {
					mGoRoomPanel.addChatListGoeRoomListener(
							mGoeRoomChatListListener, hallNumber, roomNumber);
					ZXB.LogMy(_DEBUGE, TAG, " addChatListListener  done!");
				}
				mListMessages.clear();
				if (mGoRoomPanel != null) {
					AddAll(mListMessages,
							mGoRoomPanel.getChatListsGoeRoom(hallNumber, roomNumber));
				}
				mAdapterChat.notifyDataSetChanged();
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");

		}

		/**
		 * Expects a non-null list. Each server item is copied into a new ChatListItem with the
		 * next jobcounterChat id and appended to the given list.
		 */
		private void AddAll(List<ChatListItem> mListMessages,
				List<ChatListItem> chatlist) {
			Iterator<ChatListItem> serverMessage = chatlist.iterator();
			ChatListItem sm;
			ChatListItem mt;
			while (serverMessage.hasNext()) {
				sm = serverMessage.next();
				mt = new ChatListItem(jobcounterChat++, sm.mName, sm.mMessage,
						sm.mTimestamp, sm.type, sm.mSenderImagePath,
						sm.mNickName);
				mListMessages.add(mt);
			}
		}

		/**
		 * Only the facade reference is cleared. mGoRoomPanel and mNetResponse keep their values
		 * after the listener is removed.
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceDisconnected.");
			mXmppFacade = null;
			try {
				mGoRoomPanel.removeChatListGoeRoomListener(
						mGoeRoomChatListListener, hallNumber, roomNumber);
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceDisconnected.");
		}

	}


	/**
	 * Tapping any chat row closes the activity.
	 */
	class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			finish();
		}

	}

	/**
	 * Posts the row's index with ITEMBUTTON_CLICKED_USER, whose handler case does nothing.
	 */
	private class ItemClickListenerUser implements AdapterView.OnItemClickListener {
		private int id;

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long rowId) {
			ZXB.LogMy(_DEBUGE, TAG, "onItemClick");
			ListInfoUser data = (ListInfoUser) listviewChat
					.getItemAtPosition(position);
			id = data.index;
			sendMessageToHandler(ITEMBUTTON_CLICKED_USER, id);
		}

		public void setId(int id) {
			this.id = id;
		}
	}

	private LayoutInflater inflater;
	private ImageFileCacheLoad imageFileCacheLoad;


	/**
	 * Carries the adapter position and the handler code with the image path, so the load callback
	 * can send the bitmap to the right list and row. The two-argument constructor targets the chat
	 * list.
	 */
	private class MyImageId extends ImageId {
		private int position = -1;
		private int what;

		public MyImageId(String path, int position) {
			this(path, position, IMAGEVIEW_UPDATE_CHAT);
		}

		public MyImageId(String path, int position, int what) {
			super(path);
			this.position = position;
			this.what = what;
		}
	}

	/**
	 * Scales each delivered bitmap to a square of USER_IMAGE_WIDTH, rounds its corners, then posts
	 * it with the row position. Posting through mHandler keeps the view change on the main thread.
	 * It returns true whether or not an id was given.
	 */
	public class MyOnLoadImageListener implements OnLoadImageListener {
		public boolean onLoadImage(String path, Bitmap bitmap,
				ImageId mMessageListitem) {
			if (mMessageListitem != null) {
				MyImageId myimageId = (MyImageId) mMessageListitem;
				bitmap = ZXB.CreatMatrixBitmap(bitmap, ZXB.USER_IMAGE_WIDTH,
						ZXB.USER_IMAGE_WIDTH);
				bitmap = ZXB.getRoundedCornerBitmap(bitmap, ZXB.USER_IMAGE_R);
				android.os.Message msg = new android.os.Message();
				msg.what = myimageId.what;
				msg.arg1 = myimageId.position;
				msg.obj = bitmap;
				mHandler.sendMessage(msg);
			}
			return true;
		}

		/**
		 * Returns the name of the directory that holds the file: "a/b/c.png" gives temp "a/b" and
		 * result "b". The path needs at least one '/', or substring(0, -1) throws.
		 */
		public String getFileName(String path) {
			String temp = path.substring(0, path.lastIndexOf('/'));
			String filename = temp.substring(temp.lastIndexOf('/') + 1);
			return filename;
		}
	}

	/**
	 * index equals the item's key in listdatasUser, taken from jobcounterUser.
	 */
	class ListInfoUser {
		String username;
		Level level;
		String nickname;
		String figureurl_qq_1;
		String gender;
		Object lock = new Object();
		int index;// 列表 下标
	}

	class ViewHodlerUser {
		ImageView userimage;
		TextView username;
		TextView level;
		TextView win;
		TextView fail;
		TextView play;
		TextView seeplay;
		CheckBox please;
	}

	/**
	 * defaultImage keeps the layout's original drawable, so a recycled row can be reset when its
	 * avatar is not cached.
	 */
	private class ViewHodler {
		ImageView imageUser;
		Drawable defaultImage;
		TextView msgName;
		TextView msgText;
		TextView msgDate;
	}

	/**
	 * getItemId returns the position, so row ids shift whenever items are inserted ahead of a row.
	 */
	private class ListAdapterChat extends BaseAdapter {

		public ListAdapterChat() {

		}

		@Override
		public int getCount() {
			return mListMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mListMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.chat_list_item, null);
				holder = new ViewHodler();

				holder.imageUser = (ImageView) convertView
						.findViewById(R.id.imageUser);
				holder.defaultImage = holder.imageUser.getDrawable();
				holder.msgName = (TextView) convertView
						.findViewById(R.id.chatmessagename);
				// Initial colours are set when a row is inflated. The name colour and error are
				// reset on every bind.
				holder.msgName.setTextColor(Color.LTGRAY);
				holder.msgName.setError(null);

				holder.msgText = (TextView) convertView
						.findViewById(R.id.chatmessagetext);
				holder.msgText.setTextColor(Color.BLACK);
				registerForContextMenu(holder.msgText);
				holder.msgDate = (TextView) convertView
						.findViewById(R.id.chatmessagedate);
				holder.msgDate.setTextColor(Color.LTGRAY);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			ChatListItem msg = mListMessages.get(position);

			holder.msgName.setText(msg.getName());
			holder.msgText.setText(msg.getMessage());

			if (msg.getTimestamp() != null) {
				// "hh" is a 12-hour clock with no AM/PM marker: 14:05 shows as "02:05". With a
				// null timestamp the recycled row keeps its previous date text.
				DateFormat df = new SimpleDateFormat("hh:mm");
				String date = df.format(msg.getTimestamp());
				holder.msgDate.setText(date);
			}
			if (msg.isError()) {
				String err = getString(R.string.chat_error);
				holder.msgName.setText(err);
				holder.msgName.setTextColor(Color.RED);
				holder.msgName.setError(err);
			} else {
				holder.msgName.setTextColor(Color.LTGRAY);
				holder.msgName.setError(null);
			}

			// When loadImage returns null the default drawable is shown. A bitmap later delivered
			// to MyOnLoadImageListener for this id reaches the row through the handler by
			// position.
			ImageId mImageId = new MyImageId(msg.mSenderImagePath, position);
			Bitmap mBitmap = imageFileCacheLoad.loadImage(mImageId);
			if (mBitmap == null) {
				holder.imageUser.setImageDrawable(holder.defaultImage);
				if (msg.mSenderImagePath == null
						|| "".equals(msg.mSenderImagePath)) {
				} else {
					ZXB.LogMy(_DEBUGE, TAG, "msg.mSenderImagePath:"
							+ msg.mSenderImagePath);
				}
			} else {
				mBitmap = ZXB.CreatMatrixBitmap(mBitmap, ZXB.USER_IMAGE_WIDTH,
						ZXB.USER_IMAGE_WIDTH);
				mBitmap = ZXB.getRoundedCornerBitmap(mBitmap, ZXB.USER_IMAGE_R);
				holder.imageUser.setImageBitmap(mBitmap);
			}

			return convertView;
		}
	}

	/**
	 * Pending deletions, given as listdatasUser keys.
	 */
	private List<Integer> delidlistUser = new ArrayList<Integer>();
	/**
	 * Displayed users keyed by index. LinkedHashMap keeps insertion order, so list positions
	 * follow arrival order.
	 */
	private LinkedHashMap<Integer, ListInfoUser> listdatasUser = new LinkedHashMap<Integer, ListInfoUser>();// 用户列表数据
	/**
	 * Pending additions from UserListListener. They are merged into listdatasUser by
	 * updateListViewUser.
	 */
	private LinkedHashMap<Integer, ListInfoUser> addlistUser = new LinkedHashMap<Integer, ListInfoUser>();// 用户列表数据
	/**
	 * Pre-incremented before each use, so the first user key is 1.
	 */
	int jobcounterUser = 0;
	private listAdapterUser mAdapterUser;

	/**
	 * Only addUserAllInfo and delUserName change state. The other callbacks are empty.
	 */
	private class UserListListener extends IUserListListener.Stub {


		@Override
		public void addUserAllInfo(UserAllInfo cfUserInfo)
				throws RemoteException {
			ListInfoUser item = new ListInfoUser();
			item.username = cfUserInfo.info.userName;
			item.level = cfUserInfo.info.go.currentLevel;
			item.nickname = cfUserInfo.info.nickName;
			item.gender = cfUserInfo.info.gender;
			item.figureurl_qq_1 = cfUserInfo.info.figureurl_qq_1;

			jobcounterUser++;
			item.index = jobcounterUser;
			synchronized (lock) {
				addlistUser.put(jobcounterUser, item);
			}
			sendMessageToHandler(ADDJOB_USER, jobcounterUser);
		}

		@Override
		public void addUserBase(UserBase cfUserInfo) throws RemoteException {

		}

		@Override
		public void modifyUserAll(UserAllInfo cfUserInfo)
				throws RemoteException {

		}

		/**
		 * Searches only the displayed users, not addlistUser, for a matching username. It posts
		 * ONEITEMDEL_USER with the key of each match, and the removal happens later on the
		 * handler. The keys are copied to an array so they can be walked by position.
		 */
		@Override
		public void delUserName(String username) throws RemoteException {
			synchronized (lock) {
				int listsize = listdatasUser.size();
				Object[] objarray = listdatasUser.keySet().toArray();
				for (int i = 0; i < listsize; i++) {
					int userid = (Integer) objarray[i];
					if (listdatasUser.get(userid).username.equals(username)) {
						sendMessageToHandler(ONEITEMDEL_USER,
								listdatasUser.get(userid).index);// 通知界面换掉这条数据 用index
					}
				}
			}
		}

		@Override
		public void setUserAllList(List<UserBase> allInfolist)
				throws RemoteException {

		}

		@Override
		public void returnChallengeInvention() throws RemoteException {

		}

	}

	/**
	 * Positions follow the map's insertion order. getItem copies the key set to an array on every
	 * call, which costs time proportional to the user count. getItemId returns the map key, which
	 * stays stable as rows shift.
	 */
	private class listAdapterUser extends BaseAdapter {

		@Override
		public int getCount() {
			return listdatasUser.keySet().size();
		}

		@Override
		public Object getItem(int position) {

			Object[] objarray = listdatasUser.keySet().toArray();
			int userid = (Integer) objarray[position];
			return listdatasUser.get(userid);
		}

		@Override
		public long getItemId(int position) {
			return ((ListInfoUser) getItem(position)).index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodlerUser holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.user_list_item, null);
				holder = new ViewHodlerUser();
				holder.userimage = (ImageView) convertView
						.findViewById(R.id.userlistimage);
				holder.username = (TextView) convertView
						.findViewById(R.id.username);
				holder.level = (TextView) convertView.findViewById(R.id.level);
				holder.win = (TextView) convertView.findViewById(R.id.win);
				holder.fail = (TextView) convertView.findViewById(R.id.fail);
				holder.play = (TextView) convertView.findViewById(R.id.play);
				holder.seeplay = (TextView) convertView
						.findViewById(R.id.seeplay);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodlerUser) convertView.getTag();
			}

			ListInfoUser data = (ListInfoUser) getItem(position);

			holder.username.setText(data.nickname);
			holder.level.setText(data.level.toString());
			ImageId mImageId = new MyImageId(data.figureurl_qq_1, position,
					IMAGEVIEW_UPDATE_USER);
			Bitmap mBitmap = imageFileCacheLoad.loadImage(mImageId);
			if (mBitmap == null) {
				if ("".equals(data.figureurl_qq_1)) {
				} else {
					ZXB.LogMy(_DEBUGE, TAG, "data.figureurl_qq_1:"
							+ data.figureurl_qq_1);
				}
			} else {
				mBitmap = ZXB.CreatMatrixBitmap(mBitmap, ZXB.USER_IMAGE_WIDTH,
						ZXB.USER_IMAGE_WIDTH);
				mBitmap = ZXB.getRoundedCornerBitmap(mBitmap, ZXB.USER_IMAGE_R);
				holder.userimage.setImageBitmap(mBitmap);
			}

			return convertView;
		}
	}

	public void CallonDestroy()
	{
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN CallonDestroy.");
		unbindService(mConn);
		ZXB.LogMy(_DEBUGE, TAG, "END CallonDestroy.");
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

	/**
	 * Makes the input field focusable again and gives it focus, undoing LostFocus.
	 */
	public void GetFocus() {
		mInputField.setFocusable(true);
		mInputField.requestFocus();
		ZXB.LogMy(_DEBUGE, TAG, "GetFocus");
	}

	public void LostFocus() {
		mInputField.setFocusable(false);
	}

	/**
	 * A null list is ignored. Each user becomes a new entry through addUserAllInfo.
	 */
	private void AddAll(LinkedHashMap<Integer, ListInfoUser> listdatasUser,
			List<UserAllInfo> roomUsers) {
		if (roomUsers != null) {
			Iterator<UserAllInfo> iter = roomUsers.iterator();
			UserAllInfo cfUserInfo;
			while (iter.hasNext()) {
				cfUserInfo = iter.next();
				addUserAllInfo(listdatasUser, cfUserInfo);
			}
		}
	}

	/**
	 * Builds the same item as UserListListener.addUserAllInfo but writes it straight into the
	 * given map instead of the pending map. The caller must notify the adapter, as setRoomUserShow
	 * does.
	 */
	private void addUserAllInfo(
			LinkedHashMap<Integer, ListInfoUser> listdatasUser,
			UserAllInfo cfUserInfo) {
		ListInfoUser item = new ListInfoUser();
		item.username = cfUserInfo.info.userName;
		item.level = cfUserInfo.info.go.currentLevel;
		item.nickname = cfUserInfo.info.nickName;
		item.gender = cfUserInfo.info.gender;
		item.figureurl_qq_1 = cfUserInfo.info.figureurl_qq_1;

		jobcounterUser++;
		item.index = jobcounterUser;
		synchronized (lock) {
			listdatasUser.put(jobcounterUser, item);
		}
	}
}
