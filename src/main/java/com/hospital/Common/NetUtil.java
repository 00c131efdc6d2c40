/*
 * Holds the server base URL that request paths are appended to. Each request helper starts a new
 * Thread running its own runnable, so every call returns at once and results arrive on that
 * background thread through the supplied callback. No thread pool or cancellation is involved. The
 * class also checks whether any network is connected, and keeps shared image-loading objects in
 * static fields that are created on first use.
 */
package com.hospital.Common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.hospital.activitydoc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NetUtil  {
	/**
	 * HttpPostData, HttpPostPic and HttpGetData append paths directly to this base, so a path such
	 * as "user/login" must not start with a slash.
	 */
	public static final String CONNECTION_URL = "https://www.medportal.example/";

	public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
	public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	private static ImageLoader IMAGE_LOADER;
	private static DisplayImageOptions LOAD_IMAGE;
	
	//判断网络是否畅通
	public static boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Built on the first call and reused afterwards. One placeholder drawable covers loading, an
	 * empty URI and failure. Images are cached in memory and on disk, decoded as RGB_565 at two
	 * bytes per pixel, and shown with corners rounded by radius 5.
	 */
	public static DisplayImageOptions getLOAD_IMAGE() {
		if (LOAD_IMAGE == null) {
			// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
			LOAD_IMAGE = new DisplayImageOptions.Builder().showStubImage(R.drawable.bianjijianlitouxiang)
					.showImageForEmptyUri(R.drawable.bianjijianlitouxiang)
					.showImageOnFail(R.drawable.bianjijianlitouxiang).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(5)).build();

		}
		return LOAD_IMAGE;
	}

	/**
	 * The library singleton is cached, but a new configuration is built and init is called on
	 * every call.
	 */
	public static ImageLoader getIMAGE_LOADER(Context context) {
		if (IMAGE_LOADER == null) {
			IMAGE_LOADER = ImageLoader.getInstance();
		}
		ImageLoaderConfiguration configs = new ImageLoaderConfiguration.Builder(
				context).build();
		IMAGE_LOADER.init(configs);
		return IMAGE_LOADER;
	}

	/**
	 * Runs HttpRunnable on a new thread; param may be null.
	 */
	public static void HttpPostData(String path,
			Map<String,Object> param, HttpAsyncCallback callback) {
		Runnable runnable = new HttpRunnable(CONNECTION_URL + path, param,
				callback);
		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * The in map becomes the first element of the list handed to onSuccess.
	 */
	public static void SoapWsProcessRunnable(String xml,
			HashMap<String, String> in, HttpAsyncXmlCallBack callback) {
		Runnable runnable = new SoapWsProcessRunnable(xml, in, callback);
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	public static void SoapWsProcessRunnableByJson(String json,
	                                               HttpAsyncJsonCallBack callback) {
		Runnable runnable = new SoapWsProcessRunnableByJson(json,callback);
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	public static void SoapWsProcessRunnableByJsonByResponse(String json,
		HttpAsyncJsonCallBackByResponse callback) {
		Runnable runnable = new SoapWsProcessRunnableByJsonByResponse(json,callback);
		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * Follows the same pattern to upload a file to the base URL plus path.
	 */
	public static void HttpPostPic(String path,
                                   File file , HttpAsyncCallback callback) {
		Runnable runnable = new HttpPostPic(file ,
				CONNECTION_URL + path, callback);
		Thread thread = new Thread(runnable);
		thread.start();
	}

	public static void HttpGetData(String path,
			HttpAsyncCallback callback) {
		Runnable runnable = new HttpGetRunnable(CONNECTION_URL + path,
				callback);
		// Logs the full URL before the thread starts.
		Log.i("请求的url", CONNECTION_URL + path);
		Thread thread = new Thread(runnable);
		thread.start();
	}
}
