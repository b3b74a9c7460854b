/*
 * Runs the screen for a single Go room, identified by hall and room number: it shows the board,
 * clocks and chat, and acts either as a player or as a spectator. It binds to a background service
 * and, once connected, registers a listener whose binder callbacks become Handler messages; the
 * handler checks the room number and hands heavier work to short-lived threads. Menu actions send
 * a command through IGoNetCommand and feed a matching GoRecordQiZi to the in-game controller.
 * Whether the user plays or watches is chosen in beginGame, which needs the service proxies, and
 * both paths shown that reach it start from onServiceConnected. goRoom, board and the proxies are
 * shared by the UI thread, binder threads and those worker threads.
 */
package ralmelor.games.gui.goe.goeroom;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalderia.appqq.CrossBroadcastReceiver;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.Sound;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppConnection;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.tree.TreePath;
import com.example.utils.ZXB;

import caldanex.games.guisur.IconSur;
import caldanex.games.guisur.ToolsBarSur;

import java.sql.Time;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import ralmelor.games.base.GoGameRecord;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.gui.goe.editor.GoEditorInterface;
import ralmelor.games.gui.goe.editor.maptree.MapTree;
import ralmelor.games.gui.goe.editor.maptree.MapTreeModel;
import ralmelor.games.gui.goe.editor.maptree.QiPu;
import ralmelor.games.gui.goe.goGamblingInfo.GoGamblingInfoActivity;
import ralmelor.games.gui.goe.goeroom.clk.ClockSnap;
import ralmelor.games.gui.goe.goeroom.qp.Cvs2QiPanC;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;
import ralmelor.games.gui.goe.goeroom.qp.SurfaceViewMy;
import ralmelor.games.gui.goe.hall.ChatListGoeRoomActivity;
import ralmelor.games.gui.goe.hall.ChatListItem;
import ralmelor.games.gui.goe.hallmain.AlertDialogMy;
import ralmelor.games.gui.goe.hallmain.MainHallActivity;
import ralmelor.games.gui.goe.hallmain.menu.MenuItemMy;
import ralmelor.games.gui.goe.hallmain.menu.MenuMy;
import ralmelor.games.gui.goe.hallmain.menu.MenusMy;
import ralmelor.games.gui.goe.hallmain.menu.TabMenu;
import ralmelor.games.gui.goe.table.GoeRoomMemberList;
import ralmelor.games.net.ClientRequest;
import ralmelor.games.net.client.IClientRequestSend;
import ralmelor.games.net.client.IGoNetCommand;
import ralmelor.games.net.client.INetResponse;

/**
 * Acts as the menu source through getMenuMy, as the board host through the onStartMy and onPauseMy
 * family, and as an editor host whose editing callbacks do nothing here.
 */
public class GoPlayActivity extends Activity implements
		TabMenu.TabMenuActivity,GoEditorInterface,SurfaceViewMy {
    private static final String TAG = "GoPlayActivity";
    private static final boolean _DEBUGE=true;
	public Cvs2QiPanC board;
    public ScrollTextView STextView;
    public NetInGameControl inControl;// 对弈中基本的网络操作类
    public NetSeeGameControl seeControl;// 看棋中基本的网络操作类
	public GoRoom goRoom;// 房间对象(GoRoom)
	public GoeRoomBbsPlay chat;// 房间聊天类
	/**
	 * Written on the UI thread when a begin or load message arrives, and read by the worker
	 * threads those messages start.
	 */
	private GoGameRecord beGoGameRecord;// 接收到主进程下棋传送过来的对局信息
	/**
	 * Last move record received from the service; arg2 of the message carries isFirst as 1 or 0
	 * into recordFromNet.
	 */
	private GoRecordQiZi goRecordQiZi;
    private boolean recordFromNet;
	// 房间主进程类
	public Handler mainhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Go_Play_Begin_Game: {// 开始游戏
				ZXB.LogMy(_DEBUGE,TAG,"主进程收到Go_Play_Begin_Game消息");
				// arg1 holds the room number set by sendMessageToHandler; a record for any other
				// room is only logged.
				if (goRoom.roomNumber == msg.arg1) {
					// The worker thread uses a copy of this field taken now, not the field itself.
					beGoGameRecord = (GoGameRecord) msg.obj;// 接收到主进程下棋传送过来的对局信息
					final GoGameRecord beginRecord = beGoGameRecord;
					if(beGoGameRecord==null) {
						ZXB.LogMy(_DEBUGE,TAG,"系统进程收到用户进程发来的gogamerecord为空");
					}
					new Thread() {
						public void run() {
							if (beginRecord != null) {
								ZXB.LogMy(_DEBUGE,TAG,"BEGIN game roomnumber="+goRoom.roomNumber);
								ZXB.LogMy(_DEBUGE,TAG,"Go_Play_Begin_Game开始处理");
								// The lock on the activity only covers beginGame; the flag and the
								// sound below run after it is released.
								synchronized (GoPlayActivity.this) { beginGame(beginRecord); }// 开始对弈（参数：对局信息）
								inControl.setBeginGameDone(true);// 控制变量，表示是否已经开始了对局
								if (board.getSound())
									Sound.getInstance().gamebegin();// 放出开局声音
							} else {
								if(beGoGameRecord==null) {
									ZXB.LogMy(_DEBUGE,TAG,"处理进程收到主进程发来的gogamerecord为空");
								}
							}

							// The "begin done" notice with value 1 is sent even when the record
							// was null, so the service sees the room as ready either way;
							// onDestroy sends the matching 0.
							try {
								mGoRoomPanel.HavingBeginGame(goRoom.hallNumber,
										goRoom.roomNumber, 1);// 发出游戏开始准备结束通知，连接变化
								ZXB.LogMy(_DEBUGE,TAG,"客户端发出游戏准备结束通知！房间号" + goRoom.roomNumber);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}.start();
				} else {
					ZXB.LogMy(_DEBUGE,TAG,"房间号不对！房间号" + goRoom.roomNumber
							+ "msg.arg1=" + msg.arg1);
				}
				break;
			}
			case Go_Play_AppendRecordQiZi:// 棋子信息（格式）来自服务器
				// Messages for another room are dropped without any log.
				if (goRoom.roomNumber == msg.arg1) {// 判断房间号吻合否?
					goRecordQiZi = (GoRecordQiZi) msg.obj;
                    recordFromNet = msg.arg2 == 1;
					// Both values are copied into finals so the thread appends exactly this
					// record, even if a later message replaces the fields first.
					final GoRecordQiZi appendQiZi = goRecordQiZi;
					final boolean appendFromNet = recordFromNet;
					new Thread() {
						public void run() {
                            appendRecordQiZiFromNet(appendQiZi, appendFromNet);
						}
					}.start();
				}
				break;
			// These three cases do not check a room number; the listener that produces them is
			// registered for this hall and room only.
			case tidings_add_message://消息（格式）
				chat.displayMessageWithTimeStamp((ChatListItem) msg.obj);//显示出来
				break;
			case member_break_line:
				memberBreakLine((String) msg.obj);
				break;
			case go_in:
				goIn((UserAllInfo)msg.obj);
				break;
			// Posted by onServiceConnected when goRoom already carries a record. It rebuilds the
			// board, restores the clock from the service snapshot, stops the service-side clock,
			// posts a system "game begin" line locally and to the service, and then reports that
			// the room is built and the game begun.
			case Go_Play_LoadGoGameRecord://装入谱信息
				if (goRoom.roomNumber == msg.arg1) {
					beGoGameRecord = (GoGameRecord)msg.obj;
					new Thread() {
						public void run() {
							if (beGoGameRecord != null) {
								ZXB.LogMy(_DEBUGE, TAG, "装入棋谱信息 roomnumber=" + goRoom.roomNumber);
								ZXB.LogMy(_DEBUGE, TAG, "Go_Play_LoadGoGameRecord开始处理");
								// Unlike the begin path, this reads the field directly inside the
								// thread, not a copy made when the message arrived.
								beginGame(beGoGameRecord);
								try {
									// getClockSnap may return null, which setClockPaneTime
									// ignores; otherwise the snapshot reaches the controller as a
									// type-66 record.
									setClockPaneTime(mGoRoomPanel.getClockSnap(goRoom.hallNumber,
											goRoom.roomNumber));
									mGoRoomPanel.setClockStop(goRoom.hallNumber,
											goRoom.roomNumber);
								} catch (RemoteException e) {
									e.printStackTrace();
								}

								// java.sql.Time prints its value as hh:mm:ss, so the line reads
								// the begin text followed by the current time of day.
								chat.displayMessage(
										-1,
										getString(R.string.go_play_game_begin)
												+ " &nbsp;&nbsp;&nbsp; "
												+ (new Time(System
														.currentTimeMillis()))
														.toString());
								// The same begin notice is built as a ChatListItem of type 0 under
								// the system name, so the service can pass it on beyond this view.
								ChatListItem chatListItem = new ChatListItem();
								chatListItem.mMessage = getString(R.string.go_play_game_begin);
								chatListItem.mTimestamp = new Time(System.currentTimeMillis());
								chatListItem.mName = getString(R.string.system);
								chatListItem.type = 0;
								try {
									mGoRoomPanel.displayMessageFromClient(
											chatListItem, goRoom.hallNumber,
											goRoom.roomNumber);
								} catch (RemoteException e) {
									e.printStackTrace();
								}
								inControl.setBeginGameDone(true);

								if (board.getSound())
									Sound.getInstance().gamebegin();
							}
							try {
								if (mGoRoomPanel != null) {
									mGoRoomPanel.HavingGreateGoRoom(
											goRoom.hallNumber, goRoom.roomNumber,
											1);// 发出房间已经建好通知，连接状态变化
									ZXB.LogMy(_DEBUGE, TAG,
											"房间已经建好，客户端Go_Play_LoadGoGameRecord发出通知，房号"
													+ goRoom.roomNumber);
								}
							} catch (RemoteException e) {
								e.printStackTrace();
							}
							// Room-built and game-begun are both reported with 1 whether or not a
							// record was loaded.
							try {
								mGoRoomPanel.HavingBeginGame(goRoom.hallNumber,
										goRoom.roomNumber, 1);// 发出游戏开始准备结束通知，连接变化
								ZXB.LogMy(_DEBUGE, TAG, "客户端发出游戏准备结束通知！房间号"
										+ goRoom.roomNumber);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
				break;
			}
		}
	};

	
	/**
	 * Message codes for mainhandler; each case above matches on one of them, so they must stay
	 * distinct. REFRESH goes to the ZXB handler instead.
	 */
	public static final int printBreak_LineTimer = 3004;
	private static final int REFRESH = 1005;
	public static final int paint_Date = 3003;
	private static final int member_break_line = 3005;
	private static final int Go_Play_Begin_Game = 3001;
	private static final int Go_Play_AppendRecordQiZi = 3002;
	private static final int Go_Play_LoadGoGameRecord = 3008;
	private static final int go_in = 3006;
	private static final int tidings_add_message = 3007;// 连接消息

	public IGoRoomPanel mGoRoomPanel;
	public IXmppConnection mXmppConnection;
	public INetResponse mNetResponse;
	public IGoNetCommand mGoNetCommand;
	public GoeRoomMemberList memberList = new GoeRoomMemberList();

	public CrossBroadcastReceiver mBroadcastReceiver = new CrossBroadcastReceiver();
	/**
	 * Explicit component intent for the background service; it is bound through the application
	 * context in onCreate and unbound through the same context in onDestroy.
	 */
	private static final Intent SERVICE_INTENT = new Intent();
	
	static {
		SERVICE_INTENT.setComponent(new ComponentName(
				"com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}

    /**
     * One listener instance is used for both add and remove, so the service can match the removal
     * against the registration.
     */
    private final IGoPlayActivityListener mGoPlayActivityListener = new GoPlayActivityListener();


    private final ServiceConnection mConn = new GoPlayConnection();

    /**
     * Guards bindService and unbindService so each happens at most once per instance.
     */
    private boolean mBinded;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Steps run in dependency order: goRoom comes from the intent before anything reads
		// roomNumber, the board exists before the toolbars that attach to it, setChatText runs
		// before chat is built from board.mChatText, and the service is bound last so its
		// callbacks find every object in place.
		super.onCreate(savedInstanceState);
		ZXB.clear(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		goRoom = (GoRoom) this.getIntent().getParcelableExtra("GoRoom");

		setContentView(R.layout.go_play_activity);
		

        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // The listener is unregistered in onDestroy; initConfig below applies the current values
        // once, and the listener applies later changes.
        mSettings.registerOnSharedPreferenceChangeListener(mPreferenceListener);

		board = (Cvs2QiPanC) findViewById(R.id.cvsQiPanC1);
		board.parent = this;

		inControl = new NetInGameControl();
		inControl.setBeginGameDone(false);

		seeControl = new NetSeeGameControl();

		toolBarInGame = new CommandPaneMainInGame(this, board);
		board.toolBarInGame = toolBarInGame;
		toolBarInGame.setShowMode(IconSur.SHOWMODE.TEXT);
		// Screen type from width: above 800 gives 2, 480 or less gives 0, anything between gives
		// 1; a 720-pixel screen therefore gets type 1. The same rule is repeated for the other
		// toolbars.
		if (ZXB.screenWidth > 800)
			toolBarInGame.setScreenType(2);
		else if (ZXB.screenWidth <= 480)
			toolBarInGame.setScreenType(0);
		else
			toolBarInGame.setScreenType(1);

		toolBarInGame.setFontSizeType(2);
		toolBarInGame.setTextColor(Color.DKGRAY);

		toolBarSeeGame = new CommandPaneMainSeeGame(this, board);
		board.toolBarSeeGame = toolBarSeeGame;
		toolBarSeeGame.setShowMode(IconSur.SHOWMODE.TEXT);
		if (ZXB.screenWidth > 800)
			toolBarSeeGame.setScreenType(2);
		else if (ZXB.screenWidth <= 480)
			toolBarSeeGame.setScreenType(0);
		else
			toolBarSeeGame.setScreenType(1);

		toolBarSeeGame.setFontSizeType(2);
		toolBarSeeGame.setTextColor(Color.DKGRAY);

		toolBarStudy = new CommandPaneStudy(this, board);
		board.toolBarStudy = toolBarStudy;
		if (ZXB.screenWidth > 800)
			toolBarStudy.setScreenType(2);
		else if (ZXB.screenWidth <= 480)
			toolBarStudy.setScreenType(0);
		else
			toolBarStudy.setScreenType(1);
		toolBarStudy.setFontSizeType(1);
		toolBarStudy.setShowMode(IconSur.SHOWMODE.TEXT);
		toolBarStudy.setTextColor(Color.DKGRAY);

		toolBarCompute = new CommandPaneComputeGameResult(this, board);
		board.toolBarCompute = toolBarCompute;
		toolBarAnalysis = new CommandPaneAnalysis(this, board);
		if (ZXB.screenWidth > 800)
			toolBarAnalysis.setScreenType(2);
		else if (ZXB.screenWidth <= 480)
			toolBarAnalysis.setScreenType(0);
		else
			toolBarAnalysis.setScreenType(1);
		toolBarAnalysis.setFontSizeType(1);
		toolBarAnalysis.setShowMode(IconSur.SHOWMODE.TEXT);
		toolBarAnalysis.setTextColor(Color.DKGRAY);
		board.toolBarAnalysis = toolBarAnalysis;

		// 初始化对局类提示框
		STextView = (ScrollTextView) findViewById(R.id.scrollTextView1);
		board.setChatText(STextView);

		STextView.setSingleLine(false);
		STextView.setText("", TextView.BufferType.EDITABLE);
		STextView.setParent(board);
		STextView.setBackgroundResource(R.drawable.actionsheet_middle_normal);
		STextView.setPadding(10, 5, 5, 5);

        // Every touch is forwarded to the board and consumed by returning true, so no other view
        // sees these events.
        board.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                board.onTouchEvent(event);
                return true;
            }
        });

		chat = new GoeRoomBbsPlay(board.mChatText, board, goRoom.roomNumber);

		this.initGoeRoom(goRoom);

		// 注册对所有程序结束需响应的receiver，准备进行相应处理
		registerReceiver(mBroadcastReceiver, new IntentFilter(
				"BeemConnectionClosed"));
		// 根据Preference配置程序
		initConfig();
		initMenu();

		  // Binding through the application context ties the connection to the app rather than to
		  // this activity, which is why onDestroy must unbind it explicitly.
		  if(!mBinded){
              this.getApplicationContext().bindService(SERVICE_INTENT, mConn, BIND_AUTO_CREATE);
              mBinded = true;
          }
	}

	// 得到现在对局到哪手的，用于保存
	private QiPu getQiPu(Cvs2QiPanC board, GoRoom room) {
		QiPu qiPu = new QiPu(board.getData());
		String title = room.blackNameWithLevel2(this) + " vs "
				+ room.whiteNameWithLevel2(this);
		qiPu.setTitle(title);
		long nowTime = System.currentTimeMillis();
		String explain = " " + toDateStr(nowTime);
		qiPu.setExplain(explain);
		return qiPu;
	}

	/**
	 * Uses the short date and short time styles of the default locale.
	 */
	private static String toDateStr(long when) {
		Date date = new Date(when);
		int style = DateFormat.SHORT;
		DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(style, style,
				Locale.getDefault());
		return dateTimeFormat.format(date);
	}

	/**
	 * A null record only shows a toast. Otherwise the record goes to the in-game controller when
	 * the local user is a runner of the room, or to the spectator controller otherwise; unlike
	 * beginGame, this check does not consult isPlaying.
	 */
	public void appendRecordQiZiFromNet(GoRecordQiZi goRecordQiZi,boolean isFirst) {
		if (goRecordQiZi == null) {
			ZXB.getInstance().Toast("棋子信息为空！", 1);
			return;
		}
		try {
			if (goRoom.isRunner(mXmppConnection.getUserInfo().userName)) {
                inControl.setRecordQiZiFromNet(goRecordQiZi);
            }else{
                seeControl.setRecordQiZi(goRecordQiZi);
            }
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	// 收到对局信息开始游戏
	public void beginGame(GoGameRecord paramGoGameRecord) {
		if (paramGoGameRecord != null) {
			clear();
			goRoom.setGameRecord(paramGoGameRecord);
			try {
				ZXB.LogMy(_DEBUGE, TAG, "paramGoGameRecord.white="
						+ paramGoGameRecord.white.nickName);
				ZXB.LogMy(_DEBUGE, TAG, "paramGoGameRecord.black="
						+ paramGoGameRecord.black.nickName);
				ZXB.LogMy(_DEBUGE, TAG, "mXmppConnection.getUserInfo().userName="
						+ mXmppConnection.getUserInfo().nickName);
				if ((mXmppConnection.getUserInfo().userName
						.equals(paramGoGameRecord.black.userName) || mXmppConnection
						.getUserInfo().userName
						.equals(paramGoGameRecord.white.userName))
						&& goRoom.isPlaying()) {
					inControl.set(this);
					curMenuMy = menuplay;
				} else {
					seeControl.set(this);
					curMenuMy = menuSee;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				ZXB.LogMy(_DEBUGE, TAG, "set(this)  发生错误！");
			}
		}
	}

	// 调出房间聊天
	public void call_seegame_chat() {
		// The intent is built with the parent activity as context, so this screen is expected to
		// run embedded in a parent; SINGLE_TOP reuses a chat screen already on top.
		Intent intent = new Intent(getParent(), ChatListGoeRoomActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("roomNumber", goRoom.roomNumber);
		bundle.putInt("hallNumber", goRoom.hallNumber);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	// 切换到工具栏（面板）
	public void callTools() {
		if (board != null) {
			board.setSeeGame2CommandPane();
			board.setShowMode(IconSur.SHOWMODE.TEXT);
		}
	}

	// 申请数目
    public void callCompute() {
        // Counting is only offered while the controller is accepting board input, which is used
        // here as "it is my turn".
        if (!inControl.getListenMouseInput()) { // 网络相关变量，是否能落子
            ZXB.getInstance().Toast("该自己下时，才能申请数子", 1);
            return;
        }
        AlertDialogMy.Builder dlg = new AlertDialogMy.Builder(this);

        dlg.setTitle("数目确认");
        dlg.setMessage("确定要进行数目吗？");
        dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // On confirmation, command 11 is sent to the server under the user's name, and a
                // type-11 record carrying the same name is fed to the local controller; both
                // happen on a new thread.
                new Thread() {
                    public void run() {
                        try {
                            mGoNetCommand.onlyUserNameCommand(11,mXmppConnection.getUserInfo().userName, goRoom.hallNumber,
                                    goRoom.roomNumber);// 向服务器发送数目请求
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        GoRecordQiZi gogamerecordqizi = new GoRecordQiZi();
                        gogamerecordqizi.type = 11;
                        try {
                            gogamerecordqizi.who_want_compute = mXmppConnection.getUserInfo().userName;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        inControl.setRecordQiZiFromLocal(gogamerecordqizi);// 发送数目请求参数，置标志
                    }
                }.start();
            }
        });
        dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }

        });
        dlg.setDefeatButton(1);
        dlg.create();
        dlg.show();

    }

	private void callBeginAskShow() {
		try {
			mGoNetCommand.canBeginGame(goRoom.hallNumber, goRoom.roomNumber,
					mXmppConnection.getUserInfo().userName);
			mGoRoomPanel.setBeginAskShow(goRoom.hallNumber, goRoom.roomNumber,false);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the wager screen with both players. isGoGamblingGameEnd becomes true once more than 50
	 * records of type 1 are found: with 60 such records the loop stops at the 51st and reports
	 * true, and with 50 it reports false. With no record it is false.
	 */
	public void callGoGamblingInfo(){
		Intent intent = new Intent(getParent(), GoGamblingInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("roomNumber", goRoom.roomNumber);
		bundle.putInt("hallNumber", goRoom.hallNumber);
		if (goRoom.record!=null) {
			int count=0;
			for(GoRecordQiZi r:goRoom.record.vecGoRecordQiZi){
				if(r.type==1){
					count++;
				}
				if(count>50){
					break;
				}
			}
			bundle.putBoolean("isGoGamblingGameEnd",(count>50));
		}else{
			bundle.putBoolean("isGoGamblingGameEnd",false);
		}
		bundle.putParcelable("black", goRoom.black);
		bundle.putParcelable("white", goRoom.white);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    startActivity(intent);
	}

	/**
	 * Unlike counting and regret, giving up does not check whose turn it is. On confirmation,
	 * command 5 goes to the server and a type-5 record naming the user goes to the local
	 * controller.
	 */
	public void callGiveUpInGame() {
		AlertDialogMy.Builder dlg = new AlertDialogMy.Builder(this);
		dlg.setTitle("认输确认");
		dlg.setMessage("确定要认输吗？");
		dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				try {//向服务器发送认输请求
					mGoNetCommand.onlyUserNameCommand(5,mXmppConnection.getUserInfo().userName, goRoom.hallNumber,goRoom.roomNumber);

				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
				GoRecordQiZi gogamerecordqizi = new GoRecordQiZi();// 设置认输Type参数，通知对局其它成员
				gogamerecordqizi.type = 5;
				try {
					gogamerecordqizi.whoGiveUp = mXmppConnection.getUserInfo().userName;// 设置用户ID
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				inControl.setRecordQiZiFromLocal(gogamerecordqizi);// 向本机发送认输请求

			}

		});
		dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
		dlg.setDefeatButton(1);
		dlg.create();
		dlg.show();
	}

	// 退出房间（消息中）
	public void callQuitRoom() {
		// Each remote call has its own try so that a failed quit still asks the service to close
		// the room; the board surface is then torn down, but the activity itself is not finished
		// here.
		try {
			mNetResponse.quitRoom(goRoom.hallNumber, goRoom.roomNumber);
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		try {
			// 向主进程发出关闭目前房间请求
			mGoRoomPanel.CloseGoeRoomCallFromClient(goRoom.hallNumber,goRoom.roomNumber);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		board.onDestroy();
	}

	/**
	 * The type-21 record is fed to the local controller before it is sent, and it goes out as a
	 * whole record through sendGoRecordQiZi, not as a name-only command.
	 */
	void CallReEnterInGameRequest() {// 发送重新进入请求（发送）
		GoRecordQiZi gogamerecordqizi = new GoRecordQiZi();
		gogamerecordqizi.type = 21;
		try {
			gogamerecordqizi.reEnterRequestUser = mXmppConnection.getUserInfo().userName;
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		inControl.setRecordQiZiFromLocal(gogamerecordqizi);
		try {
			mGoNetCommand.sendGoRecordQiZi(gogamerecordqizi, goRoom.hallNumber, goRoom.roomNumber);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void CallTest(Boolean isSeeGame) {
		if (board.mIconClick.getStatus() == 100) {
			board.mIconClick.setStatus(102);
			board.enterTestModeForInGame();
		} else if (board.mIconClick.getStatus() == 102) {
			board.mIconClick.setStatus(100);
			board.quitTestModeForInGame();
		}
	}

	private void callStudyMe() {
		// 进入学习模式
		board.enterStudyModeForInGame();
	}

	/**
	 * The icon is disabled first so a second tap does nothing. sleepSec(1) then pauses about 100
	 * ms before the board result, computed under goRoom.record's rule, is sent locally and to the
	 * server. goRoom.record must be non-null.
	 */
	void CallValidate(IconSur iconSur) {// 确定目数认同
		if (iconSur.getEnabled()) {//是否起作用
			iconSur.setEnabled(false);//置为不可用
			board.repaint();
			sleepSec(1);
			GoRecordQiZi gogamerecordqizi = new GoRecordQiZi();//gogamerecordqizi类封装了落子，时间，认输，重进等功能
			gogamerecordqizi.type = 24;

			gogamerecordqizi.beValidatedResult = board.getResult(goRoom.record.rule);
			try {
				gogamerecordqizi.whoValidate = mXmppConnection.getUserInfo().userName;// 把当前用户ID号置标志
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}

			inControl.setRecordQiZiFromLocal(gogamerecordqizi);//送本机

			try {
				mGoNetCommand.sendGoRecordQiZi(gogamerecordqizi,goRoom.hallNumber, goRoom.roomNumber);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Passes a move only while input is accepted. The stone is created with color type 1 for black
	 * and 2 for white, at (9,9) with flag 8, and input is closed before the clock is switched so
	 * no second move can be made.
	 */
	public void callStopOne() {
		if (inControl != null && inControl.getListenMouseInput()) {
			// 检验是否可以落子
			int type;
			if (inControl.myColorIsBlack()) {
				type = 1;
			} else {
				type = 2;
			}
			QiZi qz = new QiZi(type, 9, 9);
			qz.flag = 8;
			board.setQiZi(qz);
			inControl.setListenMouseInput(false);
			// If the pane has no clock, an empty snapshot is sent instead of a live one.
			ClockSnap clockSnap = new ClockSnap();
			if(board.goClockPane.clock!=null){
				board.goClockPane.clock.click();// 时钟完毕后进行的事件（等待下一次对方的落子）
				clockSnap=board.goClockPane.clock.getClockSnap();
			}
			try {//向服务器发送落子请求
				RecordMemAdd(qz, clockSnap); // recorded first, so the service knows the pass it gets back
				mGoNetCommand.sendQiZi(qz,clockSnap, goRoom.hallNumber,goRoom.roomNumber);

			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// A separate type-1 record is built for the chat log; it shares the same stone and
			// snapshot objects that were stored in the game record.
			GoRecordQiZi record = new GoRecordQiZi();//以棋子对象的形式告诉对方落子的情况，用于添加历史记录
			record.type = 1;
			record.qz = qz;
			record.snap = clockSnap;
			inControl.printRecordQiZiMsg(record,chat);//打印记录信息
		}
	}

	/**
	 * Regret needs the user's turn and at least two normal stones on the board; with fewer it
	 * returns without any message. On confirmation, command 2 goes to the server and a type-2
	 * record naming the user goes to the local controller.
	 */
	public void callRegret() {
		if (!inControl.getListenMouseInput()) {
			ZXB.getInstance().Toast("等对方落子后才能申请悔棋！", 1);
			return;
		}
		if (board.getNormalQiZiCount() < 2)
			return;

		AlertDialogMy.Builder dlg = new AlertDialogMy.Builder(this);

		dlg.setTitle(ZXB.getInstance().getString(R.string.menu_go_regret));
		dlg.setMessage(ZXB.getInstance().getString(R.string.go_play_are_you_sure));
		dlg.setPositiveButton(ZXB.getInstance().getString(R.string.all_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				try {
					mGoNetCommand.onlyUserNameCommand(2,mXmppConnection.getUserInfo().userName, goRoom.hallNumber,goRoom.roomNumber);
				} catch (RemoteException e) {// 向服务器发送悔棋请求
					e.printStackTrace();
				}
				
				
				GoRecordQiZi goRecordQiZi = new GoRecordQiZi();//悔棋标志设置，参数添加
				goRecordQiZi.type = 2;
				try {
					goRecordQiZi.regretUser = mXmppConnection.getUserInfo().userName;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				inControl.setRecordQiZiFromLocal(goRecordQiZi);
			}

		});
		dlg.setNegativeButton(ZXB.getInstance().getString(R.string.all_cancle), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
		dlg.setDefeatButton(1);
		dlg.create();
		dlg.show();
	}

	/**
	 * Returns silently when it is not the user's turn. On confirmation, command 8 goes to the
	 * server and a type-8 record naming the user goes to the local controller.
	 */
	public void callPeace() {
		if (!inControl.getListenMouseInput()) {
			return;
		}
		AlertDialogMy.Builder dlg = new AlertDialogMy.Builder(this);

		dlg.setTitle(ZXB.getInstance().getString(R.string.menu_go_peace));
		dlg.setMessage(ZXB.getInstance().getString(R.string.go_play_are_you_sure));
		dlg.setPositiveButton(ZXB.getInstance().getString(R.string.all_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				try {
					mGoNetCommand.onlyUserNameCommand(8,mXmppConnection.getUserInfo().userName, goRoom.hallNumber,goRoom.roomNumber);
				} catch (RemoteException e) {// 发送和棋请求
					e.printStackTrace();
				}
				
				
				GoRecordQiZi goRecordQiZi = new GoRecordQiZi();//将和棋功能封装到record中
				goRecordQiZi.type = 8;
				try {
					goRecordQiZi.whoPeaceGame = mXmppConnection.getUserInfo().userName;
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				inControl.setRecordQiZiFromLocal(goRecordQiZi);
			}
		});
		dlg.setNegativeButton(ZXB.getInstance().getString(R.string.all_cancle), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
		dlg.setDefeatButton(1);
		dlg.create();
		dlg.show();
	}

	/**
	 * goRoom.record is nulled before anything else, so RecordMemAdd and CallValidate must not run
	 * until beginGame stores a new record. The clock is stopped and closed only if the pane still
	 * holds one.
	 */
	public void clear() {// 清除目前对局中的所有东西
		goRoom.record = null;
		board.goClockPane.clear();
		if(board.goClockPane.clock!=null){
			board.goClockPane.clock.setStop();
			board.goClockPane.clock.stopAndClose();
		}
		board.clear();
	}
	
	@Override
	public void removeQiZi(QiZi qiZi) {
	}

	public void enterAnalysisMode() {
	}

	public Handler getMainhandler() {
		return mainhandler;
	}

	public String getNameWithLevel(String name) {
		if (goRoom != null)
			return goRoom.getNameWithLevel(name, null);
		else
			return name;
	}

	public QiPu getQiPu() {
		return getQiPu(board, goRoom);

	}

	@Override
	public int getRoomNumber() {
		return goRoom.roomNumber;
	}

	/**
	 * When a runner rejoins, their clock leaves the disconnected state that memberBreakLine set;
	 * this assumes the pane has a clock.
	 */
	public void goIn(UserAllInfo userAllInfo) {
		memberList.add(userAllInfo.info, userAllInfo.tmpInfo);
		if (goRoom.isRunner(userAllInfo.info.userName)) {
			board.goClockPane.clock.recoverFromBreakLine();
		}
	}

	/**
	 * Removes the member by the given id; it is not reached from any message this handler handles.
	 */
	public void goOut(String cross_id) {
		memberList.del(cross_id);
	}

    /**
     * Reads each setting with its default and passes them in the order setAllFlag declares, which
     * is not the order they are read: number, last-move mark, 3D stones, target, quiet, then phone
     * mode.
     */
    private void initConfig() {

        mSettings.getBoolean("board_big_small_show",true);
        Boolean board_display_number = mSettings.getBoolean("board_display_number",false);
        Boolean board_identify_last = mSettings.getBoolean("board_identify_last",false);
        Boolean board_quiet = mSettings.getBoolean("board_quiet",false);
        Boolean board_qz3d = mSettings.getBoolean("board_qz3d",true);
        Boolean board_show_target = mSettings.getBoolean("board_show_target",false);
        Boolean board_iphone_mode = mSettings.getBoolean("board_iphone_mode",true);

        board.setAllFlag(board_display_number,board_identify_last,board_qz3d,board_show_target,board_quiet,board_iphone_mode);
    }

    private SharedPreferences mSettings;
    private final GoeRoomActivityPreferenceListener mPreferenceListener = new GoeRoomActivityPreferenceListener();

	/**
	 * Tolerates a null room; otherwise it copies the room number to chat, carries over the
	 * begin-ask flag and adds every user already in the room.
	 */
	private void initGoeRoom(GoRoom room) {
		if (room != null) {
			chat.roomNumber = room.roomNumber;
			board.isBeginAskShow = room.isBeginAskShow;
			for (UserAllInfo userAllInfo : room.userinfos) {
				memberList.add(userAllInfo.info, userAllInfo.tmpInfo);
			}
		}
	}

	/**
	 * Only runners matter: black's disconnect sets time flag 3 and white's sets flag 4. The
	 * else-if belongs to the inner if, so a name matching neither player changes nothing.
	 */
	public void memberBreakLine(String userName) {
		if (goRoom.isRunner(userName))
			if (goRoom.black != null && userName.equals(goRoom.black.userName)) {
				board.goClockPane.clock.setTimeFlag(3);
			} else if (goRoom.white != null && userName.equals(goRoom.white.userName)) {
				board.goClockPane.clock.setTimeFlag(4);
			}
	}

	public void memberBreakLineTimeOut(String userName) {
		if (goRoom.isRunner(userName)) {
		}

	}

	public void modify(UserAllInfo userAllInfo) {
		memberList.modify(userAllInfo);
	}

	/**
	 * mode is fixed at 2, so this always enters test mode; test() below behaves the same way.
	 */
	public void play() {
		int mode = 2;
		if (mode == 2) {
			board.enterTestModeForInGame();
		} else
			board.quitTestModeForInGame();
	}

	@Override
	protected void onStart() {
		super.onStart();
		ZXB.LogMy(_DEBUGE, TAG, "_BEGIN onStart 房间" + goRoom.roomNumber+ "启动");
		ZXB.LogMy(_DEBUGE, TAG, "END onStart.");
	}

	@Override
	public void onResume() {
		super.onResume();
		ZXB.LogMy(_DEBUGE, TAG, "_BEGIN onResume 房间" + goRoom.roomNumber+ "启动");
		if (board != null) {
			board.onStartSurface();
		}

	}

	@Override
	public void onStartMy() {
		ZXB.LogMy(_DEBUGE, TAG, "_BEGIN onStartMy 房间" + goRoom.roomNumber+ "启动");
		if (board != null) {
			board.onStartSurface();
		}
		ZXB.LogMy(_DEBUGE, TAG, "END onStartMy.");
	}

	@Override
	public void onResumeMy() {
		if (board != null) {
			board.onStartSurface();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZXB.LogMy(_DEBUGE, TAG, "_BEGIN onPause ,房间" + goRoom.roomNumber + "暂停");
		if (board != null) {
			board.onStopSurface();
		}
		ZXB.LogMy(_DEBUGE, TAG, "END onPause.");
	}

	@Override
	public void onPauseMy() {
		if (board != null) {
			board.onStopSurface();
		}
	}

	@Override
	public void onStopMy() {
		ZXB.LogMy(_DEBUGE, TAG, "_BEGIN onStopMy 房间" + goRoom.roomNumber + "启动");
		if (board != null) {
			board.onStopSurface();
		}
		ZXB.LogMy(_DEBUGE, TAG, "END onStopMy.");
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZXB.LogMy(_DEBUGE, TAG, "_BEGIN onStop,房间" + goRoom.roomNumber + "暂停");

		ZXB.LogMy(_DEBUGE, TAG, "END onStop.");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");

	    if(ZXB.getInstance().running_state == ZXB.RUNNING_MODE.CLOSE_FRONT){
            if(board!=null && board.goClockPane!=null && board.goClockPane.clock!=null){
                board.goClockPane.clock.setStop();
            }

            ZXB.LogMy(_DEBUGE, TAG, " onDestroy1.");
            if(board!=null && board.goClockPane!=null && board.goClockPane.clock!=null){
                try {
                    mGoRoomPanel.SaveGoGameRecord(null,board.goClockPane.clock.getClockSnap2(),goRoom.hallNumber,goRoom.roomNumber);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }

            ZXB.LogMy(_DEBUGE, TAG, " onDestroy2.");
            try {
                if(mGoRoomPanel != null) {
					mGoRoomPanel.HavingGreateGoRoom(goRoom.hallNumber, goRoom.roomNumber,0);
					mGoRoomPanel.HavingBeginGame(goRoom.hallNumber, goRoom.roomNumber,0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            ZXB.LogMy(_DEBUGE, TAG, " onDestroy3.");
        }else {
			if (board != null && board.goClockPane != null
					&& board.goClockPane.clock != null) {
				board.goClockPane.clock.setStop();
				board.goClockPane.clock.stopAndClose();
			}
		}

		try {
			if (mGoRoomPanel != null)
				mGoRoomPanel.removeGoPlayActivityListener(mGoPlayActivityListener, goRoom.hallNumber, goRoom.roomNumber);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		mainhandler = null;

		ZXB.LogMy(_DEBUGE, TAG, " onDestroy4.");
		mSettings.unregisterOnSharedPreferenceChangeListener(mPreferenceListener);
		board.onDestroy();
		board = null;

		// 取消注册对所有程序结束需响应的receiver
		unregisterReceiver(mBroadcastReceiver);
		
        //解除绑定
        if(mBinded){
            this.getApplicationContext().unbindService(mConn);
            mBinded = false; 
        }		

		ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
	}

	public void quitAnalysisMode() {
		board.quitAnalysisMode();
	}

	// 棋子信息（格式）
	public void RecordMemAdd(QiZi qz, ClockSnap snap) {
		GoRecordQiZi record = new GoRecordQiZi();
		record.type = 1;
		record.qz = qz;
		record.snap = snap;
		goRoom.record.vecGoRecordQiZi.add(record);
	}

	/**
	 * arg1 carries the room number that the begin and load cases compare against
	 * goRoom.roomNumber.
	 */
	void sendMessageToHandler(int type,GoGameRecord obj,int roomnumber) {
		Message message = getMainhandler().obtainMessage();
		message.what = type;// 消息类别
		message.arg1 = roomnumber;// 房间号
		message.obj = obj;// 消息内容
		message.sendToTarget();// 发送

	}

	/**
	 * obj2 travels in arg2; the append case reads 1 as isFirst.
	 */
	void sendMessageToHandler(int type,GoRecordQiZi obj,int roomnumber,int obj2) {
		Message message = getMainhandler().obtainMessage();
		message.what = type;
		message.arg1 = roomnumber;
		message.arg2 = obj2;
		message.obj = obj;
		message.sendToTarget();

	}

	/**
	 * No room number is set here, so arg1 stays 0; the cases fed by this overload do not read it.
	 */
	void sendMessageToHandler(int type,Object obj) {
		Message message = getMainhandler().obtainMessage();
		message.what = type;
		message.obj = obj;
		message.sendToTarget();
	}
	
	/**
	 * A null snapshot is ignored. A type-66 record carries the clock values to the in-game
	 * controller only when the user is a runner and the room is playing, and to the spectator
	 * controller otherwise.
	 */
	private void setClockPaneTime(ClockSnap clockSnap){
		if(clockSnap!=null){
			GoRecordQiZi goRecordQiZi = new GoRecordQiZi();
			goRecordQiZi.type = 66;
			goRecordQiZi.snap = clockSnap;
			try {
				if(goRoom.isRunner(mXmppConnection.getUserInfo().userName)&&goRoom.isPlaying()){
					inControl.setRecordQiZiFromLocal(goRecordQiZi);
				}else{
					seeControl.setRecordQiZiFromLocal(goRecordQiZi);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void setMainhandler(Handler mainhandler) {
		this.mainhandler = mainhandler;
	}

	@Override
	public void setPath(TreePath path, MapTreeModel model) {
	}

	public void test() {
		int TEST2 = 1;
		if (TEST2 == 1) {
			board.enterTestModeForInGame();
		} else
			board.quitTestModeForInGame();
	}

	/**
	 * Negative n does nothing and 0 sleeps 1000 ms, while any positive n sleeps n × 100 ms, so
	 * sleepSec(1) pauses 100 ms and sleepSec(10) pauses a full second. Interrupts are ignored.
	 */
	private void sleepSec(int n) {
		if (n < 0)
			return;
		if (n == 0)
			try {
				Thread.sleep(1000);
			} catch (java.lang.InterruptedException e) {
			}
		else
			try {
				Thread.sleep(n * 100);
			} catch (java.lang.InterruptedException e) {
			}
	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public MapTree getMapTree() {
		return null;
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
		return goRoom.hallNumber;
	}

	/**
	 * Posts REFRESH with arg1 2 to the handler held by ZXB, not to this activity's handler.
	 */
	@Override
	public void Refresh() {
		Message message = ZXB.getInstance().getHandler().obtainMessage();
		message.what = REFRESH;
		message.arg1 = 2;
		message.sendToTarget();
	}

	/**
	 * Works only when the parent is a MainHallActivity, because of the cast.
	 */
	public void showMainMenu() {
		((MainHallActivity) getParent()).menuShow(null);
	}
	
	private MenuMy menuplay;
	private MenuMy menuSee;
	private MenuMy curMenuMy;
	public ToolsBarSur toolBarInGame;
	public ToolsBarSur toolBarSeeGame;
	public ToolsBarSur toolBarCompute;
	public ToolsBarSur toolBarStudy;
	public ToolsBarSur toolBarAnalysis;
	
	/**
	 * Builds the play menu (ids 21 to 26) and the watch menu (ids 24 and 44); the click listeners
	 * below map these ids to actions. Watching is the default until beginGame picks the play menu.
	 */
	private void initMenu(){
		// 初始化menu
		this.menuplay = new MenuMy(20, "对局", 0x000b,-1);
		this.menuplay.menuItemList.add(new MenuItemMy(21,"放弃一手", R.drawable.menu_stop_one,this));
		this.menuplay.menuItemList.add(new MenuItemMy(22,"悔棋", R.drawable.menu_huiqi,this));
		this.menuplay.menuItemList.add(new MenuItemMy(23,"和棋", R.drawable.menu_heqi,this));
		this.menuplay.menuItemList.add(new MenuItemMy(25,"数目",R.drawable.btn_compute,this));
		this.menuplay.menuItemList.add(new MenuItemMy(26,"认输", R.drawable.btn_giveup,this));
		this.menuplay.menuItemList.add(new MenuItemMy(24,"形势判断", R.drawable.mm_title_btn_function_normal,this));

		this.menuplay.setMenuItemClick(inGameClick);

		this.menuSee = new MenuMy(40, "看棋", 0x000b,-1);
		this.menuSee.menuItemList.add(new MenuItemMy(24,"形势判断", R.drawable.mm_title_btn_function_normal, this));
		this.menuSee.menuItemList.add(new MenuItemMy(44, "关闭房间",R.drawable.btn_close_room, this));
		this.menuSee.setMenuItemClick(this.seeGameClick);
		// 默认menu
		this.curMenuMy = menuSee;
	}

	@Override
	public MenuMy getMenuMy() {
		return this.curMenuMy;
	}
	
	public void setMenuMy(MenuMy menuMy){
		this.curMenuMy = menuMy;
	}

	public void setSeeGame() {
		this.curMenuMy = this.menuSee;
	}
	
    public void callAnalyze(){
    	board.enterAnalysisMode(null);
    }
    
    private MenusMy.MenuItemClickListener inGameClick = new InGameMenuItemClick();
    
    /**
     * Maps play-menu ids to actions; any other id is ignored.
     */
    private class InGameMenuItemClick implements MenusMy.MenuItemClickListener{

		@Override
		public void onMenuItemClick(MenuItemMy menuItemMy) {
			if(menuItemMy!=null){
				switch(menuItemMy.id){
				case 21:
					callStopOne();
					break;
				case 22:
					callRegret();
					break;
				case 23:
					callPeace();
					break;
				case 24:
					callAnalyze();
					break;
				case 25:
					callCompute();
					break;
				case 26:
					callGiveUpInGame();
					break;
				}
			}
		}
    	
    }

    private MenusMy.MenuItemClickListener seeGameClick = new SeeGameMenuItemClick();
    
    /**
     * Maps watch-menu ids to actions; any other id is ignored.
     */
    private class SeeGameMenuItemClick implements MenusMy.MenuItemClickListener{

		@Override
		public void onMenuItemClick(MenuItemMy menuItemMy) {
			if(menuItemMy!=null){
				switch(menuItemMy.id){
				case 24:
					callAnalyze();
					break;
				case 41:
					callTools();
					break;
				case 44:
					callQuitRoom();
					break;
				}
			}
		}
    	
    }

	@Override
	public void setBlackFlag(boolean blackFlag) {
	}

	@Override
	public void insertSubTree() {
	}

	@Override
	public void removeSubTree() {
	}

	@Override
	public void setNewDataUnSaveFlag(boolean flag) {
	}

	@Override
	public void removeMark(int x, int y) {
	}

	@Override
	public void reportBlackTimeOut(){
		// The Thread is only used as a Runnable and is never started, so posting it runs
		// reportBlackTimeOut1 on the handler's thread.
		getMainhandler().post(new Thread(){
			public void run() {
				reportBlackTimeOut1();
			}
		});
	}
	
	/**
	 * Sends command 7 naming black, but only when the service allows reporting and a black player
	 * is set.
	 */
	public void reportBlackTimeOut1(){
		if(isCanReport()&&goRoom.black!=null){
			try {
				mGoNetCommand.onlyUserNameCommand(7, goRoom.black.userName, goRoom.hallNumber, goRoom.roomNumber);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * False when there is no room or the remote check fails; otherwise it returns the service's
	 * answer.
	 */
	private boolean isCanReport(){
		if(goRoom==null){
			return false;
		}else{
			try {
				if(mXmppConnection.isCanReport()){
					return true;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	

	@Override
	public void reportWhiteTimeOut() {
		getMainhandler().post(new Thread(){
			public void run() {
				reportWhiteTimeOut1();
			}
		});
	}
	/**
	 * Same as the black case, naming white.
	 */
	public void reportWhiteTimeOut1() {
		if(isCanReport()&&goRoom.white!=null){
			try {
				mGoNetCommand.onlyUserNameCommand(7, goRoom.white.userName, goRoom.hallNumber, goRoom.roomNumber);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Holds the service facade and fills the four proxies the activity uses.
	 */
	private class GoPlayConnection implements ServiceConnection{
        private IXmppFacade mXmppFacade;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ZXB.LogMy(_DEBUGE, TAG,"BEGIN onServiceConnected.");
            this.mXmppFacade = IXmppFacade.Stub.asInterface(service);
            try {
                mGoRoomPanel = mXmppFacade.getGoRoomPanel();
                mGoNetCommand = mXmppFacade.getGoNetCommand();
                // createConnection is called on every connect; the user name used across the
                // activity comes from this connection's getUserInfo.
                mXmppConnection = mXmppFacade.createConnection();
                mNetResponse = mXmppFacade.getNetResponse();
                //设置GoPlayActivity监听
                if(mGoRoomPanel != null) {
                    // With an existing record, loading runs through the handler, which also sends
                    // the readiness notices. Without one, setFirst is called with 0 and the
                    // room-built and game-begun notices are sent directly.
                    mGoRoomPanel.addGoPlayActivityListener(mGoPlayActivityListener, goRoom.hallNumber, goRoom.roomNumber);
					if(goRoom.record!=null){
						sendMessageToHandler(Go_Play_LoadGoGameRecord, goRoom.record,
								goRoom.roomNumber);
					}else{
						mGoRoomPanel.setFirst(goRoom.hallNumber, goRoom.roomNumber, 0);

		                try {
		                    if(mGoRoomPanel != null) {
		                        mGoRoomPanel.HavingGreateGoRoom(goRoom.hallNumber, goRoom.roomNumber,1);// 发出房间已经建好通知，连接状态变化
		                        ZXB.LogMy(_DEBUGE, TAG,"房间已经建好，客户端onServiceConnected发出通知，房号"	+ goRoom.roomNumber);
		                    }
		                } catch (RemoteException e) {
		                }
		                try {
		                    mGoRoomPanel.HavingBeginGame(goRoom.hallNumber, goRoom.roomNumber,1);// 发出游戏开始准备结束通知，连接变化
		                    ZXB.LogMy(_DEBUGE, TAG,"客户端发出游戏准备结束通知！房间号" + goRoom.roomNumber);
		                } catch (RemoteException e) {
		                    e.printStackTrace();
		                }
					}
                }
            } catch (RemoteException e) {
                ZXB.LogMy(_DEBUGE, TAG,e.getMessage());
            }
            ZXB.LogMy(_DEBUGE, TAG,"END onServiceConnected.");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ZXB.LogMy(_DEBUGE, TAG,"BEGIN onServiceDisconnected.");
            this.mXmppFacade = null;
            try {
                mGoRoomPanel.removeGoPlayActivityListener(mGoPlayActivityListener, goRoom.hallNumber, goRoom.roomNumber);
            } catch (RemoteException e) {
                ZXB.LogMy(_DEBUGE, TAG,e.getMessage());
            }
            ZXB.LogMy(_DEBUGE, TAG,"END onServiceDisconnected.");
        }
    }

    /**
     * Runs on binder threads, so each callback only posts a message; the one exception starts its
     * own thread.
     */
    private class GoPlayActivityListener extends IGoPlayActivityListener.Stub{
        @Override
        public void appendRecordQiZi(GoRecordQiZi goRecordQiZi, int roomNumber,boolean isFirst) throws RemoteException {
            sendMessageToHandler(Go_Play_AppendRecordQiZi, goRecordQiZi, roomNumber, isFirst?1:0);
        }

        @Override
        public void beginGame(GoGameRecord goGameRecord, int roomNumber) throws RemoteException {
            // A null record is logged and dropped, so Go_Play_Begin_Game is only posted with a
            // real record.
            if(goGameRecord==null) {
                ZXB.LogMy(_DEBUGE, TAG,"客户收到服务发来的gogamerecord为空");
            }else{
                sendMessageToHandler(Go_Play_Begin_Game, goGameRecord, roomNumber);
            }
        }

        @Override
        public void addMessage(ChatListItem msg) throws RemoteException {
            sendMessageToHandler(tidings_add_message, msg);
        }

        @Override
        public void memberBreakLine(String to_user) throws RemoteException {
            sendMessageToHandler(member_break_line, to_user);
        }

        @Override
        public void goIn(UserAllInfo userAllInfo) throws RemoteException {
            sendMessageToHandler(go_in, userAllInfo);
        }

        /**
         * Called when a sent move did not go through: the last stone is taken back, input and the
         * clock resume, and after a 300 ms pause a toast asks the user to play again.
         */
        @Override
        public void setPlayRollBacked() throws RemoteException {
            new Thread() {
                public void run() {
                    board.goBack();
                    inControl.setListenMouseInput(true);
                    board.goClockPane.clock.click();//秒表开始
                    try {
                        sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ZXB.getInstance().Toast("发送失败请重新落子！", 1);
                }
            }.start();
        }
    }

    /**
     * Applies a changed setting to the board at once. Display keys set need_refresh so the board
     * is repainted once at the end; the quiet and phone-mode keys change behavior without a
     * repaint.
     */
    private class GoeRoomActivityPreferenceListener implements  SharedPreferences.OnSharedPreferenceChangeListener{
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Boolean need_refresh = false;

            if ("board_display_number".equals(key)) {
                if (sharedPreferences.getBoolean("board_display_number", false))
                    board.setNumberDisplay(true);
                else
                    board.setNumberDisplay(false);
                need_refresh = true;

            }

            if ("board_big_small_show".equals(key)) {
                if (sharedPreferences.getBoolean("board_big_small_show", true))
                    board.setBigsmallshow(true);
                else
                    board.setBigsmallshow(false);
                need_refresh = true;
            }


            if ("board_identify_last".equals(key)) {
                if (sharedPreferences.getBoolean("board_identify_last", true))
                    board.setIdentifyLast(true);
                else
                    board.setIdentifyLast(false);
                need_refresh = true;
            }

            if ("board_quiet".equals(key)) {
                if (sharedPreferences.getBoolean("board_quiet", false))
                    board.setSound(true);
                else
                    board.setSound(false);
            }

            if ("board_qz3d".equals(key)) {
                if (sharedPreferences.getBoolean("board_qz3d", true))
                    board.set3DQiZi(true);
                else
                    board.set3DQiZi(false);
                need_refresh = true;
            }

            if ("board_show_target".equals(key)) {
                if (sharedPreferences.getBoolean("board_show_target", false))
                    board.setShowTarget(true);
                else
                    board.setShowTarget(false);
                need_refresh = true;
            }

            if ("board_iphone_mode".equals(key)) {
                if (sharedPreferences.getBoolean("board_iphone_mode", false))
                    board.setIphoneMode(true);
                else
                    board.setIphoneMode(false);
            }

            if (need_refresh) {
                board.repaintboard();
            }


        }
    }

    public class ClientRequestSend extends IClientRequestSend.Stub {
        @Override
        public void sendClientRequest(ClientRequest clientRequest)
                throws RemoteException {
        }
    }
}
