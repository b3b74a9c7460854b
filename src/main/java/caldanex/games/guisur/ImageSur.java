/*
 * Draws one of four state bitmaps (normal, disabled, focused, pressed) at the control's bound,
 * choosing by the integer status each time DrawSur runs. setEnabled writes status 100 or 101, and
 * setStatus accepts any value; values outside 100 to 103 draw the normal bitmap. The four-int set
 * moves the bound and then rescales every present bitmap to getWidth and getHeight, while
 * set(Rect) and setRect only change the bound. The bitmaps are drawn with the shared paint, whose
 * alpha the alpha accessors read and change.
 */
package caldanex.games.guisur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.example.utils.ZXB;

public class ImageSur extends ViewSur {
	int id;// 编号

	// 使用到的图
	public Bitmap normal;// 正常下的Icon
	public Bitmap disable;// 禁用下的Icon
	public Bitmap focuse;// 获取焦点下的Icon
	public Bitmap pressed;// 按下下的Icon
	/**
	 * Reassigned from the status on every draw, so setting it directly lasts only until the next
	 * DrawSur.
	 */
	public Bitmap curBitmap;// 当前Icon

	// 控件类型
	private int mTypeSur;

	/**
	 * 构造函数
	 */
	public ImageSur(int id) {
		this.id = id;
		init();
	}

	public ImageSur(int id, int status, Bitmap normal, String caption) {
		this.id = id;
		this.status = status;
		this.normal = normal;
		init();
	}

	public ImageSur(int id, int status, Bitmap normal) {
		this.id = id;
		this.status = status;
		this.normal = normal;
		init();
	}

	private void init() {
		// Bitmap draws use this paint, so setAlpha changes the opacity of every icon state at
		// once.
		mPaint = new Paint();

		mPaint.setColor(Color.WHITE);
		MeasureIcon(ZXB.mMetrics);
	}

	/**
	 * 改变图标的尺寸
	 */
	public void changeWidthHeight(int w, int h) {
		// Both sizes must be positive or nothing changes; a null state bitmap stays null, and each
		// present one is replaced by the ZXB.generateBitmap result.
		if (w > 0 && h > 0) {
			if (normal != null) {
				normal = ZXB.generateBitmap(normal, w,h);
			}
			if (disable != null) {
				disable = ZXB.generateBitmap(disable, w,h);
			}
			if (focuse != null) {
				focuse = ZXB.generateBitmap(focuse, w,h);
			}
			if (pressed != null) {
				pressed = ZXB.generateBitmap(pressed, w,h);
			}
		}
	}

	public void MeasureIcon(DisplayMetrics metrics) {
		getNormal();
	}

	@Override
	public boolean contains(int x, int y) {
		return bound.contains(x, y);
	}

	@Override
	public void DrawSur(Canvas canvas, float xParent, float yParent) {

		// INVISIBLE is skipped as well as GONE, so a hidden icon draws nothing.
		if ((getVisibility() == View.GONE) || (getVisibility() == View.INVISIBLE)) {
			return;
		}

		// 100 正常, 101 禁用, 102 焦点, 103 按下
		switch (getStatus()) {
		case 100:
			curBitmap = getNormal();
			break;
		case 101:
			curBitmap = getDisable();
			break;
		case 102:
			curBitmap = getFocuse();
			break;
		case 103:
			curBitmap = getPressed();
			break;
		default:
			curBitmap = getNormal();
			break;
		}

		float x = bound.left;
		float y = bound.top;
		// A state with no bitmap draws nothing instead of falling back to normal; status 101 with
		// disable unset leaves the area blank.
		if (curBitmap != null) {
			canvas.drawBitmap(curBitmap, x+xParent, y+yParent, mPaint);
		}

	}

	@Override
	public void resetLayout() {

	}

	public Bitmap getDisable() {
		return disable;
	}

	public Boolean getEnabled() {
		return Enabled;
	}

	public Bitmap getFocuse() {
		return focuse;
	}

	public int getId() {
		return id;
	}

	public Bitmap getNormal() {
		return normal;
	}

	public Bitmap getPressed() {
		return pressed;
	}

	public Rect getRect() {
		return bound;
	}

	public int getStatus() {
		return status;
	}

	public int getTypeSur() {
		return mTypeSur;
	}

	public final boolean isEmpty() {
		return bound.isEmpty();
	}

	public void set(int left, int top, int right, int bottom) {
		bound.set(left, top, right, bottom);
		// Rescaling reads the width and height after the bound has been updated, so the bitmaps
		// follow the new size.
		this.changeWidthHeight(getWidth(), getHeight());
	}

	public void set(Rect src) {
		bound.set(src);
	}

	public void setDisable(Bitmap disable) {
		this.disable = disable;
	}

	public void setEmpty() {
		bound.setEmpty();
	}

	public void setEnabled(boolean enabled) {
		this.Enabled = enabled;
		// Enabled maps to 100 and disabled to 101, overwriting any focused or pressed status.
		if (this.Enabled) {
			this.status = 100;
		} else {
			this.status = 101;
		}
	}

	public void setFocuse(Bitmap focuse) {
		this.focuse = focuse;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNormal(Bitmap normal) {
		this.normal = normal;
	}

	public void setPressed(Bitmap pressed) {
		this.pressed = pressed;
	}

	/**
	 * 设置自身的bound
	 * 
	 * @param bound
	 */
	public void setRect(Rect bound) {
		this.bound = bound;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public float getHeightText() {
		return heightText;
	}

	public void setHeightText(float heightText) {
		this.heightText = heightText;
	}

	public float getWidthText() {
		return widthText;
	}

	public void setWidthText(float widthText) {
		this.widthText = widthText;
	}

	public Paint getPaint() {
		return mPaint;
	}

	public void setPaint(Paint paint) {
		mPaint = paint;
	}

	public int getAlpha() {
		return mPaint.getAlpha();
	}

	public void setAlpha(int a) {
		mPaint.setAlpha(a);
	}

}
