/*
 * Sends a request body by HTTP POST and buffers the whole reply in memory. getJsonStream and
 * SoapHelper both go through post: open the connection with fixed timeouts, set the content type
 * and an optional SOAPAction header, write the body as UTF-8, and copy the response only on status
 * 200. The connection is closed before returning, which is why the reply is first copied into a
 * byte array.
 */
package com.hospital.tools;

import com.hospital.Common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把 JSON 请求 POST 到服务地址并返回应答内容。
 * 任何失败都返回空流（不返回 null，不抛异常），调用方据此走 onFailure。
 */
public class JsonSoapHelper {

	public InputStream getJsonStream(String json) {
		return post(json, "application/json; charset=UTF-8", null);
	}

	/** 服务地址：系统属性 medportal.url，未设置时为 NetUtil.CONNECTION_URL */
	static InputStream post(String body, String contentType, String soapAction) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(System.getProperty("medportal.url", NetUtil.CONNECTION_URL));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);//连接超时
			conn.setReadTimeout(60000);//请求超时
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			// getJsonStream passes null here, so JSON requests carry no SOAPAction header.
			if (soapAction != null) {
				conn.setRequestProperty("SOAPAction", soapAction);
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 gives an empty stream, the same result as a network error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new ByteArrayInputStream(new byte[0]);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return new ByteArrayInputStream(bytes.toByteArray());
		} catch (Exception e) {
			return new ByteArrayInputStream(new byte[0]);
		} finally {
			// disconnect runs on every exit path, after the reply has been copied into memory.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
