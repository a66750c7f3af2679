/*
 * Shows the subcategories of one subject, named by the "key" extra, either as a bookshelf grid of
 * book images or as a plain list, and opens ShowShelfView for the one tapped. onCreate reads the
 * category map and key from the launching intent and wires the two view toggles. onResume restores
 * the inline search bar from the default shared preferences, then builds the shelf or the list
 * according to the "inlistMode" preference. poc_createBookshelfView1 picks column and row counts
 * and the row backgrounds, and poc_createBookshelfView2 fills a TableLayout cell by cell, stepping
 * the static countBooks across the titles. onPause and configuration changes tear the shelf down
 * and reset countBooks to zero before any rebuild, and EfficientAdapter feeds the list view from
 * the same title list.
 */
package com.ibm.readRedbooks;

import com.ibm.homeScreen.R;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View references and selection state live in instance fields, while countBooks and the poc_ grid
 * fields are static, so they outlive one instance and are shared by the build methods.
 */
public class SubjectDetails extends OnResumeUpdationLogicActivity {
	TextView heading;
	ImageView redbookImg,imgSearch;
	EditText et;
	AutoCompleteTextView textView,textViewInline;
	/**
	 * List row that the last click highlighted. onResume restores its white background and clears
	 * this reference.
	 */
	View clickedv = null;
	SharedPreferences mPrefs;
	DisplayMetrics dm;
	SharedPreferences.Editor editor;
	/* Variable to get searchString and updatemode  */
	private static int NORMAL=1;
	/**
	 * Values stored under the "searchMode" preference. NORMAL (1) hides the inline search field in
	 * onResume, and SEARCH and EDIT_SEARCH show it.
	 */
	private static int SEARCH=2;
	private static int EDIT_SEARCH=3;
	/**
	 * onResume reloads searchMode from preferences. searchString mirrors the inline search text
	 * and is saved after every edit.
	 */
	int searchMode;	String searchString = "";
	/**
	 * flagShowBookShelf is true while the shelf is the shown view. selectView, showListView and
	 * poc_createBookshelfView1 change it, and onResume first loads it from "inlistMode".
	 */
	Boolean searchFlag,flagShowBookShelf;ScrollView scroll;	
	Bitmap bmp = null;Bitmap resizedbitmap = null;
	Drawable d;
	ImageView listimg, bookshelfimg;
	ImageView headingimg;Context context;
	View searchView;
	Myonclick3 myclickListener;
	int screenWidth;	int screenHeight;
	double screenInches;
	TableLayout tblLayout;HorizontalScrollView HSV;
	ListView mainListView;
	ImageView imgInlineCancel,img;
	TableRow tblRow;
	LinearLayout linSearch;
	/**
	 * Static running index into the titles during a shelf build. It advances once per cell slot,
	 * filled or empty, so it must be zero before a build starts.
	 */
	String key = "";	private static int countBooks = 0;
	ArrayList<android.R.string> csList = new ArrayList<android.R.string>();
	/**
	 * Maps a subject key to its subcategory titles. It is filled from the intent only when
	 * pageName is "subject details".
	 */
	HashMap<String, ArrayList<String>> catagoriesHash = new HashMap <String, ArrayList<String>>();
	private ArrayAdapter<String>listAdapter ;
	LayoutInflater inflater_search,inflater;
	/**
	 * Set in onCreate for xlarge screens. It selects larger text in the list and in showbookShelf.
	 */
	boolean isscreenxlarge = false;
	String[] COUNTRIES = {"Afghanistan", "Albania", "Algeria", "American Samoa", "Andorra", "redbooks", "IBM", "India"};
	ArrayList<String> search = new ArrayList<String>();

	/**
	 * Static table of the current shelf. Null means no shelf is built, which is the condition
	 * selectView checks before building.
	 */
	static TableLayout poc_tableLayoutObj = null;
	static String poc_densityofdevice = "" ;
	/**
	 * Row and column counts of the last build. They stay -1 until poc_createBookshelfView1
	 * computes them.
	 */
	static int poc_numberOfRows = -1 ;
	static int poc_numberOfColumns = -1 ;
	/**
	 * Number of titles in the last build. poc_createBookshelfView2 uses it as the upper limit for
	 * real cells.
	 */
	static int poc_totalnumberofbooks = 0 ;
	
	/**
	 * Titles for the current key, copied from catagoriesHash at the start of each shelf build.
	 */
	String poc_titles[] = null;
	
	int poc_number_of_lines_of_textview = 0 ;
	TextView poc_textviewobj = null;
	ImageView poc_imageviewobj_offline = null;
	RelativeLayout poc_relativeLayoutObj = null;
	CustomScrollView poc_scrollviewObj = null;
	
	TableRow poc_tableRowObj = null;
	
	Bitmap poc_bitmapObj = null;
	Bitmap poc_resizedBitmapObj = null;
	
	/**
	 * Backgrounds for the top, middle and bottom shelf rows, each scaled to the full screen width.
	 */
	Drawable poc_drawableObjFirstrow = null;
	Drawable poc_drawableObjMiddlerows = null;
	Drawable poc_drawableObjLastrow = null;
	
	DisplayMetrics poc_displayMetricsObj = null;
	HorizontalScrollView poc_horizontalScrollObj = null;
	LayoutInflater poc_inflaterObj = null;
	
	View poc_plainviewObj = null;
					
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
	    setContentView(R.layout.book_shelf);
	   // The badge shows the inherited globalUpdateCount, or empty text when the count is zero or
	   // less.
	   TextView tvUpdateCount=(TextView)findViewById(R.id.tvUpdateCount);
	    if(globalUpdateCount>0)tvUpdateCount.setText(globalUpdateCount+"");
	    else tvUpdateCount.setText("");
	    // The window progress bar is hidden for this screen.
	    this.setProgressBarVisibility(false);
	    
	    headingimg = (ImageView) findViewById(R.id.newheaderimg);
		headingimg.setBackgroundResource(R.drawable.subarea_selected_smartphone);	//setting subjectarea bg image

		heading=(TextView) findViewById(R.id.txtheading);	

		// Both toggle images are raised to the front of their parent so they are drawn over
		// sibling views.
		listimg = (ImageView) findViewById(R.id.tglistview);listimg.bringToFront();
		listimg.setVisibility(View.VISIBLE);
		bookshelfimg = (ImageView) findViewById(R.id.tgbookview);bookshelfimg.bringToFront();
		bookshelfimg.setVisibility(View.VISIBLE);
		
		// Finding if the device is a tab or not.
		int screenLayoutrelatedlistfirst = getApplicationContext().getResources().getConfiguration().screenLayout;
		int screenSizerelatedlistfirst = screenLayoutrelatedlistfirst & Configuration.SCREENLAYOUT_SIZE_MASK;
		isscreenxlarge = false;
		if(screenSizerelatedlistfirst == Configuration.SCREENLAYOUT_SIZE_XLARGE)
		{isscreenxlarge = true;}
		else{
			// On screens smaller than xlarge, the header image shrinks by 6 px in each dimension
			// from its layout size.
			headingimg.getLayoutParams().height= headingimg.getLayoutParams().height-6;
			headingimg.getLayoutParams().width= headingimg.getLayoutParams().width-6;
		}

		listimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectView(listimg);
				}
			});
		
		bookshelfimg.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			selectView(bookshelfimg);
				}
			});
		
		// scroll and poc_scrollviewObj point to the same view. It is used as a ScrollView for
		// hiding and as a CustomScrollView for turning scrolling on and off.
		scroll = (ScrollView) findViewById(R.id.scrollview);poc_scrollviewObj = (CustomScrollView) findViewById(R.id.scrollview);
		// The screen size in pixels is kept for showbookShelf's sizing rules.
		mainListView = (ListView) findViewById(R.id.bookshelflist);	dm = new DisplayMetrics();getWindowManager().getDefaultDisplay().getMetrics(dm);screenHeight=dm.heightPixels;
		screenWidth=dm.widthPixels;

	// Extras are read on every start, a restored one too. The category map is taken only when
	// pageName is "subject details", and the key becomes the heading text.
	Intent intent = getIntent();if (intent.getExtras().getString("pageName").equalsIgnoreCase("subject details")) {	catagoriesHash=(HashMap<String, ArrayList<String>>)intent.getSerializableExtra("catagoriesHash");}Bundle extras = getIntent().getExtras();if(extras !=null){key= extras.getString("key");}	heading.setText(key);//setting subjectname as heading
	
	 // Each creation resets the stored search to NORMAL with an empty string, so the first
	 // onResume shows the logo rather than the inline search field.
	 mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = mPrefs.edit();editor.putInt("searchMode", NORMAL);
	editor.putString("searchString", "");editor.commit();searchFlag=false;
		redbookImg = (ImageView)findViewById(R.id.ImgRedbook);imgSearch = (ImageView)findViewById(R.id.Imgsearch);
		
		searchMode=NORMAL;
		
		LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
		// Back clears the stored search state, then finishes with RESULT_OK and an empty intent.
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editor = mPrefs.edit();editor.putString("searchString", "");editor.putInt("searchMode", NORMAL);
				editor.commit();Intent intent=new Intent();setResult(RESULT_OK, intent);finish();
			}
		});
		
		context=getApplicationContext();
		
		String[] ss={"ABC","ADF"};
		
		flagShowBookShelf=false;	
	}
	
	/**
	 * Handles both toggle images. The shelf toggle records the choice in preferences, builds the
	 * shelf only when it is not shown and poc_tableLayoutObj is null, and makes the table the
	 * scroll view's child while hiding the list. The list toggle switches only when the shelf is
	 * shown, so repeated list taps do nothing.
	 */
	public void selectView(View v) {
		if(v==bookshelfimg)					
		{
			editor = mPrefs.edit();editor.putBoolean("inlistMode",false);editor.putBoolean("flagShowBookShelf",true);editor.commit();
			bookshelfimg.setBackgroundResource(R.drawable.book_view_toggle);
			 listimg.setBackgroundResource(R.drawable.list_view_toggle);
			
			 if(flagShowBookShelf==false)
			 {
				 flagShowBookShelf=true;
				 // A table that survived from an earlier build is reused as is. Only a null table
				 // triggers a new build.
				 if(poc_tableLayoutObj==null) { poc_createBookshelfView1();}
			}
			 
			// removeViewAt(0) drops the scroll view's current child before the table is added,
			// because a ScrollView can host only one direct child.
			poc_scrollviewObj.removeViewAt(0);poc_scrollviewObj.addView(poc_tableLayoutObj);mainListView.setVisibility(View.GONE);
			poc_scrollviewObj.setVisibility(View.VISIBLE);
		}
		else
		{
			// If the list is already shown, a tap on the list toggle does nothing.
			if(flagShowBookShelf==true){showListView();}
		}
	}

	/**
	 * Switches to the list view. It stores inlistMode true, hides the scroll view, then binds a
	 * new EfficientAdapter over the titles for key.
	 */
	public void showListView()
	{
		flagShowBookShelf=false;
		
		editor = mPrefs.edit();editor.putBoolean("inlistMode",true);editor.putBoolean("flagShowBookShelf",false);editor.commit();
		// The toggle images swap to show list mode as selected.
		bookshelfimg.setBackgroundResource(R.drawable.gridgreyed);listimg.setBackgroundResource(R.drawable.listcolorfull);
				
		scroll.setVisibility(View.GONE); mainListView.setVisibility(View.VISIBLE);
		
		// A blank key is read again from the intent extras.
		if(key==null || key.trim().length()<=0)
		{
			Bundle bundleobj;bundleobj = getIntent().getExtras();if(bundleobj !=null){key= bundleobj.getString("key");}
		}

		// If the map has no entry for key, the map is read again from the intent, under the same
		// pageName check as in onCreate.
		if(catagoriesHash.get(key) == null)
		{Intent intent = getIntent();if (intent.getExtras().getString("pageName").equalsIgnoreCase("subject details")) {catagoriesHash=(HashMap<String, ArrayList<String>>)intent.getSerializableExtra("catagoriesHash");}	}
		
		EfficientAdapter effadp = new EfficientAdapter(SubjectDetails.this, catagoriesHash.get(key));	//getting specified subject's subCategories
		
		mainListView.setAdapter(effadp);
	}
	
	/**
	 * Rebuilds the shelf from scratch. It clears any previous shelf, copies the titles for key
	 * into poc_titles, computes columns and rows, prepares the three row backgrounds, and leaves
	 * cell creation to poc_createBookshelfView2. Filling starts at countBooks, so callers reset it
	 * first. Any exception is printed and ends the build where it happened.
	 */
	private void poc_createBookshelfView1()
	{
		poc_clearBookshelfView();
		flagShowBookShelf=true;Boolean bFlag=false;
		try{
				bookshelfimg.setBackgroundResource(R.drawable.book_view_toggle);
				listimg.setBackgroundResource(R.drawable.list_view_toggle);
				
				ArrayList<String> titleslist = catagoriesHash.get(key);
				if(titleslist.size()>0){poc_titles = titleslist.toArray(new String[titleslist.size()]);}
					if(poc_titles != null && poc_titles.length > 0)
					{
							// The title count is stored statically, and poc_createBookshelfView2
							// checks every real cell against it.
							poc_totalnumberofbooks = poc_titles.length;
							
							 // The column count depends on orientation, the xlarge size bucket and
							 // one screen side in pixels. Any other orientation leaves
							 // poc_numberOfColumns at its earlier value.
							 int poc_orientationis = getResources().getConfiguration().orientation; 
					       	 poc_displayMetricsObj = new DisplayMetrics();
					         getWindowManager().getDefaultDisplay().getMetrics(poc_displayMetricsObj);
					         float poc_heightoftheDevice_forcalculatingInches = (poc_displayMetricsObj.heightPixels) / (poc_displayMetricsObj.xdpi);
					         float poc_widthoftheDevice_forcalculatingInches = (poc_displayMetricsObj.widthPixels) / (poc_displayMetricsObj.ydpi);
					         double poc_screenSizeIndevice = FloatMath.sqrt((poc_heightoftheDevice_forcalculatingInches * poc_heightoftheDevice_forcalculatingInches) + (poc_widthoftheDevice_forcalculatingInches * poc_widthoftheDevice_forcalculatingInches)); 
					         
					         int poc_screenWidth;
					         // In portrait the width decides. Xlarge screens get 4 columns at
					         // every width. Other screens get 4 from 1200 px, 3 from 320 px, and 2
					         // below that, so a 720 px wide phone gets 3.
					         if (poc_orientationis == Configuration.ORIENTATION_PORTRAIT)
					          {
					         	 	poc_screenWidth = poc_displayMetricsObj.widthPixels;	
					         	 	int poc_screenHeight =poc_displayMetricsObj.heightPixels;
					         	       		
					         	 	boolean poc_isscreenxlarge = false;
					         	 	int poc_screenLayoutrelatedlistfirst = getApplicationContext().getResources().getConfiguration().screenLayout;
						        	int poc_screenSizerelatedlistfirst = poc_screenLayoutrelatedlistfirst & Configuration.SCREENLAYOUT_SIZE_MASK;

					         		// This flag is true only for xlarge screens.
					         		if(poc_screenSizerelatedlistfirst == Configuration.SCREENLAYOUT_SIZE_XLARGE)
					         		{
					         			poc_isscreenxlarge = true;
					         		}
					         		else
					         		{
					         			poc_isscreenxlarge = false;
					         		}
					         		
					         		if(poc_isscreenxlarge)
					         		{
					         			if(poc_screenWidth>=1200){poc_numberOfColumns=4;}
					         			else if((poc_screenWidth>=1080)&&(poc_screenWidth<1200)){poc_numberOfColumns=4;}
					         			else if((poc_screenWidth>=800)&&(poc_screenWidth<1080)){poc_numberOfColumns=4;}
					         			else if((poc_screenWidth>=720)&&(poc_screenWidth<800)){poc_numberOfColumns=4;}
					         			else if((poc_screenWidth>=480)&&(poc_screenWidth<720)){poc_numberOfColumns=4;}
					         			else if((poc_screenWidth>=320)&&(poc_screenWidth<480)){poc_numberOfColumns=4;}
					         			else {poc_numberOfColumns=4;}						         					
					         		}
					         		else 
					         		{
					         			if(poc_screenWidth>=1200){poc_numberOfColumns=4;}
					         			else if((poc_screenWidth>=1080)&&(poc_screenWidth<1200)){poc_numberOfColumns=3;}
					         			else if((poc_screenWidth>=800)&&(poc_screenWidth<1080)){poc_numberOfColumns=3;}
					         			else if((poc_screenWidth>=720)&&(poc_screenWidth<800)){poc_numberOfColumns=3;}
					         			else if((poc_screenWidth>=480)&&(poc_screenWidth<720)){poc_numberOfColumns=3;}
					         			else if((poc_screenWidth>=320)&&(poc_screenWidth<480)){poc_numberOfColumns=3;}
					         			else {poc_numberOfColumns=2;}
					         		}
					         		
					         }
					         else if (poc_orientationis == Configuration.ORIENTATION_LANDSCAPE)
					         {
					        	 	
					        	 	// In landscape heightPixels, the shorter side, is the measure.
					        	 	// Xlarge screens get 7 columns from 1200 px and 6 below.
					        	 	// Others get 6 from 1200, 5 from 720, 4 from 320 and 3 below,
					        	 	// so a phone 720 px tall in landscape gets 5.
					        	 	poc_screenWidth = poc_displayMetricsObj.heightPixels;	
					        	 	int poc_screenHeight =poc_displayMetricsObj.widthPixels;
				         	       		
				         	 	boolean poc_isscreenxlarge = false;
				         	 	int poc_screenLayoutrelatedlistfirst = getApplicationContext().getResources().getConfiguration().screenLayout;
					        	int poc_screenSizerelatedlistfirst = poc_screenLayoutrelatedlistfirst & Configuration.SCREENLAYOUT_SIZE_MASK;

				         		if(poc_screenSizerelatedlistfirst == Configuration.SCREENLAYOUT_SIZE_XLARGE)
				         		{
				         			poc_isscreenxlarge = true;
				         		}
				         		else
				         		{
				         			poc_isscreenxlarge = false;
				         		}
					        	 
					         		if(poc_isscreenxlarge)
					         		{
						         			if(poc_screenWidth>=1200){poc_numberOfColumns = 7;}
						         			else if((poc_screenWidth>=1080)&&(poc_screenWidth<1200)){poc_numberOfColumns = 6;}
						         			else if((poc_screenWidth>=800)&&(poc_screenWidth<1080)){poc_numberOfColumns = 6;}
						         			else if((poc_screenWidth>=720)&&(poc_screenWidth<800)){poc_numberOfColumns = 6;}
						         			else if((poc_screenWidth>=480)&&(poc_screenWidth<720)){poc_numberOfColumns = 6;}
						         			else if((poc_screenWidth>=320)&&(poc_screenWidth<480)){poc_numberOfColumns = 6;}
						         			else {poc_numberOfColumns = 6;}	
					         		}
					         		else
					         		{
						         		if(poc_screenWidth>=1200){poc_numberOfColumns = 6;}
					         			else if((poc_screenWidth>=1080)&&(poc_screenWidth<1200)){poc_numberOfColumns = 5;}
					         			else if((poc_screenWidth>=800)&&(poc_screenWidth<1080)){poc_numberOfColumns = 5;}
					         			else if((poc_screenWidth>=720)&&(poc_screenWidth<800)){poc_numberOfColumns = 5;}
					         			else if((poc_screenWidth>=480)&&(poc_screenWidth<720)){poc_numberOfColumns = 4;}
					         			else if((poc_screenWidth>=320)&&(poc_screenWidth<480)){poc_numberOfColumns = 4;}
					         			else {poc_numberOfColumns = 3;}	
					         		}
					          }
					    	  
					         	// Rows are the ceiling of books divided by columns. For 10 books
					         	// in 3 columns, 10/3 = 3, and since 3*3 = 9 < 10, one more row
					         	// makes 4.
					         	poc_numberOfRows = (poc_totalnumberofbooks/poc_numberOfColumns) ;
						         if ((poc_numberOfRows * poc_numberOfColumns) < poc_totalnumberofbooks)
						         {poc_numberOfRows = poc_numberOfRows + 1 ;}	
					         
					         
					         // Each row background is decoded, then scaled to the screen width at
					         // its own height. Afterwards poc_bitmapObj and poc_resizedBitmapObj
					         // hold only the last-row pair.
					         poc_bitmapObj = BitmapFactory.decodeResource(getResources(),R.drawable.poc_bookshelf_redbooks_first_row);
					         poc_resizedBitmapObj = Bitmap.createScaledBitmap(poc_bitmapObj,poc_displayMetricsObj.widthPixels, poc_bitmapObj.getHeight(), true);
					         poc_drawableObjFirstrow = new BitmapDrawable(getResources(), poc_resizedBitmapObj);
					         
					         poc_bitmapObj = BitmapFactory.decodeResource(getResources(),R.drawable.poc_bookshelf_redbooks_middle_rows);
					         poc_resizedBitmapObj = Bitmap.createScaledBitmap(poc_bitmapObj,poc_displayMetricsObj.widthPixels, poc_bitmapObj.getHeight(), true);
					         poc_drawableObjMiddlerows = new BitmapDrawable(getResources(), poc_resizedBitmapObj);
					         
					         poc_bitmapObj = BitmapFactory.decodeResource(getResources(),R.drawable.poc_bookshelf_redbooks_last_row);
					         poc_resizedBitmapObj = Bitmap.createScaledBitmap(poc_bitmapObj,poc_displayMetricsObj.widthPixels, poc_bitmapObj.getHeight(), true);
					         poc_drawableObjLastrow = new BitmapDrawable(getResources(), poc_resizedBitmapObj);
					         
					         // The table is looked up from the content view on every build,
					         // because poc_clearBookshelfView sets the reference to null.
					         poc_tableLayoutObj = (TableLayout)findViewById(R.id.tblLayout);	
					         poc_scrollviewObj = (CustomScrollView)findViewById(R.id.scrollview);
					         // Scrolling is turned on only when there are titles. The empty branch
					         // below turns it off.
					         poc_scrollviewObj.setEnableScrolling(true);	
					         // Stretching and shrinking all columns makes each row fit the table
					         // width.
					         poc_tableLayoutObj.setStretchAllColumns(true); 
					         poc_tableLayoutObj.setShrinkAllColumns(true);
					         
					         // Cells start at row 0. poc_createBookshelfView2 adds the extra
					         // bottom-shelf row itself.
					         poc_createBookshelfView2(0,poc_numberOfRows,poc_numberOfColumns);
					}
					else
					{
						// With no titles no rows are built, but the table reference is still set
						// so that selectView has a view to attach.
						bFlag = true;
						if(poc_scrollviewObj == null){ poc_scrollviewObj = (CustomScrollView)findViewById(R.id.scrollview); }
						poc_scrollviewObj.setEnableScrolling(false);poc_tableLayoutObj = (TableLayout)findViewById(R.id.tblLayout);
					}
				}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Adds rows from poc_startIndex up to poc_numRow to the table. Each row is a TableRow inside
	 * its own HorizontalScrollView with poc_numberOfColumns cells. Titles come in order from
	 * poc_titles starting at the static countBooks. Any exception ends the build without a message
	 * and keeps the rows added so far.
	 */
	private void poc_createBookshelfView2(int poc_startIndex, int poc_numRow,int poc_numCol)
	{
		// Counts the titles placed in this call. A real cell is added only while this count stays
		// within poc_totalnumberofbooks.
		int globalvariablefor_bookcount = 0;
		int poc_screenLayoutrelatedlistfirst;
		try
		{
			poc_screenLayoutrelatedlistfirst = getApplicationContext().getResources().getConfiguration().screenLayout;
		}
		catch (Exception e) { e.printStackTrace(); return; }
		
		try
		{ 
			// The xlarge check here only chooses the title text size.
			boolean poc_isscreenxlarge = false;
        	int poc_screenSizerelatedlistfirst = poc_screenLayoutrelatedlistfirst & Configuration.SCREENLAYOUT_SIZE_MASK;

     		if(poc_screenSizerelatedlistfirst == Configuration.SCREENLAYOUT_SIZE_XLARGE)
     		{
     			poc_isscreenxlarge = true;
     		}
     		else
     		{
     			poc_isscreenxlarge = false;
     		}
     				
			for(int i = poc_startIndex; i < poc_numRow ; i++)
			{
				poc_horizontalScrollObj = new HorizontalScrollView(SubjectDetails.this);
				poc_horizontalScrollObj.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
				poc_tableRowObj = new TableRow(SubjectDetails.this);
				poc_tableRowObj.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				poc_tableRowObj.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				poc_tableRowObj.setPadding(0,0,0,0);
				// Row 0 gets the top shelf image and every later row gets the middle one. The
				// bottom image goes on the extra row added after the loop.
				if(i == 0)
				{
					poc_tableRowObj.setBackgroundDrawable(poc_drawableObjFirstrow);
				}
				else 
				{
					poc_tableRowObj.setBackgroundDrawable(poc_drawableObjMiddlerows);
				}
				
				for(int j=0; j < poc_numberOfColumns; j++)
				{
				   int titleslengthis = poc_titles.length; 
				   // While titles remain, a real cell is made. After they run out, invisible
				   // placeholders keep the last row's cells in the same positions as a full row.
				   if (countBooks < titleslengthis)
				   {
				   		final String poc_title = poc_titles[countBooks];  
				   		
				   		globalvariablefor_bookcount = globalvariablefor_bookcount+1;
				   		
				   		if(globalvariablefor_bookcount<=poc_totalnumberofbooks)
				   		{
							poc_inflaterObj = getLayoutInflater();
							// Each cell inflates a fresh spacer and book layout. The image and the
							// title text get the same width and height from dimension resources.
							poc_plainviewObj = poc_inflaterObj.inflate(R.layout.poc_plainview_layout, null);
							poc_relativeLayoutObj = (RelativeLayout) poc_inflaterObj.inflate(R.layout.poc_bookshelf_bundle_relative_layout, null);
							poc_relativeLayoutObj.bringToFront();
							poc_imageviewobj_offline = (ImageView) poc_relativeLayoutObj.findViewById(R.id.imageviewid);
							poc_textviewobj = (TextView) poc_relativeLayoutObj.findViewById(R.id.textviewid);
							RelativeLayout.LayoutParams layotparamsobjforimage = new  RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.imagewidth_for_bookshelf),(int)getResources().getDimension(R.dimen.imageheight_for_bookshelf));
							poc_imageviewobj_offline.setLayoutParams(layotparamsobjforimage);
							poc_textviewobj.setLayoutParams(layotparamsobjforimage);
							poc_textviewobj.setText(poc_title);
							// Titles use 13 sp on xlarge screens and 10 sp elsewhere.
							if(poc_isscreenxlarge){poc_textviewobj.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);}
							else {poc_textviewobj.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);}
							poc_textviewobj.setGravity(Gravity.CENTER_HORIZONTAL);
						   	
							// The first column adds only the cell, and each later column adds a
							// spacer before its cell, so n columns give n cells and n-1 spacers.
							if (j == 0) {	poc_tableRowObj.addView(poc_relativeLayoutObj); }
							else if(j == poc_numberOfColumns -1)
							{
								poc_tableRowObj.addView(poc_plainviewObj);	poc_tableRowObj.addView(poc_relativeLayoutObj);
							} 
							else
							{
								poc_tableRowObj.addView(poc_plainviewObj);	poc_tableRowObj.addView(poc_relativeLayoutObj);
							}
					}
				   		
				   	// poc_title is captured per cell, so each image opens its own title even
				   	// though the next cell reuses the field references.
				   	poc_imageviewobj_offline.setOnClickListener(new View.OnClickListener() { 
					public void onClick(View v) {
						gotoNextActivity(poc_title);
						}	
					});	
				}
				else
				{
					poc_inflaterObj = getLayoutInflater();
					poc_plainviewObj = poc_inflaterObj.inflate(R.layout.poc_plainview_layout, null);
					poc_relativeLayoutObj = (RelativeLayout) poc_inflaterObj.inflate(R.layout.poc_bookshelf_bundle_relative_layout, null);
					poc_relativeLayoutObj.bringToFront();
					poc_imageviewobj_offline = (ImageView) poc_relativeLayoutObj.findViewById(R.id.imageviewid);
					poc_textviewobj = (TextView) poc_relativeLayoutObj.findViewById(R.id.textviewid);
					RelativeLayout.LayoutParams layotparamsobjforimage = new  RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.imagewidth_for_bookshelf),(int)getResources().getDimension(R.dimen.imageheight_for_bookshelf));
					poc_imageviewobj_offline.setLayoutParams(layotparamsobjforimage);
					poc_textviewobj.setLayoutParams(layotparamsobjforimage);
					// The placeholder text and INVISIBLE visibility keep the cell's space but show
					// nothing.
					poc_textviewobj.setText("dummy");
					poc_textviewobj.setGravity(Gravity.CENTER_HORIZONTAL);
					poc_relativeLayoutObj.setVisibility(View.INVISIBLE);
				   	if (j == 0) {	poc_tableRowObj.addView(poc_relativeLayoutObj); }
					else if(j == poc_numberOfColumns -1)
					{
							poc_tableRowObj.addView(poc_plainviewObj); poc_tableRowObj.addView(poc_relativeLayoutObj);
					} 
					else
					{
						poc_tableRowObj.addView(poc_plainviewObj); poc_tableRowObj.addView(poc_relativeLayoutObj);
					}
				}
				// countBooks advances for every column slot across all rows, so a second row
				// starts at the title after the last one placed.
				countBooks = countBooks + 1;
			} 
			// The finished row is wrapped in its scroll view and inserted into the table at index
			// i.
			poc_horizontalScrollObj.addView(poc_tableRowObj);
			poc_tableLayoutObj.addView(poc_horizontalScrollObj, i);
		}
		
		// After the filled rows, one empty row with the bottom shelf image is added at index
		// poc_numRow. It holds no cells.
		if(poc_numRow > 0){
		
			poc_horizontalScrollObj = new HorizontalScrollView(SubjectDetails.this);
			poc_horizontalScrollObj.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			poc_tableRowObj = new TableRow(SubjectDetails.this);
			poc_tableRowObj.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			poc_tableRowObj.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			poc_tableRowObj.setPadding(0,0,0,0);
			
			poc_tableRowObj.setBackgroundDrawable(poc_drawableObjLastrow);
			poc_horizontalScrollObj.addView(poc_tableRowObj);
			poc_tableLayoutObj.addView(poc_horizontalScrollObj, poc_numRow);
		
		}

		}catch (Exception e) { }
	}
	
	/**
	 * Builds a shelf directly in tblLayout. Cells, text and padding are sized from the screen
	 * width in pixels and an estimated diagonal in inches. It reads the same titles for key and
	 * advances the same static countBooks as the poc_ builder.
	 */
	void showbookShelf()
	{
		flagShowBookShelf=true;Boolean bFlag=false;
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The diagonal comes from pixels over dpi on each side. For example, 3.0 in by 4.0 in
		// gives sqrt(9 + 16) = 5.0 in.
		float heightoftheDevice_forcalculatingInches = (displayMetrics.heightPixels) / (displayMetrics.xdpi);
		float widthoftheDevice_forcalculatingInches = (displayMetrics.widthPixels) / (displayMetrics.ydpi);
		screenInches = FloatMath.sqrt((heightoftheDevice_forcalculatingInches * heightoftheDevice_forcalculatingInches) + (widthoftheDevice_forcalculatingInches * widthoftheDevice_forcalculatingInches));
		
		bookshelfimg.setBackgroundResource(R.drawable.book_view_toggle);
		listimg.setBackgroundResource(R.drawable.list_view_toggle);

		ArrayList<String> titleslist = catagoriesHash.get(key); 
		String[] titles=new String[0];
		if(titleslist.size()>0){ titles = titleslist.toArray(new String[titleslist.size()]);}

		tblLayout=null;
		tblLayout = (TableLayout) findViewById(R.id.tblLayout);
		
		int numCol;
		// Columns: 4 above 800 px on screens over 5 in, 5 at exactly 800 px between 3.7 and 4.5
		// in, and 3 otherwise.
		if(screenWidth>800 && screenInches>5.0){numCol=4;}
		else if(screenWidth == 800 && screenInches>3.7 && screenInches<4.5){numCol=5;}
		else			numCol=3;
		 
		// Rows are the ceiling of titles over columns, raised to 7 when under 4. With 3 columns,
		// 10 titles give 4 rows, while 5 titles give 2 and so become 7, leaving empty shelves
		// below the books.
		double calNumRow =  (double)(titleslist.size()) /(double) numCol;
		int numRow = (int)Math.ceil(calNumRow);
		if(numRow>0){numRow = numRow ;}else{numRow=8;}
	  	if (numRow<4) {numRow = 7;}
	    if (numRow==0) 
	    {
	    	if(screenHeight == 320){numRow =3;}
			else if(screenHeight == 480){numRow =4;}
			else{numRow =7;}
	    	bFlag=true;
	    }		
			     
		for (int i = 0; i < numRow; i++) 
		{
			HSV = new HorizontalScrollView(this);
			HSV.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			tblRow = new TableRow(this); tblRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			// The background is decoded and scaled again for every row, to the screen width and a
			// height of 129 px at 320 px wide, 115 at 240, and 159 otherwise. bmp and
			// resizedbitmap keep only the last row's pair.
			bmp = BitmapFactory.decodeResource(getResources(),R.drawable.bookshelf_bg_landscape_2);
			int h;
			if(screenWidth==320){h=129;}
			else if(screenWidth==240){h=115;}
			else h=159;
			resizedbitmap = Bitmap.createScaledBitmap(bmp, screenWidth,h, true);
			d = new BitmapDrawable(getResources(),resizedbitmap);
			int sdk = android.os.Build.VERSION.SDK_INT;
			if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)
			{	tblRow.setBackgroundDrawable(d);}
			else
			{	tblRow.setBackgroundDrawable(d);}
			for (int j=0; j<numCol;j++)
			{
				// Slots past the last title get no view, but countBooks still advances for them.
				if (countBooks < titles.length) 
				{
					ImageView imageView = new ImageView(this);
					// The book image size steps down with screen width. 800 px screens between 3.7
					// and 4.5 in fall into the 160 px size.
					if(screenWidth>=800){if(screenInches>3.7 && screenInches<4.5){imageView.setLayoutParams(new FrameLayout.LayoutParams(160, 160));}else{imageView.setLayoutParams(new FrameLayout.LayoutParams(256, 256));}}
					else if((screenWidth>=720) && (screenWidth<800)){imageView.setLayoutParams(new FrameLayout.LayoutParams(256, 256));}
					else if((screenWidth>=480) && (screenWidth<720)){imageView.setLayoutParams(new FrameLayout.LayoutParams(160, 160));}
					else if((screenWidth>=320) && (screenWidth<480)){imageView.setLayoutParams(new FrameLayout.LayoutParams(107, 110));}
					else {imageView.setLayoutParams(new FrameLayout.LayoutParams(97, 100));}
					imageView.setImageResource(R.drawable.bookstack_2x);RelativeLayout.LayoutParams lp;
					// The title box uses the same width steps, with extra cases for 800 px screens
					// chosen by diagonal, and is centered horizontally in its cell.
					if(screenWidth>=800){if(screenInches>3.7 && screenInches<4.5){lp = new RelativeLayout.LayoutParams(110, 130);}else if(screenInches>4.5 && screenInches<4.7) {lp = new RelativeLayout.LayoutParams(190, 235);} else {lp = new RelativeLayout.LayoutParams(166, 208);}}
					else if((screenWidth>=720) && (screenWidth<800)){lp = new RelativeLayout.LayoutParams(166, 208);}
					else if((screenWidth>=480) && (screenWidth<720)){lp = new RelativeLayout.LayoutParams(125, 130);}
					else if((screenWidth>=320) && (screenWidth<480)){lp = new RelativeLayout.LayoutParams(75, 90);}
					else {lp = new RelativeLayout.LayoutParams(75, 85);}
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					final String sub= titles[countBooks];
					final TextView textView = new TextView(this);
					// Titles are white and bold. On 800 px screens between 4.5 and 5.5 in they are
					// centered only horizontally.
					textView.setText(sub);textView.setGravity(Gravity.CENTER);if(screenWidth>=800 && screenInches>4.5 && screenInches<5.5){textView.setGravity(Gravity.CENTER_HORIZONTAL);}textView.setTextColor(Color.WHITE);textView.setTypeface(null, Typeface.BOLD);
					// Text sizes are in sp and the last call wins. For example, an xlarge 800 px
					// screen of 4 in first gets 16, then 11 from the diagonal check.
					if(screenWidth>=800){if(isscreenxlarge){textView.setTextSize(16);}else{textView.setTextSize(12);}if(screenInches>3.7 && screenInches<4.7) {textView.setTextSize(11);}}
					else if((screenWidth>=720) && (screenWidth<800)){if(isscreenxlarge){textView.setTextSize(16);}else{textView.setTextSize(12);}}
					else if((screenWidth>=480) && (screenWidth<720)){textView.setTextSize(11);}
					else if((screenWidth>=320) && (screenWidth<480)){textView.setTextSize(10);}
					else {textView.setTextSize(10);}
					textView.setLayoutParams(lp);textView.setHorizontallyScrolling(false);textView.setSingleLine(false);
					// The end ellipsis is applied only on API levels above GINGERBREAD_MR1.
					if(sdk>android.os.Build.VERSION_CODES.GINGERBREAD_MR1){textView.setEllipsize(TextUtils.TruncateAt.END);}
					// A fixed line count sets the text box height in lines. The 240 px case only
					// caps the number of lines.
					if(screenWidth>=800){if(screenInches>3.7 && screenInches<4.5){textView.setLines(6);}else if(screenInches>4.5 && screenInches<4.7) {textView.setLines(5);} else {textView.setLines(8);}}
					else if((screenWidth>=720) && (screenWidth<800)){textView.setLines(8);}
					else if((screenWidth>=480) && (screenWidth<720)){textView.setLines(6);}
					else if((screenWidth>=320) && (screenWidth<480)){textView.setLines(7);}
					else if(screenWidth==240) {textView.setMaxLines(5);}
					else {textView.setLines(7);}
					textView.setPadding(0, 0, 0, 0);
					RelativeLayout rl = new RelativeLayout(this);
					
					// Cell width is the screen width divided by the column count. For example, 720
					// / 3 = 240 px, and FILL_PARENT fills the row height.
					if(screenWidth>800 && screenInches>5.0){rl.setLayoutParams(new TableRow.LayoutParams(screenWidth/4, LayoutParams.FILL_PARENT));}
					else if(screenWidth==800 && screenInches>3.7 && screenInches<4.5){rl.setLayoutParams(new TableRow.LayoutParams(screenWidth/5, LayoutParams.FILL_PARENT));}
					else{rl.setLayoutParams(new TableRow.LayoutParams(screenWidth/3, LayoutParams.FILL_PARENT));}  
					// Cell padding depends on orientation and on the same width and diagonal
					// steps.
					int orientationis = getResources().getConfiguration().orientation;
					if (orientationis == Configuration.ORIENTATION_LANDSCAPE) {
						if(screenWidth>=800){if(screenInches>3.7 && screenInches<4.5){rl.setPadding(2, 15, 2, 10);}
						else if(screenInches>4.5 && screenInches<4.7) {rl.setPadding(170, 170, 20, 20);}
						else if(screenInches>=4.7 && screenInches<4.9) {rl.setPadding(85, 20, 20, 20);}
						else {rl.setPadding(32, 20, 20, 20);}}
						else if((screenWidth>=720) && (screenWidth<800)){rl.setPadding(40, 0, 25, 10);}
						else if((screenWidth>=480) && (screenWidth<720)){rl.setPadding(20, 15, 20, 10);}
						
						else if((screenWidth>320) && (screenWidth<480)){rl.setPadding(20, 15, 20, 5);}
						else { rl.setPadding(5, 5, 5, 0);}
					} 
					else {
						if(screenWidth>=800){if(screenInches>3.7 && screenInches<4.5){rl.setPadding(2, 15, 2, 10);}
						else if(screenInches>4.5 && screenInches<4.7) {rl.setPadding(50, 50, 20, 20);}
						else rl.setPadding(20, 20, 20, 20);}
						else if((screenWidth>=720) && (screenWidth<800)){rl.setPadding(40, 0, 25, 10);}
						else if((screenWidth>=480) && (screenWidth<720)){rl.setPadding(20, 15, 20, 10);}
						else if((screenWidth>320) && (screenWidth<480)){rl.setPadding(20, 15, 20, 5);}
						else { rl.setPadding(5, 5, 5, 0);}
						
					}
					rl.setGravity(Gravity.CENTER);rl.addView(imageView);
					rl.addView(textView);
					tblRow.addView(rl, j);
					// The click reads the text view's current text, so it opens whatever title the
					// cell shows.
					imageView.setOnClickListener(new View.OnClickListener() { 
						public void onClick(View v) {
							final String sub= textView.getText().toString();
							gotoNextActivity(sub);
											}	
											});		
							} countBooks = countBooks + 1;
			   }HSV.addView(tblRow);tblLayout.addView(HSV, i);}
	}

	/**
	 * Opens ShowShelfView for one subcategory. It passes the current key, the subcategory and
	 * pageName "subject details", and starts it for a result with request code 0.
	 */
	private void gotoNextActivity(String sub)
	{
		Intent intent = new Intent(getApplicationContext(),ShowShelfView.class);
		intent.putExtra("key", key);intent.putExtra("subcatagory",sub);intent.putExtra("pageName", "subject details");
		startActivityForResult(intent, 0);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Zero animation resources turn off the enter and exit transitions.
		overridePendingTransition(0,0);
		// reset the highlight of the list row clicked last
		if(clickedv!=null){clickedv.setBackgroundResource(0);clickedv.setBackgroundResource(android.R.color.white);clickedv=null;}
		// These defaults are replaced at once by the stored mode. -1 is read when none is stored,
		// which leads to the non-search branch below.
		searchFlag=false;	searchMode = NORMAL;
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);    
		searchMode=mPrefs.getInt("searchMode",-1);

		imgSearch = (ImageView) findViewById(R.id.Imgsearch);
		linSearch = (LinearLayout) findViewById(R.id.linSearch);
		textViewInline = (AutoCompleteTextView) findViewById(R.id.actxt);
		redbookImg = (ImageView) findViewById(R.id.ImgRedbook);
		imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);
		// Each edit of the inline field saves it as searchString and shows the red cancel mark
		// while the field has text.
		textViewInline.addTextChangedListener(new TextWatcher()
		{
		public void onTextChanged(CharSequence s, int start, int before,int count) {}
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		public void afterTextChanged(Editable s) {searchString = textViewInline.getText().toString();editor = mPrefs.edit();editor.putString("searchString", searchString);editor.commit();
		   if(searchString.length()>0){ imgInlineCancel.setVisibility(View.VISIBLE);imgInlineCancel.setImageResource(R.drawable.redx);}
		   else{ imgInlineCancel.setVisibility(View.INVISIBLE);imgInlineCancel.setImageResource(R.drawable.blank);}
		   }
		});
		// Cancel empties the field and stores SEARCH mode with an empty string, so the field stays
		// visible on the next resume.
		imgInlineCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			final String sub= textViewInline.getText().toString();
			textViewInline.setText("");editor = mPrefs.edit(); editor.putInt("searchMode", SEARCH); editor.putString("searchString", "");editor.commit(); 
			 }
		});
			// In either search mode the inline field replaces the logo and is refilled from the
			// stored string. The cancel mark shows only for non-empty text.
			if(searchMode==SEARCH || searchMode==EDIT_SEARCH)
			{
				textViewInline.setVisibility(View.VISIBLE);
				redbookImg.setVisibility(View.GONE);
				textViewInline.setText(mPrefs.getString("searchString", null));
				editor = mPrefs.edit();
				editor.putString("searchString", mPrefs.getString("searchString", null));editor.putInt("searchMode", searchMode) ;editor.commit();
				if(mPrefs.getString("searchString", null).length()>0)
					{ 	imgInlineCancel.setVisibility(View.VISIBLE);}
			}
			else
			{
				// Otherwise the logo shows, the field is hidden and the stored string is cleared.
				redbookImg.setVisibility(View.VISIBLE);
				textViewInline.setVisibility(View.GONE);
				imgInlineCancel.setVisibility(View.GONE);
				textViewInline.setText("");
				editor = mPrefs.edit();editor.putString("searchString", "");editor.putInt("searchMode", searchMode) ;editor.commit();
			}
		
		// One Myonclick3 is kept so onPause can call closeSearchDB. A second one, built with the
		// same arguments, handles clicks on the search icon.
		myclickListener=new Myonclick3(this, linSearch,redbookImg, textViewInline, imgInlineCancel,searchMode);
		imgSearch.setOnClickListener(new Myonclick3(this, linSearch,redbookImg, textViewInline, imgInlineCancel,searchMode));
		
		// linSearch is emptied and then holds only the logo image.
		linSearch.setVisibility(View.VISIBLE);linSearch.removeAllViews();linSearch.addView(redbookImg);
		inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The search_bar layout is inflated and its field cleared, but searchView is not added to
		// a parent here.
		searchView=inflater.inflate(R.layout.search_bar, null);
		textView=(AutoCompleteTextView)searchView.findViewById(R.id.ettxt);textView.setText("");

		// The flag is loaded from inlistMode, so here true means list mode. False resets
		// countBooks and builds the shelf, and true shows the list.
		flagShowBookShelf =   mPrefs.getBoolean("inlistMode", false);

		if(!flagShowBookShelf)
		{
			countBooks=0;
			poc_createBookshelfView1();
		}
		else
		{
			showListView();
		}

	}
	
	/**
	 * Undoes showbookShelf. It recycles the last bitmap pair, empties its table, row wrapper and
	 * row, and requests garbage collection. It acts only when tblLayout is set, and then bmp,
	 * resizedbitmap, HSV and tblRow must be non-null.
	 */
	private void clearShowBookShelf()
	{
		if(tblLayout != null)
		{
			bmp.recycle();bmp=null;
			resizedbitmap.recycle();resizedbitmap=null;
			tblLayout.removeAllViews();tblLayout=null;d=null;
			HSV.removeAllViews();HSV=null;
			tblRow.removeAllViews(); tblRow=null;
			System.gc();
		}
		
		
	}
	
	/**
	 * Tears down the poc_ shelf when poc_tableLayoutObj is set. It recycles the last decoded and
	 * scaled bitmaps, removes every row from the table, and sets the reference to null so the next
	 * build looks it up again. The last row wrapper and row, the only ones still referenced, are
	 * emptied too.
	 */
	private void poc_clearBookshelfView()
	{
		if(poc_tableLayoutObj != null)
		{
			// The null check covers a table set by the empty-title path, which decodes no bitmaps.
			if(poc_bitmapObj != null)	
			{poc_bitmapObj.recycle();poc_bitmapObj= null;
			poc_resizedBitmapObj.recycle();poc_resizedBitmapObj= null;}
			poc_tableLayoutObj.removeAllViews();poc_tableLayoutObj=null;
			
			if(poc_horizontalScrollObj != null)
			{
				poc_horizontalScrollObj.removeAllViews(); poc_horizontalScrollObj =null;
				poc_tableRowObj.removeAllViews();poc_tableRowObj =null;
			}
			System.gc();
		}
	}
	
					
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		int poc_orientation = newConfig.orientation;
		
		 if (poc_orientation == Configuration.ORIENTATION_PORTRAIT)
        {
        }
        else if (poc_orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        }
		
		// When this callback is delivered, the shelf is rebuilt so the column count follows the
		// new orientation. In list mode the shelf is only dropped.
		countBooks=0;
		poc_clearBookshelfView();
		if(flagShowBookShelf)
		{
			poc_createBookshelfView1();
		}
			
	}
				
	@Override
	protected void onPause() {
		super.onPause();overridePendingTransition(0,0);
		
		// The bookshelf, a built one behind the list too, is torn down on pause and rebuilt in
		// onResume or on the next switch, and countBooks is reset with it.
		if(flagShowBookShelf || tblLayout != null || poc_tableLayoutObj != null)
		{
			countBooks=0;
			poc_clearBookshelfView();
		}
		// onResume always runs before onPause, so myclickListener is already set here.
		myclickListener.closeSearchDB();
	}
					
		
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The static counter is reset so the next instance starts its first build at title 0.
		countBooks = 0 ;
	}
					
	/**
	 * Adapts a list of subcategory titles for the list view, one bold title row per entry with the
	 * subtitle hidden. getItem and getItemId return fixed placeholders, and rows are found by
	 * position only.
	 */
	public class EfficientAdapter extends BaseAdapter {
		int layout_xml;int logoidname;
		private LayoutInflater mInflater;private Context cont;ArrayList<String> arr;
		public EfficientAdapter(Context context,ArrayList<String> arr) {cont =context;this.arr = arr;mInflater = LayoutInflater.from(context);}
		public int getCount() {return arr.size();}
		public Object getItem(int position) {	return null;}
		public long getItemId(int position) {return 0;}
		public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled row views are reused and only new ones are inflated. Every call binds the text,
		// style and click handler again.
		if (convertView == null) {		layout_xml = R.layout.bookshelf_listview;	convertView = mInflater.inflate(layout_xml, null);}
				
		TextView tvtitle=(TextView)convertView.findViewById(R.id.tv_title);TextView tvsub=(TextView)convertView.findViewById(R.id.tv_sub);tvsub.setVisibility(View.GONE)	;
		tvtitle.setText(arr.get(position));tvtitle.setTextColor(Color.BLACK);tvtitle.setTypeface(null, Typeface.BOLD);
		// Title text is 23 on xlarge screens and 16 elsewhere.
		if(isscreenxlarge){tvtitle.setTextSize(23);}else{tvtitle.setTextSize(16);}
		tvtitle.setPadding(0,10,0,10);
		// A new handler captures the current position, so a recycled row opens the title it is
		// showing now.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			// highlight the clicked row until the activity resumes
			clickedv=v;v.setBackgroundResource(0);v.setBackgroundResource(android.R.color.darker_gray);
			String sub= arr.get(position);
			gotoNextActivity(sub);
			}
		});
		return convertView;}
	}

};
