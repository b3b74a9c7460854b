/*
 * Robolectric tests of the offline invitation list, where bob invites alice while she is offline
 * and she answers from her list after signing in again. The setup leaves exactly one row in her
 * list, and keeps the host, both users and that list in fields that each test and the teardown
 * share. Refusing empties her list and puts a refusal notice in bob's list. Agreeing turns her row
 * into a game entry; bob opens that game's room and plays a stone, and alice then opens the same
 * room from a newly launched list screen, which clears her unread mark.
 */
package ralmelor.games.gui.goe.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.jalderia.appqq.AppHost;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IXmppFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.RoomStatus;
import ralmelor.games.gui.goe.goeroom.clk.ClockSnap;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;

@RunWith(RobolectricTestRunner.class)
public class QiPuOfflineMyListActivityTest {
	private AppHost host;
	private IXmppFacade alice;
	private IXmppFacade bob;
	private ListView list;

	/** bob invites alice while she is off line; she finds it in her list on login. */
	@Before
	public void invitedWhileOffline() throws Exception {
		host = new AppHost();
		host.startServer();
		// Signing alice in and disconnecting at once leaves her known to the server but offline
		// when bob's invitation is sent.
		host.signIn("alice", true).disconnect();
		bob = host.signIn("bob", true);
		bob.getGoNetCommand().invention("alice", 0);
		// The half second passes before alice signs in again, so the invitation goes out while she
		// is still offline.
		Thread.sleep(500);
		alice = host.signIn("alice", false);
		assertNotNull(alice);
		AppHost.localActivities();
		QiPuOfflineMyListActivity screen = host.launch(QiPuOfflineMyListActivity.class);
		list = (ListView) screen.findViewById(R.id.listView001);
		// The one row is bob's invitation; both tests start from it.
		assertTrue(host.until(() -> list.getCount() == 1, 5000));
	}

	@After
	public void signOut() throws Exception {
		alice.disconnect();
		bob.disconnect();
	}

	/** She refuses it. */
	@Test
	public void invitationWhileOfflineIsRefusedFromTheList() throws Exception {
		// The row is built from the adapter with no view to reuse, and its refuse button is
		// clicked on that row directly.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.refuse).performClick();
		assertTrue(host.until(() -> list.getCount() == 0, 5000));
		// bob is told of the refusal as a notice of his own.
		assertTrue(host.until(() -> bob.getGoRoomPanel().getUserQiPuOfflineList().size() == 1, 5000));
		assertEquals(GoGameIndex.CHALLENGE_BE_REFUSE_INDEX, bob.getGoRoomPanel().getUserQiPuOfflineList().get(0).type);
	}

	/**
	 * alice agrees from her list instead: an offline game for both. bob opens it and plays; alice
	 * is told in her list, and opens the game from there with his move in it.
	 */
	@Test
	public void invitationAgreedWhileOfflineIsPlayedOffline() throws Exception {
		// After agreeing, the row is not removed: it stays at position 0 and its type changes to
		// the game type.
		list.getAdapter().getView(0, null, list).findViewById(R.id.agree).performClick();
		assertTrue(host.until(() -> list.getCount() == 1
				&& ((UserQiPuOfflineListItem) list.getItemAtPosition(0)).type == GoGameIndex.QIQU_INDEX, 5000));

		// Bob's list grows to two entries, and the loop keeps the last one of the game type.
		assertTrue(host.until(() -> bob.getGoRoomPanel().getUserQiPuOfflineList().size() == 2, 5000));
		GoGameIndex game = null;
		for (GoGameIndex i : bob.getGoRoomPanel().getUserQiPuOfflineList())
			if (i.type == GoGameIndex.QIQU_INDEX)
				game = i;
		assertEquals("bob", game.blackName);
		// Bob opens the game under his own record number, which comes from getQiPuNumber with his
		// name.
		bob.getGoNetCommand().tsCreateEnterRoomQiPuOffline(RoomStatus.GO, game.title, "", "", game.uUID,
				game.getQiPuNumber("bob"), 0, false);
		assertTrue(host.until(() -> bob.getGoRoomPanel().getGoeRoomList().size() == 1, 5000));
		// The room number is kept so it can be matched against the room that alice opens later.
		int roomNumber = bob.getGoRoomPanel().getGoeRoomList().get(0).roomNumber;
		bob.getGoNetCommand().sendQiZi(new QiZi(QiZi.C_BLACK, 3, 3), new ClockSnap(), 0, roomNumber);
		// Bob's stone replaces the text of alice's first entry with a message about his move, and
		// marks that entry unread for her.
		assertTrue(host.until(() -> "bob下了一手棋".equals(alice.getGoRoomPanel().getUserQiPuOfflineList().get(0).message), 5000));
		assertTrue(alice.getGoRoomPanel().getUserQiPuOfflineList().get(0).getUnRead("alice"));

		// A new list screen is launched so that its rows are loaded again, and a tap on row 0
		// opens the game from there.
		QiPuOfflineMyListActivity screen = host.launch(QiPuOfflineMyListActivity.class);
		final ListView again = (ListView) screen.findViewById(R.id.listView001);
		assertTrue(host.until(() -> again.getCount() == 1, 5000));
		again.performItemClick(null, 0, 0);
		assertTrue(host.until(() -> alice.getGoRoomPanel().getGoeRoomList().size() == 1, 5000));
		GoRoom opened = alice.getGoRoomPanel().getGoeRoomList().get(0);
		assertEquals(roomNumber, opened.roomNumber); // the room bob plays in
		assertTrue(host.until(() -> !alice.getGoRoomPanel().getUserQiPuOfflineList().get(0).getUnRead("alice"), 5000));
	}
}
