/*
 * Holds the stake lists for one GoRoom, starting from the room's recorded ones when present or
 * from an empty set otherwise. add records a stake and then reports the user's running total to
 * every listener registered on the room, and setInfo folds history in through the same adding
 * path.
 */
package ralmelor.games.gui.goe.goGamblingInfo;

import android.os.RemoteException;

import ralmelor.games.base.GoRoom;

public class GoGamblingInfoPane {

	GoRoom goRoom;
	public GoGamblingGameInfo goGamblingGameInfo = null;

	public GoGamblingInfoPane(GoRoom goRoom) {
		this.goRoom = goRoom;
		if (goRoom.record == null || goRoom.record.goGamblingGameInfo == null) {
			goGamblingGameInfo = new GoGamblingGameInfo();
		} else {
			goGamblingGameInfo = goRoom.record.goGamblingGameInfo;
		}
	}

	public void setCoreData(GoGamblingGameInfo info) {
		goGamblingGameInfo = info;
	}

	/**
	 * 清除游戏记录
	 */
	public void clear() {
		if (goGamblingGameInfo != null) {
			goGamblingGameInfo.clear();
		}
	}

	/**
	 * 当前用户增加投注
	 * 
	 * @param one
	 * @param blackBuy
	 */
	public void add(GoGamblingOneUserInfo one, boolean blackBuy) {
		if (blackBuy) {
			// After this, one.money is the user's total on that side, so listeners receive totals
			// rather than increments.
			one.money = goGamblingGameInfo.buyBlackWin(one);
		} else {
			one.money = goGamblingGameInfo.buyWhiteWin(one);
		}

		// 向前台汇报
		addToFore(one, blackBuy);
	}

	/**
	 * 添加某个人的押宝数 到前台
	 * 
	 * @param info
	 */
	private synchronized void addToFore(GoGamblingOneUserInfo info,
			boolean black) {
		if (goRoom.mGoGamblingInfoListener != null) {
			int size;
			// The count from beginBroadcast bounds the item indices, walked from the last down to
			// 0, and finishBroadcast closes the broadcast afterwards.
			size = goRoom.mGoGamblingInfoListener.beginBroadcast();
			while (size > 0) {
				--size;
				try {
					goRoom.mGoGamblingInfoListener.getBroadcastItem(size).add(
							info, black);
				} catch (RemoteException e) {
				}
			}
			goRoom.mGoGamblingInfoListener.finishBroadcast();
		}
	}

	/**
	 * 历史数据过来。。。
	 * 
	 * @param info
	 */
	public void setInfo(GoGamblingGameInfo info) {
		if(info != null){
			for (GoGamblingOneUserInfo one : info.getBlackWin()) {
				// Amounts are added, not replaced, so applying the same history twice doubles
				// every stake, and new users' entries become shared objects in both infos.
				goGamblingGameInfo.buyBlackWin(one);
			}
			for (GoGamblingOneUserInfo one : info.getWhiteWin()) {
				goGamblingGameInfo.buyWhiteWin(one);
			}
		}
	}

}
