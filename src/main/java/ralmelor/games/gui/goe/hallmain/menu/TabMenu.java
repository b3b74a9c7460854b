/*
 * Shows a popup with a row of title tabs above a grid of menu items, drawing its data from MenusMy
 * and MenuMy. Callers add menus, call inis once to attach the adapters, and call
 * notifyDataSetChanged after later changes; both calls reset the selection to the first tab.
 * Tapping a tab updates curTitleIndex and curBodyMenu, then redraws both grids. Tapping an enabled
 * body cell highlights it in gray, passes the chosen item to the current menu's listener if one is
 * set, and dismisses the popup.
 */
package ralmelor.games.gui.goe.hallmain.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

public class TabMenu extends PopupWindow {
	private MenuTitleAdapter titleAdapter;
	private MenuBodyAdapter bodyAdapter;
	/**
	 * Menu whose items fill the body grid. It is set from curTitleIndex by inis,
	 * notifyDataSetChanged and setTitleSelect, and read by the body adapter on each draw.
	 */
	private MenuMy curBodyMenu;	
	private GridView gvTitle;
	private GridView gvBody;
	private LinearLayout mLayout;
	private Context context;
	private AdapterView.OnItemClickListener titleClick;
	private AdapterView.OnItemClickListener bodyClick;
	private MenusMy menus;
	/**
	 * List index of the selected tab; the title adapter compares each position against it to
	 * choose focused or unfocused styling.
	 */
	public int curTitleIndex=0;
	public int fontSize;
	public int fontColor;

	/**
	 * Tab backgrounds are chosen by position and focus in MenuTitleAdapter. The constructor sets
	 * none of them, so callers supply them through the setters.
	 */
	private Drawable LeftFocused;  //左一个焦点
	private Drawable LeftDisable;  //左非焦点
	private Drawable RightFocused; //右一个焦点
	private Drawable RightDisable; //右非焦点
	private Drawable CenterFocused;//中间焦点
	private Drawable CenterDisable;//中间非焦点
	private Drawable LeftRight;    //左右一个焦点
	private Drawable DrBody;

	public int unselColor;
	public int selColor;
    /**
     * Fixed number of cells the body grid draws. Cells beyond the current menu's visible items
     * render blank and disabled, so every tab shows the same grid size.
     */
    private static final int DEFEAT_BODY_COUNT=8;
	
	/**
	 * Stacks the title grid above the body grid in a vertical layout and configures the popup. The
	 * title grid's four columns are replaced by the tab count in inis. The body grid keeps four
	 * columns unless setNumColumns changes it.
	 */
	public TabMenu(Context context,Drawable bgTabMenu, int AniTabMenu,
			int menuFontSize, int menuFontColor, int unselColor, int selColor) {

		super(context);
		this.context = context;
		this.menus = new MenusMy();
		this.fontSize=menuFontSize;
		this.fontColor=menuFontColor;

		this.unselColor=unselColor;
		this.selColor=selColor;
		
		titleAdapter = new MenuTitleAdapter();
		bodyAdapter = new MenuBodyAdapter(curTitleIndex);

		titleClick = new TitleClickEvent(this);
		bodyClick = new BodyClickEvent(this);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		gvTitle = new GridView(context);
		gvTitle.setLayoutParams(new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		gvTitle.setNumColumns(4);
		gvTitle.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gvTitle.setVerticalSpacing(1);
		gvTitle.setHorizontalSpacing(1);
		gvTitle.setGravity(Gravity.CENTER);
		gvTitle.setOnItemClickListener(titleClick);
		// The transparent selector hides the grid's default press highlight, so the tab drawables
		// alone show which tab has focus.
		gvTitle.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.gvBody = new GridView(context);
		gvBody.setLayoutParams(new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		gvBody.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvBody.setNumColumns(4);
		gvBody.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gvBody.setVerticalSpacing(25);
		gvBody.setHorizontalSpacing(20);
		gvBody.setPadding(20, 20, 20, 20);
		gvBody.setGravity(Gravity.CENTER);
		gvBody.setOnItemClickListener(bodyClick);
		mLayout.addView(gvTitle);
		mLayout.addView(gvBody);

		this.setContentView(mLayout);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(bgTabMenu);
		this.setAnimationStyle(AniTabMenu);
		this.setFocusable(true);
	}
	
	public void add(MenuMy menuMy){
		menus.menuList.add(menuMy);
	}
	
	public void clearMenus(){
		menus.menuList.clear();
	}
	
	public void setNumColumns(int col){
		gvBody.setNumColumns(col);
	}

	/**
	 * Needs at least one menu added first, because it reads the first menu. Sizing the title
	 * columns to the tab count lays every tab out in one row.
	 */
	public void inis() {
		curTitleIndex=0;
		curBodyMenu=menus.menuList.get(curTitleIndex);
		gvTitle.setNumColumns(titleAdapter.getCount());
		gvTitle.setAdapter(titleAdapter);
		gvBody.setAdapter(bodyAdapter);
	}
	
	/**
	 * Resets to the first tab and resizes the title row. Use it after the menus change, once the
	 * adapters are attached.
	 */
	public void notifyDataSetChanged(){
		curTitleIndex=0;
		curBodyMenu=menus.menuList.get(curTitleIndex);
		gvTitle.setNumColumns(titleAdapter.getCount());
		titleAdapter.notifyDataSetChanged();
		bodyAdapter.notifyDataSetChanged();
	}
	
	
	
	/**
	 * Switches the body to the menu at the given list index and redraws both grids, so the new tab
	 * gets focused styling.
	 */
	public void setTitleSelect(int position){
		gvTitle.setSelection(position);
		curTitleIndex=position;
		curBodyMenu=menus.menuList.get(curTitleIndex);
		titleAdapter.notifyDataSetChanged();
		bodyAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears the background of every attached body cell except index, then colors that cell. index
	 * counts the grid's attached child views.
	 */
	public void setBodySelect(int index,int colorSelBody) {

		int count = gvBody.getChildCount();
		for (int i = 0; i < count; i++) {
			if (gvBody.getChildAt(i) != null) {
				if (i != index) {
					LinearLayout linearLayout = (LinearLayout) gvBody.getChildAt(i);
					linearLayout.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}
		if (gvBody.getChildAt(index) != null) {
			LinearLayout linearLayout = (LinearLayout) gvBody.getChildAt(index);
			linearLayout.setBackgroundColor(colorSelBody);
		}
	}
	
	public void SetTitleAdapter(MenuTitleAdapter adapter){
		gvTitle.setAdapter(adapter);
	}
	
	public Drawable getLeftFocused() {
		return LeftFocused;
	}

	public void setLeftFocused(Drawable leftFocused) {
		LeftFocused = leftFocused;
	}
	
	public Drawable getLeftDisable() {
		return LeftDisable;
	}

	public void setLeftDisable(Drawable leftDisable) {
		LeftDisable = leftDisable;
	}

	public Drawable getRightFocused() {
		return RightFocused;
	}

	public void setRightFocused(Drawable rightFocused) {
		RightFocused = rightFocused;
	}

	public Drawable getRightDisable() {
		return RightDisable;
	}
	public void setRightDisable(Drawable rightDisable) {
		RightDisable = rightDisable;
	}

	public Drawable getCenterFocused() {
		return CenterFocused;
	}

	public void setCenterFocused(Drawable centerFocused) {
		CenterFocused = centerFocused;
	}

	public Drawable getCenterDisable() {
		return CenterDisable;
	}

	public void setCenterDisable(Drawable centerDisable) {
		CenterDisable = centerDisable;
	}
	
	public Drawable getLeftRight() {
		return LeftRight;
	}

	public void setLeftRight(Drawable leftRight) {
		LeftRight = leftRight;
	}
	
	public Drawable getDrBody() {
		return DrBody;
	}

	public void setDrBody(Drawable DrBody) {
		this.DrBody = DrBody;
	}

	/**
	 * Builds one body cell: an image above a centered label in a vertical layout. enabled marks
	 * whether the cell shows a real item, and the body click handler reads it back through the
	 * view tag.
	 */
	private class ViewHodler {
		ImageView img;
		TextView text;
		LinearLayout result;
		boolean enabled=true;

		public View getView(Context context) {
			result = new LinearLayout(context);
			result.setOrientation(LinearLayout.VERTICAL);
			result.setGravity(Gravity.CENTER);
			result.setPadding(5, 5, 5, 5);

			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setPadding(0, 5, 0, 5);

			img = new ImageView(context);

			result.addView(img, new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT)));

			result.addView(text);
			return result;
		}
	}

	public class MenuTitleAdapter extends BaseAdapter {
		private class ViewHodler{
			TextView Titlename;
		}

		@Override
		public int getCount() {
			return menus.menuList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Picks the tab background from its place in the row and whether it has focus. A single
		 * tab uses LeftRight, the first and last tabs use the Left and Right drawables, and all
		 * others use the Center ones. For example, with three tabs and focus on 1: tab 0 gets
		 * LeftDisable, tab 1 gets CenterFocused and tab 2 gets RightDisable.
		 */
		private void FormatTextView(TextView textView,int position,int titleFocusId) {
			int count = getCount();
			textView.setTextSize(fontSize);
			if (count==1){
				textView.setTextColor(selColor);
				textView.setBackgroundDrawable(LeftRight);
			} else if (count>=2) {
				if ((position==0) & (position==titleFocusId)) {               //左边一个
					textView.setBackgroundDrawable(LeftFocused);
					textView.setTextColor(selColor);
				} else if ((position==0) & (position!=titleFocusId)) {
					textView.setBackgroundDrawable(LeftDisable);              //左边没有焦点
					textView.setTextColor(unselColor);
				} else if ((position==count-1) & (position==titleFocusId)) {
					textView.setBackgroundDrawable(RightFocused);             //右边一个
					textView.setTextColor(selColor);
				} else if ((position==count-1) & (position!=titleFocusId)) {
					textView.setBackgroundDrawable(RightDisable);             //右边没有焦点
					textView.setTextColor(unselColor);
				} else if (position==titleFocusId) {
					textView.setBackgroundDrawable(CenterFocused);            //中间焦点
					textView.setTextColor(selColor);
				} else if (position!=titleFocusId) {
					textView.setBackgroundDrawable(CenterDisable);            //中间没有焦点
					textView.setTextColor(unselColor);
				}
			}
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(8,8,8,8);
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHodler hodler;
			if (view == null) {
				hodler = new ViewHodler();
				view = new TextView(context);
				hodler.Titlename = (TextView) view;
				view.setTag(hodler);
			} else {
				hodler = (ViewHodler) view.getTag();
			}
			hodler.Titlename.setText(menus.menuList.get(position).title);
			FormatTextView(hodler.Titlename,position,curTitleIndex); 
			return view;
		}
	}
	
	public class MenuBodyAdapter extends BaseAdapter{
        private int bodySelectId = 0;
		public MenuBodyAdapter(int menuId){
		}
		
		/**
		 * Counts the items not marked GONE in the current menu, or returns -1 before any menu is
		 * selected.
		 */
		public int getShowSize(){
			if (curBodyMenu==null){
				return -1;
			}
			ArrayList<MenuItemMy> menuItemList = curBodyMenu.menuItemList;
			int j=0;
			for (int i = 0; i < menuItemList.size(); i++) {
				if (menuItemList.get(i).visible!= android.view.View.GONE){
					j++;
				}
			}
			return j;
		}
		
		/**
		 * Maps a grid position to the list index of the position-th non-GONE item, or -1 once
		 * positions run past the visible items. For example, with items [A(GONE), B, C], positions
		 * 0 and 1 give 1 and 2, and position 2 gives -1.
		 */
		public int getShowPosition(int position){
			ArrayList<MenuItemMy> menuItemList = curBodyMenu.menuItemList;
			if (curBodyMenu==null) {
				 return 0;
			} else if (position>menuItemList.size()-1){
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
		
		@Override
		public int getCount() {
			return DEFEAT_BODY_COUNT;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return getShowPosition(position);
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			int pos;
			ViewHodler hodler;
			if (view == null) {
				hodler = new ViewHodler();
				view = hodler.getView(context);
				view.setTag(hodler);
			} else {
				hodler = (ViewHodler) view.getTag();
			}
			// Blank cells get their text and image cleared and are disabled, so a view reused from
			// a real item shows no stale content and ignores taps.
			pos=getShowPosition(position);
			ArrayList<MenuItemMy> menuItemList = curBodyMenu.menuItemList;
			if (curBodyMenu!=null && pos!=-1){
				hodler.enabled =true;
				hodler.text.setText(menuItemList.get(pos).text);
				hodler.img.setBackgroundDrawable(menuItemList.get(pos).resDraw);
				hodler.text.setTextSize(curBodyMenu.fontSize);
				hodler.text.setTextColor(curBodyMenu.fontColor);
				// Every rebind resets the cell background, which also clears any highlight left by
				// setBodySelect.
				hodler.result.setBackgroundColor(Color.TRANSPARENT);
			} else {
				hodler.text.setText("");
				hodler.img.setBackgroundDrawable(null);
				hodler.enabled =false;
				hodler.result.setBackgroundColor(Color.TRANSPARENT);
			}
			return view;
		}

		public int getBodySelectId() {
			return bodySelectId;
		}

		public void setBodySelectId(int bodySelectId) {
			this.bodySelectId = bodySelectId;
		}
	}

 
	private class TitleClickEvent implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View item, int index,
				long id) {
			// The title adapter lists every menu, GONE ones included, so the tapped position is
			// used directly as the list index.
			setTitleSelect(index);
		}

		public TitleClickEvent(TabMenu parent) {
		}

	}

	private class BodyClickEvent implements AdapterView.OnItemClickListener {
        TabMenu parent;
		@Override
		public void onItemClick(AdapterView<?> arg0, View item, int index,
				long id) {
			// The holder comes from the tapped cell's tag; for blank cells enabled is false, so
			// the tap is ignored.
			boolean tmpbool=((ViewHodler) item.getTag()).enabled;
			if (tmpbool) {
				parent.setBodySelect(index,Color.GRAY);
				// Both the current tab's list index and the tapped cell position are passed as
				// visible positions; they equal list indices when no menu or item is GONE.
				MenuMy menuMy = menus.getSelectMenu(parent.curTitleIndex);
				if (menuMy!=null && menuMy.getMenuItemClick()!=null){
					menuMy.getMenuItemClick().onMenuItemClick(menus.getSelectMenuItem(parent.curTitleIndex, index));					
				}
				TabMenu.this.dismiss();				
				
			}
		}
		
		public BodyClickEvent(TabMenu parent) {
			this.parent = parent;
		}

	}
	
	public interface TabMenuActivity{
		MenuMy getMenuMy();
	}

}
