/*
 * First step of building a small hall: the user picks a hall kind, stored through HallSmallType as
 * 1 or 2, and only kind 1 goes on to HallSmallBuild2 to enter the name. The close button and any
 * touch that no view consumes both end this screen.
 */
package ralmelor.games.gui.goe.hallsmall;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

public class HallSmallBuild1 extends Activity {
	private LinearLayout qqHall;
	private LinearLayout abHall;
	private Button buttonClose1;
	private HallSmallType hsProprety;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.hall_small_build1);

		hsProprety = new HallSmallType(this);

		qqHall = (LinearLayout) findViewById(R.id.hall_qq_select);
		qqHall.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Stored before the next step opens; HallSmallBuild3 later sends
				// getHallSmallType() in its build request.
				hsProprety.saveHallSmallType(1);
				ZXB.open(HallSmallBuild1.this, HallSmallBuild2.class, false);
			}
		});

		abHall = (LinearLayout) findViewById(R.id.hall_ab_select);
		abHall.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：ab点击窗口外部关闭窗口！",
						Toast.LENGTH_SHORT).show();
				// Kind 2 is only stored: this screen stays open and no next step starts.
				hsProprety.saveHallSmallType(2);
			}
		});

		buttonClose1 = (Button) findViewById(R.id.close_btn);
		buttonClose1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HallSmallBuild1.this.finish();
			}
		});
	}

	/**
	 * Runs only for touches that no view consumed, such as a tap outside the choices, and closes
	 * the screen.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}
}
