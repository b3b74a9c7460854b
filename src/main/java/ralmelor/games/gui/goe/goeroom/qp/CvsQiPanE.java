/*
 * Draws an interactive 19x19 Go board on a SurfaceView and turns touches into board points that
 * are reported to registered listeners. A background thread started in surfaceCreated loops while
 * mIsRunning is true. It draws a frame while mBusy is positive or, on the enlarged board, while
 * the board or the chat text is moving. repaint and repaintboard raise mBusy, and repaintboard
 * also sets mBoardPaintAgain so the next frame redraws background, grid and stones from dqp into
 * the cached bitmap mCatchBitmap. Each frame copies a window of that cache, offset by
 * mFlowX/mFlowY, to the screen and draws the title, toolbar, zoom buttons, chat image and cursor
 * over it. Touch handling switches between a board fitted to the view width and an enlarged,
 * scrollable board (mBigSmall) at one of three widths, with state shared between the UI thread and
 * the drawing thread and lock held around Draw and size changes.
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
import caldanex.games.guisur.TextViewSur;
import caldanex.games.guisur.ToolsBarSur;

import ralmelor.games.gui.goe.goeroom.ScrollTextView;
import ralmelor.games.gui.goe.goeroom.mousego.MouseGoEventSink;
import ralmelor.games.gui.goe.goeroom.mousego.MouseGoListener;
import ralmelor.games.gui.goe.hallmain.BitmapCache;
import ralmelor.games.gui.goe.qipu.GoEditorActivity;

@SuppressLint("NewApi")
public class CvsQiPanE extends SurfaceView implements SurfaceHolder.Callback,
        Runnable,CvsQiPanSpec,
        ScrollTextView.RefreshInterface{

    private static final String TAG = "CvsQiPanE";

    public static final int nCHESS_FORMAT = 19;

    /**
     * Values for mCursorGoState: DrawTouchPoint draws corner brackets around the cursor for
     * Cursor_hand and a plain square outline for Cursor_wait.
     */
    public static final int Cursor_hand=0;
    public static final int Cursor_wait=1;

    public static final int	nGO_FLOW = 8;

    private static final int ICON_TEXT = 0;

    private static final int TEXT_SIZE = 18;

    /**
     * Monitor held by the drawing thread around Draw and by setBigSmall/setBigSmallFirst while
     * board size, step and stone bitmaps are replaced, so a frame is not drawn in the middle of a
     * size change.
     */
    private Object lock=new Object();

    /**
     * Target board width in pixels: a mBigModle entry when enlarged, the view width when small; it
     * feeds resetStepGoe and getCatchBitmap, and trywood uses it as the image size.
     */
    float mBoardWidth = 0;

    public boolean isBeginAskShow=false; // 设为true后开始询问按钮显示

    // 缩放按钮的透明度
    private int mAlpha = 0;

    /**
     * start() sets this object's flag and stop() clears it; surfaceCreated, surfaceDestroyed,
     * onStartSurface and onDestroy call start, onStopSurface calls stop.
     */
    private WaitObject onStopWaitObject = new WaitObject();

    // 判断标识
    private static final boolean _DEBUGE = true;

    /**
     * Width of the band along each view edge; while the cursor is dragged on the enlarged board, a
     * finger inside this band scrolls the board by mTouchSlop per move event toward that edge.
     */
    public static final int SCENCE_OFFSET_WIDTH = 100;

    /**
     * True until the first switch to the small board rescales mSmallBitmapB/W to the small step;
     * later switches reuse those rescaled copies.
     */
    private boolean mBigSmallFirst = true;

    // ##############################################################
    private byte gType = 4;

    /**
     * Extra cells shown around the board in the type 4/5 layout; resetStepDao and getPositionYuan
     * size that grid as visualMode*2+19 cells across.
     */
    private byte visualMode = 4;

    private float  bx =12;			// 棋盘的边距//地图X偏移量

    private float  by =3;			// 棋盘的边距//地图Y偏移量

    /**
     * Overwritten by initCvsQiPan, resetStepDao and resetStepGoe; every conversion between screen,
     * cache and board coordinates divides or multiplies by it.
     */
    private float  step =100;			// 棋盘上的格子大小//MAP-ICON大小

    private float  boardBx = 0;         //浅色画背景显示起始点
    private float  boardBy = 0;
    /**
     * These initializers are replaced by initCvsQiPan, which sets bx=by=6 and step=20, giving
     * 6+380+6-0 = 392 for both end points.
     */
    private float  boardEx =bx+step*19+bx-boardBx;//浅色画背景显示结束点
    private float  boardEy=by+step*19+by-boardBy;//

    /**
     * Layout of the type 4/5 grid, filled by resetStepDao and read by getPositionYuan; all stay 0
     * until resetStepDao runs.
     */
    private float daoBoardBx =0, daoBoardEx =0;
    private float daoBoardBy =0, daoBoardEy =0;
    private float daoStep =0;
    private float daoBx;
    private float daoBy;

    /**
     * drawNumber uses the larger, offset font layout when this is true, and onTouchEventChatText
     * reports a chat-area tap only when it is false.
     */
    private boolean  bigsmallshow=true;				// 显示大小

    private boolean saturatedBoardColor =true;        // 棋盘底色是否饱和

    private boolean displayNumber =true;				// 显示手数

    /**
     * When true, a tap on the small board switches to the enlarged board and a tapped point is
     * reported only while enlarged; when false, taps report the point without changing size.
     */
    private boolean isIphoneMode=true;
    //黑白子显示模式
    private boolean qz3D=true;			// 是否3D棋子
    private boolean bigStone=true;				// 棋子的大小
    private boolean showTarget=true;				// 显示目标标志
    private boolean woodBoard=true;				// 木纹棋盘
    private boolean showCoordinate=true;				// 显示坐标
    /**
     * getPositionYuan subtracts originX from the column and wraps the result into 0..18.
     */
    private int originX =0, originY =0;		// 原位置
    /**
     * Holds the value, number, flag and tmpFlag grids indexed [0..18][0..18]; re_draw_qizi_Goe
     * reads them and setDispQiPan replaces the whole object.
     */
    protected DispQiPan dqp =new DispQiPan(); //实际的分析版面

    // ##############################################################;

    private int visual_bk_color = 0xFF888888;

    private boolean identifyLast=true;   // 识别最后一着
    public QiPanPosition target=new QiPanPosition(-1, -1);
    /**
     * When true, drawLastIdentify draws the move number instead of the small square marker.
     */
    private boolean idLastWithNumber=false;       // 使最后一着与最新手数一同显示

    private Bitmap BlackStone=null; // 黑子的图片
    private Bitmap WhiteStone=null; // 白子的图片

    private static final int INVALID_POINTER = -1;

    /**
     * drawBackground copies one of these two into bk_color from saturatedBoardColor each time the
     * cached board is redrawn.
     */
    private static final int bk_color_light=Color.rgb(212, 187, 49);

    private static final int bk_color_saturated=Color.argb(200, 147, 79, 100);

    /**
     * Static, so a change made through one view is seen by every instance.
     */
    private static int bk_color=bk_color_saturated;

    /**
     * Stone fill colors that draw_all_qizi_Goe passes down as color_white and color_black; numbers
     * on a stone use the opposite one.
     */
    private static final int qizi_white=new Color().rgb(220, 220, 220);

    private static final int qizi_black=new Color().rgb(30, 30, 30);

    private static int boardColor=bk_color;

    /**
     * Set to half the view width in initMapGetWidth; FrameMoveTo lets the scroll offset go up to
     * this many pixels past any board edge.
     */
    private int CHAOCHU;// 棋盘可拖出边界的距离

    private static final double pixel = 0.8;

    private static final double shadow = 0.7;

    private static final int targetColor = 0xFFFF0000;//光标

    Context mContext;

    public JaldeRiaApplication mApplication;

    public GoEditorActivity parent;

    private Paint paintText;

    /**
     * Canvas bound to mCatchBitmap by getCatchBitmap; DrawCatchBitmap renders the board into it
     * and Draw copies the visible part to the screen.
     */
    private Canvas mCatchCanvas;

    private SurfaceHolder mSurfaceHolder = null;

    /**
     * Screen canvas locked by run for one frame; Draw and DrawIcons draw into it, so they are only
     * meaningful between lockCanvas and unlockCanvasAndPost.
     */
    private Canvas mCanvas = null;

    private Thread mThread = null;

    private VelocityTracker mVelocityTracker;

    /**
     * Top-left of the visible window in cache-bitmap pixels; getScreenX/Y subtract it and
     * getGoXstep/Ystep add it, so changing it scrolls the board without re-rendering the cache.
     */
    private float mFlowX;
    private float mFlowY;

    /**
     * Set through setChatText; initMapGetWidth sizes it in surfaceCreated, so it must be set
     * before the surface is created.
     */
    public ScrollTextView mChatText;

    /**
     * Screen area under the small board; touches inside it go to the chat view, but only while the
     * small board is shown.
     */
    private Rect mChatTextRect = new Rect();

    private IconSur.SHOWMODE ShowMode = IconSur.SHOWMODE.ICON_TEXT;

    /**
     * Subtracted from the chat height in initMapGetWidth; nothing in this class gives it a value
     * other than 0.
     */
    private int height_tools_tree_pane = 0;

    /**
     * Touch area routed to onTouchEventGo: the board square under the title on the small board, or
     * the whole area between title and toolbar when enlarged.
     */
    private Rect mGoBoardSmallRect = new Rect();

    /**
     * True while the enlarged, scrollable board is shown; false for the board fitted to the view
     * width under the title strip.
     */
    public boolean mBigSmall = false;

    /**
     * Three enlarged board widths indexed by mCurModle; initMapGetWidth replaces these defaults
     * from the view height.
     */
    private int[] mBigModle = {780, 920, 1200};

    /**
     * True while a finger is down on the cursor; DrawActivePiece then also draws the guide lines
     * and keeps requesting frames.
     */
    private boolean mTouchBegin = false;

    /**
     * Cursor intersection as indices 0..18; getGoXstep and getGoYstep clamp to that range, so
     * touches past the board land on the edge line.
     */
    public QiPanPosition mCursorGo = new QiPanPosition(9, 9);
    /**
     * Cursor position at the start of a press on the cursor, so the release can compare against it
     * and restore it after small jitter.
     */
    public QiPanPosition mCursorGoOld = new QiPanPosition(9, 9);

    int mBufferIndexX = 0;
    int mBufferIndexY = 0;

    private boolean mBitmapFirst;


    /**
     * init must run before initCvsQiPan because it sets mContext, which the next line also needs,
     * and creates the paints; sizing from the real view dimensions happens later in
     * surfaceCreated.
     */
    public CvsQiPanE(Context context, AttributeSet attrs){
        super(context,attrs);
        init(context);
        initCvsQiPan();
        mApplication=(JaldeRiaApplication) mContext.getApplicationContext();
    }

    public boolean isBigsmallshow() {
        return bigsmallshow;
    }

    public void setBigsmallshow(boolean bigsmallshow) {
        this.bigsmallshow = bigsmallshow;
    }

    public boolean isIphoneMode() {
        return isIphoneMode;
    }

    public void setIphoneMode(boolean isIphoneMode) {
        this.isIphoneMode = isIphoneMode;
    }

    /**
     * Returns a new w-by-h bitmap cut from bitmap at (x, y); Bitmap.createBitmap throws
     * IllegalArgumentException when that region reaches outside the source.
     */
    public Bitmap BitmapClipBitmap(Bitmap bitmap,int x, int y, int w,
                                   int h) {
        return  Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    // 绘制缓存棋盘图
    public void DrawCatchBitmap(Canvas catchCanvas){
        // Draws only when getGType() is 2; Draw calls this while holding mCatchCanvas, and only
        // when mBoardPaintAgain is set.
        updateAll(catchCanvas);
    }

    public float getMapPosX() {
        return boardBx;
    }

    public float getMapPosY() {
        return boardBy;
    }

    /**
     * Dispatches on getGType(): type 2 returns a copy of the current cursor, type 4 maps the pixel
     * through the extended grid and may return null when it lies off the grid, and any other type
     * yields (0, 0).
     */
    @Override
    public QiPanPosition getPosition(int x, int y) {
        return (getGType()==2)? getPositionGoe(x, y):(getGType()==4)?getPositionYuan(x, y):new QiPanPosition(0, 0);
    }

    // 获取围棋棋盘位置值.
    private QiPanPosition getPositionGoe(int x, int y) {
        // A new object is returned so a caller cannot move the cursor through it; the answer is
        // whatever mCursorGo holds at the time of the call.
        return new QiPanPosition(mCursorGo.x,mCursorGo.y);
    }

    // 获取跳棋棋盘位置值
    private QiPanPosition getPositionYuan(float x, float y) {
        // A point counts for a line when within half a cell of it, rounded down: with daoStep 20
        // the margin is (int)(21/2) = 10 pixels.
        int margin=(int)((daoStep+1)/2);
        // Position of the last line of the visualMode*2+18 extended grid; points more than margin
        // outside the whole grid return null at once.
        int maxX=(int)(daoBx+(getVisualMode()*2+18)*daoStep);
        int maxY=(int)(daoBy+(getVisualMode()*2+18)*daoStep);
        if((x<(daoBx-margin))|(x>maxX+margin)|(y<(daoBy-margin))|(y>maxY+margin))return null;
        int col=-1,row=-1;
        int n;
        for(n=0;n<=getVisualMode()*2+18;n++)
            if((x>(int)(daoBx+daoStep*n+margin))|(x<(int)(daoBx+daoStep*n-margin)))continue;
            else {col=n;break;}
        // Rows are searched only from index visualMode to visualMode+18, while columns cover the
        // whole extended range, so a y inside only the extra ring leaves row at -1 and the method
        // returns null.
        for(n=getVisualMode();n<=getVisualMode()+18;n++)
            if((y>(int)(daoBy+daoStep*n+margin))|(y<(int)(daoBy+daoStep*n-margin)))continue;
            else {row=n;break;}
        if((col==-1)||(row==-1))return null;
        // Shifts to board indices and wraps once into 0..18: with visualMode 4, column index 2
        // becomes -2 and then 17.
        col=col-getVisualMode();row=row-getVisualMode();
        if(col<0)col=col+19;if(col>18)col=col-19;
        if(row<0)row=row+19;if(row>18)row=row-19;
        // Applies the column origin and wraps again, e.g. column 1 with originX 3 gives (1-3)%19 =
        // -2, which becomes 17.
        col=(col-originX)%19;if(col<0)col=col+19;if(col>18)col=col-19;
        return new QiPanPosition(col, row);

    }

    // 获取基本步长
    @Override
    public float getStep() {
        return step;
    }

    // 初始化
    private void init(Context context) {
        // Builds only objects that do not depend on the view's size: paints first, then the images
        // and icons in initMap, then registration with the SurfaceHolder so surfaceCreated starts
        // the drawing.
        mTouchEndPoint=new PointGo();
        mContext=context;
        mCatchCanvas=new  Canvas();
        mCatchCanvas.setDensity(ZXB.mMetrics.densityDpi);
        mPaint=new Paint();
        mPaintLine =new Paint();
        mPaint.setAntiAlias(true);
        mPaintLine.setAntiAlias(true);
        // Six-pixel stroke used for the cursor guide lines and the last-move marker square.
        mPaintLine.setStrokeWidth(6);
        paintText=new Paint();
        paintText.setColor(Color.WHITE);
        paintText.setAntiAlias(true);
        initMap(context);
        mSurfaceHolder=this.getHolder();
        mSurfaceHolder.addCallback(this);
        this.setFocusable(true);
        this.requestFocus();
        this.setKeepScreenOn(true);
        initView();
    }

    /**
     * Animates fling and snap-back of mFlowX/mFlowY; computeScroll, called once from each Draw,
     * reads and applies its current position.
     */
    private Scroller mScroller;

    /**
     * Platform touch slop in pixels; movement under it counts as a tap, and edge auto-scroll moves
     * the board by this amount per move event.
     */
    private int mTouchSlop;
    private int mMinimumVelocity;

    private int mMaximumVelocity;
    private void initView() {
        mScroller = new Scroller(mContext, new DecelerateInterpolator(0.5f));
        final ViewConfiguration configuration = ViewConfiguration.get(mContext);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    //输入实际距离判断是否在指定坐标轴内围棋
    private Boolean PointInGoRect(float x,float y,int xGo,int yGo){
        // Compares in cache-bitmap space: the intersection's board pixel against the touch plus
        // the scroll offset, within one full step on each side. E.g. step 20 and cursor board x
        // 106: a touch whose board x lies strictly between 86 and 126 hits.
        float x1=getGoBoardX(xGo);
        float y1=getGoBoardY(yGo);
        float x2=getGoBoardFromScreenX(x);
        float y2=getGoBoardFromScreenY(y);
        float step2=this.step*1;
        return y2>y1-step2&y2<y1+step2&x2>x1-step2&x2<x1+step2;
    }

    /**
     * Strict bounds test, so a point exactly on an edge counts as outside.
     */
    private Boolean PointInRect(float x,float y,int xRect,int yRect,int width,int height){
        return x>xRect&&x<xRect+width&&y>yRect&&y<yRect+height?true:false;
    }

    /**
     * Routes each event by position: the current toolbar first, then the board area, and the chat
     * area only while the small board is shown. It returns true for every event so the rest of the
     * gesture keeps arriving, and each ACTION_UP ends with onTouchEventDefeat after the handler
     * has run.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){

        if(mToolsBarCur.contains((int)event.getX(), (int)event.getY())){
            mToolsBarCur.onTouchEventTools(event);
        }else if(mBigSmall){
            if(mGoBoardSmallRect.contains((int)event.getX(), (int)event.getY())){
                onTouchEventGo(event);
            }
        }else{
            if(mGoBoardSmallRect.contains((int)event.getX(), (int)event.getY())){
                onTouchEventGo(event);
            }else if(mChatTextRect.contains((int)event.getX(), (int)event.getY())){
                // The chat view receives the event together with the top edge of the chat area,
                // the title height plus the board bottom.
                mChatText.onTouchEvent(event,height_clock_pane2+boardEy);
                onTouchEventChatText(event);
                repaint();
            }
        }
        if(event.getAction()==MotionEvent.ACTION_UP){
            onTouchEventDefeat();
        }
        return true;
    }

    /**
     * Clears drag and cursor-press flags and releases the velocity tracker; because onTouchEvent
     * calls it after the specific handler, that handler can still read the flags while processing
     * ACTION_UP.
     */
    private void onTouchEventDefeat(){
        mPutDownSelect=false;
        mMoveBoard=false;
        mIsBeingDragged=false;
        mTouchBegin =false;
        mCursorGoHaveMove=false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    //----------------------------------------------------------------------------聊天文本触摸事件
    private float XChatText;
    private float YChatText;
    private boolean mTouchChatTextBegin=false;
    /**
     * A press and release whose vertical travel is under the touch slop counts as a tap and is
     * reported to listeners as a click of mIconChatText; horizontal travel is not checked, nothing
     * is reported while bigsmallshow is true, and any action other than DOWN or UP cancels the
     * pending tap.
     */
    public void onTouchEventChatText(MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                XChatText=event.getX();
                YChatText=event.getY();
                mTouchChatTextBegin=true;
                break;
            case MotionEvent.ACTION_UP:
                int mX=(int) (event.getX()-XChatText);
                int mY=(int) (event.getY()-YChatText);
                if(Math.abs(mY)<mTouchSlop&&mTouchChatTextBegin&&!isBigsmallshow()){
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
     * NONE, DRAG or ZOOM; onPointerDown sets ZOOM when a second finger lands, which stops
     * single-finger move and tap handling until the next ACTION_DOWN resets it.
     */
    private MODE mode=MODE.NONE;    // 记录当前的触摸模式
    private boolean mIsBeingDragged;
    /**
     * Pointer whose velocity decides a fling; INVALID_POINTER when there is none.
     */
    private int mActivePointerId = -1;
    private float mLastMotionY;
    private float mLastMotionX;
    /**
     * Guard for setBigSmallFirst; a call made while it is true returns false and changes nothing.
     */
    private Boolean isInBigSmall=false;
    /**
     * Cleared after a cursor tap reports a point or switches size; Draw starts a thread that sets
     * it back after 300 ms, and until then cursor taps and size switches are refused.
     */
    private boolean isCanRepaint=true;
    public IconSur mIconChatText;

    /**
     * Icon set just before MouseIconClick notifies the listeners.
     */
    public IconSur mIconClick;

    //-----------------------------------------------------------------捕获触摸事件-Go
    private boolean errorFlag;

    /**
     * Two paths: touches away from the cursor pan, fling or pinch-zoom the board, and a tap there
     * moves the cursor; touches on the cursor drag it, and a tap on it reports the point. The
     * choice is made per event with PointInGoRect around the current cursor, and mPutDownSelect
     * keeps a started cursor drag on the second path after the finger leaves the cursor.
     */
    public boolean onTouchEventGo(MotionEvent event) {
        if (!PointInGoRect(event.getX(), event.getY(),mCursorGo.x,mCursorGo.y)&&!mPutDownSelect){
            //滑动速度追踪
            if (mVelocityTracker == null) {
                // Obtained lazily, then recycled either by the fling branch below or by
                // onTouchEventDefeat on release.
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(event);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // A new press cancels any running fling and records the start used for tap
                    // detection and move deltas.
                    mode=MODE.DRAG;
                    X = event.getX();
                    Y = event.getY();
                    if (!mScroller.isFinished()) {
                        mScroller.forceFinished(true);
                    }
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    mActivePointerId = event.getPointerId(0);
                    mIsBeingDragged = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // Schedules the zoom buttons to fade out one second after release.
                    if(!isHide){
                        hideFloatView();
                    }
                    int mX=(int) (event.getX()-X);
                    int mY=(int) (event.getY()-Y);
                    mMoveBoard=false;
                    mTouchBegin=false;
                    mPutDownSelect=false;
                    if(mode!=MODE.ZOOM){
                        //判断为单击事件
                        if(Math.abs(mX)<mTouchSlop&&Math.abs(mY)<mTouchSlop&&!mMoveBoard){
                            // Zoom button taps count only while enlarged and only while the
                            // buttons are visible; at alpha 0 such a tap does nothing at all, not
                            // even a cursor move.
                            if(mZoomOut.getRect().contains((int)event.getX(),(int)event.getY())&&mBigSmall){
                                if(mAlpha==0){
                                    break;
                                }
                                zoomOut();
                                break;
                            }else if(mZoomIn.getRect().contains((int)event.getX(), (int)event.getY())&&mBigSmall){
                                if(mAlpha==0){
                                    break;
                                }
                                zoomIn();
                                break;
                            }else{
                                // A tap elsewhere moves the cursor to the nearest intersection
                                // and, in iPhone mode on the small board, switches to the enlarged
                                // board.
                                mCursorGo.x = getGoXstep(event.getX());
                                mCursorGo.y = getGoYstep(event.getY());
                                boolean isiPhone=isIphoneMode;
                                if(!mBigSmall&isiPhone){
                                    enterBigSmall();
                                }
                            }
                        }else{
                            // A drag on the enlarged board ends in a fling when either axis beats
                            // the minimum fling velocity, otherwise in a snap back within the
                            // limits. Velocities are pixels per second capped at mMaximumVelocity,
                            // negated because the window moves against the finger.
                            if((-1!=mActivePointerId)&mIsBeingDragged&mBigSmall){
                                final VelocityTracker velocityTracker = mVelocityTracker;
                                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                                final int initialVelocity = (int) velocityTracker.getYVelocity(mActivePointerId);
                                final int initialVelocitx = (int) velocityTracker.getXVelocity(mActivePointerId);
                                if ((Math.abs(initialVelocity) > mMinimumVelocity)||Math.abs(initialVelocitx) > mMinimumVelocity) {
                                    this.fling(-initialVelocitx, -initialVelocity);
                                } else {
                                    if (mScroller.computeScrollOffset()) {
                                        mScroller.forceFinished(true);
                                    }
                                    snapToDefealt();
                                }
                                mActivePointerId = INVALID_POINTER;
                                mIsBeingDragged = false;
                                if (mVelocityTracker != null) {
                                    mVelocityTracker.recycle();
                                    mVelocityTracker = null;
                                }
                            }
                        }
                        mode=MODE.NONE;
                    }
                    X=0;
                    Y=0;
                    mMoveBoard=false;
                    repaint();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas are measured from the previous event, and mLastMotion is updated on
                    // every event, so a step within the slop is dropped rather than accumulated.
                    if (mode!=MODE.ZOOM) {
                        if(mPutDownSelect){
                            mCursorGo.x=getGoXstep(event.getX());
                            mCursorGo.y=getGoYstep(event.getY());
                            repaint();
                            break;
                        }
                        int mX2=(int) (event.getX()-mLastMotionX);
                        int mY2=(int) (event.getY()-mLastMotionY);
                        mLastMotionX=event.getX();
                        mLastMotionY=event.getY();
                        if((Math.abs(mX2)>mTouchSlop||Math.abs(mY2)>mTouchSlop)&&mBigSmall){
                            // Negated: moving the finger right moves the window left, so the board
                            // follows the finger.
                            FrameMoveBy(-mX2, -mY2);
                            if(isHide){
                                showFloatView();
                            }
                        }else if((Math.abs(mX2)>mTouchSlop||Math.abs(mY2)>mTouchSlop)&&!mBigSmall){
                            // On the small board, dragging outside the cursor moves the cursor
                            // with the finger instead of panning.
                            mCursorGo.x=getGoXstep(event.getX());
                            mCursorGo.y=getGoYstep(event.getY());
                            repaint();
                        }
                        // Marks the board as moving so the drawing loop keeps producing frames
                        // while enlarged.
                        mMoveBoard=true;
                        repaint();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    onPointerDown(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Compares finger spacing when the second pointer lifts with the spacing when
                    // it landed; only a change over 5 pixels acts. Spreading enters the smallest
                    // enlarged width from the small board or steps up a width; pinching at the
                    // smallest width returns to the small board, otherwise steps down.
                    if (mode == MODE.ZOOM) {
                        afterLenght = getDistance(event);// 获取两点的距离
                        float gapLenght = afterLenght - beforeLenght;// 变化的长度
                        if (Math.abs(gapLenght) > 5f) {
                            if(afterLenght > beforeLenght){
                                if(!mBigSmall){
                                    mCursorGo.x=getGoXstep(event.getX());
                                    mCursorGo.y=getGoYstep(event.getY());
                                    mCurModle=0;
                                    setBigSmall(true);
                                }else{
                                    zoomIn();
                                }
                                // Scrolls so the cursor stays in view after the size change.
                                setTargetShow(mCursorGo.x,mCursorGo.y);
                            }else{
                                if(mBigSmall&&mCurModle==0){
                                    mCursorGo.x=getGoXstep(event.getX());
                                    mCursorGo.y=getGoYstep(event.getY());
                                    setBigSmall(false);
                                }else{
                                    zoomOut();
                                    setTargetShow(mCursorGo.x,mCursorGo.y);
                                }
                            }
                        }
                        repaintboard();
                    }
                    break;
                default:
                    ZXB.LogMy(true, "CvsQiPanE_OUT", "=default");
                    break;
            }
        }else{
            // Cursor path: the press grabs the cursor, moves drag it, and a release close to the
            // press either reports the point or, in iPhone mode on the small board, switches to
            // the enlarged board.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode=MODE.NONE;
                    // From here on every event of this gesture reaches this branch, because the
                    // outer test sends events here while mPutDownSelect is set.
                    mPutDownSelect=true;
                    mMoveBoard=false;
                    mGoCourceCenter=false;
                    X = event.getX();
                    Y = event.getY();
                    mTouchEndPoint.x=event.getX();
                    mTouchEndPoint.y=event.getY();
                    ZXB.LogMy(true, "CvsQiPanE_IN", "=ACTION_DOWN");
                    mTouchBegin =true;
                    mCursorGoHaveMove=false;
                    mHaveMove=false;
                    // Remembers where the cursor was, so a tap that jittered can restore it.
                    mCursorGoOld.x=mCursorGo.x;
                    mCursorGoOld.y=mCursorGo.y;
                    repaint();
                    break;
                case MotionEvent.ACTION_MOVE:
                    ZXB.LogMy(true, "CvsQiPanE_IN", "=ACTION_MOVE");
                    mTouchBegin =true;
                    if(mode!=MODE.ZOOM){
                        mTouchEndPoint.x=event.getX();
                        mTouchEndPoint.y=event.getY();
                        // Edge auto-scroll: each move event with the finger within
                        // SCENCE_OFFSET_WIDTH of an edge shifts the enlarged board by mTouchSlop
                        // toward that edge, so scrolling continues only while move events keep
                        // arriving.
                        if (mTouchEndPoint.x>=(getWidth()-SCENCE_OFFSET_WIDTH)&mBigSmall) {
                            FrameMoveBy(mTouchSlop, 0);
                            repaint();
                        }if(mTouchEndPoint.x<=SCENCE_OFFSET_WIDTH&mBigSmall){
                            FrameMoveBy(-mTouchSlop, 0);
                            repaint();
                        }if(mTouchEndPoint.y>=(getHeight()-SCENCE_OFFSET_WIDTH)&mBigSmall){
                            FrameMoveBy( 0,mTouchSlop);
                            repaint();
                        }if(mTouchEndPoint.y<=SCENCE_OFFSET_WIDTH&mBigSmall){
                            FrameMoveBy(0, -mTouchSlop);
                            repaint();
                        }
                        // Travel is measured from the press; once it passes the slop the cursor
                        // follows the finger, and mCursorGoHaveMove records that it reached
                        // another intersection.
                        int mX=(int) (event.getX()-X);
                        int mY=(int) (event.getY()-Y);
                        if((Math.abs(mX)>mTouchSlop||Math.abs(mY)>mTouchSlop)){
                            int cursorGoX = getGoXstep(mTouchEndPoint.x);
                            int cursorGoY = getGoYstep(mTouchEndPoint.y);
                            if(mCursorGo.x!=cursorGoX||mCursorGo.y!=cursorGoY){
                                mCursorGoHaveMove=true;
                            }
                            mCursorGo.x =cursorGoX;
                            mCursorGo.y =cursorGoY;
                            mHaveMove=true;
                            repaint();
                        }
                        mGoCourceCenter=false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    ZXB.LogMy(true, "CvsQiPanE_IN", "=ACTION_UP");
                    mGoCourceCenter=false;
                    if (mode!=MODE.ZOOM) {
                        int mX=(int) (event.getX()-X);
                        int mY=(int) (event.getY()-Y);
                        // mEqualPoint is a release within the slop of the press on both axes;
                        // mClickPoint also needs mHaveMove, meaning the finger went past the slop
                        // earlier and came back.
                        boolean  mEqualPoint=(Math.abs(mX)<mTouchSlop&Math.abs(mY)<mTouchSlop)?true:false;
                        boolean mClickPoint=(mHaveMove&mEqualPoint)?true:false;
                        // In that case, if the release is still within a step of the original
                        // cursor, it counts as a tap on the original point: the cursor is
                        // restored, the point is reported on this thread (in iPhone mode only
                        // while enlarged), and iPhone mode then toggles the board size.
                        if(!mMoveBoard&mClickPoint&isCanRepaint&&PointInGoRect(event.getX(), event.getY(),mCursorGoOld.x,mCursorGoOld.y)){
                            mCursorGo.x =mCursorGoOld.x;
                            mCursorGo.y =mCursorGoOld.y;
                            if(isIphoneMode&mBigSmall){
                                MouseGoClick(mCursorGo.x,mCursorGo.y);
                            }else if(!isIphoneMode){
                                MouseGoClick(mCursorGo.x,mCursorGo.y);
                            }
                            if(isIphoneMode){
                                enterBigSmall();
                            }
                            // Refuses further cursor taps and size switches until the 300 ms timer
                            // started from Draw sets it back.
                            isCanRepaint=false;
                            mCursorGoHaveMove=false;
                            repaintboard();
                            break;
                        }
                        mCursorGo.x=getGoXstep(event.getX());
                        mCursorGo.y=getGoYstep(event.getY());
                        if(mCursorGo.x!=mCursorGoOld.x||mCursorGo.y!=mCursorGoOld.y){
                            mCursorGoHaveMove=true;
                        }
                        // Plain tap: a release within the slop whose cursor never reached another
                        // intersection.
                        boolean mEqualPoint2=(Math.abs(mX)<mTouchSlop)?((Math.abs(mY)<mTouchSlop)?true:false):false;
                        boolean mClickPoint2=(!mCursorGoHaveMove&mEqualPoint2)?true:false;
                        if(!mMoveBoard&mClickPoint2&isCanRepaint){
                            if(isIphoneMode&mBigSmall){
                                // Listeners receive MouseGoClick on a new worker thread rather
                                // than the UI thread; enterBigSmall is posted to the UI thread
                                // only after they return.
                                new Thread(){
                                    @Override
                                    public void run() {
                                        MouseGoClick(mCursorGo.x, mCursorGo.y);
                                        CvsQiPanE.this.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                enterBigSmall();
                                            }
                                        });
                                    }
                                }.start();
                            }else if(!isIphoneMode){
                                new Thread(){
                                    @Override
                                    public void run() {
                                        MouseGoClick(mCursorGo.x, mCursorGo.y);
                                    }
                                }.start();
                            }
                            mCursorGoHaveMove=false;
                            repaintboard();
                        }else{
                            ZXB.LogMy(true, "CvsQiPanE_IN", "=ACTION_UP选中光标后移动");
                        }
                        // In iPhone mode, a release on the small board that left the cursor on its
                        // intersection switches to the enlarged board, whether or not the tap
                        // branch above ran.
                        if(isIphoneMode&&!mBigSmall&&!mCursorGoHaveMove){
                            enterBigSmall();
                        }
                        mTouchBegin =false;
                        mPutDownSelect=false;
                        repaint();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN://多点触碰
                    onPointerDown(event);
                    break;
                default:
                    ZXB.LogMy(true, "CvsQiPanE_IN", "=default");
                    mTouchBegin =false;
                    mPutDownSelect=false;
                    break;
            }
            if(mode!=MODE.DRAG){

            }
        }

        return true;
    }

    /**
     * Press position for the current gesture, used for tap and drag thresholds; the pan path
     * resets it to 0 on release.
     */
    private float X=0;
    private float Y=0;
    private float afterLenght; // 两触点距离
    private float beforeLenght; // 两触点距离

    /**
     * Latest finger position during a cursor drag, checked against the view edges for auto-scroll.
     */
    private PointGo mTouchEndPoint;
    /**
     * Static and only assigned here, so it is 0 wherever snapToDefealt, FrameMoveTo2 and
     * setTargetShow add it.
     */
    private static int CHAOCHU2=0;
    /**
     * Starts a one-second scroll back into range and returns true when the window lies past a
     * board edge, otherwise returns false. E.g. enlarged width 1200 gives a board of 1194 after
     * resetStepGoe; with view width 720 the limit is 474, so mFlowX 600 gets deltaX -126.
     */
    private boolean snapToDefealt() {
        float deltaX = 0,deltaY = 0;
        float mBoardWidth=boardEx-boardBx;
        if(mFlowX<0){
            deltaX=-mFlowX;
        }

        if(mFlowX>mBoardWidth-this.getWidth()+CHAOCHU2){
            deltaX=-(mFlowX-(CHAOCHU2+mBoardWidth-this.getWidth()));
        }

        if(mFlowY<0){
            deltaY=-mFlowY;
        }

        float mBoardHeight=boardEy-boardBy;
        if(mFlowY>=(mBoardHeight-(this.getHeight()-height_clock_pane2-height_tools_pane))){
            deltaY=-(mFlowY-(mBoardHeight-(this.getHeight()-height_clock_pane2-height_tools_pane)));
        }

        if(deltaY!=0||deltaX!=0){
            // Any running animation is stopped first so the snap starts from the current offset.
            if (mScroller.computeScrollOffset()) {
                mScroller.forceFinished(true);
            }

            int duration = 1000;
            mScroller.startScroll((int)getScrollXMy(), (int)getScrollYMy(), (int)deltaX, (int)deltaY, duration);
            return true;
        }
        return false;
    }

    //获取Y轴坐标
    private float getScrollYMy() {
        return mFlowY;
    }

    //获取X轴坐标
    private float getScrollXMy() {
        return mFlowX ;
    }

    // 第二个手指按下时进入缩放模式
    @SuppressLint("NewApi")
    void onPointerDown(MotionEvent event) {
        // Records the first two pointers' spacing when zoom mode starts; ACTION_POINTER_UP
        // compares against it.
        if (event.getPointerCount() >= 2) {
            mode = MODE.ZOOM;
            beforeLenght = getDistance(event);// 获取两点的距离
        } else {
            mode = MODE.NONE;
        }
    }

    //获取两点之间的距离
    float getDistance(MotionEvent event) {
        // Uses pointers 0 and 1 only, so fingers beyond the second do not affect the distance.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    // 惯性滚动触发函数
    @SuppressLint("NewApi")
    public void fling(int velocityX, int velocityY) {

        float mBoardWidth=boardEx-boardBx;
        int maxX=(int) (mBoardWidth-this.getWidth());

        float mBoardHeight=boardEy-boardBy;
        int maxY=(int) (mBoardHeight-this.getHeight());
        // Scrolls over 800 ms by one tenth of the velocity, so a velocity of 3000 moves the window
        // 300 pixels; this target is not clamped here, FrameMoveTo clamps each animation step and
        // snapToDefealt runs when it ends.
        mScroller.startScroll((int)mFlowX, (int)mFlowY, (int) (velocityX*0.1), (int) (velocityY*0.1), 800);
    }

    @Override
    public void computeScroll() {
        // Acts only on the enlarged board. While the scroller runs it moves the window to its
        // position and keeps frames coming through mMoveBoard; once it ends with no finger
        // dragging, it tries a snap back, and when none is needed it stops the frames and
        // recenters the cursor after a fling or snap.
        if(mBigSmall){
            if (mScroller.computeScrollOffset()) {
                int newY = mScroller.getCurrY();
                int newX = mScroller.getCurrX();
                FrameMoveTo(newX, newY);
                setMoveBoard(true);
                mGoCourceCenter=true;
            }else if(!mIsBeingDragged){
                if(!snapToDefealt()){
                    setMoveBoard(false);
                    ZXB.LogMy(true,"CvsQiPanE_computeScroll","棋盘漂移结束");
                    if(mBigSmall&&mGoCourceCenter){
                        setCenterGoCourse();
                        repaint();
                        mGoCourceCenter=false;
                    }
                }
            }
        }
    }
    //********************************************************************************
    /**
     * 重置围棋的坐标 相对的围棋棋盘坐标
     */
    @Override
    public boolean reSetQiPan() {
        resetStep();
        this.repaint();
        return true;
    }

    //线程运行
    @Override
    public void run() {
        // Draws a frame while the enlarged board or chat text is moving or while mBusy is
        // positive, using up one unit of mBusy per frame; otherwise sleeps 300 ms, which can delay
        // a repaint request by up to that long. The loop ends when mIsRunning is cleared.
        while (mIsRunning) {
            if((mBigSmall&&(mMoveBoard|mMoveChatText))||mBusy>=1){
                if(mBusy>0){
                    mBusy=mBusy-1;
                }
                // lockCanvas returns null when the surface is not ready; nothing is drawn or
                // posted in that case.
                synchronized (mSurfaceHolder) {
                    mCanvas = mSurfaceHolder.lockCanvas();
                    if (mCanvas != null){
                        // Keeps both canvases at the density in ZXB.mMetrics, the same metrics
                        // used to measure scaled bitmap sizes elsewhere in this class.
                        if(mCanvas.getDensity()!=ZXB.mMetrics.densityDpi){
                            mCanvas.setDensity(ZXB.mMetrics.densityDpi);
                        }
                        if(mCatchCanvas.getDensity()!=ZXB.mMetrics.densityDpi){
                            mCatchCanvas.setDensity(ZXB.mMetrics.densityDpi);
                        }
                        synchronized (lock) {
                            Draw();
                        }
                    }

                    if (mCanvas != null) {
                        mSurfaceHolder.unlockCanvasAndPost(mCanvas);
                    }

                }
            }else{
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //*********************************************************************

    private int mCurModle=2;

    /**
     * Switches between small and enlarged board at width index mCurModle while holding lock;
     * returns false when setBigSmallFirst refuses. mCurModle starts at 2, but a pinch from the
     * small board sets it to 0 first.
     */
    public boolean setBigSmall(boolean bigsmall){
        synchronized (lock) {
            return setBigSmallFirst(bigsmall,mCurModle);
        }
    }

    /**
     * Guard for zoomIn and zoomOut while a width change runs.
     */
    private Boolean isInZoomInOut=false;

    //--------------------------------------------------------------进入大小围棋
    private boolean setBigSmallFirst(boolean isBigSmall,int bigmodle){
        // Applies a size change: board width, step and offsets, stone bitmaps rescaled to step,
        // scroll reset to the top-left, board touch area and cache bitmap resized, then a full
        // board redraw requested. It returns false without changes while another change runs or
        // while isCanRepaint is false.
        if(!isInBigSmall){
            isInBigSmall=true;
            if(!isCanRepaint){
                isInBigSmall=false;
                return false;
            }
            synchronized (lock) {
                mBigSmall=isBigSmall;
                ZXB.LogMy(true,"CvsQiPanE_setBigSmallFirst","重置棋盘大小参数");
                if(mBigSmall==true){
                    // The enlarged board has no title strip, so board content starts at the top of
                    // the view.
                    height_clock_pane2=0;
                    switch (bigmodle) {
                        case 0:
                            mBoardWidth=mBigModle[bigmodle];
                            break;
                        case 1:
                            mBoardWidth=mBigModle[bigmodle];
                            break;
                        case 2:
                            mBoardWidth=mBigModle[bigmodle];
                            break;
                        // An index outside 0..2 keeps the previous mBoardWidth and copies the
                        // current stone bitmaps into mBitmapW/mBitmapB.
                        default:
                            mBitmapW=mCurbitmapW;
                            mBitmapB=mCurbitmapB;
                            break;
                    }
                    resetStepGoe(mBoardWidth);
                    // Enlarged stones are rescaled from the cached full-size images on every
                    // switch so they match the new step.
                    mCurbitmapB=getGoBitmap(BitmapCache.getInstance().getBitmap(R.drawable.bs59, mContext),step);
                    mCurbitmapW=getGoBitmap(BitmapCache.getInstance().getBitmap(R.drawable.ws59, mContext),step);
                }else{
                    height_clock_pane2=height_clock_pane;
                    mBoardWidth=getWidth();
                    resetStepGoe(mBoardWidth);
                    // The small stones are rescaled on the first switch to the small board and
                    // reused afterwards.
                    if(mBigSmallFirst){
                        mSmallBitmapB=getGoBitmap(mSmallBitmapB,step);
                        mSmallBitmapW=getGoBitmap(mSmallBitmapW,step);
                        mBigSmallFirst=false;
                    }
                    mCurbitmapB=mSmallBitmapB;
                    mCurbitmapW=mSmallBitmapW;
                }
                // Every size change scrolls back to the top-left corner; callers then use
                // setTargetShow to bring the cursor into view.
                mFlowX=0;mFlowY=0;
                if(mBigSmall){
                    mGoBoardSmallRect.left=(int) bx;
                    mGoBoardSmallRect.top=(int) by+height_clock_pane2;
                    mGoBoardSmallRect.bottom=this.getHeight()-height_tools_pane;
                    mGoBoardSmallRect.right=this.getWidth();
                }else{
                    mGoBoardSmallRect.left=(int) bx;
                    mGoBoardSmallRect.top=(int) by+height_clock_pane2;
                    mGoBoardSmallRect.bottom=(int) (boardEy)+height_clock_pane2;
                    mGoBoardSmallRect.right=(int) (boardEx);
                }
                // Half the stone bitmap height; draw_qizi_Goe subtracts it to center 3D stones on
                // intersections.
                mCurbitmapWidthR=mCurbitmapB.getScaledHeight(ZXB.mMetrics)/2;
                mCatchBitmap=getCatchBitmap((int)mBoardWidth);
                isInBigSmall=false;
                repaintboard();
                return true;
            }
        }
        return false;
    }

    /**
     * Scales the bitmap so width and height each become step, measuring the source at the
     * ZXB.mMetrics density; e.g. a source of scaled width 48 with step 40 is scaled by 40/48.
     */
    private Bitmap getGoBitmap(Bitmap goBitmap,float step){
        float width = goBitmap.getScaledWidth(ZXB.mMetrics);
        float height = goBitmap.getScaledHeight(ZXB.mMetrics);
        float newWidth = step;
        float newHeight = step;
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(goBitmap, 0, 0, goBitmap.getWidth(),
                goBitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * Off-screen image of background, grid and stones; Draw copies its visible part to the screen
     * each frame.
     */
    private Bitmap mCatchBitmap;
    /**
     * Side length of the current cache bitmap.
     */
    private int W;
    /**
     * Returns a square RGB_565 bitmap bound to mCatchCanvas: created on first use, recycled and
     * replaced when a larger side is asked for, otherwise kept and erased. After zooming out it
     * keeps the largest size used, e.g. 1440 while the board is 1000.
     */
    private Bitmap getCatchBitmap(int boardWidth) {
        if(mCatchBitmap==null){
            mCatchBitmap=Bitmap.createBitmap(boardWidth, boardWidth, Bitmap.Config.RGB_565);
            W=boardWidth;
            mCatchCanvas=new Canvas();
            mCatchCanvas.setBitmap(mCatchBitmap);
        }else if(boardWidth>W){
            mCatchBitmap.recycle();
            mCatchBitmap=null;
            mCatchBitmap=Bitmap.createBitmap(boardWidth, boardWidth, Bitmap.Config.RGB_565);
            W=boardWidth;
            mCatchCanvas=new Canvas();
            mCatchCanvas.setBitmap(mCatchBitmap);
        }else{
            // RGB_565 has no alpha channel, so erasing with Color.TRANSPARENT leaves it black.
            mCatchBitmap.eraseColor(Color.TRANSPARENT);
            mCatchCanvas.setBitmap(mCatchBitmap);
        }
        return mCatchBitmap;
    }

    @Override
    public void setIdLastWithNumber(boolean withNumber) {

        idLastWithNumber =withNumber;
    }

    // 设置棋盘位置Y
    public void setMapPosY(float mMapPosY) {

        // Moves the board's top edge; the next resetStepGoe or resetStepDao overwrites it.
        boardBy = mMapPosY;
    }

    // 设置棋盘位置X
    public void setmMapPosX(float mapPosX) {

        boardBx = mapPosX;
    }

    // 设置棋盘位置Y
    public void setmMapPosY(float mMapPosY) {

        boardBy = mMapPosY;
    }

    /**
     * Set by repaintboard; the next Draw clears it and re-renders the cache bitmap. It starts
     * null, so surfaceCreated requests a board repaint before the drawing thread starts.
     */
    private Boolean mBoardPaintAgain;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

        // A size change of an existing surface is only logged; layout is computed in
        // surfaceCreated.
        ZXB.LogMy(true, "CvsQiPanEsurfaceChanged", "surfaceChanged=");

    }

    /**
     * Sizes everything from the now-known view size before the thread starts: step for the small
     * board, bars, buttons and chat area, then the small-board layout and a pending full redraw.
     * mToolsBarMain, mToolsBarSecond, titilePane and mChatText must already be set, because
     * initMapGetWidth uses them.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        resetStepGoe(this.getWidth());
        initMapGetWidth(mContext);
        setBigSmallFirst(false,mCurModle);
        repaintboard();
        mIsRunning = true;
        onStopWaitObject.start();
        mThread = new Thread(this);
        mThread.start();
    }

    /**
     * Clearing mIsRunning ends the drawing loop after its current frame or sleep; the thread is
     * not joined here.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        mIsRunning = false;
        onStopWaitObject.start();
    }

    /**
     * Fades the zoom buttons on the looper of the thread that built the view: message 1 adds 50
     * alpha every 200 ms up to 255, about one second, and message 0 removes 10 every 200 ms down
     * to 0, about five seconds.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1&&mAlpha<255){
                mAlpha=mAlpha+50;
                if(mAlpha>255){
                    mAlpha=255;
                }
                mZoomIn.setAlpha(mAlpha);
                mZoomOut.setAlpha(mAlpha);
                repaint();
                // A fade stops early once isHide flips, so the opposite message can take over.
                if((!isHide)&(mAlpha<255)){
                    mHandler.sendEmptyMessageDelayed(1, 200);
                }
            }else if(msg.what==0&&mAlpha>0){
                mAlpha=mAlpha-10;
                if(mAlpha<0){
                    mAlpha=0;
                }
                mZoomIn.setAlpha(mAlpha);
                mZoomOut.setAlpha(mAlpha);
                repaint();
                if((isHide)&(mAlpha>0)){
                    mHandler.sendEmptyMessageDelayed(0, 200);
                }
            }
        }
    };

    /**
     * Steps to the next larger enlarged width, up to index 2, keeps the cursor in view and sets
     * button status 101 on a button that has reached its end and 100 otherwise; on the small board
     * it does nothing.
     */
    public void zoomIn(){
        if(!isInZoomInOut){
            isInZoomInOut=true;
            if(mCurModle<2&&mBigSmall){
                mCurModle++;
                setBigSmallFirst(true, mCurModle);
                setTargetShow(mCursorGo.x,mCursorGo.y);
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
            isInZoomInOut=false;
        }
    }

    /**
     * Mirror of zoomIn: steps down to index 0 at the lowest, with the same status updates.
     */
    public void zoomOut(){
        if(!isInZoomInOut){
            isInZoomInOut=true;
            if(mCurModle>0&&mBigSmall){
                mCurModle--;
                setBigSmallFirst(true, mCurModle);
                setTargetShow(mCursorGo.x,mCursorGo.y);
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
            isInZoomInOut=false;
        }
    }

    /**
     * Shared paint; each drawing call sets the color and style it needs, so none may rely on what
     * a previous call left.
     */
    protected Paint mPaint = null;
    private Paint mPaintLine = null;

    /**
     * Fills an axis-aligned rectangle at (x, y) with the given size and color; used for the small
     * square marks on stones.
     */
    private void draw2DStone(Canvas g, float x, float y, float width, float height, int color) {
        mPaint.setColor(color);
        RectF oval = new RectF();
        oval.set(x, y,x+width,y+height);
        g.drawRect(oval, mPaint);
    }

    private void draw2DStone(Canvas g, float x, float y, float width, float height, Paint paint) {
        RectF oval = new RectF();
        oval.set(x, y,x+width,y+height);
        g.drawRect(oval, paint);
    }

    /**
     * Draws the current black or white stone bitmap, chosen by isblack, with its top-left corner
     * at (x, y).
     */
    private void draw3DStone(float x,float y,float width,Canvas g,int colorB,int colorW,boolean isblack){
        if(!isblack){
            g.drawBitmap(mCurbitmapW, x, y, mPaint);

        }else{
            g.drawBitmap(mCurbitmapB, x, y, mPaint);
        }
    }

    //描绘亮线
    private void DrawActiveLines(Canvas g,int x, int y,int color){
        // Draws four guide lines from half a step outside the cursor to the board edges at indices
        // 0 and 18 along the cursor's row and column.
        float x2=getScreenX(x);
        float y2=getScreenY(y);
        mPaintLine.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        float r=step/2;
        float xLeft=this.getScreenX(0);
        float yLeft=this.getScreenY(y);
        g.drawLine(x2-r, y2, xLeft, yLeft, mPaintLine);
        float xRight=this.getScreenX(18);
        float yRight=this.getScreenY(y);
        g.drawLine(x2+r, y2, xRight, yRight, mPaintLine);
        float xTop=this.getScreenX(x);
        float yTop=getScreenY(0);
        g.drawLine(x2, y2-r, xTop, yTop, mPaintLine);
        float xBottom=this.getScreenX(x);
        float yBottom=getScreenY(18);
        g.drawLine(x2, y2+r, xBottom, yBottom, mPaintLine);
    }

    //描绘落子点
    private void DrawTouchPoint(Canvas g,int x1,int y1,int color,int curModle){
        // An x of -1 means no cursor. Cursor_hand draws eight strokes forming corner brackets a
        // quarter step long around a one-step box, and Cursor_wait outlines that box.
        if(x1!=-1){
            float x=this.getScreenX(x1);
            float y=this.getScreenY(y1);
            if(mCursorGoState==Cursor_hand){
                mPaint.setColor(color);
                mPaint.setAntiAlias(true);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setStrokeWidth(3);
                float k=step/4;//角度句柄－长度
                float r=step/2;//外圆半径－长度
                g.drawLine(x-r-1, y-r, x-r+k, y-r, mPaint);
                g.drawLine(x-r, y-r, x-r, y-r+k, mPaint);
                g.drawLine(x+r+1, y-r, x+r-k, y-r, mPaint);
                g.drawLine(x+r, y-r, x+r, y-r+k, mPaint);
                g.drawLine(x-r, y+r, x-r, y+r-k, mPaint);
                g.drawLine(x-r-1, y+r, x-r+k, y+r, mPaint);
                g.drawLine(x+r+1, y+r, x+r-k, y+r, mPaint);
                g.drawLine(x+r, y+r, x+r, y+r-k, mPaint);
                mPaint.setStrokeWidth(1);
            }else if(mCursorGoState==Cursor_wait){
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(1);
                float i=step/2;
                float j=i+i;
                float k=x-i;
                float l=y-i;
                mPaint.setColor(color);
                g.drawRect(k, l, k+j, l+j, mPaint);
                mPaint.setStrokeWidth(1);
            }
        }
    }

    /**
     * While the cursor is pressed it also draws the guide lines and calls repaint, so frames keep
     * coming for as long as the press lasts.
     */
    private void DrawActivePiece(Canvas canvas){
        DrawTouchPoint(canvas,mCursorGo.x,mCursorGo.y,0xFFFF0000,mCurModle);
        if(mTouchBegin){
            DrawActiveLines(canvas,mCursorGo.x,mCursorGo.y,0xFFFF0000);
            repaint();
        }
    }

    /**
     * Board texture stretched over the board square by DrawChessBoard2.
     */
    BitmapDrawable mBoardBKBitmap=null;

    BitmapDrawable mScreenBKBitmap=null;

    /**
     * Stone images: the mSmall pair is rescaled once for the small board, and draw3DStone draws
     * the mCurbitmap pair.
     */
    Bitmap mBitmapW=null;
    Bitmap	mBitmapB=null;
    Bitmap	mSmallBitmapW=null;
    Bitmap mSmallBitmapB=null;
    Bitmap mCurbitmapW=null;
    Bitmap mCurbitmapB=null;
    int mCurbitmapWidthR;

    /**
     * Stretches the texture over a square from the canvas origin whose side is boardEx-boardBx.
     */
    private void DrawChessBoard2(Canvas canvas,Paint paint,BitmapDrawable bitmap){
        int mBoardWidth=(int) (boardEx-boardBx);
        bitmap.setBounds(0, 0, mBoardWidth, mBoardWidth);
        bitmap.draw(canvas);
    }

    //平铺棋盘
    private void DrawChessBoard(Canvas canvas,Paint paint,Bitmap bitmap){
        // Tiles the bitmap over the board square: whole tiles along each row, a clipped tile
        // closing the row, then a final row of clipped tiles for the remaining height.
        int widthcount;
        int heightcount;
        int mTILE_HEIGHT=bitmap.getScaledHeight(canvas);
        int mTILE_WIDTH=bitmap.getScaledWidth(canvas);
        float mBoardWidth=boardEx-boardBx;
        widthcount=(int) (mBoardWidth/mTILE_WIDTH);
        heightcount=(int) (mBoardWidth/mTILE_HEIGHT);
        int i,j;

        for (i = 0; i < heightcount; i++) {
            for (j = 0; j < widthcount; j++) {
                DrawMapTile(1, canvas, paint, bitmap, boardBx+j*mTILE_WIDTH, boardBy+i*mTILE_HEIGHT, mTILE_WIDTH, mTILE_WIDTH);
            }
            DrawClipImage(canvas, paint, bitmap, boardBx+j*mTILE_WIDTH, boardBy+i * mTILE_HEIGHT, 0, 0, mBoardWidth-(j * mTILE_WIDTH), mBoardWidth-(i * mTILE_HEIGHT));
        }
        for (j = 0; j < widthcount+1; j++) {
            DrawClipImage(canvas, paint, bitmap, boardBx+j*mTILE_WIDTH, boardBy+i * mTILE_HEIGHT, 0, 0, mBoardWidth-(j * mTILE_WIDTH), mBoardWidth-(i * mTILE_HEIGHT));
        }
    }

    //平铺背景
    private void DrawScreenBK(Canvas canvas,Paint paint,Bitmap bitmap,int boardBx,int boardBy){
        // Covers the view with tiles plus one extra per row and column so partial tiles reach the
        // right and bottom edges; a 720-wide view with 100-pixel tiles uses 8 per row.
        int widthcount;
        int heightcount;
        int mTILE_HEIGHT=bitmap.getScaledHeight(canvas);
        int mTILE_WIDTH=bitmap.getScaledWidth(canvas);
        float screenWidth=getWidth();
        float screenHeight=getHeight();
        widthcount=(int) (screenWidth/mTILE_WIDTH)+1;
        heightcount=(int) (screenHeight/mTILE_HEIGHT)+1;
        int i,j;
        for (i = 0; i < heightcount; i++) {
            for (j = 0; j < widthcount; j++) {
                DrawMapTile(1, canvas, paint, bitmap, j*mTILE_WIDTH+boardBx, i*mTILE_HEIGHT+boardBy, mTILE_WIDTH, mTILE_HEIGHT);
            }
        }
    }

    private void DrawScreenBK2(Canvas canvas,Paint paint,BitmapDrawable bitmap,int boardBx,int boardBy){
        bitmap.setBounds(0, 0, this.getWidth(), this.getHeight());
        bitmap.draw(canvas);
    }

    /**
     * Fills the whole view with black; the extra pixel on each side also covers the last row and
     * column.
     */
    private void DrawClear(Canvas canvas){//画笔清屏
        ShapeDrawable rect = new ShapeDrawable(new RectShape());
        rect.getPaint().setColor(Color.BLACK);
        rect.setBounds(0,0,this.getWidth()+1,this.getHeight()+1);
        rect.draw(canvas);
    }

    /**
     * Copies the source rectangle at (src_x, src_y) of size src_dx by src_dy to (f, g) by clipping
     * to the destination and drawing the whole bitmap shifted; save and restore keep the clip from
     * affecting later drawing.
     */
    private void DrawClipImage(Canvas canvas,Paint paint,Bitmap bitmap,float f,float g,float src_x,float src_y,float src_dx,float src_dy){
        canvas.save();
        canvas.clipRect(f, g, f+src_dx, g+src_dy);//取出src_x,src_y为基点，宽dx 高dy 的长方形块
        canvas.drawBitmap(bitmap, f-src_x, g-src_y, paint);
        canvas.restore();
    }

    /**
     * Same copy without save and restore, so the clip stays on the canvas afterwards.
     */
    private void DrawClipImage2(Canvas canvas,Paint paint,Bitmap bitmap,float f,float g,float src_x,float src_y,float src_xp,float src_yp){
        canvas.clipRect(f, g, f+src_xp, g+src_yp);//取出src_x,src_y为基点，宽dx 高dy 的长方形块
        canvas.drawBitmap(bitmap, f-src_x, g-src_y, paint);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 画最后一着的标志或手数
     *
     * @param inumber
     * @param x
     * @param y
     * @param width
     * @param g
     * @param color
     * @param identifyColor
     */
    private void drawLastIdentify(int inumber, float x, float y, float width, Canvas g,
                                  int color,int identifyColor) {
        // Without idLastWithNumber, fills a square half the stone width at the stone's center,
        // e.g. a 40-pixel stone gets a 20-pixel square, then sets mPaintLine back to red;
        // otherwise draws the move number.
        if (!idLastWithNumber) {
            float i=width/4;
            float X=x+width/2;
            float Y=y+width/2;
            mPaintLine.setColor(identifyColor);
            draw2DStone(g, X-i, Y-i, i*2, i*2, mPaintLine);
            mPaintLine.setColor(0xFFFF0000);
        } else {
            drawNumber(inumber, x, y, width, g,color);
        }
    }

    //描绘瓦片
    private void DrawMapTile(int id,Canvas canvas,Paint paint,Bitmap bitmap,float f,float g,int mTILE_WIDTH,int mTILE_HEIGHT){
        // Draws the top-left tile-sized part of the bitmap at (f, g).
        int bitmapX=0;
        int bitmapY=0;

        DrawClipImage(canvas, paint, bitmap, f, g, bitmapX, bitmapY, mTILE_WIDTH, mTILE_HEIGHT);
    }

    /**
     * 画数字 TimesRoman
     *
     * @param inumber
     * @param x
     * @param y
     * @param width
     * @param g
     * @param color
     */
    private void drawNumber(int inumber, float x, float y, float width, Canvas g, int color) {
        // Chooses font size by digit count: with bigsmallshow, 92%, 78% or 60% of the stone width,
        // offset into the stone; otherwise smaller fonts drawn at (x, y) itself. A 40-pixel stone
        // numbered 57 gets font 31 with its baseline at y+32; numbers outside 1..999 are not
        // drawn.
        mPaint.setColor(color);
        if (bigsmallshow) {
            if (inumber >= 1 && inumber <= 9) {
                setFont("TimesRoman", (int) (width * 0.92), mPaint);
                g.drawText("" + inumber, (int) (x + width * 0.26), (int) (y + width * 0.83), mPaint);
            } else if (inumber >= 10 && inumber <= 99) {
                setFont("TimesRoman", (int) (width * 0.78), mPaint);
                g.drawText("" + inumber, (int) (x + width * 0.09), (int) (y + width * 0.8), mPaint);
            } else if (inumber >= 100 && inumber <= 999) {
                setFont("TimesRoman", (int) (width * 0.6), mPaint);
                g.drawText("" + inumber, (int) (x + width * 0.02), (int) (y + width * 0.7), mPaint);
            }
        } else {
            if (inumber >= 1 && inumber <= 9) {
                setFont("TimesRoman", (int) (width * 0.6), mPaint);
                g.drawText("" + inumber, x, y, mPaint);
            } else if (inumber >= 10 && inumber <= 99) {
                setFont("TimesRoman", (int) (width * 0.4), mPaint);
                g.drawText("" + inumber, x, y, mPaint);
            } else if (inumber >= 100 && inumber <= 999) {
                setFont("TimesRoman", (int) (width * 0.2), mPaint);
                g.drawText("" + inumber, x, y, mPaint);
            }
        }

    }

    ////////////////////////////////////////////////////////////////////////////////////////

    private void initMap(Context context){
        // Loads the board, background and stone images and creates the zoom, start and chat icons;
        // the zoom icons start fully transparent and only appear when mHandler fades them in.
        mBoardBKBitmap=(BitmapDrawable) context.getResources().getDrawable(R.drawable.board_11);
        mScreenBKBitmap=(BitmapDrawable) context.getResources().getDrawable(R.drawable.bg);
        mBitmapW=ZXB.ReadBitMap(context, R.drawable.ws48);
        mBitmapB=ZXB.ReadBitMap(context, R.drawable.bs48);
        mSmallBitmapW=ZXB.ReadBitMap(context, R.drawable.ws32);
        mSmallBitmapB=ZXB.ReadBitMap(context, R.drawable.bs32);
        mZoomIn=new IconSur(1001,100,ZXB.ReadBitMap(context,R.drawable.zoomin_normal),"放大");
        mZoomIn.setDisable(ZXB.ReadBitMap(context, R.drawable.zoomin_disable));
        mZoomIn.setAlpha(0);
        mZoomOut=new IconSur(1002,100,ZXB.ReadBitMap(context,R.drawable.zoomout_normal),"缩小");
        mZoomOut.setDisable(ZXB.ReadBitMap(context, R.drawable.zoomout_disable));
        mZoomOut.setAlpha(0);
        mBeginButton=new IconSur(1003,100,ZXB.ReadBitMap(context,R.drawable.begin_game),"开始");
        mIconChatText=new IconSur(6,100,ZXB.ReadBitMap(context,R.drawable.btn_liaotian),"聊天");
    }

    /**
     * Optional; initMapGetWidth positions it in the title strip, and Draw draws it on the small
     * board only when set.
     */
    public IconSur mToolsBarQiZi;

    /**
     * Must be set through setToolsBarMain before surfaceCreated, because initMapGetWidth lays it
     * out.
     */
    public ToolsBarSur mToolsBarMain;

    public ToolsBarSur mToolsBarSecond;

    /**
     * Bar currently drawn and given touches; onTouchEvent tests its bounds first, so it has to be
     * set before the first touch.
     */
    public ToolsBarSur mToolsBarCur;

    private IconSur mZoomIn;

    private IconSur mZoomOut;

    /**
     * Title strip drawn across the top on the small board only; initMapGetWidth lays it out, so it
     * must be set before surfaceCreated.
     */
    public TextViewSur titilePane;

    private IconSur mBeginButton;

    private Bitmap mBottomBar;

    /**
     * Bottom toolbar height, a tenth of ZXB.screenWidth.
     */
    private int height_tools_pane;

    private int height_clock_pane = 45;

    /**
     * Title height in effect: height_clock_pane on the small board, 0 when enlarged; every
     * conversion between screen and board y adds or removes it.
     */
    private int height_clock_pane2;

    /**
     * Lays everything out from the view size and needs resetStepGoe to have set boardEy first,
     * because the chat area starts under the board. With ZXB.screenWidth 720 the toolbar is 72
     * pixels, the title 65, and toolbar icons 48 square.
     */
    private void initMapGetWidth(Context context){
        CHAOCHU=(int) (this.getWidth()/2);
        height_tools_pane=ZXB.screenWidth/10;
        height_clock_pane=ZXB.screenWidth/11;
        height_clock_pane2=height_clock_pane;
        int dIcon=height_tools_pane*2/3;

        mToolsBarMain.changeWH(dIcon, dIcon);
        mToolsBarSecond.changeWH(dIcon, dIcon);
        mBottomBar=ZXB.ReadBitMap(context, R.drawable.mmfooter_bg);
        mToolsBarMain.set(0, this.getHeight()-height_tools_pane, this.getWidth(), this.getHeight());
        mToolsBarMain.setBackgroundDrawable(mBottomBar);
        mToolsBarMain.resetLayout();

        mToolsBarSecond.set(0, this.getHeight()-height_tools_pane, this.getWidth(), this.getHeight());
        mToolsBarSecond.setBackgroundDrawable(mBottomBar);
        mToolsBarSecond.resetLayout();

        // Width over 800 selects screen type 2, 480 or less type 0, anything between type 1.
        if(ZXB.screenWidth>800){
            mToolsBarSecond.setScreenType(2);
        }else if(ZXB.screenWidth<=480){
            mToolsBarSecond.setScreenType(0);
        }else{
            mToolsBarSecond.setScreenType(1);
        }

        mToolsBarSecond.setFontSizeType(1);
        mToolsBarCur=mToolsBarMain;

        titilePane.set(0,0, this.getWidth(), height_clock_pane2+3);
        titilePane.setTextColor(Color.BLACK);
        titilePane.setBackgroundResource(R.drawable.chat_edit_normal);
        if(ZXB.screenWidth>800){
            titilePane.setScreenType(2);
        }else if(ZXB.screenWidth<=480){
            titilePane.setScreenType(0);
        }else{
            titilePane.setScreenType(1);
        }
        titilePane.setFontSizeType(2);

        if(mToolsBarQiZi!=null){
            mToolsBarQiZi.getRect().left=12;
            mToolsBarQiZi.getRect().top=(height_clock_pane-mToolsBarQiZi.normal.getScaledHeight(ZXB.mMetrics))/2+3;
            mToolsBarQiZi.getRect().bottom=mToolsBarQiZi.getRect().top+mToolsBarQiZi.normal.getScaledHeight(ZXB.mMetrics);
            mToolsBarQiZi.getRect().right=mToolsBarQiZi.getRect().left+mToolsBarQiZi.normal.getScaledWidth(ZXB.mMetrics);
        }
        // Enlarged widths grow by a factor of 1.2 from the height above the toolbar: a view 1075
        // high with a 72-pixel toolbar gives 1000, 1200 and 1440.
        mBigModle[0]=getHeight()-height_tools_pane-3;
        mBigModle[1]=(int)(mBigModle[0]*1.2);
        mBigModle[2]=(int)(mBigModle[1]*1.2);

        // Zoom-in sits directly above zoom-out at the right edge, with zoom-out's bottom 80 pixels
        // above the view bottom; both take their left edge from zoom-in's width.
        mZoomIn.getRect().left=this.getWidth()-mZoomIn.normal.getScaledWidth(ZXB.mMetrics)-3;
        mZoomIn.getRect().top=this.getHeight()-mZoomIn.normal.getScaledHeight(ZXB.mMetrics)*2-80;
        mZoomIn.getRect().bottom=mZoomIn.getRect().top+mZoomIn.normal.getScaledHeight(ZXB.mMetrics);
        mZoomIn.getRect().right=mZoomIn.getRect().left+mZoomIn.normal.getScaledWidth(ZXB.mMetrics);

        mZoomOut.getRect().left=this.getWidth()-mZoomIn.normal.getScaledWidth(ZXB.mMetrics)-3;
        mZoomOut.getRect().top=mZoomIn.getRect().top+mZoomIn.normal.getScaledHeight(ZXB.mMetrics);
        mZoomOut.getRect().bottom=mZoomOut.getRect().top+mZoomOut.normal.getScaledHeight(ZXB.mMetrics);
        mZoomOut.getRect().right=mZoomOut.getRect().left+mZoomOut.normal.getScaledWidth(ZXB.mMetrics);

        // The start button's touch area is its image plus 60 by 80 pixels, centered horizontally
        // and raised 30 pixels above center.
        int wBB=mBeginButton.normal.getScaledWidth(ZXB.mMetrics)+60;
        int hBB=mBeginButton.normal.getScaledHeight(ZXB.mMetrics)+80;
        mBeginButton.getRect().left=(this.getWidth()-wBB)/2;
        mBeginButton.getRect().top=(this.getHeight()-hBB)/2-30;
        mBeginButton.getRect().bottom=mBeginButton.getRect().top+hBB+10;
        mBeginButton.getRect().right=mBeginButton.getRect().left+wBB;

        int mChatTextW=this.getWidth();
        // The chat area takes the height left under the board: view height minus title, board
        // height, toolbar and tree pane.
        int mChatTextH=(int) (this.getHeight()-height_clock_pane2-(boardEy-boardBy)-height_tools_pane-height_tools_tree_pane);
        mChatText.setWidth(mChatTextW);
        mChatText.setHeight(mChatTextH);
        mChatTextRect.left=0;
        mChatTextRect.top=(int)(height_clock_pane2+boardEy);
        mChatTextRect.bottom=mChatTextRect.top+mChatTextH;
        mChatTextRect.right=mChatTextRect.left+mChatTextW;
        mChatText.mFlowX=mChatTextRect.left;
        mChatText.mFlowY=height_clock_pane2+mChatTextRect.top;
        if(mBigSmall){
            mGoBoardSmallRect.left=(int) bx;
            mGoBoardSmallRect.top=(int) by+height_clock_pane2;
            mGoBoardSmallRect.bottom=this.getHeight()-height_tools_pane;
            mGoBoardSmallRect.right=this.getWidth();
        }else{
            mGoBoardSmallRect.left=(int) bx;
            mGoBoardSmallRect.top=(int) by+height_clock_pane2;
            mGoBoardSmallRect.bottom=(int) (boardEy)+height_clock_pane2;
            mGoBoardSmallRect.right=(int) (boardEx);

        }
    }

    private void initSound(Context context){

    }

    // 滚动区域的自由滚动函数
    private void FrameMoveBy(int x,int y) {
        // Relative pan; FrameMoveTo does the clamping.
        FrameMoveTo(mFlowX+x, mFlowY+y);
    }

    //------------------------------------------------------------------------------------围棋*
    private void FrameMoveTo(float x,float y) {
        // Sets the window offset and clamps it so at most CHAOCHU pixels of empty space show past
        // any board edge, the vertical range based on the area between title and toolbar. A
        // 1194-wide board in a 720-wide view with CHAOCHU 360 keeps mFlowX within -360..834.
        float i,j;
        mFlowX = x;          //框体左上角的坐标动态变化
        mFlowY = y;          //框体左上角的坐标动态变化
        float mBoardWidth=boardEx-boardBx;
        i = mBoardWidth-this.getWidth()+CHAOCHU;    //棋盘横向出界的空间
        if (mFlowX > i) mFlowX = i;   //棋盘不能超出
        if (mFlowX < -CHAOCHU) mFlowX = -CHAOCHU;     //最多拖出半个画面
        j = boardEy-boardBy+CHAOCHU;//屏幕下方向出界空间
        if (mFlowY > j-(this.getHeight()-height_clock_pane2-height_tools_pane)) mFlowY = j-(this.getHeight()-height_clock_pane2-height_tools_pane);

        if (mFlowY < -CHAOCHU) mFlowY = -CHAOCHU;
    }

    /**
     * Clamp with no overscroll, from 0 up to board size minus the visible size; setTargetShow uses
     * it.
     */
    private void FrameMoveTo2(float x,float y) {
        float i,j;
        mFlowX = x;          //框体左上角的坐标动态变化
        mFlowY = y;          //框体左上角的坐标动态变化
        float mBoardWidth=boardEx-boardBx;
        i = mBoardWidth-(this.getWidth()-CHAOCHU2);    //棋盘横向出界的空间
        if (mFlowX > i) mFlowX = i;   //棋盘不能超出
        if (mFlowX < 0) mFlowX = 0;
        j = boardEy-boardBy;
        if (mFlowY > j-(this.getHeight()-height_clock_pane2-height_tools_pane)) mFlowY = j-(this.getHeight()-height_clock_pane2-height_tools_pane);

        if (mFlowY < 0) mFlowY = 0;
    }

    /**
     * Set while a fling or snap animation runs; when it ends computeScroll recenters the cursor
     * and clears this, and any touch on the cursor clears it as well.
     */
    public boolean mGoCourceCenter=false;

    /**
     * Runs only on the enlarged board, where the title height is 0, so the cursor moves to the
     * intersection nearest the view center.
     */
    private void setCenterGoCourse(){
        if(mBigSmall){
            float x=this.getWidth()/2;
            float y=(this.getHeight()-height_clock_pane2)/2;
            this.mCursorGo.x=this.getGoXstep(x);
            this.mCursorGo.y=this.getGoYstep(y);
        }
    }

    /**
     * When the intersection lies within a step of a visible edge or off screen, scrolls so it sits
     * at the center of the visible area, clamped to the board; otherwise leaves the scroll alone.
     * E.g. board x 600 in a 720-wide view gives X = 600-360 = 240.
     */
    protected void setTargetShow(int XGo,int YGo){
        if(mBigSmall){
            float X=getScreenX( XGo);
            float Y=getScreenY( YGo);
            if(!((X>step)&(X<getWidth()-step)&(Y>height_clock_pane2+step)&(Y<getHeight()-step-height_tools_pane))){
                float bigx=getGoBoardX(XGo);
                float bigy=getGoBoardY(YGo);

                X=bigx-(getWidth()-CHAOCHU2)/2;
                if(X<0){
                    X=0;
                }
                Y=bigy-(getHeight()-height_clock_pane2-height_tools_pane)/2;
                if(Y<0){
                    Y=0;
                }
                FrameMoveTo2(X, Y);
            }
        }
    }

    /**
     * Sets a bold typeface of the named family and the size in pixels on the given paint.
     */
    protected void setFont(String familyName,int fontsize,Paint p){
        Typeface font = Typeface.create(familyName,Typeface.BOLD);
        p.setTypeface(font);
        p.setTextSize(fontsize);
    }

    private void showError(String errorMessage,Canvas g) {
        Paint paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setARGB(255, 236, 190, 98);
        g.drawRect(20,400,30,200,paint);
        paint.setColor(Color.RED);
        g.drawText(errorMessage,60,415,paint);
    }

    //执行Draw-写入canvas成为图
    protected void Draw(){
        // Builds one frame in mCanvas: clear, re-render the cache if a board repaint is pending,
        // advance scrolling, copy the visible window of the cache below the title, then the
        // overlays. Any exception is caught and the rest of that frame is skipped.
        try {
            this.DrawClear(mCanvas);
            if(mBoardPaintAgain){
                mBoardPaintAgain=false;
                synchronized (mCatchCanvas) {
                    DrawCatchBitmap(mCatchCanvas);
                }
                // Keeps at least one more frame requested after the cache was re-rendered.
                this.repaint();
            }
            // Scroll animation advances once per drawn frame, so its pace follows the frame rate.
            computeScroll();
            if(mBigSmall){
                // The source rectangle starts at (mFlowX, mFlowY) in the cache and the destination
                // at the bottom of the title strip.
                DrawClipImage(mCanvas,mPaint, mCatchBitmap, 0, height_clock_pane2, mFlowX, mFlowY,
                        this.getWidth(),this.getHeight()-height_tools_pane);
            }else{
                DrawClipImage(mCanvas,mPaint, mCatchBitmap, 0, height_clock_pane2, mFlowX, mFlowY,
                        this.getWidth(),this.getHeight());
            }
            if(!mBigSmall){
                titilePane.DrawSur(mCanvas, 0, 0);
                if(mToolsBarQiZi!=null){
                    mToolsBarQiZi.DrawSur(mCanvas, 0, 0);
                }
            }
            DrawIcons();
            if(!mBigSmall){
                // The chat view is rendered to a bitmap only after text was appended, when no
                // image exists yet, or while it scrolls; otherwise the last image is reused. The
                // append flag is cleared only once no repaints are pending, so rendering repeats
                // for those frames.
                mChatText.computeScroll();
                if(mChatText.isApendEmd()){
                    Bitmap bitmap=this.convertViewToBitmap(mChatText);
                    if(bitmap!=null){
                        mBitmapChatText=bitmap;
                    }
                    if(mBusy==0){
                        mChatText.setApendEmd(false);
                    }
                }else if(mBitmapChatText==null||mChatText.mIsBeingDragged||mMoveChatText==true){
                    Bitmap bitmap=this.convertViewToBitmap(mChatText);
                    if(bitmap!=null){
                        mBitmapChatText=bitmap;
                    }
                }
                if(mBitmapChatText!=null){
                    this.mCanvas.drawBitmap(mBitmapChatText, 0, height_clock_pane2+boardEy, mPaint);
                }
            }
            DrawActivePiece(mCanvas);
            // Each frame drawn while isCanRepaint is false starts another 300 ms timer thread that
            // sets it back.
            if(!isCanRepaint){
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(300);
                            isCanRepaint=true;
                        } catch (Exception e2) {
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 绘制工具栏和按钮
     */
    private void DrawIcons() {
        // Zoom buttons are drawn only on the enlarged board, and their alpha decides how visible
        // they are.
        mToolsBarCur.DrawSur(mCanvas, 0, 0);
        if(mBigSmall){
            mZoomIn.DrawSur(mCanvas, 0,0);
            mZoomOut.DrawSur(mCanvas,0,0);
        }
        if(isBeginAskShow){
            mBeginButton.DrawSur(mCanvas, 0, 0);
        }
    }

    /**
     * Measures the view at its unconstrained size, lays it out at the origin and returns its
     * drawing cache.
     */
    public static Bitmap convertViewToBitmap2(View view){
        view.setDrawingCacheEnabled(true);
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Same measure and layout, then builds the drawing cache at auto-scale, makes a bitmap from it
     * with Bitmap.createBitmap and turns the cache off again.
     */
    public static Bitmap convertViewToBitmap(View v){
        v.setDrawingCacheEnabled(true);
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false); // clear drawing cache
        return b;
    }

    /**
     * Takes its size from the view's layout params, so they must hold exact pixel sizes;
     * MATCH_PARENT and WRAP_CONTENT are negative and make createBitmap throw.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap( v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
        v.draw(c);
        return b;
    }

    //**************************************************************************封装函数*
    protected void draw_qizi_Goe(
            float x, float y, int iHB,
            boolean btmpFlag, byte byteflag,
            Canvas g,
            float topx,
            float topy, float istep,
            int inumber, boolean bLastQiZhi,
            int colorWhite, int colorBlack){

        // Coordinates are 1-based, 1..19, and anything outside draws nothing. iHB 2 draws a white
        // stone and 1 a black one; other values draw only the marks further down.
        if((x<1)|(x>19)|(y<1)|(y>19))return ;
        float r,D;
        // Normal stones are four fifths of a step across and big stones a full step: with step 20,
        // r is 8 and D 16, or r 10 and D 20.
        r=istep/5*2;D=r*2;//这两个参数控制着棋子显示的大小
        if(this.bigStone==true){r=istep/2;D=r*2;}
        float dx= (x-1)*istep+topx-r;
        float dy = (y-1)*istep+topy-r;
        if(iHB==2){
            if(this.qz3D==true){

                // 3D stones are offset by half the bitmap height instead of r, so the bitmap is
                // centered on the intersection even if its size differs from D.
                dx= (x-1)*istep+topx-this.mCurbitmapWidthR;
                dy = (y-1)*istep+topy-this.mCurbitmapWidthR;
                draw3DStone(dx, dy, D, g, colorBlack, colorWhite, false);
            }else{
                // A 2D white stone is filled in the white color and then outlined in the black
                // color.
                mPaint.setColor(colorWhite);
                fillArc(g, dx, dy, D, D, true, 360);
                mPaint.setColor(colorBlack);

                mPaint.setStyle(Paint.Style.STROKE);
                fillArc(g, dx, dy, D, D, true,360);
                mPaint.setStyle(Paint.Style.FILL);
            }

            // The last move gets a blue marker on white and a yellow one on black, only when the
            // number is positive and flag is 0.
            if(bLastQiZhi){
                if((identifyLast&(inumber>0))&(byteflag==0))
                    drawLastIdentify(inumber, dx, dy, D, g,colorBlack,0xFF0000FF);
            }
            // Move numbers use the opposite stone color so they show on the stone.
            if((this.displayNumber&(inumber>0))&(byteflag==0)){
                drawNumber(inumber, dx, dy, D, g,colorBlack);
            }
        }else if(iHB==1){
            if(this.qz3D==true){
                dx= (x-1)*istep+topx-this.mCurbitmapWidthR;
                dy = (y-1)*istep+topy-this.mCurbitmapWidthR;
                draw3DStone(dx, dy, D, g, colorBlack, colorWhite, true);
            }else{
                mPaint.setColor(colorBlack);
                fillArc(g, dx, dy, D, D, false, 360);
            }
            if(bLastQiZhi){
                if((this.identifyLast&(inumber>0))&(byteflag==0))
                    drawLastIdentify(inumber, dx, dy, D, g, colorWhite,0xFFFFFF00);
            }
            if((this.displayNumber&(inumber>0))&(byteflag==0)){
                drawNumber(inumber, dx, dy, D, g, colorWhite);
            }
        }
        // tmpFlag draws a red square half the stone width at the center and replaces the flag
        // marks.
        if(btmpFlag){
            float dot=D/4;
            float cx=dx+r;
            float cy=dy+r;
            mPaint.setColor(0xFFFF0000);
            g.drawRect(cx-dot,cy-dot,cx+dot,cy+dot, mPaint);
        }else{
            // A DEAD flag draws a square of the opposite color, half the stone width, on the
            // stone.
            if((byteflag==QiZi.DEAD)&&(iHB==1)){float dot=D/4;float cx=dx+r;float cy=dy+r;
                draw2DStone(g, cx-dot, cy-dot, dot*2, dot*2,colorWhite);
            }
            if((byteflag==QiZi.DEAD)&&(iHB==2)){float dot=D/4;float cx=dx+r;float cy=dy+r;
                draw2DStone(g, cx-dot, cy-dot, dot*2, dot*2,colorBlack);
            }
            // Odd flags 9 to 17 draw black squares and even flags 10 to 18 white ones, shrinking
            // as the value grows with half-sides D/4, D/6, D/8, D/10 and D/12; D 20 with flag 13
            // gives a 5-pixel square.
            if(byteflag==9){
                float dot=D/4;
                float cx=dx+r;
                float cy=dy+r;
                draw2DStone(g, cx-dot, cy-dot, dot*2, dot*2,colorBlack);
            }
            if(byteflag==11){
                float dot=D/6;
                float cx=dx+r;
                float cy=dy+r;
                draw2DStone(g, cx-dot, cy-dot, dot*2, dot*2,colorBlack);
            }
            if(byteflag==13){
                float dot=D/8;
                float cx=dx+r;
                float cy=dy+r;
                draw2DStone(g, cx-dot, cy-dot, dot*2, dot*2,colorBlack);
            }
            if(byteflag==15){
                float dot=D/10;
                float cx=dx+r;
                float cy=dy+r;
                draw2DStone(g, cx-dot, cy-dot, dot*2, dot*2,colorBlack);
            }
            if(byteflag==17){
                float dot=D/12;
                float cx=dx+r;
                float cy=dy+r;
                draw2DStone(g, cx-dot, cy-dot, dot*2, dot*2,colorBlack);
            }
            if(byteflag==10){
                float dot=D/4;
                float cx=dx+r;
                float cy=dy+r;
                draw2DStone(g, cx-dot, cy-dot, dot*2, dot*2,colorWhite);
            }
            if(byteflag==12){
                float dot=D/6;
                float cx=dx+r;
                float cy=dy+r;
                draw2DStone(g, cx-dot, cy-dot, dot*2, dot*2,colorWhite);
            }
            if(byteflag==14){
                float dot=D/8;
                float cx=dx+r;
                float cy=dy+r;
                draw2DStone(g, cx-dot, cy-dot, dot*2, dot*2,colorWhite);
            }
            if(byteflag==16){
                float dot=D/10;
                float cx=dx+r;
                float cy=dy+r;
                draw2DStone(g, cx-dot, cy-dot, dot*2, dot*2,colorWhite);
            }
            if(byteflag==18){
                float dot=D/12;
                float cx=dx+r;
                float cy=dy+r;
                draw2DStone(g, cx-dot, cy-dot, dot*2, dot*2,colorWhite);
            }
        }
    }

    /**
     * Resets the display settings to defaults (type 4, margins 6, step 20, a new DispQiPan) and
     * lays them out for the current type.
     */
    private void initCvsQiPan(){
        //将棋盘上的显示参数全部初始化//////////////////////

        gType = 4;

        visualMode = 4;

        bx = 6;			// 棋盘的边距//地图X偏移量

        by = 6;			// 棋盘的边距//地图Y偏移量

        step = 20;			// 棋盘上的格子大小//MAP-ICON大小

        boardBx = 0;         //浅色画背景显示起始点
        boardBy = 0;
        boardEx=bx+step*19+bx-boardBx;//浅色画背景显示结束点
        boardEy=by+step*19+by-boardBy;//浅色画背景显示结束点

        daoBoardBx =0; daoBoardEx =0; daoBoardBy =0; daoBoardEy =0;
        daoStep =0;

        saturatedBoardColor =true;        // 棋盘底色是否饱和

        originX =0; originY =0;		// 原位置

        dqp =new DispQiPan(); //实际的分析版面

        visual_bk_color = 0xFF888888;

        target=new QiPanPosition(-1, -1);

        idLastWithNumber=false;       // 使最后一着与最新手数一同显示

        BlackStone=null; // 黑子的图片
        WhiteStone=null; // 白子的图片

        resetStep();
        this.repaint();
    }

    /**
     * 重置当前棋盘的参数值
     */
    private void resetStep() {
        // Type 2 sizes the Go layout from the view width; types 4 and 5 use resetStepDao; any
        // other type leaves the layout unchanged.
        if (getGType() == 2) {
            resetStepGoe(this.getWidth());
        } else if (getGType() != 3 && (getGType() == 4 || getGType() == 5)) {
            resetStepYuan();
        }
    }

    private void resetStepYuan() {
        resetStepDao();
    }

    private void resetStepDao() {

        // Fits visualMode*2+19 cells across the view width, leaving one cell of two extra on each
        // side when coordinates show. Width 720 with visualMode 4: 29 cells, margins 24, span 672,
        // daoStep about 24.89, step 24, daoBx 36.
        if (showCoordinate) {
            int i = getVisualMode() * 2 + 19 + 2;
            daoBoardBx = daoBoardBy= getWidth()/ i;
            daoBoardEx = daoBoardEy=getWidth()  - daoBoardBx;

        } else {
            int i =getVisualMode() * 2 + 19;

            daoBoardBy = 3;
            daoBoardBx = 3;
            daoBoardEx = (this.getWidth() - daoBoardBx);
            daoBoardEy=(this.getWidth()-3);

        }
        float d1 = daoBoardEx -daoBoardBx;
        float d2 = d1 / (getVisualMode() * 2 + 19);
        daoStep = d2;
        step=(int)daoStep;
        daoBx =daoBy = (int) ((d1 -( getVisualMode() * 2 + 19 - 1) * d2) / 2 + daoBoardBx);

        // Go drawing offsets reuse that origin, and the board square becomes the inner 19 cells:
        // 24+24.89*4 = 123 to 696-99.6 = 596.
        bx = by = daoBx;

        boardBx = boardBy = (int) (daoBoardBx + daoStep * getVisualMode());
        boardEx = boardEy = (int) (daoBoardEx - daoStep * getVisualMode());

    }

    /**
     * 获取棋盘类型
     *
     * @return
     */
    public byte getGType() {
        // WeiQiType.type overrides the stored gType unless it is 1.
        return (WeiQiType.type == 1) ? gType : (byte) WeiQiType.type;
    }

    /**
     * 设置跳棋显示模块大小
     *
     * @param paramByte
     */
    public void setVisualMode(byte paramByte) {
        visualMode = paramByte;
    }

    /**
     * 获得跳棋显示模块大小
     *
     * @return
     */
    protected byte getVisualMode() {
        return visualMode;
    }

    /**
     * 设置棋盘底色是否饱和
     *
     * @param saturated
     */
    public void setSaturatedBoardColor(boolean saturated) {
        // bk_color is static and changes for every instance; the cached board keeps its old color
        // until repaintboard, because repaint only redraws from the cache.
        this.saturatedBoardColor = saturated;
        if (saturatedBoardColor == true) {
            bk_color = bk_color_saturated;
        } else
            bk_color = bk_color_light;
        this.repaint();
    }

    /**
     * 获得棋盘底色是否饱和
     *
     * @return
     */
    public boolean getSaturatedBoardColor() {
        return this.saturatedBoardColor;
    }


    @Override
    public void setNumberDisplay(boolean display) {

        // Like the other display setters here, this calls repaint, which reuses the cached board;
        // stones and numbers change only after the next repaintboard.
        this.displayNumber = display;
        this.repaint();
    }

    /**
     * 设置是否标识最后一着
     *
     * @param idLast
     */
    @Override
    public void setIdentifyLast(boolean idLast) {

        this.identifyLast = idLast;
    }

    /**
     * 设置棋子是3d的还是平面的
     *
     * @param m3D
     */
    @Override
    public void set3DQiZi(boolean m3D) {
        this.qz3D = m3D;
        this.repaint();
    }

    /**
     * 获得棋子是3d的还是平面的
     *
     * @return
     */
    public boolean get3DQiZi() {
        return this.qz3D;
    }

    /**
     * 设置棋子是大棋子还是一般大小
     *
     * @param bigQiZi
     */
    @Override
    public void setBigQiZi(boolean bigQiZi) {

        this.bigStone = bigQiZi;
        this.repaint();
    }

    /**
     * 获得棋子是大棋子还是一般大小
     *
     * @return
     */
    public boolean getBigQiZi() {
        return this.bigStone;
    }

    /**
     * 设置是否显示最后一着的标志
     *
     * @param showTarget
     */
    @Override
    public void setShowTarget(boolean showTarget) {

        this.showTarget = showTarget;
        this.repaint();
    }

    /**
     * 获得是否显示最后一着的标志
     *
     * @return boolean
     */
    public boolean getShowTarget() {
        return this.showTarget;
    }

    /**
     * 设置是否绘制木纹背景
     *
     * @param woodboard
     */
    @Override
    public void setWoodBoard(boolean woodboard) {

        this.woodBoard = woodboard;
        this.repaint();
    }

    /**
     * 获得是否绘制木纹背景
     *
     * @return boolean
     */
    public boolean getWoodboard() {
        return this.woodBoard;
    }

    /**
     * 设置是否显示坐标
     *
     * @param showCoordinate
     */
    @Override
    public void setShowCoordinate(boolean showCoordinate) {

        this.showCoordinate = showCoordinate;
        this.repaint();
    }


    /**
     * 获得是否显示坐标
     *
     * @return boolean
     */
    public boolean getShowCoordinate() {
        return this.showCoordinate;
    }

    /**
     * Stores several display flags at once; quiet is only stored, and the cached board is
     * re-rendered only by the next repaintboard.
     */
    public void setAllFlag(boolean displayNumber, boolean idLastWithNumber,
                           boolean qz3D, boolean showTarget, boolean quiet,
                           boolean isIphoneMode) {

        this.displayNumber = displayNumber;
        this.idLastWithNumber = idLastWithNumber;
        this.qz3D = qz3D;
        this.showTarget = showTarget;
        this.quiet = quiet;
        this.isIphoneMode = isIphoneMode;
        this.repaint();
    }

    private boolean quiet;

    @Override
    public void updateboard() {

        this.repaint();
    }

    /**
     * Replaces the board that updateAll draws; it appears after the next repaintboard, not after a
     * plain repaint.
     */
    @Override
    public synchronized void setDispQiPan(DispQiPan qiPan) {

        this.dqp = qiPan;
    }

    public DispQiPan getDispQiPan() {
        return dqp;
    }

    //*******************************************************************************************************************************************
    /**
     * 在缓存画布上绘制棋盘、棋格和棋子
     */
    private void updateAll(Canvas canvas) {
        // Only type 2 draws here: background, then grid and star points, then stones, so stones
        // cover the lines.
        if (getGType() == 2) {
            drawBackground(canvas);
            drawQiGeGoe(canvas);

            draw_all_qizi_Goe(canvas, dqp);
        }
    }

    private void draw_all_qizi_Goe(Canvas canvas, DispQiPan qiPan) {
        this.re_draw_qizi_Goe(canvas, qiPan, bx, by, step, qizi_white, qizi_black);
    }

    /**
     * Draws all 361 points with 1-based coordinates and marks as last move each point whose number
     * equals maxNumber(); 3D mode first calls stonePaint with the stone size, a full step or 6/7
     * of it.
     */
    private void re_draw_qizi_Goe(Canvas canvas, DispQiPan qiPan,
                                  float bx,float by,float step,
                                  int color_white,int color_black){
        if(this.qz3D){
            float i;
            if(this.bigStone){
                i=step;
            }else{
                i=6.0f*step/7.0f;
            }
            this.stonePaint(i, canvas);
        }
        // Several points sharing the top number are all marked; when the maximum is 0, empty
        // points match too, but markers need a positive number.
        int k=qiPan.maxNumber();
        for(int i=0;i<=18;i++)
            for (int j=0;j<=18;j++){

                boolean bb= qiPan.number[i][j]==k;

                draw_qizi_Goe(i + 1, j + 1, qiPan.value[i][j],
                        qiPan.tmpFlag[i][j], qiPan.flag[i][j],
                        canvas, bx, by, step, qiPan.number[i][j],
                        bb,color_white,color_black);
            }
    }

    /**
     * Called before 3D stones are drawn, with the stone size in pixels; its body is empty.
     */
    public void stonePaint(float densityIn,Canvas canvas){
    }

    /**
     * 在画面上画线和星
     */
    private void drawQiGeGoe(Canvas canvas){
        draw_line_and_xing_Goe(bx, by, step, canvas);
    }
    /**
     * 画线和星
     *
     * @param bx
     * @param by
     * @param step
     * @param canvas
     */
    private void draw_line_and_xing_Goe(float bx, float by, float step, Canvas canvas) {
        int iLine = 19;
        float xoff=0,yoff=0,ex=0,ey=0;ey=ex=step*18;
        mPaint.setColor(Color.BLACK);
        for(int i=0;i<iLine;i++){
            canvas.drawLine(xoff+bx, by, xoff+bx, by+ey, mPaint);
            canvas.drawLine(bx, yoff+by, bx+ex, by+yoff, mPaint);
            yoff=xoff=xoff+step;
        }
        // 画星点
        float d = step / 6;
        float D = d*2;
        for(int i = 3; i <= 15; i += 6)
            for (int j = 3; j <= 15; j += 6){
                fillArc(canvas, bx + i * step - d, by + j * step - d, D, D,false, 360);
            }

    }

    /**
     * Fits the Go grid into a square of the given width with a 3-pixel frame, 19 cells less half a
     * pixel each, grid centered. Width 720: span 714, step about 37.08, bx about 26.29.
     */
    private synchronized void resetStepGoe(float BoardWidth){
        boardBx=3; boardBy=3;
        boardEx=boardEy=BoardWidth-boardBx;
        float i=boardEx-boardBx;
        step=(float)(i/19.0f-0.5);
        bx=by=(i-18*step)/2+boardBx;
    }



    /**
     * Draws a shared board image of size mBoardWidth when EmptyPaint has one of that size and
     * returns true; otherwise creates an EmptyPaint when its StaticImage is null, draws
     * StaticImage if it now exists, and returns false.
     */
    protected synchronized boolean trywood(Canvas canvas){
        if(EmptyPaint.haveImage((int)mBoardWidth)){
            DrawClipImage(canvas, mPaint, EmptyPaint.StaticImage, 0, 0,  0, 0, mBoardWidth, mBoardWidth);
            return true;
        }else{
            if(EmptyPaint.StaticImage==null){
                new EmptyPaint(this,(int)mBoardWidth,(int)mBoardWidth);
            }
            if(EmptyPaint.StaticImage!=null){
                DrawClipImage(canvas, mPaint, EmptyPaint.StaticImage, 0, 0,  0, 0, mBoardWidth, mBoardWidth);
            }
            return false;
        }
    }

    /**
     * Fills with the chosen board color, then either stretches the wood texture over it or
     * outlines it in black.
     */
    private void drawBackground(Canvas canvas) {
        if (saturatedBoardColor == true) {
            bk_color = bk_color_saturated;
        } else
            bk_color = bk_color_light;
        mPaint.setColor(bk_color);
        mPaint.setStyle(Paint.Style.FILL);

        canvas.drawRect(boardBx, boardBy, boardEx-boardBx, boardEy-boardBy, mPaint);

        if(woodBoard==true){
            this.DrawChessBoard2(canvas,mPaint,mBoardBKBitmap);
        }else{
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(boardBx, boardBy, boardEx-boardBx, boardEy-boardBy, mPaint);
        }
    }


    /**
     * Draws an ellipse wedge in the given box using mPaint's current style; begin_arc is the sweep
     * angle, and 360 gives a full disc.
     */
    private void fillArc(Canvas g, float x, float y,
                         float xd, float yd,
                         boolean dowhat, int begin_arc) {
        RectF oval = new RectF();
        oval.set(x, y,x+xd,y+yd);
        g.drawArc(oval, 0, begin_arc, true, mPaint);
    }

    //*******************************************************************************Go坐标转化Android**
    /**
     * 获取步长内围棋的x坐标int
     * @param xpos
     * @return
     */
    private int getGoXstep(float xpos){
        // Screen x to nearest column: add the scroll offset, remove the margin, divide by step and
        // round, then clamp to 0..18. With mFlowX 0, bx 26.29, step 37.08 and x 100: 73.71/37.08 =
        // 1.99, so column 2.
        int xgostep = Math.round((mFlowX+xpos-bx)/step);
        return Math.max(0,Math.min(18, xgostep));
    }
    /**
     * 获取步长内围棋的y坐标
     * @param ypos
     * @return
     */
    private int getGoYstep(float ypos){
        // Same mapping for rows, also removing the title height.
        int ygostep = Math.round((mFlowY+ypos-by-height_clock_pane2)/step);
        return Math.max(0,Math.min(18, ygostep));
    }
    /**
     * 获取无步长限定围棋的X轴实际数值***
     * @param xGo 围棋X轴的值***
     * @return
     */
    private float getScreenX(int xGo){
        // Inverse of getGoXstep without clamping: board index to screen pixel.
        return bx+xGo*step-mFlowX;
    }
    /**
     * 获取无步长限定围棋的Y轴实际数值
     * @param yGo 围棋Y轴的值***
     * @return
     */
    private float getScreenY(int yGo){
        return by+yGo*step-mFlowY+height_clock_pane2;
    }

    /**
     * Board index to a pixel in the cache bitmap, without the scroll offset.
     */
    private float getGoBoardX(int xGo){
        return bx+xGo*step;
    }

    private float getGoBoardY(int yGo){
        return by+yGo*step;
    }

    /**
     * Screen pixel to cache-bitmap pixel.
     */
    private float getGoBoardFromScreenX(float xGo){
        return mFlowX+xGo;
    }

    private float getGoBoardFromScreenY(float yGo){
        return mFlowY+yGo-height_clock_pane2;
    }

    //*****************************************************************************业务函数**

    private boolean mHaveMove=false;
    /**
     * 声明监听事件
     */
    private final MouseGoEventSink mMouseGoEventSink=new MouseGoEventSink();

    /**
     * @param observer 实现了 MouseGoListener 接口的监听器
     * @see MouseGoListener
     */
    public void registerMouseGoListener(MouseGoListener observer){
        mMouseGoEventSink.registerEvent(observer);
    }

    /**
     * 删除监听器
     * @param observer
     * @see MouseGoListener
     */
    public void unregisterMouseGoListener(MouseGoListener observer) {
        mMouseGoEventSink.unregisterEvent(observer);
    }

    /**
     * 通知监听器图标被点击
     */
    private void MouseIconClick(){
        // Notifies listeners with no arguments; the caller sets mIconClick beforehand.
        mMouseGoEventSink.notifyChanged();
    }

    /**
     * 通知监听器棋盘被点击
     * @param x 围棋 X 轴的值
     * @param y 围棋 Y 轴的值
     */
    public void MouseGoClick(int x,int y){
        mMouseGoEventSink.MouseGoClick(x,y);
    }

    /**
     * Sets mBusy to 1 even if repaintboard had set 2; mBoardPaintAgain stays set, so a pending
     * cache re-render still happens.
     */
    public void repaint() {
        mBusy=1;
    }

    @Override
    public void repaint(int frame){
        // Only raises the pending frame count, never lowers it.
        if(frame>mBusy){
            mBusy=frame;
        }
    }

    @Override
    public void repaintboard() {
        // Requests two frames and a re-render of the cached board on the next one.
        mBusy=2;
        mBoardPaintAgain=true;
    }

    /**
     * Starts as Cursor_wait, so the cursor is a plain box until setCursor changes it.
     */
    private int mCursorGoState=CvsQiPanE.Cursor_wait;

    /**
     * Frames still requested; starts at 2 so the first frames draw, and the drawing loop takes one
     * off per frame.
     */
    public int mBusy=2;

    /**
     * 是否正在拖动光标选点
     */
    private boolean mPutDownSelect=false;
    /**
     * Changes the cursor style and requests a frame.
     */
    public  void setCursor(int state) {
        mCursorGoState = state;
        repaint();
    }

    @Override
    public void repaintOpen() {
        // While true, run keeps drawing for it only on the enlarged board, and Draw re-renders the
        // chat image for it only on the small board.
        mMoveChatText=true;
    }

    @Override
    public void repaintClose() {
        mMoveChatText=false;
    }

    private boolean mCursorGoHaveMove;
    private boolean mMoveBoard=false;
    private boolean mMoveChatText=false;

    public void setChatText(ScrollTextView mChatText) {
        this.mChatText = mChatText;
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


    public void onStartSurface() {
        ZXB.LogMy(true, "CvsQiPanE", "BEGIN onStartSurface.");
        onStopWaitObject.start();
        ZXB.LogMy(true, "CvsQiPanE", "END onStartSurface.");
    }

    public void	onStopSurface() {
        ZXB.LogMy(true, "CvsQiPanE", "BEGIN onStopSurface.");
        onStopWaitObject.stop();
        ZXB.LogMy(true, "CvsQiPanE", "END onStopSurface.");
    }

    /**
     * Toggles between small and enlarged board; entering the enlarged board also scrolls the
     * cursor into view. Both directions refuse further cursor taps until the timer from Draw
     * restores isCanRepaint, and return false when setBigSmall refuses.
     */
    public boolean enterBigSmall() {
        if(mBigSmall){
            if(!setBigSmall(false)){
                return false;
            }
            isCanRepaint=false;
            repaintboard();
        }else{
            if(!setBigSmall(true)){
                return false;
            }
            setTargetShow(mCursorGo.x,mCursorGo.y);
            isCanRepaint=false;
            repaintboard();
        }
        return true;
    }

    private boolean isHide;
    /**
     * Starts the zoom-button fade-in at once.
     */
    private void showFloatView(){
        isHide=false;
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Waits one second on a new thread, then starts the fade-out; a showFloatView within that
     * second is overridden when the timer fires.
     */
    private void hideFloatView(){
        new Thread(){
            @Override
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

    public boolean isQuiet() {
        return quiet;
    }

    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }

    /**
     * Toggles board size from an icon whose status tracks the mode: 100 becomes 102 and 102
     * becomes 100 when the switch succeeds; any other status only repaints.
     */
    public void callSetBigSmall(IconSur mIconClick) {
        if(mIconClick.getStatus()==100){
            if(this.enterBigSmall()){
                mIconClick.setStatus(102);
            }
        }else if(mIconClick.getStatus()==102){
            if(this.enterBigSmall()){
                mIconClick.setStatus(100);
            }
        }
        this.repaint();
    }

    public void setToolsBarSecondCur(){

        mToolsBarCur=mToolsBarSecond;
        repaint();
    }

    public void setToolsBarMainCur(){
        mToolsBarCur=mToolsBarMain;
        repaint();
    }

    public ToolsBarSur getToolsBarMain() {
        return mToolsBarMain;
    }

    /**
     * Also makes the new bar the current one.
     */
    public void setToolsBarMain(ToolsBarSur mToolsBarMain) {
        this.mToolsBarMain = mToolsBarMain;
        mToolsBarCur=mToolsBarMain;
    }

    public ToolsBarSur getToolsBarSecond() {
        return mToolsBarSecond;
    }

    public void setToolsBarSecond(ToolsBarSur mToolsBarSecond) {
        this.mToolsBarSecond = mToolsBarSecond;
    }

    /**
     * Stops the drawing loop in the same way as surfaceDestroyed.
     */
    public void onDestroy() {
        mIsRunning = false;
        onStopWaitObject.start();
    }

    /**
     * 屏幕触摸的模式
     */
    private enum MODE {
        NONE, DRAG, ZOOM
    }

    /**
     * Loop flag for run; set in surfaceCreated and cleared by surfaceDestroyed and onDestroy.
     */
    private boolean	mIsRunning = false;

    /**
     * Flag with wait and notify: waitForStart returns at once when the flag is set, otherwise
     * blocks until start sets it; stop clears it. An InterruptedException is swallowed and the
     * wait goes on.
     */
    private class  WaitObject{
        boolean startFlag=false;
        public synchronized void waitForStart() {
            while(true){
                try {
                    if(startFlag)return;
                    super.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        public synchronized void start(){
            startFlag=true;
            super.notify();
        }

        public synchronized void stop(){
            startFlag=false;
            super.notify();
        }
    }


    /**
     * Last rendered chat image, drawn under the board on the small board.
     */
    private Bitmap	mBitmapChatText;
}
