/*
 * Builds the notification preferences screen. It has a master on/off toggle, a do-not-disturb
 * checkbox whose row opens SelectNotificationTime, and a list of categories; each category shows
 * either a checkbox or, when it has several subcategories, an arrow that opens ShowSubcatagory.
 * Choices made in a session live in static DataHolder fields, so they survive trips to those
 * screens and back while initUI rebuilds the views from them. Leaving through backPressEvent or
 * onBackPressed asks to save only when DataHolder.flag_chk_status marks a change. Save writes the
 * UPS, UPDS, UPDST and UPDET values and rewrites the category table from
 * DataHolder.tm_subcat_value; both dialog buttons then restart at HomeActivity. The search bar's
 * mode and text are kept in the default SharedPreferences.
 */
package com.ibm.pullnotifications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ibm.common.Myonclick3;
import com.ibm.homeScreen.HomeActivity;
import com.ibm.homeScreen.MyDbActivities;
import com.ibm.homeScreen.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The activity keeps per-screen state in its fields and cross-screen state in DataHolder; the lint
 * suppression covers the "HH:mm" SimpleDateFormat built without a locale in initUI.
 */
@SuppressLint("SimpleDateFormat")
public class UserPreferenceSetting extends Activity{
	ListView listView_Catagory;
	int x=1;
	/**
	 * Keys of catagoriesHash, in the TreeMap's sorted order.
	 */
	String[] catagory=null;
	/**
	 * Labels of the list rows: the sorted categories followed by "Residencies" and "Workshops". A
	 * row's position here is also its index into DataHolder.status.
	 */
	ArrayList<String> al_catagory;
	/**
	 * Label of the last clicked row that has subcategories, sent to ShowSubcatagory.
	 */
	String str_cat = "";
	ToggleButton toggleButton_userpref;
	CheckBox chk_time;
	TextView tv_donot_time;
	Myonclick3 myclickListener;
	SharedPreferences mPrefs;
	SharedPreferences.Editor editor;
	AutoCompleteTextView textView,textViewInline;
	ImageView imgSearch,redbookImg,imgInlineCancel;
	LinearLayout linSearch,linImg,linlay6;
	MyDbActivities mydb;
	/**
	 * Maps each category to its subcategory list. It is taken from the "catagoriesHash" intent
	 * extra and passed on to both SelectNotificationTime and ShowSubcatagory.
	 */
	TreeMap<String, ArrayList<String>> catagoriesHash;
	String selected_catagories = "";
	String toggle_status="";
	String chk_status="";
	/**
	 * Whether notifications are on, as the toggle currently shows it. It becomes the saved UPS
	 * value and gates opening subcategory rows.
	 */
	Boolean flag = true;
	/**
	 * Set only by the do-not-disturb checkbox listener; together with flag it lets the time row
	 * open.
	 */
	Boolean flag_time = false;
	Boolean flag_chkPref_status = false;
	Boolean flag_toggle = false;
	Boolean flag_chk_time = false;
	/**
	 * Stored do-not-disturb start and end, read from the notification-other store and forwarded to
	 * the time picker.
	 */
	String updst,updet;
	/**
	 * Search mode read from preferences at startup; values 2 and 3 restore the inline search box.
	 */
	int searchMode;
	
	UserPrefSettingAdapter ssubadap;
	/**
	 * The four appended_ fields hold the 12-hour hour text and the zero-padded minute text built
	 * while showing the stored window.
	 */
	String appended_start_hour = null;
	String appended_start_min = null;
	String appended_end_hour = null;
	String appended_end_min = null;
	/**
	 * Replaced in initUI by the "selected_chk_value" extra, which is null when the extra is
	 * absent, and forwarded to ShowSubcatagory.
	 */
	ArrayList<Boolean> selected_chk_value = new ArrayList<Boolean>();
	/**
	 * Category names loaded from the user preference table on the first build; the adapter
	 * pre-ticks rows whose label is in this list.
	 */
	ArrayList<String> get_catagory = new ArrayList<String>();
	ArrayList<String> get_subcatagory = new ArrayList<String>();
	/**
	 * Category to subcategories, sent to ShowSubcatagory. It is never cleared, so each click adds
	 * to the entries from earlier clicks.
	 */
	TreeMap<String, ArrayList<String>> treemap = new TreeMap<String, ArrayList<String>>();
	/**
	 * Holds the UPS, UPDS, UPDST and UPDET values written when the user saves.
	 */
	TreeMap<String, String> tm_time_boolstatus = new TreeMap<String, String>();
	TreeMap<String, String> tm_flag_status = new TreeMap<String, String>();

	TreeMap<String, ArrayList<Boolean>> cat_sucat_hash;
	String ups = "", upds;
	String searchString = "";

	/**
	 * Update badge count read from preferences.
	 */
	int globalUpdateCount = 0;
	TextView tvUpdateCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception from initUI is only printed, so the activity stays open with whatever
		// views were set up before the failure.
		try
		{
			initUI();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the whole screen in this order: badge, category data, do-not-disturb display, toggle
	 * seed, list adapter, listeners, then the search bar. The adapter must be created after
	 * get_catagory is loaded, because its constructor reads that list to fill DataHolder.status.
	 */
	public void initUI()
{	setContentView(R.layout.userpreferencesetting);
	tvUpdateCount = (TextView)findViewById(R.id.tvUpdateCount);
	
	
	 mPrefs = PreferenceManager.getDefaultSharedPreferences(UserPreferenceSetting.this);
	 globalUpdateCount = mPrefs.getInt("globalUpdateCount",0);
		// A zero or missing count leaves the badge text empty rather than showing 0.
		if(globalUpdateCount>0){
			tvUpdateCount.setText(globalUpdateCount+"");
		}else{
			
			tvUpdateCount.setText("");
		}
	Intent intent = getIntent();
	Bundle b = intent.getExtras();
	try {
		listView_Catagory = (ListView)findViewById(R.id.listView_Catagory);
		
		toggleButton_userpref =(ToggleButton)findViewById(R.id.toggleButton_userpref);	
		linlay6 = (LinearLayout) findViewById(R.id.linlay6);
		chk_time = (CheckBox)findViewById(R.id.chk_time);
		tv_donot_time = (TextView)findViewById(R.id.tv_donot_time);	
		
	    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Calendar calendar = Calendar.getInstance();
	    String curtent_time = sdf.format(calendar.getTime());

	    selected_chk_value = (ArrayList<Boolean>) intent.getSerializableExtra("selected_chk_value");
 
	// The table is read only while DataHolder.isCatSubCatPopulatedInDataHolder is false. That
	// holds on first entry and again after Cancel in the save dialog. Returning from the
	// sub-screens skips the read, so DataHolder.tm_subcat_value keeps this session's edits.
	if(!DataHolder.isCatSubCatPopulatedInDataHolder){
			mydb = new MyDbActivities(); 
			mydb.getDataFromUserPreferenceDB();
			DataHolder.tm_subcat_value.clear();
			// tm_subcat_value becomes the working copy that the checkboxes edit and Save writes
			// back to the table.
			DataHolder.tm_subcat_value.putAll(mydb.resultmap);
			// Removing a list from itself empties it before it is refilled.
			get_catagory.removeAll(get_catagory);
			for(Object category:mydb.resultmap.keySet())
			{
				 get_catagory.add(category.toString());
			}			
			DataHolder.isCatSubCatPopulatedInDataHolder = true;
			// DataHolder.status is emptied only here. On later builds the adapter appends after
			// the old entries, and rows keep reading the earlier values at their positions, which
			// preserves ticks made in this session.
			DataHolder.status.removeAll(DataHolder.status);
	 }
	 mydb = new MyDbActivities();	
	 // Reads the stored toggle (UPS), the do-not-disturb flag (UPDS) and the window (UPDST,
	 // UPDET); "T" marks true in the two flags.
	 HashMap<String, String> status_time_map = mydb.getNotificationOthers();	 
	 ups = status_time_map.get("UPS");
	 upds=status_time_map.get("UPDS");
	 updst=status_time_map.get("UPDST");
	 updet=status_time_map.get("UPDET");
	 	 
	 // A window picked this session, with both DataHolder times non-empty, takes precedence over
	 // the stored one. Its display strings come already formatted from DataHolder.show_start_time
	 // and show_end_time.
	 if(!DataHolder.donot_starttime.equals("") && !DataHolder.donot_endtime.equals(""))
	 {
		 chk_time.setChecked(true);
	     linlay6.setVisibility(View.VISIBLE);
	     tv_donot_time.setText(DataHolder.show_start_time+" "+"-"+" "+DataHolder.show_end_time+">");
		   linlay6.setClickable(true);
	}
	else if(ups.equals("T")&&upds.equals("T"))
	{
			chk_time.setChecked(true);
		if(updst.equals("") || updet.equals("")){
			tv_donot_time.setText("12:00 AM" +" "+ "-" +" " + "12:00 PM" + ">");
		}else{
	    // stored times are "HH:mm" in 24-hour form; shown in 12-hour form
	    String []starttime_part=updst.split(":");
	    String starttime_part1=starttime_part[0];
	    String starttime_part2=starttime_part[1];
	    
	    int start_hour = Integer.parseInt(starttime_part1);
	    int start_min = Integer.parseInt(starttime_part2);
	    String state = "AM";
	    
	    // Example: "18:05" gives hour 18, which becomes 6 with PM, and minute 5, which becomes
	    // "05", so output_start is "6:05 PM".
	    if (start_hour >= 12) {
            start_hour = start_hour-12;
            state = "PM";
            appended_start_hour = String.valueOf(start_hour);
        } else 
        {
        	appended_start_hour = String.valueOf(start_hour);
        }
       
	    // This check runs after the PM subtraction, so both midnight and noon read 12: "00:30"
	    // gives "12:30 AM" and "12:00" gives "12:00 PM".
	    if(start_hour==0){appended_start_hour = "12";}
		 
		
	    if (start_min < 10)
        {
        	appended_start_min = "0" + String.valueOf(start_min);
        } else 
        {
        	appended_start_min = String.valueOf(start_min);
        }
	 
	    String output_start = appended_start_hour+":"+appended_start_min+ " "+state;
      
	    // The end time goes through the same conversion; for example, "07:45" gives "7:45 AM".
	    String [] endtime_part = updet.split(":");
	    String endtime_part1 = endtime_part[0];
	    String endtime_part2 = endtime_part[1];
	   
	    int end_hour = Integer.parseInt(endtime_part1);
	    int end_min = Integer.parseInt(endtime_part2);	
	    
	    String state1 = "AM";
	    if (end_hour >= 12) {
            end_hour = end_hour-12;
            state1 = "PM";
            appended_end_hour = String.valueOf(end_hour);
        } else
        {
        	appended_end_hour = String.valueOf(end_hour);
        }
	    if(end_hour==0){appended_end_hour = "12";}

        if (end_min < 10)
        {
        	appended_end_min = "0" + String.valueOf(end_min);
        } else {
        	appended_end_min = String.valueOf(end_min);
        }
        
	    String output_end = appended_end_hour+":"+appended_end_min+" "+state1;
	    
	    tv_donot_time.setText(output_start + " "+ "-" +" " + output_end + ">");
		}
	    linlay6.setVisibility(View.VISIBLE);
		linlay6.setClickable(true);
	}
	else{
			chk_time.setChecked(false);
			// The row keeps its space but is hidden.
			linlay6.setVisibility(View.INVISIBLE);
		}
	
	//for onlly one time when u want data to be filled 
	if(DataHolder.flag_dataChk == null){
	// flag_dataChk is null only on the first build after leaving, because both back paths reset
	// it. It is then seeded from the stored UPS, while trips to the sub-screens keep this
	// session's value.
	if(ups.equals("T")){
		DataHolder.flag_dataChk = true;
	}else{
		DataHolder.flag_dataChk = false;
	}
	}
	// the toggle as the rows show it: the stored UPS, or this session's change
	flag = DataHolder.flag_dataChk;
	
	// Copying into a TreeMap sorts the categories. Without the extra, only the two fixed rows are
	// listed.
	Map tempmapobj = (HashMap) intent.getSerializableExtra("catagoriesHash");
	catagoriesHash = new TreeMap<String, ArrayList<String>>();
	if (tempmapobj != null && tempmapobj.size() > 0) {
		catagoriesHash.putAll(tempmapobj);
		tempmapobj.clear();
	}	
	catagory=catagoriesHash.keySet().toArray(new String[catagoriesHash.size()]);
	al_catagory = new ArrayList<String>(Arrays.asList(catagory));
	// The two fixed rows never open subcategories, because getView excludes them by name.
	al_catagory.add("Residencies");
	al_catagory.add("Workshops");
	
		// The adapter constructor appends one DataHolder.status entry per row, so it must run
		// after get_catagory is filled.
		ssubadap=new UserPrefSettingAdapter(UserPreferenceSetting.this, al_catagory);
		listView_Catagory.setAdapter(ssubadap);
	toggleButton_userpref.setOnClickListener(new View.OnClickListener() 
	{	
	    @Override
	    public void onClick(View v) 
	    {  
	    	// Any tap marks changes as pending, even one that returns the toggle to its saved
	    	// state.
	    	DataHolder.flag_chk_status = true;
	    	if (toggleButton_userpref.isChecked()) 
	    	{   
	    		flag = true;
	    		chk_time.setEnabled(true);
	    		chk_time.setClickable(true);
	    		// Setting the same adapter again makes the list redraw its rows on the next layout
	    		// pass. By then DataHolder.flag_dataChk below has been set, and getView applies
	    		// the enabled white or disabled grey look from it.
	    		listView_Catagory.setAdapter(ssubadap);
	    		toggleButton_userpref.setChecked(true);
	    		DataHolder.flag_dataChk = true;
	    		System.out.println(" on/off listerner inside if section");
	        }
	    	else
	    	{ 
	        	flag = false;
	        	
	        	chk_time.setEnabled(false);
	        	chk_time.setClickable(false);
	        	// Unticking here fires the do-not-disturb listener, which hides the time row and
	        	// clears DataHolder.flag_chk_donot.
	        	chk_time.setChecked(false);
	        	listView_Catagory.setAdapter(ssubadap);
	        	toggleButton_userpref.setChecked(false);
	        	DataHolder.flag_dataChk = false;
	        	System.out.println(" on/off listerner inside else section");
	        }
	    }						
	});	
	
	linlay6.setOnTouchListener(new View.OnTouchListener() 
	{
	    @Override
	    public boolean onTouch(View v, MotionEvent event) 
	    {
	    	// Returning true consumes the touch, so any click listener on this row never fires.
	    	// The picker opens once a tap, on its release.
	    	if (event.getAction() != MotionEvent.ACTION_UP) {
	    		return true;
	    	}
	    	// DataHolder.flag_dataChk is true whenever the toggle is on, so the picker always
	    	// opens then; the other terms can open it even with the toggle off.
	    	if ((flag && flag_time) || (DataHolder.flag_time_status) || DataHolder.flag_chk_status || DataHolder.flag_dataChk)
	    	{
	    		DataHolder.isSubCatViewClicked = true;
	    		v.setClickable(true);
		    	Intent readIntent = new Intent(UserPreferenceSetting.this, SelectNotificationTime.class);
				readIntent.putExtra("updst", updst);
				readIntent.putExtra("updet", updet);
				readIntent.putExtra("catagoriesHash", catagoriesHash);
			    startActivity(readIntent);
		    }
	    	else
	    	{
	    		v.setClickable(false);
	    	}
		return true;
	    }						
	});
	
	// This listener is attached after the initial setChecked calls above, so restoring the saved
	// state does not mark changes as pending; the restored state is copied into flag_chk_donot
	// here instead. The setChecked(false) in the toggle's off branch does fire it.
	DataHolder.flag_chk_donot = chk_time.isChecked();
	chk_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	    {	
	       	DataHolder.flag_chk_status = true;
	    	// DataHolder.flag_chk_donot becomes the saved UPDS value.
	    	if (isChecked) 
	    	{   
	    		DataHolder.flag_chk_donot = true;
	        	flag_time = true;
	    		linlay6.setVisibility(View.VISIBLE);
	    		
	        } else 
	        {  
	        	DataHolder.flag_chk_donot = false;
	        	flag_time = false;
	            linlay6.setVisibility(View.INVISIBLE);  
	        }	        
	    }	    
	});
	
	// The on-screen back row runs the same save prompt as the hardware back button.
	LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
	back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			backPressEvent();
		}
	});
	
	///***************************************** search coding *********************************************************************************
	 mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	 // The mode is read before anything below writes it. Modes 2 and 3 restore the inline box with
	 // its saved text; any other value, including -1 when unset, shows the logo and clears the
	 // saved text.
	 searchMode = mPrefs.getInt("searchMode", -1);
   	 editor = mPrefs.edit();
   	 editor.putInt("searchMode", 1);
   	 editor.putString("searchString", "");
   	
   	 linSearch = (LinearLayout) findViewById(R.id.linSearch);
   	 redbookImg = (ImageView) findViewById(R.id.ImgRedbook);
     imgSearch = (ImageView) findViewById(R.id.Imgsearch);
     
     linImg= (LinearLayout) findViewById(R.id.linImg);
	 imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);
	 
     textViewInline = ((AutoCompleteTextView) findViewById(R.id.actxt));
	 textViewInline.addTextChangedListener(new TextWatcher() { 
		@Override
		 public void onTextChanged(CharSequence s, int start, int before,int count) {

		 }

		 @Override
		 public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			
		 }

		 @Override
		 public void afterTextChanged(Editable arg0) {
			 
			 // Each edit is committed at once, so the saved search text always matches the box.
			 // The cancel icon shows only while text is present.
			 searchString = textViewInline.getText().toString();
			 editor = mPrefs.edit();
			 editor.putString("searchString", searchString);
			 editor.commit();
			 if(searchString.length()>0){
				 imgInlineCancel.setVisibility(View.VISIBLE);
				 imgInlineCancel.setImageResource(R.drawable.redx);
			}else{
				imgInlineCancel.setVisibility(View.INVISIBLE);
				imgInlineCancel.setImageResource(R.drawable.blank);
			}
			}
			});
	
	 redbookImg = (ImageView) findViewById(R.id.ImgRedbook);
	imgInlineCancel.setOnClickListener(new View.OnClickListener() {
   		
     	@Override
     	public void onClick(View v) {
     							
     		// Clearing the box also fires the text watcher, which saves the empty text. The mode
     		// is set to 2 so the next entry restores the inline box rather than the logo.
     		String searchstr = textViewInline.getText().toString();
     		textViewInline.setText("");
     		editor = mPrefs.edit();
    		editor.putInt("searchMode", 2);
        	editor.putString("searchString", "");
    		editor.commit();
     		
     	}
     });
	
	// Writing the values back unchanged commits them; the cancel icon is shown only for non-empty
	// saved text.
	if(searchMode == 2 || searchMode ==3){
		textViewInline.setVisibility(View.VISIBLE);
		redbookImg.setVisibility(View.GONE);
		linImg.setVisibility(View.GONE);
		textViewInline.setText(mPrefs.getString("searchString", null));
		editor = mPrefs.edit();
		editor.putString("searchString", mPrefs.getString("searchString", null));
		editor.putInt("searchMode", searchMode);
		editor.commit();
		if(mPrefs.getString("searchString", null).length()>0){
			imgInlineCancel.setVisibility(View.VISIBLE);
		}
		
	
	}else{
		redbookImg.setVisibility(View.VISIBLE);
		textViewInline.setVisibility(View.GONE);
		imgInlineCancel.setVisibility(View.GONE);
		textViewInline.setText("");
		editor = mPrefs.edit();
		editor.putString("searchString", "");
		editor.putInt("searchMode", searchMode);
		editor.commit();
	}
	

	myclickListener = new Myonclick3(UserPreferenceSetting.this, linSearch,
			redbookImg, textViewInline,imgInlineCancel,searchMode);
	
	// Clicks on the search icon go to a Myonclick3 built with the search views and the mode read
	// above.
	imgSearch.setOnClickListener(new Myonclick3(UserPreferenceSetting.this, linSearch,
			redbookImg, textViewInline,imgInlineCancel,searchMode));
	
	///************************************search coding ends ****************************************************************************
		
	} catch (Exception e)
	{
		e.printStackTrace();
	}
}
	/**
	 * Opens InboxActivity as a new task that replaces the current one, passing this class's name
	 * as "from_activity".
	 */
	public void goToInbox(View view){

		Intent i = new Intent(getApplicationContext(), InboxActivity.class);  

		//bundling from_activity name
		Bundle extras = new Bundle();
		extras.putString("from_activity", getClass().getName());
		i.putExtras(extras);

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		startActivity(i);

	}
	/**
	 * Sends the clicked category's map, the full category map, its label and the session lists to
	 * ShowSubcatagory.
	 */
	private void gotoNextActivity(TreeMap<String, ArrayList<String>> cat_subcat) {
		Intent intent = new Intent(getApplicationContext(), ShowSubcatagory.class);
	    intent.putExtra("cat_subcat", cat_subcat);
	    intent.putExtra("catagoriesHash", catagoriesHash);//passing tm_category_subcategory
        intent.putExtra("str_cat", str_cat);
        intent.putExtra("selected_chk_value", selected_chk_value);
        intent.putExtra("get_catagory", get_catagory);
        intent.putExtra("get_subcatagory", get_subcatagory);
        startActivity(intent);
    
	}
	
	/**
	 * Resetting flag_dataChk to null makes the next entry reseed the toggle from the stored UPS.
	 * With changes pending, Save writes the toggle and do-not-disturb state and then replaces the
	 * category table. Cancel drops picked times and forces a reload of the categories on the next
	 * entry. Both buttons, and the no-change path, go to HomeActivity and clear the task. The
	 * SQLiteException catch covers only work done before the dialog shows; the buttons' database
	 * calls run later, outside it.
	 */
	public void backPressEvent()
	{
		try
		{
			  ArrayList<String> al_value = new ArrayList<String>();
			  ArrayList<Boolean> selected_cat =  new ArrayList<Boolean>();
			  al_value.add("temp_value");
			  DataHolder.flag_dataChk = null;
			  DataHolder.isSubCatViewClicked = false;
			if(DataHolder.flag_chk_status)//once any status changed on usprefernces
			{
					AlertDialog.Builder alert = new AlertDialog.Builder(UserPreferenceSetting.this);
					alert.setMessage("Do you want to save your changes" )
							.setPositiveButton("Save", new DialogInterface.OnClickListener()
							{    		 

								public void onClick(DialogInterface dialog,int which)
								{ 
									// flag and DataHolder.flag_chk_donot map to "T" or "F" for UPS
									// and UPDS.
									if (flag)
									{
										toggle_status = "T";
									}
									else
									{
										toggle_status = "F";
									}
									if (DataHolder.flag_chk_donot)
									{
										chk_status = "T";
									}
									else
									{
										chk_status = "F";
									}
									tm_time_boolstatus.put("UPS", toggle_status);
									tm_time_boolstatus.put("UPDS", chk_status);
									if (chk_time.isChecked()) 
									{
										// If no time was picked this session these are empty: the
										// stored window stays (MyDbActivities), and with none stored
										// the next entry shows the default range.
										tm_time_boolstatus.put("UPDST",DataHolder.donot_starttime);
										tm_time_boolstatus.put("UPDET", DataHolder.donot_endtime);
									}
									else
									{
										// An unticked box saves an empty window.
										tm_time_boolstatus.put("UPDST", "");
										tm_time_boolstatus.put("UPDET", "");
									}
									MyDbActivities mydb = new MyDbActivities();
									mydb.updateStatusDataIntoNotificationOtherDB(tm_time_boolstatus);
									// The session times are cleared once written, so the next
									// entry shows the stored window instead.
									DataHolder.donot_starttime = "";
									DataHolder.donot_endtime = "";
									// The delete runs first, so categories removed from
									// DataHolder.tm_subcat_value this session also disappear from
									// the table when the current map is inserted.
									mydb.deleteUserPreferenceDB();// deleting old data from table
									mydb.insertDataIntoUserPreferenceDB(DataHolder.tm_subcat_value);
									DataHolder.flag_chk_status = false;
									Intent setIntent = new Intent(UserPreferenceSetting.this,HomeActivity.class);
									setIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									setIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(setIntent);
								}
							}).setNegativeButton("Cancel",new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									  DataHolder.donot_starttime = "";
									  DataHolder.donot_endtime = "";
									  // Forcing a reload makes the next entry read the categories
									  // back from the table, dropping this session's checkbox
									  // edits.
									  DataHolder.isCatSubCatPopulatedInDataHolder = false;
									  DataHolder.flag_chk_status = false;
									  Intent setIntent = new Intent(UserPreferenceSetting.this,HomeActivity.class);
									  setIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									  setIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
									  startActivity(setIntent);
								}
							}).show();
			}
			else
			{
				Intent setIntent = new Intent(UserPreferenceSetting.this,HomeActivity.class);
			  	setIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			  	setIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			  	startActivity(setIntent);
			}
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();}
	}
	
	/**
	 * Repeats backPressEvent step for step, so any change to one must be made in both.
	 * super.onBackPressed is never called, so the back key never just finishes this activity; it
	 * starts HomeActivity and clears the task.
	 */
	@Override
	public void onBackPressed()
	{
		try
		{  
			ArrayList<String> al_value = new ArrayList<String>();
			ArrayList<Boolean> selected_cat =  new ArrayList<Boolean>();  
			al_value.add("temp_value");
			DataHolder.flag_dataChk = null;// once onbackpress called we turned back this null
			DataHolder.isSubCatViewClicked = false;// for again next we need flag to be refresh
			if (DataHolder.flag_chk_status) 
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(UserPreferenceSetting.this);
				alert.setMessage("Do you want to save your changes").setPositiveButton("Save",new DialogInterface.OnClickListener()
				{    		 
							public void onClick(DialogInterface dialog,int which) 
							{ 
								if (flag) {
									toggle_status = "T";
								} else {
									toggle_status = "F";
								}
								if (DataHolder.flag_chk_donot) 
								{
									chk_status = "T";
								} else {
									chk_status = "F";
								}
								tm_time_boolstatus.put("UPS", toggle_status);
								tm_time_boolstatus.put("UPDS", chk_status);
								
								if (chk_time.isChecked()) 
								{
									tm_time_boolstatus.put("UPDST",DataHolder.donot_starttime);
									tm_time_boolstatus.put("UPDET",DataHolder.donot_endtime);
								} else 
								{
									tm_time_boolstatus.put("UPDST", "");
									tm_time_boolstatus.put("UPDET", "");
								}
								
								MyDbActivities mydb = new MyDbActivities();
								mydb.updateStatusDataIntoNotificationOtherDB(tm_time_boolstatus);
								DataHolder.donot_starttime = "";
								DataHolder.donot_endtime = "";
								mydb.deleteUserPreferenceDB();// deleting old data from table
								mydb.insertDataIntoUserPreferenceDB(DataHolder.tm_subcat_value);
								DataHolder.flag_chk_status = false;
								Intent setIntent = new Intent(UserPreferenceSetting.this,HomeActivity.class);
								setIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								setIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(setIntent);
							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog,int which)
							{
								DataHolder.donot_starttime = "";
								DataHolder.donot_endtime = "";
								DataHolder.isCatSubCatPopulatedInDataHolder = false;
								DataHolder.flag_chk_status = false;
								Intent setIntent = new Intent(UserPreferenceSetting.this,HomeActivity.class);
								setIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								setIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(setIntent);
							}
						}).show();
			}else{
				Intent setIntent = new Intent(UserPreferenceSetting.this,HomeActivity.class);
				setIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				setIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(setIntent);
			}
		}
		catch (SQLiteException e)
		{
		 e.printStackTrace();
		}
     }
 
	/**
	 * Builds one row per label in al_catagory. Checkbox rows edit DataHolder.status and
	 * DataHolder.tm_subcat_value, and arrow rows open ShowSubcatagory.
	 */
	public class UserPrefSettingAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		View clickedv = null;
		int layout_xml;
		private Context cont;
		/**
		 * al_subcatagories is shared by all rows and is replaced only when a row's trimmed label
		 * is a key in catagoriesHash. Otherwise the previous row's list remains, which is why the
		 * two fixed rows are excluded by name below.
		 */
		ArrayList<String> arr,al_subcatagories = new ArrayList<String>();
		public UserPrefSettingAdapter(Context context,ArrayList<String> arr) 
		{
			cont = context;
			this.arr = arr;
			mInflater = LayoutInflater.from(context);
			// A row starts ticked when its label was among the categories loaded from the table.
			// With get_catagory empty on a later build, these appended entries are all false and
			// sit after the entries that rows read.
			for (int i = 0; i < arr.size(); i++)
			{
				if(get_catagory.contains(arr.get(i))){
					DataHolder.status.add(true);
				}
				else{
					DataHolder.status.add(false);
				}
		    }	
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			try{
				  if (convertView == null)
				  {
					layout_xml = R.layout.userpref_listview;
				    convertView = mInflater.inflate(layout_xml, null);
				    
				  }		  
				  TextView tvtitle = (TextView)convertView.findViewById(R.id.tv_title);
				  ImageView RightArrowimg=(ImageView)convertView.findViewById(R.id.RightArrowimg);
				  final CheckBox chk_userpref =(CheckBox)convertView.findViewById(R.id.chk_userpref);
				  // Every redraw also sets the toggle to match DataHolder.flag_dataChk. The off
				  // branch clears the tick, but the status restore below runs afterwards, so
				  // disabled grey rows still show their saved tick.
				  if (DataHolder.flag_dataChk)
				  {
					  toggleButton_userpref.setChecked(true);
					  chk_userpref.setEnabled(true);
				      chk_userpref.setClickable(true);
				      convertView.setBackgroundColor(Color.WHITE);
				  }
				  else
				  {
					  toggleButton_userpref.setChecked(false);
					  chk_userpref.setEnabled(false);
		        	  chk_userpref.setClickable(false);
		        	  chk_userpref.setChecked(false);
		        	  convertView.setBackgroundColor(Color.GRAY);	        	  
		          }
				  // categories with subcategories show an arrow instead of a checkbox
				  if(catagoriesHash.get(arr.get(position).trim())!=null)
				  {
				    al_subcatagories=catagoriesHash.get(arr.get(position).trim());
				  }			
				  // A category needs more than one subcategory to get an arrow: ["A"] shows a
				  // checkbox, while ["A","B"] shows an arrow.
				  if (al_subcatagories.size()>1  && ((!arr.get(position).equals("Residencies")) && (!arr.get(position).equals("Workshops"))))
				  {
					   RightArrowimg.setVisibility(View.VISIBLE);
					   chk_userpref.setVisibility(View.INVISIBLE);
				  }
				  else
				  {
					   RightArrowimg.setVisibility(View.INVISIBLE);
					   chk_userpref.setVisibility(View.VISIBLE);
				  }
				  tvtitle.setText(arr.get(position));
				  tvtitle.setTextColor(Color.BLACK);
				  tvtitle.setPadding(0, 10, 0, 10);
				  // The guard skips restoring ticks while DataHolder.status is empty.
				  if(DataHolder.status.size()>0){
					  chk_userpref.setChecked(DataHolder.status.get(position));	
				  }
				  				  				 
				 // A row opens subcategories only when the toggle is on and it has more than one
				 // subcategory. The loop finds the label's row again, adds it to treemap and opens
				 // ShowSubcatagory once per matching label.
				 convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try
							{
								al_subcatagories = catagoriesHash.get(arr.get(position).trim());
								if (flag && al_subcatagories!=null && al_subcatagories.size()>1) 
								{
									str_cat = arr.get(position);
									for (int i = 0; i < al_catagory.size(); i++) 
									{
										if (str_cat.equals(al_catagory.get(i))) 
										{
											str_cat = al_catagory.get(i);
											al_subcatagories = catagoriesHash.get(al_catagory.get(i));
											treemap.put(str_cat, al_subcatagories);
											DataHolder.isSubCatViewClicked = true;
											gotoNextActivity(treemap);
										}
									}
								}
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
			    chk_userpref.setOnClickListener(
			    		new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
						try
						{
							// Ticking adds the category with a placeholder ["value"] list only
							// when it is absent, so an existing subcategory selection is kept.
							// Unticking removes the category and its whole list. This map is what
							// Save writes to the table.
							DataHolder.flag_chk_status = true;
							if (chk_userpref.isChecked()) {   
								selected_catagories = arr.get(position);
								DataHolder.status.set(position, true);
								if(!DataHolder.tm_subcat_value.containsKey(selected_catagories))//to avoid duplication data
								{
									ArrayList<String> subcat_value = new ArrayList<String>();
									subcat_value.add("value");
						        	DataHolder.tm_subcat_value.put(selected_catagories,subcat_value);
						        }						       
							}
							else
							{
								String cat = arr.get(position);//uncheked catagory ,so remove from TreeMap
								DataHolder.status.set(position, false);
								if(DataHolder.tm_subcat_value.containsKey(cat))
								{
									DataHolder.tm_subcat_value.remove(cat);
						        }
							}
							
						}catch(Exception e)
						{
							e.printStackTrace();
					
						}	
						}
					});		   
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
	}
		/**
		 * Item lookups return placeholders; getView builds rows from arr by position.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public int getCount() {
			return arr.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		} }
}
