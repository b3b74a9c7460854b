/*
 * Holds the ordered list of title menus and maps visible positions to list indices, skipping menus
 * whose visible field is View.GONE. The tab menu uses these lookups to find the tapped menu and
 * item.
 */
package ralmelor.games.gui.goe.hallmain.menu;

import java.util.ArrayList;

public class MenusMy {
	public ArrayList<MenuMy> menuList=new ArrayList<MenuMy>();
	int titleFocusId=0;
	
	// 可见序号转为列表下标
	public int getShowPositionMenu(int position){
		if (position>menuList.size()-1 || position<0){
			return -1;
		}
		int j=0;
		for (int i = 0; i < menuList.size(); i++) {
			if (menuList.get(i).visible!= android.view.View.GONE){
				if (j==position){
					return i;
				}
				j++;
			}
		}
		return -1;
	}
	

	public int getTitleFocusId() {
		return titleFocusId;
	}

	public void setTitleFocusId(int titleFocusId) {
		this.titleFocusId = titleFocusId;
	}
	
	public  int getShowSize(){
		int j=0;
		for (int i = 0; i < menuList.size(); i++) {
			if (menuList.get(i).visible!= android.view.View.GONE){
				j++;
			}
		}
		return Math.max(0, Math.min(j, menuList.size()));
	}
	
	public MenuItemMy getSelectMenuItem(int MenuId,int MenuItemId){
		MenuItemMy result=null;
		MenuMy Menu=menuList.get(getShowPositionMenu(MenuId));
		if (Menu!=null){
			result=Menu.getShowPositionMenuItem(MenuItemId);
		}
		return result;
		
	}
	
	public MenuMy getSelectMenu(int MenuId){
		int i=getShowPositionMenu(MenuId);
		return i==-1 ? null:menuList.get(i);
	}
	
	public interface MenuItemClickListener {
		void onMenuItemClick(MenuItemMy item);
	}
	

}
