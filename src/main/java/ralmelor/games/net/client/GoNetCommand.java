/*
 * Turns game and hall actions into queued requests: each method builds a new ClientRequest, fills
 * in its arguments and a numeric sub-type, and hands it to the private put method. The queue comes
 * in through the constructor and is shared with whatever drains it. This class only adds to the
 * queue and never reads from it. Go actions use outer type 13 with a GoClientRequest, and
 * hall-membership actions use outer type 94 with a HallClientRequest. Every method returns put's
 * result, which reports only whether the request got into the queue, not whether anything later
 * handled it.
 */
package ralmelor.games.net.client;

import android.os.RemoteException;

import com.example.utils.ZXB;

import java.util.concurrent.LinkedBlockingQueue;

import ralmelor.games.base.GoGameResult;
import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.UserBase;
import ralmelor.games.gui.goe.goeroom.clk.ClockSnap;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;
import ralmelor.games.net.ClientRequest;
import ralmelor.games.net.GoClientRequest;
import ralmelor.games.net.HallClientRequest;

public class GoNetCommand extends IGoNetCommand.Stub{
/**
 * The queue is the only state and is shared with the consumer, so every method here can be called
 * from different threads without extra locking. A null queue would throw NullPointerException on
 * the first put.
 */
private LinkedBlockingQueue<ClientRequest> clientEventQueue;
	
	public GoNetCommand(LinkedBlockingQueue<ClientRequest> clientEventQueue){
		this.clientEventQueue = clientEventQueue;
	}
	
	/**
	 * Holds the caller's GoGameRule by reference, so later changes to that object can still show
	 * up when the consumer reads the request.
	 */
	@Override
	public boolean agree(GoGameRule beAgreedRule){
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 22;
	
		cr.goRequest.beAgreedRule = beAgreedRule;

		return put(cr);
	}

	/**
	 * This method, agreeInvention and refuseInvention fill the same two fields and differ only in
	 * sub-type (11, 12 or 13), so the sub-type alone tells the consumer which answer was given.
	 */
	@Override
	public boolean invention(String challengeUser, int hallNumber) {
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 11;

		cr.goRequest.inventionUser = challengeUser;
		cr.goRequest.inventionHallNumber =  hallNumber;

		return put(cr);
	}

	@Override
	public boolean agreeInvention(String challengeUser, int hallNumber) {
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 12;

		cr.goRequest.inventionUser = challengeUser;
		cr.goRequest.inventionHallNumber =  hallNumber;

		return put(cr);
	}
	
	@Override
	public boolean refuseInvention(String challengeUser, int hallNumber){
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 13;
	
		cr.goRequest.inventionUser = challengeUser;
		cr.goRequest.inventionHallNumber =  hallNumber;

		return put(cr);
	}

	/**
	 * The hall number goes into inventionHallNumber, the same field the invention requests use,
	 * rather than a field of its own.
	 */
	@Override
	public boolean refuse(String beRefusedUser, int hallNumber ) {
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 23;
	
		cr.goRequest.beRefusedUser = beRefusedUser;
		cr.goRequest.inventionHallNumber =  hallNumber;

		return put(cr);
	}
	/**
	 * Builds exactly the same request as refuseChallengeOffline: sub-type 14, the user name in
	 * inventionUser and the second argument in recordID.
	 */
	public boolean refuseInventionOffline(String challengeUser, int qpID){
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 14;
	
		cr.goRequest.inventionUser = challengeUser;

		cr.goRequest.recordID = qpID;
		
		return put(cr);
	}

	@Override
	public boolean refuseChallengeOffline(String beRefusedUser, int recordID) {
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 14;

		cr.goRequest.inventionUser = beRefusedUser;

		cr.goRequest.recordID = recordID;

		return put(cr);
	}

	/**
	 * Unlike the online answers, this one carries the whole UserBase plus both a record id and a
	 * hall number.
	 */
	@Override
	public boolean agreeChallengeOffline(UserBase challengeUserBase, int qpID, int hallNumber)
			throws RemoteException
	{
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 15;

		cr.goRequest.inventionUserBase = challengeUserBase;

		cr.goRequest.recordID = qpID;
		cr.goRequest.hallNumber = hallNumber;
		
		return put(cr);
	}
	
	@Override
	public boolean noanswerChallengeOffline(String challengeUser) throws RemoteException
	{
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 16;
		cr.goRequest.inventionUser = challengeUser;

		return put(cr);
	}
	
	/**
	 * All in-game actions share sub-type 24 and are told apart by the GoRecordQiZi type. The
	 * switch puts userName into the one record field that matches that type: type 5 sets whoGiveUp
	 * and type 20 sets whoBreakLine, for example. An unrecognised type only logs, and it still
	 * queues a record with no user field set.
	 */
	@Override
	public boolean onlyUserNameCommand(int type, String userName, int hallNumber, int roonNumber){
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 24;

		cr.goRequest.inGameRqz = new GoRecordQiZi();
		cr.goRequest.inGameRqz.type = type;	
		cr.goRequest.inGameRqzRoomNumber = roonNumber;
		cr.goRequest.inGameRqzHallNumber = hallNumber;
		switch(type){
		//悔棋、认负、超时、求和、中断赛局、申请分析等命令，记录发起命令的用户
		case 5:
			cr.goRequest.inGameRqz.whoGiveUp = userName;
			break;
			
		case 9:
			cr.goRequest.inGameRqz.whoAgreePeaceGame = userName;
			break;		
			
		case 10:
			cr.goRequest.inGameRqz.whoRefusePeaceGame = userName;
			break;
		case 20:
			cr.goRequest.inGameRqz.whoBreakLine = userName;
			break;
			
		case 3:
			cr.goRequest.inGameRqz.agreeUser = userName;
			break;
		case 2:
			cr.goRequest.inGameRqz.regretUser = userName;
			break;
		case 4:
			cr.goRequest.inGameRqz.refuseUser = userName;
			break;
		case 7:
			cr.goRequest.inGameRqz.whoTimeOut = userName;
			break;	
		case 8:
			cr.goRequest.inGameRqz.whoPeaceGame = userName;
			break;		
		case 11:
			cr.goRequest.inGameRqz.who_want_compute = userName;
			break;
		case 12:
			cr.goRequest.inGameRqz.who_agree_opponent_compute = userName;
			break;
		case 13:
			cr.goRequest.inGameRqz.who_refuse_opponent_compute = userName;
			break;
		default:
				System.out.println("onlyUserNameCommand unknown type =" + type);
				break;
		}
		return put(cr);
	}
	
	/**
	 * Uses the same sub-type 24 path as the other in-game records, but sets only the room number,
	 * so inGameRqzHallNumber is left at whatever GoClientRequest starts with.
	 */
	public boolean goGameResult(int type, GoGameResult result, int roomNumber){
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 24;

		cr.goRequest.inGameRqz = new GoRecordQiZi();
		cr.goRequest.inGameRqz.type = type;
		cr.goRequest.inGameRqzRoomNumber = roomNumber;
		
		// Type 14 stores result and type 15 stores beAgreed_result. Type 16 sends neither, because
		// the result comes from the later analysis. Any other type is logged and still sent.
		switch(type){
		//设定result
		case 14:
			cr.goRequest.inGameRqz.result = result;
			break;
		case 15:
			cr.goRequest.inGameRqz.beAgreed_result = result;
			break;
		//要求电脑分析后的结果，事先不知道
		case 16:
			break;
		default:
				System.out.println("goGameResult unknown type =" + type);
				break;
		}
		return put(cr);
	}
	
	/**
	 * Accepting and refusing a study request write to separate field pairs (agreeStudy… and
	 * refuseStudy…) as well as using different sub-types (32 and 33).
	 */
	public boolean agreeStudy(int roomNumber, String studyUser  ){
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 32;

		cr.goRequest.agreeStudyRoomNumber = roomNumber;
		cr.goRequest.agreeStudyUser =  studyUser;
		return put(cr);
	}
	
	public boolean refuseStudy(int roomNumber, String studyUser  ){
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 33;

		cr.goRequest.refuseStudyRoomNumber = roomNumber;
		cr.goRequest.refuseStudyUser =  studyUser;
		return put(cr);
	}
	
	// 最多尝试三次放入队列，每次失败后等待一秒
	private boolean put(ClientRequest cr){
		// Each pass either returns true straight after a successful put or goes round again after
		// an interruption. The method returns false only when all three attempts were interrupted,
		// and then the request is not queued at all.
		for (int i = 0; i < 3; i++){	
			try {
				// LinkedBlockingQueue.put waits for space when the queue is bounded and full, so a
				// full queue stalls the calling thread rather than making this method return
				// false.
				clientEventQueue.put(cr);
			} catch (InterruptedException e) {
				// The same request object is retried after the pause, so a retry can never put two
				// different copies into the queue.
				ZXB.sleepSec(1);
				System.out.println("clientEventQueue.put error.");
				continue;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Arguments are stored under differently named fields: mode goes to createRoomStatus, admin to
	 * uUid, dataBlockQiPuID to dataBloackQiPuId and isCompute to isUnRead.
	 */
	@Override
	public boolean tsCreateEnterRoomQiPuOffline(byte mode, String title,
			String challengeString, String passwd, String admin,  int dataBlockQiPuID,
			int hallNumber, boolean isCompute) throws RemoteException {
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 56;

		cr.goRequest.createRoomTitle = title;
		cr.goRequest.createRoomInfo = challengeString;
		cr.goRequest.createRoomPasswd = passwd;
		cr.goRequest.createRoomStatus = mode; 
		cr.goRequest.uUid = admin;
		cr.goRequest.dataBloackQiPuId = dataBlockQiPuID;
		cr.goRequest.isUnRead = isCompute;
		cr.goRequest.hallNumber = hallNumber;		

		return put(cr);
	}
	

	@Override
	public boolean challenge(GoGameRule challenge_rule) {
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 21;
		
		cr.goRequest.challenge_rule = challenge_rule;
		
		return put(cr);
	}
	
	/**
	 * Asks for one page of game indexes for the given user. The page number is passed through
	 * unchecked.
	 */
	@Override
	public  boolean getGoGameIndexs(String userNameOfGameIndex,
			int pageNumberOfGameIndex) {
		ClientRequest cr = new ClientRequest();
		
		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 25;
		
		cr.goRequest.userNameOfGameIndex = userNameOfGameIndex;
		cr.goRequest.pageNumberOfGameIndex = pageNumberOfGameIndex;
		
		return put(cr);
	}
	/**
	 * Sends the caller's record as it is, so its own type field decides how it is handled. Only
	 * the hall and room numbers are added here.
	 */
	@Override
	public boolean sendGoRecordQiZi(GoRecordQiZi rqz, int hallNumber, int roomNumber) {
		ClientRequest cr = new ClientRequest();
		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 24;
		cr.goRequest.inGameRqz = rqz;
		cr.goRequest.inGameRqzRoomNumber = roomNumber;
		
		cr.goRequest.inGameRqzHallNumber = hallNumber;
		
		return put(cr);
	}
	/**
	 * Wraps a single stone and its clock snapshot in a new record of type 1 and sends it through
	 * the same sub-type 24 path as the other in-game records.
	 */
	@Override
	public boolean sendQiZi(QiZi qz, ClockSnap snap, int hallNumber, int roomNumber) {
		ClientRequest cr = new ClientRequest();
		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 24;
		cr.goRequest.inGameRqz = new GoRecordQiZi();
		cr.goRequest.inGameRqz.type = 1;
		cr.goRequest.inGameRqz.qz = qz;
		cr.goRequest.inGameRqz.snap = snap;
		
		cr.goRequest.inGameRqzHallNumber = hallNumber;
		cr.goRequest.inGameRqzRoomNumber = roomNumber;
		
		return put(cr);
	}

	/**
	 * Cancels an offline challenge using only its record id (sub-type 17).
	 */
	@Override
	public boolean newsChallengeCancleOffline(int recordID)
			throws RemoteException {
		ClientRequest cr = new ClientRequest();
		
		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 17;
		cr.goRequest.recordID = recordID;
		
		return put(cr);
	}

	/**
	 * The record id goes into dataBloackQiPuId, the same field that tsCreateEnterRoomQiPuOffline
	 * uses for its record.
	 */
	@Override
	public boolean delMyQiPuItem(String userName, int qpID)
			throws RemoteException {
		ClientRequest cr = new ClientRequest();

		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 60;

		cr.goRequest.userName = userName;
		cr.goRequest.dataBloackQiPuId = qpID;
		
		return put(cr);
	}

	@Override
	public boolean canBeginGame(int hallNumber, int roomNumber, String userName)
			throws RemoteException {
		ClientRequest cr = new ClientRequest();
		
		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 57;
		
		cr.goRequest.hallNumber = hallNumber;
		cr.goRequest.roomNumber = roomNumber;
		cr.goRequest.userName = userName;

		return put(cr);
	}
	
	/**
	 * Sub-type 40. The boolean records whether black was picked to win.
	 */
	@Override
	public boolean gambling(int moneyNumber, int userNumber, int yuanFen,
			boolean isSelectBlackWin) {
		ClientRequest cr = new ClientRequest();
	
		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 40;
		
		cr.goRequest.gamblingHallNumber = moneyNumber;
		cr.goRequest.gamblingRoomNumber = userNumber;
		cr.goRequest.gamblingMoney = yuanFen;
		cr.goRequest.gamblingIsSelectBlackWin = isSelectBlackWin;
		
		return put(cr);
	}
	
	/**
	 * Neither this request nor getGoQuestionTree carries any arguments; the sub-type alone (61 or
	 * 62) identifies it.
	 */
	@Override
	public boolean getQiPuTree() throws RemoteException {
		ClientRequest cr = new ClientRequest();
		
		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 61;

		return put(cr);
	}
	
	@Override
	public boolean getGoQuestionTree() throws RemoteException {
		ClientRequest cr = new ClientRequest();
		
		cr.type = 13;
		cr.goRequest = new GoClientRequest();
		cr.goRequest.type = 62;

		return put(cr);
	}


	/**
	 * Hall request type 1. Here qpID fills hallNumber, and recordID is left unset.
	 */
	@Override
	public boolean agreeJoinHallSmall(UserBase userBase, int qpID) throws RemoteException {
		ClientRequest cr = new ClientRequest();
		
		cr.type = 94;
		cr.hallRequest = new HallClientRequest();
		cr.hallRequest.type = 1;//同意加入群圈子
		cr.hallRequest.userBase = userBase;
		cr.hallRequest.hallNumber = qpID;
		
		return put(cr);

	}

	/**
	 * The offline hall answers keep the two numbers apart: qpID goes to recordID and hallNumber to
	 * hallNumber (type 5 to agree, type 6 to refuse).
	 */
	@Override
	public boolean agreeJoinHallSmallOffline(UserBase challengeUserBase,
			int qpID, int hallNumber) throws RemoteException {
		ClientRequest cr = new ClientRequest();
		
		cr.type = 94;
		cr.hallRequest = new HallClientRequest();
		cr.hallRequest.type =  5;
		cr.hallRequest.userBase = challengeUserBase;
		cr.hallRequest.hallNumber = hallNumber;
		
		cr.hallRequest.recordID = qpID;
		
		return put(cr);
	}

	/**
	 * Hall request type 2. As in agreeJoinHallSmall, qpID goes into hallNumber.
	 */
	@Override
	public boolean refuseJoinHallSmall(UserBase challengeUserBase, int qpID)
			throws RemoteException {
		ClientRequest cr = new ClientRequest();
		
		cr.type = 94;
		cr.hallRequest = new HallClientRequest();
		cr.hallRequest.type = 2;//拒绝加入群圈子
		cr.hallRequest.userBase = challengeUserBase;
		cr.hallRequest.hallNumber = qpID;
		
		return put(cr);
	}

	@Override
	public boolean refuseJoinHallSmallOffline(UserBase challengeUserBase,
			int qpID, int hallNumber) throws RemoteException {
		ClientRequest cr = new ClientRequest();
		
		cr.type = 94;
		cr.hallRequest = new HallClientRequest();
		cr.hallRequest.type = 6;
		cr.hallRequest.userBase = challengeUserBase;
		cr.hallRequest.hallNumber = hallNumber;
		cr.hallRequest.recordID = qpID;
		
		return put(cr);
	}

	/**
	 * Hall request type 3. Although it has no "Offline" suffix, it fills recordID and hallNumber
	 * the way the offline answers do.
	 */
	@Override
	public boolean noanswerJoinHallSmall(UserBase challengeUserBase, int qpID,
			int hallNumber) throws RemoteException {
		ClientRequest cr = new ClientRequest();
		
		cr.type = 94;
		cr.hallRequest = new HallClientRequest();
		cr.hallRequest.type = 3;
		cr.hallRequest.userBase = challengeUserBase;
		cr.hallRequest.hallNumber = hallNumber;
		cr.hallRequest.recordID = qpID;
		
		return put(cr);
	}


}
