/*
 * Sends a JSON request through JsonSoapHelper on the thread that runs this Runnable. It reads the
 * reply stream as UTF-8 and joins its lines without line breaks. It logs the result under the tag
 * response_json before any callback.
 */
package com.hospital.Common;

import android.util.Log;

import com.hospital.tools.JsonSoapHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 发送 JSON 请求，把应答原文交给 callback；应答为空（请求失败）时不回调
 */
class SoapWsProcessRunnableByJson implements Runnable {
	public String json;
	public HttpAsyncJsonCallBack callback;

	public SoapWsProcessRunnableByJson(String json, HttpAsyncJsonCallBack callback) {
		this.json = json;
		this.callback = callback;
	}

	@Override
	public void run() {
		InputStream ret = new JsonSoapHelper().getJsonStream(json);
		BufferedReader reader = new BufferedReader(new InputStreamReader(ret, StandardCharsets.UTF_8));
		StringBuilder builder = new StringBuilder();
		try {
			String strLine = reader.readLine();
			while (strLine != null) {
				builder.append(strLine);
				strLine = reader.readLine();
			}
		} catch (Exception e) {
		}

		Log.i("response_json", builder.toString());
		// A read error keeps the text read so far, so a partial reply can still be passed on.
		if (!builder.toString().isEmpty()) {
			callback.onSuccess(builder.toString());
		}
	}
}
