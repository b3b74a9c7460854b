/*
 * Holds one row of the rank promotion table used by LevelGradeUpDown: the rank, the game total and
 * the two thresholds.
 */
package ralmelor.games.base;

/**
 * <p>Description: 升降级表格项</p>
 */

public class LevelGradeUpDownItem extends Root
{
	public Level level;
	public int total;
	public int upNeedWin;
	public int downNeedFail;
	/**
	 * Neither constructor sets these three, so they stay zero unless assigned directly.
	 */
	public int winGrade, failGrade, baseGrade;
	
	LevelGradeUpDownItem(Level level, int total, int upNeedWin, int downNeedFail)
	{
		this.level = level;
		this.total = total;
		this.upNeedWin = upNeedWin;
		this.downNeedFail = downNeedFail;
	}
	public LevelGradeUpDownItem()
	{
	}
}
