/*
 * Flattens a tree of BbsTopicsNode into rows for an Android list. The constructor walks the tree
 * once into allsCache, which holds every node. The visible list alls is rebuilt from allsCache
 * whenever rows are expanded, collapsed, set to a fixed depth or opened along a key path. List
 * positions always index into alls. getView draws one row per entry in alls, with indentation,
 * icons and an optional checkbox. setSelected and setTreePath record the chosen node and report it
 * to the TreeSelectionBbsListener.
 */
package ralmelor.games.gui.goe.qipu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalderia.appqq.R;

import java.util.ArrayList;
import java.util.List;

public class TreeAdapter extends BaseAdapter {

		/**
		 * Every node in pre-order, filled only by addNode. It is the source that each rebuild of
		 * alls reads from, and the list that getSeletedNodes searches.
		 */
		private List<BbsTopicsNode> allsCache = new ArrayList<BbsTopicsNode>();
		/**
		 * Rows currently shown. Adapter positions, selectId and setSelected all index into this
		 * list, so a position is only valid until the next rebuild.
		 */
		private List<BbsTopicsNode> alls = new ArrayList<BbsTopicsNode>();
		private TreeAdapter oThis = this;
		/**
		 * Static, so one highlighted position is shared by every TreeAdapter instance. The value
		 * -1 matches no row, so nothing is highlighted.
		 */
		private static int selectId=-1;
		private boolean hasCheckBox = true;
		private Context con;
		private LayoutInflater lif;
		/**
		 * The value -1 makes getView leave the expand/collapse image unchanged.
		 */
		private int expandedIcon = -1;
		private int collapsedIcon = -1;
		private TreeSelectionBbsListener treeselectionlistener;
		/**
		 * Deepest level that setTreePath always shows; setExpandLevel overwrites it.
		 */
		private int expandedLevel = 2;
		public String beSelectedNodeKey;
		/**
		 * 这是对于tree结构的单线路索引，可以每一个path唯一确定一个节点，
		 * 且该path单向递增。是该被选中节点的父节点的集。
		 */
		public String[] beSelectedPath = null;

		/**
		 * The inflater is fetched before addNode because getView needs it. Until a filter runs,
		 * alls holds every node, so the whole tree is shown at first.
		 */
		public TreeAdapter(Context context, BbsTopicsNode rootNode, TreeSelectionBbsListener treeselectionlistener) {
			con = context;
			lif = (LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.treeselectionlistener = treeselectionlistener;
			addNode(rootNode);
		}

		/**
		 * Rows are looked up in alls. A leaf reports itself and its path keys to the listener and
		 * redraws the list. A non-leaf never notifies the listener and only toggles its expansion,
		 * which rebuilds alls.
		 */
		public void setSelected(int position) {
			selectId = position;
			BbsTopicsNode beSelectedNode = alls.get(position);
			beSelectedNodeKey = beSelectedNode.getKey();
			beSelectedPath = beSelectedNode.getPathKeys();
			BbsTopicsNode node=getSeletedLeafNode(position);
			if (node != null) {
				if (treeselectionlistener != null) {
					treeselectionlistener.valueChanged(beSelectedNode,beSelectedPath);
				}
				notifyDataSetChanged();
			} else {
				ExpandOrCollapse(position);
			}
		}
		
		/**
		 * Pre-order recursion. For a root R with children A (which has child A1) and B, both lists
		 * get R, A, A1, B.
		 */
		private void addNode(BbsTopicsNode node) {
			this.alls.add(node);
			this.allsCache.add(node);
			if (!node.isLeaf()) {
				for (int i = 0; i < node.getChildCount(); i++) {
					this.addNode((BbsTopicsNode) node.getChildAt(i));
				}
			}
		}

		/**
		 * Sets the flag on the node and on every descendant; parents are left unchanged.
		 */
		private void checkNode(BbsTopicsNode node, boolean value) {
			node.setChecked(value);
			for (int i = 0; i < node.getChildCount(); i++) {
				this.checkNode((BbsTopicsNode) node.getChildAt(i), value);
			}
		}

		/**
		 * Scans allsCache, so checked nodes hidden under collapsed parents are still returned, in
		 * pre-order. Returns an empty list when nothing is checked.
		 */
		public List<BbsTopicsNode> getSeletedNodes() {
			List<BbsTopicsNode> nodes = new ArrayList<BbsTopicsNode>();
			for (int i = 0; i < this.allsCache.size(); i++) {
				BbsTopicsNode n = this.allsCache.get(i);
				if (n.isChecked()) {
					nodes.add(n);
				}
			}
			return nodes;
		}

		public BbsTopicsNode getSeletedNode(int i) {
			return this.alls.get(i);
		}

		/**
		 * Returns null for a non-leaf. An index outside alls throws IndexOutOfBoundsException from
		 * the list.
		 */
		public BbsTopicsNode getSeletedLeafNode(int i) {
			BbsTopicsNode n = this.alls.get(i);
			if (n != null && n.isLeaf()) {
				return n;
			} else {
				return null;
			}
		}

		/**
		 * Keeps the pre-order of allsCache. A node stays visible when isParentCollapsed is false,
		 * and the root is always kept.
		 */
		private void filterNode() {
			this.alls.clear();
			for (int i = 0; i < this.allsCache.size(); i++) {
				BbsTopicsNode n = this.allsCache.get(i);
				if (!n.isParentCollapsed() || n.isRoot()) {
					this.alls.add(n);
				}
			}
		}

		public void setCheckBox(boolean hasCheckBox) {
			this.hasCheckBox = hasCheckBox;
		}

		public void setExpandedCollapsedIcon(int expandedIcon, int collapsedIcon) {
			this.expandedIcon = expandedIcon;
			this.collapsedIcon = collapsedIcon;
		}

		/**
		 * With level 2, nodes at levels 0 and 1 are marked expanded, level-2 nodes are shown
		 * collapsed, and deeper nodes are hidden.
		 */
		public void setExpandLevel(int level) {
			this.expandedLevel = level;
			this.alls.clear();
			for (int i = 0; i < this.allsCache.size(); i++) {
				BbsTopicsNode n = this.allsCache.get(i);
				if (n.getLevel() <= level) {
					if (n.getLevel() < level) {
						n.setExpanded(true);
					} else {
						n.setExpanded(false);
					}
					this.alls.add(n);
				}
			}
			notifyDataSetChanged();
		}

		/**
		 * Leaves are ignored. For any other node the expanded flag flips and alls is refiltered.
		 */
		public void ExpandOrCollapse(int i) {
			BbsTopicsNode n = this.alls.get(i);
			if (n != null && !n.isLeaf()) {
				n.setExpanded(!n.isExpanded());
				this.filterNode();
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return alls.size();
		}

		@Override
		public Object getItem(int position) {
			return alls.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, so ids shift whenever alls is rebuilt.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = lif.inflate(R.layout.activity_qipu_tree_list_item, null);
				holder = new ViewHolder();
				holder.chbSelect = (CheckBox) convertView
						.findViewById(R.id.chbSelect);
				// The listener is attached once per inflated view. It reads the node from the
				// checkbox tag, which is reset on every bind, so a recycled row acts on the node
				// it currently shows.
				holder.chbSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						BbsTopicsNode n = (BbsTopicsNode) view.getTag();
						// The check spreads to the whole subtree. A redraw is needed so the boxes
						// of visible descendants show their new state.
						TreeAdapter.this.checkNode(n, ((CheckBox) view).isChecked());
						TreeAdapter.this.oThis.notifyDataSetChanged();
					}
				});
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
				holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
				holder.ivExEc = (ImageView) convertView.findViewById(R.id.ivExEc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BbsTopicsNode node = this.alls.get(position);
			if (node != null) {
				if (selectId == position) {
					convertView.setBackgroundResource(R.drawable.mm_listitem_pressed);
				} else {
					convertView.setBackgroundResource(R.drawable.mm_listitem);
				}
				// The tag must be set before the click listener can fire for this row.
				holder.chbSelect.setTag(node);
				holder.chbSelect.setChecked(node.isChecked());
				if (node.hasCheckBox() && this.hasCheckBox) {
					holder.chbSelect.setVisibility(View.VISIBLE);
				} else {
					holder.chbSelect.setVisibility(View.GONE);
				}
				// An icon value of -1 hides the image view.
				if (node.getIcon() == -1) {
					holder.ivIcon.setVisibility(View.GONE);
				} else {
					holder.ivIcon.setVisibility(View.VISIBLE);
					holder.ivIcon.setImageResource(node.getIcon());
				}
				holder.tvText.setText(node.getText());
				if (node.isLeaf()) {
					holder.ivExEc.setVisibility(View.GONE);
				} else {
					holder.ivExEc.setVisibility(View.VISIBLE);
					if (node.isExpanded()) {
						if (this.expandedIcon != -1) {
							holder.ivExEc.setImageResource(this.expandedIcon);
						}
					} else {
						if (this.collapsedIcon != -1) {
							holder.ivExEc.setImageResource(this.collapsedIcon);
						}
					}
				}
				// Indents 35 pixels per level, so a level-3 node gets 105 pixels of left padding.
				convertView.setPadding(node.getLevel() * 35, 3, 3, 3);
			}
			return convertView;
		}

		/**
		 * Holds the row's child views in the row tag, so findViewById runs only when a row is
		 * first inflated.
		 */
		public class ViewHolder {
			CheckBox chbSelect;
			ImageView ivIcon;
			TextView tvText;
			ImageView ivExEc;
		}

		/**
		 * The last key names the target node. Nodes down to expandedLevel are laid out as in
		 * setExpandLevel. Deeper nodes appear, expanded, only when their key is in the array. For
		 * example, with expandedLevel 2 and keys [a, b, c] where b and c are deeper, b and c are
		 * appended after their shallow ancestors. c's index in alls then becomes selectId. A null
		 * or empty array returns without any change.
		 */
		public void setTreePath(String[] arrayOfNodeKeys) {
			if(arrayOfNodeKeys==null||arrayOfNodeKeys.length==0) return ;
			this.alls.clear();
			BbsTopicsNode beSelectedNode = null;
			for (int i = 0; i < this.allsCache.size(); i++) {
				BbsTopicsNode n = this.allsCache.get(i);
				// Node keys must be non-null, because each node's key is compared with equals.
				if (n.getLevel() <= expandedLevel) {
					if (n.getLevel() < expandedLevel) {
						n.setExpanded(true);
					} else {
						n.setExpanded(false);
					}
					this.alls.add(n);
				}else{
					for(int j=0;j<arrayOfNodeKeys.length;j++){
						if(n.getKey().equals(arrayOfNodeKeys[j])){
							n.setExpanded(true);
							this.alls.add(n);
							if(j==arrayOfNodeKeys.length-1){
								// the selection is a list position, not a key index
								selectId=this.alls.size()-1;
							}
						}
					}
				}
				// This check runs for every node, shallow or deep. A match has always just been
				// appended, so its index is alls.size() - 1.
				if(n.getKey().equals(arrayOfNodeKeys[arrayOfNodeKeys.length-1])){
					beSelectedNode = n;
					selectId=this.alls.size()-1;
					/** 设置被选中的节点的key */
					this.beSelectedNodeKey = beSelectedNode.getKey();
				}
			}
			notifyDataSetChanged();
			if (treeselectionlistener != null) {
				// The node is null if the last key matches no node. The path passed on is the
				// stored beSelectedPath field, which this method does not set.
				treeselectionlistener.valueChanged(beSelectedNode,this.beSelectedPath);
			}
		}

		public TreeSelectionBbsListener getTreeselectionlistener() {
			return treeselectionlistener;
		}

		public void setTreeselectionlistener(
				TreeSelectionBbsListener treeselectionlistener) {
			this.treeselectionlistener = treeselectionlistener;
		}
	}
