package ralmelor.games.gui.goe.qipu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalderia.appqq.AppHost;
import com.jalderia.appqq.R;

import caldanex.games.guisur.IconSur;
import caldanex.games.guisur.ToolsBarSur;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ralmelor.games.gui.goe.goeroom.qp.CvsQiPanE;
import ralmelor.games.gui.goe.goeroom.qp.DispQiPan;
import ralmelor.games.gui.goe.goeroom.qp.QiPanPosition;
import ralmelor.games.gui.goe.hall.FindListActivity;
import ralmelor.games.gui.goe.hallmain.MainHallActivity;

/** The record and problem library, opened from the main hall's menu as the app does. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	private AppHost host;
	private MainHallActivity hall;
	private GoEditorActivity editor;

	/** Signs in, opens the library page and returns the list screen that it brings up. */
	private QiPuTreeListActivity list(int libraryRow) throws Exception {
		host = new AppHost();
		host.startServer();
		PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("board_iphone_mode", false).commit();
		assertNotNull(host.signIn("alice", false));
		AppHost.localActivities();
		hall = host.launch(MainHallActivity.class);
		page(libraryRow);
		QiPuTreeListActivity list = host.until(QiPuTreeListActivity.class, 10000);
		assertNotNull(list);
		return list;
	}

	/** Chooses a title in the library's list screen. */
	private void open(int libraryRow, int title) throws Exception {
		QiPuTreeListActivity list = list(libraryRow);
		host.until(() -> list.findViewById(R.id.hall_list) != null, 2000); // the pager's pages
		ListView titles = (ListView) list.findViewById(R.id.hall_list);
		assertTrue(host.until(() -> titles.getCount() > title, 10000));
		titles.performItemClick(null, title, title);
		assertTrue(list.isFinishing());
		shows();
	}

	/** The library page in the main hall, opened from its menu (FindListActivity). */
	private void page(int libraryRow) throws Exception {
		hall.onClickFindList();
		FindListActivity find = host.until(FindListActivity.class, 5000);
		host.until(() -> false, 300); // its service connection
		find.findViewById(libraryRow).performClick();
		GoEditorActivity before = editor;
		assertTrue(host.until(() -> hall.getLocalActivityManager().getCurrentActivity() instanceof GoEditorActivity
				&& hall.getLocalActivityManager().getCurrentActivity() != before, 5000));
		editor = (GoEditorActivity) hall.getLocalActivityManager().getCurrentActivity();
	}

	/** Waits for the record, then plays the system's part: the page laid out and its surface created. */
	private void shows() throws Exception {
		assertTrue(host.until(() -> editor.treeMap.getRoot().getChildCount() > 0, 10000));
		View view = editor.getWindow().getDecorView();
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		editor.board.surfaceCreated(editor.board.getHolder());
	}

	/** A tap on the icon of the board's tool bar in front. */
	private void tap(int id) throws Exception {
		ToolsBarSur bar = editor.board.mToolsBarCur;
		IconSur icon = bar.getByID(id);
		assertNotNull(icon);
		float x = bar.getLeft() + icon.getRect().centerX(), y = bar.getTop() + icon.getRect().centerY();
		AppHost.touch(editor.board, x, y);
		host.idle();
	}

	/** A tap on the point moves the cursor there; a tap on the cursor plays it. */
	private void play(int x, int y) throws Exception {
		Method sx = CvsQiPanE.class.getDeclaredMethod("getScreenX", int.class);
		Method sy = CvsQiPanE.class.getDeclaredMethod("getScreenY", int.class);
		sx.setAccessible(true);
		sy.setAccessible(true);
		float px = (Float) sx.invoke(editor.board, x), py = (Float) sy.invoke(editor.board, y);
		QiPanPosition cursor = editor.board.getPosition(0, 0);
		for (int i = cursor.x == x && cursor.y == y ? 1 : 0; i < 2; i++) {
			AppHost.touch(editor.board, px, py);
			Thread.sleep(400); // the board takes the next tap after its redraw
			host.idle();
		}
	}

	/** The board as shown. */
	private DispQiPan shown() throws Exception {
		Field dqp = CvsQiPanE.class.getDeclaredField("dqp");
		dqp.setAccessible(true);
		return (DispQiPan) dqp.get(editor.board);
	}

	/** The point's stone on the board as shown: 0 none, 1 black, 2 white. */
	private int shown(int x, int y) throws Exception {
		return shown().value[x][y];
	}

	@Test
	public void recordSteppedThroughWithVariationAndComment() throws Exception {
		open(R.id.findlist_qipuku, 0);
		tap(1); // try-out
		play(0, 0);
		assertEquals(1, shown(0, 0));
		tap(1); // back to the record
		assertEquals(0, shown(0, 0));
		tap(40); // the navigation bar
		tap(23); // next move
		assertEquals(1, shown(15, 3));
		assertTrue(editor.textInfo.getText().toString().contains("Black starts"));
		for (int i = 0; i < 4; i++)
			tap(23);
		assertEquals(1, shown(5, 16));
		assertTrue(editor.textInfo.getText().toString().contains("\u5206\u652f1")); // a variation
		editor.textInfo.getClickLineListener().clickLine(0); // into it
		tap(23);
		assertEquals(2, shown(7, 16));
		tap(22); // back
		assertEquals(0, shown(7, 16));
		tap(23);
		editor.textInfo.getClickLineListener().clickLine(0); // the comment in full
		ExplainActivity explain = host.until(ExplainActivity.class, 5000);
		assertNotNull(explain);
		assertTrue(((TextView) explain.findViewById(R.id.explain_textView)).getText().toString()
				.startsWith("A variation"));
	}

	/** The back key, handed on as the system hands it, closes the list screen. */
	@Test
	public void backClosesTheList() throws Exception {
		QiPuTreeListActivity list = list(R.id.findlist_qipuku);
		KeyEvent.DispatcherState keys = new KeyEvent.DispatcherState();
		new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(list, keys, list);
		new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(list, keys, list);
		assertTrue(list.isFinishing());
	}

	/** The second record of its topic, numbered so in the title, shows its game information with labels. */
	@Test
	public void recordWithGameInformation() throws Exception {
		open(R.id.findlist_qipuku, 1);
		assertTrue(editor.board.titilePane.getText().endsWith("Lessons.2"));
		assertTrue(host.until(() -> editor.textInfo.getText().toString().contains("\u9ed1\u65b9:Kuro"), 5000)); // black
		assertTrue(editor.textInfo.getText().toString().contains("\u7ed3\u679c:W+R")); // result
	}

	@Test
	public void problemAnsweredWrongAndRightWithHintRedoNextAndPrevious() throws Exception {
		open(R.id.findlist_question, 0);
		String first = editor.board.titilePane.getText();
		assertEquals(2, shown(3, 2));
		tap(40); // the problem bar
		play(10, 10);
		assertEquals("\u56de\u7b54\u9519\u8bef", ShadowToast.getTextOfLatestToast()); // wrong
		assertEquals(0, shown(10, 10));
		tap(53); // hint: the answer's point is marked
		assertEquals(40, shown().flag[3][1]);
		play(3, 1);
		assertEquals("\u56de\u7b54\u6b63\u786e", ShadowToast.getTextOfLatestToast()); // right
		assertEquals(1, shown(3, 1));
		assertEquals(0, shown(3, 2)); // captured
		tap(54); // redo
		assertEquals(0, shown(3, 1));
		assertEquals(2, shown(3, 2));
		tap(55); // try-out
		play(0, 0);
		assertEquals(1, shown(0, 0));
		tap(52); // its move taken back
		assertEquals(0, shown(0, 0));
		tap(55); // back to the problem
		tap(51); // next problem
		assertTrue(host.until(() -> !first.equals(editor.board.titilePane.getText()) && shown(15, 2) == 2, 5000));
		tap(50); // previous
		assertTrue(host.until(() -> first.equals(editor.board.titilePane.getText()), 5000));
		tap(56); // the main bar
		tap(15); // close the page
		page(R.id.findlist_question); // open again: the problem comes back, still to be answered
		shows();
		assertEquals(first, editor.board.titilePane.getText());
		play(3, 1);
		assertTrue(editor.board.demoModeFinishFlag); // answered right
	}
}
