/*
 * Receives the parsed XML records as string maps, or a failure.
 */
package com.hospital.Common;

import java.util.HashMap;
import java.util.List;

public interface HttpAsyncXmlCallBack {
	
	public void onSuccess(List<HashMap<String, String>> entrys);

	public void onFailure();
	
}
