/*
 * Covers a book's descriptive page and what its three actions start: Save opens AddToFavorites,
 * Read opens the local PDF or OpenURL, and Share opens a chooser. Saving goes through a dialog
 * offering bookmark or download, and the tests check the favorites row in DBAdapter and the files
 * under the favorite folder. Helpers build the page as a shelf row would, press an action by its
 * index, save through the dialog, and read back the stored row or dialog message. One test pauses
 * the screen mid-download, and the last calls the duplicate-name lookup directly on seeded rows.
 */
package com.ibm.readRedbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ibm.Host;
import com.ibm.favorites.AddToFavorites;
import com.ibm.homeScreen.R;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import dbHelper.DBAdapter;

/** The book's page started as a shelf row starts it, then AddToFavorites, the reader, OpenURL and Share. */
@RunWith(RobolectricTestRunner.class)
public class RedbookDescriptivepageTest {

	/**
	 * Downloads and folders are created beneath this folder, for example Manuals/bk-1002.pdf.
	 */
	static final File FAVORITE = new File("/sdcard/Redbooks/favorite");

	@Before
	public void setUp() throws Exception {
		// Serves the catalogue, wipes storage and stores it again, so every test starts with no
		// favorites and no folders.
		Host.serve();
		Host.wipeStorage();
		Host.storeCatalogue();
	}

	static RedbookDescriptivepage page(String key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedbookDescriptivepage.class);
		// These are the extras a shelf row passes. Without "mode", the page instead shows the
		// saved favorite, as the second test checks.
		intent.putExtra("key", key).putExtra("mode", "online").putExtra("pageName", "just published");
		intent.putExtra("iscoverpageavailable", "yes");
		// The cover file name is the lower-cased key, so BK-1001 gives bk-1001.jpg.
		intent.putExtra("urlofimageview", "http://www.publications.example/images/thumbs/" + key.toLowerCase() + ".jpg");
		return Host.launch(intent);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Save, Read or Share on the page */
	static void action(RedbookDescriptivepage page, int index) {
		((ViewGroup) page.findViewById(R.id.addtoviewbooksharelayout)).getChildAt(index).performClick();
	}

	static AddToFavorites addTo(String key) {
		RedbookDescriptivepage page = page(key);
		// Child 0 is Save, 1 is Read and 2 is Share; Host.follow opens the AddToFavorites that
		// Save started.
		action(page, 0);
		return Host.follow(page);
	}

	/** AddToFavorites' Save, bookmark or download */
	static void save(AddToFavorites add, boolean download) {
		add.findViewById(R.id.buttonAdd).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) dialog.findViewById(download ? R.id.downloadradiobtnidone : R.id.bookmarkradiobtnidone)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Settles so the save, and any download it starts, completes before the test checks
		// storage.
		Host.settle();
	}

	static String latestMessage() {
		// The message of the most recent alert, used for the warnings shown instead of saving.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** title, file type, folder and bookmarked URL of the book's favorites row */
	static String row(String key) {
		Cursor c = new DBAdapter().fetchDataFromDB(key);
		// Columns 0, 3, 4 and 5 are title, file type, folder and URL, joined with "|". A book with
		// no row gives "".
		String row = c.getCount() == 0 ? "" : c.getString(0) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5);
		c.close();
		return row;
	}

	@Test
	public void pageShowsTheCatalogueBook() {
		RedbookDescriptivepage page = page("BK-1001");
		assertEquals("Planning a Server Consolidation", text(page, R.id.booktitleTextviewId));
		assertEquals("Authors: Ana Rivera, Tom Becker\nForm number: BK-1001\nPublished: 2023-09-12\n"
				+ "Last updated: 2023-09-12\nPages: 312\nPDF size: 0.01 MB", text(page, R.id.booktitledescTextviewId));
		assertNotNull(((ImageView) page.findViewById(R.id.bookimageview)).getDrawable());
		assertTrue(page.findViewById(R.id.abstracttextviewid).isShown());
		page.findViewById(R.id.tableofcontentsbtn).performClick();
		// The table-of-contents button swaps the abstract for the contents text.
		assertFalse(page.findViewById(R.id.abstracttextviewid).isShown());
		assertTrue(text(page, R.id.toctextviewid).startsWith("Chapter 1. Introduction"));
		assertTrue(page.findViewById(R.id.toctextviewid).isShown());
	}

	@Test
	public void favoritePageWithoutModeShowsTheSavedBook() {
		save(addTo("BK-1001"), false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedbookDescriptivepage.class);
		// There is no "mode" extra, so the page shows the book just saved, with its title in
		// coverpagetextid.
		RedbookDescriptivepage page = Host.launch(intent.putExtra("key", "BK-1001").putExtra("pageName", "favorites"));
		assertEquals("Planning a Server Consolidation", text(page, R.id.coverpagetextid));
		assertTrue(text(page, R.id.booktitledescTextviewId).startsWith("Authors: Ana Rivera, Tom Becker\nForm number: BK-1001"));
	}

	@Test
	public void bookmarkIsStoredThenOffersTheDownload() {
		AddToFavorites add = addTo("BK-1001");
		assertEquals("Planning a Server Consolidation", ((EditText) add.findViewById(R.id.editViewName)).getText().toString());
		save(add, false);
		assertEquals("Publication bookmarked to favorites.", ShadowToast.getTextOfLatestToast());
		// After a bookmark, the screen finishes itself.
		assertTrue(add.isFinishing());
		assertEquals("Planning a Server Consolidation|url|favorite|http://www.publications.example/pdfs/bk-1001.pdf",
				row("BK-1001"));
		// getformNo maps the saved title back to the form number.
		assertEquals("BK-1001", new DBAdapter().getformNo("Planning a Server Consolidation"));
		add = addTo("BK-1001");
		// On the second visit, the saved title is listed as the first entry.
		assertEquals("Planning a Server Consolidation", ((ListView) add.findViewById(R.id.mylist)).getAdapter().getItem(0));
		save(add, false);
		// A second bookmark of the same book warns instead of saving again.
		assertTrue(latestMessage().startsWith("This publication is already bookmarked to your favorites. Do you"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		// Confirming the warning turns the bookmark into a download: the row's type becomes pdf,
		// and the file appears in the favorite folder.
		assertTrue(row("BK-1001").startsWith("Planning a Server Consolidation|pdf|favorite|"));
		assertTrue(new File(FAVORITE, "bk-1001.pdf").exists());
	}

	@Test
	public void downloadIntoAFolderOpensTheReaderAndIsNotSavedTwice() {
		AddToFavorites add = addTo("BK-1002");
		add.findViewById(R.id.buttonNewFolder).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edit_text)).setText("Manuals");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		ListView list = (ListView) add.findViewById(R.id.mylist);
		assertEquals("Manuals", list.getAdapter().getItem(0));
		// Selecting the folder makes it the target of the save.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		save(add, true);
		File pdf = new File(FAVORITE, "Manuals/bk-1002.pdf");
		// A non-empty file shows the PDF was actually downloaded into the chosen folder, not just
		// registered.
		assertTrue(pdf.length() > 0);
		assertEquals("Storage Tiering in Practice|pdf|Manuals|http://www.publications.example/pdfs/bk-1002.pdf", row("BK-1002"));
		// After the download, a viewer is started on the local file's path.
		assertEquals(pdf.getPath(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getPath());
		RedbookDescriptivepage page = page("BK-1002");
		action(page, 1);
		// Read on a downloaded book opens the same local file.
		assertEquals(pdf.getPath(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getPath());
		action(page, 0);
		save((AddToFavorites) Host.follow(page), true);
		// A second download of the book names the folder it is already in.
		assertEquals("This publication is already saved to the 'Manuals' folder.", latestMessage());
	}

	/** The user leaves and comes back while the PDF downloads; as on a device, the dialog's dismissal comes before the task's result. */
	@Test
	public void aDownloadGoesOnThroughAPauseIntoItsFolder() {
		// The folder exists both on disk and as a folder row before the screen lists it.
		new File(FAVORITE, "Manuals").mkdirs();
		new DBAdapter().insertFolders("Manuals", "folder", "");
		action(page("BK-1002"), 0);
		ActivityController<AddToFavorites> screen = Robolectric.buildActivity(AddToFavorites.class, Catalogue.started()).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.mylist);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		List<Runnable> tasks = new ArrayList<Runnable>();
		// AsyncTask work is collected instead of run, so the download runs only when the test
		// says. This lets the pause and resume happen while it is pending.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		save(screen.get(), true);
		// The pause and resume come after the save's dialog is dismissed but before the download's
		// result.
		screen.pause().resume();
		// Runs the download now; its result must still store the row and open the file in Manuals.
		tasks.get(0).run();
		Host.settle();
		assertEquals("Storage Tiering in Practice|pdf|Manuals|http://www.publications.example/pdfs/bk-1002.pdf", row("BK-1002"));
		assertEquals(new File(FAVORITE, "Manuals/bk-1002.pdf").getPath(), Catalogue.started().getData().getPath());
	}

	@Test
	public void newFolderRefusesAnEmptyOrExistingName() {
		AddToFavorites add = addTo("BK-1001");
		// The names are a blank one, a new one, then the same one again; the new one raises no
		// message.
		String[] names = {" ", "Manuals", "Manuals"};
		String[] messages = {"Please provide a folder name.", null, "Please use a different name."};
		for (int i = 0; i < 3; i++) {
			add.findViewById(R.id.buttonNewFolder).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Save starts disabled, before any name is typed.
			assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
			((EditText) dialog.findViewById(R.id.edit_text)).setText(names[i]);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.settle();
			if (messages[i] != null) {
				assertEquals(messages[i], latestMessage());
			}
		}
		assertTrue(new File(FAVORITE, "Manuals").isDirectory());
		// The refused repeat adds no second Manuals entry.
		assertEquals(1, ((ListView) add.findViewById(R.id.mylist)).getAdapter().getCount());
	}

	@Test
	public void cancelReturnsWithoutSaving() {
		AddToFavorites add = addTo("BK-1001");
		add.findViewById(R.id.buttonCancel).performClick();
		assertTrue(add.isFinishing());
		// Cancel leaves no favorites row for the book.
		assertEquals("", row("BK-1001"));
	}

	@Test
	public void aBookWithoutPdfIsBookmarkedAsItsWebPage() {
		AddToFavorites add = addTo("DR-3002");
		add.findViewById(R.id.buttonAdd).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// For a book without a PDF, the download option reads "Can not save HTML link". Confirming
		// it with the default choice bookmarks the web page.
		assertEquals("Can not save HTML link", ((RadioButton) dialog.findViewById(R.id.downloadradiobtnidone)).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		String title = ((EditText) add.findViewById(R.id.editViewName)).getText().toString();
		// Such a bookmark is stored with file type htmlurl and the abstract page's address.
		assertEquals(title + "|htmlurl|favorite|http://www.publications.example/abstracts/dr-3002.html", row("DR-3002"));
		// getFileName looks the saved title up and returns the page's file name.
		assertEquals("dr-3002.html", new DBAdapter().getFileName(title));
	}

	@Test
	public void readOpensTheWebPageOfABookNotSaved() {
		RedbookDescriptivepage page = page("PP-2001");
		action(page, 1);
		OpenURL open = Host.follow(page);
		// Read on a book not saved loads its abstract page in OpenURL's WebView.
		assertEquals("http://www.publications.example/abstracts/pp-2001.html",
				shadowOf((WebView) open.findViewById(R.id.wv_openURL)).getLastLoadedUrl());
	}

	@Test
	public void theWebPageKeepsTheFollowedLinkWhenTheUserComesBack() {
		action(page("PP-2001"), 1);
		ActivityController<OpenURL> controller = Robolectric.buildActivity(OpenURL.class, Catalogue.started()).setup();
		// Keeps the waiting dialog shown at start so the test can check, after the restart, that
		// it was dismissed.
		Dialog waiting = ShadowDialog.getLatestDialog();
		WebView web = (WebView) controller.get().findViewById(R.id.wv_openURL);
		String link = "http://www.publications.example/abstracts/bk-1001.html";
		// Robolectric's WebView loads nothing: the pages the engine would load are put in its history
		shadowOf(web).pushEntryToHistory(web.getUrl());
		// Calls the client's link hook as the engine would for a tapped link.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		shadowOf(web).pushEntryToHistory(link);
		// After the stop and restart, the followed link must still be current and the starting
		// page still in the back history.
		controller.pause().stop().restart().start().resume();
		assertFalse(waiting.isShowing());
		web = (WebView) controller.get().findViewById(R.id.wv_openURL);
		assertEquals(link, web.getUrl());
		assertTrue(web.canGoBack());
	}

	@Test
	public void shareSendsTitleAndLinkThroughAChooser() {
		action(page("BK-1001"), 2);
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Share starts a chooser wrapping a SEND intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the title, a line break, then the book's abstract page address.
		assertEquals("Planning a Server Consolidation\nhttp://www.publications.example/abstracts/bk-1001.html",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	static String check(DBAdapter db, String formNo, String name) {
		Map m = db.fetchDataFromDB_Duplicatebookmarkissue(formNo, name, "radio1");
		// An empty map becomes ""; otherwise the clash flag, file type and folder are joined with
		// "|".
		return m.isEmpty() ? "" : m.get("filenamealreadyexists") + "|" + m.get("filetype") + "|" + m.get("foldername");
	}

	/** fetchDataFromDB_Duplicatebookmarkissue: the name a book is saved under against folderList and the books */
	@Test
	public void duplicateChecksOfTheSaveName() throws Exception {
		// Seeds rows directly through an opened adapter rather than through the screens.
		DBAdapter db = new DBAdapter(0).open();
		// BK-1 is a top-level PDF named Manual, BK-3 a PDF in folder Docs, and BK-4 a url bookmark
		// named Link. Each has a matching folderList entry.
		db.insertRecord("BK-1", "Manual", "", "", new Date(), "", "", "", "favorite", "bk-1.pdf", "pdf", 0, "u.pdf", "", "", "", "", "1", "0");
		db.insertFolders("Manual", "pdf", "BK-1");
		db.insertRecord("BK-3", "Guide", "", "", new Date(), "", "", "", "Docs", "bk-3.pdf", "pdf", 0, "v.pdf", "", "", "", "", "1", "0");
		db.insertFolders("Docs", "folder", "");
		db.insertRecord("BK-4", "Link", "", "", new Date(), "", "", "", "favorite", "bk-4.pdf", "url", 0, "w.pdf", "", "", "", "", "1", "0");
		db.insertFolders("Link", "url", "BK-4");
		// a folderList entry not of type url is a clash, even the book's own top-level PDF
		assertEquals("yes|url|url.pdf", check(db, "BK-2", "Docs"));
		assertEquals("yes|url|url.pdf", check(db, "BK-1", "Manual"));
		// another book's title clashes, with its type and folder; a url entry lets the lookup go on
		assertEquals("yes|pdf|Docs", check(db, "BK-2", "Guide"));
		assertEquals("yes|url|favorite", check(db, "BK-2", "Link"));
		// the book's own row under a free name, and a book not saved
		assertEquals("no|url|favorite", check(db, "BK-4", "Link"));
		// The book's own row under a name nothing else uses reports no clash, with its own type
		// and folder.
		assertEquals("no|pdf|favorite", check(db, "BK-1", "Other name"));
		// A book with no row, under an unused name, returns an empty map.
		assertEquals("", check(db, "BK-9", "New"));
	}
}
