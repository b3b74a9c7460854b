/*
 * Robolectric tests of small halls driven through their screens, starting from the hall select
 * screen: one builds a hall with a picture and then opens its property screen, and the other finds
 * a hall by its number, joins it with the owner's approval and leaves it. Before each test,
 * withServer waits until no progress window is left, clears its flag and starts a fresh host and
 * server. The helpers launch the hall select screen, wait for its two-page pager and take the
 * second page as the small halls list, and open entries from the top-right menu dialog. Where
 * another app or another user's screen would answer, the test plays the system's part: it delivers
 * activity results itself, and it launches the started intents with the service binder of the user
 * each screen belongs to.
 */
package ralmelor.games.gui.goe.hallsmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalderia.appqq.AppHost;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IXmppFacade;

import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import ralmelor.games.gui.goe.hall.HallSelectActivity;
import ralmelor.games.gui.goe.hall.HallSelectListItem;
import ralmelor.games.gui.goe.hall.HallSelectTopRightDialog;
import ralmelor.games.gui.goe.hall.dialogs.builders.JoinHallSmallApproval;
import ralmelor.games.gui.goe.hallmain.ProgressA;

/**
 * Small halls through their screens, from the hall select screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HallSmallTest {
	private AppHost host;

	@Before
	public void withServer() throws Exception {
		// The progress window of an earlier test went with its screens: no report holds it now.
		while (ProgressA.get() != null)
			;
		// The flag is cleared only after the wait, so each test starts with it false.
		ProgressA.isIAmIN = false;
		host = new AppHost();
		host.startServer();
	}

	private HallSelectActivity hallSelect() throws Exception {
		return host.launch(new Intent(host.app, HallSelectActivity.class));
	}

	/** The list of the small halls page, once the pages are in. */
	private ListView smallHalls(HallSelectActivity select) throws Exception {
		final ViewGroup pages = (ViewGroup) select.findViewById(R.id.tabpager_hall_select);
		assertTrue(host.until(() -> pages.getChildCount() == 2, 20000));
		// The pager must hold both of its pages; index 1 is the small halls page and index 0 the
		// main halls page.
		return (ListView) pages.getChildAt(1);
	}

	/**
	 * The right button brings up HallSelectTopRightDialog, and item is the id of the view to click
	 * in it.
	 */
	private void openFromMenu(HallSelectActivity select, int item) throws Exception {
		select.findViewById(R.id.right_btn).performClick();
		host.until(HallSelectTopRightDialog.class, 20000).findViewById(item).performClick();
	}

	/**
	 * The same 100×100 red bitmap serves as the cropped picture in the build test and as bob's
	 * hall image file in the join test.
	 */
	private static Bitmap picture() {
		Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		return b;
	}

	@Test
	public void builtWithAPictureThenItsProperty() throws Exception {
		assertNotNull(host.signIn("alice", false));
		// External storage is reported as mounted before the build screens run.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		openFromMenu(hallSelect(), R.id.main_dialog_build);
		host.until(HallSmallBuild1.class, 20000).findViewById(R.id.hall_qq_select).performClick();
		HallSmallBuild2 name = host.until(HallSmallBuild2.class, 20000);
		((EditText) name.findViewById(R.id.hallName)).setText("Go club");
		name.findViewById(R.id.next_btn).performClick();
		HallSmallBuild3 build = host.until(HallSmallBuild3.class, 20000);
		host.idle(); // its service connection
		build.findViewById(R.id.upLoad).performClick();
		HallSmallBuild3Upload from = host.until(HallSmallBuild3Upload.class, 20000);
		from.findViewById(R.id.upload_pic_btn).performClick();
		// The album and the crop are other apps: their answers come back as the system hands them.
		host.activities.remove(from);
		// The upload screen is taken out of the host's list, and its answer reaches the build
		// screen as result code 2 with no data, matched by the upload screen's own intent.
		shadowOf(build).receiveResult(from.getIntent(), 2, null);
		Intent album = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// The album is expected as an ACTION_GET_CONTENT intent; it answers with a content URI,
		// after which the build screen starts the crop.
		shadowOf(build).receiveResult(album, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(host.app).getNextStartedActivity();
		// The crop answers with the bitmap under the "data" extra, and that is what the send
		// button then submits.
		shadowOf(build).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
		build.findViewById(R.id.send_btn).performClick();

		HallSelectActivity listed = host.until(HallSelectActivity.class, 60000);
		// FLAG_ACTIVITY_CLEAR_TOP: the new hall select screen is all that is left of the task.
		host.activities.retainAll(Collections.singleton(listed));
		final ListView small = smallHalls(listed);
		// The only small hall listed is the one just built.
		assertTrue(host.until(() -> small.getAdapter().getCount() == 1, 20000));
		assertEquals("Go club", ((HallSelectListItem) small.getAdapter().getItem(0)).title);

		small.performItemClick(null, 0, 0);
		host.until(HallSmallClick.class, 20000).findViewById(R.id.hallsmall_click_property).performClick();
		HallSmallProperty property = host.until(HallSmallProperty.class, 20000);
		// The name line shows the title followed by the hall's number, which is 1000 here.
		assertEquals("Go club 1000", ((TextView) property.findViewById(R.id.hsName)).getText().toString());
		// The default picture gives way to the hall's, from the image server.
		final ImageView image = (ImageView) property.findViewById(R.id.hsImage);
		final Bitmap first = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// The check compares bitmap identity, so it passes once the image view holds any bitmap
		// other than the default it opened with.
		assertTrue(host.until(() -> ((BitmapDrawable) image.getDrawable()).getBitmap() != first, 60000));
	}

	@Test
	public void foundByNumberJoinedWithTheOwnersApprovalThenLeft() throws Exception {
		final IXmppFacade alice = host.signIn("alice", false);
		final IXmppFacade bob = host.signIn("bob", true);
		assertNotNull(alice);
		assertNotNull(bob);
		// Bob owns hall 1000.
		String path = host.app.getCacheDir() + "/bob.png";
		FileOutputStream out = new FileOutputStream(path);
		picture().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The picture is written as a PNG to the cache directory, and its path is what
		// buildHallSmall takes.
		bob.getNetResponse().buildHallSmall(1, "Bob's hall", path);
		// The wait ends once bob's connection lists the one hall he owns.
		assertTrue(host.until(() -> bob.createConnection().getMyHallTitileList().size() == 1, 60000));

		openFromMenu(hallSelect(), R.id.main_dialog_search);
		HallSmallSearch1 search = host.until(HallSmallSearch1.class, 20000);
		host.idle(); // its service connection
		((EditText) search.findViewById(R.id.hallName)).setText("999");
		search.findViewById(R.id.next_btn).performClick();
		// The number 999 matches no hall and only brings a toast, so the search screen stays open
		// for the second try.
		assertTrue(host.until(() -> "小厅编号未找到".equals(ShadowToast.getTextOfLatestToast()), 60000));
		((EditText) search.findViewById(R.id.hallName)).setText("1000");
		search.findViewById(R.id.next_btn).performClick();
		HallSmallSearch2 found = host.until(HallSmallSearch2.class, 60000);
		host.idle();
		assertEquals("Bob's hall 1000", ((TextView) found.findViewById(R.id.hsName)).getText().toString());

		// The request reaches bob, whose approval screen binds his service; he is in the main hall.
		bob.getGoRoomPanel().setForePartOpen(1);
		found.findViewById(R.id.hsJoin).performClick();
		JoinHallSmallApproval approval = null;
		// For up to 60 seconds, each activity the app starts is launched by the test, with a 20 ms
		// pause whenever there is none yet.
		for (long end = System.currentTimeMillis() + 60000; approval == null && System.currentTimeMillis() < end;) {
			host.idle();
			Intent next = shadowOf(host.app).getNextStartedActivity();
			if (next == null) {
				Thread.sleep(20);
				continue;
			}
			// Only the approval screen belongs to bob, so only it gets bob's binder; the binder
			// goes back to alice right after each launch, so every other screen binds as her.
			boolean bobs = JoinHallSmallApproval.class.getName().equals(next.getComponent().getClassName());
			shadowOf(host.app).setComponentNameAndServiceForBindService(AppHost.SERVICE,
					(bobs ? bob : alice).asBinder());
			Activity a = host.launch(next);
			shadowOf(host.app).setComponentNameAndServiceForBindService(AppHost.SERVICE, alice.asBinder());
			if (bobs)
				approval = (JoinHallSmallApproval) a;
		}
		assertNotNull(approval);
		host.idle();
		approval.findViewById(R.id.exitBtn0).performClick();
		// Approving adds the hall to alice's own list of halls.
		assertTrue(host.until(() -> alice.createConnection().getMyHallTitileList().size() == 1, 60000));

		// Alice leaves it again, from a new start of the hall select screen.
		host.activities.clear();
		final ListView small = smallHalls(hallSelect());
		assertTrue(host.until(() -> small.getAdapter().getCount() == 1, 20000));
		assertEquals("Bob's hall", ((HallSelectListItem) small.getAdapter().getItem(0)).title);
		small.performItemClick(null, 0, 0);
		host.until(HallSmallClick.class, 20000).findViewById(R.id.hallsmall_click_exit).performClick();
		// Leaving removes the hall from the list on screen and from the list on alice's
		// connection.
		assertTrue(host.until(() -> small.getAdapter().getCount() == 0, 60000));
		assertEquals(0, alice.createConnection().getMyHallTitileList().size());
	}
}
