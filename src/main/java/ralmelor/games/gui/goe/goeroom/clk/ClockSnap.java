/*
 * Holds one snapshot of a two-sided game clock: hour, minute and second fields, a ReadTime count
 * and a remaining-seconds counter per side, a flag for which side runs, and a millisecond
 * timestamp. UpdataTime deducts whole seconds elapsed since timeStamp from the running side's
 * counter. The snapshot is copied through an Android Parcel, with every field as an int, or
 * through a TyBaseInput/TyBaseOutput stream that stores most fields as single bytes. With
 * timeStamp still 0, the first UpdataTime counts the whole epoch as elapsed and empties the
 * running counter, so setTimestamp must be called first.
 */
package ralmelor.games.gui.goe.goeroom.clk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;

public class ClockSnap implements Parcelable {

	public int blackHour;
	public int blackMin;
	public int blackSec;
	public int blackReadTime;
	public int blackReadSec;

	public int whiteHour;
	public int whiteMin;
	public int whiteSec;
	public int whiteReadTime;
	public int whiteReadSec;

	public int flag; // 0-All close, 1-flag black, 2-flag white

	public long timeStamp; // time stamp of last update when remaining time changed...

	public static final int ALL_CLOSE = 0;
	public static final int BLACK_OPEN = 1;
	public static final int WHITE_OPEN = 2;
	/**
	 * Written into the idle side's counter each time the running side is charged.
	 */
	public static final int max_notime = 172800;

	public ClockSnap() {
		blackHour = blackMin = blackSec = 0;
		blackReadTime = blackReadSec = 0;
		whiteHour = whiteMin = whiteSec = 0;
		whiteReadTime = whiteReadSec = 0;
		// The default snapshot starts with black's clock running.
		flag = BLACK_OPEN;
		timeStamp = 0;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; any reordering shifts every
	 * later value.
	 */
	public ClockSnap(Parcel in) {
		blackHour = in.readInt();
		blackMin = in.readInt();
		blackSec = in.readInt();
		blackReadTime = in.readInt();
		blackReadSec = in.readInt();

		whiteHour = in.readInt();
		whiteMin = in.readInt();
		whiteSec = in.readInt();
		whiteReadTime = in.readInt();
		whiteReadSec = in.readInt();

		flag = in.readInt();
		timeStamp = in.readLong();
	}

	public void setTimestamp() {
		timeStamp = System.currentTimeMillis();
	}

	public void UpdataTime() {
		long t_now = System.currentTimeMillis();
		// Integer division drops the sub-second remainder, and while a side runs timeStamp advances
		// by whole seconds only, so that remainder carries over. For example, 2500 ms elapsed
		// deducts 2 s and keeps 500 ms for the next call.
		long t_diff = ((t_now - timeStamp) / 1000);
		// With ALL_CLOSE, or under a second elapsed, no time is deducted.
		if (t_diff > 0) {
			if (flag == WHITE_OPEN) {
				// Only the running side is charged, while the idle side's counter is reset to
				// max_notime.
				whiteReadSec -= t_diff;
				blackReadSec = max_notime;
				// The counter is clamped at zero, so a long gap never makes it negative.
				if (whiteReadSec < 0)
					whiteReadSec = 0;

			} else if (flag == BLACK_OPEN) {
				blackReadSec -= t_diff;
				whiteReadSec = max_notime;
				if (blackReadSec < 0)
					blackReadSec = 0;
			}
		}
		// A running clock keeps the sub-second carry, but a stopped one jumps timeStamp to now, so
		// time spent paused is never charged after a restart.
		if (flag == WHITE_OPEN || flag == BLACK_OPEN)
			timeStamp = t_now - (t_now - timeStamp) % 1000;
		else
			timeStamp = t_now;
	}

	public static ClockSnap read(TyBaseInput input) throws IOException {
		ClockSnap snap = new ClockSnap();
		// Widths and order must match write: four bytes, then an int, for each side.
		snap.blackHour = input.readByte();
		snap.blackMin = input.readByte();
		snap.blackSec = input.readByte();
		snap.blackReadTime = input.readByte();
		snap.blackReadSec = input.readInt();

		snap.whiteHour = input.readByte();
		snap.whiteMin = input.readByte();
		snap.whiteSec = input.readByte();
		snap.whiteReadTime = input.readByte();
		snap.whiteReadSec = input.readInt();

		snap.flag = input.readByte();
		snap.timeStamp = input.readLong();
		return snap;
	}

	/**
	 * Returns true whenever no IOException is thrown.
	 */
	public static boolean write(TyBaseOutput output, ClockSnap snap) throws IOException {
		output.writeByte(snap.blackHour);
		output.writeByte(snap.blackMin);
		output.writeByte(snap.blackSec);
		output.writeByte(snap.blackReadTime);
		output.writeInt(snap.blackReadSec);

		output.writeByte(snap.whiteHour);
		output.writeByte(snap.whiteMin);
		output.writeByte(snap.whiteSec);
		output.writeByte(snap.whiteReadTime);
		output.writeInt(snap.whiteReadSec);

		output.writeByte(snap.flag);
		output.writeLong(snap.timeStamp);
		return true;
	}

	@Override
	public int describeContents() {
		// No special contents such as file descriptors are written, hence 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(blackHour);
		dest.writeInt(blackMin);
		dest.writeInt(blackSec);
		dest.writeInt(blackReadTime);
		dest.writeInt(blackReadSec);

		dest.writeInt(whiteHour);
		dest.writeInt(whiteMin);
		dest.writeInt(whiteSec);
		dest.writeInt(whiteReadTime);
		dest.writeInt(whiteReadSec);

		dest.writeInt(flag);
		dest.writeLong(timeStamp);
	}

	/**
	 * Android uses this to rebuild snapshots from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<ClockSnap> CREATOR = new Parcelable.Creator<ClockSnap>() {

		@Override
		public ClockSnap createFromParcel(Parcel source) {
			return new ClockSnap(source);
		}

		@Override
		public ClockSnap[] newArray(int size) {
			return new ClockSnap[size];
		}

	};

}
