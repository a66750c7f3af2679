/*
 * Lists the keys of a category map passed in the launching intent, either as a plain list or as a
 * shelf grid of book images, and opens a detail screen for the one the user taps. onCreate copies
 * the map into a sorted TreeMap and resets the stored search state. Each onResume runs initUI,
 * which rebuilds the whole view tree, restores the inline search field from default
 * SharedPreferences, and reads the stored "inlistMode" flag to pick showListView or
 * poc_createBookshelfView1. The shelf is filled cell by cell through the static countBooks index,
 * which must be reset to 0 before each build, and onPause tears the shelf down again. Taps from
 * either view go through gotoNextActivity.
 */
package com.ibm.readRedbooks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ibm.bookshelf.CustomScrollView;
import com.ibm.bookshelf.ShowShelfView;
import com.ibm.common.Myonclick3;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Screen of category titles, with a list and a shelf view that the user switches between through
 * the two toggle icons in the header.
 */
public class FindBySub extends OnResumeUpdationLogicActivity {

	DisplayMetrics dm;
	TextView heading;
	ImageView bookshelfimg;
	ImageView listimg, headingimg;

	ImageView redbookImg;
	Boolean bookShelfChanged;
	Drawable d;
	ImageView img;
	LayoutInflater inflater;
	TableLayout tblLayout;
	HorizontalScrollView HSV;
	TableRow tblRow;
	Boolean flagShowBookShelf;
	Boolean searchFlag;
	EditText et;
	int screenHeight;
	int screenWidth;
	ScrollView scroll;
	double screenInches;
	// bookshelf variables
	private ArrayAdapter<String> listAdapter;

	ListView mainListView;

	/**
	 * Running index into the title array, shared by both shelf builders and advanced once per grid
	 * cell, filled or empty; static, so every path that builds a shelf resets it to 0 first.
	 */
	private static int countBooks;
	SharedPreferences mPrefs;
	/**
	 * Holds NORMAL, SEARCH or EDIT_SEARCH once read from preferences in initUI, or -1 when nothing
	 * is stored.
	 */
	int searchMode;
	private static int NORMAL = 1, SEARCH = 2, EDIT_SEARCH = 3;
	/**
	 * The instance that onPause uses to close the search database; the search icon is given its
	 * own separate Myonclick3 instance.
	 */
	Myonclick3 myclickListener;
	SharedPreferences.Editor editor;
	AutoCompleteTextView textView, textViewInline;

	LinearLayout linSearch;
	View searchView;
	LayoutInflater inflater_search;
	ImageView imgInlineCancel;
	ImageView imgSearch;

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	/**
	 * Runs once per instance; the views are looked up again in initUI, so only the display size,
	 * the stored search reset and the category map built here carry over.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_shelf);
		setProgressBarVisibility(false);

		headingimg = (ImageView) findViewById(R.id.newheaderimg);

		bookShelfChanged = false;

		// Screen size in pixels as the display reports it now; showbookShelf measures again,
		// because the size changes on rotation.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		Intent intent = getIntent();

		// Starting with searchMode NORMAL and an empty searchString means each new visit opens
		// with the search field closed, even if an earlier visit left a query behind.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = mPrefs.edit();
		editor.putInt("searchMode", NORMAL);
		editor.putString("searchString", "");
		editor.commit();
		et = (EditText) findViewById(R.id.ettxt);

		// The extra must be a HashMap or absent; any other Map type fails this cast with a
		// ClassCastException.
		Map<String, ArrayList<String>> tempmapobj = (HashMap<String, ArrayList<String>>) intent
				.getSerializableExtra("catagoriesHash");

		// A TreeMap keeps the keys in natural String order, so both views show categories sorted,
		// with uppercase before lowercase, e.g. "Zeta" before "alpha".
		catagoriesHash = new TreeMap<String, ArrayList<String>>();
		// A missing or empty extra leaves an empty map, which shows an empty list or an empty
		// shelf instead of failing.
		if (tempmapobj != null && tempmapobj.size() > 0) {
			catagoriesHash.putAll(tempmapobj);
			tempmapobj.clear();
		}
		flagShowBookShelf = false;
	}

	/**
	 * Called from every onResume; it inflates the layout again, so every view field is looked up
	 * again and all listeners are attached afresh.
	 */
	public void initUI() {

		setContentView(R.layout.book_shelf);

		TextView tvUpdateCount = (TextView) findViewById(R.id.tvUpdateCount);

		// The badge shows the update count only when it is positive; zero or less shows nothing.
		if (globalUpdateCount > 0) {
			tvUpdateCount
					.setText(new StringBuilder(String
							.valueOf(globalUpdateCount))
							.toString());
		} else {
			tvUpdateCount.setText("");
		}

		headingimg = (ImageView) findViewById(R.id.newheaderimg);
		headingimg.setBackgroundResource(R.drawable.subarea_selected_smartphone);
		heading = (TextView) findViewById(R.id.txtheading); // setting title
															// text (with
															// drawable)
		heading.setText(R.string.subject_area);

		listimg = (ImageView) findViewById(R.id.tglistview);
		listimg.bringToFront();
		listimg.setVisibility(View.VISIBLE);

		bookshelfimg = (ImageView) findViewById(R.id.tgbookview);
		bookshelfimg.bringToFront();
		bookshelfimg.setVisibility(View.VISIBLE);

		// xlarge is tested by masking the size bits of screenLayout; the result is also used by
		// showbookShelf and the list adapter for text sizes.
		isscreenxlarge = (getApplicationContext().getResources()
				.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		if (!isscreenxlarge) {

			// The header image is shrunk by 6 pixels each way on screens below xlarge by editing
			// its layout params before the first layout pass.
			headingimg.getLayoutParams().height = headingimg.getLayoutParams().height - 6;
			headingimg.getLayoutParams().width = headingimg.getLayoutParams().width - 6;

		}

		listimg.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				selectView(listimg);

			}
		});
		bookshelfimg.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				selectView(bookshelfimg);
			}
		});

		scroll = (ScrollView) findViewById(R.id.scrollview);

		mainListView = (ListView) findViewById(R.id.bookshelflist);

		LinearLayout back = (LinearLayout) findViewById(R.id.linBack);

		// Clears the stored search the same way onBackPressed does, then returns RESULT_OK with an
		// empty intent to the caller.
		back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				editor = mPrefs.edit();
				editor.putInt("searchMode", NORMAL);
				editor.putString("searchString", "");
				editor.commit();
				Intent intent = new Intent();
				FindBySub.this.setResult(RESULT_OK, intent);
				FindBySub.this.finish();
			}
		});

		searchFlag = false;

		searchMode = NORMAL;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key gives -1, which takes the closed-search branch below just like NORMAL.
		searchMode = mPrefs.getInt("searchMode", -1);
		imgSearch = (ImageView) findViewById(R.id.Imgsearch);
		linSearch = (LinearLayout) findViewById(R.id.linSearch);
		textViewInline = (AutoCompleteTextView) findViewById(R.id.actxt);
		redbookImg = (ImageView) findViewById(R.id.ImgRedbook);
		imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);
		// Each edit is written to preferences, so the query survives the pause/resume cycle that
		// rebuilds this screen.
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

				// The clear icon is shown only while the field has text; an empty field hides it
				// and swaps in a blank image.
				if (searchString.length() > 0) {
					imgInlineCancel.setVisibility(View.VISIBLE);
					imgInlineCancel.setImageResource(R.drawable.redx);
				} else {
					imgInlineCancel.setVisibility(View.INVISIBLE);
					imgInlineCancel.setImageResource(R.drawable.blank);
				}

			}
		});

		// Setting the text to "" also fires the text watcher, which stores the empty string;
		// searchMode is then set to SEARCH so the field stays open on the next initUI.
		imgInlineCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				textViewInline.getText().toString();
				textViewInline.setText("");

				editor = mPrefs.edit();
				editor.putInt("searchMode", SEARCH);
				editor.putString("searchString", "");
				editor.commit();
			}
		});

		// In either search mode the inline field replaces the logo and gets back the stored query.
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
			// Relies on a string having been stored under searchString, which onCreate does before
			// the first initUI; with a null the length call would throw.
			if (mPrefs.getString("searchString", null).length() > 0) {
				imgInlineCancel.setVisibility(View.VISIBLE);
			}
		} else {
			redbookImg.setVisibility(View.VISIBLE);
			textViewInline.setVisibility(View.GONE);
			imgInlineCancel.setVisibility(View.GONE);
			textViewInline.setText("");

			editor = mPrefs.edit();
			editor.putString("searchString", "");
			editor.putInt("searchMode", searchMode);
			editor.commit();

		}

		myclickListener = new Myonclick3(this, linSearch, redbookImg,
				textViewInline, imgInlineCancel, searchMode);

		// Both Myonclick3 objects get the searchMode read above, so they reflect the state as of
		// this initUI.
		imgSearch.setOnClickListener(new Myonclick3(this, linSearch, redbookImg,
				textViewInline, imgInlineCancel, searchMode));

		linSearch.setVisibility(View.VISIBLE);
		// Removing all children and then adding the logo back leaves the logo as the only child of
		// the search bar.
		linSearch.removeAllViews();
		linSearch.addView(redbookImg);
		inflater = ((LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE));
		// The search bar layout is inflated without a parent and not attached here; only its text
		// field is looked up and cleared.
		searchView = inflater.inflate(R.layout.search_bar, null);

		textView = (AutoCompleteTextView) searchView.findViewById(R.id.ettxt);
		textView.setText("");

		// The value read is "inlistMode": true, which is also the default on first run, shows the
		// list, and false builds the shelf.
		flagShowBookShelf = mPrefs.getBoolean("inlistMode", true);

		if (flagShowBookShelf == false) {

			// The shelf builder indexes titles through countBooks, so it must start at 0 or the
			// first cells would skip titles.
			countBooks = 0;
			poc_createBookshelfView1();
		} else {

			showListView();
		}
	}

	/**
	 * Behaves like the header back button: stored search reset, RESULT_OK, finish.
	 */
	@Override
	public void onBackPressed() {
		editor = mPrefs.edit();
		editor.putInt("searchMode", NORMAL);
		editor.putString("searchString", "");
		editor.commit();
		Intent intent = new Intent();
		FindBySub.this.setResult(RESULT_OK, intent);
		FindBySub.this.finish();

	}

	/**
	 * Switches to the shelf when the shelf icon is passed and to the list otherwise, storing the
	 * choice so initUI restores it on the next resume.
	 */
	public void selectView(View v) {

		if (v == bookshelfimg) {
			try {
				bookshelfimg.setBackgroundResource(R.drawable.book_view_toggle);
				listimg.setBackgroundResource(R.drawable.list_view_toggle);
				editor = mPrefs.edit();
				editor.putBoolean("inlistMode", false);
				editor.putBoolean("flagShowBookShelf", true);
				editor.commit();
				// The shelf is built only when none exists yet; an existing static
				// poc_tableLayoutObj is put back into view as it is.
				if (flagShowBookShelf == false) {
					flagShowBookShelf = true;
					if (poc_tableLayoutObj == null) {
						poc_createBookshelfView1();
					}
				}
				// Puts the shelf table in place of the scroll view's first child; any exception
				// here, including a missing scroll view, is swallowed and leaves the views partly
				// switched.
				poc_scrollviewObj.removeViewAt(0);
				poc_scrollviewObj.addView(poc_tableLayoutObj);
				mainListView.setVisibility(View.GONE);
				poc_scrollviewObj.setVisibility(View.VISIBLE);

			} catch (Exception e) {
			}

		} else {
			// Picking the list while it is already showing does nothing.
			if (flagShowBookShelf == true) {
				showListView();
			}
		}
	}

	/**
	 * Rotation changes pixel widths and column counts, so the shelf is dropped and built again
	 * from index 0 when it is the active view.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

		}

		countBooks = 0;

		poc_clearBookshelfView();

		if (flagShowBookShelf == true) {
			poc_createBookshelfView1();

		}

	}

	/**
	 * Releases what showbookShelf built; only call it after showbookShelf has made at least one
	 * row, since with tblLayout set it dereferences bmp, resizedbitmap, HSV and tblRow without
	 * null checks.
	 */
	private void clearShowBookShelf() {
		if (tblLayout != null) {
			bookShelfChanged = true;
			bmp.recycle();
			bmp = null;
			resizedbitmap.recycle();
			resizedbitmap = null;
			tblLayout.removeAllViews();
			tblLayout = null;
			d = null;
			HSV.removeAllViews();
			HSV = null;
			tblRow.removeAllViews();
			tblRow = null;
			System.gc();
		}
	}

	/**
	 * Tears down the shelf that poc_createBookshelfView1 built and marks bookShelfChanged; it does
	 * nothing while poc_tableLayoutObj is null, so it can be called again safely.
	 */
	private void poc_clearBookshelfView() {

		if (poc_tableLayoutObj != null) {

			bookShelfChanged = true;

			// The bitmap fields hold only the last pair decoded in poc_createBookshelfView1, the
			// last-row image, because the first-row and middle-row pairs overwrite each other.
			if (poc_bitmapObj != null) {
				poc_bitmapObj.recycle();
				poc_bitmapObj = null;
				poc_resizedBitmapObj.recycle();
				poc_resizedBitmapObj = null;
			}

			poc_tableLayoutObj.removeAllViews();
			poc_tableLayoutObj = null;

			// These fields point only at the last row made, the trailing shelf-bottom strip; the
			// earlier rows go with the table's removeAllViews.
			if (poc_horizontalScrollObj != null) {
				poc_horizontalScrollObj.removeAllViews();
				poc_horizontalScrollObj = null;
				poc_tableRowObj.removeAllViews();
				poc_tableRowObj = null;
			}

			System.gc();
		}
	}

	/**
	 * Stores list mode and fills the list with the sorted category keys; each call makes a new
	 * adapter over a fresh copy of the keys.
	 */
	public void showListView() {
		flagShowBookShelf = false;
		editor = mPrefs.edit();
		editor.putBoolean("inlistMode", true);
		editor.putBoolean("flagShowBookShelf", false);
		editor.commit();
		bookshelfimg.setBackgroundResource(R.drawable.gridgreyed);
		listimg.setBackgroundResource(R.drawable.listcolorfull);
		if (catagoriesHash != null) {
			String[] titles = catagoriesHash.keySet().toArray(
					new String[catagoriesHash.size()]);
			scroll.setVisibility(View.GONE);
			mainListView.setVisibility(View.VISIBLE);

			ArrayList<String> arr = new ArrayList<String>(Arrays.asList(titles));

			EfficientAdapter effadp = new EfficientAdapter(this, arr);

			mainListView.setAdapter(effadp);
		}
	}

	/**
	 * Works out the column and row counts, scales the three shelf background images to the screen
	 * width, and has poc_createBookshelfView2 fill the table; the caller must have reset
	 * countBooks to 0.
	 */
	private void poc_createBookshelfView1() {
		if (catagoriesHash != null) {
			poc_clearBookshelfView();

			flagShowBookShelf = true;
			Boolean isDefaultScreenResolutionSetupActive = false;

			try {
				bookshelfimg.setBackgroundResource(R.drawable.book_view_toggle);
				listimg.setBackgroundResource(R.drawable.list_view_toggle);

				// Same sorted key order as the list view, so cell n shows the same title as list
				// row n.
				poc_titles = catagoriesHash.keySet().toArray(
						new String[catagoriesHash.size()]);

				if (poc_titles != null && poc_titles.length > 0) {

					poc_totalnumberofbooks = poc_titles.length;
					int poc_orientationis = getResources().getConfiguration().orientation;
					poc_displayMetricsObj = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(
							poc_displayMetricsObj);
					float poc_heightoftheDevice_forcalculatingInches = poc_displayMetricsObj.heightPixels
							/ poc_displayMetricsObj.xdpi;
					float poc_widthoftheDevice_forcalculatingInches = poc_displayMetricsObj.widthPixels
							/ poc_displayMetricsObj.ydpi;
					double d = FloatMath.sqrt((poc_heightoftheDevice_forcalculatingInches
							* poc_heightoftheDevice_forcalculatingInches)
							+ (poc_widthoftheDevice_forcalculatingInches * poc_widthoftheDevice_forcalculatingInches));

					// Column count depends on orientation, the xlarge size class and the pixel
					// width; portrait xlarge always gets 4.
					if (poc_orientationis == Configuration.ORIENTATION_PORTRAIT) {

						int poc_screenWidth = poc_displayMetricsObj.widthPixels;
						int poc_screenHeight = poc_displayMetricsObj.heightPixels;
						boolean poc_isscreenxlarge = (getApplicationContext()
								.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

						if (poc_isscreenxlarge == true) {

							if (poc_screenWidth >= 1200) {

								poc_numberOfColumns = 4;

							} else if (poc_screenWidth >= 1080
									&& poc_screenWidth < 1200) {

								poc_numberOfColumns = 4;

							} else if (poc_screenWidth >= 800
									&& poc_screenWidth < 1080) {

								poc_numberOfColumns = 4;

							} else if (poc_screenWidth >= 720
									&& poc_screenWidth < 800) {

								poc_numberOfColumns = 4;

							} else if (poc_screenWidth >= 480
									&& poc_screenWidth < 720) {

								poc_numberOfColumns = 4;

							} else if (poc_screenWidth >= 320
									&& poc_screenWidth < 480) {

								poc_numberOfColumns = 4;

							} else {

								poc_numberOfColumns = 4;

							}

						} else {

							// Portrait below xlarge: 1200 px or more gives 4 columns, 320 to 1199
							// px gives 3, and anything narrower gives 2; e.g. a 1080-wide phone
							// gets 3.
							if (poc_screenWidth >= 1200) {

								poc_numberOfColumns = 4;

							} else if (poc_screenWidth >= 1080
									&& poc_screenWidth < 1200) {

								poc_numberOfColumns = 3;

							} else if (poc_screenWidth >= 800
									&& poc_screenWidth < 1080) {

								poc_numberOfColumns = 3;

							} else if (poc_screenWidth >= 720
									&& poc_screenWidth < 800) {

								poc_numberOfColumns = 3;

							} else if (poc_screenWidth >= 480
									&& poc_screenWidth < 720) {

								poc_numberOfColumns = 3;

							} else if (poc_screenWidth >= 320
									&& poc_screenWidth < 480) {

								poc_numberOfColumns = 3;

							} else {

								poc_numberOfColumns = 2;

							}

						}

					} else if (poc_orientationis == Configuration.ORIENTATION_LANDSCAPE) {

						// In landscape the width thresholds are applied to heightPixels, the short
						// side, so the same 1080x1920 phone is compared at 1080.
						int poc_screenWidth = poc_displayMetricsObj.heightPixels;
						int poc_screenHeight = poc_displayMetricsObj.widthPixels;
						boolean poc_isscreenxlarge = (getApplicationContext()
								.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

						if (poc_isscreenxlarge == true) {

							if (poc_screenWidth >= 1200) {

								poc_numberOfColumns = 7;

							} else if (poc_screenWidth >= 1080
									&& poc_screenWidth < 1200) {

								poc_numberOfColumns = 6;

							} else if (poc_screenWidth >= 800
									&& poc_screenWidth < 1080) {

								poc_numberOfColumns = 6;

							} else if (poc_screenWidth >= 720
									&& poc_screenWidth < 800) {

								poc_numberOfColumns = 6;

							} else if (poc_screenWidth >= 480
									&& poc_screenWidth < 720) {

								poc_numberOfColumns = 6;

							} else if (poc_screenWidth >= 320
									&& poc_screenWidth < 480) {

								poc_numberOfColumns = 6;

							} else
								poc_numberOfColumns = 6;
						} else {

							// Landscape below xlarge: 1200 px or more gives 6, 720 to 1199 px
							// gives 5, 320 to 719 px gives 4, and less gives 3; the 1080 phone
							// gets 5 columns.
							if (poc_screenWidth >= 1200) {

								poc_numberOfColumns = 6;

							} else if (poc_screenWidth >= 1080
									&& poc_screenWidth < 1200) {

								poc_numberOfColumns = 5;

							} else if (poc_screenWidth >= 800
									&& poc_screenWidth < 1080) {

								poc_numberOfColumns = 5;

							} else if (poc_screenWidth >= 720
									&& poc_screenWidth < 800) {

								poc_numberOfColumns = 5;

							} else if (poc_screenWidth >= 480
									&& poc_screenWidth < 720) {

								poc_numberOfColumns = 4;

							} else if (poc_screenWidth >= 320
									&& poc_screenWidth < 480) {

								poc_numberOfColumns = 4;

							} else {

								poc_numberOfColumns = 3;

							}

						}

					}

					// Rounds up: 10 titles in 3 columns gives 10/3 = 3, and since 3*3 = 9 < 10 the
					// count becomes 4 rows.
					poc_numberOfRows = poc_totalnumberofbooks
							/ poc_numberOfColumns;

					if ((poc_numberOfRows * poc_numberOfColumns) < poc_totalnumberofbooks) {

						poc_numberOfRows++;

					}

					// Each background is scaled to the full screen width and keeps its own height,
					// so rows span the display edge to edge.
					poc_bitmapObj = BitmapFactory.decodeResource(getResources(),
							R.drawable.poc_bookshelf_redbooks_first_row);

					poc_resizedBitmapObj = Bitmap.createScaledBitmap(
							poc_bitmapObj, poc_displayMetricsObj.widthPixels,
							poc_bitmapObj.getHeight(), true);
					poc_drawableObjFirstrow = new BitmapDrawable(
							getResources(), poc_resizedBitmapObj);

					poc_bitmapObj = BitmapFactory.decodeResource(getResources(),
							R.drawable.poc_bookshelf_redbooks_middle_rows);
					poc_resizedBitmapObj = Bitmap.createScaledBitmap(
							poc_bitmapObj, poc_displayMetricsObj.widthPixels,
							poc_bitmapObj.getHeight(), true);
					poc_drawableObjMiddlerows = new BitmapDrawable(
							getResources(), poc_resizedBitmapObj);

					poc_bitmapObj = BitmapFactory.decodeResource(getResources(),
							R.drawable.poc_bookshelf_redbooks_last_row);
					poc_resizedBitmapObj = Bitmap.createScaledBitmap(
							poc_bitmapObj, poc_displayMetricsObj.widthPixels,
							poc_bitmapObj.getHeight(), true);
					poc_drawableObjLastrow = new BitmapDrawable(getResources(),
							poc_resizedBitmapObj);

					poc_tableLayoutObj = (TableLayout) findViewById(R.id.tblLayout);
					poc_scrollviewObj = (CustomScrollView) findViewById(R.id.scrollview);
					poc_scrollviewObj.setEnableScrolling(true);
					// Stretching and shrinking every column makes the cells share the row width
					// evenly.
					poc_tableLayoutObj.setStretchAllColumns(true);
					poc_tableLayoutObj.setShrinkAllColumns(true);

					poc_createBookshelfView2(0, poc_numberOfRows,
							poc_numberOfColumns);

				} else {

					// With no titles nothing is built, and scrolling is turned off on the empty
					// shelf.
					isDefaultScreenResolutionSetupActive = true;
					if (poc_scrollviewObj == null) {

						poc_scrollviewObj = (CustomScrollView) findViewById(R.id.scrollview);
					}
					poc_scrollviewObj.setEnableScrolling(false);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Builds one horizontal-scroll row per shelf row, putting either a clickable titled cell or an
	 * invisible placeholder in each column, then adds a trailing row with the last-row background.
	 * Columns come from the static poc_numberOfColumns set by poc_createBookshelfView1. Any
	 * exception after the size check is swallowed, which can leave a partly filled shelf.
	 */
	private void poc_createBookshelfView2(int poc_startIndex, int poc_numRow,
			int poc_numCol) {
		int globalvariablefor_bookcount = 0;
		int titleslengthis;
		boolean poc_isscreenxlarge;
		int screenLayout;

		// If the configuration cannot be read, the method returns before any row is built.
		try {
			screenLayout = getApplicationContext().getResources()
					.getConfiguration().screenLayout;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		try {
			// The same xlarge test used in poc_createBookshelfView1.
			if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

				poc_isscreenxlarge = true;
			} else {

				poc_isscreenxlarge = false;
			}

			// Rows go in at indexes 0 to poc_numRow-1, which relies on the table holding no rows
			// when the call starts.
			for (int i = poc_startIndex; i < poc_numRow; i++) {

				poc_horizontalScrollObj = new HorizontalScrollView(this);
				poc_horizontalScrollObj.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				poc_tableRowObj = new TableRow(this);
				poc_tableRowObj.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				poc_tableRowObj.setGravity(Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
				poc_tableRowObj.setPadding(0, 0, 0, 0);

				// Only the first row uses the first-row background; all later rows use the
				// middle-row image.
				if (i == 0) {

					poc_tableRowObj
							.setBackgroundDrawable(poc_drawableObjFirstrow);
				} else {

					poc_tableRowObj
							.setBackgroundDrawable(poc_drawableObjMiddlerows);
				}

				for (int j = 0; j < poc_numberOfColumns; j++) {

					titleslengthis = poc_titles.length;

					// countBooks is checked against the title count on every cell; once it passes
					// the end, the remaining cells become placeholders.
					if (countBooks < titleslengthis) {

						final String poc_title = poc_titles[countBooks];
						globalvariablefor_bookcount++;

						// Counts the cells filled during this call; it can't go past the title
						// count, because a cell is filled only while countBooks is below it.
						if (globalvariablefor_bookcount <= poc_totalnumberofbooks) {

							/*
							 * A plain view is inflated here to set the margin
							 * space between each book.
							 */
							poc_inflaterObj = getLayoutInflater();
							poc_plainviewObj = poc_inflaterObj.inflate(
									R.layout.poc_plainview_layout, null);
							poc_relativeLayoutObj = (RelativeLayout) poc_inflaterObj
									.inflate(
											R.layout.poc_bookshelf_bundle_relative_layout,
											null);
							poc_relativeLayoutObj.bringToFront();
							poc_imageviewobj_offline = (ImageView) poc_relativeLayoutObj
									.findViewById(R.id.imageviewid);
							poc_textviewobj = (TextView) poc_relativeLayoutObj
									.findViewById(R.id.textviewid);
							RelativeLayout.LayoutParams layotparamsobjforimage = new RelativeLayout.LayoutParams(
									(int) getResources()
											.getDimension(
													R.dimen.imagewidth_for_bookshelf),
									(int) getResources()
											.getDimension(
													R.dimen.imageheight_for_bookshelf));
							poc_imageviewobj_offline
									.setLayoutParams(layotparamsobjforimage);
							poc_textviewobj
									.setLayoutParams(layotparamsobjforimage);
							poc_textviewobj.setText(poc_title);

							// Titles use 13sp on xlarge screens and 10sp on others.
							if (poc_isscreenxlarge == true) {

								poc_textviewobj
										.setTextSize(
												TypedValue.COMPLEX_UNIT_SP,
												13);
							} else {

								poc_textviewobj
										.setTextSize(
												TypedValue.COMPLEX_UNIT_SP, 10);
							}

							poc_textviewobj.setGravity(Gravity.CENTER_HORIZONTAL);

							// The first column has no spacer; every later column adds a spacer
							// view and then the cell, so 3 columns give 5 children: cell, spacer,
							// cell, spacer, cell.
							if (j == 0) {
								poc_tableRowObj.addView(poc_relativeLayoutObj);
							} else if (j != poc_numberOfColumns - 1) {

								poc_tableRowObj.addView(poc_plainviewObj);
								poc_tableRowObj.addView(poc_relativeLayoutObj);

							}

							else {

								poc_tableRowObj.addView(poc_plainviewObj);
								poc_tableRowObj.addView(poc_relativeLayoutObj);

							}

						}

						// The title is captured per cell, so each image opens its own category.
						poc_imageviewobj_offline
								.setOnClickListener(new OnClickListener() {

									public void onClick(View v) {

										gotoNextActivity(poc_title);
									}
								});

					} else {

						/*
						 * A plain view is inflated here to set the margin
						 * space between each book.
						 */
						poc_inflaterObj = getLayoutInflater();
						poc_plainviewObj = poc_inflaterObj.inflate(
								R.layout.poc_plainview_layout, null);
						poc_relativeLayoutObj = (RelativeLayout) poc_inflaterObj
								.inflate(
										R.layout.poc_bookshelf_bundle_relative_layout,
										null);
						poc_relativeLayoutObj.bringToFront();
						poc_imageviewobj_offline = (ImageView) poc_relativeLayoutObj
								.findViewById(R.id.imageviewid);
						poc_textviewobj = (TextView) poc_relativeLayoutObj
								.findViewById(R.id.textviewid);
						RelativeLayout.LayoutParams layotparamsobjforimage = new RelativeLayout.LayoutParams(
								(int) getResources().getDimension(
										R.dimen.imagewidth_for_bookshelf),
								(int) getResources().getDimension(
										R.dimen.imageheight_for_bookshelf));
						poc_imageviewobj_offline
								.setLayoutParams(layotparamsobjforimage);
						poc_textviewobj.setLayoutParams(layotparamsobjforimage);
						// The placeholder text is never seen, because the whole cell is set
						// INVISIBLE below.
						String poc_title = "dummy";
						poc_textviewobj.setText(poc_title);
						poc_textviewobj.setGravity(Gravity.CENTER_HORIZONTAL);

						// The placeholder keeps its space, so a short last
						// row stays aligned with the columns above; GONE would collapse it.
						poc_relativeLayoutObj.setVisibility(View.INVISIBLE);

						if (j == 0) {

							poc_tableRowObj.addView(poc_relativeLayoutObj);
						} else if (j != poc_numberOfColumns - 1) {

							poc_tableRowObj.addView(poc_plainviewObj);
							poc_tableRowObj.addView(poc_relativeLayoutObj);

						}

						else {

							poc_tableRowObj.addView(poc_plainviewObj);
							poc_tableRowObj.addView(poc_relativeLayoutObj);

						}

					}

					// Advances for empty cells too, which keeps countBooks equal to the number of
					// cells made so far.
					countBooks++;

				}

				poc_horizontalScrollObj.addView(poc_tableRowObj);
				// The HorizontalScrollView wrapper lets a row wider than the screen scroll
				// sideways on its own.
				poc_tableLayoutObj.addView(poc_horizontalScrollObj, i);

			}

			// The shelf-bottom row goes after the last book row and only when there is at least
			// one book row.
			if (poc_numRow > 0) {
				poc_horizontalScrollObj = new HorizontalScrollView(this);
				poc_horizontalScrollObj.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				poc_tableRowObj = new TableRow(this);
				poc_tableRowObj.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				poc_tableRowObj.setGravity(Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
				poc_tableRowObj.setPadding(0, 0, 0, 0);

				poc_tableRowObj.setBackgroundDrawable(poc_drawableObjLastrow);
				poc_horizontalScrollObj.addView(poc_tableRowObj);
				poc_tableLayoutObj.addView(poc_horizontalScrollObj, poc_numRow);

			}

		} catch (Exception e) {

		}

		return;

	}

	/**
	 * Screen size classes are numbered in increasing order, so >= LARGE is true for both large and
	 * xlarge screens.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Shows book shelf.
	 */
	void showbookShelf() {
		// Older shelf builder with hard-coded pixel sizes picked from the screen width and
		// diagonal; it fills tblLayout with at least 7 rows and attaches the same click-to-open
		// behavior to each book image.
		if (catagoriesHash != null) {

			flagShowBookShelf = true;
			Boolean isDefaultScreenResolutionSetupActive = false;

			bookshelfimg.setBackgroundResource(R.drawable.book_view_toggle);
			listimg.setBackgroundResource(R.drawable.list_view_toggle);

			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenHeight = dm.heightPixels;
			screenWidth = dm.widthPixels;
			DisplayMetrics displayMetrics = new DisplayMetrics();

			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			float sheight = displayMetrics.heightPixels / displayMetrics.ydpi;
			float swidth = displayMetrics.widthPixels / displayMetrics.xdpi;
			// Diagonal in inches from pixels over dpi; e.g. 480x800 at 240 dpi gives sqrt(2*2 +
			// 3.33*3.33) = about 3.89.
			screenInches = FloatMath.sqrt((sheight * sheight) + (swidth * swidth));

			String[] titles = catagoriesHash.keySet().toArray(
					new String[catagoriesHash.size()]);

			tblLayout = null;

			tblLayout = (TableLayout) findViewById(R.id.tblLayout);

			int numCol;

			// Columns: wider than 800 px on a diagonal over 5 inches gives 4, exactly 800 px at
			// 3.7 to 4.5 inches gives 5, and all others get 3.
			if (screenWidth > 800 && screenInches > 5) {
				numCol = 4;
			} else if (screenWidth == 800 && screenInches > 3.7
					&& screenInches < 4.5) {
				numCol = 5;
			} else

				numCol = 3;

			int numRow;
			// E.g. 8 categories in 3 columns: ceil(2.67) = 3 rows, which the next check raises to
			// 7, leaving cells 9 to 21 as empty shelf space.
			double calNumRow = (double) catagoriesHash.size() / (double) numCol;
			numRow = (int) Math.ceil(calNumRow);
			if (numRow < 4) {
				numRow = 7;
			}
			if (numRow == 0) {
				if (screenHeight == 320) {
					numRow = 3;
				} else if (screenHeight == 480) {
					numRow = 4;
				} else {
					numRow = 7;
				}

				isDefaultScreenResolutionSetupActive = true;
			}

			for (int i = 0; i < numRow; i++) {
				HSV = new HorizontalScrollView(this);

				HSV.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
				tblRow = new TableRow(this);

				tblRow.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

				// The background is decoded and scaled again for every row; the height is 129 px
				// at 320 width, 115 at 240, and 200 otherwise.
				bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.bookshelf_bg_landscape_2);
				int width = screenWidth;
				int height;
				if (screenWidth == 320) {
					height = 129;
				} else if (screenWidth == 240) {
					height = 115;
				} else {
					height = 200;
				}

				resizedbitmap = Bitmap.createScaledBitmap(bmp, width, height,
						true);
				d = new BitmapDrawable(getResources(), resizedbitmap);
				int sdk = Build.VERSION.SDK_INT;
				if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
					tblRow.setBackgroundDrawable(d);
				} else {
					tblRow.setBackgroundDrawable(d);
				}

				for (int j = 0; j < numCol; j++) {
					// Cells past the last title are skipped but still advance countBooks, so the
					// rest of the rows show only the background.
					if (countBooks < titles.length) {
						ImageView img = new ImageView(this);

						// Image size steps down with screen width, from 256 px squares on wide
						// screens to 97x100 on the narrowest.
						if (screenWidth >= 800) {

							if (screenInches > 3.7 && screenInches < 4.5)
								img.setLayoutParams(new FrameLayout.LayoutParams(
										160, 160));
							else
								img.setLayoutParams(new FrameLayout.LayoutParams(
										256, 256));

						} else if (screenWidth >= 720 && screenWidth < 800) {

							img.setLayoutParams(new FrameLayout.LayoutParams(
									256, 256));

						} else if (screenWidth >= 480 && screenWidth < 720) {

							img.setLayoutParams(new FrameLayout.LayoutParams(
									160, 160));

						} else if (screenWidth >= 320 && screenWidth < 480) {

							img.setLayoutParams(new FrameLayout.LayoutParams(
									107, 110));

						} else {

							img.setLayoutParams(new FrameLayout.LayoutParams(
									97, 100));

						}

						img.setImageResource(R.drawable.bookstack_2x);

						RelativeLayout.LayoutParams lp;

						// The text box sits centered over the image, and its size follows the same
						// width and diagonal bands as the image.
						if (screenWidth >= 800) {

							if (screenInches > 3.7 && screenInches < 4.5)
								lp = new RelativeLayout.LayoutParams(110, 130);
							else if (screenInches > 4.5 && screenInches < 4.7)
								lp = new RelativeLayout.LayoutParams(190, 235);
							else
								lp = new RelativeLayout.LayoutParams(166, 208);

						} else if (screenWidth >= 720 && screenWidth < 800) {

							lp = new RelativeLayout.LayoutParams(166, 208);

						} else if (screenWidth >= 480 && screenWidth < 720)
							lp = new RelativeLayout.LayoutParams(125, 130);

						else if (screenWidth >= 320 && screenWidth < 480)
							lp = new RelativeLayout.LayoutParams(75, 90);
						else
							lp = new RelativeLayout.LayoutParams(75, 85);

						lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

						final String title = titles[countBooks];

						final TextView textView;
						textView = new TextView(this);

						textView.setText(title);

						textView.setGravity(Gravity.CENTER);
						if (screenWidth >= 800) {
							if ((screenInches > 4.5 && screenInches < 5.5)) {
								textView.setGravity(Gravity.CENTER_HORIZONTAL);
							}
						}
						textView.setTextColor(Color.WHITE);
						textView.setTypeface(null, Typeface.BOLD);
						if (screenWidth >= 800) {
							if (isscreenxlarge)
								textView.setTextSize(16f);
							else
								textView.setTextSize(12f);
							// On wide screens with a 3.7 to 4.7 inch diagonal, this overrides the
							// size just set with 11.
							if (screenInches > 3.7 && screenInches < 4.7)
								textView.setTextSize(11f);
						} else if (screenWidth >= 720 && screenWidth < 800) {
							if (isscreenxlarge)
								textView.setTextSize(16f);
							else
								textView.setTextSize(12f);
						} else if (screenWidth >= 480 && screenWidth < 720)
							textView.setTextSize(11f);
						else if (screenWidth >= 320 && screenWidth < 480)
							textView.setTextSize(10f);
						else
							textView.setTextSize(10f);

						textView.setLayoutParams(lp);
						textView.setHorizontallyScrolling(false);
						textView.setSingleLine(false);
						if (sdk > Build.VERSION_CODES.GINGERBREAD_MR1) {
							textView.setEllipsize(TextUtils.TruncateAt.END);
						}

						if (screenWidth >= 800) {
							if (screenInches > 3.7 && screenInches < 4.5)
								textView.setLines(6);
							else if (screenInches > 4.5 && screenInches < 4.7)
								textView.setLines(5);
							else
								textView.setLines(8);

						} else if (screenWidth >= 720 && screenWidth < 800) {
							textView.setLines(8);
						} else if (screenWidth >= 480 && screenWidth < 720) {
							textView.setLines(6);
						} else if (screenWidth >= 320 && screenWidth < 480) {
							textView.setLines(7);
						} else if (screenWidth == 240) {
							textView.setMaxLines(5);
						} else {
							textView.setLines(7);
						}

						textView.setPadding(0, 0, 0, 0);

						RelativeLayout rl = new RelativeLayout(this);

						// Cell width is the screen width split by the same column rule as numCol,
						// so the cells fill the row exactly; e.g. 1280 px over 4 columns gives 320
						// px each.
						if (screenWidth > 800 && screenInches > 5) {
							rl
									.setLayoutParams(new TableRow.LayoutParams(
											(screenWidth / 4),
											LayoutParams.FILL_PARENT));
						} else if (screenWidth == 800 && screenInches > 3.7
								&& screenInches < 4.5) {
							rl
									.setLayoutParams(new TableRow.LayoutParams(
											(screenWidth / 5),
											LayoutParams.FILL_PARENT));
						} else

							rl
									.setLayoutParams(new TableRow.LayoutParams(
											(screenWidth / 3),
											LayoutParams.FILL_PARENT));

						// Padding is picked per orientation; only the wide-screen diagonal bands
						// differ between landscape and portrait.
						int orientationis = getResources().getConfiguration().orientation;
						if (orientationis == Configuration.ORIENTATION_LANDSCAPE) {
							if (screenWidth >= 800) {

								if (screenInches > 3.7 && screenInches < 4.5)
									rl.setPadding(2, 15, 2, 10);
								else if (screenInches > 4.5
										&& screenInches < 4.7)
									rl.setPadding(170, 170, 20, 20);
								else if (screenInches >= 4.7
										&& screenInches < 4.9)
									rl.setPadding(85, 20, 20, 20);
								else
									rl.setPadding(32, 20, 20, 20);

							} else if (screenWidth >= 720 && screenWidth < 800) {

								rl.setPadding(40, 0, 25, 10);

							} else if (screenWidth >= 480 && screenWidth < 720) {

								rl.setPadding(20, 15, 20, 10);

							} else if (screenWidth > 320 && screenWidth < 480) {
								rl.setPadding(20, 15, 20, 5);

							} else
								rl.setPadding(5, 5, 5, 0);
						} else {
							if (screenWidth >= 800) {

								if (screenInches > 3.7 && screenInches < 4.5)
									rl.setPadding(2, 15, 2, 10);
								else if (screenInches > 4.5
										&& screenInches < 4.7)
									rl.setPadding(50, 50, 20, 20);

								else
									rl.setPadding(20, 20, 20, 20);

							} else if (screenWidth >= 720 && screenWidth < 800) {

								rl.setPadding(40, 0, 25, 10);

							} else if (screenWidth >= 480 && screenWidth < 720) {

								rl.setPadding(20, 15, 20, 10);

							} else if (screenWidth > 320 && screenWidth < 480) {
								rl.setPadding(20, 15, 20, 5);

							} else
								rl.setPadding(5, 5, 5, 0);

						}

						rl.setGravity(Gravity.CENTER);
						rl.addView(img);
						rl.addView(textView);
						tblRow.addView(rl, j);

						// The click takes the subject from the label text, which is the category
						// key set above.
						img.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {
								String sub = textView.getText().toString();
								gotoNextActivity(sub);
							}
						});
					}
					// Advanced once per cell, in step with poc_createBookshelfView2, so one reset
					// to 0 serves either builder.
					countBooks++;
				}

				HSV.addView(tblRow);
				tblLayout.addView(HSV, i);

			}
		}
	}

	/**
	 * Every resume rebuilds the screen from scratch through initUI, and the empty transition stops
	 * the switch from animating.
	 */
	@Override
	public void onResume() {
		super.onResume();

		overridePendingTransition(0, 0);
		initUI();
	}

	@Override
	protected void onPause() {
		super.onPause();

		overridePendingTransition(0, 0);
		// The shelf is dropped on every pause, a built one behind the list too, and countBooks
		// reset, because onResume always runs initUI, which rebuilds from scratch.
		if (flagShowBookShelf || tblLayout != null || poc_tableLayoutObj != null) {

			countBooks = 0;

			poc_clearBookshelfView();
		}
		// myclickListener is set in initUI, which every onResume runs, so it exists by the time
		// onPause is called.
		myclickListener.closeSearchDB();
	}

	/**
	 * Resets the static cell index so a new instance starts its shelf at the first title.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		countBooks = 0;
	}

	/**
	 * Categories whose first list entry is non-blank after trimming open SubjectDetails with the
	 * whole map; a missing key, an empty list, or a null or blank first entry opens ShowShelfView
	 * with an empty subcategory. E.g. {"Cloud": [" "]} goes to ShowShelfView.
	 */
	private void gotoNextActivity(String sub) {

		ArrayList<String> details = catagoriesHash.get(sub);

		if (details != null && details.size() > 0 && details.get(0) != null 
				&& details.get(0).toString() != null
				&& details.get(0).toString().trim().length() > 0) {
			Intent intent = new Intent(getApplicationContext(),
					SubjectDetails.class);
			intent.putExtra("catagoriesHash", catagoriesHash);
			intent.putExtra("key", sub);
			intent.putExtra("pageName", "subject details");
			startActivity(intent);

		} else {
			Intent intent = new Intent(getApplicationContext(),
					ShowShelfView.class);
			intent.putExtra("key", sub);
			intent.putExtra("subcatagory", "");
			intent.putExtra("pageName", "subject details");
			startActivity(intent);
		}
	}

	/**
	 * List adapter that shows one category title per row and opens it on tap; positions map
	 * straight onto the sorted key list it is given.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private Context cont;
		ArrayList<String> arr;
		private LayoutInflater mInflater;
		int layout_xml;
		int logoidname;

		public EfficientAdapter(Context context, ArrayList<String> arr) {
			cont = context;
			this.arr = arr;

			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return arr.size();
		}

		/**
		 * Items and IDs are not used by this list; rows read their title from arr by position.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int ItemId) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Recycled rows are reused as they are; every visible field and both listeners are
			// reset below, so no state carries over from an earlier position.
			if (convertView == null) {

				layout_xml = R.layout.bookshelf_listview;
				convertView = mInflater.inflate(layout_xml, null);

			}
			TextView tvsub = (TextView) convertView.findViewById(R.id.tv_sub);
			TextView tvtitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			tvsub.setVisibility(View.GONE);
			tvtitle.setText(arr.get(position));
			tvtitle.setTextColor(Color.BLACK);
			tvtitle.setTypeface(null, Typeface.BOLD);
			// Uses the activity's isscreenxlarge, which initUI sets before any adapter is made.
			if (isscreenxlarge)
				tvtitle.setTextSize(23f);
			else
				tvtitle.setTextSize(16f);
			tvtitle.setPadding(0, 10, 0, 10);

			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Greys the tapped row as feedback before opening the category; the grey stays
					// on the reused view until it is inflated again.
					v.setBackgroundResource(0);
					v.setBackgroundResource(android.R.color.darker_gray);

					String sub = arr.get(position);
					gotoNextActivity(sub);

				}

			});

			// Long presses are consumed so they do nothing.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					return true;
				}
			});

			return convertView;

		}

	}

	/**
	 * Static, so it outlives the instance; selectView builds a shelf only while this is null, and
	 * poc_clearBookshelfView sets it back to null.
	 */
	static TableLayout poc_tableLayoutObj = null;
	String[] poc_titles = null;
	static String poc_densityofdevice = "";
	/**
	 * -1 until poc_createBookshelfView1 first computes the grid.
	 */
	static int poc_numberOfRows = -1;
	static int poc_numberOfColumns = -1;
	int poc_number_of_lines_of_textview = 0;
	TextView poc_textviewobj = null;
	ImageView poc_imageviewobj_offline = null;
	RelativeLayout poc_relativeLayoutObj = null;
	CustomScrollView poc_scrollviewObj = null;
	TableRow poc_tableRowObj = null;
	static int poc_totalnumberofbooks = 0;
	/**
	 * Scratch holders that are overwritten for each of the three shelf images; only the last-row
	 * pair is still held after a build.
	 */
	Bitmap poc_bitmapObj = null;
	Bitmap poc_resizedBitmapObj = null;
	Drawable poc_drawableObjFirstrow = null;
	Drawable poc_drawableObjMiddlerows = null;
	Drawable poc_drawableObjLastrow = null;
	DisplayMetrics poc_displayMetricsObj = null;
	HorizontalScrollView poc_horizontalScrollObj = null;
	LayoutInflater poc_inflaterObj = null;
	View poc_plainviewObj = null;

	/**
	 * Set in onCreate to a new sorted map; it is also passed whole to SubjectDetails when a
	 * category opens there.
	 */
	TreeMap<String, ArrayList<String>> catagoriesHash = null;
	String[] COUNTRIES = new String[] { "Afghanistan", "Albania", "Algeria",
			"American Samoa", "Andorra", "redbooks", "IBM", "India" };
	ArrayList<String> search = new ArrayList<String>();
	String searchString = "";

	Bitmap bmp = null;
	Bitmap resizedbitmap = null;
	/**
	 * Set in initUI and read by the legacy shelf and the list adapter for text sizes.
	 */
	boolean isscreenxlarge = false;
}
