/*
 * SAX handler that turns the magazine list XML into a list of maps, one per Magname element,
 * holding "magtitle" and, after the following Magurl, "maglink". Text is accumulated in
 * elementValue across characters calls and consumed at the matching end tag. A ShowOnIOS value of
 * "0" removes the most recently added entry, and the Version text is kept in a static field.
 */
package com.ibm.homeScreen;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PeriodicalsHandler extends DefaultHandler
{


	private ArrayList<HashMap<String, String>> list = null;
	String elementValue=null;
	static String mainxmllastupdateddate_remote = null;
	private HashMap<String, String> bookstartMap = null;

	public ArrayList getEmpList()
	{
		return list;
	}

	// External entities are never loaded; they resolve to empty content.
	public InputSource resolveEntity(String publicId, String systemId)
	{
		return new InputSource(new StringReader(""));
	}

	public void startElement(String uri, String localName,String qName,
			Attributes attributes) throws SAXException
	{
		// Resetting at each start tag means endElement sees only the text that followed the most
		// recent start tag.
		elementValue = null;
		if (localName.equals("IBMRedbooksMagList"))
		{
			list = new ArrayList<HashMap<String, String>>();
		}
	}


	public void endElement(String uri, String localName, String qName)
			throws SAXException 
	{	
		// End tags are matched on qName, start tags on localName; Version is case-sensitive, the
		// other three tags ignore case.
		if(qName.equals("Version"))
		{
			mainxmllastupdateddate_remote = elementValue;
			elementValue = null;
		}
		else if (qName.equalsIgnoreCase("Magname")) 
		{
			bookstartMap = new HashMap<String, String>();
			bookstartMap.put("magtitle", elementValue);
			elementValue = null;

			if (list == null)
			{
				list = new ArrayList<HashMap<String, String>>();
			}
			list.add(bookstartMap);
			
		}
		else if(qName.equalsIgnoreCase("Magurl"))
		{
			bookstartMap .put("maglink", elementValue);
			bookstartMap .put("maglink", elementValue);
			elementValue = null;
		}
		else if(qName.equalsIgnoreCase("ShowOnIOS"))
		{
			// Removes the entry opened by the latest Magname, so ShowOnIOS has to come after its
			// own entry's Magname.
			if("0".equalsIgnoreCase(elementValue))
			{
				list.remove(bookstartMap);
			}
			elementValue = null;
		}
	}

	public void characters(char ch[], int start, int length)
			throws SAXException
	{
		// A single text node may arrive in several characters calls, so the chunks are
		// concatenated.
		if (this.elementValue == null) 
		{
			this.elementValue = new String(ch, start, length);
		}
		else
		{
			this.elementValue = this.elementValue+ new String(ch, start, length);
		}
	}
}
