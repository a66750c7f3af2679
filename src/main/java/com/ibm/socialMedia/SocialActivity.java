/*
 * Shows a "connect with us" page of seven rows, each of which opens a link screen, along with an
 * inline search box whose state lives in the default SharedPreferences. onCreate takes two maps
 * from the launching intent, clears the saved "socialTab" row, and keeps a snapshot of the link
 * map's keys. Every onResume and configuration change calls initUI, which inflates the layout
 * again, sizes the header for the screen, and restores the search text, search mode and
 * highlighted row from the preference keys "searchString", "searchMode" and "socialTab".
 * LayoutClick records the chosen row and starts the matching screen, while both back paths reset
 * the search preferences. onPause relies on initUI having built the Myonclick3 listener in the
 * preceding onResume.
 */
package com.ibm.socialMedia;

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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ibm.common.Myonclick3;
import com.ibm.homeScreen.BlogsListActivity;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.PeriodicalActivity;
import com.ibm.homeScreen.R;
import com.ibm.homeScreen.Splash;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * It is the social touch point page 
 */
public class SocialActivity extends OnResumeUpdationLogicActivity {
	/**
	 * Codes stored under the "searchMode" preference: NORMAL hides the inline search, while SEARCH
	 * and EDIT_SEARCH show it.
	 */
	private static int NORMAL = 1;
	private static int SEARCH = 2;
	private static int EDIT_SEARCH = 3;
	SharedPreferences.Editor editor;
	EditText et;
	AutoCompleteTextView textViewInline;
	ImageView imgSearch;
	ImageView imgInlineCancel;
	ImageView headingimg, redbookImg;
	ImageView img;
	Boolean searchFlag;
	View searchView;
	LayoutInflater inflater;
	LayoutInflater inflater_search;
	Myonclick3 myclickListener;
	LinearLayout linSearch;
	LinearLayout ll1;
	LinearLayout ll2;
	LinearLayout ll3;
	LinearLayout ll4;
	LinearLayout ll5;
	LinearLayout ll6;
	LinearLayout ll7;
	/**
	 * Snapshot of linkshash's keys taken in onCreate, whose length alone decides in LayoutClick
	 * whether a row opens anything.
	 */
	String[] keys;

	// HashMap to contain social link information
	HashMap<String, ArrayList<String>> socialLinksList = new HashMap<String, ArrayList<String>>();

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Recomputed on every initUI call from the screenLayout size bits.
	 */
	boolean isscreenxlarge = false;
	String[] COUNTRIES = new String[] { "Afghanistan", "Albania", "Algeria",
			"American Samoa", "Andorra", "redbooks", "IBM", "India" };
	/**
	 * Maps a row name ("facebook", "twitter", "google", "linkedin", "youtube", "blog",
	 * "periodical") to the value sent as the "key" extra when that row is clicked.
	 */
	HashMap<String, String> linkshash = new HashMap<String, String>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social);

		// Getting the intent and data
		Intent intent = getIntent();
		socialLinksList = (HashMap<String, ArrayList<String>>) intent
				.getSerializableExtra("socialLinksList");
		linkshash = (HashMap<String, String>) intent
				.getSerializableExtra("linkshash");
		// The editor obtained here is also the one LayoutClick writes to until initUI or a
		// listener replaces it with a new edit().
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = mPrefs.edit();
		// Clearing the tab means a freshly opened page highlights no row, so the highlight
		// restored in initUI only reflects clicks made since this onCreate.
		editor.putString("socialTab", null);
		editor.commit();
		keys = linkshash.keySet().toArray(new String[linkshash.size()]);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
		// The whole layout is rebuilt for the new configuration, and the saved search and tab
		// state is restored from preferences.
		initUI();
	}

	SharedPreferences mPrefs;
	String searchString = "";
	ArrayList<String> search = new ArrayList<String>();
	/**
	 * Read from preferences in initUI, and -1 when never stored, which falls into the NORMAL
	 * branch there.
	 */
	int searchMode;

	/*
	 * To load the layout of the activity as it is called in onResume() and
	 * onConfigChange()
	 */
	public void initUI() {
		// Inflating the layout again replaces every view, so each reference and listener below is
		// fetched or attached anew on every call.
		setContentView(R.layout.social);
		// Update count
		TextView tvUpdateCount = (TextView) this
				.findViewById(R.id.tvUpdateCount);
		// The inherited update count is shown as a badge, left blank when it is zero or below.
		if (globalUpdateCount > 0) {
			tvUpdateCount
					.setText(String.valueOf(globalUpdateCount));
		} else {
			tvUpdateCount.setText("");
		}
		// Layout for different screen resolution
		isscreenxlarge = (getApplicationContext().getResources()
				.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		headingimg = (ImageView) findViewById(R.id.newheaderimg);
		// for every screen resolution setting the margins is different
		headingimg.bringToFront();
		// On screens smaller than xlarge, the header icon is trimmed by 6 px in each dimension of
		// the freshly inflated view.
		if (!isscreenxlarge) {
			headingimg.getLayoutParams().height = headingimg.getLayoutParams().height - 6;
			headingimg.getLayoutParams().width = headingimg.getLayoutParams().width - 6;
		}
		RelativeLayout rel = (RelativeLayout) findViewById(R.id.RelLay);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For tablets
		float height = dm.heightPixels / dm.ydpi;
		float width = dm.widthPixels / dm.xdpi;
		double screenInches = FloatMath.sqrt((height * height) + (width * width));
		// orientation
		int orientation = getResources().getConfiguration().orientation;

		// Only diagonals from 6.7 to 8.0 inches get extra top padding, 80 px in portrait and 45 px
		// otherwise. The 7.42 in example above qualifies.
		if (screenInches >= 6.7 && screenInches <= 8.0 && rel != null) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				rel.setPadding(0, 80, 0, 0);
			} else {
				rel.setPadding(0, 45, 0, 0);
			}
		}
		Splash.iamfromspalsh = false;
		((ImageView) findViewById(R.id.newheaderimg))
				.setBackgroundResource(R.drawable.icon_connect);
		((TextView) findViewById(R.id.txtheading))
				.setText(R.string.connect_with_us);

		/*
		 * To get reference of all the view from the layout
		 */
		ll1 = (LinearLayout) findViewById(R.id.LL1);
		ll2 = (LinearLayout) findViewById(R.id.LL2);
		ll3 = (LinearLayout) findViewById(R.id.LL3);
		ll4 = (LinearLayout) findViewById(R.id.LL4);
		ll5 = (LinearLayout) findViewById(R.id.LL5);
		ll6 = (LinearLayout) findViewById(R.id.LL6);
		ll7 = (LinearLayout) findViewById(R.id.LL7);

		// Back button
		LinearLayout back = (LinearLayout) findViewById(R.id.linBack);

		// The back row does the same as onBackPressed: it empties the saved search, sets the mode
		// to NORMAL, and returns RESULT_OK.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editor = mPrefs.edit();
				editor.putString("searchString", "");
				editor.putInt("searchMode", NORMAL);
				editor.commit();

				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Search mode
		searchMode = mPrefs.getInt("searchMode", -1);
		// Search
		imgSearch = (ImageView) findViewById(R.id.Imgsearch);

		// Inline search components
		linSearch = (LinearLayout) findViewById(R.id.linSearch);
		textViewInline = (AutoCompleteTextView) findViewById(R.id.actxt);

		redbookImg = (ImageView) findViewById(R.id.ImgRedbook);
		imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);

		// Saves the typed search text and toggles the cancel icon
		textViewInline.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable arg0) {
				searchString = textViewInline.getText().toString();
				editor = mPrefs.edit();
				editor.putString("searchString", searchString);
				editor.commit();
				// Enable and disable cancel icon
				if (searchString.length() > 0) {
					imgInlineCancel.setVisibility(View.VISIBLE);
					imgInlineCancel.setImageResource(R.drawable.redx);
				} else {
					imgInlineCancel.setVisibility(View.INVISIBLE);
					imgInlineCancel.setImageResource(R.drawable.blank);
				}
			}
		});

		redbookImg = (ImageView) findViewById(R.id.ImgRedbook);
		imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);

		// setText("") fires the watcher above, which saves an empty string and hides the icon.
		// Afterwards the mode is forced to SEARCH so the box stays open on the next initUI.
		imgInlineCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String searchStringInline = textViewInline.getText()
						.toString();
				textViewInline.setText("");
				editor = mPrefs.edit();
				editor.putInt("searchMode", SEARCH);
				editor.putString("searchString", "");
				editor.commit();

			}
		});

		// In either search mode the inline box replaces the Redbook image and is refilled with the
		// saved text. That setText fires the watcher, which stores the same string again.
		if (searchMode == SEARCH || searchMode == EDIT_SEARCH) {
			textViewInline.setVisibility(View.VISIBLE);
			redbookImg.setVisibility(View.GONE);
			textViewInline
					.setText(mPrefs.getString("searchString", null));
			editor = mPrefs.edit();
			editor.putString("searchString",
					mPrefs.getString("searchString", null));
			editor.putInt("searchMode", searchMode);
			editor.commit();

			// The cancel icon is shown only when the restored text is non-empty.
			if (mPrefs.getString("searchString", null).length() > 0)
				imgInlineCancel.setVisibility(View.VISIBLE);
		} else {
			// For NORMAL or an unset mode, the search is hidden and its text emptied, and the mode
			// is written back unchanged, so -1 stays -1.
			redbookImg.setVisibility(View.VISIBLE);
			textViewInline.setVisibility(View.GONE);
			imgInlineCancel.setVisibility(View.GONE);
			textViewInline.setText("");
			editor = mPrefs.edit();
			editor.putString("searchString", "");
			editor.putInt("searchMode", searchMode);
			editor.commit();
		}

		// myclickListener is the instance that onPause closes through closeSearchDB. The search
		// icon receives a separate instance built with the same arguments and the current mode.
		myclickListener = new Myonclick3(this, linSearch, redbookImg,
				textViewInline, imgInlineCancel, searchMode);
		imgSearch.setOnClickListener(new Myonclick3(this, linSearch,
				redbookImg, textViewInline, imgInlineCancel, searchMode));
		linSearch.setVisibility(View.VISIBLE);

		inflater = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// search_bar is inflated with no parent, and only its text field is kept, then emptied.
		searchView = inflater.inflate(R.layout.search_bar, null);
		textView = (AutoCompleteTextView) searchView.findViewById(R.id.ettxt);
		textView.setText("");
		// The row named in "socialTab" is highlighted with nav_selected, compared without case. A
		// null value (as set in onCreate) or an unknown name leaves every row plain. This is how a
		// click survives the new layout built when returning from the opened screen.
		String selectedTab = mPrefs.getString("socialTab", null);
		if(selectedTab!=null){
			
			if (selectedTab.equalsIgnoreCase("ll1")){
				ll1.setBackgroundResource(R.drawable.nav_selected);
			}else if (selectedTab.equalsIgnoreCase("ll2")){
				ll2.setBackgroundResource(R.drawable.nav_selected);
			}else if (selectedTab.equalsIgnoreCase("ll3")){
				ll3.setBackgroundResource(R.drawable.nav_selected);
			}else if (selectedTab.equalsIgnoreCase("ll4")){
				ll4.setBackgroundResource(R.drawable.nav_selected);
			}else if (selectedTab.equalsIgnoreCase("ll5")){
				ll5.setBackgroundResource(R.drawable.nav_selected);
			}else if (selectedTab.equalsIgnoreCase("ll6")){
				ll6.setBackgroundResource(R.drawable.nav_selected);
			}else if (selectedTab.equalsIgnoreCase("ll7")){
				ll7.setBackgroundResource(R.drawable.nav_selected);
			}		
		}		
	}

	private ArrayAdapter<String> listAdapter;
	AutoCompleteTextView textView;

	@Override
	public void onBackPressed() {
		// The saved search is reset so the page starts without search the next time it is built.
		editor = mPrefs.edit();
		editor.putString("searchString", "");
		editor.putInt("searchMode", NORMAL);
		editor.commit();

		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();

	}

	/*
	 * It is the click listener
	 */
	public void LayoutClick(View v) {
		if (v == (LinearLayout) findViewById(R.id.LL1)) {
			ll1.setBackgroundResource(R.drawable.border);
			ll2.setBackgroundColor(Color.TRANSPARENT);
			ll3.setBackgroundColor(Color.TRANSPARENT);
			ll4.setBackgroundColor(Color.TRANSPARENT);
			ll5.setBackgroundColor(Color.TRANSPARENT);
			ll6.setBackgroundColor(Color.TRANSPARENT);
			ll7.setBackgroundColor(Color.TRANSPARENT);
			
			// The border set above disappears when initUI inflates the layout again on return, and
			// this saved name brings the row back as nav_selected.
			editor.putString("socialTab", "ll1");
			editor.commit();

			ArrayList<String> fbLink = new ArrayList<String>();
			// The check covers only whether linkshash had any keys, not this row's key. For
			// example, with only "facebook" present a click on LL2 still starts the screen, with a
			// null "key" extra.
			if (keys.length > 0) {
					Intent intent = new Intent(getApplicationContext(),
							LinksInWebView.class);
					intent.putExtra("key", linkshash.get("facebook"));
					intent.putExtra("socialLinksList", socialLinksList);
					startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "No link found.",
						Toast.LENGTH_SHORT).show();
			}

		} else if (v == (LinearLayout) findViewById(R.id.LL2)) {

			ll2.setBackgroundResource(R.drawable.border);

			ll1.setBackgroundColor(Color.TRANSPARENT);
			ll3.setBackgroundColor(Color.TRANSPARENT);
			ll4.setBackgroundColor(Color.TRANSPARENT);
			ll5.setBackgroundColor(Color.TRANSPARENT);
			ll6.setBackgroundColor(Color.TRANSPARENT);
			ll7.setBackgroundColor(Color.TRANSPARENT);
			
			editor.putString("socialTab", "ll2");
			editor.commit();

			TextView tvblog = (TextView) findViewById(R.id.txtblog);
			

			ArrayList<String> twLink = new ArrayList<String>();
			if (keys.length > 0) {
					Intent intent = new Intent(getApplicationContext(),
							LinksInWebView.class);
					intent.putExtra("key", linkshash.get("twitter"));
					intent.putExtra("socialLinksList", socialLinksList);

					startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "No link found.",
						Toast.LENGTH_SHORT).show();
			}

		} else if (v == (LinearLayout) findViewById(R.id.LL3)) {
			ll3.setBackgroundResource(R.drawable.border);

			ll2.setBackgroundColor(Color.TRANSPARENT);
			ll1.setBackgroundColor(Color.TRANSPARENT);
			ll4.setBackgroundColor(Color.TRANSPARENT);
			ll5.setBackgroundColor(Color.TRANSPARENT);
			ll6.setBackgroundColor(Color.TRANSPARENT);
			ll7.setBackgroundColor(Color.TRANSPARENT);
			
			editor.putString("socialTab", "ll3");
			editor.commit();
			
			TextView tvyoutube = (TextView) findViewById(R.id.txtyoutube);
			

			ArrayList<String> youLink = new ArrayList<String>();
			if (keys.length > 0) {
					Intent intent = new Intent(getApplicationContext(),
							LinksInWebView.class);
					intent.putExtra("key", linkshash.get("google"));
					intent.putExtra("socialLinksList", socialLinksList);
					startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "No link found.",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == (LinearLayout) findViewById(R.id.LL4)) {
			ll4.setBackgroundResource(R.drawable.border);

			ll2.setBackgroundColor(Color.TRANSPARENT);
			ll3.setBackgroundColor(Color.TRANSPARENT);
			ll5.setBackgroundColor(Color.TRANSPARENT);
			ll6.setBackgroundColor(Color.TRANSPARENT);
			ll7.setBackgroundColor(Color.TRANSPARENT);
			ll1.setBackgroundColor(Color.TRANSPARENT);
			
			editor.putString("socialTab", "ll4");
			editor.commit();
			
			ArrayList<String> linkinlink = new ArrayList<String>();
			if (keys.length > 0) {
					Intent intent = new Intent(getApplicationContext(),
							LinksInWebView.class);
					intent.putExtra("key", linkshash.get("linkedin"));
					intent.putExtra("socialLinksList", socialLinksList);

					startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "No link found.",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == findViewById(R.id.LL5)) {
			ll5.setBackgroundResource(R.drawable.border);
			ll2.setBackgroundColor(Color.TRANSPARENT);
			ll3.setBackgroundColor(Color.TRANSPARENT);
			ll4.setBackgroundColor(Color.TRANSPARENT);
			ll1.setBackgroundColor(Color.TRANSPARENT);
			ll6.setBackgroundColor(Color.TRANSPARENT);
			ll7.setBackgroundColor(Color.TRANSPARENT);
			
			editor.putString("socialTab", "ll5");
			editor.commit();
			
			ArrayList<String> flkrLink = new ArrayList<String>();
			if (keys.length > 0) {
					Intent intent = new Intent(getApplicationContext(),
							LinksInWebView.class);
					intent.putExtra("key", linkshash.get("youtube"));
					intent.putExtra("socialLinksList", socialLinksList);

					startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "No link found.",
						Toast.LENGTH_SHORT).show();
			}

		} else if (v == (LinearLayout) findViewById(R.id.LL6)) {
			ll6.setBackgroundResource(R.drawable.border);
			ll7.setBackgroundColor(Color.TRANSPARENT);
			ll2.setBackgroundColor(Color.TRANSPARENT);
			ll3.setBackgroundColor(Color.TRANSPARENT);
			ll4.setBackgroundColor(Color.TRANSPARENT);
			ll5.setBackgroundColor(Color.TRANSPARENT);
			ll1.setBackgroundColor(Color.TRANSPARENT);
			
			editor.putString("socialTab", "ll6");
			editor.commit();
			
			ArrayList<String> flkrLink = new ArrayList<String>();
			if (keys.length > 0) {
				Intent intent = new Intent(getApplicationContext(),
						BlogsListActivity.class);
				intent.putExtra("key", linkshash.get("blog"));
				intent.putExtra("socialLinksList", socialLinksList);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "No link found.",
						Toast.LENGTH_SHORT).show();
			}

		} else if (v == (LinearLayout) findViewById(R.id.LL7)) {
			ll7.setBackgroundResource(R.drawable.border);
			ll1.setBackgroundColor(Color.TRANSPARENT);
			ll2.setBackgroundColor(Color.TRANSPARENT);
			ll3.setBackgroundColor(Color.TRANSPARENT);
			ll4.setBackgroundColor(Color.TRANSPARENT);
			ll5.setBackgroundColor(Color.TRANSPARENT);
			ll6.setBackgroundColor(Color.TRANSPARENT);
			
			editor.putString("socialTab", "ll7");
			editor.commit();
			
			ArrayList<String> flkrLink = new ArrayList<String>();
			if (keys.length > 0) {
					Intent intent = new Intent(getApplicationContext(),
							PeriodicalActivity.class);
					intent.putExtra("key", linkshash.get("periodical"));

					intent.putExtra("socialLinksList", socialLinksList);
					startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "No link found.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passing 0, 0 suppresses the transition animation.
		overridePendingTransition(0, 0);
		// Each resume rebuilds the UI, which refreshes the update badge and restores the search
		// and tab state from preferences.
		initUI();
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
		// This uses the listener created by initUI during the onResume that precedes every onPause
		// in the lifecycle.
		myclickListener.closeSearchDB();
	}

}
