/*
 * Shows pages in a two-dimensional grid, one full-size page at a time: rows come from a
 * ViewYAdapter and each row's pages from a ViewXAdapter. Every loaded page is a direct child of
 * this AdapterView, and mLoadedViewsY keeps one ViewXbuffer per loaded row, so a page's child
 * index is the size of all earlier rows plus its index in its own row (getPreViewCount). A drag is
 * locked to one axis in onInterceptTouchEvent and the content follows the finger. On release,
 * snapToScreen or snapToDestination starts the shared Scroller, and computeScroll finishes the
 * move through postViewSwitched or postViewSwitchedY. The fields mAdapter, mLoadedViews,
 * mCurrentBufferIndex and mCurrentAdapterIndex mirror the current row's ViewXbuffer and are
 * reassigned whenever the current row changes. Row-adapter changes are routed through mainhandler
 * to UpdateRefresh, which rebuilds every buffer.
 */
package com.example;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.example.myViewFlow.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class ViewFlow extends AdapterView<Adapter> implements Runnable {
    /**
     * Message code posted by AdapterDataSetObserverY; mainhandler answers it with
     * UpdateRefresh(arg1).
     */
    private final static int ADD_ONE_ROOM = 1001;
    private final static int ITEMBUTTON_CLICKED = 1004;
    public final static int Room_Add = 0;
    public final static int Room_Del = 1;
    /**
     * Message code handled by Refresh(arg1), which re-lays out and redraws the current page.
     */
    public final static int REFRESH = 1005;
    /**
     * Message code forwarded to ParentListener.setWaitShow; arg1 of 0 means false and any other
     * value means true.
     */
    public final static int SET_WAIT = 9003;
    private static final String TAG = "ViewFlow";
    private static final boolean _DEBUGE = false;

    private final static int TOUCH_STATE_REST = 0;
    private final static int TOUCH_STATE_SCROLLING = 1;

    /**
     * Fling threshold in pixels per second, because the velocity is computed with
     * computeCurrentVelocity(1000, ...); a release at 600 or below snaps by position instead.
     */
    private static final int SNAP_VELOCITY = 600;
    /**
     * Animation length in milliseconds used by snapToScreen2; snapToScreen uses 500.
     */
    private static final int TIME_SLOW = 1000;

    /**
     * Sentinel for "no pending target"; computeScroll commits a switch only when mNextScreen
     * differs from it.
     */
    private final static int INVALID_SCREEN = -99;
    /**
     * Overscroll margin that a drag may go past the first or last page, set to one third of the
     * measured width in onMeasure. Being static, it is shared by every ViewFlow instance and holds
     * the value from the most recent measure.
     */
    private static int SNAP_X = 0;
    private static int SNAP_Y = 0;

    /**
     * Number of pages loaded on each side of the current column, so a row holds at most 2 *
     * mSideBuffer + 1 views.
     */
    private int mSideBuffer = 3;
    /**
     * Number of rows loaded above and below the current row in setSelection and resetFocus.
     */
    private int mSideBufferY = 3;

    private ParentListener mParentListener;
    private ViewSwitchListener mViewSwitchListener;
    private ViewSwitchListenerY mViewSwitchListenerY;

    /**
     * Column adapter of the current row, replaced by setSelection, postViewSwitchedY and
     * resetFocus whenever the current row changes.
     */
    private ViewXAdapter mAdapter;
    /**
     * Row adapter; its get(i) yields the ViewXAdapter for row i and its getItem(i) is searched in
     * UpdateRefresh.
     */
    private ViewYAdapter mViewAdapterY;
    private AdapterDataSetObserver mDataSetObserver;
    private AdapterDataSetObserverY mDataSetObserverY;

    /**
     * 纵行的每一屏的Y信息缓存
     */
    private LinkedList<ViewXbuffer> mLoadedViewsY;

    /**
     * 当前横行，纵行的屏幕指示(建议用mCurrentBufferIndex，mCurrentBufferIndexY)
     */
    private int mCurrentScreen;
    private int mCurrentScreenY;

    /**
     * 当前横行纵行的索引
     */
    public int mCurrentBufferIndex;
    /**
     * Buffer indices count positions inside the loaded window, not in the adapter. With
     * mSideBuffer 3 and column 5 the window holds columns 2..8, so the buffer index is 3; with
     * column 1 the window holds 0..4 and the buffer index is 1.
     */
    public int mCurrentBufferIndexY;

    /**
     * 当前横行，纵行的数据索引(建议用mCurrentAdapterIndex，mCurrentAdapterIndexY)
     */
    private int mCurrentAdapterIndex;
    private int mCurrentAdapterIndexY;
    /**
     * Target screen of the running animation, read by computeScroll when the Scroller finishes;
     * its axis is given by mMoveYY.
     */
    private int mNextScreen = INVALID_SCREEN;

    private int mTouchState = TOUCH_STATE_REST;
    /**
     * Sign of the last horizontal snap, read by postViewSwitched: positive moves one page right,
     * negative one page left, and 0 switches nothing.
     */
    private int mLastScrollDirection;
    private int mLastScrollDirectionY;

    /**
     * 是否拦截触摸事件进行滑动
     */
    public boolean mOverall = true;

    /**
     * Pointer position at the last scrolled move; it is updated only after the axis is locked, so
     * before the lock the per-event difference equals the total difference from the down point.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Down position of the gesture (mEndY holds the down Y), used to measure total displacement
     * when choosing the drag axis.
     */
    private float mStartX;
    private float mEndY;
    private int mMaximumVelocity;

    private int mTouchSlop;
    /**
     * A single Scroller animates both axes; mMoveYY records which axis the current animation
     * belongs to.
     */
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;

    private final int mAlpha = 0;

    /**
     * Set true by flings and UpdateRefresh, exposed by isMoved(), and cleared only through
     * setMoved.
     */
    private boolean isMoved = true;
    /**
     * True when the last drag or snap was vertical; computeScroll uses it to choose between the
     * row and column switch paths.
     */
    private boolean mMoveYY = false;

    private boolean isHide;

    /**
     * Set when a snap target lies outside the data. The 200-pixel bounce animation then runs, and
     * on finishing computeScroll calls snapToDestination to return instead of switching pages.
     */
    private boolean isSetToDefeat;

    /**
     * 当前横行缓存的视图
     */
    private LinkedList<View> mLoadedViews;
    private FlowIndicator mIndicator;
    /**
     * Starts at -1 so the first onConfigurationChanged always registers the layout listener.
     */
    private int mLastOrientation = -1;

    /**
     * Axis lock for the current gesture: once one flag becomes true the other cannot be set until
     * ACTION_UP or ACTION_CANCEL clears both.
     */
    boolean xMoved;
    boolean yMoved;
    /**
     * Lets onMeasure position the pages and scroll to the current one only on the first measure
     * pass.
     */
    private boolean mFirstLayout = true;

    /**
     * One-shot listener: it removes itself on the first global layout after a rotation, then
     * rebuilds the current row with setSelection at the new size.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener orientationChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
            setSelection(mCurrentAdapterIndexY);
        }
    };

    /**
     * Created in init with the no-argument Handler constructor, so it runs messages and posted
     * Runnables on the Looper of the thread that constructed the view.
     */
    public Handler mainhandler;
    public View parentView;
    Context context;
    private int mwidth;
    private int mheight;

    /**
     * Debug switch checked by LogMy; output also needs tf true.
     */
    static boolean isDebug = true;

    /**
     * 两侧预读取数据的模式为2*sideBuffer+1
     *
     * @param context    : 上下文 sideBufferX:横向预读取数据量的大小 sideBufferY:纵向预读取数据量的大小
     */
    public ViewFlow(Context context, int sideBufferX, int sideBufferY) {
        super(context);
        this.context = context;
        mSideBuffer = sideBufferX;
        mSideBufferY = sideBufferY;
        init();
    }

    /**
     * Keeps the default side buffers of 3 columns and 3 rows.
     */
    public ViewFlow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
        // Only attribute index 0 is read, with a default of 3, and it sets both the column and the
        // row side buffer.
        mSideBuffer = styledAttrs.getInt(0, 3);
        mSideBufferY = mSideBuffer;
        styledAttrs.recycle();
        init();
    }

    /**
     * Overrides View.getHandler, so anyone posting through getHandler() reaches mainhandler
     * instead of the attached window's handler.
     */
    public Handler getHandler() {
        return mainhandler;
    }

    /**
     * The framework calls this while drawing. While the Scroller runs, the view scrolls to its
     * current point and asks for another frame. Once it stops with a pending mNextScreen, the
     * target is clamped into the loaded range and committed on the axis given by mMoveYY.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mNextScreen != INVALID_SCREEN) {
            if (!mMoveYY) {
                // A bounce target is clamped here: a target of -1 becomes 0, and a target past the
                // end becomes the last loaded index.
                mCurrentScreen = Math.max(0, Math.min(mNextScreen, mLoadedViews.size() - 1));
                mNextScreen = INVALID_SCREEN;
                // After a bounce, the view is still offset by 200 pixels, so it snaps back by
                // position instead of shifting indices.
                if (isSetToDefeat) {
                    snapToDestination(true);
                    isSetToDefeat = false;
                } else {
                    // postViewSwitched moves the indices by exactly one step in the sign of the
                    // direction, whatever its size.
                    postViewSwitched(mLastScrollDirection);
                }
            } else {
                // Same commit for the row axis, with mLoadedViewsY bounding the index.
                mCurrentScreenY = Math.max(0, Math.min(mNextScreen, mLoadedViewsY.size() - 1));
                mNextScreen = INVALID_SCREEN;
                if (isSetToDefeat) {
                    snapToDestination(false);
                    isSetToDefeat = false;
                } else {
                    postViewSwitchedY(mLastScrollDirectionY);
                }
            }
        }
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public int getSelectedItemPosition() {
        return mCurrentAdapterIndex;
    }

    @Override
    public View getSelectedView() {
        return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
    }

    public int getViewsCount() {
        return mAdapter.getCount();
    }

    public int getViewsCountY() {
        return mViewAdapterY.getCount();
    }

    public Adapter getViewYAdapter() {
        return mViewAdapterY;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation != mLastOrientation) {
            mLastOrientation = newConfig.orientation;
            getViewTreeObserver().addOnGlobalLayoutListener(orientationChangeListener);
        }
    }

    /**
     * All drag handling happens here. After the early exits the method returns true for every
     * action, feeding the velocity tracker and updating scroll and state on each event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // With mOverall false, no event is intercepted and the velocity tracker is not fed.
        if (!mOverall)
            return false;
        final int action = ev.getAction();
        if (getChildCount() == 0)
            return false;

        // While a snap animation runs, touches are not taken, so a running snap cannot be caught
        // mid-flight.
        if (mScroller.isFinished() == false) {
            return false;
        }

        // The tracker is obtained lazily and recycled on ACTION_UP only when a scroll took place.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                mStartX = x;
                mEndY = y;
                // The Scroller is known to be finished at this point, so the state is always
                // TOUCH_STATE_REST here.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                repaint();
                enableChildrenCache();
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Units of 1000 give pixels per second, capped at the system's maximum fling
                    // velocity. For example, a fast swipe that measures 1500 exceeds SNAP_VELOCITY
                    // and flings; 400 snaps by position.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();
                    int velocityY;
                    if (!mMoveYY) {
                        // A positive X velocity means the finger moved right, which reveals the
                        // left neighbour, so the target is mCurrentScreen - 1; a fling is taken
                        // only when that neighbour exists in the loaded window.
                        if (velocityX > SNAP_VELOCITY & mCurrentScreen > 0) {
                            isMoved = true;
                            // Fling enough to move left
                            snapToScreen(mCurrentScreen - 1, true, true); // 拖动
                        } else if (velocityX < -SNAP_VELOCITY & mCurrentScreen < (mLoadedViews.size() - 1)) {
                            // Fling enough to move right
                            isMoved = true;
                            snapToScreen(mCurrentScreen + 1, true, true); // 拖动
                        } else {
                            // A slow release goes to whichever page is nearest to the current
                            // scroll offset.
                            snapToDestination(true);
                        }
                    } else {
                        velocityY = (int) velocityTracker.getYVelocity();
                        if (velocityY > SNAP_VELOCITY & mCurrentScreenY > 0) {
                            isMoved = true;
                            // Fling enough to move up
                            snapToScreen(mCurrentScreenY - 1, false, true); // 拖动
                        } else if (velocityY < -SNAP_VELOCITY
                                & mCurrentScreenY < (mLoadedViewsY.size() - 1)) {
                            // Fling enough to move down
                            isMoved = true;
                            snapToScreen(mCurrentScreenY + 1, false, true); // 拖动
                        } else {
                            snapToDestination(false);
                        }
                    }

                    // The tracker is released only in the scrolling case.
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                }
                // Ending a gesture clears the axis lock and per-event deltas so the next gesture
                // chooses its axis afresh.
                clearChildrenCache();
                postInvalidate();
                mTouchState = TOUCH_STATE_REST;
                xMoved = false;
                yMoved = false;
                deltaY = 0;
                deltaX = 0;
                repaint();

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps back on the axis of the last drag.
                if (!mMoveYY) {
                    snapToDestination(true);
                } else {
                    snapToDestination(false);
                }
                mTouchState = TOUCH_STATE_REST;
                xMoved = false;
                yMoved = false;
                postInvalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // xDiff and yDiff are the motion since the last handled event; xSE and ySE are the
                // total motion from the down point.
                final int xDiff = (int) Math.abs(x - mLastMotionX);
                final int yDiff = (int) Math.abs(y - mLastMotionY);
                final int xSE = (int) Math.abs(x - mStartX);
                final int ySE = (int) Math.abs(y - mEndY);

                mTouchState = TOUCH_STATE_SCROLLING;
                // The axis is chosen once per gesture. Horizontal wins when total X is at least
                // total Y and the step passes the touch slop. For example, down at (100,100) and
                // move to (130,110) with slop 8 gives xSE 30 and ySE 10, locking horizontally.
                if (!xMoved & !yMoved) {
                    xMoved = xSE >= ySE & xDiff > mTouchSlop;
                }

                if (xMoved && !yMoved) {
                    mMoveYY = false;
                    if (mTouchState == TOUCH_STATE_SCROLLING) {
                        /*
                         * Scroll to follow the motion event
                         */
                        deltaX = (int) (mLastMotionX - x);
                        mLastMotionX = x;
                        mLastMotionY = y;
                        // Child index of the current row's first page, whose left edge is the
                        // leftmost scroll limit.
                        int aa = getPreViewCount(mCurrentBufferIndexY);
                        int scrollX = getScrollX();
                        // A negative deltaX means the finger moves right. The scroll may go at
                        // most SNAP_X past the first page: with width 900, SNAP_X is 300 and a
                        // first page at 0 allows scrollX down to -300.
                        if (deltaX < 0) {
                            if (deltaX + scrollX > getChildAt(aa).getLeft() - SNAP_X) {
                                scrollBy(deltaX, 0);
                            } else {
                                scrollTo(getChildAt(aa).getLeft() - SNAP_X, getScrollY());
                            }
                        } else if (deltaX > 0) {
                            // Right edge of the current row's last page; the visible right edge
                            // may go at most SNAP_X beyond it.
                            int cc = getChildAt(getPreViewCount(mCurrentBufferIndexY) + mLoadedViews.size() - 1)
                                    .getRight();

                            if (getWidth() + scrollX + deltaX < cc + SNAP_X) {
                                scrollBy(deltaX, 0);
                            } else {
                                scrollTo(
                                        cc - getWidth() + SNAP_X,
                                        getScrollY());
                            }

                        }

                    }
                } else {
                    if (!xMoved & !yMoved) {
                        // Vertical wins only when total Y is strictly greater than total X, so a
                        // perfect diagonal locks horizontally.
                        yMoved = ySE > xSE & yDiff > mTouchSlop;
                    }
                    if (yMoved && !xMoved) {
                        mMoveYY = true;
                        if (mTouchState == TOUCH_STATE_SCROLLING) {
                            /*
                             * Scroll to follow the motion event
                             */

                            deltaY = (int) (mLastMotionY - y);
                            mLastMotionY = y;
                            mLastMotionX = x;
                            int scrollY = getScrollY();
                            if (deltaY < 0) {
                                // Rows are stacked vertically, so child 0 lies in the top loaded
                                // row and the last child in the bottom row; these bound the
                                // vertical drag with a SNAP_Y margin.
                                if (deltaY + scrollY > getChildAt(0).getTop() - SNAP_Y) {
                                    scrollBy(0, deltaY);
                                } else {
                                    scrollTo(getScrollX(), getChildAt(0).getTop() - SNAP_Y);
                                }
                            } else if (deltaY > 0) {
                                if (getHeight() + scrollY + deltaY < getChildAt(
                                        getChildCount() - 1)
                                        .getBottom() + SNAP_Y) {
                                    scrollBy(0, deltaY);
                                } else {
                                    scrollTo(
                                            getScrollX(),
                                            getChildAt(getChildCount() - 1)
                                                    .getBottom() - getHeight()
                                                    + SNAP_Y);
                                }
                            }
                        }
                    }
                }
                requestLayout();
                repaint();
                break;
        }
        // Returning true after a handled event tells the parent that this view takes the gesture.
        return true;

    }

    /**
     * Any adapter that is not a ViewXAdapter fails the cast with ClassCastException; the selection
     * starts at column 0.
     */
    public void setAdapter(Adapter adapter) {
        setAdapter((ViewXAdapter) adapter, 0);
    }

    /**
     * Moves the observer from the old adapter to the new one. AdapterDataSetObserver's callbacks
     * are empty, so column-adapter notifications change nothing here.
     */
    public void setAdapter(ViewXAdapter adapter, int initialPosition) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }

        mAdapter = adapter;

        if (mAdapter != null) {
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }

        // Skipped for an empty adapter, where the clamp in setSelectionX would give -1.
        if (mAdapter != null && mAdapter.getCount() != 0) {
            setSelectionX(initialPosition);
        }
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        mIndicator.setViewFlow(this);
    }

    public void setOnViewSwitchListener(ViewSwitchListener l) {
        mViewSwitchListener = l;
    }

    public void setOnViewSwitchListenerY(ViewSwitchListenerY l) {
        mViewSwitchListenerY = l;
    }

    public void setParentListener(ParentListener l) {
        mParentListener = l;
    }

    /**
     * Set the selected view
     *
     * @param positionY the position of the item to be selected, 纵向的索引
     */
    @Override
    public void setSelection(final int positionY) {

        // Cancels any pending target and animation so computeScroll cannot commit a stale switch
        // on top of the rebuilt buffers.
        mNextScreen = INVALID_SCREEN;
        mScroller.forceFinished(true);

        if (mViewAdapterY != null) {
            // The row index is clamped to [0, getCount()-1].
            int y = Math.min(Math.max(positionY, 0), mViewAdapterY.getCount() - 1);
            mCurrentAdapterIndexY = y;
            // delViewFromParent removes each row's views from this ViewFlow and returns the same
            // list it was given. convertViews therefore stays empty, and every row is rebuilt with
            // fresh getView calls.
            ArrayList<View> convertViews = new ArrayList<View>();
            while (!mLoadedViewsY.isEmpty()) {
                ViewXbuffer viewXbuffer = mLoadedViewsY.remove();
                convertViews = viewXbuffer.delViewFromParent(convertViews);
            }

            final ViewXAdapter adapter = mViewAdapterY.get(y);
            Boolean addToEnd = true;

            // Each row is built around its adapter's default column, not around the previous
            // column.
            ViewXbuffer curviewXbuffer = new ViewXbuffer(adapter, adapter.getDefaultViewID(), mSideBuffer);
            curviewXbuffer.setSelectionX(adapter.getDefaultViewID(), addToEnd);
            mLoadedViewsY.addLast(curviewXbuffer);

            // The row window is the current row plus up to mSideBufferY rows on each side, clipped
            // at the adapter bounds. Upper rows go to the front and lower rows to the back, so
            // mLoadedViewsY stays in top-to-bottom order.
            for (int i = 1; (mSideBufferY - i) >= 0; i++) {
                int lef = y - i;
                int rig = y + i;
                if (lef >= 0) {
                    final ViewXAdapter adapterThis = mViewAdapterY.get(lef);
                    ViewXbuffer viewXbuffer = new ViewXbuffer(adapterThis,
                            adapterThis.getDefaultViewID(), mSideBuffer);
                    addToEnd = false;
                    // With addToEnd false, ViewXbuffer.setSelectionX inserts the row's views at
                    // child index 0 from last to first, so upper rows end up before lower rows in
                    // the child list. This keeps getPreViewCount's offsets valid.
                    viewXbuffer.setSelectionX(adapterThis.getDefaultViewID(), addToEnd);
                    mLoadedViewsY.addFirst(viewXbuffer);
                }
                if (rig < mViewAdapterY.getCount()) {
                    final ViewXAdapter adapterThis = mViewAdapterY.get(rig);
                    ViewXbuffer viewXbuffer = new ViewXbuffer(adapterThis,
                            adapterThis.getDefaultViewID(), mSideBuffer);
                    addToEnd = true;
                    viewXbuffer.setSelectionX(adapterThis.getDefaultViewID(), addToEnd);
                    mLoadedViewsY.addLast(viewXbuffer);
                }
            }
            // The mirror fields now point to the current row's buffer and its own list, so later
            // changes to mLoadedViews also change that buffer.
            mAdapter = curviewXbuffer.xAdapter;
            mLoadedViews = curviewXbuffer.xLoadedViews;
            mCurrentBufferIndex = curviewXbuffer.xCurrentBufferIndex;
            mCurrentAdapterIndex = curviewXbuffer.xCurrentAdapterIndex;
            // The row's buffer index equals the number of rows loaded above it. For example, row 1
            // with mSideBufferY 3 loads rows 0..4 and gives index 1.
            mCurrentBufferIndexY = mLoadedViewsY.indexOf(curviewXbuffer);
            mCurrentAdapterIndexY = y;
            for (View view : convertViews) {
                removeDetachedView(view, false);
            }

            mCurrentScreen = mCurrentBufferIndex;
            mCurrentScreenY = mCurrentBufferIndexY;

            requestLayout();
            setVisibleView(mCurrentBufferIndex, mCurrentBufferIndexY, false, false);
            if (mIndicator != null) {
                mIndicator.setTitleProvider(mAdapter);
                mIndicator.onSwitched(mLoadedViews.get(mCurrentBufferIndex), mCurrentAdapterIndex);
            }
            // These listeners are called synchronously here on the caller's thread, unlike in
            // postViewSwitched and postViewSwitchedY, which use new threads.
            if (mViewSwitchListener != null) {
                mViewSwitchListener.onSwitched(mLoadedViews.get(mCurrentBufferIndex),
                        mCurrentAdapterIndex);
            }
            if (mViewSwitchListenerY != null) {
                mViewSwitchListenerY.onSwitchedY(mViewAdapterY.get(mCurrentAdapterIndexY),
                        mCurrentAdapterIndexY);

            }
            logBuffer("setSelectionY");
        }
    }

    public void setSelectionX(final int positionX) {

        // Rebuilds only the current row's window around positionX; other rows keep their views.
        mNextScreen = INVALID_SCREEN;
        mScroller.forceFinished(true);

        if (mAdapter != null) {
            int x = Math.min(Math.max(positionX, 0), mAdapter.getCount() - 1);
            ArrayList<View> convertViews = new ArrayList<View>();
            // Current views are detached, not removed, so getView can receive them as convertView
            // and setupChild can re-attach them without a fresh add.
            while (!mLoadedViews.isEmpty()) {
                View view = mLoadedViews.remove();
                convertViews.add(view);
                detachViewFromParent(view);
            }
            // The clamp gives x in [0, getCount()-1]. For example, positionX 10 with 6 columns
            // selects column 5.
            View curView = makeAndAddView(x, true, convertViews.isEmpty() ? null : convertViews.remove(0),
                    mAdapter);
            mLoadedViews.addLast(curView);

            // Fills up to mSideBuffer neighbours on each side, clipped at the adapter ends. For
            // example, with x 1 and a side buffer of 3, column 0 goes in front and columns 2, 3
            // and 4 go behind, so curView ends at index 1.
            for (int i = 1; (mSideBuffer - i) >= 0; i++) {
                int lef = x - i;
                int rig = x + i;
                if (lef >= 0) {
                    View convertView;
                    convertView = convertViews.isEmpty() ? null : convertViews.remove(0);
                    mLoadedViews.addFirst(makeAndAddView(lef, false, convertView, mAdapter));
                }
                if (rig < mAdapter.getCount()) {
                    View convertView;
                    convertView = convertViews.isEmpty() ? null : convertViews.remove(0);
                    mLoadedViews.addLast(makeAndAddView(rig, true, convertView, mAdapter));
                }
            }
            // The buffer index is found by identity in the new list, because the left neighbours
            // shifted it.
            mCurrentBufferIndex = mLoadedViews.indexOf(curView);
            mCurrentAdapterIndex = x;

            // Views left over from the detached set are released for good.
            for (View view : convertViews) {
                removeDetachedView(view, false);
            }

            // Lays out around the current scroll offset, then scrolls so the selected page fills
            // the view.
            onLayoutMy(getScrollX(), getScrollY());
            scrollToView(mCurrentBufferIndex, mCurrentBufferIndexY, false);

            if (mIndicator != null) {
                mIndicator.onSwitched(mLoadedViews.get(mCurrentBufferIndex), mCurrentAdapterIndex);
            }
            logBuffer("setSelectionX");
        }
    }

    public void setViewYAdapter(ViewYAdapter viewAdapterY) {
        setViewYAdapter(viewAdapterY, 0);
    }

    /**
     * Swaps the row observer; after this, any change notified on the row adapter posts
     * ADD_ONE_ROOM and triggers a full rebuild.
     */
    public void setViewYAdapter(ViewYAdapter viewYAdapter, int initialPosition) {
        if (mViewAdapterY != null) {
            mViewAdapterY.unregisterDataSetObserver(mDataSetObserverY);
        }
        mViewAdapterY = viewYAdapter;
        if (mViewAdapterY != null) {
            // Setting the row adapter with a non-empty count also rebuilds all rows through
            // setSelection(initialPosition).
            mDataSetObserverY = new AdapterDataSetObserverY();
            mViewAdapterY.registerDataSetObserver(mDataSetObserverY);
        }

        if (mViewAdapterY != null && mViewAdapterY.getCount() != 0) {
            setSelection(initialPosition);
        }
    }

    /**
     * Snap to a specific screen; a target outside the data range bounces and snaps back.
     *
     * @param whichScreen
     */
    public void snapToScreen(int whichScreen, boolean directionX, boolean uiThread) {

        // Horizontal case: the request is ignored while an animation runs. mLastScrollDirection is
        // still overwritten.
        if (directionX) {
            mLastScrollDirection = whichScreen - mCurrentScreen;
            if (mScroller.isFinished()) {
                mMoveYY = false;
                mNextScreen = whichScreen;
                // Out-of-range targets start a 200-pixel bounce over 500 ms; isSetToDefeat makes
                // computeScroll snap back when it ends. The upper check compares against the
                // adapter count.
                if (whichScreen < 0) {
                    mLastScrollDirection = 0;
                    mScroller.startScroll(getScrollX(), getScrollY(), -200, 0, 500);
                    isSetToDefeat = true;
                    postInvalidate();
                } else if (whichScreen > (mAdapter.getCount() - 1)) {
                    mLastScrollDirection = 0;
                    mScroller.startScroll(getScrollX(), getScrollY(), 200, 0, 500);
                    isSetToDefeat = true;
                    postInvalidate();
                } else {
                    // The page's child index is the number of views in the rows above plus
                    // whichScreen. For example, rows above holding 5 and 7 views with target 2
                    // give child 14.
                    whichScreen = Math.max(0,
                            Math.min(whichScreen, mLoadedViews.size() - 1));
                    // The current page sits at scrollX after onLayoutMy, so delta is the distance
                    // to the target page's left edge.
                    final View cc = getChildAt(
                            getPreViewCount(mCurrentBufferIndexY) + whichScreen);
                    final int delta = cc.getLeft()
                            - getScrollX();
                    mLastScrollDirection = whichScreen - mCurrentScreen;
                    mCurrentScreen = whichScreen;
                    // With a delta of 0 no animation starts, and mNextScreen is left for the next
                    // computeScroll call to commit.
                    if (delta != 0) {
                        mScroller.startScroll(getScrollX(), getScrollY(), delta, 0, 500);
                        postInvalidate();
                    }
                }
            }
        } else {
            // Vertical case: the target is the page that the target row last showed (its
            // xCurrentBufferIndex), so returning to a row restores its column.
            mLastScrollDirectionY = whichScreen - mCurrentScreenY;
            if (mScroller.isFinished()) {
                mMoveYY = true;
                mNextScreen = whichScreen;
                if (whichScreen < 0) {
                    mLastScrollDirection = 0;
                    mScroller.startScroll(getScrollX(), getScrollY(), 0, -200, 500);
                    isSetToDefeat = true;
                    postInvalidate();
                } else if (whichScreen > (mViewAdapterY.getCount() - 1)) {
                    mLastScrollDirection = 0;
                    mScroller.startScroll(getScrollX(), getScrollY(), 0, 200, 500);
                    isSetToDefeat = true;
                    postInvalidate();
                } else {
                    whichScreen = Math.max(0,
                            Math.min(whichScreen, mLoadedViewsY.size() - 1));
                    final View cc = getChildAt(
                            getPreViewCount(whichScreen) + mLoadedViewsY.get(whichScreen).xCurrentBufferIndex);
                    final int delta = cc.getTop()
                            - getScrollY();
                    mCurrentScreenY = whichScreen;
                    // mCurrentScreen follows the target row's saved column before the animation
                    // ends.
                    mCurrentScreen = mLoadedViewsY.get(whichScreen).xCurrentBufferIndex;
                    if (delta != 0) {
                        mScroller.startScroll(getScrollX(), getScrollY(), 0, delta, 500);
                        postInvalidate();
                    }
                }
            }
        }
    }

    /**
     * Same as snapToScreen but animated over TIME_SLOW. In the vertical case a running animation
     * is stopped instead of blocking the request. The vertical path does not update
     * mCurrentScreenY itself; computeScroll sets it when the animation ends.
     */
    public void snapToScreen2(int whichScreen, boolean directionX, boolean uiThread) {

        if (directionX) {
            mLastScrollDirection = whichScreen - mCurrentScreen;
            if (mScroller.isFinished()) {
                mMoveYY = false;
                mNextScreen = whichScreen;
                if (whichScreen < 0) {
                    mLastScrollDirection = 0;
                    mScroller.startScroll(getScrollX(), getScrollY(), -200, 0, TIME_SLOW);
                    isSetToDefeat = true;
                    postInvalidate();
                } else if (whichScreen > (mAdapter.getCount() - 1)) {
                    mLastScrollDirection = 0;
                    mScroller.startScroll(getScrollX(), getScrollY(), 200, 0, TIME_SLOW);
                    isSetToDefeat = true;
                    postInvalidate();
                } else {
                    whichScreen = Math.max(0,
                            Math.min(whichScreen, mLoadedViews.size() - 1));
                    final View cc = getChildAt(
                            getPreViewCount(mCurrentBufferIndexY) + whichScreen);
                    final int delta = cc.getLeft()
                            - getScrollX();
                    mCurrentScreen = whichScreen;
                    if (delta != 0) {
                        mScroller.startScroll(getScrollX(), getScrollY(), delta, 0, TIME_SLOW);
                        postInvalidate();
                    }
                }
            }
        } else {
            mLastScrollDirectionY = whichScreen - mCurrentScreenY;

            // A running scroll is cut short instead of ignoring the request
            if(!mScroller.isFinished()){
                mScroller.forceFinished(true);
            }

            mMoveYY = true;
            mNextScreen = whichScreen;
            if (whichScreen < 0) {
                mLastScrollDirection = 0;
                mScroller.startScroll(getScrollX(), getScrollY(), 0, -200, TIME_SLOW);
                isSetToDefeat = true;
                postInvalidate();
            } else if (whichScreen > (mViewAdapterY.getCount() - 1)) {
                mLastScrollDirection = 0;
                mScroller.startScroll(getScrollX(), getScrollY(), 0, 200, TIME_SLOW);
                isSetToDefeat = true;
                postInvalidate();
            } else {
                whichScreen = Math.max(0,
                        Math.min(whichScreen, mLoadedViewsY.size() - 1));
                // Scroll target is the top of the target row's saved page, as in snapToScreen.
                final View cc = getChildAt(
                        getPreViewCount(whichScreen) + mLoadedViewsY.get(whichScreen).xCurrentBufferIndex);
                final int delta = cc.getTop()
                        - getScrollY();
                if (delta != 0) {
                    mScroller.startScroll(getScrollX(), getScrollY(), 0, delta, TIME_SLOW);
                    postInvalidate();
                }
            }
        }
    }

    /**
     * Runs on mainhandler after the row adapter reports a change. It locates the current page in
     * the new data, rebuilds all buffers with resetFocus, and reports the outcome.
     */
    private void UpdateRefresh(int roomNumber) {
        int prechildcounts = 0;
        boolean bfind = false;
        isMoved = true;
        // Counts the children of the rows above the current row to get the current page's child
        // index.
        for (int i = 0; i < mCurrentBufferIndexY; i++) {
            ViewXbuffer viewXbuffer = mLoadedViewsY.get(i);
            prechildcounts += viewXbuffer.size();
        }

        View v = getChildAt(mCurrentBufferIndex + prechildcounts);
        if (v != null) {
            // Searches every row adapter for an item equal to the current page view. A match
            // exists only when a column adapter's getItem returns an object equal to the view, and
            // the first match wins.
            for (int i = 0; i < mViewAdapterY.getCount(); i++) {
                Adapter adapter = mViewAdapterY.getItem(i);
                for (int ii = 0; ii < adapter.getCount(); ii++) {
                    if (v.equals(adapter.getItem(ii))) {
                        mCurrentAdapterIndex = ii;
                        mCurrentAdapterIndexY = i;
                        bfind = true;
                        break;
                    }
                }
                if (bfind)
                    break;
            }
        }
        // When nothing matches, the view falls back to row 0, column 1. resetFocus then clamps
        // column 1 to the row's last column, so a one-column row gives column 0.
        if (!bfind) {
            mCurrentAdapterIndex = 1;
            mCurrentAdapterIndexY = 0;
        }

        if (bfind)
            resetFocus();
        else
            resetFocus();
        // resetFocus runs either way; this then updates the indicator's up/down state for the
        // rebuilt rows.
        upDownRefresh();
        // onUpdateRefresh receives 1 when the page was not found (after the indicator and row
        // listener are told of the reset) and 0 when it was found.
        if (!bfind) {
            if (mIndicator != null) {
                mIndicator.setTitleProvider(mAdapter);
                mIndicator.onSwitched(mLoadedViews.get(mCurrentBufferIndex), mCurrentAdapterIndex);
            }
            if (mViewSwitchListenerY != null) {
                mViewSwitchListenerY.onSwitchedY(mViewAdapterY.get(mCurrentAdapterIndexY),
                        mCurrentAdapterIndexY);
                mViewSwitchListenerY.onUpdateRefresh(1);
            }
        } else {
            if (mViewSwitchListenerY != null)
                mViewSwitchListenerY.onUpdateRefresh(0);
        }
    }

    /**
     * Tells the indicator the up/down state from the number of loaded rows. One row gives type 0.
     * Two rows give type 1 on row 0 and type 2 otherwise. With three or more rows no call is made
     * and the indicator keeps its previous type.
     */
    public void upDownRefresh() {
        if (mIndicator == null) {
            return;
        }
        if (this.mLoadedViewsY.size() == 1) {
            mIndicator.setTypeUpDown((byte) 0);

        } else if (this.mLoadedViewsY.size() == 2) {
            if (mCurrentAdapterIndexY == 0) {
                mIndicator.setTypeUpDown((byte) 1);
            } else {
                mIndicator.setTypeUpDown((byte) 2);
            }
        }
    }

    /**
     * Returns how many children precede row positionY in the child list. The index is clamped to
     * [0, size], so passing the row count gives the total. For example, rows of 4, 5 and 4 views
     * at positionY 2 give 9.
     */
    private int getPreViewCount(int positionY) {
        int y = Math.min(Math.max(positionY, 0), mLoadedViewsY.size());
        int prechildcounts = 0;
        for (int i = 0; i < y; i++) {
            ViewXbuffer viewXbuffer = mLoadedViewsY.get(i);
            prechildcounts += viewXbuffer.size();
        }
        return prechildcounts;
    }

    private void init() {
        // The no-argument Handler uses the constructing thread's Looper and fails on a thread
        // without one.
        mainhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ADD_ONE_ROOM:
                        UpdateRefresh(msg.arg1);
                        break;
                    case REFRESH:
                        Refresh(msg.arg1);
                        break;

                    case SET_WAIT:
                        boolean waitMe;
                        // arg1 of 0 hides the wait indicator and any other value shows it.
                        waitMe = msg.arg1 == 0 ? false : true;
                        if (mParentListener != null) {
                            mParentListener.setWaitShow(waitMe);
                        }
                        break;
                }
            }
        };
        mMoveYY = false;
        // Both lists start empty; getSelectedView and the X layout paths rely on them being
        // non-null.
        mLoadedViewsY = new LinkedList<ViewXbuffer>();
        mLoadedViews = new LinkedList<View>();

        // Touch slop and maximum fling velocity are scaled for screen density by
        // ViewConfiguration.
        mScroller = new Scroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Both calls pass false to LogMy, so nothing is written; only the strings are built.
     */
    private void logBuffer(String str) {
        LogMy(false, "ViewFlow" + str, "getScrollX()=" + getScrollX() + ",getScrollY()=" + getScrollY());
        LogMy(false, "ViewFlow" + str,
                "mScrollerX=" + mScroller.getCurrX() + ",mScrollerY()=" + mScroller.getCurrY());
    }

    /**
     * Gets a view for position from the given adapter, reusing vie if given, and adds it as a
     * child at the end or at index 0. A non-null vie means a detached view that must be
     * re-attached instead of added.
     */
    private View makeAndAddView(int position, boolean addToEnd, View vie, Adapter adapter) {
        View view;
        view = adapter.getView(position, vie, this);
        view = setupChild(view, addToEnd, vie != null);
        return view;
    }

    /**
     * Same as above with the current row's mAdapter and an explicit child index wh.
     */
    private View makeAndAddView(int position, int wh, View vie) {
        View view;
        view = mAdapter.getView(position, vie, this);
        view = setupChild(view, wh, vie != null);
        return view;
    }

    /**
     * Commits a horizontal page change after its animation. Adapter and buffer indices move by one
     * step and are clamped. They are saved into the current row's buffer so later vertical moves
     * and relayouts use the new column, then the rows are laid out around the current scroll
     * offset.
     */
    private void postViewSwitched(int direction) {
        // No step is taken for a bounce (direction 0) or a row with a single loaded view.
        if (direction == 0 || mLoadedViews.size() == 1) {
            return;
        }

        // For example, adapter index 4 at buffer index 3 becomes 5 and 4; at the last column both
        // clamps keep the values.
        if (direction > 0) {
            mCurrentAdapterIndex++;
            mCurrentBufferIndex++;
            mCurrentAdapterIndex = Math.max(0,
                    Math.min(mCurrentAdapterIndex, mAdapter.getCount() - 1));
            mCurrentBufferIndex = Math.max(0,
                    Math.min(mCurrentBufferIndex, mLoadedViews.size() - 1));

        } else if (direction < 0) {
            mCurrentAdapterIndex--;
            mCurrentBufferIndex--;
            mCurrentAdapterIndex = Math.max(0,
                    Math.min(mCurrentAdapterIndex, mAdapter.getCount() - 1));
            mCurrentBufferIndex = Math.max(0,
                    Math.min(mCurrentBufferIndex, mLoadedViews.size() - 1));

        }
        // mLoadedViewsY holds the same list object as mLoadedViews, so only the two indices need
        // copying back.
        final ViewXbuffer curviewXbuffer = mLoadedViewsY.get(mCurrentBufferIndexY);
        curviewXbuffer.xCurrentBufferIndex = mCurrentBufferIndex;
        curviewXbuffer.xCurrentAdapterIndex = mCurrentAdapterIndex;
        // onLayoutMy places the current page at the current scroll offset, so the page just
        // reached stays in view with no further scroll.
        onLayoutMy(getScrollX(), getScrollY());
        setVisibleView(mCurrentBufferIndex, mCurrentBufferIndexY, true, true);
        if (mIndicator != null) {
            mIndicator.onSwitched(mLoadedViews.get(mCurrentBufferIndex), mCurrentAdapterIndex);
        }
        if (mViewSwitchListener != null) {
            // onSwitched is called on a newly started thread, not the UI thread. The listener must
            // not touch views directly. The view and position are taken before the thread
            // starts.
            final View switchedView = mLoadedViews.get(mCurrentBufferIndex);
            final int switchedPosition = mCurrentAdapterIndex;
            Thread viewSwitch = new Thread() {
                @Override
                public void run() {
                    mViewSwitchListener.onSwitched(switchedView,
                            switchedPosition);
                }
            };
            viewSwitch.start();
        }
        clearChildrenCache();
    }

    /**
     * Commits a vertical row change after its animation. The row being left is reset to its
     * default column, the row index moves by one step, and the column mirror fields are switched
     * to the new row's buffer. The rows are laid out at the current scroll offset and the
     * indicator and row listener are told.
     */
    private void postViewSwitchedY(int direction) {
        if (direction == 0 || mLoadedViewsY.size() == 1) {
            return;
        }
        final ViewXbuffer curviewXbuffer = mLoadedViewsY.get(mCurrentBufferIndexY);
        // Resetting the old row before relayout means that leaving a row and coming back shows its
        // default column again.
        curviewXbuffer.setDefault();
        ViewXbuffer viewXbuffer = null;
        final boolean findNew = false;
        if (direction > 0) {

            mCurrentAdapterIndexY++;
            mCurrentBufferIndexY++;

            mCurrentAdapterIndexY = Math.max(0,
                    Math.min(mCurrentAdapterIndexY, mViewAdapterY.getCount() - 1));
            mCurrentBufferIndexY = Math.max(0,
                    Math.min(mCurrentBufferIndexY, mLoadedViewsY.size() - 1));

            // findNew is always false, so the buffer always comes from the already loaded rows.
            if (!findNew)
                viewXbuffer = mLoadedViewsY.get(mCurrentBufferIndexY);
            mAdapter = viewXbuffer.xAdapter;
            mLoadedViews = viewXbuffer.xLoadedViews;
            mCurrentBufferIndex = viewXbuffer.xCurrentBufferIndex;
            mCurrentAdapterIndex = viewXbuffer.xCurrentAdapterIndex;
        } else if (direction < 0) {
            mCurrentAdapterIndexY--;
            mCurrentBufferIndexY--;

            mCurrentAdapterIndexY = Math.max(0,
                    Math.min(mCurrentAdapterIndexY, mViewAdapterY.getCount() - 1));
            mCurrentBufferIndexY = Math.max(0,
                    Math.min(mCurrentBufferIndexY, mLoadedViewsY.size() - 1));

            if (!findNew)
                viewXbuffer = mLoadedViewsY.get(mCurrentBufferIndexY);
            mAdapter = viewXbuffer.xAdapter;
            mLoadedViews = viewXbuffer.xLoadedViews;
            mCurrentBufferIndex = viewXbuffer.xCurrentBufferIndex;
            mCurrentAdapterIndex = viewXbuffer.xCurrentAdapterIndex;
        }

        // The indicator's up/down type is updated before relayout so it reflects the new row
        // index.
        upDownRefresh();

        onLayoutMy(getScrollX(), getScrollY());
        requestLayout();
        setVisibleView(mCurrentBufferIndex, mCurrentBufferIndexY, false, false);

        logBuffer("postViewSwitchedY");
        if (mIndicator != null) {
            mIndicator.setTitleProvider(mAdapter);
            // The indicator gets a null view here, only the column index.
            mIndicator.onSwitched(null, mCurrentAdapterIndex);
        }

        // The listener runs on a new thread and reads mCurrentAdapterIndexY when the thread runs,
        // not when it is started.
        if (mViewSwitchListenerY != null) {
            Thread viewSwitch = new Thread() {
                @Override
                public void run() {
                    mViewSwitchListenerY.onSwitchedY(mViewAdapterY.get(mCurrentAdapterIndexY),
                            mCurrentAdapterIndexY);
                }
            };
            viewSwitch.start();
        }

        clearChildrenCache();

    }

    /**
     * Rebuilds every buffer from scratch around the current row and column. All children are
     * dropped first, then each row in range gets fresh views from getView with no convertView.
     * This row and column must already hold the wanted values, as UpdateRefresh sets them.
     */
    private void resetFocus() {
        logBuffer("resetFocus");
        ArrayList<View> newv = null;
        // delViewFromParent empties each row's list and removes its views from ViewFlow. Any
        // other children are taken off by detachAllViewsFromParent below.
        while (!mLoadedViewsY.isEmpty()) {
            ViewXbuffer viewXbuffer = mLoadedViewsY.remove();
            newv = viewXbuffer.delViewFromParent(newv);
            viewXbuffer.clear();
        }
        mLoadedViewsY.clear();
        this.detachAllViewsFromParent();

        // Rebuilds rows from mCurrentAdapterIndexY - mSideBufferY to mCurrentAdapterIndexY +
        // mSideBufferY, clipped to the adapter. With mSideBufferY 3, current row 1 and 10 rows,
        // rows 0..4 are built. Each row is built around its default column, and the current row
        // around mCurrentAdapterIndex.
        for (int j = Math.max(0, mCurrentAdapterIndexY - mSideBufferY); j <
                Math.min(mViewAdapterY.getCount(), mCurrentAdapterIndexY + mSideBufferY + 1); j++) {
            final ViewXAdapter adapter = mViewAdapterY.get(j);
            ViewXbuffer viewXbuffer = new ViewXbuffer(adapter, adapter.getDefaultViewID(), mSideBuffer);
            viewXbuffer.setDefault();
            if (j == mCurrentAdapterIndexY) {
                // The wanted column is clamped to the current row's size. For example, column 1 in
                // a one-column row becomes 0.
                mCurrentAdapterIndex = Math.max(0, Math.min(mCurrentAdapterIndex, adapter.getCount() - 1));
                viewXbuffer.xCurrentAdapterIndex = mCurrentAdapterIndex;
            }
            mLoadedViewsY.addLast(viewXbuffer);
            final Adapter adapterX = viewXbuffer.getAdapter();
            final int currentAdapterIndex = viewXbuffer.xCurrentAdapterIndex;
            // convertView is never reassigned, so no views are recycled in the rebuild.
            View convertView = null;

            for (int i = Math.max(0, currentAdapterIndex - mSideBuffer); i <
                    Math.min(adapterX.getCount(), mSideBuffer + currentAdapterIndex + 1); i++) {

                final View currentView = makeAndAddView(i, true, convertView, adapterX);
                viewXbuffer.xLoadedViews.addLast(currentView);

                // When the page being added is the wanted one, the mirror fields and both screen
                // indices are taken from it. Its buffer index is found by identity in the row's
                // list.
                if (i == mCurrentAdapterIndex & j == mCurrentAdapterIndexY) {
                    mCurrentScreen = mCurrentBufferIndex = viewXbuffer.xLoadedViews
                            .indexOf(currentView);
                    mCurrentScreenY = mCurrentBufferIndexY = mLoadedViewsY.indexOf(viewXbuffer);
                    mAdapter = viewXbuffer.xAdapter;
                    mLoadedViews = viewXbuffer.xLoadedViews;
                    viewXbuffer.xCurrentBufferIndex = mCurrentBufferIndex;
                    viewXbuffer.xCurrentAdapterIndex = mCurrentAdapterIndex;
                }
            }

        }
        onLayoutMy(getScrollX(), getScrollY());
        requestLayout();
    }

    /**
     * Builds a buffer for the row at row-adapter index 1 around its default column and appends it
     * below all loaded rows, with its views added at the end of the child list. The current
     * indices are not changed.
     */
    private void RoomAdd() {
        logBuffer("RoomAdd");
        int i = 1;
        // The row index is fixed at 1.
        final ViewXAdapter adapter = mViewAdapterY.get(i);
        ViewXbuffer viewXbuffer = new ViewXbuffer(adapter, adapter.getDefaultViewID(), mSideBuffer);
        viewXbuffer.setDefault();
        mLoadedViewsY.addLast(viewXbuffer);

        final Adapter adapterX = viewXbuffer.getAdapter();
        final int currentAdapterIndex = viewXbuffer.xCurrentAdapterIndex;
        View convertView = null;

        for (int i2 = Math.max(0, currentAdapterIndex - mSideBuffer); i2 <
                Math.min(adapterX.getCount(), mSideBuffer + currentAdapterIndex + 1); i2++) {

            final View currentView = makeAndAddView(i2, true, convertView, adapterX);
            viewXbuffer.xLoadedViews.addLast(currentView);
        }
        logBuffer("RoomAdd");
        onLayoutMy(getScrollX(), getScrollY());

        // Fires onScrollChanged with the Scroller position so the indicator reflects the new
        // layout.
        setVisibleView(mCurrentBufferIndex, mCurrentBufferIndexY, true, true);
    }

    /**
     * Moves instantly, without animation, to the page at buffer column indexInBuffer of loaded row
     * ii.
     */
    private void scrollToView(int indexInBuffer, int ii, boolean uiThread) {
        mCurrentScreen = Math.max(0, Math.min(indexInBuffer, mLoadedViews.size() - 1));
        mCurrentScreenY = Math.max(0, Math.min(ii, mLoadedViewsY.size() - 1));

        int k = getPreViewCount(mCurrentScreenY) + mCurrentScreen;
        // onScrollChanged is called with the target page's own left as h. onScrollChanged
        // subtracts that left again, so the indicator receives an offset of 0.
        onScrollChanged(getChildAt(k).getLeft(), 0, getChildAt(k).getLeft(), 0);
        scrollTo(getChildAt(k).getLeft(), getChildAt(k).getTop());
        invalidate();
        if (uiThread) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * Adds or re-attaches a page as a child at the end (-1) or the front (0) without requesting a
     * layout.
     */
    private View setupChild(View view, boolean addToEnd, boolean recycle) {
        ViewGroup.LayoutParams p = (ViewGroup.LayoutParams) view.getLayoutParams();
        // Pages without layout params get FILL_PARENT by WRAP_CONTENT; onMeasure still measures
        // each child with the parent's exact specs.
        if (p == null) {
            p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }
        // A recycled view was only detached, so attachViewToParent puts it back; a new view goes
        // through addViewInLayout with layout requests suppressed.
        if (recycle) {
            attachViewToParent(view, addToEnd ? -1 : 0, p);
        } else {
            addViewInLayout(view, addToEnd ? -1 : 0, p, true);
        }
        return view;
    }

    /**
     * Same as above with an explicit child index wh.
     */
    private View setupChild(View view, int wh, boolean recycle) {
        ViewGroup.LayoutParams p = (ViewGroup.LayoutParams) view.getLayoutParams();
        if (p == null) {
            p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }
        if (recycle) {
            attachViewToParent(view, wh, p);
        } else {
            addViewInLayout(view, wh, p, true);
        }
        return view;
    }

    /**
     * Clamps and stores both screen indices without scrolling, then redraws directly on the UI
     * thread or by posting otherwise.
     */
    private void setVisibleView(int indexInBuffer, int ii, boolean uiThread, Boolean bX) {
        isScrollChangedEnable = true;
        mCurrentScreen = Math.max(0, Math.min(indexInBuffer, mLoadedViews.size() - 1));
        mCurrentScreenY = Math.max(0, Math.min(ii, mLoadedViewsY.size() - 1));
        int a = 0;
        // With bX true, the indicator is told the Scroller's current position as if a scroll had
        // happened.
        if (bX) {
            onScrollChanged(mScroller.getCurrX() + a, mScroller.getCurrY(),
                    mScroller.getCurrX() + a,
                    mScroller.getCurrY());
        }
        if (uiThread)
            invalidate();
        else
            postInvalidate();
    }

    int getCurrentScreen() {
        return mCurrentScreen;
    }

    /**
     * The Thread object is never started; mainhandler only runs its run() as a Runnable on its
     * Looper thread. Left and right use snapToScreen, so they do nothing while an animation runs.
     */
    public void snapToLeft() {
        mainhandler.post(new Thread() {
            @Override
            public void run() {
                snapToScreen(mCurrentBufferIndex - 1, true, true);
            }
        });
    }

    public void snapToRight() {
        mainhandler.post(new Thread() {
            @Override
            public void run() {
                snapToScreen(mCurrentBufferIndex + 1, true, true);
            }
        });
    }

    /**
     * Up and down use snapToScreen2, which cuts short a running animation and animates over
     * TIME_SLOW.
     */
    public void snapToUp() {
        mainhandler.post(new Thread() {
            @Override
            public void run() {
                snapToScreen2(mCurrentBufferIndexY - 1, false, true);
            }
        });
    }

    public void snapToDown() {
        mainhandler.post(new Thread() {
            @Override
            public void run() {
                snapToScreen2(mCurrentBufferIndexY + 1, false, true);
            }
        });
    }

    /**
     * Rounds the scroll offset from the current page to the nearest whole page, with half a page
     * going away from zero, and snaps there. For example, with width 900 an offset of 500 gives
     * (500+450)/900 = 1, next page; 300 gives 750/900 = 0, stay; -500 gives -950/900 = -1 under
     * Java truncation.
     */
    private void snapToDestination(boolean directionX) {
        if (directionX) {
            final int screenWidth = getWidth();
            int cc2 = getPreViewCount(mCurrentBufferIndexY)
                    + mCurrentBufferIndex;
            final int whichScreen;
            // A zero offset takes the else branch: (0-450)/900 truncates to 0.
            if (getScrollX() - getChildAt(cc2).getLeft() > 0) {
                whichScreen = (getScrollX() - getChildAt(cc2).getLeft()
                        + (screenWidth / 2))
                        / screenWidth;
            } else {
                whichScreen = (getScrollX() - getChildAt(cc2).getLeft()
                        - (screenWidth / 2))
                        / screenWidth;
            }
            // The page shift is added to the buffer index, so out-of-window results reach
            // snapToScreen's bounce checks.
            snapToScreen(mCurrentBufferIndex + whichScreen, true, true);
        } else {
            // The vertical case uses the top of the current page and the view height; the row
            // shift is added to the current row index.
            final int totalHeight = getHeight();
            int cc2 = getPreViewCount(mCurrentBufferIndexY)
                    + mCurrentBufferIndex;
            final int whichScreen;
            if (getScrollY() - getChildAt(cc2).getTop() > 0) {
                whichScreen = (getScrollY() - getChildAt(cc2).getTop()
                        + (totalHeight / 2))
                        / totalHeight;
            } else {
                whichScreen = (getScrollY() - getChildAt(cc2).getTop()
                        - (totalHeight / 2))
                        / totalHeight;
            }
            snapToScreen(mCurrentBufferIndexY + whichScreen, false, true);

        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Child placement is done by onLayoutMy, called from the selection, switch, rebuild and
     * first-measure paths, not from this system callback.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogMy(false, "ViewFlow_onLayout", "系统刷新");
    }

    /**
     * Lays out every loaded row with the given bounds as page size. Row j gets top t + (j -
     * mCurrentBufferIndexY) * height, so the current row sits at t.
     */
    private void onLayoutMy(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0)
            return;
        final View child = getChildAt(0);
        final int width = r - l;
        final int height = b - t;
        int childLeft = l;
        // For example, t 0, height 1600 and current row 1 put row 0 at -1600, row 1 at 0 and row 2
        // at 1600.
        int childTop = t - mCurrentBufferIndexY * height;
        int prechildcounts = 0;
        LogMy(false, "ViewFlow_onLayout", " childHeight=" + height);
        final int countY = mLoadedViewsY.size();
        for (int j = 0; j < countY; j++) {
            ViewXbuffer viewXbuffer = mLoadedViewsY.get(j);
            viewXbuffer.onLayout(prechildcounts, childLeft, childTop, width, height);
            childTop += height;
            prechildcounts += viewXbuffer.size();
        }
    }

    /**
     * Same layout with the measured size of child 0 as page size and (l, t) as the current page's
     * position. Callers pass the scroll offset, so the current page lands exactly in view.
     */
    private void onLayoutMy(int l, int t) {
        if (getChildCount() == 0)
            return;
        final View child = getChildAt(0);
        // All pages are measured with the parent's specs in onMeasure, so child 0's size stands
        // for every page.
        final int width = child.getMeasuredWidth();
        final int height = child.getMeasuredHeight();
        int childLeft = l;
        int childTop = t - mCurrentBufferIndexY * height;
        int prechildcounts = 0;
        LogMy(false, "ViewFlow_onLayout", " childHeight=" + height);
        final int countY = mLoadedViewsY.size();
        for (int j = 0; j < countY; j++) {
            ViewXbuffer viewXbuffer = mLoadedViewsY.get(j);
            viewXbuffer.onLayout(prechildcounts, childLeft, childTop, width, height);
            childTop += height;
            prechildcounts += viewXbuffer.size();
        }
    }

    /**
     * Needs exact sizes in both directions and throws otherwise, except in a layout editor. Every
     * child is measured with the parent's specs, so each page fills the view. SNAP_X and SNAP_Y
     * become one third of width and height, for example 360 for a width of 1080.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogMy(false, "ViewFlow_onMeasure", "系统");
        mwidth = MeasureSpec.getSize(widthMeasureSpec);
        SNAP_X = mwidth / 3;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Width is checked after SNAP_X is already set from it.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (!isInEditMode()) { // Don't throw an exception if rendered by a layout editor.
                throw new IllegalStateException("ViewFlow can only be used in EXACTLY mode.");
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            if (!isInEditMode()) { // Don't throw an exception if rendered by a layout editor.
                throw new IllegalStateException("ViewFlow can only be used in EXACTLY mode.");
            }
        }

        final int childCount = getChildCount();

        // Children are measured before mheight is read, and the first-pass layout then uses those
        // measured sizes.
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        mheight = MeasureSpec.getSize(heightMeasureSpec);
        SNAP_Y = mheight / 3;
        // On the first pass the view lays out and scrolls to the same page-multiple offset, for
        // example (2*1080, 1*1920) for screen 2 of row 1, so the current page is visible at once.
        if (mFirstLayout) {
            LogMy(false, "ViewFlow_onMeasure", "mFirstLayout=true");
            onLayoutMy(mCurrentScreen * mwidth, mCurrentScreenY * mheight);
            scrollTo(mCurrentScreen * mwidth, mCurrentScreenY * mheight);
            mFirstLayout = false;
        }
    }

    /**
     * Forwards scrolling to the indicator with the horizontal position made relative to the
     * current page's left edge.
     */
    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            if (isScrollChangedEnable) {
                LogMy(false, "ViewFlow_onScrollChanged", "mCurrentScreenY=" + mCurrentScreenY
                        + ", mCurrentScreen=" + mCurrentScreen);
                int aa = 0;
                aa = getPreViewCount(mCurrentScreenY) + mCurrentScreen;
                LogMy(false, "ViewFlow_onScrollChanged", "getChildAt=" + aa);
                // For example, a page left of 2160 with scroll 2400 gives 240, meaning the view is
                // 240 pixels past the page start.
                h -= getChildAt(aa).getLeft();
                mIndicator.onScrolled(h, this.getScrollY(),
                        oldh, oldv);
            }
        }
    }

    /**
     * Can be called from any thread; the message is handled on mainhandler's Looper thread.
     */
    void sendMessageToHandler(int handlerCode, int arg1) {
        Message message = mainhandler.obtainMessage();
        message.what = handlerCode;
        message.arg1 = arg1;
        message.sendToTarget();
    }

    /**
     * Observer on column adapters; both callbacks are empty.
     */
    class AdapterDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
        }

        @Override
        public void onInvalidated() {
        }
    }

    /**
     * Observer on the row adapter.
     */
    class AdapterDataSetObserverY extends DataSetObserver {

        @Override
        public void onChanged() {
            // The rebuild is posted, not run inside the notifyDataSetChanged call, so it happens
            // on mainhandler's thread after the notifier returns.
            sendMessageToHandler(ADD_ONE_ROOM, 1);
        }

        @Override
        public void onInvalidated() {
        }
    }

    /**
     * setWaitShow is driven by SET_WAIT messages.
     */
    public interface ParentListener {
        public void setWaitShow(boolean waitMe);

        public void refresh();
    }

    /**
     * onSwitched may run on the calling thread (setSelection) or on a new background thread
     * (postViewSwitched).
     */
    public interface ViewSwitchListener {
        public void onSwitched(View view, int position);
    }

    /**
     * onSwitchedY is called synchronously from setSelection and UpdateRefresh, and from a new
     * thread in postViewSwitchedY. onUpdateRefresh gets 1 when UpdateRefresh could not find the
     * current page and 0 when it could.
     */
    public interface ViewSwitchListenerY {
        public void onSwitchedY(ViewXAdapter viewAdapterY, int position);

        public void onUpdateRefresh(int upDateCode);
    }

    /**
     * One loaded row: its column adapter, its window of loaded views in left-to-right order, and
     * the column it last showed. Its views must be contiguous and in the same order in ViewFlow's
     * child list, because onLayout reads them by child index.
     */
    public class ViewXbuffer {
        private int xSideBuffer = 3;
        private ViewXAdapter xAdapter;
        public LinkedList<View> xLoadedViews;
        /**
         * Position of the remembered column inside xLoadedViews; onLayout places that view at the
         * row's X.
         */
        private int xCurrentBufferIndex;
        private int xCurrentAdapterIndex;

        /**
         * Both indices start at the given column, which matches the buffer index only until
         * setSelectionX builds a window that does not start at column 0.
         */
        public ViewXbuffer(ViewXAdapter adapter, int currentAdapterIndex, int mSideBuffer) {
            xAdapter = adapter;
            xCurrentAdapterIndex = currentAdapterIndex;
            xCurrentBufferIndex = currentAdapterIndex;
            xSideBuffer = mSideBuffer;
            xLoadedViews = new LinkedList<View>();
        }

        public void clear() {
            xLoadedViews.clear();
        }

        /**
         * Removes every view of this row from ViewFlow with removeViewInLayout and empties the
         * list; newv is returned as given.
         */
        public ArrayList<View> delViewFromParent(ArrayList<View> newv) {
            if (xLoadedViews != null) {
                while (!xLoadedViews.isEmpty()) {
                    View view = xLoadedViews.remove();
                    ViewFlow.this.removeViewInLayout(view);
                }
            } else {
                return newv;
            }
            return newv;
        }

        public Adapter getAdapter() {
            return xAdapter;
        }

        /**
         * Lays out this row's children starting at child index prechildcounts, shifted so the
         * remembered column lands at X. For example, with width 1080 and buffer index 2, the first
         * view starts at X - 2160.
         */
        public void onLayout(int prechildcounts, int X, int Y, int width, int height) {
            int childLeft = X - xCurrentBufferIndex * width;
            final int childTop = Y;
            final int count = xLoadedViews.size();
            for (int i = 0; i < count; i++) {

                final View child = ViewFlow.this.getChildAt(prechildcounts + i);

                // A GONE view is skipped without advancing childLeft, so the next view takes its
                // slot.
                if (child.getVisibility() != View.GONE) {
                    child.layout(childLeft, childTop, childLeft + width, childTop + height);
                    childLeft += width;
                }
            }
        }

        /**
         * Resets both indices to the adapter's default column without touching the loaded views.
         */
        public void setDefault() {
            xCurrentBufferIndex = xAdapter.getDefaultViewID();
            xCurrentAdapterIndex = xAdapter.getDefaultViewID();
        }

        /**
         * Rebuilds the row window around position and adds its views to ViewFlow. getView is
         * called with a null parent. The new window is built in a separate list and then inserted
         * as a block, at the end of the child list or in front of all children.
         */
        public void setSelectionX(final int position, Boolean addToEnd) {
            if (xAdapter != null) {
                int x = Math.min(Math.max(position, 0), xAdapter.getCount() - 1);
                ArrayList<View> convertViews = new ArrayList<View>();
                while (!xLoadedViews.isEmpty()) {
                    View view = xLoadedViews.remove();
                    convertViews.add(view);
                    ViewFlow.this.detachViewFromParent(view);
                }

                LinkedList<View> newLoadedViews = new LinkedList<View>();
                // The centre view is kept in view so its buffer index can be found once the window
                // is complete.
                View view = xAdapter.getView(x,
                        convertViews.isEmpty() ? null : convertViews.remove(0), null);
                newLoadedViews.addLast(view);
                for (int i = 1; (xSideBuffer - i) >= 0; i++) {
                    int lef = x - i;
                    int rig = x + i;
                    if (lef >= 0) {
                        View convertView;
                        convertView = convertViews.isEmpty() ? null : convertViews.remove(0);
                        newLoadedViews.addFirst(xAdapter.getView(lef, convertView, null));
                    }
                    if (rig < xAdapter.getCount()) {
                        View convertView;
                        convertView = convertViews.isEmpty() ? null : convertViews.remove(0);
                        newLoadedViews.addLast(xAdapter.getView(rig, convertView, null));
                    }
                }

                // Appending in order keeps left-to-right order at the end of the child list.
                if (addToEnd) {
                    while (!newLoadedViews.isEmpty()) {
                        xLoadedViews.addLast(newLoadedViews.removeFirst());
                        ViewFlow.this.setupChild(xLoadedViews.getLast(), addToEnd, false);
                    }
                } else {
                    // Inserting at child index 0 from last to first leaves the block in
                    // left-to-right order at the front, which setSelection uses for rows above the
                    // current one.
                    while (!newLoadedViews.isEmpty()) {
                        xLoadedViews.addFirst(newLoadedViews.removeLast());
                        ViewFlow.this.setupChild(xLoadedViews.getFirst(), addToEnd, false);
                    }
                }

                // For example, position 1 with a side buffer of 3 gives a window of 0..4 and a
                // buffer index of 1.
                xCurrentBufferIndex = xLoadedViews.indexOf(view);
                xCurrentAdapterIndex = x;

                for (View view1 : convertViews) {
                    ViewFlow.this.removeDetachedView(view1, false);

                }

            }
        }

        public int size() {
            return xLoadedViews.size();
        }

    }

    /**
     * As a Runnable it only redraws; invalidate() must run on the UI thread.
     */
    @Override
    public void run() {
        invalidate();
    }

    private void repaint() {
    }

    /**
     * Re-lays out the current page at its own bounds and redraws it; windId is only passed to the
     * log, which writes nothing.
     */
    public void Refresh(int windId) {
        View view = mLoadedViews.get(mCurrentBufferIndex);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        enableChildrenCache();
        invalidate();
        clearChildrenCache();
        LogMy(false, "ViewFlow_Refresh,id=", "" + windId);
    }

    void enableChildrenCache() {
    }

    void clearChildrenCache() {
    }

    /**
     * Per-event scroll step of the last drag move, cleared on ACTION_UP.
     */
    int deltaX = 0, deltaY = 0;
    /**
     * Gate for forwarding scroll changes to the indicator; setVisibleView sets it true.
     */
    boolean isScrollChangedEnable = true;

    /**
     * Draws nothing of its own; pages are drawn by dispatchDraw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Writes an error-level log only when isDebug and tf are both true; every call in this class
     * passes false.
     */
    public static void LogMy(boolean tf, String TAG, String Msg) {
        if (isDebug) {
            if (tf) {
                Log.e(TAG, Msg);
            }
        }
    }

    /**
     * Reports whether a fling or data refresh moved the view since the last setMoved(false).
     */
    public boolean isMoved() {
        return isMoved;
    }

    public void setMoved(boolean isMoved) {
        this.isMoved = isMoved;
    }

}
