/*
 * Estimates territory on a 19x19 board by spreading influence outward from each stone across empty
 * points. computeInfection first clears all state. For each stone from the shared DispQiPan, it
 * runs a breadth-first spread into tmpInfection and adds the result into infection, positive for
 * color 1 and negative for color 2. It then applies an edge bonus, a clamp and a reset of
 * contested points, each chosen by board type. The counting methods and getInfectionDqp only read
 * infection, so computeInfection must run first for them to reflect the current board.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InfectionQiPan{
    
    /**
     * Board type used only when WeiQiType.type is 1; it defaults to 2.
     */
    private byte gType = 2;
    
    public InfectionQiPan(DispQiPan dqp){
        this.dqp = dqp;
    }
    
    /**
     * Board being analyzed. computeInfection reads its stones and clears its infection flags,
     * while getInfectionDqp writes its flag codes into a copy.
     */
    private DispQiPan dqp;
    /**
     * Summed influence per point, indexed [x][y]. Positive values favor color 1 and negative
     * values favor color 2; after computeInfection the range is -64..64.
     */
    public int[][] infection = new int [19][19];  
    /**
     * Scratch values for the single stone being spread, rebuilt by clearTmp before each stone.
     */
    private int [][] tmpInfection = new int[19][19];
    /**
     * Marks points the current stone has already reached. Each point therefore takes the value of
     * the first, shortest step that reaches it and is expanded only once.
     */
    private boolean [][] tmpInfectionFlag = new boolean[19][19];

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
    /**
     * Builds a display board whose empty points carry a flag code for their influence band; stones
     * and weakly influenced points keep the cleared flag. Positive values map to 9, 11, 13, 15 or
     * 17 and negative values to 10, 12, 14, 16 or 18 as the magnitude falls through the
     * INFECTION_GENE thresholds.
     */
    public DispQiPan getInfectionDqp(){
        DispQiPan result = dqp.copy();
        result.clearInfectionFlag();
        for(int i = 0; i < 19; i++){
            for(int j = 0; j < 19; j++){
                if(result.value[i][j] == 0){
                    int dis = infection[i][j];
                    int index1 = Math.abs(dis);
                    if(dis > 0){
                        // Only the first band accepts equality; each later band needs a magnitude
                        // strictly above INFECTION_GENE[k]. A magnitude at or below
                        // INFECTION_GENE[4], or a value of 0, gets no flag.
                        if(index1 >= AnalysisQiPan.INFECTION_GENE[0])
                            result.flag[i][j] = 9;
                        else if(index1 > AnalysisQiPan.INFECTION_GENE[1])
                            result.flag[i][j] = 11;
                        else if(index1 > AnalysisQiPan.INFECTION_GENE[2])
                            result.flag[i][j] = 13;
                        else if(index1 > AnalysisQiPan.INFECTION_GENE[3])
                            result.flag[i][j] = 15;
                        else if(index1 > AnalysisQiPan.INFECTION_GENE[4])
                            result.flag[i][j] = 17;                     
                    }
                    // Same banding for color 2, using the even codes.
                    if(dis < 0){
                        if(index1 >= AnalysisQiPan.INFECTION_GENE[0])
                            result.flag[i][j] = 10;
                        else if(index1 > AnalysisQiPan.INFECTION_GENE[1])
                            result.flag[i][j] = 12;
                        else if(index1 > AnalysisQiPan.INFECTION_GENE[2])
                            result.flag[i][j] = 14;
                        else if(index1 > AnalysisQiPan.INFECTION_GENE[3])
                            result.flag[i][j] = 16;
                        else if(index1 > AnalysisQiPan.INFECTION_GENE[4])
                            result.flag[i][j] = 18;                     
                    }                   
                }
            }
        }
        return result;
    }

    /**
     * Resets the summed result as well as the scratch arrays; it is called at the start of
     * computeInfection.
     */
    private void clear(){
        for(int i = 0; i < 19; i++){
            for(int j = 0; j < 19; j++){
                infection[i][j] = 0;
                tmpInfection[i][j] = 0;
                tmpInfectionFlag[i][j] = false;
            }           
        }
    }
    /**
     * Per-stone reset, so one stone's reached flags can't stop the next stone's spread.
     */
    private void clearTmp(){
        for(int i = 0; i < 19; i++){
            for(int j = 0; j < 19; j++){
                tmpInfection[i][j] = 0;
                tmpInfectionFlag[i][j] = false;
            }           
        }
    }
    protected void computeInfection(){
        clear();

        List<QiZi> ziList = dqp.getAllQiZiForAnalysis();
        dqp.clearInfectionFlag();
        // Each stone's spread is added before the next stone is computed, because
        // computeInfection(QiZi) reuses the scratch arrays.
        for(Iterator<QiZi> ite = ziList.iterator(); ite.hasNext();){
            QiZi elem = ite.next();
            computeInfection(elem);
            addTmpInfection(); 
        }
        // Type 2: nonzero points within three lines of any edge (index 0-2 or 16-18 on either
        // axis) get 39 added to their magnitude before clamping. Example: 30 at (1, 9) becomes 69,
        // is clamped to 64 and is then counted by getBlackEmpty.
        if(this.getGType() == 2){
            for(int i = 0; i < 19; i++){
                for(int j = 0; j < 19; j++){
                    if(!(i >= 3 && i <= 15 && j >= 3 && j <= 15)){
                        if(infection[i][j] > 0)
                            infection[i][j] += 39;
                        if(infection[i][j] < 0)
                            infection[i][j] -= 39;                    
                    }                   
                    // The clamp keeps every value within -64..64, so the >= 60 and <= -60 counts
                    // cover only 60..64 in magnitude.
                    if(infection[i][j] > 64)
                        infection[i][j] = 64;
                    else if(infection[i][j] < -64)
                        infection[i][j] = -64;
                    // An empty point touching live stones of both colors is treated as contested,
                    // and its influence is zeroed whatever its sum.
                    if(dqp.value[i][j] == 0){
                        if(isAdjectTwoColorLivedStone(i, j, dqp)){
                            infection[i][j] = 0;
                        }
                    }
                }
            }            
        }else if(this.getGType() == 5){
            for(int i = 0; i < 19; i++){
                for(int j = 0; j < 19; j++){
                    // Types 5 and 4 add the edge bonus only along the first index, x = 0-2 or
                    // 16-18; the y edges get none.
                    if(!(i >= 3 && i <= 15)){
                        if(infection[i][j] > 0)
                            infection[i][j] += 39;
                        if(infection[i][j] < 0)
                            infection[i][j] -= 39;                    
                    }                   
                    if(infection[i][j] > 64)
                        infection[i][j] = 64;
                    else if(infection[i][j] < -64)
                        infection[i][j] = -64;
                    if(dqp.value[i][j] == 0){
                        if(isAdjectTwoColorLivedStone(i, j, dqp)){
                            infection[i][j] = 0;
                        }
                    }
                }
            }                 
        }else if(this.getGType() == 3){
            // Type 3 wraps on both axes, so it gets no edge bonus, only the clamp and the
            // contested reset.
            for(int i = 0; i < 19; i++){
                for(int j = 0; j < 19; j++){
                    if(infection[i][j] > 64)
                        infection[i][j] = 64;
                    else if(infection[i][j] < -64)
                        infection[i][j] = -64;
                    if(dqp.value[i][j] == 0){
                        if(isAdjectTwoColorLivedStone(i, j, dqp)){
                            infection[i][j] = 0;
                        }
                    }
                }
            }                 
        }else if(this.getGType() == 4){
            for(int i = 0; i < 19; i++){
                for(int j = 0; j < 19; j++){
                    if(!(i >= 3 && i <= 15)){
                        if(infection[i][j] > 0)
                            infection[i][j] += 39;
                        if(infection[i][j] < 0)
                            infection[i][j] -= 39;                    
                    }                   
                    if(infection[i][j] > 64)
                        infection[i][j] = 64;
                    else if(infection[i][j] < -64)
                        infection[i][j] = -64;
                    if(dqp.value[i][j] == 0){
                        if(isAdjectTwoColorLivedStone(i, j, dqp)){
                            infection[i][j] = 0;
                        }
                    }
                }
            }                 
        }    
    }
    // Types 3 and 4 wrap around the x edge
    protected int prevX(int x){
        // Types 2 and 5 step plainly, so x = 0 yields -1; any type other than 2 to 5 also returns
        // -1.
        int result = -1;
        byte type = getGType();
        if(type == 2){
            result = x - 1;
        }else if(type == 5){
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
        }else if(type == 5){
            result = y - 1;
        }else if(type == 3){
            result = y == 0 ? 18 : y - 1;
        }else if(type == 4){
            result = y - 1;
        }
        return result;
    }   
    /**
     * Types 3 and 4 wrap 18 to 0, types 2 and 5 give 19 at the edge, and other types give -1.
     */
    protected int nextX(int x){
        int result = -1;
        byte type = getGType();
        if(type == 2){
            result = x + 1;
        }else if(type == 5){
            result = x + 1;
        }else if(type == 3){
            result = x == 18 ? 0 : x + 1; 
        }else if(type == 4){
            result = x == 18 ? 0 : x + 1;
        }
        return result;
    }    
    /**
     * Only type 3 wraps 18 to 0; types 2, 4 and 5 give 19 at the edge.
     */
    protected int nextY(int y){
        int result = -1;
        byte type = getGType();
        if(type == 2){
            result = y + 1;
        }else if(type == 5){
            result = y + 1;
        }else if(type == 3){
            result = y == 18 ? 0 : y + 1;
        }else if(type == 4){
            result = y + 1;
        }
        return result;
    }   
    
    /**
     * True when the neighbors include a non-dead stone of value 1 and a non-dead stone of value 2.
     * Each side neighbor counts only if QiZi.exist accepts its coordinates and its flag isn't
     * QiZi.DEAD.
     */
    protected boolean isAdjectTwoColorLivedStone(int amx, int amy, DispQiPan dqp){
        boolean isBlackAdject = false, isWhiteAdject = false;
        int mPosx = this.nextX(amx);
        int mPosy = this.nextY(amy);
        int mNegx = this.prevX(amx);
        int mNegy = this.prevY(amy);
        // Type 5 joins the x edges with the y axis mirrored
        if(this.getGType() == 5 && amx == 0 && dqp.flag[18][18-amy] != QiZi.DEAD){
            if(dqp.value[18][18-amy] == 1){
                isBlackAdject = true;
            }else if(dqp.value[18][18-amy] == 2){
                isWhiteAdject = true; 
            }
        }
        if(this.getGType() == 5 && amx == 18 && dqp.flag[0][18-amy] != QiZi.DEAD){
            if(dqp.value[0][18-amy] == 1){
                isBlackAdject = true;
            }else if(dqp.value[0][18-amy] == 2){
                isWhiteAdject = true; 
            }
        }
        if(QiZi.exist(mPosx, amy) && dqp.flag[mPosx][amy] != QiZi.DEAD){
            if(dqp.value[mPosx][amy] == 1){
                isBlackAdject = true;
            }else if(dqp.value[mPosx][amy] == 2){
                isWhiteAdject = true; 
            }
        } 
        if(QiZi.exist(mNegx, amy) && dqp.flag[mNegx][amy] != QiZi.DEAD){
            if(dqp.value[mNegx][amy] == 1){
                isBlackAdject = true;
            }else if(dqp.value[mNegx][amy] == 2){
                isWhiteAdject = true; 
            }
        }
        if(QiZi.exist(amx, mPosy) && dqp.flag[amx][mPosy] != QiZi.DEAD){
            if(dqp.value[amx][mPosy] == 1){
                isBlackAdject = true;
            }else if(dqp.value[amx][mPosy] == 2){
                isWhiteAdject = true; 
            }
        }
        if(QiZi.exist(amx, mNegy) && dqp.flag[amx][mNegy] != QiZi.DEAD){
            if(dqp.value[amx][mNegy] == 1){
                isBlackAdject = true;
            }else if(dqp.value[amx][mNegy] == 2){
                isWhiteAdject = true; 
            }
        }   
        return isBlackAdject && isWhiteAdject;
    }    
    /**
     * Breadth-first spread from one stone into tmpInfection. A point holding a stone, per
     * QiZi.isColorStone, is neither valued nor expanded, so influence doesn't pass through stones.
     * A stone whose flag is 0x1f or whose color is 0 contributes nothing.
     */
    private void computeInfection(QiZi paramZi){
        if(paramZi.flag == 0x1f)return;
        if(paramZi.getColor() == 0)return;
        List<MiniVector> curVector = new ArrayList<MiniVector>();
        List<MiniVector> nextVector = new ArrayList<MiniVector>();
        clearTmp();
        // The seed has source equal to dest and step 0, so all four on-board neighbors come back
        // at step 1.
        MiniVector init = new MiniVector(new QiPanPosition(paramZi.getX(), paramZi.getY()), new QiPanPosition(paramZi.getX(), paramZi.getY()), 0);

        curVector = init.getNextPosition();
        // Pass i handles step i + 1, so steps run from 1 to INFECTION_GENE.length - 1 and never
        // index past the array.
        for(int i = 0; i < AnalysisQiPan.INFECTION_GENE.length - 1; i++){
            for(Iterator<MiniVector> ite = curVector.iterator(); ite.hasNext();){
                MiniVector elem = ite.next();             
                if(!QiZi.isColorStone(dqp.value[elem.dest.x][elem.dest.y])){
                    // Duplicate entries in a ring are skipped here, so a point keeps the value of
                    // the first ring that reaches it.
                    if(!this.tmpInfectionFlag[elem.dest.x][elem.dest.y]){
                        tmpInfection[elem.dest.x][elem.dest.y] = AnalysisQiPan.INFECTION_GENE[elem.step];
                        // Color 2 is stored negative, so opposing spreads partly cancel in the
                        // sum.
                        if(paramZi.getColor() == 2)
                            tmpInfection[elem.dest.x][elem.dest.y] = 0 - tmpInfection[elem.dest.x][elem.dest.y];
                        tmpInfectionFlag[elem.dest.x][elem.dest.y] = true;
                        List<MiniVector> localVector2 = elem.getNextPosition();
                        for(Iterator<MiniVector> localIterator2 = localVector2.iterator(); localIterator2.hasNext();){
                            MiniVector localVector3 = localIterator2.next();
                            nextVector.add(localVector3);
                        }
                    }
                }
            }
            curVector.clear();
            curVector = nextVector;
            nextVector = new ArrayList<MiniVector>();
    
            // Stops early when stones and edges leave nothing left to expand.
            if(curVector.size() <= 0)
                break;
        }    
    }
    public void computeBlock(){
        
    }
    /**
     * Counts points at 60 or more, which after the clamp means 60..64.
     */
    public int getBlackEmpty(){
        int result = 0;
        for(int i = 0; i < 19; i++){
            for(int j = 0; j < 19; j++){
                if(infection[i][j] >= 60)       
                    result++;
            }
        }
        return result;
    }     
    public int getWhiteEmpty(){
        int result = 0;
        for(int i = 0; i < 19; i++){
            for(int j = 0; j < 19; j++){
                if(infection[i][j] <= -60)   
                    result++;
            }
        }
        return result;
    }
    /**
     * Black empty points plus black live stones plus white stones counted as dead by DispQiPan.
     */
    public int getBlackArea(){
        return this.getBlackEmpty() + dqp.getBlackLiveStoneCounter() + dqp.getWhiteDeadStoneCounter();
    }   
    public int getWhiteArea(){
        return this.getWhiteEmpty() + dqp.getWhiteLiveStoneCounter() + dqp.getBlackDeadStoneCounter();
    }       
    /**
     * Counts values 41..59, just below the area band, so no point is counted in both.
     */
    public int getBlackPotential(){
        int result = 0;
        for(int i = 0; i < 19; i++){
            for(int j = 0; j < 19; j++){
                if(infection[i][j] > 40 && infection[i][j] < 60){
                    result++;
                }
            }
        }
        return result;
    }
    /**
     * Counts -59..-41, the mirror of getBlackPotential.
     */
    public int getWhitePotential(){
        int result = 0;
        for(int i = 0; i < 19; i++){
            for(int j = 0; j < 19; j++){
                if(infection[i][j] > -60 && infection[i][j] < -40){
                    result++;
                }
            }
        }
        return result;
    }
    /**
     * Adds the current stone's spread into the total, touching only the points it reached.
     */
    private void addTmpInfection(){
        for(int i = 0; i < 19; i++){
            for(int j = 0; j < 19; j++){
                if(tmpInfectionFlag[i][j]){
                    infection[i][j] += tmpInfection[i][j];
                }
            }
        }
    }
}
