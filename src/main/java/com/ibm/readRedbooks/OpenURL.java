package com.ibm.readRedbooks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ibm.common.MyProgressDialog;
import com.ibm.common.Myonclick3;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.R;

import java.util.ArrayList;

/**
 * Shows the page named by the "url" extra in a WebView, under the same search header used by the
 * other Redbooks screens.
 */
public class OpenURL extends OnResumeUpdationLogicActivity{
	ImageView img;
	EditText et;
	SharedPreferences mPrefs;
	SharedPreferences.Editor  editor;
	Boolean searchFlag;
	AutoCompleteTextView textView,textViewInline;
	ArrayList<String> publicationList = new ArrayList<String>();
	LinearLayout linSearch,ll1,ll2,ll3,ll4;
	ImageView redbookImg,imgSearch;
	View searchView;
	LayoutInflater inflater;
	Myonclick3 myclickListener; 
	LayoutInflater inflater_search;
	int searchMode;
	ImageView  imgInlineCancel;
	String searchString;
	private static int NORMAL = 1;
	private static int SEARCH = 2;
	private static int EDIT_SEARCH = 3;
	MyProgressDialog progressbar;
	Bundle webState;

	
	public OpenURL(){
		searchString = "";
	}
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	/**
	 * The whole screen is rebuilt on every resume, so the search header always reflects what is
	 * stored in the preferences.
	 */
	public void onResume(){
		super.onResume();
		//Turn off transitions
		overridePendingTransition(0, 0);
		handleHeader();
	}
	protected void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
		// myclickListener is assigned in handleHeader, which runs from onResume, so it is set by
		// the time the activity pauses.
		myclickListener.closeSearchDB();
		// The next resume makes a new dialog and WebView: this dialog goes, and the page reached
		// and its history are kept for the new WebView.
		progressbar.dismiss();
		webState = new Bundle();
		((WebView) findViewById(R.id.wv_openURL)).saveState(webState);
	}
	/**
	 * Calls setContentView each time, so every view, listener and the progress dialog is created
	 * anew on each resume. The WebView opens the page and history that onPause kept, or else
	 * the "url" extra.
	 */
	private void handleHeader(){
		setContentView(R.layout.open_url);
		progressbar = MyProgressDialog.show(this, (CharSequence)null, (CharSequence)null, true, true);
		
		searchFlag = false;
		searchMode = NORMAL;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored mode replaces NORMAL. A missing key gives -1, which takes the normal branch
		// below.
		searchMode = mPrefs.getInt("searchMode", -1);
		
		imgSearch = (ImageView)findViewById(R.id.Imgsearch);		
		linSearch = (LinearLayout) findViewById(R.id.linSearch);
		textViewInline=(AutoCompleteTextView)findViewById(R.id.actxt);
		redbookImg=(ImageView)findViewById(R.id.ImgRedbook);
		imgInlineCancel=(ImageView)findViewById(R.id.ivCancel);
		
		
		textViewInline.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}


			@Override
			public void afterTextChanged(Editable arg0) {
				
				// Storing on every edit keeps the typed text across the rebuild that happens on
				// the next resume.
				searchString=textViewInline.getText().toString();
				editor = mPrefs.edit();
				editor.putString("searchString",searchString);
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
		// setText("") also fires afterTextChanged, which stores the empty string and hides this
		// icon. SEARCH mode keeps the inline field shown on the next rebuild.
		imgInlineCancel.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) {
				textViewInline.getText().toString();
				textViewInline.setText("");
				editor = mPrefs.edit();
				editor.putInt("searchMode", SEARCH);
				editor.putString("searchString", "");
				editor.commit();
			}


		});
			



		// SEARCH and EDIT_SEARCH both show the inline field. Every other value, including -1, falls to
		// normal mode.
		if(searchMode==SEARCH||searchMode==EDIT_SEARCH){
			
			textViewInline.setVisibility(View.VISIBLE);
			redbookImg.setVisibility(View.GONE);
			// searchString must already be stored whenever the mode is SEARCH or EDIT_SEARCH, because length() is
			// called on the value below. setText here also fires afterTextChanged, which stores
			// the same text.
			textViewInline.setText(mPrefs.getString("searchString", null));
			editor = mPrefs.edit();
			editor.putString("searchString", mPrefs.getString("searchString", null));
			editor.putInt("searchMode",searchMode);
			editor.commit();
			if(mPrefs.getString("searchString", null).length()>0){
				imgInlineCancel.setVisibility(View.VISIBLE);
			}
		}
		else{
			// When there is no search we set the enter activity to normal mode
			redbookImg.setVisibility(View.VISIBLE);
			textViewInline.setVisibility(View.GONE);
			imgInlineCancel.setVisibility(View.GONE);
			textViewInline.setText("");
			editor = mPrefs.edit();
			editor.putString("searchString", "");
			editor.putInt("searchMode",searchMode);
			editor.commit();
		}
		// This instance is kept only so onPause can call closeSearchDB. Clicks on imgSearch go to
		// a separate instance.
		myclickListener = new Myonclick3(this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode);
		imgSearch.setOnClickListener(new Myonclick3(this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode));
		linSearch.setVisibility(View.VISIBLE);
		// addView needs redbookImg to have no parent, so this only works while redbookImg sits
		// inside linSearch in the layout and is detached by removeAllViews.
		linSearch.removeAllViews();
		linSearch.addView(redbookImg);

		inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and never attached here, so textView is only cleared.
		searchView = inflater.inflate(R.layout.search_bar, null);
		textView=(AutoCompleteTextView)searchView.findViewById(R.id.ettxt);
		textView.setText("");
		
		LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
		back.setOnClickListener(new View.OnClickListener(){

			
			@Override
			public void onClick(View view) {
				// Resets the search state to NORMAL mode with empty text, so the calling screen's
				// header starts in normal mode.
				mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				editor = mPrefs.edit();
				editor.putString("searchString", "");
				editor.putInt("searchMode", NORMAL);
				editor.commit();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();				
			}
		});
		
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		WebView wv=(WebView) findViewById(R.id.wv_openURL);
		if(webState == null || wv.restoreState(webState) == null){
			wv.loadUrl(url);
		}
		
		
		wv.setWebViewClient(new WebViewClient() {
			// Returning true after loadUrl keeps every followed link inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    view.loadUrl(url);
				return true;
			  }
			@Override
			public void onPageFinished(WebView view, String url) {
				// The dialog is shown when each page starts and dismissed when it finishes.
				// handleHeader creates it already visible.
				progressbar.dismiss();
				super.onPageFinished(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressbar.show();
				super.onPageStarted(view, url, favicon);
			}
		
		});
				
		// Overview mode with a wide viewport fits the page to the screen width, and zoom lets the
		// user enlarge it.
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setBuiltInZoomControls(true);

		wv.getSettings().setSupportZoom(true);	
	}
}
