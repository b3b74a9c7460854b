/*
 * Abstract base for records that stream themselves through TyBaseInput and TyBaseOutput and can be
 * deep-copied. read and write only delegate to readMeat and writeMeat, which do nothing here, so a
 * subclass overrides those hooks to move its fields. The abstract factory methods let callers get
 * a fresh record and its RecordIndex without knowing the subclass. Copies and size checks use Java
 * serialization, so every field reachable from a record must be Serializable.
 */
package com.jalderia.appqq.service;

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
import ralmelor.games.net.server.RecordIndex;

public abstract class Record implements Serializable, Cloneable {
	private static final long serialVersionUID = 1965773286441535161L;

	protected int recordIndexBlockNumber;//上次写入的block指引号
	
	public int getRecordIndexBlockNumber() {
		return recordIndexBlockNumber;
	}

	public void setRecordIndexBlockNumber(int pRecordIndexBlockNumber) {
		recordIndexBlockNumber = pRecordIndexBlockNumber;
	}
	
	public abstract Record getNewRecord();
	public abstract RecordIndex getNewRecordIndex();
	public abstract RecordIndex getRecordIndex();
	
	
	public void read(TyBaseInput paramTyBaseInput) throws IOException
	  {
	    readMeat(paramTyBaseInput);
	  }

	  public void write(TyBaseOutput paramTyBaseOutput) throws IOException {
	    writeMeat(paramTyBaseOutput);
	  }

	  /**
	   * Empty by default, so a subclass that does not override it reads nothing from the stream.
	   */
	  public void readMeat(TyBaseInput paramTyBaseInput) throws IOException
	  {
	  }

	  public void writeMeat(TyBaseOutput paramTyBaseOutput) throws IOException {
	  }
	  
	  
	  /**
	   * 得到这个对象复制到内存.
	   */
	  public Object clone() {
	    ByteArrayOutputStream bos = null;
	    ObjectOutputStream oos = null;
	    ByteArrayInputStream bis = null;
	    ObjectInputStream ois = null;
	    try {
	      bos = new ByteArrayOutputStream();
	      oos = new ObjectOutputStream(bos);
	      // Serializes the whole object graph and reads it back, giving a deep copy that shares no
	      // mutable fields with the source; super.clone is never called.
	      oos.writeObject(Record.this); // 源对象
	      bis = new ByteArrayInputStream(bos.toByteArray());
	      ois = new ObjectInputStream(bis);
	      Object dest = ois.readObject(); // 目标对象
	      return dest;
	    } catch (IOException e) {
	      // Checked serialization failures are wrapped, so callers of clone need no try block.
	      throw new RuntimeException("Clone Object failed in IO.", e);
	    } catch (ClassNotFoundException e) {
	      throw new RuntimeException("Class not found.", e);
	    } finally {
	      // Errors while closing are ignored, since the byte-array streams hold no outside
	      // resources.
	      try {
	        if (oos != null) oos.close();
	        if (ois != null) ois.close();
	      } catch (IOException e) {}
	    }
	  }
	  

	  
	  /**
	   * 得到对象序列化后大小.
	   * @param object
	   * @return
	   * @throws IOException
	   */
	  public static int sizeObject(Object object) throws IOException {
	    // Counts the bytes ObjectOutputStream writes, including its stream header, so the result
	    // is larger than the field data alone; 16384 is only the starting buffer size, which grows
	    // as needed.
	    if (object == null) return 0;
	    ByteArrayOutputStream ostream = new ByteArrayOutputStream(16384);
	    ObjectOutput out = new ObjectOutputStream(ostream);
	    out.writeObject(object);
	    out.flush();
	    ostream.close();
	    return ostream.size();
	  }
	  
	  /**
	   * 通过序列化复制一个对象.
	   * @param object
	   * @return
	   * @throws IOException
	   * @throws ClassNotFoundException
	   */
	  public static Object copyObject(Object object) throws IOException, ClassNotFoundException {
	    // Same round trip as clone but for any object, and here the checked exceptions pass to the
	    // caller.
	    if (object == null) return null;
	    ByteArrayOutputStream outbuf = new ByteArrayOutputStream(4096);
	    ObjectOutput out = new ObjectOutputStream(outbuf);
	    out.writeObject(object);
	    out.flush();
	    outbuf.close();
	    ByteArrayInputStream inbuf = new ByteArrayInputStream(outbuf.toByteArray());
	    ObjectInput in = new ObjectInputStream(inbuf);
	    Object copy = in.readObject();
	    return copy;
	  }
	  

}
