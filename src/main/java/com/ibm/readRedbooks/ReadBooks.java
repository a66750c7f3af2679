/*
 * Lets the user pick one of four tabs, each opening another screen with data that arrived in this
 * screen's intent extras. onCreate keeps those extras in fields and resets the shared preferences
 * "redbookTab", "searchMode" and "searchString". onResume and configuration changes call initUI,
 * which rebuilds the whole layout and restores the search header and highlighted tab from those
 * preferences. LayoutClick highlights the clicked tab, stores its key in "redbookTab" and starts
 * that tab's screen for a result. Back resets the search preferences and finishes with RESULT_OK,
 * and onPause closes the search database through the listener that initUI created.
 */
package com.ibm.readRedbooks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.ibm.bookshelf.ShowShelfView;
import com.ibm.common.Myonclick3;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.R;
import com.ibm.homeScreen.Splash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReadBooks extends OnResumeUpdationLogicActivity {

	ImageView img;
	EditText et;
	SharedPreferences mPrefs;
	SharedPreferences.Editor editor;
	Boolean searchFlag;
	AutoCompleteTextView textView, textViewInline;
	LinearLayout linSearch, ll1, ll2, ll3, ll4;
	ImageView redbookImg, imgSearch,justpublished_selected_img,mostpopular_selected_img,subjectarea_selected_img,
	publicationtype_selected_img;
	View searchView;
	LayoutInflater inflater;
	Myonclick3 myclickListener; 
	LayoutInflater inflater_search;
	int searchMode;
	ImageView  justpublishedimgid,mostpopularimgid,subjectareaimgid,publicationtypeimgid;
	Drawable justpublished_selected_drawable,mostpopular_selected_drawable,subjectarea_selected_drawable,
	publicationtype_selected_drawable,justpublished_notselected_drawable,mostpopular_notselected_drawable,
	subjectarea_notselected_drawable,publicationtype_notselected_drawable;
	ImageView  imgInlineCancel;
	String searchString;
	/**
	 * Values stored under the "searchMode" preference; initUI shows the inline search field for
	 * SEARCH and EDIT_SEARCH only.
	 */
	private static int NORMAL = 1;
	private static int SEARCH = 2;
	private static int EDIT_SEARCH = 3;
	ImageView headingimg;
	TextView heading;
	Resources resourcesobj;
	HashMap <String,String> justPublishedList = new HashMap <String,String>();
	/**
	 * Holds the "justPublishedList" extra and is sent on under the same key; onCreate casts it to
	 * ArrayList, so the extra must be an ArrayList.
	 */
	List fieldslist  = null;
	ArrayList mostPopularList = new ArrayList();
	HashMap catagoriesHash = new HashMap();
	ArrayList<String> publicationList = new ArrayList<String>();
	ArrayList<String> search = new ArrayList<String>();

	public ReadBooks(){
		searchString = "";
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI sets this same layout again on every resume, so the views found here are replaced
		// before any click reaches LayoutClick.
		setContentView(R.layout.read_readbook);
		Splash.iamfromspalsh = false;

		Intent intent = getIntent();
		// If an extra is missing, its field becomes null and is passed on as is when the matching
		// tab is clicked.
		publicationList = intent.getStringArrayListExtra("publicationList");
		fieldslist = (ArrayList) intent.getSerializableExtra("justPublishedList");
		mostPopularList = (ArrayList) intent.getSerializableExtra("mostPopularList");
		catagoriesHash =(HashMap) intent.getSerializableExtra("catagoriesHash");

		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		 // A fresh screen starts with no highlighted tab and a normal header, because initUI reads
		 // these three keys back on the first resume. The editor field kept here is reused by
		 // LayoutClick, which only puts and commits.
		 editor = mPrefs.edit();
		 editor.putString("redbookTab",null);
		 editor.putInt("searchMode", NORMAL);
		 editor.putString("searchString","");
		 editor.commit();
	}

	/**
	 * Compares v with each tab layout looked up by id. The matching tab gets the selected
	 * background and image, the other three are cleared, and its key ("ll1" to "ll4") is committed
	 * under "redbookTab" so initUI can highlight it again when this screen resumes. A view that
	 * matches no tab does nothing. The ll and image fields must already be set by initUI.
	 */
	public void LayoutClick(View v){
		if(v==(LinearLayout) findViewById(R.id.LL1))
		{
			ll1.setBackgroundResource(R.drawable.nav_selected);
			justpublishedimgid.setImageDrawable(justpublished_selected_drawable);
			ll2.setBackgroundColor(Color.TRANSPARENT);
			mostpopularimgid.setImageDrawable(mostpopular_notselected_drawable);
			ll3.setBackgroundColor(Color.TRANSPARENT);
			subjectareaimgid.setImageDrawable(subjectarea_notselected_drawable);
			ll4.setBackgroundColor(Color.TRANSPARENT);
			publicationtypeimgid.setImageDrawable(publicationtype_notselected_drawable);

			editor.putString("redbookTab", "ll1");
			editor.commit();
			Intent readIntent = new Intent(getApplicationContext(), ShowShelfView.class);
			readIntent.putExtra("pageName","JustPublished");
			// Sent under the same key it arrived with, so ShowShelfView receives the list
			// unchanged.
			readIntent.putExtra("justPublishedList", (ArrayList)fieldslist);
			startActivityForResult(readIntent, 0);
		}
		else if(v==(LinearLayout) findViewById(R.id.LL2))
		{
			ll2.setBackgroundResource(R.drawable.nav_selected);
			mostpopularimgid.setImageDrawable(mostpopular_selected_drawable);

			ll1.setBackgroundColor(Color.TRANSPARENT);
			justpublishedimgid.setImageDrawable(justpublished_notselected_drawable);
			ll3.setBackgroundColor(Color.TRANSPARENT);
			subjectareaimgid.setImageDrawable(subjectarea_notselected_drawable);
			ll4.setBackgroundColor(Color.TRANSPARENT);
			publicationtypeimgid.setImageDrawable(publicationtype_notselected_drawable);

			editor.putString("redbookTab", "ll2");
			editor.commit();


			Intent readIntent = new Intent(getApplicationContext(), ShowShelfView.class);
			readIntent.putExtra("pageName","MostPopular");
			readIntent.putExtra("mostPopularList", mostPopularList);
			startActivityForResult(readIntent, 0);
		}

		else if(v==(LinearLayout) findViewById(R.id.LL3))
		{
			ll3.setBackgroundResource(R.drawable.nav_selected);
			subjectareaimgid.setImageDrawable(subjectarea_selected_drawable);

			ll2.setBackgroundColor(Color.TRANSPARENT);
			mostpopularimgid.setImageDrawable(mostpopular_notselected_drawable);
			ll1.setBackgroundColor(Color.TRANSPARENT);
			justpublishedimgid.setImageDrawable(justpublished_notselected_drawable);
			ll4.setBackgroundColor(Color.TRANSPARENT);
			publicationtypeimgid.setImageDrawable(publicationtype_notselected_drawable);

			editor.putString("redbookTab", "ll3");
			editor.commit();


			// This tab is the only one that sends the category map; FindBySub gets it as a
			// Serializable extra.
			Intent readIntent = new Intent(getApplicationContext(), FindBySub.class);
			readIntent.putExtra("catagoriesHash",catagoriesHash);
			startActivityForResult(readIntent, 0);
		}
		else if(v==(LinearLayout) findViewById(R.id.LL4))
		{
			ll4.setBackgroundResource(R.drawable.nav_selected);
			publicationtypeimgid.setImageDrawable(publicationtype_selected_drawable);

			ll2.setBackgroundColor(Color.TRANSPARENT);
			mostpopularimgid.setImageDrawable(mostpopular_notselected_drawable);
			ll3.setBackgroundColor(Color.TRANSPARENT);
			subjectareaimgid.setImageDrawable(subjectarea_notselected_drawable);
			ll1.setBackgroundColor(Color.TRANSPARENT);
			justpublishedimgid.setImageDrawable(justpublished_notselected_drawable);

			editor.putString("redbookTab", "ll4");
			editor.commit();


			Intent readIntent = new Intent(getApplicationContext(), ByPublicationType.class);
			readIntent.putStringArrayListExtra("publicationList", publicationList);
			startActivityForResult(readIntent, 0);
		}
	}

	// init the variables and For search display
	public void initUI(){
		// Builds everything from scratch on each call: new views, new listeners and a new
		// Myonclick3, so state held only in the old views is lost.
		setContentView(R.layout.read_readbook);
		TextView tvUpdateCount=(TextView) findViewById(R.id.tvUpdateCount);
		// globalUpdateCount is inherited; zero or a negative count shows an empty badge.
		if(globalUpdateCount>0){
			tvUpdateCount.setText(""+globalUpdateCount);
		}
		else
		{
			tvUpdateCount.setText("");
		}

		
		RelativeLayout rel = (RelativeLayout) findViewById(R.id.RelLay);
		 DisplayMetrics dm = new DisplayMetrics();
	     getWindowManager().getDefaultDisplay().getMetrics(dm);

	     // Finds the diagonal in inches from pixels and dpi. For example, 600×1024 px at 170 dpi
	     // gives x≈3.53 and y≈6.02, so sqrt(12.45+36.29)≈6.98, which falls inside the range below.
	     float x = dm.widthPixels/dm.xdpi;
	     float y = dm.heightPixels/dm.ydpi;
	     double screenInches = FloatMath.sqrt(x*x + y*y);
	     
	     int orientation = this.getResources().getConfiguration().orientation;
	     boolean isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
	     // Only diagonals from 6.7 to 8.0 inches, both ends included, get extra top padding: 80 px
	     // in portrait, 45 px otherwise.
	     if(screenInches >= 6.7 && screenInches <= 8.0){
	    	 if(rel != null){

	    		 if(isPortrait)
	    			 rel.setPadding(0, 80, 0, 0);
	    		 else
	    			 rel.setPadding(0, 45, 0, 0);

	    	 }
	     }
	    

		headingimg = (ImageView) findViewById(R.id.newheaderimg);
		headingimg.setBackgroundResource(R.drawable.icon_read);
		heading = (TextView) findViewById(R.id.txtheading);
		heading.setText(R.string.find_ibm_redbooks);
		ll1 = (LinearLayout) findViewById(R.id.LL1);
		ll2 = (LinearLayout) findViewById(R.id.LL2);
		ll3 = (LinearLayout) findViewById(R.id.LL3);
		ll4 = (LinearLayout) findViewById(R.id.LL4);

		justpublishedimgid= (ImageView)findViewById(R.id.justpublishedimgid);
		mostpopularimgid= (ImageView)findViewById(R.id.mostpopularimgid);
		subjectareaimgid= (ImageView)findViewById(R.id.subjectareaimgid);
		publicationtypeimgid= (ImageView)findViewById(R.id.publicationtypeimgid);



		resourcesobj = getResources();
		justpublished_selected_drawable = resourcesobj.getDrawable(R.drawable.justpublished_selected_smartphone);
		mostpopular_selected_drawable = resourcesobj.getDrawable(R.drawable.mostpopular_selected_smartphone);
		subjectarea_selected_drawable = resourcesobj.getDrawable(R.drawable.subarea_selected_smartphone);
		publicationtype_selected_drawable = resourcesobj.getDrawable(R.drawable.pubtype_selected_smartphone);
		justpublished_notselected_drawable = resourcesobj.getDrawable(R.drawable.justpublished);
		mostpopular_notselected_drawable = resourcesobj.getDrawable(R.drawable.mostpopular);
		subjectarea_notselected_drawable = resourcesobj.getDrawable(R.drawable.bysubject);
		publicationtype_notselected_drawable = resourcesobj.getDrawable(R.drawable.bypublicationtype);

		


		searchFlag = false;
		searchMode = NORMAL;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Overrides the NORMAL default set just above. -1 is returned when the key was never
		// stored, and -1 takes the normal branch below.
		searchMode = mPrefs.getInt("searchMode", -1);

		imgSearch = (ImageView)findViewById(R.id.Imgsearch);		
		linSearch = (LinearLayout) findViewById(R.id.linSearch);
		textViewInline=(AutoCompleteTextView)findViewById(R.id.actxt);
		redbookImg=(ImageView)findViewById(R.id.ImgRedbook);
		imgInlineCancel=(ImageView)findViewById(R.id.ivCancel);


		textViewInline.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}


			@Override
			public void afterTextChanged(Editable arg0) {
				
				// Every edit is committed at once, so the typed text survives the layout rebuild
				// on the next resume.
				searchString=textViewInline.getText().toString();
				editor = mPrefs.edit();
				editor.putString("searchString",searchString);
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
		// setText("") fires the watcher above, which stores the empty string and hides this icon.
		// SEARCH mode keeps the inline field shown on the next rebuild.
		imgInlineCancel.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) {
				textViewInline.getText().toString();
				textViewInline.setText("");
				editor = mPrefs.edit();
				editor.putInt("searchMode", SEARCH);
				editor.putString("searchString", "");
				editor.commit();
			}


		});


		// Same rule as the other header screens. searchString must be stored whenever the mode is
		// SEARCH or EDIT_SEARCH, because length() is called on it.
		if(searchMode==SEARCH||searchMode==EDIT_SEARCH){
			textViewInline.setVisibility(View.VISIBLE);
			redbookImg.setVisibility(View.GONE);
			// setText fires afterTextChanged, which commits the same text again.
			textViewInline.setText(mPrefs.getString("searchString", null));
			editor = mPrefs.edit();
			editor.putString("searchString", mPrefs.getString("searchString", null));
			editor.putInt("searchMode",searchMode);
			editor.commit();
			if(mPrefs.getString("searchString", null).length()>0){
				imgInlineCancel.setVisibility(View.VISIBLE);
			}
		}
		else{
			// When there is no search we set the enter activity to normal mode
			redbookImg.setVisibility(View.VISIBLE);
			textViewInline.setVisibility(View.GONE);
			imgInlineCancel.setVisibility(View.GONE);
			textViewInline.setText("");
			editor = mPrefs.edit();
			editor.putString("searchString", "");
			// Writes back the mode that was read, so a stored -1 stays -1.
			editor.putInt("searchMode",searchMode);
			editor.commit();
		}
		// In this class this instance is used only by onPause to close the search database; the
		// separate instance below handles clicks on the search icon.
		myclickListener = new Myonclick3(this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode);
		imgSearch.setOnClickListener(new Myonclick3(this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode));
		linSearch.setVisibility(View.VISIBLE);
		// Empties linSearch and puts redbookImg back as its child.
		linSearch.removeAllViews();
		linSearch.addView(redbookImg);

		inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		searchView = inflater.inflate(R.layout.search_bar, null);
		textView=(AutoCompleteTextView)searchView.findViewById(R.id.ettxt);
		textView.setText("");
		// Matched without regard to case. A null value, as left by onCreate, highlights no tab.
		// The other tabs are not cleared here because the layout was just inflated fresh.
		String selectedTab = mPrefs.getString("redbookTab",null);
		if(selectedTab!=null)
		{
			if(selectedTab.equalsIgnoreCase("ll1"))
			{
				ll1.setBackgroundResource(R.drawable.nav_selected);
				justpublishedimgid.setImageDrawable(justpublished_selected_drawable);
			
			} else if(selectedTab.equalsIgnoreCase("ll2")){
				ll2.setBackgroundResource(R.drawable.nav_selected);
				mostpopularimgid.setImageDrawable(mostpopular_selected_drawable);
		
				}
			else if(selectedTab.equalsIgnoreCase("ll3")){
				ll3.setBackgroundResource(R.drawable.nav_selected);
				subjectareaimgid.setImageDrawable(subjectarea_selected_drawable);
				
			    } 
			else if(selectedTab.equalsIgnoreCase("ll4")){
				ll4.setBackgroundResource(R.drawable.nav_selected);
		    	publicationtypeimgid.setImageDrawable(publicationtype_selected_drawable);
			 }
		}

		LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
		back.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View view) {

				// NORMAL mode with empty text makes the calling screen's header start in normal
				// mode.
				editor = mPrefs.edit();
				editor.putString("searchString", "");
				editor.putInt("searchMode", NORMAL);
				editor.commit();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);

				finish();	
			}
		});
	}




	@Override
	public void onResume(){
		super.onResume();
		Splash.iamfromspalsh = false;
		//Turn off transitions
		overridePendingTransition(0, 0);
		// Rebuilding here also recreates myclickListener, which onPause needs.
		initUI();

	}


	// Back clears the search state and returns to the caller
	@Override
	public void onBackPressed() {

		// NORMAL mode with empty text makes the caller's header start in normal mode.
		editor = mPrefs.edit();
		editor.putString("searchString", "");
		editor.putInt("searchMode", NORMAL);
		editor.commit();
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();	

	}
	protected void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
		// myclickListener is set only in initUI, so this relies on a prior onResume having run.
		myclickListener.closeSearchDB();
	}
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    if(newConfig.orientation!=Configuration.ORIENTATION_LANDSCAPE) {
	    	int i = newConfig.orientation;
	       
	    }
	    // initUI calls setContentView again, so the layout is inflated twice on each configuration
	    // change.
	    setContentView(R.layout.read_readbook);
	    initUI();
	}
	
}
