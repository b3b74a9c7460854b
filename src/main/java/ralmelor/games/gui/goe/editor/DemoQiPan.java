/*
 * Replays a move tree on the board as a guided demo. The selected node marks how far the line has
 * been shown. setDemoQizi checks a played piece against the expected next move and advances the
 * selection, getNextPrompt and prompt list and flag the expected moves, and setNodePathToQiPan
 * redraws the board from the root to a node. Moves of one line are consecutive siblings under a
 * parent, and a node whose key has color 0 holds variations as its children. clearAll, selectBegin
 * and selectBeginDemo reset the selection that setDemoQizi and getNextPrompt both start from.
 */
package ralmelor.games.gui.goe.editor;

import com.jalderia.appqq.service.Sound;
import com.jalderia.tree.TreeNode;
import com.jalderia.tree.TreePath;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import ralmelor.games.gui.goe.editor.maptree.MapTreeModel;
import ralmelor.games.gui.goe.editor.maptree.MapTreeNode;
import ralmelor.games.gui.goe.goeroom.qp.QiPan;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;

public class DemoQiPan extends QiPan {
	// 树
	protected MapTreeModel mapTreeModelDemo;
	// 当前节点
	protected MapTreeNode beSelectedNode;
	// 当前树路径
	private TreePath beSelectedPath;
	public MapTreeModel getMapTreeModel() {
		return mapTreeModelDemo;
	}
	/**
	 * Only swaps the tree; beSelectedNode keeps pointing into the old tree until clearAll or a
	 * select method runs.
	 */
	public void setMapTreeModel(MapTreeModel mapTreeModel) {
		this.mapTreeModelDemo=mapTreeModel;
	}
	/**
	 * Starts at the root, so the first search treats the root as the current position.
	 */
	public DemoQiPan(MapTreeModel mapTreeModel) {
		super();
		this.mapTreeModelDemo=mapTreeModel;
		beSelectedNode=(MapTreeNode) (mapTreeModel.getRoot());
		
	}
	// 返回 -1(error),0(in map),1(finish)
	public synchronized int setDemoQizi(QiZi piece) {
		int iResult;
		// The root's first child starts the main line; for it the helper does not look into its
		// children and checks only the sibling after it.
		MapTreeNode mapTreeNode = (MapTreeNode) mapTreeModelDemo.getRoot();
		MapTreeNode mapTreeNodeFirst = (MapTreeNode) mapTreeNode.getFirstChild();
		if (mapTreeNodeFirst.equals(beSelectedNode)) {
			// 如果当前节点是根的第一个子节点
			iResult = setDemoQizi1(piece, beSelectedNode, true);
		} else {
			iResult = setDemoQizi1(piece, beSelectedNode, false);
		}
		return iResult;
	}
	/**
	 * A color-0 node with children is a variation holder: its color-0 children are searched
	 * recursively, and its first colored child is the expected move. Any other node expects its
	 * next sibling, after first trying the variations that branch below it.
	 */
	private int setDemoQizi1(QiZi piece, MapTreeNode curNode, boolean atFirstChild) {
		int nodeResult;
		if (mapTreeModelDemo == null) {
			nodeResult = -1;
		} else {
			if (curNode == null) {
				nodeResult = -1;
			} else {
				QiZi curQiZi = (QiZi)(curNode.getKey());
				if (((curQiZi.getColor()) == 0) && !(curNode.isLeaf()) && (!atFirstChild)) { // 不是根节点的变着
					if (!curNode.isLeaf()) { // 找变着否
						int childCount = curNode.getChildCount();
						for (int iChild = 0; iChild < childCount; iChild++) {
							MapTreeNode nodeChild = (MapTreeNode) curNode.getChildAt(iChild);
							QiZi qiZi = (QiZi)(nodeChild.getKey());
							if (qiZi != null) {
								if (qiZi.getColor() == 0) {
									// 空点,找变着
									nodeResult = setDemoQizi1(piece, nodeChild, false);
									// Only a 0 or 1 from a nested variation ends the scan; a -1
									// lets the next child be tried.
									if (nodeResult == 1 || nodeResult == 0) {
										return nodeResult;
									}
								} else if (qiZi.getColor() != 0) {
									// 不是空点,就不找了
									if (qiZi.equals(piece)) {
										// 相等,取下一个节点
										MapTreeNode nodeNext = (MapTreeNode)(curNode.getChildAfter(nodeChild));
										if (nodeNext == null) {
											return 1; // 完成
										}
										// A different color marks the opponent's reply, so the
										// reply is selected and the board is redrawn through it;
										// with the same color the selection stops on the matched
										// move and the board is not redrawn.
										if (nodeNext.getKey().getColor() != nodeChild.getKey().getColor()) {
											// 下一节点颜色不同
											beSelectedNode = nodeNext;
											setNodePathToQiPan(nodeNext);
										} else {
											beSelectedNode = nodeChild;
										}
										return 0;
									} else {
										return -1; // 不相等
									}
								}
							}
						}
						return -1;// 遍历完了
					} else {
						nodeResult = -1;
					}
				} else {
					// Variations branching at this node are tried first, and their result is kept
					// only when it is 0 or 1.
					if (!curNode.isLeaf() && (!atFirstChild)) { // 不是根节点
						int childCount = curNode.getChildCount();
						for (int iChild = 0; iChild < childCount; iChild++) {
							MapTreeNode nodeChild = (MapTreeNode) curNode.getChildAt(iChild);
							// 存在子节点
							QiZi qiZi = (QiZi)(nodeChild.getKey());
							if (qiZi.getColor() == 0) {
								// 空点
								nodeResult = setDemoQizi1(piece, nodeChild, false);
								if (nodeResult == 1 || nodeResult == 0) {
									return nodeResult;
								}
							}
						}
					}
					// The expected move is the sibling after the current node. Example: siblings
					// black A, white B, black C with A selected; playing B finds C, which has
					// another color, so C is selected, the board is drawn up to C and 0 is
					// returned; with no C the result is 1.
					MapTreeNode nodeParent = (MapTreeNode) curNode.getParent();
					MapTreeNode nodeNext = (MapTreeNode) nodeParent.getChildAfter(curNode);
					if (nodeNext == null) {
						nodeResult = -1;
					} else {
						QiZi qiZi = (QiZi)(nodeNext.getKey());
						if (qiZi == null) {
							// 如果key值为空,返回
							nodeResult = -1;
						} else if (qiZi.equals(piece)) {
							// 如果落点跟预设值相等
							MapTreeNode nodeNext2 = (MapTreeNode) nodeParent.getChildAfter(nodeNext);
							if (nodeNext2 == null) {
								return 1; // 完成
							} else {
								if (nodeNext2.getKey().getColor() != nodeNext.getKey().getColor()) {
									// 下一节点颜色不同
									beSelectedNode = nodeNext2;
									setNodePathToQiPan(nodeNext2);
								} else {
									beSelectedNode = nodeNext;
								}
								nodeResult = 0;
							}
						} else {
							// 不相等,返回
							nodeResult = -1;
						}
					}
				}
			}
		}
		return nodeResult;
	}
	/**
	 * Color of the first expected move, or 1 when the queue is empty.
	 */
	public int getNextColor() {
		Vector<QiZi> qiZiQueue = getNextPrompt();
		return qiZiQueue.size()>0?((QiZi) qiZiQueue.get(0)).getColor():1;
	}
	// 取下一步提示,不需要返回操作成功否
	public synchronized Vector<QiZi> getNextPrompt() {
		Vector<QiZi> qiZiQueue = null;
		if (beSelectedNode == null) {
		} else {
			qiZiQueue = new Vector<QiZi>();
			MapTreeNode mapTreeNode = (MapTreeNode) mapTreeModelDemo.getRoot();
			MapTreeNode mapTreeNodeFirst = (MapTreeNode) mapTreeNode.getFirstChild();
			if (mapTreeNodeFirst.equals(beSelectedNode)) {
				// 如果当前节点是根的第一个子节点
				getNextPrompt1(qiZiQueue, beSelectedNode, true);
			} else {
				getNextPrompt1(qiZiQueue, beSelectedNode, false);
			}
		}
		return qiZiQueue;
	}
	/**
	 * Fills the queue in child order with each move that may come next. From a variation holder it
	 * takes the first colored child of the holder and of any nested holders. Otherwise it takes
	 * the moves that open variations below this node, followed by the next sibling.
	 */
	private void getNextPrompt1(Vector<QiZi> qiZiQueue, MapTreeNode curNode, boolean atFirstChild) {
		QiZi curQiZi = (QiZi) (curNode.getKey());
		if (((curQiZi.getColor()) == 0) && (!curNode.isLeaf()) && (!atFirstChild)) { // 不是根节点的变着
			if (!curNode.isLeaf()) { // 找变着否
				int childCount = curNode.getChildCount();
				for (int iChild = 0; iChild < childCount; iChild++) {
					MapTreeNode nodeChild = (MapTreeNode) curNode.getChildAt(iChild);
					QiZi qiZi = (QiZi)(nodeChild.getKey());
					if (qiZi != null) {
						if (qiZi.getColor() == 0) {
							// 空点,找变着
							getNextPrompt1(qiZiQueue, nodeChild, false);
						} else if (qiZi.getColor() != 0) {
							// 不是空点,就不找了
							qiZiQueue.add(qiZi);
							// Later children continue the same line after this move, so they are
							// not candidates.
							break;
						}
					}
				}
			}
		} else {
			if (!curNode.isLeaf() && (!atFirstChild)) { // 不是根节点
				int childCount = curNode.getChildCount();
				for (int iChild = 0; iChild < childCount; iChild++) {
					MapTreeNode nodeChild = (MapTreeNode) curNode.getChildAt(iChild);
					// 存在子节点
					QiZi qiZi = (QiZi)(nodeChild.getKey());
					if (qiZi.getColor() == 0) {
						// 空点
						getNextPrompt1(qiZiQueue, nodeChild, false);
					}
				}
			}
			MapTreeNode nodeParent = (MapTreeNode) curNode.getParent();
			MapTreeNode nodeNext = (MapTreeNode) nodeParent.getChildAfter(curNode);
			if (nodeNext != null) {
				qiZiQueue.add((QiZi) (nodeNext.getKey()));
			}
		}
	}
	@Override
	public synchronized void clear() {
		super.clear();
	}
	// 清除棋盘并回到根节点
	public synchronized void clearAll() {
		super.clear();
		beSelectedNode=(MapTreeNode)(mapTreeModelDemo.getRoot());
	}
	// 画提示棋盘
	public void prompt() {
		QiZi qiZi;
		QiZi qiZi1;
		Vector<QiZi> vecQiZi = getNextPrompt();
		int count = vecQiZi.size();
		for (int i = 0; i < count; i++) {
			qiZi = (QiZi) vecQiZi.get(i);
			// Each hint is a color-0 piece at the expected point with flag 40 plus its index, so
			// three candidates get flags 40, 41 and 42.
			qiZi1 = new QiZi(0, qiZi.getX(), qiZi.getY());
			qiZi1.flag = (byte) (40 + i);
			directSetQiZiFlag(qiZi1);
		}
	}
	// 设置路径棋子到QiPan
	public void setNodePathToQiPan(MapTreeNode pMapTreeNode) {
		// Sound is muted while the whole line is placed piece by piece. It is restored afterwards,
		// and one click is played at the end.
		boolean soundOn = getSound();
		clear();
		Object[] pathObjs = pMapTreeNode.getPath();
		setSound(false);
		for (int i = 0; i < pathObjs.length; i++) {
			MapTreeNode mapTreeNode = (MapTreeNode) pathObjs[i];
			// Moves earlier in this node's line are its earlier siblings, so they and their
			// sub-keys are placed first, in order. Color-0 keys of variation holders are skipped,
			// but their sub-keys are still placed.
			if (i > 0) {
				MapTreeNode parentMapTreeNode = (MapTreeNode) pathObjs[i - 1];
				int j = parentMapTreeNode.getIndex(mapTreeNode);
				for (int k = 0; k < j; k++) {
					MapTreeNode childMapTreeNode = (MapTreeNode) parentMapTreeNode.getChildAt(k);
					if (childMapTreeNode.getKey().getColor() != 0) {
						setQiZi(childMapTreeNode.getKey());
					}
					List<QiZi> listQiZi = childMapTreeNode.getSubKey();
					Iterator<QiZi> iteratorQiZi = listQiZi.iterator();
					while (iteratorQiZi.hasNext()) {
						QiZi qiZi = iteratorQiZi.next();
						setQiZi(qiZi);
					}
				}
			}
			QiZi qiZi = mapTreeNode.getKey();
			if (qiZi.getColor() != 0) {
				setQiZi(qiZi);
			}
			List<QiZi> listQiZi = mapTreeNode.getSubKey();
			Iterator<QiZi> iteratorQiZi = listQiZi.iterator();
			while (iteratorQiZi.hasNext()) {
				QiZi qiZi1 = iteratorQiZi.next();
				setQiZi(qiZi1);
			}
			if (i == pathObjs.length - 1) {
				// 最后一个点
				iteratorQiZi = mapTreeNode.getMarks().iterator();
				while (iteratorQiZi.hasNext()) {
					QiZi qiZi1 = (QiZi)(iteratorQiZi.next());
					directSetQiZiFlag(qiZi1);
				}
			}
		}
		setSound(soundOn);
		Sound.getInstance().click();
	}
	// 选择到开始
	public void selectBegin() {
		MapTreeNode rootNode = (MapTreeNode) (mapTreeModelDemo.getRoot());
		beSelectedNode = rootNode;
		// Of the select methods, only this one also records the tree path.
		TreeNode[] treeNodes = mapTreeModelDemo.getPathToRoot(rootNode);
		TreePath treePath = new TreePath(treeNodes);
		beSelectedPath = treePath;
		setNodePathToQiPan(rootNode);
	}
	// 选择到开始,含变着
	public void selectBeginDemo() {
		MapTreeNode rootNode = (MapTreeNode) (mapTreeModelDemo.getRoot());
		MapTreeNode node = (MapTreeNode) (rootNode.getFirstChild());
		// When the root's first child is a color-0 variation holder, the demo starts inside that
		// holder; otherwise it starts from the root.
		if (node != null && node.getKey().getColor() == 0) {
			beSelectedNode = node;
		} else {
			beSelectedNode = rootNode;
		}
		setNodePathToQiPan(beSelectedNode);
	}
}
