/*
 * Keeps a list of QiZiGroup2 groups that add appends to.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import java.util.Vector;

class QiZiBlock
{
	private Vector<QiZiGroup2> mem = new Vector<QiZiGroup2>();
	int free;


	void add(QiZiGroup2 group)
	{
		mem.add(group);
	}
}
