/*
 * Emptiness checks that accept null; isBlank also treats whitespace-only text as empty.
 */
package com.example.utils;

public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
