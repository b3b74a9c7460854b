/*
 * Reports whether external storage is mounted and returns the path of its root directory.
 */
package com.example.utils;

import android.os.Environment;

public class OSUtils {
	public static boolean ExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSdCardDirectory() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
