/*
 * Holds one body-grid entry: an id, a label, a resource ID with its drawable, and a visibility
 * flag.
 */
package ralmelor.games.gui.goe.hallmain.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class MenuItemMy {
	
        public int id;
        public String text=null;
        public Drawable resDraw;
        public int resID;
        
        /**
         * Entries set to View.GONE are skipped by visible-position lookups.
         */
        public int visible=View.VISIBLE;
    	
    	public MenuItemMy(int id, String strText, int resDraw,Context context) {
			super();
			this.id = id;
			this.text = strText;
			this.resID=resDraw;
			this.resDraw=context.getResources().getDrawable(resDraw);
		}
    	
}
