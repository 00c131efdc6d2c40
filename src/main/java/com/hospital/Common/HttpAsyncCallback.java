/*
 * Receives an HTTP request's JSON result, including error results flagged through isNo.
 */
package com.hospital.Common;

import org.json.JSONObject;

public interface HttpAsyncCallback {
	public void onSuccess(JSONObject jsonObject);
}
