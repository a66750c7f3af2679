/*
 * Turns a blog-list XML document into a list of string maps during SAX parsing. characters()
 * gathers each element's text into elementValue, and endElement() acts on it by element name. A
 * Blogname end starts a new map and appends it, a later Blogurl fills that same map, and a
 * ShowOnIOS value of "0" takes it out again. Version text goes to a static field instead, and
 * callers read the list through getEmpList() after parse() returns.
 */
package com.ibm.homeScreen;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BlogsHandler extends DefaultHandler{

	
	/**
	 * Static, so the last Version text outlives the handler instance and is overwritten by each
	 * parse.
	 */
	static String mainxmllastupdateddate_remote=null;

	private ArrayList<HashMap<String, String>> list= null;
    private HashMap<String, String> bookstartMap=null;

	
	String elementValue = null;	
	public ArrayList getEmpList(){
		return list;
	}
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Cleared at every start tag so text from an earlier element is not prefixed to this
		// element's value.
		this.elementValue=null;
		if (localName.equals("IBMRedbooksBlogList")){
			this.list=new ArrayList<HashMap<String,String>>();
		} 		
	}

	@Override

	public void endElement(String uri, String localName, String qName) throws SAXException {
		
		if (qName.equals("Version")) {
			
			mainxmllastupdateddate_remote = elementValue;
			elementValue=null;	
	
		}else if(qName.equalsIgnoreCase("Blogname")){		
		
         	// Each Blogname begins a fresh entry, and bookstartMap keeps pointing at it for the
         	// tags that follow.
         	bookstartMap=new HashMap<String, String>();		
			bookstartMap.put("blogtitle",this.elementValue);
		    elementValue=null;
      	    if (this.list==null){
			     this.list=new ArrayList<HashMap<String, String>>();
		  }
			this.list.add(bookstartMap); 

		}else if(qName.equalsIgnoreCase("Blogurl")){
		
			// Writes into the map made by the most recent Blogname, so an entry's Blogurl must
			// come after its Blogname; both keys get the same URL.
			bookstartMap.put("bloglink",this.elementValue);
			bookstartMap.put("blogactuallink",this.elementValue);
			elementValue=null;
		
		}else if(qName.equalsIgnoreCase("ShowOnIOS")){
		// Only the exact text "0" removes the entry; other values keep it.
		if ("0".equalsIgnoreCase(this.elementValue)){
		        this.list.remove(bookstartMap); 
			}
			elementValue=null;
			}
	}		
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (this.elementValue == null) {		
			this.elementValue = new String(ch, start, length);		
		} else {			
			this.elementValue = this.elementValue + new String(ch, start, length);		
		}
	}

	// External entities are never resolved
	@Override
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
		return new InputSource(new StringReader(""));
	}

	}
