package ralmelor.games.gui.goe.hallmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ComponentCaller;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ViewFlow;
import com.example.ViewYAdapter;
import com.example.utils.ZXB;
import com.jalderia.appqq.AppHost;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.ConnectionAdapter;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.ui.Settings;
import com.tencent.connect.auth.QQToken;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.GoRoom;
import ralmelor.games.gui.goe.hall.ChatListActivity;
import ralmelor.games.gui.goe.hall.ChatListItem;
import ralmelor.games.gui.goe.hall.FindListActivity;
import ralmelor.games.gui.goe.hall.HallSelectActivity;
import ralmelor.games.gui.goe.hall.IChatListListener;
import ralmelor.games.gui.goe.hall.NewRunGameListActivity;
import ralmelor.games.gui.goe.hall.NewRunGameListItem;
import ralmelor.games.gui.goe.hall.QiPuMyListActivity;
import ralmelor.games.gui.goe.hall.QiPuOfflineMyListActivity;
import ralmelor.games.gui.goe.hall.UserDetailActivity;
import ralmelor.games.gui.goe.hall.UserListActivity;
import ralmelor.games.gui.goe.hall.UserListlClick;

/** The main hall as the app opens it after a login, with a second user "bob" signed in. */
@RunWith(RobolectricTestRunner.class)
public class MainHallActivityTest {
	private AppHost host;
	private IXmppFacade alice;
	private IXmppFacade bob;
	private MainHallActivity hall;

	@Before
	public void signedInHall() throws Exception {
		host = new AppHost();
		host.startServer();
		bob = host.signIn("bob", true);
		alice = host.signIn("alice", false);
		AppHost.localActivities();
		hall = host.launch(MainHallActivity.class);
		// The pages are up once their service connections have run.
		assertTrue(host.until(() -> page(2) != null && list(1).getCount() > 0 && list(2).getCount() == 2, 5000));
		// As the system does for an ActivityGroup's pages (Robolectric keeps its own parent field).
		for (int i = 0; i < 3; i++)
			shadowOf(page(i)).setParent(hall);
	}

	@After
	public void signOut() throws Exception {
		alice.disconnect();
		bob.disconnect();
	}

	private Activity page(int i) {
		return hall.getLocalActivityManager().getActivity("subActivity" + i);
	}

	private ListView list(int page) {
		return (ListView) page(page).findViewById(R.id.listView001);
	}

	/** Taps the entry of the hall's menu that shows that text. */
	private void menu(String text) {
		hall.openOptionsMenu();
		ViewGroup content = (ViewGroup) hall.tabMenu.getContentView();
		AdapterView<?> titles = (AdapterView<?>) content.getChildAt(0);
		AdapterView<?> body = (AdapterView<?>) content.getChildAt(1);
		for (int t = 0; t < titles.getAdapter().getCount(); t++) {
			titles.performItemClick(null, t, t);
			for (int i = 0; i < body.getAdapter().getCount(); i++) {
				ViewGroup cell = (ViewGroup) body.getAdapter().getView(i, null, body);
				if (text.equals(((TextView) cell.getChildAt(1)).getText().toString())) {
					body.performItemClick(cell, i, i);
					return;
				}
			}
		}
		throw new AssertionError("no menu entry " + text);
	}

	/**
	 * Taps a row of the users page and then an action of the screen that comes up. Its result
	 * goes to the hall under the page's id, as the system hands it (Robolectric drops the id).
	 */
	private void tapUser(int row, int action) throws Exception {
		list(2).performItemClick(null, row, row);
		UserListlClick actions = host.until(UserListlClick.class, 5000);
		actions.findViewById(action).performClick();
		ReflectionHelpers.callInstanceMethod(ActivityGroup.class, hall, "dispatchActivityResult",
				ClassParameter.from(String.class, "subActivity2"), ClassParameter.from(int.class, 1),
				ClassParameter.from(int.class, shadowOf(actions).getResultCode()),
				ClassParameter.from(Intent.class, null), ClassParameter.from(ComponentCaller.class, null),
				ClassParameter.from(String.class, "ACTIVITY_RESULT"));
	}

	/** The find menu, from the games page's bottom bar. */
	private FindListActivity find() throws Exception {
		AppHost.touch(page(1).findViewById(R.id.bottom_down_layout_ly), 1, 1);
		FindListActivity find = host.until(FindListActivity.class, 5000);
		host.idle();
		return find;
	}

	@Test
	public void hallPagesComeUpWithTheMenu() throws Exception {
		assertTrue(page(0) instanceof ChatListActivity);
		assertTrue(page(1) instanceof NewRunGameListActivity);
		assertTrue(page(2) instanceof UserListActivity);
		// The hall opens covered by TopActivity; a tap on the floating ball takes it away, another
		// brings it back.
		TopActivity top = TopActivity.instance;
		AppHost.touch(hall.leftbtn, 1, 1);
		assertTrue(top.isFinishing());
		AppHost.touch(hall.leftbtn, 1, 1);
		assertNotNull(host.until(TopActivity.class, 5000));
		assertTrue(ZXB.getInstance().mOverall);
		menu("设置");
		assertNotNull(host.until(Settings.class, 5000));
		menu("关于");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ZXB.getInstance().mToken = new QQToken("alice", "token"); // as the QQ sign-in leaves it
		ZXB.getInstance().mBeemApplication.setAccountConfigured(true);
		menu("切换帐户"); // the QQ sign-in is dropped, and the account is to be set up again
		assertFalse(ZXB.getInstance().ready());
		assertFalse(ZXB.getInstance().mBeemApplication.isAccountConfigured());
		assertEquals("", ZXB.getInstance().mBeemApplication.getSettings().getString("qq_access_token", null));
	}

	@Test
	public void hallChatBetweenTwoUsers() throws Exception {
		final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
		bob.getGoRoomPanel().addChatListListener(new IChatListListener.Stub() {
			public void addMessage(ChatListItem item) {
				heard.add(item.mMessage);
			}
		});
		Activity chat = page(0);
		((TextView) chat.findViewById(R.id.chat_input)).setText("hello bob");
		chat.findViewById(R.id.chat_send_message).performClick();
		assertTrue(host.until(() -> heard.contains("hello bob"), 5000));

		bob.getNetResponse().sendHallMessage("hi alice");
		final ListView list = (ListView) chat.findViewById(R.id.chat_messages);
		assertTrue(host.until(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if ("hi alice".equals(((ChatListItem) list.getAdapter().getItem(i)).getMessage()))
					return true;
			return false;
		}, 5000));
	}

	@Test
	public void gamesListSitEnterStand() throws Exception {
		final NewRunGameListItem room1 = (NewRunGameListItem) list(1).getAdapter().getItem(0);
		View row = list(1).getAdapter().getView(0, null, list(1));
		row.findViewById(R.id.imageUser11).performClick();
		assertTrue(host.until(() -> "alice".equals(room1.username11), 5000));
		row.findViewById(R.id.goboard11).performClick();
		assertTrue(host.until(() -> hall.getLocalActivityManager().getActivity("Go1") != null, 5000));
		row.findViewById(R.id.imageUser11).performClick();
		assertTrue(host.until(() -> "".equals(room1.username11), 5000));
	}

	@Test
	public void usersListInviteDetailAndRecords() throws Exception {
		// The user's own row comes first.
		View first = list(2).getAdapter().getView(0, null, list(2));
		assertEquals("alice", ((TextView) first.findViewById(R.id.username)).getText().toString());
		tapUser(1, R.id.userlist_click_invention);
		assertTrue(host.until(() -> "已经成功发出邀请！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		tapUser(1, R.id.userlist_click_detail);
		assertNotNull(host.until(UserDetailActivity.class, 5000));
		tapUser(1, R.id.userlist_click_qipu);
		assertEquals("bob", host.until(QiPuMyListActivity.class, 5000).getIntent().getStringExtra("UserInfo"));
		tapUser(1, R.id.userlist_click_qq); // shared through the hall's share
		assertTrue(host.until(() -> "shareToQQ:onComplete".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void bottomBarAndFindMenuEntries() throws Exception {
		AppHost.touch(page(1).findViewById(R.id.bottom_all_layout_ly), 1, 1);
		assertNotNull(host.until(HallSelectActivity.class, 5000));
		AppHost.touch(page(1).findViewById(R.id.offline_layout_ly2), 1, 1);
		assertNotNull(host.until(QiPuOfflineMyListActivity.class, 5000));
		find().findViewById(R.id.findlist_setup).performClick();
		assertNotNull(host.until(Settings.class, 5000));
		find().findViewById(R.id.findlist_qipuku_my).performClick();
		assertNotNull(host.until(QiPuMyListActivity.class, 5000));
		find().findViewById(R.id.findlist_all_quit1).performClick();
		assertNotNull(host.until(ExitA.class, 5000));
		find().findViewById(R.id.findlist_share).performClick();
		assertTrue(host.until(() -> "shareToQQ:onComplete".equals(ShadowToast.getTextOfLatestToast()), 5000));
		find().findViewById(R.id.findlist_about1).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		find().findViewById(R.id.findlist_qipuku).performClick();
		// The record library comes as a second row of the hall.
		final ViewFlow flow = (ViewFlow) hall.findViewById(R.id.viewflow);
		assertTrue(host.until(() -> flow.getViewYAdapter().getCount() == 2, 5000));
	}

	/** The list of "my records" from the hall's menu, once it holds the one record. */
	private ListView records() throws Exception {
		menu("我的棋谱");
		final ListView list = (ListView) host.until(QiPuMyListActivity.class, 5000).findViewById(R.id.listView001);
		assertTrue(host.until(() -> list.getCount() == 1, 5000));
		return list;
	}

	@Test
	public void myRecordsListOpenDelete() throws Exception {
		// A game between the two ends with bob resigning: alice's record.
		GoGameRule rule = new GoGameRule();
		rule.sourceUserBase = alice.getUserInfo().getUserBase();
		bob.getGoNetCommand().agree(rule);
		assertTrue(host.until(() -> bob.getGoRoomPanel().getGoeRoomList().size() == 1, 5000));
		GoRoom room = bob.getGoRoomPanel().getGoeRoomList().get(0);
		GoRecordQiZi resign = new GoRecordQiZi();
		resign.type = 5;
		bob.getGoNetCommand().sendGoRecordQiZi(resign, 0, room.roomNumber);

		// The game's room is the first page of the rooms row, the opened record the second.
		final ViewYAdapter rows = (ViewYAdapter) ((ViewFlow) hall.findViewById(R.id.viewflow)).getViewYAdapter();
		assertTrue(host.until(() -> rows.getCount() == 2 && rows.get(1).getCount() == 1, 5000));
		records().performItemClick(null, 0, 0);
		assertTrue(host.until(() -> rows.get(1).getCount() == 2, 5000));

		final ListView again = records();
		again.getAdapter().getView(0, null, again).findViewById(R.id.itemdel).performClick();
		assertTrue(host.until(() -> again.getCount() == 0, 5000));
	}

	/** The service gives up on a broken line: the hall asks, and closes on the answer. */
	@Test
	public void lostLineClosesTheHall() throws Exception {
		ConnectionAdapter connection = (ConnectionAdapter) alice.createConnection();
		assertTrue(host.until(() -> connection.getGoRoomPanel().forePartWaitObject.getStatus(), 5000)); // the hall is up
		connection.mConListener.connectionFailed("line lost");
		AlertDialogMy ask = host.until(AlertDialogMy.class, 5000);
		assertTrue(((TextView) ask.findViewById(R.id.alert_text)).getText().toString().startsWith("line lost"));
		ask.findViewById(R.id.exitBtn0).performClick();
		assertTrue(host.until(() -> hall.isFinishing(), 5000));
	}

	@Test
	public void quitAllThroughExitA() throws Exception {
		menu("完全退出");
		host.until(ExitA.class, 5000).findViewById(R.id.exitBtn0).performClick();
		assertTrue(hall.isFinishing());
		host.service.onDestroy(); // the service that the hall stops, as the system ends it
		assertFalse(host.app.isUserConnected()); // so the app signs in again when opened
	}
}
