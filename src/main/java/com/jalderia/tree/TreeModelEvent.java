package com.jalderia.tree;

import java.util.EventObject;

/**
 * What changed in a TreeModel: the path to the parent, the indices of the children and the
 * children, as javax.swing.event.TreeModelEvent.
 */
public class TreeModelEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	protected TreePath path;
	protected int[] childIndices;
	protected Object[] children;

	public TreeModelEvent(Object source, TreePath path, int[] childIndices, Object[] children) {
		super(source);
		this.path = path;
		this.childIndices = childIndices;
		this.children = children;
	}

	public TreePath getTreePath() {
		return path;
	}

	public int[] getChildIndices() {
		return childIndices;
	}

	public Object[] getChildren() {
		return children;
	}
}
