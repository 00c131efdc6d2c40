package com.hospital.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the system ConnectivityManager, through the application context, whether an active network
 * is connected.
 */
public class TDevice {

	/** 当前是否有可用的网络连接 */
	public static boolean hasInternet() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When no network is active, getActiveNetworkInfo gives null, which is reported as false.
		return info != null && info.isConnected();
	}
}
