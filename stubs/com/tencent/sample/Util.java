// Stand-in for the QQ SDK demo helpers (com.tencent.sample.Util): toasts and result dialogs. Only
// what the app calls.
package com.tencent.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class Util {
	public static void toastMessage(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** No progress dialog is ever opened through this stand-in, so there is none to close. */
	public static void dismissDialog() {
	}

	public static void showResultDialog(Context context, String msg, String title) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setNegativeButton(android.R.string.ok, null).create().show();
	}

	public static void showConfirmCancelDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener posListener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(android.R.string.ok, posListener)
				.setNegativeButton(android.R.string.cancel, null).create().show();
	}
}
