/*
 * Holds one row of a game-record list, built either from a GoGameIndex seen from a given user's
 * side or from a Parcel. Only index, status, both player names, info, title and beginTime travel
 * through a parcel. After unparceling, the remaining fields keep their field defaults: empty
 * strings, a fresh Level and a recordID of 0.
 */
package ralmelor.games.gui.goe.hall;

import android.os.Parcel;
import android.os.Parcelable;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.Level;

public class UserQiPuListItem implements Parcelable{

	public int index;
	public int status;	
	public String usernameBlack = "";
	public String usernameWhite = "";
	public String info = "";
	public String title = "";
	public long beginTime;
	public String destUserName = "";
	public String destUserNickName = "";
	public String destfigureurl_qq_1 = "";
	public Level destLevel = new Level();
	public String uUid = "";	
	public int recordID;
	
	
	public static final Parcelable.Creator<UserQiPuListItem> CREATOR = new Parcelable.Creator<UserQiPuListItem>() {

		@Override
		public UserQiPuListItem createFromParcel(Parcel source) {
			UserQiPuListItem p = new UserQiPuListItem(source);
			
			return p;
		}

		@Override
		public UserQiPuListItem[] newArray(int size) {
			
			return new UserQiPuListItem[size];
		}
		
		
	};
	
	public UserQiPuListItem() {
		
	}
	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
	 * the other shifts every later value.
	 */
	public UserQiPuListItem(Parcel in){
		this.index = in.readInt();
		this.status = in.readInt();
		this.usernameBlack = in.readString();
		this.usernameWhite = in.readString();
		this.info = in.readString();
		this.title = in.readString();
		this.beginTime = in.readLong();
	}
	
	/**
	 * The dest fields describe the opponent of userName. recordID is the record number the index
	 * keeps for that user, and beginTime is the game's start time.
	 */
	public UserQiPuListItem(int index, GoGameIndex goGameIndex, String userName){		
		this.index = index;
		this.usernameBlack = goGameIndex.blackNickName;
		this.usernameWhite = goGameIndex.whiteNickName;
		this.title = goGameIndex.title;
		this.beginTime = goGameIndex.beginTime;			
		this.destUserNickName = goGameIndex.anotherPlayerNickName(userName);
		this.destLevel = goGameIndex.anotherPlayerLevel(userName);
		this.destfigureurl_qq_1 = goGameIndex.anotherPlayerFigureurl_qq_1(userName);		
		this.uUid = goGameIndex.uUID;
		
		this.recordID = goGameIndex.getQiPuNumber(userName);
	}
	
	
	
	
	/**
	 * Copies only status, the player names, info, title and beginTime from So. index, recordID,
	 * uUid and the opponent fields keep their current values.
	 */
	public void Update(UserQiPuListItem So){		
		
		status = So.status;
		usernameBlack = So.usernameBlack;
		usernameWhite = So.usernameWhite;
		info = So.info;
		title = So.title;
		beginTime = So.beginTime;			
	}
	
	@Override
	public int describeContents() {		
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.index);
		dest.writeInt(this.status);
		dest.writeString(this.usernameBlack);
		dest.writeString(this.usernameWhite);
		dest.writeString(this.info);
		dest.writeString(this.title);
		dest.writeLong(this.beginTime);		
	}

}
