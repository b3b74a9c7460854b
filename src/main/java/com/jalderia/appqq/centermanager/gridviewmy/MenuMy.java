/*
 * Data model shared with GridViewMy: an ordered list of MenuItemMy, the font size and colour
 * applied to every cell, and a listener for clicks. Positions used by the grid count only items
 * that are not GONE, and getShowPosition turns such a position back into a list index.
 */
package com.jalderia.appqq.centermanager.gridviewmy;

import android.view.View;

import java.util.ArrayList;

public class MenuMy {
	public int visible = View.VISIBLE;
	public boolean enabled = true;
	public int id = 0, fontSize, fontColor;
	
	/**
	 * Public and mutable; GridViewMy reads it on every getView, so changes appear at the next
	 * redraw.
	 */
	public ArrayList<MenuItemMy> MenuItemList = new ArrayList<MenuItemMy>(); 
	String title; 

	private boolean requestRefresh;
	private MenuItemClickListener menuItemClickListener;
	
	public MenuMy()
	{
		
	}
	
	public MenuMy( int idstr, String title, int fontSize, int fontColor)
	{
		this.id = idstr;
		this.title = title;
		this.fontSize = fontSize;
		this.fontColor = fontColor;
	}

	public int getVisible() {
		return visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Skips GONE items while counting. Callers should pass a position below the number of visible
	 * items, since getShowPositionMenuItem uses the result directly as a list index.
	 */
	public int getShowPosition(int position){
		int showPos =0;
		if( position > MenuItemList.size() )
			return -1;
		int i;
		for( i=0 ; i < MenuItemList.size() ; i++ )
		{
			MenuItemMy item = MenuItemList.get(i);
			if( item.visible != View.GONE )
			{
				if( showPos == position )
					return i;
				showPos++;
			}
		}

		return i;
	}
	
	public MenuItemMy getShowPositionMenuItem(int position){
		return MenuItemList.get(getShowPosition( position ));
	}
	
	public boolean isRequestRefresh() {
		return requestRefresh;
	}

	public void setRequestRefresh(boolean requestRefresh) {
		this.requestRefresh = requestRefresh;
	}

	public MenuItemClickListener getMenuItemClick(){
		return this.menuItemClickListener;
	}

	public void setMenuItemClick(MenuItemClickListener menuItemClickListener){
		this.menuItemClickListener = menuItemClickListener;
	}
	
	/**
	 * Receives the tapped item itself rather than its grid position.
	 */
	public interface MenuItemClickListener{
		/**
		 * 菜单项点击事件
		 * @param selMenuItem 选中的菜单项
		 */
		void onMenuItemClick(MenuItemMy selMenuItem);
	}
}
