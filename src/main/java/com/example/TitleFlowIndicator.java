/*
 * Draws the titles of a ViewFlow's pages as a horizontal strip that follows the flow's scrolling,
 * highlights the title nearest the centre, marks it with a small filled circle, and turns taps
 * into page switches. The ViewFlow drives it through setViewFlow, onScrolled and onSwitched; each
 * stores a field and invalidates, and onDraw rebuilds every title's rectangle from those fields on
 * each pass. Titles come from the TitleProvider, or a placeholder holding the index when none is
 * set. Both constructors call initDraw, which creates the paints and icons that drawing and
 * measuring read, so it must run before either.
 */
package com.example;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.example.myViewFlow.R;

import java.util.ArrayList;

/**
 * 标题切换指示器
 * 
 */
public class TitleFlowIndicator extends TextView implements FlowIndicator {

	
	/**
	 * Values for typeUpDown: with TYPE_ONLY_ONE the centred title is drawn plain, while the two
	 * move modes shift it left by half an icon, draw the down or up icon to its right, and make a
	 * tap in the middle third call snapToDown or snapToUp.
	 */
	public static final byte TYPE_ONLY_ONE=0;
	public static final byte TYPE_MOVE_DOWN=1;
	public static final byte TYPE_MOVE_UP=2;
	
    private static final int TEXT_COLOR = 0xffaaaaaa;
    private static final int TEXT_SIZE = 28;
    private static final int FOOTER_COLOR = 0xffffc445;
    private static final float FOOTER_LINE_HEIGHT = 4.0f;
    private static final float FOOTER_TRIANGLE_HEIGHT = FOOTER_LINE_HEIGHT * 4;
    private static final int SELECTED_COLOR = 0xffffc445;
    private static final boolean SELECTED_BOLD = false;
    private static final float CLIP_PADDING = 0.0f;

    /**
     * Static default for titlePadding; onDraw also uses it as the gap in its overlap tests.
     */
    private static float TITLE_PADDING = 10.0f;
    /**
     * Overwritten by calculateAllBounds on every draw with the top offset that centres a title
     * vertically, for example (60 - 30) / 2 - 5 = 10 for a 60 px view and 30 px text; onDraw then
     * places and sizes the marker circle from it.
     */
    private float TITLE_PADDING_Top = 10.0f;
    private float LineWidth;
    private float XLineTop;
    private float YLineTop;
    /**
     * Horizontal scroll offset last passed to onScrolled; together with currentPosition it shifts
     * every title rectangle in calculateAllBounds.
     */
    private int currentScroll = 0;

    public TitleProvider titleProvider = null; // 接口填充titles
    private int currentPosition = 0;

    private ViewFlow viewFlow;
    
    private byte typeUpDown=0;
    private Drawable ivDown;		//下的图标
    private Drawable ivUp;		//上的图标
    private Drawable ivOne;		//单一的
    /**
     * Both constructors call initDraw, which replaces this with the measured width of one
     * character in paintText, so the icons scale with the text size.
     */
    private int SIZE_ICON=32;	//图标大小
    private Path path;

    private Paint paintText;
    private Paint paintSelected;
    private Paint paintFooterLine;
    private Paint paintFooterTriangle;
    private Paint paintLine;

    /**
     * mStartX and mEndY hold the ACTION_DOWN point, and mMove records whether the finger has since
     * travelled past mTouchSlop.
     */
    private float mStartX;
    private float mEndY;
    private int mTouchSlop;
    private boolean mMove;
    
    /**
     * Only the attribute constructor sets these four fields; with the context-only constructor
     * they stay 0, so measureHeight adds only 10 px to the text height.
     */
    private float footerLineHeight;
    private float footerTriangleHeight;
    private float titlePadding;
    private float clipPadding;

    public TitleFlowIndicator(Context context) {
        super(context);
        // Built-in defaults apply here, and selected titles use the same size as normal ones.
        initDraw(TEXT_COLOR, TEXT_SIZE, SELECTED_COLOR, SELECTED_BOLD,
                TEXT_SIZE, FOOTER_LINE_HEIGHT, FOOTER_COLOR);
        
        final ViewConfiguration configuration = ViewConfiguration
                .get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public TitleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each attribute is read by its position in the styleable array and falls back to the
        // matching constant when unset; selectedSize falls back to textSize, so textSize must be
        // resolved first.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TitleFlowIndicator);

        final int footerColor = a.getColor(8, FOOTER_COLOR);
        footerLineHeight = a.getDimension(7, FOOTER_LINE_HEIGHT);
        footerTriangleHeight = a.getDimension(9, FOOTER_TRIANGLE_HEIGHT);

        final int selectedColor = a.getColor(2, SELECTED_COLOR);
        final boolean selectedBold = a.getBoolean(3, SELECTED_BOLD);

        final int textColor = a.getColor(5, TEXT_COLOR);
        final float textSize = a.getDimension(6, TEXT_SIZE);
        final float selectedSize = a.getDimension(4, textSize);

        titlePadding = a.getDimension(0, TITLE_PADDING);
        clipPadding = a.getDimension(1, CLIP_PADDING);
        // The TypedArray is released once every value has been copied out and must not be read
        // after this.
        a.recycle();

        initDraw(textColor, textSize, selectedColor, selectedBold,
                selectedSize, footerLineHeight, footerColor);
        
        final ViewConfiguration configuration = ViewConfiguration
                .get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();//可以被认为用户开始滚动屏幕一段距离的像素数 
    }

    /**
     * Builds the paints: paintText and paintSelected for titles, paintFooterLine for the marker
     * circle, plus paintFooterTriangle and paintLine, then loads the down and up icons.
     */
    private void initDraw(int textColor, float textSize, int selectedColor,
            boolean selectedBold, float selectedSize, float footerLineHeight,
            int footerColor) {
    	
        paintText = new Paint();
        paintText.setColor(textColor);
        paintText.setTextSize(textSize);
        paintText.setAntiAlias(true);

        paintSelected = new Paint();
        paintSelected.setColor(selectedColor);
        paintSelected.setTextSize(selectedSize);
        paintSelected.setFakeBoldText(selectedBold);
        paintSelected.setAntiAlias(true);

        paintFooterLine = new Paint();
        paintFooterLine.setStyle(Paint.Style.FILL_AND_STROKE);
        paintFooterLine.setStrokeWidth(footerLineHeight);
        paintFooterLine.setColor(footerColor);
        paintFooterTriangle = new Paint();
        paintFooterTriangle.setStyle(Paint.Style.FILL_AND_STROKE);
        paintFooterTriangle.setColor(footerColor);
        
        paintLine=new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setStyle(Paint.Style.FILL_AND_STROKE);
        paintLine.setStrokeWidth(3.0f);
        paintLine.setColor(footerColor);
        ivDown=getResources().getDrawable(R.drawable.orb_icons_by_020);
        ivUp=getResources().getDrawable(R.drawable.orb_icons_by_019);
        
        SIZE_ICON=(int) paintText.measureText("周");
    }
    
    /**
     * Switches normal text, selected text and marker colours among four themes; any other id keeps
     * the current colours, and nothing is invalidated, so a change appears on the next redraw.
     */
    public void setSelectedColor(int themeId){
        switch (themeId){
        case 0:
        	paintText.setColor(0xffb1e5ff);
            paintSelected.setColor(0xff66ccff);
            paintFooterLine.setColor(0xff00ccff);
            paintFooterTriangle.setColor(0xff00ccff);
            break;
        case 1:
        	paintText.setColor(0xfff7c7f7);
            paintSelected.setColor(0xfff775ff);
            paintFooterLine.setColor(0xffef51f7);
            paintFooterTriangle.setColor(0xffef51f7);
            break;
        case 2:
        	paintText.setColor(0xffc6ffbd);
            paintSelected.setColor(0xff7bff73);
            paintFooterLine.setColor(0xff5aff52);
            paintFooterTriangle.setColor(0xff5aff52);
            break;
        case 3:
        	paintText.setColor(0xff9ca2a5);
            paintSelected.setColor(0xffffffff);
            paintFooterLine.setColor(0xefffffff);
            paintFooterTriangle.setColor(0xefffffff);
            break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Calculate views bounds
        ArrayList<Rect> bounds = calculateAllBounds(paintText);

        // Without an adapter the count falls back to 1, as in calculateAllBounds, so the loops
        // below never index past the bounds list.
        final int count;
        if (viewFlow != null && viewFlow.getAdapter() != null) {
            count = viewFlow.getAdapter().getCount();
        } else
            count = 1;
        
        // currentPosition must be below count, or this lookup throws.
        Rect curViewBound = bounds.get(currentPosition);
        int curViewWidth = curViewBound.right - curViewBound.left;

        // Going outward from the current title, any left title whose left edge is off screen is
        // pinned to the left edge; if it then crowds its already placed right neighbour, its left
        // is pushed further left, e.g. neighbour at 30, titlePadding 10, width 50 gives 30 - (10 +
        // 50) = -30.
        if (currentPosition > 0) {
            for (int iLoop = currentPosition - 1; iLoop >= 0; iLoop--) {
                Rect bound = bounds.get(iLoop);
                int w = bound.right - bound.left;

                if (bound.left < 0) {
                    clipViewOnTheLeft(bound, w);

                    if (iLoop < count - 1 & currentPosition != iLoop) {
                        Rect rightBound = bounds.get(iLoop + 1);
                        if (bound.right + TITLE_PADDING > rightBound.left) {
                            bound.left = rightBound.left - ((int) titlePadding + w);
                        }
                    }
                }
            }
        }

        // Mirror of the left pass: a title past the right edge is moved so its right edge sits
        // clipPadding inside, then pushed right of its already placed left neighbour by
        // titlePadding if they crowd.
        if (currentPosition < count - 1) {

            for (int iLoop = currentPosition + 1; iLoop < count; iLoop++) {
                Rect bound = bounds.get(iLoop);
                int w = bound.right - bound.left;

                if (bound.right > getLeft() + getWidth()) {
                    clipViewOnTheRight(bound, w);

                    if (iLoop > 0 & currentPosition != iLoop) {
                        Rect leftBound = bounds.get(iLoop - 1);
                        if (bound.left - TITLE_PADDING < leftBound.right) {
                            bound.left = leftBound.right + (int) titlePadding;
                        }
                    } 
                }
            }
        }

        for (int iLoop = 0; iLoop < count; iLoop++) {

            String title = getTitle(iLoop);
            Rect bound = bounds.get(iLoop);

            // Since & binds tighter than |, a title is drawn when its left edge or its right edge
            // lies strictly inside the view's horizontal span.
            if (bound.left > getLeft() & bound.left < getLeft() + getWidth() | bound.right > getLeft() 
            		& bound.right < getLeft() + getWidth()) {

                Paint paint = paintText;
                int middle = (bound.left + bound.right) / 2;

                // A title counts as selected when its midpoint is within 20 px of the centre: in a
                // 480 px view a midpoint of 255 qualifies, 265 does not.
                if (Math.abs(middle - getWidth() / 2) < 20) {
                    paint = paintSelected;
                    if(typeUpDown==TYPE_ONLY_ONE)
                    {
                        canvas.drawText(title, bound.left , bound.bottom, paint);
                    }else
                    {
                    	 // Shifting left by half an icon keeps text and icon together roughly
                    	 // centred.
                    	 canvas.drawText(title, bound.left-(SIZE_ICON/2) , bound.bottom, paint);
                    }
			            // The icon is a SIZE_ICON square starting 3 px right of the text, its top
			            // SIZE_ICON - 3 above the baseline: bottom 40 and SIZE_ICON 28 give the
			            // box (right+3, 15) to (right+31, 43).
			            int top = (int) ( bound.bottom-SIZE_ICON+3);
			            if(typeUpDown==TYPE_MOVE_DOWN){
			            	ivDown.setBounds((int)(bound.right+3), top, (int)(bound.right+SIZE_ICON+3), (int)(top+SIZE_ICON));
			            	ivDown.draw(canvas);
			            }else if(typeUpDown==TYPE_MOVE_UP){
			            	ivUp.setBounds((int)(bound.right+3), top, (int)(bound.right+SIZE_ICON+3), (int)(top+SIZE_ICON));
			            	ivUp.draw(canvas);
			            }
                } else {
                    canvas.drawText(title, bound.left, bound.bottom, paint);
                }
            }

        }
        
		LineWidth=curViewWidth+40;
		XLineTop=curViewBound.left-20;
		// The marker's top sits half of TITLE_PADDING_Top below the current title, with a diameter
		// of a third of it, and its left edge is 4 px right of the title's centre;
		// TITLE_PADDING_Top of 10 gives a circle about 3.3 px wide, starting 5 px down.
		YLineTop=curViewBound.bottom + this.TITLE_PADDING_Top/2;
		float R=TITLE_PADDING_Top/3;
		fillArc(canvas,curViewBound.left+curViewWidth/2+4, YLineTop,R,R,false,360);
    }

    /**
     * Draws a sweep of ds degrees from 0 in the oval whose top-left is (x, y), filled to the
     * centre in paintFooterLine's colour; 360 gives a full disc.
     */
    private void fillArc(Canvas canvas, float x, float y,float TITLE_PADDING_Top2,float TITLE_PADDING_Top3,boolean color,int ds)
    {
		RectF oval=new RectF();
        oval.set(x, y, x
                + TITLE_PADDING_Top2, y + TITLE_PADDING_Top3);
		canvas.drawArc(oval, 0, ds, true, paintFooterLine);
    }

    /**
     * Keeps the width and moves the rectangle so its right edge sits clipPadding inside the view's
     * right edge.
     */
    private void clipViewOnTheRight(Rect curViewBound, int curViewWidth) {
        curViewBound.right = getLeft() + getWidth() - (int) clipPadding;
        curViewBound.left = curViewBound.right - curViewWidth;
    }

    /**
     * Puts the left edge at clipPadding and the right edge at the width.
     */
    private void clipViewOnTheLeft(Rect curViewBound, int curViewWidth) {
        curViewBound.left = (int) clipPadding + 0;
        curViewBound.right = curViewWidth;
    }

    /**
     * Lays titles one view width apart: left = W/2 - w/2 + W * (index - currentPosition) -
     * currentScroll, so with W 480, w 60 and no scroll, the current title starts at 210 and the
     * next at 690.
     */
    private ArrayList<Rect> calculateAllBounds(Paint paint) {
        ArrayList<Rect> list = new ArrayList<Rect>();
        // For each views (If no values then added a single empty)
        final int count;
        if (viewFlow != null && viewFlow.getAdapter() != null) {
            count = viewFlow.getAdapter().getCount();
        } else
            count = 1;

        for (int iLoop = 0; iLoop < count; iLoop++) {
            Rect bounds = calcBounds(iLoop, paint);
            int w = (bounds.right - bounds.left);
            int h = (bounds.bottom - bounds.top);

            // Every title shares one paint, so h and this offset come out the same for each title.
            TITLE_PADDING_Top = (getHeight()-h)/2 - 5;//垂直居中

            bounds.left = (0 + getWidth() / 2) - w / 2 - currentPosition
                    * getWidth() - currentScroll + getWidth() * iLoop;
            bounds.right = bounds.left + w;

            bounds.top = (int) (0 + TITLE_PADDING_Top);
            bounds.bottom = (int) (h + TITLE_PADDING_Top);
            list.add(bounds);
        }

        return list;
    }

    /**
     * Rectangle at the origin, as wide as the measured text and as tall as the font's descent
     * minus ascent, both truncated to int.
     */
    private Rect calcBounds(int index, Paint paint) {
        // Calculate the text bounds
        String title = this.getTitle(index);
        Rect bounds = new Rect();
        bounds.right = (int) paint.measureText(title);
        bounds.bottom = (int) (paint.descent() - paint.ascent());
        return bounds;
    }

    private String getTitle(int pos) {
        String title = "title " + pos;
        if (titleProvider != null)
            title = titleProvider.getTitle(pos);

        return title;
    }

    /**
     * Only the horizontal offset is kept; the vertical and old values are ignored.
     */
    public void onScrolled(int h, int v, int oldh, int oldv) {
        currentScroll = h;
        invalidate();
    }

    /**
     * The new position becomes the index of the highlighted title and marker on the next draw.
     */
    public void onSwitched(View view, int position) {
        this.currentPosition = position;
        invalidate();
    }

    public void setViewFlow(ViewFlow view) {
        this.viewFlow = view;
        invalidate();
    }

    /**
     * Nothing is invalidated, so new titles appear on the next redraw.
     */
    public void setTitleProvider(TitleProvider p) {
        this.titleProvider = p;
    }

    /**
     * Width must be given exactly, or measureWidth throws; height is exact, or else the text
     * height plus footer heights plus 10.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure our width.
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            throw new IllegalStateException(
                    "ViewFlow can only be used in EXACTLY mode.");
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            Rect bounds = new Rect();
            bounds.bottom = (int) (paintText.descent() - paintText.ascent());
            // For example, text 33 px tall with footer heights 16 and 4 gives 33 + 16 + 4 + 10 =
            // 63.
            result = bounds.bottom - bounds.top +
                    (int)footerTriangleHeight + (int)footerLineHeight + 10;
        }

        return result;
    }
    
    /**
     * 添加点击方法
     */
    @Override
     public boolean onTouchEvent(MotionEvent ev)
    {
    	// The action is not masked, so multi-touch pointer actions fall to default and are
    	// ignored.
    	int action=ev.getAction();	//MotionEvent.getAction() 方法返回手势发生的种类(如按下，放开，拖动等等)。 即常用的 ACTION_DOWN，ACTION_UP，ACTION_MOVE等无符号整数表示的 
    	final float x=ev.getX();
    	final float y=ev.getY();
    	// 触点在控件上下范围之外时不处理
        if(y>this.getHeight() || y<0.0f)
        {
        	// Touches above or below the view are consumed without changing the tap state.
        	return true;
        }
    	switch(action)
    	{
    	case MotionEvent.ACTION_DOWN: //用户按下action 
    		mMove=false;
    		mStartX=x;
    		mEndY=y;
    		break;
    	case MotionEvent.ACTION_UP: //用户放开屏幕的 
    			// A tap is a release with no drag flagged and both offsets under the slop; the x
    			// position then picks a third: with getLeft 0 and width 480, x 400 snaps right and
    			// x 100 snaps left. viewFlow has no null check here, so setViewFlow must come
    			// before any tap.
    			if(y<getHeight() && !mMove && Math.abs(x-mStartX)<mTouchSlop 
    					& Math.abs(y-mEndY)<mTouchSlop)
    			{
    				if(x>getLeft()+getWidth()*2/3 && x<getLeft()+getWidth())
    				{	//右边
    					viewFlow.snapToRight();
    				}
	    			else if(x>getLeft() && x<getLeft()+getWidth()/3)
	    			{	//左边
	    				viewFlow.snapToLeft();
	    			}else if(this.typeUpDown==TYPE_MOVE_DOWN)
	    			{	
	    				viewFlow.snapToDown();
	    			}else if(this.typeUpDown==TYPE_MOVE_UP)
	    			{
	    				viewFlow.snapToUp();
	    			}
    			}
    			// Cleared on every release, whether or not a tap was recognised.
    			mMove=false;
	    		break;
    	case MotionEvent.ACTION_MOVE: //用户拖动屏幕 
    			int xSE=(int)Math.abs(x-mStartX);
    			int ySE=(int)Math.abs(y-mEndY);
        		// Past the slop horizontally, or at least at it vertically, the gesture counts as
        		// a drag, so its release will not switch pages.
        		if(xSE>mTouchSlop || ySE>=mTouchSlop)
        		{
        			mMove=true;
        		}
    			break; 
    	default:
    		break;
    	}
    	
    	// Returning true on every event keeps the whole gesture, including ACTION_UP, coming to
    	// this view.
    	return true;
    }

	public byte getTypeUpDown() {
		return typeUpDown;
	}

	/**
	 * Nothing is invalidated; the new mode affects the icon on the next redraw and the next tap.
	 */
	public void setTypeUpDown(byte typeUpDown) {
		this.typeUpDown = typeUpDown;
	}
}
