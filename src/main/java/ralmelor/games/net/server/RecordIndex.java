/*
 * Holds a block number for a record index and provides serialization helpers: an instance clone,
 * plus static methods that measure or copy any object by passing it through Java object
 * serialization in memory. The read and write methods for TyBaseInput and TyBaseOutput delegate to
 * readMeat and writeMeat, which are public and can be overridden to transfer fields.
 */
package ralmelor.games.net.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;

public class RecordIndex implements Serializable, Cloneable {

	/** 指向第一个棋谱块编号 */
	protected int recordIndexBlockNumber = 0;

	/**
	 * @return recordIndexBlockNumber
	 */
	public int getRecordIndexBlockNumber() {
		return recordIndexBlockNumber;
	}

	/**
	 * @param pRecordIndexBlockNumber
	 *            要设置的 recordIndexBlockNumber
	 */
	public void setRecordIndexBlockNumber(int pRecordIndexBlockNumber) {
		this.recordIndexBlockNumber = pRecordIndexBlockNumber;
	}

	private static final long serialVersionUID = 7695565139827308690L;

	public RecordIndex() {
		super();
	}

	public void read(TyBaseInput in) throws IOException {
		readMeat(in);
	}

	public void write(TyBaseOutput out) throws IOException {
		writeMeat(out);
	}

	public void readMeat(TyBaseInput in) throws IOException {

	}

	public void writeMeat(TyBaseOutput out) throws IOException {

	}
	
	  /**
	   * 采用序列化的形式深度克隆一个对象
	   */
    @Override
    public Object clone(){
        // Copies by a full serialize and deserialize round trip through in-memory buffers, so the
        // result shares no mutable state with this object; any failure is rethrown as an unchecked
        // RuntimeException with the cause attached.
        Object cloneObject = null;
        ObjectOutputStream objOut = null;
        ObjectInputStream  objIn = null;
       
        try{
            
            ByteArrayOutputStream  bout = new ByteArrayOutputStream();
            objOut = new ObjectOutputStream(bout);
            objOut.writeObject(this);
            ByteArrayInputStream   bin = new ByteArrayInputStream(bout.toByteArray());    
            objIn = new ObjectInputStream(bin);
            //返回生成的新对象
             cloneObject = objIn.readObject();
          
         }catch(IOException e){
             throw new RuntimeException("Clone Object failed in IO.",e);
         }
        catch(ClassNotFoundException e){
            throw new RuntimeException("Class not found.",e);
        }
        finally{
            // Both streams are closed here on every path; a failure while closing is ignored so it
            // cannot replace the result or an exception already in flight.
            try{
                if(objOut != null)
                    objOut.close();
                if(objIn != null)
                    objIn.close();
            }catch(IOException e){}
        }
        
        return cloneObject;
    }

    /**
     * 计算对象占用空间
     *
     * @param o
     *            一个对象
     * @return 对象占用的字节数
     * @throws IOException
     */
    public static int sizeObject(final Object o) throws IOException {

        // 如果没有则结束方法
        if (o == null) {
            return 0;
        }
        // The 16 KB size is only the starting capacity and the buffer grows as needed; the
        // returned count includes the serialization stream header, so even a tiny object reports
        // more bytes than its fields hold.
        final ByteArrayOutputStream buf = new ByteArrayOutputStream(16 * 1024);
        final ObjectOutputStream out = new ObjectOutputStream(buf);
        out.writeObject(o);
        // Flushing is needed before size() because ObjectOutputStream buffers block data
        // internally.
        out.flush();
        buf.close();
        return buf.size();
    }

    /**
     * 复制一个对象
     *
     * @param pSrc
     *            ：一个对象的引用
     * @return pSrc 的克隆
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static Object copyObject(final Object pSrc) throws IOException, ClassNotFoundException {

        // 如果没有则结束方法
        if (pSrc == null) {
            return null;
        }
        // Same round trip as clone, but checked exceptions reach the caller; a non-serializable
        // object anywhere in the graph surfaces as a NotSerializableException, which is an
        // IOException.
        final ByteArrayOutputStream outbuf = new ByteArrayOutputStream(1024 * 4);
        final ObjectOutput out = new ObjectOutputStream(outbuf);
        out.writeObject(pSrc);
        out.flush();
        outbuf.close();

        final ByteArrayInputStream inbuf = new ByteArrayInputStream(outbuf.toByteArray());
        final ObjectInput in = new ObjectInputStream(inbuf);
        return in.readObject();
    }
}
