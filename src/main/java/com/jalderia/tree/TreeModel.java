package com.jalderia.tree;

/**
 * Defines the requirements for a tree data model.
 * 
 */
public interface TreeModel {
	
	/**
     * Returns the root of the tree.
     * Returns null only if the tree has no nodes.
     *
     * @return  the root of the tree
     */
    public Object getRoot();
    
    /**
     * Returns the index of child in parent.
     * If either the parent or child is null, returns -1.
     *
     * @param parent a node in the tree, obtained from this data source
     * @param child the node we are interested in
     * @return the index of the child in the parent, or -1 if either
     *   the parent or the child is <code>null</code>
     */
    public int getIndexOfChild(Object parent, Object child);
    
    /**
     * Returns the child of parent at index <code>index</code> in the parent's
     * child array.
     *
     * @param parent a node in the tree, obtained from this data source
     * @return the child of parent at index
     */
    public Object getChild(Object parent, int index);
    
    /**
     * Returns the number of children of parent.
     * Returns 0 if the node is a leaf or if it has no children.
     *
     * @param parent a node in the tree, obtained from this data source
     * @return the number of children of the node
     */
    public int getChildCount(Object parent);
    
    /**
     * Returns true if node is a leaf.
     * It is possible for this method to return false
     * even if node has no children.
     *
     * @param   node    a node in the tree, obtained from this data source
     * @return  true if node is a leaf
     */
    public boolean isLeaf(Object node);

    /**
     * Messaged when the user has altered the value for the item identified
     * by path to newValue.
     *
     * @param path path to the node that the user has altered
     * @param newValue the new value
     */
    public void valueForPathChanged(TreePath path, Object newValue);

    /**
     * Adds a listener for the TreeModelEvent
     * posted after the tree changes.
     *
     * @see     #removeTreeModelListener
     * @param   listener       the listener to add
     */
    public void addTreeModelListener(TreeModelListener listener);

    /**
     * Removes a listener previously added with
     * <B>addTreeModelListener()</B>.
     *
     * @see     #addTreeModelListener
     * @param   listener       the listener to remove
     */
    public void removeTreeModelListener(TreeModelListener listener);

}
