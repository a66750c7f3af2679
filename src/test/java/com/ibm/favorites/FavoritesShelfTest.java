/*
 * Follows a favourites folder from the list onto the shelf screen and checks opening and deleting
 * its books in both list and book views. Two books are seeded in the Servers folder through Saved,
 * the folder row is tapped, and Host.follow brings up the shelf it started. A book is removed only
 * after a confirmation dialog, and each removal is checked both in the shelf's titles and by its
 * record being gone from the database.
 */
package com.ibm.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.Host;
import com.ibm.bookshelf.ShowShelfView;
import com.ibm.homeScreen.R;
import com.ibm.readRedbooks.Catalogue;
import com.ibm.readRedbooks.RedbookDescriptivepage;

import dbHelper.DBAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A favourites folder on the shelf: tap a folder, tap a book (its page offline), long press: Open or Delete; the shelf follows. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesShelfTest {

	@Test
	public void aFolderListsItsBooksWhichOpenOfflineOrAreDeleted() throws Exception {
		Catalogue.store();
		Saved.folder("Servers");
		Saved.book("BK-1001", "Planning a Server Consolidation", "Servers", true);
		Saved.book("BK-1003", "Sizing Memory for Virtual Machines", "Servers", false);
		FavoriteActivity fav = Host.launch(new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class));
		((ListView) fav.findViewById(R.id.myFavoriteslist)).getChildAt(0).performClick();
		ShowShelfView shelf = Host.follow(fav);
		assertEquals(Arrays.asList("Planning a Server Consolidation", "Sizing Memory for Virtual Machines"), Catalogue.titles(shelf));
		// The clicks end in list view, which holds bookshelflist used by the steps below.
		shelf.findViewById(R.id.tgbookview).performClick();
		shelf.findViewById(R.id.tglistview).performClick();
		Host.settle();

		ListView list = (ListView) shelf.findViewById(R.id.bookshelflist);
		// Tapping a row starts the descriptive page in offline mode; launching that intent shows
		// the book's title.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent tapped = Catalogue.started();
		assertEquals("offline", tapped.getStringExtra("mode"));
		RedbookDescriptivepage page = Host.launch(tapped);
		assertEquals("Planning a Server Consolidation", ((TextView) page.findViewById(R.id.booktitleTextviewId)).getText().toString());

		// Menu item 0, Open publication, starts the same page with the form number as key and
		// offline mode.
		longPress(list, 0, 0);
		Intent open = Catalogue.started();
		assertEquals(RedbookDescriptivepage.class.getName() + " BK-1001 offline",
				open.getComponent().getClassName() + " " + open.getStringExtra("key") + " " + open.getStringExtra("mode"));
		// Menu item 1 deletes the second book once confirmed, leaving only the first title.
		longPress(list, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals(Arrays.asList("Planning a Server Consolidation"), Catalogue.titles(shelf));
		assertFalse(new DBAdapter().fetchDataFromDB("BK-1003").moveToFirst());

		// In book view a cell's long click shows a menu whose second item deletes, again after
		// confirmation.
		shelf.findViewById(R.id.tgbookview).performClick();
		assertEquals(1, Catalogue.cells(shelf).size());
		Catalogue.cells(shelf).get(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals(0, Catalogue.cells(shelf).size());
		assertFalse(new DBAdapter().fetchDataFromDB("BK-1001").moveToFirst());
	}

	/** A long press on the list row: its menu (Open publication, Delete publication), then the item chosen. */
	private static void longPress(ListView list, int row, int item) {
		// The menu appears as a dialog; settling before and after the item click lets the menu and
		// the chosen action run.
		list.showContextMenuForChild(list.getChildAt(row));
		Host.settle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Host.settle();
	}
}
