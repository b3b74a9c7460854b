/*
 * Declares what an editor host supplies to board and tree code: the move tree and the selected
 * path, the Android Context, room and hall numbers, and edits such as removing pieces and marks.
 * It also covers a counter, the unsaved and black flags, and timeout reports.
 */
package ralmelor.games.gui.goe.editor;

import android.content.Context;

import com.jalderia.tree.TreePath;

import ralmelor.games.gui.goe.editor.maptree.MapTree;
import ralmelor.games.gui.goe.editor.maptree.MapTreeModel;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;

public interface GoEditorInterface {
	public void Refresh();
	public MapTree getMapTree();
	public void setPath(TreePath path, MapTreeModel mapTreeModel);
	public int getRoomNumber();
	public int getHallNumber();
	public Context getContext();
	public void removeQiZi(QiZi qiZi);
	public void removeMark(int dir, int i);
	public void insertSubTree();
	public void removeSubTree();
	public void setNewDataUnSaveFlag(boolean b);
	public void setBlackFlag(boolean b);
	public void addCount();
	public int getCount();
	public void reportBlackTimeOut();
	public void reportWhiteTimeOut();
}
