/*
 * Keeps a game-record tree in a MapTreeModel plus a current selection (beSelectedNode with its
 * path beSelectedPath), and offers commands to insert, delete and step through moves. Under a
 * parent, siblings whose key color is nonzero form one line of moves, while a color-0 node opens a
 * deeper level through its own children. Navigation methods move the selection and then report the
 * new path to the TreeSelectionMyListener. Inserts report the new node's path but leave the
 * selection alone, and valueChanged(TreePath, String) stores a selection made elsewhere. Mark and
 * sub-key edits change the selected node's data and refresh the editor through setPath.
 */
package ralmelor.games.gui.goe.editor.maptree;

import com.jalderia.tree.DefaultMutableTreeNode;
import com.jalderia.tree.TreeNode;
import com.jalderia.tree.TreePath;
import com.example.utils.ZXB;

import java.util.List;
import java.util.Vector;

import ralmelor.games.gui.goe.editor.GoEditor;
import ralmelor.games.gui.goe.editor.GoEditorInterface;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;
import ralmelor.games.gui.goe.qipu.TreeSelectionMyListener;

public class MapTree {
    private MapTreeModel treeModel;
    private GoEditorInterface editor;
    /**
     * Current node that navigation starts from and that non-mark inserts are placed against; every
     * method that changes it also sets beSelectedPath to its path from the root.
     */
    private MapTreeNode beSelectedNode = null;
    private TreePath beSelectedPath = null;
    private TreeSelectionMyListener treeselectionlistener;

    public MapTree(GoEditorInterface goeditorinterface, TreeSelectionMyListener treeselectionlistener) {
        this.editor = goeditorinterface;
        this.treeselectionlistener = treeselectionlistener;
        // The root key QiZi(0, 9, 9) is also used by clear() and as the key of nodes added by
        // insertSubTree.
        treeModel = new MapTreeModel(new MapTreeNode(new QiZi(0, 9, 9)));

        // Selection starts at the root, so inserts and navigation have a node before the user
        // picks one.
        beSelectedNode = (MapTreeNode) treeModel.getRoot();
        beSelectedPath = new TreePath(beSelectedNode);
    }

    /**
     * Adds to the selected node's own data rather than to the tree, so there is no renumbering and
     * no listener call.
     */
    private void insertSubkey(QiZi qizi) {
        if (beSelectedNode == null) {
            System.out.println("insert sub key " + qizi.toString() + " fail!");
        } else {
            beSelectedNode.addSubKey(qizi);
        }
    }

    private void insertMark(QiZi qizi) {
        if (beSelectedNode == null) {
            System.out.println("insert mark " + qizi.toString() + " fail!");
        } else {
            beSelectedNode.addMark(qizi);
        }
    }

    public void insert(QiZi qizi) {
        // Flags 4 and 7 go to the node's sub keys, mark flags go to its marks, and any other flag
        // becomes a new tree node.
        if (qizi.flag == 4 || qizi.flag == 7) {
            insertSubkey(qizi);
        } else if (QiZi.isMarkFlag(qizi.flag)) {
            insertMark(qizi);
        } else {
            MapTreeNode node = new MapTreeNode(qizi);
            MapTreeNode nodeParent = (MapTreeNode) beSelectedNode.getParent();

            if (nodeParent != null) {
                QiZi qizi1 = beSelectedNode.getKey();

                // A color-0 selection gets the new node as its first child, which opens its deeper
                // line; otherwise the node goes right after the selection among its siblings. For
                // example, with children [A, B, C] and B selected with a nonzero color, j is 1 and
                // the new node lands at index 2, giving [A, B, N, C].
                if (qizi1.getColor() == 0) {
                    nodeParent.getIndex(beSelectedNode);
                    treeModel.insertNodeInto(node, beSelectedNode, 0);
                } else {
                    int j = treeModel.getIndexOfChild(nodeParent, beSelectedNode);
                    treeModel.insertNodeInto(node, nodeParent, j + 1);
                }
            } else {
                // With the root selected, the new node is put at index 0, ahead of the root's
                // existing children.
                MapTreeNode node2 = (MapTreeNode) treeModel.getRoot();
                treeModel.insertNodeInto(node, node2, 0);
            }

            // Move numbers depend on sibling positions, so every structural change must renumber.
            treeModel.resortQiZiNumber();

            TreeNode atreenode[] = treeModel.getPathToRoot(node);
            TreePath treepath = new TreePath(atreenode);
            // Only the listener hears about the new node; beSelectedNode still points at the node
            // the insert was made against.
            setValueChangedListener(treepath);
        }

    }

    /**
     * Selects the given node and notifies the listener; a null argument changes nothing.
     */
    public void setValueChanged(MapTreeNode node) {
        if (node != null) {
            MapTreeNode treeNode = node;

            TreeNode[] allTreeNodes = treeModel.getPathToRoot(treeNode);
            TreePath path = new TreePath(allTreeNodes);

            beSelectedNode = treeNode;
            beSelectedPath = path;
            setValueChangedListener(path);
        }
    }

    private void setValueChangedListener(TreePath treePath) {
        if (treeselectionlistener != null) {
            treeselectionlistener.valueChanged(treePath);
        }
    }

    /**
     * Replaces the whole tree with a fresh root, notifies the listener, and only then hands the
     * new path and model to the editor.
     */
    public void clear() {
        treeModel.setRoot(new MapTreeNode(new QiZi(0, 9, 9)));
        beSelectedNode = (MapTreeNode) treeModel.getRoot();
        beSelectedPath = new TreePath(beSelectedNode);
        setValueChangedListener(beSelectedPath);

        editor.setPath(beSelectedPath, treeModel);
    }

    public void selectBegin() {
        MapTreeNode node = (MapTreeNode) treeModel.getRoot();
        beSelectedNode = node;

        TreeNode[] allTreeNodes = treeModel.getPathToRoot(node);
        TreePath path = new TreePath(allTreeNodes);
        beSelectedPath = path;
        setValueChangedListener(beSelectedPath);
    }

    public void selectBeginDemo() {

    }

    /**
     * Picks the root's last child, not the deepest node; when the root has no children, the root
     * itself is selected.
     */
    public void selectEnd() {
        MapTreeNode resultNode = (MapTreeNode) treeModel.getRoot();
        MapTreeNode node = resultNode;

        if (!resultNode.isLeaf()) {
            node = (MapTreeNode) resultNode.getLastChild();
        }

        beSelectedNode = node;

        TreeNode[] allTreeNodes = treeModel.getPathToRoot(node);
        TreePath path = new TreePath(allTreeNodes);
        beSelectedPath = path;
        setValueChangedListener(beSelectedPath);
    }

    public void selectNext() {
        if (beSelectedNode == null) {
            return;
        }
        /**
         * 下一手
         */
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) beSelectedNode.getParent();
        // At the root, step to its first child; with no children nothing happens and no message is
        // shown.
        if (parentNode == null) {
            parentNode = beSelectedNode;
            if (parentNode.getChildCount() > 0) {
                beSelectedNode = (MapTreeNode) parentNode.getFirstChild();

                TreeNode[] allTreeNodes = treeModel.getPathToRoot(beSelectedNode);
                TreePath path = new TreePath(allTreeNodes);
                beSelectedPath = path;
                setValueChangedListener(beSelectedPath);
            }
        } else {
            MapTreeNode needSelectNode = null;
            int total = parentNode.getChildCount();
            int position = parentNode.getIndex(beSelectedNode);

            QiZi qizi = beSelectedNode.getKey();
            // A color-0 node first looks for a later sibling with a nonzero color. If there is
            // none, it descends to its own first child, and when it has no children it shows the
            // end-of-branch toast without moving.
            if (qizi.getColor() == 0) {
                for (int i = position + 1; i < total; i++) {
                    MapTreeNode p = (MapTreeNode) parentNode.getChildAt(i);
                    QiZi qizi1 = p.getKey();
                    if (qizi1.getColor() != 0) {
                        needSelectNode = p;
                        break;
                    }
                }
                if (needSelectNode == null) {
                    if (beSelectedNode.getChildCount() > 0) {
                        needSelectNode = (MapTreeNode) beSelectedNode.getFirstChild();
                    } else {
                        ZXB.getInstance().Toast("已经到本分支的最后一步！", 0);
                    }
                }
            } else {
                // A nonzero-color node moves to the next sibling in its line; at the last sibling
                // it shows the toast and keeps the selection.
                if (position == total - 1) {
                    ZXB.getInstance().Toast("已经到本分支的最后一步！", 0);
                    return;
                }

                needSelectNode = (MapTreeNode) parentNode.getChildAt(position + 1);
            }

            if (needSelectNode != null) {
                TreeNode[] allTreeNodes = treeModel.getPathToRoot(needSelectNode);
                TreePath path = new TreePath(allTreeNodes);

                beSelectedPath = path;
                beSelectedNode = needSelectNode;
                setValueChangedListener(beSelectedPath);
            }
        }
    }

    public void selectBack() {
        if (beSelectedNode == null) {
            return;
        }

        /**
         * 前一手
         * 如果是无子棋谱，要走到父节点，如果是有子棋谱，是走这些同级节点！到最前面时候，要报提示！
         */
        QiZi qizi = beSelectedNode.getKey();
        MapTreeNode parentNode;
        // A color-0 node steps up to its parent. Any other node steps to its previous sibling, or
        // to its parent when it is first in its line. Only the root has neither, and that case
        // shows the toast.
        if (qizi.getColor() == 0) {
            parentNode = (MapTreeNode) beSelectedNode.getParent();
        } else {
            parentNode = (MapTreeNode) beSelectedNode.getPreviousSibling();

            if (parentNode == null) {
                parentNode = (MapTreeNode) beSelectedNode.getParent();
            }
        }

        if (parentNode != null) {
            beSelectedNode = parentNode;
            TreeNode[] allTreeNodes = treeModel.getPathToRoot(parentNode);
            TreePath path = new TreePath(allTreeNodes);
            beSelectedPath = path;
            setValueChangedListener(beSelectedPath);
        } else {
            ZXB.getInstance().Toast("已经到最前！", 0);
        }
    }

    /**
     * Jumps to the parent, which is where the current line begins; at the root nothing happens.
     */
    public void selectBeginBranch() {
        if (beSelectedNode != null) {
            MapTreeNode parentNode = (MapTreeNode) beSelectedNode.getParent();
            if (parentNode != null) {
                beSelectedNode = parentNode;

                TreeNode[] allTreeNodes = treeModel.getPathToRoot(parentNode);
                TreePath path = new TreePath(allTreeNodes);

                beSelectedPath = path;

                setValueChangedListener(beSelectedPath);
            }
        }
    }

    public void selectEndBranch() {
        if (beSelectedNode == null) {
            return;
        }

        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) beSelectedNode.getParent();
        // At the root, the root's own children are treated as the line; with no children the
        // method returns without a message.
        if (parentNode == null) {
            parentNode = beSelectedNode;
            if (parentNode.getChildCount() > 0) {
                beSelectedNode = (MapTreeNode) parentNode.getFirstChild();
            } else {
                return;
            }
        }
        // The last child of the parent is the last move of the current line.
        MapTreeNode toSelectNode = (MapTreeNode) parentNode.getLastChild();

        beSelectedNode = toSelectNode;
        TreeNode[] allTreeNodes = treeModel.getPathToRoot(beSelectedNode);
        TreePath path = new TreePath(allTreeNodes);

        beSelectedPath = path;
        setValueChangedListener(beSelectedPath);

        // The toast is shown on every call, even when the selection was already on the last move.
        ZXB.getInstance().Toast("已经到本分支的最后一步！", 0);
    }

    public void selectNextExplain() {
        if (beSelectedNode == null) {
            return;
        }

        /**
         * 下一手讲解
         */
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) beSelectedNode.getParent();
        MapTreeNode startNode = beSelectedNode;
        // At the root, scanning starts after the first child, so the first child itself is never
        // chosen from here. For example, with three children and no explanations, index 2 is
        // selected.
        if (parentNode == null) {
            parentNode = beSelectedNode;
            if (parentNode.getChildCount() > 0) {
                startNode = (MapTreeNode) parentNode.getFirstChild();
            } else {
                return;
            }
        }
        MapTreeNode toSelectNode = null;
        int total = parentNode.getChildCount();
        int position = parentNode.getIndex(startNode);

        // Stops at the first later sibling that has a non-empty explanation, has children, or is
        // the last one. Because the last sibling always matches, the loop always makes a selection
        // whenever it runs.
        if (position != total - 1) {
            int start = position + 1;

            for (int i = start; i < parentNode.getChildCount(); i++) {
                MapTreeNode p = (MapTreeNode) parentNode.getChildAt(i);
                // 有讲解、是分支或者是最后一步
                if ((p.getExplain() != null && !p.getExplain().equals("")) || p.getChildCount() > 0 || i == total - 1) {
                    toSelectNode = p;
                    beSelectedNode = toSelectNode;
                    TreeNode[] allTreeNodes = treeModel.getPathToRoot(toSelectNode);
                    TreePath path = new TreePath(allTreeNodes);

                    beSelectedPath = path;
                    setValueChangedListener(beSelectedPath);

                    if (i == total - 1) {
                        ZXB.getInstance().Toast("已经到本分支的最后一步！", 0);
                    }

                    return;
                }
            }
        } else {
            // Already on the last move: toast only, the selection does not change.
            ZXB.getInstance().Toast("已经到本分支的最后一步！", 0);

            return;
        }

        return;
    }

    public void selectBackExplain() {
        if (beSelectedNode == null) {
            return;
        }

        /**
         * 前一手讲解
         */
        MapTreeNode parentNode = (MapTreeNode) beSelectedNode.getParent();
        // The root has no siblings to search, so the call does nothing there.
        if (parentNode == null) {
            return;
        }

        MapTreeNode toSelectNode = null;
        int position = parentNode.getIndex(beSelectedNode);

        // Searches earlier siblings backwards for one with an explanation or children. When none
        // is found, or when the node is already first, it falls back to the parent.
        if (position != 0) {
            int start = position - 1;

            for (int i = start; i >= 0; i--) {
                MapTreeNode p = (MapTreeNode) parentNode.getChildAt(i);
                if ((p.getExplain() != null && !p.getExplain().equals("")) || p.getChildCount() > 0) {
                    toSelectNode = p;
                    break;
                }
            }

            if (toSelectNode == null) {
                toSelectNode = parentNode;
            }
        } else {
            toSelectNode = parentNode;
        }

        beSelectedNode = toSelectNode;
        TreeNode[] allTreeNodes = treeModel.getPathToRoot(toSelectNode);
        TreePath path = new TreePath(allTreeNodes);

        beSelectedPath = path;
        setValueChangedListener(beSelectedPath);

        return;
    }

    /**
     * Returns true only when the selected node actually removed a mark at that position, and only
     * then refreshes the editor.
     */
    public boolean removeMark(int row, int column) {
        boolean flag = false;
        if (beSelectedNode != null) {
            if (beSelectedNode.removeMark(row, column)) {
                editor.setPath(beSelectedPath, treeModel);
                flag = true;
            }
        }
        return flag;
    }

    public boolean removeQiZi(QiZi qizi) {
        if (beSelectedPath != null) {
            boolean ifSuccess = false;
            Object[] o = beSelectedPath.getPath();
            // Walks from the selected node up to the root. On each node it tries to remove qizi
            // first from the sub keys and then from the marks, and stops at the first removal. It
            // also stops at a node whose own key equals qizi, leaving that move and the nodes
            // above it untouched.
            for (int i = o.length - 1; i >= 0; i--) {
                MapTreeNode node = (MapTreeNode) o[i];
                if (node.getKey().equals(qizi)) {
                    break;
                } else {
                    if (node.removeSubKey(qizi)) {
                        ifSuccess = true;
                        break;
                    } else if (node.removeMark(qizi)) {
                        ifSuccess = true;
                        break;
                    }
                }
            }

            if (ifSuccess) {
                editor.setPath(beSelectedPath, treeModel);
            }

        } else {
            System.out.println("delete qz fail:beSelectedPath is null");
            return false;
        }
        // Returns true whenever a path exists, whether or not anything was removed; false only
        // when beSelectedPath is null.
        return true;
    }

    /**
     * The explanation text edited for the outgoing node is written back to it before the selection
     * switches. The return value is the incoming node's text, ready for display.
     */
    public String valueChanged(TreePath treePath, String oldExplain) {
        if (beSelectedNode != null) {
            beSelectedNode.setExplain(oldExplain);
        }
        beSelectedNode = (MapTreeNode) treePath.getLastPathComponent();
        beSelectedPath = treePath;
        return beSelectedNode != null ? beSelectedNode.getExplain() : null;
    }

    public String getBeSelectedNodeExplain() {
        return beSelectedNode != null ? beSelectedNode.getExplain() : null;
    }

    /**
     * Appends the node after the parent's existing children and reports its path to the listener,
     * without renumbering and without changing the selection.
     */
    private MapTreeNode insertChild(QiZi qizi, MapTreeNode parentNode) {
        MapTreeNode treeNode = null;

        if (parentNode != null && qizi != null) {
            treeNode = new MapTreeNode(qizi);

            /**
             * 多子，默认都添加到末尾吧！
             */
            int childCount = parentNode.getChildCount();
            treeModel.insertNodeInto(treeNode, parentNode, childCount);

            TreeNode[] allTreeNodes = treeModel.getPathToRoot(treeNode);
            TreePath path = new TreePath(allTreeNodes);
            setValueChangedListener(path);
        }

        return treeNode;
    }

    /**
     * 中间也可以加子节点！
     */
    private MapTreeNode insertChild(QiZi qizi, MapTreeNode parentNode, int position) {
        MapTreeNode treeNode = null;

        if (parentNode != null && qizi != null) {
            treeNode = new MapTreeNode(qizi);

            treeModel.insertNodeInto(treeNode, parentNode, position);

            TreeNode[] allTreeNodes = treeModel.getPathToRoot(treeNode);
            TreePath path = new TreePath(allTreeNodes);
            setValueChangedListener(path);
        }

        return treeNode;
    }

    /**
     * 插入子树
     */
    public void insertSubTree() {
        QiZi validateQiZi = new QiZi(0, 9, 9);
        // Index 0 puts the new subtree ahead of the selected node's other children; with no
        // selection, insertChild returns null and nothing is marked unsaved.
        MapTreeNode subTreeRoot = insertChild(validateQiZi, beSelectedNode, 0);
        if (subTreeRoot != null) {
            subTreeRoot.setTitle(GoEditor.lang.getKey("304_reference"));

            editor.setNewDataUnSaveFlag(true);
        }
    }

    /**
     * Detaches a node and its whole subtree, then reports the path of the node before it, or of
     * its parent when it was first. The root has no parent, so it cannot be removed and the result
     * is false.
     */
    private boolean removeNode(MapTreeNode node) {
        boolean ifSuccess = false;

        if (node != null) {
            MapTreeNode parent = (MapTreeNode) node.getParent();
            if (parent != null) {
                // The previous sibling must be read before removal, while the node still has a
                // position in the parent.
                MapTreeNode previous = (MapTreeNode) parent.getChildBefore(node);

                treeModel.removeNodeFromParent(node);

                TreeNode[] allTreeNodes;
                if (previous != null) {
                    allTreeNodes = treeModel.getPathToRoot(previous);
                } else {
                    allTreeNodes = treeModel.getPathToRoot(parent);
                }
                treeModel.resortQiZiNumber();

                TreePath path = new TreePath(allTreeNodes);
                setValueChangedListener(path);

                ifSuccess = true;
            }

        }

        return ifSuccess;
    }

    /**
     * 删除子树（可以是分支）
     */
    public void removeSubTree() {
        boolean ifSuccess = removeNode(beSelectedNode);

        if (ifSuccess) {
            editor.setNewDataUnSaveFlag(true);
        }
    }

    public MapTreeNode getRoot() {
        return (MapTreeNode) treeModel.getRoot();
    }

    public MapTreeModel getTreeModel() {
        return treeModel;
    }

    public void setTreeModel(MapTreeModel treeModel) {
        this.treeModel = treeModel;
    }

    // 获得当前选中的点的下面的一个下子分支
    public List<MapTreeNode> getNodeNextBranch() {
        if (beSelectedNode == null) {
            return null;
        }

        int total = beSelectedNode.getChildCount();
        List<MapTreeNode> child = null;

        if (total > 0) {
            for (int i = 0; i < total; i++) {
                MapTreeNode currentNode = (MapTreeNode) beSelectedNode.getChildAt(i);
                QiZi qizi = currentNode.getKey();
                if (qizi != null) {
                    if (qizi.getColor() == 0) {
                        if (child == null) {
                            child = new Vector<MapTreeNode>();
                        }

                        child.add(currentNode);
                    } else if (qizi.getColor() != 0) {
                        break;
                    }
                }
            }
        }

        return child;
    }

    // 当前节点的下一步分支提示（下次下子的地点）
    public synchronized List<QiZi> getNextPrompt() {
        if (beSelectedNode == null) {
            return null;
        }

        Vector<QiZi> v = new Vector<QiZi>();
        MapTreeNode rootNode = (MapTreeNode) treeModel.getRoot();
        // An empty tree yields an empty list, not null.
        if (rootNode.getChildCount() == 0) {
            return v;
        }
        MapTreeNode maybeRealRootNode = (MapTreeNode) rootNode.getFirstChild();

        // When the selection is the root's first child, the recursion is told not to look into
        // that node's children.
        if (maybeRealRootNode.equals(beSelectedNode)) {
            getNextPrompt1(v, beSelectedNode, true);
        } else {
            getNextPrompt1(v, beSelectedNode, false);
        }

        return v;
    }

    private void getNextPrompt1(Vector<QiZi> v, MapTreeNode currentNode, boolean ifRoot) {
        QiZi qizi = currentNode.getKey();

        // A color-0 node with children (other than the root's first child) scans them in order. It
        // recurses into each color-0 child and, at the first nonzero child, adds that child's key
        // and stops.
        if (qizi.getColor() == 0 && !currentNode.isLeaf() && !ifRoot) {
            int total = currentNode.getChildCount();

            for (int i = 0; i < total; i++) {
                MapTreeNode currentNode1 = (MapTreeNode) currentNode.getChildAt(i);
                QiZi qizi1 = currentNode1.getKey();
                if (qizi1 != null) {
                    if (qizi1.getColor() == 0) {
                        getNextPrompt1(v, currentNode1, false);
                    } else if (qizi1.getColor() != 0) {
                        v.add(qizi1);
                        return;
                    }
                }
            }
        } else {
            // Any other node first collects prompts from its color-0 children, then adds the key
            // of its following sibling, which is the next move in the same line.
            if (!currentNode.isLeaf() && !ifRoot) {
                int total = currentNode.getChildCount();

                for (int i = 0; i < total; i++) {
                    MapTreeNode currentNode1 = (MapTreeNode) currentNode.getChildAt(i);
                    QiZi qizi1 = currentNode1.getKey();
                    if (qizi1.getColor() == 0) {
                        getNextPrompt1(v, currentNode1, false);
                    }
                }
            }

            MapTreeNode parentNode = (MapTreeNode) currentNode.getParent();
            MapTreeNode nextNode = (MapTreeNode) parentNode.getChildAfter(currentNode);

            if (nextNode != null) {
                v.add(nextNode.getKey());
            }
        }
    }
}
