package ralmelor.games.gui.goe.hall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback with each new chat message of one room.
 */
public interface IChatListGoeRoomListener extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IChatListGoeRoomListener {
		private static final String DESCRIPTOR = "ralmelor.games.gui.goe.hall.IChatListGoeRoomListener";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IChatListGoeRoomListener interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static IChatListGoeRoomListener asInterface(IBinder obj) {
			return obj == null ? null : (IChatListGoeRoomListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void addMessage(ChatListItem item) throws RemoteException;
}
