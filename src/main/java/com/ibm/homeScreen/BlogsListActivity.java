/*
 * Shows a list of blog titles and links, loaded in the background from a remote XML feed or from a
 * copy cached on external storage. onResume() calls handleHeader(), which sets the layout, starts
 * a RunTask and restores the search bar state from shared preferences. RunTask chooses per load
 * between callWebService(), which fetches and saves the raw XML, and reading the cached file; both
 * paths end in preparethefeeds(), which replaces the static list. onPostExecute() then binds that
 * list to the ListView through NewsAdapter, whose rows open their link in LinksInWebView.
 */
package com.ibm.homeScreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ibm.RestClasses.RequestMethod;
import com.ibm.RestClasses.RestClient;
import com.ibm.common.MyProgressDialog;
import com.ibm.common.Myonclick3;
import com.ibm.socialMedia.LinksInWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class BlogsListActivity extends OnResumeUpdationLogicActivity {

	ArrayList<String> publicationList=new ArrayList<String>();

   /**
    * Static, so the last parsed feed is shared by every instance while the process lives;
    * preparethefeeds() replaces it and RunTask.onPostExecute() hands it to the adapter.
    */
   static ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String, String>>();

  	View searchView;
	ImageView redbookImg;
	AutoCompleteTextView textViewInline;
	ImageView imgInlineCancel;
	int searchMode;
	SharedPreferences.Editor editor;LinearLayout ll1;
	LinearLayout ll2;
	LinearLayout ll3;
	LinearLayout ll4;
	/**
	 * Search modes kept under the "searchMode" preference; handleHeader() treats SEARCH and
	 * EDIT_SEARCH alike as showing the text box.
	 */
	private static int NORMAL = 1;
	private static int SEARCH = 2;
	private static int EDIT_SEARCH = 3;
	LinearLayout linSearch;
	String searchString="";
	ImageView imgSearch;
	LayoutInflater inflater;
	AutoCompleteTextView textView;
	ImageView img;
	Myonclick3 myclickListener;
	NewsAdapter listAdapter;
	EditText et;
	Boolean searchFlag;
	LayoutInflater inflater_search;
	SharedPreferences mPrefs;
	MyProgressDialog progressbar=null;
	String result=null;

	@Override
	public void onStart()  {
		super.onStart();
	}
		
	@Override
	public void onStop()  {
		super.onStop();

	}
	/**
	 * Runs on RunTask's worker thread. It fetches the feed with a GET, keeps the whole body in
	 * result, saves it as bloglist.xml in a folder on external storage, and parses the same text
	 * with isonline true. Any failure is only logged, so list keeps its previous value.
	 */
	public void callWebService(){
				try{
		RestClient client = new RestClient("https://www.redbooks.ibm.com/xml/bloglist.xml",this.getApplicationContext());
		client.Execute(RequestMethod.GET);
		InputStream is;{
		is = client.getInstream();
		// The \\A delimiter makes next() return the entire stream as one token; an empty body
		// makes next() throw, which skips both saving and parsing.
		result= new Scanner(is,"UTF-8").useDelimiter("\\A").next();	
		String savedfilename="bloglist.xml";
		File fileobj = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Redbooks");
		// mkdir() creates only the last folder; a failed write below is logged without stopping
		// the parse that follows.
		if (!fileobj.exists()) {
			fileobj.mkdir();
		}
			try {
				fileobj = new File(Environment.getExternalStorageDirectory()+"/Redbooks", savedfilename);
				FileOutputStream fOut = new FileOutputStream(fileobj);
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fOut);
				outputStreamWriter.write(result);
				outputStreamWriter.flush();
				outputStreamWriter.close();					
				fOut.flush();
				fOut.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
				// Parsing from the in-memory copy means a failed save still produces a list.
				is=new ByteArrayInputStream(result.getBytes("UTF-8"));
                preparethefeeds(is,true);
                if(is!=null){is.close();}						
		}
	}catch(Exception e){e.printStackTrace();runOnUiThread(new Runnable(){
		public void run() {					

		}});}
	}

     /**
      * With isonline true, a status row for "bloglist" is recorded through MyDbActivities before
      * parsing; cached loads pass false and skip that. A failure there is logged and parsing still
      * runs.
      */
     public void preparethefeeds(InputStream is,boolean isonline){
    	 if(isonline){try{
				new MyDbActivities().insertrssupdatestatustable("bloglist",null);
			}catch(Exception err){
				err.printStackTrace();
			}}
 		try{
			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			SAXParser saxP = saxPF.newSAXParser();

			DefaultHandler dh=new BlogsHandler();
			saxP.parse(is, dh);
            if(is!=null){is.close();}
			// Assigned only after parse() returns, so a parse error leaves the previous list in
			// place.
			list=((BlogsHandler) dh).getEmpList();
			}catch (Exception e) {

				e.printStackTrace();
			}
      }
	@Override
	public boolean isconnected() {

		boolean resultobj=false;
	try {

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// True only when an active network exists and reports both available and connected; a
		// missing network or any exception gives false.
		if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}catch(Exception e) {}
	return resultobj;
}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
  }
    
    @Override
	public void onResume(){
		super.onResume();
    	// Zero animations remove the transition between screens, here and in onPause().
    	overridePendingTransition(0, 0);
    	 handleHeader();
	}
    @Override
	protected void onPause(){
		super.onPause();
	   	overridePendingTransition(0, 0);
	   	// myclickListener is created in handleHeader(), so onPause() relies on that having run
	   	// during onResume().
	   	myclickListener.closeSearchDB();
}
	/**
	 * Rebuilds the whole screen on every resume: the layout is set again, so all views and
	 * listeners below are fresh, and a new RunTask reloads the list. Every exception is swallowed
	 * by the outer catch, so a failure part-way leaves the later steps undone.
	 */
	private void handleHeader(){
		try{			
		setContentView(R.layout.activity_blogs_list);		
			TextView tvUpdateCount=(TextView)findViewById(R.id.tvUpdateCount);
			// Shows the inherited globalUpdateCount only when positive; zero or less clears the
			// badge text.
			if(globalUpdateCount>0){
			    	tvUpdateCount.setText(String.valueOf(globalUpdateCount));
			    	}
		else{
		tvUpdateCount.setText("");			
		}
		// Started before the views are looked up; its onPostExecute() finds the ListView in this
		// same layout.
		RunTask run = new RunTask();
		run.execute();
		
		// Accessing search text values from inline attached text view 
		searchFlag=false;
		searchMode = NORMAL;
        mPrefs= PreferenceManager.getDefaultSharedPreferences(this);
        // Gives -1 when nothing is stored, which falls to the NORMAL branch below.
        searchMode=mPrefs.getInt("searchMode", -1);
		imgSearch = (ImageView)findViewById(R.id.Imgsearch);
		linSearch = (LinearLayout) findViewById(R.id.linSearch);
		textViewInline = (AutoCompleteTextView)findViewById(R.id.actxt);
	   redbookImg =(ImageView)findViewById(R.id.ImgRedbook);
		imgInlineCancel = (ImageView)findViewById(R.id.ivCancel);
		
		textViewInline.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			// Saves the text to preferences on every edit so a later resume can restore it, and
			// shows the red cancel icon only while the text is non-empty.
			public void afterTextChanged(Editable editable) {						

				searchString = textViewInline.getText().toString();
			
			 editor= mPrefs.edit();
			 editor.putString("searchString",searchString);	
			 editor.commit();

				if(searchString.length()>0) {
				
					imgInlineCancel.setVisibility(View.VISIBLE);
					imgInlineCancel.setImageResource(R.drawable.redx);
				}else{
					
					imgInlineCancel.setVisibility(View.INVISIBLE);
					imgInlineCancel.setImageResource(R.drawable.blank);
					
				}
			}
		});
		
		// Clearing the search text when the cross icon is clicked
		
		imgInlineCancel.setOnClickListener(new View.OnClickListener() {
			
			// Setting empty text also fires afterTextChanged(), which stores "" and hides the
			// icon; the mode is then forced to SEARCH so the bar stays open on the next resume.
			public void onClick(View v) {
			
				String title = textViewInline.getText().toString();
				textViewInline.setText("");
				editor = mPrefs.edit();
				editor.putInt("searchMode", SEARCH);
				editor.putString("searchString","");
				editor.commit();				
			}
		});

		// In search mode the saved string is shown in the text box and written back unchanged
		// together with the mode.
		if( searchMode==SEARCH || searchMode ==EDIT_SEARCH){
			textViewInline.setVisibility(View.VISIBLE);
			redbookImg.setVisibility(View.GONE);
			textViewInline.setText(mPrefs.getString("searchString", null));
			editor = mPrefs.edit();
			editor.putString("searchString", mPrefs.getString("searchString", null));
			editor.putInt("searchMode", searchMode);
			editor.commit();
		if(mPrefs.getString("searchString", null).length()>0){
			imgInlineCancel.setVisibility(View.VISIBLE);
		}
		}else{
			
			// Any other mode, including -1, shows the header image and clears the saved string.
			redbookImg.setVisibility(View.VISIBLE);
			textViewInline.setVisibility(View.GONE);
			imgInlineCancel.setVisibility(View.GONE);
			textViewInline.setText("");
						
			editor = mPrefs.edit();
			editor.putString("searchString","");
			editor.putInt("searchMode", searchMode);
			editor.commit();
		}
		
		// Two separate instances: myclickListener is kept for closeSearchDB() in onPause(), while
		// the one set on imgSearch handles taps.
		myclickListener=new Myonclick3(BlogsListActivity.this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode);
		imgSearch.setOnClickListener(new Myonclick3(BlogsListActivity.this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode));
		
		//Adding Redbooks header image into the search layout
		linSearch.setVisibility(LinearLayout.VISIBLE);
		linSearch.removeAllViews();
        linSearch.addView(redbookImg);

		inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		searchView = inflater.inflate(R.layout.search_bar, null);
		textView = (AutoCompleteTextView)searchView.findViewById(R.id.ettxt);
		textView.setText("");
		 LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
		 
		back.setOnClickListener(new View.OnClickListener() {
					
			// Leaving through the header back area resets search to NORMAL with an empty string,
			// the same as onBackPressed().
			public void onClick(View view) {
				 
				mPrefs =  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				editor = mPrefs.edit();
				editor.putString("searchString","");
				editor.putInt("searchMode", NORMAL);
				editor.commit();
		
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				
			}
		});
		}catch(Exception err){
			
		}
		
	}

	                           // Overriding ontap Device back button
	@Override
	   public void onBackPressed() {
		// Same reset as the header back area, so the next visit starts with no search text.
		mPrefs =  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor=mPrefs.edit();
		editor.putString("searchString","");
		editor.putInt("searchMode", NORMAL);
		editor.commit();
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);

		finish();
	    }
	
	/**
	 * Adapts the list of maps built by BlogsHandler, showing "blogtitle" and "bloglink" per row.
	 * getItem() returns null and getItemId() returns 0, so rows depend only on getView() and the
	 * position.
	 */
	public class NewsAdapter extends BaseAdapter {
		int logoidname;
		private LayoutInflater mInflater;
		private Context cont;
	    int layout_xml;
        ArrayList<HashMap<String, String>> blogsarray;	


public NewsAdapter(Context context, ArrayList<HashMap<String, String>> blogsarray){
    	   this.cont=context;
    	   this.blogsarray=blogsarray;
				mInflater = LayoutInflater.from(context);
			}
			public int getCount() {
				
				return blogsarray.size();
			}

			public Object getItem(int position) {
				
				return null;
			}

			public long getItemId(int arg0) {
				
				return 0;
			}
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				// Rows are inflated only when the ListView has none to recycle; a recycled row
				// gets its texts and click listener replaced.
				if (convertView == null) {
					layout_xml = R.layout.blogs_row_view_actual;
					
					convertView = mInflater.inflate(layout_xml, null);
				}	
				TextView tvtitle = (TextView) convertView.findViewById(R.id.tvnews_title);
				TextView tvsub = (TextView) convertView.findViewById(R.id.tvnews_sub);			
			
					tvtitle.setText(blogsarray.get(position).get("blogtitle"));
					
					// The link is shown as an HTML anchor whose target and visible text are both
					// the stored URL.
					String blog_title = "<a href=\"" +blogsarray.get(position).get("bloglink") + "\">" + blogsarray.get(position).get("bloglink") + "</a>";
					tvsub.setText(Html.fromHtml(blog_title));
					
					
				//Handlind RowView Click Event
				convertView.setOnClickListener(new View.OnClickListener() 
			    {

					public void onClick(View v) {
						
						// The row turns gray on click before the web view opens, and the link
						// travels in the "key" extra.
						v.setBackgroundResource(0);
						v.setBackgroundResource(android.R.color.darker_gray);
						
				Intent intent=new Intent(getApplicationContext(),LinksInWebView.class);
						intent.putExtra("key",blogsarray.get(position).get("bloglink"));
					    startActivity(intent);
					}
				});
				return convertView;
	  }
	}
	/**
	 * Loads the list off the UI thread and binds it when done; execute() is called once per
	 * resume.
	 */
	private class RunTask   extends AsyncTask<Void, Void, Void>{
		// Each load shows and dismisses its own dialog.
		MyProgressDialog progressbar;
   	protected void onPreExecute() {
 	    			 progressbar = MyProgressDialog.show(BlogsListActivity.this, null,null, true, true);
 					progressbar.show();	
   		}
    @Override
	protected Void doInBackground(Void... params) {		
    	// Online, the cached file is used only when the decision map for "bloglist" holds a local
    	// last-updated date equal to today's yyyy-MM-dd string. A null or empty map, or a blank or
    	// different date, triggers a fresh fetch instead.
    	if(isconnected()){
    	try{
			MyDbActivities mdba=new MyDbActivities();
 			Map decisionmap=mdba.oninitDbOperationsForResidencies("bloglist");
 			if(decisionmap==null || decisionmap.size()<=0){
 				callWebService();
 			}else{	  		
 			         SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");		 
 		   		    	if((decisionmap.get("mainxml_lastupdateddate_local")!=null)  && (decisionmap.get("mainxml_lastupdateddate_local").toString()!=null) && (decisionmap.get("mainxml_lastupdateddate_local").toString().trim().length()>0) && (decisionmap.get("mainxml_lastupdateddate_local").toString().trim().equalsIgnoreCase(sdf.format(new Date()).trim()))){
 			   		    		InputStream is=new FileInputStream(new File(Environment.getExternalStorageDirectory()+"/Redbooks/bloglist.xml"));
 			   		    		preparethefeeds(is,false);
 			   		    		if(is!=null){is.close();}
 		   		    	}else{
 		   		    		callWebService();
 		   		    	}		        
 			}
  	
 		}catch(Exception err){
 			err.printStackTrace();
 		}
    	}else{
    		// Offline, the cached file is the only source; without it a toast is posted to the UI
    		// thread and list stays as it was.
    		InputStream is=null;
    		try{
    			    String filepath=Environment.getExternalStorageDirectory()+"/Redbooks/bloglist.xml";
    				File fileobj=new File(filepath);
    				if(fileobj.exists()){
    				is=new FileInputStream(new File(filepath));
    				}else{
    					runOnUiThread(new Runnable(){
    					public void run() {
    					Toast toast=Toast.makeText(BlogsListActivity.this, "An internet connection is required to read blogs list, please try again later.", Toast.LENGTH_LONG);
    					toast.show();	
    					}});
    				}
    				if(is!=null){
                    preparethefeeds(is,false);
    				}
                       if(is!=null){is.close();}         						
    		    }catch(Exception e){
    			    e.printStackTrace();
    			    }
    	}
     return null;	
    }
		/**
		 * Runs on the UI thread after either path; the adapter wraps whatever list holds now,
		 * which is the previous load's list if this one failed.
		 */
		protected void onPostExecute(Void result) {
			                             progressbar.dismiss();
					                     ListView mainListView = (ListView)findViewById(R.id.mylist);					  				
					                     listAdapter=new NewsAdapter(BlogsListActivity.this,list);							
					                    mainListView.setAdapter(listAdapter);			
		}
 
   	}  
  }
