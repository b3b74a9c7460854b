/*
 * Parses game-record text in bracket notation into a tree of SgfNode objects. readSgfFile loads
 * the text without layout characters outside bracketed values. createTree matches parentheses to
 * build nodes and runs parseNode as each node closes. parseNode cuts the node's own text into
 * semicolon-led segments, and parseActions splits each segment into identifiers and values. Each
 * scan tracks square brackets so that parentheses and semicolons inside values are not read as
 * structure.
 */
package ralmelor.games.sgf;

import java.io.File;
import java.io.FileReader;

public class SgfParse {

	public static void main(String[] args) {
		String str=readSgfFile(new File(args[0]));
		createTree(str);
	}
	public static String readSgfFile(File file)
	{
		StringBuilder sb=new StringBuilder("");
		// A read error ends reading, and the text collected so far is returned.
		try(FileReader fReader=new FileReader(file))
		{
			int c;
			char ch;
			boolean inBracket=false;
			while((c=fReader.read()) >= 0)
			{
				ch=(char)c;
				if(ch=='[')
					inBracket=true;
				else if(ch==']')
					inBracket=false;
				// outside of property values, control and space characters are dropped
				if(inBracket||(!Character.isISOControl(c)&&!Character.isSpaceChar(c)))
				{
					sb.append(ch);
				}						
			}	
		}
		catch(Exception e)
		{			
		}
		return sb.toString();
	}
	
	public static SgfNode createTree(String content)
	{
		SgfNode root=new SgfNode();
		int i=0;
		int n=content.length();
		boolean inBracket=false;
		boolean hasRoot=false;
		SgfNode parent=root;
		int ch;
		for(i=0;i<n;i++)
		{
			ch=content.charAt(i);
			if(ch=='(')
			{
				if(!inBracket)
				{
					// The first unbracketed parenthesis opens the root; each later one adds a
					// child to the current node and descends into it.
					if(!hasRoot)
					{
						hasRoot=true;
						root.startPosition=i;
					}
					else
					{
						SgfNode child=new SgfNode();
						child.startPosition=i;
						child.setParent(parent);
						parent.addChild(child);
						parent=child;
					}
				}
			}
			else if(ch==')')
			{
				if(!inBracket)//end of the current node
				{
					parent.endPosition=i;
					// A node is parsed when its closing parenthesis arrives, so children are
					// parsed before their parent.
					if(!parent.hasParsed)
					{
						parseNode(parent,content);
						parent.hasParsed=true;
					}
					if(parent!=root)
						parent=parent.getParent();
				}
			}
			else if(ch=='[')
				inBracket=true;
			else if(ch==']')
				inBracket=false;				
		}
		
		return root;
	}
	public static void parseNode(SgfNode node,String content)
	{
		int i=0;
		int startIndex=0;
		boolean inBracket=false;
		int firstAction=-1;
		int firstLeftBracket=-1;
		// Finds the first unbracketed semicolon and the first child's parenthesis, falling back to
		// just after the node's opening parenthesis and to its closing one.
		for(i=node.startPosition+1;i<=node.endPosition;i++)
		{
			int ch=content.charAt(i);
			if(ch=='[')
				inBracket=true;
			else if(ch==']')
				inBracket=false;
			if(!inBracket)
			{
				if(ch==';'&&firstAction==-1)
					firstAction=i;
				else if(ch=='('&&firstLeftBracket==-1)//find the first left bracket
					firstLeftBracket=i;
			}
			if(firstAction!=-1&&firstLeftBracket!=-1)
				break;
		}
		if(firstAction==-1)
			firstAction=node.startPosition+1;
		if(firstLeftBracket==-1)
			firstLeftBracket=node.endPosition;
		// Keeps the end character so the last segment has a closing delimiter; for
		// "(;GM[1];B[aa](;W[bb]))" the root gets ";GM[1];B[aa](".
		node.content=content.substring(firstAction, firstLeftBracket+1);	
		i=0;
		inBracket=false;
		int n=node.content.length();
		startIndex=0;
		while(i<n)
		{
			int ch=node.content.charAt(i);
			if(ch==';'||ch=='('||ch==')')
			{
				if(!inBracket)
				{
					// A delimiter two or more characters past the previous one closes a segment,
					// giving (0,6) and (6,12) in that example, as indices into node.content.
					if(i-startIndex>=2)
					{
						SgfActions actions=new SgfActions(startIndex, i);
						parseActions(actions,node.content);
						node.addActions(actions);
						startIndex=i;
					}	
				}					
			}
			else if(ch=='[')
				inBracket=true;
			else if(ch==']')
				inBracket=false;
			i++;
		}		
	}
	public static void parseActions(SgfActions actions,String content)
	{
		//get the every action ,split them
		int i;
		int previousChar=40;
		int previousPosition=0;
		int ch;
		SgfAction currentAction=null;
		for(i=actions.startPosition;i<=actions.endPosition;i++)
		{
			ch=content.charAt(i);
			if(ch==';'&&previousChar!='[')
			{
				previousChar=ch;
				previousPosition=i;
			}
			else if(ch=='[')
			{
				// A new property starts only after a semicolon or closing bracket with text
				// between; in AB[aa][bb] the second value has no gap, so it joins AB.
				if(i-previousPosition>1&&(previousChar==';'||previousChar==']'))
				{
					currentAction=actions.addAction();				
					currentAction.setFlag(content.substring(previousPosition+1, i));
				}
				previousChar=ch;
				previousPosition=i;
			}
			else if(ch==']')
			{
				// Empty values such as [] are skipped, as are values seen before any identifier.
				if(i-previousPosition>1&&previousChar=='['&&null!=currentAction)
				{
					currentAction.add(new SgfSubAction(content.substring(previousPosition+1, i)));
				}
				previousChar=ch;
				previousPosition=i;
			}
		}
	}	


}
