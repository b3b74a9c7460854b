package com.jalderia.tree;

/**
 * 可变的树结点
 * 
 * */
public interface MutableTreeNode extends TreeNode {
	/** Adds <I>child</I> to the receiver at <I>index</I>. */
    void insert(MutableTreeNode child, int index);

    /** Removes the child at <I>index</I> from the receiver. */
    void remove(int index);

    /** Removes <I>node</I> from the receiver. */
    void remove(MutableTreeNode node);

    /** Sets the user object for the receiver to <I>object</I>. */
    void setUserObject(Object object);

    /** Removes the receiver from its parent. */
    void removeFromParent();

    /** Sets the parent of the receiver to <I>newParent</I>. */
    void setParent(MutableTreeNode newParent);
}
