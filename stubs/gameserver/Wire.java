// A plain stand-in for the game server, which is not this project: the other half of the client's
// wire format. Requests are read in the order ClientRequest, GoClientRequest and HallClientRequest
// write them; responses are written in the order ServerResponse, GoServerResponse and
// HallServerResponse read them.
package gameserver;

import com.jalderia.appqq.service.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import ralmelor.games.base.GoBbsDataRequest;
import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.GoGameResult;
import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.Level;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.TyBaseOutputStream;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserBase;
import ralmelor.games.base.UserSeeInGameCount;
import ralmelor.games.base.commonbbs.CommonBbsDataRequest;
import ralmelor.games.gui.goe.editor.maptree.QiPu;
import ralmelor.games.gui.goe.goGamblingInfo.UsernameAndMoney;
import ralmelor.games.net.ClientMessage;
import ralmelor.games.net.ClientRequest;
import ralmelor.games.net.GoClientRequest;
import ralmelor.games.net.GoServerResponse;
import ralmelor.games.net.HallClientRequest;
import ralmelor.games.net.HallServerResponse;
import ralmelor.games.net.ServerResponse;
import ralmelor.games.net.server.Hall;

class Wire {
	static final int END_FLAG = 99;

	/** One request, or an IOException when the stream breaks or the end flag is missing. */
	static ClientRequest readRequest(TyBaseInput in) throws IOException {
		ClientRequest r = new ClientRequest();
		r.gameType = in.readByte();
		r.type = in.readByte();
		switch (r.type) {
		case 1: case 80:
			r.login_name = in.readUTF();
			r.login_passwd = in.readUTF();
			r.login_nickName = in.readUTF();
			r.login_clientVersionLang = in.readUTF();
			r.login_clientVersionNumber = in.readUTF();
			r.login_clientOsName = in.readUTF();
			r.login_level = new Level();
			r.login_level.read(in);
			r.login_p2p_daemon_port = in.readShort();
			r.login_gender = in.readUTF();
			r.login_figureurl_qq_1 = in.readUTF();
			r.login_qqNumber = in.readUTF();
			break;
		case 98: r.login_name = in.readUTF(); break;
		case 5: case 81:
			r.createRoomTitle = in.readUTF();
			r.createRoomInfo = in.readUTF();
			r.createRoomPasswd = in.readUTF();
			r.createRoomStatus = in.readByte();
			if (r.type == 81) {
				r.dataBloackQiPuId = in.readInt();
				r.destUserName = in.readUTF();
			}
			break;
		case 6: r.enterHallNumber = in.readInt(); r.enterRoomNumber = in.readInt(); break;
		case 7: r.quitHallNumber = in.readInt(); r.quitRoomNumber = in.readInt(); break;
		case 8: r.clientMessage = new ClientMessage(); r.clientMessage.read(in); break;
		case 9: r.modifyRelationshipType = in.readByte(); r.modifyRelationshipUsername = in.readUTF(); break;
		case 3: r.newPasswd = in.readUTF(); break;
		case 10: r.addNetManagerUserName = in.readUTF(); break;
		case 11: r.delUserName = in.readUTF(); break;
		case 12: r.modifyUserInfo = new UserInfo(); r.modifyUserInfo.readMeat(in); break;
		case 14: r.beSearchedUser = in.readUTF(); r.beSearchedSourceRoomNumber = in.readInt(); break;
		case 15: r.pageOfUserTable = in.readInt(); break;
		case 13: r.goRequest = readGoRequest(in); break;
		case 94: r.hallRequest = readHallRequest(in); break;
		// Question requests of types 5 and 7, the ones the client sends, share the data layout.
		case 19: case 31: r.goBbsDataRequest = new GoBbsDataRequest(); r.goBbsDataRequest.read(in); break;
		case 21: r.commonBbsDataRequest = new CommonBbsDataRequest(); r.commonBbsDataRequest.read(in); break;
		case 20: r.clientVersionNumber = in.readInt(); break;
		case 23: r.exitStudyRoomNumber = in.readInt(); break;
		case 24:
			r.publishStudyRefRoomNumber = in.readInt();
			r.publishStudyRefMotherNumber = in.readInt();
			r.publishStudyRefMotherPosition = in.readInt();
			r.publishStudyRef = new QiPu();
			r.publishStudyRef.read(in);
			break;
		case 25: r.delPublishStudyRefRoomNumber = in.readInt(); r.delPublishStudyRefNumber = in.readInt(); break;
		case 30: r.serverManagerCommand = in.readUTF(); break;
		case 40: r.enterRoomNumber = in.readInt(); r.enterHallNumber = in.readInt(); r.enterSeatNumber = in.readByte(); break;
		case 41: r.enterHallNumber = in.readInt(); break;
		case 42: r.quitHallNumber = in.readInt(); r.quitRoomNumber = in.readInt(); r.quitSeatNumber = in.readInt(); break;
		case 43: case 91: r.hallSmallNumber = in.readInt(); break;
		case -1: r.connectionStatus = in.readByte(); break;
		case 90:
			r.hallType = in.readByte();
			r.hallSmallName = in.readUTF();
			r.hallSmallImage = new byte[in.readShort() & 0xFFFF];
			for (int i = 0; i < r.hallSmallImage.length; i++) r.hallSmallImage[i] = in.readByte();
			break;
		case 93: r.destUserName = in.readUTF(); break;
		default: break;
		}
		if (in.readByte() != END_FLAG) throw new IOException("request " + r.type + " without end flag");
		return r;
	}

	static GoClientRequest readGoRequest(TyBaseInput in) throws IOException {
		GoClientRequest g = new GoClientRequest();
		g.type = in.readByte();
		switch (g.type) {
		case 60: g.userName = in.readUTF(); g.dataBloackQiPuId = in.readInt(); break;
		case 56:
			g.createRoomTitle = in.readUTF();
			g.createRoomInfo = in.readUTF();
			g.createRoomPasswd = in.readUTF();
			g.createRoomStatus = in.readByte();
			g.uUid = in.readUTF();
			g.destUserName = in.readUTF();
			g.dataBloackQiPuId = in.readInt();
			g.isUnRead = in.readBoolean();
			g.hallNumber = in.readInt();
			break;
		case 30:
			g.setGameResult = new GoGameResult();
			g.setGameResult.read(in);
			g.numberOfRoomBeSetGameResult = in.readInt();
			g.numberOfHallBeSetGameResult = in.readInt();
			break;
		case 31: g.requestStudyUser = in.readUTF(); break;
		case 32: g.agreeStudyUser = in.readUTF(); g.agreeStudyRoomNumber = in.readInt(); break;
		case 33: g.refuseStudyUser = in.readUTF(); g.refuseStudyRoomNumber = in.readInt(); break;
		case 14: g.inventionUser = in.readUTF(); g.recordID = in.readInt(); break;
		case 17: g.recordID = in.readInt(); break;
		case 16: case 13: g.inventionUser = in.readUTF(); break;
		case 26: g.userNameOfOldGame = in.readUTF(); g.numberOfOldGame = in.readInt(); break;
		case 40:
			g.gamblingHallNumber = in.readInt();
			g.gamblingRoomNumber = in.readInt();
			g.gamblingMoney = in.readInt();
			g.gamblingIsSelectBlackWin = in.readBoolean();
			break;
		case 25: g.userNameOfGameIndex = in.readUTF(); g.pageNumberOfGameIndex = in.readInt(); break;
		case 11: case 12: g.inventionUser = in.readUTF(); g.inventionHallNumber = in.readInt(); break;
		case 24:
			g.inGameRqz = new GoRecordQiZi();
			g.inGameRqz.read(in);
			g.inGameRqzHallNumber = in.readInt();
			g.inGameRqzRoomNumber = in.readInt();
			break;
		case 15:
			g.inventionUserBase = new UserBase();
			g.inventionUserBase.read(in);
			g.recordID = in.readInt();
			g.hallNumber = in.readInt();
			break;
		case 22: g.beAgreedRule = new GoGameRule(); g.beAgreedRule.read(in); break;
		case 23: g.beRefusedUser = in.readUTF(); break;
		case 21: g.challenge_rule = new GoGameRule(); g.challenge_rule.read(in); break;
		case 57: g.hallNumber = in.readInt(); g.roomNumber = in.readInt(); g.userName = in.readUTF(); break;
		default: break;
		}
		return g;
	}

	static HallClientRequest readHallRequest(TyBaseInput in) throws IOException {
		HallClientRequest h = new HallClientRequest();
		h.type = in.readByte();
		if (h.type == 4) {
			h.hallNumber = in.readInt();
		} else if (h.type >= 1 && h.type <= 6) {
			h.userBase = new UserBase();
			h.userBase.read(in);
			h.hallNumber = in.readInt();
			if (h.type != 1 && h.type != 2) h.recordID = in.readInt();
		}
		return h;
	}

	/** The whole response as bytes, so it can be queued and written later in one piece. */
	static byte[] encode(ServerResponse sr, List<Hall> house) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		TyBaseOutputStream out = new TyBaseOutputStream(bos);
		out.writeByte(sr.gameType);
		out.writeByte(sr.type);
		switch (sr.type) {
		case 2:
			sr.publicSetting.write(out);
			out.writeUTF(sr.clientTitle);
			out.writeUTF(sr.clientWelcomeMsg);
			sr.myInfo.writeHead(out);
			sr.myInfo.writeRelationShip(out);
			sr.myTmpInfo.write(out);
			out.writeInt(house.size());
			for (Hall h : house) writeTitleHead(h, out);
			writeHall(sr.hall, out);
			break;
		case 17: sr.oneUserLoginInfo.writeHead(out); sr.oneUserLoginTmpInfo.write(out); break;
		case 18: out.writeUTF(sr.logoutUserName); out.writeLong(sr.loginOutTime); break;
		case 19: out.writeUTF(sr.breakLineUserName); out.writeLong(sr.loginOutTime); break;
		case 20: out.writeUTF(sr.breakLineTimeOutUserName); break;
		case 30: case 32: case 33: sr.createdRoom.writeHead(out); break;
		case 31: out.writeInt(sr.hallNumber); out.writeInt(sr.endRoomNumber); break;
		case 52:
			out.writeBoolean(sr.isBeSearchedUserFind);
			if (sr.isBeSearchedUserFind) {
				out.writeBoolean(sr.isBeSearchedUserOnLine);
				sr.searchUserResult.write(out);
				sr.searchUserResultRoom.write(out);
			} else {
				out.writeUTF(sr.beSearchedUser);
			}
			out.writeInt(sr.hallNumber);
			out.writeInt(sr.searchUserResultSourceRoomNumber);
			break;
		case 40: sr.serverMessage.write(out); break;
		case 50: case 53: out.writeUTF(sr.goInUser); out.writeInt(sr.hallNumber); out.writeInt(sr.goInRoomNumber); break;
		case 51: out.writeUTF(sr.goOutUser); out.writeInt(sr.hallNumber); out.writeInt(sr.goOutRoomNumber); break;
		case 55: out.writeInt(sr.hallNumber); out.writeInt(sr.userCount); break;
		case 70: writeGo(sr.goResponse, out); break;
		case 121: sr.changeInfo.writeHead(out); sr.changeTmpInfo.write(out); break;
		// Question replies of types 5 and 7 have the layout of the record replies.
		case 79: case 82: sr.goBbsDataResponse.write(out); break;
		case 90: case 92:
			out.writeInt(sr.hallNumber);
			out.writeInt(sr.roomNumber);
			out.writeInt(sr.roomSeatNumber);
			out.writeUTF(sr.userName);
			break;
		case 91: case 93: writeHall(sr.hall, out); break;
		case 94:
			out.writeInt(sr.hallIDList.size());
			for (int i = 0; i < sr.hallIDList.size(); i++) {
				out.writeInt(sr.hallIDList.get(i));
				out.writeInt(sr.hallUserCountList.get(i));
			}
			break;
		case 95: writeHallSmall(sr.hallSmallResponse, out); break;
		case 120:
			out.writeInt(sr.hallNumber);
			out.writeInt(sr.usernameAndMoneys.size());
			for (UsernameAndMoney m : sr.usernameAndMoneys) m.write(out);
			break;
		case -127: sr.myInfo.write(out); sr.myTmpInfo.write(out); break;
		case -126: out.writeInt(sr.hallNumber); out.writeInt(sr.hallExitStatus); break;
		default: break;
		}
		out.writeByte(END_FLAG);
		out.close();
		return bos.toByteArray();
	}

	static void writeTitleHead(Hall h, TyBaseOutput out) throws IOException {
		out.writeInt(h.getHallNumber());
		out.writeUTF(h.title);
		out.writeBoolean(h.isOffline);
		out.writeBoolean(h.isRegularRule);
		out.writeUTF(h.imagePath);
	}

	/** The order ServerResponse.hallSelect and Hall.readMeatNet read: head, users, members, rooms, controllers. */
	static void writeHall(Hall h, TyBaseOutput out) throws IOException {
		writeTitleHead(h, out);
		out.writeInt(h.membersOnLine.size());
		for (UserAllInfo u : h.membersOnLine.values()) u.writeHead(out);
		if (h.getHallNumber() >= 1000) {
			List<UserBase> members = h.getUserBaseLists("");
			out.writeInt(members.size());
			for (UserBase b : members) b.write(out);
		}
		out.writeInt(h.rooms.size());
		for (GoRoom room : h.rooms.values()) room.writeHead(out);
		out.writeInt(h.membersController.size());
		for (String c : h.membersController) out.writeUTF(c);
	}

	static void writeGo(GoServerResponse g, TyBaseOutput out) throws IOException {
		out.writeByte(g.type);
		switch (g.type) {
		case 102: case 92: case 94: case 96: case 98: case 53: g.returnGoGameIndex.write(out); break;
		case 100: g.bbsTopics.write(out); break;
		case 101: g.bbsTopicsQuestion.write(out); break;
		case 93: case 99: case 95: case 97: out.writeInt(g.recordID); break;
		case 91: case 51: out.writeUTF(g.userNameOfGoGameRecord); g.returnGoGameRecord.write(out); break;
		case 52:
			out.writeUTF(g.userNameOfGoGameRecord);
			out.writeInt(g.roomNumber);
			g.returnGoGameRecord.write(out);
			break;
		case 90: case 50:
			out.writeUTF(g.userNameOfGoGameIndex);
			out.writeInt(g.returnGoGameIndexVec.size());
			for (GoGameIndex i : g.returnGoGameIndexVec) i.write(out);
			out.writeInt(g.pageNumberOfGameIndex);
			break;
		case 11: case 12: case 13: out.writeUTF(g.inventionUser); break;
		case 10:
			out.writeBoolean(g.inventionUserUserBase == null);
			if (g.inventionUserUserBase != null) g.inventionUserUserBase.write(out);
			out.writeInt(g.inventionHallNumber);
			out.writeUTF(g.inventionUser);
			break;
		case 82: out.writeInt(g.recordID); out.writeBoolean(g.isUnRead); break;
		case 41: g.challenge_rule.write(out); break;
		case 42: out.writeUTF(g.be_challenged_user); out.writeByte(g.not_available_reason); break;
		case 43:
			out.writeInt(g.beginGameHallNumber);
			out.writeInt(g.beginGameRoomNumber);
			g.beginGameRecord.write(out);
			break;
		case 44: out.writeByte(g.goGameStatus.getValue()); out.writeInt(g.statusHallNumber); out.writeInt(g.statusGoRoomNumber); break;
		case 45: out.writeInt(g.headHallNumber); out.writeInt(g.headRoomNumber); g.headGoGameRecord.writeHead(out); break;
		case 46: out.writeUTF(g.counterUserName); out.writeByte(g.counterInGameCounter); out.writeByte(g.counterSeeGameCounter); break;
		case 48: g.info.writeHead(out); break;
		case 47:
			out.writeShort(g.blockUserSeeInGameCount.size());
			for (UserSeeInGameCount c : g.blockUserSeeInGameCount) c.write(out);
			break;
		case 60:
			g.rqz.write(out);
			out.writeInt(g.rqzHallNumber);
			out.writeInt(g.rqzRoomNumber);
			out.writeBoolean(g.rqzIsInGame);
			break;
		case 61:
			g.rqz.write(out);
			out.writeInt(g.rqzRoomNumber);
			out.writeBoolean(g.rqzIsInGame);
			out.writeUTF(g.uUID);
			out.writeUTF(g.sourceUserNickNmae);
			break;
		case 80:
			out.writeInt(g.gamblingHallNumber);
			out.writeInt(g.gamblingRoomNumber);
			out.writeBoolean(g.gamblingIsSelectBlackWin);
			g.gamblingUser.write(out);
			break;
		case 81:
			out.writeInt(g.gamblingGameInfoHallNumber);
			out.writeInt(g.gamblingGameInfoRoomNumber);
			out.writeBoolean(g.goGamblingGameInfo != null);
			if (g.goGamblingGameInfo != null) g.goGamblingGameInfo.write(out);
			break;
		default: break;
		}
	}

	static void writeHallSmall(HallServerResponse h, TyBaseOutput out) throws IOException {
		out.writeByte(h.type);
		switch (h.type) {
		case 13: h.someoneUserBase.write(out); out.writeInt(h.hallNumber); break;
		case 15: case 17: h.returnHallIndex.write(out); h.someoneUserBase.write(out); break;
		case 18: h.returnGoGameIndex.write(out); out.writeInt(h.returnJoin); break;
		case 10: h.returnHallIndex.write(out); break;
		case 12: out.writeInt(h.returnJoin); break;
		case 11:
			out.writeBoolean(h.returnHallIndex == null);
			if (h.returnHallIndex != null) h.returnHallIndex.write(out);
			break;
		default: break;
		}
	}
}
