/*
 * Describes one hall entry in a selection list (index, hall number, status, count, texts and image
 * path) and parcels it for passing between components. The Parcel constructor must read the seven
 * fields in the order writeToParcel writes them. getHallIndex turns an entry into a HallIndex.
 */
package ralmelor.games.gui.goe.hall;

import android.os.Parcel;
import android.os.Parcelable;

import ralmelor.games.net.server.HallIndex;

public class HallSelectListItem implements Parcelable {
	public int status;
	public int index;
	public String info="";
	public String title="";
	/**
	 * Starts at -1, and the string fields start empty rather than null, so an unfilled entry still
	 * parcels without null strings.
	 */
	public int hallNumber=-1;
	public int count=0;
	public String imagePath="";
	public HallSelectListItem() {
	}
	public HallSelectListItem(Parcel in)
	{
		index = in.readInt();
		hallNumber = in.readInt();
		status = in.readInt();
		count = in.readInt();
		info = in.readString();
		title = in.readString();
		imagePath = in.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Copies every field of So except index, so this entry keeps its own index while taking the
	 * other entry's data.
	 */
	public void Update(HallSelectListItem So) {
		status = So.status;
		info = So.info;
		title = So.title;
		count = So.count;
		hallNumber = So.hallNumber;
		imagePath = So.imagePath;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(index);
		dest.writeInt(hallNumber);
		dest.writeInt(status);
		dest.writeInt(count);
		dest.writeString(info);
		dest.writeString(title);
		dest.writeString(imagePath);
		
	}
	public static final Parcelable.Creator<HallSelectListItem> CREATOR = new Parcelable.Creator<HallSelectListItem>() {
		public HallSelectListItem createFromParcel(Parcel in) {
			return new HallSelectListItem(in);
		}

		public HallSelectListItem[] newArray(int size) {
			return new HallSelectListItem[size];
		}
	};
	/**
	 * Builds a new HallIndex from the texts, image path and hall number; index, status and count
	 * are not carried over.
	 */
	public HallIndex getHallIndex()
	{
		HallIndex hallIndex = new HallIndex();
		hallIndex.info = info;
		hallIndex.title = title;
		hallIndex.imagePath = imagePath;
		hallIndex.setHallNumber(hallNumber);
		return hallIndex;
	}

}
