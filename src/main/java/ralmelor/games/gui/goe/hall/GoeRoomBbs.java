/*
 * Collects a room's chat lines in a Vector, building ChatListItem entries from server messages or
 * local status text and stamping each with the current time. Vector synchronizes each single add,
 * and callers read the public list directly.
 */
package ralmelor.games.gui.goe.hall;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import java.sql.Time;
import java.util.Vector;

import ralmelor.games.net.ServerMessage;

public class GoeRoomBbs {
	public Vector<ChatListItem> mChatList=new Vector<ChatListItem>();
	public boolean add(ChatListItem object) {
		return mChatList.add(object);
	}
	private static final String TAG = "GoeRoomBbs";
	/**
	 * Uses the sender name with go level for both mName and mNickName; the timestamp is the local
	 * receive time, not a time carried by the message.
	 */
	public void displayMessageWithTimeStamp(ServerMessage sm) {
		ChatListItem item=new ChatListItem();
		item.mMessage=sm.body;
		item.mTimestamp= new Time(System.currentTimeMillis());
		item.mName=sm.senderWithGoLevel();
		item.type=sm.type;
		item.mSenderImagePath=sm.senderImagePath;
		item.mNickName=sm.senderWithGoLevel();
		mChatList.add(item);
	}
	/**
	 * Status lines get the system string as sender, type 0 and no image; the item is returned so
	 * the caller can change it after it has been listed.
	 */
	public ChatListItem displayMessageWithTimeStamp(String status) {
		ChatListItem item=new ChatListItem();
		item.mMessage=status;
		item.mTimestamp= new Time(System.currentTimeMillis());
		item.mName=ZXB.getInstance().getString(R.string.system);
		item.mNickName=ZXB.getInstance().getString(R.string.system);
		item.type=0;
		mChatList.add(item);
		return item;
	}
	public void displayMessage(ChatListItem item) {
		mChatList.add(item);
	}
}
