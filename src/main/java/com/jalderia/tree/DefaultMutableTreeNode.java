package com.jalderia.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * 通用树结点: a parent, ordered children and a user object, as
 * javax.swing.tree.DefaultMutableTreeNode.
 */
public class DefaultMutableTreeNode implements MutableTreeNode, Serializable {

	private static final long serialVersionUID = 1L;

	protected MutableTreeNode parent;
	protected Vector<TreeNode> children = new Vector<TreeNode>();
	protected Object userObject;
	protected boolean allowsChildren = true;

	public DefaultMutableTreeNode() {
	}

	public DefaultMutableTreeNode(Object userObject) {
		this.userObject = userObject;
	}

	/** A child that has a parent is first taken from it. */
	public void insert(MutableTreeNode newChild, int childIndex) {
		MutableTreeNode oldParent = (MutableTreeNode) newChild.getParent();
		if (oldParent != null)
			oldParent.remove(newChild);
		newChild.setParent(this);
		children.insertElementAt(newChild, childIndex);
	}

	public void remove(int childIndex) {
		MutableTreeNode child = (MutableTreeNode) getChildAt(childIndex);
		children.removeElementAt(childIndex);
		child.setParent(null);
	}

	public void remove(MutableTreeNode aChild) {
		remove(getIndex(aChild));
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	public void removeFromParent() {
		if (parent != null)
			parent.remove(this);
	}

	public void setParent(MutableTreeNode newParent) {
		parent = newParent;
	}

	public TreeNode getParent() {
		return parent;
	}

	public TreeNode getChildAt(int index) {
		return children.elementAt(index);
	}

	public int getChildCount() {
		return children.size();
	}

	public int getIndex(TreeNode aChild) {
		return children.indexOf(aChild);
	}

	public boolean getAllowsChildren() {
		return allowsChildren;
	}

	public boolean isLeaf() {
		return getChildCount() == 0;
	}

	public Enumeration children() {
		return children.elements();
	}

	/** Adds newChild as the last child. */
	public void add(MutableTreeNode newChild) {
		if (newChild.getParent() == this)
			insert(newChild, getChildCount() - 1);
		else
			insert(newChild, getChildCount());
	}

	public boolean isRoot() {
		return getParent() == null;
	}

	/** The number of ancestors: 0 for a node without a parent. */
	public int getLevel() {
		int level = 0;
		for (TreeNode p = getParent(); p != null; p = p.getParent())
			level++;
		return level;
	}

	/** The nodes from the root down to this one. */
	public TreeNode[] getPath() {
		LinkedList<TreeNode> path = new LinkedList<TreeNode>();
		for (TreeNode n = this; n != null; n = n.getParent())
			path.addFirst(n);
		return path.toArray(new TreeNode[path.size()]);
	}

	/** This node and its descendants, level by level. */
	public Enumeration breadthFirstEnumeration() {
		List<TreeNode> nodes = new ArrayList<TreeNode>();
		nodes.add(this);
		for (int i = 0; i < nodes.size(); i++) {
			TreeNode n = nodes.get(i);
			for (int j = 0; j < n.getChildCount(); j++)
				nodes.add(n.getChildAt(j));
		}
		return Collections.enumeration(nodes);
	}

	/** Throws NoSuchElementException when there are no children. */
	public TreeNode getFirstChild() {
		return children.firstElement();
	}

	public TreeNode getLastChild() {
		return children.lastElement();
	}

	/** The next child, or null after the last one. aChild must be a child of this node. */
	public TreeNode getChildAfter(TreeNode aChild) {
		int index = getIndex(aChild);
		if (index == -1)
			throw new IllegalArgumentException("node is not a child");
		return index < getChildCount() - 1 ? getChildAt(index + 1) : null;
	}

	public TreeNode getChildBefore(TreeNode aChild) {
		int index = getIndex(aChild);
		if (index == -1)
			throw new IllegalArgumentException("argument is not a child");
		return index > 0 ? getChildAt(index - 1) : null;
	}

	public DefaultMutableTreeNode getPreviousSibling() {
		DefaultMutableTreeNode myParent = (DefaultMutableTreeNode) getParent();
		return myParent == null ? null : (DefaultMutableTreeNode) myParent.getChildBefore(this);
	}

	public String toString() {
		return userObject == null ? "" : userObject.toString();
	}
}
