package ralmelor.games.gui.goe.hallsmall;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalderia.appqq.R;

/**
 * Bottom popup of HallSmallBuild3 that picks where the head image comes from. The camera finishes
 * with result 1 and the album with result 2. Cancel or an outside touch sets no result, so the
 * caller gets RESULT_CANCELED.
 */
public class HallSmallBuild3Upload extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hall_small_build3_buttom);

		findViewById(R.id.pai_zao).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HallSmallBuild3Upload.this.setResult(1);
				HallSmallBuild3Upload.this.finish();
			}
		});

		findViewById(R.id.upload_pic_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HallSmallBuild3Upload.this.setResult(2);
				HallSmallBuild3Upload.this.finish();
			}
		});

		findViewById(R.id.upload_down_cancle).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HallSmallBuild3Upload.this.finish();
			}
		});
	}

	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}

}
