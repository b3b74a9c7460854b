/*
 * Receives server responses through put, queues them, and hands each one on a worker thread to the
 * room panel, the application state or the record and question store reached through the
 * ConnectionAdapter. A NetListener thread started by the constructor takes responses off an
 * unbounded blocking queue one at a time. For each response it starts a new RunForUpdateSwing
 * thread that dispatches on the numeric response type, and on a sub-type for go, hall and BBS
 * responses. The stop flag, the queue and the adapter are shared by all three threads. After reset
 * or netWorkBroken, put drops every response and the listener thread ends.
 */
package com.jalderia.appqq.service;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IXmppConnection;
import com.example.utils.ZXB;

import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

import ralmelor.games.base.GoBbsData;
import ralmelor.games.base.GoBbsQuestion;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.GoRoomInfos;
import ralmelor.games.base.UserSeeInGameCount;
import ralmelor.games.base.UserTmpInfo;
import ralmelor.games.base.commonbbs.CommonBbsResultData;
import ralmelor.games.net.GoServerResponse;
import ralmelor.games.net.HallServerResponse;
import ralmelor.games.net.ServerMessage;
import ralmelor.games.net.ServerResponse;
import ralmelor.games.net.client.NetResponseSink;

/**
 * 网络消息处理类
 * 
 */
public class NetSink implements NetResponseSink
{
	/** True时打开详细调试信息。 */
	private static final boolean _DEBUGE = true;
	/** Log标签 */
	private static final String TAG = NetResponseSink.class.getSimpleName();

	/** 停止标记位 */
	private boolean mStopSink = false;
	// 通信适配器
	private ConnectionAdapter connectionAdapter;

	/** 网络监听线程用消息队列。 */
	public LinkedBlockingQueue<ServerResponse> serverEventQueue;
	/** 服务器命令处理线程 */
	NetListener nl;

	public NetSink(IXmppConnection aConnectionAdapter)
	{
		mStopSink = false;
		// The cast throws ClassCastException for any IXmppConnection that is not a
		// ConnectionAdapter, because every handler below needs adapter members such as
		// getGoRoomPanel and mApplication.
		connectionAdapter = (ConnectionAdapter) aConnectionAdapter;

		// An unbounded queue, so put on it never has to wait for space.
		serverEventQueue = new LinkedBlockingQueue<ServerResponse>();

		// The listener starts before the constructor returns, so responses passed to put are
		// consumed from then on.
		nl = new NetListener();
		// Priority 2 is below Thread.NORM_PRIORITY (5), so this thread yields to normal-priority
		// work.
		nl.setPriority(2);
		nl.start();
	}
	
	@Override
	public void reset()
	{
		// The flag is set before the interrupt so that the listener, when woken out of take, finds
		// the stop flag and breaks instead of waiting again.
		mStopSink = true;
		nl.interrupt();
		// Nulling the queue turns later put calls into no-ops and discards any responses still
		// waiting in it.
		serverEventQueue = null;
	}

	/**
	 * 显示服务器发送的弹出消息。
	 * 
	 * @param paramServerMessage
	 */
	@Override
	public void displayMessage(ServerMessage paramServerMessage)
	{
		// Pop-up server messages (response type 40) go straight to the room panel.
		connectionAdapter.getGoRoomPanel().displayMessage(paramServerMessage);
	}

	/**
	 * 与服务器连接中错误。
	 */
	@Override
	public void connectError()
	{
		
	}
	
	/**
	 * 网络中断
	 */
	@Override
	public void netWorkBroken()
	{
		// A broken network stops all response processing the same way an explicit reset does.
		reset();
	}

	/**
	 * 内部Socket通道用登录成功，新用户注册后的登录成功同一处理内容。
	 * 
	 * @param paramServerResponse
	 */
	public void loginSucceedOrNewUser(ServerResponse paramServerResponse)
	{
		// The session data from the login response is stored on the adapter before the room panel
		// is updated, so panel code called next can read the new user info.
		connectionAdapter.publicSetting = paramServerResponse.publicSetting;
		connectionAdapter.myUserInfo = paramServerResponse.myInfo;
		connectionAdapter.myUserTmpInfo = paramServerResponse.myTmpInfo;
		// 取消用户的休眠状态
		connectionAdapter.myUserInfo.userState.setSleep(false);
		// The logged-in user is added to the room panel with the same info and temporary info just
		// stored, plus the house from the response.
		connectionAdapter.getGoRoomPanel().add(paramServerResponse.myInfo,
				paramServerResponse.myTmpInfo, paramServerResponse.house);

		// The welcome toast appears only when the panel holds no rooms yet and the global running
		// state is LOGINING; otherwise login completes silently.
		if ((connectionAdapter.getGoRoomPanel().getGoeRoomsCount() == 0)
				&& (ZXB.getInstance().running_state == ZXB.RUNNING_MODE.LOGINING))
		{
			String lmessage = "欢迎" + connectionAdapter.myNameWithGoLevel()
					+ "登录手谈围棋！\n " + paramServerResponse.clientWelcomeMsg;
			// The second argument is ignored; showInfoDialogWithTimeLimit always shows a toast
			// with the fixed argument 1.
			showInfoDialogWithTimeLimit(lmessage, 0);
		}

		// The authenticated and connected flags are set last, after all session data is in place.
		connectionAdapter.getNetResponse().setAuthenticated(true);
		connectionAdapter.mApplication.setUserConnected(true);
		ZXB.LogMy(_DEBUGE, TAG, "事务处理线程处理登录消息完毕！");
	}

	@Override
	public void put(ServerResponse sr)
	{
		// After reset the queue is null and the response is dropped without any message.
		if (serverEventQueue != null)
		{
			// Up to three attempts. An InterruptedException causes a pause and a retry. After the
			// third interruption the response is lost, with only the printed lines to show it.
			for (int index = 0; index < 3; index++)
			{
				try
				{
					serverEventQueue.put(sr);
					// Leaves the retry loop on the first successful put.
					break;
				} catch (InterruptedException e)
				{
					ZXB.sleepSec(1);
					System.out.println("serverEventQueue.put error.");
				}
			}
		}
	}

	/**
	 * 创建房间对战。
	 * 
	 * @param paramGoRoom
	 */
	@Override
	public void oneRoomCreated(GoRoom paramGoRoom)
	{
		// Response type 30 arrives here. The listener waits an extra 300 ms after starting its
		// handler before taking the next response.
		connectionAdapter.getGoRoomPanel().oneRoomCreated(paramGoRoom);
	}

	/**
	 * 创建房间对战。
	 * 
	 * @param paramGoRoom
	 */
	public void oneRoomCreatedSimple(GoRoom paramGoRoom)
	{
		// Response type 33: a room announced to the panel through its simple variant.
		connectionAdapter.getGoRoomPanel().oneRoomCreatedSimple(paramGoRoom);
	}

	/**
	 * 房间结束。
	 * 
	 * @param roomNumber
	 */
	@Override
	public void oneRoomExit(int hallNumber, int roomNumber)
	{
		// Response type 31 carries the hall number and the number of the room that ended.
		connectionAdapter.getGoRoomPanel().oneRoomEnd(hallNumber, roomNumber);
	}

	@Override
	/**
	 * 某个用户的房间创建或加入。
	 * 
	 * @param paramString
	 * 
	 * @param roomNumber
	 *            aRoomNumber
	 */
	public void userGoInRoom(String paramString, int hallNumber,
			int roomNumber)
	{
		// Response type 50: the named user entered the given room in the given hall.
		connectionAdapter.getGoRoomPanel().userGoInRoom(paramString,
				hallNumber, roomNumber);
	}

	/**
	 * @param paramString
	 * 
	 * @param roomNumber
	 *            aRoomNumber
	 */
	public void userGoInRoomOffline(String paramString, int hallNumber,
			int roomNumber)
	{
		// Response type 53: the offline counterpart of userGoInRoom, with the same arguments.
		connectionAdapter.getGoRoomPanel().userGoInRoomOffline(paramString,
				hallNumber, roomNumber);
	}

	/**
	 * 某个用户离开房间。
	 * 
	 * @param paramString
	 *            aRoomNumber
	 */
	@Override
	public void userGoOutRoom(String paramString, int hallNumber,
			int roomNumber)
	{
		// Response type 51: the named user left the given room.
		connectionAdapter.getGoRoomPanel().userGoOutRoom(paramString,
				hallNumber, roomNumber);
	}

	/**
	 * 更新用户桌面(管理用)
	 * 
	 * @param aAdminTable
	 */
	public void netManagerUserTable(Vector<UserInfo> aAdminTable)
	{

	}
	
	/**
	 * Common BBS（Internet Bulletin Board System）服务器消息处理 。 
	 * @param aCommonBbsResultData
	 */
	public void commonBbsResponseProcess(CommonBbsResultData aCommonBbsResultData)
	{
		switch (aCommonBbsResultData.type)
		{
			default:
				break;
		}
	}
	
	/**
	 * Go BBS（Internet Bulletin Board System）服务器消息处理 。 棋谱管理
	 * 函数：goBbsResponseProcess（）
	 * @param pGoBbsResultData
	 */
	public void goBbsResponseProcess(GoBbsData pGoBbsResultData)
	{
		System.out.println("收到服务器棋谱管理 Type :" + pGoBbsResultData.type);
		
		// Only sub-types 5 and 7 are handled; any other sub-type is ignored without a message.
		switch (pGoBbsResultData.type)
		{
			case 5:// 收取当前主题文章
				// The true flag marks this call as coming from game-record management; the
				// question handler passes false for the same sub-type.
				connectionAdapter.mQiPuQuestion.setGoQiPu(pGoBbsResultData.topicName, pGoBbsResultData.qiPu, pGoBbsResultData.goQiPuNumber, true);
				break;
			case 7:// 收取当前主题文章摘要
				boolean isMyCollection = pGoBbsResultData.isMyCollectionData;
				// Passes the topic, page number and index on to update the record index.
				connectionAdapter.mQiPuQuestion.setQiPuIndex(pGoBbsResultData.topicName, pGoBbsResultData.pageNumber, pGoBbsResultData.index);
				break;
		}
	}
	
	/**
	 * Go BBS（Internet Bulletin Board System）服务器消息处理 。 题库管理
	 * 函数：goBbsQuestionResponseProcess（）
	 * @param pGoBbsResultData2
	 */
	public void goBbsQuestionResponseProcess(GoBbsQuestion pGoBbsResultData2)
	{	
		System.out.println("收到题库管理消息 Type :" + pGoBbsResultData2.type);
		
		// Sub-types 5 and 7 mirror goBbsResponseProcess but feed the question setters; any other
		// sub-type is ignored.
		switch (pGoBbsResultData2.type)
		{
			case 5:// 收取当前主题文章
				connectionAdapter.mQiPuQuestion.setGoQuestion(pGoBbsResultData2.topicName, pGoBbsResultData2.qiPu, pGoBbsResultData2.goQiPuNumber, false);
				break;
			case 7:// 收取当前主题文章摘要
				boolean isOffLineRequest = pGoBbsResultData2.isMyCollectionData;
				
				// The isMyCollectionData field is used here as an offline-request marker. When it
				// is set, the index response is dropped.
				if (!isOffLineRequest)
					connectionAdapter.mQiPuQuestion.setGoQuestionIndex(pGoBbsResultData2.topicName, pGoBbsResultData2.pageNumber, pGoBbsResultData2.index);
				break;	
		}
	}
	
	/**
	 * GoServerResponse 围棋对局服务器处理结果消息 函数：goResponseProcess（）
	 * 
	 * @param goServerResponse
	 */
	public void goResponseProcess(GoServerResponse goServerResponse)
	{
		ZXB.LogMy(_DEBUGE, TAG, "围棋房间应答70，子类:" + goServerResponse.type);

		// Dispatches response type 70 on its sub-type. Most cases forward fields of the same
		// response to one room-panel method. Sub-types 100 and 101 go to mQiPuQuestion instead.
		// Unknown sub-types are printed.
		switch (goServerResponse.type)
		{
			case 10:
				connectionAdapter.getGoRoomPanel().BeChallengedNoRule(goServerResponse.inventionUserUserBase);
				break;
			// Sub-types 11 and 71 to 74 are received and deliberately dropped, so they do not
			// reach the unknown-type print.
			case 11:
			case 71:
			case 72:
			case 73:
			case 74:
				// 不处理
				break;
			case 12:
				// Sub-types 12 and 13 only show a toast that begins with the inviting user's name;
				// no panel state changes.
				ZXB.getInstance().Toast(goServerResponse.inventionUser + "拒绝了对局邀请", 1);
				break;
			case 13:
				ZXB.getInstance().Toast(goServerResponse.inventionUser + "现在正忙!", 1);
				break;
			case 14:
				connectionAdapter.getGoRoomPanel().returnChallengeInvention();
				break;
			case 41:
				connectionAdapter.getGoRoomPanel().ChallengeWithRule(goServerResponse.challenge_rule);
				break;
			case 42:
				connectionAdapter.getGoRoomPanel().refuse(goServerResponse);
				break;
			case 43:
				ZXB.LogMy(_DEBUGE, TAG, "围棋房间应答70，游戏开始，子类:" + goServerResponse.type);
				connectionAdapter.getGoRoomPanel().beginGame(goServerResponse.beginGameRecord, goServerResponse.beginGameHallNumber, goServerResponse.beginGameRoomNumber);
				break;
			// 设置房间状态
			case 44:
				ZXB.LogMy(_DEBUGE, TAG, "围棋房间应答70，设置房间状态，子类:" + goServerResponse.type);
				connectionAdapter.getGoRoomPanel().publishGameStatus(goServerResponse.goGameStatus,
						goServerResponse.statusHallNumber, goServerResponse.statusGoRoomNumber);
				break;

			// 下棋开始前设置黑白
			case 45:
				ZXB.LogMy(_DEBUGE, TAG, "围棋房间应答70，下棋开始前设置黑白，子类:" + goServerResponse.type);
				connectionAdapter.getGoRoomPanel().publishGameRecordHead(goServerResponse.headGoGameRecord,
						goServerResponse.headHallNumber, goServerResponse.headRoomNumber);
				break;

			case 46:
				ZXB.LogMy(_DEBUGE, TAG, "围棋房间应答70，向所有的客户端发出某人的活动房间的房间数目，子类:" + goServerResponse.type);
				connectionAdapter.getGoRoomPanel().publishUserGameCount(goServerResponse.counterUserName, goServerResponse.counterInGameCounter, goServerResponse.counterSeeGameCounter);
				break;
			
			case 47:
				// Sub-type 47 is a batch form of 46. Each entry in the block gets the same
				// publishUserGameCount call, and an empty block does nothing.
				for (UserSeeInGameCount usic : goServerResponse.blockUserSeeInGameCount)
					connectionAdapter.getGoRoomPanel().publishUserGameCount(usic.counterUserName, usic.counterInGameCounter, usic.counterSeeGameCounter);
				break;
			case 48:
				connectionAdapter.getGoRoomPanel().infoHeadChange(goServerResponse.info);
				break;
			case 50:
				connectionAdapter.getGoRoomPanel().returnGoGameIndexs(goServerResponse.userNameOfGoGameIndex, goServerResponse.returnGoGameIndexVec, goServerResponse.pageNumberOfGameIndex);
				break;
			case 51:
				connectionAdapter.getGoRoomPanel().returnGoGameRecord(goServerResponse.userNameOfGoGameRecord, goServerResponse.returnGoGameRecord);
				break;
			case 52:
				connectionAdapter.getGoRoomPanel().returnGoGameRecordRoom(
						goServerResponse.userNameOfGoGameRecord, goServerResponse.roomNumber,
						goServerResponse.returnGoGameRecord);
				break;
			case 53:
				connectionAdapter.getGoRoomPanel().returnSaveRecordIndex(goServerResponse.returnGoGameIndex);
				break;
			case 60:
				// The stone record, hall, room and in-game flag come from the rqz fields of the
				// response.
				connectionAdapter.getGoRoomPanel().sendRecordQiZi(goServerResponse.rqz, goServerResponse.rqzHallNumber,
						goServerResponse.rqzRoomNumber, goServerResponse.rqzIsInGame);
				break;
			case 61:
				// The offline variant sends no hall number but adds the record UUID and the source
				// user's nickname.
				connectionAdapter.getGoRoomPanel().sendRecordQiZiOffline(goServerResponse.rqz, goServerResponse.rqzRoomNumber,
						goServerResponse.rqzIsInGame, goServerResponse.uUID,
						goServerResponse.sourceUserNickNmae);
				break;
			case 80:
				connectionAdapter.getGoRoomPanel().gamblingAddMoney(goServerResponse.gamblingHallNumber, 
						goServerResponse.gamblingRoomNumber, goServerResponse.gamblingUser, goServerResponse.gamblingIsSelectBlackWin);
				break;
			case 81:
				connectionAdapter.getGoRoomPanel().gamblingGameInfo(
						goServerResponse.gamblingGameInfoHallNumber, goServerResponse.gamblingGameInfoRoomNumber, 
						goServerResponse.goGamblingGameInfo);
				break;
			case 82:
				ZXB.LogMy(_DEBUGE, TAG, "围棋房间应答70，设置未读状态，子类:" + goServerResponse.type 
						+ " isUnRead=" + goServerResponse.isUnRead);
				// Passes the record ID and the unread flag that the log line above reports.
				connectionAdapter.getGoRoomPanel().setOfflinedChangedRest(goServerResponse.recordID,
						goServerResponse.isUnRead);
				break;
			case 90:
				connectionAdapter.getGoRoomPanel().returnGoGameIndexOffline(goServerResponse.userNameOfGoGameIndex, goServerResponse.returnGoGameIndexVec, goServerResponse.pageNumberOfGameIndex);
				break;
			case 92:
				ZXB.LogMy(_DEBUGE, TAG, "围棋房间应答70，本人离线棋局增加一条记录，子类:" + goServerResponse.type);
				connectionAdapter.getGoRoomPanel().returnAddRecord(goServerResponse.returnGoGameIndex);
				break;
			case 93:
				connectionAdapter.getGoRoomPanel().returnDelRecord(goServerResponse.recordID);
				break;
			// Sub-types 94, 96 and 98 all add a challenge record through returnAddRecordChallenge;
			// 95 and 97 delete through returnDelRecordChallenge, and 99 deletes through
			// returnDelRecordMy.
			case 94:
				ZXB.LogMy(_DEBUGE, TAG, "围棋房间应答70，本人离线被挑战增加一条记录，子类:" + goServerResponse.type);
				connectionAdapter.getGoRoomPanel().returnAddRecordChallenge(goServerResponse.returnGoGameIndex);
				break;
			case 95:
				connectionAdapter.getGoRoomPanel().returnDelRecordChallenge(goServerResponse.recordID);
				break;
			case 96:
				ZXB.LogMy(_DEBUGE, TAG, "围棋房间应答70，本人离线棋局增加别人拒绝对局记录，子类:" + goServerResponse.type);
				connectionAdapter.getGoRoomPanel().returnAddRecordChallenge(goServerResponse.returnGoGameIndex);
				break;
			case 97:
				connectionAdapter.getGoRoomPanel().returnDelRecordChallenge(goServerResponse.recordID);
				break;
			case 98:
				ZXB.LogMy(_DEBUGE, TAG, "围棋房间应答70，本人离线棋局增加别人拒绝对局记录，子类:" + goServerResponse.type);
				connectionAdapter.getGoRoomPanel().returnAddRecordChallenge(goServerResponse.returnGoGameIndex);
				break;
			case 99:
				connectionAdapter.getGoRoomPanel().returnDelRecordMy(goServerResponse.recordID);
				break;
			case 100:
				// Topic trees for records (100) and questions (101) go to the record and question
				// store instead of the room panel.
				connectionAdapter.mQiPuQuestion.getQiPuTreeReturn(goServerResponse.bbsTopics);
				break;
			case 101:
				connectionAdapter.mQiPuQuestion.getGoQuestionTreeReturn(goServerResponse.bbsTopicsQuestion);
				break;
			case 102:
				ZXB.LogMy(_DEBUGE, TAG, "围棋房间应答70，本人离线棋局增加棋子消息，子类:" + goServerResponse.type);
				connectionAdapter.getGoRoomPanel().addRecordGoRecordQiZi(goServerResponse.returnGoGameIndex);
				break;
			default:
				System.out.println("unknown GoServerResponse type" + goServerResponse.type);
				break;
		}
	}

	/**
	 * 应答小厅处理
	 * 
	 * @param paramHallSmallResult
	 */
	public void hallResponseProcess(HallServerResponse paramHallSmallResult)
	{
		ZXB.LogMy(_DEBUGE, TAG, "小厅添加应答70，子类:" + paramHallSmallResult.type);
		// Dispatches response type 95 on its small-hall sub-type. Sub-types not listed, such as 14
		// or 16, reach the default branch and are only printed.
		switch (paramHallSmallResult.type)
		{
			case 10:
				// A build result passes only the hall index; the second argument is always null
				// here.
				connectionAdapter.getGoRoomPanel().returnBuildHallSmall(
						paramHallSmallResult.returnHallIndex, null);
				break;
			case 11:
				connectionAdapter.getGoRoomPanel().returnGetHallSmallIndex(
						paramHallSmallResult.returnHallIndex);
				break;
			case 12:
				connectionAdapter.getGoRoomPanel().returnJoinHallSmall(
						paramHallSmallResult.returnJoin);
				break;
			case 13:
				// Sub-type 13 gives the controller a join request naming the requesting user and
				// the hall number.
				connectionAdapter.getGoRoomPanel()
						.joinHallSmallApprovalToController(
								paramHallSmallResult.someoneUserBase,
								paramHallSmallResult.hallNumber);
				break;
			case 15:
				connectionAdapter.getGoRoomPanel()
						.refuseJoinHallSmallApproval(
								paramHallSmallResult.someoneUserBase,
								paramHallSmallResult.returnHallIndex);
				break;
			case 17:
				connectionAdapter.getGoRoomPanel()
						.returnAgreeJoinHallSmallApproval(
								paramHallSmallResult.someoneUserBase,
								paramHallSmallResult.returnHallIndex);
				break;
			case 18:
				// Sub-type 18 reuses the returnGoGameIndex and returnJoin fields for the
				// unanswered join-request notice.
				connectionAdapter.getGoRoomPanel()
						.NoAnswerJoinHallSmallApprovalToController(
								paramHallSmallResult.returnGoGameIndex,
								paramHallSmallResult.returnJoin);
				break;
			default:
				System.out.println("unknown HalloServerResponse type"
						+ paramHallSmallResult.type);
				break;
		}
	}

	/**
	 * 搜索用户详细信息返回control。
	 * 
	 * @param paramUserInfo
	 *            返回用户的基本信息
	 * @param paramGoRoomInfos
	 *            返回用户的房间信息
	 * @param hallNumber
	 *            目标的大厅信息
	 * @param roomNumber
	 *            目标的房间信息
	 * @param aIsFind
	 *            用户是否存在
	 * @param aContainRoom
	 *            用户是否处于房间
	 * @param aSearchName
	 *            原始查询用户
	 */
	public void searchUserDetialResult(UserInfo paramUserInfo,
			GoRoomInfos paramGoRoomInfos, int hallNumber, int roomNumber,
			boolean aIsFind, boolean aContainRoom, String aSearchName)
	{
		// A room number of -2 suppresses the result entirely. For example, hallNumber 1,
		// roomNumber 5 and aIsFind false gives userNoFind(aSearchName, 1, 5). The same values with
		// aIsFind true report the details with aContainRoom instead.
		if (roomNumber != -2)
		{
			if (aIsFind)
			{
				connectionAdapter
						.getGoRoomPanel()
						.reportUserDetial(aContainRoom, paramUserInfo,
								paramGoRoomInfos, roomNumber);
			} else
			{
				// The name from the original query is passed because no user info came back.
				connectionAdapter.getGoRoomPanel().userNoFind(aSearchName, hallNumber, roomNumber);
			}
		}
	}

	/**
	 * 用户信息变更处理。
	 * 
	 * @param changeInfo
	 *            最新变更完成后的用户信息
	 */
	public void infoChangeProcess(UserInfo changeInfo, UserTmpInfo changeUserTmpInfo)
	{
		// Response type 121: the updated user info and temporary info replace what the panel
		// shows.
		connectionAdapter.getGoRoomPanel().infoChange(changeInfo, changeUserTmpInfo);
	}

	/**
	 * 密码错误。
	 */
	protected void passwdWrong()
	{
		// Response type 3. The message text comes from the string resources, so it follows the
		// device locale.
		String title = connectionAdapter.context.getResources().getString(R.string.login_passwd_wrong);
		showWarningDialog(title);

		// These two flags make the application ask for a new login with the wrong-password reason.
		// They are set after the toast is shown.
		connectionAdapter.mApplication.setLoginAgain(true);
		connectionAdapter.mApplication.setFailReason(ZXB.MODE_LOGIN_FAIL.PASSWD_WRONG);
	}
	/**
	 * 用户登录成功。
	 */
	protected void loginSucceed()
	{
	}

	/**
	 * 含有时间参数的警告对话框。
	 * 
	 * @param paramString
	 * @param paramInt
	 */
	private void showWarningDialogWithTimeLimit(String paramString,
			int paramInt)
	{
		// The time argument is ignored; the toast is always shown with the fixed argument 1.
		ZXB.getInstance().Toast(paramString, 1);
	}

	/**
	 * 弹出警告信息对话框。
	 * 
	 * @param paramString
	 */
	private void showWarningDialog(String paramString)
	{
		// Warnings are shown as toasts rather than dialogs.
		ZXB.getInstance().Toast(paramString, 1);
	}

	/**
	 * 弹出一般信息对话框。
	 */
	private void showInfoDialog(String paramString)
	{
	}

	/**
	 * 含有时间参数的一般信息框。
	 * 
	 * @param paramString
	 * @param paramInt
	 */
	private void showInfoDialogWithTimeLimit(String paramString,
			int paramInt)
	{
		// Same as showWarningDialogWithTimeLimit: paramInt is ignored.
		ZXB.getInstance().Toast(paramString, 1);
	}

	/**
	 * Single consumer of serverEventQueue. It takes one response, starts a handler thread for it,
	 * waits, and repeats until the stop flag is set.
	 */
	private class NetListener extends Thread
	{

		/**
		 * 网络消息监听线程。
		 * 
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run()
		{
			do
			{
				try
				{
					// Blocks until a response arrives. An interrupt from reset lands here as
					// InterruptedException.
					ServerResponse sr = serverEventQueue.take();
					if ((sr == null) & (!mStopSink))
					{
						sleepSec(3);
						continue;
					}
					// The stop flag is checked after take, so a response taken after reset is
					// discarded rather than handled.
					if (mStopSink)
					{
						break;
					}	
					// Each response gets its own new thread. Handlers for consecutive responses
					// can therefore overlap, and the pauses below only space out when they start.
					RunForUpdateSwing updateSwing = new RunForUpdateSwing();
					updateSwing.setValue(sr);

					updateSwing.start();
					
					// Login success (type 2) and room creation (type 30) get an extra 300 ms. With
					// the 100 ms below, that is 400 ms before the next take, against 100 ms for
					// other types.
					if (sr.type == 2)
					{
						sleepSec(3);
					} else if (sr.type == 30)
					{
						sleepSec(3);
					}
					sleepSec(1);
				} catch (InterruptedException e)
				{
					// An interrupt without the stop flag is ignored, and the loop waits on take
					// again.
					if (mStopSink)
					{
						break;
					}
				}
			} while (!mStopSink);
			
			ZXB.LogMy(_DEBUGE, TAG, "消息处理进程退出!");
		}

		/**
		 * 按100毫秒为单位休眠，0时休眠1毫秒。
		 */
		private void sleepSec(int sec)
		{
			// The argument counts hundreds of milliseconds: 3 gives 300 ms, 0 gives 1 ms, and a
			// negative value returns without sleeping.
			if (sec >= 0)
			{
				if (sec == 0)
				{
					try
					{
						// An interrupt during either sleep is swallowed, and Thread.sleep clears
						// the interrupted status when it throws. A reset during a pause is
						// therefore detected only by the stop-flag checks in run.
						Thread.sleep(1);
					} catch (InterruptedException e1)
					{
					}
				} else
				{
					try
					{
						Thread.sleep(100 * sec);
					} catch (InterruptedException e1)
					{
					}

				}
			}
		}
	}

	/**
	 * 网络事务进程处理同步事物进程，特殊事务另作处理。(耗时长)
	 */
	private class RunForUpdateSwing extends Thread
	{
		/**
		 * Set by setValue before start. run reads it once and clears it when done.
		 */
		private ServerResponse sr;

		/**
		 * 设置更新GUI的参数
		 * 
		 * @param paramSR
		 */
		public void setValue(ServerResponse paramSR)
		{
			sr = paramSR;
		}

		@Override
		public void run()
		{
			// Dispatches on the top-level response type through a single if-else chain. Types 61,
			// 62, 76 to 78, 81, 100 to 102, 123 and -1 are matched only so they are ignored
			// instead of being logged as unknown.
			try
			{

				ZXB.LogMy(_DEBUGE, TAG, "事物处理进程处理消息 Type :" + sr.type);

				// Type 1 handles no session data; it only marks the application for a new login
				// with the first-login reason.
				if (sr.type == 1)
				{
					connectionAdapter.mApplication.setLoginAgain(true);
					connectionAdapter.mApplication.setFailReason(ZXB.MODE_LOGIN_FAIL.FIRST_LOGIN);
				} else if (sr.type == 2)
				{
					// Type 2 runs the shared login-success handling, which shares this path with
					// new-user registration.
					loginSucceedOrNewUser(sr);
				} else if (sr.type == 4)
				{
					// Type 4 leaves the system through the adapter.
					connectionAdapter.exitSystem();
				} else if (sr.type == 17)
				{
					// 自己登录的消息不处理
					if (connectionAdapter != null && sr.oneUserLoginInfo.userName.equals(connectionAdapter.myName()))
					{
						return;
					}
					connectionAdapter.getGoRoomPanel().oneUserLogin(sr.oneUserLoginInfo, sr.oneUserLoginTmpInfo);
				} else if (sr.type == 18)
				{
					connectionAdapter.getGoRoomPanel().oneUserLogout(sr.logoutUserName, sr.loginOutTime);
				} else if (sr.type == 19)
				{
					connectionAdapter.getGoRoomPanel().oneUserBreakLine(sr.breakLineUserName, sr.loginOutTime);
				} else if (sr.type == 20)
				{
					connectionAdapter.getGoRoomPanel().oneUserBreakLineTimeOut(sr.breakLineTimeOutUserName);
				} else if (sr.type == 21)
				{
					// Type 21 is only printed; no state changes.
					System.out.println("SAME_NAME_USER_LOGIN_SUCCEED");
				} else if (sr.type == 121)
				{
					infoChangeProcess(sr.changeInfo, sr.changeTmpInfo);
				} else if (sr.type == 3)
				{
					passwdWrong();
				} else if (sr.type == 30)
				{
					oneRoomCreated(sr.createdRoom);
				} else if (sr.type == 31)
				{
					// Type 31 reads the room number from endRoomNumber, not from the roomNumber
					// field.
					oneRoomExit(sr.hallNumber, sr.endRoomNumber);
				} else if (sr.type == 32)
				{
					// Type 32 routes to oneGoRoomCreated2, not to oneGoRoomCreated.
					oneGoRoomCreated2(sr.createdRoom);
				} else if (sr.type == 33)
				{
					oneRoomCreatedSimple(sr.createdRoom);
				} else if (sr.type == 52)
				{
					// isBeSearchedUserOnLine is passed as the "in a room" flag, and the searched
					// name is passed for the not-found report.
					searchUserDetialResult(sr.searchUserResult,
							sr.searchUserResultRoom, sr.hallNumber,
							sr.searchUserResultSourceRoomNumber,
							sr.isBeSearchedUserFind,
							sr.isBeSearchedUserOnLine,
							sr.beSearchedUser);
				} else if (sr.type == 40)
				{
					displayMessage(sr.serverMessage);
				} else if (sr.type == 50)
				{
					userGoInRoom(sr.goInUser, sr.hallNumber, sr.goInRoomNumber);
				} else if (sr.type == 51)
				{
					userGoOutRoom(sr.goOutUser, sr.hallNumber, sr.goOutRoomNumber);
				} else if (sr.type == 53)
				{
					userGoInRoomOffline(sr.goInUser, sr.hallNumber, sr.goInRoomNumber);
				} else if (sr.type == 55)
				{
					setHallUserCount(sr.hallNumber, sr.userCount);
				} else if (sr.type == 60)
				{
					netManagerUserTable(sr.adminUserTable);
				} else if (sr.type == 61
						|| sr.type == 62
						)
				{
					// 不处理
				} else if (sr.type == 70)
				{
					// Types 70 and 95 carry nested responses dispatched again on their own
					// sub-types.
					goResponseProcess(sr.goResponse);
				} else if (sr.type == 95)
				{
					hallResponseProcess(sr.hallSmallResponse);
				} else if (sr.type == 76
						|| sr.type == 77
						|| sr.type == 78)
				{
					// 不处理
				
				// Common BBS（Internet Bulletin Board System）服务器消息处理 
				} else if (sr.type == 80)
				{
					commonBbsResponseProcess(sr.commonBbsDataResponse);
				
				// Go BBS（Internet Bulletin Board System）服务器消息处理 
				} else if (sr.type == 79)
				{
					goBbsResponseProcess(sr.goBbsDataResponse);
				// 题库管理
				} else if (sr.type == 82)
				{
					goBbsQuestionResponseProcess(sr.goBbsQuestionResponse);
					
				} else if (sr.type == 81)
				{
					// 不处理
				} else if (sr.type == 90)
				{
					// Seat changes (90 sit, 92 stand up) carry hall, room, seat number and user
					// name.
					connectionAdapter.getGoRoomPanel().sitting(sr.hallNumber, sr.roomNumber, sr.roomSeatNumber, sr.userName);
				} else if (sr.type == 91)
				{
					connectionAdapter.getGoRoomPanel().hallSelect(sr.hall);
				} else if (sr.type == 92)
				{
					connectionAdapter.getGoRoomPanel().standUpSeat(sr.hallNumber, sr.roomNumber, sr.roomSeatNumber, sr.userName);
				} else if (sr.type == 93)
				{
					// Types 93 and 94 hand the whole response to the panel, which picks its own
					// fields.
					connectionAdapter.getGoRoomPanel().returnNewHouse(sr);
				} else if (sr.type == 94)
				{
					connectionAdapter.getGoRoomPanel().returnHallsUserCount(sr);
				} else if (sr.type == 100
						|| sr.type == 101
						|| sr.type == 102)
				{
					// 不处理
				} else if (sr.type == 120)
				{
					connectionAdapter.getGoRoomPanel().updateUserMoneyChange(sr.hallNumber, sr.usernameAndMoneys);
				} else if (sr.type == 123)
				{
					// 不处理
				} else if (sr.type == 125)
				{
					// Type 125 marks a new login with the too-quick reason, in the same way type 1
					// does with its reason.
					connectionAdapter.mApplication.setLoginAgain(true);
					connectionAdapter.mApplication.setFailReason(ZXB.MODE_LOGIN_FAIL.TOO_QUICK);
				} else if (sr.type == 127)
				{
					// Type 127 closes the server connection through the adapter.
					connectionAdapter.serverClose();
				} else if (sr.type == -128)
				{
					
				} else if (sr.type == -127)
				{
					// Negative types are valid here: -127 reloads the user's full info and -126
					// reports a hall exit with its status.
					connectionAdapter.getGoRoomPanel().returnLoadUserAllInfo(sr.myInfo, sr.myTmpInfo);
				} else if (sr.type == -126)
				{
					connectionAdapter.getGoRoomPanel().hallExit(sr.hallNumber, sr.hallExitStatus);
				} else if (sr.type == -1)
				{
					// 未定义
				} else
				{
					if (_DEBUGE)
					{
						// An unknown type is only logged, and nothing else happens.
						ZXB.LogMy(_DEBUGE, TAG, "消息实际处理进程收到未知 Type :" + sr.type);
					}
				}

			} catch (Exception e)
			{
				// Any exception in a handler is printed and ends only this worker thread. The
				// listener goes on with later responses.
				e.printStackTrace();
			}
			
			// Clears the reference once the response is handled, on both the normal and the
			// exception path.
			sr = null;
		}
	}

	/**
	 * 后台添加一个围棋对局。
	 * 
	 * @param createdRoom
	 */
	public void oneGoRoomCreated(GoRoom createdRoom)
	{
		// Forwards the room to the panel's regular-rule room creation.
		connectionAdapter.getGoRoomPanel().oneRoomRegularRuleCreated(createdRoom);
	}

	/**
	 * 设置大厅的用户人数
	 * 
	 * @param hall
	 * @param userCount
	 */
	public void setHallUserCount(int hall, int userCount)
	{
		// Response type 55 sets the user count shown for one hall.
		connectionAdapter.getGoRoomPanel().setHallUserCount(hall, userCount);
	}
	
	/**
	 * 通知房间面板有房间创建。
	 * 
	 * @param createdRoom
	 */
	public void oneGoRoomCreated2(GoRoom createdRoom)
	{
		// Response type 32 arrives here with the created room from the response.
		connectionAdapter.getGoRoomPanel().oneGoRoomCreated2(createdRoom);
	}

}
