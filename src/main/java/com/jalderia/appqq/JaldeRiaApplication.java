package com.jalderia.appqq;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.jalderia.appqq.service.Sound;
import com.example.utils.ZXB;

/**
 * The application: login and account flags shared by the screens and the service. It sets up ZXB
 * and the sounds at start.
 */
public class JaldeRiaApplication extends Application {
	private boolean mIsAccountConfigured;
	private boolean mIsUserConnected;
	private boolean mLoginAgain;
	private boolean mQQLoninAgain;
	/** A connect-and-login attempt of the service is running. */
	private boolean mImIn;
	/** The main hall (the front part) is open. */
	private boolean mForePartOpen;
	private ZXB.MODE_LOGIN_FAIL mFailReason = ZXB.MODE_LOGIN_FAIL.NORMAL;
	private int mFirstLongTimes;
	private long mLastUpdateTime;
	/** Layout of the floating ball window. */
	private final WindowManager.LayoutParams mywmParams = new WindowManager.LayoutParams();

	@Override
	public void onCreate() {
		super.onCreate();
		ZXB.init(this);
		Sound.getInstance().SoundSetup(this);
		// The account counts as set up once a QQ user has been saved.
		mIsAccountConfigured = !"".equals(getSettings().getString("qq_openid", ""));
	}

	public SharedPreferences getSettings() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	public WindowManager.LayoutParams getMywmParams() {
		return mywmParams;
	}

	/** Help's "do not show again". */
	public boolean isNoShow() {
		return getSettings().getBoolean("no_show1", false);
	}

	public boolean isAccountConfigured() {
		return mIsAccountConfigured;
	}

	public void setAccountConfigured(boolean accountConfigured) {
		mIsAccountConfigured = accountConfigured;
	}

	public boolean isUserConnected() {
		return mIsUserConnected;
	}

	public void setUserConnected(boolean userConnected) {
		mIsUserConnected = userConnected;
	}

	public boolean isLoginAgain() {
		return mLoginAgain;
	}

	public void setLoginAgain(boolean loginAgain) {
		mLoginAgain = loginAgain;
	}

	public boolean isQQLoninAgain() {
		return mQQLoninAgain;
	}

	public void setQQLoninAgain(boolean qqLoninAgain) {
		mQQLoninAgain = qqLoninAgain;
	}

	public boolean isLogining() {
		return mImIn;
	}

	public void setImIn(boolean imIn) {
		mImIn = imIn;
	}

	public boolean isForePartOpen() {
		return mForePartOpen;
	}

	public void setForePartOpen(boolean forePartOpen) {
		mForePartOpen = forePartOpen;
	}

	public ZXB.MODE_LOGIN_FAIL getFailReason() {
		return mFailReason;
	}

	public void setFailReason(ZXB.MODE_LOGIN_FAIL failReason) {
		mFailReason = failReason;
	}

	public int getFirstLongTimes() {
		return mFirstLongTimes;
	}

	public void setFirstLongTimes(int firstLongTimes) {
		mFirstLongTimes = firstLongTimes;
	}

	public long getLastUpdateTime() {
		return mLastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		mLastUpdateTime = lastUpdateTime;
	}
}
