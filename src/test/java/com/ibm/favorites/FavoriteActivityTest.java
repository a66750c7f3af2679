/*
 * Exercises the favourites screen end to end under Robolectric. Entries are seeded straight into
 * the database and storage through Saved, the screen is launched through Host, and its create,
 * rename, delete and sort toggle modes are driven by clicks on views and dialog buttons. Every
 * test starts from wiped storage with only the Redbooks directory present, so the database is
 * first created by a save inside the test. Results are read back through rows(), which settles
 * pending work first, and through the directories and DBAdapter. All row helpers act on the field
 * fav, so open() must run before any of them.
 */
package com.ibm.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.Host;
import com.ibm.bookshelf.ShowShelfView;
import com.ibm.homeScreen.R;
import com.ibm.readRedbooks.RedbookDescriptivepage;

import dbHelper.DBAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

	/**
	 * Application context used to build the launch and target intents.
	 */
	Context app = RuntimeEnvironment.getApplication();
	/**
	 * Screen under test; set by open() and read by every row helper below.
	 */
	FavoriteActivity fav;

	/** A fresh install: Redbooks/ as the start leaves it (MyDbActivities makes it), no database yet. */
	@Before
	public void setUp() {
		Host.serve();
		Host.wipeStorage();
		// Recreated after the wipe because the saves write their folders under it; the database is
		// left for the first DBAdapter to create.
		new File("/sdcard/Redbooks").mkdirs();
	}

	@Test
	public void theFirstSaveOnAFreshInstallFindsItsTables() throws Exception {
		// A top-level save also adds a folder-table row keyed by title, which is what getformNo
		// and GetRecordByfolderName look up.
		Saved.book("BK-1001", "Planning", "favorite", false);
		DBAdapter db = new DBAdapter();
		assertEquals("BK-1001", db.getformNo("Planning"));
		assertEquals("Planning", db.GetRecordByfolderName("Planning"));
	}

	@Test
	public void listShowsEachEntryWithItsIconByNameOrNewestFirst() throws Exception {
		Saved.book("BK-1001", "Planning", "favorite", false);
		Saved.folder("Servers");
		// A second's pause gives the last save a later date, so newest-first order can be told
		// apart from name order.
		Thread.sleep(1000);
		Saved.book("BK-1002", "Storage", "favorite", true);
		fav = open();
		// Default order is by name; a bookmark (url) gets the link icon, a folder the folder icon
		// and a downloaded PDF the selected-book icon.
		assertEquals(Arrays.asList("Planning", "Servers", "Storage"), rows());
		assertEquals(R.drawable.linkicon, icon("Planning"));
		assertEquals(R.drawable.foldericon, icon("Servers"));
		assertEquals(R.drawable.redbookselected, icon("Storage"));

		// The first toggle switches to newest first, putting Storage, saved last, on top; the
		// second toggle restores name order.
		fav.findViewById(R.id.toggel).performClick();
		assertEquals("Storage", rows().get(0));
		fav.findViewById(R.id.toggel).performClick();
		assertEquals(Arrays.asList("Planning", "Servers", "Storage"), rows());
	}

	@Test
	public void createMakesTheFolderAndItsRowOnceANameIsTyped() {
		fav = open();
		fav.findViewById(R.id.create).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// OK stays disabled while the field is empty, so a blank name can't be submitted.
		assertFalse(ok.isEnabled());
		((EditText) dialog.findViewById(R.id.edit_text)).setText("Servers");
		assertTrue(ok.isEnabled());
		ok.performClick();
		// Settle so the folder creation and the list refresh have run before checking.
		Host.settle();
		assertTrue(new File(Saved.FAVORITE, "Servers").isDirectory());
		assertEquals(Arrays.asList("Servers"), rows());
	}

	@Test
	public void createRefusesANameInUseOrAnInvalidOne() throws Exception {
		Saved.folder("Servers");
		new File(Saved.FAVORITE, "Disks").mkdirs();
		fav = open();
		// Servers has both a row and a directory and is refused with a toast; Disks has only a
		// directory and gets a titled dialog; a/b contains a path separator and is rejected as
		// invalid.
		create("Servers");
		assertEquals("Please use a different name.", ShadowToast.getTextOfLatestToast());
		create("Disks");
		assertEquals("Folder already exists", title());
		create("a/b");
		assertEquals("Invalid folder name ", title());
		// No refused name added a row, and Disks never shows because the list comes from the
		// database, not the directory.
		assertEquals(Arrays.asList("Servers"), rows());
	}

	@Test
	public void editRenamesAFolderWithItsBooksAndAnEntry() throws Exception {
		Saved.folder("Servers");
		Saved.book("BK-1002", "Storage", "Servers", true);
		Saved.book("BK-1001", "Planning", "favorite", false);
		fav = open();
		// In rename mode a tap on a row opens the name dialog instead of opening the entry.
		fav.findViewById(R.id.rename).performClick();
		edit("Servers", "Hosts");
		edit("Planning", "Plans");
		assertEquals(Arrays.asList("Hosts", "Plans"), rows());
		// The folder's directory moves along with its PDF, and the book's folder column follows so
		// it is found under the new name.
		assertTrue(new File(Saved.FAVORITE, "Hosts/bk-1002.pdf").isFile());
		assertFalse(new File(Saved.FAVORITE, "Servers").exists());
		assertEquals("BK-1002", ((Map<?, ?>) new DBAdapter().fetchTitlesFromFolder("Hosts").get(0)).get("formnumber"));
		// Renaming a top-level entry changes the title its form number is looked up by.
		assertEquals("BK-1001", new DBAdapter().getformNo("Plans"));
	}

	@Test
	public void editRefusesANameInUseOrAnInvalidOne() throws Exception {
		Saved.folder("Servers");
		Saved.folder("Hosts");
		Saved.book("BK-1001", "Planning", "favorite", false);
		fav = open();
		fav.findViewById(R.id.rename).performClick();
		edit("Servers", "Hosts");
		// A folder renamed onto another folder gets a titled dialog, while an entry renamed onto a
		// folder name gets a toast; the folder text differs in case from the one create shows.
		assertEquals("Folder Already exists", title());
		edit("Planning", "Hosts");
		assertEquals("Name already exists, please use a different name.", ShadowToast.getTextOfLatestToast());
		edit("Servers", "Big Iron"); // refused without a word: the name check has no message of its own
		// Nothing was renamed, so the list and the Servers directory are unchanged.
		assertEquals(Arrays.asList("Hosts", "Planning", "Servers"), rows());
		assertTrue(new File(Saved.FAVORITE, "Servers").isDirectory());
	}

	@Test
	public void deleteRemovesAFolderWithItsFilesAndAnEntryWithItsFile() throws Exception {
		Saved.folder("Servers");
		Saved.book("BK-1002", "Storage", "Servers", true);
		File pdf = Saved.book("BK-1003", "Backup", "favorite", true);
		Saved.book("BK-1001", "Planning", "favorite", false);
		fav = open();
		// In delete mode each tap asks for confirmation, accepted here with the positive button.
		fav.findViewById(R.id.delete).performClick();
		for (String name : new String[] {"Servers", "Backup", "Planning"}) {
			row(name).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		assertEquals(new ArrayList<String>(), rows());
		assertFalse(new File(Saved.FAVORITE, "Servers").exists());
		assertFalse(pdf.exists());
		// A count of zero shows the book inside the deleted folder went with it, not only the
		// top-level entries.
		assertEquals(0, new DBAdapter().fetchAllData().getCount());
	}

	@Test
	public void tapOpensAnEntryOnItsPageOfflineAndAFolderOnTheShelf() throws Exception {
		Saved.folder("Servers");
		Saved.book("BK-1002", "Storage", "Servers", true);
		Saved.book("BK-1001", "Planning", "favorite", false);
		fav = open();
		Intent page = tap("Planning", RedbookDescriptivepage.class);
		assertEquals("BK-1001", page.getStringExtra("key"));
		assertEquals("offline", page.getStringExtra("mode"));
		Intent shelf = tap("Servers", ShowShelfView.class);
		assertEquals("favorites", shelf.getStringExtra("pageName"));
		// A folder hands the shelf its books as a serializable list of maps keyed like the
		// database columns.
		assertEquals("BK-1002", ((List<Map<?, ?>>) shelf.getSerializableExtra("resultHash")).get(0).get("formnumber"));
	}

	private FavoriteActivity open() {
		return Host.launch(new Intent(app, FavoriteActivity.class));
	}

	private List<String> rows() {
		// Settle first so list refreshes queued by the last action are visible.
		Host.settle();
		ListView list = fav.findViewById(R.id.myFavoriteslist);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only rows currently laid out are counted; in each row child 0 is the icon and child
			// 1 the name text.
			names.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(1)).getText().toString());
		}
		return names;
	}

	private ViewGroup row(String name) {
		ListView list = fav.findViewById(R.id.myFavoriteslist);
		// Looks the row up by name through rows(), which also settles.
		return (ViewGroup) list.getChildAt(rows().indexOf(name));
	}

	private int icon(String name) {
		// The resource id the row's icon drawable was built from, so it can be compared with
		// R.drawable values.
		return shadowOf(((ImageView) row(name).getChildAt(0)).getDrawable()).getCreatedFromResId();
	}

	private void create(String name) {
		fav.findViewById(R.id.create).performClick();
		submit(name);
	}

	private void edit(String row, String name) {
		row(row).performClick();
		submit(name);
	}

	private void submit(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edit_text)).setText(name);
		// Shared by create and edit, since both show the same dialog with the edit_text field.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
	}

	private String title() {
		// The latest dialog's title is where the screen reports an existing folder or an invalid
		// name.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private Intent tap(String name, Class<?> target) {
		row(name).performClick();
		// getNextStartedActivity removes the intent from the queue, so each tap checks only its
		// own start.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(target.getName(), started.getComponent().getClassName());
		assertEquals("favorites", started.getStringExtra("pageName"));
		return started;
	}
}
