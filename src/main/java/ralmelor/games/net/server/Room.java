/*
 * Models one game room on the server: its hall and room number, header text, password, status
 * byte, two seats with online flags and a lock on observing. Connected clients are kept in members
 * and user records in userinfos; separate methods update each list, and most name lookups read
 * userinfos while broadcasting and writeHead use members. readHead and writeHead define the byte
 * layout exchanged through TyBaseInput and TyBaseOutput, so their field order must stay identical.
 * setStudyStatus uses three private fields as a small timed state machine.
 */
package ralmelor.games.net.server;

import com.jalderia.appqq.service.UserInfo;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import ralmelor.games.base.RoomStatus;
import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserBase;
import ralmelor.games.base.UserTmpInfo;
import ralmelor.games.net.ServerResponse;

public class Room extends Root {

	private static final long serialVersionUID = 6360301011747314823L;

	// hallNumber:房间的虚拟大厅号
	public int hallNumber = -1;
	// 房间号
	public int roomNumber = -1;
	// 房间标题
	public String title = "";
	// 房间介绍
	public String info = "";
	// 房间密码
	public String passwd = "";
	// 房间状态
	public RoomStatus status = new RoomStatus((byte) 1);
	// 上一次同意或谢绝旁观的时间
	private long lastAgreeOrRefuseStudyTime = -1;
	// 第一次进入房间时,上一次时间用不上
	private boolean lastAgreeOrRefuseStudyUsed = false;
	// 上一次操作如果是同意就设置为true,拒绝旁观就设置为false
	private boolean lastAgreeStudy = false;

	// 房间成员
	public Vector<ClientAdapter> members = new Vector<ClientAdapter>();
	/**
	 * Order matters here because isFirstMember, firstMemberName and secondMember read positions 0
	 * and 1.
	 */
	public Vector<UserAllInfo> userinfos = new Vector<UserAllInfo>();

	/** 左边座位 */
	public UserBase leftSeat = null;
	/** 左边是否在线 */
	public boolean isLeftSeatPlayIn = false;
	/** 右边座位 */
	public UserBase rightSeat = null;
	/** 右边是否在线 */
	public boolean isRightSeatPlayIn = false;
	/** 禁止旁观 */
	public boolean isMoveLock = false;

	public Room() {
		super();
	}

	/** generate a room for a specific hall */
	public Room(int aHallNumber) {
		super();
		this.hallNumber = aHallNumber;
	}

	/** generate a room for a specific hall */
	public Room(int aHallNumber, int aRoomNumber) {
		super();
		this.hallNumber = aHallNumber;
		this.roomNumber = aRoomNumber;
	}

	/** 初始化对象 */
	public void setDefeat() {

		/** 左边座位 */
		this.leftSeat = null;
		/** 左边是否在线 */
		this.isLeftSeatPlayIn = false;
		/** 右边座位 */
		this.rightSeat = null;
		/** 右边是否在线 */
		this.isRightSeatPlayIn = false;
		/** 禁止旁观 */
		this.isMoveLock = false;
		/** 房间状态 */
		this.status = new RoomStatus((byte) 1);
	}

	public void setSeatBreakLine(String aUserName) {

	}

	/*
	 * 检查房间是否上锁
	 */
	public boolean isLocked() {
		// A null or empty password means the room is open.
		return passwd != null && passwd.length() != 0;
	}

	/*
	 * 两下棋对手均在线
	 */
	public boolean getBothOnLine() {
		return false;
	}

	// 设定同意或谢绝旁观状态
	public void setStudyStatus(boolean isAgree) {
		// Two agreeing calls within 15 seconds are needed to change the room status. Example:
		// agree at t=0 only records; agree again at t=9000 ms gives a difference of 9000, both
		// agree, so status becomes 8. A refusal inside the window changes nothing, not even the
		// stored time, so agree at 0, refuse at 5000, agree at 8000 still sets 8. A gap over 15000
		// ms discards the earlier choice and starts over.
		long currentTime = 0;
		//第一次设置
		if (!this.lastAgreeOrRefuseStudyUsed) {
			this.lastAgreeOrRefuseStudyUsed = true;
			this.lastAgreeStudy = isAgree;
			this.lastAgreeOrRefuseStudyTime = System.currentTimeMillis();
			return;
		}

		//第2+n次设置
		{
			currentTime = System.currentTimeMillis();
			long diffTime = currentTime - this.lastAgreeOrRefuseStudyTime;
			//大于15秒，上一次设置无效,开始一个新的设置过程
			if (diffTime > 15000) {
				this.lastAgreeOrRefuseStudyUsed = true;
				this.lastAgreeStudy = isAgree;
				this.lastAgreeOrRefuseStudyTime = currentTime;
				return;
			}
			//在15秒内上一次也是同意且这次也是同意就可以修改状态
			if(this.lastAgreeStudy && isAgree){
				//房间状态机置同意状态
				this.status.setValue((byte) 8);
				this.lastAgreeOrRefuseStudyUsed = true;
				this.lastAgreeStudy = true;
				this.lastAgreeOrRefuseStudyTime = currentTime;
			}
		}

	}

	/**
	 * 根据用户名查找用户
	 */
	public ClientAdapter searchMember(String aName) {
		// Returns the first connection whose user name matches, or null when none does.
		for (ClientAdapter adapter : members) {
			if (adapter.info.userName.equals(aName)) {
				return adapter;
			}
		}
		return null;
	}

	/**
	 * 根据用户名查找用户
	 */
	public UserInfo searchInfoOnServer(String aName) {
		for (ClientAdapter adapter : members) {
			if (adapter.info.userName.equals(aName)) {
				return adapter.info;
			}
		}
		return null;
	}

	/**
	 * 把指定消息发送给房间里的所有人
	 */
	public void sendRoomInfo(ServerResponse aResponse) {
		for (ClientAdapter memberItem : members) {
			memberItem.put(aResponse);
		}
	}

	public void sendGoRecordQiZi() {
	}

	/**
	 * 进入房间,如果已存在则替换
	 */
	public boolean goIn(ClientAdapter aClient) {
		// Entries with null info are skipped. A connection with the same name is swapped for the
		// new one, which moves to the end of the list, and false is returned; true means a new
		// member was added. The method returns right after changing the Vector, so the loop never
		// advances over the modified list.
		for (ClientAdapter adapter : members) {
			if (adapter.info != null) {
				if (adapter.info.userName.equals(aClient.info.userName)) {
					members.remove(adapter);
					members.add(aClient);
					return false;
				}
			}
		}
		members.add(aClient);
		return true;
	}

	/**
	 * Appends without checking for an existing record of the same name, unlike
	 * goIn(ClientAdapter).
	 */
	public synchronized void goIn(UserAllInfo info) {
		userinfos.add(info);
	}

	/** 离开房间 */
	public boolean goOut(ClientAdapter aClient) {
		for (ClientAdapter adapter : members) {
			// Matches the stored adapter's getName() against the leaving client's user name;
			// returns true only when an entry was removed.
			if (adapter.getName().equals(aClient.info.userName)) {
				members.remove(adapter);
				return true;
			}
		}
		return false;
	}

	/** 删除指定用户 */
	public void removeUser(UserAllInfo aUserInfo) {
		for (UserAllInfo info : userinfos) {
			// Only the first record with that name is removed; break ends the loop before the
			// iterator would step over the changed Vector.
			if (info.info.userName.equals(aUserInfo.info.userName)) {
				userinfos.remove(info);
				break;
			}
		}
	}

	/** 删除指定用户 */
	public void removeUser(String userName) {

		Iterator<UserAllInfo> ite = this.userinfos.iterator();

		// 查找一个
		UserAllInfo userInfo = null;
		while (ite.hasNext()) {
			userInfo = ite.next();

			if (userInfo.info.userName.equals(userName)) {
				this.userinfos.remove(userInfo);
				break;
			}
		}
	}

	/** 用户退出 */
	public void goOut(String aName) {
		for (UserAllInfo ui : userinfos) {
			if (ui.info.userName.equals(aName)) {
				userinfos.remove(ui);
				break;
			}
		}
	}

	/** 查找用户是否在房间 */
	public boolean isMember(String aName) {
		for (UserAllInfo ui : userinfos) {
			if (aName.equals(ui.info.userName)) {
				return true;
			}
		}
		return false;
	}

	/** 查看用户是否是房间里的第一个 */
	public boolean isFirstMember(String aName) {
		int i = 0;
		for (UserAllInfo ui : userinfos) {
			// Only index 0 can match, so a name that appears later in the list still yields false.
			if (aName.equals(ui.info.userName) && i == 0) {
				return true;
			}
			i++;
		}
		return false;
	}

	/** 房间里第一个人的人名,没有则为空串 */
	public String firstMemberName() {
		int i = 0;
		for (UserAllInfo ui : userinfos) {
			if (i == 0) {
				return ui.info.userName;
			}
			i++;
		}
		return "";
	}

	/** 房间里的第二个人,没有则为null */
	public UserAllInfo secondMember() {
		int i = 0;
		for (UserAllInfo ui : userinfos) {
			if (i == 1) {
				return ui;
			}
			i++;
		}
		return null;
	}

	/** 根据用户名称取得用户信息 */
	public UserAllInfo getUser(String uname) {
		for (UserAllInfo ui : userinfos) {
			if (uname.equals(ui.info.userName)) {
				return ui;
			}
		}
		return null;
	}

	/** 判断一个用户是否在房间里 */
	public boolean isMember(ClientAdapter aClient) {
		for (ClientAdapter adapter : members) {
			if (aClient.info.userName.equals(adapter.info.userName)) {
				return true;
			}
		}
		return false;
	}

	/** 一次性得到所有人的信息 */
	@Override
	public void readMeat(TyBaseInput in) throws IOException {
		readHead(in);
	}

	/**
	 * 得到房间的头信息
	 */
	public void readHead(TyBaseInput in) throws IOException {
		// Layout read: hall int, room int, password, title and info as UTF strings, status byte,
		// record count, then for each record a UserInfo followed by a UserTmpInfo. Records are
		// appended to userinfos without clearing it first.
		hallNumber = in.readInt();
		roomNumber = in.readInt();
		passwd = in.readUTF();
		title = in.readUTF();
		info = in.readUTF();
		status.setValue(in.readByte());

		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			UserAllInfo aUserAllInfo = new UserAllInfo();
			aUserAllInfo.info = new UserInfo();
			aUserAllInfo.info.read(in);

			aUserAllInfo.tmpInfo = new UserTmpInfo();
			aUserAllInfo.tmpInfo.read(in);

			userinfos.add(aUserAllInfo);
		}

		// Each seat is preceded by a flag that is true when the seat is empty; a UserBase follows
		// only when the flag is false.
		boolean isNullObject = in.readBoolean();
		if (isNullObject) {
			this.leftSeat = null;
		} else {
			this.leftSeat = new UserBase();
			this.leftSeat.read(in);
		}

		/** 左边是否在线 */
		this.isLeftSeatPlayIn = in.readBoolean();

		isNullObject = in.readBoolean();
		if (isNullObject) {
			this.rightSeat = null;
		} else {
			this.rightSeat = new UserBase();
			this.rightSeat.read(in);
		}

		/** 右边是否在线 */
		this.isRightSeatPlayIn = in.readBoolean();

		/** 禁止旁观 */
		this.isMoveLock = in.readBoolean();
	}

	/** 一次性写出所有人的信息 */
	@Override
	public void writeMeat(TyBaseOutput out) throws IOException {
		writeHead(out);
	}

	/**
	 * 写出房间的头信息
	 */
	public void writeHead(TyBaseOutput out) throws IOException {
		// Must mirror readHead field for field. The record section is filled from members, writing
		// each connection's info and tmpInfo, which readHead turns into UserAllInfo entries.
		out.writeInt(hallNumber);
		out.writeInt(roomNumber);
		out.writeUTF(passwd);
		out.writeUTF(title);
		out.writeUTF(info);
		out.writeByte(status.getValue());

		out.writeInt(members.size());

		for (ClientAdapter item : members) {
			item.info.write(out);
			item.tmpInfo.write(out);
		}

		if (leftSeat == null) {
			out.writeBoolean(true);
		} else {
			out.writeBoolean(false);

			this.leftSeat.write(out);
		}

		/** 左边是否在线 */
		out.writeBoolean(this.isLeftSeatPlayIn);

		if (rightSeat == null) {
			out.writeBoolean(true);
		} else {
			out.writeBoolean(false);

			this.rightSeat.write(out);
		}

		/** 右边是否在线 */
		out.writeBoolean(this.isRightSeatPlayIn);

		/** 禁止旁观 */
		out.writeBoolean(this.isMoveLock);
	}

	/**
	 * Copies the header fields, status value and cloned seats into a fresh Room; members,
	 * userinfos, online flags, the move lock and the study timing keep the new instance's
	 * defaults.
	 */
	@Override
	public Room clone() {
		Room r = new Room();
		r.hallNumber = this.hallNumber;
		r.roomNumber = this.roomNumber;
		r.passwd = this.passwd;
		r.title = this.title;
		r.info = this.info;
		r.status.setValue((byte) this.status.getValue());
		if (leftSeat == null) {
			r.leftSeat = null;
		} else {
			r.leftSeat = this.leftSeat.clone();
		}

		if (rightSeat == null) {
			r.rightSeat = null;
		} else {
			r.rightSeat = this.rightSeat.clone();
		}

		return r;
	}
}
