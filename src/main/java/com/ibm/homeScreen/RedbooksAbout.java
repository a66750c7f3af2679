/*
 * Shows the about screen with a header holding the update count and a search field whose text and
 * mode are kept in the default SharedPreferences under "searchString" and "searchMode". Each
 * onResume rebuilds the whole layout through handleHeader. handleHeader reads the stored mode:
 * SEARCH (2) or EDIT_SEARCH (3) reopens the inline field with the saved text, and any other value
 * shows the logo and clears the text. Both back paths reset the text and set the mode to NORMAL
 * before finishing with RESULT_OK. onPause uses the listener that handleHeader creates.
 */
package com.ibm.homeScreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ibm.common.Myonclick3;

import java.util.ArrayList;

public class RedbooksAbout extends OnResumeUpdationLogicActivity {
	LinearLayout ll1, ll2, ll3, ll4;
	ImageView img;
	EditText et;
	ArrayList<String> publicationList = new ArrayList<String>();
	SharedPreferences.Editor editor;
	SharedPreferences mPrefs;
	Myonclick3 myclickListener;
	Boolean searchFlag;
	AutoCompleteTextView textView, textViewInline;
	String searchString = "";
	ImageView redbookImg;
	private static int NORMAL =1;
	private static int SEARCH =2;
	private static int EDIT_SEARCH =3;
	int searchMode;
	View searchView;
	LinearLayout linSearch;
	LayoutInflater inflater;
	ImageView imgSearch,imgInlineCancel;
	LayoutInflater inflater_search;

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
	}

	public void onStart() {
		super.onStart();

	}

	public void onStop() {
		super.onStop();

	}

	public void onResume() {

		super.onResume();
		// Passing 0 for both animations makes the screen appear without a transition.
		overridePendingTransition(0, 0);

		handleHeader();

	}

	@Override
	protected void onPause() {
		super.onPause();

		overridePendingTransition(0,0);
		// myclickListener is assigned in handleHeader, which runs from onResume, and onResume
		// always comes before onPause.
		myclickListener.closeSearchDB();

	}
	public void onBackPressed (){
		mPrefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = mPrefs.edit();
		editor.putString("searchString", "");
		editor.putInt("searchMode",NORMAL);
		editor.commit();
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// The window token of the inline field is used to close the soft keyboard before the
		// activity finishes.
		imm.hideSoftInputFromWindow(textViewInline.getWindowToken(), 0);
		finish();
	}
	
	private void handleHeader()
	{
		// The layout is inflated again on every resume, so every view reference and listener below
		// is replaced each time.
		setContentView(R.layout.about_redbooks);
		TextView tvUpdateCount = (TextView) findViewById(R.id.tvUpdateCount);
		// The count is shown only when it is positive: 3 shows "3", and 0 leaves the label blank.
		if(globalUpdateCount>0){
			tvUpdateCount.setText(new StringBuilder().append(globalUpdateCount).toString());
		}else
		{
			tvUpdateCount.setText("");
		}
		
		searchFlag=false ;
		searchMode=NORMAL;
		mPrefs=PreferenceManager.getDefaultSharedPreferences(this);
		// This overrides the NORMAL set just above. When the key is absent the value is -1, which
		// falls into the else branch below and hides the search field.
		searchMode =mPrefs.getInt("searchMode",-1);
		imgSearch=(ImageView) findViewById(R.id.Imgsearch);
		linSearch=(LinearLayout) findViewById(R.id.linSearch);
		textViewInline=(AutoCompleteTextView) findViewById(R.id.actxt);
		redbookImg = (ImageView) findViewById(R.id.ImgRedbook);

		imgInlineCancel = (ImageView) findViewById(R.id.ivCancel);
		textViewInline.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable arg0) {
				// Every edit is committed at once, so the text is restored from preferences on the
				// next resume.
				searchString=textViewInline.getText().toString();
				editor=mPrefs.edit();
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
		imgInlineCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textViewInline.getText().toString();
				
				// Clearing the text fires afterTextChanged, which stores the empty string and
				// hides the icon. The mode is then set to SEARCH so the field stays open after the
				// next resume.
				textViewInline.setText("");
				
				editor=mPrefs.edit();
				editor.putInt("searchMode",SEARCH);
				editor.putString("searchString","");
				editor.commit();
			}
		});		
		// Restores the open search field and saved text, then writes the same text and mode back.
		if(searchMode==SEARCH || searchMode==EDIT_SEARCH){
			textViewInline.setVisibility(View.VISIBLE);
			redbookImg.setVisibility(View.GONE);
			textViewInline.setText(mPrefs.getString("searchString", null));
			editor=mPrefs.edit();
			editor.putString("searchString", mPrefs.getString("searchString", null));
			editor.putInt("searchMode",searchMode);
			editor.commit();
			if((mPrefs.getString("searchString", null)).length()>0)
				imgInlineCancel.setVisibility(View.VISIBLE);
		}
		else{	
			redbookImg.setVisibility(View.VISIBLE);
			textViewInline.setVisibility(View.GONE);
			imgInlineCancel.setVisibility(View.GONE);
			textViewInline.setText("");
			editor=mPrefs.edit();
			editor.putString("searchString", "");
			editor.putInt("searchMode",searchMode);
			editor.commit();

		}
		// This instance is kept for closeSearchDB in onPause. The search icon gets its own
		// instance built from the same views and mode.
		myclickListener = new Myonclick3(this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode);
		imgSearch.setOnClickListener(new Myonclick3(this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode));
		linSearch.setVisibility(View.VISIBLE);
		// The search area is emptied and gets only the logo view.
		linSearch.removeAllViews();
		linSearch.addView(redbookImg);

		inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		// The search bar is inflated with no parent and is never attached. Only its text field is
		// looked up and cleared.
		searchView = inflater.inflate(R.layout.search_bar, null);
		textView=((AutoCompleteTextView) searchView.findViewById(R.id.ettxt));
		textView.setText("");

		LinearLayout back=(LinearLayout)findViewById(R.id.linBack);

		// The header back button writes the same reset values as onBackPressed and finishes with
		// RESULT_OK.
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				mPrefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				editor = mPrefs.edit();
				editor.putString("searchString", "");
				// Unlike onBackPressed this path does not hide the keyboard.
				editor.putInt("searchMode",NORMAL);
				editor.commit();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();

			}
		});		
	}
}
