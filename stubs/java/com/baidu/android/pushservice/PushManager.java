// Stand-in for PushManager of the Baidu push SDK (com.baidu.android.pushservice), which is not on
// any package registry. Only the members the app calls; it connects to nothing and sends nothing.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	/** 推送服务不可用，不做绑定 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "push stand-in: startWork(" + loginType + ", " + apiKey + "), nothing is sent");
	}

	public static void setNotificationBuilder(Context context, int builderId,
			CustomPushNotificationBuilder builder) {
	}
}
