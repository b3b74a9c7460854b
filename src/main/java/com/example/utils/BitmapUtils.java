package com.example.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
	/** The picture in the file, or null when there is none. */
	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
