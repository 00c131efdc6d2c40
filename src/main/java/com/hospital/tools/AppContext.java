/*
 * Process-wide singleton holding the application Context and the logged-in doctor's profile,
 * stored as user.* string keys in a private SharedPreferences file. init must run before any other
 * call, because prefs and the toast helpers use the stored context. saveUserInfo writes the
 * profile, isLogin checks the token, and Logout wipes the whole file.
 */
package com.hospital.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.hospital.Entity.UserMemberResponse;

/**
 * 全局应用上下文：保存登录用户信息（user.* 属性，存于 SharedPreferences，进程重启后仍在）。
 * MyApplication.onCreate() 用应用的 Context 初始化它。
 */
public class AppContext {
	private static final String PREF_NAME = "app_config";
	/**
	 * Created eagerly, so getInstance never returns null, but the context stays null until init is
	 * called.
	 */
	private static final AppContext instance = new AppContext();

	private Context context;
	/** 百度推送的 channel id，未绑定时为 "" */
	public String chanlid = "";

	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * Package-private, so only code in this package, such as MyApplication, can set the context.
	 */
	static void init(Context appContext) {
		instance.context = appContext;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public String getProperty(String key) {
		return prefs().getString(key, null);
	}

	/**
	 * 保存登录用户信息
	 */
	public void saveUserInfo(UserMemberResponse user) {
		// commit writes synchronously, so isLogin sees the new token as soon as this returns.
		prefs().edit()
				.putString("user.doctor_id", user.getDoctor_id())
				.putString("user.access_token", user.getAccess_token())
				.putString("user.doctor_name", user.getDoctor_name())
				.putString("user.idcard", user.getIdcard())
				.putString("user.phone", user.getPhone())
				.putString("user.hospital_name", user.getHospital_name())
				.putString("user.department_name", user.getDepartment_name())
				.putString("user.reg_num", user.getReg_num())
				.putString("user.signed_num", user.getSigned_num())
				.putString("user.reply_adopted_rate", user.getReply_adopted_rate())
				.putString("user.hp_rate", user.getHp_rate())
				.putString("user.pj_count", user.getPj_count())
				.putString("user.my_reply_num", user.getMy_reply_num())
				.commit();
	}

	/** 有 access_token 即为已登录 */
	public boolean isLogin() {
		String token = getProperty("user.access_token");
		// An empty token counts as logged out, the same as a missing one.
		return token != null && token.length() > 0;
	}

	/** 注销：清除所有用户信息 */
	public void Logout() {
		// Clears every key in the file, not only the user.* ones.
		prefs().edit().clear().commit();
	}

	public static void showToast(String msg) {
		Toast.makeText(instance.context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showToastShort(String msg) {
		Toast.makeText(instance.context, msg, Toast.LENGTH_SHORT).show();
	}
}
