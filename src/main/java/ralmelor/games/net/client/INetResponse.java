package ralmelor.games.net.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder side of the requests that go to the game server: rooms, seats, chat, halls and the library.
 */
public interface INetResponse extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements INetResponse {
		private static final String DESCRIPTOR = "ralmelor.games.net.client.INetResponse";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an INetResponse interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static INetResponse asInterface(IBinder obj) {
			return obj == null ? null : (INetResponse) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public boolean bbsGetGoQiPuReadAndPay(String topicName, int qiPuNumber) throws RemoteException;

	public boolean bbsGetGoQiPuReadAndPayQuestion(String topicName, int qiPuNumber) throws RemoteException;

	public boolean bbsGetQiPuIndexInTopic(String topicName, int pageNumber) throws RemoteException;

	public boolean bbsGetQiPuIndexInTopicQuestion(String topicName, int pageNumber) throws RemoteException;

	public boolean buildHallSmall(int hallType, String smallName, String imageFilePath) throws RemoteException;

	public boolean createRoom(byte createRoomStatus, String createRoomTitle, String createRoomInfo, String createRoomPasswd) throws RemoteException;

	public boolean enterRoom(int hallNumber, int roomNumber) throws RemoteException;

	public boolean enterRoomSeat(int hallNumber, int enterRoomNumber, int enterSeatNumber) throws RemoteException;

	public boolean getHallsUserCount() throws RemoteException;

	public boolean getNewHouse() throws RemoteException;

	public boolean hallExit(int hallSamllNumber) throws RemoteException;

	public boolean hallSelect(int hallNumber) throws RemoteException;

	public boolean joinHallSmallById(int hallNumber) throws RemoteException;

	public boolean loadUserAllInfo(String targetUserName) throws RemoteException;

	public boolean outRoomSeat(int hallNumber, int quitRoomNumber, int quitSeatNumber) throws RemoteException;

	public boolean quitRoom(int hallNumber, int quitRoomNumber) throws RemoteException;

	public boolean searchHallSmallById(int hallNumber) throws RemoteException;

	public boolean sendHallMessage(String message) throws RemoteException;

	public boolean sendRoomMessage(String message, int hallNumber, int roomNumber) throws RemoteException;

	public boolean tsCreateEnterRoomQiPu(byte createRoomStatus, String createRoomTitle, String createRoomInfo, String createRoomPasswd, int dataBloackQiPuId, String userName) throws RemoteException;
}
