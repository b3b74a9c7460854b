/*
 * Forms the game tree that SgfParse.createTree builds. Each node keeps its parent link, its
 * ordered children, and the index range of its parentheses in the file text. It also holds
 * content, the slice of that text with its own properties, and the segments parsed from it.
 * parseNode fills these once, guarded by hasParsed.
 */
package ralmelor.games.sgf;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class SgfNode 
{
	public SgfNode parent=null;
	public Vector<SgfNode> children=new Vector<SgfNode>();
	public String content="";
	public Vector<SgfActions> allActions=new Vector<SgfActions>();
	public boolean hasParsed=false;
	/**
	 * Indices of the node's opening and closing parenthesis in the full text, or -1 until
	 * createTree sets them.
	 */
	int startPosition=-1;
    int endPosition=-1;
    public StringBuilder gameTitle=new StringBuilder("");
    public StringBuilder gameExplain=new StringBuilder("");
	/**
	 * Walks breadth-first: the root first, then each level of children in insertion order; a null
	 * root gives an empty list.
	 */
	public static List<SgfNode> getAllNode(SgfNode root)
	{
		LinkedList<SgfNode> nodeQueue=new LinkedList<SgfNode>();
		Vector<SgfNode> nodeVector=new Vector<SgfNode>();
		if(null!=root)
		{
			nodeQueue.offer(root);
			nodeVector.add(root);
			SgfNode node;
			while(true)
			{
				node=nodeQueue.poll();
				if(null==node)
				{
					return nodeVector;
				}
				if(node.children.size()>0)
				{
					Iterator<SgfNode> it=node.children.iterator();
					SgfNode child;
					while(it.hasNext())
					{
						child=it.next();
						nodeQueue.offer(child);
						nodeVector.add(child);
					}
				}
				
			}
		}
		else
		{
			return nodeVector;
		}
	}
	public boolean isRoot()
	{
		return null==parent;
	}
	public void addActions(SgfActions actions)	
	{
		allActions.add(actions);
	}
	/**
	 * Appends to the most recently added segment, so addActions must come first; on an empty list
	 * lastElement throws.
	 */
	public void addAction(SgfAction action)
	{
		allActions.lastElement().addAction(action);
	}
	public void setParent(SgfNode parent)
	{
		this.parent=parent;
	}
	public SgfNode getParent()
	{
		return parent;
	}
	public boolean addChild(SgfNode child)
	{
		children.add(child);
		return true;
	}
	public String getContent()
	{
		return content;
	}
	public void setContent(String content)
	{
		this.content=content;
	}	
	public String toString()
	{
		if(null!=allActions)
		{
			StringBuilder sb=new StringBuilder(""+content);
			Iterator<SgfActions> it=allActions.iterator();
			SgfActions temp;
			while(it.hasNext())
			{
				temp=it.next();
				sb.append(" "+temp.toString());
			}
			return sb.toString();
		}
		else
		{
			return content+" ";
		}	
	}
}
