/*
 * Tests InboxActivity on what one daily check stored, with ANTS set to 2024-05-07 and
 * Infrastructure and Workshops chosen. Helpers open the inbox as goToInbox does and tap a list
 * row, returning the intent that row started, or null if it started none. The list holds one row
 * before the first section heading and ends in a row holding the clear-all button. Data rows
 * therefore start at position 1, and only positions 1 to getCount minus 2 carry headings and
 * items.
 */
package com.ibm.pullnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.Host;
import com.ibm.homeScreen.HomeActivity;
import com.ibm.homeScreen.R;
import com.ibm.homeScreen.RedbooksAbout;
import com.ibm.news.NewsDesc;
import com.ibm.readRedbooks.RedbookDescriptivepage;
import com.ibm.socialMedia.LinksInWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The inbox: what the daily check stored, by kind, and where its rows and buttons lead. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Fixture.reset();
		Fixture.settings("UPS", "T", "ANTS", "2024-05-07");
		Fixture.choose("Infrastructure", "Workshops");
		Fixture.runCheck();
	}

	/** As goToInbox starts it. */
	InboxActivity open(String from) {
		Intent intent = new Intent(app, InboxActivity.class).putExtra("from_activity", from);
		// NEW_TASK and CLEAR_TASK are the flags goToInbox adds; the later test relies on
		// CLEAR_TASK.
		return Host.launch(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}

	/** Taps list row i (0 = the first under the heading); the intent it started. */
	Intent tap(ListView list, int i) {
		// Position i + 1 skips the row before the first heading, and the item id is taken from the
		// list for that same position.
		list.performItemClick(null, i + 1, list.getItemIdAtPosition(i + 1));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void showsOneSectionPerKindNewestFirstAndOpensWhatARowNames() {
		ListView list = (ListView) open(RedbooksAbout.class.getName()).findViewById(R.id.myInboxList);
		ListAdapter rows = list.getAdapter();
		StringBuilder texts = new StringBuilder();
		// View type 0 is a section heading, read from tvSection; any other type is an item row,
		// read from tv_row.
		for (int i = 1; i < rows.getCount() - 1; i++) {
			View row = rows.getView(i, null, list);
			texts.append(((TextView) row.findViewById(rows.getItemViewType(i) == 0 ? R.id.tvSection : R.id.tv_row)).getText()).append('|');
		}
		// Publications lists the two Infrastructure items and Announcements only the one dated
		// after ANTS. Residencies gets no section because it was not chosen.
		assertEquals("Publications|Monitoring Storage Capacity|Automating Server Provisioning|Announcements|"
				+ "New paper: Monitoring Storage Capacity|Workshops|Workshop: Writing clear technical guides|Workshop: Backup and recovery hands-on|"
				+ "Workshop: Query tuning basics|", texts.toString());

		// Indices count the headings too: 4 is the announcement row and 6 the first workshop.
		Intent news = tap(list, 4);
		assertEquals(NewsDesc.class.getName() + " Announcements", news.getComponent().getClassName() + " " + news.getStringExtra("key"));
		Intent link = tap(list, 6);
		assertEquals(LinksInWebView.class.getName(), link.getComponent().getClassName());
		assertEquals("http://www.publications.example/projects.nsf/writing-guides", link.getStringExtra("key"));
	}

	@Test
	public void aRowOfABookNotYetStoredBringsItInThroughTheUpdateCheckThenOpensItsPage() throws Exception {
		// the app ran before (its first-run clean-up is done) and checked today, before the delta days came
		new File(app.getFilesDir().getPath() + "test.txt").createNewFile();
		Host.storeCatalogue();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// Opens the inbox through the notification's own saved intent, as a tap on the
		// notification would.
		InboxActivity inbox = Host.launch(shadowOf(notification.contentIntent).getSavedIntent());
		ListView list = (ListView) inbox.findViewById(R.id.myInboxList);
		// Tapping a book that is not stored yet starts nothing at once; settle then lets the
		// update check show its dialog.
		assertNull(tap(list, 1));
		Host.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update available", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After OK, the inbox goes on to the book's page, and follow picks up that start.
		RedbookDescriptivepage page = Host.follow(inbox);
		assertEquals("Successfully updated.", ShadowToast.getTextOfLatestToast());
		assertEquals("Monitoring Storage Capacity", ((TextView) page.findViewById(R.id.booktitleTextviewId)).getText().toString());
		// the same update stored the other announced book: its row opens at once
		Intent stored = tap(list, 2);
		assertEquals(RedbookDescriptivepage.class.getName() + " BK-1008 online", stored.getComponent().getClassName() + " "
				+ stored.getStringExtra("key") + " " + stored.getStringExtra("mode"));
	}

	@Test
	public void clearAllEmptiesTheInboxAndTheBadgeAndBackGoesWhereTheUserCameFrom() throws Exception {
		InboxActivity inbox = open(RedbooksAbout.class.getName());
		ListView list = (ListView) inbox.findViewById(R.id.myInboxList);
		// Clicking the clear-all button in the last row leaves only the two fixed rows.
		list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.btnClearAll).performClick();
		assertEquals(2, list.getCount());
		assertEquals(0, Fixture.db.getNumNotificationsinDB());
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("globalUpdateCount", -1));
		// the screen it came from waits in the app's task: goToInbox's CLEAR_TASK clears only the inbox's own task
		assertNotEquals(app.getPackageName(), app.getPackageManager().getActivityInfo(inbox.getComponentName(), 0).taskAffinity);
		inbox.onBackPressed();
		assertTrue(inbox.isFinishing());
		// Because from_activity was given, back only finishes the inbox and starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		inbox = Host.launch(new Intent(app, InboxActivity.class).putExtra("from_service", "yes"));
		inbox.onBackPressed();
		// Opened with from_service set to yes, back starts HomeActivity instead.
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
