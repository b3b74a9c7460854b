package com.jalderia.appqq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Registered by each screen for "BeemConnectionClosed": the screen closes with the connection.
 * A close that is not "normally" shows its message.
 */
public class CrossBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"BeemConnectionClosed".equals(intent.getAction())) {
			return;
		}
		if (!intent.getBooleanExtra("normally", false)) {
			Toast.makeText(context, intent.getStringExtra("message"), Toast.LENGTH_SHORT).show();
		}
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
