/*
 * Builds the toolbar shown while a finished game's result is being worked out, and turns presses
 * into calls on the board's parent. createButton adds buttons with ids 30 to 35, and the listener
 * registered afterwards switches on the pressed icon's id in onChanged, so the ids here and the
 * cases below must match. The validate button (31) and the resume button (32) also carry a
 * disabled bitmap.
 */
package ralmelor.games.gui.goe.goeroom;

import android.content.Context;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import caldanex.games.guisur.IconSur;
import caldanex.games.guisur.ToolsBarSur;

import ralmelor.games.gui.goe.goeroom.mousego.MouseGoListener;
import ralmelor.games.gui.goe.goeroom.qp.Cvs2QiPanC;

public class CommandPaneComputeGameResult extends ToolsBarSur {
	GameMouseAdapter mouse = new GameMouseAdapter();
	private Cvs2QiPanC board;

	// 构造函数
	public CommandPaneComputeGameResult(Context context,Cvs2QiPanC board) {
		super(context); // 调用父类构造函数
		this.board = board;
		createButton();
		registerMouseGoListener(mouse);
	}

	// 创建本版的按钮对象
	private void createButton() {
		int row = 100;
		IconSur task = null;
		
		task = new IconSur(30, row,
				ZXB.ReadBitMap(mContext, R.drawable.btn_liaotian),
				"聊天");
		add(task);
		
		task = new IconSur(31, row,
				ZXB.ReadBitMap(mContext, R.drawable.btn_validate),
				"确定死子");
		// onChanged relies on this state: a press on 31 validates only while getEnabled() is true.
		task.setDisable(ZXB.ReadBitMap(mContext, R.drawable.btn_validate_disable));
		add(task);
		
		task = new IconSur(32, row,
				ZXB.ReadBitMap(mContext, R.drawable.btn_shixia_back),
				"恢复对局");
		task.setDisable(ZXB.ReadBitMap(mContext, R.drawable.menu_huiqi));
		add(task);
		
		
		task = new IconSur(33, row,
				ZXB.ReadBitMap(mContext, R.drawable.btn_giveup),
				"认输");
		add(task);
		
		task = new IconSur(35, row,
				ZXB.ReadBitMap(mContext, R.drawable.btn_chaidan),
				"菜单");
		add(task);
	
	}

	/**
	 * Only ids with a case below react to a press. Case 16 has no button in this pane, and 菜单 (35)
	 * shares its case.
	 */
	private class GameMouseAdapter extends MouseGoListener {
		public void onChanged() {
			if (mIconClick != null)
				switch (mIconClick.getId()) {
				case 16:
				case 35:
					board.parent.showMainMenu();
					break;	
				case 30:
					board.parent.call_seegame_chat();
					break;
				case 31:
					if(mIconClick.getEnabled()){
					// CallValidate runs on a new thread and receives the pressed icon, so
					// onChanged returns without waiting for it.
					new Thread(){
        				public void run() {		
        				board.parent.CallValidate( mIconClick);
        				}                                                                                                
        				}.start();
					}
					else{
						// When the button is disabled, the press only shows this short toast and
						// does not validate again.
						ZXB.getInstance().Toast("已经确认！", 1);
					}
					break;
				case 32:
					board.parent.CallReEnterInGameRequest();
					break;
				case 33:
					board.parent.callGiveUpInGame();
					break;
				}
		}
	}
}
