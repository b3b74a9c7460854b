/*
 * A container that paints its own background, either a bitmap or a solid fill colour, and then
 * draws each child in list order with its own left and top as the children's origin, so later
 * children appear over earlier ones. The child list is reached through list-style methods that
 * forward to mViewSurs, and setTextSize pushes a size to every child. Background bitmaps are
 * scaled to the pane's size at the moment they are set, so the bound should be in place first.
 */
package caldanex.games.guisur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.view.View;

import com.example.utils.ZXB;

import java.util.ArrayList;
import java.util.Collection;

// 可以容纳别的控件的容器
public class PaneSur extends ViewSur {

    public ArrayList<ViewSur> mViewSurs;
    protected Context mContext;

    /**
     * Starts at a value other than Color.TRANSPARENT, so until a bitmap or colour is set DrawSur
     * fills the bounds with it; passing Color.TRANSPARENT to setBackgroundDrawable(int) turns the
     * fill off.
     */
    private int backgroundColor = -2;
    private Bitmap Background;// 背景图
    private Paint mPaint;

    public PaneSur(Context context) {
        super();

        mContext = context;
        mViewSurs = new ArrayList<ViewSur>();

        mPaint = new Paint();

    }

    @Override
    public void DrawSur(Canvas canvas, float xParent, float yParent) {
        // Only GONE stops drawing; an INVISIBLE pane and its children are still painted.
        if ((getVisibility() == View.GONE)) {
            return;
        }

        int x = getLeft();
        int y = getTop();

        // 以bound为基本区域画自身
        if (Background != null) {
            // A bitmap background takes priority; the fill colour is used only while no bitmap is
            // set.
            canvas.drawBitmap(Background, x, y, getPaint());
        }else if(backgroundColor != Color.TRANSPARENT)
        {
            mPaint.setColor(backgroundColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, y, x+getWidth(), y+getHeight(), mPaint);
        }

        // 画子结点
        for (int j = 0; j < mViewSurs.size(); j++) {
            mViewSurs.get(j).DrawSur(canvas, getLeft(), getTop());
        }   

    }
    
    @Override
    public void resetLayout() {
    }

    @Override
    public void setTextSize(float fontsize) {
        // 子控件字体变化
        if (mViewSurs == null) {
            return;
        }
        for (int i = 0; i < mViewSurs.size(); i++) {
            ViewSur sur = mViewSurs.get(i);
            sur.setTextSize(fontsize);
        }
    };

    public void setBackgroundDrawable(Drawable background) {
        Bitmap bitmap = ZXB.convertDrawable2BitmapByCanvas(background);
        // extractThumbnail scales and centre-crops to the current width and height, so a later
        // resize leaves the bitmap at its old size.
        Background = ThumbnailUtils.extractThumbnail(bitmap, getWidth(),
                getHeight());
    }
    public void setBackgroundDrawable(Drawable background,int width,int height) {
        Background = ZXB.drawable2Bitmap(background, width, height);
    }

    public void setBackgroundDrawable(int color) {
        // Clearing the bitmap is needed, since DrawSur ignores the colour while a bitmap is
        // present.
        Background = null;
        backgroundColor = color;
    }

    public synchronized void setBackgroundDrawable(Bitmap background) {
        Background = ThumbnailUtils.extractThumbnail(background, getWidth(),
                getHeight());
    }

    public synchronized void setBackgroundResource(int resid) {
        Background = ZXB.getInstance().ReadBitMap(resid);

        // 对图片进行抽取和压缩生成缩略图
        Background = ThumbnailUtils.extractThumbnail(Background, getWidth(),
                getHeight());
    }

    /**
     * List接口
     */
    public boolean add(ViewSur object) {
        return mViewSurs.add(object);
    }

    public void add(int location, ViewSur object) {
        mViewSurs.add(location, object);
    }

    public boolean addAll(Collection<? extends ViewSur> collection) {
        return mViewSurs.addAll(collection);
    }

    public synchronized void clear() {
        mViewSurs.clear();
    }

    public ViewSur get(int location) {
        return mViewSurs.get(location);
    }

    public int indexOf(Object object) {
        return mViewSurs.indexOf(object);
    }

    public boolean isEmpty() {
        return mViewSurs.isEmpty();
    }

    public synchronized ViewSur remove(int location) {
        return mViewSurs.remove(location);
    }

    public synchronized boolean remove(Object object) {
        return mViewSurs.remove(object);
    }

    public synchronized boolean removeAll(Collection<?> collection) {
        return mViewSurs.removeAll(collection);
    }

    public synchronized ViewSur set(int location, ViewSur object) {
        return mViewSurs.set(location, object);
    }

    public synchronized int size() {
        return mViewSurs.size();
    }

}
