/*
 * Checks that a connectivity broadcast reaches the receiver registered in the manifest, and that
 * the guard service it starts brings the main service back, which then logs in without the sign-in
 * screen. network() sets the Wi-Fi state and delivers CONNECTIVITY_ACTION. The ShadowApplication
 * queues every started and stopped service intent, and the test reads that queue in order. The
 * guard is then built by hand and its delayed poll is run by advancing the main looper. Finally
 * the service built from the restart intent is polled until it has user info.
 */
package com.jalderia.appqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.example.utils.ZXB;
import com.jalderia.appqq.service.aidl.IXmppFacade;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The network state reaching NetstateReceiver, as the manifest registers it, and GuardService
 * bringing back a service that is gone, which then logs in again by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardServiceTest {
	private final JaldeRiaApplication app = (JaldeRiaApplication) RuntimeEnvironment.getApplication();
	private final ShadowApplication system = shadowOf(app);

	/**
	 * Only Wi-Fi follows the connected flag. Mobile is always reported disconnected, so the
	 * network state the receiver sees depends on Wi-Fi alone.
	 */
	private void network(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.DetailedState state = connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED;
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is delivered on the main looper, so idling it here runs the receiver
		// before the caller's assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void networkStartsTheGuardWhichRestartsTheService() throws Exception {
		AppHost host = new AppHost();
		host.startServer();
		host.setting("qq_openid", "alice");
		host.setting("qq_number", "10001");
		// The restarted service logs in with the user it finds in the ZXB singleton, so that user
		// is set before any service exists.
		ZXB.getInstance().mSimpleUserInfo1.openId = "alice";
		ZXB.getInstance().mSimpleUserInfo1.nickname = "alice";

		network(false); // both services are stopped
		// getNextStoppedService dequeues, so these two lines also fix the order: the main service
		// is stopped before the guard.
		assertEquals(JaldeRiaService.class.getName(), system.getNextStoppedService().getComponent().getClassName());
		assertEquals(GuardService.class.getName(), system.getNextStoppedService().getComponent().getClassName());
		assertNull(system.getNextStartedService());

		network(true); // the guard is started
		Intent guard = system.getNextStartedService();
		assertEquals(GuardService.class.getName(), guard.getComponent().getClassName());
		Robolectric.buildService(GuardService.class, guard).create().startCommand(0, 1);
		// Advancing the paused main looper by two minutes runs whatever the guard has posted with
		// a delay up to that point.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2)); // its poll finds no service
		Intent restart = system.getNextStartedService();
		assertNotNull(restart);
		assertEquals(JaldeRiaService.class.getName(), restart.getComponent().getClassName());

		ZXB.getInstance().running_state = ZXB.RUNNING_MODE.NORMAL; // not the sign-in screen's login
		JaldeRiaService service = Robolectric.buildService(JaldeRiaService.class, restart).create().startCommand(0, 1).get();
		IXmppFacade facade = IXmppFacade.Stub.asInterface(service.onBind(restart));
		// until polls for up to 60 seconds; a non-null user info is taken as the finished login.
		assertTrue(host.until(() -> facade.getUserInfo() != null, 60000));
	}
}
