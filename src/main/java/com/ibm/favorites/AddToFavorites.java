/*
 * Saves one publication, described by a metadata map from the launching Intent, into a favorites
 * area on external storage, either as a bookmark row in the database or as a downloaded file, and
 * records it through DBAdapter. initUI builds the folder list from the database and wires the
 * search bar, the new-folder dialog and the Save dialog. Save runs a duplicate check in
 * checkthebooAvailability, then contnueAddToFunction derives the file name and starts RunTask,
 * whose background step downloads through downloadPDF before onPostExecute writes the database
 * rows and finishes or opens the reader. The chosen folder is kept in listitem, the folder rows in
 * the parallel lists fav_fileList and fav_fileTypeList, and search state in default shared
 * preferences. onResume registers the receiver for ePub results and onPause unregisters it.
 */
package com.ibm.favorites;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ibm.common.Myonclick3;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.R;

import dbHelper.DBAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ebookdroid.ui.viewer.ViewerActivity;

public class AddToFavorites extends
		OnResumeUpdationLogicActivity {

	/**
	 * Set to true by downloadPDF when the target file is already on disk; onPostExecute then shows
	 * "Filename already exists" instead of treating the save as new.
	 */
	Boolean fileExist = false;
	private IntentFilter epubDownloadNotificationFilter;
	EditText et;
	SharedPreferences mPrefs;
	int selecteditem, restorePosition;
	/**
	 * Destination folder for the save: the literal "favorite" means the root favorite directory,
	 * and any other value is a subfolder name under it. RunTask, downloadPDF and goToReader build
	 * the file path from it, and onPostExecute stores it with the record.
	 */
	String listitem = "";
	Context context;
	File Redbook;
	File extStore;
	File favorite;
	/**
	 * Target file computed in RunTask.onPreExecute; the cancellation handlers delete it so that a
	 * partly written download does not stay behind.
	 */
	static File globalfileObj = null;
	LinearLayout linSearch;
	Myonclick3 myclickListener;
	ImageView redbookImg, imgSearch;
	private LayoutInflater inflatorobj;
	Button btnCancel, btnAdd, btnNewFolder;
	ListView listviewobj;
	DBAdapter dbAdapter;
	SharedPreferences.Editor editor;
	String bookmarkOrdownload;
	String filename;
	String epuborPdf;
	String urlforFileName;
	String fileType;
	String[] arr;
	ArrayAdapter<String> listAdapter;
	/**
	 * Search mode value 1, written in onCreate and by the back action; initUI shows the inline
	 * search field only for modes 2 and 3.
	 */
	private static int NORMAL = 1;
	int searchMode;
	AutoCompleteTextView textViewInline;
	AutoCompleteTextView textView;
	int LastSelecteditem;
	View searchView;

	LayoutInflater inflater;
	ImageView img, imgInlineCancel;
	/**
	 * Publication metadata. onCreate replaces this map with the one from the Intent; the keys read
	 * here include title, pdfurl, epuburl, htmlurl, pdfsize, epubsize, formnumber and the fields
	 * copied into the database record.
	 */
	HashMap<String, String> bookstartMap = new HashMap<String, String>();
	ArrayList<String> keys = new ArrayList<String>();
	EditText edt;
	String searchString = "";
	String urlToBookmark = "", title = "";
	protected static int avoidFirstHighlight;
	/**
	 * Holds downloadPDF's result and is returned from its finally block, so each of its exit paths
	 * sets it before returning.
	 */
	Boolean download = false;
	/**
	 * True when the background step succeeded: the download result for a PDF, the value from
	 * downloadEPUB for ePub, and always true for a bookmark. onPostExecute writes the database and
	 * finishes only when it is set.
	 */
	Boolean flag = false;

	private ProgressDialog mProgressDialog;

	/**
	 * Row i of fav_fileTypeList is the type ("folder", "url" and so on) of the name in row i of
	 * fav_fileList. getView and the item click index both lists by the same position, so they are
	 * always cleared and filled together from one cursor.
	 */
	ArrayList<String> fav_fileList = new ArrayList<String>();
	ArrayList<String> fav_fileTypeList = new ArrayList<String>();

	/**
	 * "radio1" or "radio2", passed to the duplicate check as the user's choice.
	 */
	String checkedradiobutton = "";
	boolean isdownloadinterrupted = false;

	/** Progress dialog type (0 - for Horizontal progress bar) */
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

	/**
	 * The current save task. The progress dialog's cancel paths and the cancellation checks in
	 * downloadPDF go through it, and onResume reads its status to decide whether to rebuild the
	 * screen.
	 */
	RunTask runtaskobj = null;
	View promptsView = null;
	/**
	 * Radio buttons of the latest Save dialog; contnueAddToFunction reads them after that dialog
	 * has closed to choose between bookmarking and downloading.
	 */
	RadioButton radiobtnId1 = null, radiobtnId2 = null;
	AlertDialog alertDialog = null;
	Intent intent = null;
	ProgressDialog progress;
	/**
	 * Set to true when Save is pressed and cleared by every branch that finds an existing record,
	 * so contnueAddToFunction only runs when nothing blocked the save.
	 */
	boolean proceedfurther = false;
	protected static final int SELECTED_COLOR = 0xFFC3C3C3;
	protected static final int NO_SELECTED_COLOR = -1;
	int previouslySelectedPosition = -1;

	public String saved_filetype = null;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			dbAdapter.close();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_to_favorites);

		// The action string matches the one the receiver checks. The receiver itself is registered
		// in onResume, not here.
		epubDownloadNotificationFilter = new IntentFilter(
				"com.ibm.readRedbooks.epubDownload.action.DOWNLOAD_ADDTOFAVORITES");
		

		context = AddToFavorites.this;

		
		fileExist = false;
		selecteditem = -1;
		avoidFirstHighlight = -1;
		listitem = "favorite";
		LastSelecteditem = -1;
		// Resets the search state to normal mode with no selection and an empty query, so initUI
		// always starts with the search field hidden when the screen is freshly created.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = mPrefs.edit();
		editor.putInt("searchMode", NORMAL);
		editor.putInt("selectedItem", -1);// -1 is currently we did not select
											// any
		editor.putString("searchString", "");
		editor.commit();

		intent = getIntent();
		// initUI reads "title" from this map at once. If the extra is missing, that get throws,
		// and the catch at the end of initUI skips the remaining setup.
		bookstartMap = (HashMap) intent.getSerializableExtra("bookstartMap");
		bookmarkOrdownload = intent.getStringExtra("selectedtextone");
		epuborPdf = intent.getStringExtra("selectedtexttwo");

		if (mProgressDialog != null) {
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Both orientations reset the remembered row the same way, and initUI then inflates the
		// layout again for the new orientation.
		if (newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE) {
			com.ibm.favorites.AddToFavorites.this.LastSelecteditem = -1;
		}

		else if (newConfig.orientation == newConfig.ORIENTATION_PORTRAIT) {
			com.ibm.favorites.AddToFavorites.this.LastSelecteditem = -1;
		}

		initUI();// once here orientation done then go and render the screen
	}

	boolean isscreenxlarge = false;

	/**
	 * Rebuilds the whole screen from the layout: update badge, folder list, search bar and the
	 * Save, Cancel and New Folder handlers. Everything runs inside one try block, so the first
	 * exception silently ends setup and leaves the later listeners unattached. It also resets
	 * listitem to "favorite", so any earlier folder choice is lost on every rebuild.
	 */
	public void initUI() {
		try {
			setContentView(R.layout.add_to_favorites);
			// Gettting the globalUpdateCount from base class and setting its
			// value to textview (i.e top right) screen
			TextView tvUpdateCount = (TextView) findViewById(R.id.tvUpdateCount);
			// The inherited counter is shown only when positive; zero or less leaves the badge
			// empty.
			if (globalUpdateCount > 0) {
				tvUpdateCount.setText(globalUpdateCount + "");

			} else {
				tvUpdateCount.setText("");
			}
			// No row is highlighted after a rebuild, and the reader may be opened again until a
			// later download hits an unknown host.
			globalselecedindex = -1;
			selectedimageid = -1;
			tocontinuetounknownhostexception = true;

			context = com.ibm.favorites.AddToFavorites.this;
			fileExist = false;
			selecteditem = -1;
			listitem = "favorite";

			// mkdirs also creates the parent directory, so the favorite directory exists before
			// folders are listed or created.
			extStore = Environment.getExternalStorageDirectory();

			Redbook = new File(extStore.getAbsolutePath() + "/Redbooks");
			favorite = new File(Redbook.getAbsolutePath() + "/" + "favorite");
			favorite.mkdirs();

			listviewobj = (ListView) findViewById(R.id.mylist);

			edt = (EditText) findViewById(R.id.editViewName);

			// TODO: Setting the title on text view. So this should be given
			// always
			edt.setText(bookstartMap.get("title"));
			// Moves the cursor to the end of the prefilled title.
			edt.setSelection(edt.getText().length());

			linSearch = (LinearLayout) findViewById(R.id.linSearch);

			redbookImg = (ImageView) findViewById(R.id.ImgRedbook);

			imgSearch = (ImageView) findViewById(R.id.Imgsearch);

			// SCREENLAYOUT_SIZE_MASK isolates the size bits of screenLayout; only the extra-large
			// size enlarges the list text in getView.
			isscreenxlarge = ((getApplicationContext().getResources()
					.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

			dbAdapter = new DBAdapter();

			LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					// Clears the search before leaving, so the next screen that reads these
					// preferences starts in normal mode, and returns RESULT_OK with an empty
					// Intent.
					editor = mPrefs.edit();
					editor.putInt("searchMode", NORMAL);
					editor.putString("searchString", "");
					editor.commit();
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				}
			});

			listviewobj.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			// Each cursor row adds one name and one type, which keeps the two lists in step for
			// the adapter.
			Cursor c = dbAdapter.fetchAllFolder();
			fav_fileList.clear();
			fav_fileTypeList.clear();
			startManagingCursor(c);
			if (c != null) {
				if (c.moveToFirst()) {
					do {

						String fetchFile = c.getString(c
								.getColumnIndex("Folder_name"));
						String fetchType = c.getString(c
								.getColumnIndex("file_type"));
						fav_fileList.add(fetchFile);
						fav_fileTypeList.add(fetchType);
					} while (c.moveToNext());
				}
			}

			efficientadapterObj = new EfficientAdapter(this, fav_fileList);
			listviewobj.setAdapter(efficientadapterObj);

			// Position -1 means no row is selected; setSelected(-1) also resets
			// globalselecedindex, so getView draws every folder with the closed icon.
			listviewobj.setSelection(-1);
			listviewobj.setItemChecked(-1, true);
			efficientadapterObj.setSelected(-1);

			listviewobj.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,
						View localviewobj, int position, long id) {

					try {
						// Turns the previously opened folder icon back to closed before the new
						// row is handled; only folder rows ever get the open icon.
						if (previouslySelectedPosition >= 0) {
							View previouslyselectedviewobj = listviewobj
									.getChildAt(previouslySelectedPosition);

							if (previouslyselectedviewobj != null) {
								if (fav_fileTypeList.get(
										previouslySelectedPosition)
										.equalsIgnoreCase("folder")) {
									((ImageView) previouslyselectedviewobj
											.findViewById(R.id.bookimg))
											.setImageResource(R.drawable.foldericon);

								}
							}
						}

						// Choosing a folder makes it the save destination: its icon opens, its
						// position and name go to preferences, and listitem becomes the folder
						// name.
						if (fav_fileTypeList.get(position).equalsIgnoreCase(
								"folder")) {

							((ImageView) localviewobj
									.findViewById(R.id.bookimg))
									.setImageResource(R.drawable.open_redfolder);

							efficientadapterObj.setSelected(position);

							mPrefs = PreferenceManager
									.getDefaultSharedPreferences(getApplicationContext());
							editor = mPrefs.edit();
							editor.putInt("selectedItem", position);
							editor.commit();

							listitem = fav_fileList.get(position);

							editor.putString("FolderName", listitem);
							editor.commit();
						}
						else{

							// A bookmark or file row is not a valid destination, so the
							// destination falls back to the root "favorite" and the stored
							// selection is cleared.
							efficientadapterObj.setSelected(position);

							mPrefs = PreferenceManager
									.getDefaultSharedPreferences(getApplicationContext());
							editor = mPrefs.edit();
							editor.putInt("selectedItem", -1);
							editor.commit();

							listitem = "favorite";
							Toast.makeText(getApplicationContext(),
									"Please select folders only.",
									Toast.LENGTH_SHORT).show();

						}

						// Remembered so the next click can close this row's icon again.
						efficientadapterObj.setLastSelected(position);
					}

					catch (Exception n) {

					}

				}

			});

			// The cursor is read completely above, before it is closed here.
			c.close();

			// TODO; Added the code for search Box.

			mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

			// Defaults to -1 if the key is absent; onCreate writes 1, and the inline cancel writes
			// 2.
			searchMode = mPrefs.getInt("searchMode", -1);

			inflater = (LayoutInflater) this.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			searchView = inflater.inflate(R.layout.search_bar, null);
			textView = (AutoCompleteTextView) searchView
					.findViewById(R.id.ettxt);

			textView.setText("");

			imgSearch = (ImageView) findViewById(R.id.Imgsearch);
			linSearch = (LinearLayout) findViewById(R.id.linSearch);

			textViewInline = (AutoCompleteTextView) findViewById(R.id.actxt);
			// The watcher uses imgInlineCancel, which is looked up further down, so text must not
			// be set on textViewInline before that lookup; the first setText on it follows it.
			textViewInline.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				// Saves the query on every edit so it survives the next initUI rebuild; the cancel
				// icon is visible only while the query is not empty.
				public void afterTextChanged(Editable arg0) {
					searchString = (textViewInline.getText()).toString();
					editor = mPrefs.edit();
					editor.putString("searchString", searchString);
					editor.commit();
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
			imgInlineCancel.setOnClickListener(new View.OnClickListener() {

				// Clearing the text also runs the watcher, which hides the icon; mode 2 keeps the
				// search field showing after the next rebuild.
				public void onClick(View v) {
					String txtstr = (textViewInline.getText()).toString();
					textViewInline.setText("");
					editor = mPrefs.edit();
					editor.putInt("searchMode", 2);
					editor.putString("searchString", "");
					editor.commit();

				}

			});

			// TODO; It is retained the search Data

			if (searchMode == 2 || searchMode == 3) {

				// Modes 2 and 3 restore the search field with the saved query and write the same
				// mode back; any other mode hides the field and clears the query.
				textViewInline.setVisibility(View.VISIBLE);
				redbookImg.setVisibility(View.GONE);

				textViewInline.setText(mPrefs.getString("searchString", null));
				editor = mPrefs.edit();
				editor.putString("searchString",
						mPrefs.getString("searchString", null));
				editor.putInt("searchMode", searchMode);
				editor.commit();
				if ((mPrefs.getString("searchString", null)).length() > 0) {
					imgInlineCancel.setVisibility(View.VISIBLE);
				}
			}

			else {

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
			imgSearch
					.setOnClickListener(new Myonclick3(this, linSearch,
							redbookImg, textViewInline, imgInlineCancel,
							searchMode));

			linSearch.setVisibility(View.VISIBLE);

			inflater = (LayoutInflater) this.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			searchView = inflater.inflate(R.layout.search_bar, null);
			textView = (AutoCompleteTextView) searchView
					.findViewById(R.id.ettxt);
			textView.setText("");

			// save Button

			btnAdd = (Button) findViewById(R.id.buttonAdd);
			// Save: hides the keyboard, then builds a dialog offering to bookmark or download
			// before anything is saved.
			btnAdd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							edt.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					AlertDialog.Builder alertDialogBuilder = null;
					try
					{
						 // Without a builder there is no dialog to show, so the click does
						 // nothing.
						 alertDialogBuilder = new AlertDialog.Builder(context);
					}
					catch(Exception ex1)
					{
						return;
					}
					try {

						alertDialogBuilder.setTitle("Bookmark or download:");
						/**
						 * 
						 * Generate the popup screen of your favorites.
						 */
						inflater = (LayoutInflater) AddToFavorites.this
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						promptsView = inflater.inflate(
								R.layout.custompopup_for_descpage, null);

						radiobtnId1 = (RadioButton) promptsView
								.findViewById(R.id.bookmarkradiobtnidone);
						radiobtnId2 = (RadioButton) promptsView
								.findViewById(R.id.downloadradiobtnidone);

						// With a non-blank pdfurl the download option shows the size, e.g. pdfsize
						// "12" gives "Download the publication (12 MB)".
						if (bookstartMap.get("pdfurl") != null
								&& bookstartMap
										.get("pdfurl").toString() != null
								&& (bookstartMap
										.get("pdfurl").toString().trim()
										.length() > 0)) {
							radiobtnId2.setText("Download the publication ("
									+ bookstartMap
											.get("pdfsize")
									+ " MB)");
						}

						// setting the buttons selection condition
						if (radiobtnId1.isChecked()) {
							checkedradiobutton = "radio1";

						} else if (radiobtnId2.isChecked()) {
							checkedradiobutton = "radio2";
						}

						// if both pdf and epub are invalid, the download
						// option is disabled.
						if ((bookstartMap.get("pdfurl") != null
								&& bookstartMap
										.get("pdfurl").toString() != null
								&& (bookstartMap
										.get("pdfurl").toString().trim()
										.length() > 0))
								||
								(bookstartMap.get("epuburl") != null
								&& bookstartMap
										.get("epuburl").toString() != null
								&& (bookstartMap
										.get("epuburl").toString().trim()
										.length() > 0))
										) {
						} else {

							radiobtnId2.setClickable(false);
							// disable the item 2
							radiobtnId2.setText("Can not save HTML link");
							radiobtnId2.setChecked(false);

						}

						alertDialogBuilder
								.setView(promptsView)
								.setCancelable(false)
								.setPositiveButton(
										"Save",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {

												// The field refers to this Save dialog; the local
												// alertDialog declared below is a separate message
												// dialog used only for the duplicate cases.
												alertDialog.cancel();

												proceedfurther = true;

												try {
													title = edt.getText()
															.toString();

													if (title.length() == 0) {
														Toast.makeText(
																AddToFavorites.this,
																"Please provide a file name.",
																Toast.LENGTH_LONG)
																.show();
													} else {

														// The returned map is read through the keys
														// filetype, filenamealreadyexists, foldername and
														// customfilenamealreadyexists; a null map skips
														// every duplicate branch, so the save goes ahead.
														Map map = checkthebooAvailability(
																intent.getStringExtra("key"),
																title,
																checkedradiobutton);
														AlertDialog alertDialog = new AlertDialog.Builder(
																AddToFavorites.this)
																.create();
														alertDialog
																.setTitle("Add to favorites");
														alertDialog.setButton(
																"OK",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																	}
																});

														// A non-blank filetype means a matching record
														// exists. Each branch clears proceedfurther, so only
														// an unmatched publication reaches
														// contnueAddToFunction directly.
														if (map != null
																&& map.get("filetype") != null
																&& map.get("filetype").toString().trim().length() > 0) {
															// "yes" is matched without regard to case; the
															// string concatenation turns a null value into
															// "null", which does not match.
															if ("yes"
																	.equalsIgnoreCase(""
																			+ map.get("filenamealreadyexists"))) {
																proceedfurther = false;
																Toast.makeText(
																		AddToFavorites.this,
																		"File name already exists.",
																		Toast.LENGTH_LONG)
																		.show();
															} else if ((map.get(
																	"filetype")
																	.toString()
																	.equalsIgnoreCase("pdf")) || (map.get(
																			"filetype")
																			.toString()
																			.equalsIgnoreCase("epub"))) {
																
																proceedfurther = false;
																
																// "favorite" as the folder means the root directory,
																// so the message names no folder.
																if("favorite".equalsIgnoreCase(""+map.get("foldername")))
																{
																	alertDialog
																	.setMessage("This publication is already saved to your favorites.");
																}else {
																	alertDialog
																			.setMessage("This publication is already saved to the '"
																					+ map.get("foldername")
																					+ "' folder.");
																	
																}
																alertDialog
																		.show();

															} else if ("htmlurl"
																	.equalsIgnoreCase(""
																			+ map.get("filetype"))) {
																// TODO; For popup name for folder in case same
																// url
																// exists
																proceedfurther = false;
																if("favorite".equalsIgnoreCase(""+map.get("foldername")))
																{
																alertDialog
																		.setMessage("This publication is already bookmarked to your favorites.");
																}else{
																	alertDialog
																			.setMessage("This publication is already bookmarked to the '"
																					+ map.get("foldername")
																					+ "' folder.");
																}
																alertDialog
																		.setCanceledOnTouchOutside(true);
																alertDialog
																		.show();
															}

															else if (map.get(
																	"filetype")
																	.toString()
																	.equalsIgnoreCase(
																			"url")||map.get(
																					"filetype")
																					.toString()
																					.equalsIgnoreCase(
																			"htmllink")) {
																// already bookmarked as a link:
																// offer to download it instead

																if (radiobtnId1
																		.isChecked()) {
																	proceedfurther = false;
																	confirmBox(
																			""
																					+ map.get("foldername"),
																			null);

																}

																else if (radiobtnId2
																		.isChecked()) {
																	proceedfurther = false;
																	confirmBox(
																			""
																					+ map.get("foldername"),
																			null);

																}
															}
														} else if (map != null
																&& map.get("customfilenamealreadyexists") != null
																&& map
																		.get("customfilenamealreadyexists")
																		.toString()
																		.trim()
																		.length() > 0) {
															proceedfurther = false;
															Toast.makeText(
																	context,
																	"Please use a different name.",
																	Toast.LENGTH_SHORT)
																	.show();
														}

														if (proceedfurther) {
															contnueAddToFunction(true);
														}
													}

												} catch (Exception k) {

												}
											}
										})
								.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {

												alertDialog.cancel();
											}
										});
						// Kept in the field so that the Save and Cancel handlers above can close
						// this dialog.
						alertDialog = alertDialogBuilder.create();

						alertDialog.setCanceledOnTouchOutside(true);
						alertDialog.show();

					}

					catch (Exception f) {

					}

				}
			});

			btnCancel = (Button) findViewById(R.id.buttonCancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Leaves without calling setResult.
					finish();
				}

			});

			btnNewFolder = (Button) findViewById(R.id.buttonNewFolder);
			// New Folder: asks for a name, checks it and creates the directory and its database
			// row through createNewFolder.
			btnNewFolder.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					inflater = (LayoutInflater) AddToFavorites.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View promptsView = inflater.inflate(
							R.layout.popup_layout, null);

					alertDialogBuilder.setTitle("Create folder");

					alertDialogBuilder
							.setView(promptsView)
							.setCancelable(false)
							.setPositiveButton(("OK"),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// get user input and set it to
											// result
											// edit text

											EditText et = (EditText) promptsView
													.findViewById(R.id.edit_text);
											String name = et.getText()
													.toString().trim();

											// The name is already trimmed, so input made only of
											// spaces counts as empty.
											if (name.trim().length() == 0) {
												AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(
														context);
												alertDialogBuilder1
														.setMessage(
																"Please provide a folder name.")
														.setCancelable(false)
														.setPositiveButton(
																("OK"),
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int id) {
																		// if this button is clicked, close
																		// the dialog
																		dialog.cancel();
																	}
																});
												AlertDialog alertDialog1 = alertDialogBuilder1
														.create();
												alertDialog1
														.setCanceledOnTouchOutside(true);
												alertDialog1.show();
											} else {

												// creating the folder in external storage.

												File extStore = Environment
														.getExternalStorageDirectory();
												File Redbook = new File(
														extStore.getAbsolutePath()
																+ "/Redbooks");

												// Nothing is created, and no message appears, when
												// the top-level directory is missing.
												if (Redbook.exists()) {

													File favorite = new File(
															Redbook.getAbsolutePath()
																	+ "/"
																	+ "favorite");

													if (favorite.exists()) {
														File newFolder = new File(
																extStore.getAbsolutePath()
																		+ "/Redbooks"
																		+ "/"
																		+ "favorite"
																		+ "/"
																		+ name);

															// The middle class accepts every character except
															// '*' and '/', and the outer classes never accept
															// those two, so a name matches exactly when it
															// contains neither; e.g. "Reports_2" passes and
															// "a/b" fails.
															String expression = "[a-zA-Z1-9_]*[^*\\/]*[a-zA-Z1-9_]*";

															CharSequence inputStr = name;

															Pattern pattern = Pattern.compile(expression);
															Matcher matcher = pattern
																	.matcher(inputStr);

															boolean isValid = false;

														if (matcher.matches()) {
																isValid = true;

															}
														
															if (isValid) {
																createNewFolder(
																		newFolder,
																		name);

																
															} else {

																invalid_folder_alert();

															}
													} else {
														// When the favorite directory is missing it is
														// created first, and the folder is then made in it
														// directly.
														Toast.makeText(
																AddToFavorites.this,
																"  favorite does not exist",
																Toast.LENGTH_SHORT)
																.show();

														if (favorite.mkdir()) {

															File newFolder = new File(
																	extStore.getAbsolutePath()
																			+ "/Redbooks"
																			+ "/"
																			+ "favorite"
																			+ "/"
																			+ name);
															createNewFolder(
																	newFolder,
																	name);

														}

													}

												}
											}
										}

									})

							.setNegativeButton(("Cancel"),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											getWindow()
													.setSoftInputMode(
															WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
										}
									});

					// create alert dialog
					final AlertDialog alertDialog = alertDialogBuilder.create();

					// Opens the keyboard together with the dialog so that typing can start at
					// once.
					alertDialog
							.getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					// show alert
					alertDialog.setCanceledOnTouchOutside(true);
					alertDialog.show();

					final Button btn_ok = alertDialog
							.getButton(DialogInterface.BUTTON_POSITIVE);
					// OK starts disabled and the watcher below enables it only while the field
					// holds text, so an empty name cannot be submitted this way.
					btn_ok.setEnabled(false);

					EditText et = (EditText) promptsView
							.findViewById(R.id.edit_text);
					et.addTextChangedListener(new TextWatcher() {

						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

							if (s.length() > 0) {
								alertDialog.getButton(
										DialogInterface.BUTTON_POSITIVE)
										.setEnabled(true);
							} else {
								alertDialog.getButton(
										DialogInterface.BUTTON_POSITIVE)
										.setEnabled(false);
							}

						}
					});

				}
			});
		} catch (Exception g) {

		}

	}

	/**
	 * Shown when a new folder name contains '*' or '/'; OK only closes the alert.
	 */
	public void invalid_folder_alert() {
		AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(
				context);
		alertDialogBuilder1.setTitle("Invalid folder name ");
		alertDialogBuilder1
				.setMessage("Please use a valid folder name.")
				.setCancelable(false)
				.setPositiveButton(("OK"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, close the
								// dialog
								dialog.cancel();
							}
						});
		AlertDialog alertDialog1 = alertDialogBuilder1.create();
		alertDialog1.setCanceledOnTouchOutside(true);
		alertDialog1.show();
	}

	EfficientAdapter efficientadapterObj;

	/**
	 * List adapter for the folder rows. It takes names from its own list and types from the outer
	 * fav_fileTypeList at the same position, and takes the highlighted row from the outer
	 * globalselecedindex.
	 */
	public class EfficientAdapter extends BaseAdapter {

		private Context contextobj;
		int logoidname;
		int layout_xml;
		ArrayList<String> adapterdataobj;

		private int selectedPosition;

		public EfficientAdapter(Context context, ArrayList<String> dataarrayobj) {
			// Cache the LayoutInflate to avoid asking for a new one each time.

			contextobj = context;
			// Holds the caller's list itself, so clearing and refilling fav_fileList and then
			// calling notifyDataSetChanged updates the rows without a new adapter.
			adapterdataobj = dataarrayobj;

			// Stored in the outer field and reused by getView to inflate rows.
			inflatorobj = LayoutInflater.from(context);

		}

		/**
		 * The number of items in the list is determined by the number of
		 * entries in the list data.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			return adapterdataobj.size();
		}

		/**
		 * Returns the name stored at the given index.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public String getItem(int position) {
			return adapterdataobj.get(position);
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View localviewobj, ViewGroup parent) {
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the view
			// supplied by ListView
			// is null.
			
			if (localviewobj == null) {

				// A row is inflated only when the ListView hands over no recycled view; recycled
				// rows are reused as they are and only refilled below.
				layout_xml = R.layout.addto_listrow;

				localviewobj = inflatorobj.inflate(layout_xml, null);
			}
			
			TextView textviewobj = (TextView) localviewobj.findViewById(R.id.tvFavorites);
			
			textviewobj.setText(getItem(position));
			
			// 19 on extra-large screens, 16 everywhere else, as decided in initUI.
			if(isscreenxlarge) 
			{
				textviewobj.setTextSize(19);
			}
			else {
				textviewobj.setTextSize(16);						
			}
			ImageView folderimg = (ImageView) localviewobj.findViewById(R.id.bookimg);
			// Icon by row type: "folder" gives the closed folder, "url" the link icon, any other
			// type the book icon.
			if (fav_fileTypeList.get(position).equalsIgnoreCase("folder")) {
				folderimg.setImageResource(R.drawable.foldericon);
			}
			else if (fav_fileTypeList.get(position).equalsIgnoreCase("url")) {
				folderimg.setImageResource(R.drawable.linkicon);
			}
			else {
				folderimg.setImageResource(R.drawable.redbookselected);
			}

			// Only the highlighted row, if it is a folder, gets the open icon; every other row
			// keeps its icon by type, which also resets recycled views that once showed the open
			// icon.
			if(globalselecedindex>=0){
				if(globalselecedindex == position){
					if(fav_fileTypeList.get(position).equalsIgnoreCase("folder")){
						if(getItem(globalselecedindex).equalsIgnoreCase(""+textviewobj.getText())){
							folderimg.setImageResource(R.drawable.open_redfolder);
						}
						else{	 
							folderimg.setImageResource(R.drawable.foldericon);
						}
					}
				}  
				else{
					if (fav_fileTypeList.get(position).equalsIgnoreCase("folder")) {
					      folderimg.setImageResource(R.drawable.foldericon);
					}
					else if (fav_fileTypeList.get(position).equalsIgnoreCase("url")) {
					      folderimg.setImageResource(R.drawable.linkicon);
					}
					else {
					  	  folderimg.setImageResource(R.drawable.redbookselected);
					}	
				}
			}
			else {	
				if (fav_fileTypeList.get(position).equalsIgnoreCase("folder")) {
				      folderimg.setImageResource(R.drawable.foldericon);
				}
				else if (fav_fileTypeList.get(position).equalsIgnoreCase("url")) {
				      folderimg.setImageResource(R.drawable.linkicon);
				}
				else {
				  	  folderimg.setImageResource(R.drawable.redbookselected);
				}	
			}
			return localviewobj;
		}

		/**
		 * Writes the outer globalselecedindex, the value getView reads; -1 clears the highlight.
		 */
		public void setSelected(int position) {
			globalselecedindex = position;
			this.selectedPosition = position;
		}
		
		/**
		 * Also updates previouslySelectedPosition, which the item click reads to close the old
		 * row's icon.
		 */
		public void setLastSelected(int position) {
			previouslySelectedPosition = position;
			LastSelecteditem = position;
		}
		
	}

	int globalselecedindex = -1, selectedimageid = -1;

	// TODO; Code for creating a new folder
	public void createNewFolder(File newFolder, String name) {
		// Creates a folder unless its name is already in the database or its directory already
		// exists, then reloads the folder list so that the new row appears.
		if (dbAdapter == null) {
			dbAdapter = new DBAdapter();
		}
		String isfolderalreadythere;
		isfolderalreadythere = dbAdapter.GetRecordByfolderName(name);

		// Either a non-blank database result for the name or an existing directory counts as a
		// duplicate, and leads to the "Folder already exists" alert.
		if ((isfolderalreadythere != null) && (isfolderalreadythere.trim().length() > 0)
				|| newFolder.exists()) {

			AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(
					context);
			alertDialogBuilder1.setTitle("Folder already exists");
			alertDialogBuilder1.setMessage("Please use a different name.")
					.setCancelable(false)
					.setPositiveButton(("OK"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// if this button is clicked, close the
									// dialog

									dialog.cancel();

								}
							});
			AlertDialog alertDialog1 = alertDialogBuilder1.create();

			alertDialog1.setCanceledOnTouchOutside(true);
			alertDialog1.show();

		} else {
			
			// The database row is added only when the directory was actually created.
			if (newFolder.mkdir()) {
				dbAdapter.insertFolders(name,"folder","");
			}

			String[] arr = favorite.list();
			keys = new ArrayList<String>(Arrays.asList(arr));

			listviewobj = (ListView) findViewById(R.id.mylist);

			Collections.sort(keys);

			// Refilling the lists the adapter already holds, then notifying it, redraws the list
			// with the new folder in database order.
			fav_fileList.clear();
			fav_fileTypeList.clear();
			Cursor c = dbAdapter.fetchAllFolder();
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						String fetchFile = c.getString(c
								.getColumnIndex("Folder_name"));
						String fetchType = c.getString(c
								.getColumnIndex("file_type"));
						fav_fileList.add(fetchFile);
						fav_fileTypeList.add(fetchType);
					} while (c.moveToNext());

				}
			}
			c.close();
			efficientadapterObj.notifyDataSetChanged();
		}
	}

	/**
	 * Runs one save: onPreExecute locks orientation and shows progress, doInBackground downloads
	 * or prepares the bookmark fields, and onPostExecute writes the database and leaves the screen
	 * or opens the reader.
	 */
	private class RunTask extends AsyncTask<String, String, String> {

		boolean isNetAvailable = true;
		boolean isEPUBDownload = false;

		/*
		 * Lock the screen the especific activity
		 */
		private void lockScreenOrientation() {
			// Fixes the current orientation so the activity is not rebuilt while the task runs;
			// onPostExecute releases it with SCREEN_ORIENTATION_SENSOR.
			int currentOrientation = getResources().getConfiguration().orientation;
			if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		/*
		 * Unlock the screen
		 */
		private void unlockScreenOrientation() {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		@Override
		protected void onPreExecute() {
			// Same destination rule as downloadPDF: "favorite" is the root directory, any other
			// listitem is a subfolder of it.
			lockScreenOrientation();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);

			File extStore = Environment.getExternalStorageDirectory();

			File fav;
			if (listitem.equalsIgnoreCase("favorite")) {
				fav = new File(extStore.getAbsolutePath() + "/Redbooks"
						+ "/favorite");
			} else {
				fav = new File(extStore.getAbsolutePath() + "/Redbooks"
						+ "/" + "favorite" + "/" + listitem);
			}
			globalfileObj = new File(fav, filename);

			// Only if the task was cancelled before starting: the user is told and the target file
			// is deleted on the UI thread.
			if (isCancelled()) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getBaseContext(),
								"Download interrupted by user.",
								Toast.LENGTH_SHORT).show();
						isdownloadinterrupted = true;
						if(globalfileObj != null)
						globalfileObj.delete();					
					}
				});
			}

		}

		// Here downloadfile() method called
		@Override
		protected String doInBackground(String... urls) {
			try {
				

				// Stops with a message when the stored selection points at a row that is not a
				// folder.
				if ((selecteditem >= 0)
						
						&& (!fav_fileTypeList.get(selecteditem).equalsIgnoreCase(
								"folder"))) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(AddToFavorites.this,
									"Please select any folder.",
									Toast.LENGTH_SHORT).show();

						}
					});
				} else {
					
					// The chosen radio label decides the path: text containing "Download the
					// publication" downloads, anything else only bookmarks.
					if (bookmarkOrdownload.contains("Download the publication")) {

						// Any of "ePub", "EPUB" or "epub" in the format text takes the ePub
						// branch; otherwise, e.g. "PDF", the PDF is downloaded.
						if (!epuborPdf.contains("ePub") && !epuborPdf.contains("EPUB") && !epuborPdf.contains("epub")) {
				
							if (isconnected()) {

								// Starts the bar at 0 before the connection opens.
								publishProgress("" + 0);

								runOnUiThread(new Runnable() {
									public void run() {
										
										mProgressDialog
										.setMessage("Downloading file Started");

									}
								});
								
								// A cancel that arrived before the download starts is reported and
								// the target file deleted, but downloadPDF is still called below.
								if (runtaskobj.isCancelled()) {
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(getBaseContext(),
													"Download interrupted by user.",
													Toast.LENGTH_SHORT).show();
											isdownloadinterrupted = true;
											if(globalfileObj != null)
											globalfileObj.delete();					
										}
									});
								}

								flag = downloadPDF(
										bookstartMap.get("pdfurl") + "?app=moband",
										listitem, filename);

								isNetAvailable = true;
							} else {
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(
												getApplicationContext(),
												"An internet connection is required to download the online publications, please try again later.",
												Toast.LENGTH_LONG).show();

										isNetAvailable = false;
									}
								});

							}

							urlToBookmark = bookstartMap.get("pdfurl");
							fileType = "pdf";
						}
						else {
							
							// The ePub branch only records the URL and type here, and sets
							// isEPUBDownload so onPostExecute does not finish; the receiver
							// finishes the screen once the service reports SUCCESS.
							Uri uri = Uri.parse(bookstartMap.get("epuburl"));
							
							if (isconnected()) {
								flag = downloadEPUB(uri, listitem);
								isNetAvailable = true;
							} else {
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(
												getApplicationContext(),
												"An internet connection is required to download the online publications, please try again later.",
												Toast.LENGTH_LONG).show();

										isNetAvailable = false;
									}
								});

							}
							urlToBookmark = bookstartMap.get("epuburl");
							fileType = "epub";
							isEPUBDownload = true;
							
						}
					} else {
						// Bookmark only: nothing is downloaded and flag is set, so onPostExecute
						// always writes the record.
						if ("htmlurl".equalsIgnoreCase(urlforFileName)) {
							fileType = "htmlurl";
						} else {
							fileType = "url";
						}
						flag = true;
						
						// The bookmarked URL follows the format text: an ePub format gives
						// epuburl, any other non-blank format pdfurl, and a null or blank one
						// htmlurl.
						if (epuborPdf != null && epuborPdf.trim().length() > 0) {
							if (epuborPdf.contains("ePub") || epuborPdf.contains("EPUB") || epuborPdf.contains("epub")) {					
								urlToBookmark = bookstartMap.get("epuburl");
							} else {							
								urlToBookmark = bookstartMap.get("pdfurl");
							}
						} else {
							urlToBookmark = bookstartMap.get("htmlurl");
						}
					}
				}

			} catch (Exception e) {
			}
			return null;

		}

		@Override
		protected void onProgressUpdate(String... progress) {

			/* for downloading statues */

			mProgressDialog.setProgress(Integer
					.parseInt(progress[0]));

		}

		@Override
		protected void onCancelled() {

			mProgressDialog.cancel();
			mProgressDialog.dismiss();

		}

		// TODO; For inserting the new value in db and replacing the older one
		@Override
		protected void onPostExecute(String downloadstatus) {

			try {
				// Size stored when the URL ends neither in "pdf" nor in "epub".
				String booksizeis = "0";

				// Without a network none of the database work runs, and only the dialog cleanup at
				// the end happens.
				if (isNetAvailable) {

					title = edt.getText().toString(); // Validation for edit Format of edit
					if (title.length() == 0) {
						Toast.makeText(AddToFavorites.this,
								"Please provide a file name.",
								Toast.LENGTH_LONG).show();
						return;
					} else {

						if (fileExist) {
							Toast.makeText(AddToFavorites.this,
									"Filename already exists",
									Toast.LENGTH_LONG).show();
						}

						if (flag) {

							// With an empty listitem, the folder list is refilled from the
							// database and handed to a new adapter before the record is written.
							if (listitem.length() <= 0) {
								favorite = new File(Redbook.getAbsolutePath()
										+ "/" + "favorite");
								arr = favorite.list();
								keys = new ArrayList<String>(Arrays
										.asList(arr));
								Collections.sort(keys);

								Cursor c = dbAdapter.fetchAllFolder();
								startManagingCursor(c);
								if (c != null) {
									if (c.moveToFirst()) {
										do {

											String fetchFile = c
													.getString(c
															.getColumnIndex("Folder_name"));
											String fetchType = c
													.getString(c
															.getColumnIndex("file_type"));
											fav_fileList.add(fetchFile);
											fav_fileTypeList.add(fetchType);
										} while (c.moveToNext());
									}
								}

								efficientadapterObj = new EfficientAdapter(
										AddToFavorites.this, fav_fileList);
								listviewobj.setAdapter(efficientadapterObj);
								efficientadapterObj.notifyDataSetChanged();
							
							}

							// No row for this publication number means a new record; otherwise the
							// existing record is updated with the new title, folder and type.
							Cursor c = dbAdapter
									.fetchDataFromDB(bookstartMap.get("formnumber"));
							startManagingCursor(c);
							if (c.getCount() <= 0) {

								// Size by URL suffix, e.g. a URL ending in ".pdf" stores pdfsize.
								if (urlToBookmark.toLowerCase().endsWith("pdf")) {
									booksizeis = bookstartMap.get("pdfsize");
								} else if (urlToBookmark.toLowerCase().endsWith("epub")) {
									booksizeis = bookstartMap.get("epubsize");
								}
	
								dbAdapter.insertRecord(bookstartMap
										.get("formnumber"), title, bookstartMap
										.get("url"), bookstartMap
										.get("authors"), new Date(),
										bookstartMap.get("abstract"), bookstartMap
												.get("toc"), "book_comments",
										listitem, filename, fileType,
										0,
										urlToBookmark,bookstartMap
										.get("pubdate"), bookstartMap
										.get("lastupdate"), bookstartMap
										.get("publicationtype"),
										bookstartMap.get("htmlurl"),
										booksizeis,bookstartMap.get("thumbvalue"));

								// A publication saved to the root also gets a folder-list row, so
								// it appears in the list beside the folders.
								if (listitem.equalsIgnoreCase("favorite")) {
									dbAdapter.insertFolders(title, fileType,
											bookstartMap.get("formnumber"));
								}

							} else {
								if (urlToBookmark.toLowerCase().endsWith("pdf")) {
									booksizeis = bookstartMap.get("pdfsize");
								} else if (urlToBookmark.toLowerCase().endsWith("epub")) {
									booksizeis = bookstartMap.get("epubsize");
								}
								
								dbAdapter.updateRecord(
										title,
										bookstartMap.get("formnumber"),
										new Date(), listitem,
										fileType, urlToBookmark, bookstartMap.get("pubdate"), bookstartMap
												.get("lastupdate"), bookstartMap.
												get("publicationtype"),
												bookstartMap.get("htmlurl"),
												booksizeis,bookstartMap.get("thumbvalue"));

								if (listitem.equalsIgnoreCase("favorite")) {

									// For the root, an existing folder-list row for this
									// publication number gets the new title and type, and a
									// missing one is inserted.
									Cursor c1 = dbAdapter
											.GetRecordFromFolderList(bookstartMap
													.get("formnumber"));
									startManagingCursor(c1);
									if (c1.getCount() > 0) {
										
										dbAdapter
												.updateFileTypeinFolderList(
														title,
														bookstartMap
																.get("formnumber"),
														fileType);

									} else {
										dbAdapter.insertFolders(title, fileType,
												bookstartMap.get("formnumber"));
									}

									c1.close();

								} else {

									Cursor c1 = dbAdapter
											.GetRecordFromFolderList(bookstartMap
													.get("formnumber"));
									startManagingCursor(c1);
									if (c1.getCount() >= 0) {

										dbAdapter.deleteFolder(bookstartMap.get("title"));
									}
								}
							}

							try {
								dbAdapter.close();

							} catch (Exception e) {

							}

						}

						// Bookmarks and PDFs close the screen here with RESULT_OK; ePub saves stay
						// open until the broadcast arrives.
						if (!isEPUBDownload) {
							if (flag) {

								Intent intent = new Intent();
								setResult(RESULT_OK, intent);

								intent.putExtra("pageName", "favorites");

								intent.putExtra("mode", "offline");

								finish();

							}
						}
					}
				}

				// A saved PDF is opened in the reader, but only while online and when no
				// unknown-host error happened during the download.
				if ("pdf".equalsIgnoreCase(fileType)
						|| "pdf".equalsIgnoreCase(fileType)) {
					// open the downloaded file in the reader if we are online

					if (isconnected()) {
						if(tocontinuetounknownhostexception) {
							Toast.makeText(getApplicationContext(),
									"Publication saved to favorites.",
									Toast.LENGTH_LONG).show();

							goToReader();
							finish();
						}
					}

				} 
				
				else if("url".equalsIgnoreCase(fileType)) {
					// just add it to favorites and stay on the same screen

					Toast.makeText(getApplicationContext(),
							"Publication bookmarked to favorites.",
							Toast.LENGTH_LONG).show();			


				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Dismissing runs the dismiss listener, which may cancel runtaskobj. By this point the
			// task has already finished.
			if (mProgressDialog != null) {
				// Closes the progress dialog if one was created, whatever the outcome above.
				dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
				mProgressDialog.dismiss();
			}
			
			unlockScreenOrientation();// finally need to give back orientation to req and do db updation
		}

		/**
		 * publishProgress is protected in AsyncTask, so downloadPDF in the outer class reports
		 * progress through this method; errors from it are ignored.
		 */
		public void mycustomprogressupdate(String progstatusvalue) {
			try {
				publishProgress("" + progstatusvalue);

			} catch (Exception k) {

			}// publish progress call doing it in onprogressupdate method

		}
	}

	public boolean downloadEPUB(Uri uri, String folder) {
		
		final Intent intent1 = new Intent();
		
		return true;
	}

	/**
	 * Streams the URL into folder/fileName under the favorite directory and returns true only when
	 * the whole body was written. An existing file is left untouched and gives false with
	 * fileExist set, and each I/O error shows its own message and gives false.
	 */
	public Boolean downloadPDF(String strUrl, String folder, String fileName) {

		try {

			fileExist = false;
			URL url = new URL(strUrl);

			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();

			urlConnection.setRequestMethod("GET");

			urlConnection.setDoOutput(false);
			urlConnection.connect();

			// Cancellation is only reported here and cleans up the target file; execution carries
			// on.
			if (runtaskobj.isCancelled()) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getBaseContext(),
								"Download interrupted by user.",
								Toast.LENGTH_SHORT).show();
						isdownloadinterrupted = true;
						if(globalfileObj != null)
						globalfileObj.delete();					
					}
				});
			}

			File extStore = Environment.getExternalStorageDirectory();// externalstorage to phonestorge

			File fav;
			if (folder.equalsIgnoreCase("favorite")) {
				fav = new File(extStore.getAbsolutePath() + "/Redbooks"
						+ "/favorite");
			} else {
				fav = new File(extStore.getAbsolutePath() + "/Redbooks"
						+ "/" + "favorite" + "/" + folder);
			}

			File file = new File(fav, fileName);

			// An existing file is never overwritten.
			if (!file.exists()) {
				FileOutputStream fileOutput = new FileOutputStream(file);

				InputStream inputStream = urlConnection.getInputStream();

				// this is the total size of the file
				int totalSize = urlConnection.getContentLength();

				int downloadedSize = 0;

				runOnUiThread(new Runnable() {
					public void run() {
						
						mProgressDialog
						.setMessage("Received responce from server.");

					}
				});

				// create a buffer...
				byte[] buffer = new byte[1024];

				int bufferLength = 0;

				runOnUiThread(new Runnable() {
					public void run() {
						mProgressDialog
								.setMessage("Writing to the file system.");

					}
				});

				// read returns -1 at the end of the stream, which ends the loop. Progress is an
				// integer percentage, e.g. 512000 of 2048000 bytes gives 25.
				while ((bufferLength = inputStream.read(buffer)) > 0) {
					fileOutput.write(buffer, 0, bufferLength);
					downloadedSize += bufferLength;

					runtaskobj.mycustomprogressupdate(""
							+ (downloadedSize * 100 / totalSize));

				}

				fileOutput.flush();
				fileOutput.close();

				download = true;

				runOnUiThread(new Runnable() {
					public void run() {
						mProgressDialog
								.setMessage("Writing to the file system is completed");
					}
				});

				dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
				mProgressDialog.dismiss();

				if (runtaskobj.isCancelled()) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getBaseContext(),
									"Download interrupted by user.",
									Toast.LENGTH_SHORT).show();
							isdownloadinterrupted = true;
							if(globalfileObj != null)
							globalfileObj.delete();					
						}
					});
				}

			} else {
				fileExist = true;
				download = false;
			}

		} catch (MalformedURLException e) {
			download = false;
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(AddToFavorites.this,
							"Could not found the proper URL.",
							Toast.LENGTH_SHORT).show();

				}
			});

		} catch (UnknownHostException e) {
			download = false;
			// Also stops onPostExecute from opening the reader.
			tocontinuetounknownhostexception = false;
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(
							AddToFavorites.this,
							"Can't connect to IBM Redbooks, please try again later.",
							Toast.LENGTH_SHORT).show();
				}
			});
			
		} catch (FileNotFoundException d) {
			download = false;
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(
							AddToFavorites.this,
							"File has not been dowloaded properly. Please try again.",
							Toast.LENGTH_SHORT).show();
				}
			});
			
		} catch (IOException e) {
			download = false;
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(AddToFavorites.this,
							"Could not read the file.", Toast.LENGTH_SHORT)
							.show();

				}
			});

		} finally {
			// Returning from finally makes the method's result always the current value of
			// download.
			return download;
		}
	}

	/**
	 * Asks the database whether this publication or name is already saved; any exception yields
	 * null, which the Save handler treats as no duplicate.
	 */
	public Map checkthebooAvailability(String formnumber, String title,
			String userchoice) 
	{
		Map mapobj = null;
		Cursor c = null ;
		try {
			mapobj = dbAdapter.fetchDataFromDB_Duplicatebookmarkissue(formnumber,
					title, userchoice);
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB )
			super.startManagingCursor(c);
		} catch (Exception q) {

		}

		return mapobj;

	}

	@Override
	public boolean isconnected() {
		boolean resultstatus = false;
		ConnectivityManager cm;
		try {

			 cm = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				if (ni.isAvailable()) {
					if (ni.isConnected()) {
						resultstatus = true;

					}
				}
			}

		} catch (Exception k) {
		}
		
		return resultstatus;
	}

	/**
	 * Picks bookmark or download from the radio buttons, derives the file name from the chosen
	 * URL, reloads the folder lists and starts RunTask. Passing false, as confirmBox does, forces
	 * the second option's label, which requests a download when the label holds the download text.
	 */
	public void contnueAddToFunction(boolean proceedfurther2) 
	{

		if (proceedfurther2) 
		{
			if (radiobtnId1.isChecked()) 
			{
				bookmarkOrdownload = radiobtnId1.getText() + "";
			} 
			else if (radiobtnId2.isChecked()) 
			{
				bookmarkOrdownload = radiobtnId2.getText() + "";
			}
		} else {
			bookmarkOrdownload = radiobtnId2.getText() + "";

		}

		// A non-blank pdfurl makes the format "PDF" whatever was passed in, so the ePub URL is
		// used for the file name only when there is no PDF.
		if (bookstartMap.get("pdfurl") != null && bookstartMap.get("pdfurl").toString() != null && (bookstartMap.get("pdfurl").toString().trim().length() > 0)) {
			epuborPdf = "PDF";
		}		

		if (epuborPdf != null && epuborPdf.trim().length() > 0) {
			if (epuborPdf.contains("ePub") || epuborPdf.contains("EPUB") || epuborPdf.contains("epub")) {					
				urlforFileName = "epuburl";	
			} else {							
				urlforFileName = "pdfurl";
			}
		} else {
			urlforFileName = "htmlurl";
		}

		// The file name is the text after the last '/', e.g. a URL ending in "/docs/abc.pdf" gives
		// "abc.pdf".
		filename = bookstartMap.get(urlforFileName).substring(
				bookstartMap.get(urlforFileName).lastIndexOf("/") + 1);

		// A URL ending in '/' leaves an empty name, and nothing starts.
		if (filename.length() <= 0) 
		{
			Toast.makeText(AddToFavorites.this, "Please provide a file name.",
					Toast.LENGTH_SHORT).show();
		} 
		else 
		{

			showDialog(DIALOG_DOWNLOAD_PROGRESS);

			/*
			 * Reload the folder list from the database
			 */
			fav_fileList = new ArrayList<String>();	fav_fileTypeList = new ArrayList<String>();

			Cursor c = dbAdapter.fetchAllFolder();
			startManagingCursor(c);
			if (c != null) {
				if (c.moveToFirst()) {
					do {

						String fetchFile = c.getString(c.getColumnIndex("Folder_name"));
						String fetchType = c.getString(c.getColumnIndex("file_type"));
						fav_fileList.add(fetchFile);
						fav_fileTypeList.add(fetchType);
					} while (c.moveToNext());
				}
			}	
			c.close();

			// An AsyncTask instance can run only once, so each save creates a new one.
			runtaskobj = new RunTask();
			runtaskobj.execute();
		}

	}

	public void showSoftKeyboard(View view) 
	{

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus first, since the input method serves the focused view.
		view.requestFocus();
		inputMethodManager.showSoftInput(view, 0);

	}

	public void hideSoftKeyboard() 
	{

		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Asks whether an already bookmarked publication should be downloaded instead; Yes continues
	 * through contnueAddToFunction(false), No only clears proceedfurther.
	 */
	public void confirmBox(final String foldername,
			Intent movetoepubscreen) {

		DialogInterface.OnClickListener dialogClickListener;
		AlertDialog.Builder builder;
		try {
			dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					switch (which) 
					{
						case DialogInterface.BUTTON_POSITIVE:
							proceedfurther = true;
							contnueAddToFunction(false);
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							proceedfurther = false;
							break;

						default:
							break;
					}
				}
			};
			builder = new AlertDialog.Builder(this);
		} catch (Exception w) {
			return;
		}
		try 
		{
			// "favorite" means the root directory, so no folder name is shown.
			if("favorite".equalsIgnoreCase(foldername))
			{
				builder.setMessage(
					"This publication is already bookmarked to your favorites. Do you  want to download it instead?")
						.setPositiveButton("Yes", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();
			
			}else{
			builder.setMessage(
					"This publication is already bookmarked in the '"+foldername+"' folder. Do you  want to download it instead?")
					.setPositiveButton("Yes", dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();
			}
		} catch (Exception u) {

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
		// Paired with the registration in onResume, so the receiver is registered only while the
		// screen is in the foreground.
		unregisterReceiver(epubDownloadNotificationReceiver);
		
		 
		try {
			dbAdapter.close();
		} catch (Exception q) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
		// Registered before the early return, so the ePub result can also arrive while a save is
		// running.
		registerReceiver(epubDownloadNotificationReceiver, epubDownloadNotificationFilter);
		// While a save runs, the screen, its dialog and the chosen folder stay as they are; only
		// the database closed in onPause is opened again.
		if (runtaskobj != null && runtaskobj.getStatus() == AsyncTask.Status.RUNNING) {
			dbAdapter = new DBAdapter();
			return;
		}
		// Otherwise initUI rebuilds the whole screen, so the folder selection and listitem start
		// over as "favorite".
		initUI();
		// Closes a progress dialog left over from an earlier save once the screen has been
		// rebuilt.
		if (mProgressDialog != null) {
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			mProgressDialog.dismiss();
		}
	}

	/** Showing dialog specifying horizontal progress */
	@Override
	protected Dialog onCreateDialog(int id) {

		// The Cancel button and cancel() call runtaskobj.cancel(true); dismiss() does so only once
		// the screen is finishing, since the task itself dismisses the dialog when the file is
		// written. setCancelable(false) stops the back key from cancelling.
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS:

			// Built only for DIALOG_DOWNLOAD_PROGRESS; any other id gives null and no dialog.
			mProgressDialog = new ProgressDialog(this);

			mProgressDialog.setMessage("Downloading file");

			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);

			// Cancel stops the task and closes the dialog; without a task the button does nothing.
			mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					"Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (runtaskobj!= null) {
								runtaskobj.cancel(true);
							
								mProgressDialog.cancel();
								mProgressDialog.dismiss();
							
							}
						}

					});
		
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (runtaskobj!= null) {
						runtaskobj.cancel(true);
						mProgressDialog.cancel();
						mProgressDialog.dismiss();
					}
					
				}
			});
			
			mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (runtaskobj!= null && isFinishing()) {
						runtaskobj.cancel(true);
						mProgressDialog.cancel();
						mProgressDialog.dismiss();
					}
					
				}
			});
		
			
			mProgressDialog.show();

			return mProgressDialog;

		default:
			return null;
		}

	}

	/**
	 * Opens the saved file in ViewerActivity, using the same path rule as the download: the root
	 * favorite directory for "favorite", otherwise the named subfolder. Any exception is ignored.
	 */
	public void goToReader() {
		try {
			String onlyFileName = filename;

			String savedFolderName = listitem;

			String fullPathName;

			if (savedFolderName.equalsIgnoreCase("favorite")) {
				fullPathName = "/Redbooks/" + "favorite" + "/" + onlyFileName;
			} else {
				fullPathName = "/Redbooks/" + "favorite" + "/"
						+ savedFolderName + "/" + onlyFileName;
			}

			File extStore = Environment.getExternalStorageDirectory();
			File file = new File(extStore.getAbsolutePath() + fullPathName);

			Intent movetopdfscreen;

			// The Intent carries the file Uri as ACTION_VIEW data, and setClass routes it to this
			// app's viewer instead of a chooser.
			movetopdfscreen = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
			

			movetopdfscreen.setClass(getApplicationContext(),
					ViewerActivity.class);
			startActivityForResult(movetopdfscreen, 0);						
		} catch (Exception n) {

		}
	}
	boolean tocontinuetounknownhostexception = true;

	



/**
 * Receives the result of an ePub save: SUCCESS returns RESULT_OK with the favorites page in
 * offline mode and closes the screen, and any other status only shows an error and stays.
 */
BroadcastReceiver epubDownloadNotificationReceiver = new BroadcastReceiver() {	 		  
	   @Override	   
	   public void onReceive(Context context, Intent intent) {

				if (intent.getAction().equals("com.ibm.readRedbooks.epubDownload.action.DOWNLOAD_ADDTOFAVORITES")) {
					
					if (intent.getStringExtra("serviceStatus").equals("SUCCESS")) {
						

						final Intent i1 = new Intent();
						i1.putExtra("pageName", "favorites");
						i1.putExtra("mode", "offline");
						AddToFavorites.this.setResult(RESULT_OK, i1);
						Toast.makeText(getApplicationContext(), "Publication saved to favorites.", Toast.LENGTH_LONG).show();
						finish();
					
														
					}						
					
					else {
						
						Toast.makeText(getApplicationContext(), "Problem while opening the selected publication. Please try again.", Toast.LENGTH_LONG).show();
					}
				}

	     
				
	   }
};

}
