/*
 * Declares the game commands that reach the client through a binder: invitations, challenges,
 * moves, records, bets and small hall approvals, each one reporting a boolean and allowed to throw
 * RemoteException. Stub supplies the binder plumbing. It registers itself under DESCRIPTOR in its
 * constructor, so that asInterface can turn the binder back into the same local object through
 * queryLocalInterface. A concrete subclass still has to implement every command.
 */
package ralmelor.games.net.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.UserBase;
import ralmelor.games.gui.goe.goeroom.clk.ClockSnap;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;

/**
 * Binder side of the game commands: invitations, challenges, moves, records, betting and small hall approvals.
 */
public interface IGoNetCommand extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IGoNetCommand {
		/**
		 * This is the key under which attachInterface registers the stub and under which
		 * asInterface queries it. Both must use the same string, or the lookup fails.
		 */
		private static final String DESCRIPTOR = "ralmelor.games.net.client.IGoNetCommand";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Without this registration, queryLocalInterface would return null for this
			// descriptor, and asInterface would return null with it.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IGoNetCommand interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static IGoNetCommand asInterface(IBinder obj) {
			// The result is null in two cases: when obj is null, and when obj was registered under
			// another descriptor, because queryLocalInterface then returns null and the cast
			// passes null through.
			return obj == null ? null : (IGoNetCommand) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			// The stub is itself the Binder, so the interface and its binder are the same object.
			return this;
		}
	}

	public boolean agree(GoGameRule beAgreedRule) throws RemoteException;

	public boolean agreeChallengeOffline(UserBase challengeUserBase, int qpID, int hallNumber) throws RemoteException;

	public boolean agreeInvention(String challengeUser, int hallNumber) throws RemoteException;

	public boolean agreeJoinHallSmall(UserBase userBase, int qpID) throws RemoteException;

	public boolean agreeJoinHallSmallOffline(UserBase challengeUserBase, int qpID, int hallNumber) throws RemoteException;

	public boolean canBeginGame(int hallNumber, int roomNumber, String userName) throws RemoteException;

	public boolean challenge(GoGameRule challenge_rule) throws RemoteException;

	public boolean delMyQiPuItem(String userName, int qpID) throws RemoteException;

	public boolean gambling(int moneyNumber, int userNumber, int yuanFen, boolean isSelectBlackWin) throws RemoteException;

	public boolean getGoGameIndexs(String userNameOfGameIndex, int pageNumberOfGameIndex) throws RemoteException;

	public boolean getGoQuestionTree() throws RemoteException;

	public boolean getQiPuTree() throws RemoteException;

	public boolean invention(String challengeUser, int hallNumber) throws RemoteException;

	public boolean newsChallengeCancleOffline(int recordID) throws RemoteException;

	public boolean noanswerChallengeOffline(String challengeUser) throws RemoteException;

	public boolean noanswerJoinHallSmall(UserBase challengeUserBase, int qpID, int hallNumber) throws RemoteException;

	public boolean onlyUserNameCommand(int type, String userName, int hallNumber, int roonNumber) throws RemoteException;

	public boolean refuse(String beRefusedUser, int hallNumber) throws RemoteException;

	public boolean refuseChallengeOffline(String beRefusedUser, int recordID) throws RemoteException;

	public boolean refuseInvention(String challengeUser, int hallNumber) throws RemoteException;

	public boolean refuseJoinHallSmall(UserBase challengeUserBase, int qpID) throws RemoteException;

	public boolean refuseJoinHallSmallOffline(UserBase challengeUserBase, int qpID, int hallNumber) throws RemoteException;

	public boolean sendGoRecordQiZi(GoRecordQiZi rqz, int hallNumber, int roomNumber) throws RemoteException;

	public boolean sendQiZi(QiZi qz, ClockSnap snap, int hallNumber, int roomNumber) throws RemoteException;

	public boolean tsCreateEnterRoomQiPuOffline(byte mode, String title, String challengeString, String passwd, String admin, int dataBlockQiPuID, int hallNumber, boolean isCompute) throws RemoteException;
}
