/*
 * An Android activity that shows a board for reading either a game record or a problem set, chosen
 * once by the "isQiPu" intent extra in onCreate. onCreate builds the title pane, tool bars and
 * text panel, registers a preference listener and a broadcast receiver, and binds a remote service
 * last. When the service connects, the current record is fetched through IQiPuQuestion and loaded
 * into the MapTree on a worker thread. If there is no record, a message to mainhandler opens the
 * list activity instead. Tree selections come back through valueChanged, which rebuilds the text
 * panel and moves the board along the selected path. onDestroy undoes the registrations and
 * unbinds.
 */
package ralmelor.games.gui.goe.qipu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.jalderia.appqq.CrossBroadcastReceiver;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IQiPuQuestion;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.tree.TreePath;
import com.example.utils.ZXB;

import caldanex.games.guisur.IconSur;
import caldanex.games.guisur.TextViewSur;
import caldanex.games.guisur.ToolsBarSur;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ralmelor.games.base.GoGameRecord;
import ralmelor.games.base.GoQiPu;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.gui.goe.editor.GoEditorInterface;
import ralmelor.games.gui.goe.editor.maptree.MapTree;
import ralmelor.games.gui.goe.editor.maptree.MapTreeModel;
import ralmelor.games.gui.goe.editor.maptree.MapTreeNode;
import ralmelor.games.gui.goe.editor.maptree.QiPu;
import ralmelor.games.gui.goe.goeroom.ScrollTextView;
import ralmelor.games.gui.goe.goeroom.clk.ClockSnap;
import ralmelor.games.gui.goe.goeroom.mousego.MouseGoListener;
import ralmelor.games.gui.goe.goeroom.qp.Cvs2QiPanC;
import ralmelor.games.gui.goe.goeroom.qp.GoEditorCvsQiPanE;
import ralmelor.games.gui.goe.goeroom.qp.QiPanPosition;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;
import ralmelor.games.gui.goe.goeroom.qp.SurfaceViewMy;
import ralmelor.games.gui.goe.hall.ChatListGoeRoomActivity;
import ralmelor.games.gui.goe.hall.ChatListItem;
import ralmelor.games.gui.goe.hallmain.MainHallActivity;

public class GoEditorActivity extends Activity implements GoEditorInterface,TreeSelectionMyListener,
		SurfaceViewMy {
	
	/**
	 * Every ZXB.LogMy call in this class passes TAG and _DEBUGE as its first two arguments.
	 */
	private static final String TAG = "GoEditorActivity";
	private static final boolean _DEBUGE = true;

	public final static int paint_Date = 3003;
	public static final  int printBreak_LineTimer = 3004;
	/**
	 * Message code that Refresh() sends to the handler held by ZXB, not to mainhandler.
	 */
	private static final int REFRESH = 1005;
	
	/**
	 * Found in onCreate and set to null in onDestroy, which is why the lifecycle callbacks check
	 * it for null before use.
	 */
	public GoEditorCvsQiPanE board;	
	
	/**
	 * Pairs bindService in onCreate with unbindService in onDestroy, so each of the two runs at
	 * most once per bind.
	 */
	private boolean mBinded;
	private final ServiceConnection mConn = new GoEditorConnection();
	

	/**
	 * Null until onServiceConnected assigns it from the facade, so remote calls made before the
	 * service connects have no target.
	 */
	public IQiPuQuestion mQiPuQuestion;
	private GoQiPu goQiPu;
	/**
	 * Written from binder and worker threads and read on others, hence volatile; the title pane
	 * shows them as topic.(number + 1).
	 */
	private volatile String topic;
	private volatile int number;
	

	/**
	 * Codes handled by mainhandler; any other what value sent to it is ignored by the switch.
	 */
	private static final int tidings_add_message = 3007;
	private static final int Go_Play_LoadGoGameRecord = 3008;
	public CrossBroadcastReceiver mBroadcastReceiver = new CrossBroadcastReceiver();
	
	/**
	 * Only one of these two listeners is registered, picked by isQiPu at connect time; onDestroy
	 * removes the one picked by isQiPu at destroy time.
	 */
	private final IQiPuPlayListener mQiPuPlayListener = new QiPuPlayListener();
	private final IGoQuestionPlayListener mGoQuestionPlayListener = new GoQuestionPlayListener();
	
	private SharedPreferences mSettings;
	private final GoeRoomActivityPreferenceListener mPreferenceListener = new GoeRoomActivityPreferenceListener();

	/**
	 * Defaults to true; onCreate replaces it from the "isQiPu" extra, where a missing extra gives
	 * 1 and any nonzero value gives true. The play listeners may later overwrite it with the
	 * remote flag.
	 */
	public volatile boolean isQiPu = true;
	
	private ToolsBarSur commandPaneMain;
	public GoEditorSmallChat textInfo;
	public GoEditorToolBar toolBar;
	private ToolsBarSur goQuestionCommandPane;
	private ToolsBarSur readerCommandPane;
	public MapTree treeMap;
	
	/**
	 * Created while the activity is constructed, so it runs on the main thread; messages reach it
	 * through the sendMessageToHandler overloads.
	 */
	public Handler mainhandler = new Handler()
	{		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case tidings_add_message:
					textInfo.displayMessageWithTimeStamp((ChatListItem)msg.obj);
					break;
				case Go_Play_LoadGoGameRecord:
					// no record loaded: open the list of records after a short delay
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							// The bundle key here is spelled "isQiPU", unlike the "isQiPu" extra
							// read in onCreate, and carries 1 or 0. Reorder-to-front with
							// single-top brings back an existing list activity instead of stacking
							// a new one.
							Intent intent = new Intent(GoEditorActivity.this,
									QiPuTreeListActivity.class);
							Bundle bundle = new Bundle();
							if (isQiPu) {
								bundle.putInt("isQiPU", 1);
							}else {
								bundle.putInt("isQiPU", 0);
							}

							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
							GoEditorActivity.this.startActivity(intent);
						}
					};
					// Delay of 1500 ms before the list activity opens.
					mainhandler.postDelayed(runnable, 1500);
					
					break;
			}
		}		
	};
	
	/**
	 * Title is "<black> vs <white>" from the room; the explanation is a space followed by the
	 * current time in the short date-time format of toDateStr.
	 */
	private QiPu getQiPu(Cvs2QiPanC board, GoRoom goRoom){
		QiPu qiPu = new QiPu(board.getData());
		String title = goRoom.blackNameWithLevel2(this) + " vs "
		+ goRoom.whiteNameWithLevel2(this);
		qiPu.setTitle(title);
		long timeMillis = System.currentTimeMillis();
		String explain = " " + toDateStr(timeMillis);
		qiPu.setExplain(explain);
		return qiPu;
	}
	
	/**
	 * Uses the SHORT style for both date and time in the device's default locale, so the exact
	 * text varies by locale.
	 */
	private static String toDateStr(long times){
		Date date = new Date(times);
		DateFormat format = DateFormat.getDateTimeInstance(
				DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
		String str = format.format(date);
		return str;
	}
	
	
	/**
	 * A toast appears only when qz is null; a non-null stone changes nothing here.
	 */
	public void appendRecordQiZiFromNet(GoRecordQiZi qz, boolean isBlack){	
		if(qz == null){
			ZXB.getInstance().Toast("\u68cb\u5b50\u4fe1\u606f\u4e3a\u7a7a\uff01", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Starts the chat list through getParent(), which Android sets only when this activity is
	 * embedded in a parent activity. NEW_TASK is added to the flags, and the bundle is empty.
	 */
	private void call_seegame_chat() {
		Intent intent = new Intent(getParent(), ChatListGoeRoomActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getParent().startActivity(intent);
	}
	
	/**
	 * An explicit component intent for the service, bound and unbound through the application
	 * context so the binding does not depend on this activity's own context.
	 */
	private static final Intent SERVICE_INTENT = new Intent();

	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.jalderia.appqq", "com.jalderia.appqq.JaldeRiaService"));
	}

	private void callBeginAskShow() {
	}

	/**
	 * Sends 1 for record mode and 0 for problem mode as a single byte; a RemoteException is only
	 * printed.
	 */
	public void callQuitRoom(){
		try{
		mQiPuQuestion.closeGoQiPuCallFromClient((byte) (isQiPu ? 1 : 0));
		}catch (RemoteException e) {
			 e.printStackTrace();
		}
	}

	
	private void CallReEnterInGameRequest() {
	}
	
	/**
	 * Toggles the clicked icon between status 100 and 102, entering test mode on 100 and leaving
	 * it on 102. Any other status changes nothing.
	 */
	private void CallTest(Boolean isSeeGame)
	{
		if (board.mIconClick.getStatus() == 100){			
			board.mIconClick.setStatus(102);
			board.enterTestModeForInGame();
		}
		else if(board.mIconClick.getStatus() == 102){
			board.mIconClick.setStatus(100);
			board.quitTestModeForInGame();
		}
	}
	
	/**
	 * The same 100/102 toggle as CallTest, but the status flips only when enterBigSmall() returns
	 * true. Both branches call enterBigSmall(), and the board is repainted whenever the null
	 * checks pass.
	 */
	public void callSetBigSmall() {
		if (board == null || board.mIconClick == null){
			return;
		}
		if (board.mIconClick.getStatus() == 100){
			if (board.enterBigSmall()){
				board.mIconClick.setStatus(102);
			}
		}
		else if(board.mIconClick.getStatus() == 102){
			if (board.enterBigSmall()){
				board.mIconClick.setStatus(100);
			}
		}
		board.repaint();
	}

	
	public void clearold() {	
	}

	public void enterAnalysisModeold() {
	}

	public Handler getMainhandler() {
		return mainhandler;
	}

	
	public String getNameWithLevel(String id) {
		return "aa";
	}

	@Override
	public int getRoomNumber() {
		return 11;
	}

	
	public void goIn(UserAllInfo user) {
	}


	/**
	 * Must run after board is assigned in onCreate. setAllFlag receives, in this order:
	 * displayNumber, identify_last, qz3d, show_target, quiet and iphone_mode.
	 */
	private void initConfig() {
		Boolean board4_display = mSettings.getBoolean("board_big_small_show", true);		
		Boolean board5_display = mSettings.getBoolean("board_display_number", false);
		Boolean board6_display = mSettings.getBoolean("board_identify_last", false);
		Boolean board7_display = mSettings.getBoolean("board_quiet", false);
		Boolean board8_display = mSettings.getBoolean("board_qz3d", true);
		Boolean board9_display = mSettings.getBoolean("board_show_target", false);
		Boolean board10_display = mSettings.getBoolean("board_iphone_mode", true);
		// move numbers are always shown in the editor
		Boolean displayNumber = true;
		
		board.setAllFlag(displayNumber, board6_display, board8_display, board9_display, board7_display, board10_display);
	}

	public void memberBreakLine(String member) {
	}

	public void memberBreakLineTimeOut(String member) {
	}

	
	public void modify(UserAllInfo user) {
	}

	/**
	 * Order matters here: isQiPu is read before the layout and tool bars are built because it
	 * selects them, and the service is bound last so that the connection callbacks find board,
	 * treeMap and textInfo already set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Sets the shared running state to NORMAL, then logs available and total memory before and
		// after ZXB.clear(this).
		ZXB.getInstance().running_state = ZXB.RUNNING_MODE.NORMAL;
		ZXB.LogMy(_DEBUGE, TAG, 
		"getAvailMemory----->>>>>" + ZXB.getAvailMemory(this));
		ZXB.LogMy(_DEBUGE, TAG, 
		"getTotalMemory----->>>>>" + ZXB.getTotalMemory(this));
		ZXB.clear(this);
		ZXB.LogMy(_DEBUGE, TAG, 
		"getAvailMemory----->>>>>" + ZXB.getAvailMemory(this));
		ZXB.LogMy(_DEBUGE, TAG, 
		"getTotalMemory----->>>>>" + ZXB.getTotalMemory(this));
				
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		int isQiPu1 = getIntent().getIntExtra("isQiPu", 1);
		isQiPu  = (isQiPu1 != 0);
		
		setContentView(R.layout.go_editor_activity);
		
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		mSettings.registerOnSharedPreferenceChangeListener(mPreferenceListener);	
		// The tree is created before the service is bound, because the connection and play
		// listeners load records into it.
		treeMap = new MapTree(this,this);
		
		board = (GoEditorCvsQiPanE)findViewById(R.id.cvsQiPanE);
		board.parent = this;
		{

			TextViewSur titilePane = new TextViewSur(this);
			// The initial title depends on the mode; it is replaced by "topic.(number + 1)" once a
			// record is loaded.
			if (isQiPu){
				titilePane.setText("\u68cb  \u8c31");
			}
			else{
				titilePane.setText("\u9898  \u5e93");
			}
			titilePane.setGravitySur(Gravity.CENTER);
			titilePane.setTextSize(30);
			titilePane.setTextColor(Color.WHITE);
			board.titilePane = titilePane;
					
			// Record mode gets a main pane and a reader pane as its two tool bars. Problem mode
			// also gets a stone tool bar, with a black image and a white image set as its disabled
			// image, plus a main pane and a problem pane.
			if (isQiPu){
				commandPaneMain = new CommandPaneMain(this,board);
				board.setToolsBarMain(commandPaneMain);
				readerCommandPane = new CommandPaneTools(this,board);
				board.setToolsBarSecond(readerCommandPane);
				readerCommandPane.setTextSize(20);
				readerCommandPane.setTextColor(Color.WHITE);
			}
			else{
				toolBar = new GoEditorToolBar(60, 100, ZXB.ReadBitMap(this, R.drawable.black128), "\u9ed1\u5148", IconSur.SHOWMODE.ICON);
				toolBar.setDisable(ZXB.ReadBitMap(this, R.drawable.white128));
				toolBar.setEditor(this);
				board.mToolsBarQiZi = toolBar;
				
				commandPaneMain = new CommandPaneMainQuestion(this,board);
				board.setToolsBarMain(commandPaneMain);
				
				goQuestionCommandPane = new CommandPaneGoQuestion(this,board);
				board.setToolsBarSecond(goQuestionCommandPane);
				goQuestionCommandPane.setTextSize(20);
				goQuestionCommandPane.setTextColor(Color.WHITE);
			}
			
			// Tapped lines of this panel go to clickLineListener, which maps them to branches or
			// to the full explanation.
			textInfo = (GoEditorSmallChat)findViewById(R.id.scrollTextView1);
			textInfo.setClickLineListener(clickLineListener);
			board.setChatText(textInfo);
			textInfo.setSingleLine(false);		
			textInfo.setText("", TextView.BufferType.EDITABLE);
			textInfo.setParent(board);
			
			{
				textInfo.setBackgroundResource(R.drawable.chat_edit_normal);
			}
			
			textInfo.setPadding(15, 5, 5, 15);
			textInfo.setTextSize(20);
		}	
		
		// Every touch is forwarded to the board, and returning true consumes it so no other
		// handler sees it.
		board.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				board.onTouchEvent(event);			
				return true;
			}
		});
		
		// Registered here and unregistered in onDestroy; both calls must stay paired.
		registerReceiver(mBroadcastReceiver, new IntentFilter("BeemConnectionClosed"));	
		initConfig();		
		
		if (!mBinded) {
			getApplicationContext().bindService(SERVICE_INTENT, mConn,
					Context.BIND_AUTO_CREATE);
			mBinded = true;
		}
	}

	/**
	 * mainhandler is nulled, so getMainhandler() returns null from then on. The preference
	 * listener is removed before board is nulled because that listener dereferences board.
	 * Unbinding uses the application context, the same one used to bind.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");		
		if (ZXB.getInstance().running_state == ZXB.RUNNING_MODE.CLOSE_FRONT){
			ZXB.LogMy(_DEBUGE, TAG, " onDestroy1.");
			ZXB.LogMy(_DEBUGE, TAG, " onDestroy2.");			
			ZXB.LogMy(_DEBUGE, TAG, " onDestroy3.");
		}
		mainhandler = null;
		ZXB.LogMy(_DEBUGE, TAG, " onDestroy4.");
		mSettings.unregisterOnSharedPreferenceChangeListener(mPreferenceListener);
		board.onDestroy();
		board = null;		
		unregisterReceiver(mBroadcastReceiver);

		if (mQiPuQuestion != null) {
			try {
				// The listener to remove is picked by isQiPu as it stands now, which the play
				// listeners may have changed since registration.
				if (isQiPu)
					mQiPuQuestion.removeQiPuPlayListener(mQiPuPlayListener);
				else
					mQiPuQuestion.removeGoQuestionPlayListener(mGoQuestionPlayListener);
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
		}
		if (mBinded) {
			getApplicationContext().unbindService(mConn);
			mBinded = false;
		}
		ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
	}

	@Override
	public void onResumeMy(){
		if (board!= null){
			board.onStartSurface();
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		if (board!= null){
			board.onStartSurface();
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (board!= null){
			board.onStartSurface();
			
		}
		ZXB.LogMy(_DEBUGE, TAG, "END onStart.");
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZXB.LogMy(_DEBUGE, TAG, "END onStop.");
	}

	@Override
	public void onStopMy(){
		if (board!= null){
			board.onStopSurface();
		}
		
	}

	@Override
	public void onStartMy(){
		if (board!= null){
			board.onStartSurface();
		}
		
	}
	
	@Override
	public void onPauseMy(){
		if (board!= null){
			board.onStopSurface();
		}
		
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (board!= null){
			board.onStopSurface();
		}
		ZXB.LogMy(_DEBUGE, TAG, "END onPause.");
	}

	/**
	 * With tt fixed at 2, only the enter branch runs; test() below works the same way with tt
	 * fixed at 1.
	 */
	public void play() {
		int tt = 2;
		if (tt == 2){
			board.enterTestModeForInGame();
		}
		else{
			board.quitTestModeForInGame();
		}
	}

	public void quitAnalysisModeold() {
		board.quitAnalysisMode();
	}

	
	public void RecordMemAdd(QiZi qz,ClockSnap snap) {
	}

	/**
	 * Fills what, arg1 (count) and obj, then sends to mainhandler. Only the two codes in its
	 * switch have an effect.
	 */
	void sendMessageToHandler(int arg1, GoGameRecord qzRecord,int qzCount) {
		Message msg = getMainhandler().obtainMessage();
		msg.what = arg1;
		msg.arg1 = qzCount;
		msg.obj = qzRecord;
		msg.sendToTarget();
	}
	

	/**
	 * Same as above, with the piece value carried in arg2.
	 */
	void sendMessageToHandler(int arg1, GoRecordQiZi qzRecord,int qzCount, int piece) {
		Message msg = getMainhandler().obtainMessage();
		msg.what = arg1;
		msg.arg1 = qzCount;
		msg.arg2 = piece;		
		msg.obj = qzRecord;
		msg.sendToTarget();
	}
	
	void sendMessageToHandler(int arg1,Object qzRecord) {
		Message msg = getMainhandler().obtainMessage();
		msg.what = arg1;
		msg.obj = qzRecord;
		msg.sendToTarget();
	}
	
	void sendMessageToHandler(int arg1) {
		Message msg = getMainhandler().obtainMessage();
		msg.what = arg1;
		msg.sendToTarget();
	}

	private void setClockPaneTime(ClockSnap flash) {
		if (flash != null){			
			GoRecordQiZi qz = new GoRecordQiZi();
			qz.type = 66;
			qz.snap = flash;
		}		
	}

	public void setMainhandler(Handler mainhandler) {
		this.mainhandler = mainhandler;
	}

	public void test() {
		int tt = 1;
		if (tt == 1){
			board.enterTestModeForInGame();
		}
		else{
			board.quitTestModeForInGame();
		}
	}

	/**
	 * Binder callbacks run on a binder thread, so the work moves to a new thread. The tree is
	 * loaded using the current isQiPu before isQiPu is overwritten with the remote flag; topic and
	 * number are stored, and demo mode is entered. Example: goQiPuNumber 0 gives the title
	 * "topicName.1".
	 */
	private class GoQuestionPlayListener extends IGoQuestionPlayListener.Stub {
		@Override
		public void setGoQuestionQiPu(final String topicName,
				final GoQiPu pGoQiPu, final int goQiPuNumber, final boolean isQiPu) throws RemoteException {
			Thread thread = new Thread(){
				@Override
				public void run() {
					board.titilePane.setText(topicName + "." + (goQiPuNumber + 1));
					
					setQiPuGoEditor(pGoQiPu.qp,GoEditorActivity.this.isQiPu);
					
					GoEditorActivity.this.isQiPu = isQiPu;
					GoEditorActivity.this.topic = topicName;
					GoEditorActivity.this.number = goQiPuNumber;
					enterDemoModeGoReaderQuestion();
					
				}			
			};
			thread.start();			
		}
	}
	
	/**
	 * Acts only while the activity is in record mode; otherwise the callback is dropped. It loads
	 * the tree, stores topic and number, then selects the start of the tree.
	 */
	private class QiPuPlayListener extends IQiPuPlayListener.Stub {

		@Override
		public void setGoQiPu(final String topicName,
				final GoQiPu pGoQiPu, final int goQiPuNumber, final boolean isQiPu) throws RemoteException {
			if (GoEditorActivity.this.isQiPu) {
				Thread thread = new Thread(){
					@Override
					public void run() {
						board.titilePane.setText(topicName + "." + (goQiPuNumber + 1));
						
						setQiPuGoEditor(pGoQiPu.qp,GoEditorActivity.this.isQiPu);
						
						GoEditorActivity.this.isQiPu = isQiPu;
						GoEditorActivity.this.topic = topicName;
						GoEditorActivity.this.number = goQiPuNumber;
						treeMap.selectBegin();
					}			
				};
				thread.start();
			}
			
		}		
	}
	/**
	 * The connection path: wrap the binder, fetch IQiPuQuestion, then register the listener and
	 * fetch the current record that match isQiPu. If a record exists, it is loaded on a worker
	 * thread; if not, Go_Play_LoadGoGameRecord makes mainhandler open the list after its delay. If
	 * getQiPuQuestion() returns null, nothing further happens.
	 */
	private class GoEditorConnection implements ServiceConnection {
		private IXmppFacade mXmppFacade;

		public GoEditorConnection() {
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected.");
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
			try {
				mQiPuQuestion = mXmppFacade.getQiPuQuestion();
				if (mQiPuQuestion != null) {
					if (isQiPu) {
						mQiPuQuestion.addQiPuPlayListener(mQiPuPlayListener);
						goQiPu = mQiPuQuestion.getGoQiPu();
						if (goQiPu != null) {
							topic = mQiPuQuestion.getGoQiPuTopicName();
							number = mQiPuQuestion.getGoQiPuNumber();
							Thread thread = new Thread(){
								@Override
								public void run() {
									board.titilePane.setText(topic + "." + (number + 1));
									setQiPuGoEditor(goQiPu.qp, isQiPu);				
									treeMap.selectBegin();
								}			
							};
							thread.start();
						}
						else{
							sendMessageToHandler(Go_Play_LoadGoGameRecord);
						}
					}
					else{
						mQiPuQuestion.addGoQuestionPlayListener(mGoQuestionPlayListener);
						goQiPu = mQiPuQuestion.getGoQuestion();
						if (goQiPu != null) {
							topic = mQiPuQuestion.getGoQuestionTopicName();
							number = mQiPuQuestion.getGoQuestionNumber();
							
							Thread thread = new Thread(){
								@Override
								public void run() {
									board.titilePane.setText(topic + "." + (number + 1));
									setQiPuGoEditor(goQiPu.qp, isQiPu);	
									enterDemoModeGoReaderQuestion();
								}			
							};
							thread.start();
						}
						else{
							sendMessageToHandler(Go_Play_LoadGoGameRecord);
						}
					}
				}
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());				
			}
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
		}

		/**
		 * Only the facade reference is cleared; mQiPuQuestion keeps its last value.
		 */
		@Override
		public void onServiceDisconnected(ComponentName className) {
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceDisconnected.");
			mXmppFacade = null;			
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceDisconnected.");
		}
	}
	
	/**
	 * Board clicks are handled on a new thread. Pixel coordinates are mapped to a board position,
	 * and a stone is placed with the tool bar's current status; any stone created is inserted into
	 * treeMap. setToolBar must be called before the first click, because toolBar is read on every
	 * click while editing is enabled.
	 */
	private class GoEditorMouseAdapter extends MouseGoListener
	{
		private GoEditorToolBar toolBar;
		boolean editEnabledFlag = true;
		protected GoEditorCvsQiPanE board;

		public GoEditorMouseAdapter(GoEditorCvsQiPanE board2) {
			board = board2;
		}

		private void MouseGoClick1(int xGo, int yGo) {
			if (editEnabledFlag){
				QiPanPosition qiPanPosition = board.getPosition(xGo, yGo);
				if (qiPanPosition != null){
					QiZi qz = board.setPositionAndStatus(qiPanPosition, toolBar.getToolBarStatus());
					if (qz != null){
						treeMap.insert(qz);
						setNewDataUnSaveFlag(true);
					}
				}
			}
		}

		@Override
		public void MouseGoClick(final int xGo, final int yGo) {
			new Thread(){
				@Override
				public void run() {
					MouseGoClick1(xGo, yGo);
				}
			}.start();
		}

		public void setBoard(GoEditorCvsQiPanE board) {
			this.board = board;
		}

		public void setToolBar(GoEditorToolBar toolBar) {
			this.toolBar = toolBar;
		}

		public void clear() {
		}
	}
	
	/**
	 * Each known key is copied to its board setter. A change to board_quiet or board_iphone_mode
	 * applies without a repaint, while the other keys trigger repaintboard().
	 */
	private class GoeRoomActivityPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener
	{		
		public GoeRoomActivityPreferenceListener() {
		}

		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			boolean isRefresh = false;
			if ("board_display_number".equals(key)){
				boolean bt = sharedPreferences.getBoolean("board_display_number", false);
				if (bt){
					board.setNumberDisplay(true);
				}
				else{
					board.setNumberDisplay(false);
				}
				isRefresh = true;
			}
			if ("board_big_small_show".equals(key)){
				boolean bt = sharedPreferences.getBoolean("board_big_small_show", true);
				if (bt){
					board.setBigsmallshow(true);
				}
				else{
					board.setBigsmallshow(false);
				}
				isRefresh = true;
			}
			if ("board_identify_last".equals(key)){
				boolean bt = sharedPreferences.getBoolean("board_identify_last", true);
				if (bt){
					board.setIdentifyLast(true);
				}
				else{
					board.setIdentifyLast(false);
				}
				isRefresh = true;
			}
			if ("board_quiet".equals(key)){
				boolean bt = sharedPreferences.getBoolean("board_quiet", false);
				if (bt){
					board.setSound(true);
				}
				else{
					board.setSound(false);
				}
			}
			if ("board_qz3d".equals(key)){
				boolean bt = sharedPreferences.getBoolean("board_qz3d", true);
				if (bt){
					board.set3DQiZi(true);
				}
				else{
					board.set3DQiZi(false);
				}
				isRefresh = true;
			}
			if ("board_show_target".equals(key)){
				boolean bt = sharedPreferences.getBoolean("board_show_target", false);
				if (bt){
					board.setShowTarget(true);
				}
				else{
					board.setShowTarget(false);
				}
				isRefresh = true;
			}
			if ("board_iphone_mode".equals(key)){
				boolean bt = sharedPreferences.getBoolean("board_iphone_mode", false);
				if (bt){
					board.setIphoneMode(true);
				}
				else{
					board.setIphoneMode(false);
				}
			}					
			if (isRefresh){
				board.repaintboard();
			}			
    	}
	}
	
	/**
	 * Dispatches on the id of the icon last clicked on the board. Ids 5, 16 and 35 cast the parent
	 * activity to MainHallActivity, so this activity must be hosted in one for those ids. Ids 20
	 * to 25 step through the game.
	 */
	private class GameMouseAdapter extends MouseGoListener
	{
		public GameMouseAdapter() {
		}

		@Override
		public void onChanged()
		{	
			if (board == null || board.mIconClick == null){
				return;
			}
			switch(board.mIconClick.getId())
			{							
				case 1:
					CallTest(false);
					break;
				case 5:
					((MainHallActivity)GoEditorActivity.this.getParent()).menuShow(null);					
					break;
				case 6:
					call_seegame_chat();					
					break;
				case 10:
					call_seegame_chat();					
					break;
				case 11:
					CallTest(true);
					break;
				case 15:
					callQuitRoom();					
					break;
				case 16:
					((MainHallActivity)GoEditorActivity.this.getParent()).menuShow(null);					
					break;
				case 20:
					board.seeGameGoToFirst();
					break;
				case 21:
					board.seeGameGoToPrevFive();
					break;
				case 22:
					board.seeGameGoToPrevOne();					
					break;
				case 23:
					board.seeGameGoToNextOne();					
					break;
				case 24:					
					board.seeGameGoToNextFive();
					break;
				case 25:
					board.seeGameGoToLast();					
					break;
				case 27:
					callSetBigSmall();
					break;					
				case 28:
					callSetBigSmall();
					break;					
				case 31:
					// Enabled icons start an empty worker thread; disabled ones show a long toast.
					if (board.mIconClick.getEnabled()){
						new Thread(){
							@Override
							public void run() {
								
							}
						}.start();
					}
					else{
						ZXB.getInstance().Toast("\u5df2\u7ecf\u786e\u8ba4\uff01",Toast.LENGTH_LONG);
					}
					break;
				
				case 32:
					CallReEnterInGameRequest();
					break;
				case 35:
					((MainHallActivity)GoEditorActivity.this.getParent()).menuShow(null);						
					break;
				case 1003:
					callBeginAskShow();
					
					break;
			}
		}
	}

	@Override
	public void setPath(TreePath treepath, MapTreeModel treeModel) {
	}


	@Override
	public void setNewDataUnSaveFlag(boolean isNewDataUnSave) {
	}

	@Override
	public void insertSubTree() {		
	}
	
	@Override
	public void removeMark(int minIndex, int maxIndex) {
	}

	@Override
	public void removeSubTree() {		
	}	
	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public void removeQiZi(QiZi qz) {	
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public void addCount() {
		
	}



	@Override
	public int getHallNumber() {
		return 0;
	}

	@Override
	public void reportBlackTimeOut() {
	}

	@Override
	public void reportWhiteTimeOut() {
	}	

	public void enterAnalysisMode() {		
	}

	public void quitAnalysisMode() {		
	}

	public void enterTestMode() {
		board.enterTestModeForReader();
	}

	public void quitTestMode() {		
		board.quitTestModeForReader();
	}

	public void enterTestMode1() {
		board.enterTestModeForReader1();
		
	}

	public void quitTestMode1() {		
		board.quitTestModeForReader1();
	}

	/**
	 * Demo mode reads the root node of the tree, so a record must already be loaded with setQiPu;
	 * the root's explanation is shown only when it is non-empty.
	 */
	public void enterDemoModeGoReaderQuestion() {
		this.enterDemoModeGoEditorMainPane();		
	}
	public void enterDemoModeGoEditorMainPane() {
		MapTreeNode m = treeMap.getRoot();
		String explain = m.getExplain();
		if (explain != null && explain.length() > 0){			
			textInfo.setExplain(explain);				
		}
		board.enterDemoModeForReader(treeMap.getTreeModel());
	}

	public void quitDemoMode() {		
	}
	
	/**
	 * Wraps the live tree model, not a snapshot of it.
	 */
	public QiPu getQiPu() {		
		return new QiPu(treeMap.getTreeModel());
	}
	
	public void setQiPu(QiPu qp) {
		treeMap.setTreeModel(qp.getTreeModel());
	}
	public void selectEnd() {
		treeMap.selectEnd();		
	}
	public void selectBegin() {
		treeMap.selectBegin();		
	}
	
	public void clear() {
		treeMap.clear();
		textInfo.clearPost();
	}
	
	/**
	 * If the board is in demo mode, it leaves and re-enters demo mode so that the new tree is
	 * used. doAgain then resets the position, and the board is repainted.
	 */
	public void loadAgain(QiPu qp){
		setQiPu(qp);
		if (board.demoModeFlag){
			board.quitDemoModeForReader();
			enterDemoModeGoEditorMainPane();
		}
		doAgain();
		board.repaint();
	}

	/**
	 * isQiPu3 is not read; the call just replaces the tree model.
	 */
	public void setQiPuGoEditor(QiPu qp, boolean isQiPu3){
		setQiPu(qp);
	}
	
	/**
	 * Clears the demo finish flag, shows the root explanation if it is non-empty, selects the
	 * start of the tree and reloads the demo board from the tree model.
	 */
	public void doAgain() {	
		board.demoModeFinishFlag = false;
		MapTreeNode m = treeMap.getRoot();
		String explain = m.getExplain();
		if (explain != null && explain.length() > 0){			
			textInfo.setExplain(explain);				
		}
		treeMap.selectBegin();		
		board.loadDemoQiPan(treeMap.getTreeModel());
	}

	/**
	 * The last path passed to valueChanged, compared with the next one to avoid moving the board
	 * again to the same place.
	 */
	private TreePath beSelectedPath;
	/**
	 * The text panel is rebuilt first. In record mode with branches, one underlined link is
	 * written per branch, followed by the explanation; for example, 2 branches give links numbered
	 * 1 and 2. listNodeBranch is stored so that clickLine can map line indexes to nodes. In
	 * problem mode only the explanation is shown, and listNodeBranch is left unchanged.
	 */
	@Override
	public void valueChanged(TreePath treepath) {
		if (textInfo != null){
			String explain = treeMap.getBeSelectedNodeExplain();
			
			this.explain = explain;
			
			textInfo.setTextPost("");
			List<MapTreeNode> listNode;
			if(isQiPu){
				listNode = treeMap.getNodeNextBranch();
				if(listNode != null){
					int nBranch = listNode.size();
					for (int ii = 0;ii < nBranch;ii ++){
						textInfo.appendHtmlPost("<u>\u5206\u652f" + (ii + 1) + "</u>");
					}					
					if (explain != null && !"".equals(explain)){	
						textInfo.appendPost(explain);				
					}
				}
				else{
					if (explain != null && !"".equals(explain)){	
						textInfo.setTextPost(explain);				
					}
				}
				listNodeBranch = listNode;
			}
			else{
				if (explain != null && !"".equals(explain)){	
					textInfo.setTextPost(explain);				
				}
			}
			textInfo.postInvalidateMy();
		}
		// only move the board when the selected path really changed
		boolean selectFlag = true;
		// A null treepath never moves the board. A non-null path moves it when no previous path
		// exists, or when it differs from the previous one; the pathCount > 0 check below also
		// skips empty paths.
		if (treepath == null || beSelectedPath == null){
			if (treepath == null){
				selectFlag = false;
			}
		}
		else{
			selectFlag = (!treepath.equals(beSelectedPath));
		}
		if (selectFlag){
			if (treepath.getPathCount() > 0){
				board.setPath(treepath, treeMap.getTreeModel());
			}			
		}
		beSelectedPath = treepath;
	}
	@Override
	public MapTree getMapTree() {		
		return treeMap;
	}	
	
	private List<MapTreeNode> listNodeBranch;
	private String explain;
	private ScrollTextView.ClickLineInterface clickLineListener = new ClickLineListener();
	private class ClickLineListener implements ScrollTextView.ClickLineInterface{
		@Override
		public void clickLine(int line) {
			if(listNodeBranch != null && line < listNodeBranch.size()){
				treeMap.setValueChanged(listNodeBranch.get(line));
				ZXB.getInstance().Toast("\u8fdb\u5165\u5206\u652f" + (line + 1), Toast.LENGTH_SHORT);
			}
			else{
				if (explain != null && !"".equals(explain)){	
					Intent intent = new Intent(GoEditorActivity.this,ExplainActivity.class);
					intent.putExtra("EXPLAIN", explain);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
							| Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					GoEditorActivity.this.startActivity(intent);
				}
			}
			
		}		
	}

	/**
	 * Picks the record or problem variant of the remote call from isQiPu; a RemoteException is
	 * only printed.
	 */
	public void UpTitle(){
		try {
			if (isQiPu) {
				mQiPuQuestion.upTitle();
			}else {
				mQiPuQuestion.upTitleQuestion();

			}	
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	public void DownTitle() {
		try {
			if (isQiPu) {
				mQiPuQuestion.downTitle();
			}else {
				mQiPuQuestion.downTitleQuestion();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One specific topic string maps to the key "root"; every other topic, including null, is
	 * returned as is.
	 */
	public String getKey(){
		if ("\u65e0".equals(topic)) {
			return "root";
		}
		return topic;
	}
	
	@Override
	public void setBlackFlag(boolean isBlack) {
	}
	/**
	 * Goes to the handler held by ZXB with what = REFRESH and arg1 = 2, not to mainhandler.
	 */
	@Override
	public void Refresh() {
		Message message = ZXB.getInstance().getHandler().obtainMessage();
		message.what = REFRESH;
		message.arg1 = 2;
		message.sendToTarget();
	}

}
