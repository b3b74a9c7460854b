/*
 * Groups the items shown under one title tab, with the title text, the item font settings, an
 * enable flag and an optional click listener. The tab menu calls that listener when an item is
 * tapped. Visible positions skip any item whose visible field is View.GONE.
 */
package ralmelor.games.gui.goe.hallmain.menu;

import java.util.ArrayList;

public class MenuMy {
	private boolean requestRefresh;
	private MenusMy.MenuItemClickListener menuItemClickListener;
	public  ArrayList<MenuItemMy> menuItemList=new ArrayList<MenuItemMy>();
	public  int visible;			//只对Title有效
	public  boolean enabled=true;
	public  int id ;
	String title;
	public int fontSize;
	public int fontColor;
	
	public MenuMy() {

	}
	
	public MenuMy(int idstr,String title,int fontSize,int fontColor) {
		this.id = idstr;
		this.title=title;
		this.fontSize=fontSize;
		this.fontColor=fontColor;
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

	
	// 可见序号转为列表下标
	public int getShowPosition(int position){
		if (position>menuItemList.size()){
			return -1;
		}
		int j=0;
		for (int i = 0; i < menuItemList.size(); i++) {
			if (menuItemList.get(i).visible!= android.view.View.GONE){
				if (j==position){
					return i;
				}
				j++;
			}
		}
		return -1;
	}

	public  MenuItemMy getShowPositionMenuItem(int position){
		return menuItemList.get(getShowPosition(position));
	}
	
	
	public boolean isRequestRefresh() {
		return requestRefresh;
	}

	public void setRequestRefresh(boolean requestRefresh) {
		this.requestRefresh = requestRefresh;
	}
	
	public MenusMy.MenuItemClickListener getMenuItemClick() {
		return menuItemClickListener;
	}

	public void setMenuItemClick(MenusMy.MenuItemClickListener menuItemClickListener) {
		this.menuItemClickListener = menuItemClickListener;
	}
	
}
