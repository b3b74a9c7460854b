/*
 * Abstract board contract: place stones, undo moves, list the queue, clear, and expose the display
 * board and current number.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import java.util.ArrayList;

abstract class QiPanSpec {
    public abstract boolean setQiZi(QiZi paramQiZi);

    public abstract boolean goBack();
    
    public abstract boolean goBack(int no);

    public abstract ArrayList<QiZi> getQiZiQueue();

    public abstract void clear();

    public abstract DispQiPan getDispQiPan();

    public abstract int getCurrentNumber();

}
