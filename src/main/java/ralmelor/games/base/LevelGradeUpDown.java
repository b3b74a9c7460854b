/*
 * Decides whether a player at a given rank should move up, move down, keep playing or start a new
 * round, by looking the rank up in a static table and comparing the player's GoGrade against that
 * row's limits. Each row holds a game total, a surpass threshold for promotion and one for
 * demotion. The table is shared by every caller and can be replaced as a whole through
 * setLevelTable. Ranks that are not in the table give NO_FIND.
 */
package ralmelor.games.base;

public class LevelGradeUpDown
{
	public static final byte UP = 1;
	public static final byte DOWN = 2;
	public static final byte RE_TRY = 3;
	public static final byte CONTINUE = 4;
	public static final byte NO_FIND = 5;

	/**
	 * One row per rank from -30 to -1 and from 1 to 9, with no row for 0; the three numbers are
	 * total, upNeedWin and downNeedFail in constructor order.
	 */
	private static LevelGradeUpDownItem[] table = 
	{
		new LevelGradeUpDownItem(new Level(-30), 6, 3, 3),
		new LevelGradeUpDownItem(new Level(-29), 6, 3, 3),
		new LevelGradeUpDownItem(new Level(-28), 6, 3, 3),
		new LevelGradeUpDownItem(new Level(-27), 6, 3, 3),
		new LevelGradeUpDownItem(new Level(-26), 6, 3, 3),
		new LevelGradeUpDownItem(new Level(-25), 6, 3, 3),
		new LevelGradeUpDownItem(new Level(-24), 6, 3, 3),
		new LevelGradeUpDownItem(new Level(-23), 6, 3, 3),
		new LevelGradeUpDownItem(new Level(-22), 6, 3, 3),
		new LevelGradeUpDownItem(new Level(-21), 6, 3, 3),
		new LevelGradeUpDownItem(new Level(-20), 10, 5, 5),	
		new LevelGradeUpDownItem(new Level(-19), 10, 5, 5),	
		new LevelGradeUpDownItem(new Level(-18), 10, 5, 5),	
		new LevelGradeUpDownItem(new Level(-17), 10, 5, 5),	
		new LevelGradeUpDownItem(new Level(-16), 10, 5, 5),	
		new LevelGradeUpDownItem(new Level(-15), 10, 5, 5),	
		new LevelGradeUpDownItem(new Level(-14), 10, 5, 5),	
		new LevelGradeUpDownItem(new Level(-13), 10, 5, 5),	
		new LevelGradeUpDownItem(new Level(-12), 10, 5, 5),	
		new LevelGradeUpDownItem(new Level(-11), 20, 10, 10),
		new LevelGradeUpDownItem(new Level(-10), 20, 10,10),
		new LevelGradeUpDownItem(new Level(-9), 20, 10, 10),
		new LevelGradeUpDownItem(new Level(-8), 20, 10, 10),
		new LevelGradeUpDownItem(new Level(-7), 20, 10, 10),
		new LevelGradeUpDownItem(new Level(-6), 20, 10, 10),
		new LevelGradeUpDownItem(new Level(-5), 20, 10, 10),
		new LevelGradeUpDownItem(new Level(-4), 20, 10, 10),
		new LevelGradeUpDownItem(new Level(-3), 20, 10, 10),
		new LevelGradeUpDownItem(new Level(-2), 20, 10,10),
		new LevelGradeUpDownItem(new Level(-1), 30, 15, 15),
		new LevelGradeUpDownItem(new Level(1), 30, 15, 15),
		new LevelGradeUpDownItem(new Level(2), 30, 15, 15),	
		new LevelGradeUpDownItem(new Level(3), 30, 15, 15),	
		new LevelGradeUpDownItem(new Level(4), 30, 15, 15),	
		new LevelGradeUpDownItem(new Level(5), 30, 15, 15),	
		new LevelGradeUpDownItem(new Level(6), 30, 15, 15),	
		new LevelGradeUpDownItem(new Level(7), 30, 15, 15),	
		new LevelGradeUpDownItem(new Level(8), 30, 15, 15),	
		new LevelGradeUpDownItem(new Level(9), 30, 15, 15),	
	};
	/**
	 * LevelGradeUpDown
	 *
	 * @param level Level
	 * @param goGrade GoGrade
	 * @return byte
	 */
	
	public static byte compute(Level level, GoGrade goGrade)
	{
		// Every result constant is nonzero, so a 0 left after the loop means no row matched.
		int result = 0;
		for(int i = 0; i < table.length; i++)
		{
			if(level.value() == table[i].level.value())
			{
				// Promotion is tested before demotion, so when a row's limits let both hold, UP
				// wins.
				if(goGrade.getSurpass() >= table[i].upNeedWin)
				{
					result =  UP;
				}
				else if((-goGrade.getSurpass()) >= table[i].downNeedFail)
				{
					result =  DOWN;
				}
				else if(goGrade.total < table[i].total)
				{
					boolean need_more_game_by_win;
					boolean need_more_game_by_fail;

					need_more_game_by_win = true;
					need_more_game_by_fail = true;	
					// Each test asks whether the games left can still close the gap to a
					// threshold. For the -25 row (6, 3, 3) with total 4 and surpass 1: 2 games
					// remain and promotion needs 2 more, so the game is not ruled out and the
					// result is CONTINUE. With total 5 and surpass 0: 1 game remains while
					// promotion needs 3 and demotion needs 3, so the result is RE_TRY.
					if(table[i].total - goGrade.total < table[i].upNeedWin - goGrade.getSurpass())
					{	
						need_more_game_by_win = false;
					}
					if(table[i].total - goGrade.total < goGrade.getSurpass() + table[i].downNeedFail)
					{	
						need_more_game_by_fail = false;
					}
					if(need_more_game_by_win || need_more_game_by_fail)
					{
						result =  CONTINUE;
					}
					else
					{
						result =  RE_TRY;
					}
				}
				else
				{
					// Reached when the grade has played the row's full total without crossing
					// either threshold.
					result =  RE_TRY;
				}
				break;
			}
		}
		if(result == 0)
		{
			result =  NO_FIND;
		}
		return (byte)result;
	}
	
	/**
	 * Swaps the shared table reference for all later compute calls; the array is used as given,
	 * not copied.
	 */
	public static void setLevelTable(LevelGradeUpDownItem[] ii)
	{
		table = ii;
	}
}
