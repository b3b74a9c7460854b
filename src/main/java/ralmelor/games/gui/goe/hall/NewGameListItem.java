/*
 * Carries one waiting-room row across a Parcel. writeToParcel flattens the fields in a fixed
 * order, the Parcel constructor reads them back in that same order, and CREATOR lets Android
 * rebuild single rows or arrays of them. Update refreshes an existing row in place from a newer
 * copy, so the list keeps the same object.
 */
package ralmelor.games.gui.goe.hall;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable row for one room waiting for a game, shown with its sponsor (the first user in it).
 */
public class NewGameListItem implements Parcelable {
	/**
	 * 编号
	 */
	public int index;
	public long id;
	/**
	 * 密码
	 */
	public String passwd;
	/**
	 * 房间号
	 */
	public int roomNumber;
	/**
	 * 人数
	 */
	public int human_count;
	/**
	 * 状态
	 */
	public String status;
	/**
	 * 发起人
	 */
	public String nickName;
	public String username;
	public String level;
	public int winTimes;
	public int failTimes;
	public int breakLineTimes;

	public String info;

	public String title;
	/**
	 * 所在比赛的房间号
	 */
	public int hallNumber;

	/**
	 * Parcelable classes need this public static CREATOR field, because Android looks it up by
	 * name when it unparcels a NewGameListItem.
	 */
	public static final Parcelable.Creator<NewGameListItem> CREATOR = new Parcelable.Creator<NewGameListItem>(){
		public NewGameListItem createFromParcel(Parcel in){
			return new NewGameListItem(in);
		}
		public NewGameListItem[] newArray(int size){
			return new NewGameListItem[size];
		}
	};

	/**
	 * Copies every field except index and id, so the row keeps its list position.
	 */
	public void Update(NewGameListItem newItem){
		// Only references are copied, so this row and newItem share the same String objects
		// afterwards.
		this.passwd = newItem.passwd;
		this.roomNumber = newItem.roomNumber;
		this.human_count = newItem.human_count;
		this.status = newItem.status;
		this.nickName = newItem.nickName;
		this.username = newItem.username;
		this.level = newItem.level;
		this.winTimes = newItem.winTimes;
		this.failTimes = newItem.failTimes;
		this.breakLineTimes = newItem.breakLineTimes;
		this.info = newItem.info;
		this.title = newItem.title;
		this.hallNumber = newItem.hallNumber;
	}

	/**
	 * Read order must match writeToParcel field for field.
	 */
	public NewGameListItem(Parcel in){
		// Adding a field means adding it at the same position here and in writeToParcel. Otherwise
		// every later field is read from the wrong bytes.
		this.index = in.readInt();
		this.id = in.readLong();
		this.passwd = in.readString();
		this.roomNumber = in.readInt();
		this.human_count = in.readInt();
		this.status = in.readString();
		this.nickName = in.readString();
		this.username = in.readString();
		this.level = in.readString();
		this.winTimes = in.readInt();
		this.failTimes = in.readInt();
		this.breakLineTimes = in.readInt();
		this.info = in.readString();
		this.title = in.readString();
		this.hallNumber = in.readInt();
	}

	/**
	 * Leaves every int at 0, id at 0L and every String null. writeString and readString carry a
	 * null String through the Parcel as null.
	 */
	public NewGameListItem(){

	}

	@Override
	public int describeContents() {
		// The row holds no file descriptors, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.index);
		dest.writeLong(this.id);
		dest.writeString(this.passwd);
		dest.writeInt(this.roomNumber);
		dest.writeInt(this.human_count);
		dest.writeString(this.status);
		dest.writeString(this.nickName);
		dest.writeString(this.username);
		dest.writeString(this.level);
		dest.writeInt(this.winTimes);
		dest.writeInt(this.failTimes);
		dest.writeInt(this.breakLineTimes);
		dest.writeString(this.info);
		dest.writeString(this.title);
		dest.writeInt(this.hallNumber);
	}

}
