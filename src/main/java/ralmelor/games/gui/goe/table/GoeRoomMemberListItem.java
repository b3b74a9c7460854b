package ralmelor.games.gui.goe.table;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Member row that Android can pass between components as a Parcelable. writeToParcel and the
 * Parcel constructor must use the same field order: username, level, winTimes, failTimes.
 */
public class GoeRoomMemberListItem implements Parcelable{

	public String username;
	public String level;
	public int winTimes;
	public int failTimes;
	
	public GoeRoomMemberListItem(){}
	//将我们的对象映射为Parcel对象
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(username);
		dest.writeString(level);
		dest.writeInt(winTimes);
		dest.writeInt(failTimes);
	}
	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}
	/**
	 * Android rebuilds instances through this static field, which must be named CREATOR.
	 */
	public static final Creator<GoeRoomMemberListItem> CREATOR = new Creator<GoeRoomMemberListItem>() {
		@Override
		public GoeRoomMemberListItem createFromParcel(Parcel in){
			return new GoeRoomMemberListItem(in);
		}
		@Override
		public GoeRoomMemberListItem[] newArray(int size){
			return new GoeRoomMemberListItem[size];
		}
	};
	public GoeRoomMemberListItem(Parcel in){
		username = in.readString();
		level = in.readString();
		winTimes = in.readInt();
		failTimes = in.readInt();
	}
}
