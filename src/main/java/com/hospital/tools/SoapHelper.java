package com.hospital.tools;

import java.io.InputStream;

/**
 * XML 接口：把 xml POST 到服务地址，SOAPAction 为 method。失败时返回空流。
 */
public class SoapHelper {

	public InputStream getXmlStream(String xml, String method) {
		return JsonSoapHelper.post(xml, "text/xml; charset=UTF-8", method);
	}
}
