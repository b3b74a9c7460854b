/*
 * Shows a hall's game rooms as a scrolling list in which each row holds two rooms of two seats
 * each, and turns taps on seats and boards into sit-down, stand-up and enter-room requests to a
 * bound service. onCreate builds the list and binds the service. Once it is connected,
 * GoServiceConnection registers two AIDL listeners, creates 25 empty rows keyed 0 to 24 and fills
 * them from the hall's room list. Listener callbacks arrive on binder threads, so they update row
 * data under lock and hand view work to MyHandler on the UI thread, which either patches visible
 * rows or rebuilds the list on a hall switch. Room number n lands in row (n-1)/2, slot
 * (n-1)-2*row, and each avatar request is tagged with its row and seat through MyImageId so the
 * bitmap can be routed back.
 */
package ralmelor.games.gui.goe.hall;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalderia.appqq.CrossBroadcastReceiver;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.UserInfo;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.utils.ImageFileCacheLoad;
import com.jalderia.appqq.utils.ImageId;
import com.example.utils.ZXB;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.GoRoom;
import ralmelor.games.gui.goe.hallmain.MainHallActivity;
import ralmelor.games.gui.goe.hallmain.menu.MenuItemMy;
import ralmelor.games.gui.goe.hallmain.menu.MenuMy;
import ralmelor.games.gui.goe.hallmain.menu.MenusMy;
import ralmelor.games.gui.goe.hallmain.menu.TabMenu;
import ralmelor.games.net.client.INetResponse;
import ralmelor.games.net.server.Hall;

/**
 * Implements TabMenuActivity so the host can fetch the bottom menu through getMenuMy. The touch
 * handlers cast getParent() to MainHallActivity, so this activity must run inside one.
 */
public class NewRunGameListActivity extends Activity implements
		ralmelor.games.gui.goe.hallmain.menu.TabMenu.TabMenuActivity{
	private static final boolean _DEBUGE = false;
	private static final String TAG = "NewRunGameListActivity";
	/**
	 * Scaled and rounded once in onCreate; shown for empty seats and for occupants whose image URL
	 * is empty.
	 */
	private Bitmap defeatBitmap; //默认位图
	
	/**
	 * Looks up avatars by URL. onCreate gives it MyOnLoadImageListener, which posts the images
	 * that come back through it to mHandler.
	 */
	private ImageFileCacheLoad imageFileCacheLoad;
	
	/**
	 * Shown when loadImage returns null for a non-empty URL.
	 */
	private Bitmap tempBitmap; //临时图，正在加载时显示的图
	
	/**
	 * Guards bindService and unbindService so the application-context binding is made once and
	 * released once, in onDestroy.
	 */
	private boolean mBinded;

	private final CrossBroadcastReceiver mBroadcastReceiver = new CrossBroadcastReceiver();

	/**
	 * Service interfaces filled in onServiceConnected and null before it. The handler paths that
	 * call them rely on the connection being up.
	 */
	private IGoRoomPanel mGoRoomPanel;
	private INetResponse mNetResponse;
	/**
	 * Created at most once and reused, so a reconnect re-registers the same binder object. It is
	 * removed on disconnect and in onDestroy.
	 */
	private NewRunGameListListener mNewRunGameListListener;
	private IUserQiPuOfflineListListener mUserQiPuOfflineListListener;
	private IXmppFacade mXmppFacade;
    /**
     * Its userName is compared with a seat's occupant to decide whether a tap on an occupied seat
     * means stand up.
     */
    public UserInfo myUserInfo;

    /**
     * Created in onCreate on the UI thread. Every sendMessageToHandler overload and the image
     * listener post through it.
     */
    MyHandler mHandler; //自定义的Handler
	LayoutInflater inflater;
	/**
	 * Message codes handled by MyHandler.
	 */
	private static final int ADDJOB      = 1001;
	private static final int PROCESSMODIFY = 1002;
	private static final int ONEITEMDEL       = 1003;
	private static final int ITEMBUTTON_CLICKED       = 1004;
	private static final int IMAGEVIEW_UPDATE         = 1005;
	private static final int HALL_SELECT         = 1006;
	private static final int ALL_RECORD_UNREAD         = 1007;
	private static final int ITEM_IMAGE_CLICKED       = 1008;
	/**
	 * Has the same value as IMAGEVIEW_UPDATE, so image-loaded messages from MyOnLoadImageListener
	 * are handled in MyHandler's REFRESH case. Messages built by Refresh() go to the ZXB handler
	 * instead.
	 */
	private static final int REFRESH                  = 1005;


	/**
	 * Explicit intent naming the service by package and class, filled in by the static block below
	 * and shared by every instance.
	 */
	private final static Intent SERVICE_INTENT = new Intent();
	static {
		final String CG_SERVICE_CLASS_NAME = "com.jalderia.appqq.JaldeRiaService";
		final String CG_PACKAGE = "com.jalderia.appqq";
		SERVICE_INTENT.setComponent(new ComponentName(CG_PACKAGE,
				CG_SERVICE_CLASS_NAME));
	}
	/**
	 * Time of the last seat or board tap, whether it was acted on or ignored; MyHandler's 2-second
	 * repeat filter measures from it, and ADDJOB advances it by REFRESH_INTERVAL.
	 */
	long lastupdatetime;

	private LinearLayout all_img_bn_Layout,down_img_bn_layout;
	private RelativeLayout offline_img_bn_Layout;
	/**
	 * Shown or hidden by ALL_RECORD_UNREAD.
	 */
	private ImageView ivUnRead;

	private ListView listview;

	/**
	 * Next key for listdatas. Every rebuild resets it to 0 under lock and counts it up to 25.
	 */
	int jobcounter;
	/**
	 * Dispatches bottom-menu ids 51 to 54; initMenu attaches it to the menu.
	 */
	private MenusMy.MenuItemClickListener userListClick = new UserListMenuItemClick();
	/**
	 * Set only by initMenu, returned by getMenuMy and cleared in onDestroy.
	 */
	private MenuMy curMenuMy;
	
	private AddjavaListAdapter mAdapter;
	/**
	 * Keys are row indexes. Iteration follows insertion order, which is the order the adapter
	 * shows rows in, and binder-thread callbacks also write here under lock.
	 */
	private LinkedHashMap<Integer, NewRunGameListItem> listdatas; //当前的房间，分为两个房间
	/**
	 * Pending rows to add and keys to remove. updateListView applies the removals first, then the
	 * additions, and then clears both.
	 */
	private LinkedHashMap<Integer, NewRunGameListItem> addlist;
	private List<Integer> delidlist;// 需要删除的索引

	/**
	 * True while the list is touch-scrolling or flinging. ADDJOB, PROCESSMODIFY, HALL_SELECT and
	 * ITEM_IMAGE_CLICKED messages that arrive then are dropped, not deferred.
	 */
	protected boolean mBusy = false;

	/**
	 * Scratch holder for callGoRoomUpdate: the two seats of one room, filled from either the first
	 * or the second room's view ids in a row.
	 */
	private class ViewGoGroomHodler {
		TextView userNiceName1;
		TextView userNiceName2;
		ImageView userImage1;
		ImageView userImage2;
		TextView roomNumber1;
		ImageView goboard1;
		TextView onlineUser1;
		TextView onlineUser2;
		TextView level1;
		TextView level2;
	}

	/**
	 * Cached child views of one row, kept as the row view's tag. The digits give room then seat,
	 * so 21 is the second room's first seat, which is why seats 3 and 4 map to roomNumber2.
	 */
	private class ViewHodler {
		TextView userNiceName11;
		TextView userNiceName12;
		TextView userNiceName21;
		TextView userNiceName22;
		ImageView userImage11;
		ImageView userImage12;
		ImageView userImage21;
		ImageView userImage22;
		TextView level11;
		TextView level12;
		TextView level21;
		TextView level22;
		
		TextView roomNumber1;
		
		TextView onlineUser11;
		TextView onlineUser12;
		TextView onlineUser21;
		TextView onlineUser22;
		
		ImageView goboard1;
		ImageView goboard2;
		/**
		 * One listener per tappable view, reused when the row view is recycled.
		 */
		ItemClickListener listenerUserImage11;
		ItemClickListener listenerUserImage12; 
		ItemClickListener listenerUserImage21;
		ItemClickListener listenerUserImage22;
		ItemClickListener listenerGoboard1;
		ItemClickListener listenerGoboard2;
		
		TextView roomNumber2;
	}

	/**
	 * Shows listdatas in insertion order, two rooms per row.
	 */
	private class AddjavaListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// 返回大小
			return listdatas.keySet().size();
		}

		@Override
		public NewRunGameListItem getItem(int position) {
			// Copies the keys to an array on every call and takes the position-th one, so position
			// counts rows in insertion order and not by key value. With the 25 prebuilt rows and
			// no removals, the two are the same.
			Object[] d = listdatas.keySet().toArray();
			int c = (Integer) d[position];
			return listdatas.get(c);
		}

		@Override
		public long getItemId(int position) {
			// The id is the row's own index field, the same value ItemClickListener reports.
			return getItem(position).index;
		}

		// 如果不建议Holder，那么在快速滚动时，需要不断刷新UI，整个系统的响应速度就慢 了
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHodler holder = null;
			if (v == null) {
				// Inflated without a parent. Child lookups happen only when a view is first made;
				// recycled views reuse them through the tag.
				v = inflater.inflate(R.layout.new_run_game_list_item, null);
				holder = new ViewHodler();
				holder.userNiceName11 = (TextView) v.findViewById(R.id.username11);
				holder.userNiceName12 = (TextView) v.findViewById(R.id.username12);
				holder.userNiceName21 = (TextView) v.findViewById(R.id.username21);
				holder.userNiceName22 = (TextView) v.findViewById(R.id.username22);
				
				holder.level11 = (TextView) v.findViewById(R.id.level11);
				holder.level12 = (TextView) v.findViewById(R.id.level12);
				holder.level21 = (TextView) v.findViewById(R.id.level21);
				holder.level22 = (TextView) v.findViewById(R.id.level22);
				holder.onlineUser11 = (TextView) v.findViewById(R.id.onlineUser11);
				holder.onlineUser12 = (TextView) v.findViewById(R.id.onlineUser12);
				holder.onlineUser21 = (TextView) v.findViewById(R.id.onlineUser21);
				holder.onlineUser22 = (TextView) v.findViewById(R.id.onlineUser22);
				
				holder.userImage11 = (ImageView)v.findViewById(R.id.imageUser11);
				holder.userImage12 = (ImageView)v.findViewById(R.id.imageUser12);
				holder.userImage21 = (ImageView)v.findViewById(R.id.imageUser21);
				holder.userImage22 = (ImageView)v.findViewById(R.id.imageUser22);
				holder.goboard1 = (ImageView)v.findViewById(R.id.goboard11);
				holder.goboard2 = (ImageView)v.findViewById(R.id.goboard12);
				
				holder.roomNumber1 = (TextView)v.findViewById(R.id.roomNumber1);
				holder.roomNumber2 = (TextView)v.findViewById(R.id.roomNumber2);
				
				holder.listenerGoboard1 = new ItemClickListener();
				holder.listenerGoboard2 = new ItemClickListener();
				holder.listenerUserImage11 = new ItemClickListener();
				holder.listenerUserImage12 = new ItemClickListener();
				holder.listenerUserImage21 = new ItemClickListener();
				holder.listenerUserImage22 = new ItemClickListener();
				v.setTag(holder);
			} else {
				holder = (ViewHodler) v.getTag();
			}
			
			// Text, images and click targets are all rewritten on every bind, so a recycled view
			// keeps nothing from the row it showed before.
			NewRunGameListItem data = getItem(position);
			holder.userNiceName11.setText(data.nickName11);
			holder.userNiceName12.setText(data.nickName12);
			holder.userNiceName21.setText(data.nickName21);
			holder.userNiceName22.setText(data.nickName22);

			holder.level11.setText(data.level11);
			holder.level12.setText(data.level12);
			holder.level21.setText(data.level21);
			holder.level22.setText(data.level22);
			
			// Room numbers are shown between dashes, so 7 appears as -7-.
			holder.roomNumber1.setText("-"+data.roomNumber1+"-");
			holder.roomNumber2.setText("-"+data.roomNumber2+"-");

			//给userImage11赋值非线程安全
			if (!"".equals(data.userImage11)&&data.userImage11 != null){
				ZXB.LogMy(_DEBUGE, TAG, "开始加载图片:"+data.userImage11);
				// The MyImageId carries this row position and seat 1, so a bitmap delivered
				// through MyOnLoadImageListener can be routed back to this exact ImageView.
				Bitmap bitMapSize = imageFileCacheLoad.loadImage(new MyImageId(data.userImage11,position,1));
				// A returned bitmap is rounded, scaled to a USER_IMAGE_SMALL_WIDTH square and
				// rounded again before display. A null result shows tempBitmap instead.
				if (bitMapSize != null) {
					bitMapSize = ZXB.getRoundedCornerBitmap(bitMapSize, (int) bitMapSize.getWidth());
				}
				if (bitMapSize == null) {
					holder.userImage11.setImageBitmap(tempBitmap);
				} else {
					bitMapSize = ZXB.CreatMatrixBitmap(bitMapSize, ZXB.USER_IMAGE_SMALL_WIDTH, ZXB.USER_IMAGE_SMALL_WIDTH);
					bitMapSize = ZXB.getRoundedCornerBitmap(bitMapSize, (int) bitMapSize.getWidth());
					holder.userImage11.setImageBitmap(bitMapSize);
				}
				// The off-line marker is checked only for seats that have an image URL; seats
				// without one always hide it.
				if(data.isBreakLine11){
					holder.onlineUser11.setVisibility(View.VISIBLE);
				}else{
					holder.onlineUser11.setVisibility(View.INVISIBLE);
				}
			}else{
				holder.userImage11.setImageBitmap(defeatBitmap);
				holder.onlineUser11.setVisibility(View.INVISIBLE);
			}
			// The tap target is the row index plus slot 1. Slots 1 to 4 are seats and 5 and 6 the
			// two boards, and MyHandler's ITEM_IMAGE_CLICKED case decodes them.
			holder.listenerUserImage11.setId(data.index);
			holder.listenerUserImage11.setwh(1);
			holder.userImage11.setOnClickListener(holder.listenerUserImage11);
			
			//给userImage12赋值非线程安全
			if (!"".equals(data.userImage12)&&data.userImage12 != null){
				ZXB.LogMy(_DEBUGE, TAG, "开始加载图片:"+data.userImage12);
				Bitmap bitMapSize = imageFileCacheLoad.loadImage(new MyImageId(data.userImage12,position,2));
				if (bitMapSize != null) {
					bitMapSize = ZXB.getRoundedCornerBitmap(bitMapSize, (int) bitMapSize.getWidth());
				}
				if (bitMapSize == null) {
					holder.userImage12.setImageBitmap(tempBitmap);
				} else {
					bitMapSize = ZXB.CreatMatrixBitmap(bitMapSize, ZXB.USER_IMAGE_SMALL_WIDTH, ZXB.USER_IMAGE_SMALL_WIDTH);
					bitMapSize = ZXB.getRoundedCornerBitmap(bitMapSize, (int) bitMapSize.getWidth());
					holder.userImage12.setImageBitmap(bitMapSize);
				}
				if(data.isBreakLine12){
					holder.onlineUser12.setVisibility(View.VISIBLE);
				}else{
					holder.onlineUser12.setVisibility(View.INVISIBLE);
				}
			}else{
				holder.userImage12.setImageBitmap(defeatBitmap);
				holder.onlineUser12.setVisibility(View.INVISIBLE);
			}
			holder.listenerUserImage12.setId(data.index);
			holder.listenerUserImage12.setwh(2);
			holder.userImage12.setOnClickListener(holder.listenerUserImage12);
						
			//给userImage21赋值非线程安全
			if (!"".equals(data.userImage21)&&data.userImage21 != null){
				ZXB.LogMy(_DEBUGE, TAG, "开始加载图片:"+data.userImage21);
				// Seats 3 and 4 belong to the row's second room, numbered 3 and 4 the same way in
				// callGoRoomUpdate and the REFRESH case.
				Bitmap bitMapSize = imageFileCacheLoad.loadImage(new MyImageId(data.userImage21,position,3));
				if (bitMapSize != null) {
					bitMapSize = ZXB.getRoundedCornerBitmap(bitMapSize, (int) bitMapSize.getWidth());
				}
				if (bitMapSize == null) {
					holder.userImage21.setImageBitmap(tempBitmap);
				} else {
					bitMapSize = ZXB.CreatMatrixBitmap(bitMapSize, ZXB.USER_IMAGE_SMALL_WIDTH, ZXB.USER_IMAGE_SMALL_WIDTH);
					bitMapSize = ZXB.getRoundedCornerBitmap(bitMapSize, (int) bitMapSize.getWidth());
					holder.userImage21.setImageBitmap(bitMapSize);
				}
				if(data.isBreakLine21){
					holder.onlineUser21.setVisibility(View.VISIBLE);
				}else{
					holder.onlineUser21.setVisibility(View.INVISIBLE);
				}
			}else{
				holder.userImage21.setImageBitmap(defeatBitmap);
				holder.onlineUser21.setVisibility(View.INVISIBLE);
			}
			holder.listenerUserImage21.setId(data.index);
			holder.listenerUserImage21.setwh(3);
			holder.userImage21.setOnClickListener(holder.listenerUserImage21);
			
			//给userImage22赋值非线程安全
			if (!"".equals(data.userImage22)&&data.userImage22 != null){
				ZXB.LogMy(_DEBUGE, TAG, "开始加载图片:"+data.userImage22);
				Bitmap bitMapSize = imageFileCacheLoad.loadImage(new MyImageId(data.userImage22,position,4));
				if (bitMapSize != null) {
					bitMapSize = ZXB.getRoundedCornerBitmap(bitMapSize, (int) bitMapSize.getWidth());
				}
				if (bitMapSize == null) {
					holder.userImage22.setImageBitmap(tempBitmap);
				} else {
					bitMapSize = ZXB.CreatMatrixBitmap(bitMapSize, ZXB.USER_IMAGE_SMALL_WIDTH, ZXB.USER_IMAGE_SMALL_WIDTH);
					bitMapSize = ZXB.getRoundedCornerBitmap(bitMapSize, (int) bitMapSize.getWidth());
					holder.userImage22.setImageBitmap(bitMapSize);
				}
				if(data.isBreakLine22){
					holder.onlineUser22.setVisibility(View.VISIBLE);
				}else{
					holder.onlineUser22.setVisibility(View.INVISIBLE);
				}
			}else{
				holder.userImage22.setImageBitmap(defeatBitmap);
				holder.onlineUser22.setVisibility(View.INVISIBLE);
			}
			holder.listenerUserImage22.setId(data.index);
			holder.listenerUserImage22.setwh(4);
			holder.userImage22.setOnClickListener(holder.listenerUserImage22);
			
			// Board taps use slots 5 and 6. MyHandler turns them into room position*2 + slot - 4,
			// so row 3 maps to rooms 7 and 8.
			holder.listenerGoboard1.setId(data.index);
			holder.listenerGoboard1.setwh(5);
			holder.goboard1.setOnClickListener(holder.listenerGoboard1);  
			holder.listenerGoboard2.setId(data.index);
			holder.listenerGoboard2.setwh(6);
			holder.goboard2.setOnClickListener(holder.listenerGoboard2);  
			return v;
		}
	}
	
	/**
	 * Posts ITEM_IMAGE_CLICKED with arg1 set to the row index and arg2 to the slot. The repeat
	 * filter and the action choice happen in MyHandler on the UI thread.
	 */
	class ItemClickListener implements View.OnClickListener {  
		  
		private int id;  
		private int wz;  
		  
		public void setId(int id) {  
			this.id = id;  
		}  
		public void setwh(int wh) {  
			this.wz = wh;  
		}  
		@Override  
		public void onClick(View v) {  
			Log.i(TAG, "button clicked! "+this.id+"|"+this.wz+"-->");  
			sendMessageToHandler(ITEM_IMAGE_CLICKED,this.id,this.wz);
		}  
	}  

	private final ServiceConnection mConn = new GoServiceConnection();

	/**
	 * Connection callbacks run on the main thread, so these methods can use listdatas and the
	 * adapter directly.
	 */
	private final class GoServiceConnection implements ServiceConnection {
		public void onServiceConnected(ComponentName className, IBinder service) {
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected.");
			// All three getters sit in the outer try. If any of them throws, listener registration
			// and row building are skipped together.
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
			try {
				mGoRoomPanel = mXmppFacade.getGoRoomPanel();
				mNetResponse = mXmppFacade.getNetResponse();
                myUserInfo = mXmppFacade.getUserInfo();
								
				// Created only if absent, so later reconnects register the same listener object.
				if (mNewRunGameListListener == null) {
					mNewRunGameListListener = new NewRunGameListListener();
				}
				if (mGoRoomPanel != null) {
					try {
						mGoRoomPanel
								.addNewRunGameListListener(mNewRunGameListListener);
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

				// Rebuilds exactly 25 empty rows keyed 0 to 24 before filling. A room whose row
				// falls outside that range has no row to land in and is not shown.
				listdatas.clear();
				synchronized (lock) {
					jobcounter = 0;
					// 预先创建25条
					for (int i = 0; i < 25; i++) {
						NewRunGameListItem newGameListItem = new NewRunGameListItem();
						newGameListItem.index = jobcounter;
						listdatas.put(jobcounter, newGameListItem);
						jobcounter++;
					}
				}
				// A RemoteException from getHallRoomList leaves the rows empty, but the notify and
				// the refresh still run.
				try {
					AddAll(listdatas, mGoRoomPanel.getHallRoomList());
				} catch (RemoteException e) {
					ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
				}
				// Refresh(300) posts a delayed message to the ZXB handler, not to mHandler.
				mAdapter.notifyDataSetChanged();
				Refresh(300);
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}

			ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
		}

		/**
		 * Drops the facade and unregisters both listeners. mGoRoomPanel and mNetResponse are not
		 * cleared here.
		 */
		public void onServiceDisconnected(ComponentName className) {
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceDisconnected.");
			mXmppFacade = null;
			if (mGoRoomPanel != null && mNewRunGameListListener != null)
				try {
					mGoRoomPanel
							.removeNewRunGameListListener(mNewRunGameListListener);
				} catch (RemoteException e) {
					ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
				}
			if (mGoRoomPanel != null && mUserQiPuOfflineListListener != null)
				try {
					mGoRoomPanel
							.removeUserQiPuOfflineListListener(mUserQiPuOfflineListListener);
				} catch (RemoteException e) {
					ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
				}
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceDisconnected.");
		}
	}

	/**
	 * Works as a pressable button. DOWN marks the layout selected; UP clears it and calls the
	 * host's onClickOffline. Returning true consumes the whole gesture, so no click events follow.
	 */
	private View.OnTouchListener touchListener_offline = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				offline_img_bn_Layout.setSelected(true);
				break;
			}
			// UP falls through to default, which only breaks.
			case MotionEvent.ACTION_UP: {
				offline_img_bn_Layout.setSelected(false);
				((MainHallActivity) getParent()).onClickOffline();
			}
			default:
				break;
			}
			return true;
		}
	};


	/**
	 * Same press pattern for the lower layout, calling the host's onClickFindList on release.
	 */
	private View.OnTouchListener touchListener_menu = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				down_img_bn_layout.setSelected(true);
				break;
			}
			case MotionEvent.ACTION_UP: {
				down_img_bn_layout.setSelected(false);
        	  	((MainHallActivity)getParent()).onClickFindList();
			}
			default:
				break;
			}
			return true;
		}
	};
	
	/**
	 * Same press pattern for the hall layout, calling the host's onClickHallSelect on release.
	 */
	private View.OnTouchListener touchListener_zd = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				all_img_bn_Layout.setSelected(true);
				break;
			}
			case MotionEvent.ACTION_UP: {
				all_img_bn_Layout.setSelected(false);
        	  	((MainHallActivity)getParent()).onClickHallSelect();
			}
			default:
				break;
			}
			return true;
		}
	};
	
	// 所有
	private View.OnClickListener clickListener_all = new View.OnClickListener() {

		// Reached from menu id 51 with a null view, as are the three listeners below for ids 52 to
		// 54.
		@Override
		public void onClick(View v) {
		}
	};

	// 同级
	private View.OnClickListener clickListener_same = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	// 上级
	private View.OnClickListener clickListener_up = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	// 下级
	private View.OnClickListener clickListener_down = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Guards listdatas, addlist, delidlist and jobcounter between binder-thread listener calls and
	 * UI-thread rebuilds. onDestroy sets it to null.
	 */
	private Object lock = new Object();

	/**
	 * Order matters. The maps and adapter must exist before binding, because onServiceConnected
	 * fills them. That callback is delivered on the main thread after onCreate returns, by which
	 * time mHandler, inflater and both bitmaps are set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_run_game_list_activity);

		mAdapter = new AddjavaListAdapter();
		listdatas = new LinkedHashMap<Integer, NewRunGameListItem>();
		addlist = new LinkedHashMap<Integer, NewRunGameListItem>();
		delidlist = new ArrayList<Integer>();
		jobcounter = 0;
		// 获取主程序的ListView
		listview = (ListView) this.findViewById(R.id.listView001);
		listview.setAdapter(mAdapter);
		// 必须添加下面的代码，否则里面有按键，无法处理按键事件
		listview.setItemsCanFocus(true);
		
        if (!mBinded) {
            // Bound through the application context, so onDestroy unbinds through the same
            // context.
            getApplicationContext().bindService(SERVICE_INTENT, mConn,
                    Context.BIND_AUTO_CREATE);
            mBinded = true;
        }
		all_img_bn_Layout = (android.widget.LinearLayout) findViewById(R.id.bottom_all_layout_ly);
		all_img_bn_Layout.setOnTouchListener(touchListener_zd);
		
		down_img_bn_layout = (android.widget.LinearLayout) findViewById(R.id.bottom_down_layout_ly);
		down_img_bn_layout.setOnTouchListener(touchListener_menu);

		offline_img_bn_Layout = (RelativeLayout) findViewById(R.id.offline_layout_ly2);
		offline_img_bn_Layout.setOnTouchListener(touchListener_offline);
		ivUnRead = (ImageView)findViewById(R.id.offunread);

		// Registers the CrossBroadcastReceiver for the BeemConnectionClosed action; onDestroy
		// unregisters it.
		IntentFilter intentFilter = new IntentFilter("BeemConnectionClosed");
		// 注册一个UI BROADCAST RECEIVER
		registerReceiver(mBroadcastReceiver, intentFilter);
		// 在这里定义Handler就会绑定到当前线程，这个线程一定是UI线程。
		mHandler = new MyHandler(this);

		// listview的滚动监听
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Idle clears mBusy. Both touch scrolling and flinging set it, which pauses
					// the handler's list updates and tap handling.
					mBusy = false;
					break;
				// 滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mBusy = true;
					break;
				// 是当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mBusy = true;
					break;
				}
			}

			// firstVisibleItem为当前第一个可见的index
			// visibleItemCount可见条目数量
			// totalItemCount为总项数
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		inflater = LayoutInflater.from(this);
		
		
		// The placeholder and the default image get the same scale-then-round treatment as loaded
		// avatars, so every seat image has the same size and shape.
		tempBitmap = ZXB.getInstance().ReadBitMap(R.drawable.upgrade_notification_icon);
		tempBitmap = ZXB.CreatMatrixBitmap(tempBitmap, ZXB.USER_IMAGE_SMALL_WIDTH, ZXB.USER_IMAGE_SMALL_WIDTH);
		tempBitmap = ZXB.getRoundedCornerBitmap(tempBitmap, (int) tempBitmap.getWidth());
		//---defeatBitmap---
		defeatBitmap = ZXB.getInstance().ReadBitMap(R.drawable.notify_general2);
		defeatBitmap = ZXB.CreatMatrixBitmap(defeatBitmap, ZXB.USER_IMAGE_SMALL_WIDTH, ZXB.USER_IMAGE_SMALL_WIDTH);
		defeatBitmap = ZXB.getRoundedCornerBitmap(defeatBitmap, (int) defeatBitmap.getWidth());
		//--------
		imageFileCacheLoad = new ImageFileCacheLoad(this);
		// MyOnLoadImageListener receives the MyImageId passed to loadImage and uses it to route
		// each bitmap to its row and seat.
		imageFileCacheLoad.setmOnLoadImageListener(new MyOnLoadImageListener());
	}

    /**
     * Unregisters both listeners, the receiver and the binding, then drops the adapter, row map,
     * menu and lock references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");
        if (mGoRoomPanel != null)
            try {
                mGoRoomPanel.removeNewRunGameListListener(mNewRunGameListListener);
            } catch (RemoteException e) {
                ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
            }
        if (mGoRoomPanel != null && mUserQiPuOfflineListListener != null)
            try {
                mGoRoomPanel.removeUserQiPuOfflineListListener(mUserQiPuOfflineListListener);
            } catch (RemoteException e) {
                ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
            }

        unregisterReceiver(mBroadcastReceiver);// 注销
        if (mBinded) {
            getApplicationContext().unbindService(mConn);
            mBinded = false;
        }

        mAdapter = null;
        listdatas = null;
        userListClick = null;
        curMenuMy = null;
        lock = null;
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
     * These overloads post to mHandler so work from binder threads and click listeners runs on the
     * UI thread. They differ only in which of arg1, arg2 and obj they fill.
     */
    void sendMessageToHandler(int what) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.sendToTarget();
    }

    void sendMessageToHandler(int what, int arg1) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.sendToTarget();
    }

    void sendMessageToHandler(int what, Hall obj) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = obj;
        message.sendToTarget();
    }

    void sendMessageToHandler(int what, int arg1, int wz) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = wz;
        message.sendToTarget();
    }

	/**
	 * ADDJOB adds this amount to lastupdatetime after each applied update.
	 */
	protected static final long REFRESH_INTERVAL = 200; // 毫秒

	/**
	 * Removals run before additions, so a key that is both removed and re-added ends up present,
	 * at the end of the row order. The redraw happens outside the lock.
	 */
	void updateListView() {
		synchronized (lock) {
			if (delidlist.size() > 0) {
				// 删除用一个固定结构
				for (Integer delid : delidlist) {
					ZXB.LogMy(_DEBUGE, TAG," PROCESSDONE done!"+ delid);
					listdatas.remove(delid);
				}
				delidlist.clear();
			}
			if (addlist.size() > 0) {
				listdatas.putAll(addlist);
				addlist.clear();
			}
		}
		mAdapter.notifyDataSetChanged();
		Refresh(300);
	}

	/**
	 * Posts what = REFRESH, arg1 = 1 to the handler from ZXB.getInstance(), not to mHandler.
	 */
	private void Refresh() {
		Message message = ZXB.getInstance().getHandler().obtainMessage();
		message.what = REFRESH;
		message.arg1 = 1;
		message.sendToTarget();
	}

	/**
	 * 延迟刷新界面
	 * 
	 * @param delayMillis
	 */
	private void Refresh(final int delayMillis) {
		ZXB.getInstance().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Refresh();
			}
		}, delayMillis);
	}

	/**
	 * 设置是否显示等待图标
	 * @param isWaitShow
	 */
	private void setWaitShow(boolean isWaitShow) {
		int is = isWaitShow?1:0;
		Message message = ZXB.getInstance().getHandler().obtainMessage();
		message.what = 9003;
		message.arg1 = is;
		message.sendToTarget();
	}

	/**
	 * Holds the activity weakly so queued messages don't keep a destroyed activity alive. Once the
	 * activity has been collected, messages are ignored.
	 */
	static class MyHandler extends Handler {
		WeakReference<NewRunGameListActivity> mActivity;
		/**
		 * Row and slot of the last tap that passed the repeat filter. Both start at -1, so the
		 * first tap always passes.
		 */
		private int mPosition = -1;
		private int mWh = -1;
		MyHandler(NewRunGameListActivity activity) {
			mActivity = new WeakReference<NewRunGameListActivity>(activity);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			NewRunGameListActivity theActivity = mActivity.get();
			if (theActivity != null) {
				// Measured before ITEM_IMAGE_CLICKED overwrites lastupdatetime, so for taps it is
				// the gap since the previous tap.
				long v = System.currentTimeMillis() - theActivity.lastupdatetime;
				switch (msg.what) {
				case ADDJOB:
					if (!theActivity.mBusy) {
						theActivity.updateListView();
						theActivity.lastupdatetime = theActivity.lastupdatetime + REFRESH_INTERVAL;
					}
					break;

				case PROCESSMODIFY:
					if (!theActivity.mBusy) {
						GoRoom goRoom = (GoRoom) msg.obj;
						if (goRoom != null) {
							// 必须作检查
							int position = (goRoom.roomNumber - 1) / 2;
							position = Math.min(Math.max(position, 0),
									theActivity.listdatas.size() - 1);
							// whRoomX is the room's slot in the row. Room 7 gives row 3 and 7 - 6
							// - 1 = 0; room 8 gives row 3 and slot 1.
							int whRoomX = goRoom.roomNumber - position * 2 - 1;
							theActivity.callGoRoomUpdate(theActivity, goRoom, position,
									whRoomX);
						}
					}
					break;
				// Also receives IMAGEVIEW_UPDATE, which has the same value: arg1 is the row
				// position, arg2 the seat 1 to 4 and obj the ready bitmap. Only rows on screen are
				// patched. getChildAt takes an index relative to the first visible row, so row 12
				// with row 10 first visible is child 2.
				case REFRESH:
					{
						int position = msg.arg1;
						int wh = msg.arg2;
						if (position <= theActivity.listview.getLastVisiblePosition() && position >= theActivity.listview.getFirstVisiblePosition()) {
							int index = position - theActivity.listview.getFirstVisiblePosition();
							Bitmap bitmap = (Bitmap) msg.obj;
							ImageView image = null;
							if (theActivity.listview.getChildAt(index) != null) {
								if (wh == 1){image = (ImageView)theActivity.listview.getChildAt(index).findViewById(R.id.imageUser11);}
								else if (wh == 2){image = (ImageView)theActivity.listview.getChildAt(index).findViewById(R.id.imageUser12);}
								else if (wh == 3){image = (ImageView)theActivity.listview.getChildAt(index).findViewById(R.id.imageUser21);}
								else if (wh == 4){image = (ImageView)theActivity.listview.getChildAt(index).findViewById(R.id.imageUser22);}
								if (image != null) {
									image.setImageBitmap(bitmap); // 浏览到该项时才给一个位图资源
								}
							}
							theActivity.Refresh(300);
						}
					}
					break;
					
				// Rebuilds the 25 empty rows and fills them from the selected hall's rooms. The
				// whole switch is dropped if it arrives while scrolling.
				case HALL_SELECT:
					if (!theActivity.mBusy) {
						Hall hall = (Hall) msg.obj;
						synchronized (theActivity.lock) {
							theActivity.listdatas.clear();
							theActivity.jobcounter = 0;
							for (int i = 0; i < 25; i++) {
								NewRunGameListItem newRunGameListItem = new NewRunGameListItem();
								newRunGameListItem.index = theActivity.jobcounter;
								theActivity.listdatas.put(theActivity.jobcounter, newRunGameListItem);
								theActivity.jobcounter++;
							}
						}
						theActivity.AddAll(theActivity.listdatas, hall);
						theActivity.mAdapter.notifyDataSetChanged();
						theActivity.Refresh(300);
					}
					break;
					
				case ALL_RECORD_UNREAD:
					// arg1 carries the byte from setQiPuOfflineUnRead: 0 hides the marker and any
					// other value shows it.
					if (msg.arg1 == 0){
						theActivity.ivUnRead.setVisibility(View.INVISIBLE);
					}else{
						theActivity.ivUnRead.setVisibility(View.VISIBLE);
					}
					theActivity.Refresh();
					break;
				// A repeat tap on the same row and slot within 2000 ms of the previous tap is
				// ignored. Every tap resets lastupdatetime, so taps 1.5 s apart on one seat keep
				// being ignored. A tap on a different seat always goes through.
				case ITEM_IMAGE_CLICKED: 
					if (!theActivity.mBusy) {
						theActivity.lastupdatetime = System.currentTimeMillis();
					  int position = msg.arg1;
					  int wh = msg.arg2;
					  if(v<2000&&mPosition==position&&mWh==wh){
						  // 2秒内重复点击同一位置时忽略
					  }else{
						  //防止误操作
						mPosition = position;
					  	mWh = wh;
					  	// Stays -1 if the service call throws.
					  	int hallNumber = -1;
					  	try {
							hallNumber = theActivity.mGoRoomPanel.getCurHallNumber();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					  	// Board slots become a room number: row 3 with slot 5 gives 3*2 + 5 - 4 =
					  	// 7. The wait indicator goes up before the request.
					  	if(wh == 5 || wh ==6){
					  		theActivity.setWaitShow(true);
					  		theActivity.enterRoom(hallNumber,position *2 + wh - 4);
					  	}else{
					  		// Seat tap. An occupied seat acts only if it holds the current user
					  		// and getBreakLine(wh) is false, and then requests stand-up. A seat
					  		// held by someone else does nothing, and an empty seat requests
					  		// sit-down.
					  		NewRunGameListItem data = theActivity.mAdapter.getItem(position);
					  		if(data.isHaveMan(wh)){
					  			if(data.getUser(wh).equals(theActivity.myUserInfo.userName)){
									if(!data.getBreakLine(wh)){
										theActivity.callStandUpClick(position,wh);
									}
								}
					  		}else{// 坐下操作
					  			theActivity.callSitDownClick(position,wh);
					  		}
					  	}
					  }
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Scales and rounds the delivered bitmap, then posts it to mHandler as IMAGEVIEW_UPDATE with
	 * the row and seat from the MyImageId. It always returns true, and a null imageId posts
	 * nothing.
	 */
	public class MyOnLoadImageListener implements ImageFileCacheLoad.OnLoadImageListener {

		@Override
		public boolean onLoadImage(String imageFileName, Bitmap loadedImage1,
				ImageId imageId) {
			if (imageId != null)  {
				MyImageId myImageId = (MyImageId) imageId;
				Bitmap bitmap1 = ZXB.CreatMatrixBitmap(loadedImage1,
						ZXB.USER_IMAGE_SMALL_WIDTH, ZXB.USER_IMAGE_SMALL_WIDTH);
				bitmap1 = ZXB.getRoundedCornerBitmap(bitmap1,
						(int) bitmap1.getWidth());
				//发消息通知UI进行更新
	            Message msg = new Message();
				msg.what = NewRunGameListActivity.IMAGEVIEW_UPDATE;
				msg.arg1 = myImageId.position;
				msg.arg2 = myImageId.seatNumber;
				msg.obj = bitmap1;
				mHandler.sendMessage(msg);
			}
			return true;
		}

		@Override
		public String getFileName(String imageFullName) {
			// Returns the last directory name in the path. For a/b/123/photo.png it cuts at the
			// last '/' to get a/b/123, then keeps what follows the next '/', giving 123. A name
			// with no '/' makes substring(0, -1) throw.
			String aa = imageFullName.substring(0,imageFullName.lastIndexOf('/'));
			return aa.substring(aa.lastIndexOf('/')+1);
		}
	}

	/**
	 * Runs on a binder thread. It updates the row's data under lock, then posts PROCESSMODIFY so
	 * the visible views are patched on the UI thread.
	 */
	private class NewRunGameListListener extends INewRunGameListListener.Stub {
		@Override
		public void modify(final GoRoom goRoom) throws RemoteException {
			// Same mapping as in MyHandler: the row is (roomNumber-1)/2, clamped to the current
			// rows, and the slot is what remains.
			int position = (goRoom.roomNumber - 1) / 2;
			position = Math.min(Math.max(position, 0), listdatas.size() - 1);
			int whRoomX = goRoom.roomNumber - position * 2 - 1;
			synchronized (lock) {
				NewRunGameListItem newRunGameListItem = listdatas.get(position);
				// A row missing from listdatas is left alone, but the view patch is still posted.
				if (newRunGameListItem != null) {
					newRunGameListItem.Update(goRoom, whRoomX);
				}
			}
			Message message = mHandler.obtainMessage();
			message.what = PROCESSMODIFY;
			message.obj = goRoom;
			message.sendToTarget();
		}		
		@Override
		public void hallSelect(Hall hall) throws RemoteException {
			// Forwards the selected hall to the UI thread, where HALL_SELECT rebuilds the rows.
			sendMessageToHandler(HALL_SELECT,hall);
		}
	}
	
	/**
	 * Only setQiPuOfflineUnRead has an effect here: it forwards its byte to ALL_RECORD_UNREAD for
	 * the unread marker.
	 */
	private class UserQiPuOfflineListListener extends IUserQiPuOfflineListListener.Stub {
			@Override
			public void setQiPuOfflineUnRead(final byte isUnread) throws RemoteException {
				sendMessageToHandler(ALL_RECORD_UNREAD,isUnread);
			}
			
			@Override
			public void addUserQiPuOffline(GoGameIndex info)
					throws RemoteException {
			}

			@Override
			public void setUserQiPuOfflineList(List<GoGameIndex> userQiPuList)
					throws RemoteException {
				
			}

			@Override
			public void setMessage(String id, String message)
					throws RemoteException {
				
				
			}

			@Override
			public void delQiPuOffline(String uuid) throws RemoteException {
				
					
			}

			@Override
			public void delQiPuInventionOffline(int recordID)
					throws RemoteException {
				
				
			}

			@Override
			public void modifyUserQiPuOffline(GoGameIndex goGameIndex)
					throws RemoteException {
				
			}
	}

	/**
	 * Maps menu ids 51 to 54 to the four filter listeners, passing a null view. Null items and
	 * other ids are ignored.
	 */
	private class UserListMenuItemClick implements
		MenusMy.MenuItemClickListener
	{
		@Override
		public void onMenuItemClick(MenuItemMy menuItemMy)
		{
			if (menuItemMy == null) {
				return; //如果菜单为空，则直接返回
			}
			switch(menuItemMy.id) {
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

	/**
	 * 把房间列表中的房间添加到列表项中
	 * @param mapListInfo  
	 * @param listGoRoom 
	 */
	private void AddAll(LinkedHashMap<Integer, NewRunGameListItem> mapListInfo,
			List<GoRoom> listGoRoom){
		// A null list leaves the rows unchanged; each room is placed by addRoomToHall.
		if (listGoRoom != null) {
			Iterator<GoRoom> iteGoRoom = listGoRoom.iterator();
			while (iteGoRoom.hasNext()) {
				GoRoom goRoom = iteGoRoom.next();
				addRoomToHall(mapListInfo,goRoom);
			}
		}
	}
	
	/**
	 * 切换大厅的时候
	 * @param mapListInfo  
	 * @param hall 
	 */
	private void AddAll(LinkedHashMap<Integer, NewRunGameListItem> mapListInfo,
			Hall hall){
		// Same as the list version but walks hall.rooms values. A null hall changes nothing.
		if (hall != null) {
			Iterator<GoRoom> iteGoRoom = hall.rooms.values().iterator();
			while (iteGoRoom.hasNext()) {
				GoRoom goRoom = iteGoRoom.next();
				addRoomToHall(mapListInfo,goRoom);
			}
		}
	}
	
	
	/**
	 * 	添加到房间列表中
	 * @param mapListInfo
	 * @param goRoom 
	 */
	private void addRoomToHall(LinkedHashMap<Integer, NewRunGameListItem> mapListInfo,
			GoRoom goRoom){
		// Writes only into rows that already exist. Room 51 maps to row 25, which is not among the
		// 25 prebuilt rows 0 to 24, so it is skipped.
		if (goRoom.roomNumber >= 0) {
			int i = (goRoom.roomNumber - 1) / 2;
			int j = (goRoom.roomNumber - 1) - (i * 2);
			NewRunGameListItem newRunGameListItem = mapListInfo.get(i);
			if (newRunGameListItem != null) {
				newRunGameListItem.Update(goRoom, j);
			}
		}
	}
	
	/**
	 * Builds the bottom menu with ids 51 to 54, the ones UserListMenuItemClick dispatches, and
	 * attaches that handler.
	 */
	private void initMenu()
	{
		// 初始化底部菜单的内容
        curMenuMy = new MenuMy(50, "类别", 11, -1);
        // 所有
        curMenuMy.menuItemList.add(new MenuItemMy(51, "所有",
        		R.drawable.menu_all, this));
        // 同级
        curMenuMy.menuItemList.add(new MenuItemMy(52, "同级",
        		R.drawable.menu_same, this));
        // 上级
        curMenuMy.menuItemList.add(new MenuItemMy(53, "上级",
        		R.drawable.menu_up, this));
        // 下级
        curMenuMy.menuItemList.add(new MenuItemMy(54, "下级",
        		R.drawable.menu_down, this));
		// 设置菜单点击事件
        curMenuMy.setMenuItemClick(userListClick);
	}
	
	@Override
	public MenuMy getMenuMy() {
		// Null until initMenu has run and again after onDestroy.
		return curMenuMy;
	}
	
	/**
	 * 请求坐下
	 * 
	 * @param position
	 * @param whSeatX
	 *            1-4
	 */
	private void callSitDownClick(int position,
			int whSeatX) {
		// Seats 1 and 2 go to the row's first room as seats 1 and 2; seats 3 and 4 go to its
		// second room as seats 1 and 2, so seat 4 becomes roomNumber2, seat 2. Any other seat
		// number sends nothing. The row is looked up by key, which matches the adapter position
		// while the rows are the prebuilt 0 to 24.
		NewRunGameListItem data = listdatas.get(position);
		if (whSeatX == 1 || whSeatX == 2) {
			try {
				mNetResponse.enterRoomSeat(0, data.roomNumber1, whSeatX);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (whSeatX == 3 || whSeatX == 4) {
			try {
				mNetResponse.enterRoomSeat(0, data.roomNumber2, whSeatX - 2);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void callStandUpClick(int position,
			int whSeatX) {
		// Same seat-to-room mapping as callSitDownClick, sending outRoomSeat instead.
		NewRunGameListItem data = listdatas.get(position);

		if (whSeatX == 1 || whSeatX == 2) {
			try {
				mNetResponse.outRoomSeat(0, data.roomNumber1, whSeatX);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (whSeatX == 3 || whSeatX == 4) {
			try {
				mNetResponse.outRoomSeat(0, data.roomNumber2, whSeatX - 2);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * If the user already has this room open, shows a toast, hides the wait indicator and returns.
	 * Otherwise it asks to enter only when searchGoRoom finds the room and mNetResponse is set.
	 * Every failure path hides the indicator, while a successful request leaves it showing. A
	 * RemoteException from isMeInThisRoom is logged and the search still runs.
	 */
	private void enterRoom(int hallNumber, int roomNumber) {
		try {
			if(mGoRoomPanel.isMeInThisRoom(hallNumber, roomNumber)){
				ZXB.getInstance().Toast("您已经打开了该房间", 0);
				setWaitShow(false);
				return;
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		GoRoom localGoRoom = null;
		try {
			localGoRoom = mGoRoomPanel.searchGoRoom(hallNumber, roomNumber);
		} catch (RemoteException e) {
			e.printStackTrace();
		} 
		
		if (localGoRoom != null && mNetResponse != null) {
			try {
				mNetResponse.enterRoom(hallNumber, roomNumber);
			} catch (RemoteException e) {
				e.printStackTrace();
				setWaitShow(false);
			}
		} else {
			setWaitShow(false);
		}
	}
	
	/**
	 * Activity declares no onDraw, so this is a plain method that only logs.
	 */
	protected void onDraw(Canvas canvas)
	{
		ZXB.LogMy(_DEBUGE, TAG + "_onDraw", "onDraw");
	}

	/**
	 * Patches one room's on-screen views straight from the GoRoom instead of rebinding the whole
	 * row. Off-screen rows are left to getView, which reads the data modify already updated.
	 * whRoomX 0 selects the first room's view ids and 1 the second's; leftSeat fills that room's
	 * first seat and rightSeat its second.
	 */
	private void callGoRoomUpdate(NewRunGameListActivity theActivity, GoRoom goRoom, int position, int whRoomX) {
		if (position <= theActivity.listview.getLastVisiblePosition()
				&& position >= theActivity.listview.getFirstVisiblePosition()) {
			int index = position - theActivity.listview.getFirstVisiblePosition();
			ViewGoGroomHodler holder = new ViewGoGroomHodler();
			View v = theActivity.listview.getChildAt(index);
			if (v != null) {
				if(whRoomX == 0){
					holder.userNiceName1 = (TextView) v.findViewById(R.id.username11);
					holder.userNiceName2 = (TextView) v.findViewById(R.id.username12);
					holder.level1 = (TextView) v.findViewById(R.id.level11);
					holder.level2 = (TextView) v.findViewById(R.id.level12);
					holder.onlineUser1 = (TextView) v.findViewById(R.id.onlineUser11);
					holder.onlineUser2 = (TextView) v.findViewById(R.id.onlineUser12);
					holder.userImage1 = (ImageView)v.findViewById(R.id.imageUser11);
					holder.userImage2 = (ImageView)v.findViewById(R.id.imageUser12);
					holder.goboard1 = (ImageView)v.findViewById(R.id.goboard11);
				}else if (whRoomX == 1){
					holder.userNiceName1 = (TextView) v.findViewById(R.id.username21);
					holder.userNiceName2 = (TextView) v.findViewById(R.id.username22);
					holder.level1 = (TextView) v.findViewById(R.id.level21);
					holder.level2 = (TextView) v.findViewById(R.id.level22);
					holder.onlineUser1 = (TextView) v.findViewById(R.id.onlineUser21);
					holder.onlineUser2 = (TextView) v.findViewById(R.id.onlineUser22);
					holder.userImage1 = (ImageView)v.findViewById(R.id.imageUser21);
					holder.userImage2 = (ImageView)v.findViewById(R.id.imageUser22);
					holder.goboard1 = (ImageView)v.findViewById(R.id.goboard12);
				}
				if(goRoom.leftSeat==null){
					holder.userNiceName1.setText("");
					holder.level1.setText("");
					holder.userImage1.setImageBitmap(defeatBitmap);
					holder.onlineUser1.setVisibility(View.INVISIBLE);
				}else{
					holder.userNiceName1.setText(goRoom.leftSeat.nickName);//设置
					holder.level1.setText(goRoom.leftSeat.level.toStringSimple());
					// Unlike getView, an empty URL here leaves the off-line marker untouched; only
					// seats with a URL set it from isLeftSeatPlayIn.
					if("".equals(goRoom.leftSeat.userImageUrl)){
						holder.userImage1.setImageBitmap(defeatBitmap);
					}else{
						// Seat number whRoomX*2 + 1 gives 1 or 3, the same numbering getView and
						// the REFRESH case use.
						Bitmap bitmap1 = imageFileCacheLoad.loadImage(new MyImageId(goRoom.leftSeat.userImageUrl,position,whRoomX*2 + 1));
						if (bitmap1 == null) {
							holder.userImage1.setImageBitmap(tempBitmap);
						} else {
							bitmap1 = ZXB.CreatMatrixBitmap(bitmap1,
									ZXB.USER_IMAGE_SMALL_WIDTH, ZXB.USER_IMAGE_SMALL_WIDTH);
							bitmap1 = ZXB.getRoundedCornerBitmap(bitmap1,
									(int) bitmap1.getWidth());
							holder.userImage1.setImageBitmap(bitmap1);
						}
						if(goRoom.isLeftSeatPlayIn){
							holder.onlineUser1.setVisibility(View.VISIBLE);
						}else{
							holder.onlineUser1.setVisibility(View.INVISIBLE);
						}
					}
				}
						
				if(goRoom.rightSeat==null){
					holder.userNiceName2.setText("");
					holder.level2.setText("");
					holder.userImage2.setImageBitmap(defeatBitmap);
					holder.onlineUser2.setVisibility(View.INVISIBLE);
				}else{
					holder.userNiceName2.setText(goRoom.rightSeat.nickName);//设置
			        holder.level2.setText(goRoom.rightSeat.level.toStringSimple());
					if("".equals(goRoom.rightSeat.userImageUrl)){
						holder.userImage2.setImageBitmap(defeatBitmap);
					}else{
						// whRoomX*2 + 2 gives seat 2 or 4 for the right seat.
						Bitmap bitmap2 = imageFileCacheLoad.loadImage(new MyImageId(goRoom.rightSeat.userImageUrl,position,whRoomX*2 + 2));
						if (bitmap2 == null) {
							holder.userImage2.setImageBitmap(tempBitmap);
						} else {
							bitmap2 = ZXB.CreatMatrixBitmap(bitmap2,
									ZXB.USER_IMAGE_SMALL_WIDTH, ZXB.USER_IMAGE_SMALL_WIDTH);
							bitmap2 = ZXB.getRoundedCornerBitmap(bitmap2,
									(int) bitmap2.getWidth());
							holder.userImage2.setImageBitmap(bitmap2);
						}
						 
						if(goRoom.isRightSeatPlayIn){
							holder.onlineUser2.setVisibility(View.VISIBLE);
						}else{
							holder.onlineUser2.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
			// After patching, forces a relayout and redraw of the list and schedules Refresh(400).
			theActivity.listview.setDrawingCacheEnabled(false);
			theActivity.listview.setDuplicateParentStateEnabled(false);
			theActivity.listview.requestLayout();
			theActivity.listview.invalidate();
			theActivity.Refresh(400); // 0.4秒
		}
	}
	  
		/**
		 * Tags an image request with the row position and seat 1 to 4 so the loaded bitmap can be
		 * routed back. Both fields default to -1.
		 */
		private class MyImageId extends ImageId {
			private int position = -1;
			private int seatNumber = -1;

			public MyImageId(String url, int position, int seatNumber) {
				super(url);
				this.position = position;
				this.seatNumber = seatNumber;
			}
		}
}
