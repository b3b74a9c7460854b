/*
 * Decodes one hall server message from a TyBaseInput. readResponse reads a type byte and fills
 * only the public fields tied to that type, so fields not named by the current type keep their
 * earlier values. A read failure returns null instead of the object. The message bodies carry hall
 * indexes, user bases, game indexes and join results.
 */
package ralmelor.games.net;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.UserBase;
import ralmelor.games.net.server.HallIndex;

public class HallServerResponse {



	/**
	 * Type codes are compared with a single byte read from the stream, and the byte and int
	 * declarations all fit in that range.
	 */
	public static final byte JOIN_SMALL_HALL_TO_CONTROLLER			 	 = 13; 
	

		


	public static final int RETURN_BUILD_RECORD_HALL			 	 = 10; 
	public static final int RETURN_GET_RECORD_INDEX				 	 = 11; 
	
	public static final int RETURN_JOIN_HALL_SMALL				 	 = 12; 
	

	public static final int RETURN_REFUSE_JOIN_HALL_SMALL			 	 = 15;
	
	public static final byte RETURN_AGREE_JOIN_HALLSMALL			 	 = 17; 
	
	public static final byte NOANSWER_JOIN_SMALL_HALL_TO_CONTROLLER			 	 = 18; 

	
	
	/**
	 * Code 14 has a name here but no constant. Any code without a case yields a single space.
	 */
	public static String toStr(byte type_){
		switch(type_){
		
			case JOIN_SMALL_HALL_TO_CONTROLLER: return "JOIN_SMALL_HALL_TO_CONTROLLER";
			case RETURN_BUILD_RECORD_HALL:return "RETURN_BUILD_RECORD_HALL";
			case RETURN_GET_RECORD_INDEX:return "RETURN_GET_RECORD_INDEX";
			case RETURN_JOIN_HALL_SMALL:return "RETURN_JOIN_HALL_SMALL";
			case 14:return "ADD_RECORD_JOIN_HALLSMALL_APPLY";
			case RETURN_REFUSE_JOIN_HALL_SMALL:return "RETURN_REFUSE_JOIN_HALL_SMALL";
			case RETURN_AGREE_JOIN_HALLSMALL: return "RETURN_AGREE_JOIN_HALLSMALL";
			case NOANSWER_JOIN_SMALL_HALL_TO_CONTROLLER: return "NOANSWER_JOIN_SMALL_HALL_TO_CONTROLLER";
		}
		return " ";	
	}
		
	
	

	
	public byte type = 0;

	/**
	 * Stays -1 until a JOIN_SMALL_HALL_TO_CONTROLLER message assigns it.
	 */
	public int hallNumber = -1;
	public HallIndex returnHallIndex ;
	public UserBase someoneUserBase;
	/**
	 * Set by both RETURN_JOIN_HALL_SMALL and NOANSWER_JOIN_SMALL_HALL_TO_CONTROLLER.
	 */
	public int returnJoin;
	public GoGameIndex returnGoGameIndex;
	
	
	/**
	 * Returns this on success. It returns null on a SocketException or any IOException, and prints
	 * a message only for non-EOF errors. A type with no case reads nothing more and still returns
	 * this.
	 */
	public HallServerResponse readResponse(TyBaseInput	in){
		try {
			type = in.readByte();
			switch(type){

				// The UserBase of the user who wants to join comes first, then the hall int.
				case JOIN_SMALL_HALL_TO_CONTROLLER:
					this.someoneUserBase = new UserBase();
					someoneUserBase.read(in);
					hallNumber = in.readInt();
					break;

				// Agree and refuse use the same body: a HallIndex, then the UserBase of the user
				// concerned.
				case RETURN_AGREE_JOIN_HALLSMALL :
					this.returnHallIndex = new HallIndex();
					returnHallIndex.read(in);
					someoneUserBase = new UserBase();
					someoneUserBase.read(in);
					break;
				
				case RETURN_REFUSE_JOIN_HALL_SMALL :
					this.returnHallIndex = new HallIndex();
					returnHallIndex.read(in);
					someoneUserBase = new UserBase();
					someoneUserBase.read(in);
					break;
				// A GoGameIndex is followed by an int result stored in returnJoin.
				case NOANSWER_JOIN_SMALL_HALL_TO_CONTROLLER :
					this.returnGoGameIndex= new GoGameIndex();
					returnGoGameIndex.read(in);
					this.returnJoin = in.readInt();
					break;
				case RETURN_BUILD_RECORD_HALL : {
					
					this.returnHallIndex = new HallIndex();
					returnHallIndex.read(in);
					break; 
				}
				case RETURN_JOIN_HALL_SMALL : {
					this.returnJoin = in.readInt();
					break; 
				}
				case RETURN_GET_RECORD_INDEX : {
					
					// A true flag means no index follows, so returnHallIndex is cleared to null. A
					// false flag means a HallIndex body is read.
					boolean b = in.readBoolean();
					if(b){
						this.returnHallIndex = null;
					}else{
						this.returnHallIndex = new HallIndex();
					returnHallIndex.read(in);
					}
					break; 
				}
				
				
				
				
				
			}
			
		
		} catch (SocketException e) {
			return null;
		}catch (IOException e){
			if (e instanceof EOFException){  return null ;  } 
			System.out.println("read  go server response error ."+e);
			return null;
		}
		return this;
	}
	
	
	/**
	 * Writes nothing and returns false for every object.
	 */
	public boolean writeResponse(TyBaseOutput out){
		return false;
	}




	 
}
