/*
 * Exercises JaldeRiaService through its AIDL facade against the game server that AppHost starts on
 * loopback. Each test seeds the signed-in user in ZXB and starts the server with a chosen version
 * code. It then binds a freshly set-up service and runs the login on AppHost.connect's thread,
 * which writes its outcome into a one-element array. A server version one above the app's makes
 * the service raise an update dialog, which the test answers while the login thread waits.
 */
package com.jalderia.appqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.example.utils.ZXB;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppFacade;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralmelor.games.base.TyBaseOutputStream;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserBase;
import ralmelor.games.gui.goe.hall.ChatListItem;
import ralmelor.games.gui.goe.hall.IChatListListener;
import ralmelor.games.gui.goe.hall.IUserListListener;
import ralmelor.games.gui.goe.hallmain.AlertDialogMy;
import ralmelor.games.net.ClientMessage;
import ralmelor.games.net.ClientRequest;

/**
 * The service bound as the screens bind it, against the stand-in game server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class JaldeRiaServiceTest {
	private JaldeRiaApplication app;
	private AppHost host;

	/**
	 * Runs before each test because the login reads the user from the ZXB singleton. LOGINING
	 * marks this as the login that the sign-in screen starts.
	 */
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
		host = new AppHost();
		host.startServer(String.valueOf(version));
		host.setting("qq_number", "10001");
	}

	/**
	 * setupService creates and starts the service. onBind with an explicit component gives the
	 * binder that the facade stub wraps.
	 */
	private IXmppFacade bind() {
		JaldeRiaService service = Robolectric.setupService(JaldeRiaService.class);
		Intent intent = new Intent().setComponent(new ComponentName("com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
		return IXmppFacade.Stub.asInterface(service.onBind(intent));
	}

	@Test
	public void boundServiceConnectsAndLogsIn() throws Exception {
		startServer(ZXB.getInstance().versionCode);
		IXmppFacade facade = bind();
		// The value stays -1 if the connect thread never reports, so a hung login fails the
		// assertion below instead of passing silently.
		int[] result = { -1 };
		// join waits at most 60 seconds and does not fail on a timeout; the assertion after it
		// does.
		AppHost.connect(facade, result).join(60000);

		assertEquals(2, result[0]);
		assertEquals("alice", facade.getUserInfo().userName);
		assertEquals(0, facade.getGoRoomPanel().getCurHallNumber());
		// Same version: no update notice among the offline notices.
		assertFalse(facade.getGoRoomPanel().getUnRead());
	}

	@Test
	public void newerServerOffersUpdateAndLoginKeepsTheNotice() throws Exception {
		// One version above the app's own makes the server newer, which leads to the update offer
		// below.
		startServer(ZXB.getInstance().versionCode + 1);
		IXmppFacade facade = bind();
		int[] result = { -1 };
		Thread login = AppHost.connect(facade, result);

		AlertDialogMy shown = host.serviceDialog();
		assertNotNull("update offered", shown);
		shown.findViewById(R.id.exitBtn1).performClick(); // next time
		login.join(60000);

		assertEquals(2, result[0]);
		// Declining keeps the update notice, so the panel reports an unread notice, unlike the
		// same-version test.
		assertTrue(facade.getGoRoomPanel().getUnRead());
	}

	@Test
	public void hallChatAndJoiningUserReachListeners() throws Exception {
		startServer(ZXB.getInstance().versionCode);
		IXmppFacade facade = bind();
		int[] result = { -1 };
		AppHost.connect(facade, result).join(60000);
		assertEquals(2, result[0]);

		// Blocking queues let the test wait, with a timeout, for listener callbacks that arrive
		// asynchronously.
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
		Socket socket = host.loginElsewhere("bob", "");
		TyBaseOutputStream out = new TyBaseOutputStream(new DataOutputStream(socket.getOutputStream()));
		// poll returns null after 20 seconds, so a missing event fails the equality check rather
		// than hanging the test.
		assertEquals("bob", users.poll(20, TimeUnit.SECONDS));

		// bob's chat request is built and written by hand on his own socket; alice's hall chat
		// listener should then receive its text.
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
