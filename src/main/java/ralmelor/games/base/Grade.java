/*
 * Holds one user's tally of wins, losses, draws and total games, with updates made one result at a
 * time and a fixed five-int wire layout.
 */
package ralmelor.games.base;

import java.io.IOException;
import java.io.Serializable;

/**
 * <p>Description:
用户成绩类。记录每个用户的赢得的次数、平输的次数、输得的次数。
其用户编号等于-1表示为空成绩。
 * </p>
 */
class Grade implements Serializable
{
    int userNumber = -1;
    int win = 0;
    int fail = 0;
    int peace = 0;
    int game = 0;

    /**
     * The default instance has userNumber -1 and all counts at zero, which marks it as the empty
     * record.
     */
    Grade()
    {
    }

    /**
     *
     * @param vWin int
     * @param vFail int
     */
    public void setValue(int userNumber,int vWin, int vFail,int vPeace,int vGame)
    {
        this.userNumber = userNumber;
        win = vWin;
        fail = vFail;
        peace = vPeace;
        game = vGame;
    }

    /**
     *
     * <p>Description: 按对局结果将相应次数加1，并将总局数加1。</p>
     */
    public void appendGameResult(GameResult gR)
    {
        if(gR == GameResult.win)
            win++;
        else if(gR == GameResult.peace)
            peace++;
        else if(gR == GameResult.fail)
            fail++;
        // The game count goes up for any result, including one that matches none of the three
        // branches, so game can exceed win + fail + peace.
        game++;
    }
    
    /**
     * Field order is userNumber, win, fail, peace, game; readMeat must consume them in exactly
     * that order.
     */
    public void writeMeat(TyBaseOutput out) throws IOException
    {
    	out.writeInt(userNumber);
    	out.writeInt(win);
    	out.writeInt(fail);
    	out.writeInt(peace);
    	out.writeInt(game);
    }
    public void readMeat(TyBaseInput in) throws IOException
    {
    	userNumber = in.readInt();
    	win = in.readInt();
    	fail = in.readInt();
    	peace = in.readInt();
    	game = in.readInt();
    }
}
