/*
 * One user's stake: the user's details plus an integer amount. It travels as a Parcel, userBase
 * then money, or through the TyBase streams in the same order, and GoGamblingGameInfo accumulates
 * amounts through add.
 */
package ralmelor.games.gui.goe.goGamblingInfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import ralmelor.games.base.Level;
import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.UserBase;

public class GoGamblingOneUserInfo extends Root implements Parcelable {
	private static final long serialVersionUID = -7565675538283165445L;
	/**
	 * Starts as a fresh UserBase, but the Parcel constructor replaces it with whatever
	 * readParcelable returns.
	 */
	public UserBase userBase = new UserBase();
	public int money;

	public GoGamblingOneUserInfo() {
	}

	public GoGamblingOneUserInfo(Parcel _in) {
		userBase = _in.readParcelable(UserBase.class.getClassLoader());
		money = _in.readInt();
	}
	
	public GoGamblingOneUserInfo(String userName,Level level,int money){
		this.userBase.userName = userName;
		// Copies the level's value into this user's own level instead of sharing the given object.
		this.userBase.level.setValue(level.value());
		this.money = money;
	}

	/**
	 * Package-private so only the buy methods in this package grow a stake; it adds and does not
	 * replace.
	 */
	void add(int money) {
		this.money += money;
	}

	@Override
	public void readMeat(TyBaseInput _in) throws IOException {
		// Field order must match writeMeat: user details, then amount.
		userBase.read(_in);
		money = _in.readInt();
	}

	@Override
	public void writeMeat(TyBaseOutput _out) throws IOException {
		userBase.write(_out);
		_out.writeInt(money);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Must mirror the Parcel constructor: userBase as a parcelable, then money.
		dest.writeParcelable(userBase, flags);
		dest.writeInt(money);
	}

	public static final Parcelable.Creator<GoGamblingOneUserInfo> CREATOR = new Creator<GoGamblingOneUserInfo>() {
		@Override
		public GoGamblingOneUserInfo createFromParcel(Parcel in) {
			return new GoGamblingOneUserInfo(in);
		}

		@Override
		public GoGamblingOneUserInfo[] newArray(int size) {
			return new GoGamblingOneUserInfo[size];
		}
	};
}
