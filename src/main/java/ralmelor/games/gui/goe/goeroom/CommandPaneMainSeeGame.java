/*
 * Builds the toolbar for a spectator watching a game and maps each pressed icon id to a call.
 * createButton adds chat (6), study (71), 押分 (72), close room (15) and menu (5). onChanged is
 * registered after the buttons exist, dispatches on mIconClick's id, and sends most presses to
 * board.parent.
 */
package ralmelor.games.gui.goe.goeroom;

import android.content.Context;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import caldanex.games.guisur.IconSur;
import caldanex.games.guisur.ToolsBarSur;

import ralmelor.games.gui.goe.goeroom.mousego.MouseGoListener;
import ralmelor.games.gui.goe.goeroom.qp.Cvs2QiPanC;

public class CommandPaneMainSeeGame extends ToolsBarSur {

GameMouseAdapter mouse = new GameMouseAdapter();
private Cvs2QiPanC board;
// 构造函数
public CommandPaneMainSeeGame(Context context, Cvs2QiPanC board) {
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
				ZXB.ReadBitMap(mContext, R.drawable.mm_title_btn_groupcontact_normal),
				"押分");
		add(task);
		
		// Unlike the in-game pane, closing has its own button here, id 15, which leaves the room
		// through callQuitRoom instead of resigning.
		task = new IconSur(15, row, ZXB.ReadBitMap(mContext, R.drawable.btn_close_room),
				"关闭");
		add(task);
	
		task = new IconSur(5, row, ZXB.ReadBitMap(mContext, R.drawable.btn_chaidan),
				"菜单");
		add(task);
	
	}
	
	private class GameMouseAdapter extends MouseGoListener {
		public void onChanged() {
			if (mIconClick != null)
			 switch (mIconClick.getId()) {
			 case 5:
				board.parent.showMainMenu();
				break;
			 case 15:
				board.parent.callQuitRoom();
				break;
	
			case 6:
				board.parent.call_seegame_chat();
				break;
			
			case 27:
				// callSetBigSmall receives the pressed icon itself, not just its id.
				board.callSetBigSmall(mIconClick);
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
