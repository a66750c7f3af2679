/*
 * Lets the user tick the subcategories of one category and keeps those ticks in the shared static
 * DataHolder maps. onCreate reads the category and subcategory maps from the launching Intent,
 * builds one Subcatagory per name and binds them through ShowSubCatAdapter. The adapter's
 * constructor rebuilds DataHolder.positionArray from the names saved for str_cat, and its checkbox
 * listener keeps that array and the saved name list in step. The back arrow and the back key both
 * copy positionArray into DataHolder.tm_chked_value and return to UserPreferenceSetting. onCreate
 * also restores the inline search box from the "searchMode" and "searchString" preferences.
 */
package com.ibm.pullnotifications;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.common.Myonclick3;
import com.ibm.homeScreen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ShowSubcatagory extends Activity {

	ArrayList<String> al_subcategory = new ArrayList<String>();
	Subcatagory[] items = null;
	ArrayList<String> al_final_subcat = new ArrayList<String>();
	ListView listView_Sub_Category;
	ArrayList<String> get_subcatagory = new ArrayList<String>();
	/**
	 * Sorted copy of the "cat_subcat" extra; its last key picks the category type, and all its
	 * value lists are merged into al_subcategory.
	 */
	TreeMap<String,ArrayList<String>> tm_catSubcat;
	String str_catagory ="";
	ArrayList<Boolean> positionArray;
	/**
	 * Key under which this screen's ticks are read from and written to the DataHolder maps.
	 */
	String str_cat = "";
	/**
	 * Kept only so it can be handed back to UserPreferenceSetting when the screen closes.
	 */
	TreeMap<String, ArrayList<String>>catagoriesHash;
	/**
	 * "A" for Residencies, "W" for Workshops, "P" for any other category.
	 */
	String type = "";
	String str_checked_value = "";
	String searchString = "";

	Myonclick3 myclickListener;
	LinearLayout linSearch;
	ImageView redbookImg;
	AutoCompleteTextView textView;
	ImageView imgSearch,imgInlineCancel;
	AutoCompleteTextView textViewInline;
	int searchMode ;
	SharedPreferences mPrefs;
	SharedPreferences.Editor editor;

	TextView tvUpdateCount;
	int globalUpdateCount=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_subcatagory);
		tvUpdateCount= (TextView) findViewById(R.id.tvUpdateCount);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);	
		globalUpdateCount = mPrefs.getInt("globalUpdateCount", 0);		
		// A zero count shows an empty label rather than "0".
		if(globalUpdateCount >0){
			tvUpdateCount.setText(""+ globalUpdateCount);		
		}else{
			tvUpdateCount.setText("");
		}


		try{
			final Intent intent= getIntent();

			@SuppressWarnings("unchecked")
			Map<String, ArrayList<String>> tempmapobj = (HashMap<String, ArrayList<String>>) intent.getSerializableExtra("catagoriesHash");
			catagoriesHash = new TreeMap<String, ArrayList<String>>(); 
			if(tempmapobj!=null && tempmapobj.size()>0){
				catagoriesHash.putAll(tempmapobj);
				tempmapobj.clear();
			}
			@SuppressWarnings("unchecked")
			Map<String, ArrayList<String>> cat_subcat = (HashMap<String, ArrayList<String>>) intent.getSerializableExtra("cat_subcat");
			tm_catSubcat  = new TreeMap<String,ArrayList<String>>();
			if(cat_subcat!=null && cat_subcat.size()>0){
				tm_catSubcat.putAll(cat_subcat);
				cat_subcat.clear();
			}

			// Because the map is sorted, str_catagory ends as the greatest key, while every
			// entry's subcategories are added. For example, {Films:[a], Workshops:[b,c]} gives
			// str_catagory "Workshops" and [a,b,c].
			for(Map.Entry<String,ArrayList<String>> map1:tm_catSubcat.entrySet()){
				str_catagory =map1.getKey();
				al_subcategory.addAll(map1.getValue());
			}
			if(str_catagory.equals("Residencies") || str_catagory.equals("Workshops")){

			}else{

				type = "P";
			}
			if(str_catagory.equals("Residencies")){
				type = "A";
			}

			if(str_catagory.equals("Workshops")){
				type = "W";

			}

			ArrayList<Subcatagory> al_final_subcat = new ArrayList<Subcatagory>();



			for(int k =0;k<al_subcategory.size();k++){
				al_final_subcat.add(new Subcatagory(al_subcategory.get(k)));

			}

			// This must be read before the adapter is built, because its constructor looks up the
			// saved ticks under str_cat.
			str_cat = intent.getStringExtra("str_cat");

			listView_Sub_Category = (ListView)findViewById(R.id.listView_Sub_Catagory);
			ShowSubCatAdapter ssubadap = new ShowSubCatAdapter(ShowSubcatagory.this,al_final_subcat);
			listView_Sub_Category.setAdapter(ssubadap);


			LinearLayout back= (LinearLayout)findViewById(R.id.linBack);
			back.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					          // A copy is stored, so clearing positionArray when a later adapter
					          // is built leaves this snapshot unchanged.
					          DataHolder.tm_chked_value.put(str_cat, new ArrayList<Boolean>(DataHolder.positionArray));
						Intent setIntent = new Intent(ShowSubcatagory.this,UserPreferenceSetting.class);   				
						setIntent.putExtra("catagoriesHash",catagoriesHash);					
						setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					
						startActivity(setIntent);
						ShowSubcatagory.this.finish();
					}
				
			});

			mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			searchMode = mPrefs.getInt("searchMode", -1);
			editor = mPrefs.edit();
			editor.putInt("searchMode",1); //default
			editor.putString("searchString","");

			//inline search
			linSearch = (LinearLayout)findViewById(R.id.linSearch);
			redbookImg = (ImageView)findViewById(R.id.ImgRedbook);
			imgSearch = (ImageView)findViewById(R.id.Imgsearch); 
			imgInlineCancel=(ImageView)findViewById(R.id.ivCancel);
			textViewInline = (AutoCompleteTextView) findViewById(R.id.actxt);
			textViewInline.addTextChangedListener(new TextWatcher() {                  
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {               
				}                 
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {                
				}                 
				@Override
				public void afterTextChanged(Editable arg0) {

					 searchString = textViewInline.getText().toString();
					 editor = mPrefs.edit();
					 editor.putString("searchString", searchString);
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

			redbookImg =(ImageView)findViewById(R.id.ImgRedbook);		
			imgInlineCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					textViewInline.getText().toString();
					textViewInline.setText("");
					editor = mPrefs.edit();
					editor.putInt("searchMode", 2);
					editor.putString("searchString", "");
					editor.commit();		 
				}
			});

			// Modes 2 and 3 reopen the inline search box with the saved text. Any other value,
			// including -1 when nothing is stored, hides the box and clears the saved text. Both
			// branches write the mode back unchanged.
			if( searchMode==2 || searchMode==3)
			{  
				textViewInline.setVisibility(View.VISIBLE);
				redbookImg.setVisibility(View.GONE);
				textViewInline.setText(mPrefs.getString("searchString",null));  

				editor = mPrefs.edit();
				editor.putString("searchString", mPrefs.getString("searchString",null));
				editor.putInt("searchMode", searchMode);
				editor.commit(); 
				if(mPrefs.getString("searchString",null).length()>0){
					imgInlineCancel.setVisibility(View.VISIBLE);
				}
			}
			else
			{   //not in search
				redbookImg.setVisibility(View.VISIBLE);
				textViewInline.setVisibility(View.GONE);
				imgInlineCancel.setVisibility(View.GONE);
				textViewInline.setText("");  
				 editor = mPrefs.edit();
				editor.putString("searchString","");
				editor.putInt("searchMode", searchMode);
				editor.commit(); 

			}

			myclickListener  = new Myonclick3(ShowSubcatagory.this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode);
			// Receives the same views and the mode read above, so the search toggle starts from
			// the restored state.
			imgSearch.setOnClickListener( new Myonclick3(ShowSubcatagory.this,linSearch,redbookImg,textViewInline,imgInlineCancel,searchMode));



		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * Binds each Subcatagory to a row with a checkbox. Row check state comes from
	 * DataHolder.positionArray, which is indexed by adapter position.
	 */
	public class ShowSubCatAdapter extends BaseAdapter
	{

		int logoidname;
		int layout_xml;
		private Context context;
		ArrayList<Subcatagory> arr;
		View clickedv = null;
		private LayoutInflater mInflater;
		Subcatagory tempValues = null;


		public ShowSubCatAdapter(Context context,	ArrayList<Subcatagory> al) {

			this.context = context;

			arr =al;

			mInflater = LayoutInflater.from(context);
			// positionArray is rebuilt with one entry per item, in list order. For example, saved
			// names [a,c] and items a,b,c give [true,false,true]. With no saved list for str_cat,
			// every entry is false.
			DataHolder.positionArray.clear();
			for(int i=0;i< arr.size();i++){
				if(DataHolder.tm_subcat_value.get(str_cat)!=null && DataHolder.tm_subcat_value.get(str_cat).contains((arr.get(i).getSubcat_name()))){
					DataHolder.positionArray.add(true);
				}else{
					DataHolder.positionArray.add(false);
				}	     
			}
		}

		public class ViewHolder
		{
			public  CheckBox chk;
			public  TextView subcat_name;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View vi=convertView;

			try {
				final ViewHolder holder;

				if (convertView == null)
				{
					// The holder and the click listener are attached only when a row is first
					// inflated. Recycled rows reuse both.
					vi = mInflater.inflate(R.layout.subcat_listview, null);


					holder = new ViewHolder();

					holder.subcat_name = (TextView) vi.findViewById(R.id.tv_title);
					holder.chk = (CheckBox) vi.findViewById(R.id.checkBox);
					vi.setTag(holder);
					holder.chk.setOnClickListener(new View.OnClickListener() {  

						@Override
						public void onClick(View v) {
							try{
								// The flag is set on any tap, checked or not.
								DataHolder.flag_chk_status = true;
								CheckBox cb = (CheckBox) v;  	                
								Subcatagory sub = (Subcatagory) cb.getTag();                
								sub.setChk_selected(cb.isChecked());
								// recycled rows keep the listener, so look up the row currently shown
								int itemPosition = arr.indexOf(sub);

								str_checked_value = sub.getSubcat_name();  		                	                                              
								if(cb.isChecked())
								{
									DataHolder.positionArray.set(itemPosition, true);

									// The name is added only if it is absent, so repeated ticks
									// leave no duplicates. If str_cat has no list yet, a new one
									// is created holding this name.
									if(DataHolder.tm_subcat_value.get(str_cat)!=null && !DataHolder.tm_subcat_value.get(str_cat).contains(str_checked_value)){
										DataHolder.tm_subcat_value.get(str_cat).add(str_checked_value);
									}else if(DataHolder.tm_subcat_value.get(str_cat)==null){
										ArrayList<String> ss = new  ArrayList<String> ();
										ss.add(str_checked_value);
										DataHolder.tm_subcat_value.put(str_cat, ss);
									}
								}
								else{
									DataHolder.positionArray.set(itemPosition, false);
									// Unticking removes one occurrence of the name, if the list
									// exists.
									if(DataHolder.tm_subcat_value.get(str_cat)!=null && DataHolder.tm_subcat_value.get(str_cat).contains(str_checked_value)){
										DataHolder.tm_subcat_value.get(str_cat).remove(str_checked_value);
									}
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}

					});

				}

				else 
					holder=(ViewHolder)vi.getTag();		            	

				tempValues = arr.get( position );	

				holder.subcat_name.setText(tempValues.getSubcat_name());

				// The item is re-tagged on every bind so the shared listener acts on the row now
				// shown.
				holder.chk.setTag(tempValues);		


				holder.subcat_name.setTextColor(Color.BLACK);
				holder.subcat_name.setPadding(0, 10, 0, 10);

				// The state is set from the array every time, otherwise a recycled checkbox would
				// keep the previous row's tick.
				if(DataHolder.positionArray.size()>0){
					holder.chk.setChecked(DataHolder.positionArray.get(position));  	
				}
				


			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			return vi;
		}
		@Override
		public long getItemId(int position) {

			return position;
		}
		@Override
		public int getCount() {

			return arr.size();
		}
		@Override
		public Object getItem(int position) {

			return position;
		}

	}


	/**
	 * Opens the inbox as a fresh task that replaces the current one. The extras pass this
	 * activity's class name as "from_activity".
	 */
	public void goToInbox(View view)
	{
		Intent i = new Intent(getApplicationContext(),InboxActivity.class);
		Bundle extras = new Bundle();
		extras.putString("from_activity", this.getClass().getName());
		i.putExtras(extras);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);

	}

	@Override
	public void onBackPressed() {
        // Same snapshot-and-return as the back arrow: saves a copy of the ticks under str_cat and
        // goes back to UserPreferenceSetting with CLEAR_TOP.
        DataHolder.tm_chked_value.put(str_cat, new ArrayList<Boolean>(DataHolder.positionArray));
			Intent setIntent = new Intent(ShowSubcatagory.this,UserPreferenceSetting.class);   				
			setIntent.putExtra("catagoriesHash",catagoriesHash);					
			setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					
			startActivity(setIntent);
			ShowSubcatagory.this.finish();
}


}
