/*
 * Groups the properties of one semicolon-led segment of a node's text, along with the segment's
 * start and end indices into that text, which SgfParse.parseActions reads.
 */
package ralmelor.games.sgf;

import java.util.Iterator;
import java.util.Vector;

public class SgfActions 
{
	private Vector<SgfAction> actions=new Vector<SgfAction>();
	int startPosition=-1;
	int endPosition=-1;
	public SgfActions(int startPosition,int endPosition)
	{
		this.startPosition=startPosition;
		this.endPosition=endPosition;
	}
	public Vector<SgfAction> getAllAction()
	{
		return actions;		
	}
	public void addAction(SgfAction action)
	{
		actions.add(action);
	}
	public SgfAction addAction()
	{
		SgfAction action=new SgfAction();
		actions.add(action);
		return action;
	}
	public String toString()
	{
		// Starts with the property count and follows each property with " * ".
		StringBuilder sb=new StringBuilder(actions.size()+" ");
		Iterator<SgfAction> it=actions.iterator();
		SgfAction temp;
		while(it.hasNext())			
		{
			temp=it.next();
			sb.append(" "+temp.toString()+" * ");
		}
		return sb.toString();
	}
}
