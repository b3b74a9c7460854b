/*
 * Records up to 60 game results in order, one byte each, in a fixed buffer. currentLength marks
 * how many slots are valid. add appends until the buffer is full, getValue reads only inside that
 * count, and the stream form is the count followed by exactly that many bytes.
 */
package ralmelor.games.base;

import java.io.IOException;

/**
 * 名字：GoGradeDetial
 */
public class GoGradeDetial extends Root {

    static final byte MAX_LENGTH = 60;
    public byte[] value = new byte[MAX_LENGTH];
    public byte currentLength = 0;
    
    /**
     * 添加
     */
    public void add(GameResult r){
        
        // Once 60 results are stored, later results are dropped without error.
        if(currentLength < MAX_LENGTH){
            
            this.value[currentLength] = (byte)r.value();
            this.currentLength++;
            
        }
        
    }
    
    /**
     * 清零
     */
    public void clear(){
        
        // Only the count is reset; old bytes stay in the array but getValue no longer returns
        // them.
        this.currentLength = 0;
        
    }
    
    /**
     * 得到值，下标越界时返回 0
     */
    public byte getValue(byte index){
        
        // An index outside 0..currentLength-1 returns 0, so a caller cannot tell a missing entry
        // from a stored result whose value is 0.
        if(0 <= index && index < this.currentLength){
            
            return this.value[index];
            
        }else{
            
            return 0;
            
        }
        
    }

    @Override
    public void writeMeat(TyBaseOutput stream) throws IOException {
        
       // Unused slots past currentLength are not written, so the encoded size is 1 plus the count.
       stream.writeByte(this.currentLength);
       
       for(int i=0; i<this.currentLength; i++){
           
           stream.writeByte(this.value[i]);
           
       }
        
    }

    @Override
    public void readMeat(TyBaseInput stream) throws IOException {
        
        byte i;
        
        byte length = stream.readByte();
        // A count of 61 or more is rejected before any element is read, so the loop never writes
        // past the 60-slot array.
        if(length > MAX_LENGTH){
            throw new IOException("GoGradeDetial length out of range: " + length);
        }
        this.currentLength = length;
        for(i=0; i<this.currentLength; i++){
            
            this.value[i] = stream.readByte();
            
        }
        
    }
}
