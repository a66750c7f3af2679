/*
 * Shows up to four social link rows for one entry chosen by the caller, and opens the matching
 * link in LinksInWebView when a row is tapped. onCreate reads the map of link lists and the key
 * from the launching Intent, resets the shared "searchMode" and "searchString" preferences, and
 * wires the back row to finish with RESULT_OK. onResume reads those preferences back to choose
 * between the inline search field and the header image, and keeps the stored search text in step
 * with every edit or cancel. The search click handler built in onResume is kept in a field so
 * onPause can close its database.
 */
package com.ibm.socialMedia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ibm.common.MyOnclickListener;
import com.ibm.common.Myonclick3;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SocilaMediaDetails  extends OnResumeUpdationLogicActivity{
	
	/**
	 * Maps a key to its list of link strings; onCreate replaces it with the map passed in the
	 * Intent, and every LinksInWebView launch forwards it unchanged.
	 */
	HashMap<String,ArrayList<String>> socialLinksList=new HashMap<String,ArrayList<String>>();
	LinearLayout ll1,ll2,ll3,ll4,linSearch;
	SharedPreferences mPrefs;
	ImageView img;
	String key="";
	/**
	 * Links for the current key; LayoutClick reads indexes 0 to 3, so every row works only when
	 * the list has at least four entries.
	 */
	ArrayList<String> links=new ArrayList<String>();
	EditText et;
	 LayoutInflater inflater;
	 View searchView;
	 
	 LayoutInflater inflater_search;
	
	ImageView imgInlineCancel,imgSearch,redbookImg;
	private ArrayAdapter<String> listAdapter;
	int searchMode;
	/**
	 * The three values stored under the "searchMode" preference: NORMAL hides the inline search
	 * field on resume, while SEARCH and EDIT_SEARCH show it.
	 */
	private static int NORMAL = 1;
	private static int SEARCH = 2;
	private static int EDIT_SEARCH = 3;
	AutoCompleteTextView textViewInline;
	AutoCompleteTextView textView;
	SharedPreferences.Editor editor;
	String searchString="";
	ArrayList<String> search = new ArrayList<String>();
	Myonclick3 myclickListener;
	Boolean searchFlag;
	
	@Override
	public void onStart() {
		super.onStart();

		
	}

	@Override
	public void onStop() {
		super.onStop();

		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_urls);
		
		Intent intent=getIntent();
		// Unchecked cast: the extra must be a serializable HashMap of String to ArrayList<String>.
		socialLinksList=(HashMap<String, ArrayList<String>>)intent.getSerializableExtra("socialLinksList");
		key=intent.getExtras().getString("key");
		
		ll1=(LinearLayout) findViewById(R.id.LL1);
        ll2=(LinearLayout) findViewById(R.id.LL2);
        ll3=(LinearLayout) findViewById(R.id.LL3);
        ll4=(LinearLayout) findViewById(R.id.LL4);
    
		// Gives null when the key is not in the map.
		links = socialLinksList.get(key);
		
		  mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		  editor=mPrefs.edit();
		  // Search state is reset each time the screen is created, so text stored by an earlier
		  // search does not reopen here; onResume reads these values right after onCreate.
		  editor.putInt("searchMode",NORMAL);
			editor.putString("searchString","");
			editor.commit();
			searchFlag=false;
			
		
		redbookImg=(ImageView) findViewById(R.id.ImgRedbook);	
		imgSearch=(ImageView) findViewById(R.id.Imgsearch);	
		imgSearch.setOnClickListener(new MyOnclickListener(this,linSearch,redbookImg));
		searchMode = NORMAL;
		LinearLayout linBack =(LinearLayout)findViewById(R.id.linBack);
      	// The stored search is cleared before returning, so the next screen to resume reads NORMAL
      	// mode with empty text.
      	linBack.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
    			 editor=mPrefs.edit();
    			 editor.putString("searchString", "");
 					editor.putInt("searchMode", NORMAL);
 					editor.commit();
    			Intent resultIntent = new Intent();
    			setResult(RESULT_OK, resultIntent);
    			finish();					
    		}
    	});
	}

	@Override
	public void onResume() {
		super.onResume();
		this.overridePendingTransition(0, 0);
	
		
		// searchMode is replaced at once by the stored preference; if none was ever stored it
		// reads -1, which takes the else branch below and is written back as -1.
		searchFlag=false;
		searchMode = NORMAL;
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		searchMode = mPrefs.getInt("searchMode",-1);
		
		linSearch = (LinearLayout)findViewById(R.id.linSearch);
		
		textViewInline= (AutoCompleteTextView)findViewById(R.id.actxt);
		redbookImg=(ImageView) findViewById(R.id.ImgRedbook);
		imgInlineCancel  = (ImageView)findViewById(R.id.ivCancel);
		// Each edit is saved to "searchString" at once, so the text survives a pause and is
		// restored by the next onResume; the cancel icon shows only while the text is non-empty.
		textViewInline.addTextChangedListener(new TextWatcher() {

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) 
           {

           }

           @Override
           public void beforeTextChanged(CharSequence s, int start, int count,
                                         int after) 
           {
           }

           @Override
           public void afterTextChanged(Editable arg0) 
           {
           	
           	searchString = textViewInline.getText().toString();

           	editor=mPrefs.edit();
           	editor.putString("searchString", searchString);
           	editor.commit();
        
				if (searchString.length() > 0) {
					imgInlineCancel
							.setVisibility(View.VISIBLE);
					imgInlineCancel
							.setImageResource(R.drawable.redx);
				} else {
					imgInlineCancel.setVisibility(View.INVISIBLE);
					imgInlineCancel
							.setImageResource(R.drawable.blank);
				}
		}
		});
			
		redbookImg=(ImageView) findViewById(R.id.ImgRedbook);	
		imgInlineCancel =(ImageView)findViewById(R.id.ivCancel);
      	// Setting empty text fires afterTextChanged, which stores the empty string and hides the
      	// icon; SEARCH is then stored so the field stays open on the next resume.
      	imgInlineCancel.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v) {
    			String editableStr = textViewInline.getText().toString();
    			textViewInline.setText("");

    			 editor=mPrefs.edit();
    				editor.putInt("searchMode", SEARCH);
    				editor.putString("searchString", "");
    				editor.commit();
    		}
    	});
      				
		// Restore the inline search bar if a search was active
		if (searchMode == EDIT_SEARCH || searchMode == SEARCH) {
			
			textViewInline.setVisibility(View.VISIBLE);
			redbookImg.setVisibility(View.GONE);
			// setText also fires the TextWatcher, which saves the same text back and sets the
			// cancel icon to match its length.
			textViewInline.setText(mPrefs.getString("searchString", null));
			
			editor=mPrefs.edit();
			// Writes back the values just read, so the preferences hold the mode this resume
			// settled on.
			editor.putString("searchString", mPrefs.getString("searchString", null));
			editor.putInt("searchMode", searchMode);
			editor.commit();
			
			String searchItem = mPrefs.getString("searchString", null);
			if(searchItem.length()>0){
				imgInlineCancel.setVisibility(View.VISIBLE);
			}
			
		} else {
			
			// Reached for NORMAL (1) or an unset mode (-1): the header image is shown, the field
			// and cancel icon are hidden, and the stored text is cleared.
			redbookImg.setVisibility(View.VISIBLE);
			textViewInline.setVisibility(View.GONE);
			imgInlineCancel.setVisibility(View.GONE);
			textViewInline.setText("");

			
			editor=mPrefs.edit();
			editor.putString("searchString", "");
			editor.putInt("searchMode", searchMode);
			editor.commit();
		}

		// Kept in a field only so onPause can call closeSearchDB on it; the search icon gets a
		// second instance built from the same arguments, including the mode resolved above.
		myclickListener = new Myonclick3(SocilaMediaDetails.this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode);
		imgSearch.setOnClickListener(new Myonclick3(SocilaMediaDetails.this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode));
		// linSearch is emptied on every resume, and textView comes from a newly inflated
		// search_bar layout and starts empty.
		linSearch.removeAllViews();
		inflater = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		searchView = inflater.inflate(R.layout.search_bar, null);
		textView = (AutoCompleteTextView) searchView.findViewById(R.id.ettxt);
		textView.setText("");
	}

	@Override
	protected void onPause() {
		super.onPause();
	this.overridePendingTransition(0, 0);
		
		 // Relies on onResume having run before, since that is where myclickListener is assigned.
		 myclickListener.closeSearchDB();
	}
	
	/**
	 * Finds the tapped row by comparing v by identity with each row looked up by id, highlights
	 * that row, and makes the other three transparent. It then starts LinksInWebView with that
	 * row's link as "key" and the whole map as "socialLinksList"; for example, tapping LL3 sends
	 * links.get(2). Any other view shows a "No link found." toast.
	 */
	public void LayoutClick(View v)
    {
	if (v == (LinearLayout) findViewById(R.id.LL1)) {
		 ll1.setBackgroundResource(R.drawable.nav_selected);
         ll2.setBackgroundColor(Color.TRANSPARENT);
         ll3.setBackgroundColor(Color.TRANSPARENT);
         ll4.setBackgroundColor(Color.TRANSPARENT);
       
        TextView txtfacebook = (TextView) findViewById(R.id.txtfacebook);

        Intent FACEBOOKintent = new Intent(getApplicationContext(),LinksInWebView.class); 
        FACEBOOKintent.putExtra("key", links.get(0));
        FACEBOOKintent.putExtra("socialLinksList",socialLinksList);
        startActivity(FACEBOOKintent);
	} else if (v == (LinearLayout) findViewById(R.id.LL2)) {
		 ll2.setBackgroundResource(R.drawable.nav_selected);
	        ll1.setBackgroundColor(Color.TRANSPARENT);
	        ll3.setBackgroundColor(Color.TRANSPARENT);
	        ll4.setBackgroundColor(Color.TRANSPARENT);
	        
	        TextView txtblog = (TextView) findViewById(R.id.txtblog);
	        Intent BLOGintent = new Intent(getApplicationContext(),LinksInWebView.class); 
	        BLOGintent.putExtra("key", links.get(1));
	        BLOGintent.putExtra("socialLinksList",socialLinksList);
	        startActivity(BLOGintent);
	} else if (v == (LinearLayout) findViewById(R.id.LL3)) {
		 ll3.setBackgroundResource(R.drawable.nav_selected);
	        ll2.setBackgroundColor(Color.TRANSPARENT);
	        ll1.setBackgroundColor(Color.TRANSPARENT);
	        ll4.setBackgroundColor(Color.TRANSPARENT);
	        
	        TextView txtyoutube = (TextView) findViewById(R.id.txtyoutube);
	        Intent YOUTUBEntent = new Intent(getApplicationContext(),LinksInWebView.class); 
	        YOUTUBEntent.putExtra("key", links.get(2));
	        YOUTUBEntent.putExtra("socialLinksList",socialLinksList);
	        startActivity(YOUTUBEntent);
	} else if (v == (LinearLayout) findViewById(R.id.LL4)) {
		 ll4.setBackgroundResource(R.drawable.nav_selected);
	        ll2.setBackgroundColor(Color.TRANSPARENT);
	        ll3.setBackgroundColor(Color.TRANSPARENT);
	        ll1.setBackgroundColor(Color.TRANSPARENT);

        // LL4 uses the fourth link, index 3, the last index read from the list.
        Intent savedintent = new Intent(getApplicationContext(),LinksInWebView.class); 
        savedintent.putExtra("key", links.get(3));
        savedintent.putExtra("socialLinksList",socialLinksList);
        startActivity(savedintent);
	} else {

		Toast.makeText(getApplicationContext(), "No link found.", Toast.LENGTH_SHORT).show();
		
	}
	
    }
	
}
