// Stand-in for the QQ sign-in SDK's token (com.tencent.connect.auth.QQToken): the signed-in
// user's open id and access token. Only what the app calls.
package com.tencent.connect.auth;

public class QQToken {
	private final String openId;
	private final String accessToken;

	public QQToken(String openId, String accessToken) {
		this.openId = openId;
		this.accessToken = accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
