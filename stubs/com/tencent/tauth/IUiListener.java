// Stand-in for the QQ sign-in and share SDK (com.tencent.tauth): the answer of a sign-in, share or
// open API request. Only what the app calls.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
