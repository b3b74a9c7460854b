/*
 * Game outcomes; value() returns an int field no constructor sets, so 0.
 */
package ralmelor.games.base;

public enum GameResult{
	win,
	fail,
	peace,
	resultless;
	private int value;
	public int value(){
		return value;
	}
}
