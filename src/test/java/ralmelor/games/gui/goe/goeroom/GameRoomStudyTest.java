/*
 * Drives room creation, automatic matching, a counter-challenge and the in-room study, try-out and
 * estimate tool bars, with alice in the app and bob as a scripted peer. Setup and teardown are
 * delegated to a GameRoomTest instance. Its private fields are read and its private helpers
 * invoked by reflection, so renaming them there breaks these tests only at run time. Board buttons
 * are pressed by a touch at the centre of an icon on the current tool bar. What the board draws is
 * read from its private dQiPan, to tell tried moves apart from the game's own position.
 */
package ralmelor.games.gui.goe.goeroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalderia.appqq.AppHost;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.UserInfo;
import com.jalderia.appqq.service.aidl.IXmppFacade;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import caldanex.games.guisur.IconSur;
import caldanex.games.guisur.ToolsBarSur;

import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserBase;
import ralmelor.games.gui.goe.goeroom.qp.CvsQiPanC;
import ralmelor.games.gui.goe.goeroom.qp.DispQiPan;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;
import ralmelor.games.gui.goe.hall.dialogs.builders.BeChallengedNoRuleA;
import ralmelor.games.gui.goe.hall.dialogs.builders.ChallengeWithRuleA;
import ralmelor.games.gui.goe.hall.dialogs.builders.CreateRoomA;
import ralmelor.games.gui.goe.hallmain.AlertDialogMy;
import ralmelor.games.gui.goe.hallmain.IMainHallListener;
import ralmelor.games.gui.goe.hallmain.menu.MenuItemMy;
import ralmelor.games.gui.goe.hallmain.menu.MenuMy;
import ralmelor.games.net.GoServerResponse;

/**
 * Rooms made by hand and by the automatic search, a challenge answered with other terms, and
 * study, try-out and the position estimate in a game room: alice in the app, bob as in
 * GameRoomTest, whose setup and helpers these tests share.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRoomStudyTest {
	/**
	 * JUnit does not run the annotated methods of this instance, so signedInHall and close are
	 * called on it explicitly.
	 */
	private final GameRoomTest base = new GameRoomTest();
	private AppHost host;
	private GameRoomTest.Peer bob;
	private LinkedBlockingQueue<GoRoom> opened;

	@SuppressWarnings("unchecked")
	@Before
	public void signedInHall() throws Exception {
		base.signedInHall();
		host = field("host");
		bob = field("bob");
		opened = field("opened");
	}

	@After
	public void close() throws Exception {
		base.close();
	}

	/**
	 * Looks up only fields declared on GameRoomTest itself. The unchecked cast fails with
	 * ClassCastException only where the caller uses the value as the wrong type.
	 */
	@SuppressWarnings("unchecked")
	private <T> T field(String name) throws Exception {
		Field f = GameRoomTest.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(base);
	}

	/**
	 * Matches by name and argument count alone and takes the first match in getDeclaredMethods
	 * order. int arguments are boxed here and unboxed by invoke, and exceptions thrown by the
	 * helper arrive wrapped in InvocationTargetException.
	 */
	@SuppressWarnings("unchecked")
	private <T> T call(String name, Object... args) throws Exception {
		for (Method m : GameRoomTest.class.getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return (T) m.invoke(base, args);
			}
		throw new NoSuchMethodException(name);
	}

	/** A tap on a button of the board's current tool bar. */
	private void press(GoPlayActivity room, int id) {
		ToolsBarSur bar = room.board.toolBarCur;
		IconSur icon = bar.getByID(id);
		// Icon bounds are relative to the bar, and the bar's are relative to the board, so the
		// centre adds both. For example, bar left 10 with an icon from 40 to 80 gives x = 10 + 60
		// = 70.
		float x = bar.getLeft() + (icon.getLeft() + icon.getRight()) / 2f;
		float y = bar.getTop() + (icon.getTop() + icon.getBottom()) / 2f;
		AppHost.touch(room.board, x, y);
	}

	@Test
	public void createdRoomOpensWithItsTitle() throws Exception {
		CreateRoomA create = host.launch(CreateRoomA.class);
		EditText title = (EditText) create.findViewById(R.id.create_georoom_title);
		// The title is filled with the user's name once the dialog has its service, so waiting for
		// "alice" keeps the typing from being overwritten.
		assertTrue(host.until(() -> "alice".equals(title.getText().toString()), 5000)); // its service came
		title.setText("open game");
		RadioButton level = (RadioButton) create.findViewById(R.id.level2);
		level.setChecked(true);
		create.findViewById(R.id.exitBtn0).performClick();
		GoRoom room = opened.poll(20, TimeUnit.SECONDS);
		assertNotNull(room);
		assertEquals("open game", room.title);
		// The room info begins with the label of the chosen level followed by " : ".
		assertTrue(room.info.startsWith(level.getText() + " : "));
	}

	@Test
	public void autoMatchFindsBobAndAsksTheRule() throws Exception {
		IXmppFacade facade = field("facade");
		// Captures the user, hall and room numbers that the rule request carries, so the dialog's
		// intent can be rebuilt below.
		final LinkedBlockingQueue<Object[]> ruleAsked = new LinkedBlockingQueue<Object[]>();
		facade.getGoRoomPanel().addMainHallListener(new IMainHallListener.Stub() {
			public void ChallengeWithRuleUser(UserInfo userInfo, int hallNumber, int roomNumber) {
				ruleAsked.add(new Object[] { userInfo, hallNumber, roomNumber });
			}

			public void GreateGoeRoom(GoRoom goRoom) {
			}

			public void BeChallengedNoRule(UserAllInfo userAllInfo, int hallNumber) {
			}

			public void ChallengeWithRule(GoGameRule goGameRule) {
			}

			public void CloseGoeRoom(int hallNumber, int roomNumber) {
			}

			public void closeGoQiPuCallFromServer(byte isQiPu) {
			}

			public void greatQiPuView(int isQiPu) {
			}

			public void hallSelectDone() {
			}

			public void setTitle(int position, String title) {
			}
		});
		facade.createConnection().autoMatic();
		GoServerResponse invited = bob.await(GoServerResponse.CHALLENGE_INVENTION);
		assertNotNull(invited);
		assertEquals("alice", invited.inventionUser);
		// bob accepts the invitation, using the hall number it came with.
		bob.command.agreeInvention("alice", invited.inventionHallNumber);
		GoPlayActivity room = call("room");
		// bob comes in: the hall is told to have alice set the rule, and starts its dialog so
		Object[] asked = ruleAsked.poll(20, TimeUnit.SECONDS);
		assertNotNull(asked);
		// The dialog is started by hand in mode 1 with the captured arguments, as the hall starts
		// it.
		ChallengeWithRuleA rule = host.launch(new Intent(host.app, ChallengeWithRuleA.class).putExtra("mode", 1)
				.putExtra("UserInfo", (Parcelable) asked[0]).putExtra("hallNumber", (Integer) asked[1])
				.putExtra("roomNumber", (Integer) asked[2]));
		// In this mode, exitBtn2 being hidden shows that the dialog's service has arrived.
		host.until(() -> rule.findViewById(R.id.exitBtn2).getVisibility() == View.GONE, 5000); // its service came
		rule.findViewById(R.id.exitBtn0).performClick(); // send
		GoServerResponse challenge = bob.await(GoServerResponse.CHALLENGE);
		assertEquals("alice", challenge.challenge_rule.sourceUserBase.userName);
		// The challenge must name the room that opened for the match.
		assertEquals(room.goRoom.roomNumber, challenge.challenge_rule.roomNumber);
	}

	@Test
	public void challengeModifiedAndInvitationUnanswered() throws Exception {
		// bob challenges alice in friend mode, which opens the rule dialog on her side.
		GoGameRule rule = new GoGameRule();
		rule.mode = GoGameRule.FRIEND_MODE;
		rule.destUserBase = new UserBase();
		rule.destUserBase.userName = "alice";
		bob.command.challenge(rule);
		ChallengeWithRuleA dialog = host.until(ChallengeWithRuleA.class, 20000);
		assertNotNull(dialog);
		// The click waits until the modify button has been given its listener.
		host.until(() -> dialog.findViewById(R.id.exitBtn2).hasOnClickListeners(), 5000);
		((Spinner) dialog.findViewById(R.id.timeLimitBox)).setSelection(9); // 60 minutes
		dialog.findViewById(R.id.exitBtn2).performClick(); // modify: sent back as her challenge
		GoGameRule back = bob.await(GoServerResponse.CHALLENGE).challenge_rule;
		assertEquals("alice", back.sourceUserBase.userName);
		assertEquals("bob", back.destUserBase.userName);
		assertEquals(60, back.timeLimit_min);

		// An invitation with hall 0, answered by cancelling, must be reported to bob as
		// unanswered.
		bob.command.invention("alice", 0);
		BeChallengedNoRuleA asked = host.until(BeChallengedNoRuleA.class, 20000);
		// idle lets the dialog finish setting up before cancel is pressed.
		host.idle();
		asked.findViewById(R.id.cancleBtn).performClick(); // no answer
		GoServerResponse none = bob.await(GoServerResponse.NOANSWER_CHALLENGE_INVENTION);
		assertEquals("alice", none.inventionUser);
	}

	@Test
	public void studyAndTryOutLeaveTheGameAsItWas() throws Exception {
		// challengeAccepted returns the room with a game under way; alice's move at 3,3 is then
		// black.
		GoPlayActivity room = call("challengeAccepted");
		call("aliceMoves", room, 3, 3);
		assertTrue(room.board.toolBarCur == room.toolBarInGame); // the player's pane, with its surface up
		press(room, 71); // study
		assertTrue(room.board.toolBarCur == room.toolBarStudy);
		press(room, 1); // try out
		assertTrue(room.board.isTestMode());
		call("tap", room, 4, 4); // a tried move: shown, and not sent
		// The drawn position shows the tried stone, while the game's own position stays empty at
		// that point.
		assertTrue(host.until(() -> shown(room).value[4][4] == QiZi.C_WHITE, 5000));
		assertEquals(0, room.board.getDispQiPan().value[4][4]);
		press(room, 20); // back to the start of the tried moves
		press(room, 1); // end of the try-out
		assertFalse(room.board.isTestMode());
		// bob moves while the board still shows the try-out's study view, to check that returning
		// to the game draws his stone.
		call("bobMoves", room, 15, 15); // bob plays meanwhile
		press(room, 26); // return to the game
		assertTrue(room.board.toolBarCur == room.toolBarInGame);
		assertEquals(QiZi.C_BLACK, room.board.getDispQiPan().value[3][3]);
		assertEquals(0, shown(room).value[4][4]);
		assertEquals(QiZi.C_WHITE, shown(room).value[15][15]); // the game as it stands
		// Two moves have been made, alice's and bob's; the tried move is not counted.
		assertEquals(2, room.board.getCurrentNumber());
	}

	/** The position that the board draws, which may differ from the game's. */
	private static DispQiPan shown(GoPlayActivity room) throws Exception {
		// Reads the private drawn position; room.board must be a CvsQiPanC for get to succeed.
		Field f = CvsQiPanC.class.getDeclaredField("dQiPan");
		f.setAccessible(true);
		return (DispQiPan) f.get(room.board);
	}

	@Test
	public void menuPositionEstimateAndItsReport() throws Exception {
		GoPlayActivity room = call("challengeAccepted");
		call("aliceMoves", room, 3, 3);
		MenuMy menu = room.getMenuMy(); // the game's menu while playing
		MenuItemMy estimate = null;
		// Keeps the last menu item with id 24; estimate stays null if there is none.
		for (MenuItemMy item : menu.menuItemList)
			if (item.id == 24)
				estimate = item;
		menu.getMenuItemClick().onMenuItemClick(estimate);
		assertTrue(room.board.toolBarCur == room.toolBarAnalysis);
		press(room, 81); // the report
		AlertDialogMy report = host.until(AlertDialogMy.class, 10000);
		assertNotNull(report);
		String text = ((TextView) report.findViewById(R.id.alert_text)).getText().toString();
		// The report text starts with the label string for the black side.
		assertTrue(text.startsWith(room.getString(R.string.str_black_empty)));
		press(room, 82); // back
		// Going back from the analysis leaves alice's stone in place and restores the playing tool
		// bar.
		assertEquals(QiZi.C_BLACK, room.board.getDispQiPan().value[3][3]);
		assertTrue(room.board.toolBarCur == room.toolBarInGame);
	}
}
