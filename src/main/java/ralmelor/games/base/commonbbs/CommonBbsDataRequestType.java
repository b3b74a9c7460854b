/*
 * Byte codes for each board operation, sent as the first byte of both requests and results to
 * select which fields follow.
 */
package ralmelor.games.base.commonbbs;

public class CommonBbsDataRequestType {
	public static final byte NOOP=0x00;
	public static final byte CREATE_TOPIC=0x01;
	public static final byte DEL_TOPIC=0x02;
	public static final byte ADD_ITEM=0x03;
	public static final byte DEL_ITEM=0x04;
	public static final byte GET_ITEM=0x05;
	public static final byte GET_ALL_TOPIC=0x06;
	public static final byte GET_ITEM_INDEX_IN_TOPIC=0x07;
	public static final byte COPY_ITEM=0x08;
	public static final byte FREE_SPACE=0x09;
}
