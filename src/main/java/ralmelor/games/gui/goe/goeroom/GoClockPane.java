/*
 * Shows the two players' clocks side by side, with names, ranks, avatars, capture counts and timer
 * colours, and drives the game clock behind them. setRule builds and starts a MyNewClock from the
 * rule, and click hands the running time to the other side. The clock is given this pane as its
 * NewClockAlarmed callback. reportBlackTimeOut and reportWhiteTimeOut pass time-outs on to
 * parent.parent, while the print and paint methods update the black and white OneClock children.
 * Avatars come from ImageFileCacheLoad, either at once or through the load listener.
 */
package ralmelor.games.gui.goe.goeroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.jalderia.appqq.R;
import com.jalderia.appqq.utils.ImageFileCacheLoad;
import com.jalderia.appqq.utils.ImageId;
import com.example.utils.ZXB;

import caldanex.games.guisur.PaneSur;

import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.UserBase;
import ralmelor.games.gui.goe.goeroom.clk.MyNewClock;
import ralmelor.games.gui.goe.goeroom.clk.NewClockAlarmed;
import ralmelor.games.gui.goe.goeroom.qp.CvsQiPanC;

public class GoClockPane extends PaneSur implements NewClockAlarmed {
	final static int BREAK_LINE_FOREGROUND = Color.RED;
	final static int BLACK_FOREGROUND = Color.WHITE;
	final static int BLACK_BACKGROUND = Color.BLACK;
	final static int WHITE_FOREGROUND = Color.BLACK;
	final static int WHITE_BACKGROUND = Color.WHITE;
	final static int style_normal = 0;
	final static int style_focused = 1;
	final static int style_disable = 2;
	final static int margin_left_right = 3;
	public CvsQiPanC parent;
	public Context mContext;
	public OneClock black;
	public OneClock white;
	MyNewClock clock;
	private ImageFileCacheLoad imageFileCacheLoad;

	public GoClockPane(Context context, CvsQiPanC parent) {
		super(context);
		mContext = context;
		this.parent = parent;
		black = new OneClock(true, this);
		white = new OneClock(false, this);
		add(black);
		add(white);
		
		imageFileCacheLoad = new ImageFileCacheLoad(context);
		imageFileCacheLoad.setmOnLoadImageListener(new MyOnLoadImageListener());
	}

	public void setScreenType(int sizeType) {
		black.setTextSize2(sizeType);
		white.setTextSize2(sizeType);
	}

	/**
	 * Splits the width into two equal halves inside a margin of 3 on each side. For example, width
	 * 200 gives wBlack = (200-6)/2 = 97, so black spans 3..100 and white spans 100..197. Both
	 * halves are set and measured before super.set runs.
	 */
	public void set(int left, int top, int right, int bottom) {
		int w = right - left;
		int h = bottom - top;
		int wBlack = (w - 2 * margin_left_right) / 2;

		black.set(margin_left_right, 0, wBlack + margin_left_right, h);
		white.set(wBlack + margin_left_right, 0, w - margin_left_right, h);
		black.initWidth();
		white.initWidth();

		super.set(left, top, right, bottom);
	}

	public void reportBlackTimeOut() {
		parent.parent.reportBlackTimeOut();
	}

	public void reportWhiteTimeOut() {
		parent.parent.reportWhiteTimeOut();
	}

	public void setPlayer(UserBase blackPlayer, UserBase whitePlayer) {
		if ((blackPlayer == null) || (whitePlayer == null))	return;

		setId(blackPlayer.nickName, blackPlayer.level.toString(),blackPlayer.userImageUrl,
				whitePlayer.nickName, whitePlayer.level.toString(),whitePlayer.userImageUrl);
	}

	public void setRule(GoGameRule pGoGameRule) {
		// The old clock is stopped before a new one replaces it. With a null rule it stays stopped
		// and no new clock starts.
		if (clock != null)clock.setStop();

		if (pGoGameRule != null) {
			// The minute total is split by 60 into quotient and remainder; for example, 90 passes
			// 1 and 30. These are followed by a 0 and the read-time settings.
			MyNewClock newClock = clock = new MyNewClock(
					pGoGameRule.timeLimit_min / 60,
					pGoGameRule.timeLimit_min % 60, 0,
					pGoGameRule.timeLimit_readTime,
					pGoGameRule.timeLimit_readSec, this, pGoGameRule.isNoTime);
			// Time flag 1 means black's turn and 2 means white's. The side to move gets mode 1 and
			// a visible imageGo marker, and the other side gets mode 2 and a hidden one.
			if (pGoGameRule.isBlackFirst()) {
				newClock.setTimeFlag(1);
				black.setModle(1);
				black.imageGo.setVisibility(View.VISIBLE);
				white.setModle(2);
				white.imageGo.setVisibility(View.INVISIBLE);
			} else {
				newClock.setTimeFlag(2);
				black.setModle(2);
				black.imageGo.setVisibility(View.INVISIBLE);
				white.setModle(1);
				white.imageGo.setVisibility(View.VISIBLE);
			}
			parent.repaint();
			newClock.openAndStart();
		}
	}

	/**
	 * Requires setRule to have created a clock. It flips the time flag between 1 and 2 and swaps
	 * the two modes to match. Any other flag returns before setClickToDefeat is reached.
	 */
	public synchronized void click() {
		if (clock.getTimeFlag() == 1) {
			clock.setTimeFlag(2);
			black.setModle(2);
			white.setModle(1);
		} else if (clock.getTimeFlag() == 2) {
			clock.setTimeFlag(1);
			black.setModle(1);
			white.setModle(2);
		} else
			return;

		clock.setClickToDefeat();
	}

	public void setSound(boolean soundOn) {
		if (clock != null)
			clock.quiet = (!soundOn);
	}
	
	
	private class MyImageId extends ImageId {
		private int position = -1;
	
		public MyImageId(String url, int pos) {
			super(url);
			position = pos;
		}
	}
		
	public class MyOnLoadImageListener implements ImageFileCacheLoad.OnLoadImageListener {
	
		public boolean onLoadImage(String url, Bitmap bitmap, ImageId imageId) {

			if (imageId != null) {
				// The cast holds because setId passes MyImageId instances. Position 0 maps to
				// black and 1 to white; any other position only triggers a repaint.
				MyImageId myImageId = (MyImageId) imageId;
				// 得到圆角或圆形图片
				Bitmap roundCBitmap = ZXB.getRoundedCornerBitmap(bitmap,
						bitmap.getWidth() / 2);

				if (myImageId.position == 0) {
					black.setImageUser(roundCBitmap);
				} else if (myImageId.position == 1) {
					white.setImageUser(roundCBitmap);
				}

				parent.repaint();
			}

			return true;
		}
	
		public String getFileName(String url) {
			// Returns the name of the last folder in the URL's path; for example, x/y/42/p.png
			// gives 42.
			String str = url.substring(0, url.lastIndexOf('/'));
			return str.substring(str.lastIndexOf('/') + 1);
		}
	}

	public void setId(String nameA, String rankA, String userIconA,
			String nameB, String rankB, String userIconB) {
		// An empty black name switches both sides to the placeholder labels and clears the ranks,
		// and no avatar is loaded.
		if ("".equals(nameA)) {
			black.nameT.setText("黑: ");
			white.nameT.setText("白: ");
			black.levelT.setText("");
			white.levelT.setText("");
		} else {
			black.nameT.setText(nameA);
			black.levelT.setText(rankA);
			white.nameT.setText(nameB);
			white.levelT.setText(rankB);

			// A bitmap returned here is rounded and shown at once. One delivered through
			// MyOnLoadImageListener is matched by the position 0 or 1 given here.
			Bitmap bitmap = imageFileCacheLoad.loadImage(new MyImageId(userIconA, 0));
			if (bitmap != null) {
				// 得到圆角或圆形图片
				bitmap = ZXB.getRoundedCornerBitmap(bitmap,bitmap.getWidth() / 2);
				black.setImageUser(bitmap);
			}
		
			bitmap = imageFileCacheLoad.loadImage(new MyImageId(userIconB, 1));
			if (bitmap != null) {
				// 得到圆角或圆形图片
				bitmap = ZXB.getRoundedCornerBitmap(bitmap,bitmap.getWidth() / 2);
				white.setImageUser(bitmap);
			}
			
		}

		parent.repaint();
	}

	public void clear() {
		// Blanks all four time strings. Because isReadSecond and isFreeTime are both true, black
		// is recoloured with the free-time colour.
		paintDate("", "", "", "", true, true, false, 0, 0);
	}

	public void printBreakLineTimer(String text, boolean isBlack) {
		if (isBlack) {
			black.timeT1.setText(mContext.getString(R.string.go_play_zxb)
					+ text);
			black.timeT1.setTextColor(BREAK_LINE_FOREGROUND);
		} else {
			white.timeT1.setTextColor(BREAK_LINE_FOREGROUND);
			white.timeT1.setText(text);
		}
		parent.repaint();
	}

	public void printInfo(String text, boolean isBlack) {
		if (isBlack) {
			black.timeT1.setText(text);
		} else {
			white.timeT1.setText(text);
		}
		parent.repaint();
	}

	public void printBeEatedCount(String text, boolean isBlack) {
		if (isBlack) {
			black.eatCount.setText(text);
		} else {
			white.eatCount.setText(text);
		}
		parent.repaint();
	}

	/**
	 * isReadSecond true 是黑方正在读秒，false 是白方正在读秒 isFreeTime true 是正在自由时间
	 * isReadSecondLast 是不是进入读秒倒计时
	 */
	public void paintDate(String time1_B, String time2_B,
			String time1_W, String time2_W, boolean isReadSecond,
			boolean isFreeTime, boolean isReadSecondLast, int timebar1,
			int timebar2) {
		// Each call recolours only one side, chosen by isReadSecond. Free time takes precedence
		// over the last countdown, which takes precedence over normal read-seconds.
		if (isFreeTime) {
			if (isReadSecond)
				black.setFreeTimeColor();
			else
				white.setFreeTimeColor();
		} else if (isReadSecondLast) {
			if (isReadSecond)
				black.setReadSecondLastColor();
			else
				white.setReadSecondLastColor();
		} else if (isReadSecond)
			black.setReadSecondColor();
		else
			white.setReadSecondColor();

		black.paintDate(time1_B, time2_B);
		white.paintDate(time1_W, time2_W);
	}

	public Context getConext() {
		return mContext;
	}

	@Override
	public int getRoomNumber() {
		// Returns 0 when either the parent or the parent's parent is null.
		return parent == null||parent .parent==null? 0 : parent.parent.getRoomNumber();
	}

	@Override
	public int getHallNumber() {
		return parent == null||parent .parent==null? 0 : parent.parent.getHallNumber();
	}
}
