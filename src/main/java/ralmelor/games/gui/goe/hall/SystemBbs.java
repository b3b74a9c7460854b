/*
 * Keeps the chat message history for a room panel and pushes each new message to registered remote
 * listeners. Both displayMessage overloads first append to mChatList and then forward the message
 * through displayMessageToFore. That method broadcasts only while the application's foreground
 * part is open. A message added while it is closed is still kept in the list.
 */
package ralmelor.games.gui.goe.hall;

import android.graphics.Color;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.GoRoomPanel;
import com.example.utils.ZXB;

import java.sql.Time;
import java.util.Vector;

import ralmelor.games.net.ServerMessage;

public class SystemBbs {
	private GoRoomPanel parent;

	public Vector<ChatListItem> mChatList;

	public final static int user_color = Color.BLACK;

	public final static int system_color = Color.RED;

	/**
	 * RemoteCallbackList holds listeners that may live in other processes. Registration is done by
	 * code outside this class.
	 */
	public final RemoteCallbackList<IChatListListener> mChatListListener = new RemoteCallbackList<IChatListListener>();

	public SystemBbs(GoRoomPanel parent) {
		this.parent = parent;
		mChatList = new Vector<ChatListItem>();
	}

	public void displayMessage(ServerMessage serverMessage) {
		mChatList.add(serverMessage.getChatListItem());
		displayMessageToFore(serverMessage.getChatListItem());
	}

	/**
	 * Builds a message attributed to the system string, with type 0 and the given color, such as
	 * user_color or system_color. It is stamped with the current time.
	 */
	public void displayMessage(int messageColor, String text) {
		ChatListItem chatListItem = new ChatListItem();
		chatListItem.mMessage = text;
		chatListItem.mTimestamp = new Time(System.currentTimeMillis());
		chatListItem.mName = ZXB.mRes.getString(R.string.system);
		chatListItem.mNickName = ZXB.mRes.getString(R.string.system);

		chatListItem.type = 0;
		chatListItem.messageColor = messageColor;
		
		mChatList.add(chatListItem);
		displayMessageToFore(chatListItem);
	}

	/**
	 * beginBroadcast and finishBroadcast must not overlap on one RemoteCallbackList, and
	 * synchronized keeps two callers from interleaving them. A RemoteException from one listener
	 * is swallowed, so the remaining listeners still get the message.
	 */
	private synchronized void displayMessageToFore(ChatListItem chatListItem) {

		if (parent.connectionAdapter.mApplication.isForePartOpen()) {
			final int N = mChatListListener.beginBroadcast();
			for (int i = N - 1; i >= 0; i--) {
				try {
					mChatListListener.getBroadcastItem(i).addMessage(
							chatListItem);
				} catch (RemoteException e) {
				}
			}

			mChatListListener.finishBroadcast();
		}
	}
	
	public void clear(){
		// Only the history is cleared; registered listeners remain.
		this.mChatList.clear();;
	}
}
