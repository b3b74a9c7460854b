/*
 * Pairs a user's details with an integer amount and reads or writes them only through the TyBase
 * streams, userBase first and then money.
 */
package ralmelor.games.gui.goe.goGamblingInfo;

import java.io.IOException;

import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.UserBase;

/**
 * 押宝结构中 单个信息
 */
public class UsernameAndMoney extends Root {
	private static final long serialVersionUID = -3264558820024743950L;
	public UserBase userBase = new UserBase();
	/**
	 * Stays 0 until readMeat or a caller sets it.
	 */
	public int money = 0;

	public UsernameAndMoney() {
	}

	@Override
	public void readMeat(TyBaseInput _in) throws IOException {
		userBase.read(_in);
		money = _in.readInt();
	}

	@Override
	public void writeMeat(TyBaseOutput _out) throws IOException {
		userBase.write(_out);
		_out.writeInt(money);
	}

}
