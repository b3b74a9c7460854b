/*
 * Carries a hall's header (number, title, info, image path, three flags and the user limit) in a
 * small form that Hall.getRecordIndex fills and the Hall(HallIndex) constructor reads back. It
 * travels through TyBaseInput/TyBaseOutput and through Parcel, and both forms use one field order,
 * while getHallSelectListItem turns it into a list entry.
 */
package ralmelor.games.net.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.gui.goe.hall.HallSelectListItem;

public class HallIndex  extends RecordIndex implements Parcelable { 
	private static final long serialVersionUID = 4011344480936285205L;

	public static final Parcelable.Creator<HallIndex> CREATOR = new Parcelable.Creator<HallIndex>() {

        public HallIndex createFromParcel(Parcel source) {
            return new HallIndex( source );
        }

        public HallIndex[] newArray(int size) {
            return new HallIndex[size];
        }
    };

	public int getHallNumber() { return recordIndexBlockNumber; }
	public void setHallNumber(int pHallNumber) { recordIndexBlockNumber = pHallNumber; }
 
	public String title = "";
	public String info = "";
    public String imagePath = "";  
	boolean isOffline = true;                    //是否离线开赛 
    public boolean isRoomsChanged = false;  
    public boolean isRegularRule = true;
    public int userMaxPlaySize = 0;

	public HallIndex() {
		super();
	}

	/**
	 * Reads in exactly the order writeToParcel writes: number, title, info, three flag bytes, user
	 * limit, image path; a flag is true only when its byte is 1.
	 */
	private HallIndex(Parcel in) {
		 recordIndexBlockNumber = in.readInt();
		 title = in.readString();
		 info = in.readString();
		 isOffline = in.readByte()==1;
		 isRoomsChanged = in.readByte()==1;
		 isRegularRule = in.readByte()==1;
		 userMaxPlaySize = in.readInt();
		 imagePath = in.readString();		     		 
    }

    /**
     * Only the number, title and image path go into the item.
     */
    public HallSelectListItem getHallSelectListItem( ){
    	HallSelectListItem hallSelectListItem = new HallSelectListItem(); 
    	hallSelectListItem.hallNumber = getHallNumber();
    	hallSelectListItem.title = title;
    	hallSelectListItem.imagePath = imagePath;
    	return hallSelectListItem;
    }

	/**
	 * Must mirror writeMeat field for field; changing the order on one side alone misaligns every
	 * later field.
	 */
	@Override
	public void readMeat(TyBaseInput goInput) throws IOException { 
		recordIndexBlockNumber = goInput.readInt();
		title = goInput.readUTF();		 
		info = goInput.readUTF();
		isOffline = goInput.readBoolean();   
		isRoomsChanged = goInput.readBoolean();
		isRegularRule = goInput.readBoolean();
		userMaxPlaySize = goInput.readInt();	      
		imagePath = goInput.readUTF();
	}

	@Override
	public void writeMeat(TyBaseOutput goOutput) throws IOException {		 
		goOutput.writeInt(recordIndexBlockNumber);
		goOutput.writeUTF(title);
		goOutput.writeUTF(info);		  
		goOutput.writeBoolean(isOffline);	        
		goOutput.writeBoolean(isRoomsChanged);    
		goOutput.writeBoolean(isRegularRule);     
		goOutput.writeInt(userMaxPlaySize);  
	    goOutput.writeUTF(imagePath);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(recordIndexBlockNumber);
        dest.writeString(title);
        dest.writeString(info);	
        if (isOffline) dest.writeByte((byte) 1);
        else dest.writeByte((byte) 0);
        if (isRoomsChanged) dest.writeByte((byte) 1);
        else dest.writeByte((byte) 0);
        if (isRegularRule) dest.writeByte((byte) 1);
        else dest.writeByte((byte) 0);
        dest.writeInt(userMaxPlaySize);
        dest.writeString(imagePath);		     
	}
}
