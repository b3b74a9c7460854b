package ralmelor.games.gui.goe.goeroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.preference.PreferenceManager;

import com.example.utils.ZXB;
import com.jalderia.appqq.AppHost;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppFacade;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import caldanex.games.guisur.IconSur;

import ralmelor.games.base.GoGameResult;
import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.UserAllInfo;
import com.jalderia.appqq.service.UserInfo;
import ralmelor.games.base.Level;
import ralmelor.games.base.TyBaseInputStream;
import ralmelor.games.base.TyBaseOutputStream;
import ralmelor.games.base.UserBase;
import ralmelor.games.gui.goe.goeroom.clk.ClockSnap;
import ralmelor.games.gui.goe.goeroom.qp.CvsQiPanC;
import ralmelor.games.gui.goe.goeroom.qp.DispQiPan;
import ralmelor.games.gui.goe.goeroom.qp.QiPanPosition;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;
import ralmelor.games.gui.goe.hall.dialogs.builders.BeChallengedNoRuleA;
import ralmelor.games.gui.goe.hall.dialogs.builders.ChallengeWithRuleA;
import ralmelor.games.gui.goe.goGamblingInfo.GoGamblingInfoActivity;
import ralmelor.games.gui.goe.hall.ChatListGoeRoomActivity;
import ralmelor.games.gui.goe.hall.ChatListItem;
import ralmelor.games.gui.goe.hallmain.AlertDialogMy;
import ralmelor.games.gui.goe.hallmain.IMainHallListener;
import ralmelor.games.gui.goe.hallmain.MainHallActivity;
import ralmelor.games.gui.goe.hallmain.ProgressA;
import ralmelor.games.net.ClientMessage;
import ralmelor.games.net.ClientRequest;
import ralmelor.games.net.GoServerResponse;
import ralmelor.games.net.ServerResponse;
import ralmelor.games.net.client.GoNetCommand;
import ralmelor.games.net.update.Update;

/**
 * Two players and a game between them: the app signed in as alice in the main hall, and bob, a
 * second connection that speaks through the project's own GoNetCommand and ClientRequest.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRoomTest {
	private AppHost host;
	private int port;
	private IXmppFacade facade;
	private IGoRoomPanel panel;
	private final LinkedBlockingQueue<GoRoom> opened = new LinkedBlockingQueue<GoRoom>();
	private Peer bob;

	/** A second user on its own connection: requests through GoNetCommand, go responses kept. */
	class Peer {
		final Socket socket;
		final LinkedBlockingQueue<ClientRequest> requests = new LinkedBlockingQueue<ClientRequest>();
		final GoNetCommand command = new GoNetCommand(requests);
		final LinkedBlockingQueue<GoServerResponse> go = new LinkedBlockingQueue<GoServerResponse>();
		final CountDownLatch loggedIn = new CountDownLatch(1);
		final LinkedBlockingQueue<String> said = new LinkedBlockingQueue<String>();

		Peer(String name) throws Exception {
			socket = new Socket(InetAddress.getLoopbackAddress(), port);
			new Update().clientUpdateSupport(ZXB.getInstance().versionCode, Update.LINUX_LIKE,
					new DataInputStream(socket.getInputStream()), new DataOutputStream(socket.getOutputStream()),
					new File(host.app.getCacheDir(), "update"), null);
			final TyBaseOutputStream out = new TyBaseOutputStream(new DataOutputStream(socket.getOutputStream()));
			final TyBaseInputStream in = new TyBaseInputStream(new DataInputStream(socket.getInputStream()));
			ClientRequest login = new ClientRequest();
			login.type = 1;
			login.login_name = name;
			login.login_nickName = name;
			login.login_clientVersionLang = "1.0";
			login.login_clientVersionNumber = "1";
			login.login_clientOsName = "Android";
			login.login_level = new Level(1);
			login.login_qqNumber = String.valueOf(10000 + name.length());
			requests.add(login);
			daemon(new Runnable() {
				public void run() {
					try {
						while (true)
							requests.take().writeRequest(out);
					} catch (Exception e) {
					}
				}
			});
			daemon(new Runnable() {
				public void run() {
					ServerResponse r;
					while ((r = new ServerResponse().readResponse(in)) != null) {
						loggedIn.countDown();
						if (r.serverMessage != null)
							said.add(r.serverMessage.body);
						if (r.goResponse != null)
							go.add(r.goResponse);
					}
				}
			});
			assertTrue(host.until(() -> loggedIn.getCount() == 0, 20000));
		}

		/** The next game event of that type handed on by the server. */
		GoRecordQiZi awaitRecord(int type) throws Exception {
			GoServerResponse r;
			while ((r = await(GoServerResponse.SEND_RECORD_QIZI)) != null)
				if (r.rqz.type == type)
					return r.rqz;
			return null;
		}

		GoServerResponse await(int type) throws Exception {
			long end = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < end) {
				GoServerResponse r = go.poll(100, TimeUnit.MILLISECONDS);
				if (r != null && r.type == type)
					return r;
				host.idle();
			}
			return null;
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	@Before
	public void signedInHall() throws Exception {
		// The progress window of an earlier test went with its screens: no report holds it now.
		while (ProgressA.get() != null)
			;
		ProgressA.isIAmIN = false;
		host = new AppHost();
		port = host.startServer();
		PreferenceManager.getDefaultSharedPreferences(host.app).edit()
				.putBoolean("board_iphone_mode", false).commit(); // a tap on the cursor plays
		facade = host.signIn("alice", false);
		assertNotNull(facade);
		panel = facade.getGoRoomPanel();
		// The main hall's part: a room opened by the service becomes a GoPlayActivity page, as
		// GoeRoomAdapterX starts it (the hall's LocalActivityManager can't start one under
		// Robolectric).
		panel.addMainHallListener(new IMainHallListener.Stub() {
			public void GreateGoeRoom(GoRoom goRoom) {
				opened.add(goRoom);
			}

			public void BeChallengedNoRule(UserAllInfo userAllInfo, int hallNumber) {
			}

			public void ChallengeWithRule(GoGameRule goGameRule) {
			}

			public void ChallengeWithRuleUser(UserInfo userInfo, int hallNumber, int roomNumber) {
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
		bob = new Peer("bob");
	}

	@After
	public void close() throws Exception {
		bob.socket.close();
	}

	/** The page of the next room the service opens. */
	private GoPlayActivity room() throws Exception {
		GoRoom goRoom = opened.poll(20, TimeUnit.SECONDS);
		assertNotNull(goRoom);
		return host.launch(new Intent(host.app, GoPlayActivity.class).putExtra("GoRoom", (Parcelable) goRoom));
	}

	/** bob challenges alice (bob takes white); alice agrees in the challenge dialog. */
	private GoPlayActivity challengeAccepted() throws Exception {
		return challengeAccepted(new GoGameRule());
	}

	private GoPlayActivity challengeAccepted(GoGameRule rule) throws Exception {
		rule.mode = GoGameRule.FRIEND_MODE;
		rule.challengerSelect = GoGameRule.CHALLENGER_SELECT_WHITE;
		rule.destUserBase = new UserBase();
		rule.destUserBase.userName = "alice";
		bob.command.challenge(rule);
		ChallengeWithRuleA dialog = host.until(ChallengeWithRuleA.class, 20000);
		assertNotNull(dialog);
		host.until(() -> dialog.findViewById(com.jalderia.appqq.R.id.exitBtn0).hasOnClickListeners(), 5000);
		dialog.findViewById(com.jalderia.appqq.R.id.exitBtn0).performClick();
		// With no hall in front, agreeing brings the main hall up.
		assertEquals(MainHallActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
		panel.setForePartOpen(1); // what the hall does once up
		GoServerResponse begin = bob.await(GoServerResponse.BEGIN_GAME);
		assertNotNull(begin);
		hallNumber = begin.beginGameHallNumber;
		roomNumber = begin.beginGameRoomNumber;
		GoPlayActivity room = room();
		assertTrue(host.until(() -> room.inControl.parent != null, 20000));
		room.board.surfaceCreated(room.board.getHolder()); // its surface comes up
		return room;
	}

	private int hallNumber, roomNumber;
	private ClockSnap lastSnap;

	/** A tap on the point moves the cursor there; a tap on the cursor plays it. */
	private void tap(GoPlayActivity room, int x, int y) throws Exception {
		Method sx = CvsQiPanC.class.getDeclaredMethod("getScreenX", int.class);
		Method sy = CvsQiPanC.class.getDeclaredMethod("getScreenY", int.class);
		sx.setAccessible(true);
		sy.setAccessible(true);
		float px = (Float) sx.invoke(room.board, x), py = (Float) sy.invoke(room.board, y);
		QiPanPosition cursor = room.board.getPosition(0, 0);
		for (int i = cursor.x == x && cursor.y == y ? 1 : 0; i < 2; i++) {
			AppHost.touch(room.board, px, py);
		}
	}

	/** alice's move through the board, as bob receives it. */
	private GoRecordQiZi aliceMoves(GoPlayActivity room, int x, int y) throws Exception {
		tap(room, x, y);
		GoServerResponse r = bob.await(GoServerResponse.SEND_RECORD_QIZI);
		assertNotNull(r);
		lastSnap = r.rqz.snap;
		return r.rqz;
	}

	/** bob's move (white), on alice's board once it comes. */
	private void bobMoves(final GoPlayActivity room, int x, int y) throws Exception {
		final int count = room.board.getCurrentNumber();
		lastSnap.flag = ClockSnap.BLACK_OPEN;
		bob.command.sendQiZi(new QiZi(QiZi.C_WHITE, x, y), lastSnap, hallNumber, roomNumber);
		assertTrue(host.until(() -> room.board.getCurrentNumber() > count && room.inControl.getListenMouseInput(), 20000));
	}

	@Test
	public void captureKoAndPassThroughTheBoard() throws Exception {
		GoPlayActivity room = challengeAccepted();
		aliceMoves(room, 2, 0);
		bobMoves(room, 9, 9);
		aliceMoves(room, 2, 2);
		bobMoves(room, 0, 1);
		aliceMoves(room, 3, 1);
		bobMoves(room, 1, 0);
		aliceMoves(room, 15, 15);
		bobMoves(room, 1, 2);
		aliceMoves(room, 1, 1);
		bobMoves(room, 2, 1); // takes alice's stone at 1,1: a ko
		DispQiPan board = room.board.getDispQiPan();
		assertEquals(0, board.value[1][1]);

		tap(room, 1, 1); // retaking at once is refused, and nothing is sent
		assertTrue(host.until(() -> room.inControl.getListenMouseInput(), 5000));
		assertEquals(0, board.value[1][1]);

		int count = room.board.getCurrentNumber();
		room.callStopOne(); // a pass, with the centre taken
		GoServerResponse pass = bob.await(GoServerResponse.SEND_RECORD_QIZI);
		assertEquals(8, pass.rqz.qz.flag);
		assertEquals(count + 1, room.board.getCurrentNumber());
		lastSnap = pass.rqz.snap;
		bobMoves(room, 16, 16);

		GoRecordQiZi take = aliceMoves(room, 1, 1); // now the ko may be taken back
		assertEquals(1, take.qz.getX());
		assertEquals(0, board.value[2][1]);
		assertEquals(QiZi.C_BLACK, board.value[1][1]);
	}

	/** Whether a line of the room's chat, as the service keeps it, holds the text. */
	private boolean roomChatHas(String text) throws Exception {
		for (ChatListItem item : panel.getChatListsGoeRoom(hallNumber, roomNumber))
			if (item.mMessage != null && item.mMessage.contains(text))
				return true;
		return false;
	}

	@Test
	public void refusedRegretAndResignEndTheGame() throws Exception {
		final GoPlayActivity room = challengeAccepted();
		aliceMoves(room, 3, 3);
		bob.command.onlyUserNameCommand(2, "bob", hallNumber, roomNumber); // bob asks to take back
		AlertDialogMy ask = host.until(AlertDialogMy.class, 20000);
		assertNotNull(ask);
		ask.findViewById(com.jalderia.appqq.R.id.exitBtn1).performClick(); // alice refuses
		GoServerResponse refused = bob.await(GoServerResponse.SEND_RECORD_QIZI);
		assertEquals(4, refused.rqz.type);
		assertEquals("alice", refused.rqz.refuseUser);
		// alice's own screen tells of her refusal too
		assertTrue(host.until(() -> roomChatHas(room.getString(com.jalderia.appqq.R.string.game_refuse_regret)), 5000));

		bob.command.onlyUserNameCommand(5, "bob", hallNumber, roomNumber); // bob resigns
		GoGameResult won = new GoGameResult();
		won.result = GoGameResult.RESULT_BLACK_WIN;
		won.winMode = GoGameResult.WIN_MODE_MIDDLE_WIN;
		assertTrue(host.until(() -> roomChatHas(won.toString(room)), 20000));
		assertNotNull(bob.await(GoServerResponse.RETURN_SAVE_RECORD_INDEX)); // the record kept
	}

	@Test
	public void drawAgreedEndsTheGameEven() throws Exception {
		final GoPlayActivity room = challengeAccepted();
		aliceMoves(room, 3, 3);
		bob.command.onlyUserNameCommand(8, "bob", hallNumber, roomNumber); // bob offers a draw
		host.until(AlertDialogMy.class, 20000).findViewById(com.jalderia.appqq.R.id.exitBtn0).performClick(); // alice agrees
		assertEquals(9, bob.await(GoServerResponse.SEND_RECORD_QIZI).rqz.type);
		// alice's own screen tells of her agreement
		assertTrue(host.until(() -> roomChatHas(room.getString(com.jalderia.appqq.R.string.game_agree_peace)), 5000));
		assertEquals(GoGameResult.RESULT_PEACE, bob.awaitRecord(40).serverResult.result);
	}

	@Test
	public void clockRunsOut() throws Exception {
		GoGameRule rule = new GoGameRule();
		rule.timeLimit_min = 0; // no main time: one period of 2 seconds
		rule.timeLimit_readTime = 1;
		rule.timeLimit_readSec = 2;
		final GoPlayActivity room = challengeAccepted(rule);
		// alice (black) lets her time go
		GoRecordQiZi timeOut = bob.await(GoServerResponse.SEND_RECORD_QIZI).rqz;
		assertEquals(7, timeOut.type);
		assertEquals("alice", timeOut.whoTimeOut);
		GoGameResult lost = new GoGameResult();
		lost.result = GoGameResult.RESULT_WHITE_WIN;
		lost.winMode = GoGameResult.WIN_MODE_TIME_OUT_WIN;
		assertTrue(host.until(() -> roomChatHas(lost.toString(room)), 20000));
	}

	@Test
	public void watcherSeesTheMovesAndBets() throws Exception {
		// bob challenges carol, who takes black; alice comes in to watch.
		Peer carol = new Peer("carol");
		GoGameRule rule = new GoGameRule();
		rule.mode = GoGameRule.FRIEND_MODE;
		rule.challengerSelect = GoGameRule.CHALLENGER_SELECT_WHITE;
		rule.destUserBase = new UserBase();
		rule.destUserBase.userName = "carol";
		bob.command.challenge(rule);
		carol.command.agree(carol.await(GoServerResponse.CHALLENGE).challenge_rule);
		GoServerResponse begin = bob.await(GoServerResponse.BEGIN_GAME);
		assertNotNull(begin);
		Peer dave = new Peer("dave"); // dave backs black before alice comes in
		dave.command.gambling(begin.beginGameHallNumber, begin.beginGameRoomNumber, 50, true);
		assertNotNull(bob.await(GoServerResponse.GAMBLING));
		panel.setForePartOpen(1);
		facade.getNetResponse().enterRoom(begin.beginGameHallNumber, begin.beginGameRoomNumber);
		final GoPlayActivity room = room();
		assertTrue(host.until(() -> room.seeControl.parent != null, 20000));
		assertEquals("carol", room.goRoom.black.userName);

		carol.command.sendQiZi(new QiZi(QiZi.C_BLACK, 3, 3), new ClockSnap(), begin.beginGameHallNumber, begin.beginGameRoomNumber);
		assertTrue(host.until(() -> room.board.getDispQiPan().value[3][3] == QiZi.C_BLACK, 20000));
		bob.command.sendQiZi(new QiZi(QiZi.C_WHITE, 15, 15), new ClockSnap(), begin.beginGameHallNumber, begin.beginGameRoomNumber);
		assertTrue(host.until(() -> room.board.getDispQiPan().value[15][15] == QiZi.C_WHITE, 20000));

		// alice backs black, on the betting page the game screen opens
		Intent intent = new Intent(host.app, GoGamblingInfoActivity.class);
		intent.putExtra("roomNumber", begin.beginGameRoomNumber);
		intent.putExtra("hallNumber", begin.beginGameHallNumber);
		intent.putExtra("black", (Parcelable) room.goRoom.black);
		intent.putExtra("white", (Parcelable) room.goRoom.white);
		final GoGamblingInfoActivity bets = host.launch(intent);
		host.idle();
		final TextView money = (TextView) bets.findViewById(com.jalderia.appqq.R.id.myMoney);
		assertTrue(host.until(() -> money.getText().length() > 0, 20000));
		final String before = money.getText().toString();
		((RadioButton) bets.findViewById(com.jalderia.appqq.R.id.radioButtonBlackWin)).setChecked(true);
		((EditText) bets.findViewById(com.jalderia.appqq.R.id.gamblingMoney)).setText("10");
		bets.findViewById(com.jalderia.appqq.R.id.buttonGoGambling).performClick();
		GoServerResponse bet = bob.await(GoServerResponse.GAMBLING);
		assertEquals("alice", bet.gamblingUser.userBase.userName);
		assertTrue(bet.gamblingIsSelectBlackWin);
		final TextView backed = (TextView) bets.findViewById(com.jalderia.appqq.R.id.userBlackCount);
		assertTrue(host.until(() -> "60".equals(backed.getText().toString()), 20000));
		// alice's money after her bet; dave's bet while her page is open leaves it shown
		assertTrue(host.until(() -> !before.equals(money.getText().toString()), 20000));
		String hers = money.getText().toString();
		dave.command.gambling(begin.beginGameHallNumber, begin.beginGameRoomNumber, 20, false);
		final TextView against = (TextView) bets.findViewById(com.jalderia.appqq.R.id.userWhiteCount);
		assertTrue(host.until(() -> "20".equals(against.getText().toString()), 20000));
		host.until(() -> false, 1000); // dave's money change comes next
		assertEquals(hers, money.getText().toString());
		carol.socket.close();
		dave.socket.close();
	}

	@Test
	public void countedGameEndsWithTheCount() throws Exception {
		GoGameRule rule = new GoGameRule();
		rule.ruleType = GoGameRule.KOERA; // 6.5 komi
		final GoPlayActivity room = challengeAccepted(rule);
		aliceMoves(room, 1, 0);
		bobMoves(room, 0, 0);
		aliceMoves(room, 0, 1); // takes the white stone in the corner
		bobMoves(room, 15, 15);
		room.callCompute(); // alice asks to count, bob agrees
		host.until(AlertDialogMy.class, 20000).findViewById(com.jalderia.appqq.R.id.exitBtn0).performClick();
		assertNotNull(bob.awaitRecord(11));
		bob.command.onlyUserNameCommand(12, "bob", hallNumber, roomNumber);
		assertTrue(host.until(() -> room.board.getCursorGoState() == CvsQiPanC.CURSOR_MODE.TEST, 20000));

		tap(room, 15, 15); // alice marks bob's stone dead
		assertNotNull(bob.awaitRecord(43));
		// marked on the board shown, which the count is taken from
		assertTrue(host.until(() -> room.board.getResult(room.goRoom.record.rule).result == GoGameResult.RESULT_BLACK_WIN, 10000));
		room.CallValidate((IconSur) room.board.toolBarCompute.get(1));
		GoGameResult count = bob.awaitRecord(24).beValidatedResult;
		// Black: 358 empty points, 1 stone taken, 1 dead (counted twice), less 6.5 komi.
		assertEquals(GoGameResult.RESULT_BLACK_WIN, count.result);
		assertEquals((358 + 1 + 2) * 100 - 650, count.value);

		GoRecordQiZi same = new GoRecordQiZi(); // bob finds the same count
		same.type = 24;
		same.whoValidate = "bob";
		same.beValidatedResult = count;
		bob.command.sendGoRecordQiZi(same, hallNumber, roomNumber);
		count.winMode = GoGameResult.WIN_MODE_COMPUTE_WIN;
		assertTrue(host.until(() -> roomChatHas(count.toString(room)), 20000));
	}

	@Test
	public void roomChatBetweenThePlayers() throws Exception {
		challengeAccepted();
		// the room's chat page, as the game screen starts it
		Intent intent = new Intent(host.app, ChatListGoeRoomActivity.class);
		intent.putExtra("roomNumber", roomNumber);
		intent.putExtra("hallNumber", hallNumber);
		ChatListGoeRoomActivity chat = host.launch(intent);
		host.idle(); // its service comes
		chat.findViewById(com.jalderia.appqq.R.id.close_btn).performClick(); // the members
		final ListView members = (ListView) chat.findViewById(com.jalderia.appqq.R.id.listViewchatuser);
		assertTrue(host.until(() -> members.getAdapter().getCount() == 2, 5000)); // the two players
		chat.findViewById(com.jalderia.appqq.R.id.close_btn).performClick(); // the chat again
		((EditText) chat.findViewById(com.jalderia.appqq.R.id.chat_input_room)).setText("good game");
		chat.findViewById(com.jalderia.appqq.R.id.chat_send_message).performClick();
		assertEquals("good game", bob.said.poll(20, TimeUnit.SECONDS));

		ClientRequest say = new ClientRequest();
		say.type = 8;
		say.clientMessage = new ClientMessage();
		say.clientMessage.type = ClientMessage.TO_ROOM;
		say.clientMessage.roomNumber = roomNumber;
		say.clientMessage.message = "thanks";
		bob.requests.add(say);
		final ListView list = (ListView) chat.findViewById(com.jalderia.appqq.R.id.chat_messages);
		assertTrue(host.until(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (list.getAdapter().getItem(i) instanceof ChatListItem
						&& "thanks".equals(((ChatListItem) list.getAdapter().getItem(i)).mMessage))
					return true;
			return false;
		}, 20000));
	}

	@Test
	public void invitationRefusedThenAgreed() throws Exception {
		bob.command.invention("alice", 0);
		BeChallengedNoRuleA asked = host.until(BeChallengedNoRuleA.class, 20000);
		host.idle();
		asked.findViewById(com.jalderia.appqq.R.id.exitBtn1).performClick(); // refuse
		assertNotNull(bob.await(12));

		bob.command.invention("alice", 0);
		asked = host.until(BeChallengedNoRuleA.class, 20000);
		host.idle();
		asked.findViewById(com.jalderia.appqq.R.id.exitBtn0).performClick(); // agree
		assertNotNull(bob.await(GoServerResponse.AGREE_INVENTION));
		assertNotNull(opened.poll(20, TimeUnit.SECONDS)); // both are shown into a room
	}
}
