/*
 * A plain holder for one menu entry: its id, label, resource id, and the drawable loaded from that
 * resource at construction. Setting visible to GONE removes it from the grid.
 */
package com.jalderia.appqq.centermanager.gridviewmy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class MenuItemMy {
	public MenuItemMy(int id, String text, int resID, Context context)
	{
		this.id =id;
		this.text =text;
		this.resID =resID;
		this.resDraw =context.getResources().getDrawable(resID);
	}
	
	public int id = 0;
	public String text;
	public int resID;
	public Drawable resDraw;
	public int visible = View.VISIBLE;
}
