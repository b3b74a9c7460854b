package ralmelor.games.gui.goe.hallmain;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.jalderia.appqq.service.UserInfo;

import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.UserAllInfo;

/**
 * Binder callback through which the service asks the main hall to open or close pages and to show challenges.
 */
public interface IMainHallListener extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IMainHallListener {
		private static final String DESCRIPTOR = "ralmelor.games.gui.goe.hallmain.IMainHallListener";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IMainHallListener interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static IMainHallListener asInterface(IBinder obj) {
			return obj == null ? null : (IMainHallListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void BeChallengedNoRule(UserAllInfo userAllInfo, int hallNumber) throws RemoteException;

	public void ChallengeWithRule(GoGameRule goGameRule) throws RemoteException;

	public void ChallengeWithRuleUser(UserInfo userInfo, int hallNumber, int roomNumber) throws RemoteException;

	public void CloseGoeRoom(int hallNumber, int roomNumber) throws RemoteException;

	public void GreateGoeRoom(GoRoom goRoom) throws RemoteException;

	public void closeGoQiPuCallFromServer(byte isQiPu) throws RemoteException;

	public void greatQiPuView(int isQiPu) throws RemoteException;

	public void hallSelectDone() throws RemoteException;

	public void setTitle(int position, String title) throws RemoteException;
}
