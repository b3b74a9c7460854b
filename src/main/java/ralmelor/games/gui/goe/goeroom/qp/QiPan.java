/*
 * Keeps a 19-by-19 Go position and applies moves to it. setQiZi hands each stone to setqz, which
 * checks it, writes it to the DispQiPan grids and QiZiQueue, and merges it into the same-colour
 * groups held in bufBlack or bufWhite. It then removes opponent groups left without an empty
 * neighbour, and finally refuses or removes the stone's own group if that group has none. The rob
 * field carries a one-point ban from one placement to the next. The undo methods copy QiZiQueue,
 * call clear and replay the kept stones through setQiZi with sound off, so the grids, group lists,
 * capture counts, currentNumber and rob are all rebuilt from the queue.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import com.jalderia.appqq.service.Sound;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Colours are 1 for black and 2 for white, as the capture counters in remove and the group lists
 * in setqz show, and 0 marks an empty point in dispQiPan.value.
 */
public class QiPan extends QiPanSpec{
    private byte gType = 2;	//围棋的类型 ：2 正常围棋 3 围点的井字型 4 围点的米字型 5 扭十六路的扭杀型

    private boolean useSound = true;		//	盘面是否有声音
    /**
     * Set by setBeKilledFlagAndPlaySound and cleared by setQiZi, which reads it to skip the click
     * after a move that captured.
     */
    private boolean someBeKilled = false;		//	下棋时是否有被吃子现象

    /**
     * Read only by setqz; setqzNoKilled keeps a group with no liberty whatever this holds.
     */
    private boolean canSuicide = false;        // 是否允许自杀（落子后本方棋块无气）

    /**
     * Advanced by flag-0 placements and by passes (flag 8), stepped back when a flag-0 suicide is
     * refused, and reset to 0 by clear; flag-4 stones take its negation as their number.
     */
    private int currentNumber = 0;		//	当前手数
    /**
     * Captured-stone totals, credited by remove to the colour of the removed group; they only go
     * down through the clear that every undo performs before replaying.
     */
    private int blackBeEatedCount = 0;
    private int whiteBeEatedCount = 0;

    private QiZi rob = null;	//	打劫禁入点

    /**
     * Replaced, not emptied, by clear, so a reference obtained earlier from getDispQiPan keeps
     * showing the old grid.
     */
    private DispQiPan dispQiPan = new DispQiPan();
    /**
     * Each inner list is one connected group. setqz builds new outer lists and swaps them in only
     * when a placement is kept, so a refused suicide leaves both lists as they were.
     */
    private ArrayList<ArrayList<QiZi>> bufBlack = new ArrayList<>();//	得到的都是不会重复的黑子组
    private ArrayList<ArrayList<QiZi>> bufWhite = new ArrayList<>();//	得到的都是不会重复的白子组

    /**
     * Every placed stone in order, including ones later captured, since remove clears only the
     * grids; passes never enter it because setqz returns before adding them.
     */
    private ArrayList<QiZi> QiZiQueue = new ArrayList<>();

    public QiPan(){
        useSound = true;
    }

    public void setGType(byte type) {
        gType = type;
    }

    /**
     * Every board-type test in the neighbour helpers reads this static value.
     */
    private static byte getGType() {
        return WeiQiType.type;
    }

    public QiZi getRob(){
        return rob;
    }

    @Override
    public ArrayList<QiZi> getQiZiQueue() {
        return QiZiQueue;
    }

    /**
     * Linear search in queue order. Captured stones stay in QiZiQueue, so when a point has been
     * played more than once this returns the earliest stone placed there, not necessarily the one
     * now on the board; null when no queued stone matches.
     */
    public QiZi getQiZi(int x, int y){
        Iterator<QiZi> iter = QiZiQueue.iterator();
        QiZi tQiZi;
        while (iter.hasNext()) {
            tQiZi = iter.next();
            if (tQiZi.getX() == x && tQiZi.getY() == y) {
                return tQiZi;
            }
        }
        tQiZi = null;
        return tQiZi;
    }

    /**
     * Left-neighbour column. Types 2 and 5 return x-1, so column 0 gives -1; types 3 and 4 wrap
     * column 0 round to 18; any other type returns -1 for every column. For example type 3 with
     * x=0 gives 18, and type 2 with x=0 gives -1, which callers pass to DispQiPan.exist before
     * indexing.
     */
    private static int prevX(int x){
        int type = getGType();

        int x2 = 18;
        if(type ==2){
            x2 = x-1;
        }else if(type ==5){
            x2 = x-1;
        }
        else if(type ==3){
            if(x!=0){
                x2 = x-1;
            }
        }else if(type ==4){
            if(x!=0){
                x2 = x-1;
            }
        }else {
            x2 = -1;
        }

        return x2;
    }

    /**
     * These three give plain offsets with no wrap, so edge points produce -1 or 19, which callers
     * pass to DispQiPan.exist before reading the grid.
     */
    private static int prevY(int y){
        int y2;
        y2 = y-1;
        return y2;
    }

    private static int nextX(int x){
        int x2;
        x2 = x+1;
        return x2;
    }

    private static int nextY(int y){
        int y2;
        y2 = y+1;
        return y2;
    }

    /**
     * Returns true as soon as any stone in the group has an empty orthogonal neighbour, and false
     * only after every stone has been checked; an empty list also gives false. A lone stone at
     * (0,0) on a type-2 board with (0,1) empty has air through its y+1 neighbour.
     */
    private static boolean haveAir(ArrayList<QiZi> list, DispQiPan board){
        boolean haveAir = true;
        for (QiZi qiZi : list) {
            int x1 = prevX(qiZi.getX());
            int x2 = nextX(qiZi.getX());
            int y1 = prevY(qiZi.getY());
            int y2 = nextY(qiZi.getY());
            int tX = qiZi.getX();
            int tY = qiZi.getY();
            if ((DispQiPan.exist(tX, y1) && board.value[tX][y1] == 0) ||
                    (DispQiPan.exist(tX, y2) && board.value[tX][y2] == 0)
                    ||
                    (DispQiPan.exist(x1, tY) && board.value[x1][tY] == 0) ||
                    (DispQiPan.exist(x2, tY) && board.value[x2][tY] == 0)
            )
                return haveAir;
        }
        haveAir = false;
        return haveAir;
    }

    public void setSound(boolean sound) {
        useSound = sound;
    }

    public boolean getSound() {
        return useSound;
    }

    /**
     * Writes the given value and each stone's own number at every stone's point; the empty check
     * only skips the loop.
     */
    private void add(ArrayList<QiZi> list, DispQiPan board, int value) {
        if (!list.isEmpty()) {
            QiZi qiZi;
            for (Iterator<QiZi> iter = list.iterator(); iter.hasNext();) {
                qiZi = iter.next();
                board.value[qiZi.getX()][qiZi.getY()] = value;
                board.number[qiZi.getX()][qiZi.getY()] = qiZi.getNumber();
            }
        }
    }

    /**
     * Credits the whole list to the colour of its first stone, so the list is expected to be one
     * colour, then zeroes value through add. The number grid keeps each removed stone's number,
     * and QiZiQueue is left untouched.
     */
    private void remove(ArrayList<QiZi> list, DispQiPan board) {

        if (!list.isEmpty()) {
            QiZi qiZi = list.get(0);
            if (qiZi.getColor() == 1) {
                blackBeEatedCount += list.size();
            } else {
                whiteBeEatedCount += list.size();
            }
        }

        add(list, board, 0);
    }

    /**
     * True when no orthogonal neighbour that DispQiPan.exist accepts is empty or of the stone's
     * colour, that is, every such neighbour holds the other colour. On a type-5 board a stone in
     * column 0 also returns false when (18, 18-y) or (0, 18-y) is empty or its own colour. A
     * colour-1 stone at (0,0) on a type-2 board with colour 2 at (1,0) and (0,1) gives true.
     */
    private boolean isAroundInOtherColor(QiZi qiZi, DispQiPan board){
        int x = qiZi.getX();
        int y = qiZi.getY();

        int x1 = prevX(x);
        int x2 = nextX(x);
        int y1 = prevY(y);
        int y2 = nextY(y);

        int color = qiZi.getColor();
        if(getGType()==5){
            if(((x==0)||(x==18))){
                if(x==0){
                    if((board.value[18][18-y]==0)||(board.value[18][18-y]==color)||(board.value[0][18-y]==0)||(board.value[0][18-y]==color)){
                        return false;
                    }
                }
            }
        }

        return !((DispQiPan.exist(x, y1) && ((board.value[x][y1] == color) || (board.value[x][y1] == 0))) ||
                (DispQiPan.exist(x, y2) && ((board.value[x][y2] == color) || (board.value[x][y2] == 0))) ||
                (DispQiPan.exist(x1, y) && ((board.value[x1][y] == color) || (board.value[x1][y] == 0))) ||
                (DispQiPan.exist(x2, y) && ((board.value[x2][y] == color) || (board.value[x2][y] == 0))));
    }

    /**
     * Finds the single stone a placement would take in a ko shape. It returns null unless the
     * placed point is itself surrounded by the other colour. Otherwise it counts each adjacent
     * other-colour stone whose own neighbours are then all of the placing colour, and returns that
     * stone only when the count is exactly one.
     */
    private QiZi getRob(QiZi qiZi, DispQiPan board){
        if(!isAroundInOtherColor(qiZi, board)){
            return null;
        }else{
            int count = 0;
            QiZi result = null;

            int x = qiZi.getX();
            int y = qiZi.getY();

            int x1 = prevX(x);
            int x2 = nextX(x);
            int y1 = prevY(y);
            int y2 = nextY(y);

            int color = qiZi.getColor();
            int anotherColor = 0;

            switch (color) {
                case 1:
                    anotherColor=2;
                    break;
                default:
                    anotherColor=1;
                    break;
            }

            int chizi=0;

            // Placed for the trial so each neighbour's test sees this point as the placing colour
            // rather than as an empty point, which would give that neighbour a liberty.
            board.value[x][y] = color;

            if (DispQiPan.exist(x, y1) && (board.value[x][y1] == anotherColor)) {
                QiZi temp = new QiZi(board.value[x][y1], x, y1, board.number[x][y1]);
                chizi++;
                if (isAroundInOtherColor(temp, board)) {
                    count ++;
                    result = temp;
                }
            }

            if (DispQiPan.exist(x, y2) && (board.value[x][y2] == anotherColor)) {
                QiZi temp = new QiZi(board.value[x][y2], x, y2, board.number[x][y2]);
                chizi++;
                if (isAroundInOtherColor(temp, board)) {
                    count ++;
                    result = temp;
                }
            }

            if (DispQiPan.exist(x1, y) && (board.value[x1][y] == anotherColor)) {
                QiZi temp = new QiZi(board.value[x1][y], x1, y, board.number[x1][y]);
                chizi++;
                if (isAroundInOtherColor(temp, board)) {
                    count ++;
                    result = temp;
                }
            }

            if (DispQiPan.exist(x2, y) && (board.value[x2][y] == anotherColor)) {
                QiZi temp = new QiZi(board.value[x2][y], x2, y, board.number[x2][y]);
                chizi++;
                if (isAroundInOtherColor(temp, board)) {
                    count ++;
                    result = temp;
                }
            }

            // 扭杀型棋盘左右两边相连，对面的点也算相邻
            if(getGType()==5){
                if(((x==0)||(x==18))){
                    // The mirrored point is an extra neighbour for columns 0 and 18; for x=0, y=3
                    // it is (18, 15).
                    int x3 = 18-x;
                    int y3 = 18-y;
                    if((board.value[x3][y3]==anotherColor)){
                        QiZi temp = new QiZi(board.value[x3][y3], x3, y3, board.number[x3][y3]);
                        chizi++;
                        if (isAroundInOtherColor(temp, board)) {
                            count ++;
                            result = temp;
                        }
                    }
                }
            }

            board.value[x][y] = 0;	//一定要记得改回来
            // Example: black fills a point whose four neighbours are white, and only the white to
            // its left has black on its other three sides. count is 1, so that white stone becomes
            // rob and the next placement equal to it is refused.
            if (count == 1) {
                return result;
            } else {
                return null;
            }

        }
    }

    /**
     * Writes one stone's colour, number and flag straight to the grids and clears its tmpFlag. It
     * skips validation, capture checks, the group lists and QiZiQueue, so clear and any undo
     * replay drop it again.
     */
    public void directSetQiZi(QiZi qiZi) {
        int x = qiZi.getX();
        int y = qiZi.getY();
        dispQiPan.value[x][y] = qiZi.getColor();
        dispQiPan.number[x][y] = qiZi.getNumber();
        dispQiPan.tmpFlag[x][y] = false;
        dispQiPan.flag[x][y] = qiZi.flag;
    }

    /**
     * Changes only the flag grid at the stone's point.
     */
    public void directSetQiZiFlag(QiZi qiZi) {
        int x = qiZi.getX();
        int y = qiZi.getY();
        dispQiPan.flag[x][y] = qiZi.flag;
    }

    /**
     * Returns false for null, an occupied point (but a pass, flag 8, is taken wherever it points),
     * a move setqz refuses, or any exception from setqz, which is swallowed. After the occupancy
     * check every failure beeps. A click plays only
     * when nothing was captured and flag is not 8, since a capture already played its own sound.
     * someBeKilled is reset here so the next move starts from false.
     */
    @Override
    public boolean setQiZi(QiZi ralmeLorQiZi) {
        boolean result = false;

        if (ralmeLorQiZi != null) {
            if (ralmeLorQiZi.flag == 8 || (dispQiPan.value[ralmeLorQiZi.getX()][ralmeLorQiZi.getY()] != 1) && (dispQiPan.value[ralmeLorQiZi.getX()][ralmeLorQiZi.getY()] != 2)) {
                try {
                    if (setqz(ralmeLorQiZi)) {
                        if (someBeKilled) {
                            someBeKilled = false;
                        } else {
                            if (useSound && ralmeLorQiZi.flag != 8) {
                                Sound.getInstance().click();
                            }
                        }
                        result = true;
                    }
                } catch (Exception e) {
                }
                if (!result) {
                    if (useSound) {
                        Sound.getInstance().beep();
                    }
                }
            }
            else
                result = false;
        }

        return result;
    }

    public boolean getCanSuicide() {
        return canSuicide;
    }

    public void setCanSuicide(boolean suicide) {
        canSuicide = suicide;
    }

    /**
     * Called once per captured group, so a move that takes two groups plays the sound twice;
     * someBeKilled stays true until setQiZi resets it.
     */
    private void setBeKilledFlagAndPlaySound() {
        if (useSound) {
            Sound.getInstance().bottle_open();
        }
        someBeKilled = true;
    }
    /**
     * A non-pass is rejected when its colour is not 1 or 2, when x or y lies outside 0..18 or when
     * its point is occupied; a pass only advances currentNumber. Flag-0 stones get the next
     * number, flag-4 stones the negated current count, flag-7 stones 0, and other flags keep the
     * number they bring.
     */
    private boolean setqz(QiZi qiZi) {
        ArrayList<QiZi> listQiZiTemp;
        ArrayList<ArrayList<QiZi>> bufBlackTemp;

        if(qiZi.flag != 8){
            if ((qiZi.getColor() != 2) && (qiZi.getColor() != 1)) {
                return false;
            }

            if ((qiZi.getX() < 0) || (qiZi.getX() > 18)) {
                return false;
            }

            if ((qiZi.getY() < 0) || (qiZi.getY() > 18)) {
                return false;
            }

            if (dispQiPan.value[qiZi.getX()][qiZi.getY()] != 0) {
                return false;
            }
        }
        boolean result = false;

        if(qiZi.flag == 8){
            currentNumber++;
            return true;
        }
        else if (qiZi.flag == 4) {
            // Uses the count before this placement, so with currentNumber 12 the stone is numbered
            // -12 and the counter does not advance.
            qiZi.setNumber(0 - currentNumber);
        }

        // rob is the stone getRob picked on the previous placement, and placing an equal stone is
        // refused. rob is reassigned just below on every placement that is taken (a refused
        // suicide puts the ban back), so the ban lasts one placement.
        if ((rob != null) && rob.equals(qiZi)) {//非法落子
            return false;
        } else {
            result = false;
            // Saved so that a refused suicide can put back the ban that was in force before this
            // call.
            QiZi lastRob = rob;
            // getRob sets this point back to 0 when it finishes, so it must run before the stone
            // is written to the grid, or it would erase the stone.
            rob = getRob(qiZi, dispQiPan);

            //先落子，再判断吃子
            if(qiZi.flag==0){
                currentNumber++;
                qiZi.setNumber(currentNumber);
            }else if(qiZi.flag==7 ){
                qiZi.setNumber(0);
            }

            QiZiQueue.add(qiZi);					//落子
            dispQiPan.value[qiZi.getX()][qiZi.getY()] = qiZi.getColor();
            dispQiPan.number[qiZi.getX()][qiZi.getY()] = qiZi.getNumber();
            dispQiPan.flag[qiZi.getX()][qiZi.getY()] = qiZi.flag;

            result = true;
            // Opponent groups are tested after the new stone is on the grid but before its own
            // group is, so points freed by a capture count as liberties, and a capturing move into
            // a point with no empty neighbour is kept rather than refused as suicide.
            if (qiZi.getColor() == 2) {
                // Starts the merged group with the new stone and copies in every white group with
                // a stone adjacent to it; groups that touch it are joined into this one list, and
                // the rest carry over unchanged.
                listQiZiTemp = new ArrayList<>();
                listQiZiTemp.add(qiZi);

                ArrayList<ArrayList<QiZi>> bufWhiteTemp = new ArrayList<>();

                for (Iterator<ArrayList<QiZi>> iter = bufWhite.iterator(); iter.hasNext();) {
                    ArrayList<QiZi> listQiZiTemp2 = iter.next();
                    boolean flag1 = false;
                    for (Iterator<QiZi> ite = listQiZiTemp2.iterator(); ite.hasNext();) {
                        QiZi tQiZi = ite.next();
                        if (tQiZi.adjacent(qiZi)) {
                            flag1 = true;
                            break;
                        }
                    }
                    if (flag1) {
                        for (Iterator<QiZi> iterator = listQiZiTemp2.iterator(); iterator.hasNext();) {
                            listQiZiTemp.add(iterator.next());
                        }
                    } else {
                        bufWhiteTemp.add(listQiZiTemp2);
                    }
                }

                bufBlackTemp = new ArrayList<>();

                // Every black group is retested, not only those next to the new stone; any with no
                // empty neighbour is taken off the grid and left out of the new list.
                for (Iterator<ArrayList<QiZi>> iter = bufBlack.iterator(); iter.hasNext();) {
                    ArrayList<QiZi> list = iter.next();
                    if (haveAir(list, dispQiPan)) {
                        bufBlackTemp.add(list);
                    } else {
                        remove(list, dispQiPan);
                        setBeKilledFlagAndPlaySound();
                    }

                }

                if (haveAir(listQiZiTemp, dispQiPan)) {
                    bufWhiteTemp.add(listQiZiTemp);
                } else {
                    // Opponent captures made above stay applied. Only the stone comes off the
                    // value grid and the queue, the counter steps back if it advanced, the ko ban
                    // is put back, and bufWhite and bufBlack keep their previous lists.
                    if (!canSuicide) {
                        dispQiPan.value[qiZi.getX()][qiZi.getY()] = 0;
                        if (qiZi.flag == 0) {
                            currentNumber--;
                        }
                        QiZiQueue.remove(qiZi);	//不能自杀，则把该棋子移走。
                        rob = lastRob;
                        return false;
                    } else {
                        // With suicide allowed, the group is removed as a capture of its own
                        // colour, which raises whiteBeEatedCount, and the move still counts as
                        // played.
                        remove(listQiZiTemp, dispQiPan);
                        setBeKilledFlagAndPlaySound();

                        bufWhite = bufWhiteTemp;
                        bufBlack = bufBlackTemp;

                        return true;
                    }
                }

                bufWhite = bufWhiteTemp;
                bufBlack = bufBlackTemp;
            } else if (qiZi.getColor() == 1) {
                listQiZiTemp = new ArrayList<>();
                listQiZiTemp.add(qiZi);
                bufBlackTemp = new ArrayList<>();
                for (Iterator<ArrayList<QiZi>> iter = bufBlack.iterator(); iter.hasNext();) {
                    ArrayList<QiZi> listQiZiTemp2 = iter.next();
                    boolean flag1 = false;
                    for (Iterator<QiZi> iter1 = listQiZiTemp2.iterator(); iter1.hasNext();) {
                        QiZi tQiZi = iter1.next();
                        if (tQiZi.adjacent(qiZi)) {
                            flag1 = true;
                            break;
                        }
                    }

                    if (flag1) {
                        for (Iterator<QiZi> iter1 = listQiZiTemp2.iterator(); iter1.hasNext();) {
                            listQiZiTemp.add(iter1.next());
                        }
                    } else {
                        bufBlackTemp.add(listQiZiTemp2);
                    }
                }

                ArrayList<ArrayList<QiZi>> bufWhiteTemp = new ArrayList<>();
                for (Iterator<ArrayList<QiZi>> iter = bufWhite.iterator(); iter.hasNext();) {
                    ArrayList<QiZi> list = iter.next();
                    if (haveAir(list, dispQiPan)) {
                        bufWhiteTemp.add(list);
                    } else {
                        remove(list, dispQiPan);
                        setBeKilledFlagAndPlaySound();
                    }
                }

                if (haveAir(listQiZiTemp, dispQiPan)) {
                    bufBlackTemp.add(listQiZiTemp);
                } else {
                    if (!canSuicide) {
                        dispQiPan.value[qiZi.getX()][qiZi.getY()] = 0;
                        if (qiZi.flag == 0) {
                            currentNumber--;
                        }
                        QiZiQueue.remove(qiZi);	//不能自杀，则把该棋子移走。
                        rob = lastRob;
                        return false;
                    } else {
                        remove(listQiZiTemp, dispQiPan);
                        setBeKilledFlagAndPlaySound();

                        bufWhite = bufWhiteTemp;
                        bufBlack = bufBlackTemp;

                        return true;
                    }
                }

                bufWhite = bufWhiteTemp;
                bufBlack = bufBlackTemp;
            } else {
                return false;
            }

        }
        return result;
    }

    /**
     * Same validation, ko check, numbering, merging and opponent captures as setqz, but the placed
     * group is kept even with no empty neighbour, so nothing is undone after placement. A black
     * stone dropped into a point whose four neighbours are white, capturing nothing, stays on the
     * board as a one-stone group with no liberty.
     */
    public boolean setqzNoKilled(QiZi qiZi) {
        ArrayList<QiZi> listQiZiTemp;
        ArrayList<ArrayList<QiZi>> bufBlackTemp;

        if(qiZi.flag != 8){
            if ((qiZi.getColor() != 2) && (qiZi.getColor() != 1)) {
                return false;
            }

            if ((qiZi.getX() < 0) || (qiZi.getX() > 18)) {
                return false;
            }

            if ((qiZi.getY() < 0) || (qiZi.getY() > 18)) {
                return false;
            }

            if (dispQiPan.value[qiZi.getX()][qiZi.getY()] != 0) {
                return false;
            }
        }
        boolean result = false;

        if(qiZi.flag == 8){
            currentNumber++;
            return true;
        }
        else if (qiZi.flag == 4) {
            qiZi.setNumber(0 - currentNumber);
        }

        if ((rob != null) && rob.equals(qiZi)) {//非法落子
            return false;
        } else {
            result = false;
            rob = getRob(qiZi, dispQiPan);

            //先落子，再判断吃子
            if(qiZi.flag==0){
                currentNumber++;
                qiZi.setNumber(currentNumber);
            }else if(qiZi.flag==7 ){
                qiZi.setNumber(0);
            }

            QiZiQueue.add(qiZi);					//落子
            dispQiPan.value[qiZi.getX()][qiZi.getY()] = qiZi.getColor();
            dispQiPan.number[qiZi.getX()][qiZi.getY()] = qiZi.getNumber();
            dispQiPan.flag[qiZi.getX()][qiZi.getY()] = qiZi.flag;

            result = true;
            if (qiZi.getColor() == 2) {
                listQiZiTemp = new ArrayList<>();
                listQiZiTemp.add(qiZi);

                ArrayList<ArrayList<QiZi>> bufWhiteTemp = new ArrayList<>();

                for (Iterator<ArrayList<QiZi>> iter = bufWhite.iterator(); iter.hasNext();) {
                    ArrayList<QiZi> listQiZiTemp2 = iter.next();
                    boolean flag1 = false;
                    for (Iterator<QiZi> ite = listQiZiTemp2.iterator(); ite.hasNext();) {
                        QiZi tQiZi = ite.next();
                        if (tQiZi.adjacent(qiZi)) {
                            flag1 = true;
                            break;
                        }
                    }
                    if (flag1) {
                        for (Iterator<QiZi> iterator = listQiZiTemp2.iterator(); iterator.hasNext();) {
                            listQiZiTemp.add(iterator.next());
                        }
                    } else {
                        bufWhiteTemp.add(listQiZiTemp2);
                    }
                }

                bufBlackTemp = new ArrayList<>();

                for (Iterator<ArrayList<QiZi>> iter = bufBlack.iterator(); iter.hasNext();) {
                    ArrayList<QiZi> list = iter.next();
                    if (haveAir(list, dispQiPan)) {
                        bufBlackTemp.add(list);
                    } else {
                        remove(list, dispQiPan);
                        setBeKilledFlagAndPlaySound();
                    }

                }

                // Added without a liberty test.
                bufWhiteTemp.add(listQiZiTemp);

                bufWhite = bufWhiteTemp;
                bufBlack = bufBlackTemp;
            } else if (qiZi.getColor() == 1) {
                listQiZiTemp = new ArrayList<>();
                listQiZiTemp.add(qiZi);
                bufBlackTemp = new ArrayList<>();
                for (Iterator<ArrayList<QiZi>> iter = bufBlack.iterator(); iter.hasNext();) {
                    ArrayList<QiZi> listQiZiTemp2 = iter.next();
                    boolean flag1 = false;
                    for (Iterator<QiZi> iter1 = listQiZiTemp2.iterator(); iter1.hasNext();) {
                        QiZi tQiZi = iter1.next();
                        if (tQiZi.adjacent(qiZi)) {
                            flag1 = true;
                            break;
                        }
                    }

                    if (flag1) {
                        for (Iterator<QiZi> iter1 = listQiZiTemp2.iterator(); iter1.hasNext();) {
                            listQiZiTemp.add(iter1.next());
                        }
                    } else {
                        bufBlackTemp.add(listQiZiTemp2);
                    }
                }

                ArrayList<ArrayList<QiZi>> bufWhiteTemp = new ArrayList<>();
                for (Iterator<ArrayList<QiZi>> iter = bufWhite.iterator(); iter.hasNext();) {
                    ArrayList<QiZi> list = iter.next();
                    if (haveAir(list, dispQiPan)) {
                        bufWhiteTemp.add(list);
                    } else {
                        remove(list, dispQiPan);
                        setBeKilledFlagAndPlaySound();
                    }
                }
                bufBlackTemp.add(listQiZiTemp);

                bufWhite = bufWhiteTemp;
                bufBlack = bufBlackTemp;
            } else {
                return false;
            }

        }
        return result;
    }

    @Override
    public boolean goBack() {
        boolean result = false;
        if(!QiZiQueue.isEmpty()){
            currentNumber--;
            if(QiZiQueue.size()!=1){
                ArrayList<QiZi> QiZiQueue = (ArrayList)this.QiZiQueue.clone();
                clear();
                boolean sound = getSound();
                int i, j;
                setSound(false);
                // j is the last index, so i runs from 0 to size-2: with five queued stones,
                // indices 0 to 3 are replayed.
                for( i = 0, j = QiZiQueue.size() - 1; i <= j - 1; i++)
                    setQiZi(QiZiQueue.get(i));
                setSound(sound);
                if (sound) {
                    Sound.getInstance().click();
                }
                return true;
            }else{
                // A single queued stone just empties the board, without the click.
                clear();
                result = true;
            }
        }
        return result;
    }

    /**
     * Like goBack, but keeps indices 0 to size-1-count. With ten stones and count 3, j is 9 and
     * stones 0 to 6 are replayed. A count of size or more leaves the board empty and count 0
     * replays all; count must not be negative, or the loop reads index size and throws
     * IndexOutOfBoundsException. A one-stone queue is cleared whatever count is.
     */
    public boolean goBackCount(int count) {
        boolean result = false;
        if(!QiZiQueue.isEmpty()){
            currentNumber--;
            if(QiZiQueue.size()!=1){
                ArrayList<QiZi> QiZiQueue = (ArrayList)this.QiZiQueue.clone();
                clear();
                boolean sound = getSound();
                int i, j;
                setSound(false);
                for( i = 0, j = QiZiQueue.size() - 1; i <= j - count; i++)
                    setQiZi(QiZiQueue.get(i));
                setSound(sound);
                if (sound) {
                    Sound.getInstance().click();
                }
                return true;
            }else{
                clear();
                result = true;
            }
        }
        return result;
    }

    /**
     * Highest number among queued stones of that colour, starting from 0, so stones numbered 0 or
     * below, such as flag-4 and flag-7 stones, never raise it, and a colour with only such stones
     * gives 0.
     */
    private int getMaxNumber(int color) {
        int MaxNumber = 0;
        QiZi q;
        ArrayList<QiZi> QiZiQueue = (ArrayList<QiZi>) this.QiZiQueue.clone();
        for (Iterator<QiZi> iterator = QiZiQueue.iterator(); iterator.hasNext();) {
            q = iterator.next();
            if (q.getColor() == color) {
                if (q.getNumber() > MaxNumber) {
                    MaxNumber = q.getNumber();
                }
            }
        }
        return MaxNumber;
    }

    @Override
    public boolean goBack(int color) {
        boolean result = false;
        if (color == 1 || color == 2) {
            if (currentNumber > 0) {
                if (color == 1) {
                    int backnumber = getMaxNumber(1);
                    if (backnumber < 1)
                        return result;
                }else {
                    int backnumber = getMaxNumber(2);
                    if (backnumber < 1)
                        return result;
                }
                if(!QiZiQueue.isEmpty()){

                    currentNumber--;

                    if(QiZiQueue.size()!=1){
                        // Example: with queue B1 W2 B3 W4 and colour 1, W4 is dropped, then B3,
                        // and B1 W2 are replayed.
                        ArrayList<QiZi> QiZiQueue3 = (ArrayList<QiZi>) QiZiQueue.clone();
                        // 从末尾移除，直到移除掉一个该颜色的棋子为止
                        for (int k = QiZiQueue3.size() - 1; k >= 0; k--) {
                            QiZi q = QiZiQueue3.get(k);
                            if (q.getColor() == color) {
                                QiZiQueue3.remove(k);
                                break;
                            }else{
                                QiZiQueue3.remove(k);
                            }

                        }
                        clear();
                        boolean sound = getSound();
                        setSound(false);
                        QiZi q3;
                        for(Iterator<QiZi> iter = QiZiQueue3.iterator(); iter.hasNext();){
                            q3 = iter.next();
                            setQiZi(q3);
                        }
                        setSound(sound);
                        if (sound) {
                            Sound.getInstance().click();
                        }
                        return true;
                    }else{
                        clear();
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int getCurrentNumber() {
        return currentNumber;
    }

    /**
     * Overwrites the counter only; the next flag-0 stone is numbered from it, and the next clear
     * or undo replay resets it.
     */
    public void setCurrentNumber(int integer) {
        currentNumber = integer;
    }

    @Override
    public DispQiPan getDispQiPan() {
        return dispQiPan;
    }

    /**
     * Counts queued stones, captured ones included and passes excluded.
     */
    public int getSize(){
        return QiZiQueue.size();
    }

    /**
     * Counts only flag-0 stones, leaving out flag-4, flag-7 and any other flagged placements.
     */
    public int getNormalQiZiCount() {
        int c = 0;

        QiZi tQiZi;
        for (Iterator<QiZi> iter = QiZiQueue.iterator(); iter.hasNext();) {
            tQiZi = iter.next();
            if (tQiZi.flag == 0) {
                c++;
            }
        }
        return c;
    }

    @Override
    public synchronized void clear(){
        dispQiPan = new DispQiPan();
        bufBlack = new ArrayList<>();
        bufWhite = new ArrayList<>();
        QiZiQueue = new ArrayList<>();
        currentNumber = 0;
        blackBeEatedCount = 0;
        whiteBeEatedCount = 0;
        rob = null;
    }

    public int getBlackBeEatedCount() {
        return blackBeEatedCount;
    }

    public int getWhiteBeEatedCount() {
        return whiteBeEatedCount;
    }
}
