/*
 * Declares the binder contract between the screens and the service for the game hall and its
 * rooms. It pairs add and remove calls for listeners, offers getters for the lists and room state
 * the screens show, and has commands that act on one room. Calls about one room take the pair
 * hallNumber and roomNumber, while hall-wide calls take neither. The nested Stub attaches itself
 * under a fixed descriptor, so asInterface on its binder, in the same process, returns that very
 * object. Every method declares RemoteException, as binder calls do.
 */
package com.jalderia.appqq.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.GoGameRecord;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserBase;
import ralmelor.games.gui.goe.goGamblingInfo.GoGamblingGameInfo;
import ralmelor.games.gui.goe.goGamblingInfo.IGoGamblingInfoListener;
import ralmelor.games.gui.goe.goeroom.IGoPlayActivityListener;
import ralmelor.games.gui.goe.goeroom.clk.ClockSnap;
import ralmelor.games.gui.goe.hall.ChatListItem;
import ralmelor.games.gui.goe.hall.HallSelectListItem;
import ralmelor.games.gui.goe.hall.IChatListGoeRoomListener;
import ralmelor.games.gui.goe.hall.IChatListListener;
import ralmelor.games.gui.goe.hall.IHallSelectListener;
import ralmelor.games.gui.goe.hall.IHallSmallJionListener;
import ralmelor.games.gui.goe.hall.INewGameListListener;
import ralmelor.games.gui.goe.hall.INewRunGameListListener;
import ralmelor.games.gui.goe.hall.IRunGameListListener;
import ralmelor.games.gui.goe.hall.IUserDetailListener;
import ralmelor.games.gui.goe.hall.IUserListListener;
import ralmelor.games.gui.goe.hall.IUserQiPuListListener;
import ralmelor.games.gui.goe.hall.IUserQiPuOfflineListListener;
import ralmelor.games.gui.goe.hall.NewGameListItem;
import ralmelor.games.gui.goe.hall.RunGameListItem;
import ralmelor.games.gui.goe.hallmain.IMainHallListener;

/**
 * Binder side of the hall and its rooms: the lists that the screens show, the open rooms and their listeners.
 */
public interface IGoRoomPanel extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IGoRoomPanel {
		/**
		 * Key under which the stub registers itself and which asInterface looks up; the two must
		 * be the same string or the lookup finds nothing.
		 */
		private static final String DESCRIPTOR = "com.jalderia.appqq.service.aidl.IGoRoomPanel";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registers this object as the local owner of DESCRIPTOR, which is what lets
			// queryLocalInterface on this binder hand it back.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IGoRoomPanel interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static IGoRoomPanel asInterface(IBinder obj) {
			// A null binder gives null. queryLocalInterface returns the attached owner only for a
			// binder living in this process under the same descriptor; a binder from another
			// process yields null, since no proxy is built here.
			return obj == null ? null : (IGoRoomPanel) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			// The stub is its own binder, so handing this object out as an IBinder and casting it
			// back with asInterface gives the same instance.
			return this;
		}
	}

	/**
	 * The hall and room numbers pick the room this listener is registered for;
	 * removeChatListGoeRoomListener takes the same three arguments.
	 */
	public void addChatListGoeRoomListener(IChatListGoeRoomListener listener, int hallNumber, int roomNumber) throws RemoteException;

	public void addChatListListener(IChatListListener listener) throws RemoteException;

	public void addGoGamblingInfoListener(IGoGamblingInfoListener listener, int hallNumber, int roomNumber) throws RemoteException;

	public void addGoPlayActivityListener(IGoPlayActivityListener listener, int hallNumber, int roomNumber) throws RemoteException;

	/**
	 * Uses the same IUserListListener type as addUserListListener but is scoped to one room, so
	 * one listener object can be registered hall-wide and per room through the two calls.
	 */
	public void addGoeroomUserListListener(IUserListListener listener, int hallNumber, int roomNumber) throws RemoteException;

	/**
	 * The add calls from here through addUserQiPuOfflineListListener take no room numbers; each
	 * has a remove counterpart taking the same listener type.
	 */
	public void addHallSelectListener(IHallSelectListener listener) throws RemoteException;

	public void addHallSmallJionListener(IHallSmallJionListener listener) throws RemoteException;

	public void addMainHallListener(IMainHallListener listener) throws RemoteException;

	public void addNewGameListListener(INewGameListListener listener) throws RemoteException;

	public void addNewRunGameListListener(INewRunGameListListener listener) throws RemoteException;

	public void addRunGameListListener(IRunGameListListener listener) throws RemoteException;

	public void addUserDetailListener(IUserDetailListener listener) throws RemoteException;

	public void addUserListListener(IUserListListener listener) throws RemoteException;

	public void addUserQiPuListListener(IUserQiPuListListener listener) throws RemoteException;

	public void addUserQiPuOfflineListListener(IUserQiPuOfflineListListener listener) throws RemoteException;

	public void CloseGoeRoomCallFromClient(int hallNumber, int roomNumber) throws RemoteException;

	public void displayMessageFromClient(ChatListItem item, int hallNumber, int roomNumber) throws RemoteException;

	public List<ChatListItem> getChatLists() throws RemoteException;

	/**
	 * Room counterpart of getChatLists, with the same element type, selected by the hall and room
	 * numbers.
	 */
	public List<ChatListItem> getChatListsGoeRoom(int hallNumber, int roomNumber) throws RemoteException;

	public ClockSnap getClockSnap(int hallNumber, int roomNumber) throws RemoteException;

	public int getCurHallNumber() throws RemoteException;

	public String getCurTitle() throws RemoteException;

	public List<GoRoom> getGoeRoomList() throws RemoteException;

	/**
	 * Returns UserAllInfo entries for one room, whereas getUserBaseLists returns the hall-wide
	 * list as UserBase.
	 */
	public List<UserAllInfo> getGoeroomUserLists(int hallNumber, int roomNumber) throws RemoteException;

	public GoGamblingGameInfo getGoGamblingInfo(int hallNumber, int roomNumber) throws RemoteException;

	public List<GoRoom> getHallRoomList() throws RemoteException;

	public List<HallSelectListItem> getHallTitileList() throws RemoteException;

	public List<NewGameListItem> getNewGameLists() throws RemoteException;

	public List<RunGameListItem> getRunGameLists() throws RemoteException;

	public boolean getUnRead() throws RemoteException;

	public List<UserBase> getUserBaseLists() throws RemoteException;

	/**
	 * Takes a user name instead of a room pair; getUserQiPuOfflineList takes no argument at all.
	 */
	public List<GoGameIndex> getUserQiPuList(String userName) throws RemoteException;

	public List<GoGameIndex> getUserQiPuOfflineList() throws RemoteException;

	/**
	 * isBegin, isGreate and isFirst are passed as int flags, unlike setBeginAskShow, which takes a
	 * boolean.
	 */
	public void HavingBeginGame(int hallNumber, int roomNumber, int isBegin) throws RemoteException;

	public void HavingGreateGoRoom(int hallNumber, int roomNumber, int isGreate) throws RemoteException;

	/**
	 * Answers for the given room pair only; searchGoRoom returns the room object itself for the
	 * same pair.
	 */
	public boolean isMeInThisRoom(int hallNumber, int roomNumber) throws RemoteException;

	public void removeChatListGoeRoomListener(IChatListGoeRoomListener listener, int hallNumber, int roomNumber) throws RemoteException;

	public void removeChatListListener(IChatListListener listener) throws RemoteException;

	public void removeGoGamblingInfoListener(IGoGamblingInfoListener listener, int hallNumber, int roomNumber) throws RemoteException;

	public void removeGoPlayActivityListener(IGoPlayActivityListener listener, int hallNumber, int roomNumber) throws RemoteException;

	public void removeGoeroomUserListListener(IUserListListener listener, int hallNumber, int roomNumber) throws RemoteException;

	public void removeHallSelectListener(IHallSelectListener listener) throws RemoteException;

	public void removeHallSmallJionListener(IHallSmallJionListener listener) throws RemoteException;

	public void removeMainHallListener(IMainHallListener listener) throws RemoteException;

	public void removeNewGameListListener(INewGameListListener listener) throws RemoteException;

	public void removeNewRunGameListListener(INewRunGameListListener listener) throws RemoteException;

	public void removeRunGameListListener(IRunGameListListener listener) throws RemoteException;

	public void removeUserDetailListener(IUserDetailListener listener) throws RemoteException;

	public void removeUserListListener(IUserListListener listener) throws RemoteException;

	public void removeUserQiPuListListener(IUserQiPuListListener listener) throws RemoteException;

	public void removeUserQiPuOfflineListListener(IUserQiPuOfflineListListener listener) throws RemoteException;

	/**
	 * Takes the game record together with a ClockSnap, the same type that getClockSnap returns for
	 * a room pair.
	 */
	public void SaveGoGameRecord(GoGameRecord record, ClockSnap snap, int hallNumber, int roomNumber) throws RemoteException;

	public GoRoom searchGoRoom(int hallNumber, int roomNumber) throws RemoteException;

	public void setBeginAskShow(int hallNumber, int roomNumber, boolean isShow) throws RemoteException;

	public void setClockStop(int hallNumber, int roomNumber) throws RemoteException;

	/**
	 * Each of the three mode setters takes only an int mode and no room pair.
	 */
	public void setCurNewGameList(int mode) throws RemoteException;

	public void setCurRunGameList(int mode) throws RemoteException;

	public void setCurUserList(int mode) throws RemoteException;

	public void setFirst(int hallNumber, int roomNumber, int isFirst) throws RemoteException;

	public void setForePartOpen(int isOpen) throws RemoteException;

	public void setPlayRollBackCheck(int hallNumber, int roomNumber) throws RemoteException;
}
