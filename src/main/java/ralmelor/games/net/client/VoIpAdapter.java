/*
 * Extends P2pAdapter with a stored CollegueBbs reference and a close method that calls
 * closeAdapter. Both constructors pass straight through to the parent.
 */
package ralmelor.games.net.client;

import java.net.Socket;

import ralmelor.games.gui.goe.hall.CollegueBbs;

public class VoIpAdapter extends P2pAdapter
{
	private CollegueBbs gui;
	public VoIpAdapter(String ip, int port)
	{
		super(ip, port);
	}

	public VoIpAdapter(Socket s)
	{
		super(s);
	}

	public void setGui(CollegueBbs g)
	{
		gui = g;
	}
	
	public void close()
	{
		closeAdapter();
	}
	
	@Override
	public void reportClose()
	{	
	}
	
	@Override
	public void reportUserName()
	{
	}
	
	
}
