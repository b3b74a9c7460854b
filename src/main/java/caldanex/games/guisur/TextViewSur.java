/*
 * A single-line text label with an optional background bitmap and padding, drawn relative to its
 * parent's origin. The text is vertically centred within the padded height and placed left, right
 * or centre according to mGravitySur.
 */
package caldanex.games.guisur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.view.View;

import com.example.utils.ZXB;

public class TextViewSur extends ViewSur {

	public TextViewSur(Context context) {
		super();

		//绘图相关
		super.setTypeSur(1001);
		
		this.context = context;
	}

	//Gravity方向的标志
	private int mGravitySur = Gravity.LEFT;//默认居左
	
	//背景图
	private Bitmap background;
	
	//用于读取资源
	private Context context;
	
	
	//Padding
	private int PaddingLeft;
	private int PaddingRight;
	private int PaddingTop;
	private int PaddingBottom;

	/**
	 * The resource must be a nine-patch drawable or the cast fails; it is rendered once at the
	 * current width and height.
	 */
	public void setBackgroundResource(int resid) {
		// 9 path 图片
		NinePatchDrawable iconFrame = (NinePatchDrawable) context
				.getResources().getDrawable(resid);
		background = ZXB.drawable2Bitmap(iconFrame, getWidth(), getHeight());
	}

	public synchronized void setBackgroundDrawable(Drawable background) {
		this.background = ZXB.drawable2Bitmap(background, getWidth(),
				getHeight());
	}
	
    @Override
	public void DrawSur(Canvas canvas, float xParent, float yParent) {
		if ((getVisibility() == View.GONE)) {
			return;
		}

		float x = getLeft();
		float y = getTop();

		// 以bound为基本区域画自身
		if (background != null) {
			canvas.drawBitmap(background, x + xParent, y + yParent, getPaint());
		}

		//绘制文本  
        String txt= getText();
		// getText must not return null here, as its length is read; an empty string draws only the
		// background.
		if (txt.length() > 0) {
			float heightText = mPaint.descent() - mPaint.ascent();
			float widthText = mPaint.measureText(txt);
			
			// Baseline from the font height: top 0, height 40, no padding, ascent -12 and descent
			// 4 give heightText 16 and y = 16 + (40 - 16) / 2 - 3 = 25.
			y = getTop() + heightText + getPaddingTop() + (getHeight()-heightText- getPaddingTop() - getPaddingBottom()) / 2 -3;
			
			// Any gravity other than LEFT, RIGHT or CENTER leaves x at getLeft() with no padding.
			if(getGravitySur()==Gravity.LEFT ){
				x = getLeft() + getPaddingLeft();
			}else if(getGravitySur()==Gravity.RIGHT ){
			    x = getRight() - getPaddingRight() - widthText;
			}
			else if(getGravitySur()==Gravity.CENTER ){
                // Left 10, right 110, paddings 5 and text width 40 give x = 15 + (100 - 10 - 40) /
                // 2 = 40.
                x = getLeft() + getPaddingLeft() + (getRight()-getLeft()-getPaddingLeft()-getPaddingRight()- widthText)/2;
            }
			
			// Text is offset by the parent origin, as is the background above.
			canvas.drawText(txt, x+xParent, y+yParent, mPaint);
		}

	}

  @Override
public void resetLayout() {
		
	}

public int getGravitySur() {
	return mGravitySur;
}

public void setGravitySur(int gravityText) {
	this.mGravitySur = gravityText;
}

public int getPaddingLeft() {
	return PaddingLeft;
}

public void setPaddingLeft(int PaddingLeft) {
	this.PaddingLeft = PaddingLeft;
}

public int getPaddingRight() {
	return PaddingRight;
}

public void setPaddingRight(int PaddingRight) {
	this.PaddingRight = PaddingRight;
}

public void setPadding(int left,int top,int right,int bottom) {
	this.PaddingLeft = left;
	this.PaddingRight = right;
	this.setPaddingTop(top);
	this.setPaddingBottom(bottom);
}

public int getPaddingTop() {
	return PaddingTop;
}

public void setPaddingTop(int PaddingTop) {
	this.PaddingTop = PaddingTop;
}

public int getPaddingBottom() {
	return PaddingBottom;
}

public void setPaddingBottom(int PaddingBottom) {
	this.PaddingBottom = PaddingBottom;
}

}
