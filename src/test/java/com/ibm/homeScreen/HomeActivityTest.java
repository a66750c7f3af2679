/*
 * Drives the app from the launcher to the home screen and from home's tiles to the other screens.
 * The first test follows a first run: the splash schedules an alarm and hands over to home, which
 * shows an overlay and offers the prepared download only once it is dismissed; accepting fills
 * home's static lists from the served stubs. The second test records the run as not the first, so
 * no overlay appears, and checks each tile's target and extras through click().
 */
package com.ibm.homeScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.ibm.Host;
import com.ibm.favorites.FavoriteActivity;
import com.ibm.news.NewsActivity;
import com.ibm.pullnotifications.MyStartServiceReceiver;
import com.ibm.pullnotifications.UserPreferenceSetting;
import com.ibm.readRedbooks.ReadBooks;
import com.ibm.socialMedia.LinksInWebView;
import com.ibm.socialMedia.SocialActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Host.serve();
	}

	@Test
	public void startGoesFromSplashToHomeAndStoresTheFirstDownloadAfterTheOverlay() {
		// The package's launcher intent starts the splash screen.
		Activity splash = Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The scheduled alarm's pending intent targets the start-service receiver.
		assertEquals(MyStartServiceReceiver.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());

		HomeActivity home = Host.follow(splash);
		assertTrue(splash.isFinishing());
		// First run: the overlay covers the home screen and the prepared download waits for it.
		assertEquals(View.VISIBLE, home.findViewById(R.id.overlay_master_view).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		home.findViewById(R.id.btnOverlayDone).performClick();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// Accept the download, then settle so it is fetched and stored before the checks.
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();

		// firstRun is recorded as "no", so a later start skips the overlay.
		assertEquals("no", PreferenceManager.getDefaultSharedPreferences(app).getString("firstRun", null));
		assertEquals(Arrays.asList("Book", "Draft", "Paper"), HomeActivity.publicationList);
		assertEquals("BK-1007", HomeActivity.justPublishedList.get(0).get("formnumber"));
		assertEquals("BK-1004", HomeActivity.mostPopularList.get(0).get("formnumber"));
		assertEquals(Arrays.asList("Application Development", "Databases"), HomeActivity.catagoriesHash.get("Software"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void tilesStartTheirScreensWithTheirExtras() {
		new File("/sdcard/Redbooks").mkdirs();
		// commit writes synchronously, so the flag is set before the launch reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("firstRun", "no").commit();
		HomeActivity home = Host.launch(new Intent(app, HomeActivity.class));

		Intent read = click(home, R.id.ImgRead, ReadBooks.class);
		assertEquals(HomeActivity.publicationList, read.getStringArrayListExtra("publicationList"));
		assertEquals(HomeActivity.catagoriesHash, read.getSerializableExtra("catagoriesHash"));
		click(home, R.id.tvNews, NewsActivity.class);
		click(home, R.id.ImgFavorite, FavoriteActivity.class);
		// The web tile opens the root of the main XML's host over https.
		assertEquals("https://" + Uri.parse(OnResumeUpdationLogicActivity.mainxmlurl).getHost() + "/",
				click(home, R.id.Imgweb, LinksInWebView.class).getStringExtra("key"));
		HashMap<String, String> links = (HashMap<String, String>) click(home, R.id.ImgSocial, SocialActivity.class)
				.getSerializableExtra("linkshash");
		// A TreeSet sorts the keys so the comparison doesn't depend on HashMap order.
		assertEquals(new ArrayList<>(Arrays.asList("blog", "facebook", "google", "linkedin", "periodical", "twitter",
				"youtube")), new ArrayList<>(new java.util.TreeSet<>(links.keySet())));
		click(home, R.id.fimrtxtviewid, FindMoreIBMResources.class);
		click(home, R.id.ivAbout, RedbooksAbout.class);
		assertTrue(click(home, R.id.iv_userprefsetting, UserPreferenceSetting.class).hasExtra("catagoriesHash"));
	}

	private static Intent click(Activity screen, int id, Class<?> target) {
		screen.findViewById(id).performClick();
		// getNextStartedActivity removes the intent, so each click checks only its own start.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(target.getName(), started.getComponent().getClassName());
		return started;
	}
}
