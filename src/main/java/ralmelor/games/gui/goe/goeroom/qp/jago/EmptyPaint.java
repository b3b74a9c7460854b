/*
 * Renders a tiled wood background into a new RGB_565 bitmap on a background thread and publishes
 * it in the volatile static StaticImage. The constructor stores size, color, context and a shared
 * Paint in static fields, then starts the thread; run lowers its priority, waits 100 ms and calls
 * createwood. Because those fields are static, the most recently constructed instance sets them
 * for every caller. haveImage and isSameColor let callers decide whether the published image still
 * fits.
 */
package ralmelor.games.gui.goe.goeroom.qp.jago;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 木板初始化 将棋盘底图移至内存
 */
public class EmptyPaint extends StopThread {

    Canvas canvas;
    public static int W;
    public static int H;
    static int color;
    static Context context;

    private static Paint paint;

    private Bitmap bitmap;

    public static volatile Bitmap StaticImage = null;

    public EmptyPaint(Canvas canvas, int width, int height, int color, Context context, Bitmap bitmap) {
        EmptyPaint.context = context;
        this.canvas = canvas;
        W = width;
        H = height;
        EmptyPaint.color = color;
        paint = new Paint();
        this.bitmap = bitmap;

        // start comes last so the new thread sees every field already assigned.
        start();
    }

    @Override
    public void run() {
        try {
            setPriority(getPriority() - 1);
        } catch (Exception e) {
            System.out.println(e);
        }
        try {
            sleep(100);
        } catch (Exception e) {
        }

        createwood(this, canvas, W, H, color, bitmap);

        if (!(stopped())) {
            Runnable messageDisplayer = new Runnable() {
                public void run() {
                }
            };
        }
    }

    /**
     * 画棋盘底图
     *
     * @param canvas
     * @param mBoardWidth
     */
    public static void createwood(StopThread thread, Canvas canvas, int mBoardWidth, int mBoardHeight, int mColor, Bitmap map) {
        // A zero width or height returns before any drawing and leaves StaticImage unchanged.
        if (mBoardWidth == 0 || mBoardHeight == 0) {
            return;
        }
        int i, j;
        // Tile size uses the passed canvas's density minus one pixel, so each tile is clipped one
        // pixel short of the image.
        int mTILE_HEIGHT = map.getScaledHeight(canvas) - 1;
        int mTILE_WIDTH = map.getScaledWidth(canvas) - 1;
        int mMapPosX = 0;
        int mMapPosY = 0;

        // 这里这么算没有问题吗？相当于这个木板是被方格所固定的。
        int widthcount = mBoardWidth / mTILE_WIDTH;
        int heightcount = mBoardHeight / mTILE_HEIGHT;

        Bitmap image = Bitmap.createBitmap(mBoardWidth, mBoardHeight, Bitmap.Config.RGB_565);

        Canvas canvast = new Canvas();
        canvast.setBitmap(image);
        // getMymetrics reads the static context, which only the constructor sets, so an instance
        // must exist before createwood runs.
        DisplayMetrics mMetrics = getMymetrics();
        canvast.setDensity(mMetrics.densityDpi);

        for (i = 0; i < heightcount; i++) {
            for (j = 0; j < widthcount; j++) {
                createSub(canvast, paint, map, j * mTILE_WIDTH + mMapPosX, i * mTILE_HEIGHT + mMapPosY, 0, 0, mTILE_WIDTH,
                        mTILE_HEIGHT);
            }
            createSub(canvast, paint, map, j * mTILE_WIDTH + mMapPosX, i * mTILE_HEIGHT + mMapPosY, 0, 0, mBoardWidth - j
                    * mTILE_WIDTH, mBoardHeight - i * mTILE_HEIGHT);
        }

        // i is now heightcount, so this pass fills the bottom strip below the last full row,
        // including its right-hand corner.
        for (j = 0; j < widthcount + 1; j++) {
            createSub(canvast, paint, map, j * mTILE_WIDTH + mMapPosX, i * mTILE_HEIGHT + mMapPosY, 0, 0, mBoardWidth - j
                    * mTILE_WIDTH, mBoardHeight - i * mTILE_HEIGHT);
        }
        // Assigned only after all drawing is done, so readers of the volatile field see a finished
        // image.
        StaticImage = image;
    }

    private static void createSub(Canvas canvas, Paint paint, Bitmap sMap, float x, float y, float srcX, float srcY,
                                  float clipW, float clipH) {
        canvas.save();
        // Clipping to the target rectangle and drawing the whole bitmap at (x - srcX, y - srcY)
        // shows only the clipped part; save and restore keep this clip from affecting later draws.
        canvas.clipRect(x, y, x + clipW, y + clipH);
        canvas.drawBitmap(sMap, x - srcX, y - srcY, paint);
        canvas.restore();
    }

    /**
     * True only when an image exists and the stored H is at least the given width; H 480 with
     * width 500 gives false.
     */
    public static boolean haveImage(int width) {
        if (StaticImage == null)
            return false;
        else if (EmptyPaint.H < width)
            return false;
        else
            return true;

    }

    public static boolean isSameColor(int color) {
        return EmptyPaint.color == color;
    }

    private static DisplayMetrics getMymetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
