/*
 * Defines the byte codes that identify each client request type, and turns a code back into a
 * readable name for logs. ClientRequest stores the chosen code in its int type field, writes it as
 * the second byte of every frame, and branches on it to decide which fields follow; toStr is the
 * reverse lookup. Because the constants are bytes, every code must fit in -128 to 127. Every
 * constant is also a case label in toStr, so two constants sharing a value would stop the class
 * from compiling.
 */
package ralmelor.games.net;

/**
 * 客户端请求类别.
 */
public class ClientRequestType
{

    /**
     * Listed out of numeric order, with gaps between values. A new code needs a unique value here
     * and a label in toStr, which also names 92 through a literal.
     */
    public static final byte LOAD_USERALLINFO = 93;//"导入用户完整信息
    public static final byte HALL_REQUEST = 94;//"大厅模块请求（进入大厅）
    public static final byte HALL_REQUEST_REFUSE = 95;//"大厅模块请求拒绝（进入失败）

    /**
     * The only negative code and ClientRequest's default type; writeRequest sends connectionStatus
     * for it.
     */
    public static final byte NONE = -1;  //"当面临异常情况时，无连接
    /**
     * writeRequest sends no body for NOOP, only the header and the end flag.
     */
    public static final byte NOOP = 0;   //"无操作请求（空闲；保持连接）
    public static final byte LOGIN = 1;  //"登陆
    public static final byte LOGOUT = 2; //"退出登陆
    public static final byte NEWPASSWD = 3; //"发送新口令
    public static final byte CREATE_ROOM = 5; //"建房间
    public static final byte ENTER_ROOM = 6;  //"进入房间
    public static final byte QUIT_ROOM = 7;   //"退出房间
    public static final byte MESSAGE = 8;     //"发送信息
    public static final byte MODIFY_RELATIONSHIP = 9;//"修改朋友关系
    public static final byte ADD_NET_MANAGER = 10; //"增加网络管理员
    public static final byte DEL_USER = 11;   //"删除用户
    public static final byte MODIFY_INFO = 12; //"修改用户信息
    /**
     * The one type whose nested request also survives ClientRequest's Parcel round trip.
     */
    public static final byte GO_REQUEST = 13; //"围棋游戏请：(在围棋游戏客户端内进行转换为GO的request.)
    public static final byte SEARCH_USER_DETIAL = 14; //"查询一个用户的详细信息
    public static final byte GET_USER_TABLE_BY_PAGE = 15; //"分页查询某世界用户表.

    /**
     * writeRequest sends no body for any of these three audio codes.
     */
    public static final byte RTS_FOR_AUDIO_TALK_REQUEST = 16; //"请求与一个网络服务器登录用户进行语音交流.
    public static final byte CTS_FOR_AUDIO_TALK_REQUEST = 17; //"相应上面的RTS语音交流请求
    public static final byte R_RTS_FOR_AUDIO_TALK_REQUEST = 18; //"请求先取消上面的语音交流

    public static final byte GO_BBS_REQUEST = 19;         //"请求 围棋 游戏帖子数据
    public static final byte COMMON_BBS_REQUEST = 21;  //"一般bbs的数据请求处理.
    public static final byte INNER_MAIL_REQUEST = 22;  //"internal mail 站内信请求.
    public static final byte CLIENT_VERSION = 20;        //"client 制定版本请求.
    public static final byte PUBLISH_STUDY_REFERENCE = 24; //围棋无名跟贴.
    public static final byte EXIT_ROOM_STUDY_STATUS = 23;
    public static final byte SERVER_MANAGER_COMMAND = 30;

    public static final byte DELETE_STUDY_REFERENCE = 25;
    public static final byte SIT_SEAT = 40;
    public static final byte HALL_SELECT = 41;
    public static final byte UP_SEAT = 42;
    public static final byte HALL_EXIT = 43;
    
    /**
     * writeRequest sends the same body for this code as for LOGIN.
     */
    public static final byte LOGIN_FIRST = 80;  //"登陆
    /**
     * GET_HOUSE, SLEEP_CLIENT and GET_HALLS_USER_COUNT share an empty branch in writeRequest, so
     * only their type byte differs on the wire.
     */
    public static final byte SLEEP_CLIENT = 84;
    public static final byte GET_HOUSE = 83;
    public static final byte GET_HALLS_USER_COUNT = 85;
    public static final byte BUILD_SMALL_HALL = 90;//" 建造私人小厅
    public static final byte SEARCH_SMALL_HALL = 91;//" 查询好友小厅


    /**
     * Returns the constant's name for a known code and "un define type" for anything else. For
     * example, toStr((byte) 81) returns "un define type" because 81 has no constant or label here,
     * while toStr((byte) 92) returns JOIN_SMALL_HALL_APPLY from a literal label. Callers holding
     * ClientRequest.type, an int, must cast it to byte first.
     */
    public static String toStr(final byte type)
    {
        // Receives exactly one append per call, from the matching case or from the default, so the
        // result is never empty.
        final StringBuffer name = new StringBuffer("");
        switch (type)
        {
            // Case order is free, but each label must be a distinct constant value; giving a new
            // constant a value already used here breaks compilation.
            case ClientRequestType.NONE:
                name.append("NONE");
                break;
            case ClientRequestType.NOOP:
                name.append("NOOP");
                break;
            case ClientRequestType.LOGIN:
                name.append("LOGIN");
                break;
            case ClientRequestType.LOGOUT:
                name.append("LOGOUT");
                break;
            case ClientRequestType.NEWPASSWD:
                name.append("NEWPASSWD");
                break;
            case ClientRequestType.CREATE_ROOM:
                name.append("CREATE_ROOM");
                break;
            case ClientRequestType.ENTER_ROOM:
                name.append("ENTER_ROOM");
                break;
            case ClientRequestType.QUIT_ROOM:
                name.append("QUIT_ROOM");
                break;
            case ClientRequestType.MESSAGE:
                name.append("MESSAGE");
                break;
            case ClientRequestType.MODIFY_RELATIONSHIP:
                name.append("MODIFY_RELATIONSHIP");
                break;
            case ClientRequestType.ADD_NET_MANAGER:
                name.append("ADD_NET_MANAGER");
                break;
            case ClientRequestType.DEL_USER:
                name.append("DEL_USER");
                break;
            case ClientRequestType.MODIFY_INFO:
                name.append("MODIFY_INFO");
                break;
            case ClientRequestType.GO_REQUEST:
                name.append("GO_REQUEST");
                break;
            case ClientRequestType.SEARCH_USER_DETIAL:
                name.append("SEARCH_USER_DETIAL");
                break;
            case ClientRequestType.GET_USER_TABLE_BY_PAGE:
                name.append("GET_USER_TABLE_BY_PAGE");
                break;
            case ClientRequestType.RTS_FOR_AUDIO_TALK_REQUEST:
                name.append("RTS_FOR_AUDIO_TALK_REQUEST");
                break;
            case ClientRequestType.CTS_FOR_AUDIO_TALK_REQUEST:
                name.append("CTS_FOR_AUDIO_TALK_REQUEST");
                break;
            case ClientRequestType.R_RTS_FOR_AUDIO_TALK_REQUEST:
                name.append("R_RTS_FOR_AUDIO_TALK_REQUEST");
                break;
            case ClientRequestType.GO_BBS_REQUEST:
                name.append("GO_BBS_REQUEST");
                break;
            case ClientRequestType.CLIENT_VERSION:
                // This name has a space instead of an underscore, so log searches must use that
                // exact form.
                name.append("CLIENT VERSION");
                break;
            case ClientRequestType.EXIT_ROOM_STUDY_STATUS:
                name.append("EXIT_ROOM_STUDY_STATUS");
                break;
            case ClientRequestType.DELETE_STUDY_REFERENCE:
                name.append("DELETE_STUDY_REFERENCE");
                break;
            case ClientRequestType.PUBLISH_STUDY_REFERENCE:
                name.append("PUBLISH_STUDY_REFERENCE");
                break;
            case ClientRequestType.SERVER_MANAGER_COMMAND:
                name.append("SERVER_MANAGER_COMMAND");
                break;
            case ClientRequestType.SIT_SEAT:
                name.append("SIT_SEAT");
                break;
            case ClientRequestType.HALL_SELECT:
                name.append("HALL_SELECT");
                break;
            case ClientRequestType.UP_SEAT:
                name.append("UP_SEAT");
                break;
            case ClientRequestType.LOGIN_FIRST:
                name.append("LOGIN_FIRST");
                break;
            case ClientRequestType.SLEEP_CLIENT:
                name.append("SLEEP_CLIENT");
                break;
            case ClientRequestType.GET_HOUSE:
                name.append("GET_HOUSE");
                break;
            case ClientRequestType.GET_HALLS_USER_COUNT:
                name.append("GET_HALLS_USER_COUNT");
                break;
            case ClientRequestType.HALL_EXIT:
                name.append("HALL_EXIT");
                break;
            case ClientRequestType.BUILD_SMALL_HALL:
                name.append("BUILD_SMALL_HALL");
                break;
            case ClientRequestType.SEARCH_SMALL_HALL:
                name.append("SEARCH_SMALL_HALL");
                break;
            // 92 has no constant in this class, so this label is the only place the code is named.
            case 92:
                name.append("JOIN_SMALL_HALL_APPLY");
                break;
            case ClientRequestType.LOAD_USERALLINFO:
                name.append("LOAD_USERALLINFO");
                break;
            case ClientRequestType.HALL_REQUEST:
                name.append("HALL_REQUEST");
                break;
            case ClientRequestType.HALL_REQUEST_REFUSE:
                name.append("HALL_REQUEST_REFUSE");
                break;
            case ClientRequestType.COMMON_BBS_REQUEST:
                name.append("COMMON_BBS_REQUEST");
                break;
            case ClientRequestType.INNER_MAIL_REQUEST:
                name.append("INNER_MAIL_REQUEST");
                break;
            // Also reached by the codes 31, 81 and 98, which ClientRequest writes as literals.
            default:
                name.append("un define type");
                break;
        }

        return name.toString();
    }
}
