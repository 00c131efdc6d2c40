/*
 * Performs one blocking HTTP GET on whatever thread runs it, then hands the callback a JSONObject.
 * On status 200 that object is the parsed body tagged isNo "0". On any other status or a caught
 * exception it is a new object with isNo "-1" and a message. onSuccess is the single exit, so
 * callers detect failure only through isNo.
 */
package com.hospital.Common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

class HttpGetRunnable implements Runnable {
	public Map<String,Object> param;
	public String url;
	public HttpAsyncCallback callback;

	public HttpGetRunnable(String url,Map<String, Object> param,
			HttpAsyncCallback callback) {
		this.url = url;
		this.param = param;
		this.callback = callback;
	}

	public HttpGetRunnable(String url,HttpAsyncCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {

		JSONObject jsonObject =null;
		HttpClient client = new DefaultHttpClient();
		StringBuilder builder = new StringBuilder();
		
		HttpGet httpGet = new HttpGet(url);
		try {

			//设置连接超时和 Socket 超时,两个时间都采用毫秒作为设置单位
			client.getParams().setParameter("http.connection.timeout",10000);//连接超时
            client.getParams().setParameter("http.socket.timeout",60000);//请求超时

			HttpResponse httpResp = client.execute(httpGet);
			// Only 200 counts as success. Any other status, including other 2xx codes, gets the
			// connection-error message, and the body is not read.
			if(httpResp.getStatusLine().getStatusCode() == 200){
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResp.getEntity().getContent()));
				// Lines are joined without separators, which is harmless for JSON because line
				// breaks between tokens are only whitespace.
				String strLine = reader.readLine();
				while (strLine != null) {
					builder.append(strLine);
					strLine = reader.readLine();
				}
				
				jsonObject = new JSONObject(builder.toString());
				// isNo is added after parsing, so it overwrites any isNo field the server sent.
				// "0" marks success for callers.
				jsonObject.put("isNo","0");
				System.out.println("get返回的数据:"+jsonObject.toString());
			}else{
				jsonObject = new JSONObject();
				jsonObject.put("isNo","-1");
				jsonObject.put("msg","服务器连接异常");
			}
		} catch (HttpHostConnectException e){
			try {
				jsonObject = new JSONObject();
				jsonObject.put("isNo","-1");
				
				jsonObject.put("msg","服务器连接异常");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} catch (ConnectTimeoutException e){
			try {
				jsonObject = new JSONObject();
				jsonObject.put("isNo","-1");
				
				jsonObject.put("msg","服务器连接超时");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}catch (Exception e){
			try {
				jsonObject = new JSONObject();
				jsonObject.put("isNo","-1");
				
				jsonObject.put("msg","系统异常");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		// Runs on the worker thread, so callback code that touches views must post back to the UI
		// thread. Unlike HttpRunnable, there is no null check here.
		callback.onSuccess(jsonObject);
		
	}
}
