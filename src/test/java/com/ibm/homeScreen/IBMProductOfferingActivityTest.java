/*
 * Tests the product offering screen, an expandable list whose groups open region lists and whose
 * regions open a web page for a result. setUp resets static selection fields on HomeActivity so no
 * earlier choice carries into a test. The positions passed to performItemClick are flat: they
 * count visible group headers and children in order, so a position's meaning changes as groups
 * open.
 */
package com.ibm.homeScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ibm.Host;
import com.ibm.socialMedia.LinksInWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Product offering information, opened from Find more resources' first row. */
@RunWith(RobolectricTestRunner.class)
public class IBMProductOfferingActivityTest {

	@Before
	public void setUp() {
		Host.serve();
		HomeActivity.ispaselected = false;
		HomeActivity.issmselected = false;
		HomeActivity.lastselectemitem = 0;
	}

	static ExpandableListView list(IBMProductOfferingActivity screen) {
		return screen.findViewById(R.id.laptop_list);
	}

	@Test
	public void aRegionOpensItsPageAndItsGroupStaysOpenOnReturn() {
		FindMoreIBMResources findMore = Host.launch(new Intent(RuntimeEnvironment.getApplication(), FindMoreIBMResources.class));
		findMore.findViewById(R.id.LL1).performClick();
		Intent offering = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<IBMProductOfferingActivity> c = Robolectric.buildActivity(IBMProductOfferingActivity.class, offering).setup();
		ExpandableListView list = list(c.get());
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals("Product announcements Sales Manual updates", adapter.getGroup(0) + " " + adapter.getGroup(1));
		// Six regions per group, e.g. United States first and Japan last in the second group.
		assertEquals(6, adapter.getChildrenCount(0));
		assertEquals("United States Japan", adapter.getChild(1, 0) + " " + adapter.getChild(1, 5));
		// With group 0 collapsed, flat position 1 is group 1's header, so this click opens it.
		list.performItemClick(null, 1, 0);
		assertTrue(list.isGroupExpanded(1));
		View europe = adapter.getChildView(1, 3, false, null, list);
		// Now group 1's header is at 1 and its children start at 2, so child 3 sits at flat
		// position 1 + 1 + 3 = 5.
		list.performItemClick(europe, 5, 0);
		ShadowActivity.IntentForResult started = shadowOf(c.get()).getNextStartedActivityForResult();
		assertEquals(LinksInWebView.class.getName(), started.intent.getComponent().getClassName());
		assertTrue(started.intent.getStringExtra("key").contains("/rep_sm/s/877/"));
		// The page is started for a result with request code 200.
		assertEquals(200, started.requestCode);
		assertEquals(R.drawable.nav_selected, shadowOf(europe.getBackground()).getCreatedFromResId());
		// Child 2 of the same group is at flat position 4.
		list.performItemClick(adapter.getChildView(1, 2, false, null, list), 4, 0);
		assertTrue(shadowOf(c.get()).getNextStartedActivityForResult().intent.getStringExtra("key").contains("/rep_sm/s/899/"));
		// The open group survives a stop and restart, and the other stays closed.
		c.pause().stop().restart().start().resume();
		assertTrue(list(c.get()).isGroupExpanded(1));
		assertFalse(list(c.get()).isGroupExpanded(0));
	}

	@Test
	public void backClosesTheLastOpenedGroupFirstThenLeaves() {
		IBMProductOfferingActivity screen = Robolectric.buildActivity(IBMProductOfferingActivity.class).setup().get();
		// Flat position 1 is group 1 while group 0 is closed; then position 0 opens group 0.
		list(screen).performItemClick(null, 1, 1);
		list(screen).performItemClick(null, 0, 0);
		// The screen's back button closes the group opened last and leaves the other open.
		screen.findViewById(R.id.linBack).performClick();
		assertFalse(list(screen).isGroupExpanded(0));
		assertTrue(list(screen).isGroupExpanded(1));
		// The system back also closes the remaining group before leaving; only the next back
		// finishes the screen.
		screen.onBackPressed();
		assertFalse(list(screen).isGroupExpanded(1));
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
