/*
 * Tree node for topic categories whose key is a dotted path. Like BbsMenuTreeNode it derives depth
 * and display text from the key, and it adds checkbox, icon and expanded flags plus helpers that
 * walk up the parent chain. BbsTopicsNodeLoad builds trees of these nodes through insertNodeInto
 * and myIsChild, and getPathKeys turns a node's root path back into a list of keys.
 */
package ralmelor.games.gui.goe.qipu;

import com.jalderia.tree.DefaultMutableTreeNode;
import com.jalderia.tree.TreeNode;

import java.util.List;

import ralmelor.games.base.GoQiPuInfo;

public class BbsTopicsNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = -5426646700370408361L;

	private int icon = -1;
	private boolean isChecked = false;

	private boolean isExpanded = true;
	private boolean hasCheckBox = true;

	private int high = 0;
	private String key = "";
	private String displayStr = "";

	/**
	 * Depth is the dot count and the display text follows the last dot, so "x.y" gives high 1 and
	 * text "y"; a key with no dot is shown whole.
	 */
	public BbsTopicsNode(String key) {
		super(key);
		this.key = key;
		this.high = 0;
		int lastPos = 0;
		for (int i = 0; i < key.length(); i++) {
			if (key.charAt(i) == '.') {
				this.high++;
				lastPos = i;
			}
		}
		if (this.high <= 0) {
			displayStr = key;
		} else {
			displayStr = key.substring(lastPos + 1, key.length());
		}
	}

	/**
	 * Sets the display text and the key separately; high stays 0 whatever dots val contains.
	 */
	public BbsTopicsNode(String str, String val) {
		super(val);
		displayStr = str;
		key = val;
	}

	// 更换父节点
	public void setParent(BbsTopicsNode node) {
		// Only reassigns the parent field; the child lists of the old and new parents are not
		// updated.
		parent = node;
	}

	// 设置节点内容
	public void setText(String text) {
		displayStr = text;
	}

	public String getText() {
		return displayStr;
	}

	// 设置节点数据
	public void setValue(String text) {
		key = text;
	}

	public String getValue() {
		return key;
	}

	// 设置节点图标
	public void setIcon(int imageId) {
		icon = imageId;
	}

	public int getIcon() {
		return icon;
	}

	// 判定是否root根节点
	public boolean isRoot() {
		return parent == null;
	}

	// 清除子节点
	public void clear() {
		children.clear();
	}

	// 删除子节点
	public void remove(BbsTopicsNode treeNode) {
		// A node that is not a child of this one is ignored.
		if (children.contains(treeNode)) {
			children.remove(treeNode);
		}
	}

	// 删除子节点 from its location
	public void remove(int location) {
		children.remove(location);
	}

	// 设置 CheckBox 状态（选中/不选中）
	public void setChecked(boolean flag) {
		isChecked = flag;
	}

	// 获取 CheckBox 状态
	public boolean isChecked() {
		return isChecked;
	}

	public void setCheckBox(boolean flag) {
		hasCheckBox = flag;
	}

	// 是否含有 CheckBox
	public boolean hasCheckBox() {
		return hasCheckBox;
	}

	// 获取节点显示状态
	public boolean isExpanded() {
		return isExpanded;
	}

	// 设置节点显示状态
	public void setExpanded(boolean flag) {
		isExpanded = flag;
	}

	// 判定是否父节点状态是否收缩
	public boolean isParentCollapsed() {
		// Walks upward and returns true as soon as some ancestor is collapsed; at the root it
		// reports the root's own collapsed state. Every ancestor must be a BbsTopicsNode or the
		// cast fails.
		if (parent == null) {
			return !isExpanded;
		} else if (!((BbsTopicsNode) parent).isExpanded()) {
			return true;
		} else {
			return (boolean) ((BbsTopicsNode) parent).isParentCollapsed();
		}
	}

	// 判定是否父节点
	public boolean isParent(BbsTopicsNode node) {
		// Returns true when node equals any ancestor, not only the direct parent, by recursing up
		// to the root.
		if (parent == null) {
			return false;
		} else if (node.equals(parent)) {
			return true;
		} else {
			return ((BbsTopicsNode) parent).isParent(node);
		}
	}

	/**
	 * Inserts newChild into the given parent, not into this node, then passes that single index to
	 * nodesWereInserted.
	 */
	public void insertNodeInto(BbsTopicsNode newChild, BbsTopicsNode parent,
			int index) {
		parent.insert(newChild, index);
		int[] newIndexs = new int[1];
		newIndexs[0] = index;

		this.nodesWereInserted(parent, newIndexs);
	}

	public void nodesWereInserted(BbsTopicsNode node, int[] childIndices) {

	}

	public int getHigh() {
		return high;
	}

	boolean myIsChild(BbsTopicsNode node) {
		int len = node.getKey().length();
		if (key.length() > len) {
			return key.substring(0, len).equals(node.getKey());
		} else {
			return false;
		}
	}

	public String getKey() {
		return key;
	}

	private List<GoQiPuInfo> topicView = null;

	public List<GoQiPuInfo> getTopicView() {
		return topicView;
	}

	public void setTopicView(List<GoQiPuInfo> topics) {
		topicView = topics;
	}

	public String[] getPathKeys() {
		// Keys run from the root down to this node, and every node on the path must be a
		// BbsTopicsNode.
		TreeNode[] nodes = this.getPath();
		String[] keys = new String[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			keys[i] = ((BbsTopicsNode) nodes[i]).getKey();
		}
		return keys;
	}

}
