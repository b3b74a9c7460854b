/*
 * Client request for the game-record board, encoded as a type byte followed by fields that depend
 * on it. readMeat and writeMeat mirror each other field for field. Field order for the same type
 * differs from GoBbsData, for example an add request sends the record before the topic name, so
 * the two classes cannot read each other's bytes.
 */
package ralmelor.games.base;

import java.io.IOException;

public class GoBbsDataRequest extends Root{

	/**
	 * NORMAL_OP/READ and DIRECT_OP/BUY share values but fill different fields:
	 * getQiPuOperationType and getQiPuOperationMode.
	 */
	public static final byte NORMAL_OP = 1;
	public static final byte DIRECT_OP = 2;
	public static final byte READ = 1;
	public static final byte BUY = 2;
	
	public byte type=GoBbsDataRequestType.NOOP;
	public String topicName = "";
	public int pageNumber=0;
	public int qiPuNumber = 0;
	public boolean isMyCollectionData=false;
	public GoQiPu qiPu;
	
	public byte getQiPuOperationType=NORMAL_OP;//1:read 2:buy
	public byte getQiPuOperationMode = READ;
	
	public String sourceTopicName;
	public String destTopicName;
	
	public GoBbsDataRequest(){
		
	}
	

	public void readMeat(TyBaseInput in) throws IOException {
		type = in.readByte();
		switch(type){
			case GoBbsDataRequestType.NOOP:
				break;
			case GoBbsDataRequestType.CREATE_TOPIC:
				topicName = in.readUTF();
				break;
			case GoBbsDataRequestType.DEL_TOPIC:
				topicName = in.readUTF();
				break;
			// The topic name is present only for topic data; collection requests end after the
			// record.
			case GoBbsDataRequestType.ADD_GO_QIPU:
				isMyCollectionData = in.readBoolean();
				qiPu = new GoQiPu();
				qiPu.read(in);
				if(!isMyCollectionData)
					topicName = in.readUTF();
				break;
			case GoBbsDataRequestType.DEL_GO_QIPU:
				isMyCollectionData = in.readBoolean();
				qiPuNumber = in.readInt();
				if(!isMyCollectionData)
					topicName = in.readUTF();
				break;
			case GoBbsDataRequestType.GET_GO_QIPU:
				isMyCollectionData = in.readBoolean();
				qiPuNumber = in.readInt();
				// Collection requests omit the topic and both operation bytes, so a freshly built
				// reader keeps NORMAL_OP and READ.
				if(!isMyCollectionData){
					topicName = in.readUTF();	
					getQiPuOperationType = in.readByte();
					getQiPuOperationMode = in.readByte();
				}
				break;
			// GET_ALL_TOPIC and FREE_SPACE carry only the type byte.
			case GoBbsDataRequestType.GET_ALL_TOPIC:
				break;
			case GoBbsDataRequestType.GET_QIPU_INDEX_IN_TOPIC:
				isMyCollectionData = in.readBoolean();
				pageNumber = in.readInt();
				if(!isMyCollectionData){
					topicName = in.readUTF();	
				}
				break;
			case GoBbsDataRequestType.COPY_QIPU:
				// Copy requests always include both topic names, which have no default and must be
				// set before writing.
				sourceTopicName = in.readUTF();
				destTopicName = in.readUTF();
				qiPuNumber = in.readInt();
				break;
			case GoBbsDataRequestType.FREE_SPACE:
				break;
			case GoBbsDataRequestType.MODIFY_GO_QIPU:
				// Modify sends the record number first, then the flag, record and optional topic.
				qiPuNumber = in.readInt();
				isMyCollectionData = in.readBoolean();
				qiPu = new GoQiPu();
				qiPu.read(in);
				if(!isMyCollectionData)
					topicName = in.readUTF();
				break;				
		}
	}


	public void writeMeat(TyBaseOutput out) throws IOException {
		out.writeByte(type);
		switch(type){
			case GoBbsDataRequestType.NOOP:
				break;
			case GoBbsDataRequestType.CREATE_TOPIC:
				out.writeUTF(topicName);
				break;
			case GoBbsDataRequestType.DEL_TOPIC:
				out.writeUTF(topicName);
				break;
			case GoBbsDataRequestType.ADD_GO_QIPU:
				out.writeBoolean(isMyCollectionData);
				// qiPu has no default, so it must be set before writing ADD_GO_QIPU or
				// MODIFY_GO_QIPU.
				qiPu.write(out);
				if(!isMyCollectionData)
					out.writeUTF(topicName);
				break;
			case GoBbsDataRequestType.DEL_GO_QIPU:
				out.writeBoolean(isMyCollectionData);
				out.writeInt(qiPuNumber);
				if(!isMyCollectionData)
					out.writeUTF(topicName);
				break;
			case GoBbsDataRequestType.GET_GO_QIPU:
				out.writeBoolean(isMyCollectionData);
				out.writeInt(qiPuNumber);
				if(!isMyCollectionData){
					out.writeUTF(topicName);	
					out.writeByte(getQiPuOperationType);
					out.writeByte(getQiPuOperationMode);
				}
				break;
			case GoBbsDataRequestType.GET_ALL_TOPIC:
				break;
			case GoBbsDataRequestType.GET_QIPU_INDEX_IN_TOPIC:
				out.writeBoolean(isMyCollectionData);
				out.writeInt(pageNumber);
				if(!isMyCollectionData){
					out.writeUTF(topicName);	
				}
				break;
			case GoBbsDataRequestType.COPY_QIPU:
				out.writeUTF(sourceTopicName);
				out.writeUTF(destTopicName);
				out.writeInt(qiPuNumber);
				break;
			case GoBbsDataRequestType.FREE_SPACE:
				break;
			case GoBbsDataRequestType.MODIFY_GO_QIPU:
				out.writeInt(qiPuNumber);
				out.writeBoolean(isMyCollectionData);
				qiPu.write(out);
				if(!isMyCollectionData)
					out.writeUTF(topicName);
				break;				
		}		
	}

}
