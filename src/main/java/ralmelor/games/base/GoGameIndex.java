/*
 * Holds one index entry for a game or an event (challenge, watched record, news, joining a hall),
 * and `type` decides which fields the entry carries. It moves through two serialization paths: an
 * Android Parcel path (the Parcel constructor, `writeToParcel` and `CREATOR`) and a stream path
 * through `TyBaseOutput`/`TyBaseInput` (the `writeMeat`/`readMeat` overrides). Every writer emits
 * `type` first, and its paired reader branches on that byte. So within each branch the field order
 * and encodings of a writer and its reader must match exactly. The per-player helpers pick the
 * black or white field by comparing a name with `blackName`.
 */
package ralmelor.games.base;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.miterix.util.MyProperties;

/**
 * 对弈和挑战等事件的索引
 */
public class GoGameIndex extends Root implements Parcelable {

	private static final long serialVersionUID = 1834004492875443068L;
	
	/**
	 * Sizes the array that `toArray` allocates.
	 */
	public static final int INDEX_MAX_LENGTH = 100;

	// Type for playing
	public static final int QIQU_INDEX = 1;
	// The Index to store the events for challenges
	public static final int BE_CHALLENGE_INDEX = 2;
	/**
	 * Values of `type`; each value selects a branch in the four serialization methods, and so the
	 * set of fields that are written and read.
	 */
	public static final int CHALLENGE_BE_REFUSE_INDEX = 3;
	public static final int CHALLENGE_BE_AGREE_INDEX = 4;
	public static final int NOANSWER_CHALLENGE_INDEX = 5;
	public static final int GIVEUP_CHALLENGE_INDEX = 6;
	public static final int UPDATE_NEWS_INDEX = 7;

	public static final int GORECORDQIZI_INDEX = 8 ;  //观战记录索引
	
	public static final int JOIN_HALLSMALL_APPLY = 9 ; //申请加入棋院
	public static final int JOIN_HALLSMALL_APPLY_REFUSE = 10 ; //申请加入棋院被拒绝
	public static final int JOIN_HALLSMALL_APPLY_AGREE = 11 ;  //申请加入棋院被同意
	
	/**
	 * Held as a byte; comparisons with the int constants widen it.
	 */
	public byte type = QIQU_INDEX;
	/**
	 * Written as a short on the stream path and as an int on the Parcel path.
	 */
	public short recordLength = 0;
	public String blackName = "";
	public String whiteName = "";
	public Level blackLevel = new Level();
	public Level whiteLevel = new Level();
	public long beginTime = 0;
	public long endTime = 0;
	public GoGameResult result = new GoGameResult();
	public String title = "";
	public String blackNickName = "";
	public String whiteNickName = "";
	public String b_figureurl_qq_1 = "" ;
	public String w_figureurl_qq_1 = "" ;
	public String uUID  = "" ;
	public boolean isUnReadB = false ;//未读
	public boolean isUnReadW = false ;//未读
	public String message  = "";//新消息
	
	/**
	 * May be null; both writers put a null flag before it (1 or true means null) so readers know
	 * whether a `UserBase` follows.
	 */
	public UserBase userBase = null;

	public int recordID = -1;
	public int hallNumber = -1 ;
	public GoRecordQiZi rqz = null;
	
	

	public GoGameIndex() {

	}

	public GoGameIndex(Parcel in) {
		type = in.readByte();
		if (type == QIQU_INDEX){
			recordID = in.readInt();
			// `writeToParcel` widened the short to an int, so this narrowing cast gets back the
			// original value.
			recordLength = (short) in.readInt();
			blackName = in.readString();
			whiteName = in.readString();
			beginTime = in.readLong();
			endTime = in.readLong();
			blackLevel = new Level();
			// Reads with `Level`'s class loader, the form `writeParcelable` at the writer pairs
			// with; the result replaces the `Level` just created.
			blackLevel = in.readParcelable(Level.class.getClassLoader());
			whiteLevel = new Level();
			whiteLevel = in.readParcelable(Level.class.getClassLoader());
			result = new GoGameResult();
			result = in.readParcelable(GoGameResult.class.getClassLoader());
			title = in.readString();
			blackNickName = in.readString();
			whiteNickName = in.readString();
			b_figureurl_qq_1 = in.readString();
			w_figureurl_qq_1 = in.readString();
			uUID = in.readString();
			qiPuNumberB = in.readInt();
			qiPuNumberW = in.readInt();
			// Booleans travel as bytes; only 1 means true, matching the 1/0 written in
			// `writeToParcel`.
			isUnReadB = in.readByte() == 1;
			isUnReadW = in.readByte() == 1;
			message = in.readString() ;
			hallNumber  = in.readInt()   ;
		} else if(type ==BE_CHALLENGE_INDEX){
			recordID = in.readInt();
			beginTime = in.readLong();
			// Null flag: 1 means `writeToParcel` wrote no `UserBase`, so nothing else is read for
			// it.
			byte b = in.readByte() ;
			if (b == 1) {
				userBase  = null ;
			}else {
				userBase = in.readParcelable(UserBase.class.getClassLoader());
			}
			hallNumber  = in.readInt();
		}else if (type == GORECORDQIZI_INDEX){
			recordID = in.readInt();
			beginTime = in.readLong();
			byte b = in.readByte() ;
			if (b == 1) {
				userBase  = null ;
			}else {
				userBase = in.readParcelable(UserBase.class.getClassLoader());
			}
			// A second, independent null flag for `rqz` follows the `userBase` data.
			b = in.readByte() ;
			if(b==1){
				rqz = null ;
			}else{
				rqz = in.readParcelable(GoRecordQiZi.class.getClassLoader());
			}
		}else if(type == UPDATE_NEWS_INDEX){
			recordID = in.readInt();
			beginTime = in.readLong();
		}
		else {
			// writeToParcel writes these fields for every remaining type
			recordID = in.readInt();
			beginTime = in.readLong();
			byte b = in.readByte() ;
			if (b == 1) {
				userBase  = null ;
			}else {
				userBase = in.readParcelable(UserBase.class.getClassLoader());
			}
		}
	}

	public String blackNameWithLevel(Context context) {
		return blackName + "[" + blackLevel.toString(context) + "]";
	}

	public String whiteNameWithLevel(Context context) {
		return whiteName + "[" + whiteLevel.toString(context) + "]";
	}

	public String getUseTime(MyProperties res) {
		// Dividing before `Math.abs` gives a positive count of whole seconds even when `endTime`
		// is before `beginTime`. Example: a 3725000 ms span gives 3725 s, then hour 1, minute
		// (3725-3600)/60 = 2 and second 5.
		long second = Math.abs((endTime - beginTime) / 1000);
		long hour = second / 3600;
		long minute = (second - hour * 3600) / 60;
		second = second - hour * 3600 - minute * 60;
		// Leading zero units are dropped. The 3725 s example yields "1" + hour key + "2" + minute
		// key + "5" + second key. With both times at their default 0 the result is "0" + second
		// key.
		return minute == 0 && hour == 0 ? second + res.getKey("129_second")
				:hour == 0 ? minute + res.getKey("129_minute") + second+ res.getKey("129_second")
				: hour + res.getKey("129_hour") + minute + res.getKey("129_minute")+ second + res.getKey("129_second");
	}

	public String getBeginTime() {
		return toDateStr(beginTime);
	}
	private String toDateStr(long time){
		Date date = new Date(time);
		// Full date style with short time style in the device's default locale; a new formatter is
		// built on each call.
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL,DateFormat.SHORT, Locale.getDefault());
		return df.format(date);
	}

	@Override
	public void writeMeat(TyBaseOutput out) throws IOException {
		// Written first so that `readMeat` can pick the matching branch before reading anything
		// else.
		out.writeByte(type);
		if (type == QIQU_INDEX ) {
			out.writeInt(recordID);
			out.writeShort(recordLength);
			out.writeUTF(blackName);
			out.writeUTF(whiteName);
			out.writeLong(beginTime);
			out.writeLong(endTime);
			blackLevel.write(out);
			whiteLevel.write(out);
			result.write(out);
			out.writeUTF(title);
			out.writeUTF(blackNickName);
			out.writeUTF(whiteNickName);
			out.writeUTF(b_figureurl_qq_1);
			out.writeUTF(w_figureurl_qq_1);
			
			out.writeUTF(uUID);
			out.writeInt(qiPuNumberB);
			out.writeInt(qiPuNumberW);
			out.writeBoolean(isUnReadB);
			out.writeBoolean(isUnReadW);
			out.writeUTF(message);
			out.writeInt(hallNumber);
		} else if(type ==BE_CHALLENGE_INDEX){
			out.writeInt(recordID);
			out.writeLong(beginTime);
			// Stream null flag: true means no `UserBase` follows; `readMeat` checks it before it
			// builds one.
			if (userBase == null) {
				out.writeBoolean(true);
			} else {
				out.writeBoolean(false);
				userBase.write(out);
			}
			out.writeInt(hallNumber);
		}
		else if(type ==GORECORDQIZI_INDEX){
			out.writeInt(recordID);
			out.writeLong(beginTime);
			if (userBase == null) {
				out.writeBoolean(true);
			} else {
				out.writeBoolean(false);
				userBase.write(out);
			}
			if (rqz == null) {
				out.writeBoolean(true);
			} else {
				out.writeBoolean(false);
				rqz.write(out);
			}
		}  
		else if (type ==UPDATE_NEWS_INDEX){
			out.writeInt(recordID);
			out.writeLong(beginTime);
		}
		else if (type == JOIN_HALLSMALL_APPLY) {
			out.writeInt(recordID);
			out.writeLong(beginTime);
			if (userBase == null) {
				out.writeBoolean(true);
			} else {
				out.writeBoolean(false);
				userBase.write(out);
			}
			out.writeInt(hallNumber);
		}else if ( type == JOIN_HALLSMALL_APPLY_REFUSE || type == JOIN_HALLSMALL_APPLY_AGREE) {
			out.writeInt(recordID);
			out.writeLong(beginTime);
			if (userBase == null) {
				out.writeBoolean(true);
			} else {
				out.writeBoolean(false);
				userBase.write(out);
			}
			out.writeInt(hallNumber);
		}else if ( type == CHALLENGE_BE_REFUSE_INDEX || type == CHALLENGE_BE_AGREE_INDEX ||  type == NOANSWER_CHALLENGE_INDEX) {
			out.writeInt(recordID);
			out.writeLong(beginTime);
			if (userBase == null) {
				out.writeBoolean(true);
			} else {
				out.writeBoolean(false);
				userBase.write(out);
			}
		}
	}

	@Override
	public void readMeat(TyBaseInput in) throws IOException {
		// For a `type` value that no branch matches, only this byte is consumed and every other
		// field keeps its value.
		type = in.readByte();
		if(type==QIQU_INDEX){
			recordID = in.readInt();
			recordLength = in.readShort();
			blackName = in.readUTF();
			whiteName = in.readUTF();
			beginTime = in.readLong();
			endTime = in.readLong();
			// A fresh `Level` is created before reading, so nothing from the previous contents
			// carries over.
			blackLevel = new Level();
			blackLevel.read(in);
			whiteLevel = new Level();
			whiteLevel.read(in);
			result = new GoGameResult();
			result.read(in);
			title = in.readUTF();
			blackNickName = in.readUTF();
			whiteNickName = in.readUTF();
			b_figureurl_qq_1 = in.readUTF();
			w_figureurl_qq_1 = in.readUTF();
			uUID = in.readUTF();
			qiPuNumberB = in.readInt();
			qiPuNumberW = in.readInt();
			isUnReadB = in.readBoolean();
			isUnReadW = in.readBoolean();
			message = in.readUTF();
			hallNumber = in.readInt();
		} else if(type ==BE_CHALLENGE_INDEX){
			recordID = in.readInt();
			beginTime = in.readLong();
			boolean isNull = in.readBoolean() ;
			if (isNull) {
				userBase = null ;
			}else {
				userBase = new UserBase();
				userBase.read(in);
			}
			hallNumber = in.readInt();
		} else if(type ==GORECORDQIZI_INDEX){
			recordID = in.readInt();
			beginTime = in.readLong();
			boolean isNull = in.readBoolean() ;
			if (isNull) {
				userBase = null ;
			}else {
				userBase = new UserBase();
				userBase.read(in);
			}
			isNull = in.readBoolean() ;
			if (isNull) {
				rqz = null ;
			}else {
				rqz = new GoRecordQiZi() ;
				rqz.read(in);
			}
		}
		else if(type ==GORECORDQIZI_INDEX){
			recordID = in.readInt();
			beginTime = in.readLong();
			boolean isNull = in.readBoolean() ;
			if (isNull) {
				userBase = null ;
			}else {
				userBase = new UserBase();
				userBase.read(in);
			}
			isNull = in.readBoolean() ;
			if (isNull) {
				rqz = null ;
			}else {
				rqz = new GoRecordQiZi() ;
				rqz.read(in);
			}
		}
		else if(type ==UPDATE_NEWS_INDEX){
			recordID = in.readInt();
			beginTime = in.readLong();
		}else if ( type ==  CHALLENGE_BE_REFUSE_INDEX || type == CHALLENGE_BE_AGREE_INDEX ||  type == NOANSWER_CHALLENGE_INDEX) {
			recordID = in.readInt();
			beginTime = in.readLong();
			boolean isNull = in.readBoolean() ;
			if (isNull) {
				userBase = null ;
			}else {
				userBase = new UserBase();
				userBase.read(in);
			}
		}
		else if ( type == JOIN_HALLSMALL_APPLY || type == JOIN_HALLSMALL_APPLY_REFUSE || type == JOIN_HALLSMALL_APPLY_AGREE) {
			recordID = in.readInt();
			beginTime = in.readLong();
			boolean isNull = in.readBoolean() ;
			if (isNull) {
				userBase = null ;
			}else {
				userBase = new UserBase();
				userBase.read(in);
			}
			hallNumber = in.readInt();
		}
	}

	public static byte[] toArray(GoGameIndex gi) {
		byte[] bytes = new byte[INDEX_MAX_LENGTH];

		return bytes;
	}

	public static GoGameIndex toObject(byte[] bytes) {
		GoGameIndex gi = new GoGameIndex();

		return gi;
	}

	@Override
	public int describeContents() {
		// 0 declares that the flattened form holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(type);
		if (type == QIQU_INDEX) {
			dest.writeInt(recordID);
			// Widened to an int; the Parcel constructor casts it back to short.
			dest.writeInt(recordLength);
			dest.writeString(blackName);
			dest.writeString(whiteName);
			dest.writeLong(beginTime);
			dest.writeLong(endTime);
			dest.writeParcelable(blackLevel, flags);
			dest.writeParcelable(whiteLevel, flags);
			dest.writeParcelable(result, flags);
			dest.writeString(title);
			dest.writeString(blackNickName);
			dest.writeString(whiteNickName);
			dest.writeString(b_figureurl_qq_1);
			dest.writeString(w_figureurl_qq_1);
			dest.writeString(uUID);
			dest.writeInt(qiPuNumberB);
			dest.writeInt(qiPuNumberW);
			dest.writeByte(isUnReadB ? (byte) 1:(byte)0);
			dest.writeByte(isUnReadW ? (byte) 1:(byte)0);
			dest.writeString(message);
			dest.writeInt(hallNumber);
		}else if (type ==BE_CHALLENGE_INDEX) {
			dest.writeInt(this.recordID);
			dest.writeLong(this.beginTime);
			if (userBase == null) {
				dest.writeByte((byte)1);
			}else {
				dest.writeByte((byte)0);
				dest.writeParcelable(userBase, flags);
			}
			dest.writeInt(hallNumber);
		}else if (type ==GORECORDQIZI_INDEX) {
			dest.writeInt(this.recordID);
			dest.writeLong(this.beginTime);
			if (userBase == null) {
				dest.writeByte((byte)1);
			}else {
				dest.writeByte((byte)0);
				dest.writeParcelable(userBase, flags);
			}
			if (rqz == null) {
				dest.writeByte((byte)1);
			}else {
				dest.writeByte((byte)0);
				dest.writeParcelable(rqz, flags);
			}
		}else if (type ==UPDATE_NEWS_INDEX) {
			dest.writeInt(this.recordID);
			dest.writeLong(this.beginTime);
		}else  {
			dest.writeInt(this.recordID);
			dest.writeLong(this.beginTime);
			if (userBase == null) {
				dest.writeByte((byte)1);
			}else {
				dest.writeByte((byte)0);
				dest.writeParcelable(userBase, flags);
			}
		} 
	}

	/**
	 * Android uses this to rebuild instances from a Parcel; it delegates to the Parcel
	 * constructor, which reads fields in the order `writeToParcel` wrote them.
	 */
	public static final Creator<GoGameIndex> CREATOR = new Creator<GoGameIndex>() {
		@Override
		public GoGameIndex createFromParcel(Parcel source) {
			return new GoGameIndex(source);
		}

		@Override
		public GoGameIndex[] newArray(int size) {
			return new GoGameIndex[size];
		}
	};

	/**
	 * Returns the opponent's data: white's when `name` equals `blackName`, otherwise black's, even
	 * for a name that matches neither player. A null `name` throws `NullPointerException`.
	 */
	public String anotherPlayerNickName(String name) {
		return name.equals(blackName)?whiteNickName:blackNickName;
	}
	public String anotherPlayerFigureurl_qq_1(String name) {
		return name.equals(blackName)?w_figureurl_qq_1:b_figureurl_qq_1;
	}
	public Level anotherPlayerLevel(String name) {
		return name.equals(blackName)?whiteLevel:blackLevel;
	}

	/**
	 * One count per player, serialized only in the `QIQU_INDEX` branches and chosen by name in
	 * `getQiPuNumber`/`setQiPuNumber`.
	 */
	public int qiPuNumberB ;
	public int qiPuNumberW ;
	public int getQiPuNumber(String name){
		return name.equals(blackName)?qiPuNumberB:qiPuNumberW;
	}
	public boolean getUnRead(String name){
		// Only `QIQU_INDEX` entries keep per-player unread flags; every other type reports unread
		// as true, whatever the flags hold.
		return type == QIQU_INDEX ?( name.equals(blackName)?isUnReadB:isUnReadW): true;
	}
	/**
	 * Any name other than `blackName` updates white's flag.
	 */
	public void setUnRead(String name,boolean unRead){
		if(name.equals(blackName)){
			isUnReadB = unRead ;
		}else{
			isUnReadW = unRead ;
		}
	}
	/**
	 * Stores `serverId` as the count of the player with this name; a name that is not `blackName`
	 * goes to white.
	 */
	public void setQiPuNumber(String name,int serverId){
		if(name.equals(blackName)){
			qiPuNumberB = serverId ;
		}else{
			qiPuNumberW = serverId ;
		}
	}
    /**
     * Sets both players' flags at once, without regard to `type`.
     */
    public void setUnRead(boolean unRead){
    	isUnReadB = unRead ;
    	isUnReadW = unRead ;
    }
}
