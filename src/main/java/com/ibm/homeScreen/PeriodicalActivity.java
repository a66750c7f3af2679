/*
 * Shows a list of magazines, each a title plus a link, and opens a tapped entry's link in
 * LinksInWebView. Every onResume rebuilds the screen in handleHeader, which starts RunTask. Its
 * doInBackground chooses between the cached XML file and a fresh download, using a date kept by
 * MyDbActivities. The XML goes through preparethefeeds, which parses it with PeriodicalsHandler
 * into the shared static list, and onPostExecute binds that list to a NewsAdapter. Search state
 * ("searchMode" and "searchString") lives in default SharedPreferences so it survives between
 * screens, and both exits reset it to NORMAL with an empty string.
 */
package com.ibm.homeScreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ibm.RestClasses.RequestMethod;
import com.ibm.RestClasses.RestClient;
import com.ibm.common.MyProgressDialog;
import com.ibm.common.Myonclick3;
import com.ibm.socialMedia.LinksInWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class PeriodicalActivity extends OnResumeUpdationLogicActivity 
{

	/**
	 * Values stored under the "searchMode" preference; SEARCH and EDIT_SEARCH show the inline
	 * search field, while any other value, including the -1 read when nothing is stored, shows
	 * redbookImg instead.
	 */
	private static int NORMAL = 1;
	private static int SEARCH = 2;
	private static int EDIT_SEARCH = 3;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	LinearLayout ll1, ll2, ll3, ll4, linSearch;
	LayoutInflater inflater, inflater_search;
	NewsAdapter listAdapter;
	SharedPreferences mPrefs;
	SharedPreferences.Editor editor;
	View searchView;
	ImageView imgSearch, redbookImg, imgInlineCancel;
	AutoCompleteTextView textViewInline;
	ImageView img;
	EditText et;
	ArrayList<String> publicationList = new ArrayList<String>();
	Boolean searchFlag;
	Myonclick3 myclickListener;
	int searchMode;
	String searchString = "";
	MyProgressDialog progressbar = null;
	AutoCompleteTextView textView;
	String result = null;

	@Override
	public boolean isconnected() {
		// Returns true only when an active network exists and is both available and connected; any
		// exception also yields false, which sends RunTask to the cached file.
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isAvailable() && ni.isConnected()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	// Downloads the magazine list, caches it on external storage and parses it.
	public void callWebService() {
		try {

			RestClient client = new RestClient(
					"http://www.redbooks.ibm.com/xml/maglist.xml",
					getApplicationContext());
			client.Execute(RequestMethod.GET);

			InputStream is = client.getInstream();
			// The "\\A" delimiter matches only the start of input, so next() returns the whole
			// response body as one string.
			result = new java.util.Scanner(is, "UTF-8").useDelimiter("\\A")
					.next();

			String filename = "periodicals.xml";
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// The folder is created before the write; if the write below fails, its own catch logs
			// it and parsing still goes ahead from the in-memory string.
			File fileobj = new File(path + "/Redbooks");
			if (!fileobj.exists()) {
				fileobj.mkdir();
			}

			try {
				File file = new File(
						Environment.getExternalStorageDirectory()
								+ "/Redbooks", filename);
				FileOutputStream fOut = new FileOutputStream(file);
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
						fOut);
				outputStreamWriter.write(result);

				outputStreamWriter.flush();
				outputStreamWriter.close();

				fOut.flush();
				fOut.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

				// Parsing reads the downloaded string rather than the file, so a failed cache
				// write does not stop the list from loading; passing true records the download in
				// the status table first.
				InputStream is1 = new ByteArrayInputStream(
						result.getBytes("UTF-8"));
				preparethefeeds(is1, true);
				if (is1 != null) {
					is1.close();
				}

		} catch (final Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				public void run() {
				}
			});

		}
	}

	/**
	 * On success the static list is replaced by whatever the handler collected; on a parse error
	 * it keeps its previous contents. When isonline is true an update for "periodicals" is
	 * recorded first, and a failure there is logged without stopping the parse.
	 */
	public void preparethefeeds(InputStream is, boolean isonline) {
		if (isonline) {
			try {
				MyDbActivities objdbwork = new MyDbActivities();
				objdbwork.insertrssupdatestatustable("periodicals", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/* Get a SAXParser from the SAXPArserFactory. */
		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			/* Parse the stream with a new PeriodicalsHandler */
			PeriodicalsHandler objaixmlhandler = new PeriodicalsHandler();
			sp.parse(is, objaixmlhandler);
			if (is != null) {
				is.close();
			}

			list = objaixmlhandler.getEmpList();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Static, so the last parsed list outlives this activity instance and is what onPostExecute
	 * hands to the adapter.
	 */
	static ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
		// The layout, listeners and list are rebuilt on every resume, not only on create.
		handleHeader();

	}

	@Override
	protected void onPause() {

		super.onPause();
		overridePendingTransition(0, 0);
		// myclickListener is assigned in handleHeader during onResume, which always precedes
		// onPause.
		myclickListener.closeSearchDB();
	}

	/**
	 * Inflates the layout, shows globalUpdateCount as a badge only when positive, starts the list
	 * load and restores the search bar from preferences; any exception ends the setup silently at
	 * that point.
	 */
	private void handleHeader() 
	{
		try {
			setContentView(R.layout.periodical);

			TextView tvUpdateCount = (TextView) findViewById(R.id.tvUpdateCount);
			if (globalUpdateCount > 0) {
				tvUpdateCount.setText("" + globalUpdateCount);
			
			} else 
			{
				tvUpdateCount.setText("");
			}

			// The load starts before the listeners below are attached; its result is bound later
			// on the UI thread.
			new RunTask().execute();

			searchFlag = false;
			searchMode = NORMAL;

			mPrefs = PreferenceManager
					.getDefaultSharedPreferences(PeriodicalActivity.this);
			// Overrides the NORMAL just set; -1 comes back when no mode was stored, which takes
			// the else branch below.
			searchMode = mPrefs.getInt("searchMode", -1);
			imgSearch = (ImageView) findViewById(R.id.Imgsearch);
			linSearch = (LinearLayout) findViewById(R.id.linSearch);

			textViewInline = (AutoCompleteTextView) findViewById(R.id.actxt);
			redbookImg = (ImageView) findViewById(R.id.ImgRedbook);
			imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);

			textViewInline.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				// Every edit is committed at once so the text is restored on the next resume; the
				// cancel icon is shown only while the text is non-empty.
				public void afterTextChanged(Editable s) {
					searchString = textViewInline.getText().toString();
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

			imgInlineCancel.setOnClickListener(new View.OnClickListener() {

				// Clearing the text also fires afterTextChanged, and the mode is stored as SEARCH
				// so the field stays visible after the next resume.
				public void onClick(View v) {
					String quit = textViewInline.getText().toString();
					textViewInline.setText("");
					editor = mPrefs.edit();
					editor.putInt("searchMode", SEARCH);
					editor.putString("searchString", "");
					editor.commit();
				}
			});

			// In either search mode the stored string and mode are written back unchanged, and the
			// cancel icon is shown only when that string is non-empty.
			if ((searchMode == SEARCH) || (searchMode == EDIT_SEARCH)) {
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
			} else {
				// Any other mode clears the stored string and writes back the mode as read, so -1
				// is stored when none existed.
				redbookImg.setVisibility(View.VISIBLE);
				textViewInline.setVisibility(View.GONE);
				imgInlineCancel.setVisibility(View.GONE);
				textViewInline.setText("");

				editor = mPrefs.edit();
				editor.putString("searchString", "");
				editor.putInt("searchMode", searchMode);
				editor.commit();

			}

			// Both Myonclick3 instances get the same views and mode; the one kept in
			// myclickListener is the one onPause calls, while a separate instance handles taps on
			// the search icon.
			myclickListener = new Myonclick3(PeriodicalActivity.this,
					linSearch, redbookImg, textViewInline, imgInlineCancel,
					searchMode);
			imgSearch.setOnClickListener(new Myonclick3(
					PeriodicalActivity.this, linSearch, redbookImg,
					textViewInline, imgInlineCancel, searchMode));
			linSearch.setVisibility(View.VISIBLE);
			linSearch.removeAllViews();
			linSearch.addView(redbookImg);

			inflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			searchView = inflater.inflate(R.layout.search_bar, null);
			textView = (AutoCompleteTextView) searchView
					.findViewById(R.id.ettxt);
			textView.setText("");
			LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
			// Resets the stored search state to NORMAL with an empty string and finishes with
			// RESULT_OK, the same as onBackPressed.
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					mPrefs = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());

					editor = mPrefs.edit();

					editor.putString("searchString", "");
					editor.putInt("searchMode", NORMAL);

					editor.commit();
					Intent in = new Intent();
					setResult(RESULT_OK, in);

					finish();
				}
			});

		} catch (Exception e) {

		}

	}

	/**
	 * Does not call super; it resets the stored search state and finishes with RESULT_OK itself.
	 */
	@Override
	public void onBackPressed() {
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		editor = mPrefs.edit();

		editor.putString("searchString", "");
		editor.putInt("searchMode", NORMAL);

		editor.commit();
		Intent in = new Intent();
		setResult(RESULT_OK, in);

		finish();
	}

	/**
	 * Loads the list off the UI thread behind a progress dialog and binds it to listView1 when
	 * done.
	 */
	private class RunTask extends AsyncTask<Void, Void, Void> {
		// Each load shows and dismisses its own dialog.
		MyProgressDialog progressbar;

		@Override
		protected void onPreExecute() 
		{

			// Show Progress Dialog
			progressbar = MyProgressDialog
					.show(PeriodicalActivity.this, null, null, true, true);
			progressbar.show();

		}

		@Override
		protected Void doInBackground(Void... urls) 
		{

			
			// Online, the download is skipped only when the stored local date equals today's date
			// formatted as yyyy-MM-dd; an older, empty or missing date, or an empty or null map,
			// calls callWebService.
			boolean isinternetpresent = isconnected();
			if (isinternetpresent) 
			{
				try 
				{
					MyDbActivities objrssdb = new MyDbActivities();
					java.util.Map decisionmap = objrssdb
							.oninitDbOperationsForResidencies("periodicals");

					if ((decisionmap != null) && (decisionmap.size() > 0)) {

						SimpleDateFormat dateFormatter = new SimpleDateFormat(
								"yyyy-MM-dd");

						if ((decisionmap
								.get("mainxml_lastupdateddate_local") != null)
								&& (decisionmap
										.get("mainxml_lastupdateddate_local")
										.toString() != null)
								&& (decisionmap
										.get("mainxml_lastupdateddate_local")
										.toString().trim().length() > 0)) {

							if (decisionmap
									.get("mainxml_lastupdateddate_local")
									.toString()
									.trim()
									.equalsIgnoreCase(
											dateFormatter.format(
													new Date()).trim())) {

								// If the cached file is missing, the exception is caught and
								// logged below and the list keeps its earlier contents.
								InputStream is1 = new FileInputStream(
										new File(
												Environment
														.getExternalStorageDirectory()
														+ "/Redbooks/periodicals.xml"));

								preparethefeeds(is1, false);
								if (is1 != null) {
									is1.close();
								}
							} else {

								callWebService();

							}
						} else {
							callWebService();
						}
					} else {
						callWebService();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} 
			else {
				// Offline, the cached file is parsed if it exists; otherwise the user only gets a
				// toast and the list stays as it was.
				InputStream is1 = null;
				try {

					String filepath = Environment
							.getExternalStorageDirectory()
							+ "/Redbooks/periodicals.xml";
					File fileobj = new File(filepath);
					if (fileobj.exists()) {

						is1 = new FileInputStream(
								new File(
										Environment
												.getExternalStorageDirectory()
												+ "/Redbooks/periodicals.xml"));
					} else {
						// The toast is posted to the UI thread because doInBackground runs on a
						// worker thread.
						runOnUiThread(new Runnable() {

							public void run() {
								Toast.makeText(
										PeriodicalActivity.this,
										"An internet connection is required to read blogs list, please try again later.",
										Toast.LENGTH_LONG).show();
							}
						});

					}

					if (is1 != null) {
						preparethefeeds(is1, false);
					}

					if (is1 != null) {
						is1.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread; the adapter wraps the static list directly, so it shows
			// whatever was last parsed, possibly from an earlier load if this one failed.
			progressbar.dismiss();
			ListView mainListView = (ListView) findViewById(R.id.listView1);
			listAdapter = new NewsAdapter(PeriodicalActivity.this, list);
			mainListView.setAdapter(listAdapter);

		}

	}

	/**
	 * Rows are built from maps with the keys "magtitle" and "maglink" filled by
	 * PeriodicalsHandler; getItem and getItemId return fixed values, so rows are addressed only by
	 * position.
	 */
	public class NewsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		ArrayList<HashMap<String, String>> blogsarray;
		int layout_xml;
		int logoidname;
		private Context cont;

		public NewsAdapter(Context context,
				ArrayList<HashMap<String, String>> blgsarray) {
			cont = context;
			this.blogsarray = blgsarray;
			mInflater = LayoutInflater.from(context);

		}

		public int getCount() {

			return blogsarray.size();
		}

		public Object getItem(int position) {
			return null;

		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Row views are inflated once and reused; text and click listener are set again on
			// every bind, so a recycled view never keeps an old position.
			if (convertView == null) {
				layout_xml = R.layout.periodical_row_item;
				convertView = mInflater.inflate(layout_xml, null);
			}

			TextView tv_mag_name = (TextView) convertView
					.findViewById(R.id.tv_mag_name);
			TextView tv_mag_url = (TextView) convertView
					.findViewById(R.id.tv_mag_url);

			tv_mag_name.setText(blogsarray.get(position).get("magtitle"));
			// Builds an anchor whose href and text are both the link, rendered through
			// Html.fromHtml; a null link shows as the text "null".
			String mag_title = "<a href=\"" + (blogsarray.get(position).get("maglink")+"\">"
					+ blogsarray.get(position).get("maglink") + "</a>");
			tv_mag_url.setText(Html.fromHtml(mag_title));

			// A tap greys the row and opens LinksInWebView with the link under the extra "key";
			// position is captured per bind.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.setBackgroundResource(0);
					v.setBackgroundResource(android.R.color.darker_gray);
					Intent inz = new Intent(getApplicationContext(),
							LinksInWebView.class);
					inz.putExtra("key",
							blogsarray.get(position).get("maglink"));
					startActivity(inz);

				}
			});

			return convertView;

		}
	}
}
