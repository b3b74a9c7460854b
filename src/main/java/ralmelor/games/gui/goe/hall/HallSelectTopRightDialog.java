/*
 * Shows a small menu activity with three rows: one opens the room-creation screen, one the
 * quick-search screen, and the third only shows a toast. Both screen rows go through ZXB.open with
 * this activity, the target class and true. Any touch the rows do not consume closes the menu.
 */
package ralmelor.games.gui.goe.hall;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import ralmelor.games.gui.goe.hallsmall.HallSmallBuild1;
import ralmelor.games.gui.goe.hallsmall.HallSmallSearch1;

public class HallSelectTopRightDialog extends Activity
{
	private LinearLayout build,search,setup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_top_right_dialog);
		build = (LinearLayout) findViewById(R.id.main_dialog_build);
		build.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				//进入创建房间界面。
				ZXB.open(HallSelectTopRightDialog.this, HallSmallBuild1.class, true);
			}


		});
		search = (LinearLayout) findViewById(R.id.main_dialog_search);
		search.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				//进入快速搜索界面。
				ZXB.open(HallSelectTopRightDialog.this, HallSmallSearch1.class, true);
			}


		});
		setup = (LinearLayout) findViewById(R.id.main_dialog_setup);
		setup.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Shows a fixed short toast; this row has no other effect and leaves the menu
				// open.
				Toast.makeText(getApplicationContext(), "提示：待开放！", Toast.LENGTH_SHORT).show();
			}


		});
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
	    finish();  
	    return true;  
	}
}
