/*
 * Background service that, once started, checks every two minutes whether JaldeRiaService is among
 * the running services and starts it again if it is missing. onStartCommand posts a NoopHandler on
 * mHandler. Each run reads the shared stop flag, calls isServiceRunning, and then posts a fresh
 * NoopHandler for the next round. onDestroy removes the first posted runnable and sets stop, so
 * any later runnable ends the chain on its next run.
 */
package com.jalderia.appqq;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.example.utils.ZXB;

import java.util.List;

/**
 * 守护服务
 * */
public class GuardService extends Service {
	
	private static final boolean _DEBUGE = true;
	private static final String TAG = "GuardService";
	NoopHandler noopHandler;
	Handler mHandler = new Handler();
	//轮询时间（2分钟）
	private static final int POOLING_TIME = 2*60*1000;
	/**
	 * Shared between onDestroy and every NoopHandler run; it is the only thing that ends runnables
	 * posted after the first one.
	 */
	private boolean stop = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only through startService.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ZXB.LogMy(_DEBUGE,TAG+"-onStartCommand","守护服务启动！No30");
		
		// Cleared so that a new start after onDestroy polls again.
		stop = false;
		noopHandler = new NoopHandler();
		mHandler.postDelayed(noopHandler, POOLING_TIME);
		// If the system kills the service, it recreates it and delivers the last intent again,
		// which restarts polling.
		return START_REDELIVER_INTENT;
	}
	
	/**
	 * 检查某个服务是否是启动状态
	 * */
	private boolean isServiceRunning(String strServiceName){
		boolean isWork = false;
		Application app = getApplication();
		// Returns false when the application is not a JaldeRiaApplication.
		if(null!=app&&app instanceof JaldeRiaApplication){
			JaldeRiaApplication breezeApp = (JaldeRiaApplication)app;
			
			ActivityManager myManager = (ActivityManager) breezeApp.getSystemService(Context.ACTIVITY_SERVICE);
			//取得正在运行的服务列表
			List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
			//遍历所有正在运行的服务，与目标服务比较
			for (int i = 0; i < runningService.size(); i++) {
				// Compared by full class name, so a renamed JaldeRiaService needs the string at the
				// caller updated.
				String allServiceName = runningService.get(i).service.getClassName();
				//判断服务是否开启
				if (allServiceName.equals(strServiceName)) {
					isWork = true;
					break;
				}
			}
		}
		
		return isWork;
	}
	
	private class NoopHandler implements Runnable{
		@Override
		public void run() {
			ZXB.LogMy(_DEBUGE, TAG+"-NoopHandler","守护服务轮询！No30");
			if(stop){
				ZXB.LogMy(_DEBUGE, TAG+"-NoopHandler","守护服务退出！No30");
			}else{
				
				//检查CrossGo服务是否正常工作,如果不是工作状态就重启这个服务
				if(!isServiceRunning("com.jalderia.appqq.JaldeRiaService")){
					ZXB.LogMy(_DEBUGE, "NoopHandler","守护服务开始重启服务！No30");
					Intent localIntent = new Intent();
					//与Service建立关联
					localIntent.setClass(GuardService.this, JaldeRiaService.class);
					//启动服务
					startService(localIntent);
				}else{
					ZXB.LogMy(_DEBUGE, TAG+"-NoopHandler","JaldeRiaService服务正常工作！No30");
				}
				
				// Each round posts a new instance, which the removeCallbacks call in onDestroy
				// cannot reach, so the stop check above ends the chain instead.
				NoopHandler noopSender = new NoopHandler();
				mHandler.postDelayed(noopSender,POOLING_TIME);
			}
      	}
	}
	
	 @Override
	public void onDestroy() {
		super.onDestroy();
		if(null!=noopHandler){
			mHandler.removeCallbacks(noopHandler);
		}
		stop = true;
	}
	
}
