/*
 * Toolbar for working through problems. It builds seven text buttons with ids 50 to 56 and sends
 * each click through an inner listener to the board or to its parent. Previous, next and redo go
 * to the board's parent; back-step, hint and exit go to the board. The research button switches
 * the board into and out of a test mode, enabling and disabling the other buttons as it does. The
 * listener is registered in the constructor, after the buttons exist.
 */
package ralmelor.games.gui.goe.qipu;

import android.content.Context;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import caldanex.games.guisur.IconSur;
import caldanex.games.guisur.ToolsBarSur;

import ralmelor.games.gui.goe.goeroom.mousego.MouseGoListener;
import ralmelor.games.gui.goe.goeroom.qp.GoEditorCvsQiPanE;

// 棋谱导航命令窗口
public class CommandPaneGoQuestion extends ToolsBarSur {

	private GoEditorCvsQiPanE board;
	GameMouseAdapter mouse = new GameMouseAdapter();

	private final static int SIZE_MEDIUM = 22;

	public CommandPaneGoQuestion(Context context, GoEditorCvsQiPanE cvs) {
		super(context);
		board = cvs;
		createButton();
		registerMouseGoListener(mouse);
	}

	private void createButton() {

		// Each button gets 100, the same value case 55 reads back with getStatus as the research
		// button's idle state. 0xFFFFFFFF is opaque white.
		IconSur btn_last_game = new IconSur(50, 100, ZXB.ReadBitMap(mContext,
				R.drawable.menu_last_best), "上一题", IconSur.SHOWMODE.TEXT);
		btn_last_game.setTextColor(0xFFFFFFFF);
		btn_last_game.setTextSize(SIZE_MEDIUM);
		this.add(btn_last_game);

		IconSur btn_next_game = new IconSur(51, 100, ZXB.ReadBitMap(mContext,
				R.drawable.menu_last_five), "下一题", IconSur.SHOWMODE.TEXT);
		btn_next_game.setTextColor(0xFFFFFFFF);
		btn_next_game.setTextSize(SIZE_MEDIUM);
		this.add(btn_next_game);

		IconSur btn_nav_last = new IconSur(52, 100, ZXB.ReadBitMap(mContext,
				R.drawable.menu_last_one), "后退", IconSur.SHOWMODE.TEXT);
		btn_nav_last.setTextColor(0xFFFFFFFF);
		btn_nav_last.setTextSize(SIZE_MEDIUM);
		// The back-step button starts disabled and is enabled only while research mode is on.
		btn_nav_last.setEnabled(false);
		this.add(btn_nav_last);

		IconSur btn_nav_next = new IconSur(53, 100, ZXB.ReadBitMap(mContext,
				R.drawable.menu_next_one), "提示", IconSur.SHOWMODE.TEXT);
		btn_nav_next.setTextColor(0xFFFFFFFF);
		btn_nav_next.setTextSize(SIZE_MEDIUM);
		this.add(btn_nav_next);

		IconSur btn_recover = new IconSur(54, 100, ZXB.ReadBitMap(mContext,
				R.drawable.menu_next_five), "重做", IconSur.SHOWMODE.TEXT);
		btn_recover.setTextColor(0xFFFFFFFF);
		btn_recover.setTextSize(SIZE_MEDIUM);
		this.add(btn_recover);

		IconSur btn_test = new IconSur(55, 100, ZXB.ReadBitMap(mContext,
				R.drawable.menu_last_best), "研究", IconSur.SHOWMODE.TEXT);
		btn_test.setTextColor(0xFFFFFFFF);
		btn_test.setTextSize(SIZE_MEDIUM);
		this.add(btn_test);

		IconSur btn_back = new IconSur(56, 100, ZXB.ReadBitMap(mContext,
				R.drawable.menu_go_back), "返回", IconSur.SHOWMODE.TEXT);
		btn_back.setTextColor(0xFFFFFFFF);
		btn_back.setTextSize(SIZE_MEDIUM);
		this.add(btn_back);

	}

	private class GameMouseAdapter extends MouseGoListener {

		@Override
		public void onChanged() {
			if (mIconClick != null) {
				switch (mIconClick.getId()) {
				case 50: // 上一题
					// Previous, next and redo do nothing when the board or its parent is null.
					if (board != null && board.parent != null) {
						board.parent.UpTitle();
					}
					break;

				case 51: // 下一题
					if (board != null && board.parent != null) {
						board.parent.DownTitle();
					}
					break;

				case 52: // 后退
					board.testGoBack();
					break;

				case 53: // 提示
					board.prompt();
					break;

				case 54: // 重做
					if (board != null && board.parent != null) {
						board.parent.doAgain();
					}
					break;

				case 55: // 研究
				{
					// Status goes from 100 to 103 on entry and back on exit. Entering enables
					// back-step (index 2), renames the research button and disables every other
					// button; leaving undoes this. The indexes assume iconSurs keeps the add order
					// of createButton. Any other status skips both branches but still repaints.
					int ns = mIconClick.getStatus();
					if (ns == 100) {

						board.enterTestModeForReader1();

						iconSurs.get(2).setEnabled(true);

						iconSurs.get(5).setCaption("返 回");
						iconSurs.get(0).setEnabled(false);
						iconSurs.get(1).setEnabled(false);
						iconSurs.get(3).setEnabled(false);
						iconSurs.get(4).setEnabled(false);
						iconSurs.get(6).setEnabled(false);

						mIconClick.setStatus(103);
					} else if (ns == 103) {

						board.quitTestModeForReader1();

						iconSurs.get(2).setEnabled(false);

						iconSurs.get(5).setCaption("研  究");
						iconSurs.get(0).setEnabled(true);
						iconSurs.get(1).setEnabled(true);
						iconSurs.get(3).setEnabled(true);
						iconSurs.get(4).setEnabled(true);
						iconSurs.get(6).setEnabled(true);

						mIconClick.setStatus(100);
					}
					board.repaintboard();
				    break;
				}
				case 56: // 返回
					board.setToolsBarMainCur();
					break;
				}
			}
		}

	}

}
