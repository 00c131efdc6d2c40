// Stand-in for CustomPushNotificationBuilder of the Baidu push SDK (com.baidu.android.pushservice),
// which is not on any package registry. Only the members the app calls; no notification is shown.
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {

	public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
	}

	public void setNotificationFlags(int flags) {
	}

	public void setStatusbarIcon(int icon) {
	}

	public void setLayoutDrawable(int drawable) {
	}

	public void setNotificationSound(String sound) {
	}

	public void setNotificationDefaults(int defaults) {
	}
}
