// A plain stand-in for the game server, which is not this project: it keeps users, halls, rooms,
// games and records in memory and answers each request the client sends with the response the
// client reads for it. Start: StandInServer [tcpPort=7703] [httpPort=7780] [version=1] [updateDir]
package gameserver;

import com.example.utils.ZXB;
import com.jalderia.appqq.service.UserInfo;

import org.miterix.util.MyProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.Level;
import ralmelor.games.base.PublicSetting;
import ralmelor.games.base.RoomStatus;
import ralmelor.games.base.Seat;
import ralmelor.games.base.TpMoney;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserBase;
import ralmelor.games.base.UserTmpInfo;
import ralmelor.games.gui.goe.editor.GoEditor;
import ralmelor.games.net.ClientMessage;
import ralmelor.games.net.ClientRequest;
import ralmelor.games.net.GoServerResponse;
import ralmelor.games.net.HallServerResponse;
import ralmelor.games.net.ServerMessage;
import ralmelor.games.net.ServerResponse;
import ralmelor.games.net.server.ClientAdapter;
import ralmelor.games.net.server.Hall;
import ralmelor.games.net.server.HallIndex;

public class StandInServer {
	static final int START_MONEY = 1000;
	/** A dropped connection keeps its user for this long, for NetResponse.connectUpdate. */
	static final long BREAK_LINE_MS = 120000;

	final int version;
	final File updateDir;
	final List<Hall> house = new ArrayList<Hall>();
	final Map<Integer, Hall> smallHalls = new LinkedHashMap<Integer, Hall>();
	final Map<String, ClientAdapter> users = new HashMap<String, ClientAdapter>();
	final Map<String, String> passwords = new HashMap<String, String>();
	final Map<String, Session> online = new HashMap<String, Session>();
	final Map<String, Long> brokenSince = new HashMap<String, Long>();
	final Map<String, byte[]> images = new HashMap<String, byte[]>();
	final PublicSetting publicSetting = new PublicSetting();
	final Games games = new Games(this);
	final Library qiPu, question;
	private int nextHallNumber = 1000;

	StandInServer(int version, File updateDir, File libraryDir) throws Exception {
		if (ZXB.getInstance() == null) zxbWithoutApplication();
		this.version = version;
		this.updateDir = updateDir != null ? updateDir : Files.createTempDirectory("no-update").toFile();
		String[] titles = { "Main hall", "Hall 2", "Hall 3" };
		for (int i = 0; i < titles.length; i++) {
			Hall h = newHall(i, titles[i]);
			house.add(h);
		}
		// The labels of a record's game information, which the records read from SGF files take.
		try (InputStream labels = new FileInputStream(new File(libraryDir, "gameinfo.properties"))) {
			GoEditor.lang = new MyProperties(labels);
		}
		qiPu = new Library(new File(libraryDir, "qipu"), "qipu");
		question = new Library(new File(libraryDir, "question"), "question");
	}

	/**
	 * Rooms (GoRoom) and the update exchange (Update) take their wait objects from ZXB, which is
	 * built from the Android application. Outside Android an instance made without its constructor
	 * stands in; nothing else of it is used here.
	 */
	private static void zxbWithoutApplication() throws Exception {
		Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		Object unsafe = theUnsafe.get(null);
		Object zxb = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, ZXB.class);
		Field instance = ZXB.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, zxb);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7703;
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 7780;
		int version = args.length > 2 ? Integer.parseInt(args[2]) : 1;
		File updateDir = args.length > 3 ? new File(args[3]) : null;
		File library = new File(System.getProperty("gameserver.library", "stubs/gameserver/library"));
		StandInServer server = new StandInServer(version, updateDir, library);
		InetAddress loopback = InetAddress.getLoopbackAddress();
		Images.start(server, loopback, httpPort);
		ServerSocket ss = new ServerSocket(port, 50, loopback);
		System.out.println("Stand-in game server on " + loopback.getHostAddress() + ":" + port
				+ ", images on port " + httpPort + ", version " + version);
		while (true) {
			Socket s = ss.accept();
			new Session(server, s).start();
		}
	}

	Hall newHall(int number, String title) {
		Hall h = new Hall();
		h.setHallNumber(number);
		h.title = title;
		// A folder and a file that each name the hall: the client caches a hall's picture by its
		// folder in some screens and by its file name in hall select.
		String name = UUID.nameUUIDFromBytes(("hall" + number).getBytes()).toString().replace("-", "");
		h.imagePath = name + "/" + name + ".png";
		h.initRooms();
		return h;
	}

	Hall hall(int number) {
		return number >= 0 && number < house.size() ? house.get(number) : smallHalls.get(number);
	}

	Hall hallOf(ClientAdapter u) {
		Hall h = hall(u.info.userState.curHallNumber);
		return h != null ? h : house.get(0);
	}

	Session session(String userName) {
		return userName == null ? null : online.get(userName);
	}

	static ServerResponse response(int type) {
		ServerResponse sr = new ServerResponse();
		sr.type = (byte) type;
		return sr;
	}

	static ServerResponse go(GoServerResponse g) {
		ServerResponse sr = response(70);
		sr.goResponse = g;
		return sr;
	}

	static ServerResponse hallSmall(HallServerResponse h) {
		ServerResponse sr = response(95);
		sr.hallSmallResponse = h;
		return sr;
	}

	void send(String userName, ServerResponse sr) {
		Session s = session(userName);
		if (s != null) s.send(sr);
	}

	void toHall(Hall h, ServerResponse sr) {
		for (String name : h.membersOnLine.keySet()) send(name, sr);
	}

	void toRoom(GoRoom room, ServerResponse sr, String except) {
		for (ClientAdapter m : new ArrayList<ClientAdapter>(room.members)) {
			if (!m.info.userName.equals(except)) send(m.info.userName, sr);
		}
	}

	static UserAllInfo allInfo(ClientAdapter u) {
		UserAllInfo a = new UserAllInfo();
		a.info = u.info;
		a.tmpInfo = u.tmpInfo;
		return a;
	}

	synchronized void handle(Session s, ClientRequest cr) {
		ClientAdapter u = s.user;
		if (cr.type == -1 || cr.type == 0) {
			s.send(response(-1));
			return;
		}
		if (cr.type == 1 || cr.type == 80) {
			login(s, cr);
			return;
		}
		if (u == null || s != session(u.info.userName)) return;
		Hall h = hallOf(u);
		switch (cr.type) {
		case 2: case 4: logout(s); break;
		case 3: passwords.put(u.info.userName, cr.newPasswd); break;
		case 84: u.info.userState.setSleep(true); break;
		case 83: {
			u.info.userState.setSleep(false);
			ServerResponse sr = response(93);
			sr.hall = h;
			s.send(sr);
			break;
		}
		case 85: s.send(hallCounts(u)); break;
		case 41: selectHall(u, cr.enterHallNumber); break;
		case 8: message(u, h, cr.clientMessage); break;
		case 5: createRoom(u, h, cr); break;
		case 6: enterRoom(u, h, cr.enterRoomNumber); break;
		case 7: quitRoom(u, h, h.searchGoRoom(cr.quitRoomNumber)); break;
		case 40: sit(u, h, h.searchGoRoom(cr.enterRoomNumber), cr.enterSeatNumber); break;
		case 42: standUp(u, h, h.searchGoRoom(cr.quitRoomNumber), cr.quitSeatNumber); break;
		case 14: s.send(userDetail(cr.beSearchedUser, h, cr.beSearchedSourceRoomNumber)); break;
		case 93: {
			ClientAdapter other = users.get(cr.destUserName);
			if (other != null) {
				ServerResponse sr = response(-127);
				sr.myInfo = other.info;
				sr.myTmpInfo = other.tmpInfo;
				s.send(sr);
			}
			break;
		}
		case 9: relationship(u.info, cr.modifyRelationshipType, cr.modifyRelationshipUsername); break;
		case 13: games.handle(u, h, cr.goRequest); break;
		case 81: games.openRecord(u, h, cr); break;
		case 19: qiPu.answer(s, cr.goBbsDataRequest, 79); break;
		case 31: question.answer(s, cr.goBbsDataRequest, 82); break;
		case 90: buildSmallHall(u, cr); break;
		case 91: {
			HallServerResponse hr = new HallServerResponse();
			hr.type = HallServerResponse.RETURN_GET_RECORD_INDEX;
			Hall small = smallHalls.get(cr.hallSmallNumber);
			hr.returnHallIndex = small == null ? null : (HallIndex) small.getRecordIndex();
			s.send(hallSmall(hr));
			break;
		}
		case 94: smallHallRequest(u, cr.hallRequest.type, cr.hallRequest.userBase, cr.hallRequest.hallNumber, cr.hallRequest.recordID); break;
		case 43: exitSmallHall(u, cr.hallSmallNumber); break;
		default: break;
		}
	}

	// ---------------------------------------------------------------- sign in, presence, halls

	private void login(Session s, ClientRequest cr) {
		String name = cr.login_name;
		ClientAdapter u = users.get(name);
		if (name.length() == 0 || (u != null && !passwords.get(name).equals(cr.login_passwd))) {
			s.send(response(3));
			return;
		}
		if (cr.login_qqNumber.length() == 0) {
			// No QQ number yet: the account is set up first (AccountSetup), then the client logs in again.
			s.send(response(1));
			return;
		}
		if (u == null) {
			u = new ClientAdapter(new UserInfo(name, "", cr.login_nickName, cr.login_qqNumber));
			u.info.userNumber = users.size() + 1;
			u.info.go.currentLevel = new Level(cr.login_level.value());
			u.info.money = new TpMoney(START_MONEY);
			users.put(name, u);
			passwords.put(name, cr.login_passwd);
		}
		UserInfo info = u.info;
		info.nickName = cr.login_nickName;
		info.qqNumber = cr.login_qqNumber;
		info.gender = cr.login_gender;
		info.figureurl_qq_1 = cr.login_figureurl_qq_1;
		UserTmpInfo tmp = new UserTmpInfo(s.getName(), cr.login_clientVersionLang, cr.login_clientVersionNumber,
				cr.login_clientOsName);
		tmp.p2pDaemonPort = cr.login_p2p_daemon_port;
		tmp.go = u.tmpInfo.go;
		u.tmpInfo = tmp;
		Session old = online.put(name, s);
		if (old != null && old != s) old.close();
		boolean wasBroken = brokenSince.remove(name) != null;
		s.user = u;
		info.userState.setOnline(true);
		info.userState.setSleep(false);
		info.userState.loginInOutTime = System.currentTimeMillis();
		Hall h = hallOf(u);
		if (h.getHallNumber() >= 1000 && h.searchUserBase(name) == null) h = house.get(0);
		info.userState.curHallNumber = h.getHallNumber();
		h.membersOnLine.put(name, allInfo(u));
		ServerResponse sr = response(2);
		sr.publicSetting = publicSetting;
		sr.clientTitle = "Stand-in game server";
		sr.clientWelcomeMsg = h.title;
		sr.myInfo = info;
		sr.myTmpInfo = u.tmpInfo;
		sr.hall = h;
		s.send(sr);
		games.sendNotices(name);
		announce(u, h, wasBroken, wasBroken);
	}

	/**
	 * Tells the hall that u is here (17), or back after a broken line (53 per room, and the room's
	 * game again for a new login), and the counts.
	 */
	private void announce(ClientAdapter u, Hall h, boolean back, boolean showGames) {
		ServerResponse in = response(17);
		in.oneUserLoginInfo = u.info;
		in.oneUserLoginTmpInfo = u.tmpInfo;
		toHall(h, in);
		if (back) {
			for (GoRoom room : h.rooms.values()) {
				if (room.searchMember(u.info.userName) == null) continue;
				room.sittingPlayIn(u.info.userName);
				ServerResponse sr = response(53);
				sr.goInUser = u.info.userName;
				sr.hallNumber = h.getHallNumber();
				sr.goInRoomNumber = room.roomNumber;
				toHall(h, sr);
				if (showGames) games.showRoomGame(u, h, room);
			}
		}
		hallCountsToAll();
	}

	private void logout(Session s) {
		ClientAdapter u = s.user;
		online.remove(u.info.userName);
		leave(u, "", 18);
		s.user = null;
	}

	/** The connection ended: a logged-in user keeps a broken line for BREAK_LINE_MS. */
	synchronized void dropped(final Session s) {
		final ClientAdapter u = s.user;
		if (u == null || session(u.info.userName) != s) return;
		final String name = u.info.userName;
		online.remove(name);
		brokenSince.put(name, System.currentTimeMillis());
		Hall h = hallOf(u);
		ServerResponse sr = response(19);
		sr.breakLineUserName = name;
		sr.loginOutTime = System.currentTimeMillis();
		toHall(h, sr);
		games.breakLine(u, h);
		Thread timer = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(BREAK_LINE_MS);
				} catch (InterruptedException e) {
				}
				synchronized (StandInServer.this) {
					Long since = brokenSince.get(name);
					if (since != null && System.currentTimeMillis() - since >= BREAK_LINE_MS) {
						brokenSince.remove(name);
						leave(u, name, 20);
					}
				}
			}
		};
		timer.setDaemon(true);
		timer.start();
	}

	/** A reconnect (type 98) of a user whose line broke: the session takes the user back. */
	synchronized boolean reconnect(Session s, String name) {
		ClientAdapter u = users.get(name);
		if (u == null || brokenSince.remove(name) == null) return false;
		s.user = u;
		online.put(name, s);
		u.info.userState.setOnline(true);
		announce(u, hallOf(u), true, false);
		return true;
	}

	/** u leaves for good: rooms and seats, the hall, then 18 (logout) or 20 (broken line timed out). */
	private void leave(ClientAdapter u, String breakLineName, int type) {
		Hall h = hallOf(u);
		leaveRooms(u, h);
		h.membersOnLine.remove(u.info.userName);
		u.info.userState.setOnline(false);
		u.info.userState.loginInOutTime = System.currentTimeMillis();
		ServerResponse sr = response(type);
		sr.logoutUserName = u.info.userName;
		sr.breakLineTimeOutUserName = breakLineName;
		sr.loginOutTime = u.info.userState.loginInOutTime;
		toHall(h, sr);
		hallCountsToAll();
	}

	private void leaveRooms(ClientAdapter u, Hall h) {
		for (GoRoom room : h.rooms.values()) {
			if (room.searchMember(u.info.userName) != null) {
				if (room.isPlaying() && room.isRunner(u.info.userName) && !games.isOffline(room)) games.forfeit(u, h, room);
				quitRoom(u, h, room);
			} else if (room.isSitting(u.info.userName)) {
				standUp(u, h, room, room.leftSeat != null && room.leftSeat.userName.equals(u.info.userName) ? 1 : 2);
			}
		}
	}

	private ServerResponse hallCounts(ClientAdapter u) {
		ServerResponse sr = response(94);
		sr.hallIDList = new ArrayList<Integer>();
		sr.hallUserCountList = new ArrayList<Integer>();
		List<Hall> halls = new ArrayList<Hall>(house);
		for (Hall small : smallHalls.values()) {
			if (small.searchUserBase(u.info.userName) != null) halls.add(small);
		}
		for (Hall h : halls) {
			sr.hallIDList.add(h.getHallNumber());
			sr.hallUserCountList.add(h.membersOnLine.size());
		}
		return sr;
	}

	/** 55 for every big hall to everyone online; the client keeps these counts by position. */
	private void hallCountsToAll() {
		for (Hall h : house) {
			ServerResponse sr = response(55);
			sr.hallNumber = h.getHallNumber();
			sr.userCount = h.membersOnLine.size();
			for (Session s : online.values()) s.send(sr);
		}
	}

	private void selectHall(ClientAdapter u, int number) {
		Hall from = hallOf(u);
		Hall to = hall(number);
		if (to == null || (number >= 1000 && to.searchUserBase(u.info.userName) == null)) to = from;
		if (to != from) {
			leaveRooms(u, from);
			from.membersOnLine.remove(u.info.userName);
			ServerResponse out = response(18);
			out.logoutUserName = u.info.userName;
			out.loginOutTime = System.currentTimeMillis();
			toHall(from, out);
			u.info.userState.curHallNumber = to.getHallNumber();
			to.membersOnLine.put(u.info.userName, allInfo(u));
		}
		ServerResponse sr = response(91);
		sr.hall = to;
		send(u.info.userName, sr);
		if (to != from) announce(u, to, false, false);
	}

	private void message(ClientAdapter u, Hall h, ClientMessage cm) {
		ServerMessage m = new ServerMessage();
		m.body = cm.message;
		m.sender = u.info.userName;
		m.nickName = u.info.nickName;
		m.senderGoLevel = u.info.go.currentLevel;
		m.isGoLevelUsed = true;
		m.senderImagePath = u.info.figureurl_qq_1;
		ServerResponse sr = response(40);
		sr.serverMessage = m;
		if (cm.type == ClientMessage.TO_ROOM) {
			GoRoom room = h.searchGoRoom(cm.roomNumber);
			if (room == null || room.searchMember(u.info.userName) == null) return;
			m.type = ServerMessage.USER_ROOM;
			m.roomNumber = room.roomNumber;
			toRoom(room, sr, null);
		} else if (cm.type == ClientMessage.TO_PERSON) {
			m.type = ServerMessage.USER_COLLOGUE;
			send(cm.sendTo, sr);
			if (!cm.sendTo.equals(u.info.userName)) send(u.info.userName, sr);
		} else {
			m.type = ServerMessage.USER_HALL;
			toHall(h, sr);
		}
	}

	private void relationship(UserInfo info, byte type, String other) {
		if (type == ClientRequest.ADD_FRIEND && !info.isFriend(other)) info.addFriend(other);
		else if (type == ClientRequest.DEL_FRIEND) info.delFriend(other);
		else if (type == ClientRequest.ADD_DISLIKE && !info.isDislike(other)) info.addDislike(other);
		else if (type == ClientRequest.DEL_DISLIKE) info.delDislike(other);
	}

	private ServerResponse userDetail(String name, Hall h, int sourceRoom) {
		ServerResponse sr = response(52);
		ClientAdapter other = users.get(name);
		sr.isBeSearchedUserFind = other != null;
		sr.beSearchedUser = name;
		sr.hallNumber = h.getHallNumber();
		sr.searchUserResultSourceRoomNumber = sourceRoom;
		if (other != null) {
			sr.isBeSearchedUserOnLine = session(name) != null;
			sr.searchUserResult = other.info;
			sr.searchUserResultRoom = other.tmpInfo.go.getRoomInfos();
		}
		return sr;
	}

	// ---------------------------------------------------------------- rooms and seats

	/** A room nobody uses: waiting, no members, no seats. */
	GoRoom freeRoom(Hall h) {
		for (GoRoom room : h.rooms.values()) {
			if (room.isEmpty() && room.leftSeat == null && room.rightSeat == null
					&& room.getStatus().getValue() == RoomStatus.WAIT) return room;
		}
		return null;
	}

	/** Puts u in the room; 30 (the room) to u, 50 to the rest of the hall and the counts (46). */
	void goIn(ClientAdapter u, Hall h, GoRoom room) {
		if (enter(u, room)) announce(u, h, room);
	}

	/** u comes into the room, which u's client opens (30); false if u was in it. */
	boolean enter(ClientAdapter u, GoRoom room) {
		if (room.searchMember(u.info.userName) != null) return false;
		room.goInAndModifyAdapterGoTmpInfo(u);
		opened(u, room);
		return true;
	}

	/** u's client opens the room that u is in (30). */
	void opened(ClientAdapter u, GoRoom room) {
		ServerResponse opened = response(30);
		opened.createdRoom = room;
		send(u.info.userName, opened);
	}

	/** The others in the hall learn that u came into the room (50). */
	void announce(ClientAdapter u, Hall h, GoRoom room) {
		ServerResponse sr = response(50);
		sr.goInUser = u.info.userName;
		sr.hallNumber = h.getHallNumber();
		sr.goInRoomNumber = room.roomNumber;
		for (String name : h.membersOnLine.keySet()) {
			if (!name.equals(u.info.userName)) send(name, sr);
		}
		publishCounts(u, h);
	}

	void publishCounts(ClientAdapter u, Hall h) {
		GoServerResponse g = new GoServerResponse();
		g.type = GoServerResponse.PUBLISH_USER_SEE_IN_GAME_COUNT;
		g.counterUserName = u.info.userName;
		g.counterInGameCounter = (byte) u.tmpInfo.go.inGame.size();
		g.counterSeeGameCounter = (byte) u.tmpInfo.go.seeGame.size();
		toHall(h, go(g));
	}

	private void createRoom(ClientAdapter u, Hall h, ClientRequest cr) {
		GoRoom room = freeRoom(h);
		if (room == null) return;
		room.title = cr.createRoomTitle;
		room.info = cr.createRoomInfo;
		room.passwd = cr.createRoomPasswd;
		room.isFirst = true;
		goIn(u, h, room);
		ServerResponse sr = response(33);
		sr.createdRoom = room;
		for (String name : h.membersOnLine.keySet()) {
			if (!name.equals(u.info.userName)) send(name, sr);
		}
	}

	private void enterRoom(ClientAdapter u, Hall h, int number) {
		GoRoom room = h.searchGoRoom(number);
		if (room == null) return;
		goIn(u, h, room);
		games.showRoomGame(u, h, room);
	}

	void quitRoom(ClientAdapter u, Hall h, GoRoom room) {
		if (room == null || !room.goOutAndModifyAdapterGoTmpInfo(u)) return;
		if (!room.isPlaying() && room.isSitting(u.info.userName)) {
			standUp(u, h, room, room.leftSeat != null && room.leftSeat.userName.equals(u.info.userName) ? 1 : 2);
		}
		ServerResponse sr = response(51);
		sr.goOutUser = u.info.userName;
		sr.hallNumber = h.getHallNumber();
		sr.goOutRoomNumber = room.roomNumber;
		toHall(h, sr);
		publishCounts(u, h);
		if (room.isEmpty() && (!room.isPlaying() || games.isOffline(room)) && room.leftSeat == null && room.rightSeat == null) {
			room.setDefeat();
			room.record = null;
			room.title = room.info = room.passwd = "";
			games.roomEnded(room);
			ServerResponse end = response(31);
			end.hallNumber = h.getHallNumber();
			end.endRoomNumber = room.roomNumber;
			toHall(h, end);
		}
	}

	/** u takes seat 1 (left) or 2 (right) of a room that is not playing; one seat a hall. */
	boolean sit(ClientAdapter u, Hall h, GoRoom room, int seat) {
		if (room == null || room.isPlaying() || (seat != 1 && seat != 2)) return false;
		UserBase taken = seat == 1 ? room.leftSeat : room.rightSeat;
		if (taken != null) return taken.userName.equals(u.info.userName);
		for (GoRoom other : h.rooms.values()) {
			if (other.isSitting(u.info.userName)) {
				if (other.isPlaying()) return false;
				standUp(u, h, other, other.leftSeat != null && other.leftSeat.userName.equals(u.info.userName) ? 1 : 2);
			}
		}
		room.sitting(u.info.getUserBase(), seat);
		u.tmpInfo.go.addSitGameRoom(new Seat(h.getHallNumber(), room.roomNumber, seat));
		seatChanged(h, room, seat, u.info.userName, 90);
		return true;
	}

	void standUp(ClientAdapter u, Hall h, GoRoom room, int seat) {
		if (room == null || room.isPlaying()) return;
		UserBase taken = seat == 1 ? room.leftSeat : seat == 2 ? room.rightSeat : null;
		if (taken == null || !taken.userName.equals(u.info.userName)) return;
		room.standUp(seat);
		u.tmpInfo.go.removeSitGameRoom(h.getHallNumber(), room.roomNumber, seat);
		seatChanged(h, room, seat, u.info.userName, 92);
	}

	void seatChanged(Hall h, GoRoom room, int seat, String userName, int type) {
		ServerResponse sr = response(type);
		sr.hallNumber = h.getHallNumber();
		sr.roomNumber = room.roomNumber;
		sr.roomSeatNumber = seat;
		sr.userName = userName;
		toHall(h, sr);
	}

	// ---------------------------------------------------------------- small halls

	private void buildSmallHall(ClientAdapter u, ClientRequest cr) {
		Hall h = newHall(nextHallNumber++, cr.hallSmallName);
		h.type = cr.hallType;
		h.membersController.add(u.info.userName);
		h.membersRegistrar.add(u.info.getUserBase());
		images.put(h.imagePath, cr.hallSmallImage);
		smallHalls.put(h.getHallNumber(), h);
		HallIndex index = (HallIndex) h.getRecordIndex();
		u.info.addHallSmall(index);
		HallServerResponse hr = new HallServerResponse();
		hr.type = HallServerResponse.RETURN_BUILD_RECORD_HALL;
		hr.returnHallIndex = index;
		send(u.info.userName, hallSmall(hr));
	}

	private void smallHallRequest(ClientAdapter u, int type, UserBase applicant, int number, int recordID) {
		Hall h = smallHalls.get(number);
		HallServerResponse hr = new HallServerResponse();
		if (type == 4) {
			hr.type = HallServerResponse.RETURN_JOIN_HALL_SMALL;
			hr.returnJoin = 2;
			if (h == null) {
				hr.returnJoin = 1;
			} else if (h.searchUserBase(u.info.userName) == null) {
				HallServerResponse ask = new HallServerResponse();
				ask.type = HallServerResponse.JOIN_SMALL_HALL_TO_CONTROLLER;
				ask.someoneUserBase = u.info.getUserBase();
				ask.hallNumber = number;
				for (String controller : h.membersController) {
					if (session(controller) != null) {
						send(controller, hallSmall(ask));
						hr.returnJoin = 0;
					}
				}
			}
			send(u.info.userName, hallSmall(hr));
			return;
		}
		if (h == null || applicant == null || !h.membersController.contains(u.info.userName)) return;
		HallIndex index = (HallIndex) h.getRecordIndex();
		ClientAdapter other = users.get(applicant.userName);
		if (type == 1 || type == 5) {
			if (other == null) return;
			if (h.searchUserBase(applicant.userName) == null) {
				h.membersRegistrar.add(other.info.getUserBase());
				other.info.addHallSmall(index);
			}
			hr.type = HallServerResponse.RETURN_AGREE_JOIN_HALLSMALL;
		} else if (type == 2 || type == 6) {
			hr.type = HallServerResponse.RETURN_REFUSE_JOIN_HALL_SMALL;
		} else if (type == 3) {
			// Nobody answered in time: the application goes back to the controller as a notice.
			hr.type = HallServerResponse.NOANSWER_JOIN_SMALL_HALL_TO_CONTROLLER;
			hr.returnGoGameIndex = games.notice(u.info.userName, GoGameIndex.JOIN_HALLSMALL_APPLY, applicant, number, 0);
			send(u.info.userName, hallSmall(hr));
			return;
		} else {
			return;
		}
		if (type == 5 || type == 6) games.dropNotice(u.info.userName, recordID, GoServerResponse.DEL_RECORD_CHALLENGE_REFUSE);
		hr.returnHallIndex = index;
		hr.someoneUserBase = applicant;
		send(applicant.userName, hallSmall(hr));
		if (type == 1 || type == 5) {
			for (String name : h.membersOnLine.keySet()) {
				if (!name.equals(applicant.userName)) send(name, hallSmall(hr));
			}
		}
	}

	/** 0 left, 1 the manager of a hall with members cannot leave, 2 left and the hall is gone. */
	private void exitSmallHall(ClientAdapter u, int number) {
		Hall h = smallHalls.get(number);
		String name = u.info.userName;
		ServerResponse sr = response(-126);
		sr.hallNumber = number;
		sr.hallExitStatus = h == null ? 0 : !h.membersController.contains(name) ? 0 : h.membersRegistrar.size() > 1 ? 1 : 2;
		if (h != null && sr.hallExitStatus != 1) {
			h.membersRegistrar.remove(h.searchUserBase(name));
			u.info.removeHallSmall(number);
		}
		send(name, sr);
		if (sr.hallExitStatus != 1 && u.info.userState.curHallNumber == number) selectHall(u, 0);
		if (sr.hallExitStatus == 2) smallHalls.remove(number);
	}

}
