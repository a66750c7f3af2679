/*
 * Drives a three-mode search bar in the hosting activity and keeps the mode in default
 * SharedPreferences under "searchMode", with the typed text under "searchString". A click opens
 * the search-history database, reads both preferences and calls displaySearch. displaySearch fills
 * the auto-complete field with past searches, wires its listeners and switches which views are
 * visible. Picking a suggestion or submitting text starts RunTask. RunTask builds a result list
 * off the UI thread, opens ShowShelfView with it, and then saves typed terms as new history.
 * Because every transition writes both the field and the preference, other listeners reading the
 * same keys see the current mode.
 */
package com.ibm.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ibm.RestClasses.RequestMethod;
import com.ibm.RestClasses.RestClient;
import com.ibm.bookshelf.ShowShelfView;
import com.ibm.homeScreen.MyDbActivities;
import com.ibm.homeScreen.R;

import dbHelper.DBSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class Myonclick3 implements View.OnClickListener {

	ImageView imgCancel, imgSearch;
	AutoCompleteTextView textView;
	View searchView;
	LayoutInflater inflater;

	/**
	 * Mode codes stored under "searchMode". displaySearch treats any value other than NORMAL or
	 * SEARCH, including EDIT_SEARCH and the -1 default, as a reset to NORMAL.
	 */
	private static int NORMAL = 1;
	private static int SEARCH = 2;
	private static int EDIT_SEARCH = 3;

	ArrayList<String> search = new ArrayList<String>();
	DBSearchAdapter db;
	List fieldslist = null;
	String result = "";
	String searchString = "";
	String strToSearch = "";
	String url = "http://catalog.example/sales/gss/download/redb/redbooks/redbookservices/getsearchrecords";

	/**
	 * True only for terms that came from typed text, so onPostExecute adds them to history.
	 * Suggestion picks set it false because they already come from history.
	 */
	Boolean checkinDB = false;
	MyProgressDialog progressbar;
	private Context context;
	SharedPreferences mPrefs;
	SharedPreferences.Editor editor;
	int searchMode;
	LinearLayout linSearch;
	ImageView redbookImg;
	ImageView img;
	Context cont;

	/**
	 * Persists the given mode at once, so building a listener overrides whatever mode was stored
	 * before. The context must be an Activity, because displaySearch casts it to look up views.
	 */
	public Myonclick3(Context context, LinearLayout linSearch,
			ImageView imgRedbook, AutoCompleteTextView textView,
			ImageView img, int searchMode) {
		this.context = context;

		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = mPrefs.edit();
		this.searchMode = searchMode;
		editor.putInt("searchMode", searchMode);
		editor.commit();

		this.linSearch = linSearch;
		this.redbookImg = imgRedbook;
		this.textView = textView;
		this.img = img;
		this.cont = context;
	}

	@Override
	public void onClick(View arg0) {

		// The adapter is created on the first click and reused afterwards. It is reopened on every
		// click, and closeSearchDB is what closes it.
		if (db == null) {

			db = new DBSearchAdapter(0);
		}

		try {
			db.open();
		} catch (Exception e) {

		}

		// Reading preferences rather than the field picks up values written by the constructor or
		// by other code sharing these keys.
		searchMode = mPrefs.getInt("searchMode", -1);
		searchString = mPrefs.getString("searchString", "");

		displaySearch();

	}

	/**
	 * Each call replaces the item-click, click and editor-action listeners, but
	 * addTextChangedListener adds one more watcher every time it runs.
	 */
	public void displaySearch() {
		search.clear();
		// The suggestion adapter below is built over this list, and onPostExecute scans it to
		// avoid saving duplicate terms.
		search = db.fetchSearch();

		LinearLayout linImg = (LinearLayout) ((Activity) context)
				.findViewById(R.id.linImg);
		ImageView imgInbox = (ImageView) ((Activity) context)
				.findViewById(R.id.Imginbox);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		searchView = inflater.inflate(R.layout.search_bar, null);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.autocomplete_dropdown_list, search);

		textView.setAdapter(adapter);
		// A threshold of 1 shows suggestions after the first typed character.
		textView.setThreshold(1);
		textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Implement the OnItemClickListener callback
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				String selectedItem = adapterView.getItemAtPosition(position)
						.toString();
				strToSearch = selectedItem;
				checkinDB = false;
				// The search runs on a background task, so the UI thread is not blocked while
				// results are built.
				new RunTask().execute();

			}
		});

		// Clearing the field with setText("") also fires the text watcher, which stores an empty
		// searchString and hides this icon.
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String str = textView.getText().toString();
				textView.setText("");
				editor = mPrefs.edit();
				searchMode = SEARCH;
				editor.putString("searchString", "");
				editor.commit();

			}
		});

		// Worked transitions: a click in NORMAL shows the field and stores SEARCH. The next click
		// with "db2" typed stores EDIT_SEARCH and searches for "db2". With an empty field it
		// returns to NORMAL.
		if (searchMode == NORMAL) {

			editor = mPrefs.edit();
			searchMode = SEARCH;
			editor.putInt("searchMode", searchMode);
			editor.commit();

			textView.setVisibility(View.VISIBLE);
			linSearch.setVisibility(View.GONE);
			linImg.setVisibility(View.GONE);
			int screenwidth = mPrefs.getInt("screenwidth", -1);

			hideSoftKeyboard(context, textView);

		} else if (searchMode == SEARCH) {
			textView.setVisibility(View.VISIBLE);
			linSearch.setVisibility(View.GONE);
			if (searchString.length() > 0) {
				editor = mPrefs.edit();
				searchMode = EDIT_SEARCH;
				editor.putInt("searchMode", searchMode);
				editor.commit();

				// Searches the text saved by the watcher rather than the current field contents.
				strToSearch = searchString;
				checkinDB = true;
				new RunTask().execute();

			} else {

				editor = mPrefs.edit();
				searchMode = NORMAL;
				editor.putInt("searchMode", searchMode);
				editor.commit();

				textView.setVisibility(View.GONE);
				linSearch.setVisibility(View.VISIBLE);
				linImg.setVisibility(View.VISIBLE);
				redbookImg.setVisibility(View.VISIBLE);

				hideSoftKeyboard(context, textView);
			}
		}

		else {

			editor = mPrefs.edit();
			searchMode = NORMAL;
			editor.putInt("searchMode", searchMode);
			editor.commit();

			textView.setVisibility(View.INVISIBLE);
			linSearch.setVisibility(View.VISIBLE);
		}

		textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				boolean handled = false;

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Tests searchString, which the text watcher updates on every edit, but the
					// search itself uses the view's current text.
					if (searchString.length() > 0) {

						editor = mPrefs.edit();
						searchMode = EDIT_SEARCH;
						editor.putInt("searchMode", searchMode);
						editor.commit();

						strToSearch = v.getText().toString();
						checkinDB = true;
						new RunTask().execute();
					} else {

						searchMode = NORMAL;
						editor = mPrefs.edit();
						searchMode = NORMAL;
						editor.putInt("searchMode", searchMode);
						editor.commit();

						textView.setVisibility(View.GONE);
						linSearch.setVisibility(View.VISIBLE);
						// Leaves linSearch holding only the redbook image.
						linSearch.removeAllViews();
						linSearch.addView(redbookImg);

						hideSoftKeyboard(context, textView);
					}
					handled = true;
				}
				return handled;
			}
		});

		// This runs after the branches above, so whenever the field ends up visible the keyboard
		// is shown, even after hideSoftKeyboard was called above.
		int visib = textView.getVisibility();
		if (visib == View.VISIBLE) {
			textView.requestFocus();
			// Posting the call queues it behind current UI work, so the focus request has been
			// processed before the keyboard is asked for.
			textView.post(new Runnable() {
				public void run() {
					InputMethodManager keyboard = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					keyboard.showSoftInput(textView, 0);
				}
			});
		}

		textView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Every edit is saved so the next onClick can resume with the same text. Only the
				// string is persisted here; the SEARCH mode is set on the field but not stored.
				searchString = textView.getText().toString();

				editor = mPrefs.edit();
				searchMode = SEARCH;
				editor.putString("searchString", searchString);
				editor.commit();

				if (searchString.length() > 0) {
					img.setVisibility(View.VISIBLE);
					img.setImageResource(R.drawable.redx);

				} else {
					img.setVisibility(View.INVISIBLE);
					img.setImageResource(R.drawable.blank);

				}
			}
		});

	}

	/**
	 * The view supplies the window token, so it should be attached to a window when this is
	 * called.
	 */
	public static void hideSoftKeyboard(Context context, View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Results land in fieldslist, which getSearchData passes to the next activity.
	 */
	public void startSearch(String parValue) {

		fieldslist = new MyDbActivities().getTheListForBookshelf("searchpage",
				parValue, null);

	}

	/**
	 * Called from RunTask's background thread. A null term does nothing. Otherwise the history
	 * list is refreshed, the result list is built, and ShowShelfView is started with
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	public void getSearchData(String searchStr) {

		if (searchStr != null) {

			search = db.fetchSearch();
			startSearch(searchStr);

			Intent intent = new Intent(context, ShowShelfView.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The cast requires fieldslist to be an ArrayList or null.
			intent.putExtra("searchHash", (ArrayList) fieldslist);
			intent.putExtra("pageName", "search");
			context.startActivity(intent);

		}

	}

	/**
	 * Returns true only when an active network exists and reports itself both available and
	 * connected.
	 */
	public boolean isconnected() {
		boolean connected = false;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();

		if (ni != null && ni.isAvailable() && ni.isConnected()) {
			connected = true;

		} else {
			connected = false;
		}
		return connected;
	}

	/**
	 * Sends the term as a GET parameter with the other filters empty. If the request or the read
	 * throws, result keeps its previous value, which starts as "".
	 */
	public void callWebService(String parValue) {
		RestClient client = new RestClient(url, context);

		client.AddParam("searchForpage", "searchpage");
		client.AddParam("searchParam", parValue);
		client.AddParam("publicationParam", "");
		client.AddParam("categoryParam", "");
		client.AddParam("subcategoryParam", "");

		try {
			client.Execute(RequestMethod.GET);
		} catch (Exception e1) {

		}
		try {
			result = client.getResponse().trim();
		} catch (Exception e) {
		}
		if (result != null) {
			xmlParse(context);
		}

	}

	private void xmlParse(Context context){
		
	}

	/**
	 * Safe to call before any click, because a null adapter is skipped.
	 */
	public void closeSearchDB() {
		if (db != null) {

			try {
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * onPreExecute shows a progress dialog on the UI thread, doInBackground runs the search, and
	 * onPostExecute saves history and dismisses the dialog.
	 */
	private class RunTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			if (progressbar != null) {

				progressbar = null;
			}

			progressbar = MyProgressDialog.show(cont, null, null, true, true);

			progressbar.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			getSearchData(strToSearch);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (checkinDB) {

				Boolean insertFlag = false;
				// The match ignores case. For example, "DB2" typed when "db2" is already stored is
				// not inserted again.
				for (int i = 0; i < search.size(); i++) {
					if (strToSearch.equalsIgnoreCase(search.get(i))) {
						insertFlag = true;
					}
				}
				if (!insertFlag) {
					db.insertSearchRecord(strToSearch);
				}

			}

			// Both fields are reset so the next task starts without leftover state.
			strToSearch = "";
			checkinDB = false;

			if (progressbar != null) {
				progressbar.dismiss();
			}

		}
	}

}
