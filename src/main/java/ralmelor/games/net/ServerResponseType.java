/*
 * Defines the one-byte codes a server puts into a response so the client can tell which kind of
 * message it got, and turns a code back into a readable label through toStr, for logging or
 * debugging. The constants fall into loose numeric bands: login results from 1, other users'
 * presence from 17, rooms from 30, chat, room entry and hall queries from 40 to 55, admin tables
 * from 60, forum, mail and voice from 70, seats and hall from 90, study broadcasts from 100, and
 * state changes and control from 120. The hex codes for hall exit and user data come last. The
 * class holds no state, and every member is static.
 */
package ralmelor.games.net;

/**
 * <p>Title: 服务器发给客户端响应类型</p>
 */
public class ServerResponseType {
	    /**
	     * Login results start at 1, and no constant here uses 0, so a zero byte reaches the
	     * default label in toStr.
	     */
	    public static final byte LOGIN_SUCCEED = 1;
	    public static final byte LOG_NEW_USER_SUCCEED = 2;
	    public static final byte LOGIN_PASSWS_WRONG = 3;
	    public static final byte LOGOUT_SUCCEED = 4;
	    
	    public static final byte ONE_USER_LOGIN = 17;
	    public static final byte ONE_USER_LOGOUT = 18;
	    public static final byte ONE_USER_BREAKLINE = 19;
	    public static final byte ONE_USER_BREAKLINE_TIMEOUT = 20; //该用户本次游戏将被取消，说明游戏-1
	    public static final byte SAME_NAME_USER_LOGIN_SUCCEED = 21;
	    
	    public static final byte ONE_ROOM_CREATED = 30; //房间建立
	    public static final byte ONE_ROOM_CREATED_SIMPLE = 33; //房间建立,精小简要信息
	    
	    public static final byte ONE_ROOM_END = 31; //房间解散
	    
	    public static final byte MESSAGE = 40;  //其它玩家发过来的消息
	    
	    public static final byte GO_IN_ROOM = 50; //用户进入房间,第一次进要返回房间内所有人的信息
	    public static final byte GO_IN_ROOM_OFFLINE = 53;//一个断线的用户又回到了房间
	    
	    public static final byte GO_OUT_ROOM = 51; //用户进入大厅
	    public static final byte SEARCH_USER_DETIAL_RESULT = 52; //查询用户的具体信息结果
	    public static final byte HALL_PEOPLE_COUNT = 55; //返回大厅人数
	    
	    public static final byte ADMIN_USER_TABLE = 60; //返回全部用户数据
	    public static final byte ADMIN_ONE_USER_CREATE = 61; //添加一个用户信息
	    public static final byte ADMIN_USER_TABLE_BY_PAGE = 62; //返回一页用户数据
	 
	    
	    public static final byte GO_RESPONSE = 70;  //门市 程序做出了响应
	    public static final byte RTS_FOR_AUDIO_TALK_REQUEST = 76;  //请求进行语音对话_RTS
	    public static final byte CTS_FOR_AUDIO_TALK_REQUEST = 77;  //请求进行语音对话_CTS
	    public static final byte R_RTS_FOR_AUDIO_TALK_REQUEST = 78;  //请求进行语音对话_R_RTS
	    
	    public static final byte GO_BBS_RESPONSE = 79;  //游戏论坛响应 buf[4] 大区 buf[5] 分区 buf5~8 发贴数 buf9~12 回贴数 buf13 帖正文长度 buf14开始到13+帖正文长度
//	    发帖号 buf13+帖正文长度+1开始到12+帖正文长度+20帖发送时间 12+帖正文长度+20+1开始到12+帖正文长度+20+20帖副标题1（回贴时）
	    public static final byte COMMON_BBS_RESPONSE = 80; //游戏论坛响应 buf[4] 大区 buf[5] 分区 buf6~9 贴号 buf10 标题长度 buf11~11标题 buf[12]~buf[15]帖数 buf[16]用户昵称长度 buf~buf用户昵称 buf[x]~buf[xx]h帖时间 buf.[xx+1]~buf[xx+1+帖内容] 帖内容
	    public static final byte INNER_MAIL_RESPONSE = 81; //游戏站内信 buf[4] 大区 buf[5] 分区 buf[6]~buf[9]信数量 buf[10]~buf[29]时间+buf[30]~buf[49]时间+buf[50]~buf[80]时间
//	    回信号是20个byte,最后为长度,40返回新的房间号,41返回时间
	    
	    public static final byte HALL_SELECT = 91;  //大厅群发信息
	    /**
	     * SIT_DOWN is declared after HALL_SELECT but has the lower value. Only the values matter,
	     * and any code added to the switch in toStr must differ from every other case there, or
	     * the switch does not compile.
	     */
	    public static final byte SIT_DOWN = 90; //请求坐下
	    
  	  public static final byte STAND_UP_SEAT = 92;  //离开座位
  	  
  	  public static final byte RETURN_NEW_HOUSE = 93;
  	  
  	  public static final byte RETURN_GET_HALLS_USER_COUNT = 94;
  	  
  	public static final byte HALL_SMALL_RESPONSE=95;

    //用来开始学习 结束学习时 在房间里群发名字回复信息用的
    public static final byte EXIT_ROOM_STUDY_STATUS = 100;
        public static final byte PUBLISH_STUDY_REFERENCE = 101;  //学习的消息
        public static final byte DELETE_STUDY_REFERENCE = 102;  //学习的消息
    

    public static final byte UPDATE_USERS_MONEY_CHANGE = 120;  //用户的钱或者胜负情况改变
    public static final byte USER_INFORMATION_OR_GAME_INFORMATION_CHANGE = 121;  //玩家的信息改变
    
    
    public static final byte SERVER_MANAGER_COMMAND_RESULT = 123;  //服务器管理命令结果


    public static final byte ADAPTER_TERMINATE = 124;  //服务器有一个serverAdapter出严重错误，请踢出该用户
    public static final byte NONE = 125;  //什么都不做
    public static final byte SOCKET_UPDATE_SUCCED = 126;  //升级客户端成功
    /**
     * 127 is the largest value a Java byte can hold, so the codes declared after this one need an
     * explicit cast and wrap to negative numbers.
     */
    public static final byte CLOSE_CLIENT = 127;  //关闭program client

    // 大厅玩家退出游戏大厅
    public static final byte HALL_USER_EXIT = (byte)0x83;
    // 服务器下发的用户所有信息
    public static final byte RETURN_LOAD_USERALLINFO = (byte)0x81;
    // 用户的退出信息
    public static final byte RETURN_HALL_EXIT = (byte)0x82;
    /**
     * Maps a code to its constant's name with a switch on the byte. The hex codes compare as
     * negatives: a byte read from a buffer as 0x81 arrives as -127 and matches
     * RETURN_LOAD_USERALLINFO. Codes with no case, such as 33, 53, 55, 91, 92 and 93, return the
     * default label, as does any unassigned value.
     */
    public static String toStr(byte type){
		// The buffer starts empty, and each case appends exactly one label and then breaks, so no
		// case falls through into the next.
		StringBuffer sb = new StringBuffer("");
		switch(type){
		case LOGIN_SUCCEED: sb.append("LOGIN_SUCCEED"); break;
		case LOG_NEW_USER_SUCCEED: sb.append("LOG_NEW_USER_SUCCEED"); break;
		case LOGIN_PASSWS_WRONG: sb.append("LOGIN_PASSWS_WRONG"); break;
		case LOGOUT_SUCCEED: sb.append("LOGOUT_SUCCEED"); break;
		case ONE_USER_LOGIN: sb.append("ONE_USER_LOGIN"); break;
		case ONE_USER_LOGOUT: sb.append("ONE_USER_LOGOUT"); break;
		case ONE_USER_BREAKLINE: sb.append("ONE_USER_BREAKLINE "); break;
		case ONE_USER_BREAKLINE_TIMEOUT: sb.append("ONE_USER_BREAKLINE_TIMEOUT "); break;
		case SAME_NAME_USER_LOGIN_SUCCEED: sb.append("SAME_NAME_USER_LOGIN_SUCCEED"); break;
		case ONE_ROOM_CREATED: sb.append("ONE_ROOM_CREATED"); break;
		case ONE_ROOM_END: sb.append("ONE_ROOM_END"); break;
		
		case MESSAGE: sb.append("MESSAGE"); break;
		case GO_IN_ROOM: sb.append("GO_IN_ROOM"); break;
		case GO_OUT_ROOM: sb.append("GO_OUT_ROOM"); break;
		case SEARCH_USER_DETIAL_RESULT: sb.append("SEARCH_USER_DETIAL_RESULT"); break;
		case ADMIN_USER_TABLE: sb.append("ADMIN_USER_TABLE "); break;
		case ADMIN_ONE_USER_CREATE: sb.append("ADMIN_ONE_USER_CREATE"); break;
		case ADMIN_USER_TABLE_BY_PAGE: sb.append("ADMIN_USER_TABLE_BY_PAGE"); break;
		
		case GO_RESPONSE: sb.append("GO_RESPONSE"); break;
		case RTS_FOR_AUDIO_TALK_REQUEST: sb.append("RTS_FOR_AUDIO_TALK_REQUEST"); break;
		case CTS_FOR_AUDIO_TALK_REQUEST: sb.append("CTS_FOR_AUDIO_TALK_REQUEST"); break;
		case R_RTS_FOR_AUDIO_TALK_REQUEST: sb.append("R_RTS_FOR_AUDIO_TALK_REQUEST"); break;
		case GO_BBS_RESPONSE: sb.append("GO_BBS_RESPONSE"); break;
		case COMMON_BBS_RESPONSE: sb.append("COMMON_BBS_RESPONSE"); break;
		case INNER_MAIL_RESPONSE: sb.append("INNER_MAIL_RESPONSE"); break;
		
		case UPDATE_USERS_MONEY_CHANGE: sb.append("UPDATE_USERS_MONEY_CHANGE"); break;
		case USER_INFORMATION_OR_GAME_INFORMATION_CHANGE: sb.append("USER_INFORMATION_OR_GAME_INFORMATION_CHANGE"); break;
		
		case SERVER_MANAGER_COMMAND_RESULT: sb.append("SERVER_MANAGER_COMMAND_RESULT"); break;
		
		case ADAPTER_TERMINATE: sb.append("ADAPTER_TERMINATE"); break;
		case NONE: sb.append("NONE"); break;
		case SOCKET_UPDATE_SUCCED: sb.append("SOCKET_UPDATE_SUCCED"); break;
		case CLOSE_CLIENT: sb.append("CLOSE_CLIENT"); break;
		
		case SIT_DOWN: sb.append("SIT_DOWN"); break;
		      
		case RETURN_GET_HALLS_USER_COUNT: sb.append("RETURN_GET_HALLS_USER_COUNT"); break;
		
		case RETURN_LOAD_USERALLINFO: sb.append("RETURN_LOAD_USERALLINFO"); break;
		case RETURN_HALL_EXIT:sb.append("RETURN_HALL_EXIT");break;
		case HALL_USER_EXIT:sb.append("HALL_USER_EXIT");break;
		case HALL_SMALL_RESPONSE:sb.append("HALL_SMALL_RESPONSE");break;

         case EXIT_ROOM_STUDY_STATUS: sb.append("EXIT_ROOM_STUDY_STATUS"); break;
         case PUBLISH_STUDY_REFERENCE: sb.append("PUBLISH_STUDY_REFERENCE"); break;
         case DELETE_STUDY_REFERENCE: sb.append("DELETE_STUDY_REFERENCE"); break;
         // Declared constants that are left out of the switch end up here with unassigned codes,
         // so the caller cannot tell the two apart from the returned text.
         default: sb.append("un define type");
        }
		// The result is never empty, because every path through the switch appends one label.
		return sb.toString();
}
}
