/*
 * Toolbar icon that keeps a byte status next to the status of its base icon, so one button can
 * switch between two states. setBlackFlag sets both together, and clear resets only the byte.
 */
package ralmelor.games.gui.goe.qipu;

import android.graphics.Bitmap;

import caldanex.games.guisur.IconSur;

import ralmelor.games.gui.goe.editor.GoEditorInterface;

public class GoEditorToolBar extends IconSur {
	private GoEditorInterface editor = null;

	/** toolBarStatus 如果动作有来回，两个栏目，则应当使用它 */
	private byte toolBarStatus = 0;

	public GoEditorToolBar(int ID, int status, Bitmap normal, String mouse, SHOWMODE mode) {
		super(ID, status, normal, mouse, mode);
	}

	public GoEditorToolBar(int ID, int status, Bitmap normal, String mouse) {
		super(ID, status, normal, mouse);
	}

	public void setEditor(GoEditorInterface _editor) {
		editor = _editor;
	}

	// toolBarStatus 如果动作有来回，两个栏目，则应当使用它
	public byte getToolBarStatus() {
		return toolBarStatus;
	}

	public void clear() {
		toolBarStatus = 0;
	}

	/**
	 * true gives base status 100 and byte 0; false gives 101 and 1.
	 */
	public void setBlackFlag(boolean flag) {
		if (flag) {
			// 100:设为是黑，101:设为是白
			super.setStatus(100);
			toolBarStatus = 0;
		} else {
			super.setStatus(101);
			toolBarStatus = 1;
		}
	}
}
