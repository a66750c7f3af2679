/*
 * Robolectric tests that drive the header search on the app's screens, then check the intent it
 * starts, the shelf that intent opens, the history offered as suggestions and the bookshelf lists
 * MyDbActivities builds. Before each test, Catalogue.store() is called, so every test begins from
 * the same stored catalogue. The search() helper is the shared path: it taps the search icon,
 * types a term and fires the keyboard action, then returns the started intent. The tests launch
 * that intent through Host to inspect the screen it opens.
 */
package com.ibm.readRedbooks;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.ibm.Host;
import com.ibm.bookshelf.ShowShelfView;
import com.ibm.homeScreen.MyDbActivities;
import com.ibm.homeScreen.R;

import dbHelper.DBSearchAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The header search (Myonclick3) and the catalogue lists it and the shelves rest on. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so no test depends on searches or history left by another.
		Catalogue.store();
	}

	/** Types the term in the header of the screen and presses the keyboard's search action; returns the search's intent. */
	private static Intent search(Activity screen, String term) {
		// The first tap shows the field. aSecondTapWithNothingTypedClosesTheField shows that a
		// second tap with the field empty hides it again.
		screen.findViewById(R.id.Imgsearch).performClick();
		AutoCompleteTextView field = (AutoCompleteTextView) screen.findViewById(R.id.actxt);
		field.setText(term);
		// Firing IME_ACTION_SEARCH on the field stands in for pressing the keyboard's search key,
		// which is what starts the search.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return Catalogue.started();
	}

	@Test
	public void aTermOpensItsBooksAndIsSuggestedNextTime() {
		ReadBooks read = Host.launch(Catalogue.read());
		Intent found = search(read, "storage");
		assertEquals(ShowShelfView.class.getName(), found.getComponent().getClassName());
		// A search always opens ShowShelfView with pageName "search", so that screen can tell a
		// search from other shelves.
		assertEquals("search", found.getStringExtra("pageName"));
		ShowShelfView shelf = Host.launch(found);
		assertEquals(Arrays.asList("Storage Tiering in Practice"), Catalogue.titles(shelf));
		shelf.findViewById(R.id.Imgsearch).performClick();
		AutoCompleteTextView field = (AutoCompleteTextView) shelf.findViewById(R.id.actxt);
		assertEquals(View.VISIBLE, field.getVisibility());
		// The term searched on the first screen is the first suggestion on the next one, so the
		// history outlives the screen that wrote it.
		assertEquals("storage", field.getAdapter().getItem(0));
		field.setText("sto");
		// The cancel icon clears the typed text.
		shelf.findViewById(R.id.ivCancel).performClick();
		assertEquals("", field.getText().toString());
		shelf.onBackPressed();
		// The default of 0 is passed, so a missing key fails the check rather than reading as 1.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(shelf).getInt("searchMode", 0));
		// A term that matches nothing still opens a shelf, only with zero titles. The first
		// screen, read, is reused after the shelf has gone back.
		assertEquals(0, Catalogue.titles(Host.launch(search(read, "no such words"))).size());
	}

	@Test
	public void aSecondTapWithNothingTypedClosesTheField() {
		RedbookDescriptivepage page = Host.launch(new Intent(RuntimeEnvironment.getApplication(), RedbookDescriptivepage.class)
				.putExtra("key", "BK-1001"));
		page.findViewById(R.id.Imgsearch).performClick();
		page.findViewById(R.id.Imgsearch).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.actxt).getVisibility());
	}

	@Test
	public void theHistoryKeepsATermOnceWhateverItsCase() {
		ReadBooks read = Host.launch(Catalogue.read());
		search(read, "storage");
		read.findViewById(R.id.Imgsearch).performClick();
		// Searches again for the same word with a different case.
		search(read, "Storage");
		DBSearchAdapter history = new DBSearchAdapter(0);
		// Only the first form, in lower case, is kept. The second search neither adds "Storage"
		// nor replaces the stored entry.
		assertEquals(Arrays.asList("storage"), history.fetchSearch());
		assertEquals(Arrays.asList(), history.fetchSearchResult("x"));
	}

	/**
	 * Keeps each row's "formnumber" in row order, so the assertions below also check the order of
	 * the list.
	 */
	private static List<String> forms(List<HashMap<String, String>> rows) {
		List<String> forms = new ArrayList<String>();
		for (HashMap<String, String> row : rows) {
			forms.add(row.get("formnumber"));
		}
		return forms;
	}

	@Test
	public void theShelfListsOfTheCatalogue() {
		MyDbActivities db = new MyDbActivities();
		// The searchpage match ignores case: "TIERING" finds the one book whose title contains
		// "Tiering".
		assertEquals(Arrays.asList("BK-1002"), forms(db.getTheListForBookshelf("searchpage", "TIERING", null)));
		// A form number typed in lower case still finds its publication.
		assertEquals(Arrays.asList("PP-2002"), forms(db.getTheListForBookshelf("searchpage", "pp-2002", null)));
		assertEquals(Arrays.asList("BK-1001"), forms(db.getTheListForBookshelf("searchpage", "Tom Becker", null)));
		// The publication details list returns both drafts in this order.
		assertEquals(Arrays.asList("DR-3001", "DR-3002"), forms(db.getTheListForBookshelf("publication details", "Draft", null)));
		// For subject details, the third argument narrows the subject. The result puts BK-1003
		// before BK-1002, so it is not sorted by form number.
		assertEquals(Arrays.asList("BK-1003", "BK-1002"), forms(db.getTheListForBookshelf("subject details", "Infrastructure", "Storage")));
		// An empty third argument still yields three rows for the subject.
		assertEquals(3, db.getTheListForBookshelf("subject details", "Security", "").size());
		// thumbvalue is held as a string, here "0".
		assertEquals("0", db.getTheListForBookshelf("searchpage", "PP-2001", null).get(0).get("thumbvalue"));
	}
}
