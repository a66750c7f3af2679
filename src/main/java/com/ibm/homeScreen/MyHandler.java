/*
 * Turns a document-list XML into a list of maps, one per book, keyed by lowercase field names.
 * Each element's text builds up in elementValue across characters calls, is reset at every start
 * tag and is used in endElement. A FormNumber end tag starts a new map and appends it, so later
 * field elements fill the most recent map. Category and SubCat values gather in per-book lists,
 * and the Version text goes to a static field.
 */
package com.ibm.homeScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**

 * parser class for parsing the redbook announcement xml 

 */
public class MyHandler extends DefaultHandler {
	// This is the list which shall be populated while parsing the XML.
	private ArrayList listObj = null;
	/**
	 * The current book, null until the first FormNumber; the field elements write into it, so they
	 * must follow a FormNumber.
	 */
	private Map bookstartMap=null;
	private List categoriesList=null;
	private List subcategoriesList=null;
	String elementValue="";
	/**
	 * Static, so the last Version read is shared across all handler instances.
	 */
	static String mainxmllastupdateddate_remote=null;


	//getter method for the parsed list
	
	
	public ArrayList getEmpList() {
		// Returns null if neither a list root, a Version start nor a FormNumber was seen.
		return listObj;
	}


	//======================StartElemente Method=================//

	public void startElement(String uri, String localName, 
			String qName, Attributes attributes) throws SAXException {
		// Starting each element with empty text keeps text from one element out of the next.
		elementValue="";
		
		   if(localName.equals("IBMRedbooksDocList"))
	        {
	               // just creating the ArrayList
	        	   listObj = new ArrayList();
	        }
		   else if(localName.equals("Version"))
	        {
	               // just creating the ArrayList
	        	   listObj = new ArrayList();
	        }

	}

	//======================EndtElemente Method=================//

	public void endElement(String uri, String localName,
			String qName) throws SAXException {
		

		// Version is matched case-sensitively, while every other tag below uses equalsIgnoreCase.
		if(qName.equals("Version"))
        { 
				   mainxmllastupdateddate_remote=elementValue;
				  
				   		   elementValue="";
				  
        }
		
		else if(qName.equalsIgnoreCase("FormNumber"))
        { 
				  // just creating the Map
				   bookstartMap = new HashMap();
				   
				   // New category lists for each book keep categories from carrying over to the
				   // next book.
				   categoriesList=new ArrayList();
				   subcategoriesList=new ArrayList();
				   bookstartMap.put("formnumber",elementValue);
				   elementValue="";
				  
				   
				   if(listObj == null)
				   {
					   // Creates the list when no root or Version start was seen first.
					   listObj= new ArrayList();
				   }
				   listObj.add(bookstartMap);
				  
        }
		
		else if(qName.equalsIgnoreCase("DocType"))
        { 
			   bookstartMap.put("doctype",elementValue);
			   elementValue="";
        }
		
		else if(qName.equalsIgnoreCase("ISBN"))
        { 
			   bookstartMap.put("isbn",elementValue);
			   elementValue="";
        }
		
		else if(qName.equalsIgnoreCase("ISBN13"))
        { 
			   bookstartMap.put("isdbnthirteen",elementValue);
			   elementValue="";
        }
		else if(qName.equalsIgnoreCase("Title"))
        { 
				  bookstartMap.put("title",elementValue);
				  							   
				   elementValue="";
				 
        }
		else if(qName.equalsIgnoreCase("Authors"))
        { 
				   bookstartMap.put("authors",elementValue);
				  							   
				   elementValue="";
				  
        }
		else if(qName.equalsIgnoreCase("Abstract"))
        { 
				   bookstartMap.put("abstract",elementValue);
				   
				   
				   elementValue="";
				  
        }
		else if(qName.equalsIgnoreCase("TOC"))
        { 
				   bookstartMap.put("toc",elementValue);
				   
				   elementValue="";
				  
        }
		else if(qName.equalsIgnoreCase("PubDate"))
        { 
				   bookstartMap.put("pubdate",elementValue);
				   
				   elementValue="";
				  
        }
		else if(qName.equalsIgnoreCase("LastUpdate"))
        { 
			   bookstartMap.put("lastupdate",elementValue);
			   elementValue="";
        }
		else if(qName.equalsIgnoreCase("PageCount"))
        { 
			   bookstartMap.put("pagecount",elementValue);
			   elementValue="";
			  
        }
		else if(qName.equalsIgnoreCase("Category"))
        { 
				   categoriesList.add(elementValue);
				   // The same list is re-put each time and keeps growing; for example, Category
				   // "A" then "B" leaves category = [A, B].
				   bookstartMap.put("category",categoriesList);
				   elementValue="";
				  
        }
		else if(qName.equalsIgnoreCase("SubCat"))
        { 
				   subcategoriesList.add(elementValue);
				   bookstartMap.put("subcat",subcategoriesList);
				   elementValue="";
        }
		else if(qName.equalsIgnoreCase("PDFURL"))
        { 
				   bookstartMap.put("pdfurl",elementValue);
				   elementValue="";
        }
		else if(qName.equalsIgnoreCase("PDFSize"))
        { 
				   
				   bookstartMap.put("pdfsize",elementValue);
				   
				   
				   elementValue="";
				  
        }
		else if(qName.equalsIgnoreCase("Thumb"))
        { 
				   bookstartMap.put("thumb",elementValue);
				   elementValue="";
        }
		else if(qName.equalsIgnoreCase("Downloads"))
        { 
				   bookstartMap.put("downloads",elementValue);   
				  
				   elementValue="";
				  
        }
		else if(qName.equalsIgnoreCase("EPUBURL"))
        { 
				   bookstartMap.put("epuburl",elementValue);
				   elementValue="";
        }
		
		else if(qName.equalsIgnoreCase("EPUBSize"))
        { 
				   bookstartMap.put("epubsize",elementValue);
				   elementValue="";
        }
		
		else if(qName.equalsIgnoreCase("URL"))
        { 
				   bookstartMap.put("url",elementValue);
				   elementValue="";
        }
	}

	/**
	 * A parser may split one element's text over several calls, so chunks are appended; for
	 * example, "Sto" then "rage" gives "Storage".
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		if(elementValue=="")
		{
			
			elementValue=new String(ch, start, length);
			
		}
		else {
			elementValue+=new String(ch, start, length);
		}
	}
}
