/*
 * Holds the text of one bracketed value of a property.
 */
package ralmelor.games.sgf;

public class SgfSubAction 
{
	private String content;
	public SgfSubAction(String content)
	{
		this.content=content;
	}
	public String get()
	{
		return content;
	}
}
