/*
 * Holds a game record as a MapTreeModel of MapTreeNodes, built from an SGF file, from a list of
 * starting stones, or from a given model. The title and explanation live on the root node.
 * writeMeat saves the tree breadth first, each node preceded by its parent's node number, and
 * readMeat rebuilds the tree by looking those numbers up in the order the nodes were read.
 */
package ralmelor.games.gui.goe.editor.maptree;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;
import ralmelor.games.sgf.SgfNode;
import ralmelor.games.sgf.SgfParse;

public class QiPu extends Root {
	private static final long serialVersionUID = 5086691387991938289L;
	/**
	 * Tag written first by writeMeat; readMeat rejects any stream that does not start with it.
	 */
	private static final int QIPU_TYPE1 = 118380;
	private boolean fileCanRecognized = true;
	private MapTreeModel treeModel;

	public QiPu() {
	}

	public QiPu(File file) {
		MapTreeNode root = new MapTreeNode(new QiZi(0, 9, 9));
		treeModel = new MapTreeModel(root);
		String sgf = SgfParse.readSgfFile(file);
		SgfNode tree = SgfParse.createTree(sgf);
		// The parsed SGF tree is converted to MapTreeSgfNodes, copied into treeModel, and then its
		// QiZi numbers are re-sorted.
		MapTreeSgfNode mapTree = MapTreeSgfNode.transferTree(tree);
		MapTreeSgfNode.transferTree(mapTree, treeModel);
		treeModel.resortQiZiNumber();
	}
	
	/**
	 * Each stone becomes a direct child of the root, in list order at indices 0, 1, 2 and so on.
	 */
	public QiPu(List<QiZi> basePlace) {
		MapTreeNode root = new MapTreeNode(new QiZi(0, 9, 9));
		treeModel = new MapTreeModel(root);
		int num = 0;
		Iterator<QiZi> lst = basePlace.iterator();
		while(lst.hasNext()){
			QiZi qz = lst.next();
			MapTreeNode child = new MapTreeNode(qz);
			treeModel.insertNodeInto(child, root, num) ;
			num++;
		}
	}

	public QiPu(MapTreeModel treeModel) {
		this.treeModel = treeModel;
	}

	public void setTreeModel(MapTreeModel treeModel) {
		this.treeModel = treeModel;
	}

	public MapTreeModel getTreeModel() {
		return treeModel;
	}

	public String getTitle() {
		if (treeModel == null) {
			return "";
		}
		MapTreeNode root = (MapTreeNode) treeModel.getRoot();
		if (root == null) {
			return "";
		} else {
			return root.getTitle();
		}
	}

	public void setTitle(String title) {
		if (treeModel == null) {
			return;
		}
		MapTreeNode root = (MapTreeNode) treeModel.getRoot();
		if (root != null) {
			root.setTitle(title);
		}
	}

	public String getExplain() {
		if (treeModel == null) {
			return "";
		}
		MapTreeNode root = (MapTreeNode) treeModel.getRoot();
		if (root == null) {
			return "";
		} else {
			return root.getExplain();
		}
	}

	public void setExplain(String explain) {
		if (treeModel == null) {
			return;
		}
		MapTreeNode root = (MapTreeNode) treeModel.getRoot();
		if (root != null) {
			root.setExplain(explain);
		}
	}

	@Override
	public void writeMeat(TyBaseOutput tyBaseOutput) throws IOException {
		tyBaseOutput.writeInt(QIPU_TYPE1);
		LinkedList<MapTreeNode> queue = new LinkedList<MapTreeNode>();
		MapTreeNode root = (MapTreeNode) treeModel.getRoot();
		queue.offer(root);
		tyBaseOutput.writeInt(treeModel.getNodeTotal());
		root.setNodeNumber(0);
		// The root is written with parent -1 and number 0 before the loop, so the loop skips it
		// when it is polled.
		tyBaseOutput.writeInt(-1);
		root.write(tyBaseOutput);
		// Numbers start at 1 and follow breadth-first order, so a parent is always numbered before
		// its children are written. For a root R with children A and B, and C under A, the records
		// are R(-1), A(0), B(0), C(1).
		int i = 1;
		while (true) {
			MapTreeNode temp = queue.poll();
			if (temp == null) {
				break;
			} else {
				MapTreeNode parent = (MapTreeNode) temp.getParent();
				if (parent == null) {
					if (temp != root) {
						System.out.println("error node =" + i);
					}
				} else {
					temp.setNodeNumber(i);
					i++;
					tyBaseOutput.writeInt(parent.getNodeNumber());
					temp.write(tyBaseOutput);
				}
			}
			if (!temp.isLeaf()) {
				for (int j = 0; j < temp.getChildCount(); j++) {
					queue.offer((MapTreeNode) temp.getChildAt(j));
				}
			}
		}
	}
	
	public boolean fileCanUsed() {
		return fileCanRecognized;
	}
	public int getQiPuSize() {
		if (treeModel == null) {
			return 0;
		} else {
			return treeModel.getNodeTotal();
		}
	}

	@Override
	public void readMeat(TyBaseInput tyBaseInput) throws IOException {
		int actionType = tyBaseInput.readInt();
		if (actionType != QIPU_TYPE1) {
			// treeModel is left as it was.
			fileCanRecognized = false;
			return;
		}
		int size = tyBaseInput.readInt();
		// Skips the -1 parent entry written for the root.
		tyBaseInput.readInt();
		MapTreeNode root = new MapTreeNode();
		root.read(tyBaseInput);
		Vector<MapTreeNode> nodes = new Vector<MapTreeNode>();
		nodes.add(root);
		for (int i = 1; i < size; i++) {
			int parent = tyBaseInput.readInt();
			MapTreeNode node = new MapTreeNode();
			node.read(tyBaseInput);
			nodes.add(node);
			if ((parent >= 0) && (parent < nodes.size())) {
				MapTreeNode parentNode = nodes.elementAt(parent);
				parentNode.add(node);
			} else {
				System.out.println("node number error.");
			}
		}
		treeModel = new MapTreeModel(root);
		fileCanRecognized = true;
	}
}
