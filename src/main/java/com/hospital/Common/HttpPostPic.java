/*
 * Uploads one file as a single multipart part named file, on whatever thread runs this Runnable.
 * It writes the part header, streams the file bytes, then writes the closing boundary. It reads
 * the whole reply and parses it as one JSON object. Either the parsed reply or a small error
 * object is handed to the callback's onSuccess, if a callback is set.
 */
package com.hospital.Common;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片：以 multipart/form-data 方式 POST 文件，结果交给 callback（成功时加 isNo=0，失败时 isNo=-1 和 msg）
 */
class HttpPostPic implements Runnable {
	/**
	 * The same boundary string opens the part and, with a trailing "--", closes the body, so it
	 * must match the one in the Content-Type header.
	 */
	private static final String BOUNDARY = "----HospitalFormBoundary";
	public File file;
	public String url;
	public HttpAsyncCallback callback;

	HttpPostPic(File file, String url, HttpAsyncCallback callback) {
		this.file = file;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		JSONObject jsonObject;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Values are milliseconds: 10 s to connect, 60 s for each read of the reply.
			conn.setConnectTimeout(10000);//连接超时
			conn.setReadTimeout(60000);//请求超时
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// read returns -1 at end of file, and only the n bytes actually read are written, so
			// the last partial chunk is not padded.
			try (InputStream in = new FileInputStream(file)) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			}
			// The leading CRLF ends the file data before the final boundary.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();

			// For an HTTP error status getInputStream throws, so that case ends in the generic
			// catch as 系统异常. Lines are joined without their line breaks.
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder builder = new StringBuilder();
			String strLine = reader.readLine();
			while (strLine != null) {
				builder.append(strLine);
				strLine = reader.readLine();
			}
			reader.close();
			jsonObject = new JSONObject(builder.toString());
			// Put after parsing, so any isNo the server sent is overwritten with "0".
			jsonObject.put("isNo", "0");
		} catch (ConnectException e) {
			jsonObject = error("服务器连接异常");
		} catch (SocketTimeoutException e) {
			jsonObject = error("服务器连接超时");
		} catch (Exception e) {
			// This branch also covers a reply that is not valid JSON and a file that cannot be
			// opened.
			jsonObject = error("系统异常");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		// Failures also go through onSuccess; the isNo value tells them apart.
		if (callback != null) {
			callback.onSuccess(jsonObject);
		}
	}

	private static JSONObject error(String msg) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("isNo", "-1");
			jsonObject.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
