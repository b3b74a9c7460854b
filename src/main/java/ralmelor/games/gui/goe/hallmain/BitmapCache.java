/*
 * Keeps one process-wide map from resource id to a softly held decoded bitmap. getBitmap decodes a
 * resource only when it has no entry or the collector has cleared it, and clearCache drops every
 * entry.
 */
package ralmelor.games.gui.goe.hallmain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Pictures read from resources, kept while memory allows.
 */
public class BitmapCache {
	private static BitmapCache instance;
	private final HashMap<Integer, SoftReference<Bitmap>> cache = new HashMap<Integer, SoftReference<Bitmap>>();

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public synchronized Bitmap getBitmap(int resId, Context context) {
		SoftReference<Bitmap> ref = cache.get(resId);
		// ref.get() returns null once the collector has reclaimed the bitmap under memory
		// pressure, which sends the call back to decoding.
		Bitmap bitmap = ref == null ? null : ref.get();
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			cache.put(resId, new SoftReference<Bitmap>(bitmap));
		}
		return bitmap;
	}

	public synchronized void clearCache() {
		cache.clear();
	}
}
