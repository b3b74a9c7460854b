/*
 * Go game room model used on both client and server. It extends the shared room with black and
 * white player assignments, a game record and per-seat ready flags. Seat methods move users in and
 * out of seats 1 and 2; during a game they only mark a dropped player and keep the seat. Member
 * methods keep each connected adapter's go lists (in game, watching, idle) in step with whether
 * the room is playing. The room crosses process boundaries as a Parcelable via Java serialization,
 * and the game protocol through paired head and meat readers and writers whose field order must
 * match.
 */
package ralmelor.games.base;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteCallbackList;

import com.jalderia.appqq.service.UserInfo;
import com.example.utils.ZXB;

import java.io.IOException;
import java.util.Vector;

import ralmelor.games.gui.goe.goGamblingInfo.IGoGamblingInfoListener;
import ralmelor.games.gui.goe.hall.NewGameListItem;
import ralmelor.games.gui.goe.hall.RunGameListItem;
import ralmelor.games.net.GoServerResponse;
import ralmelor.games.net.ServerResponse;
import ralmelor.games.net.server.ClientAdapter;
import ralmelor.games.net.server.Room;

public class GoRoom extends Room implements Parcelable{
	private static final long serialVersionUID=1L;
	public RemoteCallbackList<IGoGamblingInfoListener> mGoGamblingInfoListener;
	/**
	 * Incremented by refCounterAdd, reset to zero on every setStatusOnServer call, and carried
	 * over by clone.
	 */
	private int refCounter;
	/**
	 * Colour assignments, separate from leftSeat and rightSeat; filled from a game record or from
	 * the stream, and cleared by setDefeat.
	 */
	public UserBase black=null;
	public UserBase white=null;
	public boolean isFirst=false;//是否为新房间，即刚刚创建
	public boolean isBeginAskShow=false;//开始游戏是否显示通知
	/**
	 * Ready flags per side; each is cleared when its seat is vacated or on defeat, and sent only
	 * in the meat block.
	 */
	public boolean isLeftCanBegin=false;
	public boolean isRightCanBegin=false;
	
	public ZXB.WaitObjectTime goroomStatusWaitObject;
	public GoGameRecord record=null;//对局记录
	
	public void sitting(UserBase user,int Seat){
		// Seat 1 is the left seat and any value of 2 or more is the right seat; 0 and negative
		// values change nothing.
		if(Seat==1)leftSeat=user;
		else if(Seat>=2)rightSeat=user;
	}
	/**
	 * Unlike sitting, only exactly 1 or 2 have an effect here.
	 */
	public void standUp(int Seat){
		if(Seat==1){
			leftSeat=null;
			isLeftSeatPlayIn=false;
			isLeftCanBegin=false;
		}else if(Seat==2){
			rightSeat=null;
			isRightSeatPlayIn=false;
			isRightCanBegin=false;
		}
	}
	public void standUp(String username){
		// Both seats are checked independently, so a name held in both seats empties both.
		if(leftSeat!=null&&leftSeat.userName.equals(username)){
			leftSeat=null;
			isLeftSeatPlayIn=false;
			isLeftCanBegin=false;
		}
		if(rightSeat!=null&&rightSeat.userName.equals(username)){
			rightSeat=null;
			isRightSeatPlayIn=false;
			isRightCanBegin=false;
		}
	
	}
	
	//对局中只标记掉线，否则直接离座
	public void setBreakLine(String username){
		// While playing, the user keeps the seat and only the play-in flag drops, so sittingPlayIn
		// can restore it on return.
		if(isPlaying()){
			if(leftSeat!=null&&leftSeat.userName.equals(username))isLeftSeatPlayIn=false;
			else if(rightSeat!=null&&rightSeat.userName.equals(username))isRightSeatPlayIn=false;
		}else standUp(username);
	}
	/**围棋此句废除*/
	public void setBreakLineTimeOut(String username){}
	public void setBreakLine(int seat){
		if(isPlaying()){
			if(seat==1)isLeftSeatPlayIn=false;
			else if(seat==2)isRightSeatPlayIn=false;
		}else standUp(seat);
	}
	
	//返回玩家所在座号，不在座上返回-1
	public int sittingPlayIn(String username){
		// Seat lookup that also sets that seat's play-in flag back to true; the left seat wins if
		// both match.
		if((leftSeat)!=null&&leftSeat.userName.equals(username))
		{isLeftSeatPlayIn=true;return 1;}
		else if((rightSeat)!=null&&rightSeat.userName.equals(username))
		{isRightSeatPlayIn=true;return 2;}
		return -1;
	}
	public boolean isSitting(String username){
		if((leftSeat)!=null&&leftSeat.userName.equals(username))return true;
		else if((rightSeat)!=null&&rightSeat.userName.equals(username))return true;
		return false;
	}
		
	public UserBase getOther(String username){
		// Returns the opponent's seat, which may itself be null when that seat is empty; a name in
		// neither seat gives null.
		if(leftSeat!=null&&leftSeat.userName.equals(username))return rightSeat;
		else if(rightSeat!=null&&rightSeat.userName.equals(username))return leftSeat;
		return null;
	}
	
	public void setGameRecord(GoGameRecord record){
		  this.record=record;
		  // Expects a non-null record; each colour becomes a clone of the record's player, or null
		  // when the record has none.
		  if(record.black!=null)this.black=(UserBase) record.black.clone();
		  else this.black=null;
		  if(record.white!=null)this.white=(UserBase) record.white.clone();
		  else this.white=null;
	}
	
	public RoomStatus getStatus(){
		return status;
	}
	
	public boolean isRunner(String userName){
		// True when userName matches the black or white player; the clauses that also test record
		// reach the same names, so record does not change the result.
		return ((black!=null&&userName.equals(black.userName))||(record!=null&&black!=null&&userName.equals(black.userName)))||((white!=null&&userName.equals(white.userName))||(record!=null&&white!=null&&userName.equals(white.userName)));
	}
	
	public boolean isEmpty(){
		return members.size()==0;
	}
	
	public boolean isPlaying(){
		// Status values 9, 1 and 3 count as not playing; every other status value counts as
		// playing.
		if(status.getValue()==9||status.getValue()==1||status.getValue()==3)return false;
		return true;
	}
	
	public GoRoom(int hallNumber){
		super(hallNumber);
		record=null;
		this.goroomStatusWaitObject=ZXB.getInstance().new WaitObjectTime();
	}
	
	public GoRoom(){
		super();
		record=null;
		this.goroomStatusWaitObject=ZXB.getInstance().new WaitObjectTime();
	}
	
	//Parcelable接口
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable(this);
	}

	private GoRoom(Parcel in){
		in.readSerializable();
	}

	public static final Parcelable.Creator<GoRoom> CREATOR =new Parcelable.Creator<GoRoom>() {
		public GoRoom createFromParcel(Parcel in){
			return (GoRoom)in.readSerializable();
		}

		public GoRoom[] newArray(int size){
			return new GoRoom[size];
		}   
	};
	
	public GoRoom(int hallNumber,int roomNumber){
		super(hallNumber,roomNumber);
		record=null;
		goroomStatusWaitObject=ZXB.getInstance().new WaitObjectTime();
	}
	
	/**
	 * Copies the shared room fields and clones the two seat users; black, white, record and the
	 * ready flags are left at their defaults.
	 */
	public GoRoom(Room room){
		super();
		record=null;
		this.goroomStatusWaitObject=ZXB.getInstance().new WaitObjectTime();
		this.hallNumber=room.hallNumber;
		this.roomNumber=room.roomNumber;
		this.passwd=room.passwd;
		this.title=room.title;
		this.info=room.info;
		this.status.setValue((byte)room.status.getValue());
		if(room.leftSeat==null)leftSeat=null;
		else this.leftSeat=(UserBase)room.leftSeat.clone();
		if(room.rightSeat==null)rightSeat=null;
		else this.rightSeat=(UserBase)room.rightSeat.clone();
	}
	
	public GoRoom clone(){
		// Builds on the Room copy constructor, then adds refCounter and clones of black and white;
		// record stays null in the copy.
		GoRoom goRoom=new GoRoom(this);
		goRoom.refCounter=refCounter;
		if(this.black==null)goRoom.black=null;
		else goRoom.black=(UserBase)this.black.clone();
		if(this.white==null)goRoom.white=null;
		else goRoom.white=(UserBase)this.white.clone();
		return goRoom;
	}
	
	public String whiteNameWithLevel(Context content){
		// A player with nickname N and level text L gives "N[L]"; an unset colour gives an empty
		// string.
		return white==null?"":white.nickName+"["+white.level.toString(content)+"]";
	}
	
	public String blackNameWithLevel(Context content){
		return black==null?"":black.nickName+"["+black.level.toString(content)+"]";
	}
	
	public String whiteNameWithLevel2(Context content){
		// Same player gives "N L " with spaces instead of brackets; used for the running-games
		// list.
		return white==null?"":white.nickName+" "+white.level.toString(content)+" ";
	}
	
	public String blackNameWithLevel2(Context content){
		return black==null?"":black.nickName+" "+black.level.toString(content)+" ";
	}
	
	//是黑方或白方时返回带级别的名字，否则原样返回
	public String blackOrWhiteNameWithLevel(String userName,Context content){
		// Black is checked first; a user who is neither colour gets the plain userName back.
		if(black!=null&&userName.equals(black.userName))return blackNameWithLevel(content);
		else if(white!=null&&userName.equals(white.userName))return whiteNameWithLevel(content);
		return userName;
	}
	
	public RunGameListItem getRunGameListItem(Context content){
		RunGameListItem RGI=new RunGameListItem();
		RGI.passwd=passwdDisp(this);
		RGI.roomNumber=roomNumber;
		// human_count counts userinfos entries, not the connected adapters in members.
		RGI.human_count=userinfos.size();
		RGI.status=status.toString();
		RGI.usernameBlack=blackNameWithLevel2(content);
		RGI.usernameWhite=whiteNameWithLevel2(content);
		RGI.info=info;
		RGI.title =title;
		return RGI;
	}
	
	public NewGameListItem getNewGameListItem(){
		NewGameListItem NGI=new NewGameListItem();
		NGI.passwd=passwdDisp(this);
		NGI.roomNumber=roomNumber;
		NGI.human_count=userinfos.size();
		NGI.status=status.toString();
		// Player details come from the first userinfos entry only, and are set only when that list
		// is non-empty; otherwise the item keeps its defaults.
		if(userinfos.size()>0)
		{
			UserInfo user=((UserAllInfo)userinfos.firstElement()).info;
			NGI.nickName=user.nickName;
			NGI.username=user.userName;
			NGI.level=user.go.currentLevel.toString();
			NGI.winTimes=user.go.total.win;
			NGI.failTimes=user.go.total.fail;
			NGI.breakLineTimes=user.go.total.inGameBreakLine;
		          }
		NGI.info=info;
		NGI.title =title;
		return NGI;
	}
	
	public String getNameWithLevel(String userName,Context content){
		 // Linear search of userinfos by userName; falls back to the plain name when no entry
		 // matches.
		 for(UserAllInfo u:userinfos){
	  	 if(u.info.userName.equals(userName))
	  		 {
	  		 return u.info.nameWithGoLevel();
	  		 }
	  	}
		 return userName;
	}
	
	private String passwdDisp(GoRoom room){
		// Locked rooms show "***" in hall lists; unlocked rooms show nothing.
		return room.isLocked()?"***":"";
	}
	
	public int refCounterAdd(){
		// Pre-increment, so the first call after a reset returns 1.
		return ++refCounter;
	}

	private void refCounterClear(){
		refCounter=0;
	}

	public UserAllInfo getBlackInfo(){
		// Expects black to be set; the lookup goes through the room's user list by black's
		// userName.
		return getUser(black.userName);
	}
	
	public UserInfo getBlackInfoOnServer(){
		return searchInfoOnServer(black.userName);
	}

	/**
	 * Besides the shared defeat handling, it clears both colours and all three ready and notice
	 * flags.
	 */
	public void setDefeat(){
		super.setDefeat();
		black=null;
		white=null;
		isLeftCanBegin=false;
		isRightCanBegin=false;
		isBeginAskShow=false;
	}
	
	public  UserAllInfo getWhiteInfo(){
		return getUser(white.userName);
	}
	
	public  UserInfo getWhiteInfoOnServer(){
		return searchInfoOnServer(white.userName);
	}
  
	public boolean isSameQiPuPlay(String recordUUID){
		// False when either UUID side is null; otherwise compares the given UUID with the current
		// record's.
		return (this.record!=null&&recordUUID!=null)?recordUUID.equals(this.record.uUID):false;
	}
	
	//同名成员已在房间时替换其适配器并返回false，新加入返回true
	public boolean goInAndModifyAdapterGoTmpInfo(ClientAdapter adapter){
		// Members with null info are skipped. A match is replaced and the method returns at once,
		// so the iterator is not used after the removal.
		for(ClientAdapter aMember:members){
			if(aMember.info!=null&&aMember.info.userName.equals(adapter.info.userName)){
				members.remove(aMember);
				members.add(adapter);
				// In both branches the new adapter's go lists gain this room under the category
				// that fits the current state.
				modifyAdapterGoTmpInfoForGoInOnServer(adapter.info.userName,adapter.tmpInfo.go);
				return false;
			}
		}
		members.add(adapter);
		modifyAdapterGoTmpInfoForGoInOnServer(adapter.info.userName,adapter.tmpInfo.go);
		return true;
	}
	
	public boolean goOutAndModifyAdapterGoTmpInfo(ClientAdapter adapter){
		for(ClientAdapter aMember:members){
			// Matches by getName, removes the old member, and drops this room number from that
			// member's go lists.
			if(aMember.getName().equals(adapter.info.userName)){
				members.remove(aMember);
				aMember.tmpInfo.go.removeGoRoom(roomNumber);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Swaps the adapter for userName without touching any go lists; returns false when no member
	 * has that name.
	 */
	public boolean ModifyAdapter(ClientAdapter adapter,String userName){
		for(ClientAdapter aMember:members){
			if(aMember.getName().equals(userName)){
				members.remove(aMember);
				members.add(adapter);
				return true;
			}
		}
		return false;
	}
	
	private void modifyAdapterGoTmpInfoForGoInOnServer(String userName,GoTmpField goTmp){
		// Playing plus being black or white files the room as in game; playing as a spectator
		// files it as watched; otherwise idle.
		if(isPlaying()){
			if(isRunner(userName))goTmp.addInGameRoom(this);//进行中
			else goTmp.addSeeGameRoom(this);//观棋中
		}else goTmp.addIdleGameRoom(this);
	}
	
  public ServerResponse setStatusOnServer(RoomStatus newStatus){
	  // Any status change resets refCounter, even one that changes nothing else.
	  refCounterClear();
	  boolean beforPlaying=isPlaying();
	  status.setValue((byte)newStatus.getValue());
	  boolean afterPlaying=isPlaying();
	  // Only a change across the playing boundary produces a response; for example, moving from
	  // status 1 to 3 returns null because neither value counts as playing.
	  if(beforPlaying==afterPlaying)return null;
	  else{
		  //引起了状态的变化；现在组提示包吧：
		  ServerResponse tmpServerRPT=new ServerResponse();
		  tmpServerRPT.type=70;
		  tmpServerRPT.goResponse=new GoServerResponse();
		  tmpServerRPT.goResponse.type=47;
		  tmpServerRPT.goResponse.blockUserSeeInGameCount=new Vector<UserSeeInGameCount>();
	
		  for(ClientAdapter aMember:members){
			  // Each member's entry for this room is removed first, then re-added in one category,
			  // so no member lists the room twice.
			  if(beforPlaying){//从正在玩转为空闲了
				  aMember.tmpInfo.go.removeGoRoom(roomNumber);
				  //加入到空闲房间里
				  aMember.tmpInfo.go.addIdleGameRoom(this);
			  }else{
				  aMember.tmpInfo.go.removeGoRoom(roomNumber);
				  if(isRunner(aMember.info.userName))aMember.tmpInfo.go.addInGameRoom(this);//进行中
				  else  aMember.tmpInfo.go.addSeeGameRoom(this);//观棋中
			  }
			  // Reports each member's new in-game and watching counts, narrowed to bytes.
			  UserSeeInGameCount tmpUSIGC=new UserSeeInGameCount(aMember.info.userName,(byte)aMember.tmpInfo.go.inGame.size(),(byte)aMember.tmpInfo.go.seeGame.size());
			  tmpServerRPT.goResponse.blockUserSeeInGameCount.add(tmpUSIGC);
		  }
		  return tmpServerRPT;
	  }
  }
	
	//布尔值true表示对象为空
	@Override
	public void readHead(TyBaseInput input) throws IOException {
		super.readHead(input);
		// The leading boolean is true when the side is absent; otherwise a UserBase body follows.
		if(input.readBoolean())black=null;
		else{
			black=new UserBase();
			black.read(input);
		}
		if(input.readBoolean())white=null;
		else{
			white=new UserBase();
			white.read(input);
		}
	}
	
	@Override
	public void readMeat(TyBaseInput input) throws IOException {
		// Reads the shared meat, black, white, an optional record, then the left, right and notice
		// flags, in exactly the order writeMeat writes them.
		super.readMeat(input);
		if(input.readBoolean())black=null;
		else{
			black=new UserBase();
			black.read(input);
		}
		if(input.readBoolean())white=null;
		else{
			white=new UserBase();
			white.read(input);
		}
		if(input.readBoolean())record=null;
		else{
			record=new GoGameRecord();
			record.read(input);
		}
		isLeftCanBegin=input.readBoolean();
		isRightCanBegin=input.readBoolean();
		isBeginAskShow=input.readBoolean();
	}
	
	@Override
	public void writeHead(TyBaseOutput output) throws IOException {
		super.writeHead(output);
		// Mirrors readHead: the flag is true for a null player and false before the player's body.
		if(black==null)output.writeBoolean(true);
		else{
			output.writeBoolean(false);
			black.write(output);
		}
		if(white==null)output.writeBoolean(true);
		else{
			output.writeBoolean(false);
			white.write(output);
		}
	}
	
	@Override
	public void writeMeat(TyBaseOutput output) throws IOException {
		super.writeMeat(output);
		if(black==null)output.writeBoolean(true);
		else{
			output.writeBoolean(false);
			black.write(output);
		}
		if(white==null)output.writeBoolean(true);
		else{
			output.writeBoolean(false);
			white.write(output);
		}
		if(record==null)output.writeBoolean(true);
		else{
			output.writeBoolean(false);
			record.write(output);
		}
		// These three flags must stay last and in this order to match readMeat.
		output.writeBoolean(isLeftCanBegin);
		output.writeBoolean(isRightCanBegin);
		output.writeBoolean(isBeginAskShow);
	}
}
