/*
 * Activity shown on top of the hall that forwards its input to MainHallActivity. Touches are
 * passed through, and short taps are reported as OverallClick. The menu key opens the hall menu
 * anchored to this layout. Pressing back twice within four seconds closes this activity and tells
 * the hall to close its front part. While this activity is resumed, the hall's current play
 * activity is paused, and it is resumed again when this activity is destroyed.
 */
package ralmelor.games.gui.goe.hallmain;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.jalderia.appqq.CrossBroadcastReceiver;
import com.jalderia.appqq.R;
import com.example.utils.ZXB;

/**
 * 专门用来显示在最上面的模块
 * 
 */
public class TopActivity extends Activity {

	private static final String TAG = "TopActivity";
	private static final boolean _DEBUGE = true;
	/**
	 * Registered in onCreate for the "BeemConnectionClosed" action and unregistered in onDestroy,
	 * so it listens only while this activity exists.
	 */
	private final CrossBroadcastReceiver mBroadcastReceiver = new CrossBroadcastReceiver();

	public static TopActivity instance = null;
	
	Handler mainhandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_top);

		instance = this;

		//接收广播意图
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BeemConnectionClosed");
		registerReceiver(mBroadcastReceiver, intentFilter);

		final ViewConfiguration configuration = ViewConfiguration.get(this);
		// Touch slop is the distance in pixels below which a pointer movement counts as a tap
		// rather than a drag.
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		instance = this;
		ZXB.getInstance().setContext(this);
	}

	private int mTouchSlop;
	private float X;
	private float Y;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is forwarded to the hall, but only while a hall instance exists; otherwise
		// touches are just consumed.
		if (MainHallActivity.instance != null) {
			//由 MainHallActivity 处理
			MainHallActivity.instance.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				X = event.getX();
				Y = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float mX = event.getX() - X;
				float mY = event.getY() - Y;
				//移动的距离太小
				if (-mTouchSlop < mX && mX <  mTouchSlop && -mTouchSlop < mY && mY < mTouchSlop){
					MainHallActivity.instance.OverallClick();
				}
				break;
			}
		}
		// Always returns true, so this activity consumes every touch, whether or not the hall
		// exists.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		instance = this;
		ZXB.getInstance().setContext(this);
		ZXB.LogMy(true, TAG, "BEGIN onResume.");
		// Pairs with onDestroy: the play activity is paused while this window is in front and
		// resumed when it goes away.
		if(MainHallActivity.instance != null&&MainHallActivity.instance.curGoPlayActivity != null)
			MainHallActivity.instance.curGoPlayActivity.onPauseMy();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ZXB.LogMy(true, TAG, "=onDestroy");
		TopActivity.instance = null;
		unregisterReceiver(mBroadcastReceiver);
		if(MainHallActivity.instance != null&&MainHallActivity.instance.curGoPlayActivity != null)
			MainHallActivity.instance.curGoPlayActivity.onResumeMy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			// ZXB.quitFirst is static state shared outside this activity. A value of 0 arms the
			// exit and 1 confirms it, so the second press must come while the value is still 1.
			if(ZXB.quitFirst == 0){
				ZXB.getInstance().Toast("再按一次回退键关闭前台",Toast.LENGTH_LONG);
				ZXB.quitFirst = 1;
				// Resets the armed state after 4000 ms, so a second press after that only shows
				// the toast again.
				mainhandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ZXB.quitFirst = 0;
					}
				}, 4 * 1000);
			}else if(ZXB.quitFirst == 1){
				finish();
				//通知 MainHallActivity 关闭前台
				if (MainHallActivity.instance != null) {
					MainHallActivity.instance.callCloseFrontPart();
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			//显示 菜单列表
			if (MainHallActivity.instance != null) {
				MainHallActivity.instance.menuShow(findViewById(R.id.LinearLayoutTop));
			}
		}
		// super runs for keys other than back; back is consumed above.
		return super.onKeyDown(keyCode, event);
	}

}
