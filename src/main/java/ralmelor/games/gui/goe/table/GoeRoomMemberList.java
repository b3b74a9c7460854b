package ralmelor.games.gui.goe.table;

import com.jalderia.appqq.service.UserInfo;

import java.util.ArrayList;
import java.util.List;

import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserTmpInfo;

/**
 * Keeps the public list mtm of member rows, each built from a user's name, current level text and
 * total wins and losses. add places the newest row first. modify replaces a row in place. del
 * removes a row by name. All three find rows through searchRow.
 */
public class GoeRoomMemberList {
	
	public List<GoeRoomMemberListItem> mtm = new ArrayList<GoeRoomMemberListItem>();
	
	public void add(UserInfo user,UserTmpInfo userTmpInfo){
		this.addALine(user,userTmpInfo);
	}
	
	/**
	 * Names not in the list are ignored.
	 */
	public void del(String userName){
		int row = this.searchRow(userName);
		if(row>=0){
			this.mtm.remove(row);
		}
	}
	
	/**
	 * The row keeps its position, and nothing happens when the name is absent.
	 */
	public void modify(UserAllInfo user){
		int row = this.searchRow(user.info.userName);
		if(row>=0){
			GoeRoomMemberListItem GRMLI = new GoeRoomMemberListItem();
			GRMLI.username = user.info.userName;
			GRMLI.level = user.info.go.currentLevel.toString();
			GRMLI.winTimes = user.info.go.total.win;
			GRMLI.failTimes = user.info.go.total.fail;
			this.mtm.set(row, GRMLI);
		}
	}
	
	/**
	 * Any existing row for the name is removed first, so a name appears once. The new row goes to
	 * index 0: with [A, B], adding B gives [B, A].
	 */
	private void addALine(UserInfo d,UserTmpInfo e){
		int row = this.searchRow(d.userName);
		if(row>=0){
			this.mtm.remove(row);
		}
		GoeRoomMemberListItem GRMLI = new GoeRoomMemberListItem();
		GRMLI.username = d.userName;
		GRMLI.level = d.go.currentLevel.toString();
		GRMLI.winTimes = d.go.total.win;
		GRMLI.failTimes = d.go.total.fail;
		this.mtm.add(0,GRMLI);
	}

	/**
	 * Returns the index of the first row whose username equals userName, or -1. A null name
	 * matches a row with a null username.
	 */
	private int searchRow(String userName){
		int size = this.mtm.size(),res = -1;
		for(int i=0;i<size;i++){
			String name = this.mtm.get(i).username;
			if(userName==null?name==null:userName.equals(name)){
				res = i;
		        break;
			}
		}
		return res;
	}
	
    private void detial(){}

}
