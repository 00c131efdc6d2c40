/*
 * Sends a JSON request through JsonSoapHelper and reads the whole reply stream into one string. If
 * that string is non-empty, it copies ret_code and ret_info into the BaseResponse and passes both
 * the raw text and that response to onSuccess. An empty reply calls onFailure. Both callbacks run
 * on the worker thread.
 */
package com.hospital.Common;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.hospital.Entity.BaseResponse;
import com.hospital.tools.JsonSoapHelper;
import com.hospital.tools.JsonTool;
import com.hospital.xml.HosHandler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

class SoapWsProcessRunnableByJsonByResponse implements Runnable {
	public String json;
	public HashMap<String, String> in;
	public HttpAsyncJsonCallBackByResponse callback;
	/**
	 * One BaseResponse belongs to each runnable and is filled during run.
	 */
	public BaseResponse baseResponse = new BaseResponse();
	public SoapWsProcessRunnableByJsonByResponse(String json,
			HttpAsyncJsonCallBackByResponse callback) {
		this.json = json;
		this.callback = callback;
	}

	@Override
	public void run() {
		InputStream ret = new JsonSoapHelper().getJsonStream(json);
		 BufferedReader reader = new BufferedReader(
		 new InputStreamReader(ret));
		 StringBuilder builder = new StringBuilder();
		 try{
		 String strLine = reader.readLine();
		 while (strLine != null) {
		 builder.append(strLine);
		 strLine = reader.readLine();
		 }
		 }catch(Exception e){
		 }

		Log.i("response_json",builder.toString());
		// This is the only failure path. Non-empty text that is not well-formed still goes to
		// getResponseJson.
		if (!builder.toString().isEmpty()) {
			JSONObject jsonObject = JsonTool.getResponseJson(builder.toString());
			// Prefixing "" turns a missing key into the text "null"; for example, a reply without
			// ret_code stores "null".
			baseResponse.setRet_code("" +jsonObject.get("ret_code"));
			baseResponse.setRet_info(""+jsonObject.get("ret_info"));
			callback.onSuccess(builder.toString(),baseResponse);
		}else {
			callback.onFailure();
		}
		
	}

	/**
	 * Performs the same SAX parse as the XML runner, with external entities disabled, but returns
	 * nothing and swallows every exception, so callers cannot tell whether entrys was filled.
	 */
	public void parse(InputStream in, List<HashMap<String, String>> entrys) {

		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		try {
			SAXParser saxParser = saxParserFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// 禁止解析外部实体
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			HosHandler hosHandler = new HosHandler(entrys);
			xmlReader.setContentHandler(hosHandler);
			xmlReader.parse(new InputSource(in));
		} catch (Exception e) {
		}
	}

}
