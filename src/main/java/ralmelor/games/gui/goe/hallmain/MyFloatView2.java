/*
 * Moves an image shown as a floating window. Touch moves write the window's top-left corner into
 * the shared wmParams, and each update calls updateViewLayout so the center follows the raw touch
 * point. A tap calls onClick and the OnClickCrossListener with CENTER_DIRECTION. Lifting after a
 * drag hands a Scroller to a background thread, which posts every step to mainhandler until the
 * window reaches the nearest edge. A final posted task then stores the corner in default
 * SharedPreferences. While a scroll is unfinished, computeScroll posts the Scroller's position the
 * same way.
 */
package ralmelor.games.gui.goe.hallmain;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.jalderia.appqq.JaldeRiaApplication;
import com.example.utils.ZXB;

public class MyFloatView2 extends ImageView implements View.OnClickListener,
		OnClickCrossListener {

	private static final String TAG = "MyFloatView";
	private static final boolean _DEBUGE = true;
	private static final int INVALID_POINTER = -1;
	public static final int UP_DIRECTION = 0;
	public static final int DOWN_DIRECTION = 1;
	public static final int LEFT_DIRECTION = 2;
	public static final int RIGHT_DIRECTION = 3;
	public static final int CENTER_DIRECTION = 4;
	private static int SPACE = 20;
	private static int SPACE_EXPLANE = 30;
	private int mRHeight;
	private int mRWidth;
	/**
	 * Pointer id from ACTION_DOWN; it is reset to INVALID_POINTER when a drag completes, which
	 * turns off the fling branch until the next ACTION_DOWN.
	 */
	private int mActivePointerId = INVALID_POINTER;
	private float mTouchStartX;
	private float mTouchStartY;
	private VelocityTracker mVelocityTracker;
	private OnClickCrossListener onClickCrossListener;
	/**
	 * Scaled slop in pixels; movement below it on both axes still counts as a tap.
	 */
	private int mTouchSlop;
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	/**
	 * True if the user is currently dragging this ImageView to a new position
	 */
	private boolean mIsBeingDragged;
	/**
	 * True if the cursor has move
	 */
	public boolean mCursorHaveMove;

	private WindowManager wm = (WindowManager) getContext()
			.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	private WindowManager.LayoutParams wmParams;
	/**
	 * Last raw touch point, with mY lowered by the fixed offset, taken as the window center; snap
	 * and fling scrolls start here.
	 */
	private float mX, mY;
	private Scroller mScroller;
	private int mScreenWidth, mScreenHeight;

	public MyFloatView2(Context context) {
		super(context);
		Application cc = (Application) getContext().getApplicationContext();
		if (cc instanceof JaldeRiaApplication) {
			// wmParams is assigned only when the application is a JaldeRiaApplication, and every
			// position update writes into it.
			wmParams = ((JaldeRiaApplication) cc).getMywmParams();
		}
		wm = (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		// Screen size is read once here; snapToDefealt computes the edge positions from it.
		Display display = wm.getDefaultDisplay();
		mScreenWidth = display.getWidth();
		mScreenHeight = display.getHeight();
		initView(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	private void initView(Context context) {
		// A 0.5 decelerate factor gives each slide a gentle ease-out.
		this.mScroller = new Scroller(context, new DecelerateInterpolator(0.5f));
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Created lazily; ACTION_CANCEL and a completed drag recycle it and null the field.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		// 获取相对屏幕的坐标，即以屏幕左上角为原点
		mX = event.getRawX();
		mY = event.getRawY() - 25; // 25是系统状态栏的高度
		if (_DEBUGE) {
			ZXB.LogMy(_DEBUGE, "currP", "currX" + event.getX() + "====currY"
					+ event.getY());
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			ZXB.LogMy(_DEBUGE, "MyFloatView_IN", "=ACTION_DOWN");
			mTouchStartX = event.getRawX();
			mTouchStartY = event.getRawY();
			mCursorHaveMove = false;
			// A running slide is stopped so the finger takes over at once.
			if (!mScroller.isFinished()) {
				mScroller.forceFinished(true);
			}
			mActivePointerId = event.getPointerId(0);// 获取第0个触点的ID
			mIsBeingDragged = true;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			ZXB.LogMy(_DEBUGE, "MyFloatView_IN", "=ACTION_MOVE");
			// The deltas are measured from the raw start point, without the vertical offset used
			// for mY.
			int deltaX = (int) (event.getRawX() - mTouchStartX);
			int deltaY = (int) (event.getRawY() - mTouchStartY);
			// The gesture is marked as moved when X first exceeds the slop or whenever Y does.
			if ((!mCursorHaveMove && Math.abs(deltaX) > mTouchSlop)
					|| Math.abs(deltaY) > mTouchSlop) {
				mCursorHaveMove = true;
			}

			// The window follows every move event, including those inside the slop.
			updateViewPosition();

			break;
		}
		case MotionEvent.ACTION_UP: {
			ZXB.LogMy(_DEBUGE, "MyFloatView_IN", "=ACTION_UP");
			int duraX = (int) (event.getRawX() - mTouchStartX);
			int duraY = (int) (event.getRawY() - mTouchStartY);
			// 自定义Click 有偏移时也触发click
			if (!mCursorHaveMove && Math.abs(duraX) < mTouchSlop
					&& Math.abs(duraY) < mTouchSlop) {
				ZXB.LogMy(_DEBUGE, "MyFloatView_IN", "=ACTION_UP_onClick");
				mIsBeingDragged = false;
				mCursorHaveMove = false;
				onClick(this);
				if (null != onClickCrossListener)
					onClickCrossListener.onClickCross(this,
							CENTER_DIRECTION);

			} else {
				ZXB.LogMy(_DEBUGE, "MyFloatView_IN", "=ACTION_UP_fling");
				final int activePointerId = mActivePointerId;
				if (activePointerId != INVALID_POINTER) {
					if (mIsBeingDragged) {
						ZXB.LogMy(_DEBUGE, "MyFloatView_IN",
								"=ACTION_UP_fling1");
						final VelocityTracker velocityTracker = mVelocityTracker;
						// Velocity in pixels per second, clamped to the system maximum fling
						// speed.
						velocityTracker.computeCurrentVelocity(1000,
								mMaximumVelocity);
						final int initialVelocity = (int) velocityTracker
								.getYVelocity(activePointerId);
						final int initialVelocitx = (int) velocityTracker
								.getXVelocity(activePointerId);

						// Fast and slow lifts both snap to an edge; the slow path first stops any
						// scroll still running.
						if ((Math.abs(initialVelocity) > mMinimumVelocity)
								|| (Math.abs(initialVelocitx) > mMinimumVelocity)) {
							ZXB.LogMy(_DEBUGE, "MyFloatView_IN",
									"=ACTION_UP_fling2");
							snapToDefealt();
						} else {
							if (this.mScroller.computeScrollOffset()) {
								mScroller.forceFinished(true);
							}
							snapToDefealt();
						}

						mActivePointerId = INVALID_POINTER;
						mIsBeingDragged = false;
						releaseVelocityTracker();
					}
				}
				// After the start point is cleared, the window is set once more at the last touch
				// point.
				mTouchStartY = 0;
				mTouchStartX = 0;
				updateViewPosition();
			}

			break;
		}
		case MotionEvent.ACTION_CANCEL:
			ZXB.LogMy(_DEBUGE, "MyFloatView_IN", "=ACTION_CANCEL");
			// Only the tracker is released here; mIsBeingDragged keeps its value.
			releaseVelocityTracker();
			break;
		default:
			// Other actions, for example extra-pointer downs and ups, reset both flags.
			ZXB.LogMy(_DEBUGE, "MyFloatView_IN", "=default");
			mIsBeingDragged = false;
			mCursorHaveMove = false;
			break;
		}
		// Every action is consumed so this view keeps getting the rest of the gesture.
		return true;
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.clear();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	public void fling(int velocityX, int velocityY) {

		ZXB.LogMy(_DEBUGE, "MyFloatView_fling", "dx=" + (int) (velocityX * 0.3)
				+ "  dy=" + (int) (velocityY * 0.3));
		// The distance is 0.3 of the velocity over 1200 ms; velocityY -500 moves the center 150 px
		// up.
		mScroller.startScroll((int) mX, (int) mY, (int) (velocityX * 0.3),
				(int) (velocityY * 0.3), 1200);
		refreshSatrt();
	}

	/**
	 * 开始刷新图片线程
	 */
	private void refreshSatrt() {
		// The thread wakes every 200 ms, reads the Scroller and posts its position until the
		// scroll ends.
		Thread aa = new Thread() {
			@Override
			public void run() {
				super.run();
				while (mScroller.computeScrollOffset()) {
					updateViewPositionPost(mScroller.getCurrX(),
							mScroller.getCurrY());
					try {
						sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		aa.start();
	}

	/**
	 * 定格到边上
	 */
	private boolean snapToDefealt() {
		boolean ret;
		// An exact match with an edge position on any axis returns false without scrolling.
		if ((mX == getWidth() / 2) || (mX == mScreenWidth - getWidth() / 2)
				|| (mY == getHeight() / 2)
				|| (mY == mScreenHeight - getHeight() / 2)) {
			return false;
		}
		final float dx;
		final float dy;
		// 窗口移动到贴近左边或右边
		if (mX < mScreenWidth / 2) {
			dx = mX - getWidth() / 2;
		} else {
			dx = -(mScreenWidth - mX - getWidth() / 2);
		}
		// 窗口移动到贴近上边或下边
		if (mY < mScreenHeight / 2) {
			dy = mY - getHeight() / 2;
		} else {
			dy = -(mScreenHeight - mY - getHeight() / 2);
		}

		if (this.mScroller.computeScrollOffset()) {
			mScroller.forceFinished(true);
		}
		if (dy != 0 || dx != 0) {
			// The window slides only along the axis with the smaller distance: with dx 300 and dy
			// 240 it moves 240 px vertically.
			if (Math.abs(dx) > Math.abs(dy)) {
				mScroller.startScroll((int) mX, (int) mY, (int) 0,
						(int) -dy, 400);
			} else {
				mScroller.startScroll((int) mX, (int) mY, (int) -dx,
						(int) 0, 400);
			}
			new Thread() {
				public void run() {
					super.run();
					// Busy loop with no sleep; each offset is posted to mainhandler until
					// computeScrollOffset returns false.
					while (mScroller.computeScrollOffset()) {
						updateViewPositionPost(mScroller.getCurrX(),
								mScroller.getCurrY());
					}
					// The end position is posted once more so the window lands exactly on it.
					updateViewPositionPost(mScroller.getCurrX(),
							mScroller.getCurrY());
					// The save is posted after the position updates, so wmParams holds the final
					// top-left corner when it is read.
					mainhandler.post(new Runnable() {
						@Override
						public void run() {
							saveFlowViewXY(wmParams.x, wmParams.y);
						}
					});
				};
			}.start();
			ret = true;
		} else {
			ret = false;
		}

		return ret;
	}

	/**
	 * 判断 x, y, 是否在以(l, t)为左上角、宽w、高h的矩形里面
	 * 
	 * @param x
	 * @param y
	 * @param t
	 * @param l
	 * @param w
	 * @param h
	 * @return
	 */
	private boolean isIn(float x, float y, int t, int l, int w, int h) {
		// Strict comparisons exclude the border; the parameter order is t before l.
		return x > l && x < (l + w) && y > t && y < (t + h);
	}

	/**
	 * 更新ImageView的位置
	 */
	private void updateViewPosition() {
		// 更新浮动窗口位置参数
		wmParams.x = (int) (mX - getWidth() / 2); // 相对于屏幕左上角的x坐标值
		// Subtracting half the view size turns the center point into the window's top-left corner.
		wmParams.y = (int) (mY - getHeight() / 2);

		// 更新界面(手动拖动时用)
		wm.updateViewLayout(this, wmParams);
	}

	/**
	 * Field initializers run before the constructor body, so this Handler exists before any touch
	 * or thread posts to it.
	 */
	public Handler mainhandler = new Handler();

	/**
	 * 更新ImageView的位置
	 */
	private void updateViewPositionPost(final int X, final int Y) {
		// Posts run in order on the Handler's thread and read the view size there.
		mainhandler.post(new Runnable() {

			@Override
			public void run() {
				wmParams.x = X - getWidth() / 2; // 相对于屏幕左上角的x坐标值
				wmParams.y = Y - getHeight() / 2;

				wm.updateViewLayout(MyFloatView2.this, wmParams);
			}
		});
	}

	/**
	 * 保存悬浮窗位置
	 */
	private void saveFlowViewXY(int X, int Y) {
		// commit writes synchronously; the stored values are a top-left corner.
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor ex = settings.edit();
		ex.putInt("floatview_x", X);
		ex.putInt("floatview_y", Y);
		ex.commit();
	}

	/**
	 * Empty; a tap reaches it straight from ACTION_UP.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Empty; tap notifications go to the listener from setOnClickCrossListener.
	 */
	@Override
	public void onClickCross(View v, int keyCode) {

	}

	/**
	 * Passing null stops the tap notification.
	 */
	public void setOnClickCrossListener(
			OnClickCrossListener onClickCrossListener) {
		this.onClickCrossListener = onClickCrossListener;
	}

	@Override
	public void computeScroll() {
		ZXB.LogMy(_DEBUGE, TAG, "computeScrollOffset");
		// This runs during drawing. While the scroller runs, the window follows the scroller
		// position; once it stops, the current top-left corner is saved.
		if (!mScroller.isFinished()) {
			updateViewPositionPost(mScroller.getCurrX(), mScroller.getCurrY());
		} else {
			ZXB.LogMy(_DEBUGE, TAG, "computeScrollOffset. over");
			saveFlowViewXY(wmParams.x, wmParams.y);
		}
	}

}
