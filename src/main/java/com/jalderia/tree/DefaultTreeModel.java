/*
 * Keeps a root TreeNode and a list of listeners, and passes read calls straight to the nodes.
 * setRoot, valueForPathChanged, insertNodeInto and removeNodeFromParent change the tree first and
 * then call fire. fire builds a TreeModelEvent whose path runs from the root down to the changed
 * parent and sends it to each registered listener.
 */
package com.jalderia.tree;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Vector;

/**
 * A TreeModel over TreeNodes, as javax.swing.tree.DefaultTreeModel: changes made through it are
 * reported to its listeners.
 */
public class DefaultTreeModel implements TreeModel, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The kinds of change passed to fire; any kind other than CHANGED, INSERTED or REMOVED goes to
	 * treeStructureChanged.
	 */
	private static final int CHANGED = 0, INSERTED = 1, REMOVED = 2, STRUCTURE = 3;

	protected TreeNode root;
	protected Vector<TreeModelListener> listeners = new Vector<TreeModelListener>();

	public DefaultTreeModel(TreeNode root) {
		this.root = root;
	}

	public void setRoot(TreeNode root) {
		this.root = root;
		// Index -1 and a null child give the event null indices and null children, the form used
		// when the whole structure changed.
		fire(STRUCTURE, root, -1, null);
	}

	public Object getRoot() {
		return root;
	}

	public int getIndexOfChild(Object parent, Object child) {
		if (parent == null || child == null)
			return -1;
		return ((TreeNode) parent).getIndex((TreeNode) child);
	}

	public Object getChild(Object parent, int index) {
		return ((TreeNode) parent).getChildAt(index);
	}

	public int getChildCount(Object parent) {
		return ((TreeNode) parent).getChildCount();
	}

	public boolean isLeaf(Object node) {
		return ((TreeNode) node).isLeaf();
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
		MutableTreeNode node = (MutableTreeNode) path.getLastPathComponent();
		node.setUserObject(newValue);
		TreeNode parent = node.getParent();
		// The root has no parent to index into, so its event's path ends at the node itself and
		// carries no indices or children.
		if (parent == null)
			fire(CHANGED, node, -1, null);
		else
			fire(CHANGED, parent, parent.getIndex(node), node);
	}

	public void insertNodeInto(MutableTreeNode newChild, MutableTreeNode parent, int index) {
		parent.insert(newChild, index);
		fire(INSERTED, parent, index, newChild);
	}

	public void removeNodeFromParent(MutableTreeNode node) {
		MutableTreeNode parent = (MutableTreeNode) node.getParent();
		if (parent == null)
			throw new IllegalArgumentException("node does not have a parent.");
		// The index is read before removal; afterwards getIndex would give -1 and the event could
		// not say which slot was emptied.
		int index = parent.getIndex(node);
		parent.remove(index);
		fire(REMOVED, parent, index, node);
	}

	/**
	 * The nodes from the model's root down to aNode, or null for a null node.
	 */
	public TreeNode[] getPathToRoot(TreeNode aNode) {
		if (aNode == null)
			return null;
		LinkedList<TreeNode> path = new LinkedList<TreeNode>();
		// Climbing stops at the model's root even if that node has a parent, so paths start at the
		// model's root and not at the top of the whole tree.
		for (TreeNode n = aNode; n != null; n = (n == root) ? null : n.getParent())
			path.addFirst(n);
		return path.toArray(new TreeNode[path.size()]);
	}

	public void addTreeModelListener(TreeModelListener listener) {
		listeners.add(listener);
	}

	public void removeTreeModelListener(TreeModelListener listener) {
		listeners.remove(listener);
	}

	private void fire(int kind, TreeNode parent, int index, Object child) {
		// With no listeners, no path or event is built.
		if (listeners.isEmpty())
			return;
		TreeModelEvent e = new TreeModelEvent(this, parent == null ? null : new TreePath(getPathToRoot(parent)),
				index < 0 ? null : new int[] { index }, child == null ? null : new Object[] { child });
		// The calls run over a copy, so a listener may add or remove listeners while it is being
		// notified.
		for (TreeModelListener l : new Vector<TreeModelListener>(listeners)) {
			switch (kind) {
			case CHANGED:
				l.treeNodesChanged(e);
				break;
			case INSERTED:
				l.treeNodesInserted(e);
				break;
			case REMOVED:
				l.treeNodesRemoved(e);
				break;
			default:
				l.treeStructureChanged(e);
			}
		}
	}
}
