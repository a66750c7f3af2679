/*
 * Opens ShowShelfView for the Just published books, or for an empty search list, and checks what
 * the list and the shelf show. Each test starts from the same statics, set in setUp, and either
 * drives the lifecycle itself through an ActivityController or starts the screen through
 * Host.launch. Taps are checked by the intent the shelf starts, read through Catalogue.started,
 * and a long press by the dialog it opens.
 */
package com.ibm.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ibm.Host;
import com.ibm.homeScreen.MyDbActivities;
import com.ibm.homeScreen.R;
import com.ibm.readRedbooks.Catalogue;
import com.ibm.readRedbooks.RedbookDescriptivepage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** ShowShelfView on the stored catalogue: list and shelf, and tapping a book. */
@RunWith(RobolectricTestRunner.class)
public class ShowShelfViewTest {

	@Before
	public void setUp() throws Exception {
		Catalogue.store();
		// countBooks is private and static, so it is reset by reflection; its value would
		// otherwise carry over from an earlier test in the same JVM.
		java.lang.reflect.Field countBooks = ShowShelfView.class.getDeclaredField("countBooks");
		countBooks.setAccessible(true);
		countBooks.setInt(null, 0);
		ShowShelfView.numBookshelvesOpened = 7;
	}

	/** The shelf of Just published, as ReadBooks opens it. */
	private static Intent justPublished() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowShelfView.class);
		intent.putExtra("pageName", "JustPublished");
		intent.putExtra("justPublishedList", new MyDbActivities().getJustPublishedList());
		return intent;
	}

	@Test
	public void booksShowAsListOrShelfAndTheChoiceIsKept() throws Exception {
		// buildActivity hands the intent over as it is, without Host.launch's trip through a
		// Parcel.
		ActivityController<ShowShelfView> controller = Robolectric.buildActivity(ShowShelfView.class, justPublished()).setup();
		ShowShelfView shelf = controller.get();
		ListView list = (ListView) shelf.findViewById(R.id.bookshelflist);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Published: 06 May 2024", ((TextView) first.findViewById(R.id.tv_sub)).getText().toString());
		shelf.findViewById(R.id.tgbookview).performClick();
		assertEquals(View.GONE, list.getVisibility());
		List<ImageView> cells = Catalogue.cells(shelf);
		assertEquals(12, cells.size());
		assertEquals("Continuous Delivery Pipelines", Catalogue.text(cells.get(1)));
		// Polls up to 100 times, 50 ms apart, for the first cover, idling the main looper each
		// time so a loaded image can be applied.
		for (int i = 0; i < 100 && cells.get(0).getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(cells.get(0).getDrawable() instanceof BitmapDrawable);
		// Pausing and resuming, and later a full stop and restart, must leave the shelf at 12
		// cells, not build a second set.
		controller.pause().resume();
		assertEquals(12, Catalogue.cells(shelf).size());
		shelf.findViewById(R.id.tglistview).performClick();
		assertEquals(View.VISIBLE, shelf.findViewById(R.id.bookshelflist).getVisibility());
		controller.pause().stop().restart().start().resume();
		shelf.findViewById(R.id.tgbookview).performClick();
		assertEquals(12, Catalogue.cells(shelf).size());
	}

	@Test
	public void aShelfBuiltInLandscapeShowsEveryBookInPortrait() {
		// The shelf is built in landscape, then the configuration changes to portrait; all 12
		// books must still have cells.
		RuntimeEnvironment.setQualifiers("land");
		ActivityController<ShowShelfView> controller = Robolectric.buildActivity(ShowShelfView.class, justPublished()).setup();
		controller.get().findViewById(R.id.tgbookview).performClick();
		RuntimeEnvironment.setQualifiers("port");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertEquals(12, Catalogue.cells(controller.get()).size());
	}

	@Test
	public void anEmptyListShowsTheEmptyShelf() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowShelfView.class);
		intent.putExtra("pageName", "search");
		// An empty search list gives no book cells, yet the table still has rows: the empty shelf.
		intent.putExtra("searchHash", new ArrayList<Object>());
		ShowShelfView shelf = Host.launch(intent);
		shelf.findViewById(R.id.tgbookview).performClick();
		assertEquals(0, Catalogue.cells(shelf).size());
		assertTrue(((TableLayout) shelf.findViewById(R.id.tblLayout)).getChildCount() > 0);
	}

	@Test
	public void tappingABookOpensItsPageAndAPressShowsItsTitle() {
		ShowShelfView shelf = Host.launch(justPublished());
		ListView list = (ListView) shelf.findViewById(R.id.bookshelflist);
		// Taps the first list row, position 0 with id 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent page = Catalogue.started();
		assertEquals(RedbookDescriptivepage.class.getName(), page.getComponent().getClassName());
		assertEquals("BK-1007", page.getStringExtra("key"));
		assertEquals("online", page.getStringExtra("mode"));
		assertEquals("JustPublished", page.getStringExtra("pageName"));
		assertEquals("yes", page.getStringExtra("iscoverpageavailable"));
		assertTrue(page.getStringExtra("urlofimageview").endsWith("/images/thumbs/bk-1007.jpg"));
		shelf.findViewById(R.id.tgbookview).performClick();
		// The second cell is the draft, which has no cover, so its page gets iscoverpageavailable
		// no.
		ImageView draft = Catalogue.cells(shelf).get(1);
		draft.performClick();
		page = Catalogue.started();
		assertEquals("DR-3001", page.getStringExtra("key"));
		assertEquals("no", page.getStringExtra("iscoverpageavailable"));
		// A long press, not a tap, shows the book's title in an alert dialog.
		draft.performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("Continuous Delivery Pipelines", shadowOf(dialog).getMessage().toString());
	}
}
