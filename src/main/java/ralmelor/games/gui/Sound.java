/*
 * Plays short sound clips through one shared Android SoundPool, with all state kept in static
 * fields. SoundSetup stores the context, creates the pool and loads every clip, saving the ids
 * that SoundPool.load returns. The play methods then look those ids up. Each play method does
 * nothing while quiet is set or while its id still holds the unloaded default, so calls made
 * before SoundSetup play nothing.
 */
package ralmelor.games.gui;

import android.content.Context;
import android.media.SoundPool;

import com.jalderia.appqq.R;

public class Sound {
	/**
	 * These constants are indices 0 to 17 into the 18 slots of readSec; pass one of them to
	 * readSecSound.
	 */
	public final static int timeout = 0;
	public final static int sec1 = 1;
	public final static int sec2 = 2;
	public final static int sec3 = 3;
	public final static int sec4 = 4;
	public final static int sec5 = 5;
	public final static int sec6 = 6;
	public final static int sec7 = 7;
	public final static int sec8 = 8;
	public final static int sec9 = 9;
	public final static int sec10 = 10;
	public final static int s10 = 11;
	public final static int s20 = 12;
	public final static int s30 = 13;
	public final static int s40 = 14;
	public final static int s50 = 15;
	public final static int beginReadSec = 16;
	public final static int lastReadSec = 17;

	/**
	 * -1 marks a clip that is not loaded; click, stone and bottle_open check for it before
	 * playing.
	 */
	static private int click = -1;
	static private int stone = -1;
	static private int bottle_open = -1;
	private static boolean quiet;
	/**
	 * A slot left at 0 has no loaded clip and is skipped by readSecSound.
	 */
	private static int[] readSec = new int[18];

	private static Context context;
	private static SoundPool snd;
	public static void SoundSetup(Context cxt) {
		context = cxt;
		// The pool allows up to three streams to play at once.
		snd = new SoundPool(3,1,1);
		init();
	}

	public static void beep() {
		if (!quiet)
			closeAll();
	}

	public static void click() {
		if (!quiet) {
			closeAll();
			// play runs at full volume on both channels, with priority 0, no looping and normal
			// rate.
			if (-1 != click)
				snd.play(click,1,1, 0, 0, 1);
		}
	}

	public static void stone() {
		if (!quiet) {
			closeAll();
			if (-1 != stone)
				snd.play(stone,1,1, 0, 0, 1);
		}

	}

	public static void bottle_open() {
		if (!quiet) {
			closeAll();
			if (-1 != bottle_open)
				snd.play(bottle_open,1, 1, 0, 0, 1);
		}

	}
	
	public static void readSecSound(int sec) {
		if (!quiet) {
			closeAll();
			
			// sec must lie in 0..17 or the array access throws; e.g. readSecSound(Sound.s30) plays
			// slot 13.
			if (0 != readSec[sec])
			    snd.play(readSec[sec],1, 1, 0, 0, 1);
		}
	}

	public static void setQuiet(boolean isQuiet) {
		quiet = isQuiet;
	}

	static private void closeAll() {

	}

	private static void init() {
		// If a load throws, the exception is swallowed and the later ids keep their defaults, so
		// only the clips loaded before it can play.
		try {
			click = snd.load(context, R.raw.playmove, 0);
			stone = snd.load(context, R.raw.stone, 0);
			bottle_open = snd.load(context, R.raw.bottle_open, 0);

			readSec[timeout] = snd.load(context, R.raw.timeout, 0);
			readSec[sec1] = snd.load(context, R.raw.m1, 0);
			readSec[sec2] =  snd.load(context, R.raw.m2, 0);
			readSec[sec3] =  snd.load(context, R.raw.m3, 0);
			readSec[sec4] =  snd.load(context, R.raw.m4, 0);
			readSec[sec5] =  snd.load(context, R.raw.m5, 0);
			readSec[sec6] =  snd.load(context, R.raw.m6, 0);
			readSec[sec7] =  snd.load(context, R.raw.m7, 0);
			readSec[sec8] =  snd.load(context, R.raw.m8, 0);
			readSec[sec9] =  snd.load(context, R.raw.m9, 0);
			readSec[sec10] =  snd.load(context, R.raw.m10, 0);
			readSec[s10] =  snd.load(context, R.raw.m10sec, 0);
			readSec[s20] =  snd.load(context, R.raw.m20sec, 0);
			readSec[s30] = 	snd.load(context, R.raw.m30sec, 0);
			readSec[s40] = snd.load(context, R.raw.m40sec, 0);
			readSec[s50] = 	snd.load(context, R.raw.m50sec, 0);
			readSec[beginReadSec] =  snd.load(context, R.raw.first_read_sec, 0);
			readSec[lastReadSec] =  snd.load(context, R.raw.last_read_sec, 0);
		} catch (Exception e) {

		}
		// Setup always ends unmuted, overriding any earlier setQuiet(true).
		quiet = false;
	}
}
