/*
 * Shows the news menu (announcements, residencies and workshops rows) with a header, an update
 * badge and a search area, and opens NewsDesc for the row tapped. State is shared through the
 * default SharedPreferences under the keys "newsTab", "searchMode" and "searchString". onCreate
 * resets these keys, and every onResume or configuration change rebuilds the whole screen through
 * initUI, which reads them back. LayoutClick stores the chosen row so the highlight survives that
 * rebuild, and onPause relies on the Myonclick3 instance that initUI creates.
 */
package com.ibm.news;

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
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ibm.common.Myonclick3;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.R;
import com.ibm.homeScreen.Splash;

import java.util.ArrayList;

/*******************************************************************************
 * Providing the announcements , residencies , public redbooks , workshops menus
 *******************************************************************************/
public class NewsActivity extends OnResumeUpdationLogicActivity {
	/**
	 * Search modes stored under "searchMode": NORMAL shows the redbook image, while SEARCH and
	 * EDIT_SEARCH show the inline search field instead.
	 */
	private static int NORMAL = 1, SEARCH = 2, EDIT_SEARCH = 3;

	LinearLayout linSearch, ll1, ll2, ll3;
	ImageView img, redbookImg, residenciesimgid,
			workshopsimgid, announcementsimgid, announcements_selected_img,
			residencies_selected_img, workshops_selected_img,
			imgInlineCancel, imgSearch;
	AutoCompleteTextView textView, textViewInline;
	SharedPreferences.Editor editor;
	SharedPreferences mPrefs;
	private ArrayAdapter<String> listAdapter;
	String[] COUNTRIES = { "Afghanistan", "Albania", "Algeria",
			"American Samoa", "Andorra", "redbooks", "IBM", "India" };
	LayoutInflater inflater, inflater_search;
	View searchView;
	/**
	 * Read from preferences in each initUI with a default of -1, so a missing key takes the same
	 * branch as NORMAL.
	 */
	int searchMode;

	Resources resourcesobj;
	Drawable announcements_selected_drawable,
			announcements_notselected_drawable,
			residencies_selected_drawable, residencies_notselected_drawable,
			workshops_selected_drawable, workshops_notselected_drawable;
	EditText et;

	Boolean searchFlag;
	Myonclick3 myclickListener;
	/**
	 * Mirrors the inline field's text and is refreshed after every edit.
	 */
	String searchString = "";
	ArrayList<String> search = new ArrayList<String>();
	

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		// Resets the shared keys so a newly created activity starts with no highlighted row,
		// NORMAL mode and an empty search; the views are built later, when onResume calls initUI.
		searchFlag = false;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = mPrefs.edit();
		editor.putString("newsTab", null);
		editor.putInt("searchMode", NORMAL);
		editor.putString("searchString", "");
		editor.commit();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
		// Rebuilds the layout so the orientation-dependent top padding in initUI is recomputed.
		initUI();
	}

	public void initUI() {
		// Replacing the content view discards the old views, so every view field below is fetched
		// again and every listener attached again.
		setContentView(R.layout.news);
		TextView tvUpdateCount = (TextView) findViewById(R.id.tvUpdateCount);
		// The inherited globalUpdateCount is shown only when positive; zero or a negative count
		// leaves the badge blank.
		if (globalUpdateCount > 0) {
			tvUpdateCount.setText(globalUpdateCount + "");
		} else {
			tvUpdateCount.setText("");
		}
		RelativeLayout rel = (RelativeLayout) findViewById(R.id.RelLay);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Diagonal size in inches from pixels over dpi on each axis. For example, 1280 px at 213
		// ydpi gives about 6.0, and 800 px at 213 xdpi gives about 3.76; the square root of 36.1
		// plus 14.1 is about 7.09, which falls in the 6.7 to 8 band.
		float x = dm.heightPixels / dm.ydpi;
		float y = dm.widthPixels / dm.xdpi;
		double screenInches = FloatMath.sqrt((x * x) + (y * y));

		int currentOrientation = getResources().getConfiguration().orientation;

		// extra top padding on 7-inch class screens
		if (screenInches >= 6.7 && screenInches <= 8) {
			// Padding is in pixels: 80 at the top in portrait and 45 in landscape; other screen
			// sizes keep the layout's own padding.
			if (rel != null) {
				if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
					rel.setPadding(0, 80, 0, 0);
				} else {
					rel.setPadding(0, 45, 0, 0);
				}
			}
		}
		Splash.iamfromspalsh = false;
		ImageView iv = (ImageView) findViewById(R.id.newheaderimg);
		iv.setBackgroundResource(R.drawable.icon_news);
		TextView heading = (TextView) findViewById(R.id.txtheading);
		heading.setText(R.string.news);

		ll1 = (LinearLayout) findViewById(R.id.LL1);
		ll2 = (LinearLayout) findViewById(R.id.LL2);
		ll3 = (LinearLayout) findViewById(R.id.LL3);

		resourcesobj = getResources();
		// Selected and unselected drawables come in pairs, and LayoutClick swaps them to mark
		// exactly one row.
		announcements_selected_drawable = resourcesobj
				.getDrawable(R.drawable.announcements_selected_smartphone);
		residencies_selected_drawable = resourcesobj
				.getDrawable(R.drawable.residencies_selected_smartphone);
		workshops_selected_drawable = resourcesobj
				.getDrawable(R.drawable.workshops_selected_smartphone);

		announcements_notselected_drawable = resourcesobj
				.getDrawable(R.drawable.anouncing_icon_small);
		residencies_notselected_drawable = resourcesobj
				.getDrawable(R.drawable.residencies_img_small);
		workshops_notselected_drawable = resourcesobj
				.getDrawable(R.drawable.workshops_icon_small);

		announcementsimgid = (ImageView) findViewById(R.id.announce);
		residenciesimgid = (ImageView) findViewById(R.id.resi);
		workshopsimgid = (ImageView) findViewById(R.id.workshop);

		LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
		// Back row: clears the search text and returns to NORMAL before finishing with RESULT_OK.
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				editor = mPrefs.edit();
				editor.putString("searchString", "");
				editor.putInt("searchMode", NORMAL);
				editor.commit();

				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		searchMode = mPrefs.getInt("searchMode", -1);
		imgSearch = (ImageView) findViewById(R.id.Imgsearch);
		linSearch = (LinearLayout) findViewById(R.id.linSearch);
		textViewInline = (AutoCompleteTextView) findViewById(R.id.actxt);
		// The watcher dereferences imgInlineCancel, which is assigned just below; that assignment
		// comes before the setText calls further down, which fire this watcher.
		textViewInline.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Each edit is committed to "searchString" at once, and the red cancel mark is shown
			// only while the text is non-empty.
			public void afterTextChanged(Editable arg0) {
				// Abstract Method of TextWatcher Interface.

				searchString = textViewInline.getText().toString();
				editor = mPrefs.edit();
				editor.putString("searchString", searchString);// load search
																// String as the
																// search string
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
		
		// Clearing the field fires the watcher, which stores the empty string and hides the mark.
		// The mode is set to SEARCH so the field stays open on the next rebuild.
		imgInlineCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String referance = textViewInline.getText().toString();
				textViewInline.setText("");
				editor = mPrefs.edit();
				editor.putInt("searchMode", SEARCH);
				editor.putString("searchString","");// clear search String
				editor.commit();
			}

		});
		// In either search mode the field replaces the redbook image and gets back the stored
		// text. Setting that text fires the watcher, which writes the same value back.
		if (searchMode == SEARCH || searchMode == EDIT_SEARCH) {
			textViewInline.setVisibility(View.VISIBLE);
			redbookImg.setVisibility(View.GONE);
			textViewInline.setText(mPrefs.getString("searchString", null));
			editor = mPrefs.edit();
			editor.putString("searchString", mPrefs.getString("searchString",
					null));
			editor.putInt("searchMode", searchMode);
			editor.commit();
			// The cancel mark is made visible only when the restored text is non-empty.
			if(mPrefs.getString("searchString",
					null).length()>0){
				imgInlineCancel.setVisibility(View.VISIBLE);
			}
		} else {
			// NORMAL or unknown mode hides the field and the cancel mark and clears the stored
			// text.
			redbookImg.setVisibility(View.VISIBLE);
			textViewInline.setVisibility(View.GONE);
			imgInlineCancel.setVisibility(View.GONE);
			textViewInline.setText("");
			editor = mPrefs.edit();
			editor.putString("searchString", "");
			editor.putInt("searchMode", searchMode);
			editor.commit();
			

		}
		// This instance is kept so onPause can close it; the search icon receives a separate
		// Myonclick3 built from the same views and mode.
		myclickListener = new Myonclick3(this, linSearch, redbookImg,
				textViewInline, imgInlineCancel, searchMode);
		imgSearch.setOnClickListener(new Myonclick3(this, linSearch, redbookImg,
				textViewInline, imgInlineCancel, searchMode));
		// The search area is emptied and left holding only the redbook image.
		linSearch.setVisibility(View.VISIBLE);
		linSearch.removeAllViews();
		linSearch.addView(redbookImg);
		// After either branch, "searchString" is stored as empty while the mode is kept, so text
		// restored into the field above stays out of preferences until the next edit.
		editor = mPrefs.edit();
		editor.putString("searchString", "");// load search String
		editor.putInt("searchMode", searchMode);
		editor.commit();

		// ===============================search=============================
		inflater = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent; only its text view is looked up and cleared.
		searchView = inflater.inflate(R.layout.search_bar, null);
		textView = (AutoCompleteTextView) searchView.findViewById(R.id.ettxt);
		// no search string initially
		textView.setText("");

		// if selected, keeping.....
		String selectedTab = mPrefs.getString("newsTab", null);
		// A null tab, as written by onCreate, leaves every row unhighlighted. Otherwise only the
		// matching row of "ll1", "ll2" or "ll3" (compared ignoring case) gets the selected
		// background and icon.
		if (selectedTab != null) {
			if (selectedTab.equalsIgnoreCase("ll1")) {
				ll1.setBackgroundResource(R.drawable.nav_selected);
				announcementsimgid
						.setImageDrawable(announcements_selected_drawable);
			} else if (selectedTab.equalsIgnoreCase("ll2")) {
				ll2.setBackgroundResource(R.drawable.nav_selected);
				residenciesimgid
						.setImageDrawable(residencies_selected_drawable);
			} else if (selectedTab.equalsIgnoreCase("ll3")) {
				ll3.setBackgroundResource(R.drawable.nav_selected);
				workshopsimgid.setImageDrawable(workshops_selected_drawable);
			}
		}
	}

	/**
	 * Same reset as the back row: empty search and NORMAL mode before finishing with RESULT_OK.
	 */
	@Override
	public void onBackPressed() {
		editor = mPrefs.edit();
		editor.putString("searchString", "");
		editor.putInt("searchMode", NORMAL);

		editor.commit();

		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * The clicked view is compared by identity with the three rows; a view matching none of them
	 * does nothing. The matching row is highlighted and the other two reset to transparent with
	 * their unselected icons. NewsDesc is then started with request code 0, using that row's label
	 * text as the "key" extra.
	 */
	public void LayoutClick(View v) {
		if (v == ((LinearLayout) findViewById(R.id.LL1))) {
			ll1.setBackgroundResource(R.drawable.nav_selected);
			announcementsimgid.setImageDrawable(announcements_selected_drawable);
			ll2.setBackgroundColor(Color.TRANSPARENT);
			residenciesimgid
					.setImageDrawable(residencies_notselected_drawable);
			ll3.setBackgroundColor(Color.TRANSPARENT);
			workshopsimgid.setImageDrawable(workshops_notselected_drawable);

			// Reuses the editor last created in initUI. Storing the tab lets initUI highlight the
			// same row when this activity resumes after NewsDesc.
			editor.putString("newsTab", "ll1");
			editor.commit();

			TextView tv = (TextView) findViewById(R.id.txtAnnounce);

			Intent readIntent = new Intent(getApplicationContext(),
					NewsDesc.class);
			readIntent.putExtra("key", tv.getText().toString());
			startActivityForResult(readIntent, 0);
		} else if (v == ((LinearLayout) findViewById(R.id.LL2))) {
			ll2.setBackgroundResource(R.drawable.nav_selected);
			residenciesimgid.setImageDrawable(residencies_selected_drawable);
			ll1.setBackgroundColor(Color.TRANSPARENT);
			announcementsimgid
					.setImageDrawable(announcements_notselected_drawable);
			ll3.setBackgroundColor(Color.TRANSPARENT);
			workshopsimgid.setImageDrawable(workshops_notselected_drawable);

			editor.putString("newsTab", "ll2");
			editor.commit();

			TextView tv = (TextView) findViewById(R.id.txtresi);

			Intent readIntent = new Intent(getApplicationContext(),
					NewsDesc.class);
			readIntent.putExtra("key", tv.getText().toString());
			startActivityForResult(readIntent, 0);

		} else if (v == ((LinearLayout) findViewById(R.id.LL3))) {
			ll3.setBackgroundResource(R.drawable.nav_selected);
			workshopsimgid.setImageDrawable(workshops_selected_drawable);
			ll2.setBackgroundColor(Color.TRANSPARENT);
			residenciesimgid
					.setImageDrawable(residencies_notselected_drawable);
			ll1.setBackgroundColor(Color.TRANSPARENT);
			announcementsimgid
					.setImageDrawable(announcements_notselected_drawable);
			editor.putString("newsTab", "ll3");
			editor.commit();

			TextView tv = (TextView) findViewById(R.id.txtworkshop);

			Intent readIntent = new Intent(getApplicationContext(),
					NewsDesc.class);
			readIntent.putExtra("key", tv.getText().toString());
			startActivityForResult(readIntent, 0);

		}
	}

	@Override
	public void onResume() {
		// Transitions are disabled, and initUI runs on every resume, which is how state saved by
		// other screens reaches the view.
		super.onResume();
		overridePendingTransition(0, 0);
		initUI();
	}

	@Override
	public void onPause() {
		// myclickListener is set because onResume always runs initUI before the activity can
		// pause.
		super.onPause();
		overridePendingTransition(0, 0);
		myclickListener.closeSearchDB();
	}

}
