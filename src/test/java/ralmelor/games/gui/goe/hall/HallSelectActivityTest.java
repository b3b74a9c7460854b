package ralmelor.games.gui.goe.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalderia.appqq.AppHost;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IXmppFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralmelor.games.gui.goe.hallmain.ProgressA;

/**
 * The hall select screen as the main hall opens it, against the stand-in server, with a second
 * user in another hall.
 */
@RunWith(RobolectricTestRunner.class)
public class HallSelectActivityTest {
	@Test
	public void hallsShowHeadCountsAndOneIsChosen() throws Exception {
		// The progress window of an earlier test went with its screens: no report holds it now.
		while (ProgressA.get() != null)
			;
		ProgressA.isIAmIN = false;
		AppHost host = new AppHost();
		host.startServer();
		final IXmppFacade alice = host.signIn("alice", false);
		final IXmppFacade bob = host.signIn("bob", true);
		bob.getNetResponse().hallSelect(2);
		assertTrue(host.until(() -> bob.getGoRoomPanel().getCurHallNumber() == 2, 60000));

		HallSelectActivity select = host.launch(new Intent(host.app, HallSelectActivity.class));
		final ViewGroup pages = (ViewGroup) select.findViewById(R.id.tabpager_hall_select);
		assertTrue(host.until(() -> pages.getChildCount() == 2, 20000));
		ListView halls = (ListView) pages.getChildAt(0);
		// The third hall's row: its title and bob's head count.
		assertTrue(host.until(() -> halls.getAdapter().getCount() == 3
				&& "1人".equals(((TextView) halls.getAdapter().getView(2, null, halls)
						.findViewById(R.id.count_hallselect)).getText().toString()), 60000));
		assertEquals("Hall 3", ((HallSelectListItem) halls.getAdapter().getItem(2)).title);

		halls.performItemClick(null, 2, 2);
		assertTrue(host.until(() -> alice.getGoRoomPanel().getCurHallNumber() == 2, 60000));
		assertTrue(select.isFinishing());
	}
}
