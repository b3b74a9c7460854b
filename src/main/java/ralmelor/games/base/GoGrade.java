/*
 * Keeps a player's game tallies as six int counters that can be merged, reset and serialized. add
 * sums another record into this one field by field, clear zeroes every counter, and writeMeat and
 * readMeat move the counters through a stream. Both must use the same fixed order: win, fail,
 * peace, total, inGameBreakLine, inGameFlee.
 */
package ralmelor.games.base;

import java.io.IOException;

/**
 * 名字：GoGrade
 */
public class GoGrade extends Root {
	
	/**
	 * 赢
	 */
    public int  win = 0;
    
    /**
     * 输
     */
    public int  fail = 0;
    
    /**
     * 和棋
     */
    public int  peace = 0;
    
    /**
     * 总共
     */
    public int  total = 0;
    
    /**
     * 对局中断线
     */
    public int  inGameBreakLine = 0;
    
    /**
     * 逃跑
     */
    public int  inGameFlee = 0;
    
    /**
     * 胜局数减负局数
     */
    public int getSurpass() {
        // Can be negative; for example 3 wins and 7 losses give -4.
        return this.win - this.fail;
    }
    
    /**
     * 添加
     */
    public void add(GoGrade g) {
        // Each counter is summed on its own, so total is carried over from g rather than
        // recomputed from win, fail and peace; g itself is left unchanged.
        this.win += g.win;
        this.fail += g.fail;
        this.peace += g.peace;
        this.total += g.total;
        this.inGameBreakLine += g.inGameBreakLine;
        this.inGameFlee += g.inGameFlee;
    }
    
    /**
     * 清零
     */
    public void clear(){
        
        this.win = 0;
        this.fail = 0;
        this.peace = 0;
        this.total = 0;
        this.inGameBreakLine = 0;
        this.inGameFlee = 0;
        
    }

    @Override
    public void writeMeat(TyBaseOutput stream) throws IOException {
        
        // The write order here must match the read order in readMeat, or the values land in the
        // wrong fields.
        stream.writeInt(this.win);
        stream.writeInt(this.fail);
        stream.writeInt(this.peace);
        stream.writeInt(this.total);
        stream.writeInt(this.inGameBreakLine);
        stream.writeInt(this.inGameFlee);
        
    }

    @Override
    public void readMeat(TyBaseInput stream) throws IOException {
        
        this.win = stream.readInt();
        this.fail = stream.readInt();
        this.peace = stream.readInt();
        this.total = stream.readInt();
        this.inGameBreakLine = stream.readInt();
        this.inGameFlee = stream.readInt();
        
    }
}
