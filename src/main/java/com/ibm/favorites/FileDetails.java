/*
 * Shows the files inside one Redbooks/favorite subfolder on external storage, chosen by the "key"
 * extra. Tapping a name opens RedbookDescriptivepage with that name. The delete button switches
 * the list between a plain adapter and EfficientAdapter, whose rows delete the named file when
 * tapped. The files array is the shared state: EfficientAdapter rewrites it after each deletion,
 * so switching back shows only the remaining names. onCreate and onResume both reset the shared
 * search preferences to NORMAL with empty text.
 */
package com.ibm.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.common.MyOnclickListener;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.R;
import com.ibm.readRedbooks.RedbookDescriptivepage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileDetails extends OnResumeUpdationLogicActivity{
	String[] files;
	Context context;
	ListView lv;
	/**
	 * flag is true while EfficientAdapter, the delete view, is on the list.
	 */
	Boolean flag,searchFlag;
	String key;
	ArrayAdapter<String> listAdapter ;
	Button delete;
	AutoCompleteTextView textView;
	LinearLayout linSearch;
	LayoutInflater inflater, inflater_search;
	View searchView;
	private static int NORMAL = 1;
	private static int SEARCH = 2;
	private static int EDIT_SEARCH = 3;
	int searchMode;
	SharedPreferences.Editor editor;
	SharedPreferences mPrefs;
	ImageView redbookImg,img;
	ImageView imgSearch;
	String searchString = "";
	EditText et;
	String[] COUNTRIES = new String[] { "Afghanistan", "Albania",
			"Algeria", "American Samoa", "Andorra", "redbooks", "IBM", "India" };

	ArrayList<String> search = new ArrayList<String>();

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
	}


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_details);
		context = this.getApplicationContext();
		flag = false;
		searchFlag = false;
		// custom actionbar
		et = (EditText) findViewById(R.id.ettxt);
		img = (ImageView) findViewById(R.id.Imgcancel);
		final ImageView iconView = (ImageView) findViewById(R.id.Imgicon);

		// Resets the keys the search listeners read, so a search left open on another screen does
		// not carry over here.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = mPrefs.edit();
		editor.putInt("searchMode",NORMAL);
		editor.putString("searchString", "");
		editor.commit();
		searchFlag = false;

		redbookImg = (ImageView) findViewById(R.id.ImgRedbook);

		// Search code
		imgSearch = (ImageView) findViewById(R.id.Imgsearch);
		imgSearch.setOnClickListener(new MyOnclickListener(FileDetails.this,
				linSearch, redbookImg));
		
		searchMode = NORMAL;
		LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
		        setResult(Activity.RESULT_OK,intent);
		        finish();
			}
		});
		linSearch = (LinearLayout) findViewById(R.id.linSearch);
		redbookImg = (ImageView) findViewById(R.id.ImgRedbook);

		// custom actionbar ends here.

		Intent i =getIntent();
		// The intent must carry a "key" extra. It names the favorites subfolder whose files are
		// listed and deleted.
		key = i.getExtras().getString("key");
		// File.list() returns null when the folder does not exist or cannot be read.
		files = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Redbooks/favorite/" + key).list();
		lv = (ListView) findViewById(R.id.mylist);
		listAdapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_list_item_1, files);
		lv.setAdapter(listAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				Intent intent = new Intent(getApplicationContext(),RedbookDescriptivepage.class);
				// Rows use simple_list_item_1, whose root is a TextView, so its text is the file
				// name.
				intent.putExtra("key", ((TextView)v).getText().toString());
				startActivity(intent);
			}
		});



		delete = (Button)findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// flag true means delete mode. Each toggle builds a new adapter from files, which
				// deletions made in delete mode keep up to date.
				if(flag){
					flag=false;
					listAdapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_list_item_1, files);
					lv.setAdapter(listAdapter);


				}
				else{
					flag=true;
					// The adapter copies files into its own list, which its deletions then shrink.
					EfficientAdapter adap =new EfficientAdapter(context,files);
					lv.setAdapter(adap);

				}

			}
		});

	}


	/**
	 * Runs on every return to the screen and resets the search state, so a half-open search bar is
	 * not shown again.
	 */
	@Override
	public void onResume()
	{  // After a pause OR at startup
		super.onResume();
		overridePendingTransition(0, 0);
		linSearch.removeAllViews();
		linSearch.addView(redbookImg);

		editor = mPrefs.edit();
		searchMode = NORMAL;
		editor.putString("searchString", "");
		editor.putInt("searchMode", searchMode);
		editor.commit();
		searchFlag=false;

		inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		searchView = inflater.inflate(R.layout.search_bar, null);
		textView = (AutoCompleteTextView) searchView
				.findViewById(R.id.ettxt);
	textView.setText("");
	}




	 /**
	  * Each row is the favorites_list_row_done layout showing one file name, and tapping the row
	  * deletes that file from the key folder.
	  */
	 public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context cont;
		int layout_xml,logoidname;
		ArrayList<String> arr;

		public EfficientAdapter(Context context,String[] fileNames) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			this.cont = context;
			arr = new ArrayList<String>(Arrays.asList(fileNames));
			
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() 
		{
			return arr.size();
		}

		/**
		 * Rows read arr directly, so getItem and getItemId are not relied on here.
		 */
		public Object getItem(int position) 
		{
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// When convertView is not null, we can reuse it directly, there is no
			// need to re-inflate it. We only inflate a new View when the
			// convertView supplied by ListView is null.
			if (convertView == null) 
			{
				layout_xml = R.layout.favorites_list_row_done;

				convertView = mInflater.inflate(layout_xml, null);
			}

			final TextView tv =(TextView) convertView.findViewById(R.id.tvFavoritesListRowDoneString1);
			// The row's click listener is replaced on every bind, so the captured position always
			// matches the name shown.
			tv.setText(arr.get(position));
			// Tapping a row deletes the favorite file it names
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					layout_xml = R.layout.favorites_list_row_done;

					File extStore = Environment
							.getExternalStorageDirectory();

					String tvString =tv.getText().toString();
					
					File modFile =new File(extStore.getAbsolutePath()
							+ "/" + "Redbooks"
							+"/" + "favorite" + "/"+key+"/"+tvString);
						// delete() returns false if the file is missing or cannot be removed, and
						// in that case the list is left unchanged.
						boolean flagfordelete=modFile.delete();
					
					if(flagfordelete)
					{arr.remove(position);
					files = arr.toArray(new String[0]);
					updateResults(arr);
					listAdapter.notifyDataSetChanged();
					}
				}
			});

			return convertView;
		}

		/**
		 * Swaps in the new list and refreshes the rows from it.
		 */
		public void updateResults(ArrayList<String> newlist) {
		    arr = newlist;
		    //Triggers the list update
		    notifyDataSetChanged();
		}


	
	}

}
