package com.ibm.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ibm.common.Myonclick3;
import com.ibm.homeScreen.HomeActivity;
import com.ibm.homeScreen.R;
import com.ibm.homeScreen.Splash;
import com.ibm.pullnotifications.InboxActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ebookdroid.ui.viewer.ViewerActivity;

public class CustomWebViewActivity extends Activity {

	HashMap<String, ArrayList<String>> socialLinksList = new HashMap<String, ArrayList<String>>();

	ArrayAdapter<String> listAdapter;
	ProgressDialog progressbar;
	ListView lv;
	Myonclick3 myclickListener;
	ProgressBar prog;

	View searchView;
	LayoutInflater inflater;
	LayoutInflater inflater_search;
	AutoCompleteTextView textView;
	/**
	 * Request code for the share chooser; onActivityResult matches it and takes no action.
	 */
	private static final int SHARING_MENU = 1;
	/**
	 * Static, so one reference is shared by every instance of this activity. initUI assigns it,
	 * and each toolbar handler looks it up again only while it is still null.
	 */
	static WebView webviewObj = null;
	static int heightofthebottomlinearlayout = 0;
	/**
	 * Current page URL. initUI sets it from the intent and shouldOverrideUrlLoading updates it,
	 * while the external-open and share handlers read it. An empty string means no web URL was
	 * accepted, and then nothing is loaded.
	 */
	static String url = "";
	LinearLayout linSearch;
	AutoCompleteTextView textViewInline;
	ImageView redbookImg;
	ImageView imgInlineCancel;
	ImageView imgSearch;
	SharedPreferences mPrefs;
	SharedPreferences.Editor editor;

	ArrayList<String> search = new ArrayList<String>();
	/**
	 * Mode values stored under the "searchMode" preference: NORMAL hides the inline search text,
	 * while SEARCH and EDIT_SEARCH show it with the saved text.
	 */
	private static int NORMAL = 1;
	private static int SEARCH = 2;
	private static int EDIT_SEARCH = 3;

	String searchString = "";
	int groupPosition = -1;
	/**
	 * Badge count read from preferences in onCreate; a value of zero or below shows an empty
	 * badge.
	 */
	int globalUpdateCount = 0;

	Boolean searchFlag;
	Boolean flag;

	/**
	 * Mode read back in onResume, where -1 means the key is absent and leads to the NORMAL layout.
	 * The value is passed to both Myonclick3 instances.
	 */
	int searchMode;

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Opens the inbox and passes this class's name as "from_activity". NEW_TASK together with
	 * CLEAR_TASK starts a fresh task, so this activity is removed with the old one.
	 */
	public void goToInbox(View view) {

		Intent i = new Intent(getApplicationContext(), InboxActivity.class);

		Bundle extras = new Bundle();

		extras.putString("from_activity", getClass().getName());

		i.putExtras(extras);

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		startActivity(i);

	}

	/**
	 * Any exception is swallowed, so a tap before the WebView exists does nothing; with no back
	 * history goBack also does nothing.
	 */
	public void sendTobackScreen(View v) {
		try {
			if (webviewObj == null) {
				webviewObj = (WebView) findViewById(R.id.wb);
			}
			webviewObj.goBack();
		} catch (Exception e) {

		}
	}

	public void refreshTheScreen(View v) {
		try {
			if (webviewObj == null) {
				webviewObj = (WebView) findViewById(R.id.wb);
			}
			webviewObj.reload();
		} catch (Exception e) {

		}
	}

	/**
	 * Hands the current url to whatever external activity handles it. If none does, the resulting
	 * exception is swallowed and the tap has no effect.
	 */
	public void cancelTheRequest(View v) {
		try {
			Intent browserIntent = new Intent("android.intent.action.VIEW",
					Uri.parse(url));
			// setDataAndType sets both fields at once; setData and setType each clear the other
			// when called separately.
			browserIntent.setDataAndType(Uri.parse(url), "text/html");

			startActivity(browserIntent);
		} catch (Exception e) {

		}
	}

	public void sendToforwardScreen(View v) {
		try {
			if (webviewObj == null) {
				webviewObj = (WebView) findViewById(R.id.wb);
			}
			webviewObj.goForward();
		} catch (Exception e) {

		}
	}

	/**
	 * Holds the activity through a weak reference so the client does not keep it reachable. The
	 * reference is only used to check that the activity is alive before the dialog is shown.
	 */
	private class MyWebViewClient extends WebViewClient {
		private final WeakReference<CustomWebViewActivity> mainActivityWeakRef;

		public MyWebViewClient(CustomWebViewActivity mainActivity) {
			mainActivityWeakRef = new WeakReference<CustomWebViewActivity>(
					mainActivity);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// here, for email specifically, we override url loading so we can
			// call
			// the email provider
			if (url.startsWith("mailto:")) {
				Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SENDTO, Uri.parse(url));
				// The subject extra is empty, so the chosen mail app starts with no subject.
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				startActivity(Intent.createChooser(emailIntent, "Choose client"));
			} else {
				// Recording the link in the static url makes sharing and external opening use the
				// page the user navigated to, not the first one. Returning true below tells the
				// WebView the load was handled here.
				CustomWebViewActivity.url = url;
				view.setWebChromeClient(new WebChromeClient());
				view.loadUrl(url);
			}
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Together with onPageStarted, this keeps the share button disabled and greyed while a
			// page loads, and enables it only once loading ends.
			if (progressbar.isShowing())
				progressbar.dismiss();

			Button webview_share_button_id = (Button) findViewById(R.id.webview_share_button_id);
			webview_share_button_id
					.setBackgroundResource(R.drawable.my_share_icon);
			webview_share_button_id.setEnabled(true);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Showing a dialog on a finishing or collected activity throws, so the dialog is shown
			// only when the activity is still alive.
			if (mainActivityWeakRef.get() != null
					&& !mainActivityWeakRef.get().isFinishing())
				progressbar.show();

			Button webview_share_button_id = (Button) findViewById(R.id.webview_share_button_id);
			webview_share_button_id
					.setBackgroundResource(R.drawable.my_share_icon_greyed);
			webview_share_button_id.setEnabled(false);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			// The client that initUI installs overrides this with an empty body, so load errors
			// reach no toast there.
			Toast.makeText(CustomWebViewActivity.this, "got some error ",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);
		// The badge view must be found before the stored count is written into it.
		tvUpdateCount = (TextView) findViewById(R.id.tvUpdateCount);

		mPrefs = PreferenceManager
				.getDefaultSharedPreferences(CustomWebViewActivity.this);
		globalUpdateCount = mPrefs.getInt("globalUpdateCount", 0);

		if (globalUpdateCount > 0) {
			tvUpdateCount.setText(globalUpdateCount + "");
		} else {
			tvUpdateCount.setText("");
		}

		Splash.iamfromspalsh = false;

		flag = false;

		// A fresh start and a restore from saved state both build the WebView, its listeners and
		// the progress dialog.
		initUI();

	}

	static String urlofpdf = null;
	static String fileName = null;

	public void initUI() {

		try {
			progressbar = new ProgressDialog(CustomWebViewActivity.this,
					R.style.MyTheme);
			progressbar.setCancelable(false);
			progressbar.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

			if (isconnected()) {
				String dataUrl = getIntent().getDataString().replace("myscheme://", "http://");
				url = isWebUrl(dataUrl) ? dataUrl : "";
				webviewObj = (WebView) findViewById(R.id.wb);

				webviewObj.getSettings().setJavaScriptEnabled(true);
				webviewObj.getSettings()
						.setJavaScriptCanOpenWindowsAutomatically(true);
				webviewObj.getSettings().setSupportMultipleWindows(true);
				webviewObj.getSettings().setPluginState(WebSettings.PluginState.ON);
				// Pages cannot read local files through this WebView.
				webviewObj.getSettings().setAllowFileAccess(false);
				webviewObj.getSettings().setDomStorageEnabled(true);
				webviewObj.getSettings().setAppCacheEnabled(true);
				webviewObj.getSettings().setLoadWithOverviewMode(true);
				webviewObj.getSettings().setUseWideViewPort(true);
				webviewObj.getSettings().setBuiltInZoomControls(true);
				webviewObj.getSettings().setSupportZoom(true);
				webviewObj.getSettings().setDisplayZoomControls(false);
				webviewObj.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				// Every load goes to the network and skips the cache, which is why connectivity is
				// checked first.
				webviewObj.getSettings().setCacheMode(
						WebSettings.LOAD_NO_CACHE);

				try {
					// The subclass keeps the progress dialog and share button handling but
					// replaces the error toast with an empty body.
					webviewObj.setWebViewClient(new MyWebViewClient(
							CustomWebViewActivity.this) {
						@Override
						public void onReceivedError(WebView view,
								int errorCode, String description,
								String failingUrl) {
						};
					});
				} catch (Exception e) {

				}

				webviewObj.setDownloadListener(new DownloadListener() {

					@Override
					public void onDownloadStart(String url, String userAgent,
							String contentDisposition, String mimetype,
							long contentLength) {
						if ((url.endsWith(".PDF")) || (url.endsWith(".pdf"))) {
							urlofpdf = url;

							// With no slash, lastIndexOf returns -1 and the substring starts at 0,
							// so the whole URL becomes the name.
							fileName = url.substring(url.lastIndexOf("/") + 1,
									url.length());

							fileName = fileName.trim();

							new backgroundDownloadTask().execute();

						} else {

							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setType("text/html");
							intent.setData(Uri.parse(url));
							startActivity(intent);

						}

					}
				});

				// An empty url leaves the WebView blank.
				if (url.length() > 0)
					webviewObj.loadUrl(url);

			} else {
				// Without a connection no WebView setup runs, and the activity closes after the
				// toast.
				Toast.makeText(
						CustomWebViewActivity.this,
						"An internet connection is required to open the link, please try again later.",
						Toast.LENGTH_LONG).show();

				finish();
			}

			// Each setup resets the stored search state to NORMAL with empty text, so a newly
			// opened page starts with the search bar closed.
			mPrefs = PreferenceManager
					.getDefaultSharedPreferences(CustomWebViewActivity.this);
			editor = mPrefs.edit();
			editor.putInt("searchMode", NORMAL);
			editor.putString("searchString", "");
			editor.commit();

			searchFlag = false;

			searchMode = NORMAL;

			// The back control does the same as onBackPressed: it clears the search state and
			// returns RESULT_OK to the caller.
			LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					editor = mPrefs.edit();
					editor.putString("searchString", "");
					editor.putInt("searchMode", NORMAL);
					editor.commit();

					Intent intent = new Intent();

					setResult(RESULT_OK, intent);
					finish();

				}
			});

		} catch (Exception e) {

		}
	}

	/**
	 * Downloads the PDF named by the static urlofpdf and fileName, which the download listener
	 * sets before calling execute. onPreExecute replaces the progressbar field with a new dialog,
	 * so the page dialog's reference is overwritten for the rest of the activity.
	 */
	private class backgroundDownloadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			progressbar = new ProgressDialog(CustomWebViewActivity.this);
			progressbar.setCancelable(false);
			progressbar.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

			if (progressbar != null)
				progressbar.show();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					Toast.makeText(CustomWebViewActivity.this,
							"Download started ...", Toast.LENGTH_SHORT).show();

				}
			});

		}

		/**
		 * Runs on a worker thread, so each toast is posted through runOnUiThread. Connectivity is
		 * checked again because the network may have dropped since the link was tapped.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			try {
				if (isconnected()) {

					if (urlofpdf != null) {
						downloadPdf(urlofpdf, fileName);
					} else {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								Toast.makeText(CustomWebViewActivity.this,
										"Wrong file reference.",
										Toast.LENGTH_SHORT).show();

							}
						});

					}

				} else {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							Toast.makeText(CustomWebViewActivity.this,
									"There is no internet connection.",
									Toast.LENGTH_SHORT).show();

						}
					});
				}

			} catch (Exception e) {

			}

			return null;

		}

		@Override
		protected void onPostExecute(Void i) {
			// The activity may already be gone when this runs, so any failure while dismissing is
			// ignored.
			try {
				if (progressbar != null)
					progressbar.dismiss();
			} catch (Exception e) {

			}
		}

	}

	TextView tvUpdateCount;

	/**
	 * Asks the package manager which apps accept an image/png ACTION_SEND and skips a fixed
	 * exclusion list. It builds one intent per remaining app, pinned to that package, with text
	 * shaped for its kind. When no app answers, nothing is shown. When all answers are excluded,
	 * remove(0) throws on the empty list and the outer catch ends sharing silently.
	 */
	public void sharetheWebpageTitleLink(View v) {

		List<Intent> targetedShareIntents = new ArrayList<Intent>();

		try {
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

			sharingIntent.setType("image/png");
			List<ResolveInfo> resInfo = getPackageManager()
					.queryIntentActivities(sharingIntent, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo resolveInfo : resInfo) {
					String packageName = resolveInfo.activityInfo.packageName;

					if (packageName.equals("com.google.android.keep")
							|| packageName.equals("com.android.bluetooth")
							|| packageName
									.equals("com.google.android.apps.plus")
							|| packageName.equals("com.google.android.talk")
							|| packageName.equals("com.android.nfc")
							|| packageName
									.equals("com.google.android.apps.docs")
							|| packageName.equals("com.sec.chaton")
							|| packageName
									.equals("com.ibm.android.sametime.meetings")
							|| packageName.equals("com.sec.android.app.dlna")
							|| packageName
									.equals("com.sec.android.socialhub")
							|| packageName.equals("com.android.mms")
							|| packageName
									.equals("com.google.android.apps.uploader")
							|| packageName
									.equals("com.sec.android.app.FileTransferClient")
							|| packageName
									.equals("com.sec.android.mimage.photoeditor")
							|| packageName.equals("com.skype.raider")
							|| packageName
									.equals("com.sec.android.app.FileShareClient")) {
						continue;
					}

					Intent intent = new Intent(
							android.content.Intent.ACTION_SEND);

					try {
						// image/png is the default type; the mail branch changes it to text/html.
						intent.setType("image/png");

						// new URL throws for an empty or malformed url, which is what sends this
						// package's branch into the inner catch.
						if (TextUtils.equals(packageName,
								"com.facebook.katana")) {
							intent.setType("text/plain");
							URL fb_url = new URL(url);

							intent.putExtra(
									android.content.Intent.EXTRA_TEXT,
									"I am reading this Example Books Publication, check it out here: <a href=\""
											+ fb_url + "\"></a> ");

						}
						// Listed microblogging clients, matched by exact package name or by a name
						// containing "tweetdeck" or "tweetdark", get the bare URL as text.
						if (TextUtils.equals(packageName,
								"com.tweetdark.wjddesigns.free")
								|| (TextUtils.indexOf(packageName, "tweetdeck") != -1)
								|| (TextUtils.indexOf(packageName, "tweetdark") != -1)
								|| TextUtils.equals(packageName,
										"com.twitter.android")
								|| TextUtils.equals(packageName,
										"com.levelup.touiteur")
								|| TextUtils.equals(packageName,
										"com.levelup.touiteurpremium")
								|| TextUtils.equals(packageName,
										"com.handmark.tweetcaster")
								|| TextUtils.equals(packageName,
										"com.ubersocialpro")
								|| TextUtils.equals(packageName,
										"com.handmark.tweetcaster")
								|| TextUtils.equals(packageName,
										"com.handmark.tweetcaster.premium")
								|| TextUtils.equals(packageName,
										"com.handmark.tweetcaster.pink.premium")
								|| TextUtils.equals(packageName,
										"com.echofon")
								|| TextUtils.equals(packageName,
										"com.seesmic")
								|| TextUtils.equals(packageName,
										"com.seesmic.pro")
								|| TextUtils.equals(packageName,
										"org.buffer.android")
								|| TextUtils.equals(packageName,
										"org.buffer.android")
								|| TextUtils.equals(packageName,
										"jp.r246.twicca")
								|| TextUtils.equals(packageName,
										"com.handlerexploit.tweedle")
								|| TextUtils.equals(packageName,
										"com.dotsandlines.carbon")
								|| TextUtils.equals(packageName,
										"com.twitter.android")
								|| TextUtils.equals(packageName,
										"com.innovatty.followersplus")
								|| TextUtils.equals(packageName,
										"com.Fasttwitter")) {

							Log.i("TweetDeck", packageName);

							intent.putExtra(android.content.Intent.EXTRA_TEXT,
									url);

						} else {

							if (TextUtils.equals(packageName,
									"com.google.android.gm")
									|| TextUtils.equals(packageName,
											"com.android.email")) {

								int index = url.indexOf("html");

								if (index != -1) {
									String appendedString = url.substring(0, index) + "html";

									intent.putExtra(
											android.content.Intent.EXTRA_TEXT,
											Html.fromHtml("<html><body> "
													+ appendedString
													+ "<br><br><br>"
													+ "<a href=\"http://www.books.example/library.nsf/pages/mobileapp?Open\"> Sent from the Example Books Mobile App</a>"
													+ "</body>" + "</html>"));
								} else {
									intent.putExtra(
											android.content.Intent.EXTRA_TEXT,
											Html.fromHtml("<html><body> "
													+ url
													+ "<br><br><br>"
													+ "<a href=\"http://www.books.example/library.nsf/pages/mobileapp?Open\"> Sent from the Example Books Mobile App</a>"
													+ "</body>" + "</html>"));
								}

								intent.putExtra(Intent.EXTRA_SUBJECT,
										webviewObj.getTitle());
								intent.setType("text/html");
							} else {
								if (TextUtils.equals(packageName,
										"com.whatsapp")) {
									intent.putExtra(
											android.content.Intent.EXTRA_TEXT,
											url);

								} else {
									intent.putExtra(
											android.content.Intent.EXTRA_TEXT,
											url);
								}
							}
						}

						// Pinning each intent to its package makes the chooser list every app as
						// its own entry with its own text.
						intent.setPackage(packageName);
						targetedShareIntents.add(intent);
					} catch (Exception e) {
						// a failing share target aborts sharing altogether
						return;
					}
				}

				// The first intent becomes the chooser's base target, and the rest are offered
				// through EXTRA_INITIAL_INTENTS.
				Intent chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), "Share via");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));

				startActivityForResult(chooserIntent, SHARING_MENU);

			}

		} catch (Exception e) {

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case SHARING_MENU:

			break;

		}

	}

	@Override
	public void onResume() {
		super.onResume();

		Splash.iamfromspalsh = false;

		overridePendingTransition(0, 0);

		searchFlag = false;
		searchMode = NORMAL;

		mPrefs = PreferenceManager
				.getDefaultSharedPreferences(CustomWebViewActivity.this);

		// This overwrites the NORMAL just assigned; a missing key gives -1, which the check below
		// treats like NORMAL.
		searchMode = mPrefs.getInt("searchMode", -1);

		imgSearch = (ImageView) findViewById(R.id.Imgsearch);
		linSearch = (LinearLayout) findViewById(R.id.linSearch);

		textViewInline = (AutoCompleteTextView) this.findViewById(R.id.actxt);
		redbookImg = (ImageView) findViewById(R.id.ImgRedbook);
		imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);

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
			public void afterTextChanged(Editable s) {

				// Each edit is saved at once, so the typed text survives to the next onResume. The
				// cancel icon is visible only while the text is non-empty.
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

		redbookImg = (ImageView) findViewById(R.id.ImgRedbook);
		imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);

		// Clearing the text fires afterTextChanged, which stores the empty string. Mode SEARCH is
		// then stored so the bar stays open on the next resume.
		imgInlineCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String searchString = textViewInline.getText().toString();

				textViewInline.setText("");

				editor = mPrefs.edit();
				editor.putInt("searchMode", SEARCH);
				editor.putString("searchString", "");
				editor.commit();

			}
		});

		// In either search mode the saved text is restored into the bar and the stored values are
		// written back unchanged.
		if (searchMode == SEARCH || searchMode == EDIT_SEARCH) {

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
			// Any other mode, -1 included, hides the text field and cancel icon, clears the text,
			// and stores the mode exactly as read.
			redbookImg.setVisibility(View.VISIBLE);
			textViewInline.setVisibility(View.GONE);
			imgInlineCancel.setVisibility(View.GONE);
			textViewInline.setText("");

			editor = mPrefs.edit();
			editor.putString("searchString", "");
			editor.putInt("searchMode", searchMode);
			editor.commit();
		}

		// The field keeps the instance whose closeSearchDB onPause calls. The search icon receives
		// a second instance built from the same arguments.
		myclickListener = new Myonclick3(this, linSearch, redbookImg,
				textViewInline, imgInlineCancel, searchMode);
		imgSearch.setOnClickListener(new Myonclick3(this, linSearch,
				redbookImg, textViewInline, imgInlineCancel, searchMode));

		linSearch.setVisibility(View.VISIBLE);

		inflater = (LayoutInflater) this.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so this view is not added to the screen here; only its text
		// field is cleared.
		searchView = inflater.inflate(R.layout.search_bar, null);

		textView = (AutoCompleteTextView) searchView.findViewById(R.id.ettxt);
		textView.setText("");

	}

	/**
	 * Returns true when the package manager finds the package and false when it throws
	 * NameNotFoundException.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onPause() {
		try {

			super.onPause();

			// Calls WebView.onPause on the shared webviewObj through reflection. Any exception
			// here, such as a null webviewObj, skips the transition override and closeSearchDB
			// that follow.
			Class.forName("android.webkit.WebView")
					.getMethod("onPause", (Class[]) null)
					.invoke(webviewObj, (Object[]) null);

			// Suppresses the exit animation, matching the suppressed entry animation in onResume.
			overridePendingTransition(0, 0);

			myclickListener.closeSearchDB();

		} catch (Exception e) {

		}
	}

	/**
	 * super.onBackPressed is not called, so finish below is the only exit. The search state is
	 * reset first so the next screen starts in NORMAL mode.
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

	private static boolean isWebUrl(String value) {
		String scheme = Uri.parse(value).getScheme();
		return scheme != null
				&& (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
	}

	/**
	 * True only when an active network exists and reports both available and connected; with no
	 * active network the info is null and the result is false.
	 */
	public boolean isconnected() {
		Context context = getApplicationContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected())
			return true;
		else
			return false;
	}

	/**
	 * Runs on the background task's thread. It always writes to temp.pdf in a fixed folder under
	 * external storage, so each download replaces the previous file. It then starts the PDF viewer
	 * on that file. Any failure, whether opening the connection, writing storage or reading the
	 * stream, only dismisses the dialog: no viewer starts and no error toast appears.
	 */
	public void downloadPdf(String url, String name) {
		String fileName = "temp.pdf";

		try {
			File extStore = Environment.getExternalStorageDirectory();

			File fav = new File(extStore.getAbsolutePath() + "/Redbooks"
					+ "/temp/");
			if (!fav.exists())
				fav.mkdirs();

			File file = new File(fav, fileName);

			URL url1 = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) url1
					.openConnection();
			urlConnection.setRequestMethod("GET");

			urlConnection.connect();

			FileOutputStream fileOutput = new FileOutputStream(file);

			InputStream inputStream = urlConnection.getInputStream();

			int totalSize = urlConnection.getContentLength();

			int downloadedSize = 0;

			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// read returns -1 at end of stream, which ends the loop; a return of 0 also ends it.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
			}

			fileOutput.flush();
			fileOutput.close();

			Intent movetopdfscreen = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.fromFile(file));

			// The flag is set before the viewer activity is started.
			HomeActivity.isfromannouncementspage = true;

			movetopdfscreen.setClass(getApplicationContext(), ViewerActivity.class);

			startActivity(movetopdfscreen);

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					Toast.makeText(CustomWebViewActivity.this,
							"Download completed ...", Toast.LENGTH_SHORT)
							.show();

				}
			});

			if (progressbar != null)
				progressbar.dismiss();

		} catch (Exception e) {

			if (progressbar != null)
				progressbar.dismiss();

		}

	}

}
