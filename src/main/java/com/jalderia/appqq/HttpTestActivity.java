/*
 * Activity that only inflates the activity_http_test layout. Its image-loading and file-name
 * helpers are private and take no part in onCreate.
 */
package com.jalderia.appqq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import com.jalderia.appqq.utils.ImageId;

public class HttpTestActivity extends Activity {

	static final String TAG = "ChatListActivity";
	private static final boolean _DEBUGE = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_http_test);
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu be shown, though nothing is added to it.
        return true;
    }
    
    private boolean loadImageFromInternet(Context context, String httpUrl,
			ImageId imageId) {
		// Always reports failure without any network access.
		return false;
	}
	
	private String getFileName(String url) {
		String _url = url.substring(0, url.lastIndexOf("/") - 1);
		String filename = _url.substring(_url.lastIndexOf("/") + 1);
		return filename;

	}
}
