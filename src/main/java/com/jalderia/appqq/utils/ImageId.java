package com.jalderia.appqq.utils;

import android.graphics.Bitmap;

/**
 * One picture request to ImageFileCacheLoad: the address, and the bitmap once it is loaded.
 * Screens subclass it to remember where the picture goes.
 */
public class ImageId {
	public String url;
	public Bitmap bitmap;

	public ImageId(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
