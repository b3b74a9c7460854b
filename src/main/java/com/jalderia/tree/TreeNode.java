package com.jalderia.tree;

import java.util.Enumeration;

/**
 * Defines the requirements for an object that can be used as a tree node.
 * 
 */
public interface TreeNode {
	/** Returns the child <I>TreeNode</I> at index <I>childIndex</I>. */
    TreeNode getChildAt(int childIndex);

    /** Returns the number of children <I>TreeNode</I>'s receiver contains. */
    int getChildCount();

    /** Returns the parent <I>TreeNode</I> of the receiver. */
    TreeNode getParent();

    /** Returns the index of <I>node</I> in the receivers children. */
    int getIndex(TreeNode node);

    /** Returns true if the receiver allows children. */
    boolean getAllowsChildren();

    /** Returns true if the receiver is a leaf. */
    boolean isLeaf();

    /** Returns the children of the receiver as an Enumeration. */
    Enumeration children();
}
