package com.ibm.readRedbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ibm.Host;
import com.ibm.favorites.AddToFavorites;
import com.ibm.homeScreen.MyDbActivities;
import com.ibm.homeScreen.MyHandler;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.R;
import com.ibm.homeScreen.Splash;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.ebookdroid.ui.viewer.ViewerActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dbHelper.DBAdapter;

/** The book's page and AddToFavorites, started as ShowShelfView starts the page. */
@RunWith(RobolectricTestRunner.class)
public class RedbookDescriptivepageTest {

	static final File REDBOOKS = new File("/sdcard/Redbooks");

	@Before
	public void setUp() throws Exception {
		Host.serve();
		Splash.iamfromspalsh = false;
		OnResumeUpdationLogicActivity.iwentopause = false;
		OnResumeUpdationLogicActivity.activities_num = 0;
		delete(REDBOOKS);
		MyHandler handler = new MyHandler();
		SAXParserFactory.newInstance().newSAXParser()
				.parse(new URL("http://www.publications.example/xml/main.xml").openStream(), handler);
		new MyDbActivities().setTheMainXMLToDatabase(handler.getEmpList(), "2024-05-06", "1.0");
	}

	static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	/** The page as a shelf row starts it */
	static RedbookDescriptivepage page(String key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedbookDescriptivepage.class);
		intent.putExtra("key", key).putExtra("mode", "online").putExtra("pageName", "just published");
		intent.putExtra("iscoverpageavailable", "yes");
		intent.putExtra("urlofimageview", "http://www.publications.example/images/thumbs/" + key.toLowerCase() + ".jpg");
		return Host.launch(intent);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Save on the page, then AddToFavorites' Save with the bookmark or download choice */
	static AddToFavorites save(RedbookDescriptivepage page, boolean download) {
		((ViewGroup) page.findViewById(R.id.addtoviewbooksharelayout)).getChildAt(0).performClick();
		AddToFavorites add = Host.follow(page);
		add.findViewById(R.id.buttonAdd).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (download) {
			((RadioButton) dialog.findViewById(R.id.downloadradiobtnidone)).setChecked(true);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		return add;
	}

	@Test
	public void pageShowsTheBookAndSwitchesAbstractAndContents() {
		RedbookDescriptivepage page = page("BK-1001");
		System.out.println(Host.dump(page));
		assertEquals("Planning a Server Consolidation", text(page, R.id.booktitleTextviewId));
		assertTrue(text(page, R.id.booktitledescTextviewId).contains("Authors: Ana Rivera, Tom Becker\nForm number: BK-1001"));
		page.findViewById(R.id.tableofcontentsbtn).performClick();
		assertTrue(page.findViewById(R.id.toctextviewid).isShown());
	}

	@Test
	public void bookmarkAndDownload() {
		AddToFavorites add = save(page("BK-1001"), false);
		System.out.println(ShadowToast.getTextOfLatestToast() + " " + add.isFinishing());
		add = save(page("BK-1002"), true);
		System.out.println(ShadowToast.getTextOfLatestToast() + " " + add.isFinishing());
		System.out.println(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		System.out.println(java.util.Arrays.toString(new File(REDBOOKS, "favorite").list()));
		DBAdapter db = new DBAdapter();
		android.database.Cursor c = db.fetchAllData();
		System.out.println(android.database.DatabaseUtils.dumpCursorToString(c));
		System.out.println(android.database.DatabaseUtils.dumpCursorToString(db.fetchAllFolder()));
	}
}
