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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.utils.ImageFileCacheLoad;
import com.jalderia.appqq.utils.ImageId;
import com.example.utils.ZXB;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.RoomStatus;
import ralmelor.games.base.UserBase;
import ralmelor.games.net.client.IGoNetCommand;

/**
 * The signed-in user's offline notices: offline games, challenges and small-hall applications
 * received while away, and the answers to the user's own requests. A game opens on click, a
 * challenge or an application is agreed or refused with the row's buttons, and any other notice
 * can be deleted. The rows always show the service's offline list, newest first.
 */
public class QiPuOfflineMyListActivity extends Activity implements View.OnClickListener
{
	private static final String TAG = "QiPuOfflineMyListActivity";
	private static final boolean _DEBUGE = false;

	private static final Intent SERVICE_INTENT = new Intent();
	static {
		SERVICE_INTENT.setComponent(new ComponentName(
				"com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}

	private static final int RETURN_GO_GAME_INDEXS = 1001;
	private static final int REFRESH = 1002;
	private static final int RECORD_CLICKED = 1004;
	private static final int IMAGEVIEW_UPDATE = 1005;
	private static final int ITEMBUTTON_CLICKED = 1009;

	/** Which row button was pressed, in arg1 of ITEMBUTTON_CLICKED. */
	private static final int BUTTON_AGREE = 0;
	private static final int BUTTON_REFUSE = 1;
	private static final int BUTTON_DEL = 2;

	protected int activityCloseEnterAnimation, activityCloseExitAnimation;

	private final List<UserQiPuOfflineListItem> listdatas = new ArrayList<UserQiPuOfflineListItem>();

	private ServiceConnection mConn = new GoServiceConnection();
	private boolean mBinded;
	private IGoRoomPanel mGoRoomPanel;
	private IGoNetCommand mGoNetCommand;
	private IUserQiPuOfflineListListener mUserQiPuOfflineListListener;
	private String myName;

	private ListView listview;
	private ListQiPuOfflineAdapter mAdapter;
	private LayoutInflater inflater;
	private Button button0;
	private ImageFileCacheLoad imageFileCacheLoad;
	private Bitmap tempBitmap;

	/**
	 * Rebuilds the rows from a copy of the list, newest first.
	 */
	private void setList(List<GoGameIndex> list) {
		listdatas.clear();
		int index = 0;
		for (GoGameIndex goGameIndex : new ArrayList<GoGameIndex>(list)) {
			listdatas.add(new UserQiPuOfflineListItem(index++, goGameIndex, myName));
		}
		Collections.sort(listdatas, new Comparator<UserQiPuOfflineListItem>() {
			public int compare(UserQiPuOfflineListItem a, UserQiPuOfflineListItem b) {
				return a.beginTime < b.beginTime ? 1 : (a.beginTime > b.beginTime ? -1 : 0);
			}
		});
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The user that sent the challenge or the application, as the offline answers carry it.
	 */
	private static UserBase destUserBase(UserQiPuOfflineListItem data) {
		UserBase userBase = new UserBase();
		userBase.userName = data.destUserName;
		userBase.nickName = data.destUserNickName;
		userBase.level = data.destLevel;
		userBase.userImageUrl = data.destfigureurl_qq_1;
		return userBase;
	}

	MyHandler mHandler = new MyHandler(this);

	/**
	 * The handler is static and holds the activity weakly, so queued messages do not keep a
	 * finished activity alive.
	 */
	static class MyHandler extends Handler {
		WeakReference<QiPuOfflineMyListActivity> mActivity;

		MyHandler(QiPuOfflineMyListActivity activity) {
			mActivity = new WeakReference<QiPuOfflineMyListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			QiPuOfflineMyListActivity theActivity = mActivity.get();
			if (theActivity == null || theActivity.mAdapter == null) {
				return;
			}
			try {
				switch (msg.what) {
					case RETURN_GO_GAME_INDEXS: {
						theActivity.setList((List<GoGameIndex>) msg.obj);
						break;
					}
					// The service changes its list before it tells the listeners, so it is read
					// again as a whole.
					case REFRESH: {
						List<GoGameIndex> list = theActivity.mGoRoomPanel.getUserQiPuOfflineList();
						if (list != null) {
							theActivity.setList(list);
						}
						break;
					}
					// Only an offline game opens; the room comes back from the server.
					case RECORD_CLICKED: {
						UserQiPuOfflineListItem data = (UserQiPuOfflineListItem) msg.obj;
						if (data != null && data.type == GoGameIndex.QIQU_INDEX) {
							theActivity.mGoNetCommand.tsCreateEnterRoomQiPuOffline(RoomStatus.GO,
									data.title, data.info, "", data.uUid, data.recordID,
									data.hallNumber, data.isUnRead);
							theActivity.finish();
						}
						break;
					}
					// The row goes away once the service reports the notice deleted.
					case ITEMBUTTON_CLICKED: {
						UserQiPuOfflineListItem data = (UserQiPuOfflineListItem) msg.obj;
						IGoNetCommand command = theActivity.mGoNetCommand;
						if (data.type == GoGameIndex.BE_CHALLENGE_INDEX) {
							if (msg.arg1 == BUTTON_AGREE) {
								command.agreeChallengeOffline(destUserBase(data), data.recordID, data.hallNumber);
							} else {
								command.refuseChallengeOffline(data.destUserName, data.recordID);
							}
						} else if (data.type == GoGameIndex.JOIN_HALLSMALL_APPLY) {
							if (msg.arg1 == BUTTON_AGREE) {
								command.agreeJoinHallSmallOffline(destUserBase(data), data.recordID, data.hallNumber);
							} else {
								command.refuseJoinHallSmallOffline(destUserBase(data), data.recordID, data.hallNumber);
							}
						} else {
							command.newsChallengeCancleOffline(data.recordID);
						}
						break;
					}
					case IMAGEVIEW_UPDATE: {
						ListView listview = theActivity.listview;
						int position = msg.arg1;
						if (position <= listview.getLastVisiblePosition() && position >= listview.getFirstVisiblePosition()) {
							View row = listview.getChildAt(position - listview.getFirstVisiblePosition());
							if (row != null) {
								((ImageView) row.findViewById(R.id.offuserimage)).setImageBitmap((Bitmap) msg.obj);
							}
						}
						break;
					}
					default: {
						break;
					}
				}
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
		}
	}

	public class MyOnLoadImageListener implements ImageFileCacheLoad.OnLoadImageListener {
		public boolean onLoadImage(String url, Bitmap bitmap, ImageId imageId) {
			if (imageId != null) {
				Bitmap bmp = ZXB.CreatMatrixBitmap(bitmap, ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
				bmp = ZXB.getRoundedCornerBitmap(bmp, ZXB.USER_IMAGE_R);

				Message msg = mHandler.obtainMessage(IMAGEVIEW_UPDATE, ((MyImageId) imageId).position, 0, bmp);
				msg.sendToTarget();
			}
			return true;
		}

		public String getFileName(String url) {
			url = url.substring(0, url.lastIndexOf('/'));
			return url.substring(url.lastIndexOf('/') + 1);
		}
	}

	/**
	 * position ties an asynchronous image result back to the row that asked for it.
	 */
	private class MyImageId extends ImageId {
		private int position;

		public MyImageId(String url, int position) {
			super(url);
			this.position = position;
		}
	}

	class ButtonClickListener implements View.OnClickListener {
		private UserQiPuOfflineListItem data;
		private final int wh;

		ButtonClickListener(int wh) {
			this.wh = wh;
		}

		public void onClick(View v) {
			mHandler.obtainMessage(ITEMBUTTON_CLICKED, wh, 0, data).sendToTarget();
		}
	}

	private class ListQiPuOfflineAdapter extends BaseAdapter {
		public int getCount() {
			return listdatas.size();
		}

		public Object getItem(int position) {
			return listdatas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View sv, ViewGroup parent) {
			ViewHodler holder;
			if (sv == null) {
				sv = inflater.inflate(R.layout.activity_qipumy_offline_list_item, null);

				holder = new ViewHodler();
				holder.ivUserImage = (ImageView) sv.findViewById(R.id.offuserimage);
				holder.tvUserName = (TextView) sv.findViewById(R.id.offusername);
				holder.tvLevel = (TextView) sv.findViewById(R.id.offlevel);
				holder.tvTime = (TextView) sv.findViewById(R.id.offtime);
				holder.tvUnRead = sv.findViewById(R.id.offunread);
				holder.tvMessage = (TextView) sv.findViewById(R.id.offmessage);
				holder.btAgree = sv.findViewById(R.id.agree);
				holder.btRefuse = sv.findViewById(R.id.refuse);
				holder.ivDel = sv.findViewById(R.id.itemdel);
				holder.btAgree.setOnClickListener(holder.listenerAgree);
				holder.btRefuse.setOnClickListener(holder.listenerRefuse);
				holder.ivDel.setOnClickListener(holder.listenerDel);

				sv.setTag(holder);
			} else {
				holder = (ViewHodler) sv.getTag();
			}

			UserQiPuOfflineListItem data = listdatas.get(position);
			holder.listenerAgree.data = data;
			holder.listenerRefuse.data = data;
			holder.listenerDel.data = data;

			Bitmap bitmap = null;
			if (data.destfigureurl_qq_1 != null && !"".equals(data.destfigureurl_qq_1)) {
				bitmap = imageFileCacheLoad.loadImage(new MyImageId(data.destfigureurl_qq_1, position));
			}
			if (bitmap == null) {
				holder.ivUserImage.setImageBitmap(tempBitmap);
			} else {
				bitmap = ZXB.CreatMatrixBitmap(bitmap, ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
				holder.ivUserImage.setImageBitmap(ZXB.getRoundedCornerBitmap(bitmap, ZXB.USER_IMAGE_R));
			}

			holder.tvUserName.setText(data.destUserNickName);
			holder.tvLevel.setText(data.destLevel != null ? data.destLevel.toString() : "");
			final DateFormat df = new SimpleDateFormat("yyyy年M月d日 hh:mm");
			holder.tvTime.setText(data.beginTime == 0 ? "" : df.format(data.beginTime));
			holder.tvMessage.setText(data.message);
			holder.tvUnRead.setVisibility(data.isUnRead ? View.VISIBLE : View.INVISIBLE);

			// A challenge or an application gets agree and refuse; a plain notice gets delete.
			boolean answer = data.type == GoGameIndex.BE_CHALLENGE_INDEX
					|| data.type == GoGameIndex.JOIN_HALLSMALL_APPLY;
			boolean notice = !answer && data.type != GoGameIndex.QIQU_INDEX
					&& data.type != GoGameIndex.UPDATE_NEWS_INDEX;
			holder.btAgree.setVisibility(answer ? View.VISIBLE : View.GONE);
			holder.btRefuse.setVisibility(answer ? View.VISIBLE : View.GONE);
			holder.ivDel.setVisibility(notice ? View.VISIBLE : View.GONE);

			return sv;
		}

		private class ViewHodler {
			ImageView ivUserImage;
			TextView tvUserName;
			TextView tvLevel;
			TextView tvTime;
			View tvUnRead;
			TextView tvMessage;
			View btAgree;
			View btRefuse;
			View ivDel;
			ButtonClickListener listenerAgree = new ButtonClickListener(BUTTON_AGREE);
			ButtonClickListener listenerRefuse = new ButtonClickListener(BUTTON_REFUSE);
			ButtonClickListener listenerDel = new ButtonClickListener(BUTTON_DEL);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qipumy_offline_list);

		// 获取当前主题的动画
		TypedArray activity_animation = this.getTheme().obtainStyledAttributes(
				new int[]{android.R.attr.windowAnimationStyle});
		int windowAnimationStyleResId = activity_animation.getResourceId(0, 0);
		activity_animation.recycle();
		activity_animation = getTheme().obtainStyledAttributes(
				windowAnimationStyleResId,
				new int[]{android.R.attr.activityCloseEnterAnimation,
						android.R.attr.activityCloseExitAnimation});
		activityCloseEnterAnimation = activity_animation.getResourceId(0, 0);
		activityCloseExitAnimation = activity_animation.getResourceId(1, 0);
		activity_animation.recycle();

		listview = (ListView) findViewById(R.id.listView001);
		button0 = (Button) findViewById(R.id.exitBtn0);
		button0.setOnClickListener(this);

		inflater = LayoutInflater.from(this);
		mAdapter = new ListQiPuOfflineAdapter();
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
				mHandler.obtainMessage(RECORD_CLICKED, listview.getItemAtPosition(index)).sendToTarget();
			}
		});

		tempBitmap = ZXB.getInstance().ReadBitMap(R.drawable.default_avatar);
		tempBitmap = ZXB.CreatMatrixBitmap(tempBitmap, ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
		tempBitmap = ZXB.getRoundedCornerBitmap(tempBitmap, ZXB.USER_IMAGE_R);
		imageFileCacheLoad = new ImageFileCacheLoad(this);
		imageFileCacheLoad.setmOnLoadImageListener(new MyOnLoadImageListener());

		// Binding goes through the application context, so unbindService in onDestroy must use
		// that same context.
		if (!mBinded) {
			getApplicationContext().bindService(SERVICE_INTENT, mConn, BIND_AUTO_CREATE);
			mBinded = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mGoRoomPanel != null) {
			try {
				mGoRoomPanel.removeUserQiPuOfflineListListener(mUserQiPuOfflineListListener);
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
		}
		if (mBinded) {
			getApplicationContext().unbindService(mConn);
			mBinded = false;
		}
		mAdapter = null;
		mGoRoomPanel = null;
	}

	/**
	 * The callbacks come from the service's threads, so each one only posts to mHandler.
	 */
	private class UserQiPuOfflineListListener extends IUserQiPuOfflineListListener.Stub {
		public void setUserQiPuOfflineList(List<GoGameIndex> userQiPuList) throws RemoteException {
			if (userQiPuList != null) {
				mHandler.obtainMessage(RETURN_GO_GAME_INDEXS, userQiPuList).sendToTarget();
			}
		}

		public void addUserQiPuOffline(GoGameIndex goGameIndex) throws RemoteException {
			mHandler.sendEmptyMessage(REFRESH);
		}

		public void delQiPuOffline(String uUID) throws RemoteException {
			mHandler.sendEmptyMessage(REFRESH);
		}

		public void delQiPuInventionOffline(int recordID) throws RemoteException {
			mHandler.sendEmptyMessage(REFRESH);
		}

		public void modifyUserQiPuOffline(GoGameIndex goGameIndex) throws RemoteException {
			mHandler.sendEmptyMessage(REFRESH);
		}

		public void setQiPuOfflineUnRead(byte isUnread) throws RemoteException {
			mHandler.sendEmptyMessage(REFRESH);
		}

		public void setMessage(String uUID, String message) throws RemoteException {
			mHandler.sendEmptyMessage(REFRESH);
		}
	}

	private class GoServiceConnection implements ServiceConnection {
		public void onServiceConnected(ComponentName className, IBinder obj) {
			IXmppFacade xmppFacade = IXmppFacade.Stub.asInterface(obj);
			try {
				mGoRoomPanel = xmppFacade.getGoRoomPanel();
				mGoNetCommand = xmppFacade.getGoNetCommand();
				myName = xmppFacade.createConnection().getUserInfo().userName;

				if (mUserQiPuOfflineListListener == null) {
					mUserQiPuOfflineListListener = new UserQiPuOfflineListListener();
				}
				mGoRoomPanel.addUserQiPuOfflineListListener(mUserQiPuOfflineListListener);

				// With no list yet, setUserQiPuOfflineList brings it later.
				List<GoGameIndex> list = mGoRoomPanel.getUserQiPuOfflineList();
				if (list != null) {
					setList(list);
				}
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			try {
				mGoRoomPanel.removeUserQiPuOfflineListListener(mUserQiPuOfflineListListener);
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
		overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
	}
}
