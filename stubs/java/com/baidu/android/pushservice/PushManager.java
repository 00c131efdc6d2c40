// Stand-in for PushManager of the Baidu push SDK (com.baidu.android.pushservice), which is not on
// any package registry. Only the members the app calls; it connects to nothing and sends nothing.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PushManager {
	private static String apiKey;
	private static final Map<Integer, CustomPushNotificationBuilder> builders =
			new HashMap<Integer, CustomPushNotificationBuilder>();

	/** 记下 api key；推送服务不可用，不做绑定 */
	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
		Log.i("PushManager", "push stand-in: startWork(" + loginType + ", " + apiKey + "), nothing is sent");
	}

	/** 记下通知样式 */
	public static void setNotificationBuilder(Context context, int builderId,
			CustomPushNotificationBuilder builder) {
		builders.put(builderId, builder);
	}
}
