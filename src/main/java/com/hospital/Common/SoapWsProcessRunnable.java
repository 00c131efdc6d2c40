/*
 * Sends an XML request for the "Serviceprocessing" operation through SoapHelper and parses the
 * returned stream with a SAX handler that fills a list of string maps. It then reports success or
 * failure to the callback from the worker thread. Before parsing, the list already holds the
 * caller's input map as its first element.
 */
package com.hospital.Common;

import com.hospital.tools.SoapHelper;
import com.hospital.xml.HosHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

class SoapWsProcessRunnable implements Runnable {
	public String xml;
	public HashMap<String, String> in;
	public HttpAsyncXmlCallBack callback;
	public List<HashMap<String, String>> entrys;

	public SoapWsProcessRunnable(String xml, HashMap<String, String> in,
			HttpAsyncXmlCallBack callback) {
		this.xml = xml;
		this.in = in;
		this.callback = callback;
	}

	@Override
	public void run() {
		InputStream ret = new SoapHelper().getXmlStream(xml, "Serviceprocessing");
		// 处理返回的流
		List<HashMap<String, String>> entrys = new ArrayList<HashMap<String, String>>(0);
		entrys.add(in);
		// Any exception while parsing leads to onFailure, and the list, including the input map,
		// is then not passed back.
		if (parse(ret, entrys)) {
			callback.onSuccess(entrys);
		} else {
			callback.onFailure();
		}
	}

	public boolean parse(InputStream in, List<HashMap<String, String>> entrys) {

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
			// The handler writes into entrys during parse, so the list is complete once parse
			// returns normally.
			xmlReader.parse(new InputSource(in));
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
