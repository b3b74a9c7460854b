/*
 * Tree model for the game record that can count all of its nodes and recompute each node's move
 * number. resortQiZiNumber walks the tree breadth-first, so a parent's number is always final
 * before its children read it.
 */
package ralmelor.games.gui.goe.editor.maptree;

import com.jalderia.tree.DefaultTreeModel;
import com.jalderia.tree.TreeNode;

import java.util.Enumeration;
import java.util.LinkedList;

public class MapTreeModel extends DefaultTreeModel {
    MapTreeModel(TreeNode treenode) {
        super(treenode);
    }

    /**
     * Counts every node reached by the breadth-first walk, the root included.
     */
    public int getNodeTotal() {
        int result = 0;
        MapTreeNode root = (MapTreeNode) getRoot();

        Enumeration enu = root.breadthFirstEnumeration();
        while (enu.hasMoreElements()) {
            enu.nextElement();
            result++;
        }

        return result;
    }


    /**
     * 重新计算每个节点的手数
     */
    public void resortQiZiNumber() {
        LinkedList<MapTreeNode> queue = new LinkedList<MapTreeNode>();
        MapTreeNode root = (MapTreeNode) getRoot();
        queue.offer(root);
        // The root is numbered 0 and is the only node whose number is not derived.
        root.setKeyNumber(0);
        while (true) {
            MapTreeNode p = queue.poll();

            if (p == null) {
                break;
            }

            MapTreeNode parentNode = (MapTreeNode) p.getParent();
            if (parentNode != null) {
                // 落子的节点按在父节点下的位置递增手数，其余沿用父节点的手数
                if ((p.getKey() == null || p.getKey().getColor() == 1 || p.getKey().getColor() == 2)) {
                    p.setKeyNumber(parentNode.getKeyNumber() + parentNode.getIndex(p) + 1);
                } else {
                    p.setKeyNumber(parentNode.getKeyNumber());
                }
            }

            if (!p.isLeaf()) {
                for (int i = 0; i < p.getChildCount(); i++) {
                    queue.offer((MapTreeNode) p.getChildAt(i));
                }
            }
        }
    }
}
