/*
 * A list of stones handled as one group: it tests membership, touching with points, stones or
 * groups, and collects liberties from a board. The adjacent methods skip members flagged DEAD,
 * while the adjacent2 methods count every member. Flags are set on all members together and read
 * back from the first.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class QiZiGroup {
	protected List<QiZi> qzMem = new ArrayList<QiZi>();

	public int airs = 0;

	public void add(QiZi qz) {

		qzMem.add(qz);

	}

	/**
	 * Appends references to g's stones with no duplicate check, so merging a group twice lists
	 * each stone twice.
	 */
	public void add(QiZiGroup g) {

		Iterator<QiZi> iter = g.qzMem.iterator();

		while (iter.hasNext()) {
			QiZi qz1 = iter.next();
			qzMem.add(qz1);

		}

	}

	public boolean select(QiPanPosition ps) {

		Iterator<QiZi> iter = qzMem.iterator();

		while (iter.hasNext()) {

			QiZi qz = iter.next();

			if (ps.x == qz.getX() && ps.y == qz.getY())
				return true;

		}

		return false;

	}

	/**
	 * For each live member, asks g whether that point touches one of g's live members; colour is
	 * not compared.
	 */
	public boolean adjacent(QiZiGroup g) {

		Iterator<QiZi> iter = qzMem.iterator();

		while (iter.hasNext()) {

			QiZi qz = iter.next();

			if (qz.flag == QiZi.DEAD)
				continue;

			QiPanPosition ps = new QiPanPosition(qz.getX(), qz.getY());

			if (g.adjacent(ps))
				return true;

		}

		return false;
	}

	public boolean adjacent(QiPanPosition ps) {

		Iterator<QiZi> iter = qzMem.iterator();

		while (iter.hasNext()) {

			QiZi qz = iter.next();

			if (qz.flag == QiZi.DEAD)
				continue;

			if (qz.adjacent(ps))

				return true;

		}

		return false;

	}

	/**
	 * Goes through QiZi.adjacent(QiZi), so unlike the position overloads a member must also share
	 * qz1's colour.
	 */
	public boolean adjacent(QiZi qz1) {

		Iterator<QiZi> iter = qzMem.iterator();

		while (iter.hasNext()) {

			QiZi qz = iter.next();

			if (qz.flag == QiZi.DEAD)
				continue;

			if (qz.adjacent(qz1))

				return true;

		}

		return false;

	}

	public boolean adjacent2(QiZiGroup g) {

		Iterator<QiZi> iter = qzMem.iterator();

		while (iter.hasNext()) {

			QiZi qz = iter.next();

			QiPanPosition ps = new QiPanPosition(qz.getX(), qz.getY());

			if (g.adjacent2(ps))
				return true;

		}

		return false;
	}

	public boolean adjacent2(QiPanPosition ps) {

		Iterator<QiZi> iter = qzMem.iterator();

		while (iter.hasNext()) {

			QiZi qz = iter.next();

			if (qz.adjacent(ps))

				return true;

		}

		return false;

	}

	public boolean adjacent2(QiZi qz1) {

		Iterator<QiZi> iter = qzMem.iterator();

		while (iter.hasNext()) {

			QiZi qz = iter.next();

			if (qz.adjacent(qz1))

				return true;

		}

		return false;

	}

	public void setFlag(byte b) {

		Iterator<QiZi> iter = qzMem.iterator();

		while (iter.hasNext()) {

			QiZi qz = iter.next();

			qz.flag = b;

		}

	}

	/**
	 * Relies on setFlag keeping members uniform; an empty group gives -1.
	 */
	public byte getFlag() {

		if (qzMem.size() > 0)

			return qzMem.get(0).flag;

		else

			return -1;

	}

	Vector<QiPanPosition> getAirs(DispQiPan dqp)

	{

		// Marks positions already added, so a liberty shared by several stones appears once.
		boolean refer[][] = new boolean[QiZi.X_LENGTH][QiZi.Y_LENGTH];

		for (int i = QiZi.MIN_X; i <= QiZi.MAX_X; i++)

			for (int j = QiZi.MIN_Y; j <= QiZi.MAX_Y; j++)

				refer[i][j] = false;

		Vector<QiPanPosition> airpos = new Vector<QiPanPosition>();

		Iterator<QiZi> iter = qzMem.iterator();

		while (iter.hasNext()) {

			QiZi qz = iter.next();

			Vector<QiPanPosition> poss = qz.getAirs();

			Iterator<QiPanPosition> iter2 = poss.iterator();

			while (iter2.hasNext()) {

				QiPanPosition qpp = iter2.next();

				if (refer[qpp.x][qpp.y])
					continue;

				// Only points the board reports as empty count as liberties.
				if (!dqp.isEmpty(qpp.x, qpp.y))

					continue;

				airpos.add(qpp);

				refer[qpp.x][qpp.y] = true;

			}

		}

		return airpos;

	}
}
