/*
 * Lets the user bet on which side wins one room's go game and shows who has bet on each side, in a
 * three-page ViewPager. onCreate reads the hall, room and both players from the launching Intent,
 * builds the pages and binds to the service. Once bound, GoServiceConnection fetches the room
 * panel, registers a user-list listener and a betting listener, and loads a betting snapshot into
 * gamblingInfo. That one gamblingInfo object is shared by both list adapters and the odds labels,
 * and callbacks arriving on binder threads change it only through runnables posted to mHandler.
 * onDestroy undoes the listener registrations, the broadcast receiver and the service binding.
 */
package ralmelor.games.gui.goe.goGamblingInfo;

import android.app.Activity;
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalderia.appqq.CrossBroadcastReceiver;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.UserInfo;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.utils.ImageFileCacheLoad;
import com.jalderia.appqq.utils.ImageFileCacheLoad.OnLoadImageListener;
import com.jalderia.appqq.utils.ImageId;
import com.example.utils.ZXB;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ralmelor.games.base.BbsTopics;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserBase;
import ralmelor.games.gui.goe.hall.IUserListListener;
import ralmelor.games.net.client.IGoNetCommand;

/**
 * Shows the bets on one room's game across three pages: the bet form, black-win bettors and
 * white-win bettors. Live data comes from JaldeRiaService through a bound connection.
 */
public class GoGamblingInfoActivity extends Activity implements OnClickListener{

	/**
	 * Message codes dispatched by MyHandler's switch; IMAGEVIEW_UPDATE is the one the image loader
	 * produces, and sendMessageToHandler can send any of them with two int arguments.
	 */
	private static final int ADDJOB = 1001;
	private static final int PROCESSADD = 1002;
	private static final int ONEITEMDEL = 1003;
	private static final int RECORD_CLICKED = 1004;
	private static final int IMAGEVIEW_UPDATE = 1005;
	private static final int GET_QIPU_TREE_RETURN = 1006;
	private static final int GET_GOQUESTION_TREE_RETURN = 1007;
	private static final int ADD_RECORD_MESSAGE = 1008;
	private static final int ITEMBUTTON_CLICKED = 1009;
	private static final int SET_QIPU_INDEX = 1010;

	private static final String TAG = "QiPuListActivity";
	
	private static final boolean _DEBUGE = false;

	/**
	 * Names an explicit component, so the bind in onCreate reaches that service class in the
	 * com.jalderia.appqq package; the static block sets it once, before any instance binds.
	 */
	private static final Intent SERVICE_INTENT = new Intent();

	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}

	private LayoutInflater inflater;

	private ViewPager mTabPager;
	private TextView mTab1, mTab2,mTab3;
	private int zero = 0;// 动画图片偏移量
	private int one;

	/**
	 * Index of the page shown last; MyOnPageChangeListener reads it to gray the previous tab label
	 * and then overwrites it with the new index.
	 */
	private int currIndex = 0;// 当前页卡编号

	private boolean menu_display = false;

	private ImageView userImageBlack, userImageWhite, logoMenu, logoContent;
	private TextView userBlack, userWhite, userBlackLevel, userWhiteLevel,
			userBlackCount, userWhiteCount, infoBlack,infoWhite,myMoney;
	
	private RadioButton  selectBlack,selectWhite;
	
	private EditText gamblingMoney;
	
	private Button buttonGoGambling;
	
	private ListView  listViewBlackWin, listViewWhiteWin;
	private ImageButton buttonClose1,buttonClose2,buttonClose3;

	/**
	 * Built with the activity, so both adapters exist before onCreate attaches them to the list
	 * views; each reads gamblingInfo on every call, so that field must not be null by then.
	 */
	private ListBlackWinAdapter adapterBlackWin = new ListBlackWinAdapter();
	private ListWhiteWinAdapter adapterWhiteWin = new ListWhiteWinAdapter();
	/**
	 * Placeholder avatar shown whenever the image cache has no bitmap yet for a player or a
	 * bettor.
	 */
	private Bitmap tempBitmap;
	/**
	 * Shared model behind both lists and the odds labels; onCreate and onServiceConnected each
	 * replace a null value with an empty GoGamblingGameInfo, so the adapters never dereference
	 * null.
	 */
	private GoGamblingGameInfo gamblingInfo;

	private UserInfo mUserInfo;
	private UserBase black,white;
    /**
     * Taken from the Intent extras, defaulting to 0, and sent with every bet and with every
     * listener registration and removal.
     */
    private	int roomNumber,hallNumber;
    /**
     * When true, the bet button shows a toast and returns before reading the form.
     */
    private boolean isGoGamblingGameEnd = false;

	private Animation rotateAnimMenu, rotateAnimContent;

	private final CrossBroadcastReceiver mBroadcastReceiver = new CrossBroadcastReceiver();// 链接服务是否关闭的事件接收类

	private ImageFileCacheLoad imageFileCacheLoad;

	/**
	 * Guards bindService and unbindService, so each runs at most once per activity.
	 */
	private boolean mBinded;

	private ServiceConnection mConn = new GoServiceConnection();
	public IGoNetCommand mGoNetCommand;
	private IGoRoomPanel mGoRoomPanel;

	private IUserListListener mUserListListener;
	private IGoGamblingInfoListener mGoGamblingInfoListener;
	
	protected static final long REFRESH_INTERVAL = 100;
	
	/**
	 * When true, ONEITEMDEL and ADD_RECORD_MESSAGE skip updateListView.
	 */
	private boolean mBusy = false;

	/**
	 * Created during field initialization on the thread that builds the activity, so it posts to
	 * that thread's looper; binder callbacks and the image loader reach the views only through it.
	 */
	MyHandler mHandler = new MyHandler(this);

/////////////////////网络private方法方法//////////////////////////////////////////////////
	// Selecting a list item currently sends nothing.
	private void sendGetGoQiPuCommand(boolean isGoQuestion, boolean isSelf,
			int SelectNum) {
	}
		
	/**
	 * Passes the tapped row position to sendGetGoQiPuCommand; onCreate attaches an instance to
	 * both list views.
	 */
	public class ClicklistViewBlackWin implements android.widget.AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			sendGetGoQiPuCommand(false, false, position);
		}
	}
	
	

/////////////////////围棋下注按钮////////////////////////////////
	public class ClickButtonGoGambling implements OnClickListener{

		/**
		 * Sends one bet. The side comes from the black radio button, where unchecked means white,
		 * and the stake comes from the text field. An empty field, a non-numeric one or a value
		 * outside the int range makes Integer.valueOf throw NumberFormatException, and the click
		 * is dropped without feedback: "" or "abc" sends nothing, while "200" sends 200. The field
		 * is cleared only when the command object is present.
		 */
		@Override
		public void onClick(View v) {
			boolean isBlackWin;
			int money;
			// Checked first, so after the game-end flag is set the form is never parsed.
			if(isGoGamblingGameEnd){
				ZXB.getInstance().Toast("超过50手停止押分!", Toast.LENGTH_LONG);
				return;
			}
		    isBlackWin = selectBlack.isChecked();	
		    try {
		    	money = Integer.valueOf(gamblingMoney.getText().toString());
		    } catch (NumberFormatException e) {
		    	return;
		    }
		    if (mGoNetCommand != null) {
				try {
					// A RemoteException is only printed; the field is still cleared below.
					mGoNetCommand.gambling(hallNumber,roomNumber,money ,isBlackWin);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			
		    // Queued on mHandler, so the field clears after this click handler has returned.
		    mHandler.post(new Runnable(){

				@Override
				public void run() {
					gamblingMoney.setText("");
				}});

 
		    }
		}
	}
	
	/**
	 * Fills a pooled Message from mHandler with a code and two ints; arg2 carries wz, which
	 * MyHandler reads as the target view code for IMAGEVIEW_UPDATE.
	 */
	void sendMessageToHandler(int what, int arg1, int wz) {
		final Message message = mHandler.obtainMessage();
		message.what = what;
		message.arg1 = arg1;
		message.arg2 = wz;
		message.sendToTarget();
	}
	
	/**
	 * Order matters: the Intent extras are read before any view is filled, gamblingInfo exists
	 * before the adapters are set, and the service is bound last, after every view that the
	 * connection callback writes to has been looked up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_gogambling);	
		
		final Intent intent = getIntent();
		roomNumber = intent.getIntExtra("roomNumber",0);
		hallNumber = intent.getIntExtra("hallNumber",0);
		isGoGamblingGameEnd = intent.getBooleanExtra("isGoGamblingGameEnd",false);
		// Either player may be null; the branch below then disables betting and shows the
		// placeholder images.
		black = intent.getParcelableExtra("black");
		white = intent.getParcelableExtra("white");
		
		mTabPager = (ViewPager) findViewById(R.id.tabpager_gogambling);
	
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mTab1 = (TextView) findViewById(R.id.tv_gogambling);
		mTab2 = (TextView) findViewById(R.id.tv_blackwin);
		mTab3 = (TextView) findViewById(R.id.tv_whitewin);

		// Each tab label jumps to its page index: 0 is the bet form, 1 the black list, 2 the white
		// list.
		mTab1.setOnClickListener(new MyOnClickListener(0));
		mTab2.setOnClickListener(new MyOnClickListener(1));
		mTab3.setOnClickListener(new MyOnClickListener(2));
 
		int WindowWidth = this.getWindowManager().getDefaultDisplay().getWidth();

		// Integer arithmetic on the window width: 480 gives zero = 120 - 61 = 59 and one = 240 +
		// 120 - 59 = 301; 1080 gives zero = 209 and one = 601.
		zero = WindowWidth / 4 - 61;

		one = (int)(WindowWidth/2  +  WindowWidth/4  - zero);

		LayoutInflater mLi = LayoutInflater.from(this);

		// Inflated without a parent; the pager attaches these views itself in instantiateItem.
		View tabGoGamblingView = mLi.inflate(
				R.layout.activity_gogambling_one, null);

		View tabBlackWinView = mLi.inflate(R.layout.activity_gogambling_two,
				null);

		// Uses the same layout as the black page, which is why this page's title text is replaced
		// further down.
		View tabWhiteWinView = mLi.inflate(
				R.layout.activity_gogambling_two, null);

		// 每个页面的view数据
		final ArrayList<View> views = new ArrayList<View>();

		views.add(tabGoGamblingView);
		views.add(tabBlackWinView);
		views.add(tabWhiteWinView);

		// 填充ViewPager的数据适配器

		PagerAdapter mPagerAdapter = new PagerAdapter() {

			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough to match a key to its view.
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {

				return arg0 == arg1;
			}

			@Override
			public int getCount() {

				return views.size();
			}

			// Removes the same cached view that instantiateItem added; the list keeps all three
			// views, so a page reattached later still holds its old contents.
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

		// Must happen before the adapters are attached below, because their getCount reads
		// gamblingInfo.blackWin and gamblingInfo.whiteWin.
		if (gamblingInfo == null) {
			gamblingInfo = new GoGamblingGameInfo();
		}
		
/////////////////响应关闭按钮///////////////////////////////////////
		buttonClose1  = (ImageButton)tabGoGamblingView.findViewById(R.id.close_btn);
		// All three close buttons route to the activity's own onClick, which finishes the
		// activity.
		buttonClose1.setOnClickListener(this);
		
		buttonClose2  = (ImageButton)tabBlackWinView.findViewById(R.id.close_btn);
		buttonClose2.setOnClickListener(this);
		
		buttonClose3  = (ImageButton)tabWhiteWinView.findViewById(R.id.close_btn);
		buttonClose3.setOnClickListener(this);
		
		TextView tv = (TextView)tabWhiteWinView.findViewById(R.id.titile_gogambling);
		tv.setText("白 胜");

		logoMenu = (ImageView) tabGoGamblingView
				.findViewById(R.id.loginanim_logo_anim);
		
       //旋转动画
 		rotateAnimMenu = AnimationUtils.loadAnimation(this,
				R.anim.rotate_and_scale);
	
		ZXB.getInstance().running_state = ZXB.RUNNING_MODE.NORMAL;
 
		// The placeholder is built once here and passed through CreatMatrixBitmap and
		// getRoundedCornerBitmap, the same steps a loaded avatar goes through.
		tempBitmap = ZXB.getInstance().ReadBitMap(
				R.drawable.upgrade_notification_icon);
		tempBitmap = ZXB.CreatMatrixBitmap(tempBitmap,
				ZXB.USER_IMAGE_WIDTH,
				ZXB.USER_IMAGE_WIDTH);
		tempBitmap = ZXB.getRoundedCornerBitmap(tempBitmap,
				ZXB.USER_IMAGE_R);

		userImageBlack = (ImageView) tabGoGamblingView.findViewById(R.id.userImageBlack);
		userImageWhite = (ImageView) tabGoGamblingView.findViewById(R.id.userImageWhite);

		userBlack      = (TextView) tabGoGamblingView.findViewById(R.id.userBlack);
		userWhite      = (TextView) tabGoGamblingView.findViewById(R.id.userWhite);
		userBlackLevel = (TextView) tabGoGamblingView.findViewById(R.id.userBlackLevel);
		userWhiteLevel = (TextView) tabGoGamblingView.findViewById(R.id.userWhiteLevel);
		userBlackCount = (TextView) tabGoGamblingView.findViewById(R.id.userBlackCount);
		userWhiteCount = (TextView) tabGoGamblingView.findViewById(R.id.userWhiteCount);

		infoBlack 	   = (TextView) tabGoGamblingView.findViewById(R.id.infoBlack);
		infoWhite      = (TextView) tabGoGamblingView.findViewById(R.id.infoWhite);
		
		myMoney        = (TextView) tabGoGamblingView.findViewById(R.id.myMoney);
		
		selectBlack    = (RadioButton) tabGoGamblingView.findViewById(R.id.radioButtonBlackWin);
		selectWhite    = (RadioButton) tabGoGamblingView.findViewById(R.id.radioButtonWhiteWin);
		
		gamblingMoney  = (EditText) tabGoGamblingView.findViewById(R.id.gamblingMoney);
		
		buttonGoGambling       = (Button) tabGoGamblingView.findViewById(R.id.buttonGoGambling);
		buttonGoGambling.setOnClickListener(new ClickButtonGoGambling());
		
		// Paired with unregisterReceiver in onDestroy, which needs this registration to have
		// happened.
		registerReceiver(mBroadcastReceiver, new IntentFilter("BeemConnectionClosed"));
		
		listViewBlackWin = (ListView) tabBlackWinView.findViewById(R.id.hall_list);
		listViewBlackWin.setOnItemClickListener(new ClicklistViewBlackWin());
		listViewBlackWin.setAdapter(adapterBlackWin);
		
		listViewWhiteWin = (ListView) tabWhiteWinView.findViewById(R.id.hall_list);
		listViewWhiteWin.setOnItemClickListener(new ClicklistViewBlackWin());
		listViewWhiteWin.setAdapter(adapterWhiteWin);
		
		// Betting needs both players; when either is missing, both images get the placeholder and
		// the button stays disabled.
		if ((black != null) && (white != null)) {
			buttonGoGambling.setEnabled(true);
		} else {
			userImageBlack.setImageBitmap(tempBitmap);
			userImageWhite.setImageBitmap(tempBitmap);
			buttonGoGambling.setEnabled(false);
		}
		
		imageFileCacheLoad = new ImageFileCacheLoad(this);
		imageFileCacheLoad.setmOnLoadImageListener(new MyOnLoadImageListener());	
		Bitmap bitmap;
		
		if (black != null) {
			// Position -1 because this image belongs to no list row; view code 3 makes a later
			// IMAGEVIEW_UPDATE set userImageBlack.
			final MyImageId t = new MyImageId(black.userImageUrl, -1, 3);
			
			// A cache hit is processed and shown at once; a null shows the placeholder until the
			// loader reports the image through MyOnLoadImageListener.
			bitmap = imageFileCacheLoad.loadImage(t);
			if (bitmap ==null) {
			
				userImageBlack.setImageBitmap(tempBitmap);
	         }
			else {
				bitmap = ZXB.CreatMatrixBitmap(bitmap,
						ZXB.USER_IMAGE_WIDTH,
						ZXB.USER_IMAGE_WIDTH);
				bitmap = ZXB.getRoundedCornerBitmap(bitmap,
						ZXB.USER_IMAGE_R);
				userImageBlack.setImageBitmap(bitmap);
			}
			
			userBlack.setText(black.nickName);
			userBlackLevel.setText(black.level.toString());
		}
		
		
		if (white != null) {
			// View code 4 routes a later delivery of this image to userImageWhite.
			final MyImageId t = new MyImageId(white.userImageUrl, -1, 4);
			bitmap = imageFileCacheLoad.loadImage(t);
			if (bitmap ==null) {
			
				userImageWhite.setImageBitmap(tempBitmap);
				ZXB.LogMy(_DEBUGE, TAG, "data.figureurl_qq_1:" + white.userImageUrl 
						+ "本地没有图片准备从网上下载" );
				
         } else {
        	 bitmap = ZXB.CreatMatrixBitmap(bitmap,
						ZXB.USER_IMAGE_WIDTH,
						ZXB.USER_IMAGE_WIDTH);
			bitmap = ZXB.getRoundedCornerBitmap(bitmap,
						ZXB.USER_IMAGE_R);
        	 userImageWhite.setImageBitmap(bitmap);
         }
			
			userWhite.setText(white.nickName);
			userWhiteLevel.setText(white.level.toString());
		}

		// Binds through the application context, and onDestroy unbinds through the same context,
		// since Android requires the unbind to use the context that bound.
		if (!mBinded) {
			getApplicationContext().bindService(SERVICE_INTENT, mConn,
					Context.BIND_AUTO_CREATE);
			mBinded = true;
		}
		
		// The adapters' getView uses this inflater; the list views call getView during layout,
		// after onCreate has returned.
		inflater = LayoutInflater.from(this);
		
	}

////////////////////////退出后的复位动作///////////////////////////////////////////////
	protected void onDestroy() {
		// Tears down in this order: service listeners first, while the panel reference is still
		// held, then the receiver, then the binding.
		super.onDestroy();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");

		if (mGoRoomPanel != null) {
			try {
				// Removing the same listener objects that onServiceConnected registered; the
				// betting listener is removed only if it was created.
				mGoRoomPanel.removeUserListListener(mUserListListener);
				if (mGoGamblingInfoListener != null) {
					mGoRoomPanel.removeGoGamblingInfoListener(mGoGamblingInfoListener, hallNumber, roomNumber);
				}
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG,
						e.getMessage());
			}
		}
		
		unregisterReceiver(mBroadcastReceiver);// 不接收链接断开的通知

		if (mBinded) {
			getApplicationContext().unbindService(mConn);
			mBinded = false;
		}
		
		// Dropping these lets the connection object and the user snapshot be collected along with
		// the activity.
		mConn = null;
		mUserInfo = null;
		
		ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
	}

	/**
	 * Holds the activity weakly, so a queued message does not keep a finished activity alive; a
	 * message that arrives after the activity is collected is ignored.
	 */
	static class MyHandler extends Handler {
		WeakReference<GoGamblingInfoActivity> mActivity;

		MyHandler(final GoGamblingInfoActivity qiPuListActivity) {
			mActivity = new WeakReference<GoGamblingInfoActivity>(
					qiPuListActivity);
		}

		@Override
		public void handleMessage(final Message msg) {
			final GoGamblingInfoActivity theActivity = mActivity.get();
			if (theActivity != null)
				switch (msg.what) {
				case PROCESSADD:
					break;
				case ONEITEMDEL:
					if (!theActivity.mBusy) {
						theActivity.updateListView();
					}
					break;
			    case ADD_RECORD_MESSAGE :
			    	if (!theActivity.mBusy) {
			    		theActivity.updateListView();
			    	}
			    	break;

				case IMAGEVIEW_UPDATE:
					// arg1: list position, arg2: 1 black list, 2 white list, 3 black player, 4 white player
					final int position = msg.arg1;
					// Only visible rows are patched, by mapping the adapter position to a child
					// index. With first visible 5 and last visible 9, position 7 updates child 2,
					// while position 12 is dropped and getView loads its image again when the row
					// scrolls into view.
					if (msg.arg2 == 1) {
						if ((position <= theActivity.listViewBlackWin
								.getLastVisiblePosition())
								&& (position >= theActivity.listViewBlackWin
										.getFirstVisiblePosition())) {
							int index_update = position
									- theActivity.listViewBlackWin
											.getFirstVisiblePosition();
							final Bitmap bitmap = (Bitmap) msg.obj;
							if (theActivity.listViewBlackWin
									.getChildAt(index_update)!= null) {
								final ImageView image = (ImageView) theActivity.listViewBlackWin
										.getChildAt(index_update)
										.findViewById(R.id.userlistimage);

								if (image != null) {
									image.setImageBitmap(bitmap);
								}
							}
						}

					} else if (msg.arg2 == 2) {

						if ((position <= theActivity.listViewWhiteWin
								.getLastVisiblePosition())
								&& (position >= theActivity.listViewWhiteWin
										.getFirstVisiblePosition())) {
							int index_update = position
									- theActivity.listViewWhiteWin
									.getFirstVisiblePosition();
							final Bitmap bitmap = (Bitmap) msg.obj;
							if (theActivity.listViewWhiteWin
									.getChildAt(index_update)!= null) {
								final ImageView image = (ImageView) theActivity.listViewWhiteWin
										.getChildAt(index_update)
										.findViewById(R.id.userlistimage);

								if (image != null) {
									image.setImageBitmap(bitmap);
								}
							}
						}

					} else if (msg.arg2 == 3) {
						// Player photos: a null bitmap leaves the placeholder in place.
						final Bitmap bitmap = (Bitmap) msg.obj;
						if (bitmap != null) {
							theActivity.userImageBlack.setImageBitmap(bitmap);
						}
					} else if (msg.arg2 == 4) {
						final Bitmap bitmap = (Bitmap) msg.obj;
						if (bitmap != null) {
							theActivity.userImageWhite.setImageBitmap(bitmap);
						}
					}
					break;

				case GET_QIPU_TREE_RETURN:

					// The spinning logo is stopped and hidden whether or not a topic tree arrived.
					final BbsTopics bbsTopics0 = (BbsTopics) msg.obj;
					if (bbsTopics0 != null) {
						theActivity.addAllQiPu(bbsTopics0);
					}
					theActivity.rotateAnimMenu.cancel();
					theActivity.logoMenu.clearAnimation();
					theActivity.logoMenu.setVisibility(View.INVISIBLE);
					break;
				case GET_GOQUESTION_TREE_RETURN:

					final BbsTopics bbsTopics1 = (BbsTopics) msg.obj;
					if (bbsTopics1 != null) {
						theActivity.addAllGoQuestion(bbsTopics1);
					}
					theActivity.rotateAnimMenu.cancel();
					theActivity.logoMenu.clearAnimation();
					theActivity.logoMenu.setVisibility(View.INVISIBLE);
					break;
				case SET_QIPU_INDEX:
					if (msg.obj != null) {
						theActivity.adapterBlackWin.notifyDataSetChanged();
					}
					theActivity.rotateAnimContent.cancel();
					theActivity.logoContent.clearAnimation();
					theActivity.logoContent.setVisibility(View.INVISIBLE);
					break;
					
				default:
					break;
				}
		}
	}
	
	/**
	 * Carries routing data with each image request: the list position and the view code (1 black
	 * list, 2 white list, 3 black player, 4 white player) that MyOnLoadImageListener copies into
	 * IMAGEVIEW_UPDATE.
	 */
	private class MyImageId extends ImageId {
		private int position = -1;
		private int viewId ;

		public MyImageId(final String aimgUrl, final int aposition,
				final int viewid) {
			super(aimgUrl);
			position = aposition;
			viewId = viewid;
		}
	}
	
	

//////////////////////////////////addXXXXXX////////////////////////////////////////////		
	private void addAllQiPu(final BbsTopics bbsTopics) {
	}

	private void addAllGoQuestion(final BbsTopics bbsTopics) {
	}
    
	 /**
	  * Android calls both callbacks on the main thread, so this class writes to views directly,
	  * unlike the binder-thread listeners that post through mHandler.
	  */
	 private class GoServiceConnection implements ServiceConnection {

			private IXmppFacade mXmppFacade;

			public void onServiceConnected(final ComponentName name,
					final IBinder service) {
				ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected.");

				mXmppFacade = IXmppFacade.Stub.asInterface(service);

				try {
					mGoRoomPanel = mXmppFacade.getGoRoomPanel();
					mUserInfo = mXmppFacade.getUserInfo();
					mGoNetCommand = mXmppFacade.getGoNetCommand();

					// Listeners are created once and reused across reconnects, so onDestroy
					// removes the same objects that were registered.
					if (mUserListListener == null) {
						mUserListListener = new UserListListener();
					}

					if (mGoRoomPanel != null) {
						try {
							mGoRoomPanel.addUserListListener(mUserListListener);
						} catch (RemoteException e) {
							// lost the connection to the server
							ZXB.LogMy(_DEBUGE, TAG,
									e.getMessage());
						}
					}
					
					if (mGoGamblingInfoListener == null) {
						mGoGamblingInfoListener = new GoGamblingInfoListener();
					}
					
					if (mGoRoomPanel != null) {
						try {
							mGoRoomPanel.addGoGamblingInfoListener(mGoGamblingInfoListener,hallNumber, roomNumber);
						} catch (RemoteException e) {
							// lost the connection to the server
						}
					}

					if (mUserInfo != null) {
						// The balance is shown with the currency suffix; UserListListener rewrites
						// the label when this user's data changes.
						myMoney.setText(mUserInfo.money.toString()+"贯");
					}

					// Snapshot of the current bets for this hall and room.
					gamblingInfo = mGoRoomPanel.getGoGamblingInfo(hallNumber,roomNumber);
					
					if (gamblingInfo != null) {
						// black user infomation update
						
						userBlackCount.setText(String.valueOf(gamblingInfo.blackWinMoney()));
						infoBlack.setText("赔率:" + String.valueOf(gamblingInfo.getLossRatioBlack()));
						// The odds become the label's layout weight, so within its parent
						// LinearLayout a ratio of 2.0 gets twice the spare room of a ratio of 1.0.
						infoBlack.setLayoutParams(new LinearLayout.LayoutParams(  
		                          LayoutParams.FILL_PARENT,   
		                          LayoutParams.WRAP_CONTENT,   
		                          (float)gamblingInfo.getLossRatioBlack()  
		                      ));
						
						userWhiteCount.setText(String.valueOf(gamblingInfo.whiteWinMoney()));
						infoWhite.setText("赔率:" + String.valueOf(gamblingInfo.getLossRatioWhite()));
						infoWhite.setLayoutParams(new LinearLayout.LayoutParams(  
		                          LayoutParams.FILL_PARENT,   
		                          LayoutParams.WRAP_CONTENT,   
		                          (float)gamblingInfo.getLossRatioWhite()  
		                      ));
						  
						adapterBlackWin.notifyDataSetChanged();
						adapterWhiteWin.notifyDataSetChanged();

					
					}else{
						// An empty model replaces a null snapshot so that the adapters keep
						// working.
						gamblingInfo = new GoGamblingGameInfo();
						
					}

				} catch (final RemoteException e) {
					// Service has died
				}

				ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
			}

			/**
			 * Removes only the betting listener here; the user-list listener is removed in
			 * onDestroy.
			 */
			public void onServiceDisconnected(final ComponentName name) {
				mXmppFacade = null;
				if (mGoGamblingInfoListener != null && mGoRoomPanel != null) {
					try {
						mGoRoomPanel.removeGoGamblingInfoListener(mGoGamblingInfoListener,hallNumber, roomNumber);
					} catch (final RemoteException e) {
						ZXB.LogMy(_DEBUGE, TAG,
								e.getMessage());
					}
				}
			}
		}
    
    private class UserListListener extends IUserListListener.Stub {	
		public void setUserAllList(final List<UserBase> users)
				throws RemoteException {
		}

		public void addUserAllInfo(final UserAllInfo user) throws RemoteException {
		}

		/**
		 * This runs on a binder thread, so the view changes are posted to the main thread.
		 * mUserInfo is assigned before the post, so the runnable reads the new value. The hall
		 * reports every user's change; only this user's own sets the money shown.
		 */
		public void modifyUserAll(final UserAllInfo user) throws RemoteException {
			if (user != null && mUserInfo != null && user.info.userName.equals(mUserInfo.userName)) {
				mUserInfo=user.info;
				mHandler.post(new Runnable() {
					public void run() {
						myMoney.setText(mUserInfo.money.toString()+"贯");
						
						gamblingMoney.setText("");
					}
				});
			}
		}

		public void delUserName(final String username) throws RemoteException {
		}

		@Override
		public void returnChallengeInvention() throws RemoteException {
		}

		@Override
		public void addUserBase(UserBase user) throws RemoteException {
		}
	}

	
	/**
	 * Child views of one row, kept in the row's tag so a recycled row skips findViewById.
	 */
	private class ViewHodler {
		public ImageView userImage;
		public TextView userName;
		public TextView level;
		public TextView userGamblingMoney;
	}

////////////////////////////BlackWin ListView//////////////////////////////////////////////
	private class ListBlackWinAdapter extends BaseAdapter {
		
		public ListBlackWinAdapter() {
		}

		/**
		 * Reads the shared list directly; any change to it has to be followed by
		 * notifyDataSetChanged on the main thread, as the betting listener does.
		 */
		public int getCount() {
			return gamblingInfo.blackWin.size();
		}

		public Object getItem(int position) {
			return gamblingInfo.blackWin.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given one; a null entry at this position leaves the recycled row
		 * showing whatever it showed before.
		 */
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			final ViewHodler holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gogambling_list_item, null);
				holder = new ViewHodler();

				holder.userImage = (ImageView) convertView
						.findViewById(R.id.userlistimage);

				holder.userName = (TextView) convertView
						.findViewById(R.id.username);
				
				holder.level = (TextView) convertView
						.findViewById(R.id.level);
				
				holder.userGamblingMoney = (TextView) convertView
						.findViewById(R.id.userGamblingMoney);

				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			GoGamblingOneUserInfo data = gamblingInfo.blackWin.get(position);

			if (data != null) {
				holder.userName.setText((data.userBase.nickName));
				holder.level.setText(data.userBase.level.toString());
				holder.userGamblingMoney.setText(String.valueOf(data.money));

				// View code 1 with this row's position lets a later image delivery find the row
				// through the black list's visible range.
				Bitmap bitmap = imageFileCacheLoad
						.loadImage(new MyImageId(
								data.userBase.userImageUrl,
								position, 1));
				
				if (bitmap == null) {
					holder.userImage.setImageBitmap(tempBitmap);
					ZXB.LogMy(_DEBUGE, TAG, "data.figureurl_qq_1:"
							+ data.userBase.userImageUrl + "本地没有图片准备从网上下载");

				} else {
					bitmap = ZXB.CreatMatrixBitmap(bitmap,
							ZXB.USER_IMAGE_WIDTH,
							ZXB.USER_IMAGE_WIDTH);
					bitmap = ZXB.getRoundedCornerBitmap(bitmap,
							ZXB.USER_IMAGE_R);
					holder.userImage.setImageBitmap(bitmap);

				}
			}

			return convertView;
		}
	}
	
	
	
////////////////////////////WhiteWin ListView//////////////////////////////////////////////
	private class ListWhiteWinAdapter extends BaseAdapter {
		
		public ListWhiteWinAdapter() {
		}

		public int getCount() {
			// Same rules as the black adapter, applied to whiteWin.
			return gamblingInfo.whiteWin.size();
		}

		public Object getItem(int position) {
			return gamblingInfo.whiteWin.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView,
				ViewGroup parent) {

			ViewHodler holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gogambling_list_item, null);
				holder = new ViewHodler();

				holder.userImage = (ImageView) convertView
						.findViewById(R.id.userlistimage);

				holder.userName = (TextView) convertView
						.findViewById(R.id.username);
				
				holder.level = (TextView) convertView
						.findViewById(R.id.level);
				
				holder.userGamblingMoney = (TextView) convertView
						.findViewById(R.id.userGamblingMoney);

				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			GoGamblingOneUserInfo data = gamblingInfo.whiteWin.get(position);

			if (data != null) {
				holder.userName.setText((data.userBase.nickName));
				holder.level.setText(data.userBase.level.toString());
				holder.userGamblingMoney.setText(String.valueOf(data.money));

				// View code 2 routes a later image delivery to the white list.
				Bitmap bitmap = imageFileCacheLoad
						.loadImage(new MyImageId(
								data.userBase.userImageUrl,
								position, 2));
				
				if (bitmap == null) {
					holder.userImage.setImageBitmap(tempBitmap);
					ZXB.LogMy(_DEBUGE, TAG, "data.figureurl_qq_1:"
							+ data.userBase.userImageUrl + "本地没有图片准备从网上下载");

				} else {
					bitmap = ZXB.CreatMatrixBitmap(bitmap,
							ZXB.USER_IMAGE_WIDTH,
							ZXB.USER_IMAGE_WIDTH);
					bitmap = ZXB.getRoundedCornerBitmap(bitmap,
							ZXB.USER_IMAGE_R);
					holder.userImage.setImageBitmap(bitmap);

				}
			}

			return convertView;
		}
	}
/////////////////////////////////////////////////////////////////////////////	
	
	public class MyOnLoadImageListener implements OnLoadImageListener {

		/**
		 * Processes the delivered bitmap the same way as a cache hit and sends it to mHandler
		 * rather than touching views, so the view change runs on the handler's thread. The cast
		 * holds because every ImageId this activity creates is a MyImageId. A null id sends
		 * nothing, and true is returned either way.
		 */
		@Override
		public boolean onLoadImage(String imgUrl, Bitmap bitmap,
				ImageId imgId) {
		if (imgId != null) {

				final MyImageId myimgId = (MyImageId) imgId;

					Bitmap b = ZXB.CreatMatrixBitmap(bitmap,
							ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
					b = ZXB.getRoundedCornerBitmap(b, ZXB.USER_IMAGE_R);
					//增加这次网络应着画面的改变
					Message msg = new Message();
					msg.what = IMAGEVIEW_UPDATE;
					msg.arg1 = myimgId.position;
					msg.arg2 = myimgId.viewId;
					msg.obj = b;
					mHandler.sendMessage(msg);
				}

			return true;
		}

	
		/**
		 * Returns the segment before the last slash: "a/b/c/d.png" gives "c", and "a/b.png" gives
		 * "a". A URL without a slash makes substring(0, -1) throw StringIndexOutOfBoundsException.
		 */
		public String getFileName(String url) 
		{
			// name of the parent path segment
			String aa = url.substring(0, url.lastIndexOf('/'));
			aa = aa.substring(aa.lastIndexOf('/') + 1);
			String filename = aa;

			return filename;
		}
		
	}
    
    public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * Blackens the new tab and grays the one recorded in currIndex. For example, moving from
		 * page 2 to page 0 blackens mTab1, grays mTab3 and stores 0.
		 */
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				mTab1.setTextColor(getResources().getColor(R.color.black));
				if (currIndex == 1) {
					mTab2.setTextColor(getResources().getColor(R.color.gray_my));
				} else if (currIndex == 2) {
					mTab3.setTextColor(getResources().getColor(R.color.gray_my));
				}

				break;
			case 1:
				mTab2.setTextColor(getResources().getColor(R.color.black));
				if (currIndex == 0) {
					mTab1.setTextColor(getResources().getColor(R.color.gray_my));
				} else if (currIndex == 2) {
					mTab3.setTextColor(getResources().getColor(R.color.gray_my));
				}
				break;
			case 2:
				mTab3.setTextColor(getResources().getColor(R.color.black));
				if (currIndex == 0) {
					mTab1.setTextColor(getResources().getColor(R.color.gray_my));
				}  
				else if (currIndex == 1) {
					mTab2.setTextColor(getResources().getColor(R.color.gray_my));
				}
				break;
			}
			currIndex = arg0;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		/**
		 * Changing the page this way also fires onPageSelected, which updates the label colors.
		 */
		public void onClick(View v) {
			mTabPager.setCurrentItem(index);

		}
	};

	// Intentionally empty; the lists refresh through their adapters.
	void updateListView() {

	}

	/**
	 * Bet callbacks from the service run on a binder thread. The model update and the adapter
	 * notify are posted together to the main thread, so the list re-reads data that already holds
	 * the new bet.
	 */
	public class GoGamblingInfoListener extends IGoGamblingInfoListener.Stub {
/**
 * isBlack chooses the list to update and the adapter to notify. The odds post below is queued
 * after it on the same handler, and the handler runs posts in order, so the odds and totals are
 * computed from a model that already includes this bet.
 */
@Override
public void add(final GoGamblingOneUserInfo pGoGamblingOneUserInfo,
		boolean isBlack) throws RemoteException {
			if(isBlack == true){
				
				mHandler.post(new Runnable(){
					 public void run() {
						gamblingInfo.buyBlackWinUpdate(pGoGamblingOneUserInfo);
						adapterBlackWin.notifyDataSetChanged();	
					 }		 
				});
				
			}
			else{

				
				mHandler.post(new Runnable(){
					public void run() {
						gamblingInfo.buyWhiteWinUpdate(pGoGamblingOneUserInfo);
						adapterWhiteWin.notifyDataSetChanged();	
					}		 
			   });
			}
					
			// refresh odds and totals
			mHandler.post(new Runnable(){
				 // Recomputes both odds, both layout weights and both totals, since a bet on one
				 // side changes the ratio for the other side too.
				 public void run() {
					 infoBlack.setText("赔率:" + String.valueOf(gamblingInfo.getLossRatioBlack()));
					 infoBlack.setLayoutParams(new LinearLayout.LayoutParams(  
			                          LayoutParams.FILL_PARENT,   
			                          LayoutParams.WRAP_CONTENT,   
			                          (float)gamblingInfo.getLossRatioBlack()  
			                      ));
					 infoWhite.setText("赔率:" + String.valueOf(gamblingInfo.getLossRatioWhite()));
					 infoWhite.setLayoutParams(new LinearLayout.LayoutParams(  
				                           LayoutParams.FILL_PARENT,   
				                          LayoutParams.WRAP_CONTENT,   
				                          (float)gamblingInfo.getLossRatioWhite()   
				                      ));
					 userBlackCount.setText(String.valueOf(gamblingInfo.blackWinMoney()));
					 userWhiteCount.setText(String.valueOf(gamblingInfo.whiteWinMoney()));
				
				 }	
			});
	}



	}	
	           
	/**
	 * Only the three close buttons are handled; any other view passed here is ignored.
	 */
	public void onClick(View arg0) {
		if ((arg0 == buttonClose1)||(arg0 == buttonClose2)||(arg0 == buttonClose3))
		{
			finish();
		}
	}
}
