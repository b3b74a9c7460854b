/*
 * Server-side holder for one connected client. The socket constructor opens data streams and
 * starts a reader thread, which blocks until start releases it, runs a client update check, starts
 * the writer thread, and then queues incoming requests for get. Callers push replies with put. The
 * writer sends them in order. Both threads share the stop flag, and each closes the socket when
 * its loop ends.
 */
package ralmelor.games.net.server;

import com.jalderia.appqq.service.UserInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Date;
import java.util.Vector;

import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseInputStream;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.TyBaseOutputStream;
import ralmelor.games.base.UserTmpInfo;
import ralmelor.games.net.ClientRequest;
import ralmelor.games.net.ServerResponse;
import ralmelor.games.net.update.Update;

public class ClientAdapter
{

	/**
	 * User's information
	 */
	public UserInfo info;
	/**
	 * Per-connection data whose ipAddress comes from the socket; it is attached to type 1 and 2
	 * replies.
	 */
	public UserTmpInfo tmpInfo = new UserTmpInfo();

	long lastRequestTime = 0;
	long requestCounter = 0;

	private long adapterId = -1;
	private ClientAdapterStub stub = null;
	private String ipAddress = " no find ";

	/**
	 * Requests read by the input thread and waiting for get; guarded by this adapter's monitor.
	 */
	private Vector<ClientRequest> inQueue =
		new Vector<ClientRequest>();
	private Vector<ServerResponse> outQueue =
		new Vector<ServerResponse>();

	private DataInputStream din;
	private DataOutputStream dout;

	private TyBaseInput in;
	private TyBaseOutput out;

	private Socket sk = null;
	private boolean errorFlag = false;
	private long errorTime = 0;
	/**
	 * Both threads use this as their loop condition; close sets it, and so does a successful
	 * client update.
	 */
	private boolean stop = false;

	private output to;
	private input ti;
	private WaitObject tiWaitObject = new WaitObject();
	private WaitObject toWaitObject = new WaitObject();

	public boolean deleteDeadAdapterHasProcessed = false;

	public ClientAdapter(UserInfo info)
	{
		this.info = info;
	}

	public ClientAdapter(Socket sk, long id)
	{
		try
		{
			this.sk = sk;
			this.adapterId = id;

			ipAddress = sk.getInetAddress().getHostAddress();
			tmpInfo.ipAddress = sk.getInetAddress().toString();

			this.din = new DataInputStream(sk.getInputStream());
			this.dout = new DataOutputStream(sk.getOutputStream());

			this.in = new TyBaseInputStream(din);
			this.out = new TyBaseOutputStream(dout);

			this.to = new output();
			// The writer starts at top priority and drops to normal only after sending a type 1 or
			// 2 reply.
			this.to.setPriority(Thread.MAX_PRIORITY);
			this.ti = new input();
			// The reader starts now but blocks in tiWaitForStart until start is called, so no
			// bytes are read before then.
			this.ti.start();

			this.errorFlag = false;

			lastRequestTime = System.currentTimeMillis();
		}
		catch (IOException ex)
		{
			setError();
		}
	}

	public ClientAdapter(ClientAdapterStub stub)
	{
		this.stub = stub;

	}

	public String getName()
	{
		return (info.userName);
	}

	protected ClientAdapterStub getStub()
	{
		ClientAdapterStub st =
			new ClientAdapterStub(
				info,
				tmpInfo,
				getName(),
				getIpAddress(),
				tmpInfo.startTime1,
				tmpInfo.clientOsName);
		return (st);
	}

	protected String getIpAddress()
	{
		return (ipAddress);
	}

	public synchronized ClientRequest get()
	{
		ClientRequest q = null;
		if (inQueue.isEmpty())
		{
			return (null);
		}
		q = inQueue.firstElement();
		inQueue.remove(q);
		return (q);
	}

	public boolean isSameUser(String userName)
	{
		if ((info == null)
			|| (info.userName == null)
			|| (userName == null))
		{
			return (false);
		}
		if (userName.equals(info.userName))
			return (true);
		else
			return (false);
	}

	public synchronized void put(ServerResponse sr)
	{
		outQueue.add(sr);
		// Wakes the writer waiting in getFromOutQueue, which waits on this same monitor.
		super.notify();
	}

	public synchronized boolean isError()
	{
		return (errorFlag);
	}

	public synchronized long getErrorTime()
	{
		return (errorTime);
	}

	private synchronized void setError()
	{
		errorFlag = true;
		errorTime = (new Date()).getTime();
	}

	/**
	 * Closing the streams and socket unblocks a thread stuck in I/O, which then ends its loop
	 * because stop is set.
	 */
	public synchronized void close()
	{
		stop = true;
		try
		{
			if (in != null)
				in.close();
			if (out != null)
				out.close();
			if (sk != null)
				sk.close();
		}
		catch (IOException ex)
		{
		}
	}

	private void sleepSec(int t)
	{
		if (t > 0)
		{
			try
			{
				// The argument counts tenths of a second: sleepSec(1) sleeps 100 ms.
				t *= 100;
				Thread.sleep(t);
			}
			catch (java.lang.InterruptedException e)
			{
			}
		}
	}

	/**
	 * Releases both waiting threads; the writer still runs only after the reader starts it
	 * following the update check.
	 */
	public synchronized void start(Socket sk)
	{
		tiWaitObject.start();
		toWaitObject.start();
	}

	private void tiWaitForStart()
	{
		tiWaitObject.waitForStart();
	}

	private void toWaitForStart()
	{
		toWaitObject.waitForStart();
	}

	/**
	 * Blocks until a reply is queued; an interrupt is logged and the wait resumes.
	 */
	private synchronized ServerResponse getFromOutQueue()
	{
		ServerResponse q = null;
		while (true)
		{

			try
			{
				while (outQueue.isEmpty())
				{
					wait();
				}
			}
			catch (InterruptedException e)
			{
				System.out.println("InterruptedException");
				continue;
			}
			q = outQueue.firstElement();
			outQueue.remove(q);
			return (q);
		}
	}

	private synchronized void putToInQueue(ClientRequest cr)
	{
		if (cr != null)
		{
			inQueue.add(cr);
		}
	}

	/**
	 * One-shot gate: waitForStart blocks until start has run once, and a start that comes first is
	 * not lost because the flag stays set.
	 */
	private class WaitObject
	{
		boolean startFlag = false;

		synchronized void waitForStart()
		{

			while (true)
			{
				try
				{
					while (startFlag == false)
					{
						super.wait();
					}
					return;
				}
				catch (java.lang.InterruptedException e)
				{
				}
			}
		}

		synchronized void start()
		{
			this.startFlag = true;
			super.notify();
		}
	}

	private class input extends Thread
	{
		@Override
		public void run()
		{
			tiWaitForStart();
			// 要求客戶端升級
			Update u = new Update();
			boolean isUpdate =
				u
					.serverUpdateSupport(new File(
						"./clientUpdate/windows"),
						new File("./clientUpdate/linux"), 1010, din, dout);
			// After an update the read loop is skipped, but the writer is still started so it sees
			// stop and closes the socket.
			if (isUpdate)
			{
				stop = true;
			}

			to.start();

			while (!stop)
			{
				ClientRequest cr = new ClientRequest();
				// A null result ends the reader and flags the adapter as in error.
				cr = cr.readRequest(in);
				if (cr != null)
				{
					try
					{
						if (cr.type != 0)
						{
						}
						putToInQueue(cr);
						sleepSec(1);
					}
					catch (java.lang.Exception ex)
					{
					}
				}
				else
				{
					setError();
					break;
				}
			}

			try
			{
				sk.close();
			}
			catch (IOException ezz)
			{
			}
		}
	}

	private class output extends Thread
	{
		@Override
		public void run()
		{
			toWaitForStart();
			while (!stop)
			{
				ServerResponse sr = getFromOutQueue();

				if (sr == null)
				{
					continue;
				}
				else if (sr.type == 124)
				{
					try
					{
						Thread.sleep(2000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					break;
				}
				if ((sr.type == 1)
					|| (sr.type == 2))
				{
					sr.myInfo = info;
					sr.myTmpInfo = tmpInfo;
					this.setPriority(Thread.NORM_PRIORITY);
				}

				if (!sr.writeResponse(out))
				{
					setError();
					break;
				}

				try
				{
					sleepSec(1);
				}
				catch (Exception ee)
				{
					ee.printStackTrace();
				}
			}

			try
			{
				sk.close();
			}
			catch (IOException ezz)
			{
			}
		}
	}

}
