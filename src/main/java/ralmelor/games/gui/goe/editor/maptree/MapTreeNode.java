/*
 * A node in the record tree that carries a title, an explanation, one key move, a list of sub keys
 * and a list of marks, all held as QiZi values. read and write use the same field order, so a node
 * saved by write loads back through read on a fresh node. getKeyNumber climbs to the nearest
 * ancestor whose key has a nonzero color, and setKeyNumber gives sub keys the negated number.
 */
package ralmelor.games.gui.goe.editor.maptree;

import com.jalderia.tree.DefaultMutableTreeNode;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;

public class MapTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 6573196125705474254L;
	/**
	 * Position of this node in the order written by QiPu.writeMeat; it is reassigned on each write
	 * and used as the parent index on read.
	 */
	private int nodeNumber;
	/**
	 * isRoot reports this flag rather than checking for a parent, so it stays false until
	 * setRootFlag(true) is called.
	 */
	private boolean isRootFlag = false;
	private String title = "";
	private String explain = "";
	private List<QiZi> subKey = new Vector<QiZi>();
	private List<QiZi> marks = new Vector<QiZi>();
	private QiZi key = new QiZi(0, 0, 0);
	MapTreeNode() {
	}

	MapTreeNode(Object userObject) {
		if (userObject instanceof QiZi) {
			setKey((QiZi) userObject);
		}
	}

	@Override
	public String toString() {
		return title;
	}

	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	@Override
	public boolean isLeaf() {
		return getChildCount() <= 0;
	}

	/**
	 * The lists are appended to, not cleared, so this suits a newly built node.
	 */
	public void read(TyBaseInput tyBaseInput) throws IOException {
		title = tyBaseInput.readUTF();
		explain = tyBaseInput.readUTF();
		nodeNumber = tyBaseInput.readInt();
		key = QiZi.read(tyBaseInput);
		int nsubkey = tyBaseInput.readShort();
		for (int i = 0; i < nsubkey; i++) {
			QiZi requestKey = QiZi.read(tyBaseInput);
			subKey.add(requestKey);
		}
		int markcount = tyBaseInput.readShort();
		for (int i = 0; i < markcount; i++) {
			QiZi markqz = QiZi.read(tyBaseInput);
			marks.add(markqz);
		}
	}

	public void write(TyBaseOutput tyBaseOutput) throws IOException {
		tyBaseOutput.writeUTF(title);
		tyBaseOutput.writeUTF(explain);
		tyBaseOutput.writeInt(nodeNumber);
		QiZi.write(tyBaseOutput, key);
		tyBaseOutput.writeShort(subKey.size());
		for (QiZi qz : subKey) {
			QiZi.write(tyBaseOutput, qz);
		}
		tyBaseOutput.writeShort(marks.size());
		for (QiZi qz : marks) {
			QiZi.write(tyBaseOutput, qz);
		}
	}

	@Override
	public boolean isRoot() {
		return isRootFlag;
	}

	public void setRootFlag(boolean isRoot) {
		this.isRootFlag = isRoot;
	}

	public void setTitle(String title) {
		if (title == null) {
			this.title = "";
		} else {
			this.title = title;
		}
	}

	/**
	 * Null is ignored here, whereas setTitle turns null into an empty string.
	 */
	public void appendTitle(String title) {
		if (title != null) {
			this.title += title;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setExplain(String explain) {
		if (explain == null) {
			this.explain = "";
		} else {
			this.explain = explain;
		}
	}

	public void appendExplain(String explain) {
		if (explain != null) {
			this.explain += explain;
		}
	}
	
	public String getExplain() {
		return explain;
	}

	/**
	 * One existing mark with the same coordinate is removed before the new one is appended, so
	 * marking a point again replaces it and moves it to the end of the list.
	 */
	public void addMark(QiZi qz) {
		Iterator<QiZi> it = marks.iterator();
		while (it.hasNext()) {
			QiZi qz1 = it.next();
			if (qz.isSameCoordinate(qz1)) {
				marks.remove(qz1);
				break;
			}
		}
		marks.add(qz);
	}
	
	public List<QiZi> getMarks() {
		return marks;
	}

	public List<QiZi> getSubKey() {
		return subKey;
	}

	public int subKeyCount() {
		return subKey.size();
	}

	/**
	 * The given list is stored itself, so later changes the caller makes to it show up in this
	 * node.
	 */
	public void setSubKey(List<QiZi> subKey) {
		this.subKey = subKey;
	}

	public void addSubKey(QiZi subKey) {
		this.subKey.add(subKey);
	}

	public boolean removeSubKey(QiZi subKey) {
		Iterator<QiZi> it = this.subKey.iterator();
		while (it.hasNext()) {
			QiZi qz = it.next();
			if (qz.equals(subKey)) {
				this.subKey.remove(qz);
				return true;
			}
		}
		return false;
	}

	public boolean removeMark(int x, int y) {
		Iterator<QiZi> it = marks.iterator();
		while (it.hasNext()) {
			QiZi qz = it.next();
			if ((qz.getX() == x) && (qz.getY() == y)) {
				marks.remove(qz);
				return true;
			}
		}
		return false;
	}

	public boolean removeMark(QiZi mark) {
		Iterator<QiZi> it = marks.iterator();
		while (it.hasNext()) {
			QiZi qz = it.next();
			if (qz.equals(mark)) {
				marks.remove(qz);
				return true;
			}
		}
		return false;
	}

	public void setKey(QiZi key) {
		this.key = key;
	}
	
	/**
	 * For example, number 5 sets the key to 5 and each sub key to -5; nothing changes when key is
	 * null.
	 */
	public void setKeyNumber(int number) {
		if (key != null) {
			key.setNumber(number);
			for (QiZi qz : subKey) {
				qz.setNumber(-number);
			}
		}
	}
	
	/**
	 * A node with no parent yields 0. Otherwise a missing key or a key of color 0 defers to the
	 * parent, so a colorless child of the root returns 0, while a key of color 1 and number 7
	 * returns 7.
	 */
	public int getKeyNumber() {
		if (getParent() == null) {
			return 0;
		} else if ((key == null) || (key.getColor() == 0)) {
			MapTreeNode parent = (MapTreeNode)getParent();
			return parent.getKeyNumber();
		} else {
			return key.getNumber();
		}
	}

	public QiZi getKey() {
		return key;
	}

	public int getNodeNumber() {
		return nodeNumber;
	}

	public void setNodeNumber(int nodeNumber) {
		this.nodeNumber = nodeNumber;
	}
}
