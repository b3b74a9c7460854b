/*
 * Finds a TCP port that can be bound right now: up to ten random tries in 10000–20000, then a
 * system-chosen port. Each probe socket is closed before returning, so another process may take
 * the port before the caller binds it.
 */
package com.jalderia.appqq.utils;

import java.io.IOException;
import java.net.ServerSocket;

public final class FreePort {
	private static final int MAGIC_10000 = 10000;
	private static final int MAGIC_10 = 10;

	private FreePort() {

	}

	public static int getFreePort() {
		int port = 0;
		for (int i = 0; i < MAGIC_10; i++) {
			port = (int) (MAGIC_10000 + Math.round(Math.random()
					* MAGIC_10000));
			try {
				ServerSocket ss = new ServerSocket(port);
				port = ss.getLocalPort();
				ss.close();
				return port;
			} catch (IOException e) {
				// ignore and loop again
				e.printStackTrace();
			}
		}
		// fall back to a port chosen by the system
		try {
			ServerSocket ss = new ServerSocket(0);
			port = ss.getLocalPort();
			ss.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns 0 if even the system-chosen bind failed.
		return port;
	}
}
