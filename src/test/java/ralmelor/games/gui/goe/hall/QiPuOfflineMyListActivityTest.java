package ralmelor.games.gui.goe.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.jalderia.appqq.AppHost;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IXmppFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralmelor.games.base.GoGameIndex;

@RunWith(RobolectricTestRunner.class)
public class QiPuOfflineMyListActivityTest {
	/** bob invites alice while she is off line; she finds it in her list on login and refuses. */
	@Test
	public void invitationWhileOfflineIsRefusedFromTheList() throws Exception {
		AppHost host = new AppHost();
		host.startServer();
		host.signIn("alice", true).disconnect();
		final IXmppFacade bob = host.signIn("bob", true);
		bob.getGoNetCommand().invention("alice", 0);
		Thread.sleep(500);
		IXmppFacade alice = host.signIn("alice", false);
		assertNotNull(alice);
		AppHost.localActivities();
		QiPuOfflineMyListActivity screen = host.launch(QiPuOfflineMyListActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.listView001);
		assertTrue(host.until(() -> list.getCount() == 1, 5000));
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.refuse).performClick();
		assertTrue(host.until(() -> list.getCount() == 0, 5000));
		// bob is told of the refusal as a notice of his own.
		assertTrue(host.until(() -> bob.getGoRoomPanel().getUserQiPuOfflineList().size() == 1, 5000));
		assertEquals(GoGameIndex.CHALLENGE_BE_REFUSE_INDEX, bob.getGoRoomPanel().getUserQiPuOfflineList().get(0).type);
		alice.disconnect();
		bob.disconnect();
	}
}
