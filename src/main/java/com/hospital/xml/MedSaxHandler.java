/*
 * Follows the same flow as HosHandler: records named by the template's "elementname" value become
 * maps of captured child text, and a map of the two status tags is appended last when the document
 * ends. Record tags match regardless of case, and child tags are lower-cased before lookup.
 */
package com.hospital.xml;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MedSaxHandler extends DefaultHandler {

	private List<HashMap<String, String>> ListHos;
	private HashMap<String, String> hos;
	private HashMap<String, String> info;
	private HashMap<String, String> taglist;
	private String preTAG;
	private Set<String> set;
	private String[] infolist = { "ret_code", "ret_info" };

	public MedSaxHandler(List<HashMap<String, String>> ListHos) {
		super();
		this.ListHos = ListHos;
		this.taglist = ListHos.get(0);
		this.set = taglist.keySet();
		this.ListHos.clear();
	}

	@Override
	public void startDocument() throws SAXException {
		info = new HashMap<String, String>();
		for (String tmp : infolist) {
			info.put(tmp, "");
		}
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		preTAG = localName;

		// Starts a fresh record with every template key set to "", including "elementname" itself.
		// Example: template {elementname=drug, name=""} and <Drug><Name>A</Name></Drug> give
		// {elementname="", name="A"}.
		if (taglist.get("elementname").equalsIgnoreCase(localName)) {
			hos = new HashMap<String, String>();
			for (String tmp : set) {
				hos.put(tmp, "");
			}
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		preTAG = "";
		// The record is added only on its own closing tag; closing child tags only reset preTAG.
		if (taglist.get("elementname").equalsIgnoreCase(localName))
			ListHos.add(hos);
		super.endElement(uri, localName, qName);

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String text = null;
		// The lookup lower-cases the tag, so template keys must be lower case to match. The value
		// is stored under that key, and each chunk of a split text node is appended.
		String key = preTAG.toLowerCase();
		if (taglist.containsKey(key)) {
			text = new String(ch, start, length);
			hos.put(key, hos.get(key) + text);
		} else if (info.containsKey(key)) {
			text = new String(ch, start, length);
			info.put(key, info.get(key) + text);
		}

		super.characters(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		ListHos.add(info);
		super.endDocument();
	}

}
