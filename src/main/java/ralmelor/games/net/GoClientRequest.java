/*
 * Represents one client request of a game network protocol as a serializable set of public fields,
 * where a one-byte type code decides which fields matter. A caller sets type and the fields that
 * code uses, then calls writeRequest. writeRequest sends the type byte and then that code's
 * fields, in a fixed order, to a TyBaseOutput. toStr turns a type code back into its constant name
 * for logging. Fields the current type does not use are ignored when writing, so one instance can
 * carry any request kind.
 */
package ralmelor.games.net;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketException;

import ralmelor.games.base.GoGameResult;
import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.UserBase;

public class GoClientRequest implements Serializable{
  /**
   * Java serialization only accepts a stream whose class carries the same value, so changing it
   * makes earlier serialized instances fail to deserialize.
   */
  private static final long serialVersionUID = 4655390093575284298L;

  /**
   * toStr names these four codes, but writeRequest has no case for them, so they reach its default
   * branch: only the type byte is written, a message is printed and true is returned.
   */
  public final static int NONE = 0;
  public final static int DAO = 1;
  public final static int MO = 2;
  public final static int WEIQI = 3;

  //发出挑战邀请
  public final static int CHALLENGE = 21;
  //接受挑战邀请
  public final static int AGREE_CHALLENGE = 22;
  //拒绝挑战邀请
  public final static int REFUSE_CHALLENGE = 23;
  //离线时拒绝挑战邀请
  public final static int REFUSE_CHALLENGE_OFFLINE = 14;
  //离线时接受挑战邀请
  public final static int AGREE_CHALLENGE_OFFLINE = 15;
  //等候挑战 无人回答
  public final static int NOANSWER_CHALLENGE = 16;
  //对方取消此次对局
  public final static int NEWS_CHALLENGE_CANCLE_INVENTION = 17;
  //取消等待对方应答的搜个对局
  public final static int NOANSWER_CHALLENGE_CANCLE_INVENTION = 18;

  //发出棋局邀请
  public static final int CHALLENGE_INVENTION = 11;
  //接受棋局邀请
  public static final int AGREE_INVENTION = 12;
  //拒绝棋局邀请
  public static final int REFUSE_INVENTION = 13;

  //发送棋局记录
  public final static int SEND_IN_GAME_RECORD_QIZI = 24;

  //获取对弈列表
  public final static int GET_GAME_INDEXS = 25;
  //获取旧对局棋谱
  public final static int READ_OLD_GAME_RECORD = 26;

  //对局结果
  public final static int SET_GAME_RESULT = 30;

  //发送学习申请
  public final static int REQEUST_STUDY = 31;
  //同意拜师
  public final static int AGREE_STUDY = 32;
  //拒绝拜师
  public final static int REFUSE_STUDY = 33;

  /*
      上传投注信息
   1、相应大厅号码、房间号码
   2、下注金额
   3、下注走向（黑棋，白棋）
   */
  public final static int GAMBLING = 40;

  //获取离线棋谱棋盘状态
  public final static int GET_GAME_OFFLINE_INDEX = 55;
  //读取一条离线未读棋谱
  public final static int READ_GAME_OFFLINE_RECORD = 56;

  //点击开始游戏
  public final static int CAN_BEGIN_GAME = 57;

  //删除我的棋谱
  public final static int DEL_MYQIPU_ITEM = 60;

  /**
   * Declared as byte, unlike the int codes; both tree requests send the type byte alone, with no
   * payload.
   */
  public static final byte GET_QIPU_TREE = 61;
  
  public static final byte GET_GOQUESTION_TREE = 62;

  /**
   * hallNumber is sent by READ_GAME_OFFLINE_RECORD, AGREE_CHALLENGE_OFFLINE and CAN_BEGIN_GAME;
   * userName is sent by DEL_MYQIPU_ITEM and CAN_BEGIN_GAME.
   */
  public int hallNumber;
  public int roomNumber;
  public String userName;
  
  public int agreeStudyRoomNumber = -1;
  public String agreeStudyUser = "";

  /**
   * Must be set before writing an AGREE_CHALLENGE request, because its write method is called on
   * it and a null reference would throw there; challenge_rule is the same for CHALLENGE.
   */
  public GoGameRule beAgreedRule = null;
  public String beRefusedUser = null;

  public GoGameRule challenge_rule = null;

  /**
   * Written by GAMBLING in the order hall, room, money, then this side flag.
   */
  public boolean gamblingIsSelectBlackWin = true;
  public int gamblingMoney = 0;
  public int gamblingHallNumber = -1;
  public int gamblingRoomNumber = -1;
  
  /**
   * inventionUser is shared by the CHALLENGE_INVENTION, AGREE_INVENTION, REFUSE_INVENTION,
   * NOANSWER_CHALLENGE and REFUSE_CHALLENGE_OFFLINE requests; inventionUserBase is written only by
   * AGREE_CHALLENGE_OFFLINE and must be non-null then.
   */
  public String inventionUser = "";
  public int inventionHallNumber = -1;
  public UserBase inventionUserBase = null;
  
  public GoRecordQiZi inGameRqz;
  public int inGameRqzHallNumber;
  public int inGameRqzRoomNumber;
  
  /**
   * Sent by REFUSE_CHALLENGE_OFFLINE, NEWS_CHALLENGE_CANCLE_INVENTION and AGREE_CHALLENGE_OFFLINE.
   */
  public int recordID = -1;
  public int numberOfOldGame = 0;

  public int numberOfRoomBeSetGameResult = 0;
  public int numberOfHallBeSetGameResult = 0;
  public GoGameResult setGameResult;
  
  public int pageNumberOfGameIndex = 100000;

  public int refuseStudyRoomNumber = -1;
  public String refuseStudyUser = "";
  public String requestStudyUser = "";

  /**
   * A byte, so every code must fit in -128..127; all declared codes lie between 0 and 62, which
   * lets the int constants serve as case labels on it.
   */
  public byte type = NONE;
  public String userNameOfGameIndex = "";

  public String userNameOfOldGame = "";

  /**
   * Despite their names, these room fields are written only by READ_GAME_OFFLINE_RECORD, together
   * with uUid, destUserName, dataBloackQiPuId and isUnRead.
   */
  public String createRoomTitle = "";
  public String createRoomInfo = "";
  public String createRoomPasswd = "";
  public byte createRoomStatus = 1;
  public String uUid;
  public String destUserName = "";

  public int dataBloackQiPuId = -1;
  public boolean isUnRead = false;
  public UserBase userBase = null;
  
  public GoClientRequest readRequest(TyBaseInput in) {
    GoClientRequest result = null;
    return result;
  }

  /**
   * Unrecognized codes give a single space rather than null, so the result can always be
   * concatenated; for example toStr((byte) 24) returns "SEND_IN_GAME_RECORD_QIZI" and toStr((byte)
   * 99) returns " ".
   */
  public static String toStr(byte b){
    String  re=" ";
    switch (b) {
    case NONE:
       re="NONE";
       break;
    case MO:
      re="MO";
      break;
    case DAO:
      re="DAO";
      break;
    case WEIQI:
      re="WEIQI";
      break;
    case AGREE_CHALLENGE:
      re="AGREE_CHALLENGE";
      break;
    case AGREE_CHALLENGE_OFFLINE:
      re="AGREE_CHALLENGE_OFFLINE";
      break;
    case AGREE_INVENTION:
      re="AGREE_INVENTION";
      break;
    case CHALLENGE:
      re="CHALLENGE";
      break;
    case CHALLENGE_INVENTION:
      re="CHALLENGE_INVENTION";
      break;
    case REFUSE_INVENTION:
      re="REFUSE_INVENTION";
      break;
    case NEWS_CHALLENGE_CANCLE_INVENTION:
      re="NEWS_CHALLENGE_CANCLE_INVENTION";
      break;
    case NOANSWER_CHALLENGE_CANCLE_INVENTION:
      re="NOANSWER_CHALLENGE_CANCLE_INVENTION";
      break;
    case NOANSWER_CHALLENGE:
      re="NOANSWER_CHALLENGE";
      break;
    case REFUSE_CHALLENGE:
      re="REFUSE_CHALLENGE";
      break;
    case REFUSE_CHALLENGE_OFFLINE:
      re="REFUSE_CHALLENGE_OFFLINE";
      break;
    case SEND_IN_GAME_RECORD_QIZI:
      re="SEND_IN_GAME_RECORD_QIZI";
      break;
    case SET_GAME_RESULT:
      re="SET_GAME_RESULT";
      break;
    case GAMBLING:
      re="GAMBLING";
      break;
    case READ_OLD_GAME_RECORD:
      re="READ_OLD_GAME_RECORD";
      break;
    case GET_GAME_INDEXS:
      re="GET_GAME_INDEXS";
      break;
    case REQEUST_STUDY:
      re="REQEUST_STUDY";
      break;
    case AGREE_STUDY:
      re="AGREE_STUDY";
      break;
    case REFUSE_STUDY:
      re="REFUSE_STUDY";
      break;
    case GET_GAME_OFFLINE_INDEX:
      re="GET_GAME_OFFLINE_INDEX";
      break;
    case READ_GAME_OFFLINE_RECORD:
      re="READ_GAME_OFFLINE_RECORD";
      break;
    case CAN_BEGIN_GAME:
      re="CAN_BEGIN_GAME";
      break;
    case DEL_MYQIPU_ITEM:
      re="DEL_MYQIPU_ITEM";
      break;
    case GET_QIPU_TREE:
      re="GET_QIPU_TREE";
      break;
    case GET_GOQUESTION_TREE:
      re="GET_GOQUESTION_TREE";
      break;
    default:
      re=" ";
      break;
    }
    return re;
  }

  /**
   * The receiving side must read each payload in exactly the order written here, so reordering or
   * adding a write changes the wire format.
   */
  public boolean writeRequest(TyBaseOutput out) {
    boolean result = false;
    try {
      // The type byte goes first so the receiver can choose the payload layout before reading the
      // rest.
      out.writeByte(type);
      switch (type) {
      case DEL_MYQIPU_ITEM:
        out.writeUTF(userName);
        out.writeInt(dataBloackQiPuId);
        break;
      // Nine fields in this fixed order, ending with hallNumber.
      case READ_GAME_OFFLINE_RECORD:
        out.writeUTF(createRoomTitle);
        out.writeUTF(createRoomInfo);
        out.writeUTF(createRoomPasswd);
        out.writeByte(createRoomStatus);
        out.writeUTF(uUid);
        out.writeUTF(destUserName);
        out.writeInt(dataBloackQiPuId);
        out.writeBoolean(isUnRead);
        out.writeInt(hallNumber);
        break;
      case GET_QIPU_TREE:
      case GET_GOQUESTION_TREE:
        break;
      // The result object writes itself first, then room before hall, which is the reverse of
      // SEND_IN_GAME_RECORD_QIZI below, where hall precedes room.
      case SET_GAME_RESULT:
        setGameResult.write(out);
        out.writeInt(numberOfRoomBeSetGameResult);
        out.writeInt(numberOfHallBeSetGameResult);
        break;
      case REQEUST_STUDY:
        out.writeUTF(requestStudyUser);
        break;
      case AGREE_STUDY:
        out.writeUTF(agreeStudyUser);
        out.writeInt(agreeStudyRoomNumber);
        break;
      case REFUSE_STUDY:
        out.writeUTF(refuseStudyUser);
        out.writeInt(refuseStudyRoomNumber);
        break;
      case REFUSE_CHALLENGE_OFFLINE:
        out.writeUTF(inventionUser);
        out.writeInt(recordID);
        break;
      case NEWS_CHALLENGE_CANCLE_INVENTION:
        out.writeInt(recordID);
        break;
      case NOANSWER_CHALLENGE:
        out.writeUTF(inventionUser);
        break;
      case READ_OLD_GAME_RECORD:
        out.writeUTF(userNameOfOldGame);
        out.writeInt(numberOfOldGame);
        break;
      case GAMBLING:
        out.writeInt(gamblingHallNumber);
        out.writeInt(gamblingRoomNumber);
        out.writeInt(gamblingMoney);
        out.writeBoolean(gamblingIsSelectBlackWin);
        break;
      case GET_GAME_INDEXS:
        out.writeUTF(userNameOfGameIndex);
        out.writeInt(pageNumberOfGameIndex);
        break;
      case CHALLENGE_INVENTION:
        out.writeUTF(inventionUser);
        out.writeInt(inventionHallNumber);
        break;
      case AGREE_INVENTION:
        out.writeUTF(inventionUser);
        out.writeInt(inventionHallNumber);
        break;
      case REFUSE_INVENTION:
        out.writeUTF(inventionUser);
        break;
      // inGameRqz must be non-null, since its own write method produces the move record before the
      // two numbers.
      case SEND_IN_GAME_RECORD_QIZI:
        inGameRqz.write(out);
        out.writeInt(inGameRqzHallNumber);
        out.writeInt(inGameRqzRoomNumber);
        break;
      case AGREE_CHALLENGE_OFFLINE:
        inventionUserBase.write(out);
        out.writeInt(recordID);
        out.writeInt(hallNumber);
        break;
       case AGREE_CHALLENGE:
         beAgreedRule.write(out);
         break;
      case REFUSE_CHALLENGE:
        out.writeUTF(beRefusedUser);
        break;
      case CHALLENGE:
        challenge_rule.write(out);
        break;
      case CAN_BEGIN_GAME:
        out.writeInt(hallNumber);
        out.writeInt(roomNumber);
        out.writeUTF(userName);
        break;
      // Unknown codes still count as success: only the type byte has gone out when true is
      // returned.
      default:
        System.out.println("write unknown go client reeuqest :"+type);
        break;
      }
      // Reached only when every write for the chosen type completed without an exception.
      result = true;

    } catch (SocketException cnfe) {
      // 该连接服务器断开了；
    } catch (IOException ex) {
      // SocketException is a subclass of IOException, so its catch must come first; a dropped
      // connection returns false silently, while other I/O failures are printed here and also
      // return false.
      System.out.println("write go client request error ." + ex);
    }
    return result;
  }
}
