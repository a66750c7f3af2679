/*
 * Shows a set of publications as a scrolling list or as a bookshelf grid of covers and titles,
 * picking data and header from the "pageName" intent extra. Each onResume runs initUI, which
 * re-inflates the layout and wires the header, view toggles and inline search. It takes the book
 * list from an intent extra, or loads it in RunTask and shows it from onPostExecute. The chosen
 * view lives in default SharedPreferences as "inlistMode" and "flagShowBookShelf".
 * poc_createBookshelfView1 sizes the shelf and poc_createBookshelfView2 lays out its rows, while
 * static fields carry scroll position and shelf geometry across rotations until the user leaves.
 */
package com.ibm.bookshelf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;
import com.ibm.common.MyProgressDialog;
import com.ibm.common.Myonclick3;
import com.ibm.homeScreen.MyDbActivities;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.R;
import com.ibm.readRedbooks.RedbookDescriptivepage;

import dbHelper.DBAdapter;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowShelfView extends OnResumeUpdationLogicActivity {
	/**
	 * Key under which onSaveInstanceState stores the list view's saved state in the bundle.
	 */
	private static final String LIST_STATE="listState";
	/**
	 * Index of the next book to place on a shelf, shared by fillList and poc_createBookshelfView2
	 * and advanced once per cell, placeholders included; callers reset it to 0 before every full
	 * rebuild, and being static it outlives this instance.
	 */
	private static int countBooks;
	Button btnList,btnBookshelf;
	String[] titles;
	String[] formnumbers;
	String[] thumbvalues;
	String searchfor,publicationType,subcatagory,key;
	/**
	 * Boxed flags: inListview mirrors the "inlistMode" preference, listViewReady is false while
	 * RunTask is loading and gates showListView, and currentPage is true from initUI until onPause
	 * so a rotation only rebuilds the shelf while the screen is shown.
	 */
	Boolean inListview,searchFlag,firstLaunchBookShelf,flagShowBookShelf,bookShelfChanged,listViewReady,currentPage;
	TableRow tblRow,poc_tableRowObj;
	ProgressDialog progress;
	SharedPreferences.Editor editor,bookshelf_editor;
	SharedPreferences mPrefs,bookshelf_Prefs;
	LayoutInflater inflater,poc_inflaterObj;
	HorizontalScrollView HSV,poc_horizontalScrollObj;
	Myonclick3 myclickListener;
	DisplayMetrics dm,poc_displayMetricsObj;
	AutoCompleteTextView textView,textViewInline;
	ImageView redbookImg,imgInlineCancel, listimg,bookshelfimg,img,headingimg,imgSearch;
	TextView heading;
	int screenWidth,screenHeight,searchMode;
	String page,mode;
	ListView lst,lv;
	DBAdapter dbAdapter;
	View searchView,poc_plainviewObj;
	EditText et;
	ProgressBar p;
	ArrayList<String> arr;
	EfficientAdapter effadp;
	Drawable d,poc_drawableObjFirstrow,poc_drawableObjMiddlerows,poc_drawableObjLastrow;
	double screenInches;
	LinearLayout linSearch;
	ScrollView scroll;
	TableLayout tblLayout;
	/**
	 * The shelf table currently built; non-null means a shelf exists, which poc_clearBookshelfView
	 * checks before tearing it down, and it is looked up again by id on each build.
	 */
	static TableLayout poc_tableLayoutObj = null;
	RelativeLayout poc_relativeLayoutObj = null ;
	CustomScrollView poc_scrollviewObj=null;
	MyProgressDialog progressbar;
	Bitmap poc_bitmapObj = null ,poc_resizedBitmapObj = null ; 
	static String poc_densityofdevice = "";
	/**
	 * Rows, columns and book count of the last shelf built by poc_createBookshelfView1;
	 * poc_createBookshelfView2 reads the column count from here rather than from its parameter.
	 */
	static int poc_numberOfRows = -1 , poc_numberOfColumns = -1 , poc_totalnumberofbooks = 0; 
	public ImageLoader imageLoader;
	Intent intent;
	/**
	 * For "Subject area" this is replaced by the intent's category map, and
	 * EfficientAdapter.remove drops a deleted form number from it.
	 */
	HashMap<String, String> justPublishedList = new HashMap<String, String>();
	/**
	 * The books on show, one map per book with keys such as "title", "formnumber", "thumbvalue",
	 * "pubdate", "lastupdate" and "publicationtype"; list positions and shelf indexes are
	 * positions in this list, so deletes must rebuild the views that captured them.
	 */
	List<HashMap<String, String>> fieldslist = null;
	String url = "";
	/**
	 * showEmptyShelf sizes its row count from this map, and for "publication details" initUI
	 * points justPublishedList at it.
	 */
	HashMap<String, String> catagoriesHash = new HashMap<String, String>();
	String searchString = "";
	boolean isscreenxlarge = false;
	Bitmap bmp = null, resizedbitmap = null;
	/**
	 * Network state sampled once per initUI; while false, covers are not downloaded, titles are
	 * shown instead, and the detail page is told no cover is available.
	 */
	boolean isconnectedtonet = false;
	/**
	 * Created in initUI and reused for every delete confirmation, so each use sets its title,
	 * message and both buttons again before create().
	 */
	AlertDialog.Builder alertDialogBuilder123 = null;
	
	/**
	 * Search mode written when the screen opens or is left; initUI keeps the inline search box
	 * open only for modes 2 and 3.
	 */
	private static int NORMAL = 1;

	/**
	 * Rows needed to hold every book, checked against countRows by the Load more handlers.
	 */
	int totalnumRow;
	static String ScrollViewContainerScrollPercentage ;
	/**
	 * Shelf state kept across rotations: currentScrollPosition is the scroll offset to restore
	 * after a build, numBookshelvesOpened is the recorded row count (7 meaning none yet), and the
	 * g_ values are the row height, columns and short screen side of the last build, used by
	 * onConfigurationChanged to map the scroll offset. Leaving the screen resets them all.
	 */
	static int currentScrollPosition=0 , numBookshelvesOpened = 7 , screen_orientation = 0 
	, childitem1_height = 0 ,childitem2_height = 0 , g_row_height = 0 , g_items_per_row = 0 , g_screenwidth = 0;
	static boolean g_isscreenxlarge = false ;
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop(){
	   super.onStop();

	}
	
	/**
	 * Leaving by the back key resets the static shelf state so the next visit starts at the top
	 * with no recorded row count, stores the normal search mode with an empty search string so the
	 * search box starts closed, and returns RESULT_OK to the caller. The back arrow wired in
	 * initUI does the same.
	 */
	@Override
	public void onBackPressed() {
	    currentScrollPosition = 0;
	    numBookshelvesOpened = 7;
	    screen_orientation = 0 ;
	    this.childitem1_height = 0 ;
	    this.childitem2_height = 0 ;
	    g_row_height = 0 ;
	    g_items_per_row = 0 ;
	    g_screenwidth = 0;
	    g_isscreenxlarge = false ;
		editor = mPrefs.edit();
		editor.putInt("searchMode", NORMAL);
		editor.putString("searchString","");
		editor.commit();	
	    Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Only resets preferences and reads the page; views, data and listeners are set up in initUI
	 * from onResume. "inbookShelfMode" true tells selectView the shelf has not yet been built in
	 * this visit, and "flagShowBookShelf" false leaves the shelf off unless a page turns it on.
	 * page must be non-null, since later code calls equalsIgnoreCase on it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_shelf);
		imageLoader = new ImageLoader(this.getApplicationContext());
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		bookShelfChanged=false;
		lv = (ListView) findViewById(android.R.id.list);
		setProgressBarVisibility(false);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = mPrefs.edit();
		editor.putInt("searchMode", NORMAL);
		editor.putString("searchString", "");
		inListview =mPrefs.getBoolean("inlistMode", true);
		editor.putBoolean("inbookShelfMode", true);
		editor.commit();
		searchFlag = false;
		searchMode = NORMAL;
		switch (dm.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			break;
		case DisplayMetrics.DENSITY_HIGH:
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			break;

		}
		editor.putBoolean("flagShowBookShelf",false);
		editor.commit();
		intent = getIntent();
		page = intent.getStringExtra("pageName");
		
	}
	
	/**
	 * Picks the header text size from screen width band, diagonal size, orientation, extra-large
	 * layout and title, only on the subject and publication pages. The title is the "subcatagory"
	 * extra, or "key" when that is empty. For example, a 600-pixel-wide screen that is not extra
	 * large gets 15 for "IT Business Perspectives" and keeps the default for other titles, while a
	 * 400-pixel one gets 12 for any title. Widths from 720 to 799 keep the default. Any exception,
	 * such as a null page, leaves the size as it was.
	 */
	public void setTheheadersize(){
		try {
			String tempstr= intent.getStringExtra("subcatagory");
			if(tempstr!=null && tempstr.trim().length()>0){
				
			}else{
				tempstr= intent.getStringExtra("key");
			}
			int orientationis =getResources().getConfiguration().orientation;
			// Diagonal in inches from pixels over dots per inch; for example 480 by 800 pixels at
			// 240 dpi gives 2 by 3.33 inches and a diagonal near 3.9.
			float height = dm.heightPixels/dm.ydpi;
			float width = dm.widthPixels/dm.xdpi;
			screenInches = FloatMath.sqrt((height*height)+(width*width));
			if(page.equalsIgnoreCase("Subject area")||page.equalsIgnoreCase("publication details")
					||page.equalsIgnoreCase("subject details")){
				if(screenWidth>=800){
					if(screenInches>3.7 && screenInches < 4.5){
						if(orientationis!=Configuration.ORIENTATION_LANDSCAPE){
							if(orientationis==Configuration.ORIENTATION_PORTRAIT){
								if("Application Development".equalsIgnoreCase(tempstr)
								||"IT Business Perspectives".equalsIgnoreCase(tempstr)
								||"Infrastructure Solutions".equalsIgnoreCase(tempstr)){
									heading.setTextSize(15);
								}
							}
						}
					}
				}else if(screenWidth>=720 && screenWidth<800){
					
				}else if(screenWidth>=480 && screenWidth<720){
					if(!isscreenxlarge){
					
						if("Application Development".equalsIgnoreCase(tempstr)
								||"IT Business Perspectives".equalsIgnoreCase(tempstr)
								||"Infrastructure Solutions".equalsIgnoreCase(tempstr)){
							heading.setTextSize(15);
						}
					}else{
						heading.setTextSize(13);
					}
				}else if(screenWidth>=320 && screenWidth<480){
					if(!isscreenxlarge){
						heading.setTextSize(12);
					}
				}else{
					if(!isscreenxlarge){
						heading.setTextSize(10);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Rebuilds the whole screen on every resume: setContentView replaces the layout, so every view
	 * reference and listener is fetched and set again here, and any shelf built before is gone.
	 * The page kind decides the header, the data source and the "mode" passed on to the detail
	 * page; pages whose data comes from the database set listViewReady false and leave the showing
	 * to RunTask.onPostExecute.
	 */
	public void initUI(){
		
		listViewReady = true;
		currentPage = true;
		setContentView(R.layout.book_shelf);
		TextView tvUpdateCount = (TextView)findViewById(R.id.tvUpdateCount);
		// globalUpdateCount comes from the base activity; the badge is blank when it is zero or
		// less.
		if (globalUpdateCount > 0)
			tvUpdateCount.setText(globalUpdateCount+"");
		else
			tvUpdateCount.setText("");
		alertDialogBuilder123 = new AlertDialog.Builder(this);
		// Sampled once here and used by both shelf builders and the list for every cover decision
		// until the next resume.
		isconnectedtonet = isconnected();
		headingimg = (ImageView) findViewById(R.id.newheaderimg);
		headingimg.bringToFront();
		headingimg.setBackgroundResource(R.drawable.icon_read);
		heading = (TextView) findViewById(R.id.txtheading);
		heading.setText(page);
		
		// Extra-large screens keep full-size header icons and get larger list text.
		isscreenxlarge = (getApplicationContext().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	
		setTheheadersize();
		
		listimg = (ImageView) findViewById(R.id.tglistview);
		listimg.bringToFront();
		listimg.setVisibility(View.VISIBLE);
		bookshelfimg = (ImageView) findViewById(R.id.tgbookview);
		bookshelfimg.bringToFront();
		bookshelfimg.setVisibility(View.VISIBLE);
		p = (ProgressBar) findViewById(R.id.progress_small);
		listimg.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				selectView("listimg");
				
			}
		});
		bookshelfimg.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				
				selectView("bookshelfimg");
			}
		});

		mPrefs=PreferenceManager.getDefaultSharedPreferences(this);
		// -1 when nothing was stored; only modes 2 and 3 keep the inline search open further down.
		searchMode=mPrefs.getInt("searchMode", -1);
	
		scroll = (ScrollView) findViewById(R.id.scrollview);
		lst = (ListView) findViewById(R.id.bookshelflist);
		lst.setBackgroundColor(Color.WHITE);

		// search, JustPublished, MostPopular and favorites take the book list straight from an
		// intent extra and mark the shelf as the preferred view; favorites alone uses "offline"
		// mode.
		if(page.equalsIgnoreCase("search")){
			heading.setText("Search results");
			headingimg.setBackgroundResource(R.drawable.magglass);
			fieldslist=(ArrayList<HashMap<String,String>>) intent.getSerializableExtra("searchHash");
			editor.putBoolean("flagShowBookShelf",true);
			editor.commit();
			mode="online";
		}else if(page.equalsIgnoreCase("JustPublished")){
			heading.setText("Just published");
			headingimg.setBackgroundResource(R.drawable.justpublished_selected_smartphone);
			headingimg.setAdjustViewBounds(true);
			if(!isscreenxlarge){
				// On screens that are not extra large the header icon is shrunk by 6 pixels each
				// way.
				headingimg.getLayoutParams().height= headingimg.getLayoutParams().height - 6;
				headingimg.getLayoutParams().width= headingimg.getLayoutParams().width - 6;
			}
			
			fieldslist=(ArrayList<HashMap<String,String>>) intent.getSerializableExtra("justPublishedList");
			editor.putBoolean("flagShowBookShelf",true);
			editor.commit();
			mode="online";
		}else if(page.equalsIgnoreCase("MostPopular")){

			heading.setText("Trending");
			headingimg.setBackgroundResource(R.drawable.mostpopular_selected_smartphone);
			if(!isscreenxlarge){
				headingimg.getLayoutParams().height= headingimg.getLayoutParams().height - 6;
				headingimg.getLayoutParams().width= headingimg.getLayoutParams().width - 6;
			}
			fieldslist=(ArrayList<HashMap<String,String>>) intent.getSerializableExtra("mostPopularList");
			editor.putBoolean("flagShowBookShelf",true);
			editor.commit();
			mode="online";
		}else if(page.equalsIgnoreCase("Subject area")){
			heading.setText("Subject area");
			headingimg.setBackgroundResource(R.drawable.subarea_selected_smartphone);
			if(!isscreenxlarge){
				headingimg.getLayoutParams().height= headingimg.getLayoutParams().height - 6;
				headingimg.getLayoutParams().width= headingimg.getLayoutParams().width - 6;
			}
			// Subject area only takes the category map and sets the boxed field, leaving the
			// preference and fieldslist as they were.
			justPublishedList =(HashMap<String, String>) intent.getSerializableExtra("catagoriesHash");
			flagShowBookShelf = true;
			mode="online";

		}else if(page.equalsIgnoreCase("publication details")){
			heading.setText("Publication type");
			headingimg.setBackgroundResource(R.drawable.pubtype_selected_smartphone);
			if(!isscreenxlarge){
				headingimg.getLayoutParams().height= headingimg.getLayoutParams().height - 6;
				headingimg.getLayoutParams().width= headingimg.getLayoutParams().width - 6;
			}
			// Shelf preference off so the branch further down does not build a shelf from a list
			// that is still loading; onPostExecute decides later.
			editor.putBoolean("flagShowBookShelf",false);
			editor.commit();
			mode="online";
			publicationType = intent.getStringExtra("key");
			if(publicationType!=null && publicationType.trim().length()>0){
				heading.setText(publicationType);
			}
			key ="";
			subcatagory ="";
			searchfor="publicationspage";
			url = "http://bookservice.example/services/getsearchrecords";
			// Keeps showListView from running before RunTask has filled fieldslist.
			listViewReady = false;
			// Runs on a background thread, so the code after execute runs before the data arrives.
			RunTask runtaskobjforshowbookshelfview = new RunTask(this);
			runtaskobjforshowbookshelfview.execute();
			setProgressBarVisibility(true);
			justPublishedList =catagoriesHash;
		}else if (page.equalsIgnoreCase("subject details")){
			heading.setText("Subject area");
			headingimg.setBackgroundResource(R.drawable.subarea_selected_smartphone);
			if(!isscreenxlarge){
				headingimg.getLayoutParams().height= headingimg.getLayoutParams().height - 6;
				headingimg.getLayoutParams().width= headingimg.getLayoutParams().width- 6;
			}
			editor.putBoolean("flagShowBookShelf",false);
			editor.commit();
			mode="online";
			searchfor="categoriespage";
			subcatagory = intent.getStringExtra("subcatagory");
			key = intent.getStringExtra("key");
			// In portrait a subcategory longer than 21 characters is cut to its first 21 plus
			// "...", so a 30-character name shows as 24 characters; landscape shows it whole.
			int orientationis=	getResources().getConfiguration().orientation;
			String title_subcategory = subcatagory;
			if(title_subcategory != null && title_subcategory.length()>21 && orientationis == Configuration.ORIENTATION_PORTRAIT){
				title_subcategory = title_subcategory.substring(0, 21) + "...";
			}
			
			if(subcatagory!=null && subcatagory.trim().length()>0){
				heading.setText(title_subcategory);
			}else{
				if(key!=null && key.trim().length()>0){
					heading.setText(key);
				}
				
			}
			
			publicationType ="";
			url = "http://bookservice.example/services/getsearchrecords";
			listViewReady = false;
			RunTask runtaskobjforshowbookshelfview = new RunTask(this);
			runtaskobjforshowbookshelfview.execute();
		}
		else if(page.equalsIgnoreCase("favorites")){
			heading.setText(R.string.favorites_title);
			headingimg.setBackgroundResource(R.drawable.icon_favorite);
			fieldslist=(ArrayList<HashMap<String,String>>) intent.getSerializableExtra("resultHash");
			editor.putBoolean("flagShowBookShelf",true);
			editor.commit();
			mode="offline";
		}
		LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
		// Same reset as onBackPressed, for the on-screen back arrow.
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			    currentScrollPosition = 0;
			    numBookshelvesOpened = 7;
			    screen_orientation = 0 ;
			    ShowShelfView.this.childitem1_height = 0 ;
			    ShowShelfView.this.childitem2_height = 0 ;
			    g_row_height = 0 ;
			    g_items_per_row = 0 ;
			    g_screenwidth = 0;
			    g_isscreenxlarge = false ;
				editor = mPrefs.edit();
				editor.putInt("searchMode", NORMAL);
				editor.putString("searchString","");
				editor.commit();
			    Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		

		inListview =mPrefs.getBoolean("inlistMode", true);

		// The shelf is built only when the preference asks for it and list mode is off; otherwise
		// the list is shown once its data is ready. For database pages onPostExecute makes this
		// choice instead.
		if(mPrefs.getBoolean("flagShowBookShelf",false) && !inListview){
			bookShelfChanged=false;
			bookshelfimg.setBackgroundResource(R.drawable.book_view_toggle);
			listimg.setBackgroundResource(R.drawable.list_view_toggle);
			poc_createBookshelfView1();
		}else{
			if(inListview && listViewReady){
				showListView();
			}
		}

		searchFlag =false;
		searchMode = NORMAL;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		imgSearch = (ImageView) findViewById(R.id.Imgsearch);
		linSearch = (LinearLayout) findViewById(R.id.linSearch);
		textViewInline = (AutoCompleteTextView) findViewById(R.id.actxt);
		// Every edit is written to the "searchString" preference at once, so the text survives the
		// layout being rebuilt on the next resume; the cancel icon shows only while the box holds
		// text.
		textViewInline.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
				
			}
			@Override
			public void afterTextChanged(Editable arg0) {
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
		// Must be found before the setText further down runs, since that fires the watcher, which
		// uses imgInlineCancel.
		imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);
		// Clearing keeps the search box open: mode 2 is stored with an empty string, so the next
		// initUI shows the box again.
		imgInlineCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				textViewInline.getText().toString();
				textViewInline.setText("");
				editor = mPrefs.edit();
				editor.putInt("searchMode", 2);
				editor.putString("searchString","");
				editor.commit();

			}

		});

		// Modes 2 and 3 restore the open search box with its stored text; setText fires the
		// watcher, which writes the same text back.
		if (searchMode == 2 || searchMode == 3) {
			textViewInline.setVisibility(View.VISIBLE);
			redbookImg.setVisibility(View.GONE);
			textViewInline.setText(mPrefs.getString("searchString", null));
			editor = mPrefs.edit();
			editor.putString("searchString", mPrefs.getString("searchString", null));
			editor.putInt("searchMode", searchMode);
			editor.commit();
			if(mPrefs.getString("searchString", null).length() > 0){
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

		// The stored listener is the one onPause calls closeSearchDB on; the search icon gets a
		// second instance built from the same views and mode.
		myclickListener = new Myonclick3(this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode);
		imgSearch.setOnClickListener(new Myonclick3(this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode));
		linSearch.setVisibility(View.VISIBLE);
	
	}
	/**
	 * List position saved by onSaveInstanceState; showListView applies it once and clears it.
	 */
	private Parcelable mListState = null;
	
	@Override
	protected void onSaveInstanceState(Bundle state){
		// Saves the list's scroll state both into the bundle and into mListState, which the next
		// showListView applies.
		mListState = lst.onSaveInstanceState();
		state.putParcelable(LIST_STATE, mListState);
		super.onSaveInstanceState(state);
	}
	
	/**
	 * A fresh DBAdapter per resume pairs with the close in onPause; initUI then rebuilds the
	 * screen.
	 */
	@Override
    public void onResume(){    
      super.onResume();
      overridePendingTransition(0, 0);
      dbAdapter = new DBAdapter();
      initUI();
    }
	
	/**
	 * Handles rotation in place: the shelf is torn down and rebuilt for the new orientation, and
	 * the saved scroll offset is mapped so the same books stay in view.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{	
		super.onConfigurationChanged(newConfig);

		if(poc_scrollviewObj != null){
			ShowShelfView.currentScrollPosition = poc_scrollviewObj.getScrollY();
		
			// The top row is found by integer division, which truncates before Math.round sees it,
			// and its first book is then placed in the other orientation's column count. Example:
			// 3 columns, row height 300, scrollY 1250 gives row 4 and book 13; with 5 columns that
			// book sits in row 2, so the scroll becomes 600.
			int ref_book_item = 0 , scroll_to_position = 0 ,row_index = 0 ;
			int row_height = ShowShelfView.g_row_height ;
			if(row_height != 0 ){
				row_index = Math.round(currentScrollPosition /row_height) ;
			}
			ref_book_item = g_items_per_row * (row_index) + 1; //For the first book having the position "0" then +1 added
			int opp_num_cols = 0 ;
			// screen_orientation is the orientation of the last shelf build, so the opposite one
			// is the orientation being rotated into.
			if(screen_orientation == Configuration.ORIENTATION_PORTRAIT){
				opp_num_cols = get_number_of_columns( Configuration.ORIENTATION_LANDSCAPE, g_isscreenxlarge , g_screenwidth );
			}else{
				opp_num_cols = get_number_of_columns( Configuration.ORIENTATION_PORTRAIT, g_isscreenxlarge , g_screenwidth );
			}
			scroll_to_position = (((ref_book_item - 1 ) / opp_num_cols) * row_height);
			ShowShelfView.currentScrollPosition = scroll_to_position;
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		}else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
		}
		// Restart book numbering and drop the old shelf; a new one is built only while this page
		// is current and the shelf preference is on.
		countBooks=0;
		
		poc_clearBookshelfView();
		if(mPrefs.getBoolean("flagShowBookShelf",false) && currentPage){
			poc_createBookshelfView1();
		}
		this.setTheheadersize();
		// The subject title is cut only in portrait, so it is derived again for the new
		// orientation.
		if(page.equalsIgnoreCase("subject details")){
			subcatagory = intent.getStringExtra("subcatagory");
			key = intent.getStringExtra("key");
			int orientationis =getResources().getConfiguration().orientation;
			String title_subcategory = subcatagory;
			if(title_subcategory != null && title_subcategory.length()>21 && orientationis == Configuration.ORIENTATION_PORTRAIT){
				title_subcategory = title_subcategory.substring(0, 21) + "...";
			}
			if(subcatagory!=null && subcatagory.trim().length()>0){
				heading.setText(title_subcategory);
			}else{
				if(key!=null && key.trim().length()>0){
					heading.setText(key);
				}
				
			}
		}
	}

	/**
	 * Columns per shelf row for an orientation, extra-large flag and short screen side, used only
	 * to predict the column count of the orientation being rotated into. Example: a 720-pixel side
	 * that is not extra large gives 3 in portrait and 5 in landscape. Returns 0 for an orientation
	 * that is neither.
	 */
	private int get_number_of_columns(int orientation, boolean isscreenxlarge, int screenWidth){
		int items_per_row = 0;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// portrait
			if (isscreenxlarge) {
				// XLarge screen
				if (screenWidth >= 1200) {
					items_per_row = 4;
				} else if (screenWidth >= 1080 && screenWidth < 1200) {
					items_per_row = 4;
				} else if (screenWidth >= 800 && screenWidth < 1080) {
					items_per_row = 4;
				} else if (screenWidth >= 720 && screenWidth < 800) {
					items_per_row = 4;
				} else if (screenWidth >= 480 && screenWidth < 720) {
					items_per_row = 4;
				} else if (screenWidth >= 320 && screenWidth < 480) {
					items_per_row = 4;
				} else {
					items_per_row = 4;
				}
			} else {
				if (screenWidth >= 1200) {
					items_per_row = 4;
				} else if (screenWidth >= 1080 && screenWidth < 1200) {
					items_per_row = 3;
				} else if (screenWidth >= 800 && screenWidth < 1080) {
					items_per_row = 3;
				} else if (screenWidth >= 720 && screenWidth < 800) {
					items_per_row = 3;
				} else if (screenWidth >= 480 && screenWidth < 720) {
					items_per_row = 3;

				} else if (screenWidth >= 320 && screenWidth < 480) {
					items_per_row = 3;
				} else {
					items_per_row = 2;
				}
			}
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// landscape
			if (isscreenxlarge) {
				// XLarge screen
				if (screenWidth >= 1200) {
					items_per_row = 7;
				} else if (screenWidth >= 1080 && screenWidth < 1200) {
					items_per_row = 6;
				} else if (screenWidth >= 800 && screenWidth < 1080) {
					items_per_row = 6;
				} else if (screenWidth >= 720 && screenWidth < 800) {
					items_per_row = 6;
				} else if (screenWidth >= 480 && screenWidth < 720) {
					items_per_row = 6;
				} else if (screenWidth >= 320 && screenWidth < 480) {
					items_per_row = 6;
				} else {
					items_per_row = 6;
				}
			} else {
				if (screenWidth >= 1200) {
					items_per_row = 7;
				} else if (screenWidth >= 1080 && screenWidth < 1200) {
					items_per_row = 5;
				} else if (screenWidth >= 800 && screenWidth < 1080) {
					items_per_row = 5;
				} else if (screenWidth >= 720 && screenWidth < 800) {
					items_per_row = 5;
				} else if (screenWidth >= 480 && screenWidth < 720) {
					items_per_row = 4;
				} else if (screenWidth >= 320 && screenWidth < 480) {
					items_per_row = 4;
				} else {
					items_per_row = 3;
				}
			}
		}
		return items_per_row;
	}
	
	/**
	 * Tears down the shelf laid out by showEmptyShelf and fillList: recycles the last background
	 * bitmaps, empties the table and its last row, and sets bookShelfChanged so selectView builds
	 * the shelf again on the next switch. Does nothing when no such table exists.
	 */
	private void clearShowBookShelf(){
		if (tblLayout!= null) {
			bookShelfChanged=true;
			if (bmp!= null) {
				bmp.recycle();
				bmp = null;
				resizedbitmap.recycle();
				resizedbitmap = null;
			}
			
			tblLayout.removeAllViews();
			tblLayout = null;
			d = null;
			if (HSV != null) {
				HSV.removeAllViews();
				HSV = null;
				tblRow.removeAllViews();
				tblRow = null;
			}
			System.gc();
		}
	}
	/**
	 * Tears down the shelf from poc_createBookshelfView1 and poc_createBookshelfView2 the same
	 * way; nulling the static table reference is what marks the shelf as gone, and
	 * bookShelfChanged makes selectView rebuild it on the next switch. Only the last decoded
	 * bitmap pair is recycled here.
	 */
	private void poc_clearBookshelfView(){
		if (poc_tableLayoutObj != null) {
			bookShelfChanged=true;
			if (poc_bitmapObj!= null) {
				poc_bitmapObj.recycle();
				poc_bitmapObj = null;
				poc_resizedBitmapObj.recycle();
				poc_resizedBitmapObj = null;
			}
			poc_tableLayoutObj.removeAllViews(); //Removes all views from tablelayout
			poc_tableLayoutObj = null;
			if (poc_horizontalScrollObj != null) {
				poc_horizontalScrollObj.removeAllViews(); //removes all views from horizontalScrollView
				poc_horizontalScrollObj = null;
				poc_tableRowObj.removeAllViews(); //Removes all views from tablerow
				poc_tableRowObj = null;
			}
			System.gc();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
		// currentPage false stops onConfigurationChanged from rebuilding the shelf while paused.
		myclickListener.closeSearchDB();
		currentPage = false;
		
		// Closing is wrapped so a failure here cannot stop the pause.
		try {
			dbAdapter.close();
		} catch (Exception e) {
		}
		
		// Pausing tears down the shelf, a built one behind the list too, and resets countBooks
		// and countRows, because the next resume re-inflates the layout in initUI and rebuilds
		// into the new views.
		if(mPrefs.getBoolean("flagShowBookShelf",false)||tblLayout != null||poc_tableLayoutObj != null){
			countBooks = 0;
			countRows = 7;
			poc_clearBookshelfView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			dbAdapter.close();
		} catch (Exception e) {
		}
		// Resets the shared static book index so the next instance starts numbering at 0.
		countBooks = 0;
	}
	
	/**
	 * Rows added by each Load more press in fillList.
	 */
	final int rowsPerFrame=10;

	/**
	 * Rows shown so far by fillList paging; the first page is 7 rows and onPause resets it to 7.
	 */
	int countRows = 7;
	
	/**
	 * Builds the shelf from fieldslist: copies titles, form numbers and thumbnail flags into
	 * parallel arrays, records orientation and shelf mode in preferences, picks the column count
	 * from orientation and short screen side, computes the rows, prepares three scaled row
	 * backgrounds and hands over to poc_createBookshelfView2 from row 0. An empty or null list
	 * draws empty shelves with scrolling off. Exceptions are printed and leave whatever was built.
	 */
	private void poc_createBookshelfView1(){
		poc_clearBookshelfView();
		try {
			titles = null;
			formnumbers = null;
			thumbvalues = null;
			bookShelfChanged=false;
		
			if (fieldslist != null && fieldslist.size() > 0) {
				poc_totalnumberofbooks = fieldslist.size() ;
				if (page.equalsIgnoreCase("JustPublished")
						|| page.equalsIgnoreCase("MostPopular")
						|| page.equalsIgnoreCase("subject details")
						|| page.equalsIgnoreCase("publication details")
						|| page.equalsIgnoreCase("favorites")
						|| page.equalsIgnoreCase("search")
						|| (page.equalsIgnoreCase("Subject area") )) {
					if (fieldslist != null && fieldslist.size() > 0) {
						titles = new String[fieldslist.size()];
						formnumbers = new String[fieldslist.size()];
						thumbvalues = new String[fieldslist.size()];
						for (int i = 0; i < fieldslist.size(); i++) {
							HashMap<String,String> mapobj=fieldslist.get(i);
							titles[i] = mapobj.get("title");
							formnumbers[i]= mapobj.get("formnumber");
							thumbvalues[i] = mapobj.get("thumbvalue");
						}
					}
				}
				
				int poc_orientationis =	getResources().getConfiguration().orientation;
				editor = mPrefs.edit();
				editor.putInt("bookShelfScreenMode", poc_orientationis);
				// With list mode off and the shelf flag on, the next initUI rebuilds the shelf
				// rather than the list.
				editor.putBoolean("inlistMode", false);
				editor.putBoolean("flagShowBookShelf",true);
				editor.commit();
				
				ShowShelfView.this.screen_orientation = poc_orientationis;
				
				
				poc_displayMetricsObj = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(poc_displayMetricsObj);
				float poc_heightoftheDevice_forcalculatingInches = poc_displayMetricsObj.heightPixels/poc_displayMetricsObj.ydpi;
				float poc_widthoftheDevice_forcalculatingInches = poc_displayMetricsObj.widthPixels/poc_displayMetricsObj.xdpi;
				double poc_devicescreensize = FloatMath.sqrt((poc_heightoftheDevice_forcalculatingInches*poc_heightoftheDevice_forcalculatingInches)
						+(poc_widthoftheDevice_forcalculatingInches*poc_widthoftheDevice_forcalculatingInches));
				
				
				/******************************** Number Of COLUMNS calculation ****************************/
				int poc_screenWidth = 0 ;
				
				// In portrait the short side is widthPixels and in landscape heightPixels, so
				// g_screenwidth holds the short side and both orientations index the tables by it.
				// Example: a 720 by 1280 screen that is not extra large gets 3 columns in portrait
				// and 5 in landscape.
				if(poc_orientationis == Configuration.ORIENTATION_PORTRAIT){
					poc_screenWidth = poc_displayMetricsObj.widthPixels;
					ShowShelfView.g_screenwidth = poc_screenWidth;
					int screenHeight = poc_displayMetricsObj.heightPixels;
					boolean poc_isscreenxlarge = (getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_XLARGE;
					ShowShelfView.g_isscreenxlarge = poc_isscreenxlarge ;
					if(poc_isscreenxlarge){
						// XLarge screen
						if(poc_screenWidth >= 1080){
							poc_numberOfColumns = 4;
						} else if(poc_screenWidth >= 800 && poc_screenWidth < 1080){
							poc_numberOfColumns = 4;
						} else if(poc_screenWidth >= 720 && poc_screenWidth < 800){
							poc_numberOfColumns = 4;
						} else if(poc_screenWidth >= 480 && poc_screenWidth < 720){
							poc_numberOfColumns = 4;
						} else if(poc_screenWidth >= 320 && poc_screenWidth < 480){
							poc_numberOfColumns = 4;
						} else {
							poc_numberOfColumns = 4;
						}
					} else {
						if(poc_screenWidth >= 1200){
							poc_numberOfColumns = 4;
						} else if(poc_screenWidth >= 1080 && poc_screenWidth < 1200){
							poc_numberOfColumns = 3;
						} else if(poc_screenWidth >= 800 && poc_screenWidth < 1080){
							poc_numberOfColumns = 3;
						} else if(poc_screenWidth >= 720 && poc_screenWidth < 800){
							poc_numberOfColumns = 3;
						} else if(poc_screenWidth >= 480 && poc_screenWidth < 720){
							poc_numberOfColumns = 3;
						} else if(poc_screenWidth >= 320 && poc_screenWidth < 480){
							poc_numberOfColumns = 3;
						} else {
							poc_numberOfColumns = 2;
						}
					}
					ShowShelfView.g_items_per_row = poc_numberOfColumns;
				}else if (poc_orientationis == Configuration.ORIENTATION_LANDSCAPE) {
					//landscape
					poc_screenWidth = poc_displayMetricsObj.heightPixels;
					ShowShelfView.g_screenwidth = poc_screenWidth;
					int screenHeight = poc_displayMetricsObj.widthPixels;
					boolean poc_isscreenxlarge = (getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_XLARGE;
					ShowShelfView.g_isscreenxlarge = poc_isscreenxlarge ;
					if(poc_isscreenxlarge){
						// XLarge screen
						if(poc_screenWidth >= 1200){
							poc_numberOfColumns = 7;
						} else if(poc_screenWidth >= 1080 && poc_screenWidth < 1200){
							poc_numberOfColumns = 6;
						} else if(poc_screenWidth >= 800 && poc_screenWidth < 1080){
							poc_numberOfColumns = 6;
						} else if(poc_screenWidth >= 720 && poc_screenWidth < 800){
							poc_numberOfColumns = 6;
						} else if(poc_screenWidth >= 480 && poc_screenWidth < 720){
							poc_numberOfColumns = 6;
						} else if(poc_screenWidth >= 320 && poc_screenWidth < 480){
							poc_numberOfColumns = 6;
						} else {
							poc_numberOfColumns = 6;
						}
					} else {
						if(poc_screenWidth >= 1200){
							poc_numberOfColumns = 6;
						} else if(poc_screenWidth >= 1080 && poc_screenWidth < 1200){
							poc_numberOfColumns = 5;
						} else if(poc_screenWidth >= 800 && poc_screenWidth < 1080){
							poc_numberOfColumns = 5;
						} else if(poc_screenWidth >= 720 && poc_screenWidth < 800){
							poc_numberOfColumns = 5;
						} else if(poc_screenWidth >= 480 && poc_screenWidth < 720){
							poc_numberOfColumns = 4;
						} else if(poc_screenWidth >= 320 && poc_screenWidth < 480){
							poc_numberOfColumns = 4;
						} else {
							poc_numberOfColumns = 3;					
						}
					}
					ShowShelfView.g_items_per_row = poc_numberOfColumns;
				}

				//Below calculation handles for number of rows for like 7 or 11 book in the list
				poc_numberOfRows = poc_totalnumberofbooks / poc_numberOfColumns ;
				// Example: 11 books in 3 columns give 11 / 3 = 3 rows, and since 9 is less than 11
				// a fourth row holds the last two.
				if((poc_numberOfRows * poc_numberOfColumns) < poc_totalnumberofbooks){
					poc_numberOfRows = poc_numberOfRows + 1;
				}
				
				// Each background is decoded and stretched to the full screen width at its own
				// height. The bitmap fields end up holding only the last-row pair, which
				// poc_clearBookshelfView recycles; the other two stay referenced by their
				// drawables.
				poc_bitmapObj = BitmapFactory.decodeResource(getResources(), R.drawable.poc_bookshelf_redbooks_first_row);
				poc_resizedBitmapObj = Bitmap.createScaledBitmap(poc_bitmapObj,poc_displayMetricsObj.widthPixels,poc_bitmapObj.getHeight(),true);
				poc_drawableObjFirstrow = new BitmapDrawable(getResources(), poc_resizedBitmapObj);
			
				poc_bitmapObj = BitmapFactory.decodeResource(getResources(), R.drawable.poc_bookshelf_redbooks_middle_rows);
				poc_resizedBitmapObj = Bitmap.createScaledBitmap(poc_bitmapObj,poc_displayMetricsObj.widthPixels,poc_bitmapObj.getHeight(),true);
				poc_drawableObjMiddlerows = new BitmapDrawable(getResources(), poc_resizedBitmapObj);
				// Row height used by onConfigurationChanged to turn scroll offsets into row
				// numbers.
				ShowShelfView.g_row_height = poc_drawableObjMiddlerows.getMinimumHeight();
				
				poc_bitmapObj = BitmapFactory.decodeResource(getResources(), R.drawable.poc_bookshelf_redbooks_last_row);
				poc_resizedBitmapObj = Bitmap.createScaledBitmap(poc_bitmapObj,poc_displayMetricsObj.widthPixels,poc_bitmapObj.getHeight(),true);
				poc_drawableObjLastrow = new BitmapDrawable(getResources(), poc_resizedBitmapObj);
				
				poc_tableLayoutObj = (TableLayout)findViewById(R.id.tblLayout);
				poc_scrollviewObj = (CustomScrollView)findViewById(R.id.scrollview);
				// Scrolling is switched back on because the empty-shelf path turns it off.
				poc_scrollviewObj.setEnableScrolling(true);
				poc_tableLayoutObj.setStretchAllColumns(true);
				poc_tableLayoutObj.setShrinkAllColumns(true);
				totalnumRow = poc_numberOfRows;

				poc_createBookshelfView2(0,poc_numberOfRows,poc_numberOfColumns);
			} else {
				// With no books, bare shelf rows are drawn, and the scroll view is found here when
				// no earlier build set it.
				showEmptyShelf();
				if (poc_scrollviewObj == null) {
					poc_scrollviewObj = (CustomScrollView)findViewById(R.id.scrollview);
					}
				poc_scrollviewObj.setEnableScrolling(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each cell holds a book or an invisible placeholder, a closing row follows the last drawn
	 * row, and the scroll view then returns to currentScrollPosition.
	 */
	private void poc_createBookshelfView2(int poc_startIndex,int poc_numRow,int poc_numCol){
		//creates the shelf rows; each row is a table row inside a horizontal scroll view
		int i,j;
        
		// A value of 7 means no row count has been recorded since the last reset, so the current
		// one is recorded. Otherwise a larger recorded count overrides poc_numRow, and a rebuild
		// after rotation draws as many rows as before, with hidden placeholders where the new
		// layout has no books. Example: 12 rows recorded in portrait; a landscape layout that needs
		// 8 rows still draws 12, and one that needs more rows draws them all. Leaving the screen
		// resets it to 7.
		if(numBookshelvesOpened == 7){
			numBookshelvesOpened = poc_numRow;
		}else if(numBookshelvesOpened > poc_numRow){
			poc_numRow = numBookshelvesOpened;
		}
		
		ImageView poc_imageviewobj_offline = null;
		TextView poc_textviewobj ;
		int globalvariablefor_bookcount=0;
		try {
			// Row i goes in at table index i; the first row gets the top-shelf background and the
			// others the middle one.
			for (i = poc_startIndex; i < poc_numRow; i++) {
				
				poc_horizontalScrollObj = new HorizontalScrollView(this);
				poc_horizontalScrollObj.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				
				/*  Layout holds the individual 2d rows  */
				poc_tableRowObj = new TableRow(this);
				poc_tableRowObj.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				poc_tableRowObj.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM);
				poc_tableRowObj.setPadding(0, 0, 0, 0);
				
				if(i==0){
					poc_tableRowObj.setBackgroundDrawable(poc_drawableObjFirstrow);
				}else{
					poc_tableRowObj.setBackgroundDrawable(poc_drawableObjMiddlerows);
				}
	
				
				// Loops over the static column count, not poc_numCol. A cell holds book countBooks
				// while one remains; after that an invisible placeholder keeps the last row's
				// books aligned to the columns. countBooks advances for every cell.
				for (j = 0; j < poc_numberOfColumns; j++) {
					
					int titleslengthis = titles.length;
					if (countBooks < titleslengthis) {
						final String poc_title = titles[countBooks];
						final int poc_indexofSelectedbook = countBooks;
						globalvariablefor_bookcount=globalvariablefor_bookcount+1;
					
						// Counts books placed in this call; together with the check above it stays
						// within poc_totalnumberofbooks.
						if (globalvariablefor_bookcount <= poc_totalnumberofbooks) {
							
							poc_inflaterObj = getLayoutInflater();
							// A fresh spacer and cell are inflated for each slot; the first column
							// gets the cell alone and the others a spacer before it, so 3 columns
							// give cell, spacer, cell, spacer, cell.
							poc_plainviewObj = poc_inflaterObj.inflate(R.layout.poc_plainview_layout, null);
							
							poc_relativeLayoutObj = (RelativeLayout)poc_inflaterObj.inflate(R.layout.poc_bookshelf_relative_layout, null);
							poc_relativeLayoutObj.bringToFront();
							poc_imageviewobj_offline = (ImageView)poc_relativeLayoutObj.findViewById(R.id.imageviewid);
							poc_textviewobj = (TextView)poc_relativeLayoutObj.findViewById(R.id.textviewid);
						
							// A thumbvalue of "0" or no network shows the title in the cell;
							// otherwise the cover is loaded from the thumbnail URL built from the
							// lower-cased form number and the title text is hidden.
							if (!"0".equalsIgnoreCase(thumbvalues[countBooks]) && isconnectedtonet) {
								poc_imageviewobj_offline.setLayoutParams(new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.imagewidth_for_bookshelf),(int)getResources().getDimension(R.dimen.imageheight_for_bookshelf)));
								imageLoader.DisplayImage("http://www.redbooks.ibm.com/images/thumbs/"+ formnumbers[countBooks].toLowerCase() + ".jpg",poc_imageviewobj_offline);
								poc_textviewobj.setText("");
								poc_textviewobj.setVisibility(View.GONE);
							} else {
								
								RelativeLayout.LayoutParams layotparamsobjforimage = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.imagewidth_for_bookshelf),(int)getResources().getDimension(R.dimen.imageheight_for_bookshelf));
								poc_imageviewobj_offline.setLayoutParams( layotparamsobjforimage );
								poc_textviewobj.setLayoutParams( layotparamsobjforimage );
								poc_textviewobj.setText( poc_title );

							}
						
							if(j == 0){
								poc_tableRowObj.addView(poc_relativeLayoutObj);
							}else if(j == (poc_numberOfColumns-1)){
								poc_tableRowObj.addView(poc_plainviewObj);
								poc_tableRowObj.addView(poc_relativeLayoutObj);
							}else{
								poc_tableRowObj.addView(poc_plainviewObj);
								poc_tableRowObj.addView(poc_relativeLayoutObj);
							}     
						}
						
						// Reads the book's map at the captured index when tapped, saves the scroll
						// offset so the shelf reopens at the same place, and opens the detail page
						// with the same cover choice the cell used.
						poc_imageviewobj_offline.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	HashMap<String,String> mapobj=fieldslist.get(poc_indexofSelectedbook);
                                String titleKey = ""+mapobj.get("formnumber");
                                String thumbvalue = ""+mapobj.get("thumbvalue");
                                ShowShelfView.currentScrollPosition =poc_scrollviewObj.getScrollY();
                            	Intent intent = new Intent(getApplicationContext(),RedbookDescriptivepage.class);
								intent.putExtra("key",titleKey);
								intent.putExtra("mode",mode);
								intent.putExtra("pageName",page);
								if (!"0".equalsIgnoreCase(thumbvalue) && isconnectedtonet) {
									intent.putExtra("iscoverpageavailable","yes");
									intent.putExtra("urlofimageview","http://www.redbooks.ibm.com/images/thumbs/"+ titleKey.toLowerCase() + ".jpg");
								} else {
									intent.putExtra("iscoverpageavailable","no");
								}
								ShowShelfView.this.startActivityForResult(intent, 0);
                            }
                        });
                        
                        // On favorites a long press offers Open or Delete; on other pages it only
                        // shows the full title. Returning true keeps the press from also counting
                        // as a tap.
                        poc_imageviewobj_offline.setOnLongClickListener(new OnLongClickListener() {
                        	@Override
                            public boolean onLongClick(View v) {
								if (page.equalsIgnoreCase("favorites")) {
									final CharSequence[] items = { "Open publication","Delete publication" };
									AlertDialog.Builder builder = new AlertDialog.Builder(ShowShelfView.this);

									View view = getLayoutInflater().inflate(R.layout.context_menu_header,null);
									builder.setCustomTitle(view);
									TextView titleView = (TextView) view.findViewById(R.id.context_menu_title);
									titleView.setText(poc_title);
									builder.setItems(items, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int dItem) {
											
											HashMap<String,String> mapobj=fieldslist.get(poc_indexofSelectedbook);
                                            String titleKey = ""+mapobj.get("formnumber");
											
                                            switch ( dItem )  {

                                              case 0 :  
                                            	  // Opens the detail page without the "mode" extra,
                                            	  // unlike a tap.
                                            	  Intent intent = new Intent(getApplicationContext(),RedbookDescriptivepage.class);
													intent.putExtra("key",titleKey);
													intent.putExtra("pageName",page);
													startActivity(intent);
                                                break;

                                              case 1 :
                                            	  alertDialogBuilder123.setTitle("Delete");
                                          		  alertDialogBuilder123.setMessage("Are you sure you want to permanently delete it?")
                                          				.setCancelable(false)
                                          				.setPositiveButton("OK",	new DialogInterface.OnClickListener() {
                                          					public void onClick(DialogInterface dialog,int id) {
                                                          			  TableRow tblRow = new TableRow( ShowShelfView.this);
																	  tblRow.removeView(poc_relativeLayoutObj);									
		 															  // Removes the book from fieldslist and its record
		 															  // from the database by form number, then rebuilds
		 															  // the whole shelf from countBooks 0 so every
		 															  // listener captures indexes into the shortened list;
		 															  // the list adapter is dropped so the list is filled
		 															  // again when next shown.
		 															  fieldslist.remove(poc_indexofSelectedbook);
		 															  dbAdapter.deleteRecord(titleKey);
                                          					
																	countBooks = 0;
		 															poc_clearBookshelfView();
																	poc_createBookshelfView1();
																	lst.setAdapter(null);
                                                 					}
                                          				})
                                          				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                                          					public void onClick(DialogInterface dialog,int id) {
                                          						dialog.cancel();
                                          					}
                                          				});								
                                          		
													AlertDialog	alertDialog123 = alertDialogBuilder123.create();
													alertDialog123.setCanceledOnTouchOutside(true);
													alertDialog123.show();
                                                 break;
                                            }
										}
									});

									AlertDialog alert = builder.create();
									alert.setCanceledOnTouchOutside(true);
									alert.show();
							
								} else {

									AlertDialog alertDialog1 = new AlertDialog.Builder(ShowShelfView.this).create();
		                            alertDialog1.setMessage(poc_title);
		                            alertDialog1.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
		      						new DialogInterface.OnClickListener() {
		      							public void onClick(DialogInterface dialog,int which) {

		      							}
		      						});
		                            alertDialog1.setCanceledOnTouchOutside(true);
		                            alertDialog1.show();
								}
								return true;
                            }
                        });
					
					} else {
						
						// Placeholder slot: same size as a book cell but invisible, with the same
						// spacer pattern.
						poc_inflaterObj = getLayoutInflater();
						poc_plainviewObj = poc_inflaterObj.inflate(R.layout.poc_plainview_layout, null);
						poc_relativeLayoutObj = (RelativeLayout)poc_inflaterObj.inflate(R.layout.poc_bookshelf_relative_layout, null);
						poc_relativeLayoutObj.bringToFront();
						poc_imageviewobj_offline = (ImageView)poc_relativeLayoutObj.findViewById(R.id.imageviewid);
						poc_textviewobj = (TextView)poc_relativeLayoutObj.findViewById(R.id.textviewid);
						
						RelativeLayout.LayoutParams layotparamsobjforimage = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.imagewidth_for_bookshelf),(int)getResources().getDimension(R.dimen.imageheight_for_bookshelf));
						poc_imageviewobj_offline.setLayoutParams( layotparamsobjforimage );
						poc_textviewobj.setLayoutParams( layotparamsobjforimage );
						poc_textviewobj.setText( "dummy" );
							
						poc_relativeLayoutObj.setVisibility(View.INVISIBLE);
						
						if(j == 0){
							poc_tableRowObj.addView(poc_relativeLayoutObj);
						}else if(j == (poc_numberOfColumns-1)){
							poc_tableRowObj.addView(poc_plainviewObj);
							poc_tableRowObj.addView(poc_relativeLayoutObj);
						}else{
							poc_tableRowObj.addView(poc_plainviewObj);
							poc_tableRowObj.addView(poc_relativeLayoutObj);
						}		
					}
					countBooks++;
			}
			poc_horizontalScrollObj.addView(poc_tableRowObj);
			poc_tableLayoutObj.addView(poc_horizontalScrollObj,i);
		  }
			// closing row of the shelf
			if(poc_numRow > 0){
				poc_horizontalScrollObj = new HorizontalScrollView(this);
				poc_horizontalScrollObj.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				poc_tableRowObj = new TableRow(this);
				poc_tableRowObj.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				poc_tableRowObj.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM);
				poc_tableRowObj.setPadding(0, 0, 0, 0);
				poc_tableRowObj.setBackgroundDrawable(poc_drawableObjLastrow);
				poc_horizontalScrollObj.addView(poc_tableRowObj);
				poc_tableLayoutObj.addView(poc_horizontalScrollObj,poc_numRow);
			}
		} catch (Exception e) {
		}
		
		try {
			Button loadmorebuttonReference = new Button(this.getApplicationContext());
			loadmorebuttonReference.setText("Load more");
			loadmorebuttonReference.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			loadmorebuttonReference.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	poc_tableLayoutObj.removeViewAt(poc_tableLayoutObj.getChildCount()-1);
	            	poc_tableLayoutObj.removeViewAt(poc_tableLayoutObj.getChildCount()-1);
	            	int prevIndex = countRows;
	                int diffRows = totalnumRow-countRows;
	                if (countRows < totalnumRow) {
	                	ShowShelfView.currentScrollPosition = poc_scrollviewObj.getScrollY();
	                	if (diffRows < totalnumRow && diffRows >= 0 && diffRows >= rowsPerFrame) {
	                		countRows += rowsPerFrame;
	                		if(numBookshelvesOpened > 7){
	                			poc_createBookshelfView2(prevIndex,numBookshelvesOpened,ShowShelfView.this.poc_numberOfColumns);
	                		}else{
	                			poc_createBookshelfView2(prevIndex,countRows,ShowShelfView.this.poc_numberOfColumns);
	                		}
	                	}else{
	                		countRows += diffRows;
	                		if(numBookshelvesOpened > 7){
	                			poc_createBookshelfView2(prevIndex,numBookshelvesOpened,ShowShelfView.this.poc_numberOfColumns);
	                		}else{
	                			poc_createBookshelfView2(prevIndex,countRows,ShowShelfView.this.poc_numberOfColumns);
	                		}
	                	}
	                }else{
	                	 Toast.makeText(ShowShelfView.this.getApplicationContext(), "No more data is available." , Toast.LENGTH_LONG).show();
	                }
	            }
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Posted so it runs after the new rows are laid out; scrolling earlier would be limited to
		// the old content height.
		poc_scrollviewObj.post(new Runnable() {
            public void run() {
            	poc_scrollviewObj.scrollTo(0, currentScrollPosition);
            }
		});
	}
	
	/**
	 * Older shelf builder: copies the book fields into the arrays, records shelf mode, chooses
	 * columns from width and diagonal and draws the first countRows rows through fillList.
	 * Example: 25 books in 3 columns need 9 rows; with countRows 7, fillList draws rows 0 to 6 and
	 * a Load more button adds the other 2. An empty list draws empty shelves instead.
	 */
	void showbookShelf() {
		titles = null;
		formnumbers = null;
		thumbvalues = null;
		bookShelfChanged=false;
		try {
			if (fieldslist != null && fieldslist.size() > 0) {
				if (page.equalsIgnoreCase("JustPublished")
						|| page.equalsIgnoreCase("MostPopular")
						|| page.equalsIgnoreCase("subject details")
						|| page.equalsIgnoreCase("publication details")
						|| page.equalsIgnoreCase("favorites")
						|| page.equalsIgnoreCase("search")
						|| page.equalsIgnoreCase("Subject area") ){
					if (fieldslist != null && fieldslist.size() > 0) {
						titles = new String[fieldslist.size()];
						formnumbers = new String[fieldslist.size()];
						thumbvalues = new String[fieldslist.size()];
						for (int i = 0; i < fieldslist.size(); i++) {
							HashMap<String, String> mapobj = fieldslist.get(i);
							titles[i] = mapobj.get("title");
							formnumbers[i] = mapobj.get("formnumber");
							thumbvalues[i] = mapobj.get("thumbvalue");
						}
					}
				}
				
				dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				screenWidth = dm.widthPixels;
				// The local dm shadows the field; both are filled from the same display.
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				float height = dm.heightPixels / dm.ydpi;
				float width = dm.widthPixels / dm.xdpi;
				screenInches = FloatMath.sqrt((height * height)+ (width * width));
				int numCol;
				
				int bookShelfScreenMode=getResources().getConfiguration().orientation;
				editor = mPrefs.edit();
				editor.putInt("bookShelfScreenMode", bookShelfScreenMode);
				editor.putBoolean("inlistMode", false);
				editor.putBoolean("flagShowBookShelf",true);
				editor.commit();
				// More than 800 pixels and over 5 inches gives 4 columns, exactly 800 pixels at
				// 3.7 to 4.5 inches gives 5, anything else 3.
				if (screenWidth > 800 && screenInches >5) {
					numCol = 4;
				} else if (screenWidth == 800 && screenInches > 3.7 && screenInches < 4.5) {
					numCol = 5;
				} else {
					numCol = 3;
				}
				tblLayout = null;
				tblLayout = (TableLayout) findViewById(R.id.tblLayout);
				int numRow = 0;
				if (fieldslist.size() > 0) {
					// Rows by ceiling division in floating point, so 10 books in 3 columns give 4.
					double calNumRow = (Double.valueOf(fieldslist.size()) / numCol);
					numRow = (int) Math.ceil(calNumRow);
	    			totalnumRow = numRow;
				}
				if (numRow > 0) {
					fillList(0, countRows, numCol);
				}
			} else {
				showEmptyShelf();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Draws bare shelf rows when there are no books and shows the shelf toggle as selected. The
	 * row count comes from catagoriesHash, or when that is empty from the screen height: 3 rows at
	 * 320 pixels, 4 at 480 and 6 otherwise.
	 */
	public void showEmptyShelf() {
		flagShowBookShelf=true;
		bookshelfimg.setBackgroundResource(R.drawable.book_view_toggle);
		listimg.setBackgroundResource(R.drawable.list_view_toggle);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float height = dm.heightPixels / dm.ydpi;
		float width = dm.widthPixels / dm.xdpi;
		screenInches = FloatMath.sqrt((height * height) + (width * width));

		int numCol;
		tblLayout = null;
		tblLayout = (TableLayout) findViewById(R.id.tblLayout);
		if (screenWidth > 800 && screenInches > 5) {
			numCol = 4;
		} else if (screenWidth == 800 && screenInches > 3.7 && screenInches < 4.5) {
			numCol = 5;
		} else {
			numCol = 3;
		}
		
		double calNumRow = (Double.valueOf(catagoriesHash.size()) / numCol);
		int numRow =(int) Math.ceil(calNumRow);
		if(numRow == 0){
			if(screenHeight == 320){
				numRow = 3;
			}else if(screenHeight == 480){
				numRow = 4;
			}else{
				numRow = 6;
			}
		}
		for (int i = 0; i < numRow; i++) {
			
			HSV = new HorizontalScrollView(this);
			HSV.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			tblRow = new TableRow(this);
			tblRow.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			bmp = BitmapFactory.decodeResource(getResources(),R.drawable.bookshelf_bg_landscape_2);
			int width2 = screenWidth; 
			// Row background height: 256 pixels, or 129 and 115 on 320- and 240-pixel-wide
			// screens.
			int height2 = 256 ; 
			if(screenWidth == 320){
				height2 = 129;
			}else if(screenWidth == 240){
				height2 = 115;
			}
			resizedbitmap = Bitmap.createScaledBitmap(bmp, width2, height2, true);
			d = new BitmapDrawable(getResources(), resizedbitmap);
			int sdk = android.os.Build.VERSION.SDK_INT;
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				tblRow.setBackgroundDrawable(d);
			} else {
				tblRow.setBackgroundDrawable(d);
			}
			HSV.addView(tblRow);
			tblLayout.addView(HSV, i);
		}
	}

	/**
	 * Lays out shelf rows startIndex up to numRow, numCol cells each, and appends a Load more
	 * button while rows remain. Cell and text sizes come from width bands and the diagonal; each
	 * cell shows a cover or, with no cover, a placeholder image with the title over it. Rows are
	 * added at the end of the table so each page follows the earlier rows.
	 */
	public void fillList(int startIndex, int numRow, int numCol) {

		for (int i = startIndex; i < numRow; i++) {
			HSV = new HorizontalScrollView(this);
			HSV.setLayoutParams(new ViewGroup.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			tblRow = new TableRow(this);
			tblRow.setLayoutParams(new ViewGroup.LayoutParams( LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			bmp = BitmapFactory.decodeResource(getResources(),R.drawable.bookshelf_bg_landscape_2);
			int width2 = screenWidth;
			int height2 = 159 ;
			if(screenWidth == 320){
				height2 = 129;
			}else if(screenWidth == 240){
				height2 = 115;
			}
			resizedbitmap = Bitmap.createScaledBitmap(bmp, width2, height2, true);
			d = new BitmapDrawable(getResources(), resizedbitmap);
			int sdk = android.os.Build.VERSION.SDK_INT;
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				tblRow.setBackgroundDrawable(d);
			} else {
				tblRow.setBackgroundDrawable(d);
			}

			for (int j = 0; j < numCol; j++) {

				// CREATE TEXTVIEW
				if (titles!= null && countBooks <titles.length) {
					
					final String bookName = titles[countBooks];
					
					ImageView iv_bookshelfbackground = new ImageView(this);
					// Cover image size by width band; 800 and wider at 3.7 to 4.5 inches gets the
					// smaller 160 square.
					if(screenWidth>=800){

						if(screenInches > 3.7 && screenInches < 4.5){
							iv_bookshelfbackground.setLayoutParams(new FrameLayout.LayoutParams(160,160));
						}else{
							iv_bookshelfbackground.setLayoutParams( new FrameLayout.LayoutParams(256,256));
						}

					}else if(screenWidth>=720 && screenWidth <800){
						iv_bookshelfbackground.setLayoutParams( new FrameLayout.LayoutParams(256,256));
					}else if(screenWidth>=480 && screenWidth <720){
						iv_bookshelfbackground.setLayoutParams( new FrameLayout.LayoutParams(160,160));
					}else if(screenWidth>=320 && screenWidth <480){
						iv_bookshelfbackground.setLayoutParams( new FrameLayout.LayoutParams(107,110));
					}else{
						iv_bookshelfbackground.setLayoutParams( new FrameLayout.LayoutParams(97,100));
					}

					RelativeLayout.LayoutParams lp ;

					// Size of the title box laid over a placeholder cover, by the same bands.
					if(screenWidth>=800){
						if(screenInches > 3.7 && screenInches < 4.5){
							lp = new RelativeLayout.LayoutParams(110, 130);
						}else if(screenInches > 4.5 && screenInches < 4.7){
							lp = new RelativeLayout.LayoutParams(190,235);
						}else{
							lp = new RelativeLayout.LayoutParams(166, 235);
						}
							
					}else if(screenWidth>=720 && screenWidth <800){
						lp = new RelativeLayout.LayoutParams(166, 235);
					}else if(screenWidth>=480 && screenWidth <720){
						lp = new RelativeLayout.LayoutParams(110, 130);
					}else if(screenWidth>=320 && screenWidth <480){
						lp = new RelativeLayout.LayoutParams(75, 90);
					}else{
						lp = new RelativeLayout.LayoutParams(75, 85);
					}

					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

					int orientationis =getResources().getConfiguration().orientation;
					final TextView textview_for_bookname;
					// No thumbnail or no network: placeholder cover with the title over it;
					// otherwise the cover is loaded into the image and no title view is made.
					if("0".equalsIgnoreCase(thumbvalues[countBooks]) || !isconnectedtonet) {
						textview_for_bookname = new TextView(this);
						iv_bookshelfbackground.setImageResource(R.drawable.coverpage_reviewpage_landscape);
						textview_for_bookname.setText(bookName);
						textview_for_bookname.setGravity(Gravity.FILL_HORIZONTAL);
						textview_for_bookname.setTextColor(Color.BLACK);
						textview_for_bookname.setTypeface(null, Typeface.BOLD);

						if(screenWidth>=800){
							if(isscreenxlarge){
								textview_for_bookname.setTextSize(16);
							}else{
								textview_for_bookname.setTextSize(12);
							}
							// This later check overrides the size set just above for 3.7 to 4.7
							// inch screens.
							if(screenInches > 3.7 && screenInches < 4.7){
								textview_for_bookname.setTextSize(11);
							}
						}else if(screenWidth>=720 && screenWidth <800){
							if(isscreenxlarge || (screenInches>=7)){
								textview_for_bookname.setTextSize(16);
							}else{
								textview_for_bookname.setTextSize(12);	
							}
						}else if(screenWidth>=480 && screenWidth <720){
							textview_for_bookname.setTextSize(11);
						}else if(screenWidth>=320 && screenWidth <480){
							textview_for_bookname.setTextSize(10);
						}else{
							textview_for_bookname.setTextSize(10);
						}
						
						textview_for_bookname.setLayoutParams(lp);

						textview_for_bookname.setHorizontallyScrolling(false);

						textview_for_bookname.setSingleLine(false);

						// Ellipsizing is used only above API level 10.
						if(sdk > android.os.Build.VERSION_CODES.GINGERBREAD_MR1){
							textview_for_bookname.setEllipsize(TextUtils.TruncateAt.END);
						}

						if(screenWidth>=800){
							if(screenInches > 3.7 && screenInches < 4.5){
								textview_for_bookname.setLines(6);
							}else if(screenInches > 4.5 && screenInches < 4.7){
								textview_for_bookname.setLines(5);
							}else{
								textview_for_bookname.setLines(9);
							}
						}else if(screenWidth>=720 && screenWidth <800){
							textview_for_bookname.setLines(10);
						}else if(screenWidth>=480 && screenWidth <720){
							textview_for_bookname.setLines(9);
						}else if(screenWidth>=320 && screenWidth <480){
							textview_for_bookname.setLines(7);
						}else if(screenWidth == 240){
							textview_for_bookname.setMaxLines(5);
						}else{
							textview_for_bookname.setLines(7);
						}
						if(screenWidth == 320){
							textview_for_bookname.setPadding(0, 5, 0, 0);
						}else{
							textview_for_bookname.setPadding(0, 10, 0, 0);
						}
					}else{
						imageLoader.DisplayImage("http://www.redbooks.ibm.com/images/thumbs/"+ formnumbers[countBooks].toLowerCase() + ".jpg",iv_bookshelfbackground);
						textview_for_bookname = null;
					}

					final RelativeLayout rl = new RelativeLayout(this);

					// Cell width is the screen width divided by the same column count
					// showbookShelf and showEmptyShelf pick, so the cells fill the row.
					if(screenWidth>800 && screenInches > 5){
						rl.setLayoutParams(new TableRow.LayoutParams(screenWidth/4, LayoutParams.FILL_PARENT));
					}else if(screenWidth == 800 && screenInches > 3.7 && screenInches < 4.5){
						rl.setLayoutParams(new TableRow.LayoutParams(screenWidth/5, LayoutParams.FILL_PARENT));
					}else{
						rl.setLayoutParams(new TableRow.LayoutParams(screenWidth /3, LayoutParams.FILL_PARENT));
					}
					// Padding depends on orientation only for screens 800 pixels and wider;
					// narrower bands use the same values in both.
					if(orientationis ==Configuration.ORIENTATION_LANDSCAPE){
						if(screenWidth>=800){
							if(screenInches > 3.7 && screenInches < 4.5){
								rl.setPadding(2, 15, 2, 10);
							}else if(screenInches > 4.5 && screenInches < 4.7){
								rl.setPadding(170, 170, 20, 20);
							}else if(screenInches >= 4.7 && screenInches < 4.9){
								rl.setPadding(85, 20, 20, 20);
							}else {
								rl.setPadding(32, 20, 20, 20);
							}
						}else if(screenWidth>=720 && screenWidth <800){
							rl.setPadding(20, 20, 20, 20);
						}else if(screenWidth>=480 && screenWidth <720){
							rl.setPadding(20, 15, 20, 10);
						}else if(screenWidth>320 && screenWidth <480){
							rl.setPadding(20, 15, 20, 5);
						}else{
							rl.setPadding(5, 5, 5, 0);
						}
					}else{
						if(screenWidth>=800){
							if(screenInches > 3.7 && screenInches < 4.5){
								rl.setPadding(2, 15, 2, 10);
							}else if(screenInches > 4.5 && screenInches < 4.7){
								rl.setPadding(50, 50, 20, 20);
							}else {
								rl.setPadding(20, 20, 20, 20);
							}
						}else if(screenWidth>=720 && screenWidth <800){
							rl.setPadding(20, 20, 20, 20);
						}else if(screenWidth>=480 && screenWidth <720){
							rl.setPadding(20, 15, 20, 10);
						}else if(screenWidth>320 && screenWidth <480){
							rl.setPadding(20, 15, 20, 5);
						}else{
							rl.setPadding(5, 5, 5, 0);
						}
					}

					rl.setGravity(Gravity.CENTER);
					rl.addView(iv_bookshelfbackground);

					if(textview_for_bookname != null ){
						rl.addView(textview_for_bookname);
					}

					tblRow.addView(rl, j);
					final int indexofSelectedbook = countBooks;
					// Tapping opens the detail page with the same cover choice the cell used;
					// unlike the newer shelf it does not save the scroll offset.
					iv_bookshelfbackground.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							HashMap<String, String> mapobj = fieldslist.get(indexofSelectedbook);
							String titleKey = "" + mapobj.get("formnumber");
							String thumbvalue = "" + mapobj.get("thumbvalue");

							Intent intent = new Intent( getApplicationContext(),RedbookDescriptivepage.class);
							intent.putExtra("key", titleKey);
							intent.putExtra("mode", mode);
							intent.putExtra("pageName",page);
							if (!"0".equalsIgnoreCase(thumbvalue) && isconnectedtonet) {
								intent.putExtra("iscoverpageavailable","yes");
								intent.putExtra("urlofimageview","http://www.redbooks.ibm.com/images/thumbs/"+ titleKey.toLowerCase() + ".jpg");
							} else {
								intent.putExtra("iscoverpageavailable","no");
							}
							ShowShelfView.this.startActivityForResult(intent, 0);
						}
					});

					iv_bookshelfbackground.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if (page.equalsIgnoreCase("favorites")) {
								final CharSequence[] items = {"Open publication","Delete publication"};
								AlertDialog.Builder builder = new AlertDialog.Builder(ShowShelfView.this);

								View view = getLayoutInflater().inflate(R.layout.context_menu_header,null);
								builder.setCustomTitle(view);
								TextView titleView = (TextView) view.findViewById(R.id.context_menu_title);
								titleView.setText(bookName);
								builder.setItems(items,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int dItem) {
										HashMap<String, String> mapobj = fieldslist.get(indexofSelectedbook);
										String titleKey = ""+ mapobj.get("formnumber");
										switch (dItem) {
										case 0:
											Intent intent = new Intent(getApplicationContext(),RedbookDescriptivepage.class);
											intent.putExtra("key", titleKey);
											intent.putExtra("pageName",page);
											startActivity(intent);
											break;

										case 1:
											alertDialogBuilder123.setTitle("Delete");
											alertDialogBuilder123.setMessage(
													"Are you sure you want to permanently delete it?")
													.setCancelable(false)
													.setPositiveButton("OK",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int id) {
														// Deleting removes the cell, the book and its
														// database record, then clears this shelf and builds
														// the newer shelf in its place from countBooks 0.
														tblRow.removeView(rl);
														fieldslist.remove(indexofSelectedbook);
														dbAdapter.deleteRecord(titleKey);
														countBooks = 0;
														clearShowBookShelf();
														poc_createBookshelfView1();
													}
														})
													.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int id) {
														dialog.cancel();
													}
											});								
											AlertDialog	alertDialog123 = alertDialogBuilder123.create();
											alertDialog123.setCanceledOnTouchOutside(true);
											alertDialog123.show();
											break;
										}
									}
								});

								AlertDialog alert = builder.create();
								alert.setCanceledOnTouchOutside(true);
								alert.show();

							} else {

								AlertDialog alertDialog1 = new AlertDialog.Builder(
										ShowShelfView.this).create();
								alertDialog1.setMessage(bookName);
								alertDialog1.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});
								alertDialog1.setCanceledOnTouchOutside(true);
								alertDialog1.show();
							}
							return true;

						}
					});
				}

				countBooks++;
			}// for

			HSV.addView(tblRow);
			tblLayout.addView(HSV, new  TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// The button goes in at index countRows, right after the drawn rows, only while more rows
		// remain; otherwise it is created hidden and never added.
		Button b = new Button(this.getApplicationContext());
		b.setText("Load more");
		b.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (countRows >= totalnumRow) {
			b.setVisibility(View.GONE);
		} else {
			tblLayout.addView(b, countRows);
		}
		
		b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Removes the button, which sits at index countRows since rows 0 to countRows-1
				// precede it; then at most rowsPerFrame more rows are drawn. Example: 25 rows with
				// 7 drawn leave 18, so rows 7 to 16 are added; the next press adds the last 8.
				tblLayout.removeViewAt(countRows);

				int prevIndex = countRows;
				int diffRows = totalnumRow-countRows;
				if (countRows < totalnumRow) {
				
					if (diffRows < totalnumRow && diffRows >= 0 && diffRows >= rowsPerFrame) {
						countRows +=rowsPerFrame;
						fillList(prevIndex, countRows, numCol);
					}else{
						countRows +=diffRows;
						fillList(prevIndex, countRows, numCol);
					}
				}else{
					 Toast.makeText(ShowShelfView.this.getApplicationContext(), "No more data is available." , Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Connected only when an active network exists and is both available and connected.
	 */
	@Override
	public boolean isconnected() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			if (ni.isAvailable() && ni.isConnected())
				return true; // "connected"
		} else
			return false; // no internet
		return false;
	}

	/**
	 * Handles the two toggle icons. The shelf toggle acts only when the shelf is not already
	 * preferred: it stores shelf mode, builds the shelf on the first switch of this visit or after
	 * a teardown, then shows the scroll view in place of the list. The list toggle acts only while
	 * the shelf is preferred. Errors are printed and leave the current view.
	 */
	public void selectView(String key) {
		try {
			if (key.equalsIgnoreCase("bookshelfimg")) {
				if(!mPrefs.getBoolean("flagShowBookShelf",false)){
					inListview=false;
					editor = mPrefs.edit();
					editor.putBoolean("inlistMode", false);
					editor.putBoolean("flagShowBookShelf",true);
					editor.commit();
					bookshelfimg.setBackgroundResource(R.drawable.book_view_toggle);
					listimg.setBackgroundResource(R.drawable.list_view_toggle);
					listimg.setClickable(true);
					bookshelfimg.setClickable(false);
					// "inbookShelfMode" is true from onCreate until the first shelf build through
					// this toggle, which clears it.
					firstLaunchBookShelf = mPrefs.getBoolean("inbookShelfMode",false);
					if(firstLaunchBookShelf||bookShelfChanged){
						if(firstLaunchBookShelf){
							editor=mPrefs.edit();
							editor.putBoolean("inbookShelfMode", false);
							editor.commit();
						}
						bookShelfChanged=false;	
					    poc_createBookshelfView1();
						}
					// Makes the table the scroll view's content in place of its first child before
					// the scroll view is shown.
					poc_tableLayoutObj = (TableLayout)findViewById(R.id.tblLayout);
					poc_scrollviewObj.removeViewAt(0);
					poc_scrollviewObj.addView(poc_tableLayoutObj);
					lst.setVisibility(View.GONE);
					poc_scrollviewObj.setVisibility(View.VISIBLE);
				}
			} else {
				if(mPrefs.getBoolean("flagShowBookShelf",false)){
					editor=mPrefs.edit();
					editor.putBoolean("inbookShelfMode", false);
					editor.commit();
					showListView();
				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Switches to the list: stores list mode, swaps the toggle icons and fills the list with
	 * titles from fieldslist through EfficientAdapter. Subject area and an empty list get no new
	 * adapter; an empty list still shows the list view.
	 */
	@SuppressLint("ResourceAsColor")
	public void showListView() {
		
		inListview = true;
		editor = mPrefs.edit();
		editor.putBoolean("inlistMode",true);
		editor.putBoolean("flagShowBookShelf",false);
		editor.commit();
		bookshelfimg.setBackgroundResource(R.drawable.gridgreyed);
		listimg.setBackgroundResource(R.drawable.listcolorfull);
		listimg.setClickable(false);
		bookshelfimg.setClickable(true);

		String[] titles = null;
		if (page.equalsIgnoreCase("JustPublished")
				|| page.equalsIgnoreCase("MostPopular")
				|| page.equalsIgnoreCase("subject details")
				|| page.equalsIgnoreCase("publication details")
				|| page.equalsIgnoreCase("favorites")
				|| page.equalsIgnoreCase("search")){
			if (fieldslist != null && fieldslist.size() > 0) {
				titles = new String[fieldslist.size()];
				String[] formnumbers = new String[fieldslist.size()];
				String[] thumbvalues = new String[fieldslist.size()];
				for (int i = 0; i < fieldslist.size();i++) {
					HashMap<String,String> mapobj=fieldslist.get(i);
					titles[i] = mapobj.get("title");
					formnumbers[i] = mapobj.get("formnumber");
					thumbvalues[i] = mapobj.get("thumbvalue");
	            }
			}else {
				scroll.setVisibility(View.GONE);
				lst.setVisibility(View.VISIBLE);
			}
		}
		
		if(titles != null){
			new ArrayAdapter<String>(ShowShelfView.this, R.layout.listview_text, titles);
			scroll.setVisibility(View.GONE);
			lst.setVisibility(View.VISIBLE);
			arr = new ArrayList<String>(Arrays.asList(titles));
		
			effadp=new EfficientAdapter(ShowShelfView.this,arr,lst);
			lst.setAdapter(effadp);
		}

		// Restore the saved list state
		 if (mListState != null) {
			 lst.onRestoreInstanceState(mListState); } 
		 mListState = null;
	
		
		 // A tap that follows a long press is skipped once, because onCreateContextMenu sets
		 // isLong; other taps open the detail page for the book at that position, with the same
		 // cover choice as the shelf.
		 lst.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

					if (isLong) {
						isLong = false;
					} else {
						HashMap<String, String> mapobj = fieldslist.get(position);
						String titleKey = mapobj.get("formnumber");
						String thumbvalue = mapobj.get("thumbvalue");
						view.setBackgroundResource(0);
						view.setBackgroundResource(android.R.color.darker_gray);

						Intent intent = new Intent(getApplicationContext(),
								RedbookDescriptivepage.class);
						
						intent.putExtra("key", titleKey);
						intent.putExtra("mode", mode);
						intent.putExtra("pageName", page);
						if (!"0".equalsIgnoreCase(thumbvalue) && isconnectedtonet) {
							intent.putExtra("iscoverpageavailable","yes");
							intent.putExtra("urlofimageview","http://www.redbooks.ibm.com/images/thumbs/"
													+ titleKey.toLowerCase() + ".jpg");
						} else {
							intent.putExtra("iscoverpageavailable","no");
						}
						startActivity(intent);
					}
				}
		 });

	}

	/**
	 * Handles the favorites context menu built by EfficientAdapter. Open starts the detail page
	 * for the book at the pressed position; Delete asks for confirmation and then removes the book
	 * through EfficientAdapter.remove. Other items return false and are left to other handlers.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		lst.getAdapter().getItemId(info.position);
		if (item.getTitle() == "Open publication") {
			HashMap<String,String> mapobj = fieldslist.get(info.position);
			String titleKey = ""+mapobj.get("formnumber");
			Intent intent = new Intent(getApplicationContext(),RedbookDescriptivepage.class);
			intent.putExtra("key", titleKey);
			intent.putExtra("mode", mode);
			intent.putExtra("pageName", page);
			startActivity(intent);
		} else if (item.getTitle() == "Delete publication") {
			alertDialogBuilder123.setTitle("Delete");
			alertDialogBuilder123.setMessage("Are you sure you want to permanently delete it?")
					.setCancelable(false)
					.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							HashMap<String,String> mapobj = fieldslist.get(info.position);
							String titleKey = ""+mapobj.get("formnumber");
							int position = info.position;
							effadp.remove(titleKey, position);
						}
					})
					.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});
			AlertDialog alertDialog123 = alertDialogBuilder123.create();
			alertDialog123.setCanceledOnTouchOutside(true);
			alertDialog123.show();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Returns the first key found whose value equals the given one, or null; value must not be
	 * null since equals is called on it. With a HashMap, duplicate values make the chosen key
	 * depend on iteration order.
	 */
	private static <T, E> T getKeyByValue(Map<T, E> map, E value) {
		for (Map.Entry<T, E> entry : map.entrySet()) {
			if (value.equals(entry.getValue())) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Renders one list row per title, reading dates from fieldslist at the same position, and
	 * registers itself as the list's context-menu listener so long presses go to
	 * onCreateContextMenu.
	 */
	public class EfficientAdapter extends BaseAdapter implements
			View.OnCreateContextMenuListener {

		private LayoutInflater mInflater;
		ArrayList<String> arr;
		private Context cont;
		int layout_xml;
		int logoidname;

		public EfficientAdapter(Context context, ArrayList<String> arrList,
				ListView l) {
			cont = context;
			arr = arrList;
			mInflater = LayoutInflater.from(context); 
			 l.setOnCreateContextMenuListener(this);
		}
		@Override
		public int getCount() {
			return arr.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Reuses the recycled row view when given one. The subtitle is built from "pubdate" and
		 * "lastupdate", both yyyy-MM-dd strings shown as dd MMM yyyy: a draft shows its last
		 * update, a publication whose two dates match shows one date, and otherwise both. A date
		 * that fails to parse is caught, leaving the subtitle as the reused view had it.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				if (convertView == null) {

					layout_xml = R.layout.bookshelf_listview;
					convertView = mInflater.inflate(layout_xml, null);

				}
				TextView tvtitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				TextView tvsubtitle = (TextView) convertView
						.findViewById(R.id.tv_sub);

				if(isscreenxlarge){
					tvtitle.setTextSize(19);
					tvsubtitle.setTextSize(16);
				}else{
					
					tvtitle.setTextSize(16);
					tvsubtitle.setTextSize(14);

				}
				tvtitle.setText(arr.get(position));
				HashMap<String,String> mapobj=fieldslist.get(position);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				
				Date  d1=null;
				try {
					SimpleDateFormat formatter2= new SimpleDateFormat("dd MMM yyyy");
					
					if(mapobj.get("lastupdate") != null && mapobj.get("lastupdate").toString() != null && 
							mapobj.get("lastupdate").toString().trim().length() > 0 && mapobj.get("pubdate") != null
							&& mapobj.get("pubdate").toString() != null && mapobj.get("pubdate").toString().trim().length() > 0){
						
						 d1  = formatter.parse(mapobj.get("lastupdate")+ "");
						 Date d2  = formatter.parse(mapobj.get("pubdate")+ "");
					 
						 if(("draft".equalsIgnoreCase(""+mapobj.get("publicationtype")))){
							 if(mapobj.get("lastupdate") != null &&  mapobj.get("lastupdate").toString().trim().length() > 0){
								tvsubtitle.setText("Draft: Last updated: " + formatter2.format(d1));
							 }else{
								 tvsubtitle.setText("Published: Draft");
							 }	
						 }else{
							 // Compared as strings, so equal text gives the single-date form.
							 if(mapobj.get("lastupdate").toString().equals(mapobj.get("pubdate").toString())){
								 tvsubtitle.setText("Published: " + formatter2.format(d2));
							 }else{
								 tvsubtitle.setText("Published: " + formatter2.format(d2) + ", Last updated: " + formatter2.format(d1));
							 }
						 }
					}else{
						// Without both dates a draft still shows its last update when present;
						// other books get no subtitle.
						if(("draft".equalsIgnoreCase(""+mapobj.get("publicationtype")))){
							 if(mapobj.get("lastupdate") != null &&  mapobj.get("lastupdate").toString().trim().length() > 0){
								d1  = formatter.parse(mapobj.get("lastupdate")+ "");
								tvsubtitle.setText("Draft: Last updated: " + formatter2.format(d1));
							 }else{
								 tvsubtitle.setText("Published: Draft");
							 }	
						 }else{
							 tvsubtitle.setText("");
						 }
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return convertView;
			} catch (Exception e) {
				e.printStackTrace();
				return convertView;
			}
		}
		/**
		 * Marks the press so the list's item click that follows is skipped. On favorites it adds
		 * Open and Delete items under a header with the title; elsewhere it shows the title in a
		 * dialog and adds no items, so no menu appears.
		 */
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
				isLong = true;

				if (page.equalsIgnoreCase("favorites")) {
			
						AdapterView.AdapterContextMenuInfo aminfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
						int position = aminfo.position;
						String titleKey =arr.get(position);
						
						ViewGroup header = (ViewGroup) ((LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.context_menu_header_default, null);
						TextView title = (TextView) header.findViewById(R.id.context_menu_title);
						title.setText(titleKey);
						title.setSelected(true);
						menu.setHeaderView(header);
						
						menu.add(0, v.getId(), 0, "Open publication");
						menu.add(0, v.getId(), 0, "Delete publication");
					
					} else {
					
						AlertDialog alertDialog1 = new AlertDialog.Builder(ShowShelfView.this).create();
						AdapterView.AdapterContextMenuInfo aminfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
						int position = aminfo.position;
						String titleKey =arr.get(position);
			            alertDialog1.setMessage(titleKey);
			            alertDialog1.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
			
						}
					});
			            alertDialog1.setCanceledOnTouchOutside(true);
			            alertDialog1.show();
			
				}
			}
			

		
		/**
		 * Runs on the UI thread: drops the book from the category map, fieldslist, the adapter's
		 * titles and the database, then refreshes the list. fieldslist and arr must line up
		 * position for position for this to remove the same book from both.
		 */
		public void remove(final String key, final int position) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// key is the titleKey
					justPublishedList.remove(key);
					fieldslist.remove(position);
					arr.remove(position);
					dbAdapter.deleteRecord(key);	
					notifyDataSetChanged();
					// The shelf built earlier holds the old books, so it is dropped and the next
					// switch to the shelf builds it again.
					countBooks = 0;
					poc_clearBookshelfView();
				}
			});
		}
	}

	/**
	 * Set by onCreateContextMenu and cleared by the next item click, so a long press does not also
	 * open the book.
	 */
	private boolean isLong;
	/**
	 * Loads the book list for the two database-backed pages. As an inner class it reads page,
	 * publicationType, key and subcatagory from the activity and writes fieldslist from the
	 * background thread, which onPostExecute then shows.
	 */
	private class RunTask extends AsyncTask<Void, Void, Void> {
		   
	  private final WeakReference<ShowShelfView> mainActivityWeakRef;

	  public RunTask(ShowShelfView mainActivity) {
		  mainActivityWeakRef = new WeakReference<ShowShelfView>(mainActivity);
	  }

	  /**
	   * The progress dialog is shown only while the activity is alive and not finishing.
	   */
	  @Override
	  protected void onPreExecute() {
	    // Called before executing on the background thread
	   if ((mainActivityWeakRef.get() != null ) &&  (!mainActivityWeakRef.get().isFinishing())) {
				progressbar = MyProgressDialog.show(ShowShelfView.this, null, null, true, true);
				progressbar.show();
			}
	  }
	 
	  @Override
	  protected Void doInBackground(Void... params) {
	    
		  // Publication details query by publication type, subject details by key and subcategory;
		  // any other page leaves fieldslist unchanged.
		  if(page.equalsIgnoreCase("publication details")){
				MyDbActivities dbactsobj = new MyDbActivities();
				fieldslist = dbactsobj.getTheListForBookshelf("publication details",publicationType,null);
		}
		else if(page.equalsIgnoreCase("subject details")){
				MyDbActivities dbactsobj = new MyDbActivities();
				fieldslist = dbactsobj.getTheListForBookshelf("subject details",key,subcatagory);
		}
	  return null;
	   
	  }
	 
	  /**
	   * Back on the UI thread: marks the data ready and builds the shelf when list mode is off,
	   * otherwise shows the list. flagShowBookShelf is forced true, so only inListview decides.
	   */
	  @Override
	  protected void onPostExecute(Void result) {
	    // Called after doInBackground() has finished
	    progressbar.dismiss();
	    listViewReady = true;
	    flagShowBookShelf = true;
	    if(flagShowBookShelf && !inListview){
			bookShelfChanged=false;	
			bookshelfimg.setBackgroundResource(R.drawable.book_view_toggle);
			listimg.setBackgroundResource(R.drawable.list_view_toggle);
			listimg.setClickable(true);
			bookshelfimg.setClickable(false);
			poc_createBookshelfView1();
		}else{
			if(inListview&&listViewReady){
				showListView();
			}
		}
	  }
	}

}
