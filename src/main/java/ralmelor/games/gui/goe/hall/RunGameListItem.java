/*
 * A parcelable row describing one running game: its number, id, password, room, player count,
 * status, black and white player names, and text fields. The parcel constructor reads in exactly
 * the order writeToParcel writes. Update refreshes an existing row in place from a newer copy of
 * it.
 */
package ralmelor.games.gui.goe.hall;

import android.os.Parcel;
import android.os.Parcelable;

public class RunGameListItem implements Parcelable {
	/**
	 * 编号
	 */
	public int index;
	/**
	 *比赛id
	 */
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
	 * 黑棋
	 */
	public String usernameBlack;
	/**
	 * 白棋
	 */
	public String usernameWhite;
	
	public String info;
	
	public String title;
	/**
	 * 所在比赛的房间号
	 */
	public int hallNumber;
	public static final Parcelable.Creator<RunGameListItem> CREATOR = new Parcelable.Creator<RunGameListItem>(){
		public RunGameListItem createFromParcel(Parcel in){
			return new RunGameListItem(in);
		}
		public RunGameListItem[] newArray(int size){
			return new RunGameListItem[size];
		}
	};
	/**
	 * Every field except index and id is copied, so the row keeps its list position and game
	 * identity while its contents refresh.
	 */
	public void Update(RunGameListItem newItem){
		this.passwd = newItem.passwd;
		this.roomNumber = newItem.roomNumber;
		this.status = newItem.status;
		this.human_count = newItem.human_count;
		this.usernameBlack = newItem.usernameBlack;
		this.usernameWhite = newItem.usernameWhite;
		this.info = newItem.info;
		this.title = newItem.title;
		this.hallNumber = newItem.hallNumber;
	}
	/**
	 * The read order must match writeToParcel exactly, including the long for id. Reordering
	 * either side shifts every later field.
	 */
	public RunGameListItem(Parcel in){
		this.index = in.readInt();
		this.id = in.readLong();
		this.passwd = in.readString();
		this.roomNumber = in.readInt();
		this.human_count = in.readInt();
		this.status = in.readString();
		this.usernameBlack = in.readString();
		this.usernameWhite = in.readString();
		this.info = in.readString();
		this.title = in.readString();
		this.hallNumber = in.readInt();
	}
	/**
	 * String fields start as null here and numbers start at 0.
	 */
	public RunGameListItem(){
		
	}
	@Override
	public int describeContents() {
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
		dest.writeString(this.usernameBlack);
		dest.writeString(this.usernameWhite);
		dest.writeString(this.info);
		dest.writeString(this.title);
		dest.writeInt(this.hallNumber);
	}

}
