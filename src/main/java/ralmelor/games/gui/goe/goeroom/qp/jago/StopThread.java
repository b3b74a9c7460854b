package ralmelor.games.gui.goe.goeroom.qp.jago;

/**
 * A thread that can be asked to stop: interrupting it sets stopped().
 */
public class StopThread extends Thread {
	public boolean stopped() {
		return isInterrupted();
	}
}
