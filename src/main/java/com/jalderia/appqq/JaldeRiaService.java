package com.jalderia.appqq;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.jalderia.appqq.service.ConnectionAdapter;
import com.jalderia.appqq.service.XmppFacade;
import com.example.utils.ZXB;

import ralmelor.games.base.Level;

/**
 * 后台服务：保持与游戏服务器的连接，各界面绑定它并取得 IXmppFacade。
 * The game server's address comes from the settings "server_host" and "server_port".
 */
public class JaldeRiaService extends Service {
	private static final boolean _DEBUGE = true;
	private static final String TAG = "JaldeRiaService";

	/** Created on the main thread; the network parts post their timers on it. */
	public Handler mHandler;
	/** NetResponse opens it once a logout request has been written; disconnect waits on it. */
	public ZXB.WaitObjectTime foWaitSendClose;

	private SharedPreferences mSettings;
	private NotificationManager mNotificationManager;
	private ConnectionAdapter mConnection;
	private XmppFacade mBind;

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler();
		foWaitSendClose = ZXB.getInstance().new WaitObjectTime();
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return getFacade(intent);
	}

	/**
	 * Started by GuardService or the system after the service was gone: log in again in the
	 * background, unless the sign-in screen is logging in (it starts the service too).
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ZXB.LogMy(_DEBUGE, TAG, "onStartCommand");
		try {
			if (getFacade(intent) != null && ZXB.getInstance().running_state != ZXB.RUNNING_MODE.LOGINING)
				mConnection.connectAsync();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return START_STICKY;
	}

	/**
	 * One connection per service. The user is the signed-in QQ user, the level and QQ number those
	 * that Login and AccountSetup hand on ("Level_new", "QQ_NUMBER") or that were saved.
	 */
	private XmppFacade getFacade(Intent intent) {
		if (mBind == null) {
			String host = mSettings.getString("server_host", "127.0.0.1");
			int port = Integer.parseInt(mSettings.getString("server_port", "7703"));
			Level level = new Level();
			String qqNumber = mSettings.getString("qq_number", "");
			if (intent != null && intent.hasExtra("Level_new"))
				level = new Level(intent.getIntExtra("Level_new", level.value()));
			if (intent != null && intent.getCharSequenceExtra("QQ_NUMBER") != null)
				qqNumber = intent.getCharSequenceExtra("QQ_NUMBER").toString();
			try {
				mConnection = new ConnectionAdapter(host, port, mSettings.getString("qq_openid", ""), "",
						level, qqNumber, this);
				mBind = new XmppFacade(mConnection);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return mBind;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ZXB.LogMy(_DEBUGE, TAG, "onDestroy");
		if (mConnection != null)
			mConnection.disconnect();
		mNotificationManager.cancelAll();
	}

	public SharedPreferences getServicePreference() {
		return mSettings;
	}

	/**
	 * 停止守护服务
	 */
	public void guardServiceStop() {
		stopService(new Intent(this, GuardService.class));
	}

	/**
	 * @param alert true to sound the notification as well
	 */
	public void sendNotification(int id, Notification notification, boolean alert) {
		if (alert)
			notification.defaults |= Notification.DEFAULT_SOUND;
		mNotificationManager.notify(id, notification);
	}

	public void deleteNotification(int id) {
		mNotificationManager.cancel(id);
	}
}
