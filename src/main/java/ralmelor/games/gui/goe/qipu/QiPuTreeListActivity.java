/*
 * Shows a two-page pager: the first page is a tree of topics supplied by a bound remote service,
 * and the second lists the records under the chosen leaf. The "isQiPU" extra picks one of two
 * record kinds, and that choice selects which listener, tree, path setter and fetch call is used
 * throughout. Binder callbacks only post messages or runnables to MyHandler, so every change to
 * the views and to listdatas happens on the main thread. Choosing a tree node stores its path in
 * the service and fills the content page from a cached topic view or a network request. Choosing a
 * content row asks the service for that record and closes the screen.
 */
package ralmelor.games.gui.goe.qipu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IQiPuQuestion;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.example.utils.ZXB;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ralmelor.games.base.BbsTopics;
import ralmelor.games.base.GoQiPuInfo;
import ralmelor.games.net.client.INetResponse;

/*
 * show list of all qipu
 * first List is a tree ，the second list is qipu of the select node(leaf node)
 */
public class QiPuTreeListActivity extends Activity implements View.OnClickListener,
TreeSelectionBbsListener
{
	protected static final long REFRESH_INTERVAL = 100;
	private static final String TAG = "QiPuListActivity";
	private static final boolean _DEBUGE = false;
	/**
	 * The intent names its target by explicit package and class, so binding reaches that one
	 * service component; it is shared by every instance of the activity.
	 */
	private static final Intent SERVICE_INTENT = new Intent();
	static
	{
		SERVICE_INTENT.setComponent(new ComponentName("com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}

	/**
	 * These are the what codes read by MyHandler.handleMessage; a code with no case there is taken
	 * off the queue and ignored.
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

	private ServiceConnection mConn = new GoServiceConnection();
	private TreeAdapter adapterMenu;
	private IQiPuQuestion mQiPuQuestionConnection;
	/**
	 * While true, MyHandler skips the list refresh and thumbnail update cases.
	 */
	private boolean mBusy = false;
	private ListView listViewMenu;
	private ListView listViewContent;
	private ImageButton buttonMenu;
	private ImageView logoMenu;
	private Animation rotateAnimMenu;
	private ImageButton buttonContent;
	private ImageView logoContent;
	private TextView titileContent;
	private Animation rotateAnimContent;
	private LayoutInflater inflater;
	private ListQiPuTitleAdapter adapterContent = new ListQiPuTitleAdapter();
	private INetResponse mNetResponse;
	private boolean mBinded;
	/**
	 * Rows of the content page, replaced whole rather than edited; read by the content adapter
	 * and, by row position, by sendGetGoQiPuCommand. It starts empty, so the content page has no
	 * rows until a node is chosen or an index arrives.
	 */
	private List<GoQiPuInfo> listdatas = new ArrayList<GoQiPuInfo>();
	private IQiPuTreeListener mQiPuTreeListener;
	private GoQuestionTreeListener mGoQuestionTreeListener;
	/**
	 * Node whose index was last requested; valueChanged compares keys against it so that choosing
	 * the same uncached node again sends no second request.
	 */
	private BbsTopicsNode beSelectedNode = null;
	/**
	 * Set in onCreate before the service is bound, so onServiceConnected already sees the final
	 * mode.
	 */
	public boolean isQiPu = true;

	private ViewPager mTabPager;
	private ImageView mTab1, mTab2;
	/**
	 * zero and one are horizontal tab offsets computed in onCreate from the display width;
	 * currIndex holds the page shown before the latest change.
	 */
	private int zero = 0;
	private int currIndex = 0;// 当前页卡编号
	private int one;

	@Override
	public void onClick(View v)
	{
		// Each page has its own close button, and either one ends the activity.
		if (v == buttonMenu)
		{
			finish();
		}
		else if (v == buttonContent)
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The default of 1 means a missing extra gives record mode; only an explicit 0 selects
		// question mode.
		int i = getIntent().getIntExtra("isQiPU", 1);
		if (i == 0)
		{
			isQiPu = false;
		}
		else
		{
			isQiPu = true;
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 隐藏软键盘
		setContentView(R.layout.main_weixin);
		mTabPager = (ViewPager) findViewById(R.id.tabpager_gogambling);
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
		mTab1 = (ImageView) findViewById(R.id.img_weixin1);
		mTab2 = (ImageView) findViewById(R.id.img_address1);
		mTab1.setOnClickListener(new MyOnClickListener(0));
		mTab2.setOnClickListener(new MyOnClickListener(1));

		/** 动画部分*/
			
		//获取分辨率宽度 
        Display currDisplay = this.getWindowManager().getDefaultDisplay();//获取屏幕当前分辨率
        int displayWidth = currDisplay.getWidth();
        int displayHeight = currDisplay.getHeight();

		// For a 480 pixel wide display, zero is 480/4 - 61 = 59 and one is (240 + 120) - 59 = 301.
		zero = 	(displayWidth/4 -61);
		one = (displayWidth/2+ displayWidth/4)- zero;
		
		LayoutInflater mLi = LayoutInflater.from(this);
		View viewMenu = mLi.inflate(R.layout.activity_qipu_tree_list, null);
		View viewContent = mLi.inflate(R.layout.activity_qipu_list, null);
		//每个页面的Veiw数据
		final ArrayList<View> views = new ArrayList<View>();
		views.add(viewMenu);
		views.add(viewContent);

		PagerAdapter mPagerAdapter = new PagerAdapter()
		{

			@Override
			//比较一个视图是否与对象相关联
			public boolean isViewFromObject(View arg0, Object arg1)
			{
				// instantiateItem returns the page view itself as its key, so identity comparison
				// is enough to match a key to its view.
				return arg0 == arg1;
			}

			@Override
			public int getCount()
			{
				return views.size();
			}

			// Only detaches the view from the pager; the view stays in the list and is added again
			// when its page is needed.
			@Override
			public void destroyItem(View container, int position, Object object)
			{
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position)
			{
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}

		};

		mTabPager.setAdapter(mPagerAdapter);
		
		ZXB.getInstance().running_state = ZXB.RUNNING_MODE.NORMAL;
		listViewMenu = (ListView) viewMenu.findViewById(R.id.listView001);

		listViewMenu.setOnItemClickListener(new ClickTreeListener());
		buttonMenu = (ImageButton) viewMenu.findViewById(R.id.close_btn);
		buttonMenu.setOnClickListener(this);
		logoMenu = (ImageView) viewMenu.findViewById(R.id.loginanim_logo_anim);
		rotateAnimMenu = AnimationUtils.loadAnimation(this, R.anim.rotate_and_scale);

		listViewContent = (ListView) viewContent.findViewById(R.id.hall_list);

		listViewContent.setOnItemClickListener(new ClickContentListener());
		listViewContent.setAdapter(adapterContent);
		buttonContent = (ImageButton) viewContent.findViewById(R.id.close_btn);
		buttonContent.setOnClickListener(this);
		titileContent = (TextView) viewContent.findViewById(R.id.titile_gogambling);
		
		logoContent = (ImageView) viewContent.findViewById(R.id.loginanim_logo_anim);
		rotateAnimContent = AnimationUtils.loadAnimation(this, R.anim.rotate_and_scale);

		// The binding is made on the application context, so onDestroy must unbind through the
		// same context; the flag keeps bind and unbind paired.
		if (!mBinded)
		{
			getApplicationContext().bindService(SERVICE_INTENT, mConn, BIND_AUTO_CREATE);
			mBinded = true;
		}

		// getView of the content adapter uses this inflater; no rows can be drawn before this
		// point because listdatas starts empty.
		inflater = LayoutInflater.from(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");
		if (mBinded)
		{
			// Unbinding does not call onServiceDisconnected, so its listener removal is run here.
			mConn.onServiceDisconnected(null);
			getApplicationContext().unbindService(mConn);
			mBinded = false;
		}
		// These fields are cleared only after the listeners have been removed, because the removal
		// calls go through mQiPuQuestionConnection.
		adapterMenu = null;
		mConn = null;
		mQiPuQuestionConnection = null;
		ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
	}

	/**
	 * Swaps listdatas on the handler's looper, so it can be called from binder threads. Posted
	 * before the message that notifies the content adapter, it runs first.
	 */
	private void setListdatasOnMainLooper(final GoQiPuInfo[] index)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				listdatas = Arrays.asList(index);
			}
		});
	}

	/**
	 * Takes a pooled message and queues it on mHandler, which was created on the main thread, so
	 * callers on binder threads reach the UI this way.
	 */
	private void sendMessageToHandler(int what, Object obj)
	{
		Message message = mHandler.obtainMessage();
		message.what = what;
		message.obj = obj;
		message.sendToTarget();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onResume.");
	}

	private void addAllQiPu(BbsTopics bbsTopics)
	{
		// The root node gets a fixed label and key "000000"; BbsTopicsNodeLoad then hangs the
		// received topics beneath it.
		BbsTopicsNode root = new BbsTopicsNode("\u68cb\u8c31\u5e93", "000000");
		root.setCheckBox(false);
		BbsTopicsNodeLoad bbsTopicsMenu = new BbsTopicsNodeLoad(bbsTopics);
		bbsTopicsMenu.setMenuTreeData(root);
		// A new TreeAdapter replaces any earlier one. Passing this makes the activity the
		// adapter's selection listener through valueChanged.
		adapterMenu = new TreeAdapter(this, root, this);
		adapterMenu.setCheckBox(false);
		adapterMenu.setExpandedCollapsedIcon(R.drawable.tree_ex, R.drawable.tree_ec);
		adapterMenu.setExpandLevel(2);
		listViewMenu.setAdapter(adapterMenu);
	}



	public class ClickContentListener implements AdapterView.OnItemClickListener
	{
		/**
		 * The row position is also the index into listdatas and the index sent to the service; the
		 * screen closes right after the request is made.
		 */
		public void onItemClick(AdapterView parent, View view, int position, long id)
		{
			sendGetGoQiPuCommand(false, false, position);
			finish();
		}
	}

	public class ClickTreeListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView parent, View view, int position, long id)
		{
			((TreeAdapter) (parent.getAdapter())).setSelected(position);
			if (((TreeAdapter) (parent.getAdapter())).getSeletedLeafNode(position) != null)
				mTabPager.setCurrentItem(1);
		}
	}

	private class ListQiPuTitleAdapter extends BaseAdapter
	{
		public ListQiPuTitleAdapter()
		{
		}

		// 每个ITEM用的VIEW
		private class ViewHodler
		{
			TextView tvTitile;
			TextView tvExplain;
		}

		@Override
		public int getCount()
		{
			// Reads the current listdatas each time, so a swapped list shows up on the next
			// notifyDataSetChanged.
			return listdatas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return listdatas.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View sv, ViewGroup parent)
		{
			// A recycled row keeps its holder in the view tag, so findViewById runs only when a
			// row view is first inflated.
			ViewHodler holder = null;
			if (sv == null)
			{
				sv = inflater.inflate(R.layout.activity_qipu_list_item, null);
				holder = new ViewHodler();
				holder.tvTitile = (TextView) sv.findViewById(R.id.qipu_titile);
				holder.tvExplain = (TextView) sv.findViewById(R.id.qipu_explain);
				sv.setTag(holder);
			}
			else
				holder = (ViewHodler) sv.getTag();
			GoQiPuInfo data = listdatas.get(position);
			// A null entry leaves the recycled row showing whatever text it last held.
			if (data != null)
			{
				holder.tvTitile.setText(data.title);
				// Only an empty explanation hides the second line; a null one takes the visible
				// branch.
				if ("".equals(data.explain))
					holder.tvExplain.setVisibility(View.GONE);
				else
				{
					holder.tvExplain.setText(data.explain);
					holder.tvExplain.setVisibility(View.VISIBLE);
				}
			}

			return sv;
		}

	}

	private void addAllGoQuestion(BbsTopics bbsTopics)
	{
		// Built the same way as addAllQiPu, with the same root label and key; only the source of
		// bbsTopics differs.
		BbsTopicsNode root = new BbsTopicsNode("\u68cb\u8c31\u5e93", "000000");
		root.setCheckBox(false);
		BbsTopicsNodeLoad bbsTopicsMenu = new BbsTopicsNodeLoad(bbsTopics);
		bbsTopicsMenu.setMenuTreeData(root);
		adapterMenu = new TreeAdapter(this, root, this);
		adapterMenu.setCheckBox(false);
		adapterMenu.setExpandedCollapsedIcon(R.drawable.tree_ex, R.drawable.tree_ec);
		adapterMenu.setExpandLevel(2);
		listViewMenu.setAdapter(adapterMenu);
	}

	/**
	 * Called by the service on a binder thread; each call is only forwarded to the main thread.
	 */
	private class QiPuTreeListener extends IQiPuTreeListener.Stub
	{
		@Override
		public void setQiPuTree(BbsTopics bbsTopics) throws RemoteException
		{
			// A null tree is forwarded as well; the handler then only stops the menu spinner.
			sendMessageToHandler(GET_QIPU_TREE_RETURN, bbsTopics);
		}

		@Override
		public void setQiPuIndex(String s, int count, GoQiPuInfo[] index) throws RemoteException
		{
			// Arrays.asList gives a fixed-size list backed by the array, so listdatas is always
			// replaced whole and never added to. A null index array makes Arrays.asList throw.
			// This runs on a binder thread, so the list is swapped on the main looper, just before
			// SET_QIPU_INDEX tells the content adapter of it.
			setListdatasOnMainLooper(index);
			sendMessageToHandler(SET_QIPU_INDEX, s);
		}
	}

	private class GoQuestionTreeListener extends IGoQuestionTreeListener.Stub
	{
		@Override
		public void setGoQuestionTree(BbsTopics bbsTopics) throws RemoteException
		{
			sendMessageToHandler(GET_GOQUESTION_TREE_RETURN, bbsTopics);
		}

		@Override
		public void setGoQuestionIndex(String s, int count, GoQiPuInfo[] index) throws RemoteException
		{
			// Same hand-off as setQiPuIndex, including the list swap being posted before the
			// notifying message.
			setListdatasOnMainLooper(index);
			sendMessageToHandler(SET_QIPU_INDEX, s);
		}
	}

	private class GoServiceConnection implements ServiceConnection
	{
		private IXmppFacade mXmppFacade;

		/**
		 * Runs on the main thread once the bind completes and registers a listener for the current
		 * mode only. If the service already holds the tree, it is shown at once; otherwise the
		 * menu spinner runs until the tree arrives through the listener.
		 */
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected.");
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
			try
			{
				mQiPuQuestionConnection = mXmppFacade.getQiPuQuestion();
				mNetResponse = mXmppFacade.getNetResponse();
				if (isQiPu)
				{
					// The listener object is created once and reused, so a later removal passes
					// the same stub that was added.
					if (mQiPuTreeListener == null)
					{
						mQiPuTreeListener = new QiPuTreeListener();
					}
					if (mQiPuQuestionConnection != null)
					{
						try
						{
							mQiPuQuestionConnection.addQiPuTreeListener(mQiPuTreeListener);
						}
						catch (RemoteException e)
						{
							ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
						}
					}
					BbsTopics bbsTopics = mQiPuQuestionConnection.getQiPuTree();
					if (bbsTopics == null)
					{
						logoMenu.startAnimation(rotateAnimMenu);
					}
					else
					{
						addAllQiPu(bbsTopics);
						adapterMenu.notifyDataSetChanged();
						// The saved tree path is read back from the service, so a reopened screen
						// restores the earlier selection.
						adapterMenu.setTreePath(mQiPuQuestionConnection.getSelectedTreePath());
						rotateAnimMenu.cancel();
						logoMenu.clearAnimation();
						logoMenu.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					if (mGoQuestionTreeListener == null)
					{
						mGoQuestionTreeListener = new GoQuestionTreeListener();
					}
					if (mQiPuQuestionConnection != null)
					{
						try
						{
							mQiPuQuestionConnection.addGoQuestionTreeListener(mGoQuestionTreeListener);
						}
						catch (RemoteException e)
						{
							ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
						}
					}
					BbsTopics bbsTopics = mQiPuQuestionConnection.getGoQuestionTree();
					if (bbsTopics == null)
					{
						logoMenu.startAnimation(rotateAnimMenu);
					}
					else
					{
						addAllGoQuestion(bbsTopics);
						adapterMenu.setTreePath(mQiPuQuestionConnection.getSelectedTreePathQuestion());
						adapterMenu.notifyDataSetChanged();
						rotateAnimMenu.cancel();
						logoMenu.clearAnimation();
						logoMenu.setVisibility(View.INVISIBLE);
					}
				}
			}
			catch (RemoteException e)
			{
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
		}

		/**
		 * Also called directly from onDestroy with a null name, because unbinding alone does not
		 * reach this method.
		 */
		public void onServiceDisconnected(ComponentName name)
		{
			mXmppFacade = null;
			// Only the listener for the current mode is ever created, so each removal checks its
			// own listener for null.
			if (mQiPuQuestionConnection != null && mQiPuTreeListener != null)
			{
				try
				{
					mQiPuQuestionConnection.removeQiPuTreeListener(mQiPuTreeListener);
				}
				catch (RemoteException e)
				{
					ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
				}
			}
			if (mQiPuQuestionConnection != null && mGoQuestionTreeListener != null)
			{
				try
				{
					mQiPuQuestionConnection.removeGoQuestionTreeListener(mGoQuestionTreeListener);
				}
				catch (RemoteException e)
				{
					ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
				}
			}
		}
	};

	/**
	 * Sends two ints with no object, as the IMAGEVIEW_UPDATE case expects its position in arg1.
	 */
	void sendMessageToHandler(int what, int arg1, int arg2)
	{
		Message message = mHandler.obtainMessage();

		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;

		message.sendToTarget();
	}

	private void sendMessageToHandler(int what)
	{
		Message message = mHandler.obtainMessage();
		message.what = what;
		message.sendToTarget();
	}

	void updateListView()
	{

	}

	/**
	 * Holds the activity only through a weak reference, so queued messages do not keep a finished
	 * activity alive; once it is collected, messages are dropped.
	 */
	static class MyHandler extends Handler
	{
		WeakReference<QiPuTreeListActivity> mActivity;

		MyHandler(QiPuTreeListActivity qiPuListActivity)
		{
			mActivity = new WeakReference<QiPuTreeListActivity>(qiPuListActivity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			QiPuTreeListActivity theActivity = mActivity.get();
			if (theActivity != null)
			{
				switch (msg.what)
				{
					case ONEITEMDEL:
						if (!theActivity.mBusy)
						{
							theActivity.updateListView();
						}
						break;
					case ADD_RECORD_MESSAGE:
						if (!theActivity.mBusy)
						{
							theActivity.updateListView();
						}
						break;
					case IMAGEVIEW_UPDATE:
						/** 数据没有锁定的状态下更新界面 */
						if (!theActivity.mBusy)
						{
							// arg1 is an adapter position and obj a Bitmap. Positions outside the
							// visible range are ignored because their rows have no child view.
							int position = msg.arg1;
							if (position > theActivity.listViewMenu.getLastVisiblePosition()
									|| position < theActivity.listViewMenu.getFirstVisiblePosition())
							{
								break;
							}
							// Child views are indexed from the first visible row: if the first
							// visible position is 10 and the position is 13, the child at index 3
							// is updated.
							int index_update = position - theActivity.listViewMenu.getFirstVisiblePosition();
							Bitmap bitmap = (Bitmap) msg.obj;
							if (theActivity.listViewMenu.getChildAt(index_update) != null)
							{
								ImageView image = (ImageView) theActivity.listViewMenu.getChildAt(index_update)
										.findViewById(R.id.offuserimage);
								image.setImageBitmap(bitmap);
							}
						}
						break;
					// A non-null tree rebuilds the menu and selects position 1 of the new adapter;
					// the spinner stops either way.
					case GET_QIPU_TREE_RETURN:
						if (msg.obj != null)
						{
							BbsTopics bbsTopics = (BbsTopics) msg.obj;
							theActivity.addAllQiPu(bbsTopics);
							theActivity.adapterMenu.setSelected(1);
						}
						theActivity.rotateAnimMenu.cancel();
						theActivity.logoMenu.clearAnimation();
						theActivity.logoMenu.setVisibility(View.INVISIBLE);
						break;
					case GET_GOQUESTION_TREE_RETURN:
						if (msg.obj != null)
						{
							theActivity.addAllGoQuestion((BbsTopics) msg.obj);
							theActivity.adapterMenu.setSelected(1);
						}
						theActivity.rotateAnimMenu.cancel();
						theActivity.logoMenu.clearAnimation();
						theActivity.logoMenu.setVisibility(View.INVISIBLE);
						break;
					// The runnable posted before this message has already replaced listdatas, so
					// notifying the adapter redraws the new rows. With a null title, the title and
					// rows are not refreshed, but the spinner still stops.
					case SET_QIPU_INDEX:
						if (msg.obj != null)
						{
							String s = (String) msg.obj;
							theActivity.titileContent.setText(s);
							theActivity.adapterContent.notifyDataSetChanged();
						}
						theActivity.rotateAnimContent.cancel();
						theActivity.logoContent.clearAnimation();
						theActivity.logoContent.setVisibility(View.INVISIBLE);
						break;

				}
			}
		}
	};

	/**
	 * Created during construction on the main thread, so the handler processes messages on the
	 * main looper.
	 */
	MyHandler mHandler = new MyHandler(this);

	/* 返回事件 */
	private boolean menu_display = false;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{	// 响应返回键
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK: // 返回键
				// Only the first back press clears menu_display; key repeats do not. The key is
				// never consumed here.
				if (event.getRepeatCount() == 0)
				{
					if (menu_display)
					{ // 如果是菜单出现的状态
						menu_display = false;
					}
				}
				break;
		}
		// The base handling tracks the back key, so its release closes the screen.
		return super.onKeyDown(keyCode, event);
	}

	/*--------------------------------------------------------------------------------------------*/

	/*
	 * 发送GetGoQiPuCommand
	 * 
	 * @param position 棋谱列表中的位置
	 */
	private void sendGetGoQiPuCommand(boolean getQiPu, boolean isAdmin, int position)
	{
		// Does nothing until the service has supplied mNetResponse, or when the row at position is
		// null.
		if (mNetResponse != null)
		{
			GoQiPuInfo data = listdatas.get(position);

			if (data != null)
			{
				try
				{
					if (isQiPu)
					{
						// Only the row position is sent, so it must still match the list the
						// service last delivered.
						mQiPuQuestionConnection.getGoQiPuFromServer(position);
					}
					else
					{
						mQiPuQuestionConnection.getGoQuestionFromServer(position);
					}
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * A title equal to the fixed literal maps to the key "root"; any other title is returned as
	 * the key itself.
	 */
	public String getKey()
	{
		String s;
		if ("无".equals(titileContent.getText()))
		{
			s = "root";
		}
		else
		{
			s = (String) titileContent.getText();
		}
		return s;
	}

	@Override
	public void valueChanged(BbsTopicsNode node, String[] treePathKeys)
	{
		if (node != null)
		{
			try
			{
				if (isQiPu)
				{
					mQiPuQuestionConnection.setTreePath(treePathKeys);
				}
				else
				{
					mQiPuQuestionConnection.setTreePathQuestion(treePathKeys);
				}
			}
			catch (RemoteException e1)
			{
				e1.printStackTrace();
			}
			if (node.getTopicView() != null)
			{
				listdatas = node.getTopicView();
				adapterContent.notifyDataSetChanged();
			}
			else if ((beSelectedNode == null) || ((beSelectedNode != null) && (!node.getKey().equals(beSelectedNode.getKey()))))
			{
				// beSelectedNode is recorded before the mNetResponse check, so it changes even
				// when no request can be sent.
				beSelectedNode = node;
				if (mNetResponse != null)
				{
					//显示动画
					logoContent.startAnimation(rotateAnimMenu);
					if (isQiPu)
					{
						try
						{
							mNetResponse.bbsGetQiPuIndexInTopic(node.getKey(), Integer.MAX_VALUE);
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						try
						{
							mNetResponse.bbsGetQiPuIndexInTopicQuestion(node.getKey(), Integer.MAX_VALUE);
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener
	{
		/**
		 * Page number that this tab icon selects in mTabPager.
		 */
		private int index = 0;

		public MyOnClickListener(int i)
		{
			index = i;
		}

		public void onClick(View v)
		{
			// 点击时切换到对应的页面
			mTabPager.setCurrentItem(index);
		}

	};
	
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		/**  页卡切换后 */
		public void onPageSelected(int arg0)
		{
			// Highlights the icon of the page now shown, and resets the other icon only when
			// currIndex shows that page was the one just left.
			switch (arg0)
			{
			case 0:
				mTab1.setImageDrawable(getResources().getDrawable(R.drawable.menu_combine_pressed));
				if (currIndex == 1)
				{
					mTab2.setImageDrawable(getResources().getDrawable(R.drawable.menu_download));
				}
				break;
			case 1:
				mTab2.setImageDrawable(getResources().getDrawable(R.drawable.menu_download_pressed));
				if (currIndex == 0)
				{
					Animation animation = new TranslateAnimation(zero, one, 0, 0);// 平移动画
					mTab1.setImageDrawable(getResources().getDrawable(R.drawable.menu_combine));
					
				}
				break;
			}
			currIndex = arg0;
		}

		/** 页卡状态变换时 */
		public void onPageScrollStateChanged(int arg0)
		{
		}

		/** 页卡滑动时 */
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}
	};
	
}
