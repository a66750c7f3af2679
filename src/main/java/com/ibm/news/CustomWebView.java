/*
 * Shows a web page inside the activity and lets the user go back and forward, share the link, open
 * it in an external app, and download PDFs from it. On create, initUI works out the target address
 * from the launching intent's "key" extra. A key containing a slash is the address itself; any
 * other key is looked up in the "socialLinksList" map. initUI then loads that address in the
 * shared static WebView and wires up the toolbar and the inline search field. The static url field
 * is the shared state: MyWebViewClient overwrites it on every in-page navigation, and the share,
 * open-externally and download paths read it afterwards. Search mode and text live in the default
 * shared preferences, so they carry over between screens.
 */
package com.ibm.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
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
import android.widget.Toast;

import com.ibm.common.MyProgressDialog;
import com.ibm.common.Myonclick3;
import com.ibm.homeScreen.HomeActivity;
import com.ibm.homeScreen.R;
import com.ibm.homeScreen.Splash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ebookdroid.ui.viewer.ViewerActivity;

public class CustomWebView extends Activity {
	/**
	 * Search-mode codes stored under the "searchMode" preference: NORMAL hides the inline field,
	 * while SEARCH and EDIT_SEARCH show it with the saved text.
	 */
	private static int NORMAL=1;
	private static int SEARCH=2;
	private static int EDIT_SEARCH=3;
static String currentpagename;
	/**
	 * Static, so it outlives this instance; the toolbar handlers fetch it again from R.id.wb
	 * whenever it is null.
	 */
	static WebView webviewObj;
static int heightofthebottomlinearlayout;	
	/**
	 * Maps a key to a list of links; only the first link in a list is used as the page address.
	 */
	HashMap<String, ArrayList<String>> socialLinksList = new HashMap<String, ArrayList<String>>();
	ArrayAdapter<String> listAdapter;
	ListView lv;
	ProgressBar prog;
	ArrayList<String> search= new ArrayList<String>();
	LinearLayout linSearch;
	ImageView imgSearch;
	ImageView redbookImg;
	ImageView imgInlineCancel;
	AutoCompleteTextView textView;
	AutoCompleteTextView  textViewInline;	
	MyProgressDialog progressbar;
	ProgressDialog progress;
	/**
	 * Set to true when the key has no entry in socialLinksList, which marks that the activity is
	 * closing without a page.
	 */
	Boolean flag;
	SharedPreferences mPrefs;
	SharedPreferences.Editor editor;
	int searchMode;
	String searchString="";
	Boolean searchFlag;
	/**
	 * -1 means the caller passed no position; any other value is sent back in the result intent
	 * when the user leaves.
	 */
	int groupPosition=-1;
	/**
	 * Address of the current page. It is static and updated by MyWebViewClient on each navigation,
	 * so share and open-externally always use the latest page.
	 */
	static String url = "";
	/**
	 * Set by the download listener just before backgroundDownloadTask runs; the task reads it from
	 * there.
	 */
	static String urlofpdf = null;
	static String fileName = null;
	Myonclick3 myclickListener;		
	LayoutInflater inflater;
	LayoutInflater inflater_search;
	View searchView;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}	

	/**
	 * Binds the WebView on first use if the static reference is null, then steps back in its
	 * history; any exception is swallowed, so a tap never crashes the screen.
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
	 * Hands the current url to an external app that handles text/html. setDataAndType sets the URI
	 * and the type together, because calling setType or setData alone clears the other.
	 */
	public void cancelTheRequest(View v) {
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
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
	 * Builds one ACTION_SEND intent per matching app and shapes its extras by package name, then
	 * opens a chooser. The first intent becomes the chooser's main target and the rest go in
	 * EXTRA_INITIAL_INTENTS, so each listed app gets its own version of the text.
	 */
	public void sharetheWebpageTitleLink(View v) {
		Toast.makeText(this, "Listing the sharing applications, please wait.", Toast.LENGTH_SHORT).show();

		List<Intent> targetedShareIntents = null;
		try {
			// add multiple share intents to the list
			targetedShareIntents = new ArrayList<Intent>();

			// the intent content
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			
			sharingIntent.setType("image/png");

			// prepare the list of possible apps for sharing intents
			PackageManager pm = getApplicationContext().getPackageManager();
			// Only activities that accept image/png are listed, so apps that take plain text alone
			// never appear in the chooser.
			List<ResolveInfo> resInfo = pm.queryIntentActivities(sharingIntent, 0);

			for (ResolveInfo app : resInfo) { // iterating all applications on the device
				String packageName = app.activityInfo.packageName;
				Intent share = new Intent(android.content.Intent.ACTION_SEND);

				// setting the type
				share.setType("image/png");
				
				// For this package the link is wrapped in an anchor tag and the type changes to
				// text/plain. new URL throws on a malformed address, and the outer catch then
				// drops the whole share.
				if (TextUtils.equals(packageName, "com.facebook.katana")) {
					share.setType("text/plain");
					URL fb_url =new URL(url);
					share.putExtra(android.content.Intent.EXTRA_TEXT,"I am reading this IBM Redbooks Publication, check it out here: <a href=\""+fb_url+"\"></a> ");
				}
 
// Every package in this list receives only the bare url as text.
if(TextUtils.equals(packageName,"com.twitter.android")||TextUtils.equals(packageName,"com.levelup.touiteur")||TextUtils.equals(packageName,"com.levelup.touiteurpremium")||TextUtils.equals(packageName,"com.handmark.tweetcaster")||TextUtils.equals(packageName,"com.ubersocialpro")||TextUtils.equals(packageName,"com.handmark.tweetcaster")||TextUtils.equals(packageName,"com.handmark.tweetcaster.premium")||TextUtils.equals(packageName,"com.handmark.tweetcaster.pink.premium")||TextUtils.equals(packageName,"com.echofon")||TextUtils.equals(packageName,"com.seesmic")||TextUtils.equals(packageName,"com.seesmic.pro")||TextUtils.equals(packageName,"org.buffer.android")||TextUtils.equals(packageName,"org.buffer.android")||TextUtils.equals(packageName,"jp.r246.twicca")||TextUtils.equals(packageName,"com.handlerexploit.tweedle")||TextUtils.equals(packageName,"com.dotsandlines.carbon")||TextUtils.equals(packageName,"com.twitter.android")||TextUtils.equals(packageName,"com.innovatty.followersplus")||TextUtils.equals(packageName,"com.Fasttwitter")){
				
					share.putExtra(android.content.Intent.EXTRA_TEXT, url );
					

				}
else if(TextUtils.equals(packageName,"com.google.android.gm")||TextUtils.equals(packageName,"com.android.email")){
	// keep the link only up to its "html" part
	int ingex=url.indexOf("html");
if(ingex!=-1){
	String s=url.substring(0,ingex );
	String s1="html";
	s=s+s1;		
	share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<html><body> "+s+"<br><br><br><a href=\"http://www.redbooks.ibm.com/redbooks.nsf/pages/mobileapp?Open\"> Sent from the IBM Redbooks Mobile App</a></body></html>"));
}
else{
    share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<html><body> "+url+"<br><br><br><a href=\"http://www.redbooks.ibm.com/redbooks.nsf/pages/mobileapp?Open\"> Sent from the IBM Redbooks Mobile App</a></body></html>"));}
	
					// The subject is the page title, and the type is text/html so mail apps show
					// the formatted body and its footer link.
					share.putExtra(android.content.Intent.EXTRA_SUBJECT, webviewObj.getTitle());
	
					share.setType("text/html");

				}
else if(TextUtils.equals(packageName,"com.whatsapp")){
						share.putExtra(android.content.Intent.EXTRA_TEXT, url);
					}
	
	else{ share.putExtra(android.content.Intent.EXTRA_TEXT, url);}
				// Every target also gets the url string as EXTRA_STREAM. setPackage pins each
				// intent to its own app, so choosing an entry goes straight to that app.
				share.putExtra(android.content.Intent.EXTRA_STREAM, url);
				share.setPackage(packageName);
				targetedShareIntents.add(share);
			}

			// If no app matched, remove(0) throws IndexOutOfBoundsException; the catch swallows it
			// and no chooser appears.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share via");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));

			startActivity(chooserIntent);
		} catch (Exception e) {
		}
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI sets this layout and these flags again; all real setup happens there.
		setContentView(R.layout.webview);
		Splash.iamfromspalsh = false;
		flag = false;
		initUI();
	}	
	/**
	 * Order matters here: the progress dialog must exist before the WebViewClient's page callbacks
	 * use it, and url must be resolved before loadUrl. An exception in the first try skips the
	 * rest of that block, but the share button and search wiring below it still run.
	 */
	public void initUI() {
		try {
			setContentView(R.layout.webview);
			Splash.iamfromspalsh = false;
			flag = false;
			// Must be created before the client is attached, since onPageStarted and
			// onPageFinished call show and dismiss on it without a null check.
			progressbar = MyProgressDialog.show(CustomWebView.this, null, null, true, true);			
			if (isconnected()) {
				Intent in = getIntent();
				groupPosition = in.getExtras().getInt("groupPosition");
				String key = in.getExtras().getString("key");
				// A key containing a slash is taken as an address; any other key names an entry in
				// the serialized map passed with the intent.
				if (key.contains("/")) {
					url = key;
				} else {
					socialLinksList = (HashMap<String, ArrayList<String>>) in.getSerializableExtra("socialLinksList");
					if (socialLinksList.containsKey(key)) {
						url = socialLinksList.get(key).get(0);
					} else {
						flag = true;
						Toast.makeText(this, "No link found.", Toast.LENGTH_SHORT).show();
						// finish() only schedules the close. The code below still runs, with url
						// still holding whatever value the static field had before.
						finish();
					}
				}
				webviewObj = (WebView) findViewById(R.id.wb);
				webviewObj.getSettings().setJavaScriptEnabled(true);
				webviewObj.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				webviewObj.getSettings().setSupportMultipleWindows(true);

			    webviewObj.getSettings().setPluginState(WebSettings.PluginState.ON);
				webviewObj.getSettings().setAllowFileAccess(true);
				webviewObj.getSettings().setAllowFileAccessFromFileURLs(false);
				webviewObj.getSettings().setAllowUniversalAccessFromFileURLs(false);
				webviewObj.getSettings().setDomStorageEnabled(true);
				webviewObj.getSettings().setAppCacheEnabled(true);
				webviewObj.getSettings().setLoadWithOverviewMode(true);
				webviewObj.getSettings().setUseWideViewPort(true);
				webviewObj.getSettings().setBuiltInZoomControls(true);
				webviewObj.getSettings().setSupportZoom(true);
				webviewObj.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				webviewObj.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				
				try{
				// This anonymous subclass replaces onReceivedError with an empty body, so
				// MyWebViewClient's error toast never shows for this WebView.
				webviewObj.setWebViewClient(new MyWebViewClient(this)
				{
					// load errors are ignored here
					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					}

					
				});}
				catch(Exception e){
					e.printStackTrace();
				}
				webviewObj.setDownloadListener(new DownloadListener() {

					public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
						if (url.endsWith(".PDF") || url.endsWith(".pdf")) {
							urlofpdf = url;
							fileName = url.substring(url.lastIndexOf("/") + 1, url.length()).trim();
							new backgroundDownloadTask().execute();

						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setType("text/html");
							intent.setData(Uri.parse(url));
							startActivity(intent);
						}

					}
				});

				// An empty url loads nothing, which leaves a blank page.
				if (url.length() > 0) {
					webviewObj.loadUrl(url);
				}
			} else {
				Toast.makeText(this, "An internet connection is required to open the link, please try again later.", Toast.LENGTH_LONG).show();
				finish();
			}

			mPrefs = PreferenceManager.getDefaultSharedPreferences(CustomWebView.this);
			editor = mPrefs.edit();
			editor.putInt("searchMode", NORMAL);
			editor.putString("searchString", "");
			editor.commit();
			searchFlag=false;
			searchMode=NORMAL;
			LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					editor = mPrefs.edit();
					editor.putString("searchString", "");
					editor.putInt("searchMode", NORMAL);
					editor.commit();

					// The result carries groupPosition only when the caller supplied one, so the
					// caller can restore that group.
					if (groupPosition == -1) {
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Intent intent = new Intent();
						intent.putExtra("groupPosition", groupPosition);
						setResult(RESULT_OK, intent);
						finish();
					}

				}
			});

		} catch (Exception e) {
		}

		 Button webview_share_button_id = (Button)findViewById(R.id.webview_share_button_id);
		 webview_share_button_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sharetheWebpageTitleLink(v);
				
				
			}
		});

		searchFlag=false;
		searchMode=NORMAL;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(CustomWebView.this);
		// The default of -1 matches no mode constant, so a missing preference falls into the else
		// branch.
		searchMode = mPrefs.getInt("searchMode", -1);		
		imgSearch = (ImageView) findViewById(R.id.Imgsearch);
		linSearch = (LinearLayout) findViewById(R.id.linSearch);
		textViewInline	= (AutoCompleteTextView) findViewById(R.id.actxt);	
		redbookImg=(ImageView)findViewById(R.id.ImgRedbook);		
		imgInlineCancel =(ImageView)findViewById(R.id.ivCancel);
		textViewInline.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable arg0) {

				// Every edit saves the full text under "searchString", so the text survives to the
				// next screen that reads it. The clear icon shows only while there is text.
				searchString=textViewInline.getText().toString();

				editor = mPrefs.edit();
				editor.putString("searchString", searchString);
				editor.commit();
				
				if(searchString.length()>0)
				{
				imgInlineCancel.setVisibility(View.VISIBLE);
				imgInlineCancel.setImageResource(R.drawable.redx);				
				}
				else {
					
				imgInlineCancel.setVisibility(View.INVISIBLE);
				imgInlineCancel.setImageResource(R.drawable.blank);
				 }
			}
		});
		
        redbookImg=(ImageView)findViewById(R.id.ImgRedbook);		
		imgInlineCancel =(ImageView)findViewById(R.id.ivCancel);
		imgInlineCancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				// Clearing the field fires afterTextChanged, which saves an empty string and hides
				// the icon. The mode is then stored as SEARCH so the field stays open.
				String searchString = textViewInline.getText().toString();
				textViewInline.setText("");
				editor = mPrefs.edit();
				editor.putInt("searchMode", SEARCH);
				editor.putString("searchString", "");
				editor.commit();		
			
			}
		});
		
		// Restores the inline field and its saved text in search modes; otherwise it shows the
		// image and stores an empty string.
		if(searchMode == SEARCH	|| searchMode == EDIT_SEARCH)
		{
			textViewInline.setVisibility(View.VISIBLE);
			redbookImg.setVisibility(View.GONE);
			textViewInline.setText(mPrefs.getString("searchString", null));
			editor = mPrefs.edit();
			editor.putString("searchString", mPrefs.getString("searchString", null));
			editor.putInt("searchMode", searchMode);
			editor.commit();			
			if(mPrefs.getString("searchString", null).length()>0)
			imgInlineCancel.setVisibility(View.VISIBLE);	
		}
		else{			
			redbookImg.setVisibility(View.VISIBLE);
			textViewInline.setVisibility(View.GONE);
			imgInlineCancel.setVisibility(View.GONE);
			textViewInline.setText("");
			editor = mPrefs.edit();
			editor.putString("searchString", "");
			editor.putInt("searchMode", searchMode);
			editor.commit();			
		}
		
		// myclickListener is kept so that onPause can call closeSearchDB. The search icon gets a
		// separate Myonclick3 instance built on the same views.
		myclickListener=new Myonclick3(CustomWebView.this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode);
		imgSearch.setOnClickListener(new Myonclick3(CustomWebView.this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode));
		linSearch.setVisibility(View.VISIBLE);
		
			inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			searchView = inflater.inflate(R.layout.search_bar, null);
			textView	= (AutoCompleteTextView) searchView.findViewById(R.id.ettxt);			
			textView.setText("");
	
}
	/**
	 * Runs on the backgroundDownloadTask worker thread. Every download overwrites the same
	 * temp.pdf under Redbooks/temp on external storage, and the file is then opened in
	 * ViewerActivity through a file URI.
	 */
	public void downloadPdf(String urlofpdf, String fileName) {
		String tempFileName = "temp.pdf";
		try {
			File extStore = Environment.getExternalStorageDirectory();
			File fav = new File(extStore.getAbsolutePath() + "/Redbooks" + "/temp/");

			if (!fav.exists()) {
				fav.mkdirs();
			}

			File file = new File(fav, tempFileName);

			URL url = new URL(urlofpdf);// Create Download URl
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();// Open Url Connection
			urlConnection.setRequestMethod("GET");
			// connect
			urlConnection.connect();
			// this will be used to write the downloaded data into the file we created
			FileOutputStream fileOutput = new FileOutputStream(file);
			// this will be used in reading the data from the internet
			InputStream inputStream = urlConnection.getInputStream();
			int totalSize = urlConnection.getContentLength();
			int downloadedSize = 0; // variable to store total downloaded bytes
			byte[] buffer = new byte[1024];
			int bufferLength = 0; // used to store a temporary size of the buffer
			// now, read through the input buffer and write the contents to the file
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength); // add up the size so we know how much is downloaded
				downloadedSize += bufferLength;
			}
			// close the output stream when done
			fileOutput.flush();
			fileOutput.close();
//here pdf will be open
			Intent movetopdfscreen = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
			// Set before the viewer starts, so any code that reads
			// HomeActivity.isfromannouncementspage sees the new value.
			HomeActivity.isfromannouncementspage = true;
			movetopdfscreen.setClass(getApplicationContext(), ViewerActivity.class);

		
			startActivity(movetopdfscreen);
			// Toasts must run on the main thread, and this method runs on the worker, so the toast
			// is posted through runOnUiThread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(CustomWebView.this, "Download completed ...", Toast.LENGTH_SHORT).show();
				}
			}); 

			if(progressbar!=null){
				progressbar.dismiss();	
			}

		} catch (final Exception e) {
// On any failure the dialog is dismissed and the error is dropped without a message.
if(progressbar!=null){
	progressbar.dismiss();	
}
		}
	}


	/**
	 * On every resume this checks whether the named package is installed. If it is missing, a
	 * bundled APK is copied from assets into the cache directory and the installer is launched, so
	 * the prompt returns on each resume until the package is installed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Splash.iamfromspalsh = false;
		overridePendingTransition(0, 0);
		AssetManager assetManager = getAssets();
		if(!isPackageInstalled("com.adobe.flashplayer",getApplicationContext())){

		try {
			InputStream in = assetManager.open("apk/flash_player.apk");
			File apk = new File(getCacheDir(), "flash_player.apk");
			OutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.flush();
			out.close();
			// Makes the file readable by all, so the installer's process can open it from this
			// app's cache directory.
			apk.setReadable(true, false);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		((WebView) findViewById(R.id.wb)).onResume();
		
	
	}	

	
	/**
	 * The flag only affects the info returned; whether the package is present depends only on
	 * whether NameNotFoundException is thrown.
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


	/**
	 * Both calls share one try block, so if the reflective WebView.onPause call throws (for
	 * example, because webviewObj is null), closeSearchDB is skipped.
	 */
	@Override
	protected void onPause() {
		try {
			super.onPause();
			overridePendingTransition(0, 0);
			// pause the WebView through reflection
			Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webviewObj, (Object[]) null);
			myclickListener.closeSearchDB();			

		} catch (Exception e) {
		}
	}
	@Override  
	public void onBackPressed()
	{
		// When a groupPosition was passed, back closes at once and returns it, ignoring the web
		// history. Otherwise back steps through the history before it finishes.
		if (groupPosition != -1) {
			Intent intent = new Intent();
			intent.putExtra("groupPosition", groupPosition);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			
			if (webviewObj.canGoBack()) {
				webviewObj.goBack();
			} else {
				finish();
			}
		}
	}
	public boolean isconnected() {
		getApplicationContext();
		// Returns true only when an active network exists and is both available and connected; the
		// getApplicationContext() result is discarded.
		NetworkInfo ni = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return ni != null && ni.isAvailable() && ni.isConnected();
	}

	/**
	 * Works out url from the launching intent the same way initUI does, but off the main thread.
	 * onPostExecute closes the activity when the key had no link.
	 */
	private class RunTask extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
		}
		protected Void doInBackground(Void... params) {
			if (isconnected()) {
				Intent in = getIntent();
				String key = in.getExtras().getString("key");
				if (key.contains("/")) {
					url = key;
				} else {
					socialLinksList = (HashMap<String, ArrayList<String>>) in.getSerializableExtra("socialLinksList");
					if (socialLinksList.containsKey(key)) {
						url = socialLinksList.get(key).get(0);
					} else {
						flag = true;
					}
				}
			} else {
				Toast.makeText(CustomWebView.this, "An internet connection is required to open the link, please try again later.", Toast.LENGTH_LONG).show();
			}
			return null;
		}

		protected void onPostExecute(Void result) {

			if (flag) {
				Toast.makeText(CustomWebView.this, "No link found.", Toast.LENGTH_SHORT).show();
				finish();
			}
			
		}
	}

	/**
	 * onPreExecute runs on the main thread and replaces the progressbar field with a new dialog,
	 * so MyWebViewClient's later show and dismiss calls act on that dialog. doInBackground checks
	 * connectivity and urlofpdf before downloading.
	 */
	private class backgroundDownloadTask extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			progressbar = MyProgressDialog.show(CustomWebView.this, null, null, true, true);
			if (progressbar != null)
				progressbar.show();
			runOnUiThread(new Runnable() {
				public void run() {

					Toast.makeText(CustomWebView.this, "Download started ...", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				if (isconnected()) {
					if (urlofpdf != null) {
						downloadPdf(urlofpdf, fileName);
					} else {

						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(CustomWebView.this, "Wrong file reference.", Toast.LENGTH_SHORT).show();
							}
						});
 }
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(CustomWebView.this, "There is no internet connection.", Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e) {

			}

			return null;
		}

		protected void onPostExecute(Void unused) {
			try {
				// downloadPdf may already have dismissed the dialog; this covers the paths where
				// downloadPdf never ran.
				if (progressbar != null) {
					progressbar.dismiss();

				}

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Holds the activity through a WeakReference; the page callbacks check that it still exists
	 * and is not finishing before they touch the dialog.
	 */
	private class MyWebViewClient extends WebViewClient {
		
		private final WeakReference<CustomWebView> mainActivityWeakRef;

		public MyWebViewClient(CustomWebView mainActivity) {
			mainActivityWeakRef = new WeakReference<CustomWebView>(mainActivity);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		  {
			
            // mailto links open an email chooser. Any other link loads in the same WebView and
            // updates the static url, so share and open-externally follow the current page.
            // Returning true stops the WebView's own handling, and the explicit loadUrl does the
            // loading instead.
            if (url.startsWith("mailto:")) {
Intent emailIntent =new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(url));
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                	
        	    startActivity(Intent.createChooser(emailIntent, "Choose client"));
            }
            else { 
            	CustomWebView.url =url;
                view.setWebChromeClient(new WebChromeClient());
                view.loadUrl(url);
                }
            return true;
        }  
		} 

		@Override
		public void onPageFinished(WebView view, String url) {
			
			if (mainActivityWeakRef.get() != null && !mainActivityWeakRef.get().isFinishing()) {
			progressbar.dismiss();
			}
			// The share button is greyed out and disabled in onPageStarted and enabled again here,
			// so sharing is possible only once a page has finished loading.
			Button webview_share_button_id = (Button)findViewById(R.id.webview_share_button_id);
			webview_share_button_id.setBackgroundResource(R.drawable.my_share_icon);
			webview_share_button_id.setEnabled(true);
			 
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// here progress dialog will be set.
			
			if (mainActivityWeakRef.get() != null && !mainActivityWeakRef.get().isFinishing()) {
			progressbar.show();
		}

			Button webview_share_button_id = (Button)findViewById(R.id.webview_share_button_id);
			webview_share_button_id.setBackgroundResource(R.drawable.my_share_icon_greyed);
			webview_share_button_id.setEnabled(false);
			
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			// Never reached for the WebView set up in initUI, because its anonymous subclass
			// overrides this method with an empty body.
			Toast.makeText(CustomWebView.this, "got some error " , Toast.LENGTH_LONG).show();
		}
	}
	
}
