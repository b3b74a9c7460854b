/*
 * Keeps the list of halls known to the client, the current hall, and the panel that halls push
 * user and seat changes to. readHead fills the list from a count-prefixed stream of hall headers
 * and gives each new hall this house as its parent. getHallTitileList turns the list into display
 * items, and setHallUserCount updates the count each item shows.
 */
package ralmelor.games.net.server;

import com.jalderia.appqq.service.GoRoomPanel;
import com.jalderia.appqq.service.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ralmelor.games.base.GoRoom;
import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.UserTmpInfo;
import ralmelor.games.gui.goe.hall.HallSelectListItem;

public class House extends Root {
	private static final long serialVersionUID = 7815207528806687712L;
	
	private ArrayList<Hall> hallBigList = new ArrayList<Hall>();  
	public int defeatLoginHallNumber = 0; 

    public GoRoomPanel goRoomPanel;         
 	public Hall curHall;
 	public static final int HALL_ROOMS_CHANGED_ID = 2;

    public Hall getCurHall() {return curHall; }
 	/**
 	 * Gives -1 when there is no current hall.
 	 */
 	public int getCurHallNumber() { return getCurHall() == null ? -1 : getCurHall().getHallNumber();}
 	
	/**
	 * Answers only for the current hall: another hall number, or no current hall, gives null.
	 */
	public GoRoom getGoRoom(int hallNumber, int roomNumber) {
		return curHall!= null && hallNumber == curHall.getHallNumber()?curHall.rooms.get(roomNumber): null;
	}

	public House () {
		
	}
	
	public House(GoRoomPanel goRoomPanel) {
		this.goRoomPanel = goRoomPanel;	 
	}

    public void init(){};
    public void add(GoRoom goRoom, int line)	{} ;
    public void ModifyAdapter(ClientAdapter goAdapter, String userName) {}

    public void copyHead(House cloneHouse) {}
    public void writeHead(TyBaseOutput goOutput) throws IOException {}
     
	/**
	 * Appends to the list, keeping any halls already held; each hall gets only its title header,
	 * not users or rooms.
	 */
	public void readHead(TyBaseInput goInput) throws IOException {
		int count = goInput.readInt();
		for (int i = 0; i < count; i++) {
	   	 	Hall hall = new Hall(this);
	   	 	hall.readTitileHead(goInput);
	   	 	hallBigList.add(hall);
		}
	};

 	public void remove(GoRoom goRoom) {}
	public GoRoom searchSameQiPuPlay(String qiPuUUId) { return null; }

	public GoRoom searchEmptyOfflineGoRoom(){ return null; }
	
	public List<HallSelectListItem> getHallTitileList(){
		List<HallSelectListItem> listHallTitle = new ArrayList<HallSelectListItem>();
		for (Hall oneH: hallBigList){
			if (oneH != null) {
				HallSelectListItem item = new HallSelectListItem();
				item.title = oneH.title;
				item.count = oneH.userPlaySize;
				item.hallNumber = oneH.getHallNumber();
				listHallTitle.add(item);
			}
		}
		return listHallTitle;
	}
	
	public void addPeopleCurHall(UserInfo oneUserLoginInfo, UserTmpInfo oneUserLoginTmpInfo, int hallNumber){}
	
	/**
	 * Looks the hall up by list position, not by hall number, so hallNumber must lie between 0 and
	 * size minus 1, or get throws IndexOutOfBoundsException.
	 */
	public void setHallUserCount(int hallNumber, int count){
		Hall tmpHall = hallBigList.get(hallNumber); 
		if (tmpHall != null) {
			tmpHall.userPlaySize = count;
		}
	}

}
