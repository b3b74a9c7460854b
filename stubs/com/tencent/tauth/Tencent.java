// Stand-in for the QQ sign-in and share SDK's entry point (com.tencent.tauth.Tencent), with only
// what the app calls. Nothing leaves this machine: sign-in completes at once as the user that the
// default preference "stub_qq_openid" names (default "player1"), so two clients can sign in as two
// users; the profile request answers with that user's nickname (the open id) and an avatar under
// the preference "image_server" (default "http://127.0.0.1:7780"), in a folder named by a 32-digit
// hex id of the user, then its size, as the real figure addresses are; a share reports completion.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tencent.connect.auth.QQToken;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final SharedPreferences settings;
	private QQToken token;

	private Tencent(Context context) {
		settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context);
	}

	/** Completes after it returns, on the main thread, as the real sign-in does after its own screen. */
	public void login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String openId = settings.getString("stub_qq_openid", "player1");
				token = new QQToken(openId, "token-" + openId);
				try {
					listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId)
							.put("access_token", token.getAccessToken()).put("expires_in", 7776000));
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), e.toString()));
				}
			}
		});
	}

	public void logout(Context context) {
		token = null;
	}

	public boolean isSessionValid() {
		return token != null;
	}

	public String getOpenId() {
		return token == null ? null : token.getOpenId();
	}

	public QQToken getQQToken() {
		return token;
	}

	/**
	 * Answers "user/get_simple_userinfo" for the open id in params. The keys come in the order
	 * of the real answer, which the app's reader (SimpleQQUserInfo) relies on.
	 */
	public void requestAsync(String graphPath, Bundle params, String httpMethod, IUiListener listener,
			Object state) {
		String openId = params.getString("openid");
		String avatar = settings.getString("image_server", "http://127.0.0.1:7780") + "/images/"
				+ UUID.nameUUIDFromBytes(openId.getBytes()).toString().replace("-", "") + "/100";
		try {
			listener.onComplete(new JSONObject().put("ret", 0).put("msg", "").put("is_lost", 0)
					.put("nickname", openId).put("gender", "").put("province", "").put("city", "")
					.put("figureurl", avatar).put("figureurl_1", avatar).put("figureurl_2", avatar)
					.put("figureurl_qq_1", avatar).put("figureurl_qq_2", avatar).put("is_yellow_vip", "0"));
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), e.toString()));
		}
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onComplete(new JSONObject());
	}
}
