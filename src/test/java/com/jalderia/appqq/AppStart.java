package com.jalderia.appqq;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalderia.appqq.ui.Login;
import com.jalderia.appqq.ui.wizard.AccountSetup;
import com.jalderia.appqq.ui.wizard.Help;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ralmelor.games.gui.goe.hallmain.MainHallActivity;

/**
 * Starts the app (README "Start the app": mvn -B test -Dtest=AppStart) under Robolectric: Login
 * with JaldeRiaApplication, the service bound and each started screen brought up as the system
 * does, against the stand-in server that its own command started on 127.0.0.1 (-Dserver.port,
 * default 7703; images -Dhttp.port, default 7780), as the QQ user -Dqq.openid (default player1).
 * It plays the user where a screen asks (the QQ number -Dqq.number, default 10001, in the account
 * setup; Next on Help) and prints what each screen shows until the main hall.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private int toasts;

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		host.setting("server_host", "127.0.0.1");
		host.setting("server_port", System.getProperty("server.port", "7703"));
		host.setting("image_server", "http://127.0.0.1:" + System.getProperty("http.port", "7780"));
		host.setting("stub_qq_openid", System.getProperty("qq.openid", "player1"));
		AppHost.localActivities();
		host.bindService();
		Activity shown = host.launch(Login.class);
		show(shown);
		for (int s = 0; s < 180 && !(shown instanceof MainHallActivity); s++) {
			host.until(() -> false, 1000);
			printToasts();
			Activity top = top(host.activities);
			for (Activity a : host.activities)
				if (a instanceof MainHallActivity)
					top = a; // the hall's own overlay (TopActivity) may stand above it
			if (top == shown)
				continue;
			if (top instanceof MainHallActivity)
				host.until(() -> false, 3000); // its pages fill in from the server
			show(top);
			shown = top;
			if (top instanceof AccountSetup) {
				String qq = System.getProperty("qq.number", "10001");
				System.out.println("   (types the QQ number " + qq + " and presses Next)");
				((EditText) top.findViewById(R.id.input_qq)).setText(qq);
				top.findViewById(R.id.next).performClick();
			} else if (top instanceof Help) {
				System.out.println("   (presses Next)");
				top.findViewById(R.id.next).performClick();
			} else if (top instanceof Login && host.activities.size() > 1) {
				break; // back at Login: it shows why
			}
		}
		host.service.onDestroy();
		assertTrue("the main hall did not come up", shown instanceof MainHallActivity);
	}

	private static Activity top(List<Activity> activities) {
		for (int i = activities.size() - 1; i > 0; i--)
			if (!activities.get(i).isFinishing())
				return activities.get(i);
		return activities.get(0);
	}

	private static void show(Activity a) {
		System.out.println("\n== " + a.getClass().getSimpleName());
		print(a.getWindow().getDecorView(), "   ");
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(indent + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent);
	}

	private void printToasts() {
		if (ShadowToast.shownToastCount() > toasts)
			System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
		toasts = ShadowToast.shownToastCount();
	}
}
