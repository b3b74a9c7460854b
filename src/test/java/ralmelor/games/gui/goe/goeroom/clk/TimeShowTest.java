package ralmelor.games.gui.goe.goeroom.clk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A byo-yomi period, once reset, runs its whole length again. */
public class TimeShowTest {

	@Test
	public void resetPeriodRunsItsWholeLengthAgain() {
		TimeShow readSec = new TimeShow(30);
		for (int i = 0; i < 20; i++)
			assertTrue(readSec.minus());
		readSec.reset(); // reset with 10 seconds left
		for (int i = 0; i < 29; i++)
			assertTrue(readSec.minus());
		assertFalse(readSec.minus());
	}
}
