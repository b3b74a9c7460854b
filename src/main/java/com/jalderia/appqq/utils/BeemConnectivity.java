package com.jalderia.appqq.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * <strong>Utils class to get information about the connectivity on the phone.</strong>
 */
public final class BeemConnectivity {


	/**
	 * Default constructor : do nothing.
	 */
	private BeemConnectivity() {
		super();
	}

	/**
	 * Determines if there is an active network connection.
	 * @param ctx An application context
	 * @return True if there is an active network connection.
	 */
	public static boolean isConnected(Context ctx) {
		// A null NetworkInfo means no network is active at all, so it counts as not connected.
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return (ni != null) && ni.isConnected();
	}

	/**
	 * Determines if there is an active WIFI connection.
	 * @param ctx An application context
	 * @return True if there is an active WIFI connection.
	 */
	public static boolean isWifi(Context ctx) {
		boolean returnValue = false;
		WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		// True only when the supplicant state maps to CONNECTED; null connection info gives false.
		if ((wi != null) &&
				(WifiInfo.getDetailedStateOf(wi.getSupplicantState()) != NetworkInfo.DetailedState.OBTAINING_IPADDR) &&
				(WifiInfo.getDetailedStateOf(wi.getSupplicantState()) == NetworkInfo.DetailedState.CONNECTED)) {
			returnValue = true;
		}

		return returnValue;
	}


	/**
	 * Determines if there is an active UMTS connection.
	 * @param ctx An application context
	 * @return True if there is an active UMTS connection.
	 */
	public static boolean isUmts(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// Compares the numeric value of the network-type constant, so every type whose constant is
		// at or above UMTS counts, not just UMTS itself.
		return tm.getNetworkType() >= TelephonyManager.NETWORK_TYPE_UMTS;
	}

	/**
	 * Determines if there is an active EDGE connection.
	 * @param ctx An application context
	 * @return True if there is an active EDGE connection.
	 */
	public static boolean isEdge(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// Exact match: only EDGE returns true.
		return tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE;
	}
}
