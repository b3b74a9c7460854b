/*
 * Draws an interactive 19×19 Go board on a SurfaceView and turns touches into cursor moves, pans,
 * pinch zooms and intersection clicks. A render thread started in surfaceCreated runs run() while
 * mIsRunning. It draws a frame only while mBusy is positive or the board or chat text is moving.
 * repaint() and repaintboard() raise mBusy, and repaintboard also makes the next frame re-render
 * the background, grid and stones from dQiPan into the cached bitmap mCatchBitmap. Each frame
 * copies the visible part of that cache, shifted by mFlowX/mFlowY, and overlays the clocks,
 * toolbar, zoom icons, chat text and cursor. setBigSmallFirst switches between the small and
 * enlarged layouts while holding the same lock the render loop holds when it draws, and clicks
 * reach listeners through mMouseGoEventSink.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.jalderia.appqq.JaldeRiaApplication;
import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import caldanex.games.guisur.IconSur;
import caldanex.games.guisur.ToolsBarSur;

import ralmelor.games.gui.goe.goeroom.GoClockPane;
import ralmelor.games.gui.goe.goeroom.GoPlayActivity;
import ralmelor.games.gui.goe.goeroom.ScrollTextView;
import ralmelor.games.gui.goe.goeroom.mousego.MouseGoEventSink;
import ralmelor.games.gui.goe.goeroom.mousego.MouseGoListener;

/**
 * The class is its own Runnable: run() is the render loop body handed to mThread in
 * surfaceCreated, and touch handling on the UI thread talks to it only through shared fields such
 * as mBusy, mFlowX/mFlowY and the cursor positions.
 */
@SuppressLint("NewApi")
public class CvsQiPanC extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, CvsQiPanSpec,ScrollTextView.RefreshInterface {
	private static final int TEXT_SIZE = 18;
	private static final int ICON_TEXT =0 ;
	/**
	 * Selects how DrawTouchPoint outlines the cursor cell: HAND draws corner brackets, WAIT a thin
	 * square, TEST a 3-pixel square.
	 */
	public enum CURSOR_MODE {
		HAND, WAIT, TEST,
	}
	/**
	 * A start/stop gate: surfaceChanged, surfaceCreated, surfaceDestroyed, onDestroy and
	 * onStartSurface open it, and onStopSurface closes it.
	 */
	private WaitObject onStopWaitObject = new WaitObject();
	public JaldeRiaApplication mApplication;
	/**
	 * One boolean guarded by this object's monitor; waitForStart blocks until start() has set it,
	 * and stop() clears it and wakes one waiter, which then sees false and goes back to waiting.
	 */
	private class WaitObject {
		boolean startFlag = false;

		public synchronized void waitForStart() {
			while (true) {
				try {
					while (startFlag == false) {
						// Waits on this object's monitor, which the synchronized method already
						// holds; the inner loop re-checks the flag so a wakeup without start()
						// does not pass, and an interrupt is swallowed and the wait resumes.
						super.wait();
					}
					break;
				} catch (InterruptedException localInterruptedException) {
				}
			}
		}

		public synchronized void start() {
			startFlag = true;
			super.notify();
		}

		public synchronized void stop() {
			startFlag = false;
			super.notify();
		}
	}

	private static final String TAG = "CvsQiPanC";

	private static final boolean _DEBUGE = false;

	public static final int nCHESS_FORMAT = 19;

	public static final int nGO_FLOW = 8;

	public GoPlayActivity parent;
	protected Context context;
	
	/**
	 * True from a touch that started on the cursor cell until that gesture ends; while set,
	 * onTouchEventGo keeps using its cursor-drag branch even after the finger leaves the cell.
	 */
	private boolean mPutDownSelect;
	private Scroller mScroller;
	
	private IconSur mZoomIn;
	private IconSur mZoomOut;
	public IconSur mIconClick;
	public IconSur mIconChatText;
	private IconSur mBeginButton;
	/**
	 * Current opacity (0..255) of the zoom icons, stepped by mHandler; while it is 0, taps on the
	 * zoom icons are ignored in onTouchEventGo.
	 */
	private int mAlpha=0;
	/**
	 * 棋盘放大选择模式
	 */
	private int mCurModle;
	/**
	 * 控制界面的变换
	 */
	private boolean isInzoomInOut;
	Context mContext;
	
	/**
	 * Side length in pixels of the board now laid out: the view width in small mode, an mBigModle
	 * entry in enlarged mode; trywood also clips to it.
	 */
	float mBoardWidth = 0;
	
	/**
	 * Half the scaled height of the current black stone bitmap; draw_qizi_Goe subtracts it from an
	 * intersection's coordinates so the 3D stone bitmap is centred on the point.
	 */
	int mCurbitmapWidthR;
	
	/**
	 * 画图与棋盘大小变换之间的同步锁
	 */
	private Object lock = new Object();
	/**
	 * 开始地方开始询问是否显示
	 */
	public boolean isBeginAskShow =false;
	
	private int mScreenWidth;
	private int mScreenHeight;
	int mBufferIndexX;
	int mBufferIndexY;
	private Thread mThread;
	/**
	 * Volatile so the render thread sees the false written on the UI thread by surfaceDestroyed or
	 * onDestroy and leaves its loop.
	 */
	private volatile boolean mIsRunning;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Canvas locked from the surface for the current frame; it is valid only between lockCanvas
	 * and unlockCanvasAndPost in run, and Draw, drawIcons and DrawActivePiece draw into it.
	 */
	private Canvas mCanvas;
	private Paint mPaint;
	private Paint mPaintLine;
	private boolean mCursorGoHaveMove;
	private final MouseGoEventSink mMouseGoEventSink = new MouseGoEventSink();
	/**
	 * Position of the previous MOVE event during a pan; pan deltas are measured event to event,
	 * not from the ACTION_DOWN point.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	private static final int INVALID_POINTER = -1;
	// 区域外的关于滑动的处理
	private VelocityTracker mVelocityTracker;

	// Touch values for going through the Views
	private float beforeLenght;
	/**
	 * Finger distances taken at the second pointer's down (beforeLenght) and at a pointer's up
	 * (afterLenght); a change of more than 5 pixels counts as a pinch.
	 */
	private float afterLenght;
	private boolean mIsBeingDragged;
	private int mActivePointerId = INVALID_POINTER;

	/**
	 * System touch slop in pixels: movement below it counts as a tap, and the cursor-drag branch
	 * also uses it as the per-event autoscroll distance.
	 */
	private int mTouchSlop;
	// Determines speed during touch scrolling
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	/**
	 * Viewport offset into the cached board bitmap, i.e. the board pixel drawn at the screen's
	 * left edge and at the top of the board area; FrameMoveTo lets it go up to CHAOCHU outside the
	 * board during a drag, and snapToDefealt animates it back.
	 */
	private float mFlowX;
	private float mFlowY;// 值的保存

	/**
	 * Board-bitmap coordinates of intersection (0,0); together with step they map grid indices to
	 * pixels in getGoBoardX/Y, getScreenX/Y and getGoXstep/Ystep.
	 */
	private float bx = 0;
	private float by = 0;
	/**
	 * Distance in pixels between adjacent grid lines; resetStepGoe replaces this initial value
	 * whenever the layout changes.
	 */
	private float step = 100;
	/**
	 * 标准棋盘的位置和大小
	 */
	private float boardBx = 0.0f;
	private float boardBy = 0.0f;
	/**
	 * Right and bottom edges of the board drawing area; these initialisers are overwritten by
	 * initCvsQiPan and later by resetStepGoe.
	 */
	private float boardEx = bx + step * 19 + bx - boardBx;
	private float boardEy = by + step * 19 + by - boardBy;

	/**
	 * 其他棋盘的位置和大小
	 */
	private float daoBoardBx = 0.0f;
	/**
	 * Geometry of the wrap-around board variants, filled by resetStepDao and read by
	 * getPositionYuan.
	 */
	private float daoBoardEx = 0.0f;
	private float daoBoardBy = 0.0f;
	private float daoBoardEy = 0.0f;
	private float daoBx, daoBy;
	private float daoStep = 0;
	private boolean bigsmallshow = true;
	public GoClockPane goClockPane;
	/**
	 * Starting clock-area height; initMapGetWidth replaces it with a value derived from the screen
	 * width.
	 */
	private int height_clock_pane = 150;

	/**
	 * Clock-area height currently in effect: height_clock_pane in small mode, 0 in enlarged mode;
	 * every screen-to-board y conversion subtracts it and every board-to-screen one adds it.
	 */
	private int height_clock_pane2;

	private int height_tools_pane;

	/**
	 * Direction of the zoom-icon fade: true while fading out, false while fading in; mHandler
	 * schedules its next step only while this still matches the direction it is running.
	 */
	private boolean isHide;

	/**
	 * Down position of a touch on the chat text, compared at ACTION_UP to tell a tap from a
	 * scroll.
	 */
	private float XChatText;
	private float YChatText;//文本触摸使用
	/**
	 * Side of the current mCatchBitmap; getCatchBitmap reallocates only when a larger board is
	 * requested.
	 */
	private int W;

	/**
	 * 是否需要饱和色
	 */
	private boolean saturatedBoardColor = true;
	/**
	 * 是否显示棋子序号（手顺）
	 */
	protected boolean displayNumber = true;

	protected boolean displayNumberOld = false;
	protected CURSOR_MODE cursorOld = CURSOR_MODE.WAIT;

	/**
	 * 是否为iPhone式操作模式（点击时先放大棋盘）
	 */
	private boolean isIphoneMode = true;

	/**
	 * 棋子是立体（否则是平面）
	 */
	private boolean qz3D = true;
	/**
	 * 是不是大号棋子
	 */
	private boolean bigStone = true;
	/**
	 * 是否显示目标点
	 */
	private boolean showTarget = true;
	/**
	 * 是否显示棋盘为木纹
	 */
	private boolean woodBoard = true;
	/**
	 * 是否显示坐标
	 */
	private boolean showCoordinate = true;
	/**
	 * 棋盘原点偏移
	 */
	private int originX = 0;
	/**
	 * Rotation offsets for column and row numbering, applied modulo 19 by transferOriginX/Y and
	 * getPositionYuan.
	 */
	private int originY = 0;

	/**
	 * 当前棋盘对弈盘面
	 */
	protected DispQiPan dQiPan = new DispQiPan();

	/**
	 * QiPanC 下的私有参数 是否标识最后一着
	 */
	private boolean identifyLast = true;

	/**
	 * 声音的开关
	 */
	private boolean quiet;
	/**
	 * target棋子
	 * 
	 */
	public QiPanPosition target = new QiPanPosition(-1, -1);
	/**
	 * 标识最后一着是不是显示手顺
	 */
	private boolean idLastWithNumber = false;

	/**
	 * 显示棋子
	 */
	private Bitmap BlackStone = null;
	private Bitmap WhiteStone = null;

	/**
	 * 触摸的区域和模式
	 */
	private MOUSEMODE mode = MOUSEMODE.NONE;
	
	/**
	 * Extra room allowed past the right edge when snapping or centring the viewport; with its
	 * value 0 the viewport stops exactly at the board edge.
	 */
	private static int CHAOCHU2 = 0; //滚动后截图在边缘时画边缘位置

	/**
	 * Width in pixels of the band along each view edge where dragging the cursor scrolls the
	 * enlarged board.
	 */
	public static final int SCENCE_OFFSET_WIDTH = 100;

	/**
	 * 控制界面的变换
	 */
	private Boolean isInBigSmall =false;

	private enum MOUSEMODE {
		NONE, DRAG, ZOOM
	}
	/**
	 * 放大缩小后短时间内禁止再次变换
	 */
	private boolean isCanRepaint = true;

	/**
	 * True while the cursor is being touched or dragged; DrawActivePiece then adds guide lines and
	 * keeps requesting frames.
	 */
	private boolean mTouchBegin;
	private boolean mTouchChatTextBegin;
	/**
	 * Makes the small-mode stone bitmaps get rescaled only on the first switch to small mode;
	 * later switches reuse them.
	 */
	private boolean mBigSmallFirst = true;
	/**
	 * Grid indices 0..18 of the highlighted intersection; getGoXstep/getGoYstep clamp every value
	 * written from a touch into that range.
	 */
	public QiPanPosition mCursorGo = new QiPanPosition(9, 9);
	/**
	 * Cursor position saved at the start of a touch on the cursor cell; ACTION_UP restores it and
	 * clicks there when the finger is lifted back on that cell.
	 */
	public QiPanPosition mCursorGoOld = new QiPanPosition(9, 9);
	private CURSOR_MODE mCursorGoState = CURSOR_MODE.WAIT;
	private byte gType = 4; // 棋盘类型包括GoBoard YuanBoard
	/**
	 * Number of extra wrapped lines shown on each side of the wrap-around boards; getPositionYuan
	 * and resetStepDao size their grids as visualMode*2+19 lines.
	 */
	private byte visualMode = 4; // 显示棋盘带边棋子数

	public ScrollTextView mChatText;
	/**
	 * Last snapshot of the chat view, drawn below the board in small mode; Draw refreshes it only
	 * when the chat view asks for it or is being scrolled.
	 */
	private Bitmap mBitmapChatText;
	private Bitmap mBottomBar;

	// 棋盘缓存图
	private Bitmap mCatchBitmap;
	/**
	 * Canvas bound to mCatchBitmap; getCatchBitmap builds a new one on each call, and Draw renders
	 * the board into it when mBoardPaintAgain is set.
	 */
	private Canvas mCatchCanvas;
	/**
	 * While true the render loop draws every pass even with mBusy at 0, so a pan or fling animates
	 * without further repaint calls.
	 */
	private boolean mMoveBoard=false;
	private boolean mMoveChatText=false;
	/**
	 * 棋盘是否需要重画
	 */
	private Boolean mBoardPaintAgain;
	/**
	 * 忙闲标志
	 */
	public int mBusy=2;
	/**
	 * Wood texture stretched over the board by DrawChessBoard2 when woodBoard is set.
	 */
	private BitmapDrawable mBoardBKBitmap = null;
	Bitmap mBitmapW = null;
	Bitmap mBitmapB = null;
	Bitmap mSmallBitmapW = null;
	Bitmap mSmallBitmapB = null;
	/**
	 * Stone bitmaps actually drawn by draw3DStone; setBigSmallFirst points them at copies rescaled
	 * to the current step.
	 */
	Bitmap mCurbitmapW = null;
	Bitmap mCurbitmapB = null;
	/**
	 * Toolbar drawn at the bottom and given touches in its area; the set*CommandPane methods swap
	 * it, and initMapGetWidth defaults it to toolBarSeeGame.
	 */
	public ToolsBarSur toolBarCur;
	public ToolsBarSur toolBarInGame;
	public ToolsBarSur toolBarSeeGame;
	public ToolsBarSur toolBarStudy;
	public ToolsBarSur toolBarCompute;
	public ToolsBarSur toolBarAnalysis;

	/**
	 * Renders the board, grid and stones into the given canvas; Draw calls it with mCatchCanvas
	 * only when a board repaint was requested.
	 */
	public void DrawCatchBitmap(Canvas catchCanvas) {
		updateAll(catchCanvas);
	}
	/**
	 * 截块显示用的
	 */
	public Bitmap BitmapClipBitmap(Bitmap bitmap, int x, int y, int w, int h) {
		// Returns a new w×h bitmap cut from bitmap at (x, y); Bitmap.createBitmap throws if the
		// rectangle goes outside the source.
		return Bitmap.createBitmap(bitmap, x, y, w, h);
	}

	public float getMapPosX() {
		return boardBx;
	}

	public float getMapPosY() {
		return boardBy;
	}

	/**
	 * Maps a screen point to a board position according to getGType(); a type other than the two
	 * handled yields (0,0).
	 */
	@Override
	public QiPanPosition getPosition(int x, int y) {
		if (getGType() == GType.GoBoard) {
			return getPositionGoe(x, y);
		}
		if (getGType() == GType.YuanBoard) {
			return getPositionYuan(x, y);
		}

		return new QiPanPosition(0, 0);
	}

	/**
	 * On the standard board the touch itself is not hit-tested: the position is a copy of the
	 * cursor, which the touch handlers keep updated.
	 */
	private QiPanPosition getPositionGoe(int X, int Y) {
		return new QiPanPosition(mCursorGo.x, mCursorGo.y);
	}

	/**
	 * Hit-tests against the wrap-around grid of visualMode*2+19 lines per side and folds the hit
	 * back into 0..18; returns null when the point is outside or between lines. Example with
	 * visualMode 4: a hit in column 2 becomes 2-4 = -2, then 17.
	 */
	private QiPanPosition getPositionYuan(float x, float y) {
		// Capture half-width around each line, rounded up: a daoStep of 20 gives (21/2) = 10
		// pixels.
		int halfStep = (int) ((daoStep + 1.0f) / 2.0f);
		int maxX = (int) (daoBx + (getVisualMode() * 2 + 18) * daoStep);
		int maxY = (int) (daoBy + (getVisualMode() * 2 + 18) * daoStep);
		// True when the point lies more than half a step outside the grid in any direction;
		// non-short-circuit | evaluates every test.
		boolean bround = x < daoBx - halfStep | x > maxX + halfStep
				| y < daoBy - halfStep | y > maxY + halfStep;
		if (!bround) {
			int n = 0;
			int col = -1;
			int row = -1;
			// Takes the first column whose line lies within halfStep of x; col stays -1 if x falls
			// in no window.
			for (n = 0; n <= getVisualMode() * 2 + 18; n++) {
				if (x > (int) (daoBx + daoStep * n + halfStep)
						|| x < (int) (daoBx + daoStep * n - halfStep)) {
					continue;
				}
				col = n;
				break;
			}
			// Rows are searched only over indices visualMode..visualMode+18, so row is -1 for a
			// point in the top or bottom wrapped margin.
			for (n = getVisualMode(); n <= getVisualMode() + 18; n++) {
				if (y > (int) (daoBy + daoStep * n + halfStep)
						|| y < (int) (daoBy + daoStep * n - halfStep)) {
					continue;
				}
				row = n;
				break;
			}
			// Shift out the margin and wrap once into 0..18, then rotate the column by originX and
			// normalise again.
			if (col != -1 && row != -1) {
				col -= getVisualMode();
				row -= getVisualMode();
				if (col < 0) {
					col += 19;
				}
				if (col > 18) {
					col -= 19;
				}
				if (row < 0) {
					row += 19;
				}
				if (row > 18) {
					row -= 19;
				}
				col = (col - originX) % 19;
				if (col < 0) {
					col += 19;
				}
				if (col > 18) {
					col -= 19;
				}
				return new QiPanPosition(col, row);
			}
		}
		return null;
	}
	@Override
	public float getStep() {
		return step;
	}

	/**
	 * Builds paints, bitmaps, icons and the clock pane, registers this view for surface callbacks,
	 * and prepares scrolling constants; layout that needs the real size waits for surfaceCreated.
	 */
	private void init(Context context,   AttributeSet attrs) {
		mTouchEndPoint = new PointGo();
		mScreenWidth= getWidth();
		mScreenHeight= getHeight();
		this.mContext = context;
		mPaint = new Paint();
		mPaintLine = new Paint();
		mPaint.setAntiAlias(true);
		mPaintLine.setAntiAlias(true);
		mPaintLine.setStrokeWidth(6);
		paintText =new Paint();
		paintText.setColor(Color.WHITE);
		paintText.setAntiAlias(true);
		// initMap must come before anything that draws, since it creates goClockPane, the stone
		// bitmaps and the zoom and begin icons.
		initMap(context);
		
		// 得到SurfaceHolder
		mSurfaceHolder = getHolder();
		// 添加回调
		mSurfaceHolder.addCallback(this);
		// 设置此view可以获得焦点
		setFocusable(true);
		requestFocus();
		setKeepScreenOn(true);
		initView();
	}
	private void initView() {
		// Decelerating interpolator with factor 0.5 for the fling and snap-back animations run by
		// computeScroll.
		mScroller = new Scroller(mContext, new DecelerateInterpolator(.5f));// 初始化Scroller的快速滚动
		final ViewConfiguration configuration = ViewConfiguration.get(mContext);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}
	/**
	 * True when the touch is within one step of intersection (xGo, yGo) on both axes, compared in
	 * board coordinates. Example with step 37 and the cursor at board x 100: screen x 70 with
	 * mFlowX 0 gives 70, inside 63..137.
	 */
	private Boolean PointInGoRect(float x, float y, int xGo, int yGo) {

		float x1 = getGoBoardX(xGo);
		float y1 = getGoBoardY(yGo);
		float x2 = getGoBoardFromScreenX(x);
		float y2 = getGoBoardFromScreenY(y);
		float step2 = step*1.0f;
		if (x2 > x1 - step2 && x2 < x1 + step2 && y2 > y1 - step2
				&& y2 < y1 + step2)
				return true;
		else
			return false;

	}

	/**
	 * Edges are excluded because every comparison is strict.
	 */
	private Boolean PointInRect(float x, float y, int xRect, int yRect,
			int width, int height) {
		if (x > xRect && x < xRect + width && y > yRect && y < yRect + height)
			return true;
		else
			return false;

	}

	/**
	 * Routes a touch: the toolbar area wins, then the board area; the chat text is reachable only
	 * in small mode. Every ACTION_UP ends with onTouchEventDefeat, whichever branch handled it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (toolBarCur.contains((int) event.getX(), (int) event.getY())) {
			//命令
			toolBarCur.onTouchEventTools(event);
		} else if (mIsBigGoBoard) {
			// In enlarged mode the board fills the space between the top and the toolbar, so only
			// the board rectangle is checked.
			if (mGoBoardSmallRect.contains((int) event.getX(),
					(int) event.getY()))
			onTouchEventGo(event);
		} else {
			if (mGoBoardSmallRect.contains((int) event.getX(),(int) event.getY()))
				onTouchEventGo(event);
			else if(mChatTextRect.contains((int) event.getX(), (int) event.getY()))
			{
				// The chat view gets its top offset (clock height plus board bottom) so it can
				// convert the event into its own coordinates.
				mChatText.onTouchEvent(event,height_clock_pane2+boardEy-0.0f);
				onTouchEventChatText(event);
				this.repaint();
			}
		}
		// Clears drag and selection state so the next gesture starts clean even if the handler
		// above returned early or ignored the up.
		if (event.getAction()==MotionEvent.ACTION_UP) {
			onTouchEventDefeat();
		}
		return true;
	}

	/**
	 * Resets per-gesture flags and returns the VelocityTracker to the system pool; recycle is
	 * needed because obtain() draws from a shared pool.
	 */
	private void onTouchEventDefeat() {
		mPutDownSelect=false;
		mMoveBoard = false;
		mTouchBegin = false;
		mCursorGoHaveMove = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private boolean onTouchEventTools(MotionEvent event) {
		return false;
	}
	
	/**
	 * Treats a touch on the chat text as a tap when the vertical movement between down and up
	 * stays under mTouchSlop, and then reports it as a click on mIconChatText.
	 */
	public void onTouchEventChatText(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			XChatText = event.getX();
			YChatText = event.getY();
			mTouchChatTextBegin=true;
			break;
		case MotionEvent.ACTION_UP:
			int Xoff = (int) (event.getX() - XChatText);
			int Yoff = (int) (event.getY() - YChatText);
			// Only vertical movement is tested; mTouchChatTextBegin makes sure the up follows a
			// down seen here.
			boolean flagY = Math.abs(Yoff) < mTouchSlop;
			boolean flag = flagY & mTouchChatTextBegin;
			// A tap opens the chat only while bigsmallshow is false; & evaluates both operands.
			if (!isBigsmallshow()&flag) {//点击
				mIconClick=mIconChatText;
				MouseIconClick();
			}
			mTouchChatTextBegin=false;
			break;
			default:
				mTouchChatTextBegin=false;
				break;
		}
	}

	/**
	 * Two gesture paths: touches that start away from the cursor cell pan, fling, pinch or move
	 * the cursor by tapping; touches that start on the cursor cell (or continue a gesture that
	 * did) drag the cursor and place a move on release. It always returns true, consuming the
	 * event.
	 */
	public boolean onTouchEventGo(MotionEvent event) {
		// The first branch is taken when the touch is not on the cursor cell and no cursor drag is
		// in progress.
		if (!PointInGoRect(event.getX(), event.getY(), mCursorGo.x,
				mCursorGo.y)&&!mPutDownSelect) {
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);
			// Masking strips the pointer index so ACTION_POINTER_DOWN/UP of any finger are
			// recognised.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:

				mode = MOUSEMODE.DRAG;
				X = event.getX();
				Y = event.getY();

				// A new touch stops any fling or snap-back still running.
				if (!mScroller.isFinished()) {
					mScroller.forceFinished(true);
				}
				mLastMotionY = event.getY();
				mLastMotionX = event.getX();
				mActivePointerId = event.getPointerId(0);
				mIsBeingDragged = true;
				break;
			case MotionEvent.ACTION_UP:
				// Starts the delayed fade-out of the zoom icons after each release.
				if(!isHide){
				hideFloatView();
				}
				int Xoff = (int) (event.getX() - X);
				int Yoff = (int) (event.getY() - Y);

				mMoveBoard = false;
				mTouchBegin = false;
				mPutDownSelect =false;
				// A release ending a pinch skips tap and fling handling.
				if (mode != MOUSEMODE.ZOOM) {
					// Movement under the slop on both axes is a tap: zoom icons first, otherwise
					// the cursor jumps to the tapped intersection.
					if (Math.abs(Xoff) < mTouchSlop
							&& Math.abs(Yoff) < mTouchSlop && !mMoveBoard) {
						// Invisible zoom icons (mAlpha 0) do not react, so a tap where they would
						// be is swallowed without moving the cursor.
						if (mZoomOut.getRect().contains((int) event.getX(),
								(int) event.getY())&&mIsBigGoBoard) {
							if(mAlpha==0){
								break;
							}
							zoomOut();
							break;
						} else if (mZoomIn.getRect().contains((int) event.getX(),
								(int) event.getY())&&mIsBigGoBoard) {
							if(mAlpha==0){
								break;
							}
							zoomIn();
							break;
						} else {
							// In iPhone mode a tap on the small board also enlarges it around the
							// new cursor position.
							mCursorGo.x = getGoXstep(event.getX());
							mCursorGo.y = getGoYstep(event.getY());
							boolean isIphoneMode2 = isIphoneMode;
							if (!mIsBigGoBoard & isIphoneMode2) {
								enterBigSmall();
							}
						}
					} else if (-1 != mActivePointerId & mIsBeingDragged&mIsBigGoBoard) {
						final int pointerId = mActivePointerId;
						final VelocityTracker velocityTracker = mVelocityTracker;
						// Velocity in pixels per second, capped at the system maximum fling
						// velocity.
						velocityTracker
								.computeCurrentVelocity(1000, mMaximumVelocity);
						int initialVelocity = (int) velocityTracker
								.getYVelocity(pointerId);
						int initialVelocitx = (int) velocityTracker
								.getXVelocity(pointerId);
						if ((Math.abs(initialVelocity) > mMinimumVelocity)
								|| (Math.abs(initialVelocitx) > mMinimumVelocity)) {
							// Negated because the viewport offset moves opposite to the finger:
							// dragging left reveals board further right.
							fling(-initialVelocitx, -initialVelocity);
						} else {
							if (mScroller.computeScrollOffset()) {// 若快速滑动还没有完成，那么就停止滑动处理慢速滑动
								mScroller.forceFinished(true);
							}
							// A slow release only returns the viewport inside the board if it was
							// dragged past an edge.
							snapToDefealt();
						}

						mActivePointerId = INVALID_POINTER;
						mIsBeingDragged = false;
						if (mVelocityTracker != null) {
							mVelocityTracker.recycle();
							mVelocityTracker = null;
						}
					}
					mode = MOUSEMODE.NONE;
				}

				X = 0;
				Y = 0;
				mMoveBoard = false;
				this.repaint();

				break;
			// On lift of a finger during a pinch, a spread enlarges or zooms in, a squeeze shrinks
			// or zooms out; each ends with a full board repaint.
			case MotionEvent.ACTION_POINTER_UP:
				if (mode == MOUSEMODE.ZOOM) {
					afterLenght = getDistance(event);
					float gapLenght = afterLenght - beforeLenght;
					// Changes of 5 pixels or less are ignored so two resting fingers do not toggle
					// the zoom.
					if (Math.abs(gapLenght) > 5f) {
						if (afterLenght > beforeLenght) {
							// From the small board, the enlarged layout is opened at level 0 with
							// the cursor at the first finger's intersection, and setTargetShow
							// scrolls it into view.
							if (!mIsBigGoBoard) {
								mCursorGo.x = getGoXstep(event.getX());
								mCursorGo.y = getGoYstep(event.getY());
								mCurModle = 0;
								setBigSmall(true);
							} else {
								zoomIn();
							}
							setTargetShow(mCursorGo.x, mCursorGo.y);
						} else if (mIsBigGoBoard & mCurModle == 0) {
							mCursorGo.x = getGoXstep(event.getX());
							mCursorGo.y = getGoYstep(event.getY());
							setBigSmall(false);
						} else {
							zoomOut();
							setTargetShow(mCursorGo.x, mCursorGo.y);
						}

					}
					this.repaintboard();
				}
				break;
			// A second finger switches the gesture to ZOOM and records the starting distance.
			case MotionEvent.ACTION_POINTER_DOWN:
				onPointerDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == MOUSEMODE.ZOOM) {
				} else if(mPutDownSelect){
					mCursorGo.x = getGoXstep(event.getX());
					mCursorGo.y = getGoYstep(event.getY());
					this.repaint();
				}else{
					// Delta since the previous MOVE event; mLastMotion is updated every event so
					// small steps are not accumulated.
					int Xoff2 = (int) (event.getX() - mLastMotionX);
					int Yoff2 = (int) (event.getY() - mLastMotionY);

					mLastMotionX = event.getX();
					mLastMotionY = event.getY();
					
					// On the enlarged board a move beyond the slop pans the viewport and fades the
					// zoom icons back in.
					if ((Math.abs(Xoff2) > mTouchSlop || Math.abs(Yoff2) > mTouchSlop)&mIsBigGoBoard) {
						FrameMoveBy(-Xoff2, -Yoff2);
						if(isHide){
							showFloatView();
						}
					}
					else if ((Math.abs(Xoff2) > mTouchSlop || Math.abs(Yoff2) > mTouchSlop) & !mIsBigGoBoard) {
						mCursorGo.x = getGoXstep(event.getX());
						mCursorGo.y = getGoYstep(event.getY());

						this.repaint();
					}
					// Keeps the render loop drawing every pass until the gesture ends.
					mMoveBoard = true;
					this.repaint();
				}
				break;

			default:
				ZXB.LogMy(false, "CvsQiPanC_OUT", "=default");
				break;
			}
		} else {
			switch (event.getAction()) {
			// Touch on the cursor cell: start a cursor drag and remember where the cursor was so a
			// simple tap can click it.
			case MotionEvent.ACTION_DOWN:
				mode = MOUSEMODE.NONE;
				mPutDownSelect=true;
				mMoveBoard = false;
				mGoCourceCenter=false;
				X = event.getX();
				Y = event.getY();
				
				mTouchEndPoint.x=event.getX();
				mTouchEndPoint.y=event.getY();
				
				ZXB.LogMy(false,"CvsQiPanC_IN","=ACTION_DOWN");
				mTouchBegin = true;
				mCursorGoHaveMove = false;
				mHaveMove=false;
				mCursorGoOld.x=mCursorGo.x;
				mCursorGoOld.y=mCursorGo.y;
				this.repaint();
				break;
			// On release of a cursor drag, a tap on the cell the drag started from clicks that
			// intersection; otherwise the cursor settles where the finger lifted.
			case MotionEvent.ACTION_UP:
				ZXB.LogMy(false,"CvsQiPanC_IN","=ACTION_UP");
				mGoCourceCenter=false;
				if (mode == MOUSEMODE.ZOOM) {
				} else {
					int Xoff = (int) (event.getX() - X);
					int Yoff = (int) (event.getY() - Y);
					// True when the lift point is within mTouchSlop of the down point on both
					// axes.
					boolean flagNoMove = Math.abs(Xoff) < mTouchSlop
							& Math.abs(Yoff) < mTouchSlop;
					// Also requires that a MOVE beyond the slop happened (mHaveMove), so this path
					// applies only after the finger wandered and returned.
					flagNoMove = mHaveMove & flagNoMove;

					// isCanRepaint blocks a second click in the 300 ms cooldown after a layout
					// switch.
					if (!mMoveBoard
							& flagNoMove  & isCanRepaint

					&& PointInGoRect(event.getX(), event.getY(),mCursorGoOld.x,mCursorGoOld.y)
							) {
						mCursorGo.x = mCursorGoOld.x;
						mCursorGo.y = mCursorGoOld.y;
						// In iPhone mode a click is sent only on the enlarged board; otherwise it
						// is sent at once.
						if(isIphoneMode&mIsBigGoBoard){
							MouseGoClick(mCursorGo.x, mCursorGo.y);
						}else if(!isIphoneMode){
							MouseGoClick(mCursorGo.x, mCursorGo.y);
						}
						// In iPhone mode each such click also toggles between small and enlarged
						// board.
						if (isIphoneMode)
						{
							enterBigSmall();
						}
						// Starts the cooldown that Draw lifts 300 ms later.
						isCanRepaint = false;
						mCursorGoHaveMove = false;
						this.repaintboard();
						break;
					}
					// The cursor lands on the intersection under the lift point; mCursorGoHaveMove
					// records whether it differs from the starting cell.
					mCursorGo.x = getGoXstep(event.getX());
					mCursorGo.y = getGoYstep(event.getY());
					
					if(mCursorGo.x != mCursorGoOld.x || mCursorGo.y != mCursorGoOld.y){
						mCursorGoHaveMove=true;
					}
					// A lift close to the down point with the cursor still on its cell counts as a
					// click on it.
					if (Math.abs(Xoff) < mTouchSlop
							&& (Math.abs(Yoff) < mTouchSlop))
						if (!mMoveBoard & !mCursorGoHaveMove & isCanRepaint) {
							if(isIphoneMode&mIsBigGoBoard){
								MouseGoClick(mCursorGo.x, mCursorGo.y);
								enterBigSmall();
							}else if(!isIphoneMode){
								MouseGoClick(mCursorGo.x, mCursorGo.y);
							}

							mCursorGoHaveMove = false;
							this.repaintboard();

						} else {
							ZXB.LogMy(false, "CvsQiPanC_IN",
									"=ACTION_UP选中光标后移动");
						}
					else {
						ZXB.LogMy(false, "CvsQiPanC_IN", "=ACTION_UP选中光标后移动");
					}
					// In iPhone mode a tap on the small board enlarges it instead of clicking.
					if (isIphoneMode && !mIsBigGoBoard
							&& !mCursorGoHaveMove) {
						enterBigSmall();
					}
					mTouchBegin = false;
					mPutDownSelect=false;
					this.repaint();
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				onPointerDown(event);
				break;
			// Dragging the cursor: near a view edge the enlarged board scrolls by mTouchSlop per
			// event, and once the finger has moved beyond the slop the cursor follows it.
			case MotionEvent.ACTION_MOVE:
				ZXB.LogMy(false, "CvsQiPanC_IN", "=ACTION_MOVE");
				mTouchBegin = true;
				if (mode == MOUSEMODE.ZOOM) {
				} else {
					mTouchEndPoint.x=event.getX();
					mTouchEndPoint.y=event.getY();
					// Example: with a width of 1080 and a 100-pixel band, a finger at x ≥ 980
					// shifts the viewport right by one slop on each MOVE event.
					if(mTouchEndPoint.x>=this.getWidth()-SCENCE_OFFSET_WIDTH&mIsBigGoBoard){
						FrameMoveBy(mTouchSlop,0);
						this.repaint();
					}
					if(mTouchEndPoint.x<=SCENCE_OFFSET_WIDTH&mIsBigGoBoard){
						FrameMoveBy(-mTouchSlop,0);
						this.repaint();
					}
					if(mTouchEndPoint.y>=this.getHeight()-SCENCE_OFFSET_WIDTH&mIsBigGoBoard){
						FrameMoveBy(0,mTouchSlop);
						this.repaint();
					}
					if(mTouchEndPoint.y<=SCENCE_OFFSET_WIDTH&mIsBigGoBoard){
						FrameMoveBy(0,-mTouchSlop);
						this.repaint();
					}
					// Offset is measured from the down point, so once past the slop every later
					// move updates the cursor.
					int Xoff = (int) (event.getX() - X);
					int Yoff = (int) (event.getY() - Y);
					if (Math.abs(Xoff) > mTouchSlop
							|| (Math.abs(Yoff) > mTouchSlop)) {
						int xStep2 = getGoXstep(mTouchEndPoint.x);
						int yStep2 = getGoYstep(mTouchEndPoint.y);
						if((mCursorGo.x != xStep2 || mCursorGo.y != yStep2)){
							mCursorGoHaveMove=true;
						}
						mCursorGo.x = xStep2;
						mCursorGo.y = yStep2;
						mHaveMove=true;
						this.repaint();
					}
					mGoCourceCenter = false;
				}
				break;

			default:
				ZXB.LogMy(false, "CvsQiPanC_IN", "=default");
				mTouchBegin = false;
				mPutDownSelect=false;
				break;
			}
		}
		return true;
	}

	/**
	 * Down position of the current gesture, used to tell taps from drags at ACTION_UP.
	 */
	private float X, Y;
	private PointGo mTouchEndPoint;
	/**
	 * Set when a cursor drag moved past the slop; required by the tap-back-on-start-cell test at
	 * ACTION_UP.
	 */
	private boolean mHaveMove;
	/**
	 * Set while a fling or snap animation runs; when the animation ends, computeScroll moves the
	 * cursor to the middle of the view and clears it.
	 */
	public boolean mGoCourceCenter;
	private Rect mChatTextRect=new Rect();
	private IconSur.SHOWMODE ShowMode=IconSur.SHOWMODE.ICON;
	/**
	 * Screen area that routes touches to onTouchEventGo; recomputed on each layout switch and in
	 * initMapGetWidth.
	 */
	private Rect mGoBoardSmallRect=new Rect();
	/**
	 * Layout switch: false for the small board with clocks and chat, true for the enlarged
	 * scrollable board.
	 */
	public boolean mIsBigGoBoard=false;
	private Paint paintText;

	/**
	 * Starts a 1-second scroll that brings the viewport back inside the board when it was dragged
	 * past an edge, and returns whether it did. Example: mFlowX -40 gives moveX 40, a scroll from
	 * -40 back to 0.
	 */
	private boolean snapToDefealt() {
		float moveX = 0, moveY = 0;
		float boardWidth = boardEx - boardBx;
		if (mFlowX < 0)
			moveX = -mFlowX;
		// The largest in-bounds X is board width minus view width (plus CHAOCHU2).
		if (mFlowX > boardWidth - getWidth()+CHAOCHU2)
			moveX = -(mFlowX - (CHAOCHU2+boardWidth - getWidth()));

		if (mFlowY < 0)
			moveY = -mFlowY;
		float boardHeight = boardEy - boardBy;
		// The largest in-bounds Y is board height minus the visible board area between clock and
		// toolbar.
		if (mFlowY >= boardHeight - (getHeight() - height_clock_pane2 - height_tools_pane))
			moveY = -(mFlowY - (boardHeight - (getHeight() - height_clock_pane2 - height_tools_pane)));

		boolean snapTo = (moveY != 0 | moveX != 0);
		if (snapTo) {
			if (mScroller.computeScrollOffset()) {// 若快速滑动还没有完成，那么就停止滑动处理慢速滑动
				mScroller.forceFinished(true);
			}
			// Scroller coordinates are the viewport offsets themselves; computeScroll copies them
			// back through FrameMoveTo.
			mScroller.startScroll((int) getScrollXMy(), (int) getScrollYMy(),
					(int) moveX, (int) moveY, 1000);

			return true;
		}
		return false;
	}

	private float getScrollYMy() {
		return mFlowY;
	}

	private float getScrollXMy() {
		return mFlowX;
	}

	/**
	 * A second finger starts a pinch and records the starting spread; a lone pointer reset clears
	 * the mode.
	 */
	@SuppressLint("NewApi")
	void onPointerDown(MotionEvent event) {
		// a pointer was down event - set the flag to the respective mode
		if (event.getPointerCount() >= 2) {
			// two fingers touch, zoom in/out mode
			mode = MOUSEMODE.ZOOM;
			beforeLenght = getDistance(event);
		} else {
			mode = MOUSEMODE.NONE;
		}
	}

	// determine the space between the first two fingers
	float getDistance(MotionEvent event) {
		// Spread between pointer indices 0 and 1 only; any further fingers are ignored.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Animates the viewport over 800 ms by a tenth of the release velocity. Example: a velocity of
	 * -3000 px/s on X moves the viewport 300 pixels left; boardW and boardH are computed but not
	 * passed on.
	 */
	@SuppressLint("NewApi")
	public void fling(int velocityX, int velocityY) {
		float boardW=(boardEx - boardBx);
		float boardH=(boardEy - boardBy);
		
		mScroller.startScroll((int) mFlowX, (int) mFlowY, (int) (velocityX*0.1),
				(int) (velocityY*0.1), 800);
	}

	/**
	 * Called from Draw on the render thread every frame; it advances a running scroll, and when
	 * none remains and no finger is down, it either starts a snap-back or ends the animation.
	 */
	@Override
	public void computeScroll() {
		if(mIsBigGoBoard){
		Scroller scroller = mScroller;
		if (scroller.computeScrollOffset()) {
			int fy = scroller.getCurrY();
			
			int fx = scroller.getCurrX();
			FrameMoveTo(fx, fy);
			setMoveBoard(true);
			mGoCourceCenter =true;
		}else if(!mIsBeingDragged&& !snapToDefealt()){
				setMoveBoard(false);
				ZXB.LogMy(false,"CvsQiPanC_computeScroll","棋盘漂移结束");
				// Once scrolling has settled, the cursor moves to the intersection nearest the
				// view centre.
				if(mIsBigGoBoard&mGoCourceCenter){
					setCenterGoCourse();
					repaint();
					mGoCourceCenter =false;
				}
			}
		}
	}

	/**
	 * Recomputes geometry for the current board type and requests a frame.
	 */
	@Override
	public boolean reSetQiPan() {
		resetStep();
		repaint();
		return true;
	}

	/**
	 * Render loop: idles in 300 ms sleeps while there is nothing to draw; otherwise locks the
	 * surface canvas, draws under lock, and posts the frame.
	 */
	@Override
	public void run() {
		while (mIsRunning) {
			// Single | evaluates every operand; mBusy > 0 means frames remain from a repaint
			// request.
			if (!(mMoveBoard|mMoveChatText|(mBusy>0))) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}

			// Counts down pending frames: repaint() asks for one and repaintboard() for two.
			if (mBusy>0) {
				mBusy--;
			}
			// 获取Canvas
			synchronized (mSurfaceHolder) {
				// lockCanvas yields null when the surface is not ready, in which case the pass
				// draws nothing.
				mCanvas = mSurfaceHolder.lockCanvas();
				if (mCanvas != null) {
					// Aligns the canvas density with the display metrics so density-scaled bitmap
					// sizes match what was measured with ZXB.mMetrics.
					if(mCanvas.getDensity()!=ZXB.mMetrics.densityDpi){
						mCanvas.setDensity(ZXB.mMetrics.densityDpi);
					}
					// Held while drawing so setBigSmallFirst, which takes the same lock, cannot
					// replace geometry, stone bitmaps or the cache mid-frame.
					synchronized (lock) {	
						Draw();
					}
					mSurfaceHolder.unlockCanvasAndPost(mCanvas);
				}
			}

		}
	}

	/**
	 * Switches the layout using the current zoom level mCurModle.
	 */
	public boolean setBigSmall(boolean bigsmall) {
		return setBigSmallFirst(bigsmall,mCurModle);
	}

	/**
	 * Rebuilds the layout for small (false) or enlarged (true) mode: board width, step, stone
	 * bitmaps, touch rectangle and cache bitmap, then requests a full board repaint. Returns false
	 * and does nothing if a switch is already running or the post-switch cooldown is active.
	 */
	private boolean setBigSmallFirst(boolean isBigSmall,int bigModle) {
		boolean flag=false;
		// isInBigSmall stops a nested or concurrent switch from starting.
		if(!isInBigSmall){
			isInBigSmall=true;
			// During the 300 ms cooldown after a switch the request is refused and false returned.
			if(!isCanRepaint){
				isInBigSmall=false;
				return flag;
			}
		synchronized (lock) {	
		mIsBigGoBoard = isBigSmall;
		ZXB.LogMy(false,"CvsQiPanC_setBigSmallFirst", "重置棋盘大小参数");
		// Small mode: the board fills the view width and the clock pane is shown above it.
		if (!mIsBigGoBoard) {
			mBoardWidth =getWidth();
			resetStepGoe(mBoardWidth);
			// Small stones are scaled once and reused; getGoBitmap returns new bitmaps, so
			// mSmallBitmapB/W then hold the scaled copies.
			if(mBigSmallFirst){
				mSmallBitmapB = getGoBitmap(mSmallBitmapB, step);
				mSmallBitmapW = getGoBitmap(mSmallBitmapW, step);
				mBigSmallFirst = false;
			}
			mCurbitmapB = mSmallBitmapB;
			mCurbitmapW = mSmallBitmapW;
			mFlowX=0.0f;
			mFlowY=0.0f;
			height_clock_pane2 =height_clock_pane;
		} else {
			// Enlarged mode hides the clock pane so the board starts at the top of the view.
			height_clock_pane2 =0;
			switch (bigModle) {
			case 0:
				mBoardWidth = mBigModle[bigModle];
				break;
			case 1:
				mBoardWidth = mBigModle[bigModle];
				break;
			case 2:
				mBoardWidth = mBigModle[bigModle];
				break;
			default:
				mBitmapW = mCurbitmapW;
				mBitmapB = mCurbitmapB;
				break;
			}
			// Step and origin follow from the chosen width before the stones are scaled to that
			// step.
			resetStepGoe(mBoardWidth);
			// The enlarged-mode stones are re-read and rescaled from the larger source images on
			// every enlarged switch.
			mCurbitmapB =getGoBitmap(ZXB.ReadBitMap(context, R.drawable.bs59),step);
			mCurbitmapW = getGoBitmap(ZXB.ReadBitMap(context, R.drawable.ws59),step);
		}
		// Each switch starts with the viewport at the board's top-left corner; callers such as
		// enterBigSmall then scroll to the cursor with setTargetShow.
		mFlowX=0.0f;
		mFlowY=0.0f;
		// Enlarged: touches anywhere between clock area and toolbar; small: only inside the drawn
		// board.
		if(mIsBigGoBoard){
			mGoBoardSmallRect.left =(int) bx;
			mGoBoardSmallRect.top =(int) by+height_clock_pane2;
			mGoBoardSmallRect.bottom =getHeight() - height_tools_pane;
			mGoBoardSmallRect.right =getWidth();
			
		}else{
			mGoBoardSmallRect.left =(int) bx;
			mGoBoardSmallRect.top =(int) by+height_clock_pane2;
			mGoBoardSmallRect.bottom =(int) boardEy+height_clock_pane2;
			mGoBoardSmallRect.right =(int) boardEx;
			
		}
		// Used as the centring offset for 3D stones in draw_qizi_Goe.
		mCurbitmapWidthR =( mCurbitmapB.getScaledHeight(ZXB.mMetrics)) / 2;
		// The cache is sized for the new board width; a smaller width keeps the existing bitmap.
		mCatchBitmap = getCatchBitmap((int) mBoardWidth);
		flag=true;
		isInBigSmall=false;
		repaintboard();
		}
		}
		return flag;
	}
	

	/**
	 * Returns a copy of goBitmap scaled so its density-scaled size becomes setSize×setSize.
	 * Example: a 59-pixel bitmap at density 1 with step 37.08 gets scale 0.628 on each axis.
	 */
	private  Bitmap getGoBitmap(Bitmap goBitmap, float setSize){
	
	float ww = goBitmap.getScaledWidth(ZXB.mMetrics);
	float wh = goBitmap.getScaledHeight(ZXB.mMetrics); 
	
	float newWidth = setSize; 
	float newHeight = setSize; 
	
	float scaleWidth = ((float) newWidth) / ww;
	float scaleHeight = ((float) newHeight) / wh;
	
	Matrix matrix = new Matrix();
	matrix.postScale(scaleWidth, scaleHeight);
	Bitmap resizedBitmap = Bitmap.createBitmap(goBitmap, 0, 0, goBitmap.getWidth(),
	goBitmap.getHeight(), matrix, true);
	return resizedBitmap;
	
	}

	/**
	 * Returns the board cache, allocating a square RGB_565 bitmap when none exists or when
	 * boardWidth exceeds the current width W; otherwise clears and reuses it. Always rebinds
	 * mCatchCanvas to the result.
	 */
	private Bitmap getCatchBitmap(int boardWidth){
	if(mCatchBitmap==null){
		// RGB_565 stores no alpha and half the memory of ARGB_8888; the board is drawn opaque.
		mCatchBitmap=Bitmap.createBitmap(boardWidth, boardWidth, Bitmap.Config.RGB_565); 
		W=boardWidth;
		mCatchCanvas = new Canvas();
		mCatchCanvas.setBitmap(mCatchBitmap);
	}else{
		if(boardWidth>W){
			mCatchBitmap.recycle();
			mCatchBitmap=null;
			mCatchBitmap=Bitmap.createBitmap(boardWidth, boardWidth, Bitmap.Config.RGB_565); 
			W=boardWidth;
			mCatchCanvas = new Canvas();
			mCatchCanvas.setBitmap(mCatchBitmap);
		}else{
			// Clearing with transparent black leaves black pixels in an RGB_565 bitmap.
			mCatchBitmap.eraseColor(0x00000000); // 清除原有内容
			mCatchCanvas = new Canvas();
			mCatchCanvas.setBitmap(mCatchBitmap);
		
		}
		
	}
	
	
	return mCatchBitmap;
	}


	@Override
	public void setIdLastWithNumber(boolean value) {
		idLastWithNumber = value;
	}

	/**
	 * setMapPosY and setmMapPosY both set boardBy.
	 */
	public void setMapPosY(float mMapPosY) {
		this.boardBy = mMapPosY;
	}

	public void setmMapPosX(float mapPosX) {
		this.boardBx = mapPosX;
	}

	public void setmMapPosY(float mMapPosY) {
		this.boardBy = mMapPosY;
	}
	/**
	 * Opens onStopWaitObject; geometry is not recomputed here.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		ZXB.LogMy(false,"CvsQiPanCsurfaceChanged", "surfaceChanged=");
		onStopWaitObject.start();
	}

	/**
	 * The real view size is known here, so geometry, toolbars, clock pane and chat layout are
	 * computed, the small layout is built, and the render thread starts.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		ZXB.LogMy(false,"CvsQiPanCsurfaceCreated", "surfaceCreated=");
		// 初始化时WIDTH和HEIGHT得不到，在这里再计算
		resetStepGoe(getWidth());

		initMapGetWidth(mContext);
		setBigSmallFirst(false,mCurModle);
		this.repaintboard();
		mIsRunning = true;
		onStopWaitObject.start();
		// A new thread per surface: surfaceDestroyed joins the previous one before the surface can
		// be created again.
		mThread = new Thread(this);
		mThread.start();

	}

	/**
	 * Ends the render loop, waits for its current pass to finish, and frees the board cache;
	 * surfaceCreated allocates it again.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mIsRunning = false;// 通过标志位来控制线程的运行
		// Opens the gate before the join.
		onStopWaitObject.start();
		boolean retry = true;
		while (retry) {
			try {
				mThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
		mCatchBitmap.recycle();
		mCatchBitmap = null;
	}
	
	/**
	 * 放大
	 */
	public void zoomIn() {
		// isInzoomInOut prevents re-entry while a zoom step is being applied.
		if(!isInzoomInOut){
		isInzoomInOut = true;
		// Acts only in enlarged mode; the level is then set to 0 and the layout rebuilt around the
		// cursor.
		if (mCurModle<2&mIsBigGoBoard) {
			mCurModle = 0;
			setBigSmallFirst(true,mCurModle);
			setTargetShow(mCursorGo.x, mCursorGo.y);
			// Icon status 101 is set on the button at the end of the level range and 100
			// otherwise.
			if(mCurModle==2){
				mZoomIn.setStatus(101);
			}else{			
				mZoomIn.setStatus(100);
			}
			if(mCurModle==0){
				mZoomOut.setStatus(101);
			}else{			
				mZoomOut.setStatus(100);
			}
			this.repaintboard();
		} 
		isInzoomInOut = false;
		}
	}
	/**
	 * 缩小
	 */
	public void zoomOut() {
		// Same re-entry guard as zoomIn.
		if(!isInzoomInOut){
		isInzoomInOut = true;
		// Steps out one level while above 0, rebuilds the layout and scrolls the cursor into view.
		if (mCurModle>0&mIsBigGoBoard) {

			mCurModle = mCurModle-1;
			setBigSmallFirst(true,mCurModle);

			setTargetShow(mCursorGo.x, mCursorGo.y);
			if(mCurModle==0){
				mZoomOut.setStatus(101);
			}else{			
				mZoomOut.setStatus(100);
			}
			if(mCurModle==2){
				mZoomIn.setStatus(101);
			}else{			
				mZoomIn.setStatus(100);
			}
			this.repaintboard();
		}
		isInzoomInOut = false;
		}
	}
	/**
	 * Fills an axis-aligned rectangle at (x, y) of size w×h in colour c; it is used for square
	 * markers and the last-move mark.
	 */
	private void draw2DStone(Canvas canvas, float x, float y, float w, float h,
			int c) {
		mPaint.setColor(c);
		RectF oval = new RectF();
		oval.set(x, y, x + w, y + h);
		canvas.drawRect(oval, mPaint);
	}

	private void draw2DStone(Canvas canvas, float x, float y, float w, float h,
			Paint p) {
		RectF oval = new RectF();
		oval.set(x, y, x + w, y + h);
		canvas.drawRect(oval, p);
	}

	/**
	 * Draws the pre-scaled stone bitmap with its top-left at (x, y); the size and colour arguments
	 * are not consulted, since the bitmaps were already scaled to step by setBigSmallFirst.
	 */
	private void draw3DStone(float x, float y, float istep, Canvas canvas,
			int color0, int color1, boolean isBlack) {
		if (!isBlack) {

			canvas.drawBitmap(mCurbitmapW, x, y, this.mPaint);
		
		} else {
			canvas.drawBitmap(mCurbitmapB, x, y, mPaint);
		}
	}

	/**
	 * Draws four guide lines from the edge of the cursor cell to the board edges, in screen
	 * coordinates, with the 6-pixel line paint.
	 */
	private void DrawActiveLines(Canvas canvas, int x, int y, int color) {
		float x2 = getScreenX(x);
		float y2 = getScreenY(y);
		mPaintLine.setColor(color);
		
		mPaint.setStyle(Paint.Style.FILL);
		
		// Lines start half a step from the cursor so the cell itself stays uncovered.
		float r = (float) (step / 2.0);
		canvas.drawLine(x2-r, y2, getScreenX(0), getScreenY(y), mPaintLine);
		canvas.drawLine(x2 + r, y2, getScreenX(18), getScreenY(y),
				mPaintLine);
		canvas.drawLine(x2, y2 - r, getScreenX(x), getScreenY(0), mPaintLine);
		canvas.drawLine(x2, y2 + r, getScreenX(x), getScreenY(18),
				mPaintLine);

	}
	/**
	 * Outlines the cursor cell centred on intersection (x1, y1) according to mCursorGoState; x1 of
	 * -1 means no cursor.
	 */
	private void DrawTouchPoint(Canvas canvas, int x1, int y1, int color,
			int gType) {
		if (x1 == -1)// 点为-1
			return;
		
		float x = getScreenX(x1);
		float y = getScreenY(y1);
		
		if (mCursorGoState == CURSOR_MODE.HAND) {// 变换模式的光标
			mPaint.setColor(color);
			mPaint.setAntiAlias(true);// 消除锯齿
			mPaint.setStyle(Paint.Style.FILL);// 充满
			mPaint.setStrokeWidth(3);// 设置画笔宽度
			// HAND style: eight short strokes of length step/4 forming brackets at the corners of
			// a step-sized square.
			float k = (float) (step/4.0);
			float r = (float) (step/2);
			canvas.drawLine(x-r-1, y-r, x-r+k, y-r, mPaint);
			canvas.drawLine(x-r, y-r, x-r, y-r+k, mPaint);
			
			canvas.drawLine(x+r+1, y-r, x+r-k, y-r, mPaint);
			canvas.drawLine(x+r, y-r, x+r, y-r+k, mPaint);
			
			canvas.drawLine(x-r, y+r, x-r, y+r-k, mPaint);
			canvas.drawLine(x-r-1, y+r, x-r+k, y+r, mPaint);
			
			canvas.drawLine(x+r+1, y+r, x+r-k, y+r, mPaint);
			canvas.drawLine(x+r, y+r, x+r, y+r-k, mPaint);
			mPaint.setStrokeWidth(1);
			return;
		} else if (mCursorGoState == CURSOR_MODE.WAIT) {// 正常的光标
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(1);// 设置画笔宽度
			// WAIT style: a 1-pixel square exactly one step wide, centred on the intersection.
			float i = step / 2;
			float j = i + i;
			float k = x - i;
			float l = y - i;
			mPaint.setColor(color);
			canvas.drawRect(k, l, k + j, l + j, mPaint);
			mPaint.setStrokeWidth(1);// 设置画笔宽度
			return;
		} else if (mCursorGoState == CURSOR_MODE.TEST) {// 测试光标
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(3);// 设置画笔宽度
			float i = step / 2;
			float j = i + i;
			float k = x - i;
			float l = y - i;
			mPaint.setColor(color);
			canvas.drawRect(k, l, k + j, l + j, mPaint);
			mPaint.setStrokeWidth(1);// 设置画笔宽度
			return;
		}
	}

	/**
	 * Draws the cursor each frame and, while it is touched, its guide lines too.
	 */
	private void DrawActivePiece(Canvas canvas) {
		DrawTouchPoint(canvas, mCursorGo.x, mCursorGo.y, Color.RED, mCurModle);
			if (mTouchBegin) {
				DrawActiveLines(canvas, mCursorGo.x, mCursorGo.y, Color.RED);
				// Requests another frame so the guide lines keep redrawing as the finger moves.
				this.repaint();
		}
	}
	// 画棋盘块
	private void DrawChessBoard(Canvas canvas, Paint paint,
			Bitmap tileImage) {
		// Covers a square board of side boardEx-boardBx with whole tiles, then clips partial tiles
		// at the right edge of each row and along the bottom.
		int mTILE_HEIGHT = tileImage.getScaledHeight(canvas);
		int mTILE_WIDTH = tileImage.getScaledWidth(canvas);
		float mBoardWidth =   (boardEx - boardBx);
		int widthcount=(int) (mBoardWidth / mTILE_WIDTH);
		int heightcount=(int) (mBoardWidth / mTILE_HEIGHT);
		int i;
		int j;
		for (i=0;i<heightcount;i++) {
			for (j=0;j<widthcount;j++) {
				int ViewID = 1;
				DrawMapTile(ViewID, canvas, paint, tileImage, boardBx
						+ (j * mTILE_WIDTH), boardBy+(i * mTILE_HEIGHT),mTILE_WIDTH, mTILE_WIDTH);
			}
			// The last tile of each row is clipped to the width still left uncovered.
			DrawClipImage(canvas, paint, tileImage, boardBx + (j * mTILE_WIDTH), boardBy+(i * mTILE_HEIGHT), 0,
					0, mBoardWidth-(j * mTILE_WIDTH), mBoardWidth-(i * mTILE_HEIGHT));
		}

		// After the loop i equals heightcount, so this pass fills the remaining strip below the
		// last full row.
		for (j = 0; j < widthcount+1; j++) {// 补画最下面一行
			DrawClipImage(canvas, paint, tileImage, boardBx + (j * mTILE_WIDTH), boardBy+(i * mTILE_HEIGHT), 0,
					0, mBoardWidth-(j * mTILE_WIDTH), mBoardWidth-(i * mTILE_HEIGHT));
		}
	}


	/**
	 * Stretches the drawable over the whole view; the paint and offset arguments are not used.
	 */
	private void DrawScreenBK2(Canvas canvas, Paint paint,
			BitmapDrawable tileImage,int boardBx, int boardBy) {
		canvas.save();
		tileImage.setBounds(0, 0,getWidth() , getHeight());
		tileImage.draw(canvas);
		canvas.restore();
	}
	/**
	 * Tiles the bitmap over the whole view, one extra tile per axis so the edges are covered,
	 * starting at the given offset.
	 */
	private void DrawScreenBK(Canvas canvas, Paint paint,
			Bitmap tileImage,int boardBx, int boardBy) {
		int mTILE_HEIGHT = tileImage.getScaledHeight(canvas);
		int mTILE_WIDTH = tileImage.getScaledWidth(canvas);
		float mBoardWidth =   (getWidth());
		float mBoardHeight =   (getHeight());
		int widthcount=(int) (mBoardWidth / mTILE_WIDTH)+1;
		int heightcount=(int) (mBoardHeight / mTILE_HEIGHT)+1;
		int i;
		int j;
		for (i=0;i<heightcount;i++) {
			for (j=0;j<widthcount;j++) {
				int ViewID = 1;
				DrawMapTile(ViewID, canvas, paint, tileImage, j*mTILE_WIDTH + boardBx, i*mTILE_HEIGHT + boardBy,mTILE_WIDTH, mTILE_HEIGHT);
			}
		}
	}
	/**
	 * Paints the whole view black before each frame, one pixel larger on each axis.
	 */
	private void DrawClear(Canvas canvas) {
		ShapeDrawable rect=new ShapeDrawable(new RectShape());
		rect.getPaint().setColor(Color.BLACK);
		rect.setBounds(0, 0, getWidth()+1, getHeight()+1);
		rect.draw(canvas);
	}
	// 画截取图片 
	// x屏幕位置 y屏幕位置
	private void DrawClipImage(Canvas canvas, Paint paint, Bitmap tileImage,
			float x, float y,float src_x,float src_y,float src_dx,float src_dy){
		// Clips to the destination rectangle and shifts the bitmap so its point (src_x, src_y)
		// lands on (x, y); Draw uses this to show the viewport part of the board cache.
		// save/restore keeps the clip from leaking into later drawing.
		canvas.save();
		canvas.clipRect(x, y, x+src_dx, y+src_dy);
		canvas.drawBitmap(tileImage,x-src_x,y-src_y,paint);
		canvas.restore();
	}
	/**
	 * Same mapping as DrawClipImage but without save/restore, so the clip stays on the canvas
	 * afterwards.
	 */
	private void DrawClipImage2(Canvas canvas, Paint paint, Bitmap tileImage,
			float x, float y,float src_x, float src_y,float src_xp,float src_yp) {
		canvas.clipRect(x,y,x+src_xp,y+src_yp);//截取的矩形
		canvas.drawBitmap(tileImage,x-src_x,y-src_y,paint);
	}

	/**
	 * Marks the last move: a small square a quarter step from the centre in colour QId, or the
	 * move number when idLastWithNumber is set.
	 */
	private void drawLastIdentify(int inumber, float x, float y,
			float istep, Canvas canvas, int InId, int QId) {
		if (!idLastWithNumber) {
			float r = (float) (istep / 4.0);
			float X = (float) (x + istep / 2.0);
			float Y = (float) (y + istep / 2.0);
			mPaintLine.setColor(QId);
			draw2DStone(canvas, X - r, Y - r, 2 * r, 2 * r, mPaintLine);
			// Returns the shared line paint to red after using it for the marker colour.
			mPaintLine.setColor(Color.RED);
		} else {
			drawNumber(inumber, x, y, istep, canvas, InId);
		}
	}
	/**
	 * 画贴块：从 tileImage 左上角截取一块画在 (x, y)
	 */
	private void DrawMapTile(int ViewID, Canvas canvas, Paint paint,
			Bitmap tileImage,  float x, float y, int mTILE_WIDTH, int mTILE_HEIGHT) {
		int bitmapY, bitmapX;
		bitmapX = 0;
		bitmapY = 0;
		DrawClipImage(canvas,paint,tileImage,x,y,bitmapX,bitmapY,mTILE_WIDTH,mTILE_HEIGHT);
	}


	/**
	 * 画棋子手顺数字
	 */
	private void drawNumber(int inumber, float x, float y, float istep,
			Canvas canvas, int color) {
		// Font size and offsets shrink with the digit count so numbers of 1 to 3 digits fit on a
		// stone; 0, negatives and values of 1000 or more draw nothing.
		mPaint.setColor(color);
		if (bigsmallshow) {
			// Example: with istep 37, a one-digit number uses size 34 at (x+9, y+30).
			if (inumber >= 1 && inumber <= 9) {
				setFont("TimesRoman", (int) (istep * 0.92),
						mPaint);
				canvas.drawText("" + inumber, (int) (x + istep * 0.26),
						(int) (y + istep * 0.83), mPaint);
			} else if (inumber >= 10 && inumber <= 99) {
				setFont("TimesRoman", (int) (istep * 0.78),
						mPaint);
				canvas.drawText("" + inumber, (int) (x + istep * 0.09),
						(int) (y + istep * 0.80), mPaint);
			} else if (inumber >= 100 && inumber <= 999) {
				setFont("TimesRoman", (int) (istep * 0.6),
						mPaint);
				canvas.drawText("" + inumber, (int) (x + istep * 0.02),
						(int) (y + istep * 0.7), mPaint);
			}
		} else {
			// When bigsmallshow is false, smaller fonts are used and the text starts at the
			// stone's corner without offsets.
			if (inumber >= 1 && inumber <= 9) {
				setFont("TimesRoman", (int) (istep * 0.6),
						mPaint);
				canvas.drawText("" + inumber, x, y, mPaint);
			} else if (inumber >= 10 && inumber <= 99) {
				setFont("TimesRoman", (int) (istep * 0.4),
						mPaint);
				canvas.drawText("" + inumber, x, y, mPaint);
			} else if (inumber >= 100 && inumber <= 999) {
				setFont("TimesRoman", (int) (istep * 0.2),
						mPaint);
				canvas.drawText("" + inumber, x, y, mPaint);
			}
		}
	}
	
	/**
	 * Loads resources that do not depend on the view size: background texture, stone bitmaps and
	 * the zoom and begin icons; the zoom icons start fully transparent.
	 */
	private void initMap(Context context) {
		goClockPane = new GoClockPane(context,this);
		mBoardBKBitmap = (BitmapDrawable) context.getResources().getDrawable(
				R.drawable.board_11);// 最初的背景
		mBitmapW = ZXB.ReadBitMap(context, R.drawable.ws48);
		mBitmapB = ZXB.ReadBitMap(context, R.drawable.bs48);
		mSmallBitmapW = ZXB.ReadBitMap(context, R.drawable.ws32);
		mSmallBitmapB = ZXB.ReadBitMap(context, R.drawable.bs32);
		
		// The numeric ids and the initial status 100 are read elsewhere through IconSur;
		// zoomIn/zoomOut and callSetBigSmall switch statuses between 100, 101 and 102.
		mZoomIn = new IconSur(1001,
				100, 
				ZXB.ReadBitMap(context,
				R.drawable.zoomin_normal),
				"放大");
		mZoomIn.setDisable(ZXB.ReadBitMap(context,
				R.drawable.zoomin_disable));
		mZoomIn.setAlpha(0);
		mZoomOut = new IconSur(1002,100,
				ZXB.ReadBitMap(context,
				R.drawable.zoomout_normal),
				"缩小");
		mZoomOut.setDisable(ZXB.ReadBitMap(context,
				R.drawable.zoomout_disable));
		mZoomOut.setAlpha(0);
		mBeginButton=new IconSur(1003, 100,
				ZXB.ReadBitMap(context,
				R.drawable.begin_game
				),
				"开始");
	}
	/**
	 * Lays out everything that depends on the view size: tool and clock bars, zoom and begin
	 * icons, chat text area and board touch area; it needs toolBar* and mChatText to be set
	 * beforehand.
	 */
	private void initMapGetWidth(Context context){
		// Allows the viewport to be dragged up to half the view width past each board edge.
		CHAOCHU = getWidth()/2;
		//控制表现的长
					height_tools_pane = ZXB.screenWidth / 8;
					// Clock height is 1.6 times the toolbar height with a floor of 100. Example: a
					// screen width of 720 gives a 90-pixel toolbar and a 144-pixel clock pane.
					height_clock_pane = (int) (height_tools_pane*1.6);
					if(height_clock_pane<100){
						height_clock_pane=100;
					}
					// Toolbar icons are two-thirds of the bar height, e.g. 60 pixels for a
					// 90-pixel bar.
					int dIcon = (int) (height_tools_pane*2/3);
					toolBarInGame.changeWH(dIcon,dIcon);
					toolBarSeeGame.changeWH(dIcon,dIcon);
					toolBarStudy.changeWH(dIcon,dIcon);
					toolBarCompute.changeWH(dIcon,dIcon);
					toolBarAnalysis.changeWH(dIcon,dIcon);
					mBottomBar = ZXB.ReadBitMap(context, R.drawable.actionsheet_bottom_normal);

					// All toolbars share the same bottom strip and background, so switching
					// toolBarCur needs no new layout.
					toolBarInGame.set(0, getHeight() - height_tools_pane,	getWidth(), getHeight());
					toolBarInGame.setBackgroundDrawable(mBottomBar);
					toolBarInGame.resetLayout();
					
					toolBarSeeGame.set(0, getHeight() - height_tools_pane,
							getWidth(), getHeight());
					toolBarSeeGame.setBackgroundDrawable(mBottomBar);
					toolBarSeeGame.resetLayout();
					
					toolBarStudy.set(0, getHeight() - height_tools_pane,
							getWidth(), getHeight());
					toolBarStudy.setBackgroundDrawable(mBottomBar);
					toolBarStudy.resetLayout();
					
					toolBarCompute.set(0, getHeight() - height_tools_pane,
							getWidth(), getHeight());
					toolBarCompute.setBackgroundDrawable(mBottomBar);
					toolBarCompute.resetLayout();

					toolBarAnalysis.set(0, getHeight() - height_tools_pane,
							getWidth(), getHeight());
					toolBarAnalysis.setBackgroundDrawable(mBottomBar);
					toolBarAnalysis.resetLayout();
					//默认显示看棋工具箱
					if (toolBarCur == null)
						toolBarCur = toolBarSeeGame;
					// Starts in small mode, so the clock pane is visible.
					height_clock_pane2 = height_clock_pane;
					goClockPane.set(0, 0,getWidth(), height_clock_pane2);
					// Picks one of three clock layouts from the screen width: above 800, up to
					// 480, or in between.
					if (ZXB.screenWidth > 800) {
						goClockPane.setScreenType(2);
					} else if (ZXB.screenWidth <= 480) {
						goClockPane.setScreenType(0);
					} else {
						goClockPane.setScreenType(1);
					}
					// Enlarged board width for level 0 is 1.4 times the height below the clock
					// pane. Example: height 1280 and clock 144 give (1280-147)*1.4 = 1586 pixels.
					mBigModle[0] = (int) ((getHeight() - height_clock_pane - 3)*1.4);
					// Zoom icons sit 3 pixels from the right edge, zoom-in above zoom-out,
					// starting 80 pixels above two icon heights from the bottom.
					mZoomIn.getRect().left = getWidth() - mZoomIn.normal.getScaledWidth(ZXB.mMetrics)-3;
					mZoomIn.getRect().top = getHeight()
							- mZoomIn.normal.getScaledHeight(ZXB.mMetrics)*2-80;
					mZoomIn.getRect().bottom = mZoomIn.getRect().top
							+ mZoomIn.normal.getScaledHeight(ZXB.mMetrics);
					mZoomIn.getRect().right = mZoomIn.getRect().left
							+ mZoomIn.normal.getScaledWidth(ZXB.mMetrics);

					mZoomOut.getRect().left = getWidth()
							- mZoomIn.normal.getScaledWidth(ZXB.mMetrics)-3;
					mZoomOut.getRect().top = mZoomIn.getRect().top
							+ mZoomIn.normal.getScaledHeight(ZXB.mMetrics);
					mZoomOut.getRect().bottom = mZoomOut.getRect().top
							+ mZoomOut.normal.getScaledHeight(ZXB.mMetrics);
					mZoomOut.getRect().right = mZoomOut.getRect().left
							+ mZoomOut.normal.getScaledWidth(ZXB.mMetrics);

					
					// The begin button is centred horizontally and placed 30 pixels above vertical
					// centre, with padding added to the image size.
					int wBB = mBeginButton.normal.getScaledWidth(ZXB.mMetrics)+60;
					int hBB = mBeginButton.normal.getScaledHeight(ZXB.mMetrics)+80;
					mBeginButton.getRect().left = (getWidth() - wBB) / 2;
					mBeginButton.getRect().top = (getHeight()- hBB) / 2-30;

					mBeginButton.getRect().bottom = mBeginButton.getRect().top+hBB + 10;
					mBeginButton.getRect().right = mBeginButton.getRect().left+ wBB;

					// ChatText 的位置坐标在棋盘下面、工具条上面
					int mChatTextW =getWidth();
					// Chat height is what remains between the board bottom and the toolbar, plus 3
					// pixels.
					int mChatTextH =(int) (getHeight() - height_clock_pane2 - (boardEy-boardBy)-height_tools_pane+3.0f);
					mChatText.setWidth(mChatTextW);
					mChatText.setHeight(mChatTextH);
					
					mChatTextRect.left = 0;
					mChatTextRect.top =(int) (height_clock_pane2+boardEy-0.0f);
					mChatTextRect.bottom =mChatTextRect.top+mChatTextH;
					mChatTextRect.right =mChatTextRect.left+mChatTextW;
					
					
					// Tells the chat view where it sits on screen.
					mChatText.mFlowX=mChatTextRect.left;
					mChatText.mFlowY=height_clock_pane2+mChatTextRect.top;
					
					
					// Same board touch rectangle as setBigSmallFirst builds for the current mode.
					if(mIsBigGoBoard){
						mGoBoardSmallRect.left =(int) bx;
						mGoBoardSmallRect.top =(int) by+height_clock_pane2;
						mGoBoardSmallRect.bottom =getHeight() - height_tools_pane;
						mGoBoardSmallRect.right =getWidth();
					}else{
						mGoBoardSmallRect.left =(int) bx;
						mGoBoardSmallRect.top =(int) by+height_clock_pane2;
						mGoBoardSmallRect.bottom =(int) boardEy+height_clock_pane2;
						mGoBoardSmallRect.right =(int) boardEx;
						
					}
	}

	private void initSound(Context context) {
	}

	/**
	 * Relative pan, clamped by FrameMoveTo.
	 */
	private void FrameMoveBy(int DX, int DY) {
		FrameMoveTo(mFlowX + DX, mFlowY + DY);
	}
	/**
	 * Sets the viewport offset, allowing up to CHAOCHU of overshoot past each edge so a drag can
	 * go beyond the board before snapToDefealt pulls it back.
	 */
	private void FrameMoveTo(float x, float y) {
		// 当前位置的保存
		mFlowX = x;
		mFlowY = y;

		//控制边界
		float boardWidth = (boardEx - boardBx);
		// Example: board 1586 wide, view 720, CHAOCHU 360: mFlowX is capped at 1586-720+360 = 1226
		// and floored at -360.
		if (mFlowX > CHAOCHU+boardWidth - getWidth())
			mFlowX = boardWidth - getWidth()+CHAOCHU;
		if (mFlowX < -CHAOCHU)
			mFlowX = -CHAOCHU;
		
		// The vertical limit adds CHAOCHU into the board height and compares it against the
		// visible area between clock and toolbar.
		float boardHeight = (boardEy - boardBy)+CHAOCHU;
		if (mFlowY > boardHeight- (getHeight() - height_clock_pane2 - height_tools_pane))
			mFlowY = boardHeight - (getHeight() - height_clock_pane2 - height_tools_pane);
		if (mFlowY < -CHAOCHU)
			mFlowY = -CHAOCHU;

	}

	/**
	 * Strict variant used for centring: the offset stays within 0 and the last position that still
	 * shows the board's far edge, with no overshoot.
	 */
	private void FrameMoveTo2(float x, float y) {
		// 当前位置的保存
		mFlowX = x;
		mFlowY = y;

		float boardWidth = boardEx - boardBx;
		if (mFlowX > boardWidth - (getWidth()-CHAOCHU2) )
			mFlowX = boardWidth - (getWidth()-CHAOCHU2);
		if (mFlowX < 0)
			mFlowX = 0;
		
		float boardHeight = boardEy - boardBy;
		if (mFlowY > boardHeight - (getHeight() - height_clock_pane2 - height_tools_pane) )
			mFlowY = boardHeight - (getHeight() - height_clock_pane2 - height_tools_pane);
		if (mFlowY < 0)
			mFlowY = 0;

	}
	/**
	 * Moves the cursor to the intersection nearest the middle of the visible board area.
	 */
	private void setCenterGoCourse(){
		if (mIsBigGoBoard) {
			float x = getWidth() / 2;
			float y = (getHeight() -  height_clock_pane2) / 2;
			mCursorGo.x = getGoXstep(x);
			mCursorGo.y = getGoYstep(y);
		}
	
	}

	/**
	 * On the enlarged board, scrolls so the given intersection is centred when it lies within one
	 * step of the visible area's edges or outside it; if it is well inside, the view does not
	 * move.
	 */
	protected void setTargetShow(int XGo, int YGo) {
		if (mIsBigGoBoard) {
			float X=getScreenX(XGo);
			float Y=getScreenY(YGo);
			// Single & evaluates all four bounds; the y range excludes the clock and toolbar
			// strips plus one step.
			boolean flag =(X<getWidth() - step & X>step )
			&(Y<getHeight() - step-height_tools_pane & Y>height_clock_pane2+step);
			if(!flag){
				float bigx = getGoBoardX(XGo);
				float bigy = getGoBoardY(YGo);
				// Offset that puts the point in the middle of the view, floored at 0 here and
				// capped by FrameMoveTo2.
				X = bigx- (getWidth()-CHAOCHU2)/2;
				if (X < 0){
					X = 0;
				}
				Y = bigy- (getHeight()  - height_clock_pane2 - height_tools_pane)/2;
				if (Y < 0){
					Y = 0;
				}												
				FrameMoveTo2(X,Y);
				
			}
		}
	}

	/**
	 * Sets a bold typeface of the given family and the size in pixels on p.
	 */
	private void setFont(String familyName, int fontsize, Paint p) {
		Typeface font = Typeface.create(familyName, Typeface.BOLD);
		p.setTypeface(font);
		p.setTextSize(fontsize);
	}

	/**
	 * Draws a filled rectangle and the message in red at fixed screen positions on the given
	 * canvas.
	 */
	private void showError(String errorMessage, Canvas canvas) {
		Paint mPaint = new Paint();
		mPaint.setColor(0);
		mPaint.setARGB(255, 236, 190, 98);
		canvas.drawRect(20, 400, 30, 200, mPaint);
		mPaint.setColor(Color.RED);
		canvas.drawText(errorMessage, 60, 415, mPaint);
	}

	/**
	 * Draws one frame into mCanvas: re-renders the board cache if requested, advances scrolling,
	 * copies the visible cache part, then overlays clocks, icons, chat snapshot and cursor.
	 * Exceptions are swallowed so a failed frame does not end the render loop.
	 */
	protected void Draw() {
		try {
			// Cleared before rendering so a repaintboard arriving during this frame schedules
			// another full render.
			if (mBoardPaintAgain) {
				mBoardPaintAgain = false;
				ZXB.LogMy(false, "CvsQiPanC_Draw", "重画棋盘=0");
				DrawClear(mCanvas);
				// The extra repaint() keeps at least one more frame coming after the cache is
				// redrawn.
				DrawCatchBitmap(mCatchCanvas);
				repaint();
				ZXB.LogMy(false, "CvsQiPanC_Draw", "重画棋盘=1");
			} else {
				ZXB.LogMy(false, "CvsQiPanC_Draw", "mBusy=" + mBusy);
				DrawClear(mCanvas);
			}
			// Applies scroll animation before the blit so this frame shows the new offset.
			computeScroll();
			// Enlarged mode copies down to the toolbar; small mode starts 2 pixels above the clock
			// pane's bottom edge.
			if (mIsBigGoBoard) {
				DrawClipImage(mCanvas, mPaint, mCatchBitmap, 0, height_clock_pane2, mFlowX, mFlowY, getWidth(),
						getHeight() - height_tools_pane);
			} else {
				DrawClipImage(mCanvas, mPaint, mCatchBitmap, 0, height_clock_pane2 - 2, mFlowX, mFlowY, getWidth(),
						getHeight());
			}
			// Clocks are drawn over the top strip only in small mode.
			if (!mIsBigGoBoard) {
				goClockPane.black.DrawSur(mCanvas, 0, 0);
				goClockPane.white.DrawSur(mCanvas, 0, 0);
			}
			drawIcons();
			// The chat snapshot is refreshed when text was appended, when nothing is cached yet,
			// or while the view is being scrolled.
			if (!mIsBigGoBoard) {
				mChatText.computeScroll();
				if (mChatText.isApendEmd()) {
					Bitmap bitmap = convertViewToBitmap(mChatText);
					if (bitmap != null) {
						mBitmapChatText = bitmap;
					}
					// The appended flag is cleared only on a pass with mBusy at 0, so every
					// remaining busy frame re-captures the chat view.
					if (mBusy == 0) {
						mChatText.setApendEmd(false);
					}
				} else if (mBitmapChatText == null || mChatText.mIsBeingDragged || mMoveChatText) {
					Bitmap bitmap = convertViewToBitmap(mChatText);
					if (bitmap != null) {
						mBitmapChatText = bitmap;
					}
				}
				if (mBitmapChatText != null) {
					mCanvas.drawBitmap(mBitmapChatText, 0, height_clock_pane2 + boardEy - 4.0f, mPaint);
				}
			}
			DrawActivePiece(mCanvas);
			// A layout switch or click set isCanRepaint false; this one-shot thread lifts the
			// cooldown 300 ms later. A thread is started on each frame drawn while the flag is
			// still false.
			if (!isCanRepaint) {
				// 延时后重新允许放大缩小
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(300);
							isCanRepaint = true;
						} catch (Exception e) {
						}
					}
				}.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Draws the active toolbar; zoom icons only in enlarged mode, the begin button only while
	 * isBeginAskShow is set.
	 */
	private void drawIcons() {
		toolBarCur.DrawSur(mCanvas, 0, 0);
		if (mIsBigGoBoard) {
			mZoomIn.DrawSur(mCanvas, 0, 0);
			mZoomOut.DrawSur(mCanvas, 0, 0);
		}
		if (isBeginAskShow) {
			mBeginButton.DrawSur(mCanvas, 0, 0);
		}
	}

	/**
	 * Measures and lays out the view at its unconstrained size and returns its drawing cache
	 * directly, leaving the cache enabled.
	 */
	public static Bitmap convertViewToBitmap2(View view) {
		view.setDrawingCacheEnabled(true);
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	/**
	 * Like convertViewToBitmap2 but returns a copy of the drawing cache and then disables it, so
	 * the result stays usable after the view's cache is released.
	 */
	public static Bitmap convertViewToBitmap(View v) {
		v.setDrawingCacheEnabled(true);
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache(true);
		Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		return b;
	}

	/**
	 * Renders the view into a new ARGB_8888 bitmap sized from its layout params; those params must
	 * hold concrete sizes.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
		v.draw(c);
		return b;
	}

	/**
	 * Board type codes returned by getGType; only GoBoard is rendered by updateAll.
	 */
	private static interface GType {
		public static final byte GoBoard = 2;

		public static final byte YuanBoard = 4;

		public static final byte DaoBoard = 5;
	}

	/**
	 * Stone colours: light grey for white, near black for black; they are passed as color and
	 * color2 to re_draw_qizi_Goe.
	 */
	private static final int qizi_white, qizi_black;
	private static final int bk_color_saturated = new Color()
			.argb(200, 147, 79, 100);// 饱和的底颜色
	private static final int bk_color_light = new Color().rgb(212, 187, 49);
	/**
	 * Static, so the saturation choice is shared by every instance of this view.
	 */
	private static int bk_color = bk_color_saturated;
	/**
	 * Overshoot distance allowed when dragging past the board, set to half the view width in
	 * initMapGetWidth.
	 */
	private int CHAOCHU;// 能让手指移动出棋盘边缘的距离
	/**
	 * Enlarged-mode board widths per zoom level; initMapGetWidth overwrites entry 0 from the view
	 * height.
	 */
	private int[] mBigModle = new int[] { 1200};

	static {
		new Color();
		qizi_white = Color.rgb(220, 220, 220);// 白子的颜色
		new Color();
		qizi_black = Color.rgb(30, 30, 30);
	}

	private static final double shadow = 0.7;
	private static final double pixel = 0.8;
	/**
	 * 落子提示代表的颜色（目前是红色）
	 */
	private static final int targetColor = Color.RED;

	/**
	 * Construction order matters: init creates paints, bitmaps and callbacks that initCvsQiPan and
	 * later surfaceCreated rely on.
	 */
	public CvsQiPanC(Context cont, AttributeSet attrs) {
		super(cont,attrs);
		this.context = cont;
		init(context,attrs);
		initCvsQiPan();
		mApplication = (JaldeRiaApplication) mContext.getApplicationContext();
	}
	/**
	 * Restores default geometry and display flags, replaces the board model with an empty
	 * DispQiPan, clears the target, and recomputes the step for the current type.
	 */
	private void initCvsQiPan() {
		gType = 4;
		visualMode = 4;
		bx = 6;
		by = 6;
		step = 20;
		boardBx = 0.0f;
		boardBy = 0.0f;
		boardEx = bx + step * 19 + bx - boardBx;
		boardEy = by + step * 19 + by - boardBy;
		daoBoardBx = 0.0f;
		daoBoardEx = 0.0f;
		daoBoardBy = 0.0f;
		daoBoardEy = 0.0f;
		daoStep = 0;
		saturatedBoardColor = true;
		originX = 0;
		originY = 0;
		dQiPan = new DispQiPan();
		target = new QiPanPosition(-1, -1);
		idLastWithNumber = false;
		BlackStone = null;
		WhiteStone = null;
		resetStep();
		repaint();
	}
	/**
	 * Standard boards get resetStepGoe over the view width; wrap-around types use resetStepDao;
	 * other types keep their geometry.
	 */
	private void resetStep() {
		if (getGType() == GType.GoBoard) {
			resetStepGoe(getWidth());
		} else if (getGType() != 3 && (getGType() == GType.YuanBoard
				|| getGType() == GType.DaoBoard)) {
			resetStepYuan();
		}
	}

	private void resetStepYuan() {
		resetStepDao();
	}

	/**
	 * Lays out the wrap-around board of visualMode*2+19 lines across the view width, optionally
	 * leaving one cell of margin for coordinates. Example: width 580, visualMode 4, coordinates
	 * shown: margin 580/29 = 20, D = 540, daoStep 20, daoBx 30, board 100..480.
	 */
	private void resetStepDao() {
		if (showCoordinate) {
			int i = getVisualMode() * 2 + 19 + 2;
			daoBoardBy = daoBoardBx = getWidth() / i;
			daoBoardEy = daoBoardEx = getWidth() - daoBoardBx;
		} else {
			int i = getVisualMode() * 2 + 19;
			daoBoardBy = daoBoardBx = 3;
			daoBoardEy = daoBoardEx = getWidth() - daoBoardBx;
		}
		float D = (float) (daoBoardEx - daoBoardBx);
		daoStep = (float) (D / (getVisualMode() * 2 + 19));
		step = (int) daoStep;
		daoBx = daoBy = (int) ((D - (getVisualMode() * 2 + 19 - 1) * daoStep) / 2 + daoBoardBx);
		bx = by = daoBx;
		boardBx = boardBy = (int) (daoBoardBx + daoStep * getVisualMode());
		boardEx = boardEy = (int) (daoBoardEx - daoStep * getVisualMode());
	}

	/**
	 * The global WeiQiType.type overrides this instance's gType unless it equals 1.
	 */
	public byte getGType() {
		return WeiQiType.type == 1 ? this.gType : WeiQiType.type;
	}

	// 利用setVisualMode控制显示棋盘带边的路数
	public void setVisualMode(byte visualMode) {
		this.visualMode = visualMode;
	}

	protected byte getVisualMode() {
		return visualMode;
	}

	/**
	 * Updates the shared board colour; the cached board keeps the old colour until the next
	 * repaintboard.
	 */
	public void setSaturatedBoardColor(boolean value) {
		saturatedBoardColor = value;
		if (saturatedBoardColor) {
			bk_color = bk_color_saturated;
		} else {
			bk_color = bk_color_light;
		}

		this.repaint();
	}

	
	public boolean getSaturatedBoardColor() {
		return saturatedBoardColor;
	}

	@Override
	public void setNumberDisplay(boolean value) {
		displayNumber = value;

		this.repaint();
	}

	@Override
	public void setIdentifyLast(boolean value) {
		identifyLast = value;
	}

	@Override
	public void set3DQiZi(boolean value) {
		qz3D = value;
		this.repaint();
	}

	public boolean get3DQiZi() {
		return qz3D;
	}

	@Override
	public void setBigQiZi(boolean value) {
		bigStone = value;
		this.repaint();
	}

	public boolean getBigQiZi() {
		return bigStone;
	}

	@Override
	public void setShowTarget(boolean value) {
		showTarget = value;
		this.repaint();
	}

	public boolean getShowTarget() {
		return showTarget;
	}

	@Override
	public void setWoodBoard(boolean value) {
		woodBoard = value;
		this.repaint();
	}

	public boolean getWoodboard() {
		return woodBoard;
	}

	@Override
	public void setShowCoordinate(boolean value) {
		showCoordinate = value;
		this.repaint();
	}

	public boolean getShowCoordinate() {
		return showCoordinate;
	}

	/**
	 * Sets several display and interaction flags together and requests a frame; the cached board
	 * is not re-rendered by this call alone.
	 */
	public void setAllFlag(boolean displayNumber, boolean idLastWithNumber, boolean qz3D, boolean showTarget,
			boolean quiet, boolean isIphoneMode) {
		this.displayNumber = displayNumber;
		this.idLastWithNumber = idLastWithNumber;
		this.qz3D = qz3D;
		this.showTarget = showTarget;
		this.quiet = quiet;
		this.isIphoneMode = isIphoneMode;
		this.repaint();
	}

	@Override
	public void updateboard() {
		this.repaint();
	}

	/**
	 * Synchronized on this view, as is draw_all_qizi_Goe, so the model is not swapped while stones
	 * are being drawn from it.
	 */
	@Override
	public synchronized void setDispQiPan(DispQiPan pDispQiPan) {
		dQiPan = pDispQiPan;
	}

	public DispQiPan getDispQiPan() {
		return dQiPan;
	}

	/**
	 * 真正绘图点
	 */
	private void updateAll(Canvas canvas) {
		// Only the standard board is rendered into the cache; for other types the cache keeps its
		// previous content.
		if (getGType() == GType.GoBoard) {
			ZXB.LogMy(false,"CvsQiPanC_Draw","boardEx="+boardEx+",boardBx="+boardBx);
			// Clips mCatchCanvas, the canvas Draw passes in here.
			mCatchCanvas .clipRect(boardBx, boardBy, (boardEx - boardBx), (boardEy - boardBy));
			drawBackground(canvas);
			drawQiGeGoe(canvas);
			draw_all_qizi_Goe(canvas, dQiPan);
		}
	}

	/**
	 * Draws every stone of qiPan using the current origin and step.
	 */
	private synchronized void draw_all_qizi_Goe(Canvas canvas,
			DispQiPan qiPan) {
		re_draw_qizi_Goe(canvas, qiPan, bx, by, step, qizi_white, qizi_black);
	}

	/**
	 * Scans all 19×19 points and marks the point whose move number equals the highest number as
	 * the last move.
	 */
	private void re_draw_qizi_Goe(Canvas canvas,
			DispQiPan qiPan, float bx, float by, float step, int color,
			int color2) {
		if (qz3D) {
			float istep;
			if (bigStone)
				istep = step;
			else
				istep = 6.0f * step / 7.0f;
			stonePaint(istep, canvas);
		}
		// maxNumber gives the latest move number; any point carrying it is drawn with the
		// last-move mark.
		int k = qiPan.maxNumber();
		for (int i = 0; i <= (18); i++) {
			for (int j = 0; j <= (18); j++) {
				boolean flag = qiPan.number[i][j] == k;
				// Indices are passed 1-based because draw_qizi_Goe expects x and y from 1 to 19.
				draw_qizi_Goe(  (i + 1), (j + 1), qiPan.value[i][j],
						qiPan.tmpFlag[i][j], qiPan.flag[i][j], canvas, bx, by, step,
						qiPan.number[i][j], flag, color,color2);
			}
		}
	}

	/**
	 * 画一颗棋子及其标记，x、y从1到19
	 */
	private void draw_qizi_Goe(float x, float y, float iHB, boolean btmpFlag, byte byteflag, Canvas canvas,
			float topx, float topy, float istep, int inumber, boolean bLastQiZhi, int color, int color2) {
		// Points outside 1..19 are ignored.
		if (x < 1 | x > 19 | y < 1 | y > 19) {
			return;
		}
		// Radius is 0.4 step normally and half a step with bigStone. Example: step 37 gives r
		// 14.8, or 18.5 with big stones.
		float r = istep / 5.0f * 2.0f;
		float D = r * 2.0f;
		if (bigStone) {
			r = istep / 2.0f;
			D = r * 2.0f;
		}
		// Top-left of the stone's bounding box in board-cache coordinates.
		float dx = (x - 1) * istep + topx - r;
		float dy = (y - 1) * istep + topy - r;
		// Values 2 and 1 in qiPan.value select white and black; any other value draws no stone but
		// can still get a marker.
		if (iHB == 2.0f) {// 白子
			if (qz3D) {
				dx = (x - 1) * istep + topx - mCurbitmapWidthR;
				dy = (y - 1) * istep + topy - mCurbitmapWidthR;
				draw3DStone(dx, dy, D, canvas, color2, color, false);
			} else {
				mPaint.setColor(color);
				fillArc(canvas, dx, dy, D, D, true, 360);
				mPaint.setColor(color2);
				mPaint.setStyle(Paint.Style.STROKE);
				fillArc(canvas, dx, dy, D, D, true, 360);
				mPaint.setStyle(Paint.Style.FILL);
			}
			// A last-move mark replaces the move number; numbers appear only when byteflag is 0.
			if (bLastQiZhi && identifyLast && inumber > 0 && byteflag == 0) {
				drawLastIdentify(inumber, dx, dy, D, canvas, color2, Color.BLUE);
			} else if (displayNumber && inumber > 0 && byteflag == 0) {
				drawNumber(inumber, dx, dy, D, canvas, color2);
			}
		} else if (iHB == 1.0f) {// 黑子
			if (qz3D) {
				dx = (x - 1) * istep + topx - mCurbitmapWidthR;
				dy = (y - 1) * istep + topy - mCurbitmapWidthR;
				draw3DStone(dx, dy, D, canvas, color2, color, true);
			} else {
				mPaint.setColor(color2);
				fillArc(canvas, dx, dy, D, D, false, 360);
			}
			if (bLastQiZhi && identifyLast && inumber > 0 && byteflag == 0) {
				drawLastIdentify(inumber, dx, dy, D, canvas, color, Color.YELLOW);
			} else if (displayNumber && inumber > 0 && byteflag == 0) {
				drawNumber(inumber, dx, dy, D, canvas, color);
			}
		}
		// Marker centre: the intersection point, since dx/dy were offset by r or by
		// mCurbitmapWidthR.
		float cx = dx + r;
		float cy = dy + r;
		// A set tmpFlag draws a red square half a stone wide and suppresses all other markers.
		if (btmpFlag) {
			float h = D / 4.0f;
			mPaint.setColor(Color.RED);
			canvas.drawRect(cx - h, cy - h, cx + h, cy + h, mPaint);
		} else {
			// DEAD stones get a square of the opposite colour, half a stone wide.
			if (byteflag == QiZi.DEAD && iHB == 1.0f) {
				float h = D / 4.0f;
				draw2DStone(canvas, cx - h, cy - h, h * 2, h * 2, color);
			}
			if (byteflag == QiZi.DEAD && iHB == 2.0f) {
				float h = D / 4.0f;
				draw2DStone(canvas, cx - h, cy - h, h * 2, h * 2, color2);
			}
			// Odd flags 9..17 draw color2 squares and even flags 10..18 draw color squares,
			// shrinking from D/2 to D/6 wide as the flag grows.
			if (byteflag == 9) {
				float h = D / 4.0f;
				draw2DStone(canvas, cx - h, cy - h, h * 2, h * 2, color2);
			}
			if (byteflag == 11) {
				float h = D / 6.0f;
				draw2DStone(canvas, cx - h, cy - h, h * 2, h * 2, color2);
			}
			if (byteflag == 13) {
				float h = D / 8.0f;
				draw2DStone(canvas, cx - h, cy - h, h * 2, h * 2, color2);
			}
			if (byteflag == 15) {
				float h = D / 10.0f;
				draw2DStone(canvas, cx - h, cy - h, h * 2, h * 2, color2);
			}
			if (byteflag == 17) {
				float h = D / 12.0f;
				draw2DStone(canvas, cx - h, cy - h, h * 2, h * 2, color2);
			}
			if (byteflag == 10) {
				float h = D / 4.0f;
				draw2DStone(canvas, cx - h, cy - h, h * 2, h * 2, color);
			}
			if (byteflag == 12) {
				float h = D / 6.0f;
				draw2DStone(canvas, cx - h, cy - h, h * 2, h * 2, color);
			}
			if (byteflag == 14) {
				float h = D / 8.0f;
				draw2DStone(canvas, cx - h, cy - h, h * 2, h * 2, color);
			}
			if (byteflag == 16) {
				float h = D / 10.0f;
				draw2DStone(canvas, cx - h, cy - h, h * 2, h * 2, color);
			}
			if (byteflag == 18) {
				float h = D / 12.0f;
				draw2DStone(canvas, cx - h, cy - h, h * 2, h * 2, color);
			}
		}
	}

	
	/**
	 * Draws the grid from the current origin and step.
	 */
	private void drawQiGeGoe(Canvas canvas) {
		draw_line_and_xing_Goe(bx,by, step, canvas);
	}

	/**
	 * 画棋盘线和星位
	 */
	private void draw_line_and_xing_Goe(float i0, float j0, float istep,
			Canvas canvas) {
		// Draws 19 vertical and 19 horizontal lines, each 18 steps long, then nine filled star
		// points of radius step/6 at grid indices 3, 9 and 15 on both axes.
		float k = 0;
		float ke = istep * 18;
		mPaint.setColor(Color.BLACK);
		for (int i = 0; i < 19; i++) {
			canvas.drawLine(k + i0, j0, k + i0, j0 + ke, mPaint);// 画竖线
			canvas.drawLine(i0, j0 + k, i0 + ke, j0 + k, mPaint);// 画横线
			k += istep;
		}
		float r = (float) (istep / 6.0);
		float q = 2 * r;
		for (int i = 3; i <= 15; i += 6) {
			for (int j = 3; j <= 15; j += 6) {
				fillArc(canvas, i * istep + i0 - r, j * istep + j0 - r, q, q, false, 360);
			}
		}
	}

	/**
	 * Fits the grid into a square of BoardWidth with a 3-pixel margin. Example: width 720 gives
	 * boardEx 717, span 714, step 714/19-0.5 = 37.08, and bx = (714-18*37.08)/2+3 ≈ 26.3.
	 */
	private synchronized void resetStepGoe(float BoardWidth) {
		boardBx =3.0f;
		boardBy =3.0f;
		boardEx = boardEy=BoardWidth -boardBx;
		float i = boardEx - boardBx;
		float j = (float) (i / 19.0f-0.5);
		step = j;
		bx = by = (i - 18*j) / 2.0f + boardBx;
		ZXB.LogMy(false,"CvsQiPanC_BigSmall","boardEx="+boardEx+",boardBx="+boardBx);
	}
/**
 * Stretches the wood drawable between boardBx and the board width on both axes.
 */
private void DrawChessBoard2(Canvas canvas, Paint paint, BitmapDrawable tileImage) {
	int mBoardWidth = (int) (boardEx - boardBx);
		tileImage.setBounds((int)boardBx, (int)boardBx, (int) mBoardWidth, (int) mBoardWidth);
		tileImage.draw(canvas);
	}
	/**
	 * 木纹画桌子
	 * @param pGraphics
	 * @return 是否已有缓存的木纹图
	 */
	protected synchronized boolean trywood(Canvas pGraphics) {
		// Draws the cached wood image when EmptyPaint already holds one for this width and returns
		// true; otherwise constructs an EmptyPaint for that size, draws its image if one exists,
		// and returns false.
		pGraphics.clipRect(0, 0, mBoardWidth, mBoardWidth);
		if (EmptyPaint.haveImage((int) mBoardWidth))
		{
			DrawClipImage(pGraphics, mPaint, EmptyPaint.StaticImage, 0, 0, 0, 0, mBoardWidth, mBoardWidth);
			return true;
		}
		new EmptyPaint(this, (int) mBoardWidth, (int) mBoardWidth);
		if (EmptyPaint.StaticImage != null) {
			DrawClipImage(pGraphics, mPaint, EmptyPaint.StaticImage, 0, 0, 0, 0, mBoardWidth, mBoardWidth);
		}
		return false;
	}

	/**
	 * 背景 画桌子
	 * 
	 * @param pGraphics
	 */
	private void drawBackground(Canvas pGraphics) {
		// 底的
		if (saturatedBoardColor) {
			bk_color = bk_color_saturated;
		} else {
			bk_color = bk_color_light;
		}
		// The colour fill goes first so areas the texture leaves transparent show the board
		// colour.
		mPaint.setColor(bk_color);
		mPaint.setStyle(Paint.Style.FILL);
		pGraphics.drawRect((float) boardBx, (float) boardBy, (float) boardEx - boardBx,
					(float) boardEy - boardBy, mPaint);

		// 画棋盘块
		if (woodBoard) {
			// woodBoard chooses between the stretched texture and a flat fill with an outline in
			// the same colour.
			DrawChessBoard2(pGraphics, mPaint, mBoardBKBitmap);
		} else {
			mPaint.setColor(bk_color);
			mPaint.setStyle(Paint.Style.FILL);
			pGraphics.drawRect((float) boardBx, (float) boardBy, (float) boardEx - boardBx,
					(float) boardEy - boardBy, mPaint);

			mPaint.setStyle(Paint.Style.STROKE);
			pGraphics.drawRect((float) boardBx, (float) boardBy, (float) boardEx - boardBx,
					(float) boardEy - boardBy, mPaint);
		}
	
	}

	/**
	 * Asks GoBoardBitmap whether it holds an image for the current board width.
	 */
	private boolean trywood00(Canvas canvas) {
		int i = (int) (boardEx - boardBx);
		return GoBoardBitmap.haveImage(i);
	}

	public void stonePaint(float size, Canvas canvas) {
	}

	/**
	 * Draws a pie from angle 0 to degree inside the given box; the current mPaint style decides
	 * filled or outlined, not the fill argument.
	 */
	private void fillArc(Canvas canvas, float x, float y, float xd, float yd,
			boolean fill, int degree) {
		RectF oval = new RectF();
		oval.set(x, y, x + xd, y + yd);
		canvas.drawArc(oval, 0, degree, true, mPaint);
	}

	/**
	 * Applies the column rotation modulo 19 and folds negatives back up. Example: originX -3 and x
	 * 1 give -2, then 17.
	 */
	private int transferOriginX(int x) {
		int i = (originX + x) % 19;
		if (i < 0) {
			i += 19;
		}
		return i;
	}

	private int transferOriginY(int y) {
		int i = (originY + y) % 19;
		if (i < 0) {
			i += 19;
		}
		return i;
	}

	/**
	 * 画落子提示
	 * 
	 * @param canvas
	 */
	private void showTarget(Canvas canvas) {
		// Only standard boards show the target marker.
		if (getGType() == GType.GoBoard) {
			showTargetGoe(canvas);
		}
	}

	/**
	 * GoBoard下的落子提示
	 */

	private void showTargetGoe(Canvas canvas) {
		// Draws a red square half a step wide centred on the target intersection in board
		// coordinates; x of -1 means no target.
		if (target.x != -1) {
			float half = step / 4;
			float size = half + half;
			float x = bx + target.x * step - half;
			float y = by + target.y * step - half;
			mPaint.setColor(Color.RED);
			canvas.drawRect(x, y, x + size, y + size,mPaint);
		}
	}

	/**
	 * Snaps a screen x to the screen x of the nearest vertical line; the viewport offset is added
	 * before rounding and removed after.
	 */
	private float setGoXround(float x) {
		return bx + Math.round((mFlowX + x
				- bx) / step) * step - mFlowX;
	}

	/**
	 * Vertical counterpart of setGoXround; the clock height enters only inside the rounding.
	 */
	private float setGoYround(float y) {

		return by + Math.round((mFlowY + y - by-height_clock_pane2) / step) * step - mFlowY;
	}

	/**
	 * Converts a screen x to the nearest column, clamped to 0..18. Example: x 100, mFlowX 0, bx
	 * 26.3, step 37.08: (73.7/37.08) rounds to 2.
	 */
	private int getGoXstep(float x) {
		int X = Math.round((mFlowX + x
				- bx) / step);
		X = Math.max(0, X);
		X = Math.min(18, X);
		return X;
	}

	/**
	 * Same as getGoXstep, but the clock-pane height is taken off first since the board starts
	 * below it on screen.
	 */
	private int getGoYstep(float y) {

		int Y = Math.round((mFlowY + y - by-height_clock_pane2) / step);
		Y = Math.max(0, Y);
		Y = Math.min(18, Y);
		return Y;
	}

	/**
	 * Grid column to screen x under the current viewport.
	 */
	private float getScreenX(int xGo) {
		return bx + xGo * step - mFlowX;
	}

	/**
	 * Grid row to screen y, including the clock-pane offset.
	 */
	private float getScreenY(int yGo) {
		return by + yGo * step - mFlowY +height_clock_pane2;
	}

	/**
	 * Grid index to board-cache coordinates, independent of scrolling.
	 */
	private float getGoBoardX(int xGo) {
		return bx + xGo * step;
	}

	private float getGoBoardY(int YGo) {
		return by + YGo * step;
	}

	/**
	 * Screen to board-cache coordinates, inverse of getScreenX/Y without the grid step.
	 */
	private float getGoBoardFromScreenX(float x) {
		return mFlowX + x;
	}

	private float getGoBoardFromScreenY(float y) {
		return mFlowY + y - height_clock_pane2;
	}

	/**
	 * 注册接触事件
	 * 
	 * @param observer
	 */
	public void registerMouseGoListener(MouseGoListener observer) {
		mMouseGoEventSink.registerEvent(observer);
	}

	/**
	 * 作废事件
	 * 
	 * @param observer
	 */
	public void unregisterMouseGoListener(MouseGoListener observer) {
		mMouseGoEventSink.unregisterEvent(observer);
	}

	/**
	 * Notifies registered listeners of an icon click; mIconClick tells them which icon.
	 */
	private void MouseIconClick() {
		mMouseGoEventSink.notifyChanged();
	}

	/**
	 * Forwards a click on intersection (xGo, yGo) to the listeners registered through
	 * registerMouseGoListener.
	 */
	public void MouseGoClick(int xGo,int yGo) {
		mMouseGoEventSink.MouseGoClick(xGo,yGo);
	}

	/**
	 * Requests one frame without re-rendering the board cache; it overwrites a pending count of 2
	 * with 1, but a pending board re-render still happens since mBoardPaintAgain stays set.
	 */
	public void repaint() {
		mBusy = 1;
	}
	@Override
	public void repaint(int times) {
		// Raises the pending frame count to times, never lowering it.
		if(times>mBusy){
			mBusy=times;//优先级更高
		}
	}
	/**
	 * Requests a full board re-render into the cache plus two frames.
	 */
	@Override
	public void repaintboard() {
		mBusy=2;
		mBoardPaintAgain=true;
	}

	/**
	 * Changes the cursor style and redraws.
	 */
	public void setCursor(CURSOR_MODE cursorGoState) {
		mCursorGoState = cursorGoState;
		repaint();
	}

	/**
	 * While open, the render loop draws every pass so the chat text can scroll smoothly.
	 */
	@Override
	public void repaintOpen() {
		mMoveChatText=true;
	}

	@Override
	public void repaintClose() {
		mMoveChatText=false;
	}

	public void setChatText(ScrollTextView c) {
		mChatText = c;
	}

	/**
	 * Each set*CommandPane method selects which prebuilt toolbar is drawn and receives touches.
	 */
	public void setInGameCommandPane() {
		toolBarCur=toolBarInGame;
		repaint();
	}

	public void setAnalysisCommandPane() {
		toolBarCur = toolBarAnalysis;
		repaint();
	}
	public void setSeeGameCommandPane() {
		toolBarCur = toolBarSeeGame;
		repaint();
	}
	public void setSeeGame2CommandPane() {
		toolBarCur = toolBarStudy;
		repaint();
	}
	public void setComputeCommandPane() {
		toolBarCur = toolBarCompute;
		// Enables item 1 of the compute toolbar whenever that toolbar is selected.
		toolBarCompute.get(1).setEnabled(true);
		repaint();
	}
	@Override
	public Boolean getrepaintOpen() {
		return mMoveChatText;
	}

	public IconSur.SHOWMODE getShowMode() {
		return ShowMode;
	}

	public void setShowMode(IconSur.SHOWMODE showMode) {
		ShowMode = showMode;
	}


	public boolean isMoveBoard() {
		return mMoveBoard;
	}
	public void setMoveBoard(boolean mMoveBoard) {
		this.mMoveBoard = mMoveBoard;
	}
	/**
	 * Opens the wait gate; parent must be set, since its room number is logged.
	 */
	public void onStartSurface() {
		ZXB.LogMy(false,"CvsQiPanC","BEGIN onStartSurface.房号："+parent.getRoomNumber());
		onStopWaitObject.start();
		ZXB.LogMy(false,"CvsQiPanC","END onStartSurface.");
	}

	public void onStopSurface() {
		ZXB.LogMy(false,"CvsQiPanC","BEGIN onStopSurface.");
		onStopWaitObject.stop();
		ZXB.LogMy(false,"CvsQiPanC","END onStopSurface.");
	}
	/**
	 * 放大缩小的动作
	 * mIsBigGoBoard false 为小棋盘，true为大棋盘
	 */
	public boolean enterBigSmall() {
		
		// Toggles between the layouts, restarts the click cooldown and requests a full repaint;
		// returns false when setBigSmall refuses because a switch or cooldown is in progress.
		if(mIsBigGoBoard){
				if (!setBigSmall(false)) {
					return false;
				}
					isCanRepaint = false;
				this.repaintboard();
		}else {
				if (!setBigSmall(true)) {
					return false;
				}
				// After enlarging, the view scrolls so the cursor is visible.
				setTargetShow(mCursorGo.x, mCursorGo.y);
				isCanRepaint = false;
				this.repaintboard();
		}
		return true;
	}
	/**
	 * Starts the zoom-icon fade-in on the UI thread via mHandler.
	 */
	private void showFloatView() {
		isHide=false;
		mHandler.sendEmptyMessage(1);
		}
	/**
	 * Steps the zoom-icon fade on the thread whose looper it was created on; each step repaints
	 * and reschedules itself 200 ms later until done or reversed.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Fade in by 50 per step: 0, 50, ..., 250, then 255, six steps over about a second.
			if(msg.what == 1){
				if(mAlpha<255){
					mAlpha += 50;//控制透明,不一次到位
					if(mAlpha>255){
						mAlpha=255;
					}
					mZoomIn.setAlpha(mAlpha);
					mZoomOut.setAlpha(mAlpha);
					CvsQiPanC.this.repaint();
					if(!isHide){
						if(mAlpha<255){
							mHandler.sendEmptyMessageDelayed(1, 200);
						}
					}
				}
				return;
			 }
			// Fade out by 10 per step, so a full fade from 255 takes 26 steps, about 5 seconds.
			if(msg.what == 0){
				if(mAlpha>0){
					mAlpha -=10;
					if(mAlpha<0){
						mAlpha=0;
					}
					mZoomIn.setAlpha(mAlpha);
					mZoomOut.setAlpha(mAlpha);
					CvsQiPanC.this.repaint();
					if(isHide){
						if(mAlpha>0){
							mHandler.sendEmptyMessageDelayed(0, 200);
						}
					}
				}
				return;
			}
	 }
	};
	/**
	 * Waits one second on a new thread, then marks the icons hidden and starts the fade-out; a pan
	 * that calls showFloatView afterwards reverses it.
	 */
	private void hideFloatView() {
		// 延时后开始渐隐放大缩小按钮
		new Thread(){
			public void run() {
				try {
					Thread.sleep(1000);
					isHide=true;
					mHandler.sendEmptyMessage(0);
				} catch (Exception e) {
				}
			}
		}.start();
	}
	public boolean isBigsmallshow() {
		return bigsmallshow;
	}

	public void setBigsmallshow(boolean bigsmallshow) {
		this.bigsmallshow = bigsmallshow;
	}


	/**
	 * Stops the render loop flag, releases the board cache and detaches from surface callbacks;
	 * unlike surfaceDestroyed it does not join the thread.
	 */
	public void onDestroy() {
		mIsRunning = false;
		onStopWaitObject.start();
		if(mCatchBitmap!=null){
		mCatchBitmap.recycle();
		}
		mCatchBitmap=null;
		mSurfaceHolder.removeCallback(this);
	}
	

	public boolean isIphoneMode() {
		return isIphoneMode;
	}

	public void setIphoneMode(boolean isIphoneMode) {
		this.isIphoneMode = isIphoneMode;
	}

	public boolean isQuiet() {
		return quiet;
	}

	public void setQuiet(boolean quiet) {
		this.quiet = quiet;
	}
	/**
	 * Toggles the layout from a toolbar icon and flips its status between 100 and 102 only when
	 * the switch succeeded, so the icon stays in step with the board.
	 */
	public void callSetBigSmall(IconSur iconClick) {
		if (iconClick.getStatus() == 100) {
			if(enterBigSmall()){
				iconClick.setStatus(102);
			}
			
		} else if (iconClick.getStatus() == 102) {
			if(enterBigSmall()){
				iconClick.setStatus(100);
			}
		}
		this.repaint();
	}
	public CURSOR_MODE getCursorGoState() {
		return mCursorGoState;
	}
	public void setCursorGoState(CURSOR_MODE mCursorGoState) {
		this.mCursorGoState = mCursorGoState;
	}
}
