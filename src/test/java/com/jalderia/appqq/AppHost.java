package com.jalderia.appqq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.net.InetAddress;
import java.time.Duration;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import gameserver.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Plays the Android system's part for the app under Robolectric, and no more: it creates
 * JaldeRiaService and hands its binder to every screen that binds it, brings up each Activity that
 * a screen starts from that intent, and hands a finished screen's result back to the screen that
 * asked for it. It can also run the stand-in game server in this process on loopback and point the
 * app's settings at it.
 */
public class AppHost {
	public static final ComponentName SERVICE = new ComponentName("com.jalderia.appqq",
			"com.jalderia.appqq.JaldeRiaService");

	public final JaldeRiaApplication app;
	public JaldeRiaService service;
	/** Every Activity brought up so far, oldest first. */
	public final List<Activity> activities = new ArrayList<Activity>();
	private final List<Object[]> forResult = new ArrayList<Object[]>(); // {requester, intent}
	private final Map<Activity, Intent> launchedFrom = new HashMap<Activity, Intent>();
	private final Set<Activity> ended = new HashSet<Activity>();
	private long lastIdle = System.currentTimeMillis();

	public AppHost() {
		app = (JaldeRiaApplication) RuntimeEnvironment.getApplication();
		// Frames come every 16 ms of the main thread's clock, so a spinning logo can't fill the queue.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
	}

	public static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int p = s.getLocalPort();
		s.close();
		return p;
	}

	public void setting(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
	}

	/** The stand-in server run by its own main on free loopback ports; the settings point at it. */
	public int startServer(String... more) throws Exception {
		int port = freePort();
		int httpPort = freePort();
		final String[] args = new String[2 + more.length];
		args[0] = String.valueOf(port);
		args[1] = String.valueOf(httpPort);
		System.arraycopy(more, 0, args, 2, more.length);
		Thread t = new Thread() {
			public void run() {
				try {
					StandInServer.main(args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.setDaemon(true);
		t.start();
		for (int i = 0; i < 100; i++) {
			try {
				new Socket(InetAddress.getLoopbackAddress(), port).close();
				break;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		setting("server_port", String.valueOf(port));
		setting("image_server", "http://127.0.0.1:" + httpPort);
		return port;
	}

	/** A finger put down on the view at x, y and lifted 50 ms later. */
	public static void touch(android.view.View v, float x, float y) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
	}

	/** connectSync runs off the main thread, as LoginAsyncTask runs it; result[0] gets its answer. */
	public static Thread connect(final com.jalderia.appqq.service.aidl.IXmppFacade facade, final int[] result) {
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

	/** The dialog that the service starts while it logs in, made as the system makes it; null if none came. */
	public ralmelor.games.gui.goe.hallmain.AlertDialogMy serviceDialog() throws Exception {
		for (int i = 0; i < 200; i++) {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && ralmelor.games.gui.goe.hallmain.AlertDialogMy.class.getName().equals(next.getComponent().getClassName()))
				return Robolectric.buildActivity(ralmelor.games.gui.goe.hallmain.AlertDialogMy.class, next).setup().get();
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * name logs in with passwd on a line of its own, through the project's own handshake and
	 * request, so that the server knows the name with that password; the line stays open.
	 */
	public Socket loginElsewhere(String name, String passwd) throws Exception {
		int port = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(app).getString("server_port", ""));
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
		new ralmelor.games.net.update.Update().clientUpdateSupport(com.example.utils.ZXB.getInstance().versionCode,
				ralmelor.games.net.update.Update.LINUX_LIKE, new java.io.DataInputStream(socket.getInputStream()),
				new java.io.DataOutputStream(socket.getOutputStream()), new java.io.File(app.getCacheDir(), "update"), null);
		ralmelor.games.net.ClientRequest login = new ralmelor.games.net.ClientRequest();
		login.type = 1;
		login.login_name = name;
		login.login_passwd = passwd;
		login.login_nickName = name;
		login.login_clientVersionLang = "1.0";
		login.login_clientVersionNumber = "1";
		login.login_clientOsName = "Android";
		login.login_level = new ralmelor.games.base.Level(1);
		login.login_qqNumber = "10001";
		login.writeRequest(new ralmelor.games.base.TyBaseOutputStream(new java.io.DataOutputStream(socket.getOutputStream())));
		Thread.sleep(1000);
		return socket;
	}

	/**
	 * Creates the service and hands its binder for its name, as the system binds it: onBind runs
	 * when a screen first binds it (and uses the binder), not before.
	 */
	public void bindService() {
		service = Robolectric.setupService(JaldeRiaService.class);
		IBinder binder = new Binder() {
			@Override
			public IInterface queryLocalInterface(String descriptor) {
				return service.onBind(new Intent().setComponent(SERVICE)).queryLocalInterface(descriptor);
			}
		};
		shadowOf(app).setComponentNameAndServiceForBindService(SERVICE, binder);
	}

	/** Brings up the Activity that the intent names. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T launch(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		System.out.println("AppHost: starting " + cls.getSimpleName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		activities.add(activity);
		launchedFrom.put(activity, intent);
		return activity;
	}

	public <T extends Activity> T launch(Class<T> cls) throws Exception {
		return launch(new Intent(app, cls));
	}

	/** Runs what is due on the main thread, its clock keeping up with the real one. */
	public void idle() {
		long now = System.currentTimeMillis();
		long passed = Math.min(now - lastIdle, 1000);
		lastIdle = now;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(passed, 0)));
	}

	/**
	 * One turn of the system: runs the main thread's queue, hands back the results of finished
	 * screens, and brings up the next started Activity. Returns that Activity, or null.
	 */
	public Activity step() throws Exception {
		idle();
		for (Activity a : new ArrayList<Activity>(activities)) {
			ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
			if (r != null)
				forResult.add(new Object[] { a, r.intent });
			if (a.isFinishing() && !ended.contains(a)) {
				ended.add(a);
				for (Object[] asked : new ArrayList<Object[]>(forResult)) {
					if (((Intent) asked[1]).filterEquals(launchedFrom.get(a))) {
						forResult.remove(asked);
						shadowOf((Activity) asked[0]).receiveResult((Intent) asked[1],
								shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
						break;
					}
				}
			}
		}
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : launch(next);
	}

	/** Turns until an Activity of that class comes up, at most ms milliseconds. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T until(Class<T> cls, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Activity a = step();
			if (cls.isInstance(a))
				return (T) a;
			if (a == null)
				Thread.sleep(20);
		}
		return null;
	}

	/** Turns until the condition holds, at most ms milliseconds. */
	public boolean until(java.util.concurrent.Callable<Boolean> condition, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			if (condition.call())
				return true;
			if (step() == null)
				Thread.sleep(20);
		}
		return condition.call();
	}

	/**
	 * Signs name in as the QQ sign-in and LoginAnim do, off the main thread: through the bound
	 * service (bound here, so call it instead of bindService), or with another true through a
	 * service of its own, for a second user. Returns that service's facade once logged in.
	 */
	public com.jalderia.appqq.service.aidl.IXmppFacade signIn(String name, boolean another) throws Exception {
		com.example.utils.ZXB.getInstance().mSimpleUserInfo1.openId = name;
		com.example.utils.ZXB.getInstance().mSimpleUserInfo1.nickname = name;
		com.example.utils.ZXB.getInstance().running_state = com.example.utils.ZXB.RUNNING_MODE.LOGINING;
		setting("qq_number", "10001");
		JaldeRiaService s = another ? Robolectric.setupService(JaldeRiaService.class) : service;
		if (s == null) {
			bindService();
			s = service;
		}
		final com.jalderia.appqq.service.aidl.IXmppFacade facade = com.jalderia.appqq.service.aidl.IXmppFacade.Stub
				.asInterface(s.onBind(new Intent().setComponent(SERVICE)));
		final int[] result = { -1 };
		final Thread login = connect(facade, result);
		// The connected flag that ends the login's wait is the application's, so another service's
		// login is done once its user is in.
		until(() -> !login.isAlive() && (result[0] != 2 || facade.getUserInfo() != null), 60000);
		return result[0] == 2 && facade.getUserInfo() != null ? facade : null;
	}

	/**
	 * Lets an ActivityGroup's LocalActivityManager start its embedded screens, as the system does:
	 * Robolectric's package manager can't answer the SDK-sandbox check that Android 15 makes there.
	 */
	public static void localActivities() throws Exception {
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
				new com.android.sdksandbox.flags.FeatureFlagsImpl());
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		java.lang.reflect.Field f = com.android.sdksandbox.flags.Flags.class.getDeclaredField("FEATURE_FLAGS");
		f.setAccessible(true);
		f.set(null, flags);
	}
}
