/*
 * Carries one board request, an operation code from CommonBbsDataRequestType plus topic, page and
 * item numbers, serialised in a fixed order. readMeat must read fields in exactly the order
 * writeMeat writes them, because the stream carries no field tags. The type byte goes first and
 * decides whether an item or a source and destination topic pair follows.
 */
package ralmelor.games.base.commonbbs;

import java.io.IOException;

import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;

public class CommonBbsDataRequest extends Root {
	public byte type;
	public String topicName="";
	public int pageNumber=0;
	public int itemNumber=0;
	/**
	 * 如果 type==CommonBbsDataRequestType.ADD_ITEM 则item 字段必须被填写
	 */
	public CommonBbsItem item;
	
	public String sourceTopicName;//目标取回主题
	public String destTopicName;//目标放入主题
	
	@Override
	public void writeMeat(TyBaseOutput os) throws IOException {
		os.writeByte(type);
		os.writeUTF(topicName);
		os.writeInt(pageNumber);
		os.writeInt(itemNumber);
		// For ADD_ITEM the item must be non-null or item.write throws a NullPointerException;
		// every other type sends no item.
		if(type==CommonBbsDataRequestType.ADD_ITEM){
			item.write(os);
		}
		 
		// Both topic names travel only for COPY_ITEM; with any other type they are neither written
		// nor read.
		if(type==CommonBbsDataRequestType.COPY_ITEM){
			os.writeUTF(sourceTopicName);
			os.writeUTF(destTopicName);
		}
		

	}

	@Override
	public void readMeat(TyBaseInput is) throws IOException {

		type = is.readByte();
		topicName = is.readUTF();
		pageNumber = is.readInt();
		itemNumber = is.readInt();
		// A fresh item is built on each ADD_ITEM read; for other types the field keeps whatever it
		// held before.
		if(type==CommonBbsDataRequestType.ADD_ITEM){
			item=new CommonBbsItem();
			item.read(is);
		}
		if(type==CommonBbsDataRequestType.COPY_ITEM){
			sourceTopicName=is.readUTF();
			destTopicName=is.readUTF();
		}
	}

}
