/*
 * Builds one entry of an offline message list from a GoGameIndex, turning its type code into
 * display fields and a message text for the given user. Type 1 is a finished game record described
 * from that user's side. The other handled types are notices from another player, whose details
 * come from goGameIndex.userBase. An entry can travel through a Parcel and can be refreshed from
 * another entry with Update. printRecordQiZiMsg turns an in-game action record into the text shown
 * for type 8 notices.
 */
package ralmelor.games.gui.goe.hall;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.Level;

public class UserQiPuOfflineListItem implements Parcelable{

	/**
	 * type 1：游戏棋谱，
	 * 2：收到了邀请, 
	 * 3:拒绝了对方邀请,
	 * 5：对方忙, 
	 * 6：认输，
	 * 7：新的版本, 
	 * 8：对方发的留言
	 * 9：申请加入小厅
	 * 10：申请加入小厅的结果，10-拒绝了此申请，11-同意此申请
	 * */
	public byte type = 1;
	
	public String usernameBlack = "";
	public String usernameWhite = "";
	public String info = "";
	public String title = "";
	public long beginTime = 0;
	public String destUserName = "";
	public String destUserNickName = "";
	public String destfigureurl_qq_1 = "";
	public Level destLevel = new Level();
	public String uUid = "";
	public int status;	 
	/**
	 * Taken from the game index for type 1 and forced to true for type 7; it stays false for every
	 * other type. In a parcel it is written as a single byte, 1 or 0.
	 */
	public boolean isUnRead = false;
	public int index;
	public int recordID;
	/**
	 * The constructor picks this display text according to the type. It stays empty for types that
	 * have no branch.
	 */
	public String message= "";	
	/**
	 * -1 means no hall. Only types 1, 2, 8 and 9 set it, and type 9 does so only when userBase and
	 * its level are present.
	 */
	public int hallNumber = -1;
	
	public static final Parcelable.Creator<UserQiPuOfflineListItem> CREATOR = new Parcelable.Creator<UserQiPuOfflineListItem>() {

		@Override
		public UserQiPuOfflineListItem createFromParcel(Parcel source) {
			UserQiPuOfflineListItem p = new UserQiPuOfflineListItem(source);
			
			return p;
		}

		@Override
		public UserQiPuOfflineListItem[] newArray(int size) {
			
			return new UserQiPuOfflineListItem[size];
		}
		
		
	};
	
	public UserQiPuOfflineListItem() {
		
	}
	/**
	 * Reads in the same order writeToParcel writes. type, message and hallNumber are not in the
	 * parcel, so after unparceling they keep their defaults of 1, empty and -1.
	 */
	public UserQiPuOfflineListItem(Parcel in){
		this.index = in.readInt();
		this.status = in.readInt();
		this.usernameBlack = in.readString();
		this.usernameWhite = in.readString();
		this.info = in.readString();
		this.title = in.readString();
		this.beginTime = in.readLong();
		this.destUserName = in.readString();
		this.destUserNickName = in.readString();
		this.destLevel = new Level();
		// The class loader lets the parcel find Level's CREATOR. The value read replaces the fresh
		// Level assigned on the line above.
		this.destLevel = in.readParcelable(Level.class.getClassLoader());
		this.destfigureurl_qq_1 = in.readString();
		this.uUid = in.readString();		
		this.isUnRead = in.readByte() == 1;
		this.recordID = in.readInt();
	}
	/**
	 * Copies the type first and then fills fields by type. A type with no branch sets only index
	 * and type, and every other field keeps its default.
	 */
	public UserQiPuOfflineListItem(int index, GoGameIndex goGameIndex, String userName){
		this.index = index;
		this.type = goGameIndex.type;	
		// For a game record, beginTime takes the game's endTime, not its beginTime. An empty
		// message from the index is replaced by a fixed offline-game label.
		if (goGameIndex.type == 1){
			this.usernameBlack = goGameIndex.blackNickName;
			this.usernameWhite = goGameIndex.whiteNickName;
			this.title = goGameIndex.title;
			this.beginTime = goGameIndex.endTime;	
			this.destUserNickName = goGameIndex.anotherPlayerNickName(userName);
			this.destLevel = goGameIndex.anotherPlayerLevel(userName);
			this.destfigureurl_qq_1 = goGameIndex.anotherPlayerFigureurl_qq_1(userName);
			this.uUid = goGameIndex.uUID;
			this.isUnRead = goGameIndex.getUnRead(userName);
			this.hallNumber = goGameIndex.hallNumber;
			if ("".equals(goGameIndex.message)){
				this.message = "离线对局";
			} else {
				this.message = goGameIndex.message;
			}
			this.recordID = goGameIndex.getQiPuNumber(userName);
		}  else if ( goGameIndex.type == 7){
			this.isUnRead = true;
			this.message = "发现新版本，请完全退出后，重新登录升级";
		}  else if (goGameIndex.type == 2){  //2:收到了邀请,加入对局
			this.beginTime = goGameIndex.beginTime;	
			// The opponent fields are copied only when both userBase and its level are non-null.
			// Otherwise they stay empty and destLevel stays a fresh Level, while recordID,
			// hallNumber and the message are still set.
			if ( goGameIndex.userBase != null && goGameIndex.userBase.level != null){
				this.destUserName = goGameIndex.userBase.userName;
				this.destUserNickName = goGameIndex.userBase.nickName;
				this.destLevel = goGameIndex.userBase.level;
				this.destfigureurl_qq_1 = goGameIndex.userBase.userImageUrl;
			}		
			this.recordID = goGameIndex.recordID;
			this.hallNumber = goGameIndex.hallNumber;
			this.message = "向您提出了对局挑战";
		}  else if(goGameIndex.type == 8){  //8：对方发的留言
			//type，userBase即可
			this.beginTime = goGameIndex.beginTime;	
			// Unlike the other notice types, this one copies userBase even when its level is null,
			// so destLevel can become null here.
			if ( goGameIndex.userBase != null ){
				this.destUserName = goGameIndex.userBase.userName;
				this.destUserNickName = goGameIndex.userBase.nickName;
				this.destLevel = goGameIndex.userBase.level;
				this.destfigureurl_qq_1 = goGameIndex.userBase.userImageUrl;
			}
			this.recordID = goGameIndex.recordID;
			this.hallNumber = goGameIndex.hallNumber;
			// The text depends on the action record attached to the notice. A missing record gives
			// an empty message.
			this.message = printRecordQiZiMsg(goGameIndex.rqz);
			
		}  else if(goGameIndex.type == 3){  //3:拒绝了对方邀请
			this.beginTime = goGameIndex.beginTime;	
			if ( goGameIndex.userBase != null && goGameIndex.userBase.level != null){
				this.destUserName = goGameIndex.userBase.userName;
				this.destUserNickName = goGameIndex.userBase.nickName;
				this.destLevel = goGameIndex.userBase.level;
				this.destfigureurl_qq_1 = goGameIndex.userBase.userImageUrl;
			}					
			this.recordID = goGameIndex.recordID;
			this.message = "拒绝了您的对局挑战";
		}  else if(goGameIndex.type == 6){  //6：认输
			this.beginTime = goGameIndex.beginTime;	
			if ( goGameIndex.userBase != null && goGameIndex.userBase.level != null){
				this.destUserName = goGameIndex.userBase.userName;
				this.destUserNickName = goGameIndex.userBase.nickName;
				this.destLevel = goGameIndex.userBase.level;
				this.destfigureurl_qq_1 = goGameIndex.userBase.userImageUrl;
			}					
			this.recordID = goGameIndex.recordID;
			this.message = "认输了";
		} else if(goGameIndex.type == 6){  //6：认输
			this.beginTime = goGameIndex.beginTime;	
			if ( goGameIndex.userBase != null && goGameIndex.userBase.level != null){
				this.destUserName = goGameIndex.userBase.userName;
				this.destUserNickName = goGameIndex.userBase.nickName;
				this.destLevel = goGameIndex.userBase.level;
				this.destfigureurl_qq_1 = goGameIndex.userBase.userImageUrl;
			}					
			this.recordID = goGameIndex.recordID;
			this.message = "认输了";
		}  else if(goGameIndex.type == 4){  //4:接受了对方邀请
			this.beginTime = goGameIndex.beginTime;	
			if ( goGameIndex.userBase != null && goGameIndex.userBase.level != null){
				this.destUserName = goGameIndex.userBase.userName;
				this.destUserNickName = goGameIndex.userBase.nickName;
				this.destLevel = goGameIndex.userBase.level;
				this.destfigureurl_qq_1 = goGameIndex.userBase.userImageUrl;
			}					
			this.recordID = goGameIndex.recordID;
			this.message = "接受了您的对局挑战";
		} else if(goGameIndex.type == 5){  //5：对方忙
			this.beginTime = goGameIndex.beginTime;	
			if ( goGameIndex.userBase != null && goGameIndex.userBase.level != null){
				this.destUserName = goGameIndex.userBase.userName;
				this.destUserNickName = goGameIndex.userBase.nickName;
				this.destLevel = goGameIndex.userBase.level;
				this.destfigureurl_qq_1 = goGameIndex.userBase.userImageUrl;
			}					
			this.recordID = goGameIndex.recordID;
			this.message = "正在忙，稍后答复";
		} else if(goGameIndex.type == 10){  //10：申请加入小厅的结果-拒绝了此申请
			this.beginTime = goGameIndex.beginTime;	
			if ( goGameIndex.userBase != null && goGameIndex.userBase.level != null){
				this.destUserName = goGameIndex.userBase.userName;
				this.destUserNickName = goGameIndex.userBase.nickName;
				this.destLevel = goGameIndex.userBase.level;
				this.destfigureurl_qq_1 = goGameIndex.userBase.userImageUrl;
			}					
			this.recordID = goGameIndex.recordID;
			// The hall title from the index is placed between a fixed prefix and suffix; type 11
			// below does the same with the approval text.
			this.message = "您的加入小厅" + goGameIndex.title + "的申请被拒绝了";
		}else if(goGameIndex.type == 11){  //11：申请加入小厅的结果-同意此申请
			this.beginTime = goGameIndex.beginTime;	
			if ( goGameIndex.userBase != null && goGameIndex.userBase.level != null){
				this.destUserName = goGameIndex.userBase.userName;
				this.destUserNickName = goGameIndex.userBase.nickName;
				this.destLevel = goGameIndex.userBase.level;
				this.destfigureurl_qq_1 = goGameIndex.userBase.userImageUrl;
			}					
			this.recordID = goGameIndex.recordID;
			this.message = "您的加入小厅" + goGameIndex.title + "的申请被批准了";
		}else if(goGameIndex.type == 9){  //9：申请加入小厅
			this.beginTime = goGameIndex.beginTime;	
			if ( goGameIndex.userBase != null && goGameIndex.userBase.level != null){
				this.destUserName = goGameIndex.userBase.userName;
				this.destUserNickName = goGameIndex.userBase.nickName;
				this.destLevel = goGameIndex.userBase.level;
				this.destfigureurl_qq_1 = goGameIndex.userBase.userImageUrl;
				this.hallNumber = goGameIndex.hallNumber;
			}					
			this.recordID = goGameIndex.recordID;
			// hallNumber is set only inside the guard above, so a missing userBase or level leaves
			// -1 in this text. A hallNumber of 12 gives a text ending in 12.
			this.message = "申请加入小厅" + this.hallNumber;
		}
		
		
		
	}
	
	
	/**
	 * Copies only status, the player names, info, title and beginTime. type, message, the unread
	 * flag, hallNumber and the opponent fields keep their current values.
	 */
	public void Update(UserQiPuOfflineListItem So){		
		
		status = So.status;
		usernameBlack = So.usernameBlack;
		usernameWhite = So.usernameWhite;
		info = So.info;
		title = So.title;
		beginTime = So.beginTime;			
	}
	
	
	/**
	 * Maps the action code of a GoRecordQiZi to a string resource fetched through
	 * ZXB.getInstance().getString. Unknown codes and a null record give an empty string.
	 */
	private String printRecordQiZiMsg(GoRecordQiZi pGoRecordQiZi){
		String msg = "";
		if( pGoRecordQiZi == null) return msg;
		switch( pGoRecordQiZi.type ){
			// Code 1 yields text only when the stone's flag is 8; any other flag gives an empty
			// string.
			case(1): 
				//棋子标志为8时表示停一手
				msg = pGoRecordQiZi.qz.flag != 8 ? "" : ZXB.getInstance().getString(R.string.game_stop_one);
				break;
			case(2): msg = ZXB.getInstance().getString(R.string.game_regret);break;
			case(3): msg = ZXB.getInstance().getString(R.string.game_agree_regret);break;
			case(4): msg = ZXB.getInstance().getString(R.string.game_refuse_regret);break;
			case(5): msg = ZXB.getInstance().getString(R.string.game_give_up);break;
			// Timeout codes 7 and 45 put whoTimeOut in front of the timeout text, so a whoTimeOut
			// of X gives X followed by that text.
			case(7):
				String timeOutTip = ZXB.getInstance().getString(R.string.game_time_out);
				msg = pGoRecordQiZi.whoTimeOut + timeOutTip;
				break;
			case(8): msg = ZXB.getInstance().getString(R.string.game_peace);break;
			case(9): msg = ZXB.getInstance().getString(R.string.game_agree_peace);break;
			case(10): msg = ZXB.getInstance().getString(R.string.game_refuse_peace);break;
			case(11): msg = ZXB.getInstance().getString(R.string.game_compute);break;
			case(12): msg = ZXB.getInstance().getString(R.string.game_agree_compute);break;
			case(13): msg = ZXB.getInstance().getString(R.string.game_refuse_compute);break;
			case(14): msg = ZXB.getInstance().getString(R.string.game_game_result);break;
			case(15): msg = ZXB.getInstance().getString(R.string.game_agree_game_result);break;
			case(16): msg = ZXB.getInstance().getString(R.string.game_refuse_game_result);break;
			case(21): msg = ZXB.getInstance().getString(R.string.game_re_enter_game_mode_request); break;
			case(22): msg = ZXB.getInstance().getString(R.string.game_agree_re_enter_game_mode_request); break;
			case(23): msg = ZXB.getInstance().getString(R.string.game_refuse_re_enter_game_mode_request); break;
			case(24): msg = ZXB.getInstance().getString(R.string.game_validate); break;
			// Code 40 puts the server result's toString in front of the game-end text.
			// serverResult must be non-null here, or toString throws.
			case(40): 
				String result = pGoRecordQiZi.serverResult.toString();
				String endTip = ZXB.getInstance().getString(R.string.go_play_game_end);
				msg = result +  endTip; //显示结果
				break;	
			case(41): msg = ZXB.getInstance().getString(R.string.game_server_agree_compute);break;
			// Code 42 reuses the same string as code 22.
			case(42): msg = ZXB.getInstance().getString(R.string.game_agree_re_enter_game_mode_request); break;
			case(45):				
				String timeOut = ZXB.getInstance().getString(R.string.game_time_out);
				msg = pGoRecordQiZi.whoTimeOut + timeOut;
				break;
								
			default:
				msg = "";
				break;
		}
		return msg;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The field order must match the Parcel constructor. isUnRead is written as one byte, and
	 * destLevel is written through its own Parcelable implementation with the same flags.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.index);
		dest.writeInt(this.status);
		dest.writeString(this.usernameBlack);
		dest.writeString(this.usernameWhite);
		dest.writeString(this.info);
		dest.writeString(this.title);
		dest.writeLong(this.beginTime);
		dest.writeString(this.destUserName);
		dest.writeString(this.destUserNickName);
		dest.writeParcelable(this.destLevel, flags);
		dest.writeString(this.destfigureurl_qq_1);
		dest.writeString(this.uUid);
		dest.writeByte((byte) (this.isUnRead ? 1 : 0));
		dest.writeInt(this.recordID);
	}

}
