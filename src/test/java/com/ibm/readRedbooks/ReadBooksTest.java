package com.ibm.readRedbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ibm.bookshelf.ShowShelfView;
import com.ibm.homeScreen.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** ReadBooks and the screens its tabs open, on the stored catalogue. */
@RunWith(RobolectricTestRunner.class)
public class ReadBooksTest {

	@Before
	public void setUp() throws Exception {
		Catalogue.store();
	}

	private static int drawn(android.graphics.drawable.Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void theTappedTabIsHighlightedAndRemembered() {
		ActivityController<ReadBooks> controller = Robolectric.buildActivity(ReadBooks.class, Catalogue.read()).setup();
		ReadBooks read = controller.get();
		assertEquals("Subject area", ((TextView) ((ViewGroup) read.findViewById(R.id.LL3)).getChildAt(1)).getText().toString());
		read.findViewById(R.id.LL3).performClick();
		assertEquals(FindBySub.class.getName(), Catalogue.started().getComponent().getClassName());
		controller.pause().stop().restart().start().resume();
		assertEquals(R.drawable.nav_selected, drawn(read.findViewById(R.id.LL3).getBackground()));
		assertEquals(R.drawable.subarea_selected_smartphone, drawn(((ImageView) read.findViewById(R.id.subjectareaimgid)).getDrawable()));
		assertEquals(R.drawable.justpublished, drawn(((ImageView) read.findViewById(R.id.justpublishedimgid)).getDrawable()));
		read.onBackPressed();
		assertTrue(read.isFinishing());
	}
}
