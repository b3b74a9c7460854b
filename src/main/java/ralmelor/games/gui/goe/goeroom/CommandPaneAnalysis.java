/*
 * Builds a two-button text toolbar for analysis mode and sends presses to the board. The
 * constructor keeps the board, adds the buttons, then registers the listener. The listener's
 * onChanged switches on the pressed icon's id: 81 asks the board for the analysis report and 82
 * leaves analysis.
 */
package ralmelor.games.gui.goe.goeroom;

import android.content.Context;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import caldanex.games.guisur.IconSur;
import caldanex.games.guisur.ToolsBarSur;

import ralmelor.games.gui.goe.goeroom.mousego.MouseGoListener;
import ralmelor.games.gui.goe.goeroom.qp.Cvs2QiPanC;

public class CommandPaneAnalysis extends ToolsBarSur {
	GameMouseAdapter mouse = new GameMouseAdapter();
	private Cvs2QiPanC board;
	// 构造函数
	public CommandPaneAnalysis(Context context, Cvs2QiPanC board) {
		super(context); // 调用父类构造函数
		this.board = board;
		createButton();
		registerMouseGoListener(mouse);
	}

	// 创建本版的按钮对象
	private void createButton() {
		// Both buttons get the same row value and TEXT mode. onChanged matches on their ids 81 and
		// 82, so changing an id here needs the same change there.
		int row = 100;
		IconSur task = null;
		task = new IconSur(81, row,
				ZXB.ReadBitMap(mContext, R.drawable.menu_last_best),
				"报告", IconSur.SHOWMODE.TEXT);
		add(task);
		task = new IconSur(82, row,
				ZXB.ReadBitMap(mContext, R.drawable.menu_go_back),
				"返回", IconSur.SHOWMODE.TEXT);
		add(task);
	}

	private class GameMouseAdapter extends MouseGoListener {
		public void onChanged() {
			if (mIconClick != null)
				switch (mIconClick.getId()) {
				case 81:
					board.analysis_report();
					break;
				case 82:
					// Leaving analysis restores the pane it came from and puts icons back in ICON
					// mode, because this pane's buttons are text-only.
					board.quitAnalysisMode();
					board.setShowMode(IconSur.SHOWMODE.ICON);
					break;

				}
		}
	}

}
