/*
 * Holds one property of a game record: its identifier text and the ordered values taken from its
 * bracketed parts, filled in by SgfParse.parseActions.
 */
package ralmelor.games.sgf;

import java.util.Iterator;
import java.util.Vector;

public class SgfAction 
{
	private String flag;
	private Vector<SgfSubAction> subActions=new Vector<SgfSubAction>();
	public Vector<SgfSubAction> getAllSubActions()
	{
		return subActions;		
	}
	public void setFlag(String flag)
	{
		this.flag=flag;
	}
	public String get()
	{
		return flag;
	}
	public void add(SgfSubAction subAction)
	{
		subActions.add(subAction);
	}
	/**
	 * Pads the identifier with spaces, then adds each value after a space, so B with value aa
	 * gives " B  aa".
	 */
	public String toString()
	{
		StringBuilder sb=new StringBuilder("");
		sb.append(" "+flag+" ");
		Iterator<SgfSubAction> it=subActions.iterator();
		SgfSubAction temp;
		while(it.hasNext())
		{
			temp=it.next();
			sb.append(" "+temp.get());
		}
		return sb.toString();
	}
}
