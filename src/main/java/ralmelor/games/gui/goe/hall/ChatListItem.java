/*
 * Holds one chat line (sender id, names, text, time, type, error flag, colour and sender image
 * path) and flattens it into an Android Parcel so it can be passed between components.
 * writeToParcel and the Parcel constructor must handle the same nine values in the same order.
 * CREATOR is the hook the platform uses to rebuild items and arrays of items.
 */
package ralmelor.games.gui.goe.hall;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.sql.Time;
import java.util.Date;

public class ChatListItem implements Parcelable {
	public boolean mIsError;
	public int mBareJid;
	public String mName;
	public String mSenderImagePath;
	public String mMessage;
	public int type;
	public Date mTimestamp;
	public String mNickName;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}



	/**
	 * Sets only the error flag; the timestamp stays null and messageColor keeps its black default.
	 */
	public ChatListItem() {
		mIsError = false;
	}
	public ChatListItem(int bareJid, String name, String message, Date timestamp,int type,String senderImage,String nickname) {
		mBareJid = bareJid;
		mName = name;
		mMessage = message;
		mTimestamp = timestamp;
		this.type = type;
		mIsError = false;
		mSenderImagePath=senderImage;
		mNickName = nickname;
	}

	/**
	 * Sets no timestamp, so mTimestamp stays null and is parceled as the Long.MIN_VALUE marker.
	 */
	public ChatListItem(int bareJid, String name, String message, boolean error,int type,String senderImage,String nickname) {
		mBareJid = bareJid;
		mName = name;
		mMessage = message;
		mIsError = error;
		this.type = type;
		mSenderImagePath=senderImage;
		mNickName = nickname;
	}

	public ChatListItem(int bareJid, String name, String message, boolean error,Date date,int type,String senderImage,String nickname) {
		mBareJid = bareJid;
		mName = name;
		mMessage = message;
		mIsError = error;
		mTimestamp=date;
		this.type = type;
		mSenderImagePath=senderImage;
		mNickName = nickname;
	}
	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String mNickName) {
		this.mNickName = mNickName;
	}
	public int getBareJid() {
		return mBareJid;
	}

	public String getName() {
		return mName;
	}

	public String getMessage() {
		return mMessage;
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; adding or reordering a field on
	 * one side only would shift every later value.
	 */
	public ChatListItem(Parcel in) {
		mBareJid = in.readInt();
		mName = in.readString();
		mMessage = in.readString();
		long timestamp = in.readLong();
		// Turns the Long.MIN_VALUE marker back into null; any other value becomes a java.sql.Time,
		// a Date subclass holding the same epoch milliseconds.
		mTimestamp = timestamp == Long.MIN_VALUE ? null : new Time(timestamp);
		mIsError = in.readInt() == 1? true:false;
		type = in.readInt();
		messageColor = in.readInt();
		mSenderImagePath=in.readString();
		mNickName = in.readString();
	}

	public void setBareJid(int mBareJid) {
		this.mBareJid = mBareJid;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public boolean isError() {
		return mIsError;
	}
	public void setTimestamp(Date mTimestamp) {
		this.mTimestamp = mTimestamp;
	}
	public Date getTimestamp() {
		return mTimestamp;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mBareJid);
		dest.writeString(mName);
		dest.writeString(mMessage);
		// Stored as epoch milliseconds; a null timestamp is stored as Long.MIN_VALUE.
		dest.writeLong(mTimestamp != null ? mTimestamp.getTime() : Long.MIN_VALUE);
		dest.writeInt(mIsError ? 1 : 0);
		dest.writeInt(type);
		dest.writeInt(messageColor);
		dest.writeString(mSenderImagePath);
		dest.writeString(mNickName);
	}

	public static final Parcelable.Creator<ChatListItem> CREATOR = new Parcelable.Creator<ChatListItem>() {
		public ChatListItem createFromParcel(Parcel in) {
			return new ChatListItem(in);
		}

		public ChatListItem[] newArray(int size) {
			return new ChatListItem[size];
		}
	};
	/**
	 * Defaults to black; only the Parcel constructor assigns it, restoring the parceled value.
	 */
	public int messageColor=Color.BLACK;

}
