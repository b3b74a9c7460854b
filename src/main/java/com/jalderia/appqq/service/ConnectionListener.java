package com.jalderia.appqq.service;

/**
 *
 * XmppConnectionListener.
 */
public interface ConnectionListener {



	/**
	 * Notification that the connection was closed normally or the user logged
	 * off.
	 */
	public void connectionClosed();

	/**
	 * Notification that the connection was closed due to an exception. When
	 * abruptly disconnected it is possible for the connection to try
	 * reconnecting to the server.
	 * 
	 * @param e
	 *            the exception.
	 */
	public void connectionClosedOnError(Exception e);

	/**
	 * Notification that an attempt failed to connect to the server. When
	 * abruptly disconnected it is possible for the connection to try
	 * reconnecting to the server this callback method lets know about the
	 * failed attempt
	 */

	public void connectionFailed(String err);
	
	/**
	 * Notification that reconnection was successfull.
	 */
	public void reconnectionSuccessful();

	/**
	 * Notification that a reconnection attempt failed.
	 * 
	 * @param e
	 *            the exception.
	 */
	public void reconnectionFailed(Exception e);

	/**
	 * Notification that a reconnection has started.
	 * 
	 * @param seconds
	 *            delay in seconds before next reconnection attempt.
	 */
	public void reconnectingIn(int seconds);

}
