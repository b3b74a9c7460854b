/*
 * Listens for peer connections on the first free port in the range given by the two constants, and
 * hands each accepted socket to a new P2pAdapter.
 */
package ralmelor.games.net.client;

import com.jalderia.appqq.service.ConnectionAdapter;

import java.net.ServerSocket;
import java.net.Socket;

public class P2pDaemon extends Thread
{
	private ServerSocket server = null;
	private int socketPort = 7301;
	public static final int SOCKET_PORT_RANGE_LOW = 7301;
	public static final int SOCKET_PORT_RANGE_HIGH = 7320;

	public short getSocketPort()
	{
		// Until run has bound a port, this returns the initial 7301. Every port in the range fits
		// in a short.
		return (short)socketPort;
	}
	
	public P2pDaemon()
	{
		start();
	}

	public void run()
	{
		for(int port = SOCKET_PORT_RANGE_LOW; port <= SOCKET_PORT_RANGE_HIGH; ++port)
		{
			try
			{
				server = new ServerSocket(port);
				socketPort = port;
				ConnectionAdapter.log.log.config("p2p socketPort = " + port);
				break;
			}
			catch(Exception e)
			{
				// Only the last port's failure prints a message; an earlier failure moves on to
				// the next port.
				if (port == SOCKET_PORT_RANGE_HIGH)
					System.out.println("bind client sound port fail! ");
			}
		}
		
		if (server == null)
			return;
		while (true)
		{
			try
			{
				Socket s = server.accept();
				new P2pAdapter(s);
			}
			catch (Exception e)
			{
			}
		}
	}
}
