/*
 * One step of the influence spread: a move from source to dest, carrying the step count that
 * selects an INFECTION_GENE value. getNextPosition expands a step into its on-board neighbors,
 * using wrap rules chosen by the board type.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import java.util.ArrayList;
import java.util.List;

class MiniVector {
    /**
     * Used only when WeiQiType.type is 1. Vectors made by getNextPosition start at 2 rather than
     * copying their parent's value.
     */
    private byte gType = 2;
    
    MiniVector(QiPanPosition src, QiPanPosition dst, int c){
        source = src;
        dest = dst;
        step = c;
    }
    public void setGType(byte type){
        gType = type;
    }

    // A global type of 1 means the board type set on this instance applies
    private byte getGType(){
        if(WeiQiType.type == 1)
            return gType;
        else
            return WeiQiType.type;
    }   
    
    QiPanPosition source = new QiPanPosition(0, 0), dest = new QiPanPosition(0, 0);   
    int step = 0;
    /**
     * Returns up to four successors at step + 1, each starting from this dest. A candidate is
     * dropped when DispQiPan.exist rejects it or when it equals source; this blocks only the
     * immediate step back, and farther revisits are left to the caller's flags.
     */
    List<MiniVector> getNextPosition(){
        List<MiniVector> list = new ArrayList<MiniVector>();
        QiPanPosition posArray[] = new QiPanPosition[4];
        posArray[0] = new QiPanPosition(this.nextX(dest.x), dest.y);
        posArray[1] = new QiPanPosition(this.prevX(dest.x), dest.y);
        posArray[2] = new QiPanPosition(dest.x, this.nextY(dest.y));
        posArray[3] = new QiPanPosition(dest.x, this.prevY(dest.y));
        
        for(int i = 0; i < posArray.length; i++){
            if(DispQiPan.exist(posArray[i].x, posArray[i].y)){ 
                // Calls the equals(QiPanPosition) overload, which compares x and y.
                if(posArray[i].equals(source) == false){
                    list.add(new MiniVector(dest, posArray[i], step + 1));
                }
            }
        }
        return list;
    }
    
    // Types 3 and 4 wrap around the x edge
    protected int prevX(int x){
        // Any type other than 2, 3 or 4 gives -1.
        int result = -1;
        byte type = getGType();
        if(type == 2){
            result = x - 1;
        }else if(type == 3){
            result = x == 0 ? 18 : x - 1;
        }else if(type == 4){
            result = x == 0 ? 18 : x - 1; 
        }
        return result;
    }   
    // Only type 3 wraps around the y edge
    protected int prevY(int y){
        int result = -1;
        byte type = getGType();
        if(type == 2){
            result = y - 1;
        }else if(type == 3){
            result = y == 0 ? 18 : y - 1;
        }else if(type == 4){
            result = y - 1;
        }
        return result;
    }   
    /**
     * Types 3 and 4 wrap 18 to 0; type 2 gives 19 at the edge.
     */
    protected int nextX(int x){
        int result = -1;
        byte type = getGType();
        if(type == 2){
            result = x + 1;
        }else if(type == 3){
            result = x == 18 ? 0 : x + 1;
        }else if(type == 4){
            result = x == 18 ? 0 : x + 1; 
        }
        return result;
    }    
    /**
     * Only type 3 wraps; types 2 and 4 give 19 at the edge.
     */
    protected int nextY(int y){
        int result = -1;
        byte type = getGType();
        if(type == 2){
            result = y + 1;
        }else if(type == 3){
            result = y == 18 ? 0 : y + 1;
        }else if(type == 4){
            result = y + 1;
        }
        return result;
    }   
}
