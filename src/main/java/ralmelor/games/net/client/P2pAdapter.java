/*
 * Moves P2pMessage objects between a socket and two blocking queues. A reader thread decodes
 * incoming messages into inputQueue, and a writer thread drains outputQueue onto the socket. The
 * socket comes either from an asynchronous connect or from an accepted connection, and both paths
 * start the same two threads. closeAdapter raises the shared stop flag, wakes the writer and
 * closes the socket, and the writer then ends through the reportClose hook.
 */
package ralmelor.games.net.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseInputStream;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.TyBaseOutputStream;

public class P2pAdapter
{
	public LinkedBlockingQueue<P2pMessage> inputQueue = new LinkedBlockingQueue<P2pMessage>();
	public LinkedBlockingQueue<P2pMessage> outputQueue = new LinkedBlockingQueue<P2pMessage>();

	private Socket sk = null;
	public String userName;

	private TyBaseInput in;
	private TyBaseOutput out;

	private InputThread inputThread;
	private OutputThread outputThread;

	private class CreateSocketThread extends Thread
	{
		Socket socket;
		String ip;
		int port;

		public void run()
		{
			try
			{
				socket = new Socket(ip, port);
				// sk is set before the stop check, so a later closeAdapter can close this socket.
				// A closeAdapter that runs during the blocking connect finds sk null, and the
				// check below closes the socket instead.
				sk = socket;
				if (stopFlag.get())
				{
					socket.close();
					return;
				}

				DataInputStream input = new DataInputStream(socket.getInputStream());
				DataOutputStream output = new DataOutputStream(socket.getOutputStream());
				in = new TyBaseInputStream(input);
				out = new TyBaseOutputStream(output);

				inputThread = new InputThread();
				outputThread = new OutputThread();
				inputThread.start();
				outputThread.start();
			}
			catch (IOException e)
			{
				// A failed connect ends here without starting either worker thread.
				reportClose();
			}
		}
	}

	public P2pAdapter(String ip, int port)
	{
		CreateSocketThread x = new CreateSocketThread();
		x.ip = ip;
		x.port = port;
		x.start();
	}

	private AtomicBoolean stopFlag = new AtomicBoolean(false);

	private class InputThread extends Thread
	{
		public void run()
		{
			try
			{
				while (true)
				{
					P2pMessage p = new P2pMessage();
					p.read(in);

					// The flag is checked after the blocking read, so a message that arrives once
					// closing has begun is dropped.
					if (stopFlag.get())
						break;

					// USER_NAME messages only update userName and never reach inputQueue.
					if (p.type == P2pMessage.USER_NAME)
					{
						userName = p.destUserName;
					}
					else
						inputQueue.put(p);
				}
			}
			catch (Exception e)
			{
				// a failed read closes the adapter and ends the thread
				closeAdapter();
			}
		}
	}

	private class OutputThread extends Thread
	{
		public void run()
		{
			while (true)
			{
				try
				{
					while (true)
					{
						P2pMessage p = outputQueue.take();
						if (stopFlag.get())
							break;

						p.write(out);
					}
				}
				catch (Exception e)
				{
					// once stopped, keep waiting on the queue instead of reporting
					if (stopFlag.get())
						continue;
				}
				// Reached both when the stop flag breaks the loop and when a write fails while
				// running. A read failure also ends up here, through closeAdapter.
				reportClose();
				return;
			}
		}
	}

	/**
	 * An IOException while getting the streams is swallowed, leaving an adapter with no threads.
	 */
	public P2pAdapter(Socket s)
	{
		try
		{
			sk = s;
			DataInputStream input = new DataInputStream(s.getInputStream());
			DataOutputStream output = new DataOutputStream(s.getOutputStream());
			in = new TyBaseInputStream(input);
			out = new TyBaseOutputStream(output);

			inputThread = new InputThread();
			outputThread = new OutputThread();
			inputThread.start();
			outputThread.start();
		}
		catch (IOException e)
		{
		}
	}

	public void closeAdapter()
	{
		stopFlag.set(true);

		try
		{
			// The put comes before close, so the writer is woken even when sk is still null and
			// close throws.
			outputQueue.put(new P2pMessage());
			sk.close();
		}
		catch (Exception e)
		{
		}
	}

	public void reportClose()
	{

	}

	public void reportUserName()
	{
	}
}
