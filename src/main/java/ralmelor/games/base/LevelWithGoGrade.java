/*
 * Pairs a rank with a game grade; the two-argument constructor copies both, so the source objects
 * can change without affecting this pair.
 */
package ralmelor.games.base;

import java.io.IOException;

public class LevelWithGoGrade extends Root
{
	public Level level;
	public GoGrade grade;

	public LevelWithGoGrade()
	{
		level = new Level(1);
		grade = new GoGrade();
	}
	public LevelWithGoGrade(Level level, GoGrade grade)
	{
		this.level = new Level(level.value());
		this.grade = new GoGrade();
		// The grade copy is made by adding the given grade into a fresh GoGrade rather than
		// sharing the reference.
		this.grade.add(grade);
	}
	public void writeMeat(TyBaseOutput tt) throws IOException
	{
		// The level goes first and the grade second; readMeat depends on this order.
		level.write(tt);
		grade.write(tt);
	}
	public void readMeat(TyBaseInput ii) throws IOException
	{
		level.read(ii);
		grade.read(ii);
	}
	public void add(GoGrade in)
	{
		grade.add(in);
	}
}
