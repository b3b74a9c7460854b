/*
 * The clock's owner supplies the Context and the hall and room numbers that name the alarm
 * broadcast, and it receives each tick's display, the break-line text and timeout reports.
 */
package ralmelor.games.gui.goe.goeroom.clk;

import android.content.Context;

public interface NewClockAlarmed {
	public int getHallNumber();

	public Context getConext();

	public int getRoomNumber();

	public void paintDate(String tempStrBlackHMS, String tempStrBlackTS,
			String tempStrWhiteHMS, String tempStrWhiteTS,
			boolean isActiveWhite, boolean isHaveTime, boolean isReadSecondLast,
			int blackPercent, int whitePercent);

	public void printBreakLineTimer(String strf, boolean isGoing);

	public void reportWhiteTimeOut();

	public void reportBlackTimeOut();

	public void click();

}
