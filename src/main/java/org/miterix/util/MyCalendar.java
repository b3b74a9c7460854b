/*
 * GregorianCalendar that takes months as 1 to 12. Each constructor subtracts one before passing
 * the month on, and myGet adds one back only for MONTH, so month 3 is stored as index 2 and read
 * back as 3.
 */
package org.miterix.util;

import java.util.GregorianCalendar;

public class MyCalendar extends GregorianCalendar {

	/**
	 * 说明getMonth得到的是月份从0开始，这里说明得到的是从1--12的月
	 * @param field
	 * @return
	 */
	public int myGet(int field) {

		if (field != MONTH) {
			return get(field);
		} else {
			return get(field) + 1;
		}

	}

	public MyCalendar(int year, int month, int day) {
		super(year, month - 1, day);
	}

	public MyCalendar(int year, int month, int day, int hour) {
		super(year, month - 1, day, hour, 0);
	}

	public MyCalendar(int year, int month, int day, int hour, int minute,
			int second) {
		super(year, month - 1, day, hour, minute, second);
	}

	public MyCalendar() {

	}

	public boolean isWeekEnd() {

		int weekend = get(DAY_OF_WEEK);

		if (weekend == SUNDAY || weekend == SATURDAY) {
			return true;
		} else {
			return false;
		}
	}
}
