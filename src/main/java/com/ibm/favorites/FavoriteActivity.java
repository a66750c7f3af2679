/*
 * Lists the user's favorites, stored under Redbooks/favorite on external storage and recorded in
 * the DB, and lets the user create folders, rename entries, delete entries and open them. getList
 * fills fav_fileList and fav_fileTypeList from the DB as parallel lists, and both adapters read
 * them by the same position. The renameflag and deleteflag fields, switched by the Create, Edit
 * and Delete buttons, pick the mode: NewEfficientAdapter serves browsing and editing, and
 * EfficientAdapter serves deletion. A fresh DBAdapter is built in onResume and closed in onPause
 * and onStop, so list loading and the dialogs' DB work happen between those calls.
 */
package com.ibm.favorites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ibm.bookshelf.ShowShelfView;
import com.ibm.common.Myonclick3;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.R;
import com.ibm.homeScreen.Splash;
import com.ibm.readRedbooks.RedbookDescriptivepage;

import dbHelper.DBAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * globalUpdateCount, read in onCreate, is not declared in this class and is inherited.
 */
public class FavoriteActivity extends OnResumeUpdationLogicActivity {

	/**
	 * Names found on disk under the favorite folder, rebuilt after a folder is created or renamed;
	 * the visible list comes from fav_fileList instead.
	 */
	ArrayList<String> keys = new ArrayList<String>();

	/**
	 * Adapter for delete mode; each row shows a check icon and a tap asks to delete the entry.
	 */
	EfficientAdapter adap;
	/**
	 * Adapter for browse and edit mode; a tap opens the entry, or renames it when renameflag is
	 * set.
	 */
	NewEfficientAdapter newadap;

	File Redbook;
	File favorite;

	View footerView;
	View vDetails;
	private ArrayAdapter<String> listAdapter;

	File extStore;
	ImageView headingimg, redbookImg, imgSearch, img;
	TextView heading;
	Button btnsortByDate, delete, create, rename;
	ToggleButton btnsort;
	/**
	 * These are boxed Booleans, so reading one before it is assigned would throw on unboxing;
	 * onCreate assigns renameflag, and onResume assigns deleteflag before any row is bound.
	 */
	Boolean renameflag, deleteflag;
	Point p;
	ListView mainListView;
	RelativeLayout mainLayout;
	EditText et;
	/**
	 * Held for the inner adapters and dialog listeners, which need the activity as their Context.
	 */
	final Context context = this;

	Myonclick3 myclickListener;

	String url = "";
	String page = "";

	String searchString = "";

	AutoCompleteTextView textView;
	DBAdapter dbAdapter;
	View searchView;
	LayoutInflater inflater_search;

	ArrayList<String> search = new ArrayList<String>();
	Boolean searchFlag;
	LayoutInflater inflater;

	HashMap<String, String> resultHash = new HashMap<String, String>();

	int lastselected = -1, searchMode;
	/**
	 * Search mode value written to the shared preferences when the screen starts or is left; the
	 * inline cancel icon writes 2 instead.
	 */
	private static int NORMAL = 1;

	String[] COUNTRIES = { "Afghanistan", "Albania", "Algeria",
			"American Samoa", "Andorra", "redbooks", "IBM", "India" };
	/**
	 * True only for the XLARGE size bucket; rows then use text size 19 instead of 16.
	 */
	boolean isscreenxlarge;
	/**
	 * Display labels, index-aligned with fav_fileTypeList; every adapter built in this class wraps
	 * this same list object.
	 */
	ArrayList<String> fav_fileList = new ArrayList<String>();
	/**
	 * Type of each row ("folder", "url" or anything else), read at the same position as
	 * fav_fileList to choose the icon and the tap behaviour.
	 */
	ArrayList<String> fav_fileTypeList = new ArrayList<String>();
	/**
	 * 0 small, 1 normal, 2 large, 3 any other bucket; 0 and 1 get the bg_red_toc button background
	 * and the rest get abstract_redbg2x.
	 */
	int screentype = 0;
	List fieldslist = null;
	SharedPreferences mPrefs;
	SharedPreferences.Editor editor;
	LinearLayout linSearch;
	AutoCompleteTextView textViewInline;
	ImageView imgInlineCancel;
	/**
	 * Row highlighted in dark gray by the last tap; dialog cancel and onResume turn it back to
	 * white and clear it.
	 */
	View clickedv = null;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			// Exceptions are swallowed, so a null dbAdapter or a failing close cannot crash the
			// stop.
			dbAdapter.close(); // Close the resources
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);
		TextView tvUpdateCount	= (TextView) findViewById(R.id.tvUpdateCount);
		// The badge shows the count only when it is positive, e.g. 3 becomes "3"; zero or a
		// negative count blanks it.
		if(globalUpdateCount>0)
		{
			tvUpdateCount.setText(globalUpdateCount+"");
		}
		else
		{
			tvUpdateCount.setText("");
		}

		Splash.iamfromspalsh = false;
		extStore = Environment.getExternalStorageDirectory();
		// Root folder for all Redbooks data; favorites live in its favorite subfolder.
		Redbook = new File(extStore.getAbsolutePath() + "/Redbooks");

		mainLayout = (RelativeLayout) findViewById(R.id.Linlay1);

		headingimg = (ImageView) findViewById(R.id.newheaderimg);
		heading = (TextView) findViewById(R.id.txtheading);

		headingimg.setBackgroundResource(R.drawable.icon_favorite);
		heading.setText(R.string.favorites_title);

		// Masking screenLayout keeps only the size bucket, dropping the other bits packed into the
		// same int.
		int screenSize = getApplicationContext().getResources()
				.getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			isscreenxlarge = true;
		} else {
			isscreenxlarge = false;
		}

		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = mPrefs.edit();
		// Stores the NORMAL mode and an empty search string so the search bar starts empty on this
		// screen.
		editor.putInt("searchMode", NORMAL);
		editor.putString("searchString", "");
		editor.commit();

		redbookImg = (ImageView) findViewById(R.id.ImgRedbook);
		imgSearch = (ImageView) findViewById(R.id.Imgsearch);
		// For example, a tablet reporting SIZE_LARGE gets screentype 2 and the abstract_redbg2x
		// backgrounds, while an XLARGE screen falls to the last branch and gets 3.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

			screentype = 2;

		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

			screentype = 1;
		} else 

		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {

			screentype = 0;

		}

		else {

			screentype = 3;

		}

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		renameflag = false;

		et = (EditText) findViewById(R.id.ettxt);
		img = (ImageView) findViewById(R.id.Imgcancel);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		btnsort = (ToggleButton) findViewById(R.id.toggel);
		// The toggle switches the row order: checked reloads through getList, unchecked loads the
		// date-sorted folder query.
		btnsort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				File favorite = new File(Redbook.getAbsolutePath()
						+ "/favorite");

				favorite.listFiles();
				if (btnsort.isChecked()) {

					getList();

					// A new adapter is set each time so the ListView rebinds every row from the
					// refilled lists.
					newadap = new NewEfficientAdapter(context, fav_fileList);
					mainListView.setAdapter(newadap);
					newadap.notifyDataSetChanged();



				} else {

					// Both parallel lists are cleared and refilled from the same cursor row by
					// row, which keeps label and type at matching positions.
					Cursor c = dbAdapter.sortFolderbyDate();
					String fetchFile;
					String fetchType;
					fav_fileList.clear();
					fav_fileTypeList.clear();
					if (c != null) {
						if (c.moveToFirst()) {
							do {
								fetchFile = c.getString(c
										.getColumnIndex("Folder_name"));
								fetchType = c.getString(c
										.getColumnIndex("file_type"));
								fav_fileList.add(fetchFile);
								fav_fileTypeList.add(fetchType);
							} while (c.moveToNext());
						}
					}
					c.close();

					newadap = new NewEfficientAdapter(context, fav_fileList);
					mainListView.setAdapter(newadap);
					newadap.notifyDataSetChanged();

				}
			}
		});

		Intent i = getIntent();
		// url stays empty unless the launching intent carries extras.
		if (i.getExtras() != null) {
			url = i.getExtras().getString("selectedtext");
		}

		redbookImg = (ImageView) findViewById(R.id.ImgRedbook);
		LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
		// The back area does the same as onBackPressed: it resets the shared search state, returns
		// RESULT_OK and finishes.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor = mPrefs.edit();
				editor.putInt("searchMode", NORMAL);
				editor.putString("searchString", "");
				editor.commit();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();

			}
		});

		// Adds the favorite_create layout on top of the main layout; the Create, Delete and Edit
		// buttons found below come from the content view.
		vDetails = inflater.inflate(R.layout.favorite_create, null);
		mainLayout.addView(vDetails);

		mainListView = (ListView) findViewById(R.id.myFavoriteslist);
		// Wraps the same fav_fileList object; the delete handlers notify it as well as the adapter
		// shown in the list.
		listAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, fav_fileList);

		// fav_fileList is still empty here, so the list starts blank until onResume loads the
		// rows.
		newadap = new NewEfficientAdapter(context, fav_fileList);
		mainListView.setAdapter(newadap);
		newadap.notifyDataSetChanged();

		create = (Button) findViewById(R.id.create);
		// Create first leaves edit and delete modes, resetting the button labels to Edit and
		// Delete, then shows a name prompt.
		create.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				renameflag = false;
				deleteflag = false;
				if (screentype == 0 || screentype == 1) {
					create.setBackgroundResource(R.drawable.bg_red_toc);
					rename.setBackgroundResource(R.drawable.bg_red_toc);
					delete.setBackgroundResource(R.drawable.bg_red_toc);
					rename.setText("Edit");
					delete.setText("Delete");
				} else {
					create.setBackgroundResource(R.drawable.abstract_redbg2x);
					rename.setBackgroundResource(R.drawable.abstract_redbg2x);
					delete.setBackgroundResource(R.drawable.abstract_redbg2x);
					rename.setText("Edit");
					delete.setText("Delete");
				}

				renameflag = false;
				newadap = new NewEfficientAdapter(context, fav_fileList);
				mainListView.setAdapter(newadap);
				newadap.notifyDataSetChanged();

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);

				final View promptsView = inflater.inflate(
						R.layout.popup_layout, null);

				alertDialogBuilder.setTitle("Create folder");

				alertDialogBuilder.setView(promptsView)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {

										File extStore = Environment
												.getExternalStorageDirectory();

										File Redbook = new File(
												extStore.getAbsolutePath()
														+ "/Redbooks");

										// dbAdapter can be null if onResume has not run, so one is
										// built on demand before the DB lookup.
										if (dbAdapter == null) {
											dbAdapter = new DBAdapter();
										}

										EditText et = (EditText) promptsView
												.findViewById(R.id.edit_text);

										// The folder name must not already
										// be recorded in the DB
										String folderNameExistsInDb = null;

										// Only a non-blank trimmed name is checked; a non-empty
										// result from the lookup means the name is already taken,
										// e.g. an existing "Java" gets the toast and nothing is
										// created.
										if (et.getText().toString().trim()
												.length() > 0) {

											folderNameExistsInDb = dbAdapter
													.GetRecordByfolderName(et
															.getText()
															.toString().trim());

											if (folderNameExistsInDb != null
													&& folderNameExistsInDb
															.trim().length() > 0) {
												Toast t = Toast
														.makeText(
																context,
																"Please use a different name.",
																Toast.LENGTH_SHORT);
												t.show();
											}
										}

										// Nothing happens when the Redbooks folder is missing or
										// the name is taken; creation only continues in the else
										// branch.
										if (!Redbook
												.exists()
												|| (folderNameExistsInDb != null && folderNameExistsInDb
														.trim().length() > 0)) {

										}

										else

										{

											File favorite = new File(
													Redbook.getAbsolutePath()
															+ "/favorite");

											// If the favorite folder itself is missing, it is
											// created and a toast shown, but the requested folder
											// is not made on this tap.
											if (favorite.exists()) {

												String name = et.getText()
														.toString().trim();

												if (name.length() > 0) {
													// The middle class accepts any character except '*'
													// and '/', so the whole pattern matches any name
													// free of those two; "My Books" passes, while "a/b"
													// fails and shows the invalid alert.
													String expression = "[a-zA-Z1-9_]*[^*\\/]*[a-zA-Z1-9_]*";
													String inputStr = name;

													Pattern pattern = Pattern
															.compile(expression);
													Matcher matcher = pattern
															.matcher(inputStr);
													boolean isValid = false;
													if (matcher.matches()) {

														// valid folder name

														isValid = true;
													}

													if (isValid) {

														File newFolder = new File(
																extStore.getAbsolutePath()
																		+ "/Redbooks"
																		+ "/favorite"
																		+ "/"
																		+ name);

														// A folder already on disk gets the "Folder already
														// exists" alert; otherwise a successful mkdir is
														// recorded in the DB as type "folder", and a failed
														// mkdir shows the invalid name alert.
														if (!newFolder.exists()) {
															if (newFolder
																	.mkdir()) {

																dbAdapter
																		.insertFolders(
																				name,
																				"folder",
																				"");
															}

															else 

															{

																invalid_folder_alert(create);
															}

															// After the attempt the disk names are snapshotted
															// into keys and getList reloads both lists from the
															// DB before a new adapter is set.
															String[] arr = favorite
																	.list();
															List<String> folderlist = Arrays
																	.asList(arr);
															keys = new ArrayList<String>(
																	folderlist);
															getList();
															if (screentype == 0


																	|| screentype == 1) {
																create.setBackgroundResource(R.drawable.bg_red_toc);
															} else {
																create.setBackgroundResource(R.drawable.abstract_redbg2x);
															}

															newadap = new NewEfficientAdapter(
																	context,
																	fav_fileList);
															mainListView
																	.setAdapter(newadap);

															newadap.notifyDataSetChanged();

														} else {
															AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
																	context);
															alertDialogBuilder
																	.setTitle("Folder already exists");

															alertDialogBuilder
																	.setMessage(
																			"Please use a different name.")
																	.setCancelable(
																			false)
																	.setPositiveButton(
																			"OK",
																			new DialogInterface.OnClickListener() {
																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int id) {
																					dialog.cancel();

																					// Restores the Create button's background for the
																					// current screen type once the alert closes.
																					if (screentype == 0
																							|| screentype == 1) {
																						create.setBackgroundResource(R.drawable.bg_red_toc);
																					} else {
																						create.setBackgroundResource(R.drawable.abstract_redbg2x);
																					}

																				}
																			});
															AlertDialog alertDialog = alertDialogBuilder
																	.create();
															alertDialog
																	.setCanceledOnTouchOutside(true);
															alertDialog.show();
														}

													}

													else

													{
														invalid_folder_alert(create);
													}

												}

												else
												{

													invalid_folder_alert(create);

												}

											} else if (favorite.mkdir()) {

												Toast t = Toast
														.makeText(
																FavoriteActivity.this,
																"  favorite dir also created,,,,",
																Toast.LENGTH_SHORT);
												t.show();

											}

										}

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										// Cancelling turns the last highlighted row back to white
										// and forgets it.
										if (clickedv != null) {
											clickedv
													.setBackgroundResource(0);
											clickedv
													.setBackgroundResource(android.R.color.white);
											clickedv = null;
										}

										dialog.cancel();

										if (screentype == 0 || screentype == 1) {
											create.setBackgroundResource(R.drawable.bg_red_toc);
										} else {
											create.setBackgroundResource(R.drawable.abstract_redbg2x);
										}

									}
								});

				// Soft input is set to visible so the keyboard comes up with the name field.
				final AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.show();

				// The positive button only exists once show() has run, so it is looked up
				// afterwards and starts disabled.
				final Button btn_ok = alertDialog
						.getButton(DialogInterface.BUTTON_POSITIVE);
				btn_ok.setEnabled(false);

				final EditText et = (EditText) promptsView
						.findViewById(R.id.edit_text);

				et.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

						// OK is enabled for any non-empty text; a whitespace-only name still
						// enables it, then trims to empty and reaches the invalid name alert.
						if (s.length() > 0) {

							alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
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

		delete = (Button) findViewById(R.id.delete);
		// Delete toggles delete mode, and only when there is at least one row: on the first tap it
		// switches to EfficientAdapter and labels the button Done, and the next tap goes back to
		// NewEfficientAdapter.
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				renameflag = false;

				if (fav_fileList.size() > 0) {
					// Already in delete mode, so this tap is Done: it leaves delete mode and
					// restores the Delete label.
					if (deleteflag) {
						deleteflag = false;
						newadap = new NewEfficientAdapter(context, fav_fileList);
						mainListView.setAdapter(newadap);
						newadap.notifyDataSetChanged();
						if (screentype == 0 || screentype == 1) {

							delete.setBackgroundResource(R.drawable.bg_red_toc);

							delete.setText("Delete");
						} else {
							delete.setBackgroundResource(R.drawable.abstract_redbg2x);

							delete.setText("Delete");

						}

					} else {
						deleteflag = true;

						if (screentype == 0 || screentype == 1) {
							delete.setBackgroundResource(R.drawable.bg_red_toc);
							rename.setBackgroundResource(R.drawable.bg_red_toc);
							create.setBackgroundResource(R.drawable.bg_red_toc);
							rename.setText("Edit");
							delete.setText("Done");
						} else {
							delete.setBackgroundResource(R.drawable.abstract_redbg2x);
							rename.setBackgroundResource(R.drawable.abstract_redbg2x);
							create.setBackgroundResource(R.drawable.abstract_redbg2x);
							rename.setText("Edit");
							delete.setText("Done");
						}
						renameflag = false;
						adap = new EfficientAdapter(context, fav_fileList);
						mainListView.setAdapter(adap);
						adap.notifyDataSetChanged();
					}
				}
			}
		});

		rename = (Button) findViewById(R.id.rename);
		// Edit toggles rename mode, and only when there is at least one row; renameflag is read by
		// NewEfficientAdapter when rows are bound and tapped, so the adapter is rebuilt on each
		// toggle.
		rename.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteflag = false;

				if (fav_fileList.size() > 0) {
					// Entering rename mode: the Delete label is also reset because deleteflag was
					// just cleared.
					if (!renameflag) {
						if (screentype == 0 || screentype == 1) {
							rename.setBackgroundResource(R.drawable.bg_red_toc);
							delete.setBackgroundResource(R.drawable.bg_red_toc);
							create.setBackgroundResource(R.drawable.bg_red_toc);

							rename.setText("Done");

							delete.setText("Delete");
						} else {
							rename.setBackgroundResource(R.drawable.abstract_redbg2x);
							delete.setBackgroundResource(R.drawable.abstract_redbg2x);
							create.setBackgroundResource(R.drawable.abstract_redbg2x);
							rename.setText("Done");

							delete.setText("Delete");

						}
						newadap = new NewEfficientAdapter(context, fav_fileList);
						mainListView.setAdapter(newadap);
						newadap.notifyDataSetChanged();

						renameflag = true;
					} else {
						renameflag = false;
						newadap = new NewEfficientAdapter(context, fav_fileList);
						mainListView.setAdapter(newadap);
						newadap.notifyDataSetChanged();

						if (screentype == 0 || screentype == 1) {
							rename.setBackgroundResource(R.drawable.bg_red_toc);

							rename.setText("Edit");
						} else {
							rename.setBackgroundResource(R.drawable.abstract_redbg2x);
							rename.setText("Edit");

						}

					}

				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		editor = mPrefs.edit();
		editor.putInt("searchMode", NORMAL);
		editor.putString("searchString", "");
		editor.commit();
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing 0 for both animations turns off the transition.
		overridePendingTransition(0, 0);

		// myclickListener is assigned in onResume, which always runs before onPause.
		myclickListener.closeSearchDB(); // to close the database opened on
											// search call
		try {
			dbAdapter.close(); // Close the resources
		} catch (Exception e) {
		}

	}

	/**
	 * Clears both parallel lists, then refills them in cursor order from fetchAllFolder, so
	 * position i of each list describes the same DB row.
	 */
	public void getList() {
		fav_fileList.clear();
		fav_fileTypeList.clear();

		Cursor c = dbAdapter.fetchAllFolder();
		String fetchFile;
		String fetchType;
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					fetchFile = c.getString(c.getColumnIndex("Folder_name"));
					fetchType = c.getString(c.getColumnIndex("file_type"));
					fav_fileList.add(fetchFile);
					fav_fileTypeList.add(fetchType);
				} while (c.moveToNext());
			}
		}
		// Because the adapters wrap fav_fileList itself, callers only need to notify or rebuild an
		// adapter after this returns.
		c.close();
	}

	/**
	 * Shows the invalid name alert; on OK it restores the given button's background for the
	 * current screen type.
	 */
	public void invalid_folder_alert(final Button btn) {

		AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(
				context);
		alertDialogBuilder1.setTitle("Invalid folder name ");

		alertDialogBuilder1.setMessage("Please use a valid folder name.")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						if (screentype == 0 || screentype == 1) {
							btn.setBackgroundResource(R.drawable.bg_red_toc);
						} else {
							btn.setBackgroundResource(R.drawable.abstract_redbg2x);
						}

					}
				});
		AlertDialog alertDialog1 = alertDialogBuilder1.create();
		alertDialog1.setCanceledOnTouchOutside(true);
		alertDialog1.show();
	}

	/**
	 * Delete-mode row adapter: each row shows a check icon, and a tap asks for confirmation, then
	 * removes the entry from disk and DB and reloads the list.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private Context cont;
		int logoidname;
		ArrayList<String> arr;
		int layout_xml;
		private LayoutInflater mInflater;
		/**
		 * Built when the adapter is created; extStore is set in onCreate before any adapter
		 * exists.
		 */
		final File favorite = new File(extStore.getAbsolutePath()
				+ "/Redbooks" + "/favorite");

		public EfficientAdapter(Context context, ArrayList<String> array) {
			super();
			this.cont = context;
			this.arr = array;

			mInflater = LayoutInflater.from(context);

		}

		@Override
		public android.view.View getView(final int position, View convertView,
				ViewGroup parent) {

			// A layout is inflated only when there is no recycled view to reuse; the code below
			// rebinds every field either way.
			if (convertView == null) {

				layout_xml = R.layout.favorites_list_row_done;

				convertView = mInflater.inflate(layout_xml, null);

			}

			if (arr.size() == 0) {

				if (screentype == 0 || screentype == 1) {
					delete.setBackgroundResource(R.drawable.bg_red_toc);
					delete.setText("Delete");
				} else {
					delete.setBackgroundResource(R.drawable.abstract_redbg2x);
					delete.setText("Delete");
				}
			}

			final TextView tv = (TextView) convertView
					.findViewById(R.id.tvFavoritesListRowDoneString1);
			// arr is the same object as fav_fileList, so position lines up with fav_fileTypeList.
			tv.setText(arr.get(position).toString());
			 if(isscreenxlarge)
			 {
			 tv.setTextSize(19);
			 }
			 else
			 {
			 tv.setTextSize(16);
			 }

			favorite.listFiles();

			final ImageView folderimg = (ImageView) convertView
					.findViewById(R.id.ImgFolder);
			final ImageView ivFavoritesListRowDoneCheckImage = (ImageView) convertView
					.findViewById(R.id.ivFavoritesListRowDoneCheckImage);

			// Unboxes deleteflag; this adapter is only installed after deleteflag has been set to
			// true.
			if (deleteflag) {
				ivFavoritesListRowDoneCheckImage.setVisibility(View.VISIBLE);
			}

			// The type match ignores case, so "URL" also gets the link icon; any type other than
			// folder or url gets the redbook icon.
			if (fav_fileTypeList.get(position).equalsIgnoreCase("folder")) {
				folderimg.setImageResource(R.drawable.foldericon);
			} else if (fav_fileTypeList.get(position).equalsIgnoreCase("url")) {
				folderimg.setImageResource(R.drawable.linkicon);
			} else {
				folderimg.setImageResource(R.drawable.redbookselected);
			}

			// The listener is set again on every bind, so a recycled row always captures the
			// position it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Remembers and highlights the tapped row so a cancel or onResume can turn it
					// white again.
					clickedv =  v;
					v.setBackgroundResource(0);
							v.setBackgroundResource(android.R.color.darker_gray);
							

						

						AlertDialog.Builder alertDialogBuilder123 = new AlertDialog.Builder(
								context);
						alertDialogBuilder123.setTitle("Delete");

						alertDialogBuilder123
								.setMessage(
										"Are you sure you want to permanently delete it?")
								.setCancelable(false)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {

												layout_xml = R.layout.favorites_list_row_done;

												String foldername;
												// A folder's label is its directory name, while for
												// other entries the DB gives the stored file name
												// for the label.
												if (fav_fileTypeList
														.get(position)
														.equalsIgnoreCase(
																"folder")) {
													foldername = arr
															.get(position)
															.toString();
												} else {
													foldername = dbAdapter
															.getFileName(arr
																	.get(position)
																	.toString());
												}
                                               final String folder = foldername ;
												final File fav = new File(
														extStore.getAbsolutePath()
																+ "/Redbooks"
																+ "/favorite"
																+ "/"
																+ foldername);

												// A folder with nothing in it is deleted on the
												// first try; a folder with content makes delete()
												// fail and goes to the else branch.
												if (fav.isDirectory()) {

													if (fav.delete()) {
														// Removing from arr also removes from fav_fileList
														// (same object); getList then rebuilds both lists so
														// the types line up again.
														arr.remove(position);
														updateResults(arr);
														listAdapter
																.notifyDataSetChanged();
														dbAdapter
																.deleteFolder(folder);
														dbAdapter
																.deleteRecordByFolder(folder);

														getList();
														adap = new EfficientAdapter(
																context,
																fav_fileList);
														mainListView
																.setAdapter(adap);
														adap.notifyDataSetChanged();
													} else {

														// Deletes each direct child of the folder, then
														// drops the folder's DB records and tries the folder
														// again.
														final File[] fav_filesList = fav
																.listFiles();
														for (int i = 0; i < fav_filesList.length; i++) {

															if (fav_filesList[i]
																	.delete()) {
																adap = new EfficientAdapter(
																		context,
																		fav_fileList);
																mainListView
																		.setAdapter(adap);

																adap.notifyDataSetChanged();
															}

														}

														// The folder's records are dropped even if the
														// folder delete after this fails.
														dbAdapter
																.deleteRecordByFolder(folder);

														if (fav.delete()) {
															dbAdapter
																	.deleteFolder(folder);
															arr.remove(position);
															updateResults(arr);
															listAdapter
																	.notifyDataSetChanged();
															getList();
															adap = new EfficientAdapter(
																	context,
																	fav_fileList);
															mainListView
																	.setAdapter(adap);

															adap.notifyDataSetChanged();

														}

														// The return skips the empty-list check below, so
														// after this path the Delete label is not reset
														// here.
														return;
													}

													// When the last entry is gone, delete mode's Done
													// label goes back to Delete.
													if (arr.size() <= 0) {

														if (screentype == 0
																|| screentype == 1) {
															delete.setBackgroundResource(R.drawable.bg_red_toc);
															delete.setText("Delete");
														} else {
															delete.setBackgroundResource(R.drawable.abstract_redbg2x);
															delete.setText("Delete");
														}
													}
												}

												else if (fav.isFile()) {
													// A plain file is removed from the DB by its file
													// name and by its label; on failure only a toast is
													// shown and the list is left as it is.
													if (fav.delete()) { // deletes the file and updates the db
														dbAdapter.deleteFile(fav
																.getName());

														dbAdapter.deleteFolder(arr
																.get(position)
																.toString());

														arr.remove(position);
														updateResults(arr);
														listAdapter
																.notifyDataSetChanged();

														getList();

														adap = new EfficientAdapter(
																context,
																fav_fileList);
														mainListView
																.setAdapter(adap);
														adap.notifyDataSetChanged();
													} else {
														Toast.makeText(
																context,
																"Could not delete the file.",
																Toast.LENGTH_SHORT)
																.show();
													}

												} else {

													// The entry is neither a directory nor a file on
													// disk, e.g. a url entry, so only its DB rows are
													// removed before reloading.
													dbAdapter.deleteFile(fav
															.getName());
													dbAdapter.deleteFolder(arr
															.get(position)
															.toString());

													getList();

													adap = new EfficientAdapter(
															context,
															fav_fileList);
													mainListView.setAdapter(adap);
													adap.notifyDataSetChanged();
												}


											}
										})
								.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												// Cancel turns the highlighted row back to white and
												// forgets it.
												if (clickedv != null) {
													clickedv
															.setBackgroundResource(0);
													clickedv
															.setBackgroundResource(android.R.color.white);
													clickedv = null;
												}
												dialog.cancel();
											}
										});

						AlertDialog alertDialog123 = alertDialogBuilder123
								.create();
						alertDialog123.setCanceledOnTouchOutside(true);
						alertDialog123.show();

					
				}
			});

			return convertView;

		}

		@Override
		public long getItemId(int position) {
			// Ids and items are not used by the row binding; rows come straight from arr by
			// position.
			return 0;
		}

		@Override
		public int getCount() {
			return arr.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		/**
		 * Points the adapter at the given list and redraws; callers here pass the same arr, so it
		 * simply refreshes.
		 */
		public void updateResults(ArrayList<String> results) {
			arr = results;

			// Triggers the list update
			notifyDataSetChanged();

		}
	}

	/**
	 * Browse and edit row adapter: a tap opens a folder's shelf or an entry's description page,
	 * or, when renameflag is set, prompts for a new name.
	 */
	public class NewEfficientAdapter extends BaseAdapter {
		private Context cont;
		int logoidname;
		ArrayList<String> arr;
		int layout_xml;
		private LayoutInflater mInflater;

		public NewEfficientAdapter(Context context, ArrayList<String> array) {
			super();
			this.cont = context;
			this.arr = array;

			mInflater = LayoutInflater.from(context);

		}

		@Override
		public android.view.View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {

				layout_xml = R.layout.favorites_list_row;

				convertView = mInflater.inflate(layout_xml, null);

			}
			// Assigns the activity's favorite field, not a local.
			favorite = new File(extStore.getAbsolutePath() + "/Redbooks"
					+ "/favorite");

			final TextView tv = (TextView) convertView
					.findViewById(R.id.tvFavorites);
			tv.setText(arr.get(position).toString());
			 if(isscreenxlarge)
			 {
			 tv.setTextSize(19);
			 }
			 else
			 {
			 tv.setTextSize(16);
			 }



			final ImageView folderimg = (ImageView) convertView
					.findViewById(R.id.bookimg);
			final ImageView editimg = (ImageView) convertView
					.findViewById(R.id.editimg);

			// In rename mode each row shows the edit icon.
			if (renameflag) {
				editimg.setVisibility(View.VISIBLE);
			}

			if (fav_fileTypeList.get(position).equalsIgnoreCase("folder")) {
				folderimg.setImageResource(R.drawable.foldericon);
			} else if (fav_fileTypeList.get(position).equalsIgnoreCase("url")) {
				folderimg.setImageResource(R.drawable.linkicon);
			} else {
				folderimg.setImageResource(R.drawable.redbookselected);
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickedv =  v;
					v.setBackgroundResource(0);
					v.setBackgroundResource(android.R.color.darker_gray);
					// The old name is taken from the list at tap time, before the dialog can
					// trigger a reload.
					final String foldername = arr.get(position);

					if (renameflag) {

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								context);

						final View promptsView = inflater.inflate(
								R.layout.popup_layout, null);

						alertDialogBuilder.setTitle("Edit ");

						final EditText et = (EditText) promptsView
								.findViewById(R.id.edit_text);
						// Pre-fills the current name and puts the cursor at its end.
						et.setText(foldername);
						et.setSelection(et.getText().length());

						alertDialogBuilder
								.setView(promptsView)
								.setCancelable(false)
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

												String name = et.getText()
														.toString().trim();
												File extStore = Environment
														.getExternalStorageDirectory();
												File Redbook = new File(extStore
														.getAbsolutePath()
														+ "/Redbooks");

												File favorite = new File(
														Redbook.getAbsolutePath()
																+ "/favorite");

												// Only an empty trimmed name shows the invalid name
												// alert; a name failing the pattern skips the rename
												// and goes straight to the list reload.
												if (name.length() > 0) {

													// Only letters, digits 1 to 9 and underscore pass,
													// e.g. "Java2" passes while "Java 10" fails on the
													// space and the 0.
													String expression = "[a-zA-Z1-9_]*";
													String inputStr = name;

													Pattern pattern = Pattern
															.compile(expression);
													Matcher matcher = pattern
															.matcher(inputStr);
													boolean isValid = false;
													if (matcher.matches()) {
														isValid = true; // valid
																		// alphanumeric
													}

													if (isValid) {

														// A folder is renamed on disk and in the DB; other
														// entries are renamed only in the DB.
														if (fav_fileTypeList
																.get(position)
																.equalsIgnoreCase(
																		"folder")) {

															String oldname = foldername;

															File oldFolder = new File(
																	extStore.getAbsolutePath()
																			+ "/Redbooks"
																			+ "/favorite"
																			+ "/"
																			+ oldname);

															File newFolder = new File(
																	extStore.getAbsolutePath()
																			+ "/Redbooks"
																			+ "/favorite"
																			+ "/"
																			+ name);

															// A change of case alone, e.g. "java" to "Java",
															// counts as the same name and does nothing.
															if (!foldername
																	.equalsIgnoreCase(name)) {
																// An empty lookup result means no DB row uses the
																// new name yet.
																String f = dbAdapter
																		.GetRecordByfolderName(name);
																if (!newFolder
																		.exists()
																		&& f.length() == 0) {
																	// The DB is updated only when the on-disk rename
																	// succeeds, which keeps disk and DB names in step.
																	if (oldFolder
																			.renameTo(newFolder)) {
																		dbAdapter
																				.updateFolderNameInRedBooks(
																						oldname,
																						name);
																		dbAdapter
																				.updateFolderName(
																						oldname,
																						name);
																	}

																	// This local arr shadows the adapter's arr field
																	// inside this block.
																	String[] arr = favorite
																			.list();
																	List<String> folderlist = Arrays
																			.asList(arr);
																	keys = new ArrayList<String>(
																			folderlist);

																}

																else

																{

																	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
																			context);
																	alertDialogBuilder
																			.setTitle("Folder Already exists");

																	alertDialogBuilder
																			.setMessage(
																					"Please use a different name.")
																			.setCancelable(
																					false)
																			.setPositiveButton(
																					"OK",
																					new DialogInterface.OnClickListener() {
																						@Override
																						public void onClick(
																								DialogInterface dialog,
																								int id) {
																							dialog.cancel();

																							if (screentype == 0) {

																							}

																						}
																					});
																	AlertDialog alertDialog = alertDialogBuilder
																			.create();
																	alertDialog
																			.setCanceledOnTouchOutside(true);
																	alertDialog
																			.show();

																}
															}
														} else

														{

															// Exceptions from the DB calls are swallowed, so a
															// failed rename just leaves the old name shown after
															// the reload.
															try {
																if (!name
																		.equalsIgnoreCase(arr
																				.get(position)
																				.toString())) {

																	// The stored file name is looked up before the label
																	// is changed, because the lookup goes by the current
																	// label.
																	String oldname = dbAdapter
																			.getFileName(arr
																					.get(position)
																					.toString());

																	String f = dbAdapter
																			.GetRecordByfolderName(name);
																	if (f.length() == 0) {
																		dbAdapter
																				.updateFileNameInRedBooks(
																						oldname,
																						name);
																		dbAdapter
																				.updateFolderName(
																						arr.get(position)
																								.toString(),
																						name);
																																	} else

																	{

																		Toast.makeText(
																				getApplicationContext(),
																				"Name already exists, please use a different name.",
																				Toast.LENGTH_LONG)
																				.show();
																	}

																}
															} catch (Exception e) {

															}

														}
													}
												}

												else

												{
													invalid_folder_alert(rename);

												}

												// Every OK, whatever the outcome, reloads both lists
												// and rebuilds this adapter so the rows show the DB
												// state.
												getList();
												newadap = new NewEfficientAdapter(
														context, fav_fileList);
												mainListView.setAdapter(newadap);
												newadap.notifyDataSetChanged();

												if (screentype == 0) {

												}

											}
										})
								.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												if (clickedv != null) {
													clickedv
															.setBackgroundResource(0);
													clickedv
															.setBackgroundResource(android.R.color.white);
													clickedv = null;
												}
												dialog.cancel();
											}
										});

						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.setCanceledOnTouchOutside(true);
						alertDialog.show();
					}

					else {

						// Outside rename mode a tap opens the entry: a folder's titles go to the
						// shelf view, and other entries go to the description page.
						if (fav_fileTypeList.get(position).equalsIgnoreCase(
								"folder")) {

							// The DB list is sent as an ArrayList<String> extra under
							// "resultHash".
							fieldslist = dbAdapter
									.fetchTitlesFromFolder(foldername);

							Intent intent = new Intent(
									getApplicationContext(),
									ShowShelfView.class);
							intent.putExtra("pageName", "favorites");
							intent.putExtra("resultHash",
									(ArrayList<String>) (fieldslist));
							startActivity(intent);
						} else

						{
							Intent intent = new Intent(
									getApplicationContext(),
									RedbookDescriptivepage.class);
							intent.putExtra("pageName", "favorites");
							// The entry's form number is looked up by its displayed label and sent
							// as the page key, together with offline mode.
							String key = dbAdapter.getformNo(tv.getText()
									.toString().trim());
							intent.putExtra("key", key);
							intent.putExtra("mode", "offline");
							startActivity(intent);

						}

						// These are set for every screen type first; on larger screens the branch
						// below replaces them with abstract_redbg2x.
						delete.setBackgroundResource(R.drawable.bg_red_toc);
						rename.setBackgroundResource(R.drawable.bg_red_toc);
						create.setBackgroundResource(R.drawable.bg_red_toc);

						if (screentype == 0 || screentype == 1) {
							delete.setBackgroundResource(R.drawable.bg_red_toc);
							rename.setBackgroundResource(R.drawable.bg_red_toc);
							create.setBackgroundResource(R.drawable.bg_red_toc);
							rename.setText("Edit");
							delete.setText("Delete");
						} else {
							delete.setBackgroundResource(R.drawable.abstract_redbg2x);
							rename.setBackgroundResource(R.drawable.abstract_redbg2x);
							create.setBackgroundResource(R.drawable.abstract_redbg2x);
							rename.setText("Edit");
							delete.setText("Delete");
						}
					}
				}
			});

			return convertView;

		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return arr.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		public void updateResults(ArrayList<String> results) {
			arr = results;

			// Triggers the list update
			notifyDataSetChanged();

		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Records the Create button's on-screen position in p each time window focus changes.
		int[] location = new int[2];

		Button button = (Button) findViewById(R.id.create);

		button.getLocationOnScreen(location);

		// Initialize the Point with x, and y positions
		p = new Point();
		p.x = location[0];
		p.y = location[1];

	}

	@Override
	public void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
		
		// Returning from an opened screen turns the highlighted row back to white.
		if(clickedv!=null)
		{
			clickedv.setBackgroundResource(0);
					clickedv.setBackgroundResource(android.R.color.white);
					clickedv = null;
		}

		Splash.iamfromspalsh = false;

		// A fresh DB adapter on each resume pairs with the close in onPause and onStop.
		dbAdapter = new DBAdapter();

		// Delete mode is left on resume; rename mode is not reset here.
		deleteflag = false;
		searchFlag = false;
		searchMode = NORMAL;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		linSearch = (LinearLayout) findViewById(R.id.linSearch);
		LinearLayout linImg = (LinearLayout) findViewById(R.id.linImg);

		textViewInline = (AutoCompleteTextView) findViewById(R.id.actxt);
		imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);

		// Each edit stores the trimmed text as the shared search string and shows the clear icon
		// only while it is non-empty.
		textViewInline.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				searchString = textViewInline.getText().toString().trim();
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

		// The clear icon empties the field and stores search mode 2 with an empty string.
		imgInlineCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textViewInline.getText().toString().trim();
				textViewInline.setText("");

				editor = mPrefs.edit();
				editor.putInt("searchMode", 2);
				editor.putString("searchString", "");
				editor.commit();

			}
		});

		// searchMode was just set to NORMAL, so this branch shows the logo, hides the inline
		// search and stores an empty search string.
		if (searchMode != 2 && searchMode != 3) {
			redbookImg.setVisibility(View.VISIBLE);
			linImg.setVisibility(View.VISIBLE);

			textViewInline.setVisibility(View.GONE);
			imgInlineCancel.setVisibility(View.GONE);
			textViewInline.setText("");
			editor = mPrefs.edit();
			editor.putString("searchString", "");

			editor.putInt("searchMode", searchMode);
			editor.commit();
		} else {

			textViewInline.setVisibility(View.VISIBLE);
			redbookImg.setVisibility(View.GONE);
			textViewInline.setText(mPrefs.getString("searchString", null));
			editor = mPrefs.edit();
			editor.putString("searchString",
					mPrefs.getString("searchString", null));
			editor.putInt("searchMode", searchMode);
			editor.commit();

			if (mPrefs.getString("searchString", null).length() > 0) {
				imgInlineCancel.setVisibility(View.VISIBLE);
			}

		}

		// Kept in a field so onPause can close the DB it opens for searches; a second instance
		// handles taps on the search icon.
		myclickListener = new Myonclick3(this, linSearch, // search layout
				redbookImg, // ImageView redboximage
				textViewInline, // autocomplete edit text
				imgInlineCancel, // ImageView cancel text
				searchMode // searchmode
		);

		imgSearch.setOnClickListener(new Myonclick3(this, linSearch,
				redbookImg, textViewInline, imgInlineCancel, searchMode));

		linSearch.setVisibility(View.VISIBLE);

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenwidth = dm.widthPixels;

		inflater = (LayoutInflater) getApplicationContext().getSystemService(
				LAYOUT_INFLATER_SERVICE);

		// The search bar is inflated without a parent, and its text field is cleared.
		searchView = inflater.inflate(R.layout.search_bar, null);

		textView = (AutoCompleteTextView) searchView.findViewById(R.id.ettxt);
		textView.setText("");

		// Makes sure Redbooks and its favorite subfolder exist; a missing favorite folder is
		// created here.
		if (Redbook.exists()) { // check that the Redbooks folder exists

			File favorite = new File(Redbook.getAbsolutePath() + "/favorite");

			if (favorite.exists()) {
				String fetchFile;
				String fetchType;

				Cursor c = dbAdapter.fetchAllFolder();
				if (c != null) {
					if (c.moveToFirst()) {
						do {
							fetchFile = c.getString(c
									.getColumnIndex("Folder_name"));
							fetchType = c.getString(c
									.getColumnIndex("file_type"));
							fav_fileList.add(fetchFile);
							fav_fileTypeList.add(fetchType);
						} while (c.moveToNext());
					}
				}
				// getList below clears both lists before refilling them, so the adapter ends up
				// with one copy of each DB row.
				c.close();

			}

			else {
				favorite.mkdir();
			}
		}

		else {

			// The favorite subfolder is only created when the Redbooks folder itself could be
			// made.
			if (Redbook.mkdir()) {
				File favorite = new File(extStore.getAbsolutePath() + "/Redbooks"
						+ "/favorite");
				favorite.mkdir();
			}

		}
		// Reloads both lists and installs a fresh browse adapter, so the rows match the DB after
		// any change made on other screens.
		getList();
		newadap = new NewEfficientAdapter(context, fav_fileList);
		mainListView.setAdapter(newadap);
		newadap.notifyDataSetChanged();

	}
}
