/*
 * Encodes a client request as a type byte followed by the fields that type uses, and readMeat
 * reads nothing back. For most types the collection flag decides whether a topic name is sent. The
 * caller must set type and every field that type writes before writing; qiPu must be non-null for
 * types 3, 10 and 13, and goQiPuInfo for type 10.
 */
package ralmelor.games.base;

import java.io.IOException;

public class GoBbsQuestionRequest extends Root {
	public byte type = 0;
	public static final byte DIRECT_OP = 2;
	public static final byte NORMAL_OP = 1;
	
	public String topicName = "";
	
	public GoQiPu qiPu;
	
	public int qiPuNumber = 0;
	public boolean isMyCollectionData = false;
	public byte getQiPuOperationType = 1;
	public byte getQiPuOperationMode = 1; 
	public static final byte READ = 1;
	public static final byte BUY  = 2;
	
	public int pageNumber = 0;//send to server. 
	
	
	@Override
	public void readMeat(TyBaseInput is) throws IOException {
	}
	@Override
	public void writeMeat(TyBaseOutput os) throws IOException {
		// Written first so the receiver can pick the layout; a type with no case, such as 6, sends
		// this byte alone.
		os.writeByte(type);
		switch(type) {
		case 1:{
			os.writeUTF(topicName);
		}break;
		case 2:{
			os.writeUTF(topicName);
		}break;
		case 3:{
			os.writeBoolean(isMyCollectionData);
			// In type 3 the qi pu comes before the topic name, while type 13 puts the number
			// first.
			qiPu.write(os);
			if(!isMyCollectionData) {
				os.writeUTF(topicName);
			}
		}break;
		case 4:{
			os.writeBoolean(isMyCollectionData);
			os.writeInt(qiPuNumber);
			if(!isMyCollectionData) {
				os.writeUTF(topicName);
			}
		}break;
		case 5:{
			os.writeBoolean(isMyCollectionData);
			os.writeInt(qiPuNumber);
			// Operation type and mode are sent only together with a topic; a collection request
			// sends just the flag and the number.
			if(!isMyCollectionData) {
				os.writeUTF(topicName);
				os.writeByte(getQiPuOperationType);
				os.writeByte(getQiPuOperationMode);
			}
		}break;
		case 7:{
			os.writeBoolean(isMyCollectionData);
			os.writeInt(pageNumber);
			if(!isMyCollectionData) {
				os.writeUTF(topicName);
			}
		}break;
		case 8:{
			// Type 8 takes its source from sourceTopicName, not topicName.
			os.writeUTF(sourceTopicName);
			os.writeUTF(destTopicName);
			os.writeInt(qiPuNumber);
		}break;
		case 10:{
			os.writeInt(qiPuNumber);
			goQiPuInfo.write(os);
			os.writeUTF(topicName);
			qiPu.write(os);
		}break;
		case 12:{
			os.writeUTF(topicName);
			os.writeUTF(destTopicName);
		}break;
		case 13:{
			os.writeInt(qiPuNumber);
			os.writeBoolean(isMyCollectionData);
			qiPu.write(os);
			if(!isMyCollectionData) {
				os.writeUTF(topicName);
			}
		}break;
		}
	}
	
	
	/**
	 * These fields are written only by types 8, 10 and 12.
	 */
	public GoQiPuInfo goQiPuInfo;
	public String sourceTopicName;
	public String destTopicName;
	
	
}
