/*
 * Keeps one grade record per level in a vector, merging new grades into the entry whose level has
 * the same value. It is serialized as a one-byte entry count followed by each entry's own write
 * output, and readMeat rebuilds the list in the same order.
 */
package ralmelor.games.base;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class GoGradeHistory extends Root {
    
    protected Vector<LevelWithGoGrade> history = new Vector<LevelWithGoGrade>();

    public Vector<LevelWithGoGrade> getHistory() {
        return history;
    }

    @Override
    public void writeMeat(TyBaseOutput stream) throws IOException{
        // readMeat reads this one byte as the number of entries that follow.
        stream.writeByte((byte)history.size());
        Iterator<LevelWithGoGrade> it = history.iterator();
        LevelWithGoGrade item;
        while(it.hasNext()){
            item = it.next();
            item.write(stream);
        }
    }
    
    @Override
    public void readMeat(TyBaseInput stream) throws IOException{
        byte length = stream.readByte();
        // A fresh vector replaces the old one, so earlier entries are discarded and a vector
        // fetched earlier through getHistory no longer belongs to this object.
        history = new Vector<LevelWithGoGrade>();
        LevelWithGoGrade item;
        for(byte i=0;i<length;i++){
            item = new LevelWithGoGrade();
            item.read(stream);
            history.add(item);
        }
    }

    public void add(Level level, GoGrade grade){
        Iterator<LevelWithGoGrade> it = history.iterator();
        LevelWithGoGrade item;
        while(it.hasNext()){
            item = it.next();
            // Levels are matched by value() rather than by identity, so two distinct Level objects
            // with equal values share one entry.
            if(item.level.value() == level.value()){
                item.add(grade);
                return;
            }
        }
        // Only reached when no existing entry matched, which keeps at most one entry per level
        // value.
        history.add(new LevelWithGoGrade(level, grade));
    }
}
