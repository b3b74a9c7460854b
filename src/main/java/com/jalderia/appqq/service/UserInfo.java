/*
 * Holds one user's account data (login fields, Go data, money, state, friend and dislike name
 * lists, small-hall entries) and moves it between three stream layouts. readHead/writeHead carry
 * the login fields plus the Go header. readMeat/writeMeat carry the login fields plus the two name
 * lists, money, profile and small halls, and read/writeRelationShip carry only the three lists;
 * each reader must consume fields in exactly the order its writer emits them. writeToParcel and
 * the private Parcel constructor pass a smaller subset between Android components, while the list
 * helpers search and edit friends, dislikes and halls by name or hall number.
 */
package com.jalderia.appqq.service;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ralmelor.games.base.AdminField;
import ralmelor.games.base.GoField;
import ralmelor.games.base.Root;
import ralmelor.games.base.TpMoney;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.UserBase;
import ralmelor.games.base.UserState;
import ralmelor.games.gui.goe.hall.HallSelectListItem;
import ralmelor.games.net.server.HallIndex;

public class UserInfo extends Root  implements Parcelable{
	private static final long serialVersionUID = -7663173837195918355L;	
	public static final Parcelable.Creator<UserInfo> CREATOR
	= new Parcelable.Creator<UserInfo>() {
		public UserInfo createFromParcel(Parcel in) {
		        return new UserInfo(in);
		    }
		
		public UserInfo[] newArray(int size) {
		        return new UserInfo[size];
		    }
	    };
	public String userName                          = "";
	public String nickName                             = "";
	public String userPasswd                        = "";
	public int    userNumber                          = -1;
	public String gender                                    = "";
	public String figureurl_qq_1                  = "";
	public String qqNumber                           = "";
	/**
	 * Vector-backed lists; entries may repeat because addFriend and addDislike do not check for an
	 * existing name.
	 */
	protected List<String> friends 	   = new Vector<String>();
	protected List<String> dislikes 	  = new Vector<String>();
	protected List<HallIndex> mySmallHall   = new ArrayList<HallIndex>();
	/**
	 * readHead/writeHead and the parcel carry this field; readMeat/writeMeat do not.
	 */
	public GoField go = new GoField();
	public TpMoney money = new TpMoney();
	public AdminField adminField = new AdminField();
	public UserState userState = new UserState();
	
	public String debugInfo(){
			
		// Returns the two list sizes; for example, 3 friends and 0 dislikes give "3  0".
		return new StringBuilder(String.valueOf(this.friends.size())).append("  ").append( this.dislikes.size() ).toString();			
	}

	public void modifyInfo2( UserInfo userInfo ){
		// Copies only the password and the Go data; names, money, lists and state stay as they
		// are.
		userPasswd = userInfo.userPasswd;
		go.modifyInfo( userInfo.go );
	}	
	public String nameWithGoLevel(){
		// Example: a nickName of Li with a level that prints as 5D yields "Li[5D]"; a null
		// nickName prints as "null".
		return new StringBuilder( String.valueOf( nickName ) ).append("[").append( go.currentLevel.toString() ).append("]").toString() ;
	}
	public String nameWithGoLevel( Context context ) {
		// A null context falls back to the context-free level text, so callers without a Context
		// get the same bracketed format.
		return  context == null
			?	nameWithGoLevel()
			:	new StringBuilder( String.valueOf( nickName ) ).append("[").append( go.currentLevel.toString(context) ).append("]").toString() ;	
	}
	public UserInfo(){
	}
	/**
	 * Reads fields in the order writeToParcel writes them; friends, dislikes, money, adminField
	 * and small halls are not carried and keep their defaults.
	 */
	private UserInfo(Parcel in) 
	{
		//读取账号数据
		this.userName = in.readString();
		this.nickName = in.readString();
        this.userPasswd = in.readString();
        this.userNumber = in.readInt();
        this.go = (GoField) in.readSerializable();
        this.gender = in.readString();
        this.figureurl_qq_1 = in.readString();
        this.userState = (UserState) in.readSerializable();
        this.qqNumber = in.readString();
    }
	
	public UserInfo( String userName, String password, String nickname, String qq ){
		this.userName = userName;
		this.userPasswd = password;
		this.nickName = nickname;
		this.qqNumber = qq ;
	}
	
	public void readForUserTable( TyBaseInput Stream ) throws IOException{
		this.readMeat(Stream);
	}
	public void writeForUserTable( TyBaseOutput Stream  ) throws IOException{
		this.writeMeat(Stream);
	}
	
	public void readHead( TyBaseInput Stream ) throws IOException {
		
		// Must mirror writeHead field for field; unlike readMeat, it reads the Go header and no
		// lists.
		this.userNumber = Stream.readInt();
		this.userName = Stream.readUTF();
		this.userPasswd = Stream.readUTF();
		this.nickName = Stream.readUTF();
		
		this.go.readHead( Stream );
		
		this.money.read( Stream );
		
		this.gender = Stream.readUTF();
		this.figureurl_qq_1 = Stream.readUTF();
		this.userState.read(Stream);
		
		this.qqNumber = Stream.readUTF();
	}
		
	@Override
	public void readMeat(TyBaseInput Stream) throws IOException {


		//login info
		this.userNumber = Stream.readInt();
		this.userName = Stream.readUTF();
		
		this.userPasswd = Stream.readUTF();
		this.nickName = Stream.readUTF();
		int num=0, len=0;
		
		// Counts are 16-bit, and a negative count read back makes the loop run zero times. Items
		// are appended, so calling this on an object whose lists already hold entries keeps the
		// old ones.
		len = Stream.readShort();
		for(num=0; num<len; num++){
			String fri = Stream.readUTF();
			friends.add( fri );
		}
		len = Stream.readShort();
		
		for(num=0; num<len; num++){
			String dis = Stream.readUTF();
			dislikes.add( dis );
		}

		//money info
		money.read( Stream );
		//输入其他信息
		this.gender = Stream.readUTF();
		this.figureurl_qq_1 = Stream.readUTF();
		this.userState.read(Stream);
		this.qqNumber = Stream.readUTF();
		//mySmallHall
		len = Stream.readShort();
		for( num=0; num<len; num++ ){
			HallIndex small = new HallIndex();
			small.read(Stream);
			this.mySmallHall.add( small );			
		}
	}

	@Override
	public void writeMeat(TyBaseOutput Stream) throws IOException {

		//login info
		Stream.writeInt( this.userNumber );
		Stream.writeUTF( this.userName );
		Stream.writeUTF( this.userPasswd );
		Stream.writeUTF( this.nickName );
		
		//friends
		Stream.writeShort( this.friends.size() );
		for(String theFriend : friends){
			Stream.writeUTF( theFriend );
		}
		Stream.writeShort( this.dislikes.size() );
		for(String theDislike : dislikes){
			Stream.writeUTF( theDislike );
		}
		
		//money info
		money.write( Stream );
		//输出其他信息
		Stream.writeUTF( this.gender );
		Stream.writeUTF( this.figureurl_qq_1 );
		this.userState.write(Stream);
		Stream.writeUTF( this.qqNumber );
		//mySmallHall
		Stream.writeShort(  this.mySmallHall.size() );
		for(HallIndex small : this.mySmallHall){
			small.write(Stream);
		}
	}
	public void writeMySmallHall( TyBaseOutput Stream ) throws IOException{
	}
	
	public void readRelationShip( TyBaseInput Stream ) throws IOException{
		
		int num=0, len=0;
		
		// Reads the same three length-prefixed lists, in the same order, as writeRelationShip;
		// entries are appended to the current lists.
		len = Stream.readShort();
		for(num=0; num<len; num++){
			String fri = Stream.readUTF();
			this.friends.add( fri );
		}
		len = Stream.readShort();
		
		for(num=0; num<len; num++){
			String dis = Stream.readUTF();
			this.dislikes.add( dis );
		}
		len = Stream.readShort();
		for( num=0; num<len; num++ ){
			HallIndex small = new HallIndex();
			small.read(Stream);
			this.mySmallHall.add( small );			
		}
	}	
	public void writeRelationShip( TyBaseOutput Stream ) throws IOException{
		
		//friends
		Stream.writeShort( this.friends.size() );
		for(String theFriend : friends){
			Stream.writeUTF( theFriend );
		}
		Stream.writeShort( this.dislikes.size() );
		for(String theDislike : this.dislikes){
			Stream.writeUTF( theDislike );
		}
		Stream.writeShort(  this.mySmallHall.size() );
		for(HallIndex small : this.mySmallHall){
			small.write(Stream);
		}
	}
	public void writeHead( TyBaseOutput Stream ) throws IOException {
		
		Stream.writeInt( this.userNumber );
		Stream.writeUTF( this.userName );
		Stream.writeUTF( this.userPasswd );
		Stream.writeUTF( this.nickName );
		
		// Writes the Go header where writeMeat writes the friend and dislike lists, so the two
		// layouts are not interchangeable.
		this.go.writeHead( Stream );
		
		this.money.write( Stream );
		
		Stream.writeUTF( this.gender );
		Stream.writeUTF( this.figureurl_qq_1 );
		this.userState.write(Stream);
		Stream.writeUTF( this.qqNumber );
	}
		
	public String relationShipToString(){
		
		StringBuffer retValue = new StringBuffer();
		retValue.append("friends:");
		for(String fri : friends){
			retValue.append(fri);
		}
		retValue.append("    dislikes:");
		for(String dis : dislikes){
			retValue.append(dis);
		}
		return retValue.toString();
	}
	
	public boolean isFriend(String userName){
		
		for(String fri : friends ){
			
			// Exact, case-sensitive match against each stored name; a null userName throws
			// NullPointerException.
			if ( userName.equals(fri) ){
				
				return true;
			}
		}	
		return false;
	}
	public boolean isFriend( UserInfo otherUser ){
		
		return this.isFriend(otherUser.userName);
	}
	public boolean isDislike(String userName){
		
		for(String dis : dislikes ){
			
			if ( userName.equals(dis) ){
				
				return true;
			}
		}		
		return false;
	}
	public boolean isDislike( UserInfo otherUser ){
		
		return this.isDislike( otherUser.userName );
	}
	
	public int friendTotal(){
		
		return this.friends.size();		
	}
	public void addFriend(String userName){
		
		this.friends.add(userName);
	}
	public void delFriend(String userName){
		
		// List.remove(Object) deletes only the first equal entry, so a name added twice stays in
		// the list once.
		this.friends.remove(userName);
	}	
	
	public int dislikeTotal(){
		
		return this.dislikes.size();		
	}	
	public void addDislike(String userName){
		
		this.dislikes.add(userName);
	}	
	public void delDislike(String userName){
		
		this.dislikes.remove(userName);
	}	

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		//写入账号的基本数据
		dest.writeString(userName);
		dest.writeString(nickName);
		dest.writeString(userPasswd);
		dest.writeInt(userNumber);
		// go and userState are written with Java serialization inside the parcel.
		dest.writeSerializable(go);
		dest.writeString(gender);
        dest.writeString(figureurl_qq_1);
        dest.writeSerializable(this.userState);
        dest.writeString(qqNumber);
	}

	public UserBase getUserBase() {
		UserBase retValue = new UserBase();
		retValue.userName = this.userName;
		retValue.nickName = this.nickName;
		retValue.userImageUrl = this.figureurl_qq_1;
		// level refers to the same object as go.currentLevel; no copy is made.
		retValue.level = this.go.currentLevel;
		retValue.qqNumber = this.qqNumber;
		retValue.isOnline = this.userState.isOnline();
		retValue.loginInOutTime = this.userState.loginInOutTime;
		return retValue;
	}
	
	public List<HallSelectListItem> getHallTitileList() {
				
		// Builds a new list on each call; null entries in mySmallHall are skipped.
		List<HallSelectListItem> listHallTitle = new ArrayList<HallSelectListItem>();		
		
		for(HallIndex small : this.mySmallHall){
			
			if( small != null ){
				
				HallSelectListItem hallTitle = small.getHallSelectListItem();
				listHallTitle.add(hallTitle);
			}
		}		
		
		return listHallTitle;
	}

	public void addHallSmall(HallIndex returnHallIndex) {
		
		this.mySmallHall.add(returnHallIndex);
	}
	public void removeHallSmall(int hallNumber) {
		
		for(HallIndex small : this.mySmallHall){
			
			if( small.getHallNumber() == hallNumber ){
				
				// The loop stops right after removing the first hall with that number; continuing
				// a for-each over the ArrayList after a removal would throw
				// ConcurrentModificationException.
				this.mySmallHall.remove(small);
				break;
			}
		}
	}
}
