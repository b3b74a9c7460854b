/*
 * Frames one client request for the server. The caller sets type to a ClientRequestType code,
 * fills only the public fields that code uses, and calls writeRequest. writeRequest writes
 * gameType and type, then the fields for that type in a fixed order, then the END_FLAG byte.
 * Whatever reads the stream has to consume the fields in the same order, so reordering any write
 * changes the protocol. Nested objects such as GoClientRequest, HallClientRequest, ClientMessage
 * and the bbs requests write their own bodies inside this frame. As a Parcelable the class carries
 * only the type and, for GO_REQUEST, the GoClientRequest.
 */
package ralmelor.games.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalderia.appqq.service.UserInfo;
import com.example.utils.ZXB;

import java.io.IOException;
import java.net.SocketException;

import ralmelor.games.base.GoBbsDataRequest;
import ralmelor.games.base.GoBbsQuestionRequest;
import ralmelor.games.base.Level;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.commonbbs.CommonBbsDataRequest;
import ralmelor.games.gui.goe.editor.maptree.QiPu;

/**
 * 客户端的请求，服务端处理。
 */
public class ClientRequest implements Parcelable
{
    /**
     * Byte codes from 1 to 4 in two overlapping sets. The relationship codes and the audio-talk
     * result codes reuse the same numbers (ADD_DISLIKE and AUDIO_TALK_CTS_RESULT_FORMAT_NO_SUPPORT
     * are both 3), so a value only has meaning together with the field that stores it.
     */
    public static final byte ADD_DISLIKE = 3;
    public static final byte ADD_FRIEND = 1;
    public static final byte AUDIO_TALK_CTS_RESULT_FORMAT_NO_SUPPORT = 3;
    public static final byte AUDIO_TALK_CTS_RESULT_FORMAT_SUPPORT = 4;
    public static final byte AUDIO_TALK_CTS_RESULT_USER_ACCEPT = 1;
    public static final byte AUDIO_TALK_CTS_RESULT_USER_DENY = 2;
    public static final byte AUDIO_TALK_RRTS_RESULT_FORMAT_NO_SUPPORT = 3;
    public static final byte AUDIO_TALK_RRTS_RESULT_FORMAT_SUPPORT = 4;
    public static final byte DEL_DISLIKE = 4;
    public static final byte DEL_FRIEND = 2;

    //定义结束标志
    private static final int END_FLAG = 99;

    public int gameType = 1;
    /**
     * Held as an int but compared with byte constants. It defaults to NONE, so a request written
     * untouched produces gameType 1, type -1, connectionStatus 1 and the end flag 99.
     */
    public int type = ClientRequestType.NONE;
    public int connectionStatus = 1;
    public String login_name = "";
    public String login_passwd = "";
    public String login_nickName = "";
    /**
     * Unlike the login strings around them, these start null, and both LOGIN and LOGIN_FIRST pass
     * them to writeUTF, so set them before writing those types.
     */
    public String login_clientVersionLang;
    public String login_clientVersionNumber;
    public String login_clientOsName;
    public String login_gender = "";
    public String login_figureurl_qq_1 = "";
    public String login_qqNumber = "";
    /**
     * Writes its own bytes through write(out), between the OS name and the port in the login body.
     */
    public Level login_level = new Level(1);
    public short login_p2p_daemon_port = 0;

    /**
     * 创建房间时的标题.
     */
    public String createRoomTitle = "";
    /**
     * 创建房间时的描述.
     */
    public String createRoomInfo = "";
    /**
     * 创建房间时的密码.
     */
    public String createRoomPasswd = "";
    /**
     * Sent as one byte after the room password, both by CREATE_ROOM and by the create-room branch
     * for type 81.
     */
    public byte createRoomStatus = 1;
    /**
     * ENTER_ROOM sends hall then room, SIT_SEAT sends room then hall then seat, and HALL_SELECT
     * sends only the hall; -1 goes out if a caller leaves one unset.
     */
    public int enterHallNumber = -1;
    public int enterRoomNumber = -1;
    public int enterSeatNumber = -1;
    /**
     * QUIT_ROOM sends hall then room; UP_SEAT sends hall, room and seat, all as ints.
     */
    public int quitRoomNumber = -1;
    public int quitHallNumber = -1;
    public int quitSeatNumber = -1;
    public ClientMessage clientMessage;
    public byte modifyRelationshipType;
    public String modifyRelationshipUsername;
    public String newPasswd;
    public String addNetManagerUserName;
    public String delUserName;
    public UserInfo modifyUserInfo;
    public int dataBloackQiPuId = -1;
    public String beSearchedUser = "";//"处理请求搜索一个用户详细时，得到此用户的名字.
    /**
     * 处理请求搜索一个用户详细时，得到在此大厅系统室的号码.
     */
    public int beSearchedSourceRoomNumber = -1;

    public String uUid;

    public int pageOfUserTable = 100000;

    public String audioTalkRtsRequestDestUser = "";
    public String audioTalkCtsRequestDestUser = "";
    public byte audioTalkCtsUserResult = 0;
    public byte audioTalkCtsFormatResult = 0;
    public String audioTalkRrtsDestUser = "";
    public byte audioTalkRrtsFormatResult = 0;

    /**
     * PUBLISH_STUDY_REFERENCE sends these three ints in this order and then the QiPu body, so
     * publishStudyRef must be set beforehand.
     */
    public int publishStudyRefRoomNumber;
    public int publishStudyRefMotherNumber;
    public int publishStudyRefMotherPosition;
    public QiPu publishStudyRef = null;
    public int delPublishStudyRefRoomNumber;
    public int delPublishStudyRefNumber;
    public int clientVersionNumber;
    /**
     * Shared by type 81, where it follows the QiPu id, and by LOAD_USERALLINFO, where it is the
     * whole body.
     */
    public String destUserName = "";

    /**
     * BUILD_SMALL_HALL sends hallType as a byte, then the name, then the image with a short length
     * prefix, so hallSmallImage must be non-null for that type.
     */
    public int hallType;
    public String hallSmallName;
    public byte[] hallSmallImage;
    public int hallSmallNumber = -1;//"EXIT时需要此参数.

    public GoClientRequest goRequest;
    public GoBbsDataRequest goBbsDataRequest;
    public GoBbsQuestionRequest goBbsQuestionRequest;
    public CommonBbsDataRequest commonBbsDataRequest;

    public String serverManagerCommand;

    public int exitStudyRoomNumber;

    /**
     * Used by HALL_REQUEST, whose body is entirely what this object writes.
     */
    public HallClientRequest hallRequest;

    public ClientRequest()
    {
    }

    public ClientRequest readRequest(final TyBaseInput in)
    {
        return null;
    }

    /**
     * Returns true only when every write, up to and including the end flag, completes. A null out
     * returns false without writing anything. A SocketException or any other IOException leaves
     * the result false. Any other exception, such as a NullPointerException from an unset nested
     * object, propagates out of the method.
     */
    public boolean writeRequest(final TyBaseOutput out)
    {
        boolean flag = false;
        if (out != null)
        {
            try
            {
                out.writeByte(gameType);
                out.writeByte(type);
                // The login body is name, password, nickname, language, version, OS name, level,
                // port, gender, login_figureurl_qq_1 and login_qqNumber; LOGIN_FIRST repeats this
                // exact sequence.
                if (type == ClientRequestType.LOGIN)
                {
                    out.writeUTF(login_name);
                    out.writeUTF(login_passwd);
                    out.writeUTF(login_nickName);
                    out.writeUTF(login_clientVersionLang);
                    out.writeUTF(login_clientVersionNumber);
                    out.writeUTF(login_clientOsName);
                    login_level.write(out);
                    out.writeShort(login_p2p_daemon_port);
                    out.writeUTF(login_gender);
                    out.writeUTF(login_figureurl_qq_1);
                    out.writeUTF(login_qqNumber);
                }
                else if (type == 98)
                {
                    // 断线重连请求
                    out.writeUTF(login_name);
                    ZXB.LogMy(false, TAG, login_name + "连接中断，向服务器发送客户端重连请求！");
                }
                else if (type == ClientRequestType.LOGOUT)
                {
                }
                else if (type == ClientRequestType.NOOP)
                {
                }
                else if (type == ClientRequestType.CREATE_ROOM)
                {
                    // Title, description, password and status byte; type 81 sends the same four
                    // and appends two more fields.
                    out.writeUTF(createRoomTitle);
                    out.writeUTF(createRoomInfo);
                    out.writeUTF(createRoomPasswd);
                    out.writeByte(createRoomStatus);
                }
                else if (type == ClientRequestType.ENTER_ROOM)
                {
                    out.writeInt(enterHallNumber);
                    out.writeInt(enterRoomNumber);
                }
                else if (type == ClientRequestType.QUIT_ROOM)
                {
                    out.writeInt(quitHallNumber);
                    out.writeInt(quitRoomNumber);
                }
                else if (type == ClientRequestType.MESSAGE)
                {
                    // Dereferenced without a check, so a null clientMessage throws
                    // NullPointerException, which the IOException handlers do not catch. The same
                    // holds for every nested object written in the branches that follow.
                    clientMessage.write(out);
                }
                else if (type == ClientRequestType.MODIFY_RELATIONSHIP)
                {
                    // Relationship code as one byte, then the target user name.
                    out.writeByte(modifyRelationshipType);
                    out.writeUTF(modifyRelationshipUsername);
                }
                else if (type == ClientRequestType.NEWPASSWD)
                {
                    out.writeUTF(newPasswd);
                }
                else if (type == ClientRequestType.ADD_NET_MANAGER)
                {
                    out.writeUTF(addNetManagerUserName);
                }
                else if (type == ClientRequestType.DEL_USER)
                {
                    out.writeUTF(delUserName);
                }
                else if (type == ClientRequestType.MODIFY_INFO)
                {
                    modifyUserInfo.writeMeat(out);
                }
                else if (type == ClientRequestType.SEARCH_USER_DETIAL)
                {
                    out.writeUTF(beSearchedUser);
                    out.writeInt(beSearchedSourceRoomNumber);
                }
                else if (type == ClientRequestType.GET_USER_TABLE_BY_PAGE)
                {
                    out.writeInt(pageOfUserTable);
                }
                else if (type == ClientRequestType.GO_REQUEST)
                {
                    goRequest.writeRequest(out);
                }
                else if (type == ClientRequestType.HALL_REQUEST)
                {
                    hallRequest.writeRequest(out);
                }
                else if (type == ClientRequestType.HALL_REQUEST)
                {
                    hallRequest.writeRequest(out);
                }
                else if (type == ClientRequestType.RTS_FOR_AUDIO_TALK_REQUEST
                        || type == ClientRequestType.CTS_FOR_AUDIO_TALK_REQUEST || type == ClientRequestType.R_RTS_FOR_AUDIO_TALK_REQUEST)
                {
                }
                else if (type == ClientRequestType.GO_BBS_REQUEST)
                {
                    goBbsDataRequest.write(out);
                }
                else if (type == 31)
                {
                    // 围棋问题帖子请求
                    goBbsQuestionRequest.write(out);
                }
                else if (type == ClientRequestType.COMMON_BBS_REQUEST)
                {
                    commonBbsDataRequest.write(out);
                }
                else if (type == ClientRequestType.INNER_MAIL_REQUEST)
                {
                }
                else if (type == ClientRequestType.CLIENT_VERSION)
                {
                    out.writeInt(clientVersionNumber);
                }
                else if (type == ClientRequestType.EXIT_ROOM_STUDY_STATUS)
                {
                    out.writeInt(exitStudyRoomNumber);
                }
                else if (type == ClientRequestType.PUBLISH_STUDY_REFERENCE)
                {
                    out.writeInt(publishStudyRefRoomNumber);
                    out.writeInt(publishStudyRefMotherNumber);
                    out.writeInt(publishStudyRefMotherPosition);
                    publishStudyRef.write(out);
                }
                else if (type == ClientRequestType.DELETE_STUDY_REFERENCE)
                {
                    out.writeInt(delPublishStudyRefRoomNumber);
                    out.writeInt(delPublishStudyRefNumber);
                }
                else if (type == ClientRequestType.SERVER_MANAGER_COMMAND)
                {
                    out.writeUTF(serverManagerCommand);
                }
                else if (type == ClientRequestType.SIT_SEAT)
                {
                    // Room precedes hall here, the reverse of ENTER_ROOM, and the seat goes out as
                    // one byte rather than an int.
                    out.writeInt(enterRoomNumber);
                    out.writeInt(enterHallNumber);
                    out.writeByte(enterSeatNumber);
                }
                else if (type == ClientRequestType.HALL_SELECT)
                {
                    out.writeInt(enterHallNumber);
                }
                else if (type == ClientRequestType.UP_SEAT)
                {
                    out.writeInt(quitHallNumber);
                    out.writeInt(quitRoomNumber);
                    out.writeInt(quitSeatNumber);
                }
                else if (type == ClientRequestType.HALL_EXIT)
                {
                    out.writeInt(hallSmallNumber);
                }
                else if (type == ClientRequestType.NONE)
                {
                    // The only type that sends connectionStatus. NONE is the default type, so this
                    // is the branch a fresh request takes.
                    out.writeByte(connectionStatus);
                }
                else if (type == ClientRequestType.LOGIN_FIRST)
                {
                    // Same fields and order as LOGIN; only the type byte in front of them differs.
                    out.writeUTF(login_name);
                    out.writeUTF(login_passwd);
                    out.writeUTF(login_nickName);
                    out.writeUTF(login_clientVersionLang);
                    out.writeUTF(login_clientVersionNumber);
                    out.writeUTF(login_clientOsName);
                    login_level.write(out);
                    out.writeShort(login_p2p_daemon_port);
                    out.writeUTF(login_gender);
                    out.writeUTF(login_figureurl_qq_1);
                    out.writeUTF(login_qqNumber);
                }
                else if (type == 81)
                {
                    // 首次建房间请求
                    out.writeUTF(createRoomTitle);
                    // After the CREATE_ROOM fields this branch appends the QiPu id as an int and
                    // then destUserName, so its body is the CREATE_ROOM body plus two trailing
                    // fields.
                    out.writeUTF(createRoomInfo);
                    out.writeUTF(createRoomPasswd);
                    out.writeByte(createRoomStatus);
                    out.writeInt(dataBloackQiPuId);
                    out.writeUTF(destUserName);
                }
                else if (type == ClientRequestType.GET_HALLS_USER_COUNT || type == ClientRequestType.GET_HOUSE || type == ClientRequestType.SLEEP_CLIENT) {
                }
                else if (type == ClientRequestType.BUILD_SMALL_HALL) {
                    out.writeByte(hallType);
                    out.writeUTF(hallSmallName);
                    // The short length tells the reader how many raw bytes follow; for a
                    // three-byte image it writes 3 and then the three bytes one by one.
                    out.writeShort(hallSmallImage.length);
                    for (int i = 0; i < hallSmallImage.length; i++) {
                        out.writeByte(hallSmallImage[i]);
                    }
                }
                else if (type== ClientRequestType.SEARCH_SMALL_HALL) {
                    out.writeInt(hallSmallNumber);
                }
                else if (type== ClientRequestType.LOAD_USERALLINFO) {
                	out.writeUTF(destUserName);
                }
                // Reached for every type, including those with empty branches and codes that match
                // no branch, so the smallest frame is gameType, type and 99.
                out.writeByte(END_FLAG); //写入结束标志
                flag = true;
            }
            catch (SocketException e)
            {
            }
            catch (IOException e)
            {
                // SocketException, a subclass of IOException, is caught first and dropped without
                // output; both handlers leave flag false.
                System.out.println("write client request error ." + e);
            }
        }
        return flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the type and, for GO_REQUEST, the GoClientRequest cross the Parcel. The cast keeps
        // every ClientRequestType code intact because all of them fit in a byte: NONE goes out as
        // -1, and readByte restores -1.
        dest.writeByte((byte)type);
        if(type == ClientRequestType.GO_REQUEST){
            dest.writeSerializable(goRequest);
        }
    }

    /**
     * Android rebuilds instances through this public static field; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<ClientRequest> CREATOR = new Creator<ClientRequest>() {
        @Override
        public ClientRequest createFromParcel(Parcel in) {
            return new ClientRequest(in);
        }

        @Override
        public ClientRequest[] newArray(int size) {
            return new ClientRequest[size];
        }
    };

    /**
     * Reads in the same order that writeToParcel writes. Every other field keeps its initializer,
     * so after a Parcel round trip login_name is "" and enterRoomNumber is -1, whatever the sender
     * held.
     */
    public ClientRequest(Parcel in){
        type=in.readByte();
        if(type == ClientRequestType.GO_REQUEST){
            // The object has to be Serializable for writeSerializable to carry it, and the cast
            // throws if a different type arrives.
            goRequest = (GoClientRequest)in.readSerializable();
        }
    }

    private static final String TAG = "ClientRequest";
    private static final boolean _DEBUGE = false;
}
