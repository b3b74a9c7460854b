package ralmelor.games.gui.goe.hall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserBase;

/**
 * Binder callback that keeps a screen's user list in step with the hall or a room.
 */
public interface IUserListListener extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IUserListListener {
		private static final String DESCRIPTOR = "ralmelor.games.gui.goe.hall.IUserListListener";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IUserListListener interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static IUserListListener asInterface(IBinder obj) {
			return obj == null ? null : (IUserListListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void addUserAllInfo(UserAllInfo userAllInfo) throws RemoteException;

	public void addUserBase(UserBase userBase) throws RemoteException;

	public void delUserName(String userName) throws RemoteException;

	public void modifyUserAll(UserAllInfo userAllInfo) throws RemoteException;

	public void returnChallengeInvention() throws RemoteException;

	public void setUserAllList(List<UserBase> userAllList) throws RemoteException;
}
