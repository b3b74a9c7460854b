/*
 * Builds a board background by tiling a bitmap across a new RGB_565 image of full board size, kept
 * in StaticImage with its size in X and Y. The constructor must run first, since it stores the
 * Context that getMymetrics reads.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class GoBoardBitmap
{

	public static int X;
	public static int Y;
	private static Paint paint;
	static Context context;
	public static Bitmap StaticImage;

	public GoBoardBitmap(Canvas canvas, int boardWidth, int boardHeight, Context context, Bitmap bitmap)
	{
		GoBoardBitmap.context = context;
		X = boardWidth;
		Y = boardHeight;
		paint = new Paint();
		// boardWidth,boardHeight 为全棋盘的宽度，高度
		CreateWoodBoard(canvas, boardWidth, boardHeight, bitmap);

	}
	// 用图片平铺生成整个棋盘背景
	public static void CreateWoodBoard(Canvas canvas, int boardWidth, int boardHeight, Bitmap img)
	{
		if (boardWidth == 0 || boardHeight == 0)
			return;
		// Tiles step by scaled size minus one. A 31-pixel tile on a 100-pixel board gives
		// widthcount 3, full tiles at 0, 30 and 60, and a remainder at 90 clipped to 10 pixels. A
		// one-pixel tile would give 0, and the division then throws ArithmeticException.
		final int mTILE_HEIGHT = img.getScaledHeight(canvas) - 1;
		final int mTILE_WIDTH = img.getScaledWidth(canvas) - 1;

		int widthcount = boardWidth / mTILE_WIDTH;
		int heightcount = boardHeight / mTILE_HEIGHT;

		StaticImage = Bitmap.createBitmap(boardWidth, boardHeight, Bitmap.Config.RGB_565);

		// Redirects the caller's canvas, so later drawing on it lands in StaticImage.
		canvas.setBitmap(StaticImage);
		DisplayMetrics mMetrics = getMymetrics();
		canvas.setDensity(mMetrics.densityDpi);

		int mMapPosX = 0, mMapPosY = 0;
		int i;
		for (i = 0; i < heightcount; i++)
		{
			int j;
			for (j = 0; j < widthcount; j++)
			{
				DrawClipImage(canvas, paint, img, j * mTILE_WIDTH + mMapPosX, i
						* mTILE_HEIGHT + mMapPosY, 0, 0, mTILE_WIDTH,
						mTILE_HEIGHT);
			}

			// draw the remainder
			DrawClipImage(canvas, paint, img, j * mTILE_WIDTH + mMapPosX, i
					* mTILE_HEIGHT + mMapPosY, 0, 0, boardWidth - j
					* mTILE_WIDTH, boardHeight - i * mTILE_HEIGHT);
		}

		// After the row loop i equals heightcount, so this fills the partial bottom strip, corner
		// included.
		for (int j = 0; j < widthcount + 1; j++)
		{
			DrawClipImage(canvas, paint, img, j * mTILE_WIDTH + mMapPosX, i
					* mTILE_HEIGHT + mMapPosY, 0, 0, boardWidth - j
					* mTILE_WIDTH, boardHeight - i * mTILE_HEIGHT);
		}
	}

	private static void DrawClipImage(Canvas canvas, Paint paint, Bitmap img,
			float destX, float destY, float x, float y, float width,
			float height)
	{
		// save and restore stop each tile's clip from limiting later draws.
		canvas.save();
		canvas.clipRect(destX, destY, destX + width, destY + height);
		canvas.drawBitmap(img, destX - x, destY - y, paint);
		canvas.restore();
	}

	public static boolean haveImage(int valueWidth)
	{
		if (StaticImage == null)
		{
			return false;
		}
		if (X >= valueWidth)
		{
			return true;
		}
		return false;
	}

	private static DisplayMetrics getMymetrics()
	{
		DisplayMetrics metric = new DisplayMetrics();

		WindowManager winManager = (WindowManager) context
				.getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);
		winManager.getDefaultDisplay().getMetrics(metric);
		return metric;
	}

}
