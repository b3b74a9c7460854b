/*
 * Draws one player's side of a game clock: avatar, stone image, name, level, a capture count and a
 * time line. The constructor builds and adds the child views, then init sets their colour,
 * alignment and text. initWidth must run once the pane has a size, because it derives every child
 * rectangle from getWidth and getHeight. Callers set Modle and TimeMode, then call paintDate with
 * two preformatted time strings. paintDate picks one string and a label from those fields and the
 * parent clock's isNoTime flag, then asks the parent chain to repaint.
 */
package ralmelor.games.gui.goe.goeroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import caldanex.games.guisur.ImageSur;
import caldanex.games.guisur.PaneSur;
import caldanex.games.guisur.TextViewSur;

/**
 * 对局时钟面板（单方）
 */
public class OneClock extends PaneSur {

	final static int time_FreeTime = 0; // 自由时间
	final static int time_ReadSecond = 1; // 读秒
	final static int time_ReadSecondLast = 2; // 最后读秒

	final static int style_normal = 0;
	final static int style_focused = 1;
	final static int style_disable = 2;
	public static final int timeT1_width = 58;

	/**
	 * These sizes are static, so each initWidth call overwrites them for every OneClock, black and
	 * white alike.
	 */
	static int magins_images = 0;
	static int user_images_width = 100;
	static int go_images_width = 35;
	static int magin = 12;
	static int magin_right =10;

	private boolean isBlack = false;

	public TextViewSur nameT,  levelT; //用户名字  用户级别
	private ImageSur imageUser; //用户头像
	public ImageSur imageGo; //棋子
	public TextViewSur timeT1,eatCount; //计时  吃子
	private GoClockPane parent;
	private Context mContext;

	/**
	 * black picks the background, the default name string and the stone status; goClockPane
	 * supplies the Context and is later used to reach the clock and to repaint.
	 */
	public OneClock(boolean black, GoClockPane goClockPane) {
		super(goClockPane.mContext);
		parent = goClockPane;

		mContext = goClockPane.mContext;
		isBlack = black;
		nameT = new TextViewSur(mContext);
		levelT = new TextViewSur(mContext);
		imageGo = new ImageSur(0, 100,ZXB.getInstance().ReadBitMap(R.drawable.black132), null);
		// The black stone bitmap is the normal image and the white one the disabled image; init
		// and initWidth choose between them with setStatus.
		imageGo.setDisable(ZXB.getInstance().ReadBitMap(R.drawable.white132));
		imageUser = new ImageSur(0, 100,ZXB.getInstance().ReadBitMap(R.drawable.upgrade_notification_icon), null); //用户头像
		timeT1 = new TextViewSur(mContext);
		eatCount =new TextViewSur(mContext);

		this.add(nameT);
		this.add(levelT);
		this.add(imageGo);
		this.add(imageUser);
		this.add(timeT1);
		this.add(eatCount);
		// init runs last because it configures the children created above.
		init();	
	}

	/**
	 * 设置字体大小
	 * @param type 0:小字体 1:中字体 2:大字体
	 */
	public void setTextSize2(int type) {
		// Any type other than 0, 1 or 2 leaves the sizes as they are.
		if (type == 0) {
			nameT.setTextSize(24);
			levelT.setTextSize(24);
			timeT1.setTextSize(16);
			eatCount.setTextSize(24);
		} else if (type == 1) {
			nameT.setTextSize(30);
			levelT.setTextSize(30);
			timeT1.setTextSize(24);
			eatCount.setTextSize(30);
		} else if (type == 2) {
			nameT.setTextSize(64);
			levelT.setTextSize(64);
			timeT1.setTextSize(54);
			eatCount.setTextSize(64);
		}
	}

	/**
	 * Display mode: paintDate and setModle2 branch on 0, 1 and 2, and any other value changes
	 * neither the time text nor the stone visibility.
	 */
	private int Modle = 0;

	public int getModle() {
		return Modle;
	}
	/**
	 * One of time_FreeTime, time_ReadSecond or time_ReadSecondLast; it picks which time string
	 * paintDate shows.
	 */
	private int TimeMode = 0;

	public int getTimeMode() {
		return TimeMode;
	}

	/**
	 * Also reached from the constructor, so it must not rely on the pane having a size; initWidth
	 * sets the background and stone status again later.
	 */
	public void init() {

		if (isBlack) {
			this.setBackgroundDrawable(ZXB.mRes.getColor(R.color.gray_my));
			imageGo.setStatus(100);
		}else{
			this.setBackgroundDrawable(Color.WHITE);
			imageGo.setStatus(101);
		}

		timeT1.setGravitySur(3);
		eatCount.setGravitySur(5);
		nameT.setGravitySur(3);
		levelT.setGravitySur(3);
		timeT1.setPaddingBottom(10) ;
		eatCount.setPaddingBottom(10) ;
		eatCount.setPaddingRight(6);
		nameT.setTextSize(24) ;
		levelT.setTextSize(16) ;
		timeT1.setTextSize(16);
		eatCount.setTextSize(16) ;
		
		nameT.setText((ZXB.mRes.getString(isBlack ? R.string.go_play_black : R.string.go_play_white))) ;
	
		levelT.setTextColor(Color.DKGRAY) ;
		timeT1.setTextColor(Color.DKGRAY) ;
		eatCount.setTextColor(Color.DKGRAY) ;
		eatCount.setText("0");
	}

	/**
	 * 根据面板大小设置各子控件的位置
	 */
	public void initWidth() {
		// Worked example, width 600, height 150: avatar 150 wide, margin (200-150)/2 = 25, stone
		// 50; the avatar lands at (25,0)-(175,150), the stone at x 540 (600-50-10) and y 2, and
		// the text columns start at x 200.
		user_images_width=getWidth()/4;
		magins_images=(getWidth()/3-user_images_width)/2;
		magin = magins_images ;
		go_images_width =user_images_width/3;
		
		if (isBlack) {
			// Restores the default colour name if the name was cleared, and clears the level along
			// with it.
			if("".equals(nameT.getText())){
				nameT.setText(ZXB.mRes.getString(R.string.go_play_black));
				levelT.setText("");
			}
			this.setBackgroundDrawable(ZXB.mRes.getColor(R.color.gray_my));
			imageGo.setStatus(100);
		}else{
			if("".equals(nameT.getText())){
				nameT.setText(ZXB.mRes.getString(R.string.go_play_white));
				levelT.setText("");
			}
			this.setBackgroundDrawable(Color.WHITE);
			imageGo.setStatus(101);
		}
		
       
		
		imageUser.set(magins_images, (getHeight()-user_images_width)/2, magins_images+user_images_width, (getHeight()-user_images_width)/2+user_images_width) ;
		int _l =getWidth()-go_images_width-magin_right;
		// Centres the stone vertically in the top third of the height, then shifts it down 2.
		int _t =(getHeight()/3-go_images_width)/2+2 ;
		imageGo.set(_l,  _t, _l+go_images_width,_t+go_images_width);
		nameT.set(magins_images+user_images_width+magin , 0, getWidth(), getHeight()/3);
		levelT.set(magins_images+user_images_width+magin ,   getHeight()/3, getWidth()-40,  getHeight()*2/3);
		// The capture count takes the right end of the middle row, 40 wide, beside the level text,
		// which stops 40 short of the right edge.
		eatCount.set( getWidth()-40-magin_right, getHeight()/3,getWidth()-magin_right, getHeight()*2/3);
		timeT1.set(magins_images+user_images_width+magin ,  getHeight()*2/3, getWidth(), getHeight());
	}

	public void paintDate(String timeStr1, String timeStr2) {

		// The colour is reset to dark grey only in free time, so a red or orange set by an earlier
		// call stays until the mode returns to free time.
		if (TimeMode == time_FreeTime) {
			timeT1.setTextColor(Color.DKGRAY);
		}
		// Mode 2 changes the text only, never its colour.
		if (Modle == 2) {

			// When the parent clock reports isNoTime, timeStr2 is shown with the free label
			// whatever TimeMode holds. Otherwise free time shows timeStr1 and both read-second
			// modes show timeStr2 with the limit label, so 10:00 becomes 10:00, a space, then the
			// label.
			if(parent!=null&&parent.clock!=null&&parent.clock.isNoTime){
				timeT1.setText(new StringBuilder(String.valueOf(timeStr2)).append(" ").append(mContext.getString(R.string.go_play_free)).toString());
			}else{
				if (TimeMode == time_FreeTime) {
					timeT1.setText(new StringBuilder(String.valueOf(timeStr1)).append(" ").append(mContext.getString(R.string.go_play_free)).toString());
				} else if (TimeMode == time_ReadSecond) {
					timeT1.setText(new StringBuilder(String.valueOf(timeStr2)).append(" ").append(mContext.getString(R.string.go_play_limit)).toString());
				} else if (TimeMode == time_ReadSecondLast) {
					timeT1.setText(new StringBuilder(String.valueOf(timeStr2)).append(" ").append(mContext.getString(R.string.go_play_limit)).toString());
				}
			}
		} else if (Modle == 0) {

			if(parent!=null&&parent.clock!=null&&parent.clock.isNoTime){
				timeT1.setText(new StringBuilder(String.valueOf(timeStr2)).append(" ").append(mContext.getString(R.string.go_play_free)).toString());
			}else{
				if (TimeMode == time_FreeTime) {
					timeT1.setText(new StringBuilder(String.valueOf(timeStr1)).append(" ").append(mContext.getString(R.string.go_play_free)).toString());
				} else if (TimeMode == time_ReadSecond) {
					timeT1.setText(new StringBuilder(String.valueOf(timeStr2)).append(" ").append(mContext.getString(R.string.go_play_limit)).toString());
				} else if (TimeMode == time_ReadSecondLast) {
					timeT1.setText(new StringBuilder(String.valueOf(timeStr2)).append(" ").append(mContext.getString(R.string.go_play_limit)).toString());
					// Mode 0 turns only the last read-second period red.
					timeT1.setTextColor(Color.RED);
				}
			}
		} else if (Modle == 1) {

			if(parent!=null&&parent.clock!=null&&parent.clock.isNoTime){
				timeT1.setText(new StringBuilder(String.valueOf(timeStr2)).append(" ").append(mContext.getString(R.string.go_play_free)).toString());
			}else{
				if (TimeMode == time_FreeTime) {
					timeT1.setText(new StringBuilder(String.valueOf(timeStr1)).append(" ").append(mContext.getString(R.string.go_play_free)).toString());

				} else if (TimeMode == time_ReadSecond) {
					timeT1.setText(new StringBuilder(String.valueOf(timeStr2)).append(" ").append(mContext.getString(R.string.go_play_limit)).toString());
					// Mode 1 marks ordinary read-seconds orange and the last period red.
					timeT1.setTextColor(Color.rgb(224, 126, 56));
				} else if (TimeMode == time_ReadSecondLast) {
					timeT1.setText(new StringBuilder(String.valueOf(timeStr2)).append(" ").append(mContext.getString(R.string.go_play_limit)).toString());
					timeT1.setTextColor(Color.RED);
				}
			}
		}

		repaint();
	}

	void setFreeTimeColor() {
		TimeMode = time_FreeTime;
	}

	public void setModle(int n) {
		Modle = n;
		setModle2(n);
	}

	/**
	 * Mode 2 hides the stone image; modes 0 and 1 show it.
	 */
	private void setModle2(int n) {

		// 8: 隐藏  0: 显示
		if (n == 2) {
			imageGo.setVisibility(8);
		} else if (n == 0) {
			imageGo.setVisibility(0);
		} else if (n == 1) {
			imageGo.setVisibility(0);
		}
		repaint();
	}

	void setReadSecondColor() {
		TimeMode = time_ReadSecond;
	}

	void setReadSecondLastColor() {
		TimeMode = time_ReadSecondLast;
	}



	/**
	 * Unlike the three setters above, this accepts any value; paintDate writes no time text for
	 * values outside 0 to 2.
	 */
	public void setTimeMode(int n) {
		TimeMode = n;
	}

	private void repaint() {
		// Repaints through the clock pane's own parent with argument 2; parent is dereferenced
		// without a check, so it must be set.
		parent.parent.repaint(2);
	}

	public void setImageUser(Bitmap imageUser2) {
		// Swaps in the new avatar bitmap, then re-applies the image's current width and height to
		// it.
		imageUser.normal=imageUser2;
		imageUser.changeWidthHeight(imageUser.getWidth(),imageUser.getHeight());
	}

}
