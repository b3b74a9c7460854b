/*
 * Menu for a tapped small hall that reports the choice to the activity that started it: select
 * gives result 1, property gives 2 and exit gives 3.
 */
package ralmelor.games.gui.goe.hallsmall;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jalderia.appqq.R;
import com.example.utils.MonitoredActivity;

public class HallSmallClick extends MonitoredActivity {
	private TextView buttonSelect;
	private TextView buttonProperty;
	private TextView buttonExit;
	private TextView cancle;

	protected int activityCloseExitAnimation;
	protected int activityCloseEnterAnimation;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hall_small_click);

		buttonSelect = (TextView) findViewById(R.id.hallsmall_click_select);
		buttonSelect.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HallSmallClick.this.setResult(1);
				HallSmallClick.this.finish();
			}
		});

		buttonProperty = (TextView) findViewById(R.id.hallsmall_click_property);
		buttonProperty.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HallSmallClick.this.setResult(2);
				HallSmallClick.this.finish();
			}
		});

		buttonExit = (TextView) findViewById(R.id.hallsmall_click_exit);
		buttonExit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HallSmallClick.this.setResult(3);
				HallSmallClick.this.finish();
			}
		});

		cancle = (TextView) findViewById(R.id.hallsmall_click_cancle);
		cancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Cancel finishes without setResult, so the caller gets the default
				// RESULT_CANCELED and none of the codes 1 to 3.
				HallSmallClick.this.finish();
			}
		});
	}

	/**
	 * A touch that no menu item consumes closes the menu just as cancel does, with no result set.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}

}
