/*
 * A vertical LinearLayout that holds one two-column GridView, filled from the MenuMy returned by
 * getMenu. MenuBodyAdapter always shows DEFEAT_BODY_COUNT cells. It maps each cell to the n-th
 * item whose visible flag is not GONE, and leaves extra cells blank and disabled. A tap on an
 * enabled cell paints it grey through SetBodySelect, clears the other cells, and passes the
 * matching MenuItemMy to the menu's MenuItemClickListener.
 */
package com.jalderia.appqq.centermanager.gridviewmy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewMy extends LinearLayout {

	/**
	 * The fixed number of grid cells; with two columns this gives three rows, whatever the number
	 * of items.
	 */
	private final static int DEFEAT_BODY_COUNT = 6;
	
	private Context context = null;
	private AdapterView.OnItemClickListener bodyClick = null;
	private GridView gvBody = null;

	
	/**
	 * Created empty in init. Callers fill its MenuItemList and set the listener through getMenu.
	 */
	private MenuMy mMenu = null;
	

	public GridViewMy(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GridViewMy(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		mMenu = new MenuMy();
		
		setOrientation(LinearLayout.VERTICAL); // 设置边框为垂直
		LayoutParams lp = new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
		
		// The listener is set before the adapter, so clicks are routed from the first layout on.
		bodyClick = new BodyClickEvent(this);
		{
			gvBody = new GridView(context);

			LinearLayout.LayoutParams lp_gvBody = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			gvBody.setLayoutParams(lp_gvBody);
			gvBody.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gvBody.setNumColumns(2);
			gvBody.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gvBody.setVerticalSpacing(10);
			gvBody.setHorizontalSpacing(10);
			gvBody.setPadding(10, 10, 10, 10);
			gvBody.setGravity(Gravity.CENTER);

			gvBody.setOnItemClickListener(bodyClick);
			gvBody.setAdapter(new MenuBodyAdapter(0));

			addView(gvBody);
		}
	}

	
	
	public MenuMy getMenu() {
		return mMenu;
	}

	/**
	 * Builds one cell with the image above the text. The enabled flag tells the click handler
	 * whether the cell maps to a real item.
	 */
	private class ViewHodler {
		boolean enabled = true;
		ImageView img;
		LinearLayout result;
		TextView text;

		public View getView(Context context) {

			result = new LinearLayout(context);
			result.setOrientation(LinearLayout.VERTICAL);
			result.setGravity(Gravity.CENTER);
			result.setPadding(5, 5, 5, 5);
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setPadding(0, 5, 0, 5);

			img = new ImageView(context);
			result.addView(img, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			result.addView(text);

			return result;
		}
	}

	public class MenuBodyAdapter extends BaseAdapter {
		
		private int MenuId = 0, bodySelectId = 0;

		public MenuBodyAdapter(int menuId) {
			setMenuId(menuId);
		}

		/**
		 * Clamps MenuId into 0..size-1. For example, MenuId 5 with 3 items gives 2; with an empty
		 * list the first check yields -1 and the second raises it to 0.
		 */
		public int getMenuId() {
			int id =MenuId;
			if( id > GridViewMy.this.mMenu.MenuItemList.size()-1)
				id = GridViewMy.this.mMenu.MenuItemList.size()-1;
			if( id < 0 )
				id = 0;
			return id;
		}

		public void setMenuId(int menuId) {
			MenuId = menuId;
		}
		
		/**
		 * Counts the items that are not GONE; INVISIBLE items still count.
		 */
		public int getShowSize(){
			int showPos =0;
			ArrayList<MenuItemMy> items = GridViewMy.this.mMenu.MenuItemList;
			for( int i=0 ; i < items.size() ; i++ )
			{
				MenuItemMy item = items.get(i);
				if( item.visible != View.GONE )
					showPos++;
			}
			return showPos;
		}

		// 返回第position个可见菜单项在列表中的下标，没有则返回-1
		public int getShowPosition(int position){
			// Example: with items [A, B(GONE), C], position 1 skips B and returns 2, while
			// position 2 finds no match and returns -1.
			int showPos =0;
			ArrayList<MenuItemMy> items = GridViewMy.this.mMenu.MenuItemList;
			if( position <= items.size() - 1 )
			for( int i=0 ; i < items.size() ; i++ )
			{
				MenuItemMy item = items.get(i);
				if( item.visible != View.GONE )
				{
					if( showPos == position )
						return i;
					showPos++;
				}
			}

			return -1;
		}
		
		@Override
		public int getCount() {
			// The count stays fixed, so getView must handle cells that have no item.
			return GridViewMy.DEFEAT_BODY_COUNT;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Returns the item's list index, or -1 for a blank cell.
			return getShowPosition(position);
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHodler holder = null;
			// Recycled views keep their holder in the tag, so widgets are built only once per cell
			// view.
			if (v == null) {
				holder = new ViewHodler();
				v = holder.getView(context);
				v.setTag(holder);
			} else {
				holder = (ViewHodler) v.getTag();
			}
			position = getShowPosition(position);
			ArrayList<MenuItemMy> items = GridViewMy.this.mMenu.MenuItemList;
			// A blank cell is reset completely, because a recycled view may still show an earlier
			// item.
			if( position <= -1 )
			{
				holder.text.setText("");
				holder.img.setBackgroundDrawable(null);
				holder.enabled = false;
				holder.result.setBackgroundColor(Color.TRANSPARENT);
				return v;
			}
		
			holder.enabled = true;
			holder.text.setText( items.get( position ).text );
			holder.img.setBackgroundDrawable( items.get( position ).resDraw );
			// Font size and colour come from the shared MenuMy, so every cell uses the same style.
			holder.text.setTextSize(GridViewMy.this.mMenu.fontSize);
			holder.text.setTextColor(GridViewMy.this.mMenu.fontColor);
			holder.result.setBackgroundColor(Color.TRANSPARENT);
			
			return v;
		}
		
		public int getBodySelectId() {
			return bodySelectId;
		}

		public void setBodySelectId(int bodySelectId) {
			this.bodySelectId = bodySelectId;
		}
	}
	
	
	
	
	private class BodyClickEvent implements AdapterView.OnItemClickListener {
		GridViewMy parent;
		public BodyClickEvent(GridViewMy parent) {
			this.parent = parent;
		}

		@Override
		public void onItemClick(AdapterView<?> adpter, View v, int position,
				long id) {
			ViewHodler holder = (ViewHodler) v.getTag();
			// Blank cells are disabled, so only a position that maps to a real item reaches
			// getShowPositionMenuItem.
			if (holder.enabled) {
				// 0xff888888 is an opaque grey in ARGB.
				parent.SetBodySelect(position, 0xff888888);

				if( GridViewMy.this.mMenu!=null && 
						GridViewMy.this.mMenu.getMenuItemClick()!=null )
					GridViewMy.this.mMenu.getMenuItemClick().onMenuItemClick(GridViewMy.this.mMenu.getShowPositionMenuItem(position));
			}
		}
	}

	/**
	 * Clears the background of every other child and then colours the child at pos. A pos without
	 * a child is skipped.
	 */
	public void SetBodySelect(int pos, int colorSelBody) {
		int count = gvBody.getChildCount();
		for (int i = 0; i < count; i++) {
			if (gvBody.getChildAt(i) == null||i==pos) {
				continue;
			}
			((LinearLayout) gvBody.getChildAt(i)).setBackgroundColor(Color.TRANSPARENT);
		}
		if (gvBody.getChildAt(pos) != null) {
			((LinearLayout) gvBody.getChildAt(pos)).setBackgroundColor(colorSelBody);
		}
	}

}
