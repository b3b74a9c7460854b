/*
 * Builds the toolbar for a player in a live game and dispatches presses by icon id. createButton
 * adds chat (6), study (71), 押分 (72), resign (3) and menu (5). The listener, registered after the
 * buttons exist, switches on the pressed id. Most actions go to board.parent, and only study mode
 * is entered on the board itself.
 */
package ralmelor.games.gui.goe.goeroom;

import android.content.Context;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import caldanex.games.guisur.IconSur;
import caldanex.games.guisur.ToolsBarSur;

import ralmelor.games.gui.goe.goeroom.mousego.MouseGoListener;
import ralmelor.games.gui.goe.goeroom.qp.Cvs2QiPanC;

/**
 * 对弈菜单
 * 
 */
public class CommandPaneMainInGame extends ToolsBarSur {

	GameMouseAdapter mouse = new GameMouseAdapter();
	private Cvs2QiPanC board;

	// 构造函数
	public CommandPaneMainInGame(Context context, Cvs2QiPanC board) {
		super(context); // 调用父类构造函数
		this.board = board;
		createButton();
		registerMouseGoListener(mouse);
	}

	// 创建本版的按钮对象
	private void createButton() {
		int row = 100;
		IconSur task = null;

		task = new IconSur(6, row, ZXB.ReadBitMap(mContext, R.drawable.btn_liaotian),
				"聊天");
		add(task);

		task = new IconSur(71, row,
				ZXB.ReadBitMap(mContext, R.drawable.btn_gongneng),
				"研究");
		add(task);
		
		task = new IconSur(72, row,
				ZXB.ReadBitMap(mContext, R.drawable.mm_title_btn_download_nor),
				"押分");
		add(task);
		
		task = new IconSur(3, row, ZXB.ReadBitMap(mContext, R.drawable.btn_giveup),
				"认输");
		// Button 3 also gets a focus bitmap and the caption 关闭. Whichever face is shown, onChanged
		// sends id 3 to callGiveUpInGame.
		task.setFocuse(ZXB.ReadBitMap(mContext, R.drawable.btn_close_room));
		task.setCaptionFocuse("关闭");
		add(task);

		task = new IconSur(5, row, ZXB.ReadBitMap(mContext, R.drawable.btn_chaidan),
				"菜单");
		add(task);
	}

	private class GameMouseAdapter extends MouseGoListener {
		public void onChanged() {
			if (mIconClick != null) {
			switch (mIconClick.getId()) {
				case 5:
					board.parent.showMainMenu();
					break;
				case 3:
					board.parent.callGiveUpInGame();
					break;
				case 6:
					board.parent.call_seegame_chat();
					break;
				case 71:
					board.enterStudyModeForInGame();
					break;
				case 72:
					board.parent.callGoGamblingInfo();
					break;
				}
			}
		}
	}
}
