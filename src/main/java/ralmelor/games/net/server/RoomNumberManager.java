/*
 * Hands out room numbers from a stack and takes them back for reuse; create returns -1 when none
 * remain.
 */
package ralmelor.games.net.server;

import java.util.Stack;

/** 管理房间编号 */
class RoomNumberManager {

	/** 房间编号队列 */
	private Stack<Integer> roomNumbers = new Stack<Integer>();

	/** 构造方法 */
	public RoomNumberManager(int maxNumbers) {

		// Pushing from maxNumbers down leaves 1 on top, so with 3 successive creates yield 1, 2,
		// 3.
		for (int i = maxNumbers; i >= 1; i--) {
			roomNumbers.push(new Integer(i));
		}
	}

	/** 创建一个房间编号 */
	public int create() {
		Integer iObject = roomNumbers.isEmpty() ? null : (Integer) roomNumbers.pop();
		if (iObject != null) {
			return iObject.intValue();
		} else {
			return -1;
		}
	}

	/** 释放一个房间编号 */
	public void release(int number) {
		Integer iObject = new Integer(number);
		roomNumbers.push(iObject);
	}
}
