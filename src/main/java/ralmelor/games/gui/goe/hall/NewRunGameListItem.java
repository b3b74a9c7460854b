/*
 * Holds the display data for one list row that shows two game rooms side by side, each with a left
 * and a right seat. In the field suffixes the first digit is the room slot (1 or 2) and the second
 * is the seat (1 left, 2 right). Update copies one room into slot 1 or slot 2. The parcel
 * constructor reads values in exactly the order writeToParcel writes them. The seat accessors take
 * a position from 1 to 4, which maps to 11, 12, 21 and 22.
 */
package ralmelor.games.gui.goe.hall;

import android.os.Parcel;
import android.os.Parcelable;

import ralmelor.games.base.GoRoom;

public class NewRunGameListItem implements Parcelable {

	/**
	 * Neither constructor's defaults set index, so it starts at 0 in a new item. It is the first
	 * value in the parcel.
	 */
	public int index;
	public String nickName11, nickName12;
	public String username11, username12;
	public String level11, level12;
	public String userImage11, userImage12;
	public int roomNumber1;
	public int human_count1;
	public int status1;
	/**
	 * Each flag is copied from the room's isLeftSeatPlayIn or isRightSeatPlayIn for that slot and
	 * seat.
	 */
	public boolean isBreakLine11, isBreakLine12, isBreakLine21, isBreakLine22;
	public String username21, username22;
	public String nickName21, nickName22;
	public String level21, level22;
	public String userImage21, userImage22;
	public int roomNumber2;
	public int human_count2;
	public int status2;
	
	/**
	 * An empty string marks a vacant seat, because isHaveMan compares nicknames with "". A room
	 * number of -1 means no room is assigned yet. status1 and status2 are left at 0.
	 */
	public NewRunGameListItem() {
		nickName11 = "";
		nickName12 = "";
		username11 = "";
		username12 = "";
		level11 = "";
		level12 = "";
		userImage11 = "";
		userImage12 = "";
		roomNumber1 = -1;
		human_count1 = 0;
		isBreakLine11 = false;
		isBreakLine12 = false;
		isBreakLine21 = false;
		isBreakLine22 = false;
		nickName21 = "";
		nickName22 = "";
		username21 = "";
		username22 = "";
		userImage21 = "";
		userImage22 = "";
		level21 = "";
		level22 = "";
		roomNumber2 = -1;
		human_count2 = 0;		
	}

	public static final Parcelable.Creator<NewRunGameListItem> CREATOR = new Parcelable.Creator<NewRunGameListItem>() {
		public NewRunGameListItem createFromParcel(Parcel in) {
			return new NewRunGameListItem(in);
		}

		public NewRunGameListItem[] newArray(int size) {
			return new NewRunGameListItem[size];
		}
	};

	/**
	 * The defaults below are overwritten by the reads that follow. Every read must stay in the
	 * same position as its write in writeToParcel, or every later field is shifted.
	 */
	public NewRunGameListItem(Parcel in) {
		nickName11 = "";
		nickName12 = "";
		username11 = "";
		username12 = "";
		level11 = "";
		level12 = "";
		userImage11 = "";
		userImage12 = "";
		roomNumber1 = -1;
		human_count1 = 0;
		isBreakLine11 = false;
		isBreakLine12 = false;
		isBreakLine21 = false;
		isBreakLine22 = false;
		nickName21 = "";
		nickName22 = "";
		username21 = "";
		username22 = "";
		userImage21 = "";
		userImage22 = "";
		level21 = "";
		level22 = "";
		roomNumber2 = -1;
		human_count2 = 0;	
		
		index = in.readInt();
		// Nicknames go through format again on read. This is stable: "abc.." has length 5, so it
		// becomes substring(0,3)+".." = "abc.." again.
		nickName11 = format(in.readString());
		nickName12 = format(in.readString());
		username11 = in.readString();
		username12 = in.readString();
		level11 = in.readString();
		level12 = in.readString();
		userImage11 = in.readString();
		userImage12 = in.readString();
		roomNumber1 = in.readInt();
		human_count1 = in.readInt();
		status1 = in.readInt();

		nickName21 = format(in.readString());
		nickName22 = format(in.readString());
		username21 = in.readString();
		username22 = in.readString();
		level21 = in.readString();
		level22 = in.readString();
		userImage21 = in.readString();
		userImage22 = in.readString();
		roomNumber2 = in.readInt();
		human_count2 = in.readInt();
		status2 = in.readInt();
		
		// Booleans travel as ints, with 1 for true and 0 for false. Any value other than 1 reads
		// as false.
		isBreakLine11 = (in.readInt() == 1);
		isBreakLine12 = (in.readInt() == 1);
		isBreakLine21 = (in.readInt() == 1);
		isBreakLine22 = (in.readInt() == 1);
		
	}

	/**
	 * Names longer than four characters keep only their first three characters plus "..". For
	 * example, "player" becomes "pla.." and "abcde" becomes "abc..", while "abcd" is returned
	 * unchanged.
	 */
	private String format(String nickName) {
		return nickName.length() > 4 ? (nickName.substring(0, 3) + "..")
				: nickName;
	}

	/**
	 * wh chooses the slot: 0 fills the *1x fields, and any value of 1 or more fills the *2x
	 * fields. A negative wh changes nothing. A null seat blanks that seat's fields, so a reused
	 * item does not keep the previous occupant.
	 */
	public void Update(GoRoom room, int wh) {
		if ((wh) == 0) {
			if (room.leftSeat != null) {
				username11 = room.leftSeat.userName;
				nickName11 = format(room.leftSeat.nickName);
				level11 = room.leftSeat.level.toStringSimple();
				userImage11 = room.leftSeat.userImageUrl;
				isBreakLine11 = room.isLeftSeatPlayIn;
			} else {
				username11 = "";
				nickName11 = "";
				level11 = "";
				userImage11 = "";
				isBreakLine11 = false;
			}
			if (room.rightSeat != null) {
				username12 = room.rightSeat.userName;
				nickName12 = format(room.rightSeat.nickName);
				level12 = room.rightSeat.level.toStringSimple();
				userImage12 = room.rightSeat.userImageUrl;
				isBreakLine12 = room.isRightSeatPlayIn;
			} else {
				username12 = "";
				nickName12 = "";
				level12 = "";
				userImage12 = "";
				isBreakLine12 = false;
			}
			// The count is the size of room.members, and the status is stored as the int from
			// getValue.
			roomNumber1 = room.roomNumber;
			human_count1 = room.members.size();
			status1 = room.status.getValue();
		} else if ((wh) >= 1) {
			if (room.leftSeat != null) {
				username21 = room.leftSeat.userName;
				nickName21 = format(room.leftSeat.nickName);
				level21 = room.leftSeat.level.toStringSimple();
				userImage21 = room.leftSeat.userImageUrl;
				isBreakLine21 = room.isLeftSeatPlayIn;
			} else {
				username21 = "";
				nickName21 = "";
				level21 = "";
				userImage21 = "";
				isBreakLine21 = false;
			}
			if (room.rightSeat != null) {
				username22 = room.rightSeat.userName;
				nickName22 = format(room.rightSeat.nickName);
				level22 = room.rightSeat.level.toStringSimple();
				userImage22 = room.rightSeat.userImageUrl;
				isBreakLine22 = room.isRightSeatPlayIn;
			} else {
				username22 = "";
				nickName22 = "";
				level22 = "";
				userImage22 = "";
				isBreakLine22 = false;
			}
			roomNumber2 = room.roomNumber;
			human_count2 = room.members.size();
			status2 = room.status.getValue();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract that the Parcel constructor reads back. Change both
		// together.
		dest.writeInt(index);
		dest.writeString(nickName11);
		dest.writeString(nickName12);
		dest.writeString(username11);
		dest.writeString(username12);
		dest.writeString(level11);
		dest.writeString(level12);
		dest.writeString(userImage11);
		dest.writeString(userImage12);
		dest.writeInt(roomNumber1);
		dest.writeInt(human_count1);
		dest.writeInt(status1);

		dest.writeString(nickName21);
		dest.writeString(nickName22);
		dest.writeString(username21);
		dest.writeString(username22);
		dest.writeString(level21);
		dest.writeString(level22);
		dest.writeString(userImage21);
		dest.writeString(userImage22);
		dest.writeInt(roomNumber2);
		dest.writeInt(human_count2);
		dest.writeInt(status2);
		if (isBreakLine11) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}
		if (isBreakLine12) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}
		if (isBreakLine21) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}
		if (isBreakLine22) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}
	}

	/**
	 * A position counts as occupied when its formatted nickname is non-empty. Positions outside 1
	 * to 4 return false.
	 */
	public boolean isHaveMan(int where) {
		return ((where == 1 && (!"".equals(nickName11)))
				|| (where == 2 && (!"".equals(nickName12)))
				|| (where == 3 && (!"".equals(nickName21))) || (where == 4 && (!"".equals(nickName22))));
	}

	public boolean isHaveSitOther(int seat,String username) {
		
		// This checks the other seat of the same room: seat 1 compares with username12, seat 2
		// with username11, seat 3 with username22 and seat 4 with username21. Because && binds
		// tighter than ||, each seat number is paired with its own comparison.
		return ((seat == 1 ) && username.equals(this.username12)
				||(seat == 2 ) && username.equals(this.username11)
				||(seat == 3 ) && username.equals(this.username22)
				||(seat == 4 ) && username.equals(this.username21));
	}
	
	public boolean getBreakLine(int where){
		// Positions outside 1 to 4 return false.
		return where == 1 ? isBreakLine11 : (where == 2 ? isBreakLine12 : (where == 3 ? isBreakLine21 : (where == 4 ? isBreakLine22 : false)));
	}
	//获取某个座位的用户名
	public String getUser(int where){
		// Positions outside 1 to 4 return "".
		return ((where == 1)  ? username11  : (where == 2 ? username12 : (where == 3 ? username21 : (where == 4? username22:""))));
	}
	
}
