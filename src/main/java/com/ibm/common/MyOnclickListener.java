/*
 * Toggles a search bar in a host layout on each click and runs searches against a remote service
 * in the background, opening a shelf view with the results. The mode (NORMAL, SEARCH, EDIT_SEARCH)
 * and the typed text live both in fields and in default shared preferences, and each click reads
 * them back before acting. A search hands its term to RunTask through strToSearch and checkinDB.
 * RunTask's worker thread calls getSearchData, which goes through startSearch, callWebService and
 * xmlParse to fill searchHash and then starts ShowShelfView. When RunTask finishes, it stores the
 * term in the search history database if asked to and if the term is new.
 */
package com.ibm.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ibm.RestClasses.RequestMethod;
import com.ibm.RestClasses.RestClient;
import com.ibm.bookshelf.ShowShelfView;
import com.ibm.homeScreen.R;

import dbHelper.DBSearchAdapter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MyOnclickListener implements View.OnClickListener {

	private Context context;
	/**
	 * Click modes: NORMAL shows the image, SEARCH shows the bar, EDIT_SEARCH means a search has
	 * just been run from the bar.
	 */
	private static int NORMAL = 1;
	private static int SEARCH = 2;
	private static int EDIT_SEARCH = 3;
	/**
	 * Past search terms from the database; feeds the dropdown and the duplicate check before a
	 * term is stored.
	 */
	ArrayList<String> search = new ArrayList<String>();
	View searchView;
	/**
	 * Form number to title pairs built by xmlParse and passed to ShowShelfView.
	 */
	HashMap<String, String> searchHash = new HashMap<String, String>();
	LayoutInflater inflater;
	/**
	 * Raw response body of the last request, or empty after a failure.
	 */
	String result="";
	/**
	 * Current bar text, mirrored into preferences so the next click can read it.
	 */
	String searchString="";
	/**
	 * Term for the next RunTask; cleared once the task finishes.
	 */
	String strToSearch="";
	ImageView img;
	ImageView imgSearch;
	SharedPreferences mPrefs;
	SharedPreferences.Editor editor;
	int searchMode;
	LinearLayout linSearch;
	ImageView redbookImg;
	Context cont;
	DBSearchAdapter db;
	AutoCompleteTextView textView;
	/**
	 * Whether RunTask should store strToSearch in the history when it finishes.
	 */
	Boolean checkinDB=false;
	String url = "http://search-host.example/sales/gss/download/redb/redbooks/redbookservices/getsearchrecords";
	MyProgressDialog progressbar;
	public MyOnclickListener(Context applicationContext,
			LinearLayout linSearch, ImageView redbookImg) {
		context = applicationContext;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = mPrefs.edit();
		// Any mode saved earlier is overwritten with NORMAL, so the first click always opens the
		// bar.
		searchMode = NORMAL;
		editor.putInt("searchMode", searchMode);
		editor.commit();
		this.linSearch = linSearch;
		this.redbookImg = redbookImg;
		cont = applicationContext;
	}

	@Override
	public void onClick(View arg0) {
		// The database must be open before displaySearch, which reads history from it; open
		// failures are ignored.
		db = new DBSearchAdapter(0);
		try
		{
			db.open();
		}
		catch(Exception e){

		}
		// Defaults to -1 when nothing is saved; -1 matches no mode and falls to the branch that
		// restores the image.
		searchMode = mPrefs.getInt("searchMode", -1);
		searchString = mPrefs.getString("searchString", "");
		displaySearch();
	}

	public void displaySearch() {

		search.clear();
		search = db.fetchSearch();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh bar is inflated for the NORMAL branch to attach; later clicks rewire the bar
		// that is shown.
		if (searchView == null || searchMode == NORMAL)
			searchView = inflater.inflate(R.layout.search_bar, null);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_dropdown_item_1line, search);
		textView = (AutoCompleteTextView)searchView.findViewById(R.id.ettxt);
		textView.setAdapter(adapter);
		// Suggestions appear from the first typed character.
		textView.setThreshold(1);
		textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
		            long arg3) {
		    	strToSearch = arg0.getItemAtPosition(arg2).toString();
		    	// A term picked from the history is already stored, so it is searched without
		    	// being recorded again.
		    	checkinDB = false;
		    	new RunTask().execute();
		    }
		});
		img = (ImageView) searchView.findViewById(R.id.Imgcancel);
		 img.setOnClickListener(new View.OnClickListener() {

		   @Override
		   public void onClick(View v) {

			   textView.getText().toString();
			   textView.setText("");
			   editor = mPrefs.edit();
			   // Only the in-memory mode changes here; the saved mode is left as it was.
			   searchMode = SEARCH;
			   editor.putString("searchString", "");
			   editor.commit();
		   }
		   
		  });
		  
		// Opening: the bar replaces the image and the next click is handled as SEARCH.
		if (searchMode == NORMAL) {
			editor = mPrefs.edit();
			searchMode = SEARCH;
			editor.putInt("searchMode", searchMode);
			editor.commit();
			linSearch.removeAllViews();
			linSearch.addView(searchView);
			int screenwidth = mPrefs.getInt("screenwidth", -1);
			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) linSearch
					.getLayoutParams();
			// For example, a saved width of 720 gives the bar 570.
			lp1.width = screenwidth -150;
			lp1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			linSearch.setLayoutParams(lp1);
			MyOnclickListener.hideSoftKeyboard(context, textView);
		}
		else if(searchMode==SEARCH){
			
			// A second click with text runs the search and records the term; EDIT_SEARCH makes the
			// following click close the bar.
			if(searchString.length()>0){
				editor = mPrefs.edit();
				searchMode = EDIT_SEARCH;
				editor.putInt("searchMode", searchMode);
				editor.commit();
				strToSearch = searchString;
				checkinDB = true;
				new RunTask().execute();
				}
			else{
				editor = mPrefs.edit();
				searchMode = NORMAL;
				editor.putInt("searchMode", searchMode);
				editor.commit();
				linSearch.removeAllViews();
				linSearch.addView(redbookImg);
				MyOnclickListener.hideSoftKeyboard(context, textView);
			}
		}
		else{
			// EDIT_SEARCH or an unknown mode closes the bar and brings back the image.
			editor = mPrefs.edit();
			searchMode = NORMAL;
			editor.putInt("searchMode", searchMode);
			editor.commit();
			linSearch.removeAllViews();
			linSearch.addView(redbookImg);
		}
		
		 
		  textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		   @Override
		   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    boolean handled = false;
		    // Only the keyboard's search action is consumed; every other action returns false and
		    // keeps its default handling.
		    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		    	handled = true;
		    	// The check uses the text mirrored by the watcher, while the term is read from the
		    	// field itself.
		    	if(searchString.length()>0){
					editor = mPrefs.edit();
					searchMode = EDIT_SEARCH;
					editor.putInt("searchMode", searchMode);
					editor.commit();
					strToSearch = v.getText().toString();
					checkinDB = true;
					new RunTask().execute();
					}
				else{
					searchMode = NORMAL;
					editor = mPrefs.edit();
					searchMode = NORMAL;
					editor.putInt("searchMode", searchMode);
					editor.commit();
					linSearch.removeAllViews();
					linSearch.addView(redbookImg);
					MyOnclickListener.hideSoftKeyboard(context, textView);
				}
		    }
		    return handled;
		   }
		  });
		  
				
		  textView.addTextChangedListener(new TextWatcher() {
			
		   @Override
		   public void onTextChanged(CharSequence s, int start, int before, int count) {
		   }
			
		   @Override
		   public void beforeTextChanged(CharSequence s, int start, int count,
		     int after) {
		   }
			
		   @Override
		   public void afterTextChanged(Editable arg0) {
			   // Each edit updates the saved text and shows the cancel icon while the field has
			   // text.
			   searchString = textView.getText().toString();
			   editor = mPrefs.edit();
				searchMode = SEARCH;
				editor.putString("searchString", searchString);
				editor.commit();
				if(searchString.length()>0){
					img.setVisibility(View.VISIBLE);
			    	img.setImageResource(R.drawable.redx);
					}else{
				        img.setVisibility(1);
				    	img.setImageResource(R.drawable.blank);
				} 
		   }
		  });
		}

	public static void hideSoftKeyboard(Context context, View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for whichever window holds v.
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * When offline, nothing is fetched.
	 */
	public void startSearch(String parValue) {

		if (isconnected()) {
			callWebService(parValue);
		}
	}
	
	/**
	 * Runs on RunTask's worker thread and blocks on the request. ShowShelfView opens with
	 * searchHash, emptied first, even if nothing was added.
	 */
	public void getSearchData(String searchStr){
		search = db.fetchSearch();
		searchHash.clear();
		startSearch(searchStr);
		Intent searchIntent = new Intent(context, ShowShelfView.class);
		searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		searchIntent.putExtra("searchHash", searchHash);
		searchIntent.putExtra("pageName", "search");
		context.startActivity(searchIntent);
	}

	/**
	 * True only when an active network exists and is both available and connected.
	 */
	public boolean isconnected() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return ni.isAvailable() && ni.isConnected();
	}

	public void callWebService(String parValue) {

		// Every request sends the same five parameters; only searchParam varies.
		RestClient client = new RestClient(url, context);	     
	
		client.AddParam("searchForpage", "searchpage");
		client.AddParam("searchParam", parValue);
		client.AddParam("publicationParam", "");
		client.AddParam("categoryParam", "");
		client.AddParam("subcategoryParam", "");
	     
		try
		{
			// Request and response failures are ignored; result is then empty.
			client.Execute(RequestMethod.GET);   
		}
		catch(Exception e)
		{
			
		}
		
		try
		{
			result = client.getResponse().trim();
		}
		catch(Exception e)
		{
			result = "";
		}
		
		if(result!=null)
		{
			// Parses whatever result holds; an empty string makes the parser fail, so searchHash
			// stays empty.
			xmlParse(context);
		}
		else
		{
			Toast.makeText(cont,"result is null ,server Error.Please try after some time... ", Toast.LENGTH_SHORT).show();
		}
		
	}
	

	// Collects form number -> title pairs from the search response into searchHash
	private void xmlParse(Context context) {

		try{
		
			// Declared outside the loops, so a form number or title left without its partner
			// carries into the next bookstart.
			String formno="";
			String title="";

			InputStream is = new ByteArrayInputStream(result.getBytes("UTF-8"));  
		 

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Rejects documents with a DOCTYPE where the parser supports this feature;
				// otherwise parsing goes on without it.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// feature not supported by this parser
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder builder = dbf.newDocumentBuilder();
	        Document doc = builder.parse(is);

	        // Walks each xmlroot element, its bookstart children and their fields, matching names
	        // without regard to case.
	        NodeList xmlrootList = doc.getElementsByTagName("xmlroot");
	        for(int x=0;x<xmlrootList.getLength();x++)
	        {

		        Node xmlRoot = xmlrootList.item(x); 
		        NodeList xmlRootChildList = xmlRoot.getChildNodes();
		        for(int y=0;y<xmlRootChildList.getLength();y++)
		        {
		        
			        Node bookStart = xmlRootChildList.item(y);
			        if(bookStart.getNodeName().equalsIgnoreCase("bookstart"))
			        {
			        
				        NodeList bookStartrList = bookStart.getChildNodes();	
				        for(int k=0;k<bookStartrList.getLength();k++)
				        {

					         Node bookstartNode = bookStartrList.item(k);
					         String name = bookstartNode.getNodeName();	
					         if(name.equalsIgnoreCase("formnumber"))
					         {
					        	 formno = bookstartNode.getTextContent().trim();
					         }
					         else if(name.equalsIgnoreCase("isbn"))
					         {
					        	String isbn = bookstartNode.getTextContent().trim();
					         }
					         else if(name.equalsIgnoreCase("title"))
					         {			        
					        	 title=bookstartNode.getTextContent().trim();
					         }
					         else if(name.equalsIgnoreCase("authors"))
					         {
					        	String authors = bookstartNode.getTextContent().trim();
					         }
					         else if(name.equalsIgnoreCase("toc"))
					         {
					        	String toc= bookstartNode.getTextContent().trim();
					         }
					         
					          // A pair is stored once both parts are non-empty, in either order.
					          // For example, title A and then formnumber X give X to A. A repeated
					          // form number replaces the earlier title.
					          if(formno.length()>0 && title.length()>0)
					          {
					        	  
					        	  searchHash.put(formno, title);	     
					        	  formno="";
					        	  title="";
					          }
					  
				        }
			        }
		        }
	        }

		}catch(Exception e){

		}
	}
	
	public void closeSearchDB(){
		try{
			// Close errors are ignored.
			db.close();
		}
		catch(Exception e){
			
		}
	}
	
	private class RunTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the request starts.
			progressbar = MyProgressDialog.show(cont, null, null, true,
					true);
			progressbar.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Offline, nothing is fetched and no view is opened; onPostExecute still runs.
			if (isconnected()) {
						getSearchData(strToSearch);
					}				
					return null;
			}

		@Override
		protected void onPostExecute(Void result) {
			
			// The term is stored only if no history entry matches it without regard to case. For
			// example, DB2 is skipped when db2 is already listed.
			if(checkinDB){
				Boolean insertFlag=false;
				for(int i=0;i<search.size();i++){
					
					if(strToSearch.equalsIgnoreCase(search.get(i))){
						insertFlag = true;
					}
				}
				if(!insertFlag){
					db.insertSearchRecord(strToSearch);
				}
			}
			// Reset so a later task does not reuse this term or flag.
			strToSearch = "";
			checkinDB = false;
			progressbar.dismiss();
			if (!isconnected()) {
				Toast.makeText(cont, "no net connection", Toast.LENGTH_LONG).show();
			}
	    }
	}

}
