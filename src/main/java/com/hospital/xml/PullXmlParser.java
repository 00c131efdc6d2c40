package com.hospital.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Walks an XML document with Android's pull parser and hands each event to the assigned IXmlParser
 * callback, which does all the real work. iXmlParser must be set before either parse method is
 * called.
 */
public class PullXmlParser {

	public final static int  StartTag=XmlPullParser.START_TAG;
	public final static int  EndTag=XmlPullParser.END_TAG;
	public IXmlParser iXmlParser;
	
	public void parse(InputStream is) throws Exception
	{
		 XmlPullParser parser= Xml.newPullParser();
		 parser.setInput(is,"UTF-8");
		 int type = parser.getEventType();  
		 // START_DOCUMENT is the parser's first event, so Stardoc runs once at the top. Text and
		 // any other event go to Doevent, and Enddoc runs once after END_DOCUMENT ends the loop.
		 while(type!=XmlPullParser.END_DOCUMENT ){  
			 switch (type) {
			case XmlPullParser.START_DOCUMENT:
				iXmlParser.Stardoc();
				break;
			case StartTag:
				iXmlParser.Startevent(type, parser);
				break;
			case EndTag:
				iXmlParser.Endevent(type, parser);
				break;

			default:
				iXmlParser.Doevent(type, parser);
				break;
			}
			 type = parser.next();   
		 }
		 iXmlParser.Enddoc();
	}
	public void parse(String str) throws Exception
	{
		ByteArrayInputStream stream=new ByteArrayInputStream(str.getBytes());
		parse(stream);
	}
	
	/**
	 * 接口回调函数，
	 * 可以通过重写方法来实现相应的功能，包括起始标签、结束标签和文档内容
	 */
	public interface IXmlParser 
	{
		void Stardoc() throws Exception;
		void Startevent(int type,XmlPullParser parser)throws Exception;
		void Endevent(int type,XmlPullParser parser)throws Exception;
		void Doevent(int type,XmlPullParser parser)throws Exception;
		void Enddoc()throws Exception;
	}
	
}
