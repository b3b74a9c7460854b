/*
 * Scrolling text view for chat lines and other messages. Each display method wraps the text in
 * HTML font tags and converts it with Html.fromHtml into a Spanned. It then appends the result
 * through the base class's appendPostRefresh and asks the parent to repaint. The methods that end
 * with <br> start a new line for the next post, while displayMessageNoChangeLine leaves the next
 * post on the same line. appendHtmlPost appends without refreshing or repainting, and setExplain
 * replaces the whole text instead of appending.
 */
package ralmelor.games.gui.goe.qipu;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;

import com.example.utils.ZXB;

import java.sql.Time;

import ralmelor.games.gui.goe.goeroom.ScrollTextView;
import ralmelor.games.gui.goe.hall.ChatListItem;
import ralmelor.games.net.ServerMessage;

public class GoEditorSmallChat extends ScrollTextView {

	private static final boolean _DEBUGE = false;
	private static final String TAG = "GoEditorSmallChat";

	/**
	 * Stays -1 until a caller assigns it; it is copied into the ServerMessage built by
	 * displayMessageWithTimeStamp(int, String).
	 */
	public int roomNumber = -1;

	public GoEditorSmallChat(Context context) {
		super(context);
	}

	public GoEditorSmallChat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoEditorSmallChat(Context context, RefreshInterface parent) {
		super(context, parent);
	}

	public void clearPost() {
		super.clearPost();
	}

	/**
	 * Writes the sender name with its Go level, a colon, the body in a second colour, and a <br>.
	 */
	public void displayMessage(ServerMessage message) {
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='#-12303292'>");
		sb.append(message.senderWithGoLevel(ZXB.getInstance().mContext));
		sb.append(" : ");
		sb.append("</font>");
		sb.append("<font color='#-16777216'>");
		sb.append(message.body);
		sb.append("</font>");
		sb.append("<br>");
		// fromHtml turns <br> into a line break and the font tags into colour spans.
		Spanned span = Html.fromHtml(sb.toString());
		this.appendPostRefresh(span);
		// The append alone does not redraw; the parent repaint makes the new line visible.
		this.parent.repaint(2);
	}
	
	/**
	 * Same layout as displayMessage, with the item's timestamp appended after a non-breaking
	 * space.
	 */
	public void displayMessageWithTimeStamp(ChatListItem message) {
		ZXB.LogMy(_DEBUGE, TAG, "displayMessageWithTimeStamp");
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='#-12303292'>");
		sb.append(message.mName);
		sb.append(" : ");
		sb.append("</font>");
		sb.append("<font color='#-16777216'>");
		sb.append(message.mMessage);
		sb.append("</font>");
		sb.append("<font color='#-12303292'> &nbsp; ");
		sb.append(message.mTimestamp.toString());
		sb.append("</font>");
		sb.append("<br>");
		Spanned span = Html.fromHtml(sb.toString());
		this.appendPostRefresh(span);
		this.parent.repaint(2);
	}
	
	/**
	 * Adds a <br> so the next post starts on a new line, and returns the appended text as a plain
	 * string without its spans.
	 */
	public String appendHtmlPostRefresh(String message) {
		ZXB.LogMy(_DEBUGE, TAG, "displayMessageNoChangeLine");
		StringBuilder sb = new StringBuilder();
		sb.append("" + "<font color='#-16776961'>");
		sb.append(message);
		sb.append("</font>");
		sb.append("<br>");
		Spanned span = Html.fromHtml(new String(sb));
		this.appendPostRefresh(span);
		this.parent.repaint(2);
		return span.toString();
	}
	
	/**
	 * Unlike appendHtmlPostRefresh, this neither refreshes nor repaints, and it returns nothing; a
	 * later call that repaints makes the text show.
	 */
	public void appendHtmlPost(String message) {
		ZXB.LogMy(_DEBUGE, TAG, "displayMessageNoChangeLine");
		StringBuilder sb = new StringBuilder();
		sb.append("" + "<font color='#-16776961'>");
		sb.append(message);
		sb.append("</font>");
		sb.append("<br>");
		Spanned span = Html.fromHtml(new String(sb));
		this.appendPost(span);
	}
	
	/**
	 * No <br> is added, so the next post continues on the same line.
	 */
	public String displayMessageNoChangeLine(int color, String buffer) {
		ZXB.LogMy(_DEBUGE, TAG, "displayMessageNoChangeLine");
		StringBuilder sb = new StringBuilder();
		// -1 selects the default black text
		if (color == -1) {
			sb.append("" + "<font color='#-16777216'>");
			sb.append(buffer);
			sb.append("</font>");
		} else {
			// Any other colour int is written in decimal after '#': color 5 with buffer "ok" gives
			// <font color='#5'>ok</font>.
			sb.append("" + "<font color='#");
			sb.append(color);
			sb.append("'>");
			sb.append(buffer);
			sb.append("</font>");
		}
		Spanned span = Html.fromHtml(new String(sb));
		this.appendPostRefresh(span);
		this.parent.repaint(2);
		return span.toString();
	}

	public String displayMessage(int color, String buffer) {
		ZXB.LogMy(_DEBUGE, TAG, "displayMessage");
		StringBuilder sb = new StringBuilder();
		if (color == -1) {
			sb.append("" + "<font color='#-16777216'>");
			sb.append(buffer);
			sb.append("</font>");
			sb.append("<br>");
		} else {
			sb.append("" + "<font color='#");
			sb.append(color);
			sb.append("'>");
			sb.append(buffer);
			sb.append("</font>");
			sb.append("<br>");
		}
		Spanned span = Html.fromHtml(new String(sb));
		this.appendPostRefresh(span);
		this.parent.repaint(2);
		return span.toString();
	}
	
	/**
	 * Appends the buffer followed by the current time of day from java.sql.Time, ending with <br>.
	 */
	public void displayMessageWithTimeStamp(int color, String buffer) {
		ZXB.LogMy(_DEBUGE, TAG, "displayMessageWithTimeStamp");
		ServerMessage message = new ServerMessage();
		message.roomNumber = roomNumber;
		message.body = message + " &nbsp; " + new Time(System.currentTimeMillis()).toString();
		StringBuilder sb = new StringBuilder();
		if (color == -1) {
			sb.append("" + "<font color='#-16777216'>");
			sb.append(buffer);
			// The default-colour branch separates text and time with " *** ", while the coloured
			// branch uses a non-breaking space.
			sb.append(" *** ");
			sb.append(new Time(System.currentTimeMillis()).toString());
			sb.append("</font>");
			sb.append("<br>");
		} else {
			sb.append("" + "<font color='#");
			sb.append(color);
			sb.append("'>");
			sb.append(buffer);
			sb.append(" &nbsp; ");
			sb.append(new Time(System.currentTimeMillis()).toString());
			sb.append("</font>");
			sb.append("<br>");
		}
		Spanned span = Html.fromHtml(new String(sb));
		this.appendPostRefresh(span);
		this.parent.repaint(2);
	}
	
	/**
	 * Replaces the view's text with the explanation instead of appending to it.
	 */
	public void setExplain(String explain){
		setTextPostRefresh(explain);
	}
}
