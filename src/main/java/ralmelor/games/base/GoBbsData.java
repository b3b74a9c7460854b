/*
 * Carries a game-record board message whose layout is chosen by its leading type byte. readMeat
 * reads the type and then only the fields that type uses, and writeMeat writes the same fields in
 * the same order, so both switches have to change together. Fields a type does not use keep their
 * defaults. The message can hold a topic list, a page of record infos, a full record or a single
 * record info.
 */
package ralmelor.games.base;

import java.io.IOException;

public class GoBbsData extends Root{

	public byte type=GoBbsDataRequestType.NOOP;
	
	public String topicName = "";
	public String userName = "";
	public String allTopic[];
	public int pageNumber=0;
	public byte getQiPuOperationType=GoBbsDataRequest.NORMAL_OP;//1:read 2:buy
	public boolean isMyCollectionData=false;	
	public int goQiPuNumber=0;
	
	public GoQiPuInfo[] index;
	public GoQiPu qiPu;
	public GoQiPuInfo gqpInfo;
	
	public GoBbsData(){
		
	}
	

	public void readMeat(TyBaseInput in) throws IOException {
		type = in.readByte();
		// A type with no case here, such as COPY_QIPU or FREE_SPACE, reads nothing after the type
		// byte.
		switch(type){
			case GoBbsDataRequestType.NOOP:
				break;
			case GoBbsDataRequestType.CREATE_TOPIC:
				topicName = in.readUTF();
				break;
			case GoBbsDataRequestType.DEL_TOPIC:
				topicName = in.readUTF();
				break;
			case GoBbsDataRequestType.ADD_GO_QIPU:
			case GoBbsDataRequestType.MODIFY_GO_QIPU:
				// Add and modify share one layout: the collection flag, then a topic name for
				// topic data or a user name for collection data, then the record info.
				isMyCollectionData = in.readBoolean();
				if(!isMyCollectionData)
					topicName = in.readUTF();
				else
					userName = in.readUTF();
				gqpInfo = new GoQiPuInfo();
				gqpInfo.read(in);
				break;
			case GoBbsDataRequestType.DEL_GO_QIPU:
				isMyCollectionData = in.readBoolean();
				if(!isMyCollectionData)
					topicName = in.readUTF();
				this.goQiPuNumber = in.readInt();
				break;
			case GoBbsDataRequestType.GET_GO_QIPU:
				isMyCollectionData = in.readBoolean();
				// The full record follows only when the operation type equals NORMAL_OP; the
				// record info follows only for topic data.
				this.getQiPuOperationType = in.readByte();
				if(!isMyCollectionData)
					topicName = in.readUTF();
				if(this.getQiPuOperationType == GoBbsDataRequest.NORMAL_OP){
					this.qiPu = new GoQiPu();
					this.qiPu.read(in);
				}
				this.goQiPuNumber = in.readInt();
				if(!isMyCollectionData){
					this.gqpInfo = new GoQiPuInfo();
					this.gqpInfo.read(in);
				}
				break;
			case GoBbsDataRequestType.GET_ALL_TOPIC:
				topicName = in.readUTF();
				int size = in.readShort();
				// A negative count is rejected before the array is allocated.
				if(size < 0)
					throw new IOException("invalid topic count: " + size);
				allTopic = new String[size];
				for(int i=0;i<allTopic.length;i++)
					allTopic[i] = in.readUTF();
				break;
			case GoBbsDataRequestType.GET_QIPU_INDEX_IN_TOPIC:
				isMyCollectionData = in.readBoolean();
				topicName = in.readUTF();
				pageNumber = in.readInt();
				size = in.readShort();
				if(size < 0)
					throw new IOException("invalid index count: " + size);
				index = new GoQiPuInfo[size];
				for(int i=0;i<index.length;i++){
					index[i] = new GoQiPuInfo();
					index[i].read(in);
				}				
				break;
		}
	}
	

	public void writeMeat(TyBaseOutput out) throws IOException {
		out.writeByte(this.type);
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
			case GoBbsDataRequestType.MODIFY_GO_QIPU:
				out.writeBoolean(isMyCollectionData);
				if(!isMyCollectionData)
					out.writeUTF(topicName);
				else
					out.writeUTF(userName);
				// gqpInfo has no default, so it must be set before writing these types; the same
				// holds for qiPu with NORMAL_OP, allTopic and index.
				gqpInfo.write(out);
				break;
			case GoBbsDataRequestType.DEL_GO_QIPU:
				out.writeBoolean(isMyCollectionData);
				if(!isMyCollectionData)
					out.writeUTF(topicName);	
				out.writeInt(this.goQiPuNumber);
				break;
			case GoBbsDataRequestType.GET_GO_QIPU:
				out.writeBoolean(isMyCollectionData);
				out.writeByte(getQiPuOperationType);
				if(!isMyCollectionData)
					out.writeUTF(topicName);	
				if(this.getQiPuOperationType == GoBbsDataRequest.NORMAL_OP)
					qiPu.write(out);
				out.writeInt(this.goQiPuNumber);
				if(!isMyCollectionData){
					this.gqpInfo.write(out);
				}
				break;
			case GoBbsDataRequestType.GET_ALL_TOPIC:
				out.writeUTF(topicName);
				out.writeShort(allTopic.length);
				for(int i=0;i<allTopic.length;i++)
					out.writeUTF(allTopic[i]);
				break;
			case GoBbsDataRequestType.GET_QIPU_INDEX_IN_TOPIC:
				out.writeBoolean(isMyCollectionData);
				out.writeUTF(topicName);
				out.writeInt(pageNumber);
				out.writeShort(index.length);
				for(int i=0;i<index.length;i++){
					index[i].write(out);
				}				
				break;
		}		
	}

}
