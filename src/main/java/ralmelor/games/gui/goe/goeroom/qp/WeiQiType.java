/*
 * Byte codes for board types; QiZi reads them to decide how neighbours wrap across edges.
 */
package ralmelor.games.gui.goe.goeroom.qp;

public class WeiQiType {

	public static final byte NONE = 1;

	public static final byte GOE = 2;

	public static final byte DAO = 3;

	public static final byte YUAN = 4;

	public static final byte MOBI = 5;
	/**
	 * 围棋的顭圍氣,园圍气,麦圍气的定义,可根据此定义方式判断棋盘上的气
	 */
	public static byte type =GOE;

}
