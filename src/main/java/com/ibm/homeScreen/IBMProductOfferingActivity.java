/*
 * Shows a two-group expandable list, product announcements and sales manual updates, each with the
 * same six regions. Tapping a region opens a fixed address in the in-app web view, started for a
 * result. The whole layout is rebuilt by initUI on every resume and configuration change. Group
 * expansion is restored after each rebuild from static flags on HomeActivity, which the expand and
 * collapse listeners keep in step. Search mode and text live in default shared preferences under
 * "searchMode" and "searchString", are reset on create and on back, and are read in initUI to
 * choose between the inline search field and the image.
 */
package com.ibm.homeScreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ibm.common.Myonclick3;
import com.ibm.socialMedia.LinksInWebView;

import dbHelper.DBAdapter;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class for showing the product offering information like product announcements and sales-manual etc.
 * 
 */
public class IBMProductOfferingActivity extends OnResumeUpdationLogicActivity{
	LinearLayout linSearch,ll1,ll2;
	ImageView imgSearch,im,headingimg,redbookImg;
	AutoCompleteTextView textView ,textViewInline;
	Boolean searchFlag;
	/**
	 * The values stored under "searchMode". initUI treats SEARCH and EDIT_SEARCH alike, showing
	 * the inline search field; any other value, including the -1 read when the key is absent,
	 * takes the normal branch.
	 */
	private static int  NORMAL = 1,SEARCH=2,EDIT_SEARCH=3;
	int searchMode;
	/**
	 * A separate instance from the one attached to imgSearch; it is created in initUI and used
	 * here only so onPause can call closeSearchDB, which needs initUI to have run first (onResume
	 * guarantees this).
	 */
	Myonclick3 myclickListener;
	String searchString = "";
	SharedPreferences mPrefs;
	View searchView;
	LayoutInflater inflater ;
	InputStream mystream = null;
	SharedPreferences.Editor editor;
	HashMap<String, String> searchHash=null;
	DisplayMetrics dm=null;
	/**
	 * Stored in preferences under "screenwidth" once, on create.
	 */
	int screenwidth=0;
	TextView heading;
	ImageView imgInlineCancel;
	File Redbook, extStore;
	EditText et;
	ExpandableListView expListView;
	List<String> groupList;
	List<String> childList;
	/**
	 * LinkedHashMap keeps insertion order, so the group order here matches groupList and the
	 * adapter's positions.
	 */
	Map<String, List<String>> regionCollection;
	/**
	 * -1 means no group is expanded. The value survives configuration changes as a string via
	 * onRetainNonConfigurationInstance, and is also set from the web view result.
	 */
	private int previousGroup = -1;//-----for geting the group position
	 /** 
	 * Method called when the activity starts for the first time or when activity recreates
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the static flag on Splash whenever this screen is created.
		Splash.iamfromspalsh=false;
		searchHash=new HashMap<String, String>();
        dbAdapter = new DBAdapter(0);
        try {
		    // An open failure is swallowed, so the activity still starts; onDestroy closes the
		    // adapter under the same kind of catch.
		    dbAdapter.open();	
        } catch (Exception e) { }
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this); //--shared preference to store values--\\
        editor  = mPrefs.edit(); //--getting editor for shared preference--\\
		// Each fresh creation starts in NORMAL mode with empty search text, which initUI then
		// reads back instead of any earlier search state.
		editor.putInt("searchMode", NORMAL); //--saving value for searchmode--\\
		editor.putString("searchString","");//--blank string saved in searchstring in shared preference--\\
		editor.commit();

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	    screenwidth = dm.widthPixels;
	    // Only widthPixels is needed, so the metrics object is dropped right after.
	    dm=null;
		editor  = mPrefs.edit(); //--updating shared preference eliterator--\\
		editor.putInt("screenwidth", screenwidth);
		editor.commit();
		
		final Object data = getLastNonConfigurationInstance();

		if (data != null) {
				// The retained object is the string built in onRetainNonConfigurationInstance; for
				// example, "1" parses back to group 1 and "-1" to no group.
				previousGroup = Integer.parseInt((String) getLastNonConfigurationInstance());
		}
		
	}

	/** 
	 * Method called when the activity saves the state of next configuration change
	 */
	public Object onRetainNonConfigurationInstance() {
  
		// Converts the int to a string, for example 0 becomes "0", which onCreate parses back
		// after the configuration change.
		return previousGroup+"";
	  }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the whole layout so orientation-dependent padding and view bindings match the
		// new configuration.
		initUI();
	}
	/** 
	 * Method called when the activity starts before any action performed on main activity
	 */
	@Override
	public void  onStart(){
		super.onStart();
	}
	/** 
	 * Method called on stop of activity
	 */
	@Override
	public void onStop(){
		super.onStop();
	}
	/** 
	 * Method called on activity resume
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on every resume refreshes the update count and re-expands groups from the
		// HomeActivity flags, including after returning from the web view.
		initUI();
		}
	/** 
	 * Method called on activity pause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Relies on myclickListener having been created by initUI in onResume.
		myclickListener.closeSearchDB();
	}
	/** 
	 * Method called on activity destroy
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dbAdapter != null) {
			try {
				// Close failures are ignored so teardown continues.
				dbAdapter.close();
			} catch (Exception e) { }
		}
	}
	DBAdapter dbAdapter; //---used for db adapter---\\

	/**
	 * Method to create group list
	 */
	private void createGroupList() {
		// Position 0 is announcements and 1 is sales manual updates; the click, expand and
		// collapse listeners and the back handling all depend on these positions.
		groupList = new ArrayList<String>();
		groupList.add("Product announcements");
		groupList.add("Sales Manual updates");
	}
	/**
	 * Method to create child list for each group element in group list
	 */
	private void createCollection() {
		// preparing regions collection(child)
		String[] announcementRegions = { "United States","Canada", "Latin America","Europe", "Asia-Pacific", "Japan"};
		// Both groups list the same six regions in the same order, so child index 0 to 5 means
		// United States through Japan in onChildClick.
		String[] salesManualRegions = { "United States","Canada", "Latin America","Europe", "Asia-Pacific", "Japan"};

		regionCollection = new LinkedHashMap<String, List<String>>();

		for (String group : groupList) {
			if (group.equals("Product announcements")) {
				// loadChild replaces childList, so each group gets its own new list; a group name
				// matching neither branch would reuse the previous list.
				loadChild(announcementRegions);
			} else if (group.equals("Sales Manual updates")) {
				loadChild(salesManualRegions);
			} 
			// Stores the list just built under the group label, pairing each group with its own
			// region list.
			regionCollection.put(group, childList);
		}
	}
	/**
	 * Method to load child elements
	 * @param regions
	 */
	private void loadChild(String[] regions) {
		// A new list on each call keeps the two groups from sharing one list object.
		childList = new ArrayList<String>();
		for (String region : regions)
			childList.add(region);
	}
	/** 
	 * Method called back to this activity after another activity started from this activity based on the requestcode and resultcode
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
		// 200 is the request code used by startActivityForResult in onChildClick.
		case 200:
		switch (resultCode){
		case RESULT_OK:
			// Falls back to resultCode, which is RESULT_OK (-1) in this branch, so a missing extra
			// yields -1, the same as no group expanded.
			previousGroup=data.getIntExtra("groupPosition",resultCode);
			break;
		}
		break;
		}
		}
	
	/**
	 * check all groups expanded or not
	 */
	public boolean allGroupCollapsed(){

		boolean stat=false;
		// Checks only positions 0 and 1, matching the two-group list.
		if(!expListView.isGroupExpanded(0) && !expListView.isGroupExpanded(1)){
			stat=true;	
		}
		return stat;
	}
	
	/**
	 * Method called when devices back button pressed
	 */
	@Override
	public void onBackPressed() {
		editor  = mPrefs.edit(); //--updating shared preference eliterator--\\
		// Back clears the search text and mode so the next start of the screen shows no stale
		// search.
		editor.putString("searchString",""); //--blank string saved in searchstring in shared preference--\\
		editor.putInt("searchMode", NORMAL); //--saving value for searchmode--\\
		editor.commit();
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
			// Back only finishes the activity when nothing is expanded; otherwise each press
			// collapses one group and scrolls to the top.
			if(allGroupCollapsed()){
				finish();
			}
			else{
				// lastselectemitem holds the last expanded group, which is collapsed first. For
				// example, with both groups open and group 1 last expanded, the first back
				// collapses 1, the second collapses 0 and the third finishes.
				if(HomeActivity.lastselectemitem==0){
				if(expListView.isGroupExpanded(0)){
					expListView.collapseGroup(0);
					
					expListView.setSelection(0);
				}
				else if(expListView.isGroupExpanded(1)){
					expListView.collapseGroup(1);
					expListView.setSelection(0);
				}
				}
				else{
					if(expListView.isGroupExpanded(1)){
						expListView.collapseGroup(1);
						
						expListView.setSelection(0);
					}
					else if(expListView.isGroupExpanded(0)){
						expListView.collapseGroup(0);
						expListView.setSelection(0);
					}
				}
			}
	}
	
	ImageView img;
	public void initUI() {

		// Replacing the content view discards the previous views, so every view reference and
		// listener below is bound again on each call.
		setContentView(R.layout.ibm_product_offering);
			
		final TextView tvUpdateCount = (TextView) findViewById(R.id.tvUpdateCount);
		// The inherited globalUpdateCount is shown only when positive; zero or less leaves the
		// badge empty.
		if(globalUpdateCount>0){
			tvUpdateCount.setText(globalUpdateCount+"");
			}
			else{
				tvUpdateCount.setText("");
			}
		
		final RelativeLayout rel=(RelativeLayout)findViewById(R.id.RelLay);
		DisplayMetrics dm= new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		float x = dm.widthPixels/dm.xdpi;
		float y = dm.heightPixels/dm.ydpi;

		// Screen diagonal in inches from physical width and height. For example, 3.6 in wide and
		// 6.4 in tall gives sqrt(12.96 + 40.96), about 7.34.
		double screenInches = FloatMath.sqrt((x*x) + (y*y));
		
		int orientation =  this.getResources().getConfiguration().orientation;
		// Only diagonals from 6.7 to 8.0 inches get extra top padding: 80 px in portrait, 45 px in
		// landscape.
		if((screenInches>=6.7 && screenInches<=8.0)){
		  if(rel!=null){
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
	    	
				rel.setPadding(0, 80, 0, 0);	
			} else {
	    		rel.setPadding(0, 45, 0, 0);	
	    	}
			}
		}
		im = (ImageView) findViewById(R.id.Imgicon);
		headingimg = (ImageView) findViewById(R.id.newheaderimg);
		 headingimg.setBackgroundResource(R.drawable.ibmofferinginfo_smartphone);
		 
		heading = (TextView) findViewById(R.id.txtheading);
		heading.setText(R.string.ibm_offering_info);
	
		
		// create the grouplist and child list(collection)
		createGroupList();
		// Lists are rebuilt with each layout, so the adapter always receives new data.
		createCollection();

		expListView = (ExpandableListView) findViewById(R.id.laptop_list);
		expListView.setDividerHeight(2);
		expListView.setGroupIndicator(null);
		
		final ExpandableListAdapter expListAdapter = new ExpandableListAdapter(
				IBMProductOfferingActivity.this, groupList, regionCollection);
		expListView.setAdapter(expListAdapter);
		
		// Records the expanded group and sets its static flag, which the end of initUI uses to
		// re-expand the group after a rebuild.
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {
				previousGroup = groupPosition;

				HomeActivity.lastselectemitem=groupPosition;
				
				if(groupPosition==0){
					HomeActivity.ispaselected=true;
				}
				if(groupPosition==1){
					HomeActivity.issmselected=true;	
				}
			}
		});
		expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() 
		{
			public void onGroupCollapse(int groupPosition){
				// previousGroup returns to -1 only when both groups are closed; each group's own
				// flag is cleared regardless.
				if(allGroupCollapsed()){
					previousGroup=-1;
				}
				if(groupPosition==0){
					HomeActivity.ispaselected=false;
				}
				if(groupPosition==1){
					HomeActivity.issmselected=false;	
				}
			}
		});
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				final String selected = (String) expListAdapter.getChild(
						groupPosition, childPosition);
				String url = "";
				// The address depends on group and child index, with indices following the region
				// order from createCollection; any other position leaves url empty.
				if (groupPosition == 0)
				{
					if (childPosition == 0) {
						url="http://offerings.example/common/ssi/ShowDoc.wss?docURL=/common/ssi/rep_ca/s/897/ENUSRA-US/index.html&lang=en&request_locale=en";
					}
					if (childPosition == 1) {
						url ="http://offerings.example/common/ssi/ShowDoc.wss?docURL=/common/ssi/rep_ca/n/649/ENUSRA-CAN/index.html&lang=en&request_locale=en";
					}
					if (childPosition == 2) {
						url = "http://offerings.example/common/ssi/ShowDoc.wss?docURL=/common/ssi/rep_ca/a/899/ENUSRA-LA/index.html&lang=en&request_locale=en";
					}
					if (childPosition == 3) {
						url ="http://offerings.example/common/ssi/ShowDoc.wss?docURL=/common/ssi/rep_ca/a/877/ENUSRA-EMEA/index.html&lang=en&request_locale=en";
				
					}
					if (childPosition == 4) {
						url = "http://offerings.example/common/ssi/ShowDoc.wss?docURL=/common/ssi/rep_ca/p/872/ENUSRA-AP/index.html&lang=en&request_locale=en";
					}
					if (childPosition == 5) {
						url="http://offerings.example/common/ssi/ShowDoc.wss?docURL=/common/ssi/rep_ca/n/760/ENUSRA-JPN/index.html&lang=en&request_locale=en";
					}
				}
				
				if (groupPosition == 1){
					if (childPosition == 0) {
						 url="http://offerings.example/common/ssi/ShowDoc.wss?docURL=/common/ssi/rep_sm/s/897/ENUSRecentSalesManuals/index.html&lang=en&request_locale=en";
					}
					if (childPosition == 1) {
						 url="http://offerings.example/common/ssi/ShowDoc.wss?docURL=/common/ssi/rep_sm/s/649/ENUSRecentSalesManuals/index.html&lang=en&request_locale=en";
					}
					if (childPosition == 2) {
						url="http://offerings.example/common/ssi/ShowDoc.wss?docURL=/common/ssi/rep_sm/s/899/ENUSRecentSalesManuals/index.html&lang=en&request_locale=en";
					}
					if (childPosition == 3) {
						url="http://offerings.example/common/ssi/ShowDoc.wss?docURL=/common/ssi/rep_sm/s/877/ENUSRecentSalesManuals/index.html&lang=en&request_locale=en";
					}
					if (childPosition == 4) {
						url="http://offerings.example/common/ssi/ShowDoc.wss?docURL=/common/ssi/rep_sm/s/872/ENUSRecentSalesManuals/index.html&lang=en&request_locale=en";
					}
					if (childPosition == 5) {
						url="http://offerings.example/common/ssi/ShowDoc.wss?docURL=/common/ssi/rep_sm/s/760/ENUSRecentSalesManuals/index.html&lang=en&request_locale=en";
					}	
				}
				
				
				LinearLayout childItem = (LinearLayout)v.findViewById(R.id.llChildItem);
	        	// Highlights the tapped row; the highlight lasts until the layout is rebuilt.
	        	childItem.setBackgroundResource(R.drawable.nav_selected);
		        //---links are opened in the in-app web view---\\
		        Intent browserIntent = new Intent(getApplicationContext(), LinksInWebView.class);
		        browserIntent.putExtra("key", url);
		        // The group position goes out with the address so onActivityResult can read it
		        // back under "groupPosition".
		        browserIntent.putExtra("groupPosition", groupPosition);
		        startActivityForResult(browserIntent, 200);
		         
				return true;
			}
		});
		searchFlag = false;
		searchMode = NORMAL;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored mode overrides NORMAL; -1 is returned if the key was never written.
		searchMode = mPrefs.getInt("searchMode", -1);

		imgSearch = (ImageView) findViewById(R.id.Imgsearch);
		linSearch= (LinearLayout) findViewById(R.id.linSearch);
		textViewInline = (AutoCompleteTextView) findViewById(R.id.actxt);
		textViewInline.addTextChangedListener(new TextWatcher() {
			
		    public void onTextChanged(CharSequence c, int start, int before, int count) { }

		    public void beforeTextChanged(CharSequence s, int start, int count,int after) { }

		    // the user's changes are saved here
		    public void afterTextChanged(Editable arg0) {
		    	// Every edit is saved to "searchString" so a rebuild can restore it, and the
		    	// cancel icon shows only while the text is non-empty.
		    	searchString=textViewInline.getText().toString();
		    	editor  = mPrefs.edit(); //--updating shared preference eliterator--\\
				editor.putString("searchString", searchString);
				editor.commit();	
				if(searchString.length()>0){
					imgInlineCancel.setVisibility(View.VISIBLE);  
				    imgInlineCancel.setImageResource(R.drawable.redx);
				} else {
					imgInlineCancel.setVisibility(View.INVISIBLE);
				    imgInlineCancel.setImageResource(R.drawable.blank);	
				}
		    }
		});
		
		redbookImg = (ImageView) findViewById(R.id.ImgRedbook);
		// Assigned after the watcher is registered; the watcher still finds it because the first
		// text change (setText below) happens later.
		imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);

		imgInlineCancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {

				String searchString = textViewInline.getText().toString();
				// Clearing the text fires the watcher, which stores "" and hides the icon. The
				// mode is then set to SEARCH so the field stays visible after a rebuild.
				textViewInline.setText("");

		    	editor  = mPrefs.edit(); //--updating shared preference eliterator--\\
				editor.putInt("searchMode", SEARCH);
				editor.putString("searchString","");//--blank string saved in searchstring in shared preference--\\
				editor.commit();
			}

		});
		    
		if(searchMode==SEARCH || searchMode==EDIT_SEARCH){
			textViewInline.setVisibility(View.VISIBLE);
			redbookImg.setVisibility(View.GONE);
		   
		     // setText triggers the watcher, which writes the same text back and shows or hides
		     // the cancel icon.
		     textViewInline.setText(mPrefs.getString("searchString", null));
		      
		    editor  = mPrefs.edit(); //--updating shared preference eliterator--\\
		
			editor.putString("searchString", mPrefs.getString("searchString", null));
			editor.putInt("searchMode", searchMode);
			editor.commit();
			if(mPrefs.getString("searchString", null).length()>0){
				imgInlineCancel.setVisibility(View.VISIBLE);
			}
		} else {
			// Normal mode shows the image, hides the field and icon, and persists the mode exactly
			// as read, including -1.
			redbookImg.setVisibility(View.VISIBLE);
			textViewInline.setVisibility(View.GONE);
			imgInlineCancel.setVisibility(View.GONE);  
			   
			textViewInline.setText("");
			editor  = mPrefs.edit(); //--updating shared preference eliterator--\\
			editor.putString("searchString","");//--blank string saved in searchstring in shared preference--\\
			editor.putInt("searchMode", searchMode);
			editor.commit();
		}
		myclickListener = new Myonclick3(IBMProductOfferingActivity.this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode);  
		// A second Myonclick3 built with the same arguments handles the search icon;
		// myclickListener above is not the one attached.
		imgSearch.setOnClickListener(new Myonclick3(IBMProductOfferingActivity.this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode));  
		linSearch.setVisibility(View.VISIBLE);
		linSearch.removeAllViews();
		// After clearing the container, only the image is left in it.
		linSearch.addView(redbookImg);
		inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		searchView = inflater.inflate(R.layout.search_bar, null);
		textView = (AutoCompleteTextView) searchView.findViewById(R.id.ettxt);
		textView.setText("");
		String selectedTab = mPrefs.getString("selectedTab",null);
		LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
		// Repeats onBackPressed: reset search state, then collapse one group or finish if none are
		// expanded.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					
				editor  = mPrefs.edit(); //--updating shared preference eliterator--\\
				editor.putString("searchString",""); //--blank string saved in searchstring in shared preference--\\
				editor.putInt("searchMode", NORMAL); //--saving value for searchmode--\\
				editor.commit();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
					if(allGroupCollapsed()){
						finish();
					}
					else{
						if(HomeActivity.lastselectemitem==0){
						if(expListView.isGroupExpanded(0)){
							expListView.collapseGroup(0);							
							expListView.setSelection(0);
						}
						else if(expListView.isGroupExpanded(1)){
							expListView.collapseGroup(1);
							expListView.setSelection(0);
						}
						}
						else
						{
							if(expListView.isGroupExpanded(1)){
								expListView.collapseGroup(1);							
								expListView.setSelection(0);
							}
							else if(expListView.isGroupExpanded(0)){
								expListView.collapseGroup(0);
								expListView.setSelection(0);
							}
						}
					}				
			}
			
		});
		
		// Restores expansion from the static flags so the open groups survive the layout rebuild.
		if(HomeActivity.ispaselected) {
			expListView.expandGroup(0);
		} else {
			expListView.collapseGroup(0);
		}
		
		if(HomeActivity.issmselected) {
			expListView.expandGroup(1);
		} else {
			expListView.collapseGroup(1);
		}
			
	}
	
	public void LayoutClick(View v) {
		
	}
}
