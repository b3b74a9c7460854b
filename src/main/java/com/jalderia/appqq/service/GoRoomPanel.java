/*
 * Holds the go client's state inside the service, between the network side and the screens: the
 * current set of halls, the list models for users, waiting games, running games, own records and
 * offline records, the hall chat, and the rooms this user has open. Server replies arrive as plain
 * public method calls. Each one updates the hall or room objects, then reaches the screens through
 * RemoteCallbackList broadcasts, sent either from here through the Call helper or from the list
 * models, which hold callback lists of their own. Screens reach it as the IGoRoomPanel binder to
 * register listeners, read lists and drive an open room. add must run first: until house is set,
 * getCurHallNumber is -1 and most hall paths read house without a null check.
 */
package com.jalderia.appqq.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IInterface;
import android.os.Parcelable;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.example.utils.ZXB;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.GoGameRecord;
import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.GoRoomInfos;
import ralmelor.games.base.RoomStatus;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserBase;
import ralmelor.games.base.UserTmpInfo;
import ralmelor.games.gui.goe.goGamblingInfo.GoGamblingGameInfo;
import ralmelor.games.gui.goe.goGamblingInfo.GoGamblingOneUserInfo;
import ralmelor.games.gui.goe.goGamblingInfo.IGoGamblingInfoListener;
import ralmelor.games.gui.goe.goGamblingInfo.UsernameAndMoney;
import ralmelor.games.gui.goe.goeroom.GoeRoom;
import ralmelor.games.gui.goe.goeroom.IGoPlayActivityListener;
import ralmelor.games.gui.goe.goeroom.clk.ClockSnap;
import ralmelor.games.gui.goe.hall.ChatListItem;
import ralmelor.games.gui.goe.hall.HallSelectListItem;
import ralmelor.games.gui.goe.hall.IChatListGoeRoomListener;
import ralmelor.games.gui.goe.hall.IChatListListener;
import ralmelor.games.gui.goe.hall.IHallSelectListener;
import ralmelor.games.gui.goe.hall.IHallSmallJionListener;
import ralmelor.games.gui.goe.hall.INewGameListListener;
import ralmelor.games.gui.goe.hall.INewRunGameListListener;
import ralmelor.games.gui.goe.hall.IRunGameListListener;
import ralmelor.games.gui.goe.hall.IUserDetailListener;
import ralmelor.games.gui.goe.hall.IUserListListener;
import ralmelor.games.gui.goe.hall.IUserQiPuListListener;
import ralmelor.games.gui.goe.hall.IUserQiPuOfflineListListener;
import ralmelor.games.gui.goe.hall.NewGameListItem;
import ralmelor.games.gui.goe.hall.RunGameListItem;
import ralmelor.games.gui.goe.hall.SystemBbs;
import ralmelor.games.gui.goe.hall.dialogs.builders.BeChallengedNoRuleA;
import ralmelor.games.gui.goe.hall.dialogs.builders.ChallengeWithRuleA;
import ralmelor.games.gui.goe.hall.dialogs.builders.JoinHallSmallApproval;
import ralmelor.games.gui.goe.hallmain.IMainHallListener;
import ralmelor.games.gui.goe.hallmain.MainHallActivity;
import ralmelor.games.gui.goe.table.TabbedNewGameList;
import ralmelor.games.gui.goe.table.TabbedQiPuMyList;
import ralmelor.games.gui.goe.table.TabbedQiPuOfflineList;
import ralmelor.games.gui.goe.table.TabbedRunGameList;
import ralmelor.games.gui.goe.table.TabbedUserList;
import ralmelor.games.net.GoServerResponse;
import ralmelor.games.net.ServerMessage;
import ralmelor.games.net.ServerResponse;
import ralmelor.games.net.server.Hall;
import ralmelor.games.net.server.HallIndex;
import ralmelor.games.net.server.House;

/**
 * 房间面板：服务端保存大厅、房间与各列表的数据，NetSink 把每条服务器消息交给它，
 * 它再通知各界面的监听者。
 * Everything here runs in the service. Each open room is one GoeRoom; the lists the screens show
 * live in the Tabbed* models, the hall chat in SystemBbs, the halls in house.
 */
public class GoRoomPanel extends IGoRoomPanel.Stub {
	/**
	 * Passed to ZXB.LogMy together with TAG; in this class only returnGoGameRecord logs through
	 * it.
	 */
	private static final boolean _DEBUGE = true;
	private static final String TAG = "GoRoomPanel";
	/** Room notifications use the room number (1 to 50), so these ids stay clear of them. */
	private static final int NOTIFICATION_LOGIN = 100;
	private static final int NOTIFICATION_PLAY = 101;

	/**
	 * Supplies this user's name and records (myName, myUserInfo, myUserTmpInfo), the application's
	 * foreground flag, the service that posts notifications, the net response used to request
	 * records, and the automatic opponent search thread.
	 */
	public ConnectionAdapter connectionAdapter;
	public Context context;
	/** 当前的大厅集合，house.curHall 为当前大厅 */
	public House house;
	/** Open while the main hall is in front; connection failures are only reported then. */
	public ZXB.WaitObjectTime forePartWaitObject;

	/**
	 * Public so other service code can broadcast to the main hall screens; here it carries room
	 * open and close, challenges, the hall title and hallSelectDone.
	 */
	public final RemoteCallbackList<IMainHallListener> mMainHallListener = new RemoteCallbackList<IMainHallListener>();
	/**
	 * Receives hallSelect and every seat or room change, as the GoRoom copy made in
	 * sittingToFront.
	 */
	private final RemoteCallbackList<INewRunGameListListener> mNewRunGameListListener = new RemoteCallbackList<INewRunGameListListener>();
	private final RemoteCallbackList<IHallSelectListener> mHallSelectListener = new RemoteCallbackList<IHallSelectListener>();
	private final RemoteCallbackList<IHallSmallJionListener> mHallSmallJionListener = new RemoteCallbackList<IHallSmallJionListener>();
	private final RemoteCallbackList<IUserDetailListener> mUserDetailListener = new RemoteCallbackList<IUserDetailListener>();
	/**
	 * Shared with mTabbedUserList, set in the constructor and restored by setHall, so broadcasts
	 * sent from here and from the model reach the same screens.
	 */
	private final RemoteCallbackList<IUserListListener> mUserListListener = new RemoteCallbackList<IUserListListener>();

	private final SystemBbs mSystemBbs = new SystemBbs(this);
	private final TabbedUserList mTabbedUserList = new TabbedUserList(this);
	private final TabbedNewGameList mTabbedNewGameList = new TabbedNewGameList(this);
	/**
	 * Built in the constructor rather than here because it needs the Context argument.
	 */
	private final TabbedRunGameList mTabbedRunGameList;
	private final TabbedQiPuMyList mTabbedQiPuMyList = new TabbedQiPuMyList(this);
	private final TabbedQiPuOfflineList mTabbedQiPuOfflineList = new TabbedQiPuOfflineList(this);
	/** 打开的房间 */
	private final Vector<GoeRoom> goeRooms = new Vector<GoeRoom>();

	public GoRoomPanel(Context context, ConnectionAdapter connectionAdapter) {
		this.context = context;
		this.connectionAdapter = connectionAdapter;
		mTabbedRunGameList = new TabbedRunGameList(context, this);
		// The list models broadcast to these lists themselves.
		mTabbedUserList.mUserListListeners = mUserListListener;
		// Each list model other than the user list gets a fresh callback list of its own; the add
		// and remove listener binder methods below register straight into these.
		mTabbedNewGameList.mNewGameListListener = new RemoteCallbackList<INewGameListListener>();
		mTabbedRunGameList.mRunGameListListener = new RemoteCallbackList<IRunGameListListener>();
		mTabbedQiPuMyList.mUserQiPuListListener = new RemoteCallbackList<IUserQiPuListListener>();
		// WaitObjectTime is an inner class of the ZXB singleton, hence the qualified new;
		// setForePartOpen starts and stops it.
		forePartWaitObject = ZXB.getInstance().new WaitObjectTime();
	}

	/**
	 * One call on every listener of a list. A listener that throws RemoteException is skipped.
	 */
	private abstract static class Call<T extends IInterface> {
		abstract void on(T listener) throws RemoteException;

		void to(RemoteCallbackList<T> list) {
			// Locking the list keeps two threads from broadcasting on the same RemoteCallbackList
			// at once; beginBroadcast throws IllegalStateException while a broadcast on that list
			// is already in progress.
			synchronized (list) {
				int n = list.beginBroadcast();
				// Walks the broadcast snapshot from index n-1 down to 0; with no listeners n is 0,
				// and only finishBroadcast runs.
				while (n > 0) {
					n--;
					try {
						on(list.getBroadcastItem(n));
					} catch (RemoteException e) {
					}
				}
				// finishBroadcast has to follow every beginBroadcast, or the next broadcast on
				// this list fails.
				list.finishBroadcast();
			}
		}
	}

	/************************* 登录与大厅 *****************************/

	/**
	 * 登录成功：保存大厅集合，把自己加入当前大厅。
	 */
	public void add(UserInfo myInfo, UserTmpInfo myTmpInfo, House house) {
		// house is stored before setHall runs, because setHall and the callbacks Hall makes
		// through goRoomPanel both read it.
		this.house = house;
		house.goRoomPanel = this;
		UserAllInfo me = new UserAllInfo();
		me.info = myInfo;
		me.tmpInfo = myTmpInfo;
		// Writes this user's own records into the current hall before setHall builds the lists
		// from that hall.
		house.getCurHall().modify(me);
		setHall(house.getCurHall());
	}

	/**
	 * Makes hall the current one and fills the user and room lists from it. The user list is
	 * filled with its listeners detached; they get the whole list through setUserAllList instead.
	 */
	private void setHall(Hall hall) {
		// hall may come fresh from a server reply (hallSelect, returnNewHouse), so its link back
		// to house is set here before it becomes current.
		hall.parentHouse = house;
		house.curHall = hall;
		mTabbedUserList.mUserListListeners = null;
		// Every user row is cleared before refilling; getUserLists is given this user's name, and
		// a null result leaves the list empty.
		mTabbedUserList.delAll();
		List<UserAllInfo> users = hall.getUserLists(connectionAdapter.myName());
		if (users != null) {
			for (UserAllInfo uai : users) {
				mTabbedUserList.add(uai.info, uai.tmpInfo);
			}
		}
		mTabbedUserList.mUserListListeners = mUserListListener;
		// Both game lists are emptied and refilled through addToLists, so each room lands in at
		// most one of them.
		mTabbedNewGameList.delAll();
		mTabbedRunGameList.delAll();
		for (GoRoom room : hall.getGoRooms()) {
			addToLists(room);
		}
	}

	/**
	 * 切换大厅（或刷新当前大厅）完成。
	 */
	public void hallSelect(final Hall hall) {
		// Because setHall fills the user list with its listeners detached, the whole list goes out
		// here in one setUserAllList call. The order is users, then the game lists, then the main
		// hall title and hallSelectDone, so the main hall hears "done" last.
		setHall(hall);
		final List<UserBase> users = getUserBaseLists();
		new Call<IUserListListener>() {
			void on(IUserListListener l) throws RemoteException {
				l.setUserAllList(users);
			}
		}.to(mUserListListener);
		new Call<INewRunGameListListener>() {
			void on(INewRunGameListListener l) throws RemoteException {
				l.hallSelect(hall);
			}
		}.to(mNewRunGameListListener);
		new Call<IMainHallListener>() {
			void on(IMainHallListener l) throws RemoteException {
				l.setTitle(1, hall.title);
				l.hallSelectDone();
			}
		}.to(mMainHallListener);
	}

	/**
	 * 休眠后重新收取的当前大厅。
	 */
	public void returnNewHouse(ServerResponse sr) {
		// Takes the same path as a hall switch, so every screen rebuilds from the hall in the
		// reply.
		hallSelect(sr.hall);
	}

	public void returnHallsUserCount(final ServerResponse sr) {
		new Call<IHallSelectListener>() {
			void on(IHallSelectListener l) throws RemoteException {
				l.setHallsUserCount(sr.hallIDList, sr.hallUserCountList);
			}
		}.to(mHallSelectListener);
	}

	public void setHallUserCount(int hallNumber, int userCount) {
		// Only the count kept in house changes; no listener is told here.
		house.setHallUserCount(hallNumber, userCount);
	}

	/**
	 * 退出小厅的结果：0 已退出，1 管理员不能退出，2 已退出并删除小厅。
	 */
	public void hallExit(int hallNumber, final int hallExitStatus) {
		// Example: status 0 or 2 removes hallNumber from this user's small halls, while status 1
		// keeps it; the status goes to the listeners in every case.
		if (hallExitStatus != 1) {
			connectionAdapter.myUserInfo.removeHallSmall(hallNumber);
		}
		new Call<IHallSelectListener>() {
			void on(IHallSelectListener l) throws RemoteException {
				l.returnHallExit(hallExitStatus);
			}
		}.to(mHallSelectListener);
	}

	/************************* 用户 *****************************/

	public void oneUserLogin(UserInfo info, UserTmpInfo tmpInfo) {
		// Only the current hall object changes here; this method itself touches neither the list
		// models nor any listener.
		UserAllInfo uai = new UserAllInfo();
		uai.info = info;
		uai.tmpInfo = tmpInfo;
		house.getCurHall().addUser(uai);
	}

	public void oneUserLogout(String userName, long loginOutTime) {
		// Removes the user, then frees any seat they hold in the current hall's rooms, so no room
		// keeps a seated user who has gone.
		house.getCurHall().removeUser(userName, loginOutTime);
		house.getCurHall().standUpAllInHall(userName);
	}

	public void oneUserBreakLine(String userName, long loginOutTime) {
		// Open rooms are told of the break before the logout removes the user from the hall.
		for (GoeRoom goeRoom : getGoeRooms()) {
			goeRoom.memberBreakLine(userName);
		}
		oneUserLogout(userName, loginOutTime);
	}

	public void oneUserBreakLineTimeOut(String userName) {
		// Only the open rooms hear of the timeout; the hall is not changed here.
		for (GoeRoom goeRoom : getGoeRooms()) {
			goeRoom.memberBreakLineTimeOut(userName);
		}
	}

	/** Called by Hall when a user comes into it. */
	public void addUserToFront(UserAllInfo uai) {
		mTabbedUserList.add(uai.info, uai.tmpInfo);
	}

	/** Called by Hall when a user leaves it. */
	public void delUserToFront(String userName) {
		mTabbedUserList.del(userName);
	}

	/** Called by Hall when a user of it changes. */
	public void modifyUserAllToFront(final UserAllInfo uai) {
		// Order: the list model first, then each open room's copy, then the user list listeners,
		// all with the same UserAllInfo.
		mTabbedUserList.modify(uai);
		for (GoeRoom goeRoom : getGoeRooms()) {
			goeRoom.modify(uai);
		}
		new Call<IUserListListener>() {
			void on(IUserListListener l) throws RemoteException {
				l.modifyUserAll(uai);
			}
		}.to(mUserListListener);
	}

	public void infoChange(UserInfo changeInfo, UserTmpInfo changeTmpInfo) {
		// When the change is this user's own, the adapter's records are replaced first, so
		// myUserInfo and myUserTmpInfo match what the lists will show.
		if (changeInfo.userName.equals(connectionAdapter.myName())) {
			connectionAdapter.myUserInfo = changeInfo;
			connectionAdapter.myUserTmpInfo = changeTmpInfo;
		}
		UserAllInfo uai = new UserAllInfo();
		uai.info = changeInfo;
		uai.tmpInfo = changeTmpInfo;
		// A new UserAllInfo built from the reply is stored in the hall before modifyUserAllToFront
		// spreads it to the lists, the rooms and the listeners.
		house.getCurHall().modify(uai);
		modifyUserAllToFront(uai);
	}

	public void infoHeadChange(UserInfo info) {
		// Only users found in the current hall change; their info is replaced in place, and that
		// same object goes to the front.
		UserAllInfo uai = house.getCurHall().searchUser(info.userName);
		if (uai != null) {
			uai.info = info;
			modifyUserAllToFront(uai);
		}
	}

	public void publishUserGameCount(String userName, byte inGameCounter, byte seeGameCounter) {
		// Only the two go counters change; a user not in the current hall is ignored.
		UserAllInfo uai = house.getCurHall().searchUser(userName);
		if (uai != null) {
			uai.tmpInfo.go.currentInGameTotal = inGameCounter;
			uai.tmpInfo.go.currentSeeGameTotal = seeGameCounter;
			modifyUserAllToFront(uai);
		}
	}

	public void updateUserMoneyChange(int hallNumber, Vector<UsernameAndMoney> usernameAndMoneys) {
		// Money changes for any hall other than the current one are dropped; before login
		// getCurHallNumber is -1.
		if (hallNumber == getCurHallNumber()) {
			house.getCurHall().updateUserMoneyChange(usernameAndMoneys);
		}
	}

	public void returnLoadUserAllInfo(UserInfo info, UserTmpInfo tmpInfo) {
		// The reply carries no go figures; the hall's own record of the user, kept by the games, has them.
		UserAllInfo known = house.getCurHall().searchUser(info.userName);
		if (known != null)
			info.go = known.info.go;
		final UserAllInfo uai = new UserAllInfo();
		uai.info = info;
		uai.tmpInfo = tmpInfo;
		new Call<IUserDetailListener>() {
			void on(IUserDetailListener l) throws RemoteException {
				l.returnUserDetail(uai);
			}
		}.to(mUserDetailListener);
	}

	public void reportUserDetial(boolean isOnLine, UserInfo info, GoRoomInfos roomInfos, int roomNumber) {
		// A user not found in the current hall is shown with an empty UserTmpInfo.
		UserAllInfo uai = house.getCurHall().searchUser(info.userName);
		returnLoadUserAllInfo(info, uai == null ? new UserTmpInfo() : uai.tmpInfo);
	}

	public void userNoFind(String userName, int hallNumber, int roomNumber) {
		ZXB.getInstance().Toast(userName + "不存在！", 1);
	}

	/************************* 挑战 *****************************/

	/**
	 * 有人邀请对局：前台打开时交给大厅，否则直接弹出对话框。
	 */
	public void BeChallengedNoRule(UserBase userBase) {
		// A null challenger is ignored.
		if (userBase == null)
			return;
		// Read when the challenge arrives, so the answer refers to that hall even if the user
		// switches halls before replying.
		final int hallNumber = getCurHallNumber();
		// With the main hall in front, the challenge goes to its listeners; otherwise a dialog
		// activity is started straight from the service.
		if (connectionAdapter.mApplication.isForePartOpen()) {
			UserAllInfo uai = house.getCurHall().searchUser(userBase.userName);
			// A challenger who is not in the current hall gets a minimal UserAllInfo built from
			// the UserBase fields, with no tmp info.
			if (uai == null) {
				uai = new UserAllInfo();
				uai.info = new UserInfo(userBase.userName, "", userBase.nickName, userBase.qqNumber);
			}
			final UserAllInfo challenger = uai;
			new Call<IMainHallListener>() {
				void on(IMainHallListener l) throws RemoteException {
					l.BeChallengedNoRule(challenger, hallNumber);
				}
			}.to(mMainHallListener);
		} else {
			Intent intent = new Intent(context, BeChallengedNoRuleA.class);
			intent.putExtra("userName", userBase.userName);
			intent.putExtra("nickName", userBase.nickName);
			intent.putExtra("userImageUrl", userBase.userImageUrl);
			intent.putExtra("when", System.currentTimeMillis());
			intent.putExtra("hallNumber", hallNumber);
			startDialog(intent);
		}
	}

	public void returnChallengeInvention() {
		new Call<IUserListListener>() {
			void on(IUserListListener l) throws RemoteException {
				l.returnChallengeInvention();
			}
		}.to(mUserListListener);
	}

	/**
	 * 对方发来的对局规则：前台打开时交给大厅，否则直接弹出对话框。
	 */
	public void ChallengeWithRule(final GoGameRule rule) {
		if (connectionAdapter.mApplication.isForePartOpen()) {
			new Call<IMainHallListener>() {
				void on(IMainHallListener l) throws RemoteException {
					l.ChallengeWithRule(rule);
				}
			}.to(mMainHallListener);
		} else {
			Intent intent = new Intent(context, ChallengeWithRuleA.class);
			intent.putExtra("mode", 2);
			// The cast selects the Parcelable overload of putExtra, so the rule object must
			// implement Parcelable or this throws ClassCastException.
			intent.putExtra("GoGameRule", (Parcelable) rule);
			startDialog(intent);
		}
	}

	public void refuse(GoServerResponse response) {
		// Example: reason BE_CHALLENGED_USER_REFUSE_CHALLENGE appends the refused text to the user
		// name; any other reason appends the not-available text.
		ZXB.getInstance().Toast(response.be_challenged_user
				+ (response.not_available_reason == GoServerResponse.BE_CHALLENGED_USER_REFUSE_CHALLENGE
						? "拒绝了对局" : "现在不能对局"), 1);
	}

	private void startDialog(Intent intent) {
		// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
		// an activity, such as this service's.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/************************* 房间 *****************************/

	private List<GoeRoom> getGoeRooms() {
		// Copies under the Vector's lock, so callers iterate a snapshot and rooms opened or closed
		// meanwhile cannot cause a ConcurrentModificationException.
		synchronized (goeRooms) {
			return new ArrayList<GoeRoom>(goeRooms);
		}
	}

	/**
	 * Linear search over the snapshot; returns null when this user has no open room with that hall
	 * number and room number.
	 */
	private GoeRoom searchGoeRoom(int hallNumber, int roomNumber) {
		for (GoeRoom goeRoom : getGoeRooms()) {
			if (goeRoom.getHallNumber() == hallNumber && goeRoom.getRoomNumber() == roomNumber)
				return goeRoom;
		}
		return null;
	}

	/**
	 * The open room's own GoRoom, else the current hall's.
	 */
	private GoRoom goRoom(int hallNumber, int roomNumber) {
		// Prefers the open room's GoRoom, so updates reach the object the room page uses; a room
		// that is not open falls back to house, which may return null.
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		return goeRoom != null ? goeRoom.mGoRoom : house.getGoRoom(hallNumber, roomNumber);
	}

	/**
	 * Opens a room for this user and asks the main hall for its page.
	 */
	private synchronized GoeRoom openGoeRoom(final GoRoom room) {
		// Synchronized with closeGoeRoom on this panel, so two calls for the same room cannot both
		// miss the search and add two GoeRooms. An already open room is returned unchanged, and
		// the main hall is not told again.
		GoeRoom goeRoom = searchGoeRoom(room.hallNumber, room.roomNumber);
		if (goeRoom == null) {
			goeRoom = new GoeRoom(room, this);
			// The per-room callback lists exist before the room joins goeRooms, so the per-room
			// listener methods never find a room without them.
			goeRoom.mUserListGoeRoomListener = new RemoteCallbackList<IUserListListener>();
			goeRoom.mChatListGoeRoomListener = new RemoteCallbackList<IChatListGoeRoomListener>();
			goeRoom.mGoPlayActivityListener = new RemoteCallbackList<IGoPlayActivityListener>();
			// Set on each new open; the room page can change it later through setFirst.
			room.isFirst = true;
			goeRooms.add(goeRoom);
			new Call<IMainHallListener>() {
				void on(IMainHallListener l) throws RemoteException {
					l.GreateGoeRoom(room);
				}
			}.to(mMainHallListener);
		}
		return goeRoom;
	}

	private synchronized void closeGoeRoom(final int hallNumber, final int roomNumber) {
		// A room that is not open is ignored. The GoeRoom is removed before reset so that searches
		// stop finding it, and then the main hall is told to drop the page.
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null) {
			goeRooms.remove(goeRoom);
			goeRoom.reset();
			new Call<IMainHallListener>() {
				void on(IMainHallListener l) throws RemoteException {
					l.CloseGoeRoom(hallNumber, roomNumber);
				}
			}.to(mMainHallListener);
		}
	}

	public int getGoeRoomsCount() {
		return goeRooms.size();
	}

	/**
	 * 等待对局的房间进 NewGame 列表，黑白都已定的对局进 RunGame 列表。
	 */
	private void addToLists(GoRoom room) {
		// Example: a waiting room goes to NewGame; a playing room with both black and white set
		// goes to RunGame; a playing room with either side null goes to neither list.
		if (!room.isPlaying())
			mTabbedNewGameList.add(room);
		else if (room.black != null && room.white != null)
			mTabbedRunGameList.add(room);
	}

	/** A room's status changed: it may move between the lists. */
	private void roomStatusChanged(GoRoom room) {
		// Only rooms of the current hall move between lists; the room number is first deleted from
		// both so it cannot stay in its old list. The seat listeners hear of every room, whether
		// in the current hall or not.
		if (room.hallNumber == getCurHallNumber()) {
			mTabbedNewGameList.del(room.roomNumber);
			mTabbedRunGameList.del(room.roomNumber);
			addToLists(room);
		}
		sittingToFront(room);
	}

	/** A room's members or players changed: it stays in its list. */
	private void roomChanged(GoRoom room) {
		// Both list models are handed the room, whichever of them holds it.
		mTabbedNewGameList.modify(room);
		mTabbedRunGameList.modify(room);
		sittingToFront(room);
	}

	/** Called by Hall when a seat of a room changes. */
	public void sittingToFront(final GoRoom room) {
		// The list keeps what it is handed and reads it on its own thread, so it gets a copy, as
		// over a binder, that later seat changes here leave alone.
		final GoRoom copy = room.clone();
		// The two seat flags are set on the copy after clone, so it carries their current values
		// whatever clone copies.
		copy.isLeftSeatPlayIn = room.isLeftSeatPlayIn;
		copy.isRightSeatPlayIn = room.isRightSeatPlayIn;
		new Call<INewRunGameListListener>() {
			void on(INewRunGameListListener l) throws RemoteException {
				l.modify(copy);
			}
		}.to(mNewRunGameListListener);
	}

	/**
	 * 新建房间：放入当前大厅；自己在房间里时打开它。
	 */
	public void oneRoomCreated(GoRoom room) {
		// A room of another hall is not stored, but still passes through roomStatusChanged, which
		// leaves the lists alone for it and still tells the seat listeners.
		if (room.hallNumber == getCurHallNumber()) {
			house.getCurHall().rooms.put(room.roomNumber, room);
		}
		// The page opens only when this user's name is among the room's members.
		if (room.isMember(connectionAdapter.myName())) {
			openGoeRoom(room);
		}
		roomStatusChanged(room);
	}

	/**
	 * 新建房间，只更新大厅。
	 */
	public void oneRoomCreatedSimple(GoRoom room) {
		if (room.hallNumber == getCurHallNumber()) {
			house.getCurHall().rooms.put(room.roomNumber, room);
		}
		roomStatusChanged(room);
	}

	public void oneRoomRegularRuleCreated(GoRoom room) {
		oneRoomCreated(room);
	}

	public void oneGoRoomCreated2(GoRoom room) {
		oneRoomCreated(room);
	}

	/**
	 * 房间结束：复位大厅里的房间，关闭打开的房间。
	 */
	public void oneRoomEnd(int hallNumber, int roomNumber) {
		// The open page is closed first; a room unknown to house ends with only that step.
		closeGoeRoom(hallNumber, roomNumber);
		GoRoom room = house.getGoRoom(hallNumber, roomNumber);
		if (room != null) {
			house.getCurHall().delRoom(roomNumber);
			roomStatusChanged(room);
		}
	}

	/**
	 * 某人进入房间。自己进入时打开房间；被邀请者进入自己建的房间时，请自己给出对局规则。
	 */
	public void userGoInRoom(String userName, int hallNumber, int roomNumber) {
		// goRoom prefers the open room's GoRoom, so membership changes land on the object the room
		// page reads.
		GoRoom room = goRoom(hallNumber, roomNumber);
		if (room == null)
			return;
		UserAllInfo uai = room.getUser(userName);
		// A user already in the room is not added again; a user unknown to both the room and the
		// current hall ends the call.
		if (uai == null) {
			uai = house.getCurHall().searchUser(userName);
			if (uai == null)
				return;
			room.goIn(uai);
		}
		// This user's own entry opens the page and returns early, so the GoeRoom goIn call and the
		// rule step below run only for other users.
		if (userName.equals(connectionAdapter.myName())) {
			openGoeRoom(room);
			roomChanged(room);
			return;
		}
		roomChanged(room);
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null) {
			goeRoom.goIn(uai);
			// The rule step needs a waiting room, this user as first member and the newcomer as
			// second member; the last test compares object references.
			if (!room.isPlaying() && room.isFirstMember(connectionAdapter.myName())
					&& uai == room.secondMember()) {
				// The invited player has come: the inviter sets the rule, and an automatic
				// search stops here.
				if (connectionAdapter.autoMaticThread != null) {
					connectionAdapter.autoMaticThread.setAgree(true);
					connectionAdapter.autoMaticThread.startAgain();
				}
				goeRoom.ChallengeWithRuleUser(uai.info, hallNumber, roomNumber);
			}
		}
	}

	public void userGoInRoomOffline(String userName, int hallNumber, int roomNumber) {
		userGoInRoom(userName, hallNumber, roomNumber);
	}

	public void userGoOutRoom(String userName, int hallNumber, int roomNumber) {
		GoRoom room = goRoom(hallNumber, roomNumber);
		if (room == null)
			return;
		// Leaving also frees any seat the user held, before the lists hear of the change.
		room.goOut(userName);
		room.standUp(userName);
		roomChanged(room);
		// When this user leaves, the whole page closes; otherwise an open room drops just that
		// member.
		if (userName.equals(connectionAdapter.myName())) {
			closeGoeRoom(hallNumber, roomNumber);
		} else {
			GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
			if (goeRoom != null)
				goeRoom.goOut(userName);
		}
	}

	/**
	 * 坐下；两个座位都有人时，房间里显示开局询问。
	 */
	public void sitting(int hallNumber, int roomNumber, int seatNumber, String userName) {
		GoRoom room = goRoom(hallNumber, roomNumber);
		if (room != null) {
			room.sitting(house.getCurHall().searchUserBase(userName), seatNumber);
			// Example: left seat filled and right seat empty gives false; both seats filled gives
			// true.
			room.isBeginAskShow = room.leftSeat != null && room.rightSeat != null;
			sittingToFront(room);
		}
	}

	public void standUpSeat(int hallNumber, int roomNumber, int seatNumber, String userName) {
		GoRoom room = goRoom(hallNumber, roomNumber);
		if (room != null) {
			// Any stand-up clears the begin ask.
			room.standUp(seatNumber);
			room.isBeginAskShow = false;
			sittingToFront(room);
		}
	}

	public void publishGameStatus(RoomStatus status, int hallNumber, int roomNumber) {
		GoRoom room = goRoom(hallNumber, roomNumber);
		if (room != null) {
			// The status is copied as a byte into the room's own status object; roomStatusChanged
			// may then move the room between the lists.
			room.status.setValue((byte) status.getValue());
			roomStatusChanged(room);
		}
	}

	/**
	 * 下棋开始前设置黑白。
	 */
	public void publishGameRecordHead(GoGameRecord head, int hallNumber, int roomNumber) {
		GoRoom room = goRoom(hallNumber, roomNumber);
		if (room != null) {
			// Each side is taken as a clone, or null when the record has none; with both sides set
			// and the room playing, roomStatusChanged then puts the room in the RunGame list.
			room.black = head.black == null ? null : (UserBase) head.black.clone();
			room.white = head.white == null ? null : (UserBase) head.white.clone();
			roomStatusChanged(room);
		}
	}

	/**
	 * 对局开始：对局者的房间此时打开（若还没有打开）。
	 */
	public void beginGame(GoGameRecord record, int hallNumber, int roomNumber) {
		GoRoom room = goRoom(hallNumber, roomNumber);
		if (room != null) {
			// openGoeRoom returns an already open room as it is, so this covers a room opened
			// earlier as well as one that opens when the game starts.
			GoeRoom goeRoom = openGoeRoom(room);
			goeRoom.beginGame(record);
			roomStatusChanged(room);
		}
	}

	/**
	 * 带房间号的棋谱：装入该房间。
	 */
	public void returnGoGameRecordRoom(String userName, int roomNumber, GoGameRecord record) {
		// The record's room is taken to be one of the current hall.
		beginGame(record, getCurHallNumber(), roomNumber);
	}

	/**
	 * No request of this client asks for a record without its room, so there is nothing to show.
	 */
	public void returnGoGameRecord(String userName, GoGameRecord record) {
		ZXB.LogMy(_DEBUGE, TAG, "returnGoGameRecord " + userName);
	}

	public void sendRecordQiZi(GoRecordQiZi rqz, int hallNumber, int roomNumber, boolean isInGame) {
		// Moves for rooms this user does not have open are dropped.
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null)
			goeRoom.appendRecordQiZi(rqz, isInGame);
	}

	public void displayMessage(ServerMessage message) {
		// Example: a USER_ROOM message for room 7 goes to room 7's page when it is open in the
		// current hall; any other type, or room 7 not open, goes to the hall chat.
		GoeRoom goeRoom = message.type == ServerMessage.USER_ROOM
				? searchGoeRoom(getCurHallNumber(), message.roomNumber) : null;
		if (goeRoom != null)
			goeRoom.displayMessage(message);
		else
			mSystemBbs.displayMessage(message);
	}

	public void gamblingAddMoney(int hallNumber, int roomNumber, GoGamblingOneUserInfo user, boolean isBlack) {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null)
			goeRoom.gamblingAddMoney(user, isBlack);
	}

	public void gamblingGameInfo(int hallNumber, int roomNumber, GoGamblingGameInfo info) {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null)
			goeRoom.gamblingGameInfo(info);
	}

	/************************* 棋谱与离线消息 *****************************/

	public void returnGoGameIndexs(String userName, Vector<GoGameIndex> indexs, int pageNumber) {
		mTabbedQiPuMyList.addList(userName, pageNumber, indexs);
	}

	public void returnSaveRecordIndex(GoGameIndex index) {
		// A saved record is added only when this user's own records were loaded before; otherwise
		// the next getUserQiPuList call requests them from the server.
		if (mTabbedQiPuMyList.getQiPuList(connectionAdapter.myName()) != null) {
			mTabbedQiPuMyList.add(index);
			mTabbedQiPuMyList.returnSaveRecordIndexToFront(index);
		}
	}

	public void returnDelRecordMy(int recordID) {
		mTabbedQiPuMyList.delAndToFront(connectionAdapter.myName(), recordID);
	}

	public void returnGoGameIndexOffline(String userName, Vector<GoGameIndex> indexs, int pageNumber) {
		// The offline list is replaced, not merged: it is cleared, refilled, sent whole to its
		// listeners, and only then is the unread state checked.
		mTabbedQiPuOfflineList.delAll();
		mTabbedQiPuOfflineList.add(indexs);
		final List<GoGameIndex> list = mTabbedQiPuOfflineList.getQiPuOfflineList();
		new Call<IUserQiPuOfflineListListener>() {
			void on(IUserQiPuOfflineListListener l) throws RemoteException {
				l.setUserQiPuOfflineList(list);
			}
		}.to(mTabbedQiPuOfflineList.mUserQiPuOfflineListListener);
		mTabbedQiPuOfflineList.checkUnRead();
	}

	public void returnAddRecord(GoGameIndex index) {
		mTabbedQiPuOfflineList.addAndToFront(index);
	}

	public void returnDelRecord(int recordID) {
		mTabbedQiPuOfflineList.delAndToFront(recordID);
	}

	public void returnAddRecordChallenge(GoGameIndex index) {
		mTabbedQiPuOfflineList.addAndToFront(index);
	}

	public void returnDelRecordChallenge(int recordID) {
		mTabbedQiPuOfflineList.delAndToFront(recordID);
	}

	public void addRecordGoRecordQiZi(GoGameIndex index) {
		// A changed record is updated in place, and the unread state is checked again.
		mTabbedQiPuOfflineList.modify(index);
		mTabbedQiPuOfflineList.checkUnRead();
	}

	public void sendRecordQiZiOffline(GoRecordQiZi rqz, int roomNumber, boolean isInGame, String uUID,
			String nickName) {
		mTabbedQiPuOfflineList.sendRecordQiZiOffline(rqz, roomNumber, isInGame, uUID, nickName);
	}

	public void setOfflinedChangedRest(int recordID, boolean isUnRead) {
		mTabbedQiPuOfflineList.setOfflinedChangedRest(recordID, isUnRead);
	}

	/** 有新版本：离线列表里加一条更新提示 */
	public void addUpdateNew() {
		mTabbedQiPuOfflineList.addUpdateNew();
	}

	public void delUpdateNew() {
		mTabbedQiPuOfflineList.delUpdateNew();
	}

	/************************* 小厅 *****************************/

	public void returnBuildHallSmall(HallIndex hallIndex, HallSelectListItem item) {
		// With a hallIndex, the new small hall joins this user's own list, and an item is made
		// from it when none came; with a null hallIndex, the item goes out to the listeners as it
		// came, possibly null.
		if (hallIndex != null) {
			connectionAdapter.myUserInfo.addHallSmall(hallIndex);
			if (item == null)
				item = hallIndex.getHallSelectListItem();
		}
		final HallSelectListItem built = item;
		new Call<IHallSelectListener>() {
			void on(IHallSelectListener l) throws RemoteException {
				l.buildHallSmall(built);
			}
		}.to(mHallSelectListener);
	}

	public void returnGetHallSmallIndex(final HallIndex hallIndex) {
		new Call<IHallSmallJionListener>() {
			void on(IHallSmallJionListener l) throws RemoteException {
				l.returnHallSmallIndex(hallIndex);
			}
		}.to(mHallSmallJionListener);
	}

	public void returnJoinHallSmall(final int returnJoin) {
		new Call<IHallSmallJionListener>() {
			void on(IHallSmallJionListener l) throws RemoteException {
				l.returnJoinHallSmall(returnJoin);
			}
		}.to(mHallSmallJionListener);
	}

	/**
	 * 有人申请加入自己管理的小厅：弹出审批对话框。
	 */
	public void joinHallSmallApprovalToController(UserBase someone, int hallNumber) {
		Intent intent = new Intent(context, JoinHallSmallApproval.class);
		intent.putExtra("userBase", (Parcelable) someone);
		intent.putExtra("hallNumber", hallNumber);
		startDialog(intent);
	}

	public void refuseJoinHallSmallApproval(UserBase someone, HallIndex hallIndex) {
		ZXB.getInstance().Toast(hallIndex.title + "拒绝了您的加入申请", 1);
	}

	/**
	 * 加入小厅获准：是自己时记下这个小厅，否则把新成员加进当前小厅的用户列表。
	 */
	public void returnAgreeJoinHallSmallApproval(final UserBase someone, HallIndex hallIndex) {
		// Three cases: if this user joined, the hall is recorded, listed and announced; if another
		// user joined the current hall, the registrar and user lists gain them; if another user
		// joined a different hall, nothing changes here.
		if (someone.userName.equals(connectionAdapter.myName())) {
			connectionAdapter.myUserInfo.addHallSmall(hallIndex);
			final HallSelectListItem item = hallIndex.getHallSelectListItem();
			new Call<IHallSelectListener>() {
				void on(IHallSelectListener l) throws RemoteException {
					l.addHallSmall(item);
				}
			}.to(mHallSelectListener);
			ZXB.getInstance().Toast("您已加入" + hallIndex.title, 1);
		} else if (hallIndex.getHallNumber() == getCurHallNumber()) {
			house.getCurHall().membersRegistrar.add(someone);
			new Call<IUserListListener>() {
				void on(IUserListListener l) throws RemoteException {
					l.addUserBase(someone);
				}
			}.to(mUserListListener);
		}
	}

	/**
	 * 审批超时未答：作为离线消息保存。
	 */
	public void NoAnswerJoinHallSmallApprovalToController(GoGameIndex index, int returnJoin) {
		// The notice is stored in the offline list and sent to its screens.
		mTabbedQiPuOfflineList.addAndToFront(index);
	}

	/************************* 通知 *****************************/

	private Notification notification(String text, Intent intent) {
		// Request code 0 and the same target activity mean both notifications built here resolve
		// to one PendingIntent; FLAG_UPDATE_CURRENT keeps its extras current, and recent Android
		// requires a mutability flag such as FLAG_IMMUTABLE.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return new Notification.Builder(context).setSmallIcon(R.drawable.bebo48)
				.setTicker(text).setContentTitle(context.getString(R.string.app_name))
				.setContentText(text).setContentIntent(pendingIntent).build();
	}

	/**
	 * 后台重新登录成功：状态栏显示在线，点击回到大厅。
	 */
	public void showNotification() {
		Intent intent = new Intent(context, MainHallActivity.class);
		// SINGLE_TOP with REORDER_TO_FRONT brings a running main hall forward instead of stacking
		// a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Notification n = notification(connectionAdapter.myNameWithGoLevel() + "已登录", intent);
		// Ongoing, so the user cannot swipe it away while logged in.
		n.flags |= Notification.FLAG_ONGOING_EVENT;
		connectionAdapter.mService.sendNotification(NOTIFICATION_LOGIN, n, false);
	}

	/** Called by the offline list when a move of an offline game arrives. */
	public void notifyPlayChess(String message) {
		Intent intent = new Intent(context, MainHallActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Notification n = notification(message, intent);
		// Auto cancel removes it when tapped.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		connectionAdapter.mService.sendNotification(NOTIFICATION_PLAY, n, true);
	}

	/**
	 * 连接复位：关闭所有房间，清空聊天。
	 */
	public void reset() {
		// Each room is reset from a snapshot before the list is cleared; unlike closeGoeRoom, no
		// CloseGoeRoom call goes to the main hall listeners.
		for (GoeRoom goeRoom : getGoeRooms()) {
			goeRoom.reset();
		}
		goeRooms.clear();
		mSystemBbs.clear();
	}

	/************************* IGoRoomPanel *****************************/

	@Override
	public void addMainHallListener(IMainHallListener listener) throws RemoteException {
		// Null listeners are ignored. RemoteCallbackList keys on the listener's binder, so
		// registering the same one twice keeps a single entry, and entries from dead processes are
		// dropped on their own.
		if (listener != null)
			mMainHallListener.register(listener);
	}

	@Override
	public void removeMainHallListener(IMainHallListener listener) throws RemoteException {
		if (listener != null)
			mMainHallListener.unregister(listener);
	}

	@Override
	public void addUserListListener(IUserListListener listener) throws RemoteException {
		if (listener != null)
			mUserListListener.register(listener);
	}

	@Override
	public void removeUserListListener(IUserListListener listener) throws RemoteException {
		if (listener != null)
			mUserListListener.unregister(listener);
	}

	@Override
	public void addUserQiPuOfflineListListener(IUserQiPuOfflineListListener listener) throws RemoteException {
		// Registers into the offline list model's callback list, which returnGoGameIndexOffline
		// broadcasts to.
		if (listener != null)
			mTabbedQiPuOfflineList.mUserQiPuOfflineListListener.register(listener);
	}

	@Override
	public void removeUserQiPuOfflineListListener(IUserQiPuOfflineListListener listener) throws RemoteException {
		if (listener != null)
			mTabbedQiPuOfflineList.mUserQiPuOfflineListListener.unregister(listener);
	}

	@Override
	public void addUserQiPuListListener(IUserQiPuListListener listener) throws RemoteException {
		if (listener != null)
			mTabbedQiPuMyList.mUserQiPuListListener.register(listener);
	}

	@Override
	public void removeUserQiPuListListener(IUserQiPuListListener listener) throws RemoteException {
		if (listener != null)
			mTabbedQiPuMyList.mUserQiPuListListener.unregister(listener);
	}

	@Override
	public void addNewGameListListener(INewGameListListener listener) throws RemoteException {
		if (listener != null)
			mTabbedNewGameList.mNewGameListListener.register(listener);
	}

	@Override
	public void removeNewGameListListener(INewGameListListener listener) throws RemoteException {
		if (listener != null)
			mTabbedNewGameList.mNewGameListListener.unregister(listener);
	}

	@Override
	public void addRunGameListListener(IRunGameListListener listener) throws RemoteException {
		if (listener != null)
			mTabbedRunGameList.mRunGameListListener.register(listener);
	}

	@Override
	public void removeRunGameListListener(IRunGameListListener listener) throws RemoteException {
		if (listener != null)
			mTabbedRunGameList.mRunGameListListener.unregister(listener);
	}

	@Override
	public void addNewRunGameListListener(INewRunGameListListener listener) throws RemoteException {
		if (listener != null)
			mNewRunGameListListener.register(listener);
	}

	@Override
	public void removeNewRunGameListListener(INewRunGameListListener listener) throws RemoteException {
		if (listener != null)
			mNewRunGameListListener.unregister(listener);
	}

	@Override
	public void addChatListListener(IChatListListener listener) throws RemoteException {
		if (listener != null)
			mSystemBbs.mChatListListener.register(listener);
	}

	@Override
	public void removeChatListListener(IChatListListener listener) throws RemoteException {
		if (listener != null)
			mSystemBbs.mChatListListener.unregister(listener);
	}

	@Override
	public void addHallSelectListener(IHallSelectListener listener) throws RemoteException {
		if (listener != null)
			mHallSelectListener.register(listener);
	}

	@Override
	public void removeHallSelectListener(IHallSelectListener listener) throws RemoteException {
		if (listener != null)
			mHallSelectListener.unregister(listener);
	}

	@Override
	public void addHallSmallJionListener(IHallSmallJionListener listener) throws RemoteException {
		if (listener != null)
			mHallSmallJionListener.register(listener);
	}

	@Override
	public void removeHallSmallJionListener(IHallSmallJionListener listener) throws RemoteException {
		if (listener != null)
			mHallSmallJionListener.unregister(listener);
	}

	@Override
	public void addUserDetailListener(IUserDetailListener listener) throws RemoteException {
		if (listener != null)
			mUserDetailListener.register(listener);
	}

	@Override
	public void removeUserDetailListener(IUserDetailListener listener) throws RemoteException {
		if (listener != null)
			mUserDetailListener.unregister(listener);
	}

	@Override
	public void addChatListGoeRoomListener(IChatListGoeRoomListener listener, int hallNumber, int roomNumber)
			throws RemoteException {
		// Per-room listeners need the room to be open already; for a room not in goeRooms the call
		// does nothing.
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null && listener != null)
			goeRoom.mChatListGoeRoomListener.register(listener);
	}

	@Override
	public void removeChatListGoeRoomListener(IChatListGoeRoomListener listener, int hallNumber, int roomNumber)
			throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null && listener != null)
			goeRoom.mChatListGoeRoomListener.unregister(listener);
	}

	@Override
	public void addGoeroomUserListListener(IUserListListener listener, int hallNumber, int roomNumber)
			throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null && listener != null)
			goeRoom.mUserListGoeRoomListener.register(listener);
	}

	@Override
	public void removeGoeroomUserListListener(IUserListListener listener, int hallNumber, int roomNumber)
			throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null && listener != null)
			goeRoom.mUserListGoeRoomListener.unregister(listener);
	}

	@Override
	public void addGoPlayActivityListener(IGoPlayActivityListener listener, int hallNumber, int roomNumber)
			throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null && listener != null)
			goeRoom.mGoPlayActivityListener.register(listener);
	}

	@Override
	public void removeGoPlayActivityListener(IGoPlayActivityListener listener, int hallNumber, int roomNumber)
			throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null && listener != null)
			goeRoom.mGoPlayActivityListener.unregister(listener);
	}

	@Override
	public void addGoGamblingInfoListener(IGoGamblingInfoListener listener, int hallNumber, int roomNumber)
			throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null && listener != null) {
			// The room's gambling callback list is created on the first registration.
			if (goeRoom.mGoRoom.mGoGamblingInfoListener == null)
				goeRoom.mGoRoom.mGoGamblingInfoListener = new RemoteCallbackList<IGoGamblingInfoListener>();
			goeRoom.mGoRoom.mGoGamblingInfoListener.register(listener);
		}
	}

	@Override
	public void removeGoGamblingInfoListener(IGoGamblingInfoListener listener, int hallNumber, int roomNumber)
			throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null && listener != null && goeRoom.mGoRoom.mGoGamblingInfoListener != null)
			goeRoom.mGoRoom.mGoGamblingInfoListener.unregister(listener);
	}

	@Override
	public GoGamblingGameInfo getGoGamblingInfo(int hallNumber, int roomNumber) throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		// Null when the room is not open or has no record yet.
		return goeRoom == null || goeRoom.mGoRoom.record == null ? null
				: goeRoom.mGoRoom.record.goGamblingGameInfo;
	}

	@Override
	public List<GoRoom> getGoeRoomList() throws RemoteException {
		// One GoRoom for each open room, in the order the rooms were opened.
		List<GoRoom> list = new ArrayList<GoRoom>();
		for (GoeRoom goeRoom : getGoeRooms()) {
			list.add(goeRoom.mGoRoom);
		}
		return list;
	}

	@Override
	public String getCurTitle() throws RemoteException {
		// Null before login, or when house has no current hall.
		return house == null || house.getCurHall() == null ? null : house.getCurHall().title;
	}

	/**
	 * 前台（大厅）打开或关闭。
	 */
	@Override
	public void setForePartOpen(int isOpen) throws RemoteException {
		// Example: isOpen 1 marks the front open and starts the wait object; 0 or any other value
		// marks it closed and stops it.
		connectionAdapter.mApplication.setForePartOpen(isOpen == 1);
		if (isOpen == 1)
			forePartWaitObject.start();
		else
			forePartWaitObject.stop();
	}

	/**
	 * Sends the offline unread flag to the listeners and returns it.
	 */
	@Override
	public boolean getUnRead() throws RemoteException {
		return mTabbedQiPuOfflineList.checkUnRead();
	}

	@Override
	public int getCurHallNumber() {
		// -1 before add; callers compare hall numbers against it, so no real hall number matches
		// until login.
		return house == null ? -1 : house.getCurHallNumber();
	}

	@Override
	public void setCurUserList(int mode) throws RemoteException {
		// mode is an ordinal of ZXB.MODE_TABLELIST; a value outside its range throws
		// ArrayIndexOutOfBoundsException.
		mTabbedUserList.setCurTabbedList(ZXB.MODE_TABLELIST.values()[mode]);
	}

	@Override
	public void setCurNewGameList(int mode) throws RemoteException {
		mTabbedNewGameList.setCurTabbedList(ZXB.MODE_TABLELIST.values()[mode]);
	}

	@Override
	public void setCurRunGameList(int mode) throws RemoteException {
		mTabbedRunGameList.setCurTabbedList(ZXB.MODE_TABLELIST.values()[mode]);
	}

	/** The users of the current tab, for the automatic opponent search. */
	public List<UserAllInfo> getUserLists() {
		// Reads the user list model, which follows the tab chosen through setCurUserList.
		return mTabbedUserList.getUserLists();
	}

	@Override
	public List<UserBase> getUserBaseLists() {
		// Null before login.
		return house == null ? null : house.getCurHall().getUserBaseLists(connectionAdapter.myName());
	}

	@Override
	public List<NewGameListItem> getNewGameLists() throws RemoteException {
		return mTabbedNewGameList.getGameLists();
	}

	@Override
	public List<RunGameListItem> getRunGameLists() throws RemoteException {
		return mTabbedRunGameList.getRunGameLists();
	}

	@Override
	public List<GoRoom> getHallRoomList() throws RemoteException {
		return house == null ? null : house.getCurHall().getGoRooms();
	}

	@Override
	public List<ChatListItem> getChatLists() throws RemoteException {
		return mSystemBbs.mChatList;
	}

	@Override
	public List<ChatListItem> getChatListsGoeRoom(int hallNumber, int roomNumber) throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		// Null when the room is not open.
		return goeRoom == null ? null : goeRoom.getChatList();
	}

	@Override
	public List<UserAllInfo> getGoeroomUserLists(int hallNumber, int roomNumber) throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		// The open room's member list, or null when the room is not open.
		return goeRoom == null ? null : goeRoom.mGoRoom.userinfos;
	}

	@Override
	public List<HallSelectListItem> getHallTitileList() throws RemoteException {
		return house == null ? null : house.getHallTitileList();
	}

	/**
	 * Returns null while that user's records are not loaded, and asks the server for them; they
	 * arrive through setUserQiPuList.
	 */
	@Override
	public List<GoGameIndex> getUserQiPuList(String userName) throws RemoteException {
		List<GoGameIndex> list = mTabbedQiPuMyList.getQiPuList(userName);
		if (list == null)
			connectionAdapter.getNetResponse().go.getGoGameIndexs(userName, 0);
		return list;
	}

	@Override
	public List<GoGameIndex> getUserQiPuOfflineList() throws RemoteException {
		return mTabbedQiPuOfflineList.getQiPuOfflineList();
	}

	@Override
	public boolean isMeInThisRoom(int hallNumber, int roomNumber) throws RemoteException {
		// True only while this user has the room in goeRooms.
		return searchGoeRoom(hallNumber, roomNumber) != null;
	}

	@Override
	public GoRoom searchGoRoom(int hallNumber, int roomNumber) throws RemoteException {
		// Reads house, not the open rooms, unlike the private goRoom helper.
		return house == null ? null : house.getGoRoom(hallNumber, roomNumber);
	}

	/************************* 房间界面的调用 *****************************/

	@Override
	public void HavingGreateGoRoom(int hallNumber, int roomNumber, int isGreate) throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		// isGreate 1 means true; any other value means false.
		if (goeRoom != null)
			goeRoom.HavingGreateGoRoom(isGreate == 1);
	}

	@Override
	public void HavingBeginGame(int hallNumber, int roomNumber, int isBegin) throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null)
			goeRoom.HavingBeginGame(isBegin == 1);
	}

	@Override
	public ClockSnap getClockSnap(int hallNumber, int roomNumber) throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		return goeRoom == null ? null : goeRoom.getClockSnap();
	}

	@Override
	public void setClockStop(int hallNumber, int roomNumber) throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		// Stops the clock only when the open room has one.
		if (goeRoom != null && goeRoom.getClock() != null)
			goeRoom.getClock().setStop();
	}

	@Override
	public void displayMessageFromClient(ChatListItem item, int hallNumber, int roomNumber) throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null)
			goeRoom.displayMessage(item);
	}

	@Override
	public void setBeginAskShow(int hallNumber, int roomNumber, boolean isShow) throws RemoteException {
		// Goes through goRoom, so it changes the open room's GoRoom when there is one, and
		// otherwise the one in house.
		GoRoom room = goRoom(hallNumber, roomNumber);
		if (room != null)
			room.isBeginAskShow = isShow;
	}

	@Override
	public void setFirst(int hallNumber, int roomNumber, int isFirst) throws RemoteException {
		GoRoom room = goRoom(hallNumber, roomNumber);
		if (room != null)
			room.isFirst = isFirst == 1;
	}

	@Override
	public void SaveGoGameRecord(GoGameRecord record, ClockSnap snap, int hallNumber, int roomNumber)
			throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null)
			goeRoom.SaveGoGameRecord(record, snap);
	}

	@Override
	public void setPlayRollBackCheck(int hallNumber, int roomNumber) throws RemoteException {
		GoeRoom goeRoom = searchGoeRoom(hallNumber, roomNumber);
		if (goeRoom != null)
			goeRoom.setPlayRollBackCheck();
	}

	/**
	 * 用户关闭房间：服务端随之关闭，并通知大厅移除页面。
	 */
	@Override
	public void CloseGoeRoomCallFromClient(int hallNumber, int roomNumber) throws RemoteException {
		closeGoeRoom(hallNumber, roomNumber);
	}
}
