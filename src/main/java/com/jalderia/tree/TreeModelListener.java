package com.jalderia.tree;

import java.util.EventListener;

/**
 * Describes the interface for objects that can listen for changes in a
 * TreeModel. 
 * 
 */
public interface TreeModelListener extends EventListener {
	/**
     * One or more tree nodes were changed.
     */
    public void treeNodesChanged(TreeModelEvent e);

    /**
     * Tree nodes were added to this tree.
     */
    public void treeNodesInserted(TreeModelEvent e);

    /**
     * Tree nodes were removed from this tree.
     */
    public void treeNodesRemoved(TreeModelEvent e);

    /**
     * The structure of the tree changed.
     */
    public void treeStructureChanged(TreeModelEvent e);
}
