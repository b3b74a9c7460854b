/*
 * Decodes one message pushed by the go game server from a TyBaseInput into a reusable holder
 * object. readResponse reads a leading type byte and then picks a body layout from it. It reads
 * that body in a fixed order into the public fields for that message type and leaves every other
 * field as it was. The constants are the type codes that both the switch in readResponse and the
 * name lookup in toStr compare against. After a call, the type field tells which group of fields
 * that call filled.
 */
package ralmelor.games.net;

import com.jalderia.appqq.service.UserInfo;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;
import java.util.Vector;

import ralmelor.games.base.BbsTopics;
import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.GoGameRecord;
import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.RoomStatus;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.UserBase;
import ralmelor.games.base.UserSeeInGameCount;
import ralmelor.games.gui.goe.goGamblingInfo.GoGamblingGameInfo;
import ralmelor.games.gui.goe.goGamblingInfo.GoGamblingOneUserInfo;

public class GoServerResponse {

	/**
	 * Each type code is compared with a single byte read from the stream, so it must lie in
	 * -128..127; the largest used here is 102.
	 */
	public static final int PUBLISH_GAME_RECORD_HEAD = 45;
	public static final int PUBLISH_USER_SEE_IN_GAME_COUNT = 46; // 发布新增观战者统计信息
	public static final int BLOCK_PUBLISH_USER_SEE_IN_GAME_COUNT = 47;//发布块更新观战者统计信息
	
	public static final int PUBLISH_USER_INFO_HEAD = 48;//一个用户改变以后发布新消息

	public static final int CHALLENGE_INVENTION = 10;
	public static final int AGREE_INVENTION = 11;
	public static final int REFUSE_INVENTION = 12;
	public static final int NOANSWER_CHALLENGE_INVENTION = 13;
	public static final int RETURN_CHALLENGE_INVENTION = 14;
	/** * ，对方的消息已经删除 */
	public static final int DEL_RECORD_CHALLENGE_REFUSE = 95;
	
	public static final int ADD_RECORD_CHALLENGE = 94;
	public static final int ADD_RECORD_CHALLENGE_REFUSE_INVENTION = 96;

	public static final int DEL_RECORD_CHALLENGE_REFUSE_INVENTION = 97;
	
	public static final int ADD_RECORD_CHALLENGE_AGREE_INVENTION = 98;

	public static final byte RETURN_GET_QIPU_TREE = 100;
	public static final byte RETURN_GET_QIPU_QUESTION_TREE = 101;
	
	public static final int CHALLENGE = 41;
	public static final int BE_CHALLENGED_USER_NOT_AVAILABLE = 42;
	public static final int BEGIN_GAME = 43;
	public static final int PUBLISH_GAME_STATUS = 44;
	public static final int RETURN_GO_GAME_INDEX = 50;
	public static final int RETURN_GO_GAME_INDEX_OFFLINE = 90;
	public static final int RETURN_GO_GAME_RECORD_OFFLINE = 91;
	public static final int RETURN_ADD_RECORD_OFFLINE = 92;
	public static final int RETURN_DEL_RECORD_OFFLINE = 93;

	public static final int RETURN_GO_GAME_RECORD = 51;
	public static final int RETURN_SAVE_RECORD_INDEX = 53;
	public static final byte ADD_RECORD_GORECORDQIZI = 102;

	public static final int SEND_RECORD_QIZI = 60;
	public static final int SEND_RECORD_OFFLINE_QIZI = 61;
	
	public static final int AGREE_STUDY_GAME = 71;
	public static final int REFUSE_STUDY_GAME = 72;
	public static final int BEGIN_STUDY_GAME = 73;
	public static final int END_STUDY_GAME = 74;
	
	public static final int GAMBLING = 80;
	public static final int GAMBLING_GAME_INFO = 81;
	public static final int OFFLINE_ISCHANGED_REST = 82;
	/**  对方已经删除该标记 */
	public static final int RETURN_DEL_RECORD_My = 99;
	
	/**
	 * Value 0 is also a case in readResponse, where a message of that type has no body after its
	 * type byte.
	 */
	public static final byte BE_CHALLENGED_USER_NOT_ON_NET = 0;
	public static final byte BE_CHALLENGED_USER_NOT_EXIST = 1;
	
	/** 被挑战用户不接受挑战 */
	public static final byte BE_CHALLENGED_USER_REFUSE_CHALLENGE = 2;
	
	
	
	/**
	 * Matches the byte argument against int and byte constants, which compiles because every
	 * constant fits in a byte. Any code without a case yields a single space rather than null, so
	 * the result can be concatenated into a log line without a check.
	 */
	public static String toStr(byte type_){
		switch(type_){
			
			case CHALLENGE_INVENTION:return "CHALLENGE_INVENTION";
			case AGREE_INVENTION:return "AGREE_INVENTION";
			case REFUSE_INVENTION:return "REFUSE_INVENTION";
			case NOANSWER_CHALLENGE_INVENTION:return "NOANSWER_CHALLENGE_INVENTION";
			case RETURN_CHALLENGE_INVENTION:return "RETURN_CHALLENGE_INVENTION";
			
			case RETURN_ADD_RECORD_OFFLINE:return "RETURN_ADD_RECORD_OFFLINE";
			case DEL_RECORD_CHALLENGE_REFUSE_INVENTION:return "DEL_NEWS_CHALLENGE_INVENTION";
			

			case RETURN_GET_QIPU_TREE:return "RETURN_GET_QIPU_TREE";
			case RETURN_GET_QIPU_QUESTION_TREE:return "RETURN_GET_QIPU_QUESTION_TREE";

			case ADD_RECORD_GORECORDQIZI:return "ADD_RECORD_GORECORDQIZI";
			
			case CHALLENGE: return "CHALLENGE";
			case BE_CHALLENGED_USER_NOT_AVAILABLE   : return "BE_CHALLENGED_USER_NOT_AVAILABLE ";
			case BEGIN_GAME : return "BEGIN_GAME";
			case PUBLISH_GAME_STATUS : return "PUBLISH_GAME_STATUS";
			case RETURN_GO_GAME_INDEX : return "RETURN_GO_GAME_INDEX";
			case RETURN_GO_GAME_RECORD : return "RETURN_GO_GAME_RECORD";
			case SEND_RECORD_QIZI : return "SEND_RECORD_QIZI";
			case SEND_RECORD_OFFLINE_QIZI:return "SEND_RECORD_OFFLINE_QIZI";
			case PUBLISH_GAME_RECORD_HEAD : return "PUBLISH_GAME_RECORD_HEAD"; 
			case PUBLISH_USER_SEE_IN_GAME_COUNT:return "PUBLISH_USER_SEE_IN_GAME_COUNT";
			case BLOCK_PUBLISH_USER_SEE_IN_GAME_COUNT: return "BLOCK_PUBLISH_USER_SEE_IN_GAME_COUNT";
			case PUBLISH_USER_INFO_HEAD: return "PUBLISH_USER_INFO_HEAD";
			case AGREE_STUDY_GAME: return "AGREE_STUDY_GAME";
			case REFUSE_STUDY_GAME: return "REFUSE_STUDY_GAME";
			case BEGIN_STUDY_GAME :return "BEGIN_STUDY_GAME";
			case END_STUDY_GAME :return "END_STUDY_GAME";
			
			case GAMBLING:return "GAMBLING";
			case GAMBLING_GAME_INFO:return "GAMBLING_GAME_INFO";
			case OFFLINE_ISCHANGED_REST:return "OFFLINE_ISCHANGED_REST";

		}
		return " ";	
	}
	
	/**
	 * Holds the type byte from the last readResponse call and is 0 before any call.
	 */
	public byte type = 0;
	public UserInfo info;
	public Vector<UserSeeInGameCount> blockUserSeeInGameCount;
	public String counterUserName;
	public byte counterInGameCounter;
	public byte counterSeeGameCounter;
	
	public RoomStatus goGameStatus;
	/**
	 * Hall and room numbers start at -1 and keep that value until a message of the matching type
	 * assigns them, so -1 means no such message has been read into this object.
	 */
	public int statusHallNumber = -1;
	public int statusGoRoomNumber = -1;
	
	public GoGameRecord headGoGameRecord;
	public int headHallNumber = -1;
	public int headRoomNumber = -1;
	
	public Vector<GoGameIndex> returnGoGameIndexVec;
	public byte not_available_reason;
	public String be_challenged_user = null;
	public int beginGameRoomNumber = -1;
	public int beginGameHallNumber = -1;
	public GoGameRule challenge_rule = null;
	public GoGameRecord beginGameRecord;
	public int agreeStudyGameRoomNumber = -1;
	public String agreeStudyGameUserName = "";
	public int refuseStudyGameRoomNumber = -1;
	public String refuseStudyGameUserName = "";
	public int beginStudyGameRoomNumber = -1;
	public int endStudyGameRoomNumber = -1;;
	//个人走棋。
	public GoRecordQiZi rqz;
	/**
	 * The offline move message sets only the room number, so rqzHallNumber keeps whatever an
	 * earlier online move left in it.
	 */
	public int rqzHallNumber;
	public int rqzRoomNumber;
	public boolean rqzIsInGame;
	
	
	
	public int gamblingGameInfoRoomNumber= -1;
	public int gamblingGameInfoHallNumber= -1;
	/**
	 * uUID and sourceUserNickNmae are filled only by SEND_RECORD_OFFLINE_QIZI.
	 */
	public String uUID="";
	public String sourceUserNickNmae="";
	
	public boolean gamblingIsSelectBlackWin = true;
	public int gamblingHallNumber = -1;
	public int gamblingRoomNumber = -1;
	public GoGamblingOneUserInfo gamblingUser;
	
	/**
	 * Stays null, or keeps an earlier value, when a GAMBLING_GAME_INFO message flags that no game
	 * info follows.
	 */
	public GoGamblingGameInfo goGamblingGameInfo= null;
	/**
	 * Filled from the trailing int of both index-list messages.
	 */
	public int pageNumberOfGameIndex = 0;
	public String userNameOfGoGameIndex = "";
	public String userNameOfGoGameRecord = ""; 
	
	public GoGameRecord returnGoGameRecord;
	
	public int roomNumber = -1;
	public GoGameIndex returnGoGameIndex;
	
	public int recordID = -1;
	public BbsTopics bbsTopics;
	
	public int inventionHallNumber = -1;
	public boolean isUnRead = false;
	
	public BbsTopics bbsTopicsQuestion;
	public String inventionUser = "";
	public UserBase inventionUserUserBase = null;
	
	
	@SuppressWarnings("unchecked")
	public  GoServerResponse readResponse(TyBaseInput	in){
		try {
			type = in.readByte();
			switch(type){

			case ADD_RECORD_GORECORDQIZI: { 
				this.returnGoGameIndex = new GoGameIndex();
				returnGoGameIndex.read(in);
				break;
				}

			case RETURN_GET_QIPU_TREE: { 
				this.bbsTopics = new BbsTopics();
				bbsTopics.read(in);

				break;
				}

			case RETURN_GET_QIPU_QUESTION_TREE: { 
				
				this.bbsTopicsQuestion = new BbsTopics();
				bbsTopicsQuestion.read(in);

				break;
				}
				
				
				
			// Deletion and read-state messages carry only an int record ID, and they all share the
			// recordID field.
			case RETURN_DEL_RECORD_OFFLINE:
				this.recordID = in.readInt();
				break;
			case	RETURN_DEL_RECORD_My:
				this.recordID = in.readInt();
				break;
			case	RETURN_ADD_RECORD_OFFLINE:
				this.returnGoGameIndex = new GoGameIndex();
				returnGoGameIndex.read(in);
				break;

			case	RETURN_GO_GAME_RECORD_OFFLINE:
				this.userNameOfGoGameRecord= in.readUTF();
				this.returnGoGameRecord = new GoGameRecord();
				this.returnGoGameRecord.read(in);
				break;
			// Same layout as RETURN_GO_GAME_INDEX: a UTF user name, an int count n, n GoGameIndex
			// entries, then an int page number.
			case RETURN_GO_GAME_INDEX_OFFLINE:
				this.userNameOfGoGameIndex= in.readUTF();
				this.returnGoGameIndexVec = new Vector<GoGameIndex>();
				int sizeGoGameIndexOffline = in.readInt();
				for(int i=0;i<sizeGoGameIndexOffline;i++){
					GoGameIndex goGameIndex = new GoGameIndex();
					goGameIndex.read(in);
					returnGoGameIndexVec.add(goGameIndex);
				}
				this.pageNumberOfGameIndex = in.readInt();
				break;
			// Agree and refuse share one body, the UTF name of the other user.
			case AGREE_INVENTION:
			case REFUSE_INVENTION:
				this.inventionUser =  in.readUTF();
				break;
			case NOANSWER_CHALLENGE_INVENTION:
				this.inventionUser =   in.readUTF();
				break;
			case CHALLENGE_INVENTION:
				// A true flag means no UserBase follows, so the field is reset to null instead of
				// keeping a value from an earlier challenge. A false flag means a UserBase comes
				// before the hall number and the name.
				if(in.readBoolean()){
					inventionUserUserBase = null;
				}else{
					this.inventionUserUserBase = new UserBase();
					inventionUserUserBase.read(in);
				}
				
				this.inventionHallNumber = in.readInt();
				this.inventionUser =   in.readUTF();
				break;
			case DEL_RECORD_CHALLENGE_REFUSE_INVENTION:
				this.recordID = in.readInt();
				break;
			case DEL_RECORD_CHALLENGE_REFUSE:
				this.recordID = in.readInt();
				break;
			// These three record-adding codes share one body, a single GoGameIndex.
			case ADD_RECORD_CHALLENGE:
			case ADD_RECORD_CHALLENGE_REFUSE_INVENTION:
			case ADD_RECORD_CHALLENGE_AGREE_INVENTION:
				this.returnGoGameIndex = new GoGameIndex();
				returnGoGameIndex.read(in);
				break;
			case OFFLINE_ISCHANGED_REST:
				this.recordID = in.readInt();
				this.isUnRead = in.readBoolean();
				break;
			case CHALLENGE:{
				this.challenge_rule = new GoGameRule(); 
				this.challenge_rule.read(in);
				break;
			}
			// The UTF user name comes first and the one-byte reason second.
			case BE_CHALLENGED_USER_NOT_AVAILABLE : {
				this.be_challenged_user = in.readUTF();
				this.not_available_reason = in.readByte();
				break;
			}
			// Reads the hall int before the room int, then a full GoGameRecord.
			case BEGIN_GAME : {
				this.beginGameHallNumber= in.readInt();
				this.beginGameRoomNumber = in.readInt();
				this.beginGameRecord =new GoGameRecord(); 
				this.beginGameRecord.read(in);
				break;
			}
			
			// For a count of 2 this reads the name, two GoGameIndex entries and then the page int.
			// A count of 0 or less skips the loop and leaves an empty vector, but the page int is
			// still read.
			case RETURN_GO_GAME_INDEX : {
				this.userNameOfGoGameIndex= in.readUTF();
				this.returnGoGameIndexVec = new Vector();
				int size = in.readInt();
				for(int i=0; i< size; i++)
				{
					GoGameIndex goGameIndex = new GoGameIndex();
					goGameIndex.read(in);
					this.returnGoGameIndexVec.add(goGameIndex);
				}
				this.pageNumberOfGameIndex = in.readInt();
				break;
			}	
				
			case RETURN_GO_GAME_RECORD : {
				this.userNameOfGoGameRecord= in.readUTF();
				this.returnGoGameRecord = new GoGameRecord();
				this.returnGoGameRecord.read(in);
				break;
			}
			// game record together with its room number
			case 52 : {
				this.userNameOfGoGameRecord= in.readUTF();
				this.roomNumber = in.readInt();
				this.returnGoGameRecord = new GoGameRecord();
				this.returnGoGameRecord.read(in);
				break;
			}
			case RETURN_SAVE_RECORD_INDEX : {
				this.returnGoGameIndex= new GoGameIndex();
				this.returnGoGameIndex.read(in);
				break;
			}	
				
			// The room status is built from one byte, and the hall and room ints follow it.
			case PUBLISH_GAME_STATUS : { 
				this.goGameStatus = new RoomStatus(in.readByte());
				this.statusHallNumber = in.readInt();
				this.statusGoRoomNumber = in.readInt();
				break;
			}
			// Uses readHead, so only the header part of the record is read from the stream, not a
			// full record.
			case  PUBLISH_GAME_RECORD_HEAD : {
				this.headHallNumber= in.readInt();
				this.headRoomNumber = in.readInt();
				this.headGoGameRecord= new GoGameRecord();
				this.headGoGameRecord.readHead(in);
				break;
			}
			// Both counters arrive as single bytes, so their values lie in -128..127.
			case	PUBLISH_USER_SEE_IN_GAME_COUNT:{
				this.counterUserName = in.readUTF();
				this.counterInGameCounter = in.readByte();
				
				this.counterSeeGameCounter = in.readByte();
				break;
			}
			// Only the head part of a UserInfo follows.
			case PUBLISH_USER_INFO_HEAD:{
				this.info = new UserInfo();
				this.info.readHead(in);
				break;
			}
			// The element count is a 16-bit short, unlike the int counts of the index lists, so a
			// block holds at most 32767 entries. For example, a count of 2 reads two
			// UserSeeInGameCount records.
			case BLOCK_PUBLISH_USER_SEE_IN_GAME_COUNT : {
				int countSize = in.readShort();
				blockUserSeeInGameCount = new Vector<UserSeeInGameCount>();
				
				for(int i=0; i<countSize; i++){
					UserSeeInGameCount userSeeInGameCount = new UserSeeInGameCount();
					
					userSeeInGameCount.read(in);
					blockUserSeeInGameCount.add(userSeeInGameCount);
				}
				break;
			}
			
			case	AGREE_STUDY_GAME:{
				this.agreeStudyGameRoomNumber = in.readInt();
				this.agreeStudyGameUserName = in.readUTF();
				break;
			}
			case	REFUSE_STUDY_GAME:{
				this.refuseStudyGameRoomNumber = in.readInt();
				this.refuseStudyGameUserName = in.readUTF();
				break;
			}
			case	BEGIN_STUDY_GAME:{
				this.beginStudyGameRoomNumber = in.readInt();
				break;
			}
			case	END_STUDY_GAME:{
				this.endStudyGameRoomNumber = in.readInt();
				break;
			}
			// Offline move layout: the move, the room int, the in-game flag, then two UTF strings.
			// No hall number is read.
			case	SEND_RECORD_OFFLINE_QIZI:
				{
					this.rqz = new GoRecordQiZi();
					this.rqz.read(in);
					this.rqzRoomNumber  = in.readInt();
					this.rqzIsInGame = in.readBoolean();
					this.uUID = in.readUTF();
					
					this.sourceUserNickNmae = in.readUTF();
					break;
				}
			// Online move layout: the move, the hall int, the room int and the in-game flag. uUID
			// and the nickname keep their earlier values.
			case 	SEND_RECORD_QIZI:{
				this.rqz = new GoRecordQiZi();
				this.rqz.read(in);
				this.rqzHallNumber = in.readInt();
				this.rqzRoomNumber  = in.readInt();
				this.rqzIsInGame = in.readBoolean();
				
				
				
				break;
			}
			case	BE_CHALLENGED_USER_NOT_ON_NET:{
				break;
			}
			// Reads hall, room, the black-wins choice flag, then the info of the betting user.
			case 	GAMBLING:{
				this.gamblingHallNumber = in.readInt();
				this.gamblingRoomNumber = in.readInt();
				
				this.gamblingIsSelectBlackWin  = in.readBoolean();
				this.gamblingUser = new GoGamblingOneUserInfo();
				this.gamblingUser.read(in);
				
				break;
			}
			case	GAMBLING_GAME_INFO:{
				this.gamblingGameInfoHallNumber = in.readInt();
				this.gamblingGameInfoRoomNumber = in.readInt();
				
				// The flag says whether a GoGamblingGameInfo body follows. When it is false,
				// nothing more is read for this message.
				boolean b= in.readBoolean();
				if(b){
				this.goGamblingGameInfo = new GoGamblingGameInfo();
				this.goGamblingGameInfo.read(in);
				}
				
				
				break;
			}
		}
		} catch (SocketException e) {
			// A socket failure ends reading quietly with null, the same as the end of the stream.
			return null;
		}catch (IOException e){
			// EOFException is a subclass of IOException, so it is checked here to return null
			// without printing.
			if (e instanceof EOFException){  return null ;  } 
			System.out.println("read  go server response error ."+e);
			return null;
		}
		return this;
	}
	
	
	/**
	 * Writes nothing and returns false for every object, so this class is only ever decoded, never
	 * encoded.
	 */
	public boolean writeResponse(TyBaseOutput out){
		return false;
	}


}
