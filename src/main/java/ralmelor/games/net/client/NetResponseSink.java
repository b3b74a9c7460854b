package ralmelor.games.net.client;

import ralmelor.games.base.GoRoom;
import ralmelor.games.net.ServerMessage;
import ralmelor.games.net.ServerResponse;

/**
 * 网络响应抽象接口，接收来自服务器的响应与事件。
 * @see ServerMessage
 * @see GoRoom
 *
 */
public interface NetResponseSink {

	

	/**
	 * 单个房间建立。
	 * @param room 新建的房间。
	 */
	public void oneRoomCreated(GoRoom room) ;
	
	/**
	 * 单个房间关闭。
	 *
	 * @param hallNumber 大厅定位号码。
	 * @param roomNumber 房间定位号码。
	 */
	public void oneRoomExit(int hallNumber, int roomNumber);

	/**
	 * 用户进入房间。
	 * @param userName 用户名
	 * @param hallNumber 大厅定位号码。
	 * @param roomNumber 房间定位号码。
	 */
	public void userGoInRoom(String userName, int hallNumber, int roomNumber);
	

	/**
	 * 用户离开房间。
	 * @param userName    用户名
	 * @param hallNumber  大厅定位号码。
	 * @param roomNumber  房间定位号码。
	 */
	public void userGoOutRoom(String userName, int hallNumber,
			int roomNumber);

	
	
	/**
	 * 接收一条服务器响应。
	 * @param sr 服务器响应。
	 */
	void put(ServerResponse sr);
	/**
	 * These notifications carry no arguments. The call itself is the only signal of the event.
	 */
	void reset();
	void connectError();
	void netWorkBroken();

	/**
	 * Server messages arrive here, apart from the responses passed to put.
	 */
	void displayMessage(ServerMessage serverMessage);
}
