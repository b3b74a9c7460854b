/*
 * Main toolbar for problem mode. It has four icon buttons (record library, zoom, tools and close)
 * and no try-move button, and an inner listener maps clicks by id. Tools switches the board to its
 * second toolbar, and close asks the board's parent to leave the room.
 */
package ralmelor.games.gui.goe.qipu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import caldanex.games.guisur.IconSur;
import caldanex.games.guisur.ToolsBarSur;

import ralmelor.games.gui.goe.goeroom.mousego.MouseGoListener;
import ralmelor.games.gui.goe.goeroom.qp.GoEditorCvsQiPanE;

public class CommandPaneMainQuestion extends ToolsBarSur {

	private GoEditorCvsQiPanE board;
	GameMouseAdapter mouse = new GameMouseAdapter();

	public CommandPaneMainQuestion(Context context, GoEditorCvsQiPanE cvs) {

		super(context);
		board = cvs;
		this.createButton();
		registerMouseGoListener(mouse);

	}

	private void createButton() { // 第一级

		IconSur btn_qipu_import = new IconSur(6, 100, ZXB
				.ReadBitMap(mContext, R.drawable.addicon), "棋谱库");
		this.add(btn_qipu_import);

		// 棋盘放大缩小
		IconSur btn_big_small = new IconSur(27, 100, ZXB.ReadBitMap(mContext,
				R.drawable.btn_bigsmall), "局部");
		btn_big_small.setFocuse(ZXB.ReadBitMap(mContext,
				R.drawable.btn_bigsmall2));
		btn_big_small.setCaptionFocuse("全局");
		this.add(btn_big_small);

		IconSur btn_tool = new IconSur(40, 100, ZXB.ReadBitMap(mContext,
				R.drawable.btn_gongneng), "工具");
		this.add(btn_tool);

		// 退出房间
		IconSur btn_quitroom = new IconSur(15, 100, ZXB.ReadBitMap(mContext,
				R.drawable.btn_close_room), "关闭");
		this.add(btn_quitroom);
	}

	private class GameMouseAdapter extends MouseGoListener {

		@Override
		public void onChanged() {
			if (mIconClick != null) {
				// The cases match the ids given in createButton; a click on any other id does
				// nothing.
				switch (mIconClick.getId()) {
				case 6: // 棋谱库
					this.call_qiputree_select();
					break;
				case 15: // 离开房间
					board.parent.callQuitRoom();
					break;
				case 27:
					board.callSetBigSmall(mIconClick);
					break;
				case 40:
					board.setToolsBarSecondCur();
					break;
				}
			}
		}

		/**
		 * Opens the record tree screen with "isQiPU" set to 1 when the parent is in record mode
		 * and 0 otherwise. REORDER_TO_FRONT reuses an existing list activity when one is running.
		 */
		private void call_qiputree_select() { // 棋谱导航
			Intent intent = new Intent(mContext, QiPuTreeListActivity.class);
			Bundle bundle = new Bundle();

			if (board.parent.isQiPu)
				bundle.putInt("isQiPU", 1);
			else
				bundle.putInt("isQiPU", 0);

			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mContext.startActivity(intent);
		}

	}

}
