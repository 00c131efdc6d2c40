/*
 * Reads one string from the meta-data of the application entry in the manifest.
 */
package com.hospital.pushService;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PushUtils {

	/** 读取清单中 application 的 meta-data 值，出错时返回 null */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return ai.metaData.getString(metaKey);
		} catch (Exception e) {
			return null;
		}
	}
}
