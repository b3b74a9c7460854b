/*
 * Builds a toolbar of seven labelled buttons for stepping through a game record on the board's
 * parent map tree, and for leaving that toolbar. The constructor creates the buttons and then
 * registers one MouseGoListener adapter. When a click arrives, the adapter reads the clicked
 * icon's id and calls the matching selection method on the map tree, or tells the board to show
 * its main toolbar again. The ids given in createButton (20 to 26) are the same ones the switch in
 * onChanged tests, so the two must be changed together.
 */
package ralmelor.games.gui.goe.qipu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import caldanex.games.guisur.IconSur;
import caldanex.games.guisur.ToolsBarSur;

import ralmelor.games.gui.goe.goeroom.mousego.MouseGoListener;
import ralmelor.games.gui.goe.goeroom.qp.GoEditorCvsQiPanE;

/**
 * tools: "最前" "前注" "上一步" "下一步" "后注" "最后" "返回"
 */
public class CommandPaneTools extends ToolsBarSur {

	/**
	 * Label text size given to every button in createButton.
	 */
	private final static int SIZE_MEDIUM = 22;
	
	// capture the Mouse Go events from UI
	GameMouseAdapter mouse = new GameMouseAdapter();
	/**
	 * Supplies the map tree that the navigation buttons move through, and receives the request to
	 * switch back to the main toolbar.
	 */
	private GoEditorCvsQiPanE board;

	// constructors
	public CommandPaneTools(Context context, GoEditorCvsQiPanE board) {
		// The base constructor must run first because createButton reads mContext from the base
		// class.
		super(context);
		this.board = board;
		createButton();
		registerMouseGoListener(mouse);
	}

	/**
	 * Turns a notified click into a board action, using the id of the icon held in mIconClick by
	 * the base bar.
	 */
	private class GameMouseAdapter extends MouseGoListener {
		@Override
		public void onChanged() {
			// With no clicked icon recorded there is nothing to act on, so the notification is
			// ignored.
			if (mIconClick == null)
				return;
			// An id with no matching case falls out of the switch and does nothing.
			switch (mIconClick.getId()) {
				case 20:
					// Each navigation case checks for both a parent and its map tree, so a click
					// on a board that is not attached to a tree is ignored instead of throwing a
					// NullPointerException.
					if (board.parent != null && board.parent.getMapTree() != null)
						board.parent.getMapTree().selectBeginBranch();
					break;
				case 21:
					if (board.parent != null && board.parent.getMapTree() != null)
						board.parent.getMapTree().selectBackExplain();
					break;
				case 22:
					if (board.parent != null && board.parent.getMapTree() != null)
						board.parent.getMapTree().selectBack();
					break;
				case 23:
					if (board.parent != null && board.parent.getMapTree() != null)
						board.parent.getMapTree().selectNext();
					break;
				case 24:
					if (board.parent != null && board.parent.getMapTree() != null)
						board.parent.getMapTree().selectNextExplain();
					break;
				case 25:
					if (board.parent != null && board.parent.getMapTree() != null)
						board.parent.getMapTree().selectEndBranch();
					break;
				case 26:
					// The return button needs no map tree; it only swaps the board back to its
					// main toolbar, so it works even without a parent.
					board.setToolsBarMainCur();
					break;
			}
		}
		private void call_qiputree_select() {
			Intent intent = new Intent(mContext, QiPuTreeListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mContext.startActivity(intent);
		}
	}

	/**
	 * create the buttons int toolsBar
	 */
	private void createButton() {
		// Every button is built the same way: an id, status 100, a bitmap, a label, TEXT show
		// mode, then white text at SIZE_MEDIUM, and it is added in the order written here.
		IconSur i = null;
		i = new IconSur(20, 100, ZXB
				.ReadBitMap(mContext, R.drawable.menu_last_best), "最前", IconSur.SHOWMODE.TEXT);
		i.setTextColor(Color.WHITE);
		i.setTextSize(SIZE_MEDIUM);
		this.add(i);

		i = new IconSur(21, 100, ZXB
				.ReadBitMap(mContext, R.drawable.menu_last_five), "前注", IconSur.SHOWMODE.TEXT);
		i.setTextColor(Color.WHITE);
		i.setTextSize(SIZE_MEDIUM);
		this.add(i);

		i = new IconSur(22, 100, ZXB
				.ReadBitMap(mContext, R.drawable.menu_last_one), "上一步", IconSur.SHOWMODE.TEXT);
		i.setTextColor(Color.WHITE);
		i.setTextSize(SIZE_MEDIUM);
		this.add(i);

		i = new IconSur(23, 100, ZXB
				.ReadBitMap(mContext, R.drawable.menu_next_one), "下一步", IconSur.SHOWMODE.TEXT);
		i.setTextColor(Color.WHITE);
		i.setTextSize(SIZE_MEDIUM);
		this.add(i);

		i = new IconSur(24, 100, ZXB
				.ReadBitMap(mContext, R.drawable.menu_next_five), "后注", IconSur.SHOWMODE.TEXT);
		i.setTextColor(Color.WHITE);
		i.setTextSize(SIZE_MEDIUM);
		this.add(i);

		// This reuses the bitmap of id 20, so the two buttons differ only by id and label.
		i = new IconSur(25, 100, ZXB
				.ReadBitMap(mContext, R.drawable.menu_last_best), "最后", IconSur.SHOWMODE.TEXT);
		i.setTextColor(Color.WHITE);
		i.setTextSize(SIZE_MEDIUM);
		this.add(i);

		i = new IconSur(26, 100, ZXB
				.ReadBitMap(mContext, R.drawable.menu_go_back), "返回", IconSur.SHOWMODE.TEXT);
		i.setTextColor(Color.WHITE);
		i.setTextSize(SIZE_MEDIUM);
		this.add(i);
	}
}
