/*
 * Drives the catalogue check that HomeActivity runs after a start from Splash, with the catalogue
 * date stored before launch. Each test wipes storage, marks the app as already run, stores
 * main.xml and a catalogue date through store, launches HomeActivity with the Splash flag and
 * connected extra, and then reads the dialog, toast or stored dates that result. A test that
 * records today's check first sees no check at all. Static helpers pick out the update dialog,
 * rewrite the stored dates and read the stored remote catalogue date, and the last test calls the
 * date decision directly on delta.xml.
 */
package com.ibm.homeScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ibm.Host;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The catalogue check on a start from Splash: delta.xml applied, postponed or reported; offline; the badge. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	/**
	 * The Robolectric application, fetched again in setUp for each test.
	 */
	Application app;

	@Before
	public void setUp() throws Exception {
		Host.serve();
		app = RuntimeEnvironment.getApplication();
		// The wipe runs before the marker file is created, so it cannot remove that marker.
		Host.wipeStorage();
		// Not a fresh install: the check's first-run clean-up would delete the stored catalogue.
		new File(app.getFilesDir().getPath() + "test.txt").createNewFile();
		// Along with the marker file, this preference marks an earlier run; commit writes it
		// synchronously, before any activity reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("firstRun", "no").commit();
	}

	/** Stores main.xml as the first download does, then the given catalogue date, last checked on an earlier day. */
	void store(String catalogueDate) throws Exception {
		Host.storeCatalogue();
		dates(catalogueDate);
	}

	/**
	 * Writes the given catalogue date and a local check date of 2024-05-01 through the same
	 * settings update the notification tests use. Tests call it alone to change the stored date
	 * without storing main.xml again.
	 */
	static void dates(String catalogueDate) {
		HashMap<String, String> dates = new HashMap<String, String>();
		dates.put("catalogue_date", catalogueDate);
		dates.put("local_date", "2024-05-01");
		new MyDbActivities().updateNotificationOthers(dates);
	}

	/** HomeActivity as Splash starts it. */
	Intent home() {
		// The Splash flag is a static field, so it stays set for every later launch in the same
		// test.
		Splash.iamfromspalsh = true;
		return new Intent(app, HomeActivity.class).putExtra("isconnectedtonet", "true");
	}

	/**
	 * Only the start of the message is matched, because the message goes on after it; the
	 * full-download offer, for example, ends with the size.
	 */
	static AlertDialog updateDialog(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update available", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString(), shadowOf(dialog).getMessage().toString().startsWith(message));
		return dialog;
	}

	/**
	 * Reads the remote catalogue date from the stored decision values, so tests can compare it
	 * before and after an update.
	 */
	static String catalogueDate() {
		return new MyDbActivities().oninitDbOperations().get("mainxml_lastupdateddate_remote");
	}

	@Test
	public void checkedTodayShowsNothing() throws Exception {
		store("2024-05-06");
		// Records today's check after store has set an earlier day, so the launch finds the
		// catalogue already checked today.
		new MyDbActivities().setOntimeCheckToDB();
		Host.launch(home());
		// Both are null: the check showed neither a dialog nor the latest-publications toast.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void laterDayAppliesDeltaOnOk() throws Exception {
		store("2024-05-06");
		HomeActivity home = Host.launch(home());
		// OK on the incremental offer applies delta.xml. settle lets that work finish before the
		// toast and the new date are read.
		updateDialog("Press OK to update the latest list").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertTrue(ShadowToast.showedToast("Successfully updated."));
		// From a stored 2024-05-06, applying the delta moves the date to 2024-05-08.
		assertEquals("2024-05-08", catalogueDate());
		home.findViewById(R.id.ImgRead).performClick();
		// The Read tile passes on the just-published list, which after the update holds the two
		// books and the paper the delta added.
		String justPublished = shadowOf(app).getNextStartedActivity().getSerializableExtra("justPublishedList").toString();
		assertTrue(justPublished.contains("BK-1008") && justPublished.contains("PP-2004") && justPublished.contains("BK-1009"));
	}

	@Test
	public void cancelKeepsCatalogueChecksNoMoreTodayAndAgainOnALaterDay() throws Exception {
		store("2024-05-06");
		// Built through a controller instead of Host.launch, so this same activity can later be
		// paused, stopped, restarted and resumed.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, home()).setup();
		Host.settle();
		// Cancel keeps the catalogue at 2024-05-06 with its 12 just-published entries, but it
		// still records today as the local check date.
		updateDialog("Press OK to update").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.settle();
		assertEquals("2024-05-06", catalogueDate());
		assertEquals(12, new MyDbActivities().getJustPublishedList().size());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				new MyDbActivities().oninitDbOperations().get("mainxml_lastupdateddate_local"));
		home.pause().stop().destroy();
		// The shadow keeps the latest dialog across activities. It is reset here, or the null
		// check below would see the cancelled dialog.
		ShadowAlertDialog.reset();
		home = Robolectric.buildActivity(HomeActivity.class, home()).setup();
		Host.settle();
		// A second start on the same day shows nothing, because today's check is already stored.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Back from the background on a later day: delta.xml is fetched again.
		home.pause().stop();
		// Rewriting the dates while the activity is stopped puts the local check date back on an
		// earlier day, which makes the restart check again.
		dates("2024-05-06");
		home.restart().resume();
		Host.settle();
		updateDialog("Press OK to update");
	}

	@Test
	public void nothingNewerSaysLatest() throws Exception {
		// At 2024-05-08 the delta has nothing newer, so only the latest-publications toast
		// appears.
		store("2024-05-08");
		Host.launch(home());
		assertEquals("You have the latest publications.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void gapOffersFullDownloadWithSize() throws Exception {
		// A stored date of 2024-05-05 falls in the mainxml case of the date table below, so a full
		// download is offered, with its size in the message.
		store("2024-05-05");
		Host.launch(home());
		AlertDialog dialog = updateDialog("Press OK to download the latest list");
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith("the update is 0.01 MB."));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertTrue(ShadowToast.showedToast("Successfully updated."));
		// The full download leaves the date at 2024-05-06, while the delta update in the earlier
		// test reached 2024-05-08.
		assertEquals("2024-05-06", catalogueDate());
	}

	@Test
	public void offlineTellsWhetherACatalogueIsStored() throws Exception {
		// With no active network the app sees no connection. The first launch has no stored
		// catalogue; the second runs after store has written one.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Host.launch(home());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please connect to the internet for the first time"));
		store("2024-05-06");
		Host.launch(home());
		assertEquals("There is no internet connection available, functions may be limited.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void badgeShowsUnreadCount() throws Exception {
		store("2024-05-08");
		new MyDbActivities().setOntimeCheckToDB();
		ArrayList<HashMap<String, String>> notifications = new ArrayList<HashMap<String, String>>();
		// Each announcement is stored as its title, three equals signs, then its date, the same
		// form the daily check stores.
		for (String title : new String[] {"A===2024-05-08", "B===2024-05-07"}) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("announcements", title);
			notifications.add(row);
		}
		new MyDbActivities().insertDataIntoNotificationDB(notifications);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, home()).setup();
		// Two unread rows give a badge of 2. After they are deleted, a pause and resume refreshes
		// the badge to an empty text, not 0.
		assertEquals("2", ((TextView) home.get().findViewById(R.id.tvUpdateCount)).getText().toString());
		new MyDbActivities().deleteAllNotifications();
		home.pause().resume();
		assertEquals("", ((TextView) home.get().findViewById(R.id.tvUpdateCount)).getText().toString());
	}

	/** The date decision (OnResumeUpdationLogicActivity.checkTheDatesForInsertion) on delta.xml, by stored date. */
	@Test
	public void dateDecisionByStoredCatalogueDate() throws Exception {
		store("2024-05-06");
		// Each pair is a stored date and the download the decision picks: 2024-05-06 or 2024-05-07
		// gives deltaxml, 2024-05-08 gives none, and any date before 2024-05-06 or after
		// 2024-05-08 gives mainxml.
		String[][] cases = {{"2024-05-06", "deltaxml"}, {"2024-05-08", null}, {"2024-05-05", "mainxml"},
				{"2024-05-09", "mainxml"}, {"2024-03-31", "mainxml"}, {"2024-05-07", "deltaxml"}};
		// get() returns the activity without running its lifecycle, so no check runs on launch and
		// the decision's fields can be set by hand.
		HomeActivity check = Robolectric.buildActivity(HomeActivity.class).get();
		for (String[] c : cases) {
			dates(c[0]);
			// The decision values are reloaded after each dates call so the decision sees that
			// case's date. outputmap is new for each case so an earlier choice cannot carry over,
			// and the stream is reopened because reading it uses it up.
			check.decisionmap = new MyDbActivities().oninitDbOperations();
			check.outputmap = new HashMap();
			check.mystream = new FileInputStream("stubs/data/xml/delta.xml");
			check.checkTheDatesForInsertion();
			// The stored date is the failure message, naming the case that failed.
			assertEquals(c[0], c[1], check.outputmap.get("whichfiledownload"));
		}
		// From 05-07 only the later day is applied.
		check.prepareTheDeltaXmlForInsertion("2024-05-08", "2024-05-06", "10434");
		String books = new MyDbActivities().getJustPublishedList().toString();
		assertTrue(books.contains("BK-1009") && !books.contains("BK-1008"));
		// The stored catalogue date becomes the first date passed in.
		assertEquals("2024-05-08", catalogueDate());
	}
}
