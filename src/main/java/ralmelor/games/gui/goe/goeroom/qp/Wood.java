/*
 * Keeps one board background bitmap and one reusable square RGB_565 cache bitmap in static fields,
 * so every caller shares them. init stores the background and a fresh Canvas; getCatchBitmap hands
 * out the cache, growing it only for a wider board and otherwise wiping it for reuse.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.utils.ZXB;

/**
 * 木板初始化 将棋盘底图移至内存
 */
public class Wood {
    private Paint paint;

    private static Bitmap mBoardBKBitmap = null;

    public static Bitmap StaticBitmap = null;

    public static int W;
    public static int H;
    public static Canvas canvas;

    public static void init(Bitmap bitmap) {
        mBoardBKBitmap = bitmap;
        canvas = new Canvas();
    }

    /**
     * Returns a bitmap at least mBoardWidth square: calls with 300 then 200 return the same
     * 300-pixel bitmap erased to 0, while a later call with 400 allocates a new one and sets W and
     * H to 400.
     */
    public static Bitmap getCatchBitmap(int mBoardWidth) {
        if (StaticBitmap == null) {
            StaticBitmap = Bitmap.createBitmap(mBoardWidth, mBoardWidth, Bitmap.Config.RGB_565);
            W = mBoardWidth;
            H = mBoardWidth;
        } else if (mBoardWidth > W) {
            StaticBitmap = null;
            StaticBitmap = Bitmap.createBitmap(mBoardWidth, mBoardWidth, Bitmap.Config.RGB_565);
            W = mBoardWidth;
            H = mBoardWidth;
        } else {
            // 重用已有的木板
            StaticBitmap.eraseColor(0);
        }
        return StaticBitmap;
    }

    /**
     * 画棋盘底图
     *
     * @param canvas
     * @param mBoardWidth
     */
    private static void DrawChessBoard(Canvas canvas, int mBoardWidth, Bitmap map) {
        Paint paint = new Paint();

        int i, j;
        // Tiles step by the scaled size minus one: a 101-pixel tile on a 250-pixel board gives
        // full tiles at 0 and 100, then the row-end call at 66 covers what remains from 200.
        int mTILE_HEIGHT = map.getScaledHeight(canvas) - 1;
        int mTILE_WIDTH = map.getScaledWidth(canvas) - 1;
        // 这里这么算没有问题吗？相当于这个木板是被方格所固定的。
        int widthcount = mBoardWidth / mTILE_WIDTH;
        int heightcount = mBoardWidth / mTILE_HEIGHT;
        for (i = 0; i < heightcount; i++) {
            for (j = 0; j < widthcount; j++) {
                int viewId = 1;
                ZXB.getInstance().DrawMapTile(viewId, canvas, paint, map, j * mTILE_WIDTH, i * mTILE_HEIGHT, mTILE_WIDTH, mTILE_HEIGHT);
            }
            ZXB.getInstance().DrawClipImage(canvas, paint, map, j * mTILE_WIDTH, i * mTILE_HEIGHT, 0.0F, 0.0F, mBoardWidth - j * mTILE_WIDTH, mBoardWidth - i * mTILE_HEIGHT);
        }
        // i equals heightcount here, so this pass covers the bottom strip left below the last full
        // row.
        for (j = 0; j < widthcount + 1; j++) {
            ZXB.getInstance().DrawClipImage(canvas, paint, map, j * mTILE_WIDTH, i * mTILE_HEIGHT, 0.0F, 0.0F, mBoardWidth - j * mTILE_WIDTH, mBoardWidth - i * mTILE_HEIGHT);
        }
    }

}
