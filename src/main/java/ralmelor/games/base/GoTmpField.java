/*
 * Keeps three lists of go rooms and one list of seats, and builds a flat GoRoomInfos snapshot of
 * all rooms for display or transfer. Each add method scans its list for a matching key and refuses
 * duplicates, and each remove method drops the first match, so the lists act as keyed sets.
 * Serialization carries only the invite flag and three counts, not the rooms or seats themselves.
 * The count fields are filled only by readMeat and clone, while the add and remove methods change
 * the lists and leave those counts alone.
 */
package ralmelor.games.base;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p>Description:
 该类是格式化数据类</p>
 */
public class GoTmpField extends Root 
{
    private static final long serialVersionUID = 4376445854764850817L;
    public boolean invite = true;
    /**
     * The current*Total fields hold counts received through readMeat or copied by clone; they can
     * differ from the sizes of the lists below.
     */
    public int currentInGameTotal = 0;
    public int currentSeeGameTotal = 0;
    public Vector<GoRoom> inGame = new Vector<GoRoom>();/*对弈房间*/
    public Vector<GoRoom> seeGame = new Vector<GoRoom>();/*观看房间*/
    public Vector<GoRoom> idleGame = new Vector<GoRoom>();/*空闲房间*/
    public int currentSitGameTotal = 0;
    public Vector<Seat> sitGames = new Vector<Seat>();/*坐在棋盘前*/

    /**
     * Visits inGame, then seeGame, then idleGame, so the result keeps that order, and a room held
     * in two lists is reported twice; counter is the room's member count at the moment of the
     * call.
     */
    public GoRoomInfos getRoomInfos()
    {
    	GoRoomInfos infos = new GoRoomInfos();
    	GoRoomInfo roomInfo;
    	GoRoom ttt;
    	for(Iterator<GoRoom> ii = inGame.iterator(); ii.hasNext();)
    	{
    		ttt = (GoRoom)ii.next();
    		roomInfo = new GoRoomInfo();
    		roomInfo.roomNumber = ttt.roomNumber;
    		roomInfo.counter = ttt.members.size();
    		roomInfo.status = ttt.status;
    		roomInfo.info = new String(ttt.info);
    		roomInfo.title = new String(ttt.title);
    		roomInfo.isLocked = ttt.isLocked();
    		infos.add(roomInfo);
    	}
    	
    	for(Iterator<GoRoom> ii = seeGame.iterator(); ii.hasNext();)
    	{
    		ttt = (GoRoom)ii.next();
    		roomInfo = new GoRoomInfo();
    		roomInfo.roomNumber = ttt.roomNumber;
    		roomInfo.counter = ttt.members.size();
    		roomInfo.status = ttt.status;
    		roomInfo.info = new String(ttt.info);
    		roomInfo.title = new String(ttt.title);
    		roomInfo.isLocked = ttt.isLocked();
    		infos.add(roomInfo);
    	}
    	for(Iterator<GoRoom> ii = idleGame.iterator(); ii.hasNext();)
    	{
    		ttt = (GoRoom)ii.next();
    		roomInfo = new GoRoomInfo();
    		roomInfo.roomNumber = ttt.roomNumber;
    		roomInfo.counter = ttt.members.size();
    		roomInfo.status = ttt.status;
    		roomInfo.info = new String(ttt.info);
    		roomInfo.title = new String(ttt.title);
    		roomInfo.isLocked = ttt.isLocked();
    		infos.add(roomInfo);
    	}
    	return infos;
    }
    /**
     * A room is a duplicate here only when both roomNumber and hallNumber match, so the same room
     * number from two halls can sit side by side.
     */
    public boolean addIdleGameRoom(GoRoom go_room)
    {
    	GoRoom ttt;
    	for(Iterator<GoRoom> i = idleGame.iterator(); i.hasNext();)
    	{
    		ttt = (GoRoom)i.next();
    		if(ttt.roomNumber == go_room.roomNumber && ttt.hallNumber == go_room.hallNumber)
    			return false;
    	}
    	idleGame.add(go_room);
    	return true;
    }
    /**
     * Matches on roomNumber alone and removes only the first hit; returning at once after the
     * removal means the iterator is never advanced over the changed list.
     */
    public boolean removeIdleGameRoom(int roomNumber)
    {
    	GoRoom ttt;
    	for(Iterator<GoRoom> i = idleGame.iterator(); i.hasNext();)
    	{
    		ttt = (GoRoom)i.next();
    		if(ttt.roomNumber == roomNumber)
    		{
    			idleGame.remove(ttt);
    			return true;
    		}
    	}
    	return false;
    } 
    /**
     * Unlike the idle list, this list treats rooms as duplicates on roomNumber alone, whatever
     * their hall.
     */
    public boolean addSeeGameRoom(GoRoom go_room)
    {
    	GoRoom ttt;
    	for(Iterator<GoRoom> i = seeGame.iterator(); i.hasNext();)
    	{
    		ttt = (GoRoom)i.next();
    		if(ttt.roomNumber == go_room.roomNumber)
    			return false;
    	}
    	seeGame.add(go_room);
    	return true;
    }
    public boolean removeSeeGameRoom(int roomNumber)
    {
    	GoRoom ttt;
    	for(Iterator<GoRoom> i = seeGame.iterator(); i.hasNext();)
    	{
    		ttt = (GoRoom)i.next();
    		if(ttt.roomNumber == roomNumber)
    		{
    			seeGame.remove(ttt);
    			return true;
    		}
    	}
    	return false;
    } 
    /**
     * Removes only the first seat whose hallNumber matches, whatever its room or seat number.
     */
    public boolean removeSitGameRoom(int hallNumber)
    {
    	Seat ttt;
    	for(Iterator<Seat> i = sitGames.iterator(); i.hasNext();)
    	{
    		ttt = (Seat)i.next();
    		if(ttt.hallNumber == hallNumber)
    		{
    			sitGames.remove(ttt);
    			return true;
    		}
    	}
    	return false;
    }
    /**
     * Counts list entries, so a room held in two lists adds two to the total.
     */
    public int roomTotal()
    {
    	return inGame.size() + seeGame.size() + idleGame.size();
    }
    public int hallTotal()
    {
    	return sitGames.size();
    }
    public boolean addInGameRoom(GoRoom go_room)
    {
    	GoRoom ttt;
    	for(Iterator<GoRoom> i = inGame.iterator(); i.hasNext();)
    	{
    		ttt = (GoRoom)i.next();
    		if(ttt.roomNumber == go_room.roomNumber)
    			return false;
    	}
    	inGame.add(go_room);
    	return true;
    }
    public boolean removeInGameRoom(int roomNumber)
    {
    	GoRoom ttt;
    	for(Iterator<GoRoom> i = inGame.iterator(); i.hasNext();)
    	{
    		ttt = (GoRoom)i.next();
    		if(ttt.roomNumber == roomNumber)
    		{
    			inGame.remove(ttt);
    			return true;
    		}
    	}
    	return false;
    } 
 
    /**
     * Allows at most one seat per hallNumber; a second seat in the same hall is refused even if
     * its room or seat number differs.
     */
    public boolean addSitGameRoom(Seat seat)
    {
    	Seat ttt;
    	for(Iterator<Seat> i = sitGames.iterator(); i.hasNext();)
    	{
    		ttt = (Seat)i.next();
    		if(ttt.hallNumber == seat.hallNumber)
    			return false;
    	}
    	sitGames.add(seat);
    	return true;
    }
    /**
     * Needs all three numbers to match, so it is narrower than the one-argument overload, which
     * matches on hall alone.
     */
    public boolean removeSitGameRoom(int hallNumber, int roomNumber, int seatNumber)
    {
    	Seat ttt;
    	for(Iterator<Seat> i = sitGames.iterator(); i.hasNext();)
    	{
    		ttt = (Seat)i.next();
    		if(ttt.roomNumber == roomNumber && ttt.hallNumber == hallNumber && ttt.seatNumber == seatNumber)
    		{
    			sitGames.remove(ttt);
    			return true;
    		}
    	}
    	return false;
    }
    public void removeSitGameRoom(Seat pp)
    {
    	sitGames.remove(pp);
    }
    /**
     * Calls all three removals and ignores their results, so the room number is cleared from every
     * list whether or not it was present in each.
     */
    public void removeGoRoom(int roomNumber)
    {
    	removeSeeGameRoom(roomNumber);
    	removeInGameRoom(roomNumber);
    	removeIdleGameRoom(roomNumber);
    }
	/**
	 * Must read in the same order writeMeat writes: the boolean, then the in-game, see-game and
	 * sit-game counts; the lists themselves stay unchanged.
	 */
	public void readMeat(TyBaseInput pp) throws IOException
	{
		invite = pp.readBoolean();
		currentInGameTotal = pp.readInt();
		currentSeeGameTotal = pp.readInt();
		currentSitGameTotal = pp.readInt();
	}
	/**
	 * Sends the current list sizes rather than the stored counters, so the receiver's
	 * current*Total fields end up equal to this side's list lengths.
	 */
	public void writeMeat(TyBaseOutput tt) throws IOException
	{
		tt.writeBoolean(invite);
		tt.writeInt(inGame.size());
		tt.writeInt(seeGame.size());
		tt.writeInt(sitGames.size());
	}
	/**
	 * Builds a fresh instance, so the copy starts with empty room and seat lists and carries over
	 * only the flag and the three counters.
	 */
	public GoTmpField clone()
	{
		GoTmpField newTemp = new GoTmpField();
		newTemp.invite = this.invite;
		newTemp.currentInGameTotal = this.currentInGameTotal;
		newTemp.currentSeeGameTotal = this.currentSeeGameTotal;
		newTemp.currentSitGameTotal = this.currentSitGameTotal;
		return newTemp;
	}
	public boolean isInHall(int hallNo)
	{
    	Seat ttt;
    	for(Iterator<Seat> i = sitGames.iterator(); i.hasNext();)
    	{
    		ttt = (Seat)i.next();
    		if(ttt.hallNumber == hallNo)
    		{
    			return true;
    		}
    	}
    	return false;		
	}
	/**
	 * 
	 * @param hallNo int
	 * @return boolean
	 */
	public boolean setBreakLine(int hallNo)
	{
    	// Flags only the first seat found in the hall; returns false and changes nothing when no
    	// seat has that hall number.
    	Seat seat;
    	for(Iterator<Seat> i = sitGames.iterator(); i.hasNext();)
    	{
    		seat = (Seat)i.next();
    		if(seat.hallNumber == hallNo)
			{
    			seat.isBreakLine = true;
    			return true;
			}
    	}
    	return false;		
	}
}
