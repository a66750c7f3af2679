/*
 * STAND-IN for the viewer screen of an outside PDF reader library, which no registry serves.
 * It renders nothing: it shows the path of the file it was given (the intent's data URI).
 */
package org.ebookdroid.ui.viewer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class ViewerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		TextView text = new TextView(this);
		// Shows only the file's path as text, unlike the library's viewer, which renders the
		// document.
		text.setText(data == null ? "" : data.getPath());
		setContentView(text);
	}
}
