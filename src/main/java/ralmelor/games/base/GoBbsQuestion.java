/*
 * Decodes a reply whose first byte selects which fields follow on the stream. readMeat fills only
 * the fields that layout carries and leaves the rest at their defaults or earlier values.
 * writeMeat writes nothing, so the object is only ever read.
 */
package ralmelor.games.base;

import java.io.IOException;

public class GoBbsQuestion extends Root {
	/**
	 * Read first and used as the layout selector; a value with no case below leaves every other
	 * field untouched.
	 */
	public byte type = 0;
	
	public String allTopic[];
	
	public String topicName = "";
	
	public int pageNumber = 0;
	/**
	 * Filled only by type 7, one entry per count read from the stream.
	 */
	public GoQiPuInfo index[];
	
	public String destTopicName = "";
	
	public String userName = "";
	/**
	 * Keeps its default of 1 unless a type 5 reply overwrites it.
	 */
	public byte getQiPuOperationType = 1;
	public GoQiPuInfo gqpInfo;
	public GoQiPu qiPu;
	public boolean isMyCollectionData = false;
	
	public int goQiPuNumber = 0;
	
	@Override
	public void readMeat(TyBaseInput is) throws IOException {
		type = is.readByte();
		switch(type) {
		//server return
		case 1:{
			topicName = is.readUTF();
		}break;
		//server return
		case 2:{
			topicName = is.readUTF();
		}break;
		//server return
		case 3:
		case 13:{
			// For types 3 and 13 the flag decides whether a topic name or a user name follows,
			// never both.
			isMyCollectionData = is.readBoolean();
			if(!isMyCollectionData) {
				topicName = is.readUTF();
			}else {
				userName = is.readUTF();
			}
			gqpInfo = new GoQiPuInfo();
			gqpInfo.read(is);
		}break;
		//server return
		case 4:{
			// A collection reply carries no topic name here, so topicName keeps whatever it held
			// before.
			isMyCollectionData = is.readBoolean();
			if(!isMyCollectionData) {
				topicName = is.readUTF();
			}
			goQiPuNumber = is.readInt();
		}break;
		//server return
		case 5:{
			isMyCollectionData = is.readBoolean();
			// The operation type comes before the optional topic name, and this order must match
			// the sender's.
			getQiPuOperationType = is.readByte();
			if(!isMyCollectionData) {
				topicName = is.readUTF();
			}
			// operation types 1 and 3 carry the qi pu itself
			switch(getQiPuOperationType) {
				case 1:
				case 3:{
					qiPu = new GoQiPu();
					qiPu.read(is);
				}break;
			}
			// The number always follows the optional qi pu; with operation type 2, for example, it
			// comes straight after the topic name.
			goQiPuNumber = is.readInt();
			if(!isMyCollectionData){
				gqpInfo = new GoQiPuInfo();
				gqpInfo.read(is);
			}
		}break;
		//server return
		case 6:{
			topicName = is.readUTF();
			// The count is a signed short, and a negative value makes the array allocation throw.
			short number = is.readShort();
			allTopic = new String[number];
			for(int i = 0; i < allTopic.length; i++ ) {
				allTopic[i] = is.readUTF();
			}
		}break;
		//server return
		case 7:{
			isMyCollectionData = is.readBoolean();
			topicName = is.readUTF();
			pageNumber = is.readInt();
			short count = is.readShort();
			index = new GoQiPuInfo[count];
			for(int i = 0; i < count; i++ ) {
				index[i] = new GoQiPuInfo();
				index[i].read(is);
			}
		}break;
		//server return
		case 8:
		case 9:
		case 10:{
			// Types 8, 9 and 10 share one layout: topic, number, then info.
			topicName = is.readUTF();
			goQiPuNumber = is.readInt();
			gqpInfo = new GoQiPuInfo();
			gqpInfo.read(is);
		}break;
		//server return
		case 11:
		case 12:{
			// Types 11 and 12 carry a source name followed by a destination name.
			topicName = is.readUTF();
			destTopicName = is.readUTF();
		}break;
		
		}
	}
	@Override
	public void writeMeat(TyBaseOutput os) throws IOException {
		
	}
	
	
}
