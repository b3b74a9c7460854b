/*
 * Runs a two-sided Go game clock. Each side has main time in hours, minutes and seconds, a count
 * of byo-yomi periods with a seconds counter for the current period, and a 300-tick break-line
 * counter. Ticks come from one of two sources: a java.util.Timer started by openAndStart, or a
 * repeating AlarmManager broadcast set up by open1 and received once start1 has registered
 * StopWatchReceive. Each tick runs minus, reports timeouts to the NewClockAlarmed parent and, in
 * client mode, calls paint. timeFlag picks what a tick counts down, and click, pause, contin,
 * setTimeFlag and recoverFromBreakLine change it. ClockSnap carries the state out through
 * getClockSnap and getClockSnap2, and back in through modifyTime.
 */
package ralmelor.games.gui.goe.goeroom.clk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.Sound;
import com.example.utils.ZXB;

import java.util.Timer;
import java.util.TimerTask;

public class MyNewClock {
	/**
	 * This field is static, so every instance shares it and open1 and close1 of different clocks
	 * take turns. setLock is the test-and-set and setUnLock releases it.
	 */
	private static boolean lock;
	static final int paint_Date = 1;
	static final int printBreak_LineTimer = 2;
	public static final int mode_client = 1;
	public static final int mode_searver = 2;
	public static final int DO_NOT_TIME=0;
	public static final int OPEN_BLACK = 1;
	public static final int OPEN_WHITE = 2;
	public static final int OPEN_BLACK_BREAK_LINE = 3;
	public static final int OPEN_WHITE_BREAK_LINE = 4;
	/**
	 * This is the start value of a side's break-line counter; at one tick per second it lasts five
	 * minutes.
	 */
	public static final int BREAK_LINE_COUNT_TOTAL = 300;
	private boolean misRegisterReceivered;
	public boolean isNoTime = false;
	private PendingIntent mIdleIntent;

	private boolean misOpened;
	private int WorkMode = mode_client;
	private static final int IDLE_REQUEST = 0;

	static long now = 0;
	private TimeShow blackBreakLineCount = new TimeShow();
	private TimeShow whiteBreakLineCount = new TimeShow();
	/**
	 * Length of one byo-yomi period in seconds; the elapsed-time sounds and the percentages are
	 * measured against it.
	 */
	int readSecLimit = 0;
	int readTimeLimit = 0;
	int hourLimit = 0;
	int minLimit = 0;
	int secLimit = 0;
	int blackHour = 0;
	int blackMin = 0;
	int blackSec = 0;
	/**
	 * Periods black has left, counting the current one; a value of 1 means black is in the last
	 * period.
	 */
	int blackTime = 0;
	TimeShow blackReadSec = new TimeShow();
	int whiteHour = 0;
	int whiteMin = 0;
	int whiteSec = 0;
	int whiteTime = 0;
	TimeShow whiteReadSec = new TimeShow();
	boolean blackTimeOut = false;
	boolean whiteTimeOut = false;
	public int timeFlag = DO_NOT_TIME;
	/**
	 * setTimeFlag saves the previous flag here; recoverFromBreakLine returns to it, and minus
	 * counts it in place of a break-line flag in no-time mode.
	 */
	private int beRecoveredTimeFlag = DO_NOT_TIME;
	/**
	 * pause saves the flag here, so a contin with no earlier pause starts black's clock.
	 */
	private int oldTimeFlag = OPEN_BLACK;
	private boolean stopFlag = false;
	public boolean quiet = false;
	private int roomNumber;
	private int hallNumber;

	private Timer timer;
	public NewClockAlarmed parent;

	/**
	 * Runs one tick for each alarm broadcast from open1, like actionPerformed, but after reporting
	 * a timeout it sets timeFlag to DO_NOT_TIME.
	 */
	public class StopWatchReceive extends BroadcastReceiver {
		private int roomNumber;
		private int hallNumber;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (parent == null)
				return;
			String action = intent.getAction();
			// These are the receiver's own hall and room copies, set in the constructor; they must
			// match the action that open1 and start1 build from the clock's fields.
			if (action.equals("StopWatch " + hallNumber + "aa" + roomNumber)) {
				if (!getStop()) {
					minus();
					// Black is checked first, so if both sides have timed out only black is
					// reported.
					if (blackTimeOut) {
						parent.reportBlackTimeOut();
						timeFlag = DO_NOT_TIME;
					} else if (whiteTimeOut) {
						parent.reportWhiteTimeOut();
						timeFlag = DO_NOT_TIME;
					}
					if (WorkMode == mode_client) {
						paint();
					}
				}
			}
		}

		public int getRoomNumber() {
			return roomNumber;
		}

		public void setRoomNumber(int roomNumber) {
			this.roomNumber = roomNumber;
		}

		public int getHallNumber() {
			return hallNumber;
		}

		public void setHallNumber(int hallNumber) {
			this.hallNumber = hallNumber;
		}
	}

	/**
	 * Copies the limits to both sides. With isNoTime set, the limits passed in are ignored and
	 * each side gets zero main time and one period of 172800 seconds. parent must not be null,
	 * since its hall and room numbers name the broadcast.
	 */
	public MyNewClock(int HourLimit, int MinLimit, int SecLimit,
			int ReadSecondLimitCount, int ReadSecondLimit,
			NewClockAlarmed parent, boolean isNoTime) {

		this.parent = parent;
		this.isNoTime = isNoTime;
		if (isNoTime) {
			
			hourLimit = 0;
			whiteHour = 0;
			blackHour = 0;

			minLimit = 0;
			whiteMin = 0;
			blackMin = 0;

			secLimit = 0;
			whiteSec = 0;
			blackSec = 0;

			readTimeLimit = 1;
			whiteTime = 1;
			blackTime = 1;

			readSecLimit = 60 * 60 * 24 * 2;//48小时60*60*24*2
			blackReadSec.setTimeDefeat(60 * 60 * 24 * 2);
			whiteReadSec.setTimeDefeat(60 * 60 * 24 * 2);
			
		} else {

			hourLimit = HourLimit;
			whiteHour = HourLimit;
			blackHour = HourLimit;

			minLimit = MinLimit;
			whiteMin = MinLimit;
			blackMin = MinLimit;

			secLimit = SecLimit;
			whiteSec = SecLimit;
			blackSec = SecLimit;

			readTimeLimit = ReadSecondLimitCount;
			whiteTime = ReadSecondLimitCount;
			blackTime = ReadSecondLimitCount;

			readSecLimit = ReadSecondLimit;
			blackReadSec.setTimeDefeat(ReadSecondLimit);
			whiteReadSec.setTimeDefeat(ReadSecondLimit);
		}
		mStopWatchReceive.setRoomNumber(parent.getRoomNumber());
		mStopWatchReceive.setHallNumber(parent.getHallNumber());
		this.setRoomNumber(parent.getRoomNumber());
		this.setHallNumber(parent.getHallNumber());
	}

	/**
	 * Returns true only to the caller that changed the lock from false to true.
	 */
	private synchronized static boolean setLock() {
		if (lock) {
			return false;
		} else {
			lock = true;
			return true;
		}
	}

	public synchronized static void setUnLock() {
		lock = false;
	}

	/**
	 * Starts black's clock on a new Timer thread; the first tick runs at once and then one every
	 * 1000 ms.
	 */
	public void openAndStart() {
		timeFlag = OPEN_BLACK;
		timer = new Timer();
		timer.schedule(new actionPerformed(), 0, 1000);
	}

	/**
	 * Clears the stop flag and registers the receiver for this clock's action at most once; with
	 * no Context it only clears the flag.
	 */
	public synchronized void start1() {
		stopFlag = false;
		if (parent.getConext() != null) {
			if (!misRegisterReceivered) {
				parent.getConext().registerReceiver(mStopWatchReceive,
								new IntentFilter("StopWatch " + getHallNumber()
										+ "aa" + getRoomNumber()));
				misRegisterReceivered = true;
			}
		}
	}

	/**
	 * Sets a repeating RTC_WAKEUP alarm that broadcasts this clock's action every 1000 ms,
	 * starting now; misOpened stops a second call from adding another.
	 */
	public synchronized void open1() {
		if (parent.getConext() != null) {
			AlarmManager mAlarmManager = (AlarmManager) parent.getConext()
					.getSystemService(Context.ALARM_SERVICE);
			if (!misOpened) {
				long lastupdatetime = System.currentTimeMillis();
				long stoptime = 0;
				// Tries the shared lock every 300 ms; the loop ends once the lock is taken or
				// about 52 seconds have passed. Because & does not short-circuit, setLock is tried
				// on every pass.
				while (!setLock() & stoptime < 52 * 1000) {
					sleepSec(3);
					// （52秒后还不能操作就强行占有）
					stoptime = System.currentTimeMillis() - lastupdatetime;
				}
				Intent idleIntent = new Intent("StopWatch " + getHallNumber()
						+ "aa" + getRoomNumber(), null);
				mIdleIntent = PendingIntent.getBroadcast(parent.getConext(),
						IDLE_REQUEST, idleIntent, 0);
				mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis(), 1000, mIdleIntent);
				sleepSec(1);
				misOpened = true;
				setUnLock();
			}
		}
	}

	/**
	 * Stops only the Timer path; a second call does nothing because timer is then null.
	 */
	public void stopAndClose() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private synchronized void stop1() {
		if (parent != null && parent.getConext() != null) {
			if (misRegisterReceivered) {
				parent.getConext().unregisterReceiver(mStopWatchReceive);
				sleepSec(1);
				misRegisterReceivered = false;
			}
		}
	}

	/**
	 * Sleeps i times 100 ms, so sleepSec(3) waits 300 ms. An argument of 0 waits one second,
	 * negative values return at once, and interruptions are swallowed.
	 */
	private void sleepSec(int i) {
		if (i < 0)
			return;
		if (i == 0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		} else {
			try {
				Thread.sleep(i * 100);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Cancels the alarm from open1 under the same lock and wait loop, then unregisters the
	 * receiver.
	 */
	public synchronized void close1() {
		if (parent != null && parent.getConext() != null) {
			if (misOpened) {
				long lastupdatetime = System.currentTimeMillis();
				long stoptime = 0;
				while (!setLock() & stoptime < 52 * 1000) {
					sleepSec(3);
					// （52秒后还不能操作就强行占有）
					stoptime = System.currentTimeMillis() - lastupdatetime;
				}
				AlarmManager mAlarmManager = (AlarmManager) parent.getConext()
						.getSystemService(Context.ALARM_SERVICE);
				// must match the action used in open1 so the alarm is really cancelled
				Intent intent = new Intent("StopWatch " + getHallNumber()
						+ "aa" + getRoomNumber(), null);
				intent.setAction("StopWatch " + getHallNumber() + "aa"
						+ getRoomNumber());
				PendingIntent sender = PendingIntent.getBroadcast(parent
						.getConext(), IDLE_REQUEST, intent, 0);
				mAlarmManager.cancel(sender);

				sleepSec(1);

				misOpened = false;
				setUnLock();
			}

		}
		// The receiver is unregistered and its reference dropped even when no alarm was open.
		stop1();
		mStopWatchReceive = null;
	}

	/**
	 * Saves the current flag before switching. In no-time mode a break-line flag is refused by
	 * putting the saved flag back. Otherwise a break-line flag refills that side's counter to
	 * BREAK_LINE_COUNT_TOTAL.
	 */
	public synchronized void setTimeFlag(int flagTimeWork) {
		beRecoveredTimeFlag = this.timeFlag;
		this.timeFlag = flagTimeWork;	
		if(isNoTime){
			if(flagTimeWork == OPEN_BLACK_BREAK_LINE){
				timeFlag = beRecoveredTimeFlag;
			}
			else if(flagTimeWork == OPEN_WHITE_BREAK_LINE){
				timeFlag = beRecoveredTimeFlag;
			}
		}else{
			if (flagTimeWork == OPEN_BLACK_BREAK_LINE)
				blackBreakLineCount.setTime(MyNewClock.BREAK_LINE_COUNT_TOTAL);
			else if (flagTimeWork == OPEN_WHITE_BREAK_LINE)
				whiteBreakLineCount.setTime(MyNewClock.BREAK_LINE_COUNT_TOTAL);
		}
	}

	public synchronized int getTimeFlag() {
		return this.timeFlag;
	}

	/**
	 * Only in timed mode: refills both break-line counters and returns to the flag saved by
	 * setTimeFlag.
	 */
	public synchronized void recoverFromBreakLine() {
		if(!isNoTime){
		blackBreakLineCount.setTime(MyNewClock.BREAK_LINE_COUNT_TOTAL);
		whiteBreakLineCount.setTime(MyNewClock.BREAK_LINE_COUNT_TOTAL);
		timeFlag = beRecoveredTimeFlag;
		}
	}

	/**
	 * Hands the clock over: OPEN_BLACK and OPEN_WHITE swap, and any other flag stays as it is. In
	 * no-time mode it also resets both period counters, so each move starts a fresh period.
	 */
	public synchronized void click() {
		if (isNoTime) {
			hourLimit = 0;
			whiteHour = 0;
			blackHour = 0;
			minLimit = 0;
			whiteMin = 0;
			blackMin = 0;
			secLimit = 0;
			whiteSec = 0;
			blackSec = 0;
			readTimeLimit = 1;
			whiteTime = 1;
			blackTime = 1;
			this.blackReadSec.reset();
			this.whiteReadSec.reset();
			if (timeFlag == MyNewClock.OPEN_BLACK) {
				timeFlag = MyNewClock.OPEN_WHITE;
			} else if (timeFlag == MyNewClock.OPEN_WHITE) {
				timeFlag = MyNewClock.OPEN_BLACK;
			}
		} else {
			if (timeFlag == MyNewClock.OPEN_BLACK) {
				timeFlag = MyNewClock.OPEN_WHITE;
			} else if (timeFlag == MyNewClock.OPEN_WHITE) {
				timeFlag = MyNewClock.OPEN_BLACK;
			}
		}
	}

	/**
	 * If pause is called twice, the second call saves DO_NOT_TIME, and contin then leaves the
	 * clock stopped.
	 */
	public synchronized void pause() {
		oldTimeFlag = timeFlag;
		timeFlag = DO_NOT_TIME;
	}

	public synchronized void contin() {
		timeFlag = oldTimeFlag;
	}

	private synchronized boolean getStop() {
		return stopFlag;
	}

	/**
	 * Makes later ticks from both paths skip their work and cancels the Timer; the alarm keeps
	 * firing until close1.
	 */
	public synchronized void setStop() {
		stopFlag = true;
		stopAndClose();
	}

	/**
	 * In timed mode the flag is mapped, not copied: DO_NOT_TIME gives OPEN_WHITE, OPEN_BLACK gives
	 * DO_NOT_TIME, and every other value gives OPEN_BLACK.
	 */
	public synchronized ClockSnap getClockSnap() {
		ClockSnap localClockSnap = new ClockSnap();
		if (isNoTime) {
			localClockSnap.blackHour = 0;
			localClockSnap.blackMin = 0;
			localClockSnap.blackSec = 0;
			localClockSnap.blackReadTime = 1;
			localClockSnap.blackReadSec = this.blackReadSec.getTime();
			localClockSnap.whiteHour = 0;
			localClockSnap.whiteMin = 0;
			localClockSnap.whiteSec = 0;
			localClockSnap.whiteReadTime = 1;
			localClockSnap.whiteReadSec = this.whiteReadSec.getTime();
			localClockSnap.flag = this.timeFlag;
		} else {
			localClockSnap.blackHour = blackHour;
			localClockSnap.blackMin = blackMin;
			localClockSnap.blackSec = blackSec;
			localClockSnap.blackReadTime = blackTime;
			localClockSnap.blackReadSec = this.blackReadSec.getTime();
			localClockSnap.whiteHour = whiteHour;
			localClockSnap.whiteMin = whiteMin;
			localClockSnap.whiteSec = whiteSec;
			localClockSnap.whiteReadTime = whiteTime;
			localClockSnap.whiteReadSec = this.whiteReadSec.getTime();

			if (timeFlag == MyNewClock.DO_NOT_TIME) {
				localClockSnap.flag = MyNewClock.OPEN_WHITE;
			} else if (timeFlag == MyNewClock.OPEN_BLACK) {
				localClockSnap.flag = MyNewClock.DO_NOT_TIME;
			} else {
				localClockSnap.flag = MyNewClock.OPEN_BLACK;
			}
		}
		return localClockSnap;
	}

	/**
	 * Copies every field and the raw flag, in both modes.
	 */
	public synchronized ClockSnap getClockSnap2() {
		ClockSnap localClockSnap = new ClockSnap();
		localClockSnap.blackHour = blackHour;
		localClockSnap.blackMin = blackMin;
		localClockSnap.blackSec = blackSec;

		localClockSnap.blackReadTime = blackTime;
		localClockSnap.blackReadSec = this.blackReadSec.getTime();

		localClockSnap.whiteHour = whiteHour;
		localClockSnap.whiteMin = whiteMin;
		localClockSnap.whiteSec = whiteSec;

		localClockSnap.whiteReadTime = whiteTime;
		localClockSnap.whiteReadSec = this.whiteReadSec.getTime();

		localClockSnap.flag = this.timeFlag;

		return localClockSnap;
	}

	private synchronized void minus() {

		int tempTimeFlag = getTimeFlag();
		// tempTimeFlag==0
		if (tempTimeFlag == DO_NOT_TIME) {
			blackReadSec.reset();
			whiteReadSec.reset();
		} else {
			// In no-time mode a break-line flag counts as the saved flag, so that side's clock
			// keeps running.
			if ((tempTimeFlag == OPEN_BLACK_BREAK_LINE & isNoTime)
					|| (tempTimeFlag == OPEN_WHITE_BREAK_LINE & isNoTime))
				tempTimeFlag = beRecoveredTimeFlag;
			if (tempTimeFlag == OPEN_BLACK_BREAK_LINE) {
				// Break-line counters stop at zero; minus reports no break-line timeout.
				if (blackBreakLineCount.getTime() > 0) {
					blackBreakLineCount.minus();
				}
			} else if (tempTimeFlag == OPEN_WHITE_BREAK_LINE) {
				if (whiteBreakLineCount.getTime() > 0) {
					whiteBreakLineCount.minus();
				}
				// tempTimeFlag==1.。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。tempTimeFlag==OPEN_BLACK
			} else if (tempTimeFlag == OPEN_BLACK) {
				// Main time is used up, so the tick counts byo-yomi. A timeout comes when the
				// counter is zero or below in the last period, or when a spent period takes
				// blackTime below zero, for example from 0 after modifyTime.
				if (blackSec == 0 && blackMin == 0 && blackHour == 0) {
					if (blackReadSec.getTime() <= 0 && blackTime == 1) {
						// Sound 0 plays only on the tick that first sets the timeout.
						if (!blackTimeOut)
							playSound(0);
						blackTimeOut = true;
					} // count down the current byo-yomi period, or start the next one
					else if (blackReadSec.getTime() > 0) {
						blackReadSec.minus();

					} else {
						blackReadSec.reset();
						blackTime--;
						if (blackTime < 0)
							blackTimeOut = true;
					}
					// Sound 17 marks the first counted second of the last period, for example a
					// counter of 29 in a 30-second period.
					if (blackTime == 1
							&& blackReadSec.getTime() == readSecLimit - 1
							&& !isNoTime) {
						playSound(17);
					}
					// Elapsed-time calls: with readSecLimit 30 and the counter at 20, 30 - 20 =
					// 10, so sound 11 plays; 20 seconds elapsed plays sound 12, and so on. Each
					// mark needs a period longer than the mark itself.
					if (readSecLimit > 10
							&& readSecLimit - blackReadSec.getTime() == 10
							&& !isNoTime) {
						playSound(11);
					} else if (readSecLimit > 20
							&& readSecLimit - blackReadSec.getTime() == 20
							&& !isNoTime) {
						playSound(12);
					} else if (readSecLimit > 30
							&& readSecLimit - blackReadSec.getTime() == 30
							&& !isNoTime) {
						playSound(13);
					} else if (readSecLimit > 40
							&& readSecLimit - blackReadSec.getTime() == 40
							&& !isNoTime) {
						playSound(14);
					}
					// The sound id is the number of seconds left, from 10 down to 1, and it can
					// play on the same tick as an elapsed-time sound.
					if (blackReadSec.getTime() <= 10
							&& blackReadSec.getTime() >= 1) {
						playSound(blackReadSec.getTime());
					}
				} else {
					// Borrows from the next unit: 1:00:00 becomes 0:59:59.
					if (blackSec > 0) {
						blackSec--;
					} else {
						blackSec = 59;
						if (blackMin > 0) {
							blackMin--;
						} else {
							blackMin = 59;
							blackHour--;
						}
					}

					// Sound 16 plays on the tick where main time reaches 0:00:00.
					if (blackSec == 0 && blackMin == 0 && blackHour == 0) {
						playSound(16);
					}

				}
				// ...tempTimeFlag==2,tempTimeFlag=OPEN_WHITE
			} else {
				// Any flag not matched above, OPEN_WHITE included, runs white's clock by the same
				// rules as black's.
				if (whiteSec == 0 && whiteMin == 0 && whiteHour == 0) {
					if (whiteReadSec.getTime() <= 0 && whiteTime == 1) {
						if (!whiteTimeOut)
							playSound(0);
						whiteTimeOut = true;
					}// count down the current byo-yomi period, or start the next one
					else if (whiteReadSec.getTime() > 0) {
						whiteReadSec.minus();
					} else {
						whiteReadSec.reset();
						whiteTime--;
						if (whiteTime < 0)
							whiteTimeOut = true;
					}
					if (whiteTime == 1
							&& whiteReadSec.getTime() == readSecLimit - 1
							&& !isNoTime) {
						playSound(17);
					}
					if (readSecLimit > 10
							&& readSecLimit - whiteReadSec.getTime() == 10
							&& !isNoTime) {
						playSound(11);
					} else if (readSecLimit > 20
							&& readSecLimit - whiteReadSec.getTime() == 20
							&& !isNoTime) {
						playSound(12);
					} else if (readSecLimit > 30
							&& readSecLimit - whiteReadSec.getTime() == 30
							&& !isNoTime) {
						playSound(13);
					} else if (readSecLimit > 40
							&& readSecLimit - whiteReadSec.getTime() == 40
							&& !isNoTime) {
						playSound(14);
					}
					if (whiteReadSec.getTime() <= 10
							&& whiteReadSec.getTime() >= 1) {
						playSound(whiteReadSec.getTime());
					}
				} else {
					if (whiteSec > 0) {
						whiteSec--;
					} else {
						whiteSec = 59;
						if (whiteMin > 0) {
							whiteMin--;
						} else {
							whiteMin = 59;
							whiteHour--;
						}
					}
					if (whiteSec == 0 && whiteMin == 0 && whiteHour == 0) {
						playSound(16);
					}
				}
			}
		}
	}

	protected void playSound(int soundId) {
		if (!quiet) {
			Sound.getInstance().readSecSound(soundId);
		}
	}

	/**
	 * For running or stopped flags it sends both sides' strings and the percentages to the parent;
	 * for break-line flags it sends only that side's counter after the localized break label.
	 */
	public void paint() {
		int tempTimeFlag = getTimeFlag();
		if (tempTimeFlag == MyNewClock.OPEN_BLACK
				|| tempTimeFlag == MyNewClock.OPEN_WHITE
				|| tempTimeFlag == MyNewClock.DO_NOT_TIME) {
			String tempStrBlackHMS = new String(" " + formatNumber(blackHour)
					+ ":" + formatNumber(blackMin) + ":"
					+ formatNumber(blackSec));
			String tempStrBlackTS;
			// formatNumber turns any value above 60 into 99, so the two-day period counter is
			// shown by its own toString.
			if (isNoTime) {
				tempStrBlackTS = blackReadSec.toString();
			} else {
				tempStrBlackTS = new String(" " + formatNumber(blackTime)
						+ " " + formatNumber(blackReadSec.getTime()));
			}

			String tempStrWhiteHMS = new String(" " + formatNumber(whiteHour)
					+ ":" + formatNumber(whiteMin) + ":"
					+ formatNumber(whiteSec));
			String tempStrWhiteTS;
			if (isNoTime) {
				tempStrWhiteTS = whiteReadSec.toString();
			} else {
				tempStrWhiteTS = new String(" " + formatNumber(whiteTime)
						+ " " + formatNumber(whiteReadSec.getTime()));
			}

			boolean isReadSecondLast = false;
			boolean isActiveWhite;
			boolean isHaveTime;

			// isActiveWhite is false while white runs and true otherwise. isHaveTime and
			// isReadSecondLast describe only the side chosen here; isReadSecondLast means main
			// time is gone and, in timed mode, at most one period is left.
			if (getTimeFlag() == OPEN_WHITE) {
				isActiveWhite = false;
				if (whiteHour <= 0 && whiteMin <= 0 && whiteSec <= 0) {
					isHaveTime = false;
					// only the last byo-yomi period is left
					if (whiteTime <= 1&&!isNoTime) {
						isReadSecondLast = true;
					} else {
						isReadSecondLast = false;
					}
				} else {
					isHaveTime = true;
				}
			} else {
				isActiveWhite = true;
				if (blackHour <= 0 && blackMin <= 0 && blackSec <= 0) {
					isHaveTime = false;
					// only the last byo-yomi period is left
					if (blackTime <= 1&&!isNoTime) {
						isReadSecondLast = true;
					} else {
						isReadSecondLast = false;
					}
				} else {
					isHaveTime = true;
				}
			}
			parent
					.paintDate(tempStrBlackHMS, tempStrBlackTS,
							tempStrWhiteHMS, tempStrWhiteTS, isActiveWhite,
							isHaveTime, isReadSecondLast, this.blackPercent(), this
									.whitePercent());

		}
		else if (tempTimeFlag == OPEN_BLACK_BREAK_LINE
				|| tempTimeFlag == OPEN_WHITE_BREAK_LINE) {
			if (tempTimeFlag == OPEN_BLACK_BREAK_LINE) {
				parent
						.printBreakLineTimer(ZXB.mRes
								.getString(R.string.go_play_break)
								+ " "
								+ blackBreakLineCount.toString(), true);
			} else {
				parent
						.printBreakLineTimer(ZXB.mRes
								.getString(R.string.go_play_break)
								+ " "
								+ whiteBreakLineCount.toString(), true);
			}
		}
	}

	/**
	 * Examples: 5 gives 05; values from 10 to 60 and from -60 to -1 print as they are; anything
	 * else prints as 99.
	 */
	private String formatNumber(int i) {
		String r = "99";
		if (i >= 0 && i <= 9) {
			r = "0" + i;
		} else if (i <= 60 && i >= 10) {
			r = "" + i;
		} else if (i < 0 && i >= -9) {
			r = "" + i;
		} else if (i <= -10 && i >= -60) {
			r = "" + i;
		}
		return r;
	}

	private void modifyBlackTime(int newBlackHour, int newBlackMin,
			int newBlackSec, int newBlackRadSecond, int newBlackReadSec) {
		this.blackHour = newBlackHour;
		this.blackMin = newBlackMin;
		this.blackSec = newBlackSec;
		this.blackTime = newBlackRadSecond;
		this.blackReadSec.setTime(newBlackReadSec);
	}

	private void modifyWhiteTime(int newWhiteHour, int newWhiteMin,
			int newWhiteSec, int newWhiteRadSecond, int newWhiteReadSec) {
		this.whiteHour = newWhiteHour;
		this.whiteMin = newWhiteMin;
		this.whiteSec = newWhiteSec;
		this.whiteTime = newWhiteRadSecond;
		this.whiteReadSec.setTime(newWhiteReadSec);
	}

	/**
	 * A null snap is ignored. In timed mode, a side whose fields are all zero or below is set to
	 * all zeros; otherwise its fields are copied as they are. In no-time mode only the period
	 * counters are taken.
	 */
	public synchronized void modifyTime(ClockSnap clocksnap) {

		if (clocksnap != null) {
			if (isNoTime) {
				modifyBlackTime(0, 0, 0, 1, clocksnap.blackReadSec);
				modifyWhiteTime(0, 0, 0, 1, clocksnap.whiteReadSec);
			} else {
				if (clocksnap.blackHour <= 0
						&& clocksnap.blackMin <= 0
						&& clocksnap.blackSec <= 0
						&& clocksnap.blackReadTime <= 0
						&& clocksnap.blackReadSec <= 0) {
					modifyBlackTime(0, 0, 0, 0, 0);
				} else {

					modifyBlackTime(clocksnap.blackHour,
							clocksnap.blackMin, clocksnap.blackSec,
							clocksnap.blackReadTime, clocksnap.blackReadSec);
				}
				if (clocksnap.whiteHour <= 0
						&& clocksnap.whiteMin <= 0
						&& clocksnap.whiteSec <= 0
						&& clocksnap.whiteReadTime <= 0
						&& clocksnap.whiteReadSec <= 0) {
					modifyWhiteTime(0, 0, 0, 0, 0);
				} else {
					modifyWhiteTime(clocksnap.whiteHour,
							clocksnap.whiteMin, clocksnap.whiteSec,
							clocksnap.whiteReadTime,
							clocksnap.whiteReadSec);
				}
			}
		}
	}

	/**
	 * Only in no-time mode: zeroes main time, sets one period and resets both period counters,
	 * leaving timeFlag unchanged.
	 */
	public synchronized void setClickToDefeat() {
		if (isNoTime) {
			blackHour = 0;
			blackMin = 0;
			blackSec = 0;
			blackTime = 1;
			blackReadSec.reset();
			whiteHour = 0;
			whiteMin = 0;
			whiteSec = 0;
			whiteTime = 1;
			whiteReadSec.reset();
		}
	}

	/**
	 * This tick leaves timeFlag alone after a timeout. The timeout flags are never cleared, so the
	 * report repeats every second until setStop.
	 */
	private class actionPerformed extends TimerTask {
		public void run() {
			if (!getStop()) {
				minus();
				if (blackTimeOut) {
					parent.reportBlackTimeOut();
				} else if (whiteTimeOut) {
					parent.reportWhiteTimeOut();
				}
				if (WorkMode == mode_client) {
					paint();
				}
			}
		}
	}

	/**
	 * This method does not repaint; in client mode, the next tick's paint shows the new values.
	 */
	public void modifyAndPaintTime(final ClockSnap clocksnap) {
		modifyTime(clocksnap);
	}

	/**
	 * Percent of the time allowance used. While main time lasts, it is the used share: a 10-minute
	 * limit with 7:30 left gives (600 - 450) * 100 / 600 = 25. At 100, or with a zero limit, it
	 * switches to the period: 15 of 30 seconds left gives 50. With no period length it is 100.
	 */
	private int blackPercent() {
		int temp1 = 0;
		int cc = (hourLimit * 3600 + minLimit * 60 + secLimit);
		if (cc > 0
				&& (temp1 = (cc - (blackHour * 3600 + blackMin * 60 + blackSec))
						* 100 / cc) >= 0 && temp1 < 100) {
		} else if (readSecLimit == 0) {
			temp1 = 100;
		} else {
			temp1 = 100 - blackReadSec.getTime() * 100 / readSecLimit;
		}

		return temp1;
	}

	private int whitePercent() {
		int temp1 = 0;
		int cc = (hourLimit * 3600 + minLimit * 60 + secLimit);
		if (cc > 0
				&& (temp1 = (cc - (whiteHour * 3600 + whiteMin * 60 + whiteSec))
						* 100 / cc) >= 0 && temp1 < 100) {
		} else if (readSecLimit == 0) {
			temp1 = 100;
		} else {
			temp1 = 100 - whiteReadSec.getTime() * 100 / readSecLimit;
		}

		return temp1;
	}

	public int getWorkMode() {
		return WorkMode;
	}

	/**
	 * In mode_client every tick repaints; any other mode only counts down and reports timeouts.
	 */
	public void setWorkMode(int mode) {
		this.WorkMode = mode;
	}

	public int getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(int roomNumber) {
		this.roomNumber = roomNumber;
	}

	public int getHallNumber() {
		return hallNumber;
	}

	public void setHallNumber(int hallNumber) {
		this.hallNumber = hallNumber;
	}

	/**
	 * Java runs field initializers before the constructor body, so the constructor can already
	 * copy the hall and room numbers into this receiver. close1 sets it to null.
	 */
	public StopWatchReceive mStopWatchReceive = new StopWatchReceive();
}
