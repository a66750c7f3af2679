/*
 * Shows a link inside an embedded WebView, with back, forward, reload, share and open-externally
 * buttons, an inline search bar and PDF handoff. initUI resolves the start URL from the launching
 * intent: a "key" extra containing "/" is used as the URL itself, and any other key is looked up
 * in the "socialLinksList" map. The static url field then follows each navigation made through
 * MyWebViewClient, so the share and external-open buttons act on the page being shown. PDF links
 * are fetched by backgroundDownloadTask into a temp file and opened in ViewerActivity. Search-bar
 * state lives in default SharedPreferences under "searchMode" and "searchString", and is reset to
 * NORMAL whenever the screen is left.
 */
package com.ibm.socialMedia;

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

public class LinksInWebView extends Activity {
	TextView tvUpdateCount;
	SharedPreferences.Editor editor;
	SharedPreferences mPrefs;
	/**
	 * Static, so it outlives this instance; the navigation buttons look it up again only when it
	 * is null.
	 */
	static WebView webviewObj=null;
	static int heightofthebottomlinearlayout=0;
	/**
	 * Set to true when the intent's key has no entry in socialLinksList, meaning there is no link
	 * to open.
	 */
	Boolean flag;
	String searchString = "";
	/**
	 * Values stored under the "searchMode" preference; initUI reads that preference back with -1
	 * as the default when it was never stored.
	 */
	private static int NORMAL =1;
	private static int SEARCH =2;
	private static int EDIT_SEARCH =3;
	int searchMode;

	Boolean searchFlag;
	LinearLayout linSearch;
	ImageView redbookImg,imgSearch,imgInlineCancel;
	AutoCompleteTextView textView,textViewInline ;
	ListView lv;
	ArrayAdapter<String> listAdapter;
	ProgressDialog progress;
	ProgressBar prog;
	HashMap<String, ArrayList<String>> socialLinksList=new HashMap<String, ArrayList<String>>();
	/**
	 * Static and shared with MyWebViewClient: it starts as "", is set in initUI, and is
	 * overwritten on every navigation the client intercepts. Because it is static it keeps its
	 * last value between instances.
	 */
	static String currentpagename=null;
	static   String url="";
	ArrayList<String> search = new ArrayList<String>();
	LayoutInflater inflater,inflater_search;
	View searchView;
	/**
	 * Stays -1 unless initUI reads it from the extras. The back handlers return it in the result
	 * only when it is not -1.
	 */
	int groupPosition =- 1;
	/**
	 * Badge count read from preferences; a value of 0 or less leaves the badge text empty.
	 */
	int globalUpdateCount = 0;
	
	Myonclick3 myclickListener;
	public void onStart()
	{
		super.onStart();
	}
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * NEW_TASK together with CLEAR_TASK discards the current task, so the inbox becomes the root
	 * activity. "from_activity" tells the inbox which screen launched it.
	 */
	public void goToInbox(View view){
		Intent i = new Intent(getApplicationContext(), InboxActivity.class);
		Bundle bundle = new Bundle();
		//Add your data to bundle
		bundle.putString("from_activity", this.getClass().getName());
		//Add the bundle to the intent
		i.putExtras(bundle);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
	}
	/**
	 * Lazily re-finds the WebView when the static reference is null; any failure is swallowed and
	 * the button does nothing.
	 */
	public  void sendTobackScreen(View v)
	{
		try{
			if(webviewObj==null){
				webviewObj=(WebView)findViewById(R.id.wb);
			}
			webviewObj.goBack();
		}catch(Exception e)
		{

		}	
	}
	public  void refreshTheScreen(View v)
	{
		try{
			if(webviewObj==null){
				webviewObj=(WebView)findViewById(R.id.wb);
			}
			webviewObj.reload();
		}catch(Exception e)
		{

		}
	}
	/**
	 * Hands the current url to an external viewer. setDataAndType is used because setType on its
	 * own would clear the data set by the constructor. If no app can handle the intent, the
	 * exception is swallowed.
	 */
	public  void cancelTheRequest(View v)
	{
		try
		{

			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			browserIntent.setDataAndType(Uri.parse(url), "text/html");
			startActivity(browserIntent);

		}
		catch(Exception e)
		{

		}

	}
	public  void sendToforwardScreen(View v)
	{
		try{
			if(webviewObj==null){
				webviewObj=(WebView)findViewById(R.id.wb);
			}

			webviewObj.goForward();

		}catch(Exception e)
		{

		}	
	}
	/**
	 * Builds one share intent for each installed app that accepts ACTION_SEND with image/png,
	 * skipping a fixed exclusion list and shaping the text for each app. The first intent becomes
	 * the chooser's base and the rest are passed as EXTRA_INITIAL_INTENTS. If no app is left,
	 * remove(0) throws and the outer catch ends the share with nothing shown.
	 */
	public void sharetheWebpageTitleLink(View v)
	{
		try
		{
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("image/png");
			List<ResolveInfo> resInfo =
					getApplicationContext().getPackageManager().queryIntentActivities(sharingIntent, 0);
			for (ResolveInfo info : resInfo) {
				String packageName=info.activityInfo.packageName;

				// Excluded packages are skipped entirely and never appear in the chooser.
				if(packageName.equals("com.google.android.keep") ||packageName.equals("com.android.bluetooth")||packageName.equals("com.google.android.apps.plus")||packageName.equals("com.google.android.talk")||packageName.equals("com.android.nfc")||packageName.equals("com.google.android.apps.docs")
						||packageName.equals("com.sec.chaton")||packageName.equals("com.ibm.android.sametime.meetings")||packageName.equals("com.sec.android.app.dlna")||packageName.equals("com.sec.android.socialhub")||packageName.equals("com.android.mms")
						||packageName.equals("com.google.android.apps.uploader")||packageName.equals("com.sec.android.app.FileTransferClient")||packageName.equals("com.sec.android.mimage.photoeditor")||packageName.equals("com.skype.raider")||packageName.equals("com.sec.android.app.FileShareClient"))
				{
					continue;
				}
				String type = "image/png";
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType(type);

				if (TextUtils.equals(info.activityInfo.packageName, "com.facebook.katana"))
				{
					shareIntent.setType("text/plain");
					// new URL rejects a relative or empty url with MalformedURLException, which
					// the outer catch turns into a silently abandoned share.
					URL fb_url = new URL(url);
					shareIntent.putExtra(Intent.EXTRA_TEXT,"I am reading this Acme Guides Publication, check it out here: <a href=\""+fb_url+"\"></a> ");
				}

				if (TextUtils.indexOf(info.activityInfo.packageName, "tweetdeck") != -1  ||  TextUtils.indexOf(info.activityInfo.packageName, "tweetdark") != -1 ||
						TextUtils.equals(info.activityInfo.packageName, "com.twitter.android")    || 
						TextUtils.equals(info.activityInfo.packageName, "com.levelup.touiteur")   ||
						TextUtils.equals(info.activityInfo.packageName, "com.levelup.touiteurpremium")   ||
						TextUtils.equals(info.activityInfo.packageName, "com.handmark.tweetcaster")    ||
						TextUtils.equals(info.activityInfo.packageName, "com.ubersocialpro")    ||
						TextUtils.equals(info.activityInfo.packageName, "com.handmark.tweetcaster")   || 
						TextUtils.equals(info.activityInfo.packageName, "com.handmark.tweetcaster.premium")    ||
						TextUtils.equals(info.activityInfo.packageName, "com.handmark.tweetcaster.pink.premium")    ||
						TextUtils.equals(info.activityInfo.packageName, "com.echofon")    ||
						TextUtils.equals(info.activityInfo.packageName, "com.seesmic")   || 
						TextUtils.equals(info.activityInfo.packageName, "com.seesmic.pro")    ||
						TextUtils.equals(info.activityInfo.packageName, "org.buffer.android")   || 
						TextUtils.equals(info.activityInfo.packageName, "org.buffer.android")    ||
						TextUtils.equals(info.activityInfo.packageName, "jp.r246.twicca")   ||
						TextUtils.equals(info.activityInfo.packageName, "com.handlerexploit.tweedle")    ||
						TextUtils.equals(info.activityInfo.packageName, "com.dotsandlines.carbon")     ||
						TextUtils.equals(info.activityInfo.packageName, "com.twitter.android")     ||
						TextUtils.equals(info.activityInfo.packageName, "com.innovatty.followersplus")     ||
						TextUtils.equals(info.activityInfo.packageName, "com.Fasttwitter")   
						)
				{

					shareIntent.putExtra(Intent.EXTRA_TEXT,url);
				}
				else if(TextUtils.equals(info.activityInfo.packageName, "com.google.android.gm")||
						TextUtils.equals(info.activityInfo.packageName, "com.android.email")
						)
				{
					int indexofhtml=url.indexOf("html");
					if(indexofhtml!=-1)
					{
						String s1=url;
						s1=s1.substring(0,indexofhtml);
						String s2=s1+"html";
						shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<html><body> "+s2+ "<br><br><br><a href=\"http://www.app-publisher.example/pages/mobileapp?Open\"> Sent from the Acme Guides Mobile App</a></body></html>"));
					}
					else{

						shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<html><body> "+url+ "<br><br><br><a href=\"http://www.app-publisher.example/pages/mobileapp?Open\"> Sent from the Acme Guides Mobile App</a></body></html>"));
					}

					shareIntent.putExtra(Intent.EXTRA_SUBJECT,webviewObj.getTitle());
					shareIntent.setType("text/html");
				}
				else if(TextUtils.equals(info.activityInfo.packageName, "com.whatsapp"))
				{
					shareIntent.putExtra(Intent.EXTRA_TEXT, url);
				}
				else
				{
					shareIntent.putExtra(Intent.EXTRA_TEXT,url);  

				}
				// Every targeted intent also carries the URL string as EXTRA_STREAM.
				shareIntent.putExtra(Intent.EXTRA_STREAM, url);
				// Pins the intent to one package so the chooser shows exactly this app for it.
				shareIntent.setPackage(packageName);
				targetedShareIntents.add(shareIntent);
			}
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share via");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
			startActivity(chooserIntent);
		}
		catch(Exception e)
		{

		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI calls setContentView again with the same layout, so the views found there belong
		// to that second inflation.
		setContentView(R.layout.webview);  

		Splash.iamfromspalsh=false;
		flag = false;
		initUI();
	}

	/**
	 * Everything up to the back-button wiring runs inside one try that swallows exceptions.
	 * Missing extras, for example, skip the rest of the WebView setup, but the search-bar code
	 * after the try still runs.
	 */
	public void initUI(){
		try {
			setContentView(R.layout.webview);
			tvUpdateCount = (TextView) findViewById(R.id.tvUpdateCount);
			mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			globalUpdateCount = mPrefs.getInt("globalUpdateCount", 0);
			if(globalUpdateCount >0)
				tvUpdateCount.setText(String.valueOf(globalUpdateCount));
			else
				tvUpdateCount.setText("");

			Splash.iamfromspalsh=false;
			flag = false;

			// The dialog must exist before loadUrl, because MyWebViewClient shows it in
			// onPageStarted and dismisses it in onPageFinished.
			progressbar = new ProgressDialog(this,R.style.MyTheme);
			progressbar.setCancelable(false);   
			progressbar.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			if (isconnected()) {
				Intent in = getIntent();
				groupPosition = in.getExtras().getInt("groupPosition");
				String key = in.getExtras().getString("key");
				// Example: key "guide/x" is loaded as given, while key "docs" loads the first
				// entry of socialLinksList.get("docs").
				if(key.contains("/")){
					url = key;
				}else{
					socialLinksList = (HashMap<String, ArrayList<String>>) in.getSerializableExtra("socialLinksList"); 
					if(socialLinksList.containsKey(key)){
						url = socialLinksList.get(key).get(0); 
					}else{
						flag = true; 
						Toast.makeText(LinksInWebView.this, "No link found.", Toast.LENGTH_SHORT).show();
						// finish() does not return from this method: setup continues, and url
						// keeps its earlier static value, which is loaded only if it is non-empty.
						finish();
					}
				}
				webviewObj=(WebView)findViewById(R.id.wb);
				webviewObj.getSettings().setJavaScriptEnabled(true);
				webviewObj.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				webviewObj.getSettings().setSupportMultipleWindows(true);
				webviewObj.getSettings().setPluginState(WebSettings.PluginState.ON);


				// File and content access stay off for pages shown here, while JavaScript, DOM
				// storage and the app cache are on.
				webviewObj.getSettings().setAllowFileAccess(false);
				webviewObj.getSettings().setAllowContentAccess(false);
				webviewObj.getSettings().setDomStorageEnabled(true);
				webviewObj.getSettings().setAppCacheEnabled(true);

				webviewObj.getSettings().setLoadWithOverviewMode(true);
				webviewObj.getSettings().setUseWideViewPort(true);
				webviewObj.getSettings().setBuiltInZoomControls(true);

				webviewObj.getSettings().setSupportZoom(true);
				webviewObj.getSettings().setDisplayZoomControls(false);
				webviewObj.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

				// Every load skips the HTTP cache, so reload always goes back to the network.
				webviewObj.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

				try {

					// This anonymous subclass replaces MyWebViewClient's onReceivedError with an
					// empty body, so load errors in this view show no toast.
					webviewObj.setWebViewClient(new MyWebViewClient(LinksInWebView.this) {

						public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
						}   
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

				webviewObj.setDownloadListener(new DownloadListener() {
					@Override
					public void onDownloadStart(String url,
							String userAgent, String contentDisposition,
							String mimetype, long contentLength) {

						if( url.endsWith(".PDF") || url.endsWith(".pdf"))
						{

							urlofpdf = url;
							fileName=url.substring(url.lastIndexOf("/") + 1, url.length()).trim();

							new backgroundDownloadTask().execute();  
						}
						else
						{
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setType("text/html");
							intent.setData(Uri.parse(url));
							startActivity(intent);
						}
					}
				});    

				if(url.length() >0)
					webviewObj.loadUrl(url);
			} else {
				Toast.makeText(LinksInWebView.this, "An internet connection is required to open the link, please try again later.", Toast.LENGTH_LONG).show();
				finish();
			}  

			// Each time initUI runs, the stored search state returns to NORMAL with an empty
			// string.
			mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			editor = mPrefs.edit();
			editor.putInt("searchMode", NORMAL);
			editor.putString("searchString", "");
			editor.commit();

			searchFlag = false;
			searchMode = NORMAL;


			// Clears the search state, then returns RESULT_OK with groupPosition attached only
			// when it is not -1.
			LinearLayout back = (LinearLayout)findViewById(R.id.linBack);  
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					editor = mPrefs.edit();
					editor.putString("searchString", "");
					editor.putInt("searchMode", NORMAL);
					editor.commit(); 
					if (groupPosition==-1){
						Intent intent = new Intent();
						LinksInWebView.this.setResult(RESULT_OK,intent);
						finish();
					}
					else{
						Intent intent = new Intent();
						intent.putExtra("groupPosition", groupPosition);
						LinksInWebView.this.setResult(RESULT_OK,intent);
						finish();
					}

				}
			}); 

		} catch (Exception e) {

		}
		
		searchFlag = false;
		searchMode = NORMAL;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Reads back the mode written above, or -1 if nothing was ever stored; the value decides
		// which search widgets are visible.
		searchMode = mPrefs.getInt("searchMode", -1);

		imgSearch = (ImageView) findViewById(R.id.Imgsearch);
		linSearch = (LinearLayout) findViewById(R.id.linSearch);
		textViewInline = (AutoCompleteTextView) findViewById(R.id.actxt);
		redbookImg = (ImageView) findViewById(R.id.ImgRedbook);

		imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);

		// Each edit is saved to preferences at once, and the cancel icon appears only while the
		// text is non-empty.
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
				searchString = textViewInline.getText().toString();
				editor = mPrefs.edit();
				editor.putString("searchString",searchString);
				editor.commit();

				if (searchString.length()>0) {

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
		// setText("") fires the watcher, which stores an empty string; the mode is then set to
		// SEARCH so the inline field stays open.
		imgInlineCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textViewInline.getText().toString();
				textViewInline.setText("");

				editor = mPrefs.edit();
				editor.putInt("searchMode", SEARCH);
				editor.putString("searchString","");
				editor.commit();
			}
		});

		// Restores a search in progress: the text field replaces the image, and the saved string
		// is written back unchanged.
		if (searchMode == SEARCH || searchMode == EDIT_SEARCH) {
			textViewInline.setVisibility(View.VISIBLE);
			redbookImg.setVisibility(View.GONE);
			textViewInline.setText(mPrefs.getString("searchString", null));
			editor = mPrefs.edit();
			editor.putString("searchString", mPrefs.getString("searchString", null));
			editor.putInt("searchMode", searchMode);
			editor.commit();

			if (mPrefs.getString("searchString", null).length() >0) {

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

		// This instance is kept only for closeSearchDB in onPause. A separate Myonclick3 handles
		// taps on the search icon, and both receive searchMode as it stands at this point.
		myclickListener = new Myonclick3(LinksInWebView.this, linSearch, redbookImg,
				textViewInline, imgInlineCancel,searchMode);


		imgSearch.setOnClickListener(new Myonclick3(LinksInWebView.this, linSearch,
				redbookImg, textViewInline, imgInlineCancel,searchMode));

		linSearch.setVisibility(View.VISIBLE);

		inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; only its text field is kept, and it is cleared.
		searchView = inflater.inflate(R.layout.search_bar, null);
		textView = (AutoCompleteTextView) searchView
				.findViewById(R.id.ettxt);
		textView.setText("");
	}

	/**
	 * onPreExecute shows a dialog and a toast on the UI thread, doInBackground downloads the file,
	 * and onPostExecute dismisses the dialog.
	 */
	private class backgroundDownloadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute(){
			// Replaces the themed dialog created in initUI, so later page loads show and dismiss
			// this one instead.
			progressbar = new ProgressDialog(LinksInWebView.this);
			progressbar.setCancelable(false);   
			progressbar.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			if(progressbar != null)
				progressbar.show();

			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(LinksInWebView.this, "Download started ...", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if(isconnected()){
					if(urlofpdf != null){
						downloadPdf(urlofpdf, fileName);
					} else {
						// doInBackground runs off the UI thread, so toasts must be posted through
						// runOnUiThread.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(LinksInWebView.this, "Wrong file reference.", 
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
				else{

					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(LinksInWebView.this, "There is no internet connection.",                     
									Toast.LENGTH_SHORT).show();
						}
					});
				}	} catch (Exception e) {

				}
			return null;
		}


		@Override
		protected void onPostExecute(Void results) {
			try {

				if(progressbar != null)
					progressbar.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Written by the download listener just before the task starts; the task reads them when it
	 * runs.
	 */
	static String urlofpdf=null;
	static String fileName=null;
	/**
	 * Always writes to the fixed name temp.pdf in the "/Redbooks/temp/" folder of external
	 * storage, so each download replaces the last. It copies the stream in 1 KB chunks until read
	 * returns no more bytes, then opens the file in ViewerActivity. On any exception the dialog is
	 * dismissed and nothing opens.
	 */
	public void downloadPdf(String urlofpdf,String fileName){
		String tempFileName="temp.pdf";
		try {
			File extStore = Environment.getExternalStorageDirectory();
			File fav= new File(extStore.getAbsolutePath() + "/Redbooks" + "/temp/");
			if (!fav.exists()){
				fav.mkdirs();
			}
			File file = new File(fav, tempFileName);
			URL url = new URL(urlofpdf);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();
			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = urlConnection.getInputStream();
			int totalSize = urlConnection.getContentLength();
			int downloadedSize = 0;    
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
			}
			fileOutput.flush();
			fileOutput.close();

			Intent movetopdfscreen = new Intent(Intent.ACTION_VIEW,Uri.fromFile(file));
			// Set before the viewer starts so HomeActivity can tell where the PDF came from.
			HomeActivity.isfromannouncementspage=true;
			movetopdfscreen.setClass(getApplicationContext(),
					ViewerActivity.class);
			startActivity(movetopdfscreen);

			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(LinksInWebView.this, "Download completed ...", 
							Toast.LENGTH_SHORT).show();
				}
			});

			if(progressbar != null)
				progressbar.dismiss();

		} catch (Exception e) {
			if(progressbar != null)
				progressbar.dismiss();
		}
	}

	/**
	 * Turns off the transition animation and resumes the WebView that onPause paused.
	 */
	public void onResume(){
		super.onResume();
		Splash.iamfromspalsh=false;
		overridePendingTransition(0, 0);
		((WebView) findViewById(R.id.wb)).onResume();

	}
	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
	 * is the "not installed" signal.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packagename,
					PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	@Override
	protected void onPause()

	{

		try {
			super.onPause();
			overridePendingTransition(0, 0);
			// Pauses the WebView through reflection. If webviewObj is null or the call fails, the
			// catch also skips closeSearchDB.
			Class.forName("android.webkit.WebView")
			.getMethod("onPause", (Class[]) null)
			.invoke(webviewObj, (Object[]) null);
			myclickListener.closeSearchDB();
			
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Behaves like the back button, except that when groupPosition is -1 it finishes without
	 * setting a result.
	 */
	public void onBackPressed() {
		editor = mPrefs.edit();
		editor.putString("searchString", "");
		editor.putInt("searchMode", NORMAL);
		editor.commit();

		if (groupPosition!=-1){
			Intent intent = new Intent();
			intent.putExtra("groupPosition", groupPosition);
			setResult(RESULT_OK,intent);                
			finish();
		}
		else{
			finish();
		}
	}
	/**
	 * Returns true only when there is an active network that is both available and connected; no
	 * active network gives false.
	 */
	public boolean isconnected() {
		Context context = getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isAvailable() && ni.isConnected()) {
			return true;

		} else {
			return false;
		}

	}

	/**
	 * Holds the activity through a WeakReference so the client can check that the activity is
	 * still there and not finishing before touching the dialog.
	 */
	private class MyWebViewClient extends WebViewClient {
		private final WeakReference<LinksInWebView> mainActivityWeakRef;

		public MyWebViewClient(LinksInWebView mainActivity) {  
			mainActivityWeakRef = new WeakReference<LinksInWebView>(mainActivity);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// mailto links open a chooser of mail apps. Any other URL is recorded in the static
			// url and loaded in the same view, and returning true stops the WebView from handling
			// it a second time.
			if (url.startsWith("mailto:")) {
				Intent mailer = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				mailer.putExtra(Intent.EXTRA_SUBJECT, "");
				startActivity(Intent.createChooser(mailer, "Choose client"));
			} else {
				LinksInWebView.url = url;
				view.setWebChromeClient(new WebChromeClient() {});
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The dialog is dismissed only when it is showing and the activity is alive. The share
			// button is re-enabled only here, so sharing uses the URL of a fully loaded page.
			if(mainActivityWeakRef.get ()!=null && !mainActivityWeakRef.get ().isFinishing() && progressbar.isShowing()) {

				progressbar.dismiss();
			}

			Button webview_share_button_id =(Button)LinksInWebView.this.findViewById(R.id.webview_share_button_id);
			webview_share_button_id.setBackgroundResource(R.drawable.my_share_icon);
			webview_share_button_id.setEnabled(true);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// While a page loads, the share button is greyed and disabled.
			if(mainActivityWeakRef.get ()!=null && !mainActivityWeakRef.get ().isFinishing() && !progressbar.isShowing()) {
				progressbar.show();
			}

			Button webview_share_button_id =(Button)LinksInWebView.this.findViewById(R.id.webview_share_button_id);
			webview_share_button_id.setBackgroundResource(R.drawable.my_share_icon_greyed);
			webview_share_button_id.setEnabled(false);


		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Toast.makeText(LinksInWebView.this, "got some error ", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Repeats initUI's key resolution in the background. If the key was not found, onPostExecute
	 * shows "No link found." and finishes the activity.
	 */
	private class RunTask extends AsyncTask<Void,Void,Void>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (isconnected()) {
				Intent in = getIntent();
				String key = in.getExtras().getString("key"); 
				if(key.contains("/")){
					url = key;
				}else{
					socialLinksList = (HashMap<String, ArrayList<String>>) in.getSerializableExtra("socialLinksList"); 
					if(socialLinksList.containsKey(key)){
						url = socialLinksList.get(key).get(0); 
					}else{
						flag = true;
					}
				}    
			} else {
				Toast.makeText(LinksInWebView.this, "An internet connection is required to open the link, please try again later.", Toast.LENGTH_LONG).show();
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if(flag){
				Toast.makeText(LinksInWebView.this, "No link found.", Toast.LENGTH_SHORT).show(); 
				finish();
			}
		}
	}
	/**
	 * One dialog reference shared by initUI, backgroundDownloadTask, downloadPdf and
	 * MyWebViewClient; whichever assigned it last owns it.
	 */
	ProgressDialog progressbar;


}
