/*
 * Draws one player's side of a game clock as a four-cell grid: name and stone image on the top
 * half, time and capture count on the bottom half. The constructor builds the children and calls
 * init, which loads two nine-patch backgrounds and sets default text and colours. initWidth, run
 * once the pane has a size, stretches the background to that size and lays out the cells.
 * paintDate then colours all three texts from Modle and writes the time line from TimeMode and the
 * parent clock's isNoTime flag, before asking the parent chain to repaint.
 */
package ralmelor.games.gui.goe.goeroom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import caldanex.games.guisur.IconSur;
import caldanex.games.guisur.PaneSur;
import caldanex.games.guisur.TextViewSur;

/**
 * 对局时钟面板（单方，旧版）
 */
public class OneClockbak extends PaneSur {

	final static int time_FreeTime = 0; // 自由时间
	final static int time_ReadSecond = 1; // 读秒
	final static int time_ReadSecondLast = 2; // 最后读秒

	final static int style_normal = 0;
	final static int style_focused = 1;
	final static int style_disable = 2;
	public static final int timeT1_width = 58;

	private boolean isBlack = false;

	public TextViewSur nameT; //用户名字
	public TextViewSur timeT1,eatCount;
	public IconSur imageUser,imageGo; //用户头像  棋子
	private GoClockPane parent;
	private Context mContext;
	/**
	 * Drdisable and Drfocused are loaded in init and used by initWidth, so init must run before
	 * initWidth.
	 */
	private NinePatchDrawable Drdisable, Drfocused, Drnormal ;
	public OneClockbak(boolean black, GoClockPane goClockPane) {
		super(goClockPane.mContext);
		parent = goClockPane;

		mContext = goClockPane.mContext;
		isBlack = black;
		nameT = new TextViewSur(mContext);
		// Black bitmap as the normal image and white bitmap as the disabled one, chosen later with
		// setStatus.
		imageGo = new IconSur(0, 100,ZXB.getInstance().ReadBitMap(R.drawable.black123), null);
		imageGo.setDisable(ZXB.getInstance().ReadBitMap(R.drawable.white123));
		imageUser = new IconSur(0, 100,ZXB.getInstance().ReadBitMap(R.drawable.upgrade_notification_icon), null); //用户头像
		timeT1 = new TextViewSur(mContext);
		eatCount =new TextViewSur(mContext);
		
		this.add(nameT);
		this.add(imageGo);
		this.add(timeT1);
		this.add(eatCount);
		init();
	}

	/**
	 * 设置字体大小
	 * @param type 0:小字体 1:中字体 2:大字体
	 */
	public void setTextSize2(int type) {
		// Here the capture count follows the time size, not the name size; any other type changes
		// nothing.
		if (type == 0) {
			nameT.setTextSize(24);
			timeT1.setTextSize(16);
			eatCount.setTextSize(16);
		} else if (type == 1) {
			nameT.setTextSize(30);
			timeT1.setTextSize(24);
			eatCount.setTextSize(24);
		} else if (type == 2) {
			nameT.setTextSize(64);
			timeT1.setTextSize(54);
			eatCount.setTextSize(54);
		}
	}

	private int Modle = 0;

	public int getModle() {
		return Modle;
	}
	private int TimeMode = 0;

	public int getTimeMode() {
		return TimeMode;
	}

	public void init() {
		// The casts require these resources to be nine-patch images; any other drawable type
		// throws ClassCastException here.
		Drdisable = (NinePatchDrawable) ZXB.mRes.getDrawable( R.drawable.mmfooter_bg_white );
		Drfocused =  (NinePatchDrawable) ZXB.mRes.getDrawable( R.drawable.mmtitle_bg_alpha );
		     
		if (isBlack) {
			nameT.setText((ZXB.mRes.getString(R.string.go_play_black))) ;
			imageGo.setStatus(100);
		}else{
			nameT.setText((ZXB.mRes.getString(R.string.go_play_white))) ;
			imageGo.setStatus(101);
		}

		timeT1.setGravitySur(17);
		eatCount.setGravitySur(17);
		nameT.setGravitySur(17);
		timeT1.setPaddingBottom(10) ;
		eatCount.setPaddingBottom(10) ;
		nameT.setTextSize(24) ;
		timeT1.setTextSize(16);
		eatCount.setTextSize(16) ;
		
		timeT1.setTextColor(Color.GRAY) ;
		nameT.setTextColor(Color.GRAY) ;
		eatCount.setTextColor(Color.GRAY) ;
		eatCount.setText("0");
	}

	/**
	 * 根据面板大小设置背景和各子控件的位置
	 */
	public void initWidth() {
		if (isBlack) {
			if("".equals(nameT.getText())){
				nameT.setText(ZXB.mRes.getString(R.string.go_play_black));
			}
			// The black side gets the focused nine-patch and the white side the disabled one, each
			// stretched to the current width and height.
			this.setBackgroundDrawable(Drfocused,getWidth(), getHeight());
			imageGo.setStatus(100);
		}else{
			if("".equals(nameT.getText())){
				nameT.setText(ZXB.mRes.getString(R.string.go_play_white));
			}
			this.setBackgroundDrawable(Drdisable,getWidth(), getHeight());
			imageGo.setStatus(101);
		}
		
       
		
		// Worked example, 300 by 100: name (0,0)-(260,50), stone (260,8)-(300,50), time
		// (0,50)-(260,100), count (260,50)-(300,100); the right column is 40 wide.
		nameT.set(0, 0, getWidth()-40, getHeight()/2) ;
		imageGo.set( getWidth()-40, 8, getWidth(), getHeight()/2);
		timeT1.set(0, getHeight()/2, getWidth()-40, getHeight());
		eatCount.set( getWidth()-40, getHeight()/2, getWidth(), getHeight());
	}

	public void paintDate(String timeStr1, String timeStr2) {

		// Each mode sets all three text colours first, so colours chosen in setModle2 last only
		// until the next paintDate.
		if (Modle == 2) {

			nameT.setTextColor(Color.GRAY) ;
			timeT1.setTextColor(Color.GRAY) ;
			eatCount.setTextColor(Color.GRAY) ;
			if(parent!=null&&parent.clock!=null&&parent.clock.isNoTime){
				// Here the label comes first with no separator, directly followed by the time
				// string; isNoTime overrides TimeMode as in the other modes.
				timeT1.setText(new StringBuilder(mContext.getString(R.string.go_play_free)).append(timeStr2).toString());
			}else{
				if (TimeMode == time_FreeTime) {
					timeT1.setText(new StringBuilder(mContext.getString(R.string.go_play_free)).append(timeStr1).toString());
				} else if (TimeMode == time_ReadSecond) {
					timeT1.setText(new StringBuilder(mContext.getString(R.string.go_play_limit)).append(timeStr2).toString());
				} else if (TimeMode == time_ReadSecondLast) {
					timeT1.setText(new StringBuilder(mContext.getString(R.string.go_play_limit)).append(timeStr2).toString());
				}
			}
		} else if (Modle == 0) {
			
			nameT.setTextColor(Color.DKGRAY) ;
			timeT1.setTextColor(Color.DKGRAY) ;
			eatCount.setTextColor(Color.DKGRAY) ;
			if(parent!=null&&parent.clock!=null&&parent.clock.isNoTime){
				timeT1.setText(new StringBuilder(mContext.getString(R.string.go_play_free)).append(timeStr2).toString());
			}else{
				if (TimeMode == time_FreeTime) {
					timeT1.setText(new StringBuilder(mContext.getString(R.string.go_play_free)).append(timeStr1).toString());
				} else if (TimeMode == time_ReadSecond) {
					timeT1.setText(new StringBuilder(mContext.getString(R.string.go_play_limit)).append(timeStr2).toString());
				} else if (TimeMode == time_ReadSecondLast) {
					timeT1.setText(new StringBuilder(mContext.getString(R.string.go_play_limit)).append(timeStr2).toString());
					timeT1.setTextColor(Color.RED) ;
				}
			}
		} else if (Modle == 1) {
			
			// Mode 1 uses white text on the black side and black text on the white side, then
			// overrides the time colour with orange or red in the read-second periods.
			if(isBlack){
				nameT.setTextColor(Color.WHITE) ;
				timeT1.setTextColor(Color.WHITE) ;
				eatCount.setTextColor(Color.WHITE) ;
			}else{
				nameT.setTextColor(Color.BLACK) ;
				timeT1.setTextColor(Color.BLACK) ;
				eatCount.setTextColor(Color.BLACK) ;
			}
			if(parent!=null&&parent.clock!=null&&parent.clock.isNoTime){
				timeT1.setText(new StringBuilder(mContext.getString(R.string.go_play_free)).append(timeStr2).toString());
			}else{
				if (TimeMode == time_FreeTime) {
					timeT1.setText(new StringBuilder(mContext.getString(R.string.go_play_free)).append(timeStr1).toString());

				} else if (TimeMode == time_ReadSecond) {
					timeT1.setText(new StringBuilder(mContext.getString(R.string.go_play_limit)).append(timeStr2).toString());
					timeT1.setTextColor(Color.rgb(224, 126, 56));
				} else if (TimeMode == time_ReadSecondLast) {
					timeT1.setText(new StringBuilder(mContext.getString(R.string.go_play_limit)).append(timeStr2).toString());
					timeT1.setTextColor(Color.RED) ;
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
	 * Hides the stone in mode 2 and sets the name and count colours for each mode; values other
	 * than 0, 1 and 2 only trigger a repaint.
	 */
	private void setModle2(int n){
		
		// 8: 隐藏  0: 显示
		if (n == 2) {
			imageGo.setVisibility(8);
			nameT.setTextColor(Color.DKGRAY) ;
			eatCount.setTextColor(Color.DKGRAY) ;
		} else if (n == 0) {
			nameT.setTextColor(Color.BLACK) ;
			imageGo.setVisibility(0);
			eatCount.setTextColor(Color.BLACK) ;
		} else if (n == 1) {
			nameT.setTextColor(Color.WHITE) ;
			imageGo.setVisibility(0);
			eatCount.setTextColor(Color.WHITE) ;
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
	 * Takes any value; paintDate writes no time text for values outside 0 to 2.
	 */
	public void setTimeMode(int n) {
		TimeMode = n;
	}

	private void repaint() {
		// Repaints through the clock pane's parent with argument 2; parent is dereferenced without
		// a check, so it must be set.
		parent.parent.repaint(2);
	}

}
