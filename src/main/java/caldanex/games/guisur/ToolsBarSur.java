/*
 * A horizontal bar of IconSur buttons: resetLayout splits the bar's width into equal slots,
 * DrawSur paints the background and then each icon with the bar's left and top as origin, and
 * onTouchEventTools turns a press and release that moved less than the system touch slop into a
 * click. A click on an enabled icon is stored in mIconClick before every listener registered
 * through the event sink is notified, so listeners can read it. The remaining setters forward
 * size, screen type, font size, colour or show mode to each icon.
 */
package caldanex.games.guisur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.example.utils.ZXB;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ralmelor.games.gui.goe.goeroom.mousego.MouseGoEventSink;
import ralmelor.games.gui.goe.goeroom.mousego.MouseGoListener;

public class ToolsBarSur extends ViewSur {

	public IconSur mIconClick;

	public List<IconSur> iconSurs;
	protected Context mContext;

	private Bitmap mBackground;// 背景图

	private IconSur.SHOWMODE ShowMode = IconSur.SHOWMODE.ICON;// 显示模式

	private final static int ICON_TEXT = 0;// 图片+文字


	//消息传递
	private final MouseGoEventSink mMouseGoEventSink =  new MouseGoEventSink();
		
	/**
	 * Press position saved on ACTION_DOWN and compared on ACTION_UP.
	 */
	private float XTools;
	private float YTools;
	private int mTouchSlop;//滑动距离的确认,如果距离大于这个距离就算发生了滑动
	
	public ToolsBarSur(Context context) {
		super();

		mContext = context;
		iconSurs = new ArrayList<IconSur>();

		//获得mTouchSlop
		ViewConfiguration viewConfiguration = ViewConfiguration.get(mContext); 
		// Touch slop in pixels, scaled to the display density.
		mTouchSlop = viewConfiguration.getScaledTouchSlop(); 
	}

	@Override
	public void DrawSur(Canvas canvas, float xParent, float yParent) {
		if ((getVisibility() == View.GONE)) {
			return;
		}
		int x = getLeft();
		int y = getTop();

		// 画工具条,以bound为基本区域画自身
		if(mBackground!=null){
			// The bar's background goes at its own left and top; xParent and yParent are not added
			// here.
			canvas.drawBitmap(mBackground,x,y,getPaint());
		}
		
		// 画出容纳的控件
		int iconCount = iconSurs.size();

		for (int j = 0; j < iconCount; j++) {
			iconSurs.get(j).DrawSur(canvas,getLeft(),getTop());
		}		
		
	}
	
	private int getIconsCaptionWidth(Paint paint) {
		return (int)(0);
	}

	public void setBackgroundDrawable(Bitmap background) {
		// Scaled to the bar's size when set, so the bound must be set beforehand.
		mBackground = ZXB.getInstance().getNewBitmap(background, getWidth(),
				getHeight());
	}

	public void setBackgroundResource(int resid) {
		mBackground = ZXB.getInstance().ReadBitMap(resid);
		//对图片进行缩放以适应工具条大小
		mBackground = ZXB.getInstance().getNewBitmap(mBackground, getWidth(),
				getHeight());
	}
	
	/**
	 * List接口
	 */
	public boolean add(IconSur object) {
		return iconSurs.add(object);
	}

	public void add(int location, IconSur object) {
		iconSurs.add(location, object);
	}

	public boolean addAll(Collection<? extends IconSur> collection) {
		return iconSurs.addAll(collection);
	}

	public void clear() {
		iconSurs.clear();
	}

	public ViewSur get(int location) {
		return iconSurs.get(location);
	}
	
	public int indexOf(Object object) {
		return iconSurs.indexOf(object);
	}

	public boolean isEmpty() {
		return iconSurs.isEmpty();
	}
	
	public ViewSur remove(int location) {
		return iconSurs.remove(location);
	}
	
	public boolean remove(Object object) {
		return iconSurs.remove(object);
	}

	public boolean removeAll(Collection<?> collection) {
		return iconSurs.removeAll(collection);
	}

	public IconSur set(int location, IconSur object) {
		return iconSurs.set(location, object);
	}

	public int size() {
		return iconSurs == null ? 0 : iconSurs.size();
	}

	public void resetLayout() {
		int iconCount = iconSurs.size();
		// Requires at least one icon, since the width is divided by the count; integer division
		// drops the remainder, so width 310 with 4 icons gives 77-wide slots and 2 unused pixels
		// at the right. Slots are relative to the bar, matching the origin used for drawing and
		// touch tests.
		int IconWidth = this.getWidth() / iconCount;
		
		for (int j = 0; j < iconCount; j++) {
			iconSurs.get(j).set(IconWidth*j,0,IconWidth*j+IconWidth,this.getHeight());
		}	
	}
	
	public boolean onTouchEventTools(MotionEvent event) {

		int offset;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN://按下事件
			XTools = event.getX();
			YTools = event.getY();
			break;
		case MotionEvent.ACTION_UP://抬起事件

			// Both axes must stay under the slop: with slop 16, down at (100,20) and up at
			// (110,25) moves 10 and 5 pixels and counts as a click.
			offset = (int) (event.getX() - XTools);
			if (Math.abs(offset) < mTouchSlop) {
				offset = (int) (event.getY() - YTools);
				if (Math.abs(offset) < mTouchSlop) {
					for (int index = 0; index < iconSurs.size(); index++) {
						IconSur iconSur = iconSurs.get(index);
						// Touch coordinates are converted to bar-local ones before testing, and
						// only the first icon containing the point is considered.
						if (iconSur.contains((int) (event.getX())- getLeft(), (int) (event.getY())-getTop())) {//点击在按钮区域
							if(iconSur.getEnabled()==true){
								//按钮能被点击
								mIconClick = iconSur;
								MouseIconClick();
							}
							
							// A hit returns true even for a disabled icon, so the touch is
							// consumed without notifying anyone.
							return true;
						}
					}
				}
			}
			break;
		}
		
		return false;
	}
	
	
    private void  MouseIconClick(){
		mMouseGoEventSink.notifyChanged();
    }

	public void  registerMouseGoListener(MouseGoListener observer){
		mMouseGoEventSink.registerEvent(observer);
	}
	public void  unregisterMouseGoListener(MouseGoListener observer){
		mMouseGoEventSink.unregisterEvent(observer);
	}
	
	public void changeWH(int width, int height) {
		if (iconSurs != null) {
			for (int i = 0; i < iconSurs.size(); i++) {
				IconSur iconSur = iconSurs.get(i);
				iconSur.changeWidthHeight(width, height);
				// Each icon is re-measured right after its bitmaps are resized.
				iconSur.MeasureIcon(ZXB.mMetrics);
			}
		}
	}

	
	public void setScreenType(int pScreenType){
		if (iconSurs != null) {
			for (int i = 0; i < iconSurs.size(); i++) {
				IconSur iconSur = iconSurs.get(i);
				iconSur.setScreenType(pScreenType);
			}
		}
	}

	public void setFontSizeType(int pFontSizeType){
		if (iconSurs != null) {
			for (int i = 0; i < iconSurs.size(); i++) {
				IconSur iconSur = iconSurs.get(i);
				iconSur.setFontSizeType(pFontSizeType);
			}
		}
	}

	public void setTextColor(int pFontColor) {
		if (iconSurs != null) {
			for (int i = 0; i < iconSurs.size(); i++) {
				IconSur iconSur = iconSurs.get(i);
				iconSur.setTextColor(pFontColor);
			}
		}
		
	}

	public void setShowMode(IconSur.SHOWMODE MODE) {
		if (iconSurs != null) {
			for (int i = 0; i < iconSurs.size(); i++) {
				IconSur iconSur = iconSurs.get(i);
				iconSur.setShowMode(MODE);
			}
		}
	}
	
	public IconSur getByID(int ID) {

		int iconCount = iconSurs.size();

		for (int j = 0; j < iconCount; j++) {
			// Returns the first icon with a matching id, or null if none matches.
			if (iconSurs.get(j).id == ID) {
				return iconSurs.get(j);
			}

		}

		return null;

	}

}
