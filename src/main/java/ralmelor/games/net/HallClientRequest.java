/*
 * Encodes a hall request from the client. The caller sets type and the fields that type needs,
 * then writeRequest emits the type byte followed by that type's body. A join application carries
 * only the hall number. Answers to a join carry the user's UserBase and the hall number, and the
 * no-answer and offline answers add a record ID.
 */
package ralmelor.games.net;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketException;

import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.UserBase;

public class HallClientRequest  implements Serializable {
	
	private static final long serialVersionUID = -5702129611531927812L;
	
	public static final int AGREE_JOIN_HALLSMALL			 	 = 1; 
	public static final int REFUSE_JOIN_HALLSMALL					 = 2;
	public static final int NOANSWER_JOIN_HALLSMALL				 = 3;
	public static final int JOIN_SMALL_HALL_APPLY					 = 4;
	
	public static final int AGREE_JOIN_HALLSMALL_OFFLINE			 	 = 5; 
	public static final int REFUSE_JOIN_HALLSMALL_OFFLINE					 = 6;
	

	/**
	 * Any code without a case yields a single space rather than null.
	 */
	public static String toStr(byte type_){
		switch(type_){
		
			case AGREE_JOIN_HALLSMALL: return "AGREE_JOIN_HALLSMALL";
			case REFUSE_JOIN_HALLSMALL: return "REFUSE_JOIN_HALLSMALL";
			case NOANSWER_JOIN_HALLSMALL: return "NOANSWER_JOIN_HALLSMALL";
			case JOIN_SMALL_HALL_APPLY: return "JOIN_SMALL_HALL_APPLY";
			case AGREE_JOIN_HALLSMALL_OFFLINE: return "AGREE_JOIN_HALLSMALL_OFFLINE";
			case REFUSE_JOIN_HALLSMALL_OFFLINE: return "REFUSE_JOIN_HALLSMALL_OFFLINE";
		}
		return " ";	
	}
	
	public byte type 		= 0;
	public UserBase userBase = null;
	public int hallNumber;
	public int recordID;
	/**
	 * Reads nothing and returns null for every input.
	 */
	public HallClientRequest readRequest(TyBaseInput in){
		return null;
		
	}
	
	/**
	 * userBase must be non-null for every type except JOIN_SMALL_HALL_APPLY, because the resulting
	 * NullPointerException is not caught. An unknown type prints a message but still returns true
	 * after writing only the type byte. The method returns false only on a SocketException
	 * (silent) or another IOException (printed).
	 */
	public boolean writeRequest( TyBaseOutput out){
		try {
			out.writeByte(type);
			switch(type){
			case AGREE_JOIN_HALLSMALL:
			case REFUSE_JOIN_HALLSMALL:
				this.userBase.write(out);
				out.writeInt(hallNumber);
				break;
			// Same as agree and refuse, plus a trailing record ID.
			case NOANSWER_JOIN_HALLSMALL:
				this.userBase.write(out);
				out.writeInt(hallNumber);
				
				out.writeInt(recordID);
				break;
				
			case JOIN_SMALL_HALL_APPLY:
				out.writeInt(hallNumber);
				break;
			case AGREE_JOIN_HALLSMALL_OFFLINE:
			case REFUSE_JOIN_HALLSMALL_OFFLINE:
				this.userBase.write(out);
				out.writeInt(hallNumber);	
				out.writeInt(recordID);	
				break;
			default:
				System.out.println("write unknown hall client reeuqest :"+type);
				 
		}
		
	} 
	catch (SocketException e) {
		return false;
	}
		
	catch (IOException ex) {
		 System.out.println("write hall client request error ."+ex);
		 return false;
	}
		
	return true;
	}

}
