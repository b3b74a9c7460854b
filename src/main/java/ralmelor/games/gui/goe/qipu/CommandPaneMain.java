/*
 * Main toolbar for the game-record board. It has five icon buttons: record library, try-move,
 * zoom, tools and close. An inner listener maps each click by id to a board action or to opening
 * the record tree screen. The try-move and zoom buttons also carry a second image and caption.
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

public class CommandPaneMain extends ToolsBarSur {

	private GoEditorCvsQiPanE board;
	GameMouseAdapter mouse = new GameMouseAdapter();

	public CommandPaneMain(Context context, GoEditorCvsQiPanE cvs) {

		super(context);
		board = cvs;
		this.createButton();
		registerMouseGoListener(mouse);

	}

	private void createButton() { // 第一级

		// The ids given here are the values onChanged switches on, so changing one requires
		// changing its case too.
		IconSur btn_qipu_import = new IconSur(6, 100, ZXB
				.ReadBitMap(mContext, R.drawable.addicon), "棋谱库");
		this.add(btn_qipu_import);

		// 试下
		IconSur btn_shixia = new IconSur(1, 100, ZXB.ReadBitMap(mContext,
				R.drawable.btn_shixia), "试下");
		btn_shixia.setFocuse(ZXB.ReadBitMap(mContext,
				R.drawable.btn_shixia_back));
		btn_shixia.setCaptionFocuse("返回");
		this.add(btn_shixia);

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
				switch (mIconClick.getId()) {
				case 1: // 试下
					board.callTest(mIconClick, false);
					break;
				case 6: // 棋谱库
					this.callQiPuTreeSelect();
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
		 * Starts QiPuTreeListActivity with an int extra "isQiPU", set to 1 or 0 from the parent's
		 * isQiPu flag. NEW_TASK is required to start an activity from a plain Context, and
		 * REORDER_TO_FRONT brings an existing instance of the list forward instead of stacking
		 * another.
		 */
		private void callQiPuTreeSelect() { // 棋谱导航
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
