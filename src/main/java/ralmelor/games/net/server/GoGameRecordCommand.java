/*
 * Game-record command message made of a byte operation type, a snapshot of the calling adapter,
 * and the client request, serialized in that order.
 */
package ralmelor.games.net.server;

import java.io.IOException;

import ralmelor.games.base.GoGameRecord;
import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.net.ClientRequest;

/**
 * 棋譜呼叫用之 OP_Code
 */
class GoGameRecordCommand extends Root
{

	/**
	 * These are the operation codes held in type; each one fits the single byte that writeMeat
	 * sends.
	 */
	final static int SAVE_RECORD = 1;
	final static int READ_RECORD = 2;
	final static int GET_INDEX = 3;
	final static int CREATE_USER = 4;
	final static int DEL_USER = 5;
	final static int ADAPTER_TERMINATE = 0;
	/**
	 * operatr's name
	 */
	String userName;
	/**
	 * ClientAdapterStub : 呼叫者
	 * 
	 */
	ClientAdapter source;
	ClientRequest request;

	/**
	 * @see #ADAPTER_TERMINATE
	 * @see #SAVE_RECORD
	 * @see #READ_RECORD
	 * @see #GET_INDEX
	 * @see #CREATE_USER
	 * @see #DEL_USER
	 */

	int type; // GRC

	/**
	 * The record, count, name and page fields are not part of the serialized form.
	 */
	GoGameRecord record;
	int numberOfRecord;

	String userNameOfRecord;

	/**
	 * 所要讀取的棋譜在多少頁
	 */
	int pageNumberOfGame = 0;

	@Override
	public void readMeat(TyBaseInput in) throws IOException
	{
		type = in.readByte();
		ClientAdapterStub st = new ClientAdapterStub();
		st.read(in);
		// The decoded caller is an adapter built around the stub, with no socket or threads.
		source = new ClientAdapter(st);
		this.request.readRequest(in);
	}

	@Override
	public void writeMeat(TyBaseOutput out) throws IOException
	{
		out.writeByte(type);
		ClientAdapterStub st = source.getStub();
		st.write(out);
		request.writeRequest(out);
	}

}
