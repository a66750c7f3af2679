/*
 * Shows the feed items for one category, picked by the "key" extra: announcements, residencies or
 * workshops. On every resume, initUI rebuilds the screen and starts RunTask. On a worker thread,
 * RunTask either downloads the category's RSS XML through RestClient (callWebService) and caches
 * it in a per-category file on external storage, or, when offline, parses that cached file. Both
 * paths end in preparethefeeds, which turns each "item" element into an Items object and appends
 * it to the shared newsfeeds list; onPostExecute then binds that list to the ListView through
 * NewsAdapter. Search state lives in the default SharedPreferences under "searchMode" and
 * "searchString", and it is reset to normal on create, on back and in each initUI.
 */
package com.ibm.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ibm.RestClasses.RequestMethod;
import com.ibm.RestClasses.RestClient;
import com.ibm.common.Items;
import com.ibm.common.MyProgressDialog;
import com.ibm.common.Myonclick3;
import com.ibm.homeScreen.MyDbActivities;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.R;
import com.ibm.socialMedia.LinksInWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NewsDesc extends OnResumeUpdationLogicActivity 
{
	ImageView img,imgSearch,redbookImg;
	 NewsAdapter listAdapter;
	 ImageView headerimg;
	 TextView header;
	 String xmlurl;
	 HashMap<String, HashMap<String, String>> parsedHash = new HashMap<String, HashMap<String, String>>();
		LinearLayout linSearch;
		/**
		 * Filled by preparethefeeds on the worker thread and read by NewsAdapter on the UI thread.
		 * initUI replaces it with a fresh list on every resume, so repeated resumes do not pile up
		 * duplicate rows.
		 */
		ArrayList<Items> newsfeeds=null;
		ArrayList<String> itemList=new ArrayList<String>();
		HashMap<String, String> itemHash=new HashMap<String, String>();
		/**
		 * Category name from the launching intent. Every branch compares it case-insensitively,
		 * and it is also lowercased into the load-failure toast.
		 */
		String key ="";
		/**
		 * Holds the whole body of the last download; callWebService writes it to the cache file
		 * and then parses it.
		 */
		String result="Hi";
		String searchString="";
		View searchView;
		ArrayList<String> search = new ArrayList<String>();
		LayoutInflater inflater_search;
	    /**
	     * Search mode for the plain, non-search header; the inline cancel button stores mode 2
	     * instead.
	     */
	    private static int NORMAL = 1;
	    ProgressDialog progress;
		LayoutInflater inflater;
		SharedPreferences mPrefs;
		int searchMode;
		Boolean searchFlag;
		SharedPreferences.Editor editor;
		Myonclick3 myclickListener;
		AutoCompleteTextView textView;
		AutoCompleteTextView textViewInline;
		ImageView imgInlineCancel;
		
		List alobj=new ArrayList();
		Map mapobj=new HashMap();
		String s_desc=null;
		/**
		 * Set in initUI and read by NewsAdapter to choose text sizes, so initUI must run before
		 * rows are drawn.
		 */
		boolean isscreenxlarge = false;
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute of RunTask.
		 */
		MyProgressDialog progressbar;
		String responce;
	 @Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	 {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_desc);
		
		searchFlag = false;
		// reset search
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Clears any search left over from another screen before this screen builds its header.
		editor = mPrefs.edit();
		editor.putInt("searchMode", NORMAL);
		editor.putString("searchString", "");
		editor.commit();	
		
		// reset search
				searchFlag = false;
				
				linSearch = (LinearLayout) findViewById(R.id.linSearch);
				redbookImg = (ImageView) findViewById(R.id.ImgRedbook); //Normal view
				imgSearch = (ImageView) findViewById(R.id.Imgsearch);
				searchMode = NORMAL;
				
		Intent i=getIntent();	
		// The launching intent must carry extras with "key"; otherwise getExtras returns null and
		// this line throws.
		key=i.getExtras().getString("key");
		
				
	  }
	 
	 public void initUI(String control)
	 {
		 // Inflates the layout again on every resume and replaces the previous views, so every
		 // findViewById and listener below has to be redone here rather than in onCreate.
		 setContentView(R.layout.news_desc); 
		 
		 // TEXT VIEW FOR BADGE
		 TextView tvUpdateCount=(TextView) findViewById(R.id.tvUpdateCount);
				// globalUpdateCount comes from the parent activity; zero or a negative count
				// leaves the badge empty.
				if(globalUpdateCount>0)
				tvUpdateCount.setText(globalUpdateCount+"");
				else
					tvUpdateCount.setText("");			
			 
		 
		 // A new list per resume, because RunTask appends to newsfeeds instead of clearing it.
		 newsfeeds=new ArrayList<Items>();
		 
		 header=(TextView) findViewById(R.id.news_header);
		 headerimg=(ImageView) findViewById(R.id.headerimg);
		 headerimg.bringToFront(); 
		 
		// Assigns the extra-large-screen test to both the local and the field, so the adapter sees
		// the same answer as the header code.
		boolean tabletSize = isscreenxlarge=(getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		
			
		 LinearLayout back=(LinearLayout) findViewById(R.id.linBack);
		 back.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View arg0) 
				{
					editor = mPrefs.edit();
					editor.putInt("searchMode", NORMAL);
					editor.putString("searchString", "");
					editor.commit();
					Intent intent = new Intent();
			        NewsDesc.this.setResult(RESULT_OK, intent);
					finish();
				}
		      
		      
			});
		 
		 
		
		 // The key picks the header text, header icon and feed URL. Any key other than the first
		 // two falls through to the workshops setup.
		 if("Announcements".equalsIgnoreCase(key))
		 {
			 xmlurl="";
			 headerimg.setBackgroundResource(R.drawable.announcements_selected_smartphone);
			 header.setText(R.string.announcements);
			 xmlurl="http://www.redbooks.ibm.com/xml/announce.xml";
		 }
		 else if("Residencies".equalsIgnoreCase(key))
		 {
			 headerimg.setBackgroundResource(R.drawable.residencies_selected_smartphone);
			 header.setText(R.string.residencies);
			 xmlurl="http://www.redbooks.ibm.com/residents.nsf/rss/all.xml";
		 }
		 else
		 {
			 header.setText(R.string.workshops);
			 headerimg.setBackgroundResource(R.drawable.workshops_selected_smartphone);
			 // On screens that are not extra large, the workshops icon is shrunk by 9 pixels in
			 // each direction, since layout params are in pixels.
			 if(tabletSize==false){
				 headerimg.getLayoutParams().height = headerimg.getLayoutParams().height - 9;
				headerimg.getLayoutParams().width = headerimg.getLayoutParams().width - 9;
		 }
			 xmlurl="http://www.redbooks.ibm.com/projects.nsf/rss/all.xml";
		 }
		 // Only the "resume" control starts a fetch, and onResume is the only caller shown, so the
		 // feed is reloaded every time the screen returns to the front.
		 if(control.equalsIgnoreCase("resume"))
		 {
			 NewsDesc.RunTask  n = new NewsDesc.RunTask();
		     n.execute();
		 }
		// reset search
			searchFlag = false;	
			searchMode = NORMAL;
			mPrefs= PreferenceManager.getDefaultSharedPreferences(this);
			imgSearch=(ImageView)findViewById(R.id.Imgsearch);
			linSearch = (LinearLayout) findViewById(R.id.linSearch);
			textViewInline=(AutoCompleteTextView) findViewById(R.id.actxt);
			 // Every edit is saved to "searchString" at once, and the cancel icon shows only while
			 // there is text. The watcher reads imgInlineCancel when it fires, so that field is
			 // assigned below before any setText on this view.
			 textViewInline.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3)
					{}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {
					}

					@Override
					public void afterTextChanged(Editable arg0) 
					{
						// Update Search string
						searchString = textViewInline.getText().toString();
						editor=mPrefs.edit();
						editor.putString("searchString", searchString);
						editor.commit();
						if(searchString.length()>0)
				    	{
				    		imgInlineCancel.setVisibility(View.VISIBLE);
				    		imgInlineCancel.setImageResource(R.drawable.redx);  //image change
				    	}else
				    	{
				    		imgInlineCancel.setVisibility(View.INVISIBLE);	
				    		imgInlineCancel.setImageResource(R.drawable.blank);
				    	}
					}
				});
			redbookImg=(ImageView)findViewById(R.id.ImgRedbook);
			imgInlineCancel=(ImageView) findViewById(R.id.ivCancel);
			// Clearing the text fires the watcher, which stores "" and hides the icon; this
			// handler then records mode 2, not NORMAL.
			imgInlineCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					textViewInline.getText().toString();
					textViewInline.setText("");
					// reset search
					editor=mPrefs.edit();
					editor.putInt("searchMode", 2);
					editor.putString("searchString", "");
					editor.commit();
				}
			});
			
			// Modes 2 and 3 show the inline field filled with the stored string. Any other mode
			// shows the logo image, hides the field and cancel icon, and stores an empty string.
			if(searchMode==2 || searchMode==3 )
			{
				textViewInline.setVisibility(View.VISIBLE);
				redbookImg.setVisibility(View.GONE);
				textViewInline.setText(mPrefs.getString("searchString", null));
				editor = mPrefs.edit();
				editor.putString("searchString", mPrefs.getString("searchString", null));
				editor.putInt("searchMode", searchMode);
				editor.commit();
				if(mPrefs.getString("searchString", null).length()>0)
				{
					imgInlineCancel.setVisibility(View.VISIBLE);
				}	
			}else
			{
				redbookImg.setVisibility(View.VISIBLE);
				textViewInline.setVisibility(View.GONE);
				imgInlineCancel.setVisibility(View.GONE);
				textViewInline.setText("");
				editor = mPrefs.edit();
				editor.putString("searchString", "");
				editor.putInt("searchMode", searchMode);
				editor.commit();
			}
			
			// The same arguments build two listeners. This kept instance is what onPause uses to
			// close the search database, and the second one handles clicks on the search icon.
			myclickListener = new Myonclick3(this, linSearch, redbookImg, textViewInline, imgInlineCancel, searchMode);
			imgSearch.setOnClickListener(new Myonclick3(this, linSearch,redbookImg, textViewInline, imgInlineCancel, searchMode));
			linSearch.setVisibility(View.VISIBLE);		
			// The search bar is emptied so that only the logo image remains in it.
			linSearch.removeAllViews();
			linSearch.addView(redbookImg);
			// Runs whatever the branch above chose, so the stored search string always ends up
			// empty after initUI.
			editor = mPrefs.edit();
			editor.putString("searchString", "");
			editor.putInt("searchMode", searchMode);
			editor.commit();	
			// The search bar layout is inflated and its text cleared here, but it is not attached
			// to any parent.
			inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			searchView = inflater.inflate(com.ibm.homeScreen.R.layout.search_bar, null);
			textView = (AutoCompleteTextView) searchView.findViewById(com.ibm.homeScreen.R.id.ettxt);
			textView.setText("");
    }
	
	/**
	 * Does the same as the header's back link: resets search to normal, returns RESULT_OK with an
	 * empty intent and closes.
	 */
	@Override
	public void onBackPressed() {	
			editor = mPrefs.edit();
			editor.putInt("searchMode", NORMAL);
			editor.putString("searchString", "");
			editor.commit();	
			Intent intent = new Intent();
	        NewsDesc.this.setResult(RESULT_OK, intent);
		 finish();
		
	}
	 
	/**
	 * Runs on RunTask's worker thread. RunTask sets xmlurl to the category URL just before
	 * calling, so the cache-busting suffix below never builds up across calls.
	 */
	public void callWebService()
	{
		 String savedfilename=null;
		
		 try 
			{
				RestClient client = null;
				
				if("Announcements".equalsIgnoreCase(key))
				{
					// Only announcements get a query parameter with the current time in
					// milliseconds, so each request URL is different.
					xmlurl=xmlurl+"?nocache="+System.currentTimeMillis();
				}
				
				client = new RestClient(xmlurl,getApplicationContext());// passing xml url as a part of client address
				client.Execute(RequestMethod.GET);
				InputStream is=client.getInstream();
			    // The "\A" delimiter makes the whole stream one token. An empty body makes next()
			    // throw, which lands in the catch below.
			    result = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
			    
			    savedfilename=null;
			    
			    // The cache file name follows the key; the offline branch of RunTask reads these
			    // same names back.
			    if("Announcements".equalsIgnoreCase(key))
			    {
			    	savedfilename="announcements.xml";
			    }
			    else	    	   
			    	if("Residencies".equalsIgnoreCase(key))
				    {
				    	savedfilename="residencies.xml";
				    }
			    	else
			    		if("Workshops".equalsIgnoreCase(key))
					    {
					    	savedfilename="workshops.xml";
					    }
			    // mkdir creates only the last folder level, under the external storage root.
			    File fileobj=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Redbooks");
			    if(!fileobj.exists())
			    {
			    	fileobj.mkdir();
			    }
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				// The runnable posted on a download failure does nothing, so the method returns
				// with no rows and no message.
				runOnUiThread(new Runnable()
		        {
		        	@Override
		        	public void run()
		        	{
		        	}
		        });
				return;
			}
			 
			 try
				{			
					// Overwrites the previous cache for this category before parsing, so the
					// offline path always sees the latest download.
					File f=new File(Environment.getExternalStorageDirectory()+"/Redbooks",savedfilename);
					
			        FileOutputStream fOut = new FileOutputStream(f);
			        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fOut);
			        outputStreamWriter.write(result);
			        outputStreamWriter.flush();
			        outputStreamWriter.close();
			        fOut.flush();
			        fOut.close();
			    
					// Parses the in-memory string as UTF-8 bytes, not the file just written.
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder =factory.newDocumentBuilder();
					InputStream is =new ByteArrayInputStream(result.getBytes("UTF-8")); 
					
					Document doc=builder.parse(is);
					// true lets preparethefeeds record the feed's build date.
					preparethefeeds(doc,true);
					
					if(is!=null)
						is.close();
					
					
				}
				catch (Exception e) 
				{
					// Any failure while writing or parsing shows a toast naming the category, for
					// example "The workshops could not be loaded, please try again later."
					runOnUiThread(new Runnable()
			        {
			        	@Override
			        	public void run()
			        	{
			        		Toast.makeText(NewsDesc.this, "The " + key.toLowerCase() + " could not be loaded, please try again later." ,Toast.LENGTH_LONG).show();
			        	}
			        });
				}
	}
	
	
	/**
	 * Counts as online only when an active network exists and reports both available and
	 * connected; no active network means offline.
	 */
	@Override
	public boolean isconnected()
	{
		boolean isconnected=true;
		getApplicationContext();
		ConnectivityManager connectivityManager=(ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo net_info=connectivityManager.getActiveNetworkInfo();
		if(net_info!=null && net_info.isAvailable() && net_info.isConnected())
		{ isconnected=true; }
		else
		{  isconnected=false; }
		return isconnected;
	}
	@Override
	public void onResume()
	{
		  
		super.onResume();
		// onResume runs before any onPause, so initUI has already assigned myclickListener by the
		// time onPause closes its database.
		initUI("resume");
	}
	@Override
    protected void onPause() 
	{
        super.onPause();
        myclickListener.closeSearchDB();
    }
		  /**
		   * Called from the worker thread, from callWebService when online and from RunTask with a
		   * cached file when offline. Rows go into newsfeeds; only the empty-feed message goes to
		   * the UI thread.
		   */
		  public  void preparethefeeds(Document doc,boolean isonline)
		  {
			  try
			  {
				 
		  Node nNode=null;	
		  
		         
		  // When there are several "lastBuildDate" elements, the loop leaves nNode on the last
		  // one; with none it stays null.
		  NodeList nList = doc.getElementsByTagName("lastBuildDate");
		     for (int temp = 0; temp < nList.getLength(); temp++) 
		     {
		    	 nNode = nList.item(temp);
		  }
		  
		  
		  if("Announcements".equalsIgnoreCase(key))
		       ; 
		          else        	   
		    		  if("Residencies".equalsIgnoreCase(key))
		    	            ;
		    	      else
		    		   if("Workshops".equalsIgnoreCase(key))
		    			  ;
		  // Only fresh downloads store the key and build date. A missing build date, which makes
		  // nNode null, or a database error is swallowed, and parsing goes on.
		  if(isonline)
			  try
				{
					MyDbActivities dbactsobj=new MyDbActivities();
					dbactsobj.insertrssupdatestatustable(key, nNode.getTextContent());
				}
				catch(Exception e)
				{}
		
		    	    		 final int lengthofnodes;
		    	         String middlestr=null;
		    	         
			              // Merges adjacent text nodes so getTextContent returns whole values.
			              doc.getDocumentElement().normalize();
		    	               
		    	                 nList = doc.getElementsByTagName("item");
		         for (int temp = 0; temp < nList.getLength(); temp++) 
		         {
		              
		              NodeList xmlRootChildList=nList.item(temp).getChildNodes();
		              mapobj=new HashMap();
		              Items item=new Items();
		              
		              // Text nodes, whose DOM name is "#text", are skipped; element names are
		              // matched case-insensitively.
		              for(int tempCountbooklet = 0 ; tempCountbooklet < xmlRootChildList.getLength() ;tempCountbooklet++)
		              {
		            	  Node booksstartSubnode = xmlRootChildList.item(tempCountbooklet);    		
		            	  String nodename=booksstartSubnode.getNodeName();
		            	  booksstartSubnode.getTextContent();
		            	  if(!nodename.equalsIgnoreCase("#text"))
		            	  {
		            		  if(booksstartSubnode.getNodeName().equalsIgnoreCase("title"))
		               		  {		            			
		            			  item.setTitle(booksstartSubnode.getTextContent().trim());	

		            		  }		   
		            		  else if(booksstartSubnode.getNodeName().equalsIgnoreCase("link"))
		            		  {
		            			  item.setLink(booksstartSubnode.getTextContent().trim());
		            			  
		            		  } 
		            		
		            		  else if(booksstartSubnode.getNodeName().equalsIgnoreCase("description"))
		            		  {
		            			  try
		            			  {
		            			  	String description = booksstartSubnode.getTextContent();
		            				if(description!=null && description.trim().length()>0)
		            				{
		            					// The description is split at its first "<p>". For
		            					// example, "Intro <p>More</p>" leaves "Intro" as the
		            					// description and "<p>More</p>" as middlestr, which
		            					// becomes "More" after tag stripping.
		            					if(description.indexOf("<p>")>-1)
		            					{
		            						middlestr=description.substring(description.indexOf("<p>")).trim();
		            						description=description.substring(0,description.indexOf("<p>")).trim();		
		            					}	
		            					
		            				
		            				    if("Workshops".equalsIgnoreCase(key))
		            				    {
		            				    	// For workshops, the values inside <strong> tags are
		            				    	// taken in order as start date, duration and location.
		            				    	// With only two tags, such as
		            				    	// "<strong>May</strong><strong>2 days</strong>", the
		            				    	// location stays "".
		            				    	Object[] arr = NewsDesc.getTagValues(description).toArray();	
		            				    	String start_date = "";
			            			    	String duration = "";
			            			    	String location = "";
			            			   
			            			    	if(arr.length > 0 && arr[0] != null)
			            			    		start_date = arr[0].toString().trim();
			            			    	if(arr.length > 1 && arr[1] != null)
			            			    		duration = arr[1].toString().trim();  
			            				    if(arr.length > 2 && arr[2] != null)
			            				    	location = arr[2].toString().trim();
			            				    Log.i("START DATE",start_date);
			            					Log.i("DURATION",duration);
			            					Log.i("LOCATION",location);
		            				    	item.setStartDate(start_date);
											item.setdur(duration);
											item.setloc(location);
		            				    }
							    
		            				// Removes only these exact tags. Anchors and other markup
		            				// stay, which lets the adapter render announcement links as
		            				// HTML.
		            				description=description.replaceAll("<strong>","").replaceAll("</strong>", "").replaceAll("<br />", "").replaceAll("<p>", "").replaceAll("</p>", "").trim();		
		            				if(middlestr!=null)
		            					middlestr=middlestr.replaceAll("<strong>","").replaceAll("</strong>", "").replaceAll("<br />", "").replaceAll("<p>", "").replaceAll("</p>", "").trim();
		               		    }	
		               		   
		            				// Workshops rows show their own start, duration and location
		            				// line, so the text after "<p>" is kept only for the other
		            				// categories.
		            				if(!"Workshops".equalsIgnoreCase(key))
		            					if(middlestr!=null)
		            						item.setPara(middlestr.trim());
		               		    
		            				
		            				item.setDescription(description.trim());
		            				// Reset after each description so one item's paragraph never
		            				// carries over to the next item.
		            				middlestr=null;
		            			  }
		            			  catch(Exception e)
		            			  {
		            				  e.printStackTrace();
		            			  }
		            		  }
		            		  
		            	  }
		              }

		              // Every item is added even if it lacks a title, link or description; the
		              // missing fields stay unset.
		              newsfeeds.add(item);
		         }
		         // Copied into a final local so the runnable can read it. Zero items brings up a
		         // category-specific "none available" toast.
		         lengthofnodes=nList.getLength();
		         runOnUiThread(new Runnable()
		   		        {
		   		        	@Override
		   		        	public void run()
		   		        	{
		   		        		try{
		   		        			 
		   		        			if(lengthofnodes<=0)
			   		        		{
			   		        			if("Announcements".equalsIgnoreCase(key))
			   		        				Toast.makeText(NewsDesc.this,"There are no announcements available at this time. Please check back later." ,Toast.LENGTH_LONG).show();
			   		        			else 	   
			   		        			if("Residencies".equalsIgnoreCase(key))
			   		        				Toast.makeText(NewsDesc.this,"There are no residencies available at this time. Please check back later." ,Toast.LENGTH_LONG).show();
			   		        			else
			   		        			if("Workshops".equalsIgnoreCase(key))
			   		        				Toast.makeText(NewsDesc.this,"There are no workshops available at this time. Please check back later." ,Toast.LENGTH_LONG).show();
			   		        		}}catch(Exception e){}
		   			   		         }
		   			   		   });
		         
		  }
				catch(Exception e)
				{}	
		  }
	 
	/**
	 * Fetches or loads the feed off the UI thread, then builds the list adapter on the UI thread
	 * once newsfeeds is filled.
	 */
	private class RunTask extends AsyncTask<Void, Void, Void> 
	    { 
	  	protected void onPreExecute()
		{
	  	progressbar=MyProgressDialog.show(NewsDesc.this,null,null,true,true);
	    progressbar.show();
		}
	  	@Override
		protected Void doInBackground(Void... arg0) {
	  		InputStream is = null;
	  		try
	  		{
	  			// Online always means a network download; the cached file is read only when
	  			// isconnected reports no connection.
	  			if(isconnected())
				{
	  			     new MyDbActivities();
	  			     
	  			     if("Announcements".equalsIgnoreCase(key))
		  			 {
	  			    	 // Resets xmlurl to the fixed category URL, which drops the timestamp
	  			    	 // suffix added on the previous call.
	  			    	 xmlurl="http://www.redbooks.ibm.com/xml/announce.xml";
	  			    	callWebService();			  				
		  			}
		  			else if("Residencies".equalsIgnoreCase(key))
		  			{
		  				xmlurl="http://www.redbooks.ibm.com/residents.nsf/rss/all.xml";
		  				callWebService();
		  			
		  			}
		  			else if("Workshops".equalsIgnoreCase(key))
		  			{
		  				xmlurl="http://www.redbooks.ibm.com/projects.nsf/rss/all.xml";
		  				callWebService();
		  			}	
				}
	  			 else
	  			 {
	  		   			// Offline: opens the cached file for the key. If no download has ever been
	  		   			// saved, a toast asks for a connection, is stays null, and the list ends
	  		   			// up empty.
	  		   			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					 	DocumentBuilder builder =factory.newDocumentBuilder();
					 	Document doc=null;
					 	String filepath=null;
		  				if("Announcements".equalsIgnoreCase(key))
			  			{
		  					filepath=Environment.getExternalStorageDirectory()+"/Redbooks/announcements.xml";
		  					File fileobj=new File(filepath);
		  					if(fileobj.exists())
		  						is=new FileInputStream(new File(filepath));
		  					else
		  						runOnUiThread(new Runnable() 
		  						{
		  							
											@Override
									        public void run() 
									        {
									        	Toast.makeText(NewsDesc.this, "An internet connection is required to read announcements, please try again later." ,Toast.LENGTH_LONG).show();
									        }
									    });
		  				}
			  			else if("Residencies".equalsIgnoreCase(key))
			  			{
			  				
			  				filepath=Environment.getExternalStorageDirectory()+"/Redbooks/residencies.xml";
			  				File fileobj=new File(filepath);
		  					if(fileobj.exists())
		  						is=new FileInputStream(new File(filepath));
		  					else
		  						runOnUiThread(new Runnable() {
										@Override
								        public void run() 
								        {
											Toast.makeText(NewsDesc.this, "An internet connection is required to read residencies, please try again later." ,Toast.LENGTH_LONG).show();
								        	}
								    });
			  			}
			  			else if("Workshops".equalsIgnoreCase(key))
			  			{
			  				
			  				filepath=Environment.getExternalStorageDirectory()+"/Redbooks/workshops.xml";
			  				File fileobj=new File(filepath);
		  					if(fileobj.exists())
		  						is=new FileInputStream(new File(filepath));
		  					else
		  						runOnUiThread(new Runnable() {
									@Override
							        public void run() 
							        {
							        	Toast.makeText(NewsDesc.this, "An internet connection is required to read workshops, please try again later." ,Toast.LENGTH_LONG).show();
							        	}
							    });
			  			}	
		  				
		  				if(is!=null)
		  				{
		  					doc=builder.parse(is);
		  					if(is!=null)
			  					is.close();
		  					// false, so the cached feed's build date is not recorded again.
		  					preparethefeeds(doc,false);
		  				}
	  			 	}				 			
	  		}
	  		catch(Exception e)
  			{

  				
  			}
			return null;
			
			
		}
		
		/**
		 * Runs on the UI thread after doInBackground, whether or not loading succeeded, so the
		 * dialog is always dismissed.
		 */
		protected void onPostExecute(Void result) 
		{
			
			 	progressbar.dismiss();
				
			 	// now set the adapter
				ListView mainListView = (ListView) findViewById(R.id.mylist);
				ArrayList<String> Keyset = new ArrayList<String>();
				for(int i=0; i< newsfeeds.size(); i++)
				{
					Keyset.add(newsfeeds.get(i).getTitle());
				}
		
			  // A new adapter is built over newsfeeds on each load, so it reflects whatever the
			  // worker added, which may be nothing.
			  listAdapter = new NewsAdapter(NewsDesc.this, newsfeeds);
			  mainListView.setAdapter( listAdapter );
				        
		}
		
	}
	    
	  /**
	   * Builds one row per Items entry. Row text, link handling and click behaviour depend on the
	   * activity's key, and row text sizes depend on isscreenxlarge.
	   */
	  public class NewsAdapter extends BaseAdapter 
		{
			private Context cont;
			private LayoutInflater mInflater;
			ArrayList<Items> arr;
			int layout_xml;
			int logoidname;
			public NewsAdapter( Context context, ArrayList<Items> arrlist)
			{		
				cont = context;		
				arr=arrlist;
				mInflater = LayoutInflater.from( context );
			}	
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) 
			{
				
				// Rows are recycled, so each branch below resets the text, visibility, padding and
				// click listener on every call instead of only on inflation.
				View view= convertView;
				if (convertView == null)
				{
					layout_xml=R.layout.news_desc_listview;			
					view = mInflater.inflate(layout_xml, null);
					
					
				}
				
				TextView tvtitle=(TextView) view.findViewById(R.id.tvnews_title);
				TextView tvsub=(TextView) view.findViewById(R.id.tvnews_sub);
				tvsub.setTypeface(Typeface.DEFAULT_BOLD);						
				TextView tvdesc=(TextView) view.findViewById(R.id.tvnews_desc);
				ImageView arrowref=(ImageView) view.findViewById(R.id.RightArrowimg);		
				tvtitle.setText(arr.get(position).getTitle());
				// Kept in the activity's s_desc field and overwritten for each row as it is drawn.
				s_desc=arr.get(position).getDescription();
				
				if("Announcements".equalsIgnoreCase(key))
	            {
					 
					if(s_desc.contains("</a>"))
					{	
						// route the links through the app's own scheme
						s_desc=s_desc.replace("<a href=\"http://", "<a href=\"myscheme://");	
						tvsub.setText(Html.fromHtml(s_desc));
						tvsub.setMovementMethod(LinkMovementMethod.getInstance());	
					}
 	
					else if(s_desc.contains(".com"))
					{  
						tvsub.setAutoLinkMask( Linkify.EMAIL_ADDRESSES );
						tvsub.setMovementMethod(null);
						tvsub.setText(Html.fromHtml(s_desc));		    
						
					}else
					{
						tvsub.setAutoLinkMask( Linkify.WEB_URLS );
						tvsub.setText(s_desc);
					}
					
					
					// Announcement rows open no page, so the arrow is hidden and a click only
					// resets the row background.
					arrowref.setVisibility(View.GONE);
					
					//to handle explicit click listener over the listrows
					view.setOnClickListener(new View.OnClickListener() 
					{
						  public void onClick(View v) 
						  {
						             //The below code is to display feedback when the list item is clicked.
							  		v.setBackgroundResource(0);
									v.setBackgroundResource(android.R.color.transparent);
									
						  }
					});		
					
				}
				else if("Workshops".equalsIgnoreCase(key))
				{
					tvsub.setAutoLinkMask( Linkify.WEB_URLS );
					String start_date = arr.get(position).getStartDate();
					String duration = arr.get(position).getDuration();
					String location = arr.get(position).getLocation();
					// Builds one summary line, for example "Starts: May 5; Duration: 2 days;
					// Location: Online"; a null field prints as a single space.
					tvsub.setText("Starts: "+ (start_date == null? " " : start_date) + "; Duration: " + (duration == null? " " : duration) + "; Location: " + (location == null? " " : location));
				
					//to handle explicit click listener over the listrows
					view.setOnClickListener(new View.OnClickListener() 
					{
						  public void onClick(View v) 
						  {
						             //The below code is to display feedback when the list item is clicked.
							  		v.setBackgroundResource(0);
									v.setBackgroundResource(android.R.color.darker_gray);
								
									// Opens the item's link from the feed in LinksInWebView,
									// passed under the extra "key".
									Intent intent = new Intent(getApplicationContext(), LinksInWebView.class);
									intent.putExtra("key", arr.get(position).getLink());
									startActivity(intent);
									
						  }
					});
				}
				else
				{
					tvsub.setAutoLinkMask( Linkify.WEB_URLS );
					tvsub.setText(s_desc);
					
					//to handle explicit click listener over the listrows
					view.setOnClickListener(new View.OnClickListener() 
					{
						  public void onClick(View v) 
						  {
						             //The below code is to display feedback when the list item is clicked.
							  		v.setBackgroundResource(0);
									v.setBackgroundResource(android.R.color.darker_gray);
								
									Intent intent = new Intent(getApplicationContext(), LinksInWebView.class);
									intent.putExtra("key", arr.get(position).getLink());
									startActivity(intent);
									
						  }
					});
				}
				// Extra-large screens use 19/16/16 text sizes; all other screens use 16/14/14.
				if(isscreenxlarge)
				{
					tvtitle.setTextSize(19);
					tvsub.setTextSize(16);
					tvdesc.setTextSize(16);
				}
				else
				{	tvtitle.setTextSize(16);
					tvsub.setTextSize(14);
					tvdesc.setTextSize(14);
				}
				String tempstr=arr.get(position).getPara();
				// When there is a paragraph it is shown under the summary, and the summary's
				// bottom padding drops from 13 to 6.
				if(tempstr!=null && tempstr.trim().length()>0)
				{
					tvdesc.setVisibility(View.VISIBLE);
					tvdesc.setText(tempstr);	
					// if paragraph is there sub content wil leave more distance 
					// about description
					tvsub.setPadding(0, 0, 0, 6);
				}
				else 
				{
					tvdesc.setVisibility(View.GONE);
					tvsub.setPadding(0, 0, 0, 13);
				}
						        
				return view;
			}
			@Override
			public long getItemId(int position) {
				// Positions double as ids, since items have no id of their own.
				return position;
			}
			@Override
			public int getCount() {
				return arr.size();
			}
			@Override
			public Object getItem(int position) {
				return arr.get(position);
			}
		}

		/**
		 * Returns the text inside each <strong>…</strong> pair, in order. The lazy match keeps
		 * each pair separate: "<strong>a</strong> x <strong>b</strong>" gives [a, b]. Empty tags
		 * are skipped because at least one character is required, and a value that spans a line
		 * break is not matched.
		 */
		public static List<String> getTagValues(final String str) {
		    final Pattern TAG_REGEX = Pattern.compile("<strong>(.+?)</strong>");
		    final List<String> tagValues = new ArrayList<String>();
		    final Matcher matcher = TAG_REGEX.matcher(str);
		    while (matcher.find()) {
		        tagValues.add(matcher.group(1));
		    }
		    return tagValues;
		}
}
