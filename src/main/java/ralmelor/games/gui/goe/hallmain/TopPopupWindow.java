/*
 * Popup window that fills its parent in both directions and shows an empty vertical LinearLayout
 * with a fully transparent background.
 */
package ralmelor.games.gui.goe.hallmain;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class TopPopupWindow extends PopupWindow{
	
	private LinearLayout mLayout;
	
	public TopPopupWindow(Context context) {
		super(context);
		
		mLayout = new LinearLayout(context);
        // 创建一个垂直方向的线性布局管理器
		mLayout.setOrientation(LinearLayout.VERTICAL);
		// 设置PopupWindow的视图内容
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(mLayout);
		
		// 透明背景
		ColorDrawable dw = new ColorDrawable(0);
		mLayout.setBackgroundDrawable(dw);
	}

}
