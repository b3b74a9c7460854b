/*
 * Carries the reply to a board request. Its first byte is an operation code from
 * CommonBbsDataRequestType and chooses which fields follow. readMeat and writeMeat switch on that
 * code with matching cases, so any layout change must be made in both, in the same order. Only the
 * fields for the current code hold meaningful values; the others keep their defaults or earlier
 * contents. NOOP, COPY_ITEM, FREE_SPACE and any unknown code carry just the type byte.
 */
package ralmelor.games.base.commonbbs;

import java.io.IOException;

import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;

public class CommonBbsResultData extends Root {

	public byte type=0; 
	public String topicName="";
	public int pageNumber=0;
	public CommonBbsItem  commonBbsData;
	public int commonBbsItemNumber=0;
	public  String[] allTopic;
	public CommonBbsItemInfo[] index;
	public CommonBbsItemInfo itemInfo;
	
	
	@Override
	public void readMeat(TyBaseInput is) throws IOException {
		type= is.readByte();
		switch (type) {
		case CommonBbsDataRequestType.ADD_ITEM:
			topicName=is.readUTF();
			itemInfo= new CommonBbsItemInfo();
			itemInfo.read(is);
			break;
		case CommonBbsDataRequestType.CREATE_TOPIC:
			topicName=is.readUTF();
			break;
		case CommonBbsDataRequestType.DEL_TOPIC:
			topicName=is.readUTF();
			break;
		case CommonBbsDataRequestType.DEL_ITEM:
			topicName=is.readUTF();
			commonBbsItemNumber=is.readInt();
			break;
		// The item is followed by its number, so both sides must keep that order.
		case CommonBbsDataRequestType.GET_ITEM:
			topicName=is.readUTF();
			commonBbsData=new CommonBbsItem();
			commonBbsData.read(is);
			commonBbsItemNumber=is.readInt();
			break;
		case CommonBbsDataRequestType.GET_ALL_TOPIC:
			topicName=is.readUTF();
			// The topic count is read before the names and sizes the array; a count of 0 gives an
			// empty array, not null.
			allTopic= new String[is.readShort()];
			for (int i = 0; i < allTopic.length; i++) {
				allTopic[i]=is.readUTF();
			}
			break;
		case CommonBbsDataRequestType.GET_ITEM_INDEX_IN_TOPIC:
			topicName=is.readUTF();
			pageNumber=is.readInt();
			// Each of the l entries is read into a fresh CommonBbsItemInfo.
			int l=is.readShort();
			index= new CommonBbsItemInfo [l];
			for (int i = 0; i < l; i++) {
				index[i]=new CommonBbsItemInfo();
				index[i].read(is);
			}
			break;
		// Unlisted codes read nothing past the type byte, matching the default in writeMeat.
		default:
			break;
		}
	}

	@Override
	public void writeMeat(TyBaseOutput os) throws IOException {
		os.writeByte(type);
		// The field for the chosen code must be set before writing: itemInfo for ADD_ITEM,
		// commonBbsData for GET_ITEM, allTopic for GET_ALL_TOPIC and index for
		// GET_ITEM_INDEX_IN_TOPIC.
		switch (type) {
		case CommonBbsDataRequestType.ADD_ITEM:
			os.writeUTF(topicName);
			itemInfo.write(os);
			break;
		case CommonBbsDataRequestType.CREATE_TOPIC:
			os.writeUTF(topicName);
			break;
		case CommonBbsDataRequestType.DEL_TOPIC:
			os.writeUTF( topicName);
			break;
		case CommonBbsDataRequestType.DEL_ITEM:
			os.writeUTF(topicName);
			os.writeInt(commonBbsItemNumber);
			break;
		case CommonBbsDataRequestType.GET_ITEM:
			os.writeUTF(topicName);
			commonBbsData.write(os);
			os.writeInt(commonBbsItemNumber);
			break;
		case CommonBbsDataRequestType.GET_ALL_TOPIC:
			os.writeUTF(topicName);
			// The count goes out as a short ahead of the entries, so the list length must fit in
			// that field.
			os.writeShort(allTopic.length);
			for (int i = 0; i < allTopic.length; i++) {
				os.writeUTF( allTopic[i]);
			}
			break;
		case CommonBbsDataRequestType.GET_ITEM_INDEX_IN_TOPIC:
			os.writeUTF(topicName);
			os.writeInt(pageNumber);
			os.writeShort(index.length);
			for (int i = 0; i < index.length; i++) {
				index[i].write(os);
			}
			break;
		default:
			break;
		}
	}

}
