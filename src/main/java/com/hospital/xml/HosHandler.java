/*
 * Parses a SAX stream into string maps, one per record element, using the first map of the
 * caller's list as a template of tag names to capture. Text of the status tags goes to a separate
 * map that is appended after all records, so it ends up as the list's last entry.
 */
package com.hospital.xml;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HosHandler extends DefaultHandler {
   private   List< HashMap<String, String>> ListHos;
   private HashMap<String, String> hos;
   private HashMap<String, String> info;
   private HashMap<String, String> taglist;
   private  String preTAG;
   private Set<String> set;
   private String[] infolist={"ret_code","ret_info","total_count","current_count"};
   /**
    * Index 0 must hold the template, whose "elementname" value names the record tag; it is read
    * before the clear, and then the same list receives the results.
    */
   public HosHandler(List< HashMap<String, String>> ListHos) {
	   super();
	   this.ListHos=ListHos;
	   this.taglist=ListHos.get(0);
	   this.set=taglist.keySet();
	   this.ListHos.clear();
}
@Override
public void startDocument() throws SAXException {
	info=new HashMap<String, String>();
	for(String tmp:infolist)
	{
		info.put(tmp, "");
	}
	super.startDocument();
}
@Override
public void startElement(String uri, String localName, String qName,
		Attributes attributes) throws SAXException {
	preTAG=localName;
	if(taglist.get("elementname").equals(localName))
	{
		hos=new HashMap<String, String>();
		for(String tmp:set)
		{
			hos.put(tmp, "");
		}
	}
	super.startElement(uri, localName, qName, attributes);
}

@Override
public void endElement(String uri, String localName, String qName)
		throws SAXException {
	// Reset so that text after a closing tag, such as whitespace, is not appended to that field.
	preTAG="";
	
	if(taglist.get("elementname").equals(localName))
		ListHos.add(hos);
	super.endElement(uri, localName, qName);
	
	
}

@Override
public void characters(char[] ch, int start, int length)
		throws SAXException {
	String text=null;
	if (taglist.containsKey(preTAG)) {
		
		text=new String(ch, start, length);
		hos.put(preTAG, hos.get(preTAG) + text);		
	}else if(info.containsKey(preTAG))
	{
		text=new String(ch, start, length);
		info.put(preTAG, info.get(preTAG)+text);
	}
	
	super.characters(ch, start, length);
}

@Override
public void endDocument() throws SAXException {
	ListHos.add(info);
	super.endDocument();
}
	
}
