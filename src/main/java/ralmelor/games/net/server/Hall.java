/*
 * Holds one hall of a game server: its number (kept in the inherited recordIndexBlockNumber),
 * header text and flags, the online users keyed by user name, a registered-user list, controller
 * names, and the rooms keyed by room number. Stream readers fill it in a fixed order: header,
 * users, rooms, then controller names. Edits to online users, seats and money are also pushed to
 * parentHouse.goRoomPanel, so parentHouse must be set before those calls. Halls numbered below
 * 1000 work from the online map alone; from 1000 up, the registered list is also read and serves
 * user lookups.
 */
package ralmelor.games.net.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalderia.appqq.service.Record;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.TpMoney;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserBase;
import ralmelor.games.gui.goe.goGamblingInfo.UsernameAndMoney;
import ralmelor.games.net.update.ProcessReport;

/**
 * User HallUser  
 * Hall 厅 有用户组成
 * that all user , if want user info, please use UserAllinfo
 */
public class Hall  extends Record implements Parcelable { 
	private static final long serialVersionUID = -7053351365579397451L;
	
	/**
	 * Rebuilds a Hall through the private Parcel constructor, which expects the Java-serialized
	 * object that writeToParcel writes.
	 */
	public static final Parcelable.Creator<Hall> CREATOR = new Parcelable.Creator<Hall>() {

        public Hall createFromParcel(Parcel source) {
            return new Hall( source );
        }

        public Hall[] newArray(int size) {
            return new Hall[size];
        }
    };

	/**
	 * The hall number has no field of its own; it lives in the base class's
	 * recordIndexBlockNumber, which the 1000 checks below read directly.
	 */
	public int getHallNumber() { return recordIndexBlockNumber; }
	public void setHallNumber(int pHallNumber) { recordIndexBlockNumber = pHallNumber; }

	public String imagePath = "";   
	public String title = "";
	public String info = "";

	public String passwd = "";

	public static final int HAVE_RULE = 0;
	public static final int NO_RULE = 1;
	public int type = HAVE_RULE;

	public boolean isOffline = true;    
	public boolean isRoomsChanged = false;
	public boolean isRegularRule = true;
	public int userPlaySize = 0;

	public int userMaxPlaySize = 0;

	public GoGameRule rule;

    /**
     * Insertion order matters here: getUserLists and getUserBaseLists walk the map in that order,
     * and remove-then-put moves an entry to the end.
     */
    public LinkedHashMap<String, UserAllInfo> membersOnLine = new LinkedHashMap<String, UserAllInfo>();     //在线连接的用户    
    public List<UserBase> membersRegistrar = new ArrayList<UserBase>();
    public List<String> membersController  = new ArrayList<String>();
	public LinkedHashMap<Integer, GoRoom> rooms;	  

	/**
	 * Number of rooms both initRooms variants create, numbered 1 through 50.
	 */
	public static final int DEFEAT_ROOM_SIZE = 50;	  //缺省value

	public House parentHouse ;

	public Hall() {
		super();
		rule = new GoGameRule();
	}

	/**
	 * Adopts the fields of the deserialized Hall; header fields come through copyHead, while the
	 * maps, lists, rule and parentHouse are taken by reference rather than copied.
	 */
	private Hall(Parcel in) {
        super();
        Hall src = (Hall) in.readSerializable();
        copyHead(src);
        imagePath = src.imagePath;
        isOffline = src.isOffline;
        isRoomsChanged = src.isRoomsChanged;
        isRegularRule = src.isRegularRule;
        userPlaySize = src.userPlaySize;
        userMaxPlaySize = src.userMaxPlaySize;
        rule = src.rule;
        membersOnLine = src.membersOnLine;
        membersRegistrar = src.membersRegistrar;
        membersController = src.membersController;
        rooms = src.rooms;
        parentHouse = src.parentHouse;
    }

	/**
	 * Builds a hall from its index header only; rooms, members, rule and parentHouse stay unset,
	 * and imagePath keeps its empty default.
	 */
	public Hall(HallIndex pHallIndex) {
		 super();
		 setHallNumber(pHallIndex.getHallNumber());
		 title = pHallIndex.title;
		 info = pHallIndex.info; 
		 isOffline = pHallIndex.isOffline;    
		 isRoomsChanged = pHallIndex.isRoomsChanged;
		 isRegularRule = pHallIndex.isRegularRule;
		 userMaxPlaySize = pHallIndex.userMaxPlaySize;
	}

	public Hall(House parentHouse) {
		super();
		this.parentHouse = parentHouse;
		rule = new GoGameRule();
	}

	/**
	 * Acts only for hall numbers below 1000. A new name is added and sent to the panel as new,
	 * while a known name is replaced and sent as modified. Example: in hall 12 with users a then
	 * b, re-adding a leaves the order b, a.
	 */
	public void addUser(UserAllInfo pUserAllInfo){
		if (getHallNumber() < 1000) { //普通厅在线用户简单管理
			pUserAllInfo.setOnline(true);
	        UserAllInfo aUserAllInfo = membersOnLine.get(pUserAllInfo.info.userName);
	        if (aUserAllInfo == null) { 
				membersOnLine.put(pUserAllInfo.info.userName, pUserAllInfo);
				parentHouse.goRoomPanel.addUserToFront(pUserAllInfo);
	        }
	        else {
				// Removing before putting moves the user to the end of the map's order; a plain
				// put would keep the old position.
				membersOnLine.remove(pUserAllInfo.info.userName);
				membersOnLine.put(pUserAllInfo.info.userName, pUserAllInfo);
				parentHouse.goRoomPanel.modifyUserAllToFront(pUserAllInfo);
	        }
		}
	}

	/**
	 * Copies only number, password, title, info and type; flags, members and rooms are left alone.
	 */
	public void copyHead(Hall cloneHall) {
		setHallNumber(cloneHall.getHallNumber());
		passwd = cloneHall.passwd;
		title = cloneHall.title;
		info = cloneHall.info;
		type = cloneHall.type;
	}

	/**
	 * Replaces the rooms with clones of the source's non-null rooms, keyed by each clone's
	 * roomNumber; a null source changes nothing, and the source's rooms map must be non-null.
	 */
	public void copyRooms(Hall cloneHall) {
		if (cloneHall != null) {
			if (rooms == null) rooms = new LinkedHashMap<Integer, GoRoom>();
			else rooms.clear();
			for (GoRoom aGoRoom : cloneHall.rooms.values()) { 
				if (aGoRoom != null) {
					GoRoom tmpRoom = aGoRoom.clone();
					rooms.put(tmpRoom.roomNumber, tmpRoom);
				}
			}             
		}
	}

	/**
	 * Fills the online map with the same UserAllInfo objects as the source, so later changes to
	 * one user show in both halls.
	 */
	public void copyUserInfos(Hall cloneHall) {
		if (cloneHall != null) {
			if (membersOnLine == null) membersOnLine = new LinkedHashMap<String, UserAllInfo>();
			else membersOnLine.clear();
			for (UserAllInfo aUserAllInfo : cloneHall.membersOnLine.values()) { 
				if (aUserAllInfo != null) {
					UserAllInfo tmpUser = aUserAllInfo;
					membersOnLine.put(tmpUser.info.userName, tmpUser);
				}
			}             
		}
	}

	/**
	 * With more than 200 online entries, the user is dropped from the map and deleted on the
	 * panel; at 200 or fewer, the entry stays, marked offline with logoutTime. Example: at 201
	 * entries the user is removed, leaving 200, so the next logout only marks offline.
	 */
	public void removeUser(String userName, long logoutTime){
		if (membersOnLine != null) { 
			if (membersOnLine.size() > 200) {
				membersOnLine.remove(userName); 
				parentHouse.goRoomPanel.delUserToFront(userName);
			}
			else { 
	            UserAllInfo aUserAllInfo = membersOnLine.get(userName);
	            if (aUserAllInfo != null) {
	            	aUserAllInfo.setOnline(false);
	            	aUserAllInfo.setLoginOutTime(logoutTime); 
	 				parentHouse.goRoomPanel.modifyUserAllToFront(aUserAllInfo);
	            }
			}
		}
	}
	
	public void delAll(){
       if (membersOnLine != null) { membersOnLine.clear(); }
	}

    /**
     * Keeps the room in the map and only calls setDefeat on it; returns that room, or null for an
     * unknown number.
     */
    public GoRoom delRoom(int roomNumber){ 
        GoRoom aGoRoom = rooms.get(roomNumber);
        if (aGoRoom != null) {
       		aGoRoom.setDefeat();
        }
        return aGoRoom;		  
    }

	public int describeContents() {
        return 0;
    }
 
 	/**
 	 * Returns a new Vector of the rooms in map order; rooms must be non-null.
 	 */
 	public List<GoRoom> getGoRooms(){
 		List<GoRoom> vecGoRoom = new Vector<GoRoom> ();
 		for (GoRoom tmpRoom: rooms.values()){
 			vecGoRoom.add(tmpRoom); 
 		}
 		return vecGoRoom;
	}

 	/**
 	 * Lists online users in map order with the named user moved to the front; null entries are
 	 * skipped, and the result is null when the online map is null.
 	 */
 	public List<UserAllInfo> getUserLists(String userName){
 		List<UserAllInfo> vecUserAllInfo = null;
		if (membersOnLine != null) {
	 		vecUserAllInfo = new Vector<UserAllInfo>();
			for (UserAllInfo tmpUserAllInfo : membersOnLine.values()){  
	 			if (tmpUserAllInfo != null) {
	 			   if (tmpUserAllInfo.info.userName.equals(userName)) vecUserAllInfo.add(0, tmpUserAllInfo);
	 			   else vecUserAllInfo.add(tmpUserAllInfo);
	 			}
	          }
		  }
 		return vecUserAllInfo;
	}

	/**
	 * From hall number 1000 up, flags each registered user as controller when its name is in
	 * membersController, then returns the live registered list itself, so caller edits change the
	 * hall. Below 1000, it builds a fresh list from the online users with userName first, or
	 * returns null when the map is null.
	 */
	public List<UserBase> getUserBaseLists(String userName){
		if (recordIndexBlockNumber >= 1000){
	        for (UserBase onUserBase: membersRegistrar) {
	        	onUserBase.isController = membersController.contains(onUserBase.userName);
	        }
	        return membersRegistrar; 
		}
		else {
			List<UserBase> vecUser = null;
			if (membersOnLine != null) {
				vecUser = new ArrayList<UserBase>();
				for (UserAllInfo tmpUserAllInfo : membersOnLine.values()){  
					UserBase tmpUserBase = tmpUserAllInfo.info.getUserBase();
					if (tmpUserBase != null) {
						if (tmpUserBase.userName.equals(userName)) {
							vecUser.add(0, tmpUserBase);    //把自己当前俱乐部里的用户排到前面
						}
						else { vecUser.add(tmpUserBase); }
					}
				}
			}
	        return vecUser; 
		}
	}

	/**
	 * Adds 50 rooms built with line, numbered 1 to 50, without clearing; existing rooms with those
	 * numbers are replaced and any others are kept.
	 */
	public void initRooms(int line){	
        if (rooms == null) rooms = new LinkedHashMap<Integer, GoRoom>();
		for (int i = 0; i < DEFEAT_ROOM_SIZE; i++) {
			GoRoom oneRoom = new GoRoom(line);
        	oneRoom.roomNumber = i + 1;
			rooms.put(oneRoom.roomNumber, oneRoom);
		}
    } 

	public boolean isMeInThisRoom(int goRoomNumber, String userName){  
		return rooms.get(goRoomNumber) !=null?rooms.get(goRoomNumber).isMember(userName): false;	  	
    }

 	/**
 	 * Replaces the user's entry and moves it to the end of the map's order; null input or a null
 	 * map is ignored.
 	 */
 	public void modify(UserAllInfo goAllInfo) {  
 		if (goAllInfo != null && goAllInfo.info != null && membersOnLine != null) {
 			membersOnLine.remove(goAllInfo.info.userName);
 			membersOnLine.put(goAllInfo.info.userName, goAllInfo); 
 		}
    } 
	
	/**
	 * Reads in stream order: hall number, title, offline flag, regular-rule flag, image path.
	 * House.readHead reads only this part for each hall.
	 */
	public void readTitileHead(TyBaseInput goInput) throws IOException {   //server use
	    setHallNumber(goInput.readInt());
	    title = goInput.readUTF();		 
	    isOffline = goInput.readBoolean();    
	    isRegularRule = goInput.readBoolean();
	    imagePath = goInput.readUTF();
	}

	/**
	 * Reads the header, online users and rooms, then a count and that many controller names, which
	 * are appended to membersController without clearing it.
	 */
	@Override
	public void readMeat(TyBaseInput goInput) throws IOException { 
	   	readTitileHead(goInput);
	   	readUserInfos(goInput);
        readRooms(goInput);
    	int conCount = 0;
        //set controller users
	    conCount = goInput.readInt(); 
	    for(int i = 0; i < conCount; i++){ 
		    String aFriendUserName = new String(); 
		    aFriendUserName = goInput.readUTF();
		    membersController.add(aFriendUserName);
	    }
	}

	/**
	 * Same order as readMeat, except that halls numbered 1000 and up also read the registered-user
	 * list right after the online users; the check uses the number the header just read.
	 */
	public void readMeatNet(TyBaseInput goInput) throws IOException { 
	   	readTitileHead(goInput);
	   	if (recordIndexBlockNumber < 1000){  //普通厅
	   		readUserInfos(goInput);
	   	}
	   	else {		    	
	   		readUserInfos(goInput);
	    	readHallUserBase(goInput);	       
	   	}
        readRooms(goInput);		    	
	    int conCount = 0;
        //set controller users
		conCount = goInput.readInt(); 
		for(int i = 0; i < conCount; i++){ 
			String aFriendUserName = new String(); 
			aFriendUserName = goInput.readUTF();
			membersController.add(aFriendUserName);
		}	  
	}

	/**
	 * Reads a count, then that many controller names, appending them to any names already held.
	 */
	public void readHallController(TyBaseInput goInput)  throws IOException {
    	int conCount = 0;
        //set controller users
	    conCount = goInput.readInt(); 
	    for(int i = 0; i < conCount; i++){ 
		    String aFriendUserName = new String(); 
		    aFriendUserName = goInput.readUTF();
		    membersController.add(aFriendUserName); 
	   }
	}
	
	/**
	 * Reads a count, then that many UserBase records, appending them to membersRegistrar.
	 */
	public void readHallUserBase(TyBaseInput goInput)  throws IOException {
	    int conCount = 0;
		conCount = goInput.readInt();
		for(int i = 0; i < conCount; i++){
			UserBase oneUserBase = new UserBase();
			oneUserBase.read(goInput);
			membersRegistrar.add(oneUserBase); 
		}
	}
	
	/**
	 * Clears rooms and refills it with 50 fresh rooms for this hall, k running 1 to 50, each keyed
	 * by its roomNumber.
	 */
	public synchronized void initRooms() {
	    if (rooms == null ) { rooms = new LinkedHashMap<Integer, GoRoom>(); }
	    rooms.clear();
	    for (int k = 1; k < DEFEAT_ROOM_SIZE + 1; k++)  { 
	    	GoRoom oneRoom = new GoRoom (recordIndexBlockNumber, k);
            rooms.put(oneRoom.roomNumber, oneRoom);
	    }
	}

	/**
	 * Starts from the 50 default rooms; each room header read then replaces the room with the same
	 * number or is appended. Example: a header for room 7 replaces default room 7 and, through the
	 * remove, moves it after room 50.
	 */
	public void readRooms(TyBaseInput goInput) throws IOException { 
		initRooms();		
   	    int count = goInput.readInt();
   	    for(int k = 0; k < count; k++) {
   	    	GoRoom oneRoom = new GoRoom(getHallNumber());
   	    	oneRoom.readHead(goInput);  //not all info  it`s head
            rooms.remove(oneRoom.roomNumber);
   	    	rooms.put(oneRoom.roomNumber, oneRoom); 
   	    }					
	}

	/**
	 * Same as the other readRooms, but an IOException is caught and printed, so rooms read before
	 * the failure stay beside the remaining defaults.
	 */
	public void readRooms(TyBaseInput goInput, ProcessReport processReport) {
		try {
			initRooms();		
	   	    int count = goInput.readInt();
	   	    for(int k = 0; k < count; k++) {
	   	    	GoRoom oneRoom = new GoRoom(getHallNumber());
	   	    	oneRoom.readHead(goInput);  //not all info  it`s head
	            rooms.remove(oneRoom.roomNumber);
	   	    	rooms.put(oneRoom.roomNumber, oneRoom); 
	   	    }					
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a count, then that many user headers into the online map without clearing it; users
	 * whose info is null are dropped, and a repeated name overwrites the earlier entry in place.
	 */
	public void readUserInfos(TyBaseInput goInput) throws IOException {
        if (membersOnLine == null) membersOnLine = new LinkedHashMap<String, UserAllInfo>();
        	
		int vipCount = goInput.readInt(); //number of users in current hall  	
		for(int i = 0; i < vipCount; i++) {
			UserAllInfo oneUserAllInfo = new UserAllInfo();
			oneUserAllInfo.readHead(goInput);
			if (oneUserAllInfo.info !=null) {
				membersOnLine.put(oneUserAllInfo.info.userName, oneUserAllInfo);  
			}
		} 
	}

	public GoRoom searchGoRoom(int roomNumber){  
		return rooms == null?null:rooms.get(roomNumber);	  	
    }

	public UserAllInfo searchUser(String userName) {		
		return membersOnLine == null?null:membersOnLine.get(userName);
    }

	/**
	 * From hall number 1000 up, searches the registered list linearly; below 1000, takes the user
	 * base of the online entry. Returns null when the user is not found.
	 */
	public UserBase searchUserBase(String userName) {
		UserBase tmpBase = null;
		if (recordIndexBlockNumber >= 1000) {
			for (UserBase aUserBase: membersRegistrar) {
				if (aUserBase != null && aUserBase.userName.equals(userName)) {
					return aUserBase;
				}
			}
			return null;
		}
		else {
			UserAllInfo tmpUserAllInfo = membersOnLine == null?null:membersOnLine.get(userName);
			tmpBase = tmpUserAllInfo == null?null:tmpUserAllInfo.info.getUserBase();
			return tmpBase;
		}
    }


	/**
	 * In each room not in play, frees the left seat, or failing that the right one, when userName
	 * holds it and that seat's play-in flag is false, then sends the room to the panel; at most
	 * one seat per room is cleared.
	 */
	public void standUpAllInHall(String userName){  
		for (GoRoom aGoRoom: rooms.values()){
			if (!aGoRoom.isPlaying()) {
				if (aGoRoom.leftSeat != null && aGoRoom.leftSeat.userName.equals(userName)
						&& !(aGoRoom.isLeftSeatPlayIn)) {
					aGoRoom.leftSeat = null;	
					parentHouse.goRoomPanel.sittingToFront(aGoRoom);
				}
				else if (aGoRoom.rightSeat != null && aGoRoom.rightSeat.userName.equals(userName)
						&& !(aGoRoom.isRightSeatPlayIn)) {
					aGoRoom.rightSeat = null;
					parentHouse.goRoomPanel.sittingToFront(aGoRoom);
				}
			}
		}
	}
	
	public void writeMeat(TyBaseOutput goOutput) throws IOException {
	}

	/**
	 * Writes the whole object with Java serialization, so every non-transient field reachable from
	 * it must be serializable.
	 */
	public void writeToParcel(Parcel dest, int flags) {
	    dest.writeSerializable(this);     
	}

	public void standUp(int roomNumber, int seatNumber) {	
		GoRoom goRoom = rooms.get(roomNumber);
		if (goRoom !=null) {
			goRoom.standUp(seatNumber);
		}
	}

	public boolean getBreakLineLock(String userName){ return false; }

	/**
	 * Applies each entry through updateMoney; names not online are skipped.
	 */
	public void updateUserMoneyChange(Vector<UsernameAndMoney> userMoneyInfo) {
		for (UsernameAndMoney oneVV: userMoneyInfo) {
			updateMoney(oneVV.userBase.userName, oneVV.money);
		}
	}
	
	/**
	 * Sets the online user's money to a new TpMoney and refreshes the panel; membersOnLine must be
	 * non-null.
	 */
	public void updateMoney(String userName, int money) {
		UserAllInfo aUserAllInfo = membersOnLine.get(userName);
		if (aUserAllInfo != null) { 
			aUserAllInfo.info.money.set(new TpMoney(money));
			parentHouse.goRoomPanel.modifyUserAllToFront(aUserAllInfo);
		}
	}
		 
	/**
	 * Builds an index from header fields only; password, type, rule, members and rooms are left
	 * out.
	 */
	@Override
	public RecordIndex getRecordIndex() {
		HallIndex hallIndex = new HallIndex();
		hallIndex.setHallNumber(recordIndexBlockNumber);
		hallIndex.title =title;
		hallIndex.info = info; 
		hallIndex.isOffline = isOffline;    
		hallIndex.isRoomsChanged = isRoomsChanged;
		hallIndex.isRegularRule = isRegularRule;
		hallIndex.userMaxPlaySize = userMaxPlaySize;
		hallIndex.imagePath = imagePath;
		return hallIndex;
	}

	@Override
	public RecordIndex getNewRecordIndex() {
		return new HallIndex();
	}

	@Override
	public Record getNewRecord() {
		return new Hall();
	}  
}
