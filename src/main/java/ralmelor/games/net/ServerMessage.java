/*
 * Carries one server notice or chat line (a type code, a body and sender details) and moves it
 * three ways: through an Android Parcel via writeToParcel and the Parcel constructor, through the
 * project's TyBase streams via readMeat and writeMeat, and into a ChatListItem for display. Both
 * serialized forms carry the same eight fields in the same order, and each reader must mirror its
 * writer exactly. The shown sender name is built by senderWithGoLevel from sender or nickName,
 * plus the level, depending on isGoLevelUsed.
 */
package ralmelor.games.net;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.sql.Time;

import ralmelor.games.base.Level;
import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.gui.goe.hall.ChatListItem;

/**
 * <p>Title: ServerMessage.java</p>
 * <p>Description: 服务器发到客户端的通知信息</p>
 */

public class ServerMessage extends Root implements Parcelable {
	/**
	 * 系统普通消息
	 */
	public static final byte SYSTEM_NORMAL = 0;

	/**
	 * 系统告警消息
	 */
	public static final byte SYSTEM_WARNING = 1;

	/**
	 * 大厅聊天消息
	 */
	public static final byte USER_HALL = 10;

	/**
	 * 房间聊天消息
	 */
	public static final byte USER_ROOM = 11;

	/**
	 * 同行（朋友）聊天消息
	 */
	public static final byte USER_COLLOGUE = 12;

	/**
	 * 消息类型
	 */
	public byte type;
	
	/**消息体*/
	public String body = "";

	//****************************************聊天消息区附件*******************************
	/**发送人*/
	public String sender = "";
	/**发送人的围棋水平信息*/
	public Level senderGoLevel = new Level();
	/**是否显示发送人的段级*/
	public boolean isGoLevelUsed = false;
	/**发送人所在房间号码,-1表示未知*/
	public int roomNumber = -1;
	/**发送人头像路径*/  
	public String senderImagePath = "";
	/**发送人昵称*/
	public String nickName = "";
	
	/**
	 * 实现接口函数，返回0即可
	 * 
	 * @return
	 */
	public int describeContents() {
		// Zero tells Android the parcel holds no special objects such as file descriptors.
		return 0;
	}

	/**
	 * 兼容移动方式协议封装消息
	 * 
	 * @param dest
	 * @param flags
	 */
	public void writeToParcel(Parcel dest, int flags) {

		// Fields go in the order the Parcel constructor reads them.
		dest.writeByte(this.type);
		dest.writeString(this.body);
		dest.writeString(this.sender);
		// The level travels through Java serialization, so the receiving side gets a new Level
		// object rather than this instance.
		dest.writeSerializable(this.senderGoLevel);
		// The flag goes as byte 1 or 0; the constructor treats any nonzero byte as true.
		dest.writeByte((byte) (this.isGoLevelUsed ? 1 : 0));
		dest.writeInt(this.roomNumber);
		dest.writeString(this.senderImagePath);
		dest.writeString(this.nickName);

	}

	/**
	 * 兼容移动方式协议解包
	 */
	public static final Parcelable.Creator<ServerMessage> CREATOR = new Parcelable.Creator<ServerMessage>() {

		public ServerMessage createFromParcel(Parcel in) {
			// Android calls this when unparcelling; it hands the work to the Parcel constructor.
			return new ServerMessage(in);
		}

		// Used to size arrays of messages; the entries stay null until filled.
		public ServerMessage[] newArray(int size) {
			return new ServerMessage[size];
		}
	};

	/**
	 * 因兼容移动方式协议特殊构造函数，供移动方式解包用
	 * 
	 * @param in
	 */
	public ServerMessage(Parcel in) {
		// Each read must match writeToParcel field for field, because reordering either side
		// shifts every later field.
		this.type = in.readByte();
		this.body = in.readString();
		this.sender = in.readString();
		this.senderGoLevel = (Level) in.readSerializable();
		this.isGoLevelUsed = in.readByte() != 0;
		this.roomNumber = in.readInt();
		this.senderImagePath = in.readString();
		this.nickName = in.readString();
	}
	
	/**
	 * 缺省构造函数
	 */
	public ServerMessage() {}	

	
	/**
	 *  转换为聊天列表项
	 */
	public ChatListItem getChatListItem( )
	{
		ChatListItem item = new ChatListItem();
		
		item.mMessage = this.body;
		// The timestamp is the moment of conversion, since the message itself carries no send
		// time.
		item.mTimestamp = new Time(System.currentTimeMillis());
		item.mName = this.senderWithGoLevel();
		item.type = this.type;
		item.mSenderImagePath = this.senderImagePath;
		// Both the name and the nickname slots get the same label, e.g. nickName "abc" with the
		// level shown gives "abc[" plus the level text plus "]".
		item.mNickName = this.senderWithGoLevel();
				
		return item;
	}
	/**
	 * 返回发送人名；显示段级时返回 昵称[段级]
	 */
	public String senderWithGoLevel() {
		// Without the flag this gives sender; with it, the nickName is bracketed, while the
		// Context overload below brackets sender instead.
		return !this.isGoLevelUsed ? this.sender : this.nickName + "["
				+ this.senderGoLevel.toString() + "]";
	}
	
	/**
	 * 返回发送人名；显示段级时返回 发送人[段级]
	 */
	public String senderWithGoLevel(Context context) {
		// Lets Level format itself with the given context instead of using its plain toString.
		return !this.isGoLevelUsed ? this.sender : this.sender + "["
				+ this.senderGoLevel.toString(context) + "]";
	}

	/**
	 * 读入资料
	 * 
	 * @param paramTyBaseInput
	 *            输入
	 */
	public void readMeat(TyBaseInput paramTyBaseInput) throws IOException {
		// Stream order is type, body, sender, level, level flag, room, image path, nickname;
		// writeMeat must keep the same order, and like the parcel form it carries isGoLevelUsed.
		this.type = paramTyBaseInput.readByte();
		this.body = paramTyBaseInput.readUTF();
		this.sender = paramTyBaseInput.readUTF();
		// Level fills the existing object in place, so senderGoLevel must be non-null before this
		// call.
		this.senderGoLevel.read(paramTyBaseInput);
		this.isGoLevelUsed = paramTyBaseInput.readBoolean();
		this.roomNumber = paramTyBaseInput.readInt();
		this.senderImagePath= paramTyBaseInput.readUTF();
		this.nickName = paramTyBaseInput.readUTF();
	}

	/**
	 * 输出资料
	 * 
	 * @param paramTyBaseOutput
	 *            输出
	 * */
	public void writeMeat(TyBaseOutput paramTyBaseOutput) throws IOException {
		// Must follow readMeat's order exactly; a change on one side needs the same change on the
		// other.
		paramTyBaseOutput.writeByte(this.type);
		paramTyBaseOutput.writeUTF(this.body);
		paramTyBaseOutput.writeUTF(this.sender);
		this.senderGoLevel.write(paramTyBaseOutput);
		paramTyBaseOutput.writeBoolean(this.isGoLevelUsed);
		paramTyBaseOutput.writeInt(this.roomNumber);
		paramTyBaseOutput.writeUTF(this.senderImagePath);
		paramTyBaseOutput.writeUTF(this.nickName);
	}
}
