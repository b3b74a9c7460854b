/*
 * Prepares a board for watching a networked game: clock, rules, command pane and record are set
 * when attached. Moves applied locally also refresh the captured-stone count.
 */
package ralmelor.games.gui.goe.goeroom;

import ralmelor.games.base.GoRecordQiZi;

public class NetSeeGameControl extends GoGameControl
{
	@Override
	public void set(GoPlayActivity play)
	{
		super.set(play);
		begingGameSetting();
	}
	
	/**
	 * Only swaps parent and the command pane, without rerunning the begin setup.
	 */
	public void setFormInGameControl(GoPlayActivity room)
	{
		parent = room;
		parent.board.setSeeGameCommandPane();
	}

	public void begingGameSetting()
	{
		// Setup runs with sound off, and the saved setting is restored at the end.
		boolean soundFlag = parent.board.getSound();
		parent.board.setSound(false);
		parent.board.goClockPane.setPlayer(parent.goRoom.black, parent.goRoom.white);
		parent.board.goClockPane.setRule(parent.goRoom.record.rule);
		parent.board.goClockPane.setSound(true);

		parent.board.setSeeGameCommandPane();

		setBegin(parent.goRoom.record.rule, parent.board);
		setGoGameRecord();
		displayBeEatedCount();
		// The clock may be absent, so it is painted only when present.
		if (parent.board != null && parent.board.goClockPane != null
				&& parent.board.goClockPane.clock != null)
		{
			parent.board.goClockPane.clock.paint();
		}
		parent.board.setSound(soundFlag);
	}

	public void setRecordQiZiFromLocal(GoRecordQiZi qiZi)
	{
		setRecordQiZi(qiZi, true, parent.board,
				parent.board.goClockPane.clock, parent.chat,
				parent.goRoom);
		displayBeEatedCount();
	}
}
