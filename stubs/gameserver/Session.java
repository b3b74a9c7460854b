// A plain stand-in for the game server, which is not this project: one client connection. It
// answers the version handshake (Update.serverUpdateSupport) or the reconnect request, then reads
// requests and hands each to the server; responses go out through a queue in one writer thread.
package gameserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

import ralmelor.games.base.TyBaseInputStream;
import ralmelor.games.net.ClientRequest;
import ralmelor.games.net.ServerResponse;
import ralmelor.games.net.server.ClientAdapter;
import ralmelor.games.net.update.Update;

class Session extends Thread {
	private final StandInServer server;
	private final Socket socket;
	private final LinkedBlockingQueue<byte[]> outQueue = new LinkedBlockingQueue<byte[]>();
	private DataOutputStream dout;
	/** The signed-in user; null until a login or reconnect succeeds. */
	ClientAdapter user;

	Session(StandInServer server, Socket socket) {
		this.server = server;
		this.socket = socket;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			DataInputStream rawIn = new DataInputStream(socket.getInputStream());
			dout = new DataOutputStream(socket.getOutputStream());
			int first = rawIn.readInt();
			DataInputStream din;
			if (first == -1) {
				// NetResponse.connectUpdate: -1, 98, then a type-98 request naming the user.
				rawIn.readInt();
				ClientRequest cr = Wire.readRequest(new TyBaseInputStream(rawIn));
				boolean ok = server.reconnect(this, cr.login_name);
				dout.write(new byte[] { 1, (byte) (ok ? 126 : 127), Wire.END_FLAG });
				dout.flush();
				if (!ok) return;
				din = rawIn;
			} else {
				// The handshake reads the client's version itself, so the first int goes back in front.
				byte[] head = { (byte) (first >>> 24), (byte) (first >>> 16), (byte) (first >>> 8), (byte) first };
				din = new DataInputStream(new SequenceInputStream(new ByteArrayInputStream(head), rawIn));
				new Update().serverUpdateSupport(server.updateDir, server.updateDir, server.version, din, dout);
				dout.flush();
			}
			startWriter();
			TyBaseInputStream in = new TyBaseInputStream(din);
			while (true) {
				ClientRequest cr = Wire.readRequest(in);
				try {
					server.handle(this, cr);
				} catch (RuntimeException | LinkageError e) {
					// The request was read whole, so the connection can go on.
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			// The client went away or sent something unreadable.
		} finally {
			close();
			server.dropped(this);
		}
	}

	private void startWriter() {
		Thread writer = new Thread("writer-" + getName()) {
			@Override
			public void run() {
				try {
					while (true) {
						byte[] b = outQueue.take();
						if (b.length == 0) break;
						dout.write(b);
						dout.flush();
					}
				} catch (Exception e) {
					close();
				}
			}
		};
		writer.setDaemon(true);
		writer.start();
	}

	/** Queues one response; it is encoded now, with the state as it is at this moment. */
	void send(ServerResponse sr) {
		try {
			outQueue.put(Wire.encode(sr, server.house));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void close() {
		outQueue.offer(new byte[0]);
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	String userName() {
		return user == null ? null : user.info.userName;
	}
}
