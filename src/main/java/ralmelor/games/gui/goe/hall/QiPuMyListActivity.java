/*
 * Shows a user's saved Go game records in a list, sorted by beginTime with the newest first. On
 * start it binds to a remote service, gets its panel, command and connection interfaces, and
 * registers a listener that supplies the full record list and later additions and deletions. Those
 * callbacks stage changes in addlist and delidlist under lock and post messages to MyHandler,
 * which applies them to the shared listdatas map, rebuilds indexes and re-sorts. Tapping a row
 * asks the service to open a room for that record and then closes the screen. On the viewer's own
 * list, a delete icon sends a delete command, and the row is removed only when the service reports
 * the deletion back. Avatars load through ImageFileCacheLoad, with a rounded default bitmap shown
 * until a loaded one arrives.
 */
package ralmelor.games.gui.goe.hall;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppConnection;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.utils.ImageFileCacheLoad;
import com.jalderia.appqq.utils.ImageId;
import com.example.utils.ZXB;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.TpMoney;
import ralmelor.games.net.client.IGoNetCommand;
import ralmelor.games.net.client.INetResponse;

public class QiPuMyListActivity extends Activity implements View.OnClickListener
{
	private static final String TAG = "UserListActivity";
	private static final boolean _DEBUGE = false;

	/**
	 * Maps item key to row for the whole list, and is static so the adapter and MyHandler can both
	 * reach it; keys come from AddAll (0, 1, 2…) or from addcounter (-1, -2…).
	 */
	private static LinkedHashMap<Integer, UserQiPuListItem> listdatas;
	/**
	 * Holds the map this instance created, so onDestroy clears the static map only when no newer
	 * instance has replaced it.
	 */
	private LinkedHashMap<Integer, UserQiPuListItem> ownListdatas;

	private static final Intent SERVICE_INTENT = new Intent();


	protected int activityCloseEnterAnimation, activityCloseExitAnimation;// 当前Activity退出activity的动画
	/**
	 * False makes compare negate its result, so later beginTime values sort first: with times 100
	 * and 200, compareRowsByColumn returns -1 and compare returns 1, putting 200 before 100.
	 */
	private boolean ascending = false;
	private int compares;
	private int weight = -1;
	/**
	 * Maps adapter position to a key in listdatas, in sorted order; getItem reads through it, so
	 * it must be rebuilt by reallocateIndexes and sort after every change to listdatas.
	 */
	private int[] indexes;

	private IGoNetCommand mGoNetCommand;

	private boolean isMyQiPu = true;

	private String userName = "";
	private String figureurl_qq_1;
	private String nickName = "";
	private String myName;

	private ImageFileCacheLoad imageFileCacheLoad;

	private ServiceConnection mConn = new GoServiceConnection();
	private ListQiPuTitleAdapter mAdapter;

	private boolean mBinded;
	private boolean mBusy = false;
	private long lastupdatetime = 0;
	private IUserQiPuListListener mUserQiPuListListener;
	private IGoRoomPanel mGoRoomPanel;
	private ImageView userimage;
	private Bitmap tempBitmap;

	/**
	 * Guards listdatas, addlist and delidlist, which binder callbacks and the main thread both
	 * touch.
	 */
	private Object lock = new Object();
	private int jobcounter = 0;
	/**
	 * Starts at -1 and counts down, so the first record added through addUserQiPu gets key -1 and
	 * the next gets -2.
	 */
	private final AtomicInteger addcounter = new AtomicInteger(-1);
	private LinkedHashMap<Integer, UserQiPuListItem> addlist = new LinkedHashMap<Integer, UserQiPuListItem>();
	private List<Integer> delidlist = new ArrayList<Integer>();

	private static final int ONEITEMDEL = 1003;
	private static final int PROCESSADD = 1002;
	private static final int ADDJOB = 1001;
	private static final int RECORD_CLICKED = 1004;
	private static final int IMAGEVIEW_UPDATE = 1005;
	private static final int RETURN_GO_GAME_INDEXS = 1006;
	private static final int ADD_RECORD_MESSAGE = 1008;
	private static final int ITEMBUTTON_CLICKED = 1009;

	private Button button0;
	private TextView title;

	private IXmppConnection mXmppConnection;
	private INetResponse mNetResponse;
	private ImageView mLogo;
	private Animation mRotateAnim;

	protected static final long REFRESH_INTERVAL = 100;


	static {
		SERVICE_INTENT.setComponent(new ComponentName(
				"com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}

	private ListView listview;


	/**
	 * Applies staged deletions before staged additions, so an item added and deleted in the same
	 * batch would survive; staging is cleared under the same lock so callbacks arriving meanwhile
	 * are not lost. indexes is rebuilt and sorted before notifyDataSetChanged, because getItem
	 * reads listdatas through indexes.
	 */
	void updateListView() {
		synchronized (lock) {
			for (Integer delid : delidlist) {
				listdatas.remove(delid);
			}
			listdatas.putAll(addlist);

			delidlist.clear();
			addlist.clear();
		}

		reallocateIndexes();
		sort();

		mAdapter.notifyDataSetChanged();
	}


	/**
	 * Keys restart at 0 on each call, so callers clear the map first; otherwise new items would
	 * overwrite old entries key by key and leave stale rows. A null list leaves the map untouched.
	 */
	private void AddAll(LinkedHashMap<Integer, UserQiPuListItem> listItem, List<GoGameIndex> list) {
		if (list != null) {
			jobcounter = 0;

			synchronized (lock) {
				for (GoGameIndex goGameIndex : list) {
					UserQiPuListItem item = new UserQiPuListItem(jobcounter++, goGameIndex, userName);
					listItem.put(item.index, item);
				}
			}
		}
	}

	MyHandler mHandler = new MyHandler(this);

	/**
	 * Holds the activity only weakly, so queued messages do not keep a finished activity alive;
	 * each case also checks that the activity still exists.
	 */
	static class MyHandler extends Handler {
		WeakReference<QiPuMyListActivity> mActivity;

		MyHandler(QiPuMyListActivity qiPuListActivity) {
			mActivity = new WeakReference<QiPuMyListActivity>(qiPuListActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			QiPuMyListActivity theActivity = mActivity.get();
			if (theActivity != null) {
				switch (msg.what) {

					// arg1 is an item key, not a list position, and arg2 equal to 1 means delete.
					// Only the server command is sent here; the row is removed later through
					// delUserQiPuMy and ONEITEMDEL.
					case ITEMBUTTON_CLICKED: {
						if (!theActivity.mBusy) {
							int index = msg.arg1;
							int wh = msg.arg2;
							UserQiPuListItem data = listdatas.get(index);
							if (data != null)
								if (wh == 1) {
									try {
										theActivity.mGoNetCommand.delMyQiPuItem(theActivity.myName, data.recordID);
									} catch (RemoteException e) {
										e.printStackTrace();
									}
								}
						}
						break;
					}
					// The key sent along in msg.obj is not read; updateListView applies every
					// deletion staged so far, so several messages for one batch simply find
					// nothing left to do.
					case ONEITEMDEL: {
						if (!theActivity.mBusy) {

							theActivity.updateListView();
							theActivity.lastupdatetime += REFRESH_INTERVAL;
						}
						break;
					}

					case ADD_RECORD_MESSAGE: {
						if (!theActivity.mBusy) {
							theActivity.updateListView();
							theActivity.lastupdatetime += REFRESH_INTERVAL;
						}
						break;
					}

					// Record type 3 and an empty string are passed to the service together with
					// the record's title, info and id; the screen closes only when a record was
					// actually supplied.
					case RECORD_CLICKED: {
						if (!theActivity.mBusy) {
							ZXB.LogMy(_DEBUGE, TAG, "RECORD_CLICKED");
							if (theActivity.mNetResponse != null) {

								UserQiPuListItem data = (UserQiPuListItem) msg.obj;

								if (data != null) {
									try {
										theActivity.mNetResponse.tsCreateEnterRoomQiPu(
												(byte) 3, data.title, data.info, "", data.recordID, theActivity.userName);
									} catch (RemoteException e) {
										e.printStackTrace();
									}

									theActivity.finish();
								}
							}
						}
						break;
					}

					case IMAGEVIEW_UPDATE: {
						int position = msg.arg1;
						Bitmap bitmap;
						// Position -1 marks the header avatar, matching the MyImageId that
						// setQQImage creates; any other value is an adapter position.
						if (position == -1) {
							bitmap = (Bitmap) msg.obj;
							theActivity.userimage.setImageBitmap(bitmap);
						} else {

							// Only rows on screen have a view to update. For example, with first
							// visible position 5, position 7 maps to child 2; rows off screen pick
							// up the image from the cache when getView runs again.
							if (position <= theActivity.listview.getLastVisiblePosition() && position >= theActivity.listview.getFirstVisiblePosition()) {
								int index_update = position - theActivity.listview.getFirstVisiblePosition();

								bitmap = (Bitmap) msg.obj;
								if (theActivity.listview.getChildAt(index_update) != null) {
									ImageView image = (ImageView) theActivity.listview.getChildAt(index_update).findViewById(R.id.offuserimage);
									image.setImageBitmap(bitmap);

								}
							}
						}
						break;
					}
					// Replaces the whole list with the service's answer; the loading spinner stops
					// even when obj is null.
					case RETURN_GO_GAME_INDEXS: {
						if (msg.obj != null) {

							synchronized (theActivity.lock) {
								listdatas.clear();
							}
							theActivity.jobcounter = 0;

							theActivity.AddAll(listdatas, (List<GoGameIndex>) msg.obj);

							theActivity.reallocateIndexes();
							theActivity.sort();

							theActivity.mAdapter.notifyDataSetChanged();
						}
						theActivity.mRotateAnim.cancel();
						theActivity.mLogo.clearAnimation();
						theActivity.mLogo.setVisibility(View.INVISIBLE);
						break;
					}

					default: {
						break;
					}
				}
			}
		}

	}

	public class MyOnLoadImageListener implements ImageFileCacheLoad.OnLoadImageListener {
		/**
		 * Scales the loaded bitmap to the avatar size and rounds its corners, then posts it with
		 * its list position so the ImageView is changed from MyHandler.
		 */
		public boolean onLoadImage(String url, Bitmap bitmap, ImageId imageId) {
			if (imageId != null) {
				MyImageId myImageId = (MyImageId) imageId;
				Bitmap bmp = ZXB.CreatMatrixBitmap(bitmap, ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
				bmp = ZXB.getRoundedCornerBitmap(bmp, ZXB.USER_IMAGE_R);

				Message msg = new Message();
				msg.what = IMAGEVIEW_UPDATE;
				msg.arg1 = myImageId.position;
				msg.obj = bmp;
				mHandler.sendMessage(msg);
			}
			return true;
		}

		/**
		 * Drops the last path segment and returns the one before it, so "a/b/c/d" gives "c".
		 */
		public String getFileName(String url) {
			url = url.substring(0, url.lastIndexOf('/'));
			return url.substring(url.lastIndexOf('/') + 1);
		}
	}


	private class MyImageId extends ImageId {
		/**
		 * Defaults to -1, which MyHandler treats as the header avatar.
		 */
		private int position = -1;

		public MyImageId(String url, int position) {
			super(url);
			this.position = position;
		}
	}


	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View v, final int index,
								long arg3) {
			ZXB.LogMy(_DEBUGE, TAG, "" + "onItemClick");

			// Reads the row through the adapter, so the sorted order applies rather than the raw
			// map order.
			UserQiPuListItem data = (UserQiPuListItem) listview.getItemAtPosition(index);

			sendMessageToHandler(RECORD_CLICKED, data);
		}

	}


	/**
	 * Each delete icon keeps one listener in its row holder, and getView updates its id whenever
	 * the row view is reused.
	 */
	class ButtonClickListener implements View.OnClickListener {
		private int id;
		private int wh = 0;

		public void setId(int _id) {
			id = _id;
		}

		public void setwh(int _wh) {
			wh = _wh;
		}

		public void onClick(View v) {
			QiPuMyListActivity.this.sendMessageToHandler(ITEMBUTTON_CLICKED, id, wh);
		}

	}

	private class ListQiPuTitleAdapter extends BaseAdapter {
		public ListQiPuTitleAdapter() {
		}

		/**
		 * Counts listdatas directly, so indexes must have the same length whenever the list
		 * redraws.
		 */
		public int getCount() {
			return listdatas.size();
		}

		public Object getItem(int position) {
			return indexes == null ? null : listdatas.get(indexes[position]);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through a tag holder. The delete listener is created only when isMyQiPu
		 * is true at inflation time, and getView sets it only under the same flag.
		 */
		public View getView(final int position, View sv, ViewGroup parent) {
			ViewHodler holder;
			if (sv == null) {
				sv = inflater.inflate(
						R.layout.activity_qipumy_list_item, null);

				holder = new ViewHodler();
				holder.ivUserImage = (ImageView) sv.findViewById(R.id.offuserimage);
				holder.tvUserName = (TextView) sv.findViewById(R.id.offusername);
				holder.tvLevel = (TextView) sv.findViewById(R.id.offlevel);
				holder.tvTime = (TextView) sv.findViewById(R.id.offtime);

				holder.ivDel = (ImageView) sv.findViewById(R.id.itemdel);

				if (isMyQiPu) {
					holder.listenerDel = new ButtonClickListener();

					holder.ivDel.setVisibility(View.VISIBLE);
				} else {
					holder.ivDel.setVisibility(View.INVISIBLE);
				}

				sv.setTag(holder);
			} else {
				holder = (ViewHodler) sv.getTag();
			}

			UserQiPuListItem data = (UserQiPuListItem) getItem(position);
			if (data != null) {
				// A non-empty avatar URL is first looked up in the cache. On a miss the default is
				// shown, and the loader's callback later fills in the real image for this
				// position.
				if (!"".equals(data.destfigureurl_qq_1)) {
					Bitmap bitmap = imageFileCacheLoad.loadImage(new MyImageId(data.destfigureurl_qq_1, position));
					if (bitmap == null) {
						holder.ivUserImage.setImageBitmap(tempBitmap);
						if (data.destfigureurl_qq_1 != null && !"".equals(data.destfigureurl_qq_1)) {
							ZXB.LogMy(_DEBUGE, TAG, "data.figureurl_qq_1:" + data.destfigureurl_qq_1);
						}
					} else {
						bitmap = ZXB.CreatMatrixBitmap(bitmap, ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
						bitmap = ZXB.getRoundedCornerBitmap(bitmap, ZXB.USER_IMAGE_R);

						holder.ivUserImage.setImageBitmap(bitmap);
					}
				} else {
					holder.ivUserImage.setImageBitmap(tempBitmap);
				}

				holder.tvUserName.setText(data.destUserNickName);
				if (data.destLevel != null) {
					holder.tvLevel.setText(data.destLevel.toString());
				} else {
					holder.tvLevel.setText("");
				}

				final DateFormat df = new SimpleDateFormat("yyyy年M月d日 hh:mm");

				String date = df.format(data.beginTime);
				holder.tvTime.setText(date);

				if (isMyQiPu) {
					// Passes the map key rather than the position, so the delete stays tied to the
					// same record after a re-sort.
					holder.listenerDel.setId(data.index);
					holder.listenerDel.setwh(1);
					holder.ivDel.setOnClickListener(holder.listenerDel);
				}

			}

			return sv;
		}

		private class ViewHodler {
			ImageView ivUserImage;
			TextView tvUserName;
			TextView tvLevel;
			TextView tvTime;

			ImageView ivDel;
			ButtonClickListener listenerDel;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qipumy_list);

		// 获取当前主题的动画
		TypedArray activity_animation = this.getTheme().obtainStyledAttributes(
				new int[]{android.R.attr.windowAnimationStyle});
		int windowAnimationStyleResId = activity_animation.getResourceId(0, 0);
		activity_animation.recycle();
		// 获取动画里相关属性值。
		activity_animation = getTheme().obtainStyledAttributes(
				windowAnimationStyleResId,
				new int[]{android.R.attr.activityCloseEnterAnimation,
						android.R.attr.activityCloseExitAnimation});
		activityCloseEnterAnimation = activity_animation.getResourceId(0, 0);
		activityCloseExitAnimation = activity_animation.getResourceId(1, 0);

		activity_animation.recycle();
		Intent intent = getIntent();
		// userName is null when no extra is supplied; onServiceConnected then fills it in with the
		// account's own name, image and nickname.
		userName = intent.getStringExtra("UserInfo");
		figureurl_qq_1 = intent.getStringExtra("QQImageURL");
		nickName = intent.getStringExtra("nickName");

		listview = (ListView) findViewById(R.id.listView001);

		title = (TextView) findViewById(R.id.qipu_list_title);

		userimage = (ImageView) findViewById(R.id.userlistimage);

		button0 = (Button) findViewById(R.id.exitBtn0);
		button0.setOnClickListener(this);


		mLogo = (ImageView) findViewById(R.id.loginanim_logo_anim);
		mRotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_and_scale);

		// listdatas is static and shared by all instances. It is recreated here and set to null in
		// onDestroy unless a newer instance has replaced it.
		listdatas = new LinkedHashMap<Integer, UserQiPuListItem>();
		ownListdatas = listdatas;

		mAdapter = new ListQiPuTitleAdapter();
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new ItemClickListener());

		// Binds through the application context, and onDestroy unbinds through the same context.
		if (!mBinded) {
			getApplicationContext().bindService(SERVICE_INTENT, mConn, BIND_AUTO_CREATE);
			mBinded = true;
		}

		inflater = LayoutInflater.from(this);

		//图标
		tempBitmap = ZXB.getInstance().ReadBitMap(R.drawable.default_avatar);
		tempBitmap = ZXB.CreatMatrixBitmap(tempBitmap, ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
		tempBitmap = ZXB.getRoundedCornerBitmap(tempBitmap, ZXB.USER_IMAGE_R);
		imageFileCacheLoad = new ImageFileCacheLoad(this);
		imageFileCacheLoad.setmOnLoadImageListener(new MyOnLoadImageListener());

		setQQImage(userimage, figureurl_qq_1, tempBitmap, ZXB.USER_IMAGE_WIDTH);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");

		// Unregisters the listener first, so the service stops calling into this activity during
		// teardown.
		if (mGoRoomPanel != null) {
			try {
				mGoRoomPanel.removeUserQiPuListListener(mUserQiPuListListener);
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
		}

		if (mBinded) {
			getApplicationContext().unbindService(mConn);
			mBinded = false;
		}

		// Drops pending messages, since handling them would touch the adapter, which is nulled on
		// the next line.
		mHandler.removeCallbacksAndMessages(null);
		mAdapter = null;

		if (listdatas == ownListdatas) {
			listdatas = null;
		}
		mConn = null;

		mGoRoomPanel = null;

		ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
	}

	private void sendMessageToHandler(int msgid, Object obj) {
		Message msg = mHandler.obtainMessage();
		msg.what = msgid;
		msg.obj = obj;
		msg.sendToTarget();
	}

	void sendMessageToHandler(int msgid, int arg1, int arg2) {
		Message msg = mHandler.obtainMessage();
		msg.what = msgid;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.sendToTarget();
	}

	private void sendMessageToHandler(int msgid) {
		Message msg = mHandler.obtainMessage();
		msg.what = msgid;
		msg.sendToTarget();
	}


	/**
	 * Copies the map's keys in insertion order as the starting order for sort; every slot stays 0
	 * until myName has been set by the service connection.
	 */
	public void reallocateIndexes() {
		int rowCount = listdatas.size();

		indexes = new int[rowCount];

		if (rowCount == 0)
			return;

		if (myName != null) {
			Object[] keyarr = listdatas.keySet().toArray();

			for (int i = 0; i < rowCount; i++) {
				indexes[i] = (Integer) keyarr[i];
			}
		}
	}

	/**
	 * Merge-sorts indexes by writing from a copy back into indexes; compares counts the
	 * comparisons made.
	 */
	public void sort() {
		this.compares = 0;

		int[] tmpIndexes = (int[]) indexes.clone();
		shuttlesort(tmpIndexes, indexes, 0, indexes.length);
	}

	public void checkModel() {
	}

	/**
	 * A recursive merge sort that swaps the roles of from and to at each level, so each half ends
	 * up sorted in from before merging into to. When a range of at least four is already ordered
	 * across its middle (last of the left half is not later than first of the right half), it is
	 * copied as is. With ties, the left element goes first, which keeps the sort stable.
	 */
	public void shuttlesort(int[] from, int[] to, int low, int high) {
		if (high - low < 2) {
			return;
		}

		int middle = (low + high) / 2;
		shuttlesort(to, from, low, middle);
		shuttlesort(to, from, middle, high);

		int p = low;
		int q = middle;

		if ((high - low) >= 4

				&& compare(from[middle - 1], from[middle]) <= 0) {
			for (int i = low; i < high; i++) {
				to[i] = from[i];
			}
			return;
		}

		// A normal merge.
		for (int i = low; i < high; i++) {
			if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
				to[i] = from[p++];
			} else {
				to[i] = from[q++];
			}
		}
	}

	/**
	 * Orders two keys by their items' beginTime, negated when ascending is false; it expects both
	 * keys to be present in listdatas.
	 */
	public int compare(int row1, int row2) {
		compares++;
		int result = compareRowsByColumn(listdatas.get(row1).beginTime, listdatas.get(row2).beginTime);

		if (result != 0) {
			return ascending ? result : -result;
		}

		return 0;
	}

	/**
	 * Nulls sort first. Number subclasses compare as doubles and Date compares by millisecond
	 * time; strings compare as numbers when both parse and as text otherwise. Booleans put false
	 * before true, TpMoney uses its own compareTo, and any other type compares by toString. The
	 * type is taken from the first argument only.
	 */
	public int compareRowsByColumn(Object es1, Object es2) {
		// Check for nulls.

		// If both values are null return 0.
		if (es1 == null && es2 == null) {
			return 0;
		} else if (es1 == null) { // Define null less than everything.
			return -1;
		} else if (es2 == null) {
			return 1;
		}

		Class<? extends Object> type = es1.getClass();

		// Look for ints, floats & numbers...
		if (type.getSuperclass() == java.lang.Number.class) {

			Number i1 = (Number) es1;
			double iv1 = i1.doubleValue();

			Number i2 = (Number) es2;
			double iv2 = i2.doubleValue();

			if (iv1 < iv2) {
				return -1;
			} else if (iv1 > iv2) {
				return 1;
			} else {
				return 0;
			}
		} else if (type == java.util.Date.class) {
			Date d1 = (Date) es1;
			long n1 = d1.getTime();
			Date d2 = (Date) es2;
			long n2 = d2.getTime();

			if (n1 < n2) {
				return -1;
			} else if (n1 > n2) {
				return 1;
			} else {
				return 0;
			}
		} else if (type == String.class) { // Look for Strings.
			String s1 = (String) es1;
			String s2 = (String) es2;

			try {
				Double ds1 = new Double(s1);
				Double ds2 = new Double(s2);
				double dv1 = ds1.doubleValue();
				double dv2 = ds2.doubleValue();

				if (dv1 < dv2) {
					return -1;
				} else if (dv1 > dv2) {
					return 1;
				} else {
					return 0;
				}
			} catch (Exception e) {
				// If the Strings represent numbers, then
				// sorting them as numbers is fine.
				// Otherwise, sort as Strings.
				int result = s1.compareTo(s2);
				if (result < 0) {
					return -1;
				} else if (result > 0) {
					return 1;
				} else {
					return 0;
				}
			}
		} else if (type == Boolean.class) { // Look for booleans.
			Boolean bool1 = (Boolean) es1;
			Boolean bool2 = (Boolean) es2;

			if (bool1.equals(bool2)) {
				return 0;
			} else {
				if (bool1) { // Define false < true
					return 1;
				} else {
					return -1;
				}
			}
		} else if (type == TpMoney.class) { // Look for money values.
			TpMoney m1 = (TpMoney) es1;
			TpMoney m2 = (TpMoney) es2;

			return m1.compareTo(m2);
		} else {
			String s1 = es1.toString();
			String s2 = es2.toString();
			int result = s1.compareTo(s2);

			if (result < 0) {
				return -1;
			} else if (result > 0) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Receives calls from the remote service, which may come from outside the main thread; each
	 * call checks that the user name matches this screen's user and hands the UI work to
	 * MyHandler.
	 */
	private class UserQiPuListListener extends IUserQiPuListListener.Stub {

		/**
		 * Ignores a null list, so the spinner keeps running until a list arrives.
		 */
		public void setUserQiPuList(List<GoGameIndex> userQiPuList, String pUserName) throws RemoteException {
			if (userQiPuList != null && userName.equals(pUserName)) {
				sendMessageToHandler(RETURN_GO_GAME_INDEXS, userQiPuList);
			}
		}

		public void addUserQiPu(GoGameIndex goGameIndex, String pUserName) throws RemoteException {
			if (userName.equals(pUserName)) {
				// Added items take negative keys from their own counter, so they never collide
				// with the keys AddAll assigns from 0.
				UserQiPuListItem item = new UserQiPuListItem(addcounter.getAndDecrement(), goGameIndex, userName);

				synchronized (lock) {
					addlist.put(item.index, item);
				}

				sendMessageToHandler(ADD_RECORD_MESSAGE);
			}
		}

		/**
		 * Scans every entry for the record id and stages each match, so duplicates of one record
		 * are all removed; the message is sent while the lock is still held.
		 */
		public void delUserQiPuMy(int recordID, String pUserName) throws RemoteException {
			if (userName.equals(pUserName)) {
				synchronized (lock) {
					int rowCount = listdatas.size();
					Object[] keyarr = listdatas.keySet().toArray();

					int key;
					for (int i = 0; i < rowCount; i++) {
						key = (Integer) keyarr[i];

						if (listdatas.get(key).recordID == recordID) {
							delidlist.add(key);

							sendMessageToHandler(ONEITEMDEL, key);// 发message
						}
					}
				}
			}
		}
	}

	private class GoServiceConnection implements ServiceConnection {

		private IXmppFacade mXmppFacade;

		/**
		 * Collects the service interfaces, registers the listener once, and works out which user
		 * is shown and whether it is the viewer's own list.
		 */
		public void onServiceConnected(ComponentName className, IBinder obj) {

			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected.");

			mXmppFacade = IXmppFacade.Stub.asInterface(obj);

			try {
				mGoRoomPanel = mXmppFacade.getGoRoomPanel();

				mNetResponse = mXmppFacade.getNetResponse();
				mXmppConnection = mXmppFacade.createConnection();

				mGoNetCommand = mXmppFacade.getGoNetCommand();

				if (mUserQiPuListListener == null) {
					mUserQiPuListListener = new UserQiPuListListener();
				}

				if (mGoRoomPanel != null) {
					try {
						mGoRoomPanel.addUserQiPuListListener(mUserQiPuListListener);
					} catch (RemoteException e) {
						ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
					}
				}

				// isMyQiPu is decided here, after the adapter may already have inflated rows with
				// the earlier default of true.
				myName = mXmppConnection.getUserInfo().userName;
				if (userName == null) {
					userName = myName;
					figureurl_qq_1 = mXmppConnection.getUserInfo().figureurl_qq_1;
					nickName = mXmppConnection.getUserInfo().nickName;
					setQQImage(userimage, figureurl_qq_1, tempBitmap, ZXB.USER_IMAGE_WIDTH);//设置头像
				}

				isMyQiPu = (myName.equals(userName));
				if (isMyQiPu) {
					title.setText("我的棋谱");
				} else {
					title.setText(nickName + "的棋谱");
				}

				// A cached list is shown at once; a null result starts the spinner and waits for
				// setUserQiPuList to deliver the list.
				List<GoGameIndex> list = mGoRoomPanel.getUserQiPuList(userName);
				if (list == null) {
					mLogo.startAnimation(mRotateAnim);
				} else {
					synchronized (lock) {
						listdatas.clear();
					}
					jobcounter = 0;

					AddAll(listdatas, list);

					reallocateIndexes();
					sort();

					mAdapter.notifyDataSetChanged();

					mRotateAnim.cancel();
					mLogo.clearAnimation();
					mLogo.setVisibility(View.INVISIBLE);
				}

			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mXmppFacade = null;
			try {
				mGoRoomPanel.removeUserQiPuListListener(mUserQiPuListListener);
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
		}
	}

	public void onClick(View view) {
		if (view == button0) {
			finish();
		}
	}


	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(activityCloseEnterAnimation,
				activityCloseExitAnimation);
	}

	private LayoutInflater inflater;


	/**
	 * Shows the cached image scaled to i by i with rounded corners, or the default bitmap. After a
	 * cache miss, the loader callback with position -1 replaces the default with the real header
	 * image.
	 */
	public void setQQImage(ImageView imageView, String figureurl, Bitmap tempBitmap
			, int i) {
		if (figureurl != null && !"".equals(figureurl)) {
			Bitmap bitmap = imageFileCacheLoad.loadImage(new MyImageId(figureurl, -1));
			if (bitmap == null) {
				imageView.setImageBitmap(tempBitmap);//如果为空 设置为默认头像 
			} else {
				bitmap = ZXB.CreatMatrixBitmap(bitmap, i, i);
				bitmap = ZXB.getRoundedCornerBitmap(bitmap, ZXB.USER_IMAGE_R);
				imageView.setImageBitmap(bitmap);
			}
		} else {
			imageView.setImageBitmap(tempBitmap);
		}
	}
}
