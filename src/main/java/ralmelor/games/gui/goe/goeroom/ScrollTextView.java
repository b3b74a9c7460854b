/*
 * A TextView whose text is scrolled by touch drags, flings and line snapping, with text changes
 * and scroll moves queued onto a Handler. A touch event enters through onTouchEvent, which enables
 * movement once the text is taller than the view, then processScroll drags the view directly or
 * starts a Scroller fling that computeScroll turns into message_move posts. When a fling ends, the
 * position snaps to a line boundary with getscrollYRound, and a short tap reports the touched line
 * to the ClickLineInterface. The RefreshInterface parent is called on many of these paths, so it
 * must be set through the constructor or setParent before touches or refreshes arrive.
 */
package ralmelor.games.gui.goe.goeroom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.utils.ZXB;

/**
 * 继承各TextView, 支持文字的滑动.<BR>
 * 
 * 【特点】<BR>
 * 1. 这是自写的,基于各TextView,支持文字的滑动.<BR>
 * 2. 也可以用Scroll继承来实现,不过,不喜欢它的复杂.<BR>
 */
public class ScrollTextView extends TextView {

    /**
     * Stays true from ACTION_DOWN until the fling settles, so that computeScroll keeps driving the
     * animation after the finger is lifted.
     */
    public boolean mIsBeingDragged;
    private int mY;
    private int mX, Yold;
    /**
     * The Y of the last touch that moved the text, already shifted by mFlowY so that it is in the
     * view's own coordinates.
     */
    private float mLastMotionY;
    private Scroller mScroller;
    private int mTouchSlop;

    private VelocityTracker mVelocityTracker;
    public float mFlowY, mFlowX;
    private int mMinimumVelocity;
    private int mMaximumVelocity;

    /**
     * Used only in initView to build the Scroller and read the ViewConfiguration thresholds.
     */
    final Context cx;
    private float X;
    private float Y;

    private static final String TAG = "ScrollTextView";

    /**
     * Id of the finger being followed; it is reset to INVALID_POINTER on ACTION_UP, which turns
     * off the MOVE and UP handling until the next ACTION_DOWN.
     */
    private int mActivePointerId = INVALID_POINTER;

    private static final int INVALID_POINTER = -1;

    private boolean isCanMove = false; // 字符足够多才能移动

    private static final boolean _DEBUGE = false;

    /**
     * Message codes handled by mainhandler; the "_refresh" variants also call invalidateMy, and
     * message_append_refresh also scrolls to the bottom.
     */
    private static final int message_append_refresh = 4001;
    private static final int message_move = 4002;
    private static final int message_clear = 4003;
    private static final int message_settext_refresh = 4004;
    private static final int message_refresh = 4005;

    private static final int message_append = 4010;
    private static final int message_settext = 4011;

    protected RefreshInterface parent;

    /**
     * Set to true by every invalidateMy call; it is only read back through isApendEmd.
     */
    private boolean apendEmd;

    private ClickLineInterface clickLineListener;

    public ScrollTextView(Context context) {
        super(context);
        cx = context;
        initView();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cx = context;
        initView();
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cx = context;
        initView();
    }

    public ScrollTextView(Context context, RefreshInterface i) {
        super(context);
        cx = context;
        parent = i;
        initView();
    }

    public void setParent(RefreshInterface i) {
        parent = i;
    }

    private void initView() {
        // A decelerating interpolator makes a fling slow down toward its end.
        mScroller = new Scroller(cx, new DecelerateInterpolator(1.0f));
        ViewConfiguration configuration = ViewConfiguration.get(cx);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
     
    }

    /**
     * While mIsBeingDragged is set, each frame posts the Scroller's current Y, clamped to 0..max
     * (the same value as getMaxY), as a message_move. Once the Scroller is done, it posts the
     * line-snapped position, calls repaintClose and clears the flag. If the final Y equals Yold,
     * the flag stays set and this check runs again on the next frame.
     */
    public void computeScroll() {
        if (mIsBeingDragged) {
            int scrollY = mScroller.getCurrY();
            int max = getLineCount() * getLineHeight() + getPaddingTop() + getPaddingBottom() - getHeight()
                    + getLineHeight();
            if (scrollY < 0) {
                scrollY = 0;
            } else if (scrollY > max) {
                scrollY = max;
            }

            if (mScroller.computeScrollOffset()) {
                parent.repaintOpen();
                sendMessageToHandler(message_move, mScroller.getCurrX(), scrollY);
                ZXB.LogMy(_DEBUGE, TAG + "_computeScroll", "scrollTo=" + scrollY);
            } else {
                if (Yold != scrollY) {
                    Yold = scrollY;
                    sendMessageToHandler(message_move, mScroller.getCurrX(),
                            getscrollYRound());
                    parent.repaintClose();
                    mIsBeingDragged = false;
                }
            }
        }
    }

    /**
     * Starts a vertical fling with the given velocity, represented in
     * pixels per second.
     * 以"速度"开始了猛移.速度是以每秒的像素来表示.
     * 
     * @param velocity Speed of the fling measured in pixels per second.
     */
    public void fling(int velocity) {
        // Only vertical motion is allowed: the X range is 0..0 and the Y range is 0..max(0, max),
        // so a short text cannot fling past the top. The velocity is multiplied by four to make
        // the fling longer.
        final int max = getMaxY();
        mScroller.fling(getScrollX(), getScrollY(), 0, velocity * 4, 0, 0, 0, Math
                .max(0, max));
    }

    /**
     * The threshold adds one line height to the text height. For example, 10 lines of 30 px with
     * 10 px padding on each side give 340, which is more than a 300 px view, so moving is enabled.
     * isCanMove is only ever set to true, so after the text has once overflowed, dragging stays
     * enabled.
     */
    public boolean onTouchEvent(android.view.MotionEvent ev, float flowY) {

        int max = getLineCount() * getLineHeight() + getPaddingTop()
                + getPaddingBottom() + getLineHeight();
        if (max > getHeight()) {
            isCanMove = true;
        }

        return processScroll(ev, flowY);
    }

    /**
     * Handles dragging, flinging and line clicks.
     * @param ev touch event
     * @param flowY vertical offset of the view
     * @return whether the event was handled
     */
    private boolean processScroll(android.view.MotionEvent ev, float flowY) {
        boolean b = false;
        // The caller's vertical offset is subtracted from every event Y, so the drag distances are
        // measured relative to the view.
        mFlowY = flowY;
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        final int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                ZXB.LogMy(_DEBUGE, TAG + "_processScroll", "=ACTION_DOWN");

                // Stops a running fling, so that a new touch catches the text where it is.
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }

                X = ev.getX();
                Y = ev.getY();

                mLastMotionY = ev.getY() - mFlowY;
                mActivePointerId = ev.getPointerId(0);

                mIsBeingDragged = true;
                b = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                ZXB.LogMy(_DEBUGE, TAG + "_processScroll", "=ACTION_MOVE");
                if (INVALID_POINTER != mActivePointerId & mIsBeingDragged) {

                    final int activePointerId = mActivePointerId;
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    // If the followed finger has gone, tracking switches to pointer 0 and resets
                    // the base Y, so the next MOVE does not jump.
                    if (pointerIndex < 0) {
                        // The followed finger was lifted; continue with a remaining one.
                        mActivePointerId = ev.getPointerId(0);
                        mLastMotionY = ev.getY(0) - mFlowY;
                        break;
                    }
                    final float y = ev.getY(pointerIndex) - mFlowY;
                    final int deltaY = (int) (mLastMotionY - y);

                    // Moves within the touch slop are ignored and mLastMotionY is kept, so small
                    // movements add up until they pass the slop.
                    if (Math.abs(deltaY) > mTouchSlop) {
                        mLastMotionY = y;
                        parent.repaintOpen();
                        boolean isnull = false;
                        int yy = getScrollY();
                        int max = getMaxY();
                        // The move is clamped to 0..getMaxY: for scrollY 240, max 250 and delta
                        // 20, 260 is above 250, so yy becomes 250 and the delta is dropped.
                        if (yy + deltaY > max | yy > max) {
                            yy = max;
                            isnull = true;
                        }
                        if (yy + deltaY < 0 | yy < 0) {
                            yy = 0;
                            isnull = true;
                        }
                        if (!isnull) {
                            yy += deltaY;
                        }
                        // Even when the text is too short to move, the event still counts as
                        // handled, so the gesture goes on to ACTION_UP.
                        if (isCanMove) {
                            scrollTo(0, yy);
                            invalidateMy();
                        }
                        b = true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                ZXB.LogMy(_DEBUGE, TAG + "_processScroll", "=ACTION_UP");
                final int activePointerId = mActivePointerId;
                mX = (int) (ev.getX() - X);
                mY = (int) (ev.getY() - Y);

                if (mIsBeingDragged & INVALID_POINTER != activePointerId) {

                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // The velocity is in pixels per second (1000 ms units) and capped at the
                    // system maximum.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

                    final int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);

                    if (isCanMove) {
                        if (Math.abs(initialVelocity) > mMinimumVelocity) {
                            // The velocity is negated because an upward finger motion has a
                            // negative velocity and must increase scrollY.
                            fling(-initialVelocity);
                        } else {
                            if (Math.abs(mY) > mTouchSlop) {
                                // A slow drag that moved more than the slop snaps to the nearest
                                // line boundary.
                                scrollTo(0, getscrollYRound());
                                invalidateMy();
                            }
                        }
                    }

                    // A vertical move smaller than the slop is treated as a tap. The touched line
                    // comes from the event Y plus the current scroll, minus flowY.
                    if (Math.abs(mY) < mTouchSlop && clickLineListener != null) {
                        Layout layout = getLayout();
                        int y = (int) ev.getY();
                        y += getScrollY();
                        int linenum = layout.getLineForVertical(y - (int) flowY);
                        clickLineListener.clickLine(linenum);
                    }

                    mActivePointerId = INVALID_POINTER;
                    // If a fling was just started, the flag stays true so that computeScroll
                    // animates it.
                    mIsBeingDragged = !mScroller.isFinished();

                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    b = true;
                }

                parent.repaintClose();
                break;
            }
        }
        parent.repaint(2);
        return b;
    }

    /**
     * 获取显示是所在的(Y向)坐标,坐标是被行高的刻度的.
     * calc the Y scope,scope is normally as the line-height.
     */
    private int getscrollYRound() {
        // Snaps the current scroll to a whole number of line heights, measured from the top
        // padding.
        int r;
        int y = getScrollY() - getPaddingTop();
        // e.g. scrollY 115, paddingTop 10, line height 30: y = 105, 105/30 = 3.5 rounds to 4,
        // result 4*30+10 = 130.
        int aa = Math.round((float) y / getLineHeight());
        r = aa * getLineHeight() + getPaddingTop();
        return r;
    }

    /**
     * 计算出,TextView显示完全所需要滚动的范围
     */
    public int getMaxY() {
        // For example, 20 lines of 30 px, 10 px top and bottom padding and a 400 px view give
        // 600+20-400+30 = 250. The extra line height lets the last line scroll fully into view,
        // and the result is negative when the text is shorter than the view.
        int m;
        m = getLineCount() * getLineHeight() + getPaddingTop() + getPaddingBottom() - getHeight() + getLineHeight();
        return m;
    }

    /**
     * The Post methods do not change the text directly; they queue a message that mainhandler
     * handles later on its own thread.
     */
    public void clearPost() {
        sendMessageToHandler(message_clear);
    }

    public void setTextPostRefresh(CharSequence s) {
        sendMessageToHandler(message_settext_refresh, s);
    }

    public void setTextPost(CharSequence s) {
        sendMessageToHandler(message_settext, s);
    }

    public void appendPostRefresh(CharSequence s) {
        sendMessageToHandler(message_append_refresh, s);
    }

    public void appendPost(CharSequence s) {
        sendMessageToHandler(message_append, s);
    }

    void sendMessageToHandler(int message, Object obj) {
        Message se = mainhandler.obtainMessage();
        se.what = message;
        se.obj = obj;
        se.sendToTarget();
    }

    void sendMessageToHandler(int message) {
        Message se = mainhandler.obtainMessage();
        se.what = message;
        se.sendToTarget();
    }

    void sendMessageToHandler(int message, int i, int j) {
        Message se = mainhandler.obtainMessage();
        se.what = message;
        se.arg1 = i;
        se.arg2 = j;
        se.sendToTarget();
    }

    /**
     * The Handler is bound to the Looper of the thread that creates the view, so text changes and
     * scrolls queued from any thread run there.
     */
    private Handler mainhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case message_append_refresh: {
                    append((CharSequence) msg.obj);
                    // A negative max means the text fits in the view, so the scroll is clamped to
                    // 0 instead of moving above the top.
                    int y = getMaxY();
                    y = y < 0 ? 0 : y;
                    scrollTo(0, y);
                    invalidateMy();
                    break;
                }
                case message_append: {
                    append((CharSequence) msg.obj);
                    break;
                }
                case message_move: {
                    scrollTo(msg.arg1, msg.arg2);
                    invalidateMy();
                    break;
                }
                case message_refresh: {
                    invalidateMy();
                    break;
                }
                case message_clear: {
                    setText(null);
                    invalidateMy();
                    break;
                }
                case message_settext: {
                    setText((CharSequence) msg.obj);
                    break;
                }
                case message_settext_refresh: {
                    setText((CharSequence) msg.obj);
                    invalidateMy();
                    break;
                }
            }
        }
    };

    public boolean isApendEmd() {
        return apendEmd;
    }

    public void setApendEmd(boolean apendEmd) {
        this.apendEmd = apendEmd;
    }

    /**
     * 刷新
     */
    public void invalidateMy() {
        // Besides redrawing itself, it marks the view as refreshed and asks the parent to repaint
        // with code 2.
        invalidate();
        setApendEmd(true);
        parent.repaint(2);
    }

    /**
     * 刷新
     */
    public void postInvalidateMy() {
        // The same refresh as invalidateMy, but queued through mainhandler.
        Message se = mainhandler.obtainMessage();
        se.what = message_refresh;
        se.sendToTarget();
    }

    /**
     * Refresh,Scroll the text.<BR>
     */
    public interface RefreshInterface {
        /**
         * Notes the text is scrolling.<BR>
         */
        public void repaintOpen();

        /**
         * Notes the text is end of scrolling.<BR>
         */
        public void repaintClose();

        public void repaint(int messNow);

        /**
         * @return do't repaint when scrolling closet to Scroll changed or reset
         *         text.<BR>
         * 
         */
        public Boolean getrepaintOpen();

        /**
         * do't repaint 4 board when scrolling closet to Scroll changed
         * or reset text.<BR>
         */
        public void repaintboard();
    }

    /**
     * Receives the index of the layout line that was tapped, as reported from ACTION_UP.
     */
    public interface ClickLineInterface {
        public void clickLine(int line);
    }

    public ClickLineInterface getClickLineListener() {
        return clickLineListener;
    }

    public void setClickLineListener(ClickLineInterface clickLineListener) {
        this.clickLineListener = clickLineListener;
    }

}
