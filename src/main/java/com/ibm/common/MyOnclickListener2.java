/*
 * Drives an inline search bar through three modes, keeping the mode under "searchMode" and the
 * current query under "searchString" in default SharedPreferences so that each click can pick up
 * where the last one left off. Every click reloads both values and fills the AutoCompleteTextView
 * with past queries from DBSearchAdapter. Depending on the mode, it either swaps the text field
 * and linSearch or runs the saved query in a RunTask. RunTask calls a GET web service in the
 * background, parses the XML reply into searchHash (form number to title) and opens ShowShelfView
 * with that map. Afterwards, a typed query is stored in the database unless a matching past query
 * exists, ignoring case.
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

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MyOnclickListener2 implements View.OnClickListener {

	ArrayList<String> search=new ArrayList<String>();
	ImageView imgSearch, imgCancel;
	HashMap<String, String> searchHash= new HashMap<String, String>();
	DBSearchAdapter db;
	LayoutInflater inflater;
	View searchView;
	private Context context;
	String result="", searchString="", strToSearch="";
	String url="http://search-service.example/sales/gss/download/redb/redbooks/redbookservices/getsearchrecords";


	SharedPreferences mPrefs;
	SharedPreferences.Editor editor;
	/**
	 * NORMAL shows linSearch and hides the field, and SEARCH shows the field. EDIT_SEARCH is
	 * stored while a saved query runs, and the next click turns it back into NORMAL through the
	 * last branch of displaySearch.
	 */
	int searchMode; private static int NORMAL = 1;private static int SEARCH = 2;
	private static int EDIT_SEARCH = 3; Boolean checkinDB=false;
	LinearLayout linSearch;
	ImageView redbookImg;
	AutoCompleteTextView textView; ImageView img;Context cont;
	MyProgressDialog progressbar;
	/**
	 * Writes NORMAL to preferences, so creating a listener discards any mode left over from an
	 * earlier screen.
	 */
	public MyOnclickListener2(Context c, LinearLayout ll, ImageView iv1, AutoCompleteTextView textViewInline, ImageView img1) {
		context=c;;
		 mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		 editor = mPrefs.edit();
		 searchMode = NORMAL;
			editor.putInt("searchMode", searchMode);editor.commit();// initialization
		 linSearch=ll;
		 redbookImg=iv1;
		 textView= textViewInline;
		 img=img1; cont=c;
	}

	@Override
	public void onClick(View arg0) {
		 // A fresh DBSearchAdapter is created and opened on every click, and any exception from
		 // open is ignored.
		 db= new DBSearchAdapter(0);
		try{
			db.open();
		}catch(Exception e){}
		// The mode and query are reread from preferences because the text watcher and the clear
		// button store them there. A missing mode yields -1, which falls into the final else and
		// resets to NORMAL.
		searchMode = mPrefs.getInt("searchMode", -1);
		 searchString =mPrefs.getString("searchString", "");

		 displaySearch();

	}

	public void displaySearch(){
		Toast.makeText(context, "Clicked",  Toast.LENGTH_LONG).show();

		// The history list backs the dropdown adapter. RunTask.onPostExecute scans the same field
		// later to avoid inserting duplicates.
		search.clear();search=db.fetchSearch();

		inflater= (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		searchView =(View)inflater.inflate(R.layout.search_bar, null);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.simple_dropdown_item_1line, search );
		textView.setAdapter(adapter);

		// A threshold of 1 shows suggestions from the first typed character.
		textView.setThreshold(1);
		textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // A picked suggestion already comes from the history, so checkinDB is false and
				 // onPostExecute will not insert it again.
				 strToSearch=parent.getItemAtPosition(position).toString();
			
				checkinDB=false;
				new RunTask().execute();
			}
		});

		// The clear button empties the field and the stored query. setText("") also fires
		// afterTextChanged, which saves the empty string again and hides this button.
		img.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String searchString= textView.getText().toString();
				textView.setText(""); editor = mPrefs.edit();
				searchMode = SEARCH;
				editor.putString("searchString", "");
				editor.commit();// initialization
				

			}
		});

		// Transitions, for example: NORMAL becomes SEARCH and shows the field. SEARCH with stored
		// text "java" becomes EDIT_SEARCH and runs "java" with checkinDB true, while SEARCH with
		// empty text goes back to NORMAL. Any other value, such as EDIT_SEARCH or -1, becomes
		// NORMAL.
		if (searchMode==NORMAL){
			editor = mPrefs.edit();searchMode = SEARCH; editor.putInt("searchMode", searchMode);editor.commit();
			textView.setVisibility(View.VISIBLE);
			linSearch.setVisibility(View.GONE); 
			int width=mPrefs.getInt("screenwidth",-1);
									hideSoftKeyboard(context, textView);

		}
		else if(searchMode==SEARCH){
			
	
			textView.setVisibility(View.VISIBLE);
			linSearch.setVisibility(View.GONE); 
			 if(searchString.length()>0){
				   editor = mPrefs.edit();searchMode = EDIT_SEARCH; editor.putInt("searchMode", searchMode);editor.commit();// initialization
				   strToSearch=searchString;
				  
					checkinDB=true;
					new RunTask().execute();
				 
			 }
			 else{
				 editor = mPrefs.edit();
					searchMode = NORMAL;
					editor.putInt("searchMode", searchMode);editor.commit();//initialization
					textView.setVisibility(View.GONE);
					linSearch.setVisibility(View.VISIBLE);    
					hideSoftKeyboard(context, textView);
			 }	
		}
		else{
			 editor = mPrefs.edit();
				searchMode = NORMAL;
				editor.putInt("searchMode", searchMode);editor.commit();//initialization
				
			
			textView.setVisibility(View.INVISIBLE);
			linSearch.setVisibility(View.VISIBLE); 
		}

		// The Search key is tested against the searchString field, which the text watcher keeps
		// equal to the field text, while the query itself is read from v. With no text, the bar
		// closes and linSearch is rebuilt to hold only redbookImg.
		textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// search pressed
					if(searchString.length()>0){
						editor = mPrefs.edit(); searchMode = EDIT_SEARCH; editor.putInt("searchMode", searchMode);editor.commit();//Edit_search initialization
						strToSearch=v.getText().toString();

						checkinDB=true;
						new RunTask().execute();

					}
					else {
						searchMode = NORMAL;
						editor = mPrefs.edit(); searchMode = NORMAL; editor.putInt("searchMode", searchMode);editor.commit();
						textView.setVisibility(View.GONE);
						linSearch.setVisibility(View.VISIBLE);        
						linSearch.removeAllViews();
						linSearch.addView(redbookImg);
						hideSoftKeyboard(context,textView);
					}

					handled = true;
				}
				return handled;
			}
		});

		textView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {   }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s){
				 // Each edit is saved to preferences so the next onClick can resume the query.
				 // Only the string is written here; the mode in preferences stays as it was.
				 searchString = textView.getText().toString();
			  editor = mPrefs.edit(); searchMode = SEARCH; editor.putString("searchString", searchString);editor.commit();
				if(searchString.length()>0){ img.setVisibility(View.VISIBLE);img.setImageResource(R.drawable.redx);
				}else{ img.setVisibility(View.INVISIBLE); img.setImageResource(R.drawable.blank);
				}

			}
		});

	}


	/**
	 * Uses the window token of the given view, so v must be attached to a window for the keyboard
	 * to close.
	 */
	public static void hideSoftKeyboard(Context context,View v) {
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
	}
	/**
	 * When offline, nothing is fetched and searchHash stays as it was cleared by getSearchData.
	 */
	public void startSearch(String parValue){
		if(isconnected()){
			callWebService(parValue);
		}
	}

	/**
	 * Runs on the RunTask background thread. The shelf screen opens even if the network call was
	 * skipped, with searchHash emptied first.
	 */
	public void getSearchData(String searchStr){
		// Refreshes the history on the background thread, and onPostExecute checks this refreshed
		// list.
		search=db.fetchSearch();
		searchHash.clear();

		startSearch(searchStr);
		// CLEAR_TOP reuses an existing ShowShelfView on the back stack. The map is passed as a
		// serializable extra, and "pageName" marks the screen as a search result.
		Intent searchIntent= new Intent(context, ShowShelfView.class);
		searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		searchIntent.putExtra("searchHash", searchHash);
		searchIntent.putExtra("pageName", "search");
		context.startActivity(searchIntent);

	}
	/**
	 * Returns true only when an active network exists and it is both available and connected.
	 */
	public boolean isconnected(){
		ConnectivityManager connectivitymanager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo=connectivitymanager.getActiveNetworkInfo();
		if(networkInfo!=null && networkInfo.isAvailable() && 
				networkInfo.isConnected()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Sends the query as "searchParam" with the page marker and three empty filter parameters.
	 */
	public void callWebService(String parValue){
		RestClient client = new RestClient(url,context);
		client.AddParam("searchForpage", "searchpage");
		client.AddParam("searchParam", parValue);
		client.AddParam("publicationParam", "");
		client.AddParam("categoryParam", "");
		client.AddParam("subcategoryParam", "");
		try {
			client.Execute(RequestMethod.GET);
		} catch (Exception e) {
		}
		// A failure reading the response leaves result empty. Parsing then throws inside xmlParse,
		// the exception is ignored there, and searchHash stays empty.
		try{
			result = (client.getResponse()).trim();
		}catch(Exception e){result = "";}
		if (result != null){
			xmlParse(context); // DOM PARSING
		}else{ 
			Toast.makeText(cont, "result is null ,server Error.Please try after some time... ",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Walks every xmlroot element, then its bookstart children, then each bookstart's children.
	 * Entity references are not expanded.
	 */
	private void xmlParse(Context context) {
		try {
			InputStream is = new ByteArrayInputStream(result.getBytes("UTF-8"));
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(is);
			NodeList xmlrootList = doc.getElementsByTagName("xmlroot");

			String formno = "";
			String bookStr = "";
			String isbn = "";
			String title = "";

			for (int x = 0; x < xmlrootList.getLength(); x++) {
				Node xmlRoot = xmlrootList.item(x);
				NodeList xmlRootChildList = xmlRoot.getChildNodes();
				for (int y = 0; y < xmlRootChildList.getLength(); y++) {
					Node bookStart = xmlRootChildList.item(y);
					if (bookStart.getNodeName().equalsIgnoreCase("bookstart")) {
						NodeList bookStartrList = bookStart.getChildNodes();
						for (int k = 0; k < bookStartrList.getLength(); k++) {
							Node bookstartNode = bookStartrList.item(k);
							String name = bookstartNode.getNodeName();
							if (name.equalsIgnoreCase("formnumber")) {
								formno = (bookstartNode.getTextContent()).trim();
							} else if (name.equalsIgnoreCase("isbn")) {
								isbn = (bookstartNode.getTextContent()).trim();
							} else if (name.equalsIgnoreCase("title")) {
								title=(bookstartNode.getTextContent()).trim();
							} else if (name.equalsIgnoreCase("authors")) {
								bookStr = (bookstartNode.getTextContent()).trim();
							} else if (name.equalsIgnoreCase("toc")) {
								bookStr = (bookstartNode.getTextContent()).trim();
							} 
							// A pair is stored as soon as both formnumber and title have been
							// seen, and then both are reset. For
							// <bookstart><formnumber>SG1</formnumber><title>T</title></bookstart>,
							// the entry SG1→T is added after the title. A later book with the same
							// form number replaces the title, and a value without its partner
							// carries into the next bookstart.
							if ( formno.length()>0 && title.length()>0){
								searchHash.put(formno, title);
								formno=""; title=""; 
							}
						}


					}
				}
			}
		} catch (Exception e) {}
	}
	/**
	 * Exceptions on close are ignored, including the case where db is still null because no click
	 * has happened yet.
	 */
	public void closeSearchDB(){
		try{
			db.close();
		}catch(Exception e){}
	}

	/**
	 * Shows a progress dialog on the UI thread, fetches results and opens the shelf in the
	 * background, then records the query and dismisses the dialog. It reads strToSearch and
	 * checkinDB, which the caller must set before execute().
	 */
	private class RunTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			progressbar = MyProgressDialog.show(cont, null, null, true, true); 
			progressbar.show();

		}

		protected Void doInBackground(Void... arg0) {
			// When offline, neither the shelf nor the web call runs; onPostExecute shows the toast
			// instead.
			if(isconnected()){
				getSearchData( strToSearch);      
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The match ignores case, so "Java" is not inserted when "java" is already stored.
			if(checkinDB){
				Boolean insertFlag=false;
				for (int i=0;i<search.size();i++){
					if (strToSearch.equalsIgnoreCase( search.get(i))){
						insertFlag=true;
					}
				}
				if(!insertFlag){
					db.insertSearchRecord(strToSearch);
				}
			}
			// Resets the shared fields so the next task starts without a leftover query or insert
			// flag.
			strToSearch="";checkinDB=false;
			progressbar.dismiss();

			if(!isconnected()){
				Toast.makeText(cont, "no net connection",Toast.LENGTH_LONG).show();
			}
		}

	}
}
