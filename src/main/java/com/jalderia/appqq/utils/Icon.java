/*
 * Models one on-screen button: an id from the constants below, a status code, one bitmap per
 * status, captions and the Rect it occupies. The owner positions it with set or setRect, hit-tests
 * touches with contains, changes status as the user interacts, and calls DrawMe to paint the
 * bitmap for the current status at the rect's top-left corner. Width, height and emptiness all
 * come from that same rect.
 */
package com.jalderia.appqq.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Icon {
    /**
     * Icon ids come in groups with gaps between them: 1–6, 10–16, 20–26 and 30–35, then 1001 and
     * 1002 for zoom. Every value is distinct, and none collides with the status codes 100–103.
     */
    public static final int icon_ingame_test = 0x00000001;
    public static final int icon_ingame_compute = 0x00000002;
    public static final int icon_ingame_giveup = 0x00000003;
    public static final int icon_ingame_roominfo = 0x00000004;
    public static final int icon_ingame_menu = 0x00000005;
    public static final int icon_ingame_chat = 0x00000006;
    //seegame
    public static final int icon_seegame_chat = 0x0000000A;
    public static final int icon_seegame_test = 0x0000000B;
    public static final int icon_seegame_tools = 0x0000000C;
    public static final int icon_seegame_Analysis = 0x0000000D;
    public static final int icon_seegame_roominfo = 0x0000000E;
    public static final int icon_seegame_quitroom = 0x0000000F;
    public static final int icon_seegame_menu = 0x00000010;
    //seegame2
    public static final int icon_seegame2_start = 0x00000014;
    public static final int icon_seegame2_last_five = 0x00000015;
    public static final int icon_seegame2_last_one = 0x00000016;
    public static final int icon_seegame2_next_one = 0x00000017;
    public static final int icon_seegame2_next_five = 0x00000018;
    public static final int icon_seegame2_end = 0x00000019;
    public static final int icon_seegame2_goback = 0x0000001A;
    //computegame
    public static final int icon_computegame_chat = 0x0000001E;
    public static final int icon_computegame_validate = 0x0000001F;
    public static final int icon_computegame_start_in_game = 0x00000020;
    public static final int icon_computegame_give_up = 0x00000021;
    public static final int icon_computegame_roominfo = 0x00000022;
    public static final int icon_computegame_menu = 0x00000023;
	public static final int icon_zoom_in = 0x000003E9;

    public final static int status_normal = 100;
    public final static int status_disable = 101;
    public final static int status_focuse = 102;
    public final static int status_pressed = 103;
    
	public static final int icon_zoom_out = 0x000003EA;

    /**
     * Starts at status_normal (100), so an Icon built with Icon(int) draws its normal bitmap until
     * the status changes.
     */
    int status=100;
   

    /**
     * DrawMe reads only status, so setting this to false does not change the drawn bitmap; use
     * setStatus(status_disable) for that.
     */
    Boolean Enabled=true;
    /**
     * The set and setEmpty methods change this Rect in place, while setRect replaces the
     * reference, so a Rect passed to setRect is itself modified by later set calls.
     */
    Rect rect=new Rect();
    int id;

    public Bitmap getNormal() {
        return normal;
    }

    public void setNormal(Bitmap normal) {
        this.normal = normal;
    }

    public Bitmap normal;

    String caption; //title
    String captionFocuse; //如果聚焦的名称会变

    /**
     * Status is stored unchecked; a value outside 100–103 still draws the normal bitmap through
     * the default branch of DrawMe.
     */
    public Icon(int _id, int _status, Bitmap _normal, String _caption) {
        id = _id;
        status = _status;
        normal = _normal;
        caption = _caption;
    }

    public Icon(int _id) {
        id = _id;
    }

    public Boolean getEnabled() {
        return Enabled;
    }

    public void setEnabled(Boolean enabled) {
        Enabled = enabled;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaptionFocuse() {
        return captionFocuse;
    }

    public void setCaptionFocuse(String captionFocuse) {
        this.captionFocuse = captionFocuse;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Bitmap getDisable() {
        return disable;
    }

    public void setDisable(Bitmap disable) {
        this.disable = disable;
    }

    public Bitmap getFocuse() {
        return focuse;
    }

    public void setFocuse(Bitmap focuse) {
        this.focuse = focuse;
    }
    public Bitmap getPressed() {
        return pressed;
    }

    public void setPressed(Bitmap pressed) {
        this.pressed = pressed;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }
    /**
     * Left and top edges count as inside, right and bottom edges do not, and an empty rect
     * contains no point.
     */
    public boolean contains(int x, int y) {
        return rect.contains(x, y);
    }

    public final int height() {
        return rect.height();
    }

    public final boolean isEmpty() {
        return rect.isEmpty();
    }
    public void set (int left, int top, int right, int bottom)
    {
        rect.set(left,top,right,bottom);
    }
    public void set (Rect src) {
        rect.set(src);
    }
    public void setEmpty() {
        rect.setEmpty();
    }
    public final int width() {
        return rect.width();
    }

    public int getScaledHeight(Canvas mCanvas) {
        return 0;
    }

    /**
     * Chooses the bitmap by status, falling back to normal for unknown codes, and draws it
     * unscaled with its top-left at the rect's. The rect's size plays no part here, so it must
     * match the bitmap's size for taps to line up with what is drawn.
     */
    public void DrawMe(Canvas canvas, Paint mPaint) {
        Bitmap bitmap = null;
        switch (status){
            case status_normal :
                bitmap = getNormal();
                break;
            case status_pressed :
                bitmap = getPressed();
                break;
            case status_focuse:
                bitmap = getFocuse();
                captionFocuse = getCaptionFocuse();
                break;
            case status_disable:
                bitmap = getDisable();
                break;
            default:
                bitmap = getNormal();
                getCaption();
                break;
        }
        canvas.drawBitmap(bitmap, rect.left, rect.top,mPaint);
    }


    public Bitmap disable;

    public Bitmap pressed;

    public Bitmap focuse;

}
