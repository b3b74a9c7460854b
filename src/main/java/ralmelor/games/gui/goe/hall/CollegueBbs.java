/*
 * Wraps a UserInfo and exposes it and its user name, with a public audio channel field that
 * callers assign directly.
 */
package ralmelor.games.gui.goe.hall;

import com.jalderia.appqq.service.UserInfo;

import ralmelor.games.net.ServerMessage;
import ralmelor.games.net.client.VoIpAdapter;

public class CollegueBbs {
	private UserInfo info;
	public VoIpAdapter audioChannel;
	
	public CollegueBbs(UserInfo info)
	{
		this.info = info;
	}
	public String getMyName()
	{
		return info.userName;
	}
	/**
	 * Returns a fixed string whatever the wrapped user is.
	 */
	public String getMyTitle() {
		return "zxb";
	}
	public UserInfo getMyInfo() {
		return info;
	}
	public void displayMessage(ServerMessage sm) {
		
	}
	public void clear() {
		
	}

}
