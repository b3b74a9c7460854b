// A plain stand-in for the game server, which is not this project: invitations, challenges, games
// and their events, bets, offline notices and games, and the finished games' records kept in
// memory per user.
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

import ralmelor.games.base.GameResult;
import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.GoGameRecord;
import ralmelor.games.base.GoGameResult;
import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.RoomStatus;
import ralmelor.games.base.TpMoney;
import ralmelor.games.base.UserBase;
import ralmelor.games.gui.goe.goGamblingInfo.GoGamblingGameInfo;
import ralmelor.games.gui.goe.goGamblingInfo.GoGamblingOneUserInfo;
import ralmelor.games.gui.goe.goGamblingInfo.UsernameAndMoney;
import ralmelor.games.net.ClientRequest;
import ralmelor.games.net.GoClientRequest;
import ralmelor.games.net.GoServerResponse;
import ralmelor.games.net.ServerResponse;
import ralmelor.games.net.server.ClientAdapter;
import ralmelor.games.net.server.Hall;

class Games {
	private final StandInServer server;
	/** "inviter>invitee" for invitations not answered yet. */
	private final Set<String> invitations = new HashSet<String>();
	private final Map<GoRoom, Map<String, GoGameResult>> counts = new HashMap<GoRoom, Map<String, GoGameResult>>();
	private final Map<GoRoom, GoGamblingGameInfo> bets = new HashMap<GoRoom, GoGamblingGameInfo>();
	private final Map<Integer, GoGameRecord> records = new LinkedHashMap<Integer, GoGameRecord>();
	private final Map<String, Set<Integer>> deleted = new HashMap<String, Set<Integer>>();
	private int nextRecordNumber = 1;
	/** Each user's offline notices by record id, sent again on every login. */
	private final Map<String, Map<Integer, GoGameIndex>> notices = new HashMap<String, Map<Integer, GoGameIndex>>();
	private int nextNoticeId = 1;
	/** Offline games by their number in the players' lists. */
	private final Map<Integer, GoGameRecord> offline = new HashMap<Integer, GoGameRecord>();

	Games(StandInServer server) {
		this.server = server;
	}

	private static GoServerResponse go(int type) {
		GoServerResponse g = new GoServerResponse();
		g.type = (byte) type;
		return g;
	}

	void handle(ClientAdapter u, Hall h, GoClientRequest g) {
		String name = u.info.userName;
		switch (g.type) {
		case GoClientRequest.CHALLENGE_INVENTION: invite(u, h, g.inventionUser); break;
		case GoClientRequest.AGREE_INVENTION: agreeInvitation(u, g.inventionUser, g.inventionHallNumber); break;
		case GoClientRequest.REFUSE_INVENTION: answerInvitation(name, g.inventionUser, 12); break;
		case GoClientRequest.NOANSWER_CHALLENGE: answerInvitation(name, g.inventionUser, 13); break;
		case GoClientRequest.REFUSE_CHALLENGE:
			if (!answerInvitation(name, g.beRefusedUser, 12)) {
				GoServerResponse r = go(GoServerResponse.BE_CHALLENGED_USER_NOT_AVAILABLE);
				r.be_challenged_user = name;
				r.not_available_reason = GoServerResponse.BE_CHALLENGED_USER_REFUSE_CHALLENGE;
				server.send(g.beRefusedUser, StandInServer.go(r));
			}
			break;
		case GoClientRequest.REFUSE_CHALLENGE_OFFLINE:
			if (dropNotice(name, g.recordID, GoServerResponse.DEL_RECORD_CHALLENGE_REFUSE) != null)
				notice(g.inventionUser, GoGameIndex.CHALLENGE_BE_REFUSE_INDEX, u.info.getUserBase(), -1,
						GoServerResponse.ADD_RECORD_CHALLENGE_REFUSE_INVENTION);
			break;
		case GoClientRequest.AGREE_CHALLENGE_OFFLINE:
			if (g.inventionUserBase != null && dropNotice(name, g.recordID, GoServerResponse.DEL_RECORD_CHALLENGE_REFUSE) != null) {
				notice(g.inventionUserBase.userName, GoGameIndex.CHALLENGE_BE_AGREE_INDEX, u.info.getUserBase(),
						g.hallNumber, GoServerResponse.ADD_RECORD_CHALLENGE_AGREE_INVENTION);
				offlineGame(u, g.inventionUserBase.userName, g.hallNumber);
			}
			break;
		case GoClientRequest.READ_GAME_OFFLINE_RECORD: openOffline(u, h, g); break;
		case GoClientRequest.NEWS_CHALLENGE_CANCLE_INVENTION:
			dropNotice(name, g.recordID, GoServerResponse.DEL_RECORD_CHALLENGE_REFUSE_INVENTION);
			break;
		case GoClientRequest.CHALLENGE: challenge(u, g.challenge_rule); break;
		case GoClientRequest.AGREE_CHALLENGE: begin(u, g.beAgreedRule); break;
		case GoClientRequest.SEND_IN_GAME_RECORD_QIZI: inGame(u, h, g); break;
		case GoClientRequest.GET_GAME_INDEXS: {
			String owner = g.userNameOfGameIndex.length() == 0 ? name : g.userNameOfGameIndex;
			GoServerResponse r = go(GoServerResponse.RETURN_GO_GAME_INDEX);
			r.userNameOfGoGameIndex = owner;
			r.pageNumberOfGameIndex = g.pageNumberOfGameIndex;
			r.returnGoGameIndexVec = new Vector<GoGameIndex>();
			for (Map.Entry<Integer, GoGameRecord> e : records.entrySet()) {
				if (e.getValue().isPlayer(owner) && !deleted(owner).contains(e.getKey())) {
					r.returnGoGameIndexVec.add(e.getValue().getGoGameIndex());
				}
			}
			server.send(name, StandInServer.go(r));
			break;
		}
		case GoClientRequest.READ_OLD_GAME_RECORD: {
			GoGameRecord rec = records.get(g.numberOfOldGame);
			if (rec == null || !rec.isPlayer(g.userNameOfOldGame)) break;
			GoServerResponse r = go(GoServerResponse.RETURN_GO_GAME_RECORD);
			r.userNameOfGoGameRecord = g.userNameOfOldGame;
			r.returnGoGameRecord = rec;
			server.send(name, StandInServer.go(r));
			break;
		}
		case GoClientRequest.DEL_MYQIPU_ITEM: {
			GoGameRecord rec = records.get(g.dataBloackQiPuId);
			if (rec == null || !rec.isPlayer(name) || !deleted(name).add(g.dataBloackQiPuId)) break;
			GoServerResponse r = go(GoServerResponse.RETURN_DEL_RECORD_My);
			r.recordID = g.dataBloackQiPuId;
			server.send(name, StandInServer.go(r));
			break;
		}
		case GoClientRequest.GAMBLING: bet(u, g); break;
		case GoClientRequest.GET_QIPU_TREE: {
			GoServerResponse r = go(GoServerResponse.RETURN_GET_QIPU_TREE);
			r.bbsTopics = server.qiPu.topics();
			server.send(name, StandInServer.go(r));
			break;
		}
		case GoClientRequest.GET_GOQUESTION_TREE: {
			GoServerResponse r = go(GoServerResponse.RETURN_GET_QIPU_QUESTION_TREE);
			r.bbsTopicsQuestion = server.question.topics();
			server.send(name, StandInServer.go(r));
			break;
		}
		default: break;
		}
	}

	/**
	 * Sends the user's offline notices one by one (94) on login: a whole list (90) would drop the
	 * update notice that the version handshake put in the client's list.
	 */
	void sendNotices(String userName) {
		if (!notices.containsKey(userName)) return;
		for (GoGameIndex i : notices.get(userName).values()) {
			GoServerResponse r = go(GoServerResponse.ADD_RECORD_CHALLENGE);
			r.returnGoGameIndex = i;
			server.send(userName, StandInServer.go(r));
		}
	}

	/** Keeps a notice from someone for the owner, and sends it as responseType if they are on line. */
	GoGameIndex notice(String owner, int type, UserBase from, int hallNumber, int responseType) {
		GoGameIndex i = new GoGameIndex();
		i.type = (byte) type;
		i.recordID = nextNoticeId++;
		i.beginTime = System.currentTimeMillis();
		i.userBase = from;
		i.hallNumber = hallNumber;
		return keep(owner, i, responseType);
	}

	/** Keeps the row in the owner's list by its record id, and sends it as responseType if they are on line. */
	private GoGameIndex keep(String owner, GoGameIndex i, int responseType) {
		if (!notices.containsKey(owner)) notices.put(owner, new LinkedHashMap<Integer, GoGameIndex>());
		notices.get(owner).put(i.recordID, i);
		if (responseType > 0) {
			GoServerResponse r = go(responseType);
			r.returnGoGameIndex = i;
			server.send(owner, StandInServer.go(r));
		}
		return i;
	}

	/**
	 * The invitation agreed from the offline list becomes an offline game: a row of both players'
	 * lists (92), which either opens (56) to play a move when it suits them.
	 */
	private void offlineGame(ClientAdapter u, String inviter, int hallNumber) {
		ClientAdapter src = server.users.get(inviter);
		if (src == null) return;
		GoGameRule rule = new GoGameRule();
		rule.sourceUserBase = src.info.getUserBase();
		rule.destUserBase = u.info.getUserBase();
		rule.challengerSelect = GoGameRule.CHALLENGER_SELECT_BLACK; // the inviter begins
		rule.selectBlackAndWhite(src.info, u.info);
		GoGameRecord rec = new GoGameRecord(rule);
		rec.uUID = UUID.randomUUID().toString();
		rec.hallNumber = hallNumber;
		rec.qiPuNumberB = rec.qiPuNumberW = nextNoticeId++;
		offline.put(rec.qiPuNumberB, rec);
		for (String player : new String[] { inviter, u.info.userName }) {
			GoGameIndex i = rec.getGoGameIndex();
			i.recordID = rec.qiPuNumberB;
			keep(player, i, GoServerResponse.RETURN_ADD_RECORD_OFFLINE);
		}
	}

	/** An offline game opened from one's list, in the room that holds it already or a free one. */
	private void openOffline(ClientAdapter u, Hall h, GoClientRequest g) {
		GoGameRecord rec = offline.get(g.dataBloackQiPuId);
		if (rec == null || !rec.isPlayer(u.info.userName)) return;
		GoRoom room = null;
		for (GoRoom r : h.rooms.values()) {
			if (r.record == rec) room = r;
		}
		if (room == null) {
			room = server.freeRoom(h);
			if (room == null) return;
			room.title = g.createRoomTitle;
			room.info = g.createRoomInfo;
			room.passwd = g.createRoomPasswd;
			// u comes in before the room holds the game: u's client learns who plays from the record
			// (52), so no arrival before it holds the game is taken for a runner's return.
			server.goIn(u, h, room);
			room.setGameRecord(rec);
			publishStatus(h, room, room.setStatusOnServer(new RoomStatus(g.createRoomStatus)));
		}
		showRecord(u, h, room, u.info.userName);
		if (g.isUnRead) { // the row's news is read now
			GoServerResponse read = go(GoServerResponse.OFFLINE_ISCHANGED_REST);
			read.recordID = g.dataBloackQiPuId;
			read.isUnRead = false;
			server.send(u.info.userName, StandInServer.go(read));
		}
	}

	/** Whether the room holds an offline game, which its players leave and come back to. */
	boolean isOffline(GoRoom room) {
		return room.record != null && offline.containsValue(room.record);
	}

	/** Drops the owner's notice and tells them (responseType); null if there was none. */
	GoGameIndex dropNotice(String owner, int recordID, int responseType) {
		GoGameIndex i = notices.containsKey(owner) ? notices.get(owner).remove(recordID) : null;
		if (i != null) {
			GoServerResponse r = go(responseType);
			r.recordID = recordID;
			server.send(owner, StandInServer.go(r));
		}
		return i;
	}

	private Set<Integer> deleted(String userName) {
		Set<Integer> s = deleted.get(userName);
		if (s == null) deleted.put(userName, s = new HashSet<Integer>());
		return s;
	}

	// ---------------------------------------------------------------- invitations and challenges

	private void invite(ClientAdapter u, Hall h, String invitee) {
		ClientAdapter other = server.users.get(invitee);
		if (other == null || server.session(invitee) == null) {
			GoServerResponse r = go(GoServerResponse.BE_CHALLENGED_USER_NOT_AVAILABLE);
			r.be_challenged_user = invitee;
			r.not_available_reason = other == null ? GoServerResponse.BE_CHALLENGED_USER_NOT_EXIST
					: GoServerResponse.BE_CHALLENGED_USER_NOT_ON_NET;
			server.send(u.info.userName, StandInServer.go(r));
			// An invitation to a user off line waits for them as a notice.
			if (other != null) notice(invitee, GoGameIndex.BE_CHALLENGE_INDEX, u.info.getUserBase(), h.getHallNumber(), 0);
			return;
		}
		if (!other.tmpInfo.go.inGame.isEmpty() || !other.info.go.isAcceptInvitation) {
			GoServerResponse r = go(GoServerResponse.NOANSWER_CHALLENGE_INVENTION);
			r.inventionUser = invitee;
			server.send(u.info.userName, StandInServer.go(r));
			return;
		}
		invitations.add(u.info.userName + ">" + invitee);
		GoServerResponse r = go(GoServerResponse.CHALLENGE_INVENTION);
		r.inventionUserUserBase = u.info.getUserBase();
		r.inventionHallNumber = h.getHallNumber();
		r.inventionUser = u.info.userName;
		server.send(invitee, StandInServer.go(r));
		server.send(u.info.userName, StandInServer.go(go(GoServerResponse.RETURN_CHALLENGE_INVENTION)));
	}

	/** Tells the inviter that the invitee refused (12) or did not answer (13); false if no invitation. */
	private boolean answerInvitation(String invitee, String inviter, int type) {
		if (!invitations.remove(inviter + ">" + invitee)) return false;
		GoServerResponse r = go(type);
		r.inventionUser = invitee;
		server.send(inviter, StandInServer.go(r));
		return true;
	}

	/**
	 * The invitee agreed: the inviter's room (the one the inviter waits in alone, else a free one)
	 * gets the inviter first and the invitee second; the inviter's client then asks for the rule.
	 */
	private void agreeInvitation(ClientAdapter u, String inviter, int hallNumber) {
		ClientAdapter other = server.users.get(inviter);
		if (!invitations.remove(inviter + ">" + u.info.userName) || server.session(inviter) == null) return;
		GoServerResponse r = go(GoServerResponse.AGREE_INVENTION);
		r.inventionUser = u.info.userName;
		server.send(inviter, StandInServer.go(r));
		Hall h = server.hallOf(other);
		if (server.hallOf(u) != h) return;
		GoRoom room = null;
		for (GoRoom mine : h.rooms.values()) {
			if (!mine.isPlaying() && mine.members.size() == 1 && mine.searchMember(inviter) != null) room = mine;
		}
		if (room == null) room = server.freeRoom(h);
		if (room == null) return;
		server.goIn(other, h, room);
		server.goIn(u, h, room);
	}

	private void challenge(ClientAdapter u, GoGameRule rule) {
		String dest = rule.destUserBase == null ? "" : rule.destUserBase.userName;
		ClientAdapter other = server.users.get(dest);
		rule.sourceUserBase = u.info.getUserBase();
		if (other == null || server.session(dest) == null) {
			GoServerResponse r = go(GoServerResponse.BE_CHALLENGED_USER_NOT_AVAILABLE);
			r.be_challenged_user = dest;
			r.not_available_reason = other == null ? GoServerResponse.BE_CHALLENGED_USER_NOT_EXIST
					: GoServerResponse.BE_CHALLENGED_USER_NOT_ON_NET;
			server.send(u.info.userName, StandInServer.go(r));
			return;
		}
		GoServerResponse r = go(GoServerResponse.CHALLENGE);
		r.challenge_rule = rule;
		server.send(dest, StandInServer.go(r));
	}

	/** The challenged user agreed to the rule: the game begins in the rule's room, or a free one. */
	private void begin(ClientAdapter dest, GoGameRule rule) {
		ClientAdapter src = rule.sourceUserBase == null ? null : server.users.get(rule.sourceUserBase.userName);
		if (src == null || src == dest || server.session(src.info.userName) == null) return;
		if (!src.tmpInfo.go.inGame.isEmpty() || !dest.tmpInfo.go.inGame.isEmpty()) return;
		Hall h = server.hall(rule.hallNumber);
		if (h == null) h = server.hallOf(src);
		GoRoom room = h.searchGoRoom(rule.roomNumber);
		if (room == null || room.isPlaying() || !seatsFor(room, src, dest)) room = server.freeRoom(h);
		if (room == null) return;
		rule.hallNumber = h.getHallNumber();
		rule.roomNumber = room.roomNumber;
		rule.destUserBase = dest.info.getUserBase();
		rule.selectBlackAndWhite(src.info, dest.info);
		for (ClientAdapter p : new ClientAdapter[] { src, dest }) {
			if (!room.isSitting(p.info.userName)) server.sit(p, h, room, room.leftSeat == null ? 1 : 2);
		}
		GoGameRecord record = new GoGameRecord(rule);
		record.title = room.title;
		record.uUID = UUID.randomUUID().toString();
		record.hallNumber = h.getHallNumber();
		room.setGameRecord(record);
		room.isLeftSeatPlayIn = room.isRightSeatPlayIn = true;
		counts.remove(room);
		bets.put(room, record.goGamblingGameInfo = new GoGamblingGameInfo()); // the record carries its bets
		ServerResponse block = room.setStatusOnServer(new RoomStatus(RoomStatus.GO));
		// The hall sees the room playing before the players come in, so no client takes their
		// arrival for a new challenge; and it learns who plays only after, so no client takes it
		// for a runner's return to a game that it does not hold yet.
		publishStatus(h, room, block);
		ArrayList<ClientAdapter> came = new ArrayList<ClientAdapter>();
		for (ClientAdapter p : new ClientAdapter[] { src, dest }) {
			if (room.searchMember(p.info.userName) == null) {
				room.goInAndModifyAdapterGoTmpInfo(p);
				came.add(p);
			}
		}
		for (ClientAdapter p : came) server.announce(p, h, room);
		for (ClientAdapter p : came) server.opened(p, room);
		GoServerResponse head = go(GoServerResponse.PUBLISH_GAME_RECORD_HEAD);
		head.headHallNumber = h.getHallNumber();
		head.headRoomNumber = room.roomNumber;
		head.headGoGameRecord = record;
		server.toHall(h, StandInServer.go(head));
		GoServerResponse r = go(GoServerResponse.BEGIN_GAME);
		r.beginGameHallNumber = h.getHallNumber();
		r.beginGameRoomNumber = room.roomNumber;
		r.beginGameRecord = record;
		server.toRoom(room, StandInServer.go(r), null);
	}

	/** No one but the two players sits in the room. */
	private static boolean seatsFor(GoRoom room, ClientAdapter a, ClientAdapter b) {
		for (UserBase seat : new UserBase[] { room.leftSeat, room.rightSeat }) {
			if (seat != null && !seat.userName.equals(a.info.userName) && !seat.userName.equals(b.info.userName)) return false;
		}
		return true;
	}

	private void publishStatus(Hall h, GoRoom room, ServerResponse block) {
		GoServerResponse st = go(GoServerResponse.PUBLISH_GAME_STATUS);
		st.goGameStatus = room.getStatus();
		st.statusHallNumber = h.getHallNumber();
		st.statusGoRoomNumber = room.roomNumber;
		server.toHall(h, StandInServer.go(st));
		if (block != null) server.toHall(h, block);
	}

	/** Entering a room with a game or a record shows it, and the bets so far. */
	void showRoomGame(ClientAdapter u, Hall h, GoRoom room) {
		if (room.record == null) return;
		GoServerResponse r = go(GoServerResponse.BEGIN_GAME);
		r.beginGameHallNumber = h.getHallNumber();
		r.beginGameRoomNumber = room.roomNumber;
		r.beginGameRecord = room.record;
		server.send(u.info.userName, StandInServer.go(r));
		GoGamblingGameInfo info = bets.get(room);
		if (info != null) {
			GoServerResponse b = go(GoServerResponse.GAMBLING_GAME_INFO);
			b.gamblingGameInfoHallNumber = h.getHallNumber();
			b.gamblingGameInfoRoomNumber = room.roomNumber;
			b.goGamblingGameInfo = info;
			server.send(u.info.userName, StandInServer.go(b));
		}
	}

	/** A finished game of one's own list opened again, in a room of its own (request 81). */
	void openRecord(ClientAdapter u, Hall h, ClientRequest cr) {
		GoGameRecord rec = records.get(cr.dataBloackQiPuId);
		if (rec == null || deleted(cr.destUserName).contains(cr.dataBloackQiPuId)) return;
		GoRoom room = server.freeRoom(h);
		if (room == null) return;
		room.title = cr.createRoomTitle;
		room.info = cr.createRoomInfo;
		room.passwd = cr.createRoomPasswd;
		room.status.setValue(cr.createRoomStatus);
		room.setGameRecord(rec);
		showRecord(u, h, room, cr.destUserName);
		publishStatus(h, room, null);
	}

	/** u comes into the room and gets its record with the room (52), as owner's. */
	private void showRecord(ClientAdapter u, Hall h, GoRoom room, String owner) {
		server.goIn(u, h, room);
		GoServerResponse r = go(52);
		r.userNameOfGoGameRecord = owner;
		r.roomNumber = room.roomNumber;
		r.returnGoGameRecord = room.record;
		server.send(u.info.userName, StandInServer.go(r));
	}

	void roomEnded(GoRoom room) {
		counts.remove(room);
		bets.remove(room);
	}

	// ---------------------------------------------------------------- a game in progress

	private void inGame(ClientAdapter u, Hall h, GoClientRequest g) {
		String name = u.info.userName;
		GoRoom room = h.searchGoRoom(g.inGameRqzRoomNumber);
		if (room == null || room.searchMember(name) == null) {
			Hall other = server.hall(g.inGameRqzHallNumber);
			room = other == null ? null : other.searchGoRoom(g.inGameRqzRoomNumber);
			if (room == null || room.searchMember(name) == null) return;
			h = other;
		}
		GoRecordQiZi q = g.inGameRqz;
		if (room.record == null || !room.isPlaying() || !room.isRunner(name)) return;
		room.record.vecGoRecordQiZi.add(q);
		relay(h, room, q, name);
		String opponent = room.black.userName.equals(name) ? room.white.userName : room.black.userName;
		if (isOffline(room) && room.searchMember(opponent) == null) { // told in their list (61)
			GoServerResponse r = go(GoServerResponse.SEND_RECORD_OFFLINE_QIZI);
			r.rqz = q;
			r.rqzRoomNumber = room.roomNumber;
			r.rqzIsInGame = true;
			r.uUID = room.record.uUID;
			r.sourceUserNickNmae = u.info.nickName;
			server.send(opponent, StandInServer.go(r));
		}
		switch (q.type) {
		case 5: end(h, room, won(room, name, GoGameResult.WIN_MODE_MIDDLE_WIN)); break;
		case 7:
			if (q.whoTimeOut != null && room.isRunner(q.whoTimeOut)) {
				end(h, room, won(room, q.whoTimeOut, GoGameResult.WIN_MODE_TIME_OUT_WIN));
			}
			break;
		case 9: {
			GoGameResult r = result(room);
			r.result = GoGameResult.RESULT_PEACE;
			end(h, room, r);
			break;
		}
		case 12: serverEvent(h, room, 41, null); break;
		case 22: counts.remove(room); serverEvent(h, room, 42, null); break;
		case 24: {
			Map<String, GoGameResult> c = counts.get(room);
			if (c == null) counts.put(room, c = new HashMap<String, GoGameResult>());
			if (q.beValidatedResult != null) c.put(name, q.beValidatedResult);
			GoGameResult b = c.get(room.black.userName), w = c.get(room.white.userName);
			if (b != null && w != null) {
				counts.remove(room);
				if (b.valueEquals(w)) {
					GoGameResult r = b.clone();
					if (r.winMode == GoGameResult.WIN_MODE_NO_USE && r.result != GoGameResult.RESULT_PEACE) {
						r.winMode = GoGameResult.WIN_MODE_COMPUTE_WIN;
					}
					end(h, room, r);
				} else {
					serverEvent(h, room, 42, null);
				}
			}
			break;
		}
		default: break;
		}
	}

	/** One event to everyone in the room but its sender, who has applied it already. */
	private void relay(Hall h, GoRoom room, GoRecordQiZi q, String except) {
		GoServerResponse r = go(GoServerResponse.SEND_RECORD_QIZI);
		r.rqz = q;
		r.rqzHallNumber = h.getHallNumber();
		r.rqzRoomNumber = room.roomNumber;
		r.rqzIsInGame = true;
		server.toRoom(room, StandInServer.go(r), except);
	}

	/** The server's own events: 40 game over, 41 counting, 42 back to play, 20 a player's line broke. */
	private void serverEvent(Hall h, GoRoom room, int type, Object detail) {
		GoRecordQiZi q = new GoRecordQiZi();
		q.type = type;
		if (type == 40) q.serverResult = (GoGameResult) detail;
		if (type == 20) q.whoBreakLine = (String) detail;
		room.record.vecGoRecordQiZi.add(q);
		relay(h, room, q, null);
	}

	private static GoGameResult result(GoRoom room) {
		GoGameResult r = new GoGameResult();
		r.isChineseRule = room.record.rule == null || room.record.rule.ruleType == GoGameRule.CHINA;
		return r;
	}

	/** The game won by the opponent of loser. */
	private static GoGameResult won(GoRoom room, String loser, byte winMode) {
		GoGameResult r = result(room);
		r.result = room.black.userName.equals(loser) ? GoGameResult.RESULT_WHITE_WIN : GoGameResult.RESULT_BLACK_WIN;
		r.winMode = winMode;
		return r;
	}

	void breakLine(ClientAdapter u, Hall h) {
		for (GoRoom room : h.rooms.values()) {
			if (room.isPlaying() && room.record != null && room.isRunner(u.info.userName)) {
				room.setBreakLine(u.info.userName);
				serverEvent(h, room, 20, u.info.userName);
			}
		}
	}

	void forfeit(ClientAdapter u, Hall h, GoRoom room) {
		end(h, room, won(room, u.info.userName, GoGameResult.WIN_MODE_BREAK_LINE_WIN));
	}

	/** Game over: the result to the room, the record kept and listed, grades, bets, status. */
	private void end(Hall h, GoRoom room, GoGameResult r) {
		GoGameRecord rec = room.record;
		rec.result = r;
		rec.goGameEnd();
		serverEvent(h, room, 40, r);
		int number = nextRecordNumber++;
		rec.qiPuNumberB = rec.qiPuNumberW = number;
		records.put(number, rec);
		GoServerResponse saved = go(GoServerResponse.RETURN_SAVE_RECORD_INDEX);
		saved.returnGoGameIndex = rec.getGoGameIndex();
		ClientAdapter black = server.users.get(rec.black.userName), white = server.users.get(rec.white.userName);
		server.send(black.info.userName, StandInServer.go(saved));
		server.send(white.info.userName, StandInServer.go(saved));
		if (rec.rule != null && rec.rule.mode == GoGameRule.GRADE_MODE) {
			black.info.go.registGameResult(r.result == GoGameResult.RESULT_BLACK_WIN ? GameResult.win
					: r.result == GoGameResult.RESULT_WHITE_WIN ? GameResult.fail : GameResult.peace);
			white.info.go.registGameResult(r.result == GoGameResult.RESULT_WHITE_WIN ? GameResult.win
					: r.result == GoGameResult.RESULT_BLACK_WIN ? GameResult.fail : GameResult.peace);
			for (ClientAdapter p : new ClientAdapter[] { black, white }) {
				ServerResponse changed = StandInServer.response(121);
				changed.changeInfo = p.info;
				changed.changeTmpInfo = p.tmpInfo;
				server.toHall(h, changed);
			}
		}
		settleBets(h, room, r);
		counts.remove(room);
		ServerResponse block = room.setStatusOnServer(new RoomStatus(RoomStatus.END));
		publishStatus(h, room, block);
	}

	// ---------------------------------------------------------------- bets

	private void bet(ClientAdapter u, GoClientRequest g) {
		Hall h = server.hall(g.gamblingHallNumber);
		GoRoom room = h == null ? null : h.searchGoRoom(g.gamblingRoomNumber);
		GoGamblingGameInfo info = room == null ? null : bets.get(room);
		int money = g.gamblingMoney;
		if (info == null || !room.isPlaying() || room.isRunner(u.info.userName) || money <= 0
				|| money > u.info.money.intValue() || moves(room.record) > 50) return; // the betting page's stop
		u.info.money.dec(money);
		GoGamblingOneUserInfo stake = new GoGamblingOneUserInfo(u.info.userName, u.info.go.currentLevel, money);
		stake.userBase = u.info.getUserBase();
		info.addGamblingOneUserInfo(stake, g.gamblingIsSelectBlackWin);
		GoGamblingOneUserInfo one = new GoGamblingOneUserInfo(u.info.userName, u.info.go.currentLevel, money);
		one.userBase = u.info.getUserBase();
		GoServerResponse r = go(GoServerResponse.GAMBLING);
		r.gamblingHallNumber = h.getHallNumber();
		r.gamblingRoomNumber = room.roomNumber;
		r.gamblingIsSelectBlackWin = g.gamblingIsSelectBlackWin;
		r.gamblingUser = one;
		server.toRoom(room, StandInServer.go(r), null);
		Vector<UsernameAndMoney> changed = new Vector<UsernameAndMoney>();
		changed.add(moneyOf(u));
		moneyChanged(h, changed);
	}

	private static int moves(GoGameRecord rec) {
		int n = 0;
		for (GoRecordQiZi q : rec.vecGoRecordQiZi) {
			if (q.type == 1) n++;
		}
		return n;
	}

	/** Winners share the pot by the odds of their side; a draw or no result gives stakes back. */
	private void settleBets(Hall h, GoRoom room, GoGameResult r) {
		GoGamblingGameInfo info = bets.remove(room);
		if (info == null) return;
		Vector<UsernameAndMoney> changed = new Vector<UsernameAndMoney>();
		boolean blackWon = r.result == GoGameResult.RESULT_BLACK_WIN, whiteWon = r.result == GoGameResult.RESULT_WHITE_WIN;
		for (boolean blackSide : new boolean[] { true, false }) {
			double odds = blackSide ? info.getLossRatioBlack() : info.getLossRatioWhite();
			boolean won = blackSide ? blackWon : whiteWon;
			for (GoGamblingOneUserInfo one : new ArrayList<GoGamblingOneUserInfo>(blackSide ? info.blackWin : info.whiteWin)) {
				ClientAdapter p = server.users.get(one.userBase.userName);
				long pay = won ? Math.round(one.money * odds) : (blackWon || whiteWon) ? 0 : one.money;
				if (p == null || pay == 0) continue;
				p.info.money.add(new TpMoney(pay));
				changed.add(moneyOf(p));
			}
		}
		if (!changed.isEmpty()) moneyChanged(h, changed);
	}

	private static UsernameAndMoney moneyOf(ClientAdapter p) {
		UsernameAndMoney m = new UsernameAndMoney();
		m.userBase = p.info.getUserBase();
		m.money = p.info.money.intValue();
		return m;
	}

	private void moneyChanged(Hall h, Vector<UsernameAndMoney> changed) {
		ServerResponse sr = StandInServer.response(120);
		sr.hallNumber = h.getHallNumber();
		sr.usernameAndMoneys = changed;
		server.toHall(h, sr);
	}
}
