/*
 * Runs a menu screen of seven tappable rows that open further resource pages, with an inline
 * search field above them. Screen state is kept in default shared preferences rather than in
 * fields. The keys are "searchMode", "searchString", "findmoreibmresrcsTab" for the last tapped
 * row, and "screenwidth". initUI rebuilds the layout and restores that state on every resume and
 * configuration change. LayoutClick records the tapped row and starts either
 * IBMProductOfferingActivity or LinksInWebView with a page address. Back resets the search state
 * before returning RESULT_OK.
 */
package com.ibm.homeScreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ibm.common.Myonclick3;
import com.ibm.socialMedia.LinksInWebView;

import dbHelper.DBAdapter;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public class FindMoreIBMResources extends OnResumeUpdationLogicActivity {
File  Redbook, extStore;
LinearLayout ll1,ll2,ll3,ll4,ll5,ll6,ll7;
/**
 * These values are what gets stored under "searchMode".
 */
private static int NORMAL=1,SEARCH=2,EDIT_SEARCH=3;
/**
 * searchMode holds NORMAL, SEARCH or EDIT_SEARCH, or -1 when initUI finds no stored "searchMode".
 */
int searchMode, screenwidth;
Boolean searchFlag;
LinearLayout linSearch;
AutoCompleteTextView textView,textViewInline;
LayoutInflater  inflater;
SharedPreferences mPrefs;
SharedPreferences.Editor editor;
String searchString="";
ImageView imgSearch, redbookImg,imgInlineCancel, img,im;
View searchView;
EditText et;
InputStream mystream;
HashMap<String, String> searchHash = null;
TextView heading;
ImageView headingimg;
/**
 * Kept so onPause can call closeSearchDB on it; initUI replaces it on each call.
 */
Myonclick3 myclickListener;
DBAdapter dbAdapter;
DisplayMetrics dm=null;

	

/** Called when the activity is first created. */
@Override
protected void onCreate(Bundle savedInstanceState) {
	mystream=null;
	super.onCreate(savedInstanceState);
	setContentView(R.layout.find_more_ibm_resources);
	Splash.iamfromspalsh=false;
	searchHash = new HashMap<String, String>();
	dbAdapter = new DBAdapter(0);
	// Any failure to open is swallowed, so the activity still starts; onDestroy closes the adapter
	// whether or not it opened.
	try{
		dbAdapter.open();
	}catch(Exception e){

	}
	mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	editor = mPrefs.edit();
	// Storing null under a key removes it, so a fresh launch starts with no row highlighted,
	// NORMAL mode and empty search text.
	editor.putString("findmoreibmresrcsTab",null);
	editor.putInt("searchMode",NORMAL);
	editor.putString("searchString","");
	editor.commit();
	dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay() .getMetrics(dm);
	// Width in physical pixels of the default display, saved under "screenwidth" in the commit
	// below.
	screenwidth=dm.widthPixels;

	// initUI measures with its own local DisplayMetrics, so this field is not needed after
	// onCreate.
	dm=null;
	editor =mPrefs.edit();
	editor.putInt("screenwidth",screenwidth);
	editor.commit();
	// These lookups go stale when initUI calls setContentView again, which is why initUI repeats
	// them.
	ll1=(LinearLayout)findViewById(R.id.LL1);
	ll2=(LinearLayout)findViewById(R.id.LL2);
	ll3=(LinearLayout)findViewById(R.id.LL3);
	ll4=(LinearLayout)findViewById(R.id.LL4);
	ll5=(LinearLayout)findViewById(R.id.LL5);
	ll6=(LinearLayout)findViewById(R.id.LL6);
	ll7=(LinearLayout)findViewById(R.id.LL7);

}

@Override
public void onConfigurationChanged(Configuration newConfig){
	super.onConfigurationChanged(newConfig);
	// Neither orientation branch does anything; both orientations fall through to the full rebuild
	// below.
	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
}else{
	if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	}
}
// Reloading the layout replaces every view, so initUI must run to rebind fields and listeners to
// the new views.
setContentView(R.layout.find_more_ibm_resources);
initUI();

}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}



	@Override
	public void onResume() {
		super.onResume();
		Splash.iamfromspalsh=false;
		overridePendingTransition(0, 0);
		// Because initUI runs on every resume, search mode, search text and row highlight are
		// restored from preferences after a launched screen returns.
		initUI();
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
		// myclickListener is assigned in initUI, and onResume always runs initUI before any
		// onPause.
		myclickListener.closeSearchDB();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dbAdapter != null)
		{
			try{
				dbAdapter.close();
			}catch(Exception e){
			}
		}
	}


	/**
	 * Rebuilds the whole screen from preferences. It sets the update badge and the large-screen
	 * padding, shows either the search field or the image from "searchMode", wires listeners, and
	 * re-highlights the stored row.
	 */
	public void initUI() {
		setContentView(R.layout.find_more_ibm_resources);
		TextView tvUpdateCount = (TextView)findViewById(R.id.tvUpdateCount);
		if(globalUpdateCount>0){
			tvUpdateCount.setText(globalUpdateCount+"");
		}else{
			tvUpdateCount.setText("");
		}
		RelativeLayout rel = (RelativeLayout)findViewById(R.id.RelLay);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Physical size in inches from pixels over dots per inch. Example: a 1200x1920 px portrait
		// screen at 320 dpi gives 3.75 by 6 inches, a diagonal of about 7.08, so 80 px of top
		// padding applies.
		float height = dm.heightPixels/dm.ydpi;
		float width = dm.widthPixels/dm.xdpi;
		double screenInches = FloatMath.sqrt(height*height + width*width);
		int orientation = this.getResources().getConfiguration().orientation;
		// Only 6.7 to 8.0 inch screens get extra top padding: 80 px in portrait, 45 px otherwise.
		if(screenInches>=6.7 && screenInches <=8.0){
			if(rel!=null){
				if(orientation == Configuration.ORIENTATION_PORTRAIT)
					rel.setPadding(0, 80, 0, 0);
				else
					rel.setPadding(0, 45, 0, 0);
			}
		}
		im = (ImageView)findViewById(R.id.Imgicon);
		headingimg = (ImageView)findViewById(R.id.newheaderimg);
	    headingimg.setBackgroundResource(R.drawable.findmoreibmresources_smartphone);
	    heading=(TextView)findViewById(R.id.txtheading);
	    heading.setText(R.string.find_more_ibm_resources);
		ll1=(LinearLayout)findViewById(R.id.LL1);
	    ll2=(LinearLayout)findViewById(R.id.LL2);
	    ll3=(LinearLayout)findViewById(R.id.LL3);
	    ll4=(LinearLayout)findViewById(R.id.LL4);
	    ll5=(LinearLayout)findViewById(R.id.LL5);
	    ll6=(LinearLayout)findViewById(R.id.LL6);
	    ll7=(LinearLayout)findViewById(R.id.LL7);
		searchFlag=false;
		searchMode = NORMAL;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(FindMoreIBMResources.this);
		// This overwrites the NORMAL set just above; a missing key yields -1, which takes the
		// non-search branch below.
		searchMode = mPrefs.getInt("searchMode", -1);
	    imgSearch = (ImageView)findViewById(R.id.Imgsearch);
	    linSearch=(LinearLayout)findViewById(R.id.linSearch);
	    textViewInline = (AutoCompleteTextView)findViewById(R.id.actxt);
	    textViewInline.addTextChangedListener(new TextWatcher() {

    	    @Override
    	    public void onTextChanged(CharSequence s, int start, int before, int count) {

    	    	}

		    @Override
		    public void beforeTextChanged(CharSequence s, int start,int count, int after) {

		    }

		    @Override
		    public void afterTextChanged(Editable et) {
		    	// Every edit commits the full current text. The cancel icon shows the red cross
		    	// only while the text is non-empty.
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
		imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);
		imgInlineCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher, which commits an empty "searchString". Mode
				// is set to SEARCH so the field stays open on the next rebuild.
				searchString = textViewInline.getText().toString();
				textViewInline.setText("");
				editor = mPrefs.edit();
				editor.putInt("searchMode", SEARCH);
				editor.putString("searchString", "");
				editor.commit();
			}
		});
		// In search modes the stored text is put back into the field, so a rebuild keeps what was
		// typed. Setting the text also runs the watcher, which recommits it.
		if (searchMode == SEARCH || searchMode==EDIT_SEARCH) {
			//SCREEN BECOMES INLINE SEARCH SCREEN
			//HIDE IMG
			//SHOW EDITTEXT
			textViewInline.setVisibility(View.VISIBLE);
			redbookImg.setVisibility(View.GONE);
			searchString = mPrefs.getString("searchString", null);
			textViewInline.setText(searchString);
			editor = mPrefs.edit();
			editor.putString("searchString",searchString);
			editor.putInt("searchMode", searchMode);
			editor.commit();
			if(searchString.length()>0){
				imgInlineCancel.setVisibility(View.VISIBLE);
			}
		}else{
			// Any other mode, including -1, hides the field and cancel icon and stores empty text.
			// The mode is written back unchanged.
			redbookImg.setVisibility(View.VISIBLE);
			textViewInline.setVisibility(View.GONE);
			imgInlineCancel.setVisibility(View.GONE);
			textViewInline.setText("");
			editor = mPrefs.edit();
			editor.putString("searchString", "");
			editor.putInt("searchMode",searchMode);
			editor.commit();
		}

		// Two Myonclick3 objects are built with the same arguments. Only this stored one is closed
		// in onPause; the one attached to imgSearch is not kept.
		myclickListener=new Myonclick3(this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode);
	    imgSearch.setOnClickListener(new Myonclick3(this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode));
		linSearch.setVisibility(LinearLayout.VISIBLE);
	    // After this the search container holds only redbookImg.
	    linSearch.removeAllViews();
	    linSearch.addView(redbookImg);
	    inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The search bar is inflated with no parent and never added to the screen; only its text
		// field is cleared.
		searchView = inflater.inflate(R.layout.search_bar, null);
		textView = (AutoCompleteTextView) searchView.findViewById(R.id.ettxt);
		textView.setText("");
		// Row keys are matched ignoring case. Null or any other value leaves every row with its
		// layout background.
		String selectedTab = mPrefs.getString("findmoreibmresrcsTab", null);
		if(selectedTab !=null){
			if(selectedTab.equalsIgnoreCase("ll1")){ll1.setBackgroundResource(R.drawable.nav_selected);
			}else if(selectedTab.equalsIgnoreCase("ll2")){ll2.setBackgroundResource(R.drawable.nav_selected);
			}else if(selectedTab.equalsIgnoreCase("ll3")){ll3.setBackgroundResource(R.drawable.nav_selected);
			}else if(selectedTab.equalsIgnoreCase("ll4")){ll4.setBackgroundResource(R.drawable.nav_selected);
			}else if(selectedTab.equalsIgnoreCase("ll5")){ll5.setBackgroundResource(R.drawable.nav_selected);
			}else if(selectedTab.equalsIgnoreCase("ll6")){ll6.setBackgroundResource(R.drawable.nav_selected);
			}else if(selectedTab.equalsIgnoreCase("ll7")){ll7.setBackgroundResource(R.drawable.nav_selected);
			}
		}
		LinearLayout back = (LinearLayout)findViewById(R.id.linBack);	
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same reset as onBackPressed: search mode returns to NORMAL with empty text, so
				// the next entry starts in the plain layout.
				editor = mPrefs.edit();
				editor.putString("searchString", "");
				editor.putInt("searchMode", NORMAL);
				editor.commit();
				Intent intent=new Intent();
				setResult(Activity.RESULT_OK,intent);/**return to the previous activity*/
				finish();
			}
		});
	}

	@Override
	public void onBackPressed(){
		// Resets the stored search state and returns RESULT_OK with an empty intent instead of the
		// default back behaviour.
		editor = mPrefs.edit();
		editor.putString("searchString", "");
		editor.putInt("searchMode", NORMAL);
		editor.commit();
		Intent intent=new Intent();
		setResult(Activity.RESULT_OK,intent);/**return to the previous activity*/
		finish();
	}


//    launch next activity of the selected option
	public void LayoutClick(View v) {
		// v is compared by identity with the row found by id. Each branch highlights that row,
		// resets sibling rows to transparent, commits the row key, and starts the target with request
		// code 0. editor here is whichever editor was last taken from mPrefs.
		if(v==(LinearLayout)findViewById(R.id.LL1)){
			// Only this row starts a native screen; every other row opens LinksInWebView.
			ll1.setBackgroundResource(R.drawable.nav_selected); ll2.setBackgroundColor(Color.TRANSPARENT); ll3.setBackgroundColor(Color.TRANSPARENT); ll4.setBackgroundColor(Color.TRANSPARENT); ll5.setBackgroundColor(Color.TRANSPARENT); ll6.setBackgroundColor(Color.TRANSPARENT); ll7.setBackgroundColor(Color.TRANSPARENT);
			editor.putString("findmoreibmresrcsTab","ll1"); editor.commit();
			Intent readIntent = new Intent(getApplicationContext(),IBMProductOfferingActivity.class);
			startActivityForResult(readIntent, 0);
		}
		else if(v==(LinearLayout)findViewById(R.id.LL2)){
			ll2.setBackgroundResource(R.drawable.nav_selected);ll1.setBackgroundColor(Color.TRANSPARENT); ll3.setBackgroundColor(Color.TRANSPARENT); ll4.setBackgroundColor(Color.TRANSPARENT); ll5.setBackgroundColor(Color.TRANSPARENT);
			editor.putString("findmoreibmresrcsTab","ll2");ll6.setBackgroundColor(Color.TRANSPARENT); ll7.setBackgroundColor(Color.TRANSPARENT);editor.commit();
			Intent webintent= new Intent(getApplicationContext(),LinksInWebView.class);
			// The page address travels in the extra named "key"; rows LL3 to LL7 follow the same
			// pattern with their own address.
			webintent.putExtra("key", "https://partners.example/portal/public");
			startActivityForResult(webintent, 0);
		}
		else if(v==(LinearLayout)findViewById(R.id.LL3)){
			ll3.setBackgroundResource(R.drawable.nav_selected);ll2.setBackgroundColor(Color.TRANSPARENT);ll1.setBackgroundColor(Color.TRANSPARENT);ll4.setBackgroundColor(Color.TRANSPARENT); ll5.setBackgroundColor(Color.TRANSPARENT); ll6.setBackgroundColor(Color.TRANSPARENT); ll7.setBackgroundColor(Color.TRANSPARENT);
			editor.putString("findmoreibmresrcsTab","ll3");editor.commit();
			Intent webintent= new Intent(getApplicationContext(),LinksInWebView.class);
			webintent.putExtra("key", "http://www.assistant.example/");
			startActivityForResult(webintent, 0);
		}
		else if(v==(LinearLayout)findViewById(R.id.LL4)){
			ll4.setBackgroundResource(R.drawable.nav_selected);
			ll1.setBackgroundColor(Color.TRANSPARENT);ll2.setBackgroundColor(Color.TRANSPARENT);ll3.setBackgroundColor(Color.TRANSPARENT);ll5.setBackgroundColor(Color.TRANSPARENT); ll6.setBackgroundColor(Color.TRANSPARENT); ll7.setBackgroundColor(Color.TRANSPARENT);
			editor.putString("findmoreibmresrcsTab","ll4");editor.commit();
			Intent webintent= new Intent(getApplicationContext(),LinksInWebView.class);
			webintent.putExtra("key", "http://academy.example/index.html");
			startActivityForResult(webintent, 0);
		}
		else if(v==(LinearLayout)findViewById(R.id.LL5)){
			ll5.setBackgroundResource(R.drawable.nav_selected);ll1.setBackgroundColor(Color.TRANSPARENT);ll2.setBackgroundColor(Color.TRANSPARENT);ll3.setBackgroundColor(Color.TRANSPARENT);ll4.setBackgroundColor(Color.TRANSPARENT); ll6.setBackgroundColor(Color.TRANSPARENT); ll7.setBackgroundColor(Color.TRANSPARENT);
			editor.putString("findmoreibmresrcsTab","ll5"); editor.commit();
			Intent webintent= new Intent(getApplicationContext(),LinksInWebView.class);
			webintent.putExtra("key", "https://press.example/");
			startActivityForResult(webintent, 0);
		}
		else if(v==(LinearLayout)findViewById(R.id.LL6)){
			ll6.setBackgroundResource(R.drawable.nav_selected);ll1.setBackgroundColor(Color.TRANSPARENT); ll2.setBackgroundColor(Color.TRANSPARENT);ll3.setBackgroundColor(Color.TRANSPARENT); ll4.setBackgroundColor(Color.TRANSPARENT); ll5.setBackgroundColor(Color.TRANSPARENT); ll7.setBackgroundColor(Color.TRANSPARENT);
			editor.putString("findmoreibmresrcsTab","ll6");editor.commit();
			Intent webintent= new Intent(getApplicationContext(),LinksInWebView.class);
			webintent.putExtra("key", "http://university.example/academic/");
			startActivityForResult(webintent, 0);
		}
		else if(v==(LinearLayout)findViewById(R.id.LL7)){
			ll7.setBackgroundResource(R.drawable.nav_selected);ll1.setBackgroundColor(Color.TRANSPARENT); ll2.setBackgroundColor(Color.TRANSPARENT);ll3.setBackgroundColor(Color.TRANSPARENT); ll4.setBackgroundColor(Color.TRANSPARENT); ll5.setBackgroundColor(Color.TRANSPARENT); ll6.setBackgroundColor(Color.TRANSPARENT);
			editor.putString("findmoreibmresrcsTab","ll7");editor.commit();
			Intent webintent= new Intent(getApplicationContext(),LinksInWebView.class);
			webintent.putExtra("key", "http://bigdata.example/");
			startActivityForResult(webintent, 0);
		}
	}
}
