/*
 * Opens the Connect screen through the intent the home screen's Connect tile starts, then walks
 * its seven tabs. For each tab it checks the label shown, which screen a tap starts, the "key"
 * passed on and the tab's background after the tap. Every expected link is taken from the
 * "linkshash" map the tile puts in the intent, so the test holds whatever links the server
 * returns. Host.serve() is called before each test. Finally, the activity is cycled through stop
 * and restart to check which tab is highlighted.
 */
package com.ibm.socialMedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ibm.Host;
import com.ibm.homeScreen.BlogsListActivity;
import com.ibm.homeScreen.HomeActivity;
import com.ibm.homeScreen.PeriodicalActivity;
import com.ibm.homeScreen.R;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Connect with us, opened from the home screen's Connect tile. */
@RunWith(RobolectricTestRunner.class)
public class SocialActivityTest {

	/**
	 * The loop pairs TABS with keys, screens and labels by index, so reordering any one of these
	 * arrays breaks the pairing.
	 */
	static final int[] TABS = { R.id.LL1, R.id.LL2, R.id.LL3, R.id.LL4, R.id.LL5, R.id.LL6, R.id.LL7 };

	@Before
	public void setUp() {
		Host.serve();
	}

	/** The intent the Connect tile starts. */
	static Intent connectIntent() {
		HomeActivity home = Host.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		home.findViewById(R.id.ImgSocial).performClick();
		// getNextStartedActivity removes the intent it returns, so each later call yields the next
		// started activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void tabsOpenTheirPagesAndTheTappedTabStaysHighlighted() {
		Intent connect = connectIntent();
		// The map the home screen passed on is the source of every expected "key". The Blogs and
		// Periodicals tabs also pass their link as "key".
		HashMap<?, ?> links = (HashMap<?, ?>) connect.getSerializableExtra("linkshash");
		ActivityController<SocialActivity> c = Robolectric.buildActivity(SocialActivity.class, connect).setup();
		SocialActivity social = c.get();
		// Host.dump serves both as the failure message and as the checked text, so a failure
		// prints the screen's text.
		assertTrue(Host.dump(social), Host.dump(social).contains("\"Connect with us\""));
		String[] keys = { "facebook", "twitter", "google", "linkedin", "youtube", "blog", "periodical" };
		Class<?>[] screens = { LinksInWebView.class, LinksInWebView.class, LinksInWebView.class, LinksInWebView.class,
				LinksInWebView.class, BlogsListActivity.class, PeriodicalActivity.class };
		String[] labels = { "Facebook", "Twitter", "Google+", "LinkedIn", "YouTube", "Blogs", "Periodicals" };
		for (int i = 0; i < TABS.length; i++) {
			View tab = social.findViewById(TABS[i]);
			assertTrue(labels[i], Host.dump(social).contains("\"" + labels[i] + "\""));
			tab.performClick();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(links.get(keys[i]), started.getStringExtra("key"));
			// Right after a tap, the tab shows the border drawable, not the selected one. The
			// highlight appears only when the screen comes back.
			assertEquals(R.drawable.border, shadowOf(tab.getBackground()).getCreatedFromResId());
		}
		// Back from the tab's page: the screen is rebuilt and the tapped tab (LL7) is highlighted again.
		c.pause().stop().restart().start().resume();
		// LL7 is checked because Periodicals is the last tab the loop taps.
		assertEquals(R.drawable.nav_selected, shadowOf(social.findViewById(R.id.LL7).getBackground()).getCreatedFromResId());
	}
}
