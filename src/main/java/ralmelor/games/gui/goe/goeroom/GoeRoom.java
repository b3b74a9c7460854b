/*
 * Service-side state for one Go room: it keeps the member list, chat log, game record, bets and
 * game clock, and pushes each change to front-end screens through RemoteCallbackList broadcasts.
 * Two ZXB wait objects set the order of events. The room-creation object is started by
 * HavingGreateGoRoom(true) and the begin-game object by HavingBeginGame(true); beginGame, goIn and
 * appendRecordQiZi call waitForStart on them before forwarding anything to the play screen. A move
 * that arrives while the front part is closed becomes a system notification instead. The clock is
 * null until setRule builds one for a game, and it calls back into this class through the
 * NewClockAlarmed methods.
 */
package ralmelor.games.gui.goe.goeroom;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.GoRoomPanel;
import com.jalderia.appqq.service.UserInfo;
import com.example.utils.ZXB;

import java.sql.Time;
import java.util.List;

import ralmelor.games.base.GoGameRecord;
import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.gui.goe.goGamblingInfo.GoGamblingGameInfo;
import ralmelor.games.gui.goe.goGamblingInfo.GoGamblingOneUserInfo;
import ralmelor.games.gui.goe.goeroom.clk.ClockSnap;
import ralmelor.games.gui.goe.goeroom.clk.MyNewClock;
import ralmelor.games.gui.goe.goeroom.clk.NewClockAlarmed;
import ralmelor.games.gui.goe.hall.ChatListItem;
import ralmelor.games.gui.goe.hall.GoeRoomBbs;
import ralmelor.games.gui.goe.hall.IChatListGoeRoomListener;
import ralmelor.games.gui.goe.hall.IUserListListener;
import ralmelor.games.gui.goe.hallmain.MainHallActivity;
import ralmelor.games.gui.goe.table.GoeRoomMemberList;
import ralmelor.games.net.ServerMessage;

/**
 * Implements NewClockAlarmed, so the clock built in setRule calls back here for the room and hall
 * numbers, the context, the side switch in click and the time-out reports.
 */
public class GoeRoom
		implements
			NewClockAlarmed {
	private static final String	TAG							= "GoeRoom";
	private static final boolean	_DEBUGE					= true;

	private GoRoomPanel						parent;
	public GoRoom									mGoRoom;

	private MyNewClock							clock;

	private boolean								HavingGreateGoRoom	= false;			// 是否建房
	private boolean								HavingBeginGame		= false;			// 是否开局
	public ZXB.WaitObjectTime				greateGoRoomWaitObject;						// 建房等待锁
	private ZXB.WaitObjectTime			beginGameWaitObject;							// 开局等待锁
	/************************* 前后台通讯接口 *****************************/
	public RemoteCallbackList<IUserListListener>	mUserListGoeRoomListener;
	/**
	 * Chat-list screens; displayMessageToFore and displayMessageToFront broadcast to them, and
	 * each broadcast is skipped while the list is null.
	 */
	public RemoteCallbackList<IChatListGoeRoomListener>	mChatListGoeRoomListener;
	/**
	 * Play screen; it receives game start, moves, chat, returning players, disconnects and the
	 * rollback alert.
	 */
	public RemoteCallbackList<IGoPlayActivityListener> mGoPlayActivityListener;

	/************************* 房间内的数据 *****************************/

	public GoeRoomMemberList	mGoeRoomMemberList	= new GoeRoomMemberList();	// 在这里直接操作，不要惊讶
	private GoeRoomBbs				chat								= new GoeRoomBbs();

	/************************* 构造函数 *****************************/
	public GoeRoom(GoRoom room, GoRoomPanel p) {
		mGoRoom = room;
		parent = p;

		// 建立建房锁与开局锁
		greateGoRoomWaitObject = ZXB.getInstance().new WaitObjectTime();
		beginGameWaitObject = ZXB.getInstance().new WaitObjectTime();

		// Seeds the member list with everyone already in the room when this object is built.
		for (UserAllInfo uai : room.userinfos) {
			mGoeRoomMemberList.add(uai.info, uai.tmpInfo);
		}
	}

	/**
	 * Synchronized. Passing true starts the room-creation wait object, which releases callers
	 * waiting in beginGame, goIn and appendRecordQiZi; passing false stops it, so later callers
	 * wait again.
	 */
	public synchronized void HavingGreateGoRoom(Boolean havingGreateGoRoom) {
		HavingGreateGoRoom = havingGreateGoRoom;
		if (HavingGreateGoRoom) {
			// 打开锁
			greateGoRoomWaitObject.start();
			ZXB.LogMy(_DEBUGE, TAG, "建房等待锁 解锁！");
		} else {
			// 关闭锁
			greateGoRoomWaitObject.stop();
			ZXB.LogMy(_DEBUGE, TAG, "建房等待锁 锁上！");
		}
	}

	/**
	 * Does nothing when there is no game record. Otherwise it creates the betting info on the
	 * first bet, then both stores the bet and broadcasts it.
	 */
	public void gamblingAddMoney(GoGamblingOneUserInfo info, boolean isBlack) {
		if (mGoRoom == null || mGoRoom.record == null)
			return;
		if (mGoRoom.record.goGamblingGameInfo == null)
			mGoRoom.record.goGamblingGameInfo = new GoGamblingGameInfo();
		mGoRoom.record.goGamblingGameInfo.addGamblingOneUserInfo(info, isBlack);
		addToFore(info, isBlack);
	}

	/** The bets made before this user came in: the record keeps them, and an open betting page shows each. */
	public void gamblingGameInfo(GoGamblingGameInfo gameInfo) {
		if (mGoRoom == null || mGoRoom.record == null)
			return;
		// Replaces any stored betting info as a whole. Black-win bets are broadcast with true and
		// white-win bets with false, so each listener sees every earlier bet.
		mGoRoom.record.goGamblingGameInfo = gameInfo;
		for (GoGamblingOneUserInfo one : gameInfo.blackWin)
			addToFore(one, true);
		for (GoGamblingOneUserInfo one : gameInfo.whiteWin)
			addToFore(one, false);
	}

	private synchronized void addToFore(GoGamblingOneUserInfo info,
			boolean isBlack) {
		if (mGoRoom.mGoGamblingInfoListener == null)
			return;

		// beginBroadcast returns the listener count, and the loop counts down to index 0. A
		// RemoteException from one listener is swallowed so the rest still get the call.
		// finishBroadcast must always follow beginBroadcast, and every broadcast in this class
		// keeps that pairing.
		int n = mGoRoom.mGoGamblingInfoListener.beginBroadcast();
		while (n > 0) {
			n--;
			try {
				mGoRoom.mGoGamblingInfoListener.getBroadcastItem(n).add(info,
						isBlack);
			} catch (RemoteException e) {
			}
		}
		mGoRoom.mGoGamblingInfoListener.finishBroadcast();
	}

	@Override
	public int getRoomNumber() {
		return mGoRoom.roomNumber;
	}

	/**
	 * The clock's display callback is empty here, so time updates are not forwarded to any screen.
	 */
	@Override
	public void paintDate(String blackTime, String whiteTime,
			String blackPlayTime, String whitePlayTime, boolean isBlack,
			boolean isWhite, boolean isBleft, int blackLeftTime, int whiteLeftTime) {
	}

	public void displayMessage(ServerMessage msg) {
		// Stores the server message with a timestamp, then forwards its ChatListItem to screens
		// only if the front part is open.
		chat.displayMessageWithTimeStamp(msg);
		displayMessageToFore(msg.getChatListItem());
	}

	public void displayMessage(int textColor, String text) {
		// Builds a local system message: the sender name comes from the system string resource,
		// the type is 0, and the timestamp is the current time.
		ChatListItem item = new ChatListItem();
		item.mMessage = text;
		item.mTimestamp = new Time(System.currentTimeMillis());
		item.mName = ZXB.mRes.getString(R.string.system);
		item.type = 0;
		item.messageColor = textColor;
		chat.displayMessage(item);
		displayMessageToFore(item);
	}

	private synchronized void displayMessageToFore(ChatListItem item) {
		// When the front part is closed, nothing is broadcast; the message stays only in the chat
		// log.
		if (parent.connectionAdapter.mApplication.isForePartOpen()) {
			if (mChatListGoeRoomListener != null) {
				int n = mChatListGoeRoomListener.beginBroadcast();
				while (n > 0) {
					n--;
					try {
						mChatListGoeRoomListener.getBroadcastItem(n).addMessage(
								item);
					} catch (RemoteException e) {}
				}
				mChatListGoeRoomListener.finishBroadcast();
			}

			if (mGoPlayActivityListener != null) {
				int n = mGoPlayActivityListener.beginBroadcast();
				while (n > 0) {
					n--;
					try {
						mGoPlayActivityListener.getBroadcastItem(n).addMessage(item);
					} catch (RemoteException e) {}
				}
				mGoPlayActivityListener.finishBroadcast();
			}
		}
	}

	/**
	 * Unlike the other overloads, this stores the item with chat.add and sends it only to
	 * chat-list screens, without checking whether the front part is open.
	 */
	public void displayMessage(ChatListItem item) {
		chat.add(item);
		displayMessageToFront(item);
	}

	private synchronized void displayMessageToFront(ChatListItem item) {
		if (mChatListGoeRoomListener != null) {
			int n = mChatListGoeRoomListener.beginBroadcast();
			while (n > 0) {
				n--;
				try {
					mChatListGoeRoomListener.getBroadcastItem(n).addMessage(item);
				} catch (RemoteException e) {}
			}
			mChatListGoeRoomListener.finishBroadcast();
		}
	}

	public String getNameWithLevel(String name) {
		// Falls back to the bare name when there is no room data.
		if (mGoRoom != null)
			return mGoRoom.getNameWithLevel(name, parent.context);
		return name;
	}

	/** 用户进出房间 */

	public void goIn(UserAllInfo userAllInfo) {
		mGoeRoomMemberList.add(userAllInfo.info, userAllInfo.tmpInfo);
		// 刷新人数
		goInRoomUserToFore(userAllInfo);

		// For a player in the game, the clock resumes from the disconnect, and the play screen is
		// told only after the room-creation wait object has been started.
		if (mGoRoom.isRunner(userAllInfo.info.userName)) {
			// 对局者回到房间
			clock.recoverFromBreakLine();
			greateGoRoomWaitObject.waitForStart();
			goInToFore(userAllInfo);
		}
	}

	private synchronized void goInRoomUserToFore(UserAllInfo userAllInfo) {
		if (mUserListGoeRoomListener != null) {
			int n = mUserListGoeRoomListener.beginBroadcast();
			while (n > 0) {
				n--;
				try {
					mUserListGoeRoomListener.getBroadcastItem(n)
							.addUserAllInfo(userAllInfo);
				} catch (RemoteException e) {}
			}
			mUserListGoeRoomListener.finishBroadcast();
		}
	}

	private synchronized void goInToFore(UserAllInfo userAllInfo) {
		if (mGoPlayActivityListener != null) {
			int n = mGoPlayActivityListener.beginBroadcast();
			while (n > 0) {
				n--;
				try {
					mGoPlayActivityListener.getBroadcastItem(n).goIn(userAllInfo);
				} catch (RemoteException e) {}
			}
			mGoPlayActivityListener.finishBroadcast();
		}
	}

	public void goOut(String userName) {
		// Removes the user from the member list, then tells chat-list screens to drop the name.
		mGoeRoomMemberList.del(userName);
		// 刷新人数
		goOutRoomUserToFore(userName);
	}

	private synchronized void goOutRoomUserToFore(String userName) {
		if (mUserListGoeRoomListener != null) {
			int n = mUserListGoeRoomListener.beginBroadcast();
			while (n > 0) {
				n--;
				try {
					mUserListGoeRoomListener.getBroadcastItem(n).delUserName(
							userName);
				} catch (RemoteException e) {}
			}
			mUserListGoeRoomListener.finishBroadcast();
		}
	}

	public synchronized void memberBreakLine(String username) {
		if (mGoRoom.isRunner(username)) {
			// While the front room exists, the play screen is told. Otherwise the clock records
			// which side dropped: flag 3 for black and flag 4 for white, next to flags 1 and 2 for
			// the side to move.
			if (isHavingGreateGoRoom()) {
				if (mGoPlayActivityListener != null) {
					int n = mGoPlayActivityListener.beginBroadcast();
					while (n > 0) {
						n--;
						try {
							mGoPlayActivityListener.getBroadcastItem(n)
									.memberBreakLine(username);
						} catch (RemoteException e) {}
					}
					mGoPlayActivityListener.finishBroadcast();
				}
			}
			if (!isHavingGreateGoRoom()) {
				// 标记掉线的一方
				if (username.equals(mGoRoom.black))
					clock.setTimeFlag(3);
				else if (username.equals(mGoRoom.white))
					clock.setTimeFlag(4);
			}
		}
	}

	public void memberBreakLineTimeOut(String username) {
		// Only checks whether the user is a player; the branch is empty.
		if (mGoRoom.isRunner(username )) {
		}
	}

	@Override
	public void printBreakLineTimer(String userName, boolean isInRoom) {
	}

	public void modify(UserAllInfo userAllInfo) {
		mGoeRoomMemberList.modify(userAllInfo);
	}

	public void beginGame(GoGameRecord record) {
		// A record for the same game changes nothing. A new game waits for room creation, then
		// clear drops the old record and stops the old clock before the new record is saved, and
		// setRule builds a new clock before the play screen is told.
		if (mGoRoom.record != null && mGoRoom.record.isSameOf(record)) {
			// 已是同一对局
			if (parent != null && parent.connectionAdapter != null
					&& parent.connectionAdapter.mApplication.isForePartOpen()) {
				
				
				
			}
		} else {
			// 新的对局
			ZXB.LogMy(_DEBUGE, TAG, "游戏开始进程 等前台建房 开始等待");
			greateGoRoomWaitObject.waitForStart();
			ZXB.LogMy(_DEBUGE, TAG, "游戏开始进程 等前台建房 等待结束");

			// 清空棋谱，棋钟
			clear();
			// 保存数据
			mGoRoom.setGameRecord(record);
			setRule(record.rule);
			beginGameToFore(record);
		}
	}

	private synchronized void beginGameToFore(GoGameRecord record) {
		if (mGoPlayActivityListener != null) {
			int n = mGoPlayActivityListener.beginBroadcast();
			ZXB.LogMy(_DEBUGE, TAG, " beginGameToFore 发往前台" + n);
			while (n > 0) {
				n--;
				try {
					mGoPlayActivityListener.getBroadcastItem(n).beginGame(record,
							mGoRoom.roomNumber);
				} catch (RemoteException e) {}
			}
			mGoPlayActivityListener.finishBroadcast();
		}
	}

	public void clear() {
		// Only the record and clock are reset; members and chat stay.
		mGoRoom.record = null;
		if (clock != null)
			clock.setStop();
	}

	public void reset() {
		if (clock != null) {
			clock.setStop();
			clock.stopAndClose();
		}
		// goIn, goOut and beginGame use the fields nulled here, so this belongs after the last
		// call to any of them.
		mGoeRoomMemberList = null;
		greateGoRoomWaitObject = null;
	}

	/** 下棋 */
	@SuppressWarnings("deprecation")
	private PendingIntent makeQiZiIntent(GoRecordQiZi recordQiZi, boolean newForce) {
		// Opens MainHallActivity with the room number as an extra. SINGLE_TOP and REORDER_TO_FRONT
		// bring an existing instance forward instead of stacking a new one.
		Intent intent = new Intent(this.parent.connectionAdapter.mService, 
				MainHallActivity.class);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("roomNumber", mGoRoom.roomNumber);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every room share one PendingIntent. For
		// example, a move in room 5 and then one in room 8 leave both notifications carrying
		// roomNumber 8.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				this.parent.connectionAdapter.mService, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return pendingIntent;
	}

	private void notifyQiZi(GoRecordQiZi recordQiZi, boolean newForce) {
		CharSequence tickerText = this.parent.context
				.getString(R.string.notification_play_one);

		// 加上房间号
		Notification notification = new Notification.Builder(
				this.parent.connectionAdapter.mService).setSmallIcon(R.drawable.bebo48)
				.setTicker(tickerText).setContentTitle(tickerText).setContentText(
				mGoRoom.roomNumber
						+ this.parent.context
								.getString(R.string.notification_room)
						+ this.parent.context
								.getString(R.string.notification_play_one))
				.setContentIntent(makeQiZiIntent(recordQiZi, newForce)).build();
		// FLAG_AUTO_CANCEL removes the notification when it is tapped.
		notification.flags = Notification.FLAG_SHOW_LIGHTS
				| Notification.FLAG_AUTO_CANCEL;
		// The room number is passed as the first argument, with a different one for each room.
		this.parent.connectionAdapter.mService.sendNotification(mGoRoom.roomNumber,
				notification, true);
	}
	
	/**
	 * 检查没有收到棋子的定时
	 */
	public class SendLost implements Runnable{
		
		public SendLost(){
		}

		@Override
		public void run() {
			isPlayRollbacked = true;
			//发消息给下棋界面，然弹出提示框
			if (mGoPlayActivityListener != null) {
				int n = mGoPlayActivityListener.beginBroadcast();
				while (n > 0) {
					n--;
					try {
						mGoPlayActivityListener.getBroadcastItem(n).setPlayRollBacked();
					} catch (RemoteException e) {}
				}
				mGoPlayActivityListener.finishBroadcast();
			}
		}
	};
	private SendLost sendLost;
	/**
	 * Delay in milliseconds (15 seconds) before SendLost runs.
	 */
	private static final int SEND_TIME = 15000;
	
	private boolean isPlayRollbacked = false;   //是否有棋没下到
	/**
	 * Each call builds a new SendLost and posts it on the service handler. The field keeps only
	 * the latest one, so appendRecordQiZi can cancel only that one.
	 */
	public void setPlayRollBackCheck(){
		sendLost = new SendLost();
		getHandler().postDelayed(sendLost,SEND_TIME);
		isPlayRollbacked = false;
	}
	
	
	public void appendRecordQiZi(GoRecordQiZi recordQiZi, boolean newForce) {
		ZXB.LogMy(_DEBUGE, TAG, "下棋进程，开始！");
		// 添加棋谱
		if (mGoRoom == null || mGoRoom.record == null
				|| mGoRoom.record.vecGoRecordQiZi == null)
			return;
		
		//判断连续两次下子是否相同
		if((mGoRoom.record.vecGoRecordQiZi.size()>0 &&
				mGoRoom.record.vecGoRecordQiZi.lastElement().isSameOf(recordQiZi))
				&& recordQiZi.type == 1
				&& sendLost!=null&&getHandler()!=null){

			getHandler().removeCallbacks(sendLost);
		}else{

			if (mGoRoom != null && mGoRoom.record != null
					&& mGoRoom.record.vecGoRecordQiZi != null) {
				mGoRoom.record.vecGoRecordQiZi.add(recordQiZi);

			}
			
		
			if (!parent.connectionAdapter.mApplication.isForePartOpen()
					&& recordQiZi != null) { // 在后台，生成通知
				notifyQiZi(recordQiZi, newForce);
			} else { // 在前台，发生广播
				ZXB.LogMy(_DEBUGE, TAG, "下棋进程，等待房间建好！");
				// In the foreground, the move waits first for room creation and then for game
				// start, so the play screen never gets a move before beginGame.
				greateGoRoomWaitObject.waitForStart();
				ZXB.LogMy(_DEBUGE, TAG, "下棋进程，等待房间建好结束！");
				
			
				ZXB.LogMy(_DEBUGE, TAG, "下棋进程，等待围棋开始准备 开始");
				beginGameWaitObject.waitForStart();
				ZXB.LogMy(_DEBUGE, TAG, "下棋进程，等待围棋开始准备 结束");

				appendRecordQiZiToFront(recordQiZi, newForce);
			}
		}
	}

	private synchronized void appendRecordQiZiToFront(GoRecordQiZi recordQiZi,
			boolean newForce) {
		
		// The non-short-circuit & still needs both flags true. In practice it is the same gate as
		// the two wait objects.
		if((isHavingGreateGoRoom()&HavingBeginGame)){
			int n = mGoPlayActivityListener.beginBroadcast();
			ZXB.LogMy(_DEBUGE, TAG, " mGoPlayActivityListener.appendRecordQiZi="
							+ n);
			while (n > 0) {
				n--;
				try {
					mGoPlayActivityListener.getBroadcastItem(n).appendRecordQiZi(
							recordQiZi, mGoRoom.roomNumber, newForce);
				} catch (RemoteException e) {}
			}
			mGoPlayActivityListener.finishBroadcast();
		}
	}

	public synchronized void ChallengeWithRuleUser(UserInfo fromUserInfo,
			int hallNumber, int roomNumber) {
		if (parent != null) {
			// Passes a challenge from another user to the main-hall listeners held by the panel,
			// not to listeners of this room.
			int n = parent.mMainHallListener.beginBroadcast();
			while (n > 0) {
				n--;
				try {
					parent.mMainHallListener.getBroadcastItem(n)
							.ChallengeWithRuleUser(fromUserInfo, hallNumber,
									roomNumber);
				} catch (RemoteException e) {}
			}
			parent.mMainHallListener.finishBroadcast();
		}
	}

	public void SaveGoGameRecord(GoGameRecord record, ClockSnap snap) {
		// Replaces the record only when both the record and the room exist. The clock, if any,
		// takes its times and side flag from the snapshot and then restarts.
		if (record != null & mGoRoom != null) {
			mGoRoom.record = record;
		}
		if (getClock() != null) {
			getClock().modifyTime(snap);
			getClock().timeFlag = snap.flag;
			getClock().openAndStart();
		}
	}

	/** 读棋谱 */
	public void enterAnalysisMode() {
	}

	public void quitAnalysisMode() {
	}

	/** 这里是关于水钟的处理 */

	@Override
	public void reportWhiteTimeOut() {
	}

	@Override
	public void reportBlackTimeOut() {
	}

	public void setRule(GoGameRule rule) {
		if (rule != null) {
			if (getClock() != null)
				getClock().setStop();
			// 设置新时钟
			setClock(new MyNewClock(rule.timeLimit_min / 60,
					rule.timeLimit_min % 60, 0, rule.timeLimit_readTime,
					rule.timeLimit_readSec, this, rule.isNoTime));
			// 轮到谁先走
			if (rule.isBlackFirst())
				getClock().setTimeFlag(1);
			else
				getClock().setTimeFlag(2);
		}

	}

	/**
	 * Returns null if the panel, its connection adapter or its service is missing.
	 */
	public Handler getHandler() {
		if (parent != null && parent.connectionAdapter != null
				&& parent.connectionAdapter.mService != null)
			return parent.connectionAdapter.mService.mHandler;
		return null;
	}

	// 切换行棋方
	@Override
	public void click() {
		// Switches between flags 1 and 2 only. A disconnect flag of 3 or 4 is left as it is.
		if (getClock().getTimeFlag() == 1) {
			getClock().setTimeFlag(2);
		} else if (getClock().getTimeFlag() == 2) {
			getClock().setTimeFlag(1);
		}
	}

	// 声音
	public void setSound(boolean isCheck) {
		if (getClock() != null) {
			// A checked sound option means the clock is not quiet.
			getClock().quiet = !isCheck;
		}
	}
	
	public ClockSnap getClockSnap (){
		// Returns null while no clock exists, that is, before setRule or SaveGoGameRecord has set
		// one up.
		return getClock()!=null?getClock().getClockSnap2():null;
	}
	
	public MyNewClock getClock() {
		return clock;
	}
	public void setClock(MyNewClock clock) {
		this.clock = clock;
	}

	public List<ChatListItem> getChatList() {
		// Returns the chat log's own list rather than a copy.
		return chat.mChatList;
	}
	public boolean isHavingGreateGoRoom() {
		return HavingGreateGoRoom;
	}

	/**
	 * Unlike HavingGreateGoRoom, this method is not synchronized. True starts the begin-game wait
	 * object, which releases moves waiting in appendRecordQiZi.
	 */
	public void HavingBeginGame(boolean b) {
		HavingBeginGame = b;
		if(HavingBeginGame){
			//打开锁
			beginGameWaitObject.start();
		}else{
			//关闭锁
			beginGameWaitObject.stop();
		} 
	}


	

	@Override
	public Context getConext() {
		return parent.context;
	}

	@Override
	public int getHallNumber() {
		// Taken from the room data, which the clock reads through NewClockAlarmed.
		return mGoRoom.hallNumber;
	}

}
