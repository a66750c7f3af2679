/*
 * Shows a preview page for an item handed over by the previous screen. onCreate loads the layout
 * and reads two intent extras into fields: a string map under "justPublishedList" and a string
 * under "key". It then wires two buttons: back returns RESULT_OK to the caller and closes the
 * page, and home opens HomeActivity and closes it. The lifecycle overrides only defer to the
 * superclass.
 */
package com.ibm.readRedbooks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ibm.homeScreen.HomeActivity;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.R;

import java.util.HashMap;

/*
 * It is the preview page for EBOOK description
 * 
 */
public class ePubViewerActivity extends OnResumeUpdationLogicActivity {
	HashMap<String, String> dataproviderforpreviewpage = new HashMap<String, String>();
	String selectedtext = null;
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.epubviewerpage);
			// Transmitting the intent information from last to current screen
			Intent lastscreenintent = getIntent();
			// The cast is unchecked, and when the extra is absent getSerializableExtra returns
			// null, which replaces the empty map created with the field.
			dataproviderforpreviewpage = (HashMap<String, String>) lastscreenintent
					.getSerializableExtra("justPublishedList");
			// title
			selectedtext = (String) lastscreenintent
					.getSerializableExtra("key");
			// initialization of back button
			Button backbackbutton = (Button) findViewById(R.id.backbtndescriptivepage);
			Button homebutton = (Button) findViewById(R.id.homebtndescriptivepage);

			backbackbutton.setOnClickListener(new View.OnClickListener() {
				Intent movetobackscreen = null;

				@Override
				public void onClick(View arg0) {
					movetobackscreen = new Intent();
					// The result is set before finish() so the launching activity receives
					// RESULT_OK with an empty intent.
					setResult(Activity.RESULT_OK, movetobackscreen);
					finish();
					movetobackscreen = null;
				}
			});
			homebutton.setOnClickListener(new View.OnClickListener() {
				Intent movetohomepage = null;

				@Override
				public void onClick(View v) {
					movetohomepage = new Intent(getApplicationContext(),
							HomeActivity.class);
					startActivity(movetohomepage);
					// Finishing after starting HomeActivity drops this preview from the back
					// stack.
					finish();
					movetohomepage = null;
				}

			});
		} catch (Exception e) {
		}

	}
}
