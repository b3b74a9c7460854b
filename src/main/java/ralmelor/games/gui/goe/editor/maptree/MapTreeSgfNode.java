/*
 * Converts a parsed SGF game tree into the editor's map-tree nodes and numbers the moves. Each
 * wrapper turns its SgfNode's properties into a list of MapTreeNode keys as soon as it is built.
 * transferTree(SgfNode) builds a wrapper tree of the same shape breadth-first.
 * transferTree(MapTreeSgfNode, MapTreeModel) then walks that wrapper tree breadth-first and hangs
 * each node's keys into the model. It numbers each node only after its parent, because the
 * numbering reads the parent's last key.
 */
package ralmelor.games.gui.goe.editor.maptree;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import ralmelor.games.gui.goe.editor.GoEditor;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;
import ralmelor.games.sgf.SgfAction;
import ralmelor.games.sgf.SgfActions;
import ralmelor.games.sgf.SgfNode;
import ralmelor.games.sgf.SgfSubAction;

public class MapTreeSgfNode {
	/**
	 * Null only for the root wrapper; set by transferTree(SgfNode) as each child is created.
	 */
	public MapTreeSgfNode parent;
	/**
	 * Replaced by transfer() in the constructor. After that it holds at least one key, because
	 * transfer adds a placeholder when a node yields nothing, so lastElement() and firstElement()
	 * on a parent never see an empty vector.
	 */
	public Vector<MapTreeNode> transferResult = new Vector<MapTreeNode>();
	/**
	 * Kept in the same order as the SgfNode's children; the first entry is treated as the main
	 * line and the others as variations.
	 */
	public Vector<MapTreeSgfNode> children = new Vector<MapTreeSgfNode>();
	public SgfNode node;

	/**
	 * Converts the SGF properties right away, so transferResult is filled before any tree linking
	 * or numbering happens.
	 */
	public MapTreeSgfNode(SgfNode node) {
		this.node = node;
		this.transfer();
	}

	/**
	 * The root counts as a first child. Identity (==) is compared, not equals, so only the exact
	 * first wrapper qualifies.
	 */
	public boolean isFirstChild() {
		return ((parent == null) || parent.children.firstElement() == this);
	}

	public void transfer() {
		this.transferResult = MapTreeSgfNode.transfer(node);
	}

	/**
	 * After setTranNumber this is one past the last stone number handed out in this node.
	 */
	private int treeNumber;

	/**
	 * Gets its starting number from the parent's last key, which must already be numbered. A
	 * color-0 key is treated as a mark and passes its number on unchanged; any other key is a
	 * stone and adds one. For example, a parent ending on stone 5 gives n = 6. Keys [stone, mark,
	 * stone] then become 6, 7, 7, and treeNumber ends at 8.
	 */
	public void setTranNumber() {
		QiZi qz;
		int n;
		if (parent == null) {
			n = 1;
		} else {
			MapTreeNode mtn = parent.transferResult.lastElement();
			qz = mtn.getKey();
			if (qz.getColor() == 0) {// mark
				n = qz.getNumber();
			} else {
				n = qz.getNumber() + 1;
			}
		}
		treeNumber = n;
		for (MapTreeNode mtn : transferResult) {
			qz = mtn.getKey();
			if (qz.getColor() == 0) {// mark
				mtn.setKeyNumber(treeNumber);
				continue;
			} else {// chess
				mtn.setKeyNumber(treeNumber);
					treeNumber++;
			}
		}
	}

	/**
	 * Returns null for a null input. The queue makes the walk breadth-first, so each wrapper's
	 * parent link is set when it is created, before its own children are visited.
	 */
	public static MapTreeSgfNode transferTree(SgfNode node) {
		MapTreeSgfNode root;
		MapTreeSgfNode mtsn;
		LinkedList<MapTreeSgfNode> list = new LinkedList<MapTreeSgfNode>();
		if (node == null) {
			return null;
		}
		root = new MapTreeSgfNode(node);
		list.offer(root);
		while ((mtsn = list.poll()) != null) {
			if (mtsn.node.children.size() > 0) {
				for (SgfNode n : mtsn.node.children) {
					MapTreeSgfNode n1 = new MapTreeSgfNode(n);
					list.offer(n1);
					n1.parent = mtsn;
					mtsn.children.add(n1);
				}
			}
		}
		return root;
	}

	/**
	 * Does nothing when either argument is null. Each wrapper's title and explain text are
	 * appended to the model root, even for nodes that are later skipped.
	 */
	public static void transferTree(MapTreeSgfNode mts, MapTreeModel mtm) {
		MapTreeNode root ;
		MapTreeSgfNode node;
		MapTreeNode mtn,mtn1;
		LinkedList<MapTreeSgfNode> list = new LinkedList<MapTreeSgfNode>();
		if (mts == null) {
			return;
		}
		if (mtm == null) {
			return;
		}
		root = (MapTreeNode) mtm.getRoot();
		list.offer(mts);
		while ((node = list.poll()) != null) {
			root.appendTitle(node.node.gameTitle.toString());
			root.appendExplain(node.node.gameExplain.toString());
			// The root's keys go straight under the model root and form the start of the main
			// line.
			if (node.parent == null) {
				for (MapTreeNode mtn2l : node.transferResult) {
					root.add( mtn2l);
				}
			} else {
				// A variation gets a fresh color-0 holder node that carries its keys. The holder
				// is hung under the parent's last key, so the branch starts after the parent's
				// final move.
				if (!node.isFirstChild()) {
					mtn = new MapTreeNode(new QiZi(0, 9, 9));
					for (MapTreeNode mtn1l : node.transferResult) {
						mtn.add(mtn1l);
					}
					mtn1 = node.parent.transferResult.lastElement();
					mtn1.add(mtn);
				} else {
					// A first child continues its parent's line: its keys are added to whatever
					// node holds the parent's first key. For root children this is the model root;
					// inside a variation it is the holder node.
					mtn = node.parent.transferResult.firstElement();
					mtn = (MapTreeNode) mtn.getParent();
					if (mtn == null) {
						// Skipping here also skips numbering and queueing this node's children, so
						// the whole subtree stays out of the model.
						continue;
					}
					for (MapTreeNode mtn1l : node.transferResult) {
						mtn.add(mtn1l);
					}
				}
			}
			// Safe to call here because breadth-first order has already numbered the parent.
			node.setTranNumber();
			for (MapTreeSgfNode child : node.children) {
				list.offer(child);
			}
		}
	}

	/**
	 * Walks every property in order, sharing one current key across all of them. Each B/W value
	 * starts a new key. Setup stones, marks, labels and comments attach to the latest key, or to a
	 * key created on demand. Game-info properties write into the SgfNode's own gameTitle and
	 * gameExplain buffers.
	 */
	public static Vector<MapTreeNode> transfer(SgfNode node) {
		MapTreeNode key = null;
		Vector<MapTreeNode> vec = new Vector<MapTreeNode>();
		for (SgfActions sas : node.allActions) {
			for (SgfAction sa : sas.getAllAction()) {
				String k = sa.get();
				if (k.equals("B") || k.equals("W")) {// 下子
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						if (v.length() < 2) {
							continue;
						}
						// The key is added even when the coordinate fails sgfExist, so it then
						// stays without a QiZi.
						key = new MapTreeNode();
						vec.add(key);
						if (QiZi.sgfExist(k, v.charAt(0), v.charAt(1))) {
							QiZi qz = new QiZi(k, v.charAt(0), v.charAt(1));
							key.setKey(qz);
						}
					}
				} else if (k.equals("BL") || k.equals("BM") || k.equals("DO")
						|| k.equals("IT") || k.equals("KO") || k.equals("MN")
						|| k.equals("OB") || k.equals("OW") || k.equals("TE")
						|| k.equals("WL")) {
				} else if (k.equals("AB")) { // 添置黑子
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						if (v.length() < 2) {
							continue;
						}
						// Setup stones that come before any move create the node's first key;
						// later ones join the current move's key as sub-keys.
						if (key == null) {
							key = new MapTreeNode();
							vec.add(key);
						}
						if (QiZi.sgfExist("B", v.charAt(0), v.charAt(1))) {
							QiZi qz = new QiZi("B", v.charAt(0), v.charAt(1));
							qz.flag = 4;
							key.addSubKey(qz);
						}
					}
				} else if (k.equals("AE")) {//擦除子
					
				} else if (k.equals("AW")) { // 添置白子
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						if (v.length() < 2) {
							continue;
						}
						if (key == null) {
							key = new MapTreeNode();
							vec.add(key);
						}
						if (QiZi.sgfExist("W", v.charAt(0), v.charAt(1))) {
							QiZi qz = new QiZi("W", v.charAt(0), v.charAt(1));
							qz.flag = 4;
							key.addSubKey(qz);
						}
					}
				} else if (k.equals("PL") || k.equals("AL")) {
				} else if (k.equals("C")) {
					// Comment text is dropped if no key exists yet. Several values are
					// concatenated onto the key's existing explain text.
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						if (key != null) {
							key.setExplain(key.getExplain() + v);
						}
					}
				} else if (k.equals("CR") || k.equals("TR") || k.equals("SQ")) {
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						if (v.length() < 2) {
							continue;
						}
						if (key == null) {
							key = new MapTreeNode();
							vec.add(key);
						}
						if (QiZi.sgfExist("E", v.charAt(0), v.charAt(1))) {
							QiZi qz = new QiZi("E", v.charAt(0), v.charAt(1));
							// Each mark shape gets its own flag value on an "E" QiZi; the three
							// flags differ only by shape.
							if (k.equals("CR")) {
								qz.flag = 105;
							} else if (k.equals("TR")) {
								qz.flag = 106;
							} else if (k.equals("SQ")) {
								qz.flag = 107;
							}
							key.addMark(qz);
						}
					}
				} else if (k.equals("DD") || k.equals("DM") || k.equals("FG")
						|| k.equals("GB") || k.equals("GW") || k.equals("HW")) {

				} else if (k.equals("LA") || k.equals("MA")) {
				} else if (k.equals("N")) {
					// Like C, a node name is kept only when a key already exists.
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						if (key != null) {
							key.appendTitle(v);
						}
					}
				} else if (k.equals("PM") || k.equals("SL") || k.equals("UC")
						|| k.equals("V") || k.equals("VW")) {
				}
				else if (k.equals("AP") || k.equals("CA") || k.equals("FF")
						|| k.equals("GM") || k.equals("ST") || k.equals("SZ")) {

				} else if (k.equals("AN")) {
					// Each game-info entry below is written as a localized label, a colon, all
					// values concatenated, then a newline.
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_AN")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("BR")) {
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_BR")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("BT")) {// 黑方队伍名字
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_BT")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("CP")) {// 版权
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_CP")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("DT")) {// 对弈日期
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_DT")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("EV")) {
					// The event values go only into the title, with no label or separator, so
					// several values run together.
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameTitle.append(v);
					}
				} else if (k.equals("GC")) {
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_GC")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("GN")) {
					// The game name is written twice: plain into the title, then labelled into the
					// explain text like the other info entries.
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameTitle.append(v);
					}
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_GN")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("ON")) {
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_ON")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("OT")) {
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_OT")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("PC")) {// 对弈地点
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_PC")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("PB")) {// 黑方名字
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_PB")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("PW")) {// 白方名字
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_PW")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("RE")) {// 结果
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_RE")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("RO")) {
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_RO")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("RU")) {// 规则
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_RU")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("SO")) {
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_SO")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("TM")) {// 时间限制
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_TM")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("US")) {
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_US")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("WR")) {// 白等级
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_WR")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("WT")) {// 白方队伍名字
					node.gameExplain.append(GoEditor.lang.getKey("230_sgf_gameinfo_WT")+":");
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						node.gameExplain.append(v);
					}
					node.gameExplain.append("\n");
				} else if (k.equals("TB") || k.equals("TW") || k.equals("HA")
						|| k.equals("KM") || k.equals("AS") || k.equals("IP")
						|| k.equals("IY") || k.equals("SE") || k.equals("SU"))
					;
				else if (k.equals("LB")) {
					for (SgfSubAction ssa : sa.getAllSubActions()) {
						String v = ssa.get();
						if (v.length() < 2) {
							continue;
						}
						if (key == null) {
							key = new MapTreeNode();
							vec.add(key);
						}
						if (QiZi.sgfExist("E", v.charAt(0), v.charAt(1))) {
							// A label value needs at least four characters; the character at index
							// 3 becomes the flag. For "cd:A" the point is c,d and the flag is "A".
							if(v.length()>=4){
							QiZi qz = new QiZi("E", v.charAt(0), v.charAt(1));
							qz.setFlag(""+v.charAt(3));
								key.addMark(qz);
							}
						}
					}
				}
			}
		}
		// Guarantees a non-empty result. A node with no usable properties gets a single color-0
		// key, which setTranNumber treats as a mark.
		if (vec.size() <= 0) {
			vec.add(new MapTreeNode(new QiZi(0, 9, 9)));
		}
		return vec;
	}
}
