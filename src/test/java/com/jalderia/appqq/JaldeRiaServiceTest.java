package com.jalderia.appqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.example.utils.ZXB;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppFacade;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import gameserver.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralmelor.games.base.Level;
import ralmelor.games.base.TyBaseOutputStream;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserBase;
import ralmelor.games.gui.goe.hall.ChatListItem;
import ralmelor.games.gui.goe.hall.IChatListListener;
import ralmelor.games.gui.goe.hall.IUserListListener;
import ralmelor.games.gui.goe.hallmain.AlertDialogMy;
import ralmelor.games.net.ClientMessage;
import ralmelor.games.net.ClientRequest;
import ralmelor.games.net.update.Update;

/**
 * The service bound as the screens bind it, against the stand-in game server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class JaldeRiaServiceTest {
	private JaldeRiaApplication app;
	private int port;

	@Before
	public void signedIn() {
		app = (JaldeRiaApplication) RuntimeEnvironment.getApplication();
		// What the QQ sign-in and the account setup leave behind; Login then logs in.
		ZXB.getInstance().mSimpleUserInfo1.openId = "alice";
		ZXB.getInstance().mSimpleUserInfo1.nickname = "Alice";
		ZXB.getInstance().running_state = ZXB.RUNNING_MODE.LOGINING;
	}

	/** The stand-in server, run by its own main, and the setting that points the app at it. */
	private void startServer(int version) throws Exception {
		AppHost host = new AppHost();
		port = host.startServer(String.valueOf(version));
		host.setting("qq_number", "10001");
	}

	private IXmppFacade bind() {
		JaldeRiaService service = Robolectric.setupService(JaldeRiaService.class);
		Intent intent = new Intent().setComponent(new ComponentName("com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
		return IXmppFacade.Stub.asInterface(service.onBind(intent));
	}

	/** connectSync runs off the main thread, as LoginAsyncTask runs it. */
	private Thread connect(final IXmppFacade facade, final int[] result) {
		Thread t = new Thread() {
			public void run() {
				try {
					result[0] = facade.connectSync();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
		return t;
	}

	@Test
	public void boundServiceConnectsAndLogsIn() throws Exception {
		startServer(ZXB.getInstance().versionCode);
		IXmppFacade facade = bind();
		int[] result = { -1 };
		connect(facade, result).join(60000);

		assertEquals(2, result[0]);
		assertEquals("alice", facade.getUserInfo().userName);
		assertEquals(0, facade.getGoRoomPanel().getCurHallNumber());
		// Same version: no update notice among the offline notices.
		assertFalse(facade.getGoRoomPanel().getUnRead());
	}

	@Test
	public void newerServerOffersUpdateAndLoginKeepsTheNotice() throws Exception {
		startServer(ZXB.getInstance().versionCode + 1);
		IXmppFacade facade = bind();
		int[] result = { -1 };
		Thread login = connect(facade, result);

		Intent dialog = null;
		for (int i = 0; i < 200 && dialog == null; i++) {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && AlertDialogMy.class.getName().equals(next.getComponent().getClassName()))
				dialog = next;
			else
				Thread.sleep(100);
		}
		assertNotNull("update offered", dialog);
		AlertDialogMy shown = Robolectric.buildActivity(AlertDialogMy.class, dialog).setup().get();
		shown.findViewById(R.id.exitBtn1).performClick(); // next time
		login.join(60000);

		assertEquals(2, result[0]);
		assertTrue(facade.getGoRoomPanel().getUnRead());
	}

	@Test
	public void hallChatAndJoiningUserReachListeners() throws Exception {
		startServer(ZXB.getInstance().versionCode);
		IXmppFacade facade = bind();
		int[] result = { -1 };
		connect(facade, result).join(60000);
		assertEquals(2, result[0]);

		final BlockingQueue<String> users = new LinkedBlockingQueue<String>();
		final BlockingQueue<String> chat = new LinkedBlockingQueue<String>();
		IGoRoomPanel panel = facade.getGoRoomPanel();
		panel.setForePartOpen(1);
		panel.addUserListListener(new IUserListListener.Stub() {
			public void addUserAllInfo(UserAllInfo userAllInfo) {
				users.add(userAllInfo.info.userName);
			}

			public void addUserBase(UserBase userBase) {
			}

			public void delUserName(String userName) {
			}

			public void modifyUserAll(UserAllInfo userAllInfo) {
			}

			public void returnChallengeInvention() {
			}

			public void setUserAllList(List<UserBase> userAllList) {
			}
		});
		panel.addChatListListener(new IChatListListener.Stub() {
			public void addMessage(ChatListItem item) {
				chat.add(item.mMessage);
			}
		});

		// A second user, through the project's own handshake and requests.
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
		new Update().clientUpdateSupport(ZXB.getInstance().versionCode, Update.LINUX_LIKE,
				new DataInputStream(socket.getInputStream()), new DataOutputStream(socket.getOutputStream()),
				new File(app.getCacheDir(), "update"), null);
		TyBaseOutputStream out = new TyBaseOutputStream(new DataOutputStream(socket.getOutputStream()));
		ClientRequest login = new ClientRequest();
		login.type = 1;
		login.login_name = "bob";
		login.login_nickName = "Bob";
		login.login_clientVersionLang = "1.0";
		login.login_clientVersionNumber = "1";
		login.login_clientOsName = "Android";
		login.login_level = new Level(1);
		login.login_qqNumber = "10002";
		login.writeRequest(out);
		assertEquals("bob", users.poll(20, TimeUnit.SECONDS));

		ClientRequest say = new ClientRequest();
		say.type = 8;
		say.clientMessage = new ClientMessage();
		say.clientMessage.type = 1;
		say.clientMessage.message = "hello";
		say.writeRequest(out);
		assertEquals("hello", chat.poll(20, TimeUnit.SECONDS));
		socket.close();
	}
}
