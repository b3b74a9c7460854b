/*
 * Draws one button-like element onto a Canvas inside its bound rectangle. It picks the normal,
 * disabled, focused or pressed bitmap by the numeric status 100–103. Depending on ShowMode it
 * draws the bitmap alone, the caption alone, or both. Constructors store the bitmap and caption
 * first and then call init, which creates the white Paint and sizes the icon from the normal
 * bitmap, so widthIcon and heightIcon are only as current as the last MeasureIcon call. setEnabled
 * rewrites status, and DrawSur reads status and Enabled on every draw. The int constants are
 * button ids that callers pass in and compare against getId.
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

public class IconSur extends ViewSur {

	/**
	 * 菜单申请按钮枚举.
	 */
	public static final int icon_ingame_test = 1; // 申请测试
	public static final int icon_ingame_compute = 2;// 电脑对弈
	public static final int icon_ingame_giveup = 3; // 悔棋按钮
	public static final int icon_ingame_roominfo = 4; // 房间信息
	public static final int icon_ingame_menu = 5; // 菜单
	public static final int icon_ingame_chat = 6; // 聊天

	/**
	 * Ids 71 and 72 sit apart from the 1–6 group, but every id constant in this class has a
	 * distinct value, so an instance's id maps back to exactly one constant.
	 */
	public static final int icon_ingame_gogamblinginfo = 72; // 去博彩点
	public static final int icon_ingame_study_me = 71; // 学我
	// 观棋对局
	public static final int icon_seegame_chat = 10; // 聊天
	public static final int icon_seegame_test = 11; // 测试
	public static final int icon_seegame_tools = 12; // 工具
	public static final int icon_seegame_Analysis = 13; // 分析
	public static final int icon_seegame_roominfo = 14; // 房间信息

	public static final int icon_seegame_quitroom = 15; // 退房
	public static final int icon_seegame_menu = 16; // 菜单

	// 游戏与智能看棋
	public static final int icon_seegame2_start = 20; // 回到开局
	public static final int icon_seegame2_last_five = 21; // 上五步
	public static final int icon_seegame2_last_one = 22;// 上一步
	public static final int icon_seegame2_next_one = 23; // 下一步
	public static final int icon_seegame2_next_five = 24;// 下五步
	public static final int icon_seegame2_end = 25; // 跳转到最终棋局
	public static final int icon_seegame2_goback = 26;// 返回
	// 大小盘
	public static final int icon_bigsmall_in = 27; // 对局
	public static final int icon_bigsmall_see = 28;// 看一看
	// 电脑游戏
	// 自由对弈
	public static final int icon_computegame_chat = 30;
	public static final int icon_computegame_validate = 31;// 验证
	public static final int icon_computegame_start_in_game = 32;// 开始
	public static final int icon_computegame_give_up = 33; // 放弃
	public static final int icon_computegame_roominfo = 34;// 信息
	public static final int icon_computegame_menu = 35; // 菜单

	public static final int icon_qipu_tools = 40;// 工具按钮

	public static final int icon_analysis_report = 81; // 分析报告
	public static final int icon_analysis_return = 82; // 返回
	// 工具栏
	public static final int icon_toolbar_goqizhi = 60; // 前往棋吱
	// 围棋学堂
	public static final int icon_goquestion_uptitile = 50; // 上一题
	public static final int icon_goquestion_downtitile = 51; // 下一题
	public static final int icon_goquestion_testgoback = 52; // 返回解题
	public static final int icon_goquestion_prompt = 53; // 提示
	public static final int icon_goquestion_doagain = 54; // 重做
	public static final int icon_goquestion_test = 55; // 申请测试
	public static final int icon_goquestion_goback = 56; // 返回
	//放大缩小
	public static final int icon_zoom_in  =1001; //放大
	public static final int icon_zoom_out =1002; //缩小
	// 其他功能
	public static final int icon_begin_bottom = 1003; // 还原

	/**
	 * Private and never reassigned here, so it stays 0 and the ICON_TEXT layout adds no gap
	 * between icon and caption.
	 */
	private float icon_text_interval = 0f; // 加上小图标之间的间隔

	/**
	 * Changed only by the five-argument constructor or setShowMode; DrawSur draws nothing for a
	 * null mode, since no branch matches.
	 */
	protected SHOWMODE ShowMode = SHOWMODE.ICON; // 默认显示模式，图标

	public static enum SHOWMODE {
		ICON, ICON_TEXT, TEXT
	}

	/**
	 * Set by the constructors or setId and returned by getId, for callers to match against the
	 * icon_ constants.
	 */
	int						id;									// --Button、ImageView的ID值
	public Bitmap			normal;								// --按钮的正常状态图
	public Bitmap			disable;							// --按钮的无效状态图
	/**
	 * Drawn when status is 102; any state bitmap left null means nothing is drawn in that state.
	 */
	public Bitmap			focuse;								// --按钮的投影状态图
	public Bitmap			pressed;							// --按钮的按下状态图

	/**
	 * Overwritten on every ICON or ICON_TEXT draw; TEXT mode leaves the previous value untouched.
	 */
	public Bitmap			curBitmap;							// 当前的bitmap
	String					caption;							// --按钮的文字信息
	/**
	 * Replaces caption only while status is 102; ICON_TEXT falls back to caption if this is null.
	 */
	String					captionFocuse;
	/**
	 * Filled by MeasureIcon from the normal bitmap, and used to centre whichever state bitmap is
	 * drawn, whatever that bitmap's own size.
	 */
	private float			widthIcon;							// 图标宽
	private float			heightIcon;							// 图标高
	private int				mTypeSur;							// Button、ImageView的类型

	/**
	 * With no normal bitmap, the MeasureIcon call in init sets nothing and the icon size stays 0
	 * until setWidthIcon/setHeightIcon or a later MeasureIcon call.
	 */
	public IconSur(int i) {
		this.id = i;
		init();
	}

	public IconSur(int id, int status, Bitmap bm, String _caption) {
		this.id = id;
		this.status = status;
		this.normal = bm;
		this.caption = _caption;
		init();
	}

	public IconSur(int id, int status, Bitmap bm, String _caption,
			SHOWMODE showmode) {
		this.id = id;
		this.status = status;
		this.normal = bm;
		this.caption = _caption;
		this.ShowMode = showmode;
		init();
	}

	/**
	 * The Paint must exist before DrawSur runs, and MeasureIcon needs normal already assigned,
	 * which is why every constructor sets its fields before calling init.
	 */
	private void init() {
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		MeasureIcon(ZXB.mMetrics);
	}

	/**
	 * 改变图片宽高
	 * 
	 * @param w
	 * @param h
	 */
	public void changeWidthHeight(int w, int h) {
		// Each non-null state bitmap is replaced by ZXB.generateBitmap's result. widthIcon and
		// heightIcon are not recomputed here, so call MeasureIcon afterwards to keep the centring
		// in step.
		if (normal != null) {
			normal = ZXB.generateBitmap(normal, w, h);
		}
		if (disable != null) {
			disable = ZXB.generateBitmap(disable, w, h);
		}
		if (focuse != null) {
			focuse = ZXB.generateBitmap(focuse, w, h);
		}
		if (pressed != null) {
			pressed = ZXB.generateBitmap(pressed, w, h);
		}
	}

	/**
	 * Converts the normal bitmap's size to the given display density; if normal is null the
	 * previous width and height are kept.
	 */
	public void MeasureIcon(DisplayMetrics metrics) {
		if (getNormal() != null) {
			widthIcon = getNormal().getScaledWidth(metrics);
			heightIcon = getNormal().getScaledHeight(metrics);
		}

	}

	/**
	 * Rect.contains treats left and top as inside and right and bottom as outside: with bound
	 * (0,0,100,50), (99,49) is inside and (100,10) is not.
	 */
	public boolean contains(int x, int y) {
		return bound.contains(x, y);
	}

	// status: 100 normal, 101 disabled, 102 focused, 103 pressed
	@Override
	public void DrawSur(Canvas canvas, float offx, float offy) {
		// Only a VISIBLE element is drawn; GONE and INVISIBLE skip all drawing.
		if (getVisibility() != View.GONE && getVisibility() != View.INVISIBLE) {
			float curWidth = bound.right - bound.left;
			float curHeight = bound.bottom - bound.top;

			if (ShowMode == SHOWMODE.ICON_TEXT) {
				// The caption starts as the default text, and only status 102 with a non-null
				// captionFocuse replaces it; the other cases just reassign caption to itself.
				String text = getCaption();
				switch (getStatus()) {
				case 100:
					curBitmap = getNormal();
					caption = getCaption();

					break;

				case 101:
					curBitmap = getDisable();
					caption = getCaption();
					break;

				case 102:
					curBitmap = getFocuse();
					if (getCaptionFocuse() != null) {
						text = getCaptionFocuse();
					}
					break;

				case 103:
					curBitmap = getPressed();
					caption = getCaption();
					break;
				default:
					curBitmap = getNormal();
					caption = getCaption();
					break;
				}
				// Centres the icon horizontally: with bound.left 0, width 100 and widthIcon 40, nx
				// = 30. With height 80, heightIcon 40 and a zero gap, ny = 20.
				float nx = bound.left + (curWidth - widthIcon) / 2;
				float ny = bound.top + (curHeight - heightIcon - icon_text_interval) / 2;
				// The caption is drawn only inside this check, so a missing bitmap for the current
				// state also hides the caption.
				if(curBitmap!=null)
				{
					canvas.drawBitmap(curBitmap, nx + offx, ny + offy, mPaint);

					widthText = mPaint.measureText(text);

					// The text is centred horizontally, and its baseline is placed at bound.bottom
					// plus the gap plus heightText. With top 0, height 80 and heightText 20, ny =
					// 100, below the rectangle.
					nx = bound.left + (curWidth - widthText) / 2;
					ny = bound.top + curHeight + icon_text_interval
							+ heightText;

					// The gray is applied only for this one drawText call, and the previous colour
					// is restored because the same Paint serves later draws.
					if (!getEnabled()) {
						int color = mPaint.getColor();
						mPaint.setColor(Color.GRAY);
						canvas.drawText(text, nx + offx, ny + offy, mPaint);
						mPaint.setColor(color);
					} else {
						canvas.drawText(text, nx + offx, ny + offy, mPaint);
					}
					
				}
				

			} else if (ShowMode == SHOWMODE.TEXT) {

				// The string goes into the inherited field test: status 102 uses captionFocuse,
				// and every other status uses caption.
				switch (getStatus()) {
				case 100:
					test = getCaption();

					break;

				case 101:
					test = getCaption();
					break;

				case 102:
					test = getCaptionFocuse();
					break;

				case 103:
					test = getCaption();
					break;
				default:
					test = getCaption();
					break;
				}
				
				widthText = mPaint.measureText(test);

				// drawText's y is the baseline, so adding heightText centres the text's height:
				// with top 0, height 80 and heightText 20, ny = 30 + 20 = 50.
				float nx = bound.left + (curWidth - widthText) / 2;
				float ny = bound.top + (curHeight - heightText) / 2
						+ heightText;

				if (!getEnabled()) {
					int color = mPaint.getColor();
					mPaint.setColor(Color.GRAY);
					canvas.drawText(test, nx + offx, ny + offy, mPaint);
					mPaint.setColor(color);
				} else {
					canvas.drawText(test, nx + offx, ny + offy, mPaint);
				}

			} else if (ShowMode == SHOWMODE.ICON) {
				// ICON mode draws no caption, whatever caption is set.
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

				float nx = bound.left + (curWidth - widthIcon) / 2;
				float ny = bound.top + (curHeight - heightIcon) / 2;
				if(curBitmap!=null)
				{
					canvas.drawBitmap(curBitmap, nx + offx, ny + offy, mPaint);
				}

			}

		}

	}

	/**
	 * Does not touch Enabled, so a disabled element set to 103 still draws its pressed bitmap,
	 * although TEXT and ICON_TEXT captions stay gray.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setRect(Rect r) {
		this.bound = r;
	}

	public int getStatus() {

		return status;
	}

	public Rect getRect() {
		return bound;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Boolean getEnabled() {
		return Enabled;
	}

	/**
	 * Overwrites any focused or pressed status with 100 or 101, so call it before setStatus if
	 * both are needed.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		Enabled = enabled;
		if (Enabled) {
			status = 100;
		} else {
			status = 101;
		}
	}

	public Bitmap getNormal() {
		return normal;
	}

	public void setNormal(Bitmap normal) {
		this.normal = normal;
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

	public String getCaption() {
		return caption;
	}

	public String getCaptionFocuse() {
		return captionFocuse;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setCaptionFocuse(String captionFocuse) {
		this.captionFocuse = captionFocuse;
	}

	@Override
	public int getTypeSur() {

		return mTypeSur;
	}

	
	/**
	 * 重新计算布局信息
	 */
	@Override
	public void resetLayout() {
		
	}
	/**
	 * 返回图标的宽度
	 * @return
	 */
	public float getWidthIcon() {
		return widthIcon;
	}
	/**
	 * 设置图标的宽度
	 */
	public void setWidthIcon(float widthIcon) {
		this.widthIcon = widthIcon;
	}

	public float getHeightIcon() {
		return heightIcon;
	}

	public void setHeightIcon(float heightIcon) {
		this.heightIcon = heightIcon;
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

	@Override
	public Paint getPaint() {
		return mPaint;
	}

	@Override
	public void setPaint(Paint paint) {
		mPaint = paint;
	}

	/**
	 * Rect.isEmpty is true when the width or height is zero or negative.
	 */
	public final boolean isEmpty() {
		return bound.isEmpty();
	}

	/**
	 * Copies the coordinates into the existing bound. setRect instead stores the caller's Rect
	 * itself, so later changes to that Rect move this element.
	 */
	public void set(Rect r) {
		bound.set(r);
	}

	@Override
	public void set(int l, int t, int r, int b) {
		bound.set(l, t, r, b);

	}

	/**
	 * All four edges become 0, so contains returns false for every point afterwards.
	 */
	public void setEmpty() {

		bound.setEmpty();
	}

	public SHOWMODE getShowMode() {
		return ShowMode;
	}

	public void setShowMode(SHOWMODE showMode) {
		ShowMode = showMode;
	}

	/**
	 * The alpha lives on the shared Paint, so it applies to both bitmaps and text drawn with it.
	 */
	public int getAlpha() {
		return mPaint.getAlpha();

	}

	public void setAlpha(int alpha) {
		this.mPaint.setAlpha(alpha);
	}

}
