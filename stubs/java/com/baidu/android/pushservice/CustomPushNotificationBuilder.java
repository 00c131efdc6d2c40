// Stand-in for CustomPushNotificationBuilder of the Baidu push SDK (com.baidu.android.pushservice),
// which is not on any package registry. Only the members the app calls; it keeps the settings.
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {
	private final int layoutId;
	private final int iconId;
	private final int titleId;
	private final int textId;
	private int notificationFlags;
	private int statusbarIcon;
	private int layoutDrawable;
	private String notificationSound;
	private int notificationDefaults;

	public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int flags) {
		notificationFlags = flags;
	}

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		layoutDrawable = drawable;
	}

	public void setNotificationSound(String sound) {
		notificationSound = sound;
	}

	public void setNotificationDefaults(int defaults) {
		notificationDefaults = defaults;
	}
}
