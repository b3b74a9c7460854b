/*
 * A group that can merge other groups and toggle its dead marking on both its stones and the
 * board's flag table.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import java.util.Iterator;

public class QiZiGroup2 extends QiZiGroup {

	/**
	 * Copies g's stone references one by one, without checking for duplicates.
	 */
	void add(QiZiGroup2 g) {

		Iterator<QiZi> iter = g.qzMem.iterator();

		while (iter.hasNext()) {
			QiZi qz = iter.next();
			add(qz);

		}
	}

	boolean isPositionOnThisGroup(QiPanPosition qpp) {

		Iterator<QiZi> iter = qzMem.iterator();

		while (iter.hasNext()) {
			QiZi qz = iter.next();

			if (qz.getX() == qpp.x && qz.getY() == qpp.y)
				return true;

		}

		return false;

	}

	/**
	 * Decides from the first member's flag: DEAD turns NORMAL, and anything else, marks included,
	 * turns DEAD; an empty group is left alone.
	 */
	void turnDeadFlag(DispQiPan dqp) {
		if( qzMem.size() >0){
		int flag = this.getFlag();
		
		if ( flag == ralmelor.games.gui.goe.goeroom.qp.QiZi.DEAD){
			setFlag(ralmelor.games.gui.goe.goeroom.qp.QiZi.NORMAL); //turn live
		    setDqpFlag(dqp,ralmelor.games.gui.goe.goeroom.qp.QiZi.NORMAL);
		}else{
			 setFlag(ralmelor.games.gui.goe.goeroom.qp.QiZi.DEAD);
			 setDqpFlag(dqp,ralmelor.games.gui.goe.goeroom.qp.QiZi.DEAD);
		}
		}
	}

	void setDqpFlag(DispQiPan dqp, byte flag) {

		Iterator<QiZi> iter = qzMem.iterator();

		while (iter.hasNext()) {
			QiZi qz = iter.next();
			qz.flag = flag;
			// Indexes the board table by each stone's x and y, so members must hold on-board
			// coordinates.
			dqp.flag[qz.getX()][qz.getY()] = flag;
		}

	 }

}
