package com.hospital.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import com.hospital.KTActivity.LoginActivity;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for a forced logout and for encoding a bitmap as a string.
 */
public class Util {

	/**
	 * 账户异地登录或登录失效（1001/2001）：注销，提示用户，回到登录页并清空返回栈。
	 */
	public static void LogoutListener(Activity activity) {
		if (activity == null) {
			return;
		}
		// 标签页中的子页面由其父页面处理
		Activity host = activity.getParent() != null ? activity.getParent() : activity;
		// 多个请求同时失效时只处理一次
		if (host.isFinishing()) {
			return;
		}
		// Logout runs before the toast and the navigation, so the login page starts with no stored
		// token.
		AppContext.getInstance().Logout();
		AppContext.showToast("登录已失效或账号已在其他设备登录，请重新登录");
		Intent intent = new Intent(host, LoginActivity.class);
		// NEW_TASK with CLEAR_TASK removes every other activity, so pressing back on the login
		// page leaves the app.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		host.startActivity(intent);
		host.finish();
	}

	/**
	 * 图片转为 Base64 字符串（JPEG）
	 */
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 90; NO_WRAP keeps the Base64 output on a single line.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
