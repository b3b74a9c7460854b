/*
 * Tree node keyed by a dotted path string. The constructor counts the dots as the node's depth and
 * shows only the text after the last dot. The key then drives equality, renaming and the prefix
 * test used to match parents, and each node can also hold an array of GoQiPuInfo entries.
 */
package ralmelor.games.gui.goe.qipu;

import com.jalderia.tree.DefaultMutableTreeNode;

import ralmelor.games.base.GoQiPuInfo;

public class BbsMenuTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 3999431485217101066L;

	private String displayStr = "";
	private String key = "";

	private int high = 0;

	/**
	 * For key "a.b.c" the dots sit at 1 and 3, so high becomes 2, lastPos is 3 and the display
	 * text is "c".
	 */
	public BbsMenuTreeNode(String key) {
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

	public String toString() {
		return displayStr;
	}

	public boolean equals(BbsMenuTreeNode node) {
		return key.equals(node.getKey());
	}

	private GoQiPuInfo[] topicView = null;

	public GoQiPuInfo[] getTopicView() {
		return topicView;
	}

	public void setTopicView(GoQiPuInfo[] topics) {
		topicView = topics;
	}

	public int getHigh() {
		return high;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Replaces only the last segment of the key: key "a.b" renamed to "c" becomes "a.c", and high
	 * is left as it was.
	 */
	public void setDisplayStr(String str) {
		this.displayStr = str;
		if (this.high <= 0) {
			key = str;
		} else {
			key = key.substring(0, key.lastIndexOf('.')) + "." + str;
		}
	}

	/**
	 * True when this key is strictly longer than the other key and begins with it, e.g. "a.b"
	 * against "a".
	 */
	boolean myIsChild(BbsMenuTreeNode node) {
		int len = node.getKey().length();
		if (key.length() > len) {
			return key.substring(0, len).equals(node.getKey());
		} else {
			return false;
		}
	}

}
