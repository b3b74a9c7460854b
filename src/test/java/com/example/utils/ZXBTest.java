/*
 * Checks ZXB helpers under Robolectric. WaitObjectTime must report a timeout when nobody starts
 * it, and a start from another thread must wake a waiter before its limit. Each MODE_TABLELIST
 * page must map to an index that values() maps back to the same page.
 */
package com.example.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZXBTest {

	@Test
	public void waitObjectTimeTimesOutWhenNobodyStartsIt() {
		// WaitObjectTime is an inner class, so it is created through the ZXB instance.
		ZXB.WaitObjectTime wait = ZXB.getInstance().new WaitObjectTime(100L);
		wait.waitForStart();
		assertTrue(wait.isTimeOut());
		assertFalse(wait.getStatus());
	}

	@Test
	public void waitObjectTimeWakesWhenStartedInTime() {
		final ZXB.WaitObjectTime wait = ZXB.getInstance().new WaitObjectTime();
		// Stopping first means only the start from the other thread can set the status to true.
		wait.stop();
		new Thread(new Runnable() {
			public void run() {
				ZXB.sleepSec(1);
				wait.start();
			}
		}).start();
		long begin = System.currentTimeMillis();
		wait.waitForStart(30000L);
		// This passes only if the waiter woke on the start about one second in, not at the 30 s
		// limit.
		assertTrue(System.currentTimeMillis() - begin < 30000L);
		assertTrue(wait.getStatus());
		assertFalse(wait.isTimeOut());
	}

	/** The service gets a list page as getValue(page) and turns it back with values(). */
	@Test
	public void tableListPageComesBackFromItsNumber() {
		for (ZXB.MODE_TABLELIST page : ZXB.MODE_TABLELIST.values()) {
			assertSame(page, ZXB.MODE_TABLELIST.values()[ZXB.MODE_TABLELIST.getValue(page)]);
		}
	}
}
