/*
 * Renders chat and status lines for a game room into a scrolling text view. Each method builds a
 * small HTML fragment, converts it with Html.fromHtml, appends it to the display, then asks the
 * board view to repaint. Several methods return the rendered plain text.
 */
package ralmelor.games.gui.goe.goeroom;

import android.graphics.Color;
import android.text.Html;

import com.example.utils.ZXB;

import java.sql.Time;

import ralmelor.games.gui.goe.goeroom.qp.CvsQiPanC;
import ralmelor.games.gui.goe.hall.ChatListItem;
import ralmelor.games.net.ServerMessage;

public class GoeRoomBbsPlay
{
	private static final String TAG = "GoeRoomBbsPlay";
	private static final boolean _DEBUGE = false;

	/**
	 * Stays -1 until the constructor stores the caller's room number; only the timestamped message
	 * path reads it.
	 */
	public int roomNumber = -1;
	public ScrollTextView display;
	private CvsQiPanC boardText;

	public GoeRoomBbsPlay(ScrollTextView chatText,
			CvsQiPanC boardText, int roomNumber)
	{
		display = chatText;
		this.boardText = boardText;
		this.roomNumber = roomNumber;
	}

	public void displayMessage(ServerMessage msg)
	{
		// Masking with 0xFFFFFF drops the alpha byte so %06X yields six hex digits, e.g.
		// Color.DKGRAY 0xFF444444 becomes 444444; the sender shows grey and the body black.
		String htmlName = "<font color='#" + String.format("%06X", 0xFFFFFF & Color.DKGRAY) + "'>"
				+ msg.senderWithGoLevel(ZXB.getInstance().mContext)
				+ " : </font>";
		String htmlStr = "<font color='#" + String.format("%06X", 0xFFFFFF & Color.BLACK) 
				+ "'>" + msg.body
				+ "</font><br>";
		String htmlText = htmlName + htmlStr;
		CharSequence text = Html.fromHtml(htmlText);
		display.appendPostRefresh(text);
		// Each append is followed by a board repaint, and neither view is null-checked, so the
		// constructor must receive non-null views.
		boardText.repaint();
	}
	
	public void displayMessageWithTimeStamp(ChatListItem item)
	{
		ZXB.LogMy(_DEBUGE, TAG, "displayMessageWithTimeStamp");
		
		String htmlName = "<font color='#" + String.format("%06X", 0xFFFFFF & Color.DKGRAY) + "'>"
				+ item.mName
				+ " : </font>";
		String htmlStr = "<font color='#" + String.format("%06X", 0xFFFFFF & Color.BLACK) 
				+ "'>" + item.mMessage
				+ "</font>";
		// The timestamp follows a non-breaking space in grey, and only this last fragment ends the
		// line with <br>.
		String htmlTime = "<font color='#" + String.format("%06X", 0xFFFFFF & Color.DKGRAY) 
				+ "'> &nbsp; " + item.mTimestamp.toString()
				+ "</font><br>";
		
		String htmlText = htmlName + htmlStr + htmlTime;
		CharSequence text = Html.fromHtml(htmlText);
		display.appendPostRefresh(text);
		boardText.repaint();
	}
	
	public String append(String msg)
	{
		ZXB.LogMy(_DEBUGE, TAG, "displayMessageNoChangeLine");
		
		// Color.BLUE masks to 0000FF. The returned string is the plain text after fromHtml, so the
		// tags are gone and the trailing <br> has become a line break.
		String htmlStr = "<font color='#" + String.format("%06X", 0xFFFFFF & Color.BLUE) 
				+ "'>" + msg
				+ "</font><br>";
		CharSequence text = Html.fromHtml(htmlStr);
		display.appendPostRefresh(text);
		boardText.repaint();
		
		return text.toString();
	}
	
	public String displayMessageNoChangeLine(int _color, String msg)
	{
		ZXB.LogMy(_DEBUGE, TAG, "displayMessageNoChangeLine");
		
		StringBuilder message = new StringBuilder();
		// A color of -1 selects black. Color.WHITE is also the int -1, so white cannot be
		// requested and prints black. No <br> is added, so the next append continues on the same
		// line.
		if (_color == -1) 
		{
			message.append("<font color='#" + String.format("%06X", 0xFFFFFF & Color.BLACK) 
					+ "'>" + msg
					+ "</font>");
		} else {
			message.append("<font color='#" + String.format("%06X", 0xFFFFFF & _color) 
					+ "'>" + msg
					+ "</font>");
		}
		CharSequence text = Html.fromHtml(message.toString());
		display.appendPostRefresh(text);
		boardText.repaint();
		
		return text.toString();
	}

	public String displayMessage(int _color, String msg)
	{
		ZXB.LogMy(_DEBUGE, TAG, "displayMessage");
		
		StringBuilder message = new StringBuilder();
		if (_color == -1) 
		{
			message.append("<font color='#" + String.format("%06X", 0xFFFFFF & Color.BLACK) 
					+ "'>" + msg
					+ "</font><br>");
		} else {
			message.append("<font color='#" + String.format("%06X", 0xFFFFFF & _color) 
					+ "'>" + msg
					+ "</font><br>");
		}
		
		CharSequence text = Html.fromHtml(message.toString());
		display.appendPostRefresh(text);
		boardText.repaint();
		
		return text.toString();
	}

	public void displayMessageWithTimeStamp(int _color, String msg)
	{
		ZXB.LogMy(_DEBUGE, TAG, "displayMessageWithTimeStamp");
		
		ServerMessage ms = new ServerMessage();
		ms.roomNumber = roomNumber;
		ms.body = ms + " &nbsp; " + new Time(System.currentTimeMillis()).toString();
		StringBuilder message = new StringBuilder();
		// With -1 the time is joined by " *** " in black; any other color uses a non-breaking
		// space. The time is read when the string is built, so it marks the moment of display.
		if (_color == -1) 
		{
			message.append("<font color='#" + String.format("%06X", 0xFFFFFF & Color.BLACK) 
					+ "'>" + msg
					+ " *** "
					+ new Time(System.currentTimeMillis()).toString()
					+ "</font><br>");
		} else {
			message.append("<font color='#" + String.format("%06X", 0xFFFFFF & _color) 
					+ "'>" + msg
					+ " &nbsp; "
					+ new Time(System.currentTimeMillis()).toString()
					+ "</font><br>");
		}
		
		CharSequence text = Html.fromHtml(message.toString());
		display.appendPostRefresh(text);
		boardText.repaint();
	}
}
