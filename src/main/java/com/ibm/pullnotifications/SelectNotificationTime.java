/*
 * Lets the user choose a start and end time on two 24-hour time pickers and passes the choice on
 * to UserPreferenceSetting. onCreate shows the saved update count, copies the category map from
 * the intent and keeps the intent's times in updst and updet, then calls initUI. initUI seeds the
 * pickers, wires the back button, and wires an inline search box that keeps searchString and
 * searchMode in the default shared preferences. onConfigurationChanged copies the pickers into
 * updst and updet before rebuilding the layout. saveTime and onBackPressed both open
 * UserPreferenceSetting with the category map and finish this screen.
 */
package com.ibm.pullnotifications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ibm.common.Myonclick3;
import com.ibm.homeScreen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SelectNotificationTime extends Activity
{
	
	
	TimePicker user_start_time,user_end_time;
	/**
	 * Sorted copy of the category map from the intent; it is forwarded unchanged by saveTime and
	 * onBackPressed.
	 */
	TreeMap<String, ArrayList<String>> catagoriesHash;
	Myonclick3 myclickListener;
	ImageView redbookImg,imgSearch;
	int searchMode,start_hour,start_minute,end_hour,end_minute;
	LinearLayout linSearch;
	ImageView imgInlineCancel;
	AutoCompleteTextView textView,textViewInline;
	/**
	 * Start and end times from the intent as "hour:minute" strings, overwritten with the picker
	 * values on a configuration change.
	 */
	String updst,updet;
	SharedPreferences mPrefs;
	SharedPreferences.Editor editor;
	String searchString="";
	TextView tvUpdateCount;
	/**
	 * Badge count read from preferences; the badge is blank when the count is zero or missing.
	 */
	int globalUpdateCount=0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_notification_time);
		
		tvUpdateCount=(TextView) findViewById(R.id.tvUpdateCount);
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		globalUpdateCount=mPrefs.getInt("globalUpdateCount", 0);
		if(globalUpdateCount>0)
			tvUpdateCount.setText(globalUpdateCount+"");
		else
			tvUpdateCount.setText("");
		
		Intent intent = getIntent();
		

		// Copying into a TreeMap orders the keys; a missing or empty extra leaves catagoriesHash
		// empty rather than null. The source map is cleared once copied.
		Map<String, ArrayList<String>> tempmapobj = ( HashMap<String, ArrayList<String>> ) intent.getSerializableExtra( "catagoriesHash" );
		catagoriesHash = new TreeMap<String, ArrayList<String>>();
		if(null!=tempmapobj &&tempmapobj.size()>0)
		{
			catagoriesHash.putAll(tempmapobj);
			tempmapobj.clear();
		}
		
		
		updst = intent.getStringExtra("updst");
		updet = intent.getStringExtra("updet");
		
		
		
		initUI();
	}


	public void initUI()
	{
		user_start_time = (TimePicker) findViewById(R.id.timePicker_start);
		user_end_time = (TimePicker) findViewById(R.id.timePicker_end);

		try{
			
			if(!(updst==DataHolder.donot_starttime && updet==DataHolder.donot_endtime))
			{
				// Times saved earlier in DataHolder win over the times passed in the intent. If
				// neither pair is set, the pickers fall back to 0:00 and 23:59.
				if(!(DataHolder.donot_starttime.equals("")) && !(DataHolder.donot_endtime.equals("")))
				{
					// Expects "hour:minute", for example "9:5" gives hour 9 and minute 5; a value
					// without a colon or with non-digits throws and ends initUI in the catch
					// below.
					String[] s_time = DataHolder.donot_starttime.split(":");
					int h = Integer.parseInt(s_time[0]);
					int m = Integer.parseInt(s_time[1]);
					
					user_start_time.setCurrentHour(h); // 24 hour time
					user_start_time.setCurrentMinute(m);
					
					String[] e_time = DataHolder.donot_endtime.split(":");
					int e_h = Integer.parseInt(e_time[0]);
					int e_m = Integer.parseInt(e_time[1]);
					
					user_end_time.setCurrentHour(e_h);
					user_end_time.setCurrentMinute(e_m);
		
				}
				else
				{
					if(!(updst.equals("")) && !(updet.equals("")))
					{
						String[] s_time = updst.split(":");
						int s_h = Integer.parseInt(s_time[0]);
						int s_m = Integer.parseInt(s_time[1]);
						
						user_start_time.setCurrentHour(s_h); // 24 hour time
						user_start_time.setCurrentMinute(s_m);
						
						String[] e_time = updet.split(":");
						int e_h = Integer.parseInt(e_time[0]);
						int e_m = Integer.parseInt(e_time[1]);
						

						user_end_time.setCurrentHour(e_h);
						user_end_time.setCurrentMinute(e_m);
					}
					else
					{
						// With no saved or passed times, the pickers cover the whole day, 0:00 to
						// 23:59.
						user_start_time.setCurrentHour(0);
						user_start_time.setCurrentMinute(0);
						
						user_end_time.setCurrentHour(23);
						user_end_time.setCurrentMinute(59);
					}
				}
			}
			
			
			
			
			
			
			
			LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg)
				{
					
					// Leaving by the back button clears the search text and resets searchMode to 1
					// before returning RESULT_OK with an empty intent.
					editor = mPrefs.edit();
					editor.putString("searchString",""); 
					editor.putInt("searchMode", 1);
					editor.commit();
			
			

				   Intent intent = new Intent(); 
				    
					//set the response code of this activity 
					setResult( RESULT_OK, intent ); 
					finish();
				}
			});
			
			
			//======================= TEXT SEARCH========================================
			
			mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// The previous mode is read before any new value is written; -1 means no mode was ever
			// saved.
			searchMode = mPrefs.getInt("searchMode", -1);
			editor = mPrefs.edit();

			editor.putInt("searchMode", 1);
			editor.putString("searchString","");
			
			//===========================================================================
			
			
			//======================= TEXT SEARCH========================================

			linSearch = (LinearLayout)findViewById(R.id.linSearch);
			redbookImg = (ImageView) findViewById(R.id.ImgRedbook);
			imgSearch = (ImageView) findViewById(R.id.Imgsearch);
			imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);
			textViewInline = (AutoCompleteTextView)findViewById(R.id.actxt);
			textViewInline.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,int before, int count) 
					{ 
						
					}

				public void beforeTextChanged(CharSequence s, int start,int count, int after) 
				{
				}

				// Each edit is saved to preferences at once, and the red cross appears only while
				// the box holds text.
				public void afterTextChanged(Editable arg0) 
				{				
						searchString = textViewInline.getText().toString();

						editor = mPrefs.edit();
						editor.putString("searchString",searchString); 
						editor.commit();
						
						if(searchString.length()>0){
							imgInlineCancel.setVisibility(View.VISIBLE);
							imgInlineCancel.setImageResource(R.drawable.redx);
						}
						else{
							imgInlineCancel.setVisibility(View.INVISIBLE);
							imgInlineCancel.setImageResource(R.drawable.blank);
						}
					
				}
			});
			
			redbookImg = (ImageView) findViewById(R.id.ImgRedbook);
			
	
			// Clearing the text fires afterTextChanged, which saves an empty string and swaps the
			// cross for a blank image; the mode is then set to 2.
			imgInlineCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
				
					textViewInline.getText().toString();
					
					textViewInline.setText("");
					
					editor = mPrefs.edit();
					editor.putInt("searchMode", 2);
					editor.putString("searchString",""); 
					editor.commit();					
				}
			});
			
			// Modes 2 and 3 keep the inline box visible and restore the last saved search text
			// into it.
			if(searchMode==2||searchMode==3){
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
			}
			else{
				// Any other mode shows the image instead of the box and saves an empty search
				// string, keeping the mode read earlier.
				redbookImg.setVisibility(View.VISIBLE);
				textViewInline.setVisibility(View.GONE);
				imgInlineCancel.setVisibility(View.GONE);
				textViewInline.setText("");
				
				editor = mPrefs.edit();
				editor.putString("searchString",""); 
				editor.putInt("searchMode", searchMode);
				editor.commit();
				
				

			}
			
			


			myclickListener = new Myonclick3(SelectNotificationTime.this, linSearch, redbookImg, textViewInline,imgInlineCancel,searchMode);

			// The search icon's listener receives the views it toggles and the mode read above.
			imgSearch.setOnClickListener(new Myonclick3(SelectNotificationTime.this, linSearch, redbookImg, textViewInline,imgInlineCancel,searchMode));
			





		}
		catch(Exception ef)
		{
			// Any exception here skips every step after the failing one, so listeners set up later
			// in initUI stay unattached.
			ef.printStackTrace();
		}

	}


	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		 try
		 {
		     super.onConfigurationChanged(newConfig);
		     // Minutes are not zero-padded, so 9:05 becomes "9:5"; initUI parses this form back
		     // correctly.
		     String start_time = user_start_time.getCurrentHour()+":"+user_start_time.getCurrentMinute();
			 String end_time = user_end_time.getCurrentHour()+":"+user_end_time.getCurrentMinute();
	
	
			 updst=start_time;
			 updet=end_time;
		     // Re-inflating the layout creates fresh pickers, so their values are copied into
		     // updst and updet first and initUI uses them when DataHolder holds no times.
		     setContentView(R.layout.select_notification_time);
		     initUI();
		 }catch(Exception ef){ef.printStackTrace();}
	}
	
	
	/**
	 * Opens the inbox as the only activity of a new task, passing this class's name as
	 * from_activity.
	 */
	public void goToInbox(View view)
	{
		Intent i = new Intent(getApplicationContext(),InboxActivity.class);
	     Bundle extras = new Bundle();
	       extras.putString("from_activity", getClass().getName());
	       i.putExtras(extras);
	       i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	       i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	       startActivity(i);
	}

	
	@SuppressLint("DefaultLocale")	
	public void saveTime(View view)
	{
		DataHolder.flag_chk_status = true;
		
		// The raw 24-hour values are kept in DataHolder so that the next initUI prefers them over
		// the intent's times.
		String start_time = user_start_time.getCurrentHour()+":"+user_start_time.getCurrentMinute();
		String end_time = user_end_time.getCurrentHour()+":"+user_end_time.getCurrentMinute();

		DataHolder.donot_starttime = start_time;
		DataHolder.donot_endtime = end_time;
		
		
		//Convert 'Start Time' to AM/PM
		
		int start_hour=user_start_time.getCurrentHour();
		int  start_min=user_start_time.getCurrentMinute();

		String appended_start_hour = null,appended_start_min=null,state="AM";
		
		// Converts to 12-hour text, for example 13 and 5 give "1:05 PM", 0 and 30 give "12:30 AM",
		// and 12 and 0 give "12:00 PM".
		if(start_hour>=12)
		{
			state="PM";
			start_hour=start_hour-12;
			appended_start_hour = String.valueOf(start_hour);
		}
		else
		{
			appended_start_hour = String.valueOf(start_hour);
		}

		// After the subtraction, 0 stands for both midnight and noon, and each is shown as 12.
		if(start_hour==0)
		{
			appended_start_hour = "12";
		}
		// Single-digit minutes get a leading zero, so 7 is shown as "07".
		if(start_min<10)
		{
			appended_start_min = "0"+String.valueOf(start_min);
		}
		else
		{
			appended_start_min = String.valueOf(start_min);
		}
		
		String show_start_time = appended_start_hour+":"+appended_start_min+" "+state;
		
		
		
		//Convert 'End Time' to AM/PM
		
		int end_hour=user_end_time.getCurrentHour();
		// The same conversion as for the start time, with state1 holding AM or PM.
		int  end_min=user_end_time.getCurrentMinute();

		String appended_end_hour = null,appended_end_min=null,state1="AM";
		
		if(end_hour>=12)
		{
			state1="PM";
			end_hour=end_hour-12;
			appended_end_hour = String.valueOf(end_hour);
		}
		else
		{
			appended_end_hour = String.valueOf(end_hour);
		}

		if(end_hour==0)
		{
			appended_end_hour = "12";
		}
		if(end_min<10)
		{
			appended_end_min = "0"+String.valueOf(end_min);
		}
		else
		{
			appended_end_min = String.valueOf(end_min);
		}
		
		String show_end_time = appended_end_hour+":"+appended_end_min+" "+state1;
		
		DataHolder.show_start_time = show_start_time;
		DataHolder.show_end_time = show_end_time;

		// The raw times go in the intent while the AM/PM text stays in DataHolder; finish removes
		// this screen from the back stack.
		Intent setIntent = new Intent(this, UserPreferenceSetting.class);
		setIntent.putExtra("catagoriesHash", catagoriesHash);
		setIntent.putExtra("start_time", start_time);
		setIntent.putExtra("end_time", end_time);
		startActivity(setIntent);
		finish();
		
	
	}
	

	@Override
	public void onBackPressed() 
	{
		// Going back sets flag_time_status and forwards only the category map, with no times in
		// the intent.
		DataHolder.flag_time_status = true;

		Intent setIntent = new Intent(this, UserPreferenceSetting.class);
		setIntent.putExtra("catagoriesHash", catagoriesHash);
		startActivity(setIntent);
		finish();
	}

}
