/*
 * Test support shared by the Read-books tests. store() must run first: it serves and stores the
 * catalogue and resets static state. read() builds the Read tile's intent by querying
 * MyDbActivities over that stored catalogue. started() and open() follow the intent the app
 * launched last. titles(), cells() and text() read what a list or shelf screen displays.
 */
package com.ibm.readRedbooks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.Host;
import com.ibm.homeScreen.MyDbActivities;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.R;

import java.util.ArrayList;
import java.util.List;


import org.robolectric.RuntimeEnvironment;

/** Test support for the browsing screens: the feed server's catalogue stored as the app stores it, and the intents the app starts. */
public final class Catalogue {

	/**
	 * Only static helpers; no instances.
	 */
	private Catalogue() {
	}

	/** A fresh install (no Redbooks folder) with main.xml stored through MyDbActivities, the home screen below, no shelf left over. */
	public static void store() throws Exception {
		Host.serve();
		Host.wipeStorage();
		Host.storeCatalogue();
		// Static fields outlive a single test in the same JVM, so these are set here to keep one
		// test's values from carrying into the next.
		OnResumeUpdationLogicActivity.activities_num = 1;
		FindBySub.poc_tableLayoutObj = null;
		SubjectDetails.poc_tableLayoutObj = null;
		ByPublicationType.poc_tableLayoutObj = null;
	}

	/** The Read tile's intent, with the lists HomeActivity.loadData reads from the stored catalogue. */
	public static Intent read() {
		MyDbActivities db = new MyDbActivities();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadBooks.class);
		intent.putStringArrayListExtra("publicationList", db.getPublicationList());
		intent.putExtra("justPublishedList", db.getJustPublishedList());
		intent.putExtra("mostPopularList", db.getMostPopularList());
		intent.putExtra("catagoriesHash", db.getCatagoriesHash());
		return intent;
	}

	/** The intent the app started last. */
	public static Intent started() {
		Host.settle();
		// Settles queued work first. The returned intent is removed from the queue, and the result
		// is null when nothing was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the screen the app started last. */
	public static <T extends Activity> T open() {
		return Host.launch(started());
	}

	/** The titles a list screen shows. */
	public static List<String> titles(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.bookshelflist);
		List<String> titles = new ArrayList<String>();
		// Reads through the adapter, so rows beyond the visible part of the list are included. A
		// list with no adapter yields an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
		}
		return titles;
	}

	/** The shelf's cells in order (their image views; the cell's text is textviewid beside it). */
	public static List<ImageView> cells(Activity screen) {
		List<ImageView> cells = new ArrayList<ImageView>();
		collect(screen.findViewById(R.id.tblLayout), cells);
		return cells;
	}

	/** The text of a shelf cell. */
	public static String text(ImageView cell) {
		return ((TextView) ((View) cell.getParent()).findViewById(R.id.textviewid)).getText().toString();
	}

	private static void collect(View view, List<ImageView> cells) {
		// A hidden view ends the walk for its whole subtree, so a hidden shelf yields no cells
		// even if its views exist.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() == R.id.imageviewid) {
			cells.add((ImageView) view);
		}
		// Depth-first, children in index order, so cells come out in the order they are laid out
		// in the table.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), cells);
		}
	}
}
