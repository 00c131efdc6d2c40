/*
 * Application subclass that stores itself for static access when the process starts, sets up
 * AppContext, and loads a default image loader configuration. getInstance and showToastShort
 * depend on onCreate having run first.
 */
package com.hospital.tools;

import android.app.Application;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化 AppContext 和图片加载器。
 * 实例在 onCreate 中保存（不在构造方法中），因为有页面会 new 一个未挂载的 MyApplication。
 */
public class MyApplication extends Application {
	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppContext.init(this);
		// Universal Image Loader must be initialised once before any display call.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static void showToastShort(String msg) {
		Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
	}
}
