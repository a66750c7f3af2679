/*
 * Opens Find more resources from the home tile and taps each of its seven rows, checking the row's
 * label, the screen it starts, the URL passed as key, and that its background turns to the
 * selected drawable. A final stop and restart checks that the highlight of the last tapped row
 * survives.
 */
package com.ibm.homeScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ibm.Host;
import com.ibm.socialMedia.LinksInWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Find more resources, opened from the home screen's Find more tile. */
@RunWith(RobolectricTestRunner.class)
public class FindMoreIBMResourcesTest {

	@Before
	public void setUp() {
		Host.serve();
	}

	@Test
	public void rowsOpenTheirScreensAndTheTappedRowStaysHighlighted() {
		HomeActivity home = Host.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		home.findViewById(R.id.fimrimgid).performClick();
		Intent findMore = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Built through a controller rather than Host.launch so the lifecycle can be cycled at the
		// end.
		ActivityController<FindMoreIBMResources> c = Robolectric.buildActivity(FindMoreIBMResources.class, findMore).setup();
		FindMoreIBMResources screen = c.get();
		int[] rows = { R.id.LL1, R.id.LL2, R.id.LL3, R.id.LL4, R.id.LL5, R.id.LL6, R.id.LL7 };
		String[] labels = { "Product offering information", "Partner portal", "Assistant", "Technical academy", "Press",
				"Academic initiative", "Big data" };
		// The first row opens the offering screen with no key, hence null.
		String[] pages = { null, "https://partners.example/portal/public", "http://www.assistant.example/",
				"http://academy.example/index.html", "https://press.example/", "http://university.example/academic/",
				"http://bigdata.example/" };
		assertTrue(Host.dump(screen).contains("\"Find more resources\""));
		for (int i = 0; i < rows.length; i++) {
			View row = screen.findViewById(rows[i]);
			assertTrue(labels[i], Host.dump(screen).contains("\"" + labels[i] + "\""));
			row.performClick();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals((i == 0 ? IBMProductOfferingActivity.class : LinksInWebView.class).getName(),
					started.getComponent().getClassName());
			assertEquals(pages[i], started.getStringExtra("key"));
			// Each tap moves the highlight, so the last one left highlighted is LL7.
			assertEquals(R.drawable.nav_selected, shadowOf(row.getBackground()).getCreatedFromResId());
		}
		// A full stop and restart must not clear the highlight.
		c.pause().stop().restart().start().resume();
		assertEquals(R.drawable.nav_selected, shadowOf(screen.findViewById(R.id.LL7).getBackground()).getCreatedFromResId());
	}
}
