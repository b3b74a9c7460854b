/*
 * Draws the board_11 drawable stretched to the requested size into an RGB_565 bitmap. The bitmap
 * and its size are kept in static fields that every instance shares. haveImage reports whether
 * that cached image is at least as tall as a requested height.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import ralmelor.games.gui.goe.goeroom.ScrollTextView;

public class EmptyPaint 
{
	public static Bitmap StaticImage = null;
	public static int W;
	public static int H;
	ScrollTextView.RefreshInterface refreshInterface;

	public EmptyPaint(ScrollTextView.RefreshInterface refreshInterface,int widthvalue,int heightvalue)
	{
		// 图像数据
		this.refreshInterface = refreshInterface;
		W = widthvalue;
		H = heightvalue;
		createwood(refreshInterface,W,H);
	}

	public static void createwood(ScrollTextView.RefreshInterface refreshInterface,int WidthValue,int HeightValue)
	{
		// A zero width or height makes createwood return before touching StaticImage, W or H.
		if(WidthValue==0||HeightValue==0)
			return;
		Bitmap FullWood = null;
		FullWood =Bitmap.createBitmap(WidthValue, HeightValue, Bitmap.Config.RGB_565);
		Canvas mCatchCanvas = new Canvas();
		mCatchCanvas.setBitmap(FullWood);
		// 棋盘保存在bitmap中

		BitmapDrawable mBoardBKBitmap = (android.graphics.drawable.BitmapDrawable) ZXB.mRes.getDrawable(R.drawable.board_11);
		mBoardBKBitmap.setBounds(0, 0, WidthValue,HeightValue);
		mBoardBKBitmap.draw(mCatchCanvas);
		StaticImage = FullWood;
		W = WidthValue;
		H = HeightValue;
	}

	public static boolean haveImage(int valueHeight)
	{
		if (StaticImage == null)
		{
			return false;
		}
		if (H >= valueHeight)
		{
			return true;
		}
		return false;
	}

}
