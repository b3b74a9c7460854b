/*
 * Keeps one user's stake per entry in two lists, one backing a black win and one a white win, and
 * derives totals, head counts, a split string and payout ratios from them. The buy methods merge a
 * stake into the matching list by user name, either adding to or replacing an existing entry, or
 * else appending the given object itself. Both wire forms, readMeat/writeMeat over the TyBase
 * streams and the Parcel constructor/writeToParcel, put the black list's size and entries before
 * the white list's, so readers and writers must keep that order. Nothing here is synchronized.
 */
package ralmelor.games.gui.goe.goGamblingInfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.LinkedList;

import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;

public class GoGamblingGameInfo extends Root implements Parcelable {
	private static final long serialVersionUID = 6130333912626779069L;
	/**
	 * While entries arrive only through the buy methods, each user name appears at most once per
	 * list; the lists are public, so direct adds bypass that.
	 */
	public LinkedList<GoGamblingOneUserInfo> blackWin = new LinkedList<GoGamblingOneUserInfo>();
	public LinkedList<GoGamblingOneUserInfo> whiteWin = new LinkedList<GoGamblingOneUserInfo>();

	public GoGamblingGameInfo() {

	}

	public GoGamblingGameInfo(Parcel source) {
		// Count prefix written by writeToParcel; the black entries follow it, then a second count
		// and the white entries.
		int size = source.readInt();
		for (int i = 0; i < size; i++) {
			GoGamblingOneUserInfo one = new GoGamblingOneUserInfo();
			one = source.readParcelable(GoGamblingOneUserInfo.class
					.getClassLoader());
			blackWin.add(one);
		}

		size = source.readInt();
		for (int i = 0; i < size; i++) {
			GoGamblingOneUserInfo one = new GoGamblingOneUserInfo();
			one = source.readParcelable(GoGamblingOneUserInfo.class
					.getClassLoader());
			whiteWin.add(one);
		}
	}

	public void clear() {
		blackWin.clear();
		whiteWin.clear();
	}

	public LinkedList<GoGamblingOneUserInfo> getBlackWin() {
		return blackWin;
	}

	public LinkedList<GoGamblingOneUserInfo> getWhiteWin() {
		return whiteWin;
	}

	/**
	 * 当前这个人共计押宝多少
	 * */
	public int buyBlackWin(GoGamblingOneUserInfo info) {
		for (GoGamblingOneUserInfo one : blackWin) {
			// Users are matched by name only; on a match the caller's object is not stored, e.g.
			// stored 100 plus info.money 50 makes the entry 150, and 150 is returned.
			if (one.userBase.userName.equals(info.userBase.userName)) {
				one.add(info.money);
				return one.money;
			}
		}
		// With no match the caller's object itself becomes the entry, so later changes to it alter
		// the stored stake.
		blackWin.add(info);
		return info.money;
	}

	/**
	 * 当前这个人共计押宝多少
	 * 更新方式
	 * */
	public int buyBlackWinUpdate(GoGamblingOneUserInfo info) {
		for (GoGamblingOneUserInfo one : blackWin) {
			if (one.userBase.userName.equals(info.userBase.userName)) {
				// Replaces instead of adding: stored 100 and info.money 50 leave the entry at 50.
				one.money = info.money;
				return one.money;
			}
		}
		blackWin.add(info);
		return info.money;
	}

	/**
	 * 当前这个人共计押宝多少
	 * */
	public int buyWhiteWin(GoGamblingOneUserInfo info) {
		for (GoGamblingOneUserInfo one : whiteWin) {
			if (one.userBase.userName.equals(info.userBase.userName)) {
				one.add(info.money);
				return one.money;
			}
		}
		whiteWin.add(info);
		return info.money;
	}

	/**
	 * 当前这个人共计押宝多少
	 * 更新方式
	 * */
	public int buyWhiteWinUpdate(GoGamblingOneUserInfo info) {
		for (GoGamblingOneUserInfo one : whiteWin) {
			if (one.userBase.userName.equals(info.userBase.userName)) {
				one.money = info.money;
				return one.money;
			}
		}
		whiteWin.add(info);
		return info.money;
	}

	/**
	 * 黑赔率 白赔率 赛率
	 * 
	 * @return 赛率 如 50% : 50%
	 */
	public String getLossRatio() {
		long blackWin = blackWinMoney();
		long whiteWin = whiteWinMoney();
		long total = blackWin + whiteWin;
		// Empty lists, or sums that are not positive, give an even split.
		if (total <= 0) {
			return "50% : 50%";
		} else {
			// Integer division truncates, e.g. black 1 and white 2 give per 33 and "33% : 67%", so
			// the two parts always add to 100.
			long per = blackWin * 100 / total;
			return (per) + "% : " + (100 - per) + "%";
		}
	}

	/**
	 * 
	 * @return 黑子胜负 赔率
	 */
	public double getLossRatioBlack() {
		long blackWin = blackWinMoney();
		long whiteWin = whiteWinMoney();
		long total = blackWin + whiteWin;
		// With no money on either side there is nothing to pay from, so the ratio is a flat 1.0.
		if (blackWin == 0 || whiteWin == 0 || total <= 0) {
			return 1.0;
		} else {
			// The payout keeps 95% of the pool, truncated to whole hundredths: black 300 and white
			// 100 give 400 * 95 / 300 = 126, so 1.26.
			return Math.round(total * 95 / blackWin) / 100.0;
		}
	}

	public double getLossRatioWhite() {
		long blackWin = blackWinMoney();
		long whiteWin = whiteWinMoney();
		long total = blackWin + whiteWin;
		if (blackWin == 0 || whiteWin == 0 || total <= 0) {
			return 1.0;
		} else {
			// Same formula against the white stake: with black 300 and white 100, 400 * 95 / 100 =
			// 380 gives 3.8.
			return Math.round(total * 95 / whiteWin) / 100.0;
		}
	}

	public int blackWinPerson() {
		return blackWin.size();
	}

	public int whiteWinPerson() {
		return whiteWin.size();
	}

	/**
	 * Summed into a long so many int stakes can total past the int range.
	 */
	public long blackWinMoney() {
		long total = 0;
		for (GoGamblingOneUserInfo one : blackWin) {
			total += one.money;
		}
		return total;
	}

	public long whiteWinMoney() {
		long total = 0;
		for (GoGamblingOneUserInfo one : whiteWin) {
			total += one.money;
		}
		return total;
	}

	@Override
	public void readMeat(TyBaseInput _in) throws IOException {
		// Entries are appended, not replacing the lists, so reading into a non-empty instance
		// keeps its old entries too; call clear first for a fresh copy.
		int size = _in.readInt();
		for (int i = 0; i < size; i++) {
			GoGamblingOneUserInfo one = new GoGamblingOneUserInfo();
			one.read(_in);
			blackWin.add(one);
		}

		size = _in.readInt();
		for (int i = 0; i < size; i++) {
			GoGamblingOneUserInfo one = new GoGamblingOneUserInfo();
			one.read(_in);
			whiteWin.add(one);
		}
	}

	@Override
	public void writeMeat(TyBaseOutput _out) throws IOException {
		// Layout must mirror readMeat: black count and entries, then white count and entries.
		_out.writeInt(blackWin.size());
		for (GoGamblingOneUserInfo one : blackWin) {
			one.write(_out);
		}

		_out.writeInt(whiteWin.size());
		for (GoGamblingOneUserInfo one : whiteWin) {
			one.write(_out);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order the Parcel constructor reads back.
		dest.writeInt(blackWin.size());
		for (GoGamblingOneUserInfo one : blackWin) {
			dest.writeParcelable(one, flags);
		}

		dest.writeInt(whiteWin.size());
		for (GoGamblingOneUserInfo one : whiteWin) {
			dest.writeParcelable(one, flags);
		}
	}

	public static final Parcelable.Creator<GoGamblingGameInfo> CREATOR = new Creator<GoGamblingGameInfo>() {
		@Override
		public GoGamblingGameInfo createFromParcel(Parcel source) {
			return new GoGamblingGameInfo(source);
		}

		@Override
		public GoGamblingGameInfo[] newArray(int size) {
			return new GoGamblingGameInfo[size];
		}
	};

	public void addGamblingOneUserInfo(GoGamblingOneUserInfo one,
			boolean blackBuy) {
		if (blackBuy) {
			// The caller's object is left holding the user's running total, which differs from the
			// amount passed in whenever an entry was merged.
			one.money = buyBlackWin(one);
		} else {
			one.money = buyWhiteWin(one);
		}
	}

}
