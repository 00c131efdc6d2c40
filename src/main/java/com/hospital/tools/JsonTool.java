/*
 * Wraps a transaction number and a request body in an envelope object for fastjson serialisation,
 * and unwraps replies.
 */
package com.hospital.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hospital.Entity.BaseJsonConstr;
import com.hospital.Entity.BaseJsonConstrByRequest;
import com.hospital.Entity.BaseRequest;

/**
 * 请求报文的组装与应答报文的解析
 */
public class JsonTool {

	/** 报文体放在 resquest 下（SG 字典、C01 健康档案服务） */
	public static String complexMap2JsonM9(String transNo, BaseRequest body) {
		return JSON.toJSONString(new BaseJsonConstr(transNo, body));
	}

	/** 报文体放在 request 下 */
	public static String complexMap2JsonM9ByRequest(String transNo, BaseRequest body) {
		return JSON.toJSONString(new BaseJsonConstrByRequest(transNo, body));
	}

	/**
	 * 取应答的 response 对象；没有 response 时返回根对象，不是 JSON 时返回空对象，从不返回 null
	 */
	public static JSONObject getResponseJson(String text) {
		try {
			JSONObject root = JSON.parseObject(text);
			if (root == null) {
				return new JSONObject();
			}
			JSONObject response = root.getJSONObject("response");
			// Example: {"response":{"code":"0"}} yields the inner object, {"code":"0"} yields
			// itself, "" parses to null and yields an empty object, and "abc" throws and yields an
			// empty object.
			return response != null ? response : root;
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
