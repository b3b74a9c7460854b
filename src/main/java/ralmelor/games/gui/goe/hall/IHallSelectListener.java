package ralmelor.games.gui.goe.hall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder callback for hall selection: head counts, small halls built or left.
 */
public interface IHallSelectListener extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IHallSelectListener {
		private static final String DESCRIPTOR = "ralmelor.games.gui.goe.hall.IHallSelectListener";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IHallSelectListener interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static IHallSelectListener asInterface(IBinder obj) {
			return obj == null ? null : (IHallSelectListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void addHallSmall(HallSelectListItem hallSelectListItem) throws RemoteException;

	public void buildHallSmall(HallSelectListItem hallSelectListItem) throws RemoteException;

	public void returnHallExit(int hallExitStatus) throws RemoteException;

	public void setHallsUserCount(List hallIDList, List hallUserCountList) throws RemoteException;
}
