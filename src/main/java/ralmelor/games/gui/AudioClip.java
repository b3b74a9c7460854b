/*
 * Offers play and stop methods whose bodies are empty, so calling them has no effect.
 */
package ralmelor.games.gui;

public class AudioClip {
	public void play() {}

	public void stop() {}
}
