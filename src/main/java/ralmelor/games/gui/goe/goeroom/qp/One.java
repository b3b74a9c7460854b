/*
 * Holds one board point: color, occupancy, neighbors that all start as the shared OUT, screen
 * position and step.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import android.graphics.Point;

public class One {
    Point OUT = new Point(-1, -1);
    int color = BLANK;
    boolean isthere = false;// 棋盘上点是否有子
    Point pointAround[] = { OUT, OUT, OUT, OUT };// 这一步下棋后周围的气

    static int BLACK = 1;
    static int WHITE = 2;
    static int BLANK = 0;
    float posX, posY;
    int whichStep;
}
