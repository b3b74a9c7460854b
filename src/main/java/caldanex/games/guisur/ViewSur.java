/*
 * Abstract base for a rectangular element drawn on a canvas. It keeps its own bounds, text,
 * visibility and enabled flags, plus one Paint used for every text measurement, and subclasses
 * implement DrawSur and resetLayout. Geometry methods all read and write the single bound Rect,
 * and width and height are computed from its edges rather than stored. Font size is set either
 * directly or from a screen type and size type pair, and both paths go through setTextSize so
 * heightText follows the Paint. Replacing the Paint through setPaint or setPaintAtt changes every
 * later measurement and the text color accessors.
 */
package caldanex.games.guisur;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public abstract class ViewSur {
	
	private int mTypeSur;
    protected Rect bound = new Rect(); //bound点集 由top bottom left right决定
    /**
     * Shared by all the measuring and color methods below, so whichever Paint was stored last is
     * the one they use.
     */
    protected Paint mPaint;
    protected String test="";
    protected int Visibility;
    protected boolean Enabled;
    
    /**
     * Constructor method
     */
    public ViewSur() {
    	// The size is set on the Paint directly rather than through setTextSize, so heightText
    	// stays 0 until setTextSize or MeasureTextHeight is called.
    	mPaint = new Paint();
        mPaint.setTypeface(Typeface.SANS_SERIF);
        mPaint.setTextSize(24);
    	Visibility = 0;
    	Enabled=true;
    }

    public abstract void DrawSur(Canvas canvas, float _x, float _y);
    public abstract void resetLayout();
    
	public int getTypeSur() {
		return mTypeSur;
	}

	public void setTypeSur(int mTypeSur) {
		this.mTypeSur = mTypeSur;
	}

    public boolean isEnabled() {
		return Enabled;
	}

	public void setEnabled(boolean enabled) {
		Enabled = enabled;
	}

    public Paint getPaint() {
		return mPaint;
	}

	public void setPaint(Paint mPaint) {
		this.mPaint = mPaint;
	}

	public int getTextColor() {
		return mPaint.getColor();
	}

	public void setTextColor(int textColor) {
		mPaint.setColor(textColor);
	}

	/**
     * 确定空间是可见还是隐藏
     * @return 空间的显示状态
     */
    public int getVisibility() {
		return Visibility;
	}

    /**
     * 设置空间显示状态
     * @param visibility
     */
	public void setVisibility(int visibility) {
		Visibility = visibility;
	}

	/**
	 * Returns the live Rect, not a copy, so edits made to it move this element.
	 */
	public Rect getBound() {
        return bound;
    }

    /**
     * The given Rect is stored as is, so later changes the caller makes to it move this element
     * too.
     */
    public void setBound(Rect bound) {
        this.bound = bound;
    }
    
    /**
     * Set left, top, right, bottom
     * 
     * @param l
     * @param t
     * @param r
     * @param b
     */
    public void set( int l, int t, int r, int b ) {
        bound.set(l, t, r, b);
    }
    
    /**
     * Set height   
     * 
     * @param height
     */
    public void setHeight(int height) {
        // Keeps top fixed and moves bottom, so top must be placed first; top 40 with height 30
        // gives bottom 70.
        bound.bottom=bound.top+height ;
    }
    
    /**
     * Set width   
     * 
     * @param width
     */
    public void setWidth(int width) {
        // Keeps left fixed and moves right; left 10 with width 100 gives right 110.
        bound.right=bound.left+ width;
    }
    
    public int getTop() {
    	return bound.top;
    }

    public int getLeft() {
    	return bound.left;
    }
    
    public int getRight() {
    	return bound.right;
    }
    
    public int getBottom() {
    	return bound.bottom;
    }
    
    /**
     * Computed from the edges on each call, so a right edge left of the left edge yields a
     * negative width.
     */
    public int getWidth() {
    	return bound.right - bound.left;
    }
    
    public int getHeight() {
    	return bound.bottom - bound.top;
    }
    
    public String getText() {
        return test;
    }

    public void setText(String text) {
        this.test = text;
    }
    
    /**
     * Return the width of 'ch--charArray' .
     ***/
    int charsWidth(char[] ch, int offset, int length) {
        // measureText returns a float and the cast truncates it, so 12.9 pixels reports as 12.
        return ((int) mPaint.measureText(ch, offset, length));
    }
    
    /**
     * Return the width of 'ch'.
     ***/
    int charWidth(char ch) {
        // Wraps the char in a one-element array so the same measureText call can be used; the
        // result is truncated to int.
        char a[] = { ch };
        return ((int) mPaint.measureText(a, 0, a.length));
    }
    
    /***
     * Return the bottom of the current font metrics.
     */
    int getBaselinePosition() {
        // Returns the font's bottom metric, the lowest extent below the baseline, truncated to
        // int.
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return ((int) fm.bottom);
    }

    private int size;
    private int face;
    private int style;
    public static final int FACE_SYSTEM = 0;
    public static final int FACE_MONOSPACE = 32;
    public static final int FACE_PROPORTIONAL = 64;

    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int STYLE_UNDERLINED = 4;

    public static final int SIZE_SMALL = 16;
    public static final int SIZE_MEDIUM = 24;
    public static final int SIZE_LARGE = 30;

    public static final int SIZE_BIG_SMALL = 34;
    public static final int SIZE_BIG_MEDIUM = 54;
    public static final int SIZE_BIG_LARGE = 64;
    
    /*
     * Set attribute 
     */
    public void setPaintAtt(Paint paint) {
        // Installs the given Paint, or a new one when null is passed, as mPaint, then configures
        // it from the face, style and size fields.
        if (paint == null)
            paint = new Paint();
        mPaint = paint;

        // 字体类型
        switch (face) {
        case FACE_SYSTEM:
            paint.setTypeface(Typeface.DEFAULT);
            break;
        case FACE_MONOSPACE:
            paint.setTypeface(Typeface.MONOSPACE);
            break;
        }

        // 边缘抗锯齿
        paint.setAntiAlias(true);

        // 字体风格
        switch (style) {
        // This switch runs after the face switch, so a plain, bold or italic style replaces the
        // typeface chosen by face; the face choice survives only for other style values, and no
        // case here turns on underlining.
        case STYLE_PLAIN:
            paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            break;
        case STYLE_BOLD:
            paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            break;
        case STYLE_ITALIC:
            paint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            break;
        }

        // 字体高度
        paint.setTextSize(size);
    }
    

    public int getFace() {
        return 0;
    }

    //----------------------------------
    /**
     * Get the character size
     * @return
     */
    public float getTextSize() {
        return mPaint.getTextSize();
    }

    /**
     * Set font size
     * @param fontsize
     */
    public void setTextSize(float fontsize) {
        // Size changes go through here so heightText is recomputed from the same Paint right
        // after.
        mPaint.setTextSize(fontsize);
        MeasureTextHeight(mPaint);
    }

    /**
     * Written by MeasureTextHeight only when it is given a non-null Paint.
     */
    protected float heightText;
    protected float widthText;
 
	/**
     * Calculate the height of the word
     * @param mPaint
     */
    public void MeasureTextHeight(Paint mPaint)
    {
    	if (mPaint != null) {
            // ascent is negative above the baseline, so the difference is the full line height;
            // ascent -22 and descent 6 give 28.
            heightText = mPaint.descent() - mPaint.ascent();
        }
    }

    /**
     * Get style
     * @return
     */
    public int getStyle() {
        // When the Paint has no typeface, the style of the default typeface is reported.
        Typeface tf = mPaint.getTypeface() != null ? mPaint.getTypeface() : Typeface.DEFAULT;
        return tf.getStyle();
    }
    
    
    public boolean isBold() {
        Typeface tf = mPaint.getTypeface() != null ? mPaint.getTypeface() : Typeface.DEFAULT;
        return tf.isBold();
    }

    public boolean isItalic() {
        Typeface tf = mPaint.getTypeface() != null ? mPaint.getTypeface() : Typeface.DEFAULT;
        return tf.isItalic();
    }

    public boolean isPlain() {
        Typeface tf = mPaint.getTypeface() != null ? mPaint.getTypeface() : Typeface.DEFAULT;
        return tf.getStyle() == Typeface.NORMAL;
    }

    public boolean isUnderlined() {
        return mPaint.isUnderlineText();
    }
    //----------------------------------   

    /**
     * Calculate the width of the string
     * @param str
     * @return
     */
    public int stringWidth(String str) {
        // Truncated to int like the other width helpers.
        return ((int) mPaint.measureText(str));
    }
   
    /***
     * Return the width of a substring.
     * @param stringText
     *            the whole string.
     * @param start
     *            the beginning index.
     * @param len
     *            length of substring.
     */
    public int substringWidth(String stringText, int start, int len) {
        // Takes len characters from start, so ("hello", 1, 3) measures "ell"; a range past the end
        // throws StringIndexOutOfBoundsException.
        String substr = stringText.substring(start, start + len);
        return ((int) mPaint.measureText(substr));
    }

    public boolean contains(int _x, int _y) {
        // Rect.contains counts the left and top edges as inside but the right and bottom edges as
        // outside, and an empty bound contains nothing.
        return bound.contains(_x, _y);
    }
    
    public static final int FONT_STATIC_TEXT = 0;
    public static final int FONT_INPUT_TEXT = 1;

    public static final int SCREEN_SMALL_SIZE = 480;
    public static final int SCREEN_HUGE_SIZE = 800;
    public static final int SCREEN_TYPE_SMALL = 0;
    public static final int SCREEN_TYPE_BIG = 1;
    public static final int SCREEN_TYPE_HUGE = 2;  	
    /**
     * Together with fontSizeType this picks the text size in setScreenFontSize2; the two defaults
     * give size 24.
     */
    private int screenType = SCREEN_TYPE_BIG;
    public static final int FONT_SIZE_TYPE_SMALL = 0;
    public static final int FONT_SIZE_TYPE_MEDIUM = 1;
    public static final int FONT_SIZE_TYPE_LARGE = 2;  	
    private int fontSizeType = FONT_SIZE_TYPE_MEDIUM;
    public static final int status_normal = 100;
    public static final int status_disable = 101;
    public static final int status_focuse = 102;
    public static final int status_pressed = 103;
  
    public static final int COLOR_ENABLED_FALSE = 0xFF888888;
    public static final int typesur_textview = 1001;
    public static final int typesur_icon=1002;
    protected int status = status_normal;
    
    /**
     * Stores the type and reapplies the size using the current fontSizeType, so the result does
     * not depend on which of the two setters is called first.
     */
    public void setScreenType (int screenType) {
        this.screenType = screenType;
        setScreenFontSize2(screenType, fontSizeType); 
    }
  	
    /**
     * Small and big screens share sizes 16, 24 and 30, while huge screens use 34, 54 and 64. An
     * unknown size type falls back to medium, and an unknown screen type leaves the size
     * unchanged; huge with large gives 64.
     */
    private void setScreenFontSize2(int screenType, int sizeType) {
        if (screenType == SCREEN_TYPE_SMALL) {
            if (sizeType == FONT_SIZE_TYPE_SMALL) {
                this.setTextSize(16); 
            } else if (sizeType == FONT_SIZE_TYPE_MEDIUM) {
                this.setTextSize(24); 
            } else if (sizeType == FONT_SIZE_TYPE_LARGE) {
                this.setTextSize(30); 
            } else {
              this.setTextSize(24);  	
            }
        } else if (screenType == SCREEN_TYPE_BIG) {
            if (sizeType == FONT_SIZE_TYPE_SMALL) {
                this.setTextSize(16); 
            } else if (sizeType == FONT_SIZE_TYPE_MEDIUM) {
                this.setTextSize(24); 
            } else if (sizeType == FONT_SIZE_TYPE_LARGE) {
                this.setTextSize(30); 
            } else {
              this.setTextSize(24);  	
            }
         } else if (screenType == SCREEN_TYPE_HUGE) {
            if (sizeType == FONT_SIZE_TYPE_SMALL) {
                this.setTextSize(34); 
            } else if (sizeType == FONT_SIZE_TYPE_MEDIUM) {
                this.setTextSize(54); 
            } else if (sizeType == FONT_SIZE_TYPE_LARGE) {
                this.setTextSize(64); 
            } else {
              this.setTextSize(54);  	
            }
         } 	
    }
    
    /**
     * Stores the type and reapplies the size with the current screenType, mirroring setScreenType.
     */
    public void setFontSizeType (int fontSizeType) {
        this.fontSizeType = fontSizeType;
        setScreenFontSize2(screenType, fontSizeType);
    }
    
    public int getFontSizeType () {
       return fontSizeType;
    }
    
}
