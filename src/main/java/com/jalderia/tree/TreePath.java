package com.jalderia.tree;

import java.io.Serializable;

/**
 * A path of nodes from the root down to one node, as javax.swing.tree.TreePath.
 */
public class TreePath implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Object[] path;

	public TreePath(Object[] path) {
		if (path == null || path.length == 0)
			throw new IllegalArgumentException("path in TreePath must be non null and not empty.");
		this.path = path.clone();
	}

	public TreePath(Object lastPathComponent) {
		this(new Object[] { lastPathComponent });
	}

	/** Returns the nodes from the root down, as a copy. */
	public Object[] getPath() {
		return path.clone();
	}

	public Object getLastPathComponent() {
		return path[path.length - 1];
	}

	public int getPathCount() {
		return path.length;
	}
}
