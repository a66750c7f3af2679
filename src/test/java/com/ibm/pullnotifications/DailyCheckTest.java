/*
 * Tests the daily notification check, from the alarm that the launch schedules to the notification
 * that MyService posts. Each test resets the database and DataHolder through Fixture, stores
 * settings and chosen categories, runs MyService one or more times, and then reads the stored
 * notifications, the saved dates and the posted notifications. Tests that change the default time
 * zone or locale get them back in tearDown, from values captured when the test object was built.
 */
package com.ibm.pullnotifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.ibm.Host;

import java.util.HashMap;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily check: Splash's alarm, MyStartServiceReceiver, MyService and its notification. */
@RunWith(RobolectricTestRunner.class)
public class DailyCheckTest {

	Application app = RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Captured when the test instance is created, before any test changes them, so tearDown can
	 * restore them.
	 */
	TimeZone zone = TimeZone.getDefault();
	Locale locale = Locale.getDefault();

	@Before
	public void setUp() {
		Fixture.reset();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}

	@Test
	public void theAlarmRunsTheCheckWhichPostsTheUpdatesOnce() throws Exception {
		Fixture.settings("UPS", "T");
		Fixture.choose("Security", "Residencies", "Workshops");
		Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Services started during launch are cleared, so the next started service is the one the
		// alarm leads to.
		shadowOf(app).clearStartedServices();
		// Fires the pending intent of the alarm the launch scheduled; settle lets its broadcast
		// run and start MyService.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		Host.settle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), service.getComponent().getClassName());
		// Runs MyService on the exact intent that was started, not on a fresh one.
		Fixture.runCheck(service);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("You have 11 updates", shadowOf(notification).getContentText().toString());
		assertEquals(11, PreferenceManager.getDefaultSharedPreferences(app).getInt("globalUpdateCount", 0));
		assertEquals("yes", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("from_service"));

		notifications.cancelAll();
		// The first run saved the newest dates it saw, so a second run finds nothing newer and
		// posts nothing after cancelAll.
		Fixture.runCheck(service);
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void keepsTheItemsNewerThanTheStoredDatesThatThePreferencesSelect() {
		Fixture.choose("Security", "Residencies");
		Fixture.runCheck();
		// With categories chosen but no settings stored yet, the check stores nothing.
		assertEquals(0, Fixture.db.getNumNotificationsinDB());

		// DNTS and ANTS are set to the day before the newest items, so only items after 2024-05-07
		// are kept for them. RNTS is not given here, and all three residencies are kept.
		Fixture.settings("UPS", "T", "DNTS", "2024-05-07", "ANTS", "2024-05-07");
		Fixture.runCheck();
		assertEquals("[{residencies=Residency: Storage automation===2024-05-08===http://www.publications.example/residents.nsf/storage-automation},"
				+ " {announcements=New paper: Monitoring Storage Capacity===2024-05-08}, {publication=BK-1009===Auditing Access to Data===2024-05-08===Book},"
				+ " {residencies=Residency: Database migration===2024-05-03===http://www.publications.example/residents.nsf/database-migration},"
				+ " {residencies=Residency: Secure messaging===2024-04-15===http://www.publications.example/residents.nsf/secure-messaging}]",
				Fixture.db.getNotifications().toString());
		HashMap<String, String> dates = Fixture.db.getNotificationOthers();
		// Each saved date becomes the newest date seen in its feed. WNTS stays at 1970-01-01
		// because Workshops was not chosen.
		assertEquals("2024-05-08 2024-05-08 2024-05-08 1970-01-01",
				dates.get("DNTS") + " " + dates.get("ANTS") + " " + dates.get("RNTS") + " " + dates.get("WNTS"));
	}

	@Test
	public void readsTheFeedsDatesInAnyLanguage() {
		// Under a German default locale the feed dates must still be read, so the announcement
		// after ANTS is still found.
		Locale.setDefault(Locale.GERMANY);
		Fixture.settings("UPS", "T", "ANTS", "2024-05-07");
		Fixture.runCheck();
		assertEquals("[{announcements=New paper: Monitoring Storage Capacity===2024-05-08}]", Fixture.db.getNotifications().toString());
	}

	@Test
	public void insideTheQuietHoursItWaitsUntilTheyEnd() {
		// the local time is now 12:00
		TimeZone.setDefault(new SimpleTimeZone((int) (43200000L - System.currentTimeMillis() % 86400000L), "noon"));
		// At noon the 11:00 to 11:59 window has already ended, so the run posts at once.
		Fixture.settings("UPS", "T", "UPDS", "T", "UPDST", "11:00", "UPDET", "11:59");
		long start = SystemClock.uptimeMillis();
		Fixture.runCheck();
		// Waiting is measured by how far SystemClock's uptime moved during the run; no movement
		// means it did not wait.
		assertEquals(start, SystemClock.uptimeMillis());
		assertEquals(1, shadowOf(notifications).size());

		// Moving the end to 13:00 puts noon inside the window. ANTS is reset so the announcement
		// counts as new again and there is something to hold back.
		Fixture.settings("UPDET", "13:00", "ANTS", "1970-01-01");
		Fixture.runCheck();
		// until 13:00, and a minute more
		assertEquals(61, Math.round((SystemClock.uptimeMillis() - start) / 60000.0));
	}

	@Test
	public void quietHoursPastMidnightHoldTheUpdatesUntilTheyEnd() {
		Fixture.settings("UPS", "T", "UPDS", "T", "UPDST", "22:00", "UPDET", "6:00");
		// at 11 pm until 6:00 the next morning, at 2 am until 6:00; and a minute more
		assertEquals(7 * 60 + 1, minutesWaitedAt(23));
		assertEquals(4 * 60 + 1, minutesWaitedAt(2));
	}

	/** Runs the check with the local time at the given hour; the minutes it waited before posting. */
	long minutesWaitedAt(int hour) {
		// Uses the same offset as the noon test with the given hour. ANTS is reset every time, so
		// each run has an announcement to post.
		TimeZone.setDefault(new SimpleTimeZone((int) (hour * 3600000L - System.currentTimeMillis() % 86400000L), "local"));
		Fixture.settings("ANTS", "1970-01-01");
		long start = SystemClock.uptimeMillis();
		Fixture.runCheck();
		// The uptime the run used, rounded to the nearest minute.
		return Math.round((SystemClock.uptimeMillis() - start) / 60000.0);
	}
}
