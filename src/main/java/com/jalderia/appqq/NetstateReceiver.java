/*
 * Broadcast receiver that reacts to connectivity changes. When neither mobile nor Wi-Fi is
 * connected, it stops JaldeRiaService and GuardService. Otherwise it starts GuardService, which
 * then restarts JaldeRiaService on its own polling schedule. Nothing happens while
 * ZXB.getInstance() returns null.
 */
package com.jalderia.appqq;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.utils.ZXB;

public class NetstateReceiver extends BroadcastReceiver { 
	@Override 
	public void onReceive(Context context, Intent intent) {
	    //获取联网的类型  
	    ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
	    //获取移动网络的状态  
	    NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
	    //获取wifi的连接状态  
	    NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
	    
	    // getNetworkInfo returns null for a network type the device lacks; such a network
	    // counts as not connected.
	    if(ZXB.getInstance()!=null){
	    	ZXB.getInstance().getBeemApplication();
	    	// A null NetworkInfo counts as disconnected, so a device without mobile data behaves
	    	// exactly as if mobile data were off.
	    	if(!(gprs!=null && gprs.isConnected()) && !(wifi!=null && wifi.isConnected())){
	    		context.stopService(new Intent(context,JaldeRiaService.class));
	    	    guardServiceStop(context);
		    }else{
		    	// Starting an already running GuardService calls its onStartCommand again.
		    	guardServiceStart(context);
		    }
	    }
	}

	/**
	 * 启动守护服务
	 */
    public void guardServiceStart(Context context){
		Intent localIntent = new Intent();
		//与GuardService建立关联
		localIntent.setClass(context, GuardService.class);
		//启动服务
		context.startService(localIntent);
    }
    
	/**
	 * 停止守护服务
	 */
    public void guardServiceStop(Context context){
    	Intent localIntent = new Intent();
		// The service is named by an explicit package and class string rather than a class
		// literal, so a rename of GuardService must be mirrored here.
		localIntent.setComponent(new ComponentName("com.jalderia.appqq", "com.jalderia.appqq.GuardService"));
		//停止服务
		context.stopService(localIntent);
    }
}
