// Stand-in for the QQ SDK demo listener (com.tencent.sample.BaseUIListener): subclasses answer
// completion; errors and cancels are ignored.
package com.tencent.sample;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public abstract class BaseUIListener implements IUiListener {
	public BaseUIListener(Context context) {
	}

	public void onError(UiError e) {
	}

	public void onCancel() {
	}
}
