/*
 * Shows the list of publication-type names passed in the launching intent, either as a bookshelf
 * grid of book images with titles or as a plain list, and opens ShowShelfView for the tapped name.
 * onResume picks the mode from the "inlistMode" preference. In shelf mode,
 * poc_createBookshelfView1 sizes the grid and poc_createBookshelfView2 fills TableRows, walking
 * the titles with the static countBooks cursor, which onResume and onConfigurationChanged reset to
 * zero before rebuilding. In list mode, showListView hands the names to EfficientAdapter, and the
 * toggle icons switch modes through selectView and store the choice. Search state lives in the
 * default SharedPreferences under "searchMode" and "searchString", and onPause and configuration
 * changes tear a built shelf down, recycling its bitmaps, so it is built again on return.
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

/**
 * this class is responsible for displaying publication types  
 * 
 */
public class ByPublicationType extends OnResumeUpdationLogicActivity
{

	/**
	 * Array copy of publicationList made by each shelf build; cells read it at the static
	 * countBooks index.
	 */
	String poc_titles[] = null;
	int poc_number_of_lines_of_textview = 0;
	TextView poc_textviewobj = null;
	ImageView poc_imageviewobj_offline =  null;
	RelativeLayout poc_relativeLayoutObj = null;
	CustomScrollView poc_scrollviewObj = null;
	/**
	 * Static, so it outlives this instance; null means no shelf table is built, which selectView
	 * checks before building one.
	 */
	static TableLayout poc_tableLayoutObj = null;
	TableRow poc_tableRowObj = null;
	Bitmap poc_bitmapObj = null;
	Bitmap poc_resizedBitmapObj = null;
	Drawable poc_drawableObjFirstrow = null;
	Drawable poc_drawableObjMiddlerows = null;
	Drawable poc_drawableObjLastrow = null;
	DisplayMetrics poc_displayMetricsObj = null;
	HorizontalScrollView poc_horizontalScrollObj = null;
	LayoutInflater poc_inflaterObj = null;
	View poc_plainviewObj = null; 
	View clickedV = null;		//the touched list row, its background is reset on resume
	/**
	 * Static cursor over the titles, shared by both shelf builders; every placed slot, filled or
	 * empty, advances it.
	 */
	private static int countBooks = 0;

	static String poc_densityofdevice = "";
	/**
	 * Row and column counts chosen by the last shelf build; both are -1 until one runs.
	 */
	static int poc_numberOfRows = -1;
	static int poc_numberOfColumns = -1;
	static int poc_totalnumberofbooks = 0;

	int screenHeight;
	int screenWidth;
	double screenInches;
	DisplayMetrics dm;

	boolean isscreenxlarge = false;

	ArrayList<String> publicationList = new ArrayList<String>();
	ListView mainListView;
	private ArrayAdapter<String> listAdapter;

	ScrollView scroll;
	HorizontalScrollView HSV;
	TableLayout tblLayout;
	TableRow tblRow;

	/**
	 * Tracks the current view: the shelf builders and selectView set it true and showListView sets
	 * it false, while onResume first loads it from "inlistMode", where true means list mode,
	 * before calling the matching builder.
	 */
	Boolean flagShowBookShelf;
	/**
	 * Set true by the clear methods whenever they tear down an existing table;
	 * onConfigurationChanged reads it so it rebuilds only a shelf that existed, then sets it
	 * false.
	 */
	Boolean inBookShelf;
	Boolean searchFlag;

	ImageView bookshelfimg, listimg, img, imgSearch, redbookImg;
	TextView heading;
	ImageView headingimg;

	/**
	 * Search modes stored under "searchMode"; onResume shows the inline search field for
	 * CANCELSEARCH and MYSEARCH and the Redbook image for anything else.
	 */
	private final static  int MYSEARCH = 3;
	private final static int CANCELSEARCH = 2;
	private static int NORMAL = 1;
	int searchMode;

	LinearLayout linSearch;

	AutoCompleteTextView textView;
	AutoCompleteTextView textViewInline;
	EditText et;

	View searchView;

	LayoutInflater inflater, inflater_search;
	SharedPreferences mPrefs;
	SharedPreferences.Editor editor;
	/**
	 * Created in onResume; onPause calls its closeSearchDB.
	 */
	Myonclick3 myclickListener;

	String searchString = "";

	ImageView imgInlineCancel;

	/**
	 * Row background bitmaps of showbookShelf, recycled by clearShowBookShelf.
	 */
	Bitmap bmp = null;
	Bitmap resizedbitmap = null;


	/**Called when your activity's becomes visible.*/
	@Override
	public void onStart()
	{
		super.onStart();

	}
	//-----------------------------------------------------------------------------------------------------------------------------

	/**Called when your activity's are no longer visible.*/
	@Override
	public void onStop()
	{
		super.onStop();

	}

	//-----------------------------------------------------------------------------------------------------------------------------

	/**
	 *  Called when the activity is first created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.book_shelf);
		TextView tvUpdateCount = (TextView) findViewById(R.id.tvUpdateCount);
		// The badge shows globalUpdateCount from the parent activity and stays blank at zero or
		// below.
		if (globalUpdateCount > 0) {
			tvUpdateCount.setText("" + globalUpdateCount);
		} else {
			tvUpdateCount.setText("");
		}
		
		headingimg = (ImageView) findViewById(R.id.newheaderimg);
		headingimg.setBackgroundResource(R.drawable.pubtype_selected_smartphone);

		heading = (TextView) findViewById(R.id.txtheading);
		heading.setText(R.string.publication_types);

		listimg = (ImageView) findViewById(R.id.tglistview);
		listimg.setVisibility(View.VISIBLE);
		
		
		bookshelfimg = (ImageView) findViewById(R.id.tgbookview);
		bookshelfimg.setVisibility(View.VISIBLE);

		// True only for the xlarge screen size bucket; it selects larger text for list rows and
		// shelf titles.
		isscreenxlarge = (getApplicationContext().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

		if(isscreenxlarge == true){
			
		}
		else{
			// On screens that are not xlarge, the heading icon's layout size shrinks by 6 pixels
			// each way.
			headingimg.getLayoutParams().height = (headingimg.getLayoutParams().height)-6;	
			headingimg.getLayoutParams().width = (headingimg.getLayoutParams().width)-6;
		}
		listimg.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v)
			{
				selectView(listimg);



			}
		});

		bookshelfimg.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v)
			{
				selectView(bookshelfimg);

			}
		});
		
		
		//scroll view holding the bookshelf
		scroll = (ScrollView) findViewById(R.id.scrollview);
		// The same view as scroll, cast to CustomScrollView so that shelf builds can turn
		// scrolling on or off.
		poc_scrollviewObj = (CustomScrollView) findViewById(R.id.scrollview);

		//This list is used in case Listview is in effect
		mainListView = (ListView) findViewById(R.id.bookshelflist);	

		//getting the display details
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;

		ImageView img= (ImageView) findViewById(R.id.Imgicon);

		
		//getting the publication type list from the interface 
		publicationList=getIntent().getStringArrayListExtra("publicationList");

		//resetting the search state
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = mPrefs.edit();
		// A new screen starts in search mode NORMAL with an empty search string, replacing any
		// search state left by another screen.
		editor.putInt("searchMode", NORMAL);
		editor.putString("searchString", "");
		editor.commit();
		searchFlag=false; // search bar not active
		redbookImg  = (ImageView) findViewById(R.id.ImgRedbook);
		imgSearch  = (ImageView) findViewById(R.id.Imgsearch);
		searchMode = NORMAL;
		et=(EditText) findViewById(R.id.ettxt);
		LinearLayout back  = (LinearLayout) findViewById(R.id.linBack);

		// The on-screen back control does the same as onBackPressed.
		back.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				editor = mPrefs.edit();
				editor.putInt("searchMode", NORMAL);
				editor.putString("searchString", "");
				editor.commit();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}

		});


		// Both flags start false; onResume reloads flagShowBookShelf from the preferences before
		// building anything.
		flagShowBookShelf = false;
		inBookShelf = false;
	}// end of oncreate
	
	
	//************************************onBackPressed
	  public void onBackPressed() {
		  	// Leaves NORMAL mode and an empty search string in the preferences, then finishes with
		  	// RESULT_OK and an empty intent.
		  	editor = mPrefs.edit();
			editor.putInt("searchMode", NORMAL);
			editor.putString("searchString", "");
			editor.commit();
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
	     }
	//************************************onBackPressed

	//-----------------------------------------------------------------------------------------------------------------------------

	/**
	 * this method selects the view (LIST or BOOKSHELF) based on the user selection
	 */
	public void selectView(View v)
	{

		//bookshelf option is selected
		if (v == bookshelfimg)
		{			
			// Choosing the shelf marks its icon active, stores inlistMode false, and builds a
			// table only when none exists.
			bookshelfimg.setBackgroundResource(R.drawable.book_view_toggle);
			listimg.setBackgroundResource(R.drawable.list_view_toggle);

			//remembering the selected view mode in shared preferences
			editor = mPrefs.edit();
			editor.putBoolean("inlistMode", false);
			editor.putBoolean("flagShowBookShelf", true);
			editor.commit();

			if (!flagShowBookShelf) 
				{
					flagShowBookShelf = true;

					//creating bookshelf
					if(poc_tableLayoutObj == null)
						poc_createBookshelfView1();
				}

			// The scroll view holds a single child, so its current child is removed before the
			// table is added back; it is made visible again because showListView hid it.
			poc_scrollviewObj.removeViewAt(0);
			poc_scrollviewObj.addView(poc_tableLayoutObj);

			//this is used to show the bookshelf images and remove the list view
			mainListView.setVisibility(View.GONE);

			poc_scrollviewObj.setVisibility(View.VISIBLE);

		}
		else
		{
			// The list is built only while the shelf is current, so tapping the list icon in list
			// mode does nothing.
			if (flagShowBookShelf)
			{
				showListView();
				
			}

		}

	}


	private void showListView() 
	{
		//remembering the selected view mode in shared preferences
		flagShowBookShelf = false;
		// Stores inlistMode true so the next onResume reopens the list instead of the shelf.
		editor = mPrefs.edit();
		editor.putBoolean("inlistMode", true);
		editor.putBoolean("flagShowBookShelf", false);
		editor.commit();
		bookshelfimg.setBackgroundResource(R.drawable.gridgreyed);
		listimg.setBackgroundResource(R.drawable.listcolorfull);

		//make the scrollView invisible to set the basis for listview to appear
		scroll.setVisibility(View.GONE);

		//make the listview to appear
		mainListView.setVisibility(View.VISIBLE);
		// A new adapter over publicationList is made on every switch to the list.
		EfficientAdapter effadp = new EfficientAdapter(this,publicationList);
		mainListView.setAdapter(effadp);

	}


	//*****************new bookshelfcode**********************

	private void poc_createBookshelfView1()
	{
		Boolean poc_exceptionflag = false;
		
		//calling  method to clear previous states of the bookshelf
		poc_clearBookshelfView();
		
		// Set before building, so selectView and onPause treat the shelf as current even when the
		// build ends early.
		flagShowBookShelf = true;


		try
		{

			bookshelfimg.setBackgroundResource(R.drawable.book_view_toggle);
			listimg.setBackgroundResource(R.drawable.list_view_toggle);

			// Snapshot of the names; the static countBooks indexes into it while rows are filled.
			poc_titles = publicationList.toArray(new String[publicationList.size()]);

			// With no titles, scrolling is turned off and the empty table is looked up, so the
			// shelf shows it with no rows. A missing publicationList throws inside the try and is
			// only printed.
			if (poc_titles == null || poc_titles.length <= 0 )
			{
				poc_exceptionflag = true;
				if(poc_scrollviewObj == null)
					poc_scrollviewObj = (CustomScrollView) findViewById(R.id.scrollview);
				
				poc_scrollviewObj.setEnableScrolling(false);
				poc_tableLayoutObj = (TableLayout) findViewById(R.id.tblLayout);
								
				return;
			}
			else
			{
				
				poc_totalnumberofbooks = poc_titles.length;
				
				// Orientation decides whether widthPixels or heightPixels is compared against the
				// column thresholds below.
				int poc_orientationis = getResources().getConfiguration().orientation;
				poc_displayMetricsObj = new DisplayMetrics();	
				getWindowManager().getDefaultDisplay().getMetrics(poc_displayMetricsObj);

				float poc_heightoftheDevice_forcalculatingInches = poc_displayMetricsObj.heightPixels / poc_displayMetricsObj.ydpi;
				float poc_widthoftheDevice_forcalculatingInches = poc_displayMetricsObj.widthPixels / poc_displayMetricsObj.xdpi;
				double poc_screenInches = FloatMath.sqrt(poc_heightoftheDevice_forcalculatingInches
																						* poc_heightoftheDevice_forcalculatingInches
																						+ poc_widthoftheDevice_forcalculatingInches
																						* poc_widthoftheDevice_forcalculatingInches);

				// In portrait, xlarge screens get 4 columns at any width; other screens get 4 at
				// 1200 pixels or wider, 3 from 320, and 2 below.
				if(poc_orientationis == Configuration.ORIENTATION_PORTRAIT)	//portrait mode
				{
					//Fetching the width and height depending on the orientation of the screen	
					int poc_screenWidth = poc_displayMetricsObj.widthPixels;
					int poc_screenHeight = poc_displayMetricsObj.heightPixels;

					boolean poc_isscreenxlarge = ((getApplicationContext().getResources().getConfiguration().screenLayout
							& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

					if(poc_isscreenxlarge == true)
					{  //for xlarge
						
						if(poc_screenWidth >= 1200)		{ poc_numberOfColumns = 4;}
						else if(poc_screenWidth >= 1080 && poc_screenWidth < 1200){poc_numberOfColumns = 4;}
						else if(poc_screenWidth >= 800 && poc_screenWidth < 1080) {poc_numberOfColumns = 4;}
						else if(poc_screenWidth >= 720 && poc_screenWidth < 800)  {poc_numberOfColumns = 4;}
						else if(poc_screenWidth >= 480 && poc_screenWidth < 720)  {poc_numberOfColumns = 4;}
						else if(poc_screenWidth >= 320 && poc_screenWidth < 480)  {poc_numberOfColumns = 4;}
						else 											          {poc_numberOfColumns = 4;}//Default
						
					}
					else
					{
						// For example, a 720-pixel-wide phone in portrait gets 3 columns and a
						// 240-pixel one gets 2.
						if(poc_screenWidth >= 1200)						  {poc_numberOfColumns = 4;}
						else if(poc_screenWidth >= 1080 && poc_screenWidth < 1200){poc_numberOfColumns = 3;}
						else if(poc_screenWidth >= 800 && poc_screenWidth < 1080) {poc_numberOfColumns = 3;}
						else if(poc_screenWidth >= 720 && poc_screenWidth < 800)  {poc_numberOfColumns = 3;}
						else if(poc_screenWidth >= 480 && poc_screenWidth < 720)  {poc_numberOfColumns = 3;}
						else if(poc_screenWidth >= 320 && poc_screenWidth < 480)  {poc_numberOfColumns = 3;}
						else 											          {poc_numberOfColumns = 2;}//Default
						
					}

				}
				else if(poc_orientationis == Configuration.ORIENTATION_LANDSCAPE)	//landscape mode
				{
					//Fetching the width and height depending on the orientation of the screen	
					int poc_screenWidth = poc_displayMetricsObj.heightPixels;
					// In landscape, heightPixels is the value tested, so a landscape display of
					// 1280 by 720 pixels compares 720 and gets 5 columns when not xlarge.
					int poc_screenHeight = poc_displayMetricsObj.widthPixels;

					boolean poc_isscreenxlarge = ((getApplicationContext().getResources().getConfiguration().screenLayout
							& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

					// xlarge in landscape: 7 columns at 1200 or more, otherwise 6.
					if(poc_isscreenxlarge == true)
					{  //for xlarge
						
						if(poc_screenWidth >= 1200)						   {poc_numberOfColumns = 7;}
						else if(poc_screenWidth >= 1080 && poc_screenWidth < 1200) {poc_numberOfColumns = 6;}
						else if(poc_screenWidth >= 800 && poc_screenWidth < 1080)  {poc_numberOfColumns = 6;}
						else if(poc_screenWidth >= 720 && poc_screenWidth < 800)   {poc_numberOfColumns = 6;}
						else if(poc_screenWidth >= 480 && poc_screenWidth < 720)   {poc_numberOfColumns = 6;}
						else if(poc_screenWidth >= 320 && poc_screenWidth < 480)   {poc_numberOfColumns = 6;}
						else 											           {poc_numberOfColumns = 6;}//Default
						
					}
					else
					{
						// Other landscape screens: 6 columns at 1200 or more, 5 from 720, 4 from
						// 320, 3 below.
						if(poc_screenWidth >= 1200) 					   {poc_numberOfColumns = 6;}
						else if(poc_screenWidth >= 1080 && poc_screenWidth < 1200) {poc_numberOfColumns = 5;}
						else if(poc_screenWidth >= 800 && poc_screenWidth < 1080)  {poc_numberOfColumns = 5;}
						else if(poc_screenWidth >= 720 && poc_screenWidth < 800)   {poc_numberOfColumns = 5;}
						else if(poc_screenWidth >= 480 && poc_screenWidth < 720)   {poc_numberOfColumns = 4;}
						else if(poc_screenWidth >= 320 && poc_screenWidth < 480)   {poc_numberOfColumns = 4;}
						else 											           {poc_numberOfColumns = 3;}//Default
						
					}
					
				}
				
				
				// Rows are the ceiling of books over columns: 11 titles in 5 columns gives 11 / 5
				// = 2, and since 2 * 5 = 10 is less than 11 one row is added, making 3.
				poc_numberOfRows = poc_totalnumberofbooks / poc_numberOfColumns;
				
				if((poc_numberOfRows * poc_numberOfColumns) < poc_totalnumberofbooks)
					poc_numberOfRows = poc_numberOfRows + 1;


				/*
				 * getting the image of first row background, resizing and converting into drawable
				 */
				poc_bitmapObj = BitmapFactory.decodeResource(getResources(), R.drawable.poc_bookshelf_redbooks_first_row);
				// Each shelf background is scaled to the display width but keeps its own decoded
				// height; the three decodes reuse poc_bitmapObj and poc_resizedBitmapObj, so only
				// the last-row pair stays in those fields.
				poc_resizedBitmapObj = Bitmap.createScaledBitmap(poc_bitmapObj, poc_displayMetricsObj.widthPixels, poc_bitmapObj.getHeight(), true);
				poc_drawableObjFirstrow = new BitmapDrawable(getResources(), poc_resizedBitmapObj);


				/*
				 * getting the image of middle rows background, resizing and converting into drawable
				 */
				poc_bitmapObj = BitmapFactory.decodeResource(getResources(), R.drawable.poc_bookshelf_redbooks_middle_rows);
				poc_resizedBitmapObj = Bitmap.createScaledBitmap(poc_bitmapObj, poc_displayMetricsObj.widthPixels, poc_bitmapObj.getHeight(), true);
				poc_drawableObjMiddlerows = new BitmapDrawable(getResources(), poc_resizedBitmapObj);


				/*
				 * getting the image of last row background, resizing and converting into drawable
				 */
				poc_bitmapObj = BitmapFactory.decodeResource(getResources(), R.drawable.poc_bookshelf_redbooks_last_row);
				poc_resizedBitmapObj = Bitmap.createScaledBitmap(poc_bitmapObj, poc_displayMetricsObj.widthPixels, poc_bitmapObj.getHeight(), true);
				poc_drawableObjLastrow = new BitmapDrawable(getResources(), poc_resizedBitmapObj);

				// Table and scroll view come from the book_shelf layout; scrolling is turned back
				// on because an empty build turns it off.
				poc_tableLayoutObj = (TableLayout) findViewById(R.id.tblLayout);
				poc_scrollviewObj = (CustomScrollView) findViewById(R.id.scrollview);

				poc_scrollviewObj.setEnableScrolling(true);

				// With both set, columns grow or shrink to fit the table's width.
				poc_tableLayoutObj.setStretchAllColumns(true);
				poc_tableLayoutObj.setShrinkAllColumns(true);

				// Rows are filled from index 0, taking titles from the current countBooks.
				poc_createBookshelfView2(0,poc_numberOfRows,poc_numberOfColumns);
				
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	//**********************

	private void poc_createBookshelfView2(int poc_startIndex, int poc_numRow, int poc_numCol)
	{

		int globalvariablefor_bookcount = 0;
		Boolean poc_exceptionflag = false;

		int screenLayout;
		try
		{
			// Reading the configuration is guarded on its own; if it fails, no rows are built.
			screenLayout = getApplicationContext().getResources().getConfiguration().screenLayout;

		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}

		try
		{
			//check for xlarge
			boolean poc_isscreenxlarge = ((screenLayout
					& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

			// With 7 titles and 3 columns, rows 0 and 1 take titles 0 to 5, row 2 takes title 6
			// plus two invisible placeholders, and the base row lands at index 3.
			for(int i = poc_startIndex ; i < poc_numRow ; i++)
			{
				// Each row sits in its own HorizontalScrollView, so a row wider than the screen
				// can scroll sideways.
				poc_horizontalScrollObj = new HorizontalScrollView(this);
				poc_horizontalScrollObj.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


				poc_tableRowObj = new TableRow(this);
				poc_tableRowObj.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				// Cells are centred horizontally and rest on the bottom of the row, on the shelf
				// image.
				poc_tableRowObj.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
				poc_tableRowObj.setPadding(0, 0, 0,0);

				// Row 0 gets the first-row shelf image and every other book row the middle image;
				// the last-row image goes on the separate base row added after the loop.
				if(i==0)
					poc_tableRowObj.setBackgroundDrawable(poc_drawableObjFirstrow);
				else
					poc_tableRowObj.setBackgroundDrawable(poc_drawableObjMiddlerows);

				for(int j = 0 ; j < poc_numCol ; j++)
				{

					int titleslengthis = poc_titles.length;
					// A slot whose countBooks index is past the end of poc_titles becomes an
					// invisible placeholder in the else branch.
					if(countBooks < titleslengthis)
					{

						final String poc_title = poc_titles[countBooks];

						globalvariablefor_bookcount = globalvariablefor_bookcount + 1;
						if(globalvariablefor_bookcount <= poc_totalnumberofbooks)
						{
							//plain view is inflated
							poc_inflaterObj = getLayoutInflater();
							// The spacer is inflated for every cell, though the first column does
							// not add it.
							poc_plainviewObj = poc_inflaterObj.inflate(R.layout.poc_plainview_layout, null);


							//relativelayout is inflated
							poc_relativeLayoutObj = (RelativeLayout) poc_inflaterObj.inflate(R.layout.poc_bookshelf_bundle_relative_layout, null);
							poc_relativeLayoutObj.bringToFront();



							//image view of the relativelayout is accessed
							poc_imageviewobj_offline = (ImageView) poc_relativeLayoutObj.findViewById(R.id.imageviewid);

							//textview of the relativelayout is accessed
							poc_textviewobj = (TextView) poc_relativeLayoutObj.findViewById(R.id.textviewid);

							//Setting layout parameter for the image
							RelativeLayout.LayoutParams layotparamsobjforimage = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.imagewidth_for_bookshelf), (int) getResources().getDimension(R.dimen.imageheight_for_bookshelf));

							// Image and text get the same size, so the title lies over the book
							// image.
							poc_imageviewobj_offline.setLayoutParams(layotparamsobjforimage);

							//Setting layout parameter for the text
							poc_textviewobj.setLayoutParams(layotparamsobjforimage);

							//Setting text for textview
							poc_textviewobj.setText(poc_title);

							// Titles use 13sp on xlarge screens and 10sp elsewhere.
							if(poc_isscreenxlarge == true)
								poc_textviewobj.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
							else
								poc_textviewobj.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

							poc_textviewobj.setGravity(Gravity.CENTER_HORIZONTAL);

							// The first cell goes in alone and every later cell is preceded by a
							// spacer, so a row of 3 columns holds 5 children: cell, spacer, cell,
							// spacer, cell.
							if(j == 0)
								poc_tableRowObj.addView(poc_relativeLayoutObj);
							else if ( j != (poc_numberOfColumns-1))
							{	poc_tableRowObj.addView(poc_plainviewObj);
								poc_tableRowObj.addView(poc_relativeLayoutObj);
							}
							else
							{	poc_tableRowObj.addView(poc_plainviewObj);
								poc_tableRowObj.addView(poc_relativeLayoutObj);
							}
							
						}

						// Attached to the image of the cell just built; poc_title is final, so
						// each handler opens ShowShelfView for its own title.
						poc_imageviewobj_offline.setOnClickListener(new View.OnClickListener() 
						{							
							public void onClick(View v) 
							{
								gotoNextActivity(poc_title);								
							}
						});
					}

					else
					{
						/*
						 *  THIS ELSE BLOCK will be executed for empty spaces
						 */

						//plain view is inflated
						poc_inflaterObj = getLayoutInflater();
						// Placeholders are built exactly like real cells so the last row's columns
						// line up with the rows above.
						poc_plainviewObj = poc_inflaterObj.inflate(R.layout.poc_plainview_layout, null);

						//relativelayout is inflated
						poc_relativeLayoutObj = (RelativeLayout) poc_inflaterObj.inflate(R.layout.poc_bookshelf_bundle_relative_layout, null);
						poc_relativeLayoutObj.bringToFront();


						//image view of the relativelayout is accessed
						poc_imageviewobj_offline = (ImageView) poc_relativeLayoutObj.findViewById(R.id.imageviewid);

						//textview of the relativelayout is accessed
						poc_textviewobj = (TextView) poc_relativeLayoutObj.findViewById(R.id.textviewid);

						//Setting layout parameter for the image
						RelativeLayout.LayoutParams layotparamsobjforimage = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.imagewidth_for_bookshelf), (int) getResources().getDimension(R.dimen.imageheight_for_bookshelf));

						poc_imageviewobj_offline.setLayoutParams(layotparamsobjforimage);

						//Setting layout parameter for the text
						poc_textviewobj.setLayoutParams(layotparamsobjforimage);

						//Setting text for textview
						poc_textviewobj.setText("dummy");

						poc_textviewobj.setGravity(Gravity.CENTER_HORIZONTAL);

						// INVISIBLE rather than GONE keeps the placeholder's space in the row.
						poc_relativeLayoutObj.setVisibility(View.INVISIBLE);


						if(j == 0)
							poc_tableRowObj.addView(poc_relativeLayoutObj);
						else if ( j != (poc_numberOfColumns-1))
						{	poc_tableRowObj.addView(poc_plainviewObj);
							poc_tableRowObj.addView(poc_relativeLayoutObj);
						}
						else
						{	poc_tableRowObj.addView(poc_plainviewObj);
							poc_tableRowObj.addView(poc_relativeLayoutObj);
						}

					}

					// Advanced for placeholders too, so after the loop countBooks equals rows
					// times columns, not the title count.
					countBooks ++;

				}
				poc_horizontalScrollObj.addView(poc_tableRowObj);
				// Rows are inserted at index i, in order, ahead of the base row.
				poc_tableLayoutObj.addView(poc_horizontalScrollObj, i);

			}

			// One empty row carrying the last-row image is appended at index poc_numRow as the
			// shelf's base.
			if(poc_numRow > 0)
			{
				poc_horizontalScrollObj = new HorizontalScrollView(this);
				poc_horizontalScrollObj.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


				poc_tableRowObj = new TableRow(this);
				poc_tableRowObj.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				poc_tableRowObj.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
				poc_tableRowObj.setPadding(0, 0, 0,0);

				poc_tableRowObj.setBackgroundDrawable(poc_drawableObjLastrow);
				poc_horizontalScrollObj.addView(poc_tableRowObj);

				poc_tableLayoutObj.addView(poc_horizontalScrollObj, poc_numRow);

			}

		}
		catch(Exception e)
		{
			// Any failure while building rows is swallowed, leaving the rows added so far in the
			// table.
			poc_exceptionflag = true;

		}

	}


	//*****************new bookshelfcode ends**********************
	
	
	
	Drawable d;

	/**
	 * Builds a shelf into tblLayout with plain ImageView and TextView cells sized from the pixel
	 * width and diagonal size, and takes titles from countBooks like poc_createBookshelfView2.
	 */
	private void showbookShelf()
	{

		flagShowBookShelf = true;
		Boolean exceptionflag = false;

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		//---------------------------------------------------------------------------
		//getting the screen size in inches
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay()
		.getMetrics(displayMetrics);
		// Diagonal size in inches from pixels over dots per inch on each axis: 720 by 1280 at 320
		// dpi gives 2.25 and 4.0, so sqrt(5.0625 + 16) is about 4.59.
		float yInches = displayMetrics.heightPixels/displayMetrics.ydpi;
		float xInches = displayMetrics.widthPixels/displayMetrics.xdpi;
		screenInches = FloatMath.sqrt(xInches*xInches
				+yInches*yInches);
		//---------------------------------------------------------------------------



		bookshelfimg.setBackgroundResource(R.drawable.book_view_toggle);
		listimg.setBackgroundResource(R.drawable.list_view_toggle);

		//		Converting arraylist into array
		String[] titles = publicationList.toArray(new String[publicationList.size()]);

		tblLayout = (TableLayout) findViewById(R.id.tblLayout);

		// More than 800 pixels wide and over 5 inches gives 4 columns, exactly 800 wide between
		// 3.7 and 4.5 inches gives 5, and anything else 3; the same three cases set each cell's
		// width below.
		int numCol ;

		//this code is added to modify the number of columns and rows based on differnt screen sizes
		if (screenWidth > 800 && screenInches > 5.0)
		{
			numCol = 4;
		}
		else if (screenWidth == 800 && screenInches > 3.7 && screenInches < 4.5)
		{

			numCol = 5;
		}
		else
		{
			numCol = 3;
		}

		double calNumRow = (double)publicationList.size()/numCol;
		// Ceiling of titles over columns: 10 titles in 3 columns is 3.33, so 4 rows.
		int numRow = (int) Math.ceil(calNumRow);

		// Fewer than 4 rows is raised to 7, so 5 titles in 3 columns (2 rows) still draws 7 shelf
		// rows, the extra ones holding only the background.
		if(numRow<4)
		{
			{
				numRow = 7;
			}
		}
		if (numRow == 0)
		{
			if(screenHeight== 320)
			{
				numRow = 3;
			}
			else if(screenHeight== 480)
			{
				numRow = 4;
			}
			else
			{
				numRow = 6;
			}
			exceptionflag = true;
		}
		for (int i = 0; i < numRow; i++)
		{		
			HSV = new HorizontalScrollView(this);			
			HSV.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));			

			tblRow = new TableRow(this);
			tblRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));	

			// The background is decoded and scaled again for every row, and bmp and resizedbitmap
			// keep only the last pair.
			bmp=BitmapFactory.decodeResource(getResources(), R.drawable.bookshelf_bg_landscape_2);

			int height,width;
			// Row background height is 129 at 320 pixels wide, 115 at 240, and 200 otherwise,
			// stretched to the full screen width.
			if(screenWidth ==320)
			{
				width = screenWidth;
				height = 129;
			}
			else if(screenWidth == 240)
			{
				width = screenWidth;
				height = 115;

			}
			else
			{
				width = screenWidth;
				height = 200;
			}

			resizedbitmap=Bitmap.createScaledBitmap(bmp,width, height, true);
			d=new BitmapDrawable(getResources(), resizedbitmap);
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{
				tblRow.setBackgroundDrawable(d);

			}
			else{
				tblRow.setBackgroundDrawable(d);

			}
			for (int j = 0; j < numCol; j++)
			{



				// Slots past the last title add nothing to the row but still advance countBooks
				// below.
				if (countBooks < (titles.length))
				{



					// Book image size steps down with width: 256 square from 720 up (160 on
					// 800-plus screens between 3.7 and 4.5 inches), 160 from 480, then 107 by 110
					// and 97 by 100.
					ImageView imageView = new ImageView(this);					

					if (screenWidth >= 800)
					{
						if (screenInches > 3.7 && screenInches < 4.5)
							imageView.setLayoutParams(new FrameLayout.LayoutParams(160, 160));
						else
							imageView.setLayoutParams(new FrameLayout.LayoutParams(256, 256));
					}
					else if (screenWidth >= 720 && screenWidth < 800)
					{

						imageView.setLayoutParams(new FrameLayout.LayoutParams(256, 256));

					}
					else if (screenWidth >= 480 && screenWidth < 720 )
					{

						imageView.setLayoutParams(new FrameLayout.LayoutParams(160, 160));
					}
					else if (screenWidth >= 320 && screenWidth < 480 )
					{

						imageView.setLayoutParams(new FrameLayout.LayoutParams(107, 110));
					}

					else
					{
						imageView.setLayoutParams(new FrameLayout.LayoutParams(97, 100));
					}

					imageView.setImageResource(R.drawable.bookstack_2x);

					// The title box is sized separately and centred horizontally over the image;
					// on 800-plus screens its size depends on the diagonal, for example 190 by 235
					// between 4.5 and 4.7 inches.
					RelativeLayout.LayoutParams lp = null;
					if (screenWidth >= 800)
					{
						if (screenInches > 3.7 && screenInches < 4.5)
						{
							lp = new RelativeLayout.LayoutParams(110, 130);
						}
						else if (screenInches > 4.5 && screenInches < 4.7)
						{
							lp = new RelativeLayout.LayoutParams(190, 235);
						}
						else
						{
							lp = new RelativeLayout.LayoutParams(166, 208);
						}
					}
					else if (screenWidth >= 720 && screenWidth < 800 )
					{
						lp = new RelativeLayout.LayoutParams(166, 208);
					}
					else if (screenWidth >= 480 && screenWidth < 720)
					{						
						lp = new RelativeLayout.LayoutParams(110, 130);
					}
					else if (screenWidth >= 320 && screenWidth < 480)
					{						

						lp = new RelativeLayout.LayoutParams(75, 90);
					}
					else
					{

						lp = new RelativeLayout.LayoutParams(75, 85);
					}


					lp.addRule(RelativeLayout.CENTER_HORIZONTAL); 
					final String title = titles[countBooks];

					final TextView textView = new TextView(this);
					textView.setText(title);
					textView.setGravity(Gravity.CENTER);
					if (screenWidth >= 800 && screenInches > 4.5 && screenInches < 5.5)
						textView.setGravity(Gravity.CENTER_HORIZONTAL);

					textView.setTextColor(Color.WHITE);
					textView.setTypeface(null, Typeface.BOLD);

					// Text is 16 on xlarge and 12 otherwise from 720 pixels up, overridden to 11
					// on 800-plus screens between 3.7 and 4.7 inches; 11 from 480 and 10 below.
					if (screenWidth >= 800)
					{
						if(isscreenxlarge == true)
							textView.setTextSize(16);	
						else
							textView.setTextSize(12);

						if (screenInches > 3.7 && screenInches < 4.7)
						{
							textView.setTextSize(11);
						}
					}
					else if (screenWidth >= 720 && screenWidth < 800)
					{
						if(isscreenxlarge == true) 
							textView.setTextSize(16);	
						else
							textView.setTextSize(12);
					}
					else if (screenWidth >= 480 && screenWidth < 720)
					{
						textView.setTextSize(11);

					}
					else if (screenWidth >= 320 && screenWidth < 480)
					{
						textView.setTextSize(10);	
					}
					else
					{	
						textView.setTextSize(10);
					}

					textView.setLayoutParams(lp);
					textView.setHorizontallyScrolling(false);
					textView.setSingleLine(false);
					
					// Ellipsizing at the end is applied only above GINGERBREAD_MR1.
					int sdk = Build.VERSION.SDK_INT;
	                if(sdk>Build.VERSION_CODES.GINGERBREAD_MR1){
	                	textView.setEllipsize(TextUtils.TruncateAt.END);
	                }


					// Fixed line counts keep the title boxes the same height; only a screen
					// exactly 240 pixels wide uses a maximum instead.
					if (screenWidth >= 800)
					{
						if (screenInches > 3.7 && screenInches < 4.5)
							textView.setLines(6);
						else if (screenInches > 4.5 && screenInches < 4.7)
							textView.setLines(5);
						else
							textView.setLines(8);

					}
					else if (screenWidth >= 480 && screenWidth < 800)
					{
						textView.setLines(6);
					}
					else if (screenWidth >= 320 && screenWidth < 480)
					{
						textView.setLines(7);

					}
					else if (screenWidth == 240)
					{
						textView.setMaxLines(5);
					}
					else
					{
						textView.setLines(7);
					}

					textView.setPadding(0, 0, 0, 0);

					// Each cell's width is the screen width divided by the column count chosen
					// above, for example 720 / 3 = 240 pixels.
					RelativeLayout rl = new RelativeLayout(this);
					if(screenWidth > 800 && screenInches > 5.0)
					{
						rl.setLayoutParams(new TableRow.LayoutParams(screenWidth / 4,
								LayoutParams.MATCH_PARENT));
					}
					else if (screenWidth == 800 && screenInches > 3.7 && screenInches < 4.5)
					{
						rl.setLayoutParams(new TableRow.LayoutParams(screenWidth / 5,
								LayoutParams.MATCH_PARENT));
					}
					else
					{
						rl.setLayoutParams(new TableRow.LayoutParams(screenWidth / 3,
								LayoutParams.MATCH_PARENT));
					}

					// Padding depends on orientation, width band and diagonal; landscape and
					// portrait differ only on 800-plus screens outside 3.7 to 4.5 inches.
					int orientationis = getResources().getConfiguration().orientation;
					
					if (orientationis == Configuration.ORIENTATION_LANDSCAPE)
					{
						if (screenWidth >= 800)
						{
							if (screenInches > 3.7 && screenInches < 4.5)
							{
								rl.setPadding(2, 15, 2, 10);
							}
							else if (screenInches > 4.5 && screenInches < 4.7)
							{
								rl.setPadding(170, 170, 20, 20);
							}
							else if(screenInches >= 4.7 && screenInches < 4.9)
							{
								rl.setPadding(85, 20, 20, 20);
							}
							else
							{
								rl.setPadding(32, 20, 20, 20);
							}
						}
						else if (screenWidth >= 720 && screenWidth < 800 )
						{
							rl.setPadding(40, 0, 25, 10);
						}
						else if (screenWidth >= 480 && screenWidth < 720)
						{

							rl.setPadding(20, 15, 20, 10);
						}
						else if (screenWidth >  320 && screenWidth < 480)
						{
							rl.setPadding(20, 15, 20, 5);
						}
						else
						{
							rl.setPadding(5, 5, 5, 0);
						}

					}
					else
					{	//portrait orientation
						if (screenWidth >= 800)
						{
							if (screenInches > 3.7 && screenInches < 4.5)
							{
								rl.setPadding(2, 15, 2, 10);
							}
							else if (screenInches > 4.5 && screenInches < 4.7)
								rl.setPadding(50, 50, 20, 20);
							else
							{
								rl.setPadding(20, 20, 20, 20);
							}
						}
						else if (screenWidth >= 720 && screenWidth < 800 )
						{
							rl.setPadding(40, 0, 25, 10);
						}
						else if (screenWidth >= 480 && screenWidth < 720)
						{
							rl.setPadding(20, 15, 20, 10);
						}
						else if (screenWidth >  320 && screenWidth < 480)
						{
							rl.setPadding(20, 15, 20, 5);
						}
						else
						{
							rl.setPadding(5, 5, 5, 0);
						}
					}

					rl.setGravity(Gravity.CENTER);

					rl.addView(imageView);
					rl.addView(textView);
					tblRow.addView(rl, j);

					// The click reads the title back from the text view and opens ShowShelfView
					// for it.
					imageView.setOnClickListener(new View.OnClickListener()
					{	
						public void onClick(View v)
						{
							String sub = textView.getText().toString();
							gotoNextActivity(sub);

						}
					});

				}
				// Advanced for empty slots too, keeping the cursor aligned to rows times columns.
				countBooks++;
			}
			HSV.addView(tblRow);
			tblLayout.addView(HSV,i);
		}

	}

	//-----------------------------------------------------------------------------------------------------------------------------

	/**
	 * opens the shelf view for the selected publication type
	 */
	private void gotoNextActivity(String sub)
	{
		// Opens ShowShelfView with the chosen name under "key" and a fixed "pageName", with
		// request code 0.
		Intent intent = new Intent(getApplicationContext(), ShowShelfView.class);
		intent.putExtra("key", sub);
		intent.putExtra("pageName", "publication details");
		startActivityForResult(intent, 0);
	}



	/**Workflow when transitioning from one screen to
	 * the next screen by launching a new activity.*/
	@Override
	public void onResume()
	{

		// Runs on every return to the screen: restores the search bar from the preferences, then
		// builds the shelf or the list; overridePendingTransition(0, 0) turns off the transition
		// animation.
		super.onResume();	
		overridePendingTransition(0, 0);
		// A list row tapped before leaving was grayed; its white background is restored and the
		// reference dropped.
		if(clickedV != null)
		{
			clickedV.setBackgroundResource(0);
			clickedV.setBackgroundResource(android.R.color.white);
			clickedV = null;
		}

		searchFlag = false;
		// by default search icon should be displayed
		searchMode = NORMAL;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The NORMAL assignment above is replaced by the stored mode, or -1 if none; onCreate
		// stores NORMAL, so the first resume reads that.
		searchMode = mPrefs.getInt("searchMode", -1);
		imgSearch = (ImageView) findViewById(R.id.Imgsearch);
		linSearch = (LinearLayout) findViewById(R.id.linSearch);
		textViewInline = (AutoCompleteTextView) findViewById(R.id.actxt);
		redbookImg  = (ImageView) findViewById(R.id.ImgRedbook);

		imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);

		// afterTextChanged stores the field's text under "searchString" on every edit and shows
		// the red cross only while the text is non-empty.
		textViewInline.addTextChangedListener(new TextWatcher() { 
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
			} 

			public void beforeTextChanged(CharSequence s, int start, 
					int count, int after) { 

			} 

			public void afterTextChanged(Editable arg0) { 
				searchString = textViewInline.getText().toString();		
				editor = mPrefs.edit();
				editor.putString("searchString", searchString);
				editor.commit();

				if(searchString.length()>0)
				{
					imgInlineCancel.setVisibility(View.VISIBLE);
					imgInlineCancel.setImageResource(R.drawable.redx);
				}
				else
				{
					imgInlineCancel.setVisibility(View.INVISIBLE);
					imgInlineCancel.setImageResource(R.drawable.blank);
				}
			} 


		});

		// Clearing the text runs the watcher, which writes an empty string and hides the cross;
		// the preference write then marks the mode CANCELSEARCH.
		imgInlineCancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				String tmp = textViewInline.getText().toString();
				textViewInline.setText(""); 

				editor = mPrefs.edit();
				editor.putInt("searchMode", CANCELSEARCH);
				editor.putString("searchString", "");
				editor.commit();
			}
		});

		// In either search mode the inline field is shown with the stored string; setText runs the
		// watcher, which writes the same string back before the explicit write below.
		if(searchMode == CANCELSEARCH || searchMode == MYSEARCH)
		{
			textViewInline.setVisibility(View.VISIBLE);
			redbookImg.setVisibility(View.GONE);
			textViewInline.setText(mPrefs.getString("searchString", null));
			editor = mPrefs.edit();
			editor.putString("searchString", mPrefs.getString("searchString", null));
			editor.putInt("searchMode", searchMode);
			editor.commit(); 

			//show
			if(mPrefs.getString("searchString", null).length()>0)
			{
				// The cross appears only for a non-empty restored string; onCreate writes this
				// key, so the lookup finds a value.
				imgInlineCancel.setVisibility(View.VISIBLE);
			}

		}
		else
		{
			// Any other stored mode hides the inline field and cross, shows the Redbook image,
			// clears the saved string and writes the mode back unchanged.
			redbookImg.setVisibility(View.VISIBLE);
			textViewInline.setVisibility(View.GONE);
			imgInlineCancel.setVisibility(View.GONE);
			//clearing the previous search string
			textViewInline.setText("");
			editor = mPrefs.edit();
			editor.putString("searchString", "");
			editor.putInt("searchMode", searchMode);
			editor.commit(); 

		}

		// The stored instance is the one whose closeSearchDB runs in onPause; the search icon gets
		// a separate instance built with the same arguments.
		myclickListener  = new Myonclick3(this, linSearch, redbookImg, textViewInline,imgInlineCancel,searchMode);

		imgSearch.setOnClickListener(new Myonclick3(this, linSearch, redbookImg, textViewInline,imgInlineCancel,searchMode));

		{
			// Shows the search row and inflates a search_bar layout that is not attached here,
			// keeping its text field in textView with empty text.
			linSearch.setVisibility(View.VISIBLE);
			inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			searchView = inflater.inflate(R.layout.search_bar, null); 
			textView =(AutoCompleteTextView) searchView.findViewById(R.id.ettxt);
			textView.setText("");
		}

		// inlistMode false, the default, builds the shelf; true shows the list.
		flagShowBookShelf = mPrefs.getBoolean("inlistMode",false);
		if (!flagShowBookShelf)
		{
			// The shelf must start from the first title, so the static cursor is reset before
			// building.
			countBooks = 0;

			poc_createBookshelfView1();
		}
		else
		{
			showListView();

		}
	}

	/**
	 * Counterpart of showbookShelf: when its table exists, recycles bmp and resizedbitmap, which
	 * are set together, empties and drops the table, the last row and its scroll wrapper, and
	 * requests a garbage collection.
	 */
	private void clearShowBookShelf() {

		if (tblLayout != null)
		{
			inBookShelf = true;
			if(bmp != null){
				bmp.recycle();
				bmp = null;
				resizedbitmap.recycle();
				resizedbitmap = null;
			}
			


			tblLayout.removeAllViews();
			tblLayout = null;
			d = null;
			if (HSV != null)
			{
				HSV.removeAllViews();
				HSV = null;
				tblRow.removeAllViews();
				tblRow = null;
			}
			System.gc();
		}



	}
	
	
	//*****************new bookshelfcode**********************
	private void poc_clearBookshelfView()
	{

		if (poc_tableLayoutObj != null)
		{
			// Marks that a shelf existed so onConfigurationChanged rebuilds it.
			inBookShelf = true;
			// poc_bitmapObj and poc_resizedBitmapObj are set together by each build, so testing
			// one covers both.
			if(poc_bitmapObj != null){
				poc_bitmapObj.recycle();
				poc_bitmapObj = null;
				poc_resizedBitmapObj.recycle();
				poc_resizedBitmapObj = null;
			}

			// Dropping the static table makes selectView build a new shelf on its next switch to
			// the shelf.
			poc_tableLayoutObj.removeAllViews();
			poc_tableLayoutObj = null;								

			if (poc_horizontalScrollObj != null)
			{
				poc_horizontalScrollObj.removeAllViews();
				poc_horizontalScrollObj = null;								
				poc_tableRowObj.removeAllViews();
				poc_tableRowObj = null;								
			}

			// Requests a collection once the bitmaps and views are released.
			System.gc();

		}



	}
	
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// Only a shelf that existed is rebuilt: poc_clearBookshelfView sets inBookShelf when it
		// tears a table down, and the rebuild starts from the first title with columns chosen for
		// the new orientation.
		super.onConfigurationChanged(newConfig);

		int orientationis = newConfig.orientation;
		
		
		//reset the count
		countBooks = 0;
		//clear the bookshelf
		poc_clearBookshelfView();
		
		if(inBookShelf)
		{
			inBookShelf = false;
			//show the bookshelf
			poc_createBookshelfView1();
		}
		
	}


	/**
	 * Workflow when the current activity is paused during screen transitions.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		// Turns off the exit animation, matching onResume.
		overridePendingTransition(0, 0);

		// Clearing on pause releases the shelf bitmaps and views, a built shelf behind the list
		// too. onResume, or the next switch to the shelf, builds it again.
		if (flagShowBookShelf || tblLayout != null || poc_tableLayoutObj != null)
		{
			countBooks = 0;
			
			poc_clearBookshelfView();
			
		}
		// myclickListener is assigned in onResume, which runs before every onPause.
		myclickListener.closeSearchDB();

	}
	//-----------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void onDestroy()
	{

		super.onDestroy();
		// Resets the static cursor so a later instance starts its shelf from the first title.
		countBooks=0;

	}
	//-----------------------------------------------------------------------------------------------------------------------------



	public class EfficientAdapter extends BaseAdapter
	{
		/**
		 * Feeds publication names to the list view; arr is the list reference the activity passes
		 * in, so getCount follows its size.
		 */
		private LayoutInflater mInflater;
		int layout_xml;
		ArrayList<String> arr;
		int logoidname;
		private Context cont;

		public EfficientAdapter(Context context, ArrayList<String> arr)
		{
			this.cont=context;
			this.arr=arr;
			mInflater = LayoutInflater.from(context);

		}


		/**
		 * Reuses convertView when the list supplies one and inflates bookshelf_listview otherwise;
		 * in both cases the title, style and click handler are set again for this position.
		 */
		public View getView(final int position, View convertView, final ViewGroup parent)
		{

			if (convertView == null)
			{					
				{  	
					layout_xml = R.layout.bookshelf_listview;
					convertView = mInflater.inflate(layout_xml, null); 
				}  
			}

			TextView tvtitle = (TextView) convertView.findViewById(R.id.tv_title);
			TextView tvsub = (TextView) convertView.findViewById(R.id.tv_sub);

			// List rows show only the title.
			tvsub.setVisibility(View.GONE);
			tvtitle.setText(arr.get(position));
			tvtitle.setTextColor(Color.BLACK);
			tvtitle.setTypeface(null, Typeface.BOLD);
			
			if(isscreenxlarge == true)
				tvtitle.setTextSize(23);
			else
				tvtitle.setTextSize(16);

			tvtitle.setPadding(0, 10, 0, 10);

			convertView.setOnClickListener(new View.OnClickListener()
			{


				public void onClick(View v)
				{
					// The tapped row is grayed and kept in clickedV so onResume turns it white
					// again after ShowShelfView returns.
					clickedV = v;
					v.setBackgroundResource(0);
					v.setBackgroundResource(android.R.color.darker_gray);

					String sub = arr.get(position);
					gotoNextActivity(sub);
				}
			});			

			return convertView;				

		}
		//****************************************************************
		public long getItemId(int arg0)
		{
			// Every row reports id 0; getView reads arr by position instead.
			return 0;
		}
		//****************************************************************


		public int getCount()
		{
			// One row per publication name in arr.
			return arr.size();
		}
		//****************************************************************


		public Object getItem(int arg0)
		{
			// Returns null for every position; getView reads arr itself.
			return null;
		}


	}





}
