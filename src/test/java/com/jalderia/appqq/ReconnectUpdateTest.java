/*
 * Covers the service's update download, a refused login and recovery after its socket drops.
 * serverAndService seeds the user in ZXB, starts the AppHost server with a version code and an
 * optional update directory, and can redirect server_port. It returns the facade of a freshly
 * set-up service. The dropped-download test points the port at its own ServerSocket and speaks the
 * handshake by hand, so it can cut the line in the middle of a file.
 */
package com.jalderia.appqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.example.utils.ZXB;
import com.jalderia.appqq.service.ConnectionAdapter;
import com.jalderia.appqq.service.aidl.IXmppFacade;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import ralmelor.games.gui.goe.hall.ChatListItem;
import ralmelor.games.gui.goe.hall.IChatListListener;
import ralmelor.games.net.client.NetResponse;

/**
 * The service's update download, refused login and its repair of a dropped connection, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconnectUpdateTest {
	private JaldeRiaApplication app;
	private AppHost host;

	/** The stand-in server on loopback, the setting that points at it (or at port), and the bound service. */
	private IXmppFacade serverAndService(String openId, int version, String updateDir, String port) throws Exception {
		app = (JaldeRiaApplication) RuntimeEnvironment.getApplication();
		ZXB.getInstance().mSimpleUserInfo1.openId = openId;
		ZXB.getInstance().mSimpleUserInfo1.nickname = openId;
		ZXB.getInstance().running_state = ZXB.RUNNING_MODE.LOGINING;
		host = new AppHost();
		// With no update directory the one-argument overload is used; otherwise the server is also
		// given the directory whose files the accepted update brings down.
		if (updateDir == null) host.startServer(String.valueOf(version));
		else host.startServer(String.valueOf(version), updateDir);
		host.setting("qq_number", "10001");
		// A non-null port overrides where the app connects, so the server started above is not the
		// one it reaches.
		if (port != null) host.setting("server_port", port);
		JaldeRiaService service = Robolectric.setupService(JaldeRiaService.class);
		return IXmppFacade.Stub.asInterface(service.onBind(new Intent().setComponent(
				new ComponentName("com.jalderia.appqq", "com.jalderia.appqq.JaldeRiaService"))));
	}

	@Test
	public void acceptedUpdateComesDownAndLoginGoesOn() throws Exception {
		// The temporary directory holds one file, notes.txt with the text "new", which the test
		// then expects at the root of external storage.
		File updates = java.nio.file.Files.createTempDirectory("update").toFile();
		java.nio.file.Files.write(new File(updates, "notes.txt").toPath(), "new".getBytes("UTF-8"));
		IXmppFacade facade = serverAndService("alice", ZXB.getInstance().versionCode + 1, updates.getPath(), null);
		// External storage is marked mounted before the login starts, since the downloaded file is
		// checked under its root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final int[] result = { -1 };
		Thread login = AppHost.connect(facade, result);
		host.serviceDialog().findViewById(R.id.exitBtn0).performClick(); // update
		login.join(60000);

		assertEquals(2, result[0]);
		File got = new File(Environment.getExternalStorageDirectory(), "notes.txt");
		assertEquals("new", new String(java.nio.file.Files.readAllBytes(got.toPath()), "UTF-8"));
	}

	/** The line drops in the middle of the download: none of it is put in place. */
	@Test
	public void droppedUpdateIsNotPutInPlace() throws Exception {
		ServerSocket server = new ServerSocket(0);
		// The version given here only concerns the AppHost server, which the redirected port
		// bypasses.
		IXmppFacade facade = serverAndService("alice", 1, null, String.valueOf(server.getLocalPort()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Thread login = AppHost.connect(facade, new int[1]);
		Socket line = server.accept();
		DataInputStream in = new DataInputStream(line.getInputStream());
		DataOutputStream out = new DataOutputStream(line.getOutputStream());
		in.readInt(); // the client's version and system
		in.readInt();
		// Answering with a version one above the app's own makes the service offer the update
		// dialog.
		out.writeInt(ZXB.getInstance().versionCode + 1);
		host.serviceDialog().findViewById(R.id.exitBtn0).performClick(); // update
		in.readByte(); // go on
		out.writeLong(100); // all, one file of 100 bytes, of which 10 come
		out.writeLong(1);
		out.writeUTF("notes.txt");
		out.writeLong(100);
		out.write(new byte[10]);
		// Closing after 10 of the 100 declared bytes leaves the download short. The assertion
		// below requires that nothing was written under the final name.
		line.close();
		login.join(60000);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "notes.txt").exists());
		server.close();
	}

	@Test
	public void refusedLoginComesBackPromptly() throws Exception {
		IXmppFacade facade = serverAndService("alice", ZXB.getInstance().versionCode, null, null);
		// "alice" is already known with another password.
		Socket socket = host.loginElsewhere("alice", "secret");

		// The 30-second bound checks that the refusal comes back promptly, not merely that it
		// comes back.
		long start = System.currentTimeMillis();
		assertEquals(7, facade.connectSync());
		assertTrue(System.currentTimeMillis() - start < 30000);
		assertEquals(ZXB.MODE_LOGIN_FAIL.PASSWD_WRONG, app.getFailReason());
		socket.close();
	}

	@Test
	public void droppedConnectionIsRepaired() throws Exception {
		IXmppFacade facade = serverAndService("alice", ZXB.getInstance().versionCode, null, null);
		assertEquals(2, facade.connectSync());
		ZXB.getInstance().running_state = ZXB.RUNNING_MODE.NORMAL; // as the main hall sets it
		// The concrete ConnectionAdapter is reached through the facade so the test can drop the
		// raw line and watch it come back.
		NetResponse net = ((ConnectionAdapter) facade.createConnection()).getNetResponse();

		net.closeSocket(); // the line drops
		// Polls up to 600 times at 100 ms, giving the repair about 60 seconds.
		for (int i = 0; i < 600 && !net.isTcpConnected(); i++)
			Thread.sleep(100);
		assertTrue(net.isTcpConnected());

		// The repaired line carries requests and responses again.
		final BlockingQueue<String> chat = new LinkedBlockingQueue<String>();
		facade.getGoRoomPanel().setForePartOpen(1);
		facade.getGoRoomPanel().addChatListListener(new IChatListListener.Stub() {
			public void addMessage(ChatListItem item) {
				chat.add(item.mMessage);
			}
		});
		// The message travels over the repaired line and should return through alice's own hall
		// chat listener.
		net.sendHallMessage("back");
		assertEquals("back", chat.poll(20, TimeUnit.SECONDS));
	}
}
