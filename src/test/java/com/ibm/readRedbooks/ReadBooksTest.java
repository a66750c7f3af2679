/*
 * Exercises ReadBooks and the screens its tabs open over the catalogue that Catalogue.store() puts
 * in place: the just-published shelf, subjects down to their books, and publication types. It also
 * covers toggling between list and shelf views across pauses, restarts, recreation and new
 * instances. Tests use Host.launch for a plain start and ActivityController when they must drive
 * the lifecycle. Rows are built from the list adapter; shelf cells and their texts come from
 * Catalogue.
 */
package com.ibm.readRedbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.Host;
import com.ibm.bookshelf.ShowShelfView;
import com.ibm.homeScreen.MyDbActivities;
import com.ibm.homeScreen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** ReadBooks and the screens its tabs open, on the stored catalogue. */
@RunWith(RobolectricTestRunner.class)
public class ReadBooksTest {

	@Before
	public void setUp() throws Exception {
		Catalogue.store();
	}

	private static int drawn(Drawable d) {
		// Returns the resource id a drawable was created from, so backgrounds and images can be
		// compared with R.drawable ids.
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void theTappedTabIsHighlightedAndRemembered() {
		ActivityController<ReadBooks> controller = Robolectric.buildActivity(ReadBooks.class, Catalogue.read()).setup();
		ReadBooks read = controller.get();
		// The tab's second child is its label.
		assertEquals("Subject area", ((TextView) ((ViewGroup) read.findViewById(R.id.LL3)).getChildAt(1)).getText().toString());
		read.findViewById(R.id.LL3).performClick();
		assertEquals(FindBySub.class.getName(), Catalogue.started().getComponent().getClassName());
		// A full stop and restart; the tapped tab must be highlighted again on resume.
		controller.pause().stop().restart().start().resume();
		assertEquals(R.drawable.nav_selected, drawn(read.findViewById(R.id.LL3).getBackground()));
		assertEquals(R.drawable.subarea_selected_smartphone, drawn(((ImageView) read.findViewById(R.id.subjectareaimgid)).getDrawable()));
		// A tab that was not tapped keeps its normal image.
		assertEquals(R.drawable.justpublished, drawn(((ImageView) read.findViewById(R.id.justpublishedimgid)).getDrawable()));
		read.onBackPressed();
		// Back from ReadBooks finishes it.
		assertTrue(read.isFinishing());
	}

	@Test
	public void justPublishedOpensTheShelfNewestFirst() {
		ReadBooks read = Host.launch(Catalogue.read());
		read.findViewById(R.id.LL1).performClick();
		ShowShelfView shelf = Catalogue.open();
		// All 12 books are listed, with the newest first.
		assertEquals(12, Catalogue.titles(shelf).size());
		assertEquals("Reporting with Dashboards", Catalogue.titles(shelf).get(0));
	}

	@Test
	public void subjectsLeadToTheirBooks() {
		ReadBooks read = Host.launch(Catalogue.read());
		read.findViewById(R.id.LL3).performClick();
		FindBySub subjects = Catalogue.open();
		assertEquals(Arrays.asList("Analytics", "Infrastructure", "Security", "Software"), Catalogue.titles(subjects));
		// Subjects are listed alphabetically, so row 1 is Infrastructure.
		row(subjects, 1).performClick();
		SubjectDetails details = Catalogue.open();
		assertEquals(Arrays.asList("Servers", "Storage"), Catalogue.titles(details));
		row(details, 0).performClick();
		ShowShelfView shelf = Catalogue.open();
		assertEquals(Arrays.asList("Planning a Server Consolidation", "Sizing Memory for Virtual Machines"), Catalogue.titles(shelf));
		// Row 2 is Security, which has no subject areas of its own. It goes straight to the shelf
		// with an empty subcatagory extra, and that shelf lists 3 books.
		row(subjects, 2).performClick();
		Intent security = Catalogue.started();
		assertEquals(ShowShelfView.class.getName(), security.getComponent().getClassName());
		assertEquals("", security.getStringExtra("subcatagory"));
		assertEquals(3, Catalogue.titles(Host.launch(security)).size());
	}

	@Test
	public void publicationTypesLeadToTheirBooks() {
		ReadBooks read = Host.launch(Catalogue.read());
		read.findViewById(R.id.LL4).performClick();
		ByPublicationType types = Catalogue.open();
		assertEquals(Arrays.asList("Book", "Draft", "Paper"), texts(types));
		// Cell 2 is Paper, the third type in alphabetical order.
		Catalogue.cells(types).get(2).performClick();
		ShowShelfView shelf = Catalogue.open();
		assertEquals(Arrays.asList("Managing Encryption Keys", "Sizing Memory for Virtual Machines", "Tuning Query Performance"),
				Catalogue.titles(shelf));
	}

	@Test
	public void subjectsToggleBetweenListAndShelfAndKeepTheChoice() {
		ReadBooks read = Host.launch(Catalogue.read());
		read.findViewById(R.id.LL3).performClick();
		FindBySub subjects = Catalogue.open();
		// tgbookview switches to the shelf of cells; tglistview switches back to the list.
		subjects.findViewById(R.id.tgbookview).performClick();
		assertEquals(Arrays.asList("Analytics", "Infrastructure", "Security", "Software"), texts(subjects));
		// Cell 3 is Software.
		Catalogue.cells(subjects).get(3).performClick();
		SubjectDetails details = Catalogue.open();
		assertEquals(Arrays.asList("Application Development", "Databases"), texts(details));
		details.findViewById(R.id.tglistview).performClick();
		// In list mode, the shelf's scroll view is gone.
		assertEquals(View.GONE, details.findViewById(R.id.scrollview).getVisibility());
		assertEquals(Arrays.asList("Application Development", "Databases"), Catalogue.titles(details));
	}

	@Test
	public void aShelfLeftBehindTheListIsBuiltAgainOnReturn() {
		// Builds the shelf, goes back to the list, then restarts the activity. The shelf must then
		// be built again with all 4 cells rather than appear empty.
		ActivityController<FindBySub> first = Robolectric.buildActivity(FindBySub.class, Catalogue.read()).setup();
		first.get().findViewById(R.id.tgbookview).performClick();
		first.get().findViewById(R.id.tglistview).performClick();
		first.pause().stop().restart().start().resume();
		first.get().findViewById(R.id.tgbookview).performClick();
		assertEquals(4, Catalogue.cells(first.get()).size());
		first.get().findViewById(R.id.tglistview).performClick();
		first.get().onBackPressed();
		first.pause().stop().destroy();
		// A new FindBySub, after the first was destroyed, must also build its own shelf.
		ActivityController<FindBySub> again = Robolectric.buildActivity(FindBySub.class, Catalogue.read()).setup();
		again.get().findViewById(R.id.tgbookview).performClick();
		assertEquals(Arrays.asList("Analytics", "Infrastructure", "Security", "Software"), texts(again.get()));
		again.pause();

		// SubjectDetails gets the same treatment. One instance opens a shelf from list mode; then
		// a new instance for Software shows its cells and keeps them through recreate().
		SubjectDetails servers = Host.launch(subject("Infrastructure"));
		servers.findViewById(R.id.tglistview).performClick();
		row(servers, 0).performClick();
		Host.follow(servers);
		ActivityController<SubjectDetails> details = Robolectric.buildActivity(SubjectDetails.class, subject("Software")).setup();
		details.get().findViewById(R.id.tgbookview).performClick();
		assertEquals(Arrays.asList("Application Development", "Databases"), texts(details.get()));
		details.recreate();
		// recreate() rebuilds the activity from the same intent, so the heading and cells must
		// come back from the intent's key and map.
		assertEquals("Software", ((TextView) details.get().findViewById(R.id.txtheading)).getText().toString());
		assertEquals(Arrays.asList("Application Development", "Databases"), texts(details.get()));
		details.pause();

		// Last, ByPublicationType is opened twice from the same ReadBooks. The second instance
		// must show all three type cells.
		ReadBooks read = Host.launch(Catalogue.read());
		read.findViewById(R.id.LL4).performClick();
		ByPublicationType types = Catalogue.open();
		types.findViewById(R.id.tglistview).performClick();
		row(types, 0).performClick();
		Host.follow(types);
		read.findViewById(R.id.LL4).performClick();
		types = Catalogue.open();
		types.findViewById(R.id.tgbookview).performClick();
		assertEquals(Arrays.asList("Book", "Draft", "Paper"), texts(types));
	}

	@Test
	public void withNoCatalogueYetTheShelfOfTypesIsEmpty() {
		// Storage is wiped after the catalogue was stored, so there are no types to show. The
		// shelf is toggled on twice and must stay visible with no cells.
		Host.wipeStorage();
		ReadBooks read = Host.launch(Catalogue.read());
		read.findViewById(R.id.LL4).performClick();
		ByPublicationType types = Catalogue.open();
		types.findViewById(R.id.tgbookview).performClick();
		types.findViewById(R.id.tgbookview).performClick();
		assertEquals(View.VISIBLE, types.findViewById(R.id.scrollview).getVisibility());
		assertEquals(0, Catalogue.cells(types).size());
	}

	/** A subject's screen as FindBySub opens it, its map as the intent carries it. */
	private static Intent subject(String key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetails.class);
		intent.putExtra("key", key).putExtra("pageName", "subject details");
		// The map is read from MyDbActivities, the stored catalogue, as it is for the Read tile.
		return intent.putExtra("catagoriesHash", new MyDbActivities().getCatagoriesHash());
	}

	private static List<String> texts(Activity screen) {
		List<String> texts = new ArrayList<String>();
		for (ImageView cell : Catalogue.cells(screen)) {
			texts.add(Catalogue.text(cell));
		}
		return texts;
	}

	private static View row(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.bookshelflist);
		// Builds a new row view from the adapter rather than taking a laid-out child, so any
		// position can be reached.
		return list.getAdapter().getView(position, null, list);
	}
}
