package com.jalderia.appqq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalderia.appqq.AppHost;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.ui.wizard.AccountSetup;
import com.jalderia.appqq.ui.wizard.Help;
import com.example.utils.ZXB;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralmelor.games.gui.goe.hallmain.ExitA;
import ralmelor.games.gui.goe.hallmain.MainHallActivity;

/** The start: Login signs in through the QQ stand-in, LoginAnim logs in to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private AppHost host;

	@Before
	public void start() throws Exception {
		host = new AppHost();
		Login.mTencent = null; // a new process has no QQ session yet
		AppHost.localActivities();
		host.bindService();
	}

	@After
	public void end() {
		host.service.onDestroy();
	}

	/** A new user: sign-in, account setup, Help, then the main hall at the chosen level. */
	@Test
	public void signInReachesTheMainHall() throws Exception {
		host.startServer();
		host.launch(Login.class);
		AccountSetup setup = host.until(AccountSetup.class, 60000);
		assertNotNull(setup);
		host.idle(); // its service comes
		((Spinner) setup.findViewById(R.id.spinnerduan_wei1)).setSelection(0); // level 4
		((EditText) setup.findViewById(R.id.input_qq)).setText("10001");
		setup.findViewById(R.id.next).performClick();
		Help help = host.until(Help.class, 60000);
		assertNotNull(help);
		((CheckBox) help.findViewById(R.id.checkBoxNoShow)).setChecked(true);
		help.findViewById(R.id.next).performClick();
		assertNotNull(host.until(MainHallActivity.class, 60000));
		assertTrue(host.app.isNoShow());
		assertEquals(4, IXmppFacade.Stub.asInterface(host.service.onBind(null)).getUserInfo().go.currentLevel.value());
	}

	/** Opening the app again after quitting all signs in again: at once, and after 切换帐户 through QQ. */
	@Test
	public void openedAgainAfterQuittingAllSignsIn() throws Exception {
		signInReachesTheMainHall();
		quitAllAndOpenAgain();
		assertNotNull(host.until(MainHallActivity.class, 60000));
		MainHallActivity.instance.loginOut(); // 切换帐户
		quitAllAndOpenAgain();
		assertNotNull(host.until(LoginAnim.class, 60000));
	}

	/** 完全退出 in the hall; then, in the same process, a new service and Login. */
	private void quitAllAndOpenAgain() throws Exception {
		host.launch(ExitA.class).findViewById(R.id.exitBtn0).performClick();
		host.service.onDestroy(); // the service that the hall stops, as the system ends it
		host.bindService();
		host.launch(Login.class);
	}

	/** Help's choice, saved by the last start with the account, skips Help on the next start. */
	@Test
	public void helpChoiceSkipsHelpOnTheNextStart() throws Exception {
		host.startServer();
		PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("qq_number", "10001")
				.putBoolean("no_show1", true).commit();
		host.app.onCreate(); // the next start reads what the last one saved
		host.launch(Login.class);
		assertNotNull(host.until(MainHallActivity.class, 60000));
		for (Activity a : host.activities)
			assertFalse(a instanceof Help || a instanceof AccountSetup);
	}

	@Test
	public void emptyQQNumberDoesNotGoOn() throws Exception {
		host.startServer();
		host.launch(Login.class);
		AccountSetup setup = host.until(AccountSetup.class, 60000);
		setup.findViewById(R.id.next).performClick();
		host.step();
		assertFalse(setup.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("QQ"));
	}

	/** The name is known with another password: the refusal is shown, back on Login. */
	@Test
	public void refusedLoginComesBackToLogin() throws Exception {
		host.startServer();
		java.net.Socket elsewhere = host.loginElsewhere("player1", "secret");
		final Login login = host.launch(Login.class);
		LoginAnim anim = host.until(LoginAnim.class, 60000);
		assertNotNull(anim);
		assertTrue(host.until(() -> anim.isFinishing(), 60000));
		host.step();
		assertTrue(ShadowToast.showedToast(login.getString(R.string.login_passwd_wrong)));
		assertEquals(login.getString(R.string.login_passwd_wrong),
				((TextView) login.findViewById(R.id.log_as_msg)).getText().toString());
		assertFalse(login.isFinishing());
		for (Activity a : host.activities)
			assertFalse(a instanceof AccountSetup || a instanceof MainHallActivity);
		elsewhere.close();
	}

	/** With no server the connecting gives up and Login shows why; its Settings and About work. */
	@Test
	public void serverDownShowsTheMessageOnLogin() throws Exception {
		host.setting("server_port", String.valueOf(AppHost.freePort()));
		final Login login = host.launch(Login.class);
		final TextView message = (TextView) login.findViewById(R.id.log_as_msg);
		assertTrue(host.until(() -> message.getText().length() > 0, 120000));
		assertTrue(message.getText().toString().contains("127.0.0.1"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		login.findViewById(R.id.login_menu_settingsID).performClick();
		assertNotNull(host.until(Settings.class, 5000));
		login.findViewById(R.id.login_menu_aboutID).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("1.0"));
	}

	/** Opened with no network, Login signs in from its button once the network is back. */
	@Test
	public void loginAfterTheNetworkComesBack() throws Exception {
		host.startServer();
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Login login = host.launch(Login.class);
		shadowOf(cm).setActiveNetworkInfo(online);
		login.findViewById(R.id.login_menu_loginID).performClick();
		assertNotNull(host.until(AccountSetup.class, 60000));
	}

	/** A QQ session left from before is only ended: Login stays usable and its button signs in. */
	@Test
	public void earlierQQSessionLeavesLoginUsable() throws Exception {
		host.startServer();
		Login.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", host.app);
		Login.mTencent.login(null, "all", ZXB.getInstance().new BaseUiListener());
		host.idle();
		Login login = host.launch(Login.class);
		host.idle();
		assertTrue(login.findViewById(R.id.login_menu_loginID).isEnabled());
		login.findViewById(R.id.login_menu_loginID).performClick();
		assertNotNull(host.until(AccountSetup.class, 60000));
	}
}
