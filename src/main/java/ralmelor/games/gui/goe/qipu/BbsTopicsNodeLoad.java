/*
 * Builds a BbsTopicsNode tree from the dotted keys returned by BbsTopics.getAll, one depth per
 * pass. Nodes with one dot go straight under the given top node. Each later pass hangs nodes of
 * the next depth under the first node of the previous depth whose key is a prefix of theirs, and
 * stops as soon as a pass attaches nothing.
 */
package ralmelor.games.gui.goe.qipu;

import java.util.Iterator;
import java.util.Vector;

import ralmelor.games.base.BbsTopics;

public class BbsTopicsNodeLoad {

	BbsTopics topics;

	public BbsTopicsNodeLoad(BbsTopics topics) {
		this.topics = topics;
	}

	public void setMenuTreeData(BbsTopicsNode top) {
		Vector<String> vec = topics.getAll();
		BbsTopicsNode[] nodes = new BbsTopicsNode[vec.size()];
		int index = 0;
		Iterator<String> iter = vec.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			nodes[index] = new BbsTopicsNode(key);
			index++;
		}

		BbsTopicsNode root = top;

		Vector<BbsTopicsNode> paVec = new Vector<BbsTopicsNode>();
		Vector<BbsTopicsNode> paVecTemp = new Vector<BbsTopicsNode>();
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i].getHigh() == 1) {
				// 1级节点，直接放入根节点下
				top.insertNodeInto(nodes[i], root, root.getChildCount());
				paVec.add(nodes[i]);
			}
		}

		int curHigh = 2;

		while (true) {

			// With keys "a.b" and "a.b.c", the first is placed under top, and this pass puts the
			// second under it. Keys with no dot, keys with no matching parent, and every depth
			// after an empty level are never attached.
			for (int i = 0; i < nodes.length; i++) {
				if (nodes[i].getHigh() == curHigh) {
					Iterator<BbsTopicsNode> iterPa = paVec.iterator();
					while (iterPa.hasNext()) {
						BbsTopicsNode paNode = iterPa.next();
						if (nodes[i].myIsChild(paNode)) {
							// 属于这个父节点
							top.insertNodeInto(nodes[i], paNode,
									paNode.getChildCount());
							paVecTemp.add(nodes[i]);
							break;
						}
					}
				}
			}

			if (paVecTemp.size() == 0) {
				break;
			} else {
				curHigh++;
				// The cleared vector is reused as the next scratch list, while this pass's nodes
				// become the parents for the next depth.
				paVec.clear();

				Vector<BbsTopicsNode> p = paVec;
				paVec = paVecTemp;
				paVecTemp = p;
			}
		}

	}

}
