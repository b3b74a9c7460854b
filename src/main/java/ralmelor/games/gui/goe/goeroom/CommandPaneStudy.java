/*
 * Builds the study-mode toolbar, with move navigation, a try-moves toggle and a return button that
 * all act on the board. The buttons are created with fixed ids before the listener is registered,
 * and onChanged switches on the pressed id. Ids 20 and 25 jump to the first and last move, 22 and
 * 23 step one move, 1 toggles test mode through its status, and 26 leaves study mode.
 */
package ralmelor.games.gui.goe.goeroom;

import android.content.Context;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import caldanex.games.guisur.IconSur;
import caldanex.games.guisur.ToolsBarSur;

import ralmelor.games.gui.goe.goeroom.mousego.MouseGoListener;
import ralmelor.games.gui.goe.goeroom.qp.Cvs2QiPanC;

public class CommandPaneStudy extends ToolsBarSur {
	GameMouseAdapter mouse = new GameMouseAdapter();
	private Cvs2QiPanC board;
	// 构造函数
	public CommandPaneStudy(Context context, Cvs2QiPanC board) {
		super(context); // 调用父类构造函数
		this.board = board;
		createButton();
		registerMouseGoListener(mouse);
	}

	// 创建本版的按钮对象
	private void createButton() {
		int row = 100;
		IconSur task = null;
		task = new IconSur(20, row,
				ZXB.ReadBitMap(mContext, R.drawable.menu_last_best),
				"最前", IconSur.SHOWMODE.TEXT);
		add(task);
		

		task = new IconSur(22, row,
				ZXB.ReadBitMap(mContext, R.drawable.menu_last_one),
				"上一步", IconSur.SHOWMODE.TEXT);
		add(task);
		
		task = new IconSur(23, row,
				ZXB.ReadBitMap(mContext, R.drawable.menu_next_one),
				"下一步", IconSur.SHOWMODE.TEXT);
		add(task);
		
		task = new IconSur(25, row,
				ZXB.ReadBitMap(mContext, R.drawable.menu_last_best),
				"最后", IconSur.SHOWMODE.TEXT);
		add(task);
		
		// Button 1 is the only button not in TEXT mode, and it carries a second bitmap and the
		// caption 结束 alongside 试下.
		task = new IconSur(1, row, ZXB.ReadBitMap(mContext, R.drawable.btn_shixia),
				"试下");
		task.setFocuse(ZXB.ReadBitMap(mContext, R.drawable.btn_shixia_back));
		task.setCaptionFocuse("结束");
		add(task);

		task = new IconSur(26, row,
				ZXB.ReadBitMap(mContext, R.drawable.menu_go_back),
				"返回", IconSur.SHOWMODE.TEXT);
		add(task);
	}

	private class GameMouseAdapter extends MouseGoListener {
		public void onChanged() {
			if (mIconClick != null)
				switch (mIconClick.getId()) {
				case 1:
					// 100: 普通状态，102: 试下状态
					if (mIconClick.getStatus() == 100) {
						mIconClick.setStatus(102);
						board.enterTestModeForInGame();
					} else if (mIconClick.getStatus() == 102) {
						mIconClick.setStatus(100);
						board.quitTestModeForInGame();
					}
					break;
				case 26:
					// Returning restores the pane it came from and ICON mode, because this pane's
					// buttons use TEXT mode.
					board.quitStudyModeForInGame();
					board.setShowMode(IconSur.SHOWMODE.ICON);
					break;

				case 20:
					board.seeGameGoToFirst();

					break;
				case 22:
					board.seeGameGoToPrevOne();
					break;
				case 23:
					board.seeGameGoToNextOne();
					break;
				case 25:
					board.seeGameGoToLast();
					break;
				}
		}
	}

}
