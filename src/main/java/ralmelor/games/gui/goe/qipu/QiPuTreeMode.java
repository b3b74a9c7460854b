/*
 * Tree model that adds nothing to DefaultTreeModel; its constructor only passes the root node up.
 */
package ralmelor.games.gui.goe.qipu;

import com.jalderia.tree.DefaultTreeModel;
import com.jalderia.tree.TreeNode;

public class QiPuTreeMode extends DefaultTreeModel {

	private static final long serialVersionUID = -1834809701951996603L;

	public QiPuTreeMode(TreeNode root) {
		super(root);
	}
}
