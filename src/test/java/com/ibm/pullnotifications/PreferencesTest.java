/*
 * Drives the notification preferences screen under Robolectric and checks what Save stores. Each
 * test opens the screen with the fixture's category map, then changes the toggle, category boxes,
 * subcategory ticks or quiet hours. It leaves through the Back dialog and reads the stored values
 * back through Fixture.db. Fixture.restart() between visits shows that what the second visit
 * displays comes from storage, not from the first screen. Sub-screens are reached with
 * Fixture.follow() after the tap that starts them, and each test begins from Fixture.reset().
 */
package com.ibm.pullnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.ibm.Host;
import com.ibm.homeScreen.HomeActivity;
import com.ibm.homeScreen.R;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** The preferences screen and its two sub-screens, and what Save stores. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the fixture's reset state rather than
		// from whatever an earlier test saved.
		Fixture.reset();
	}

	/** As the home screen's preferences icon starts it. */
	static UserPreferenceSetting open() {
		// The extra key is used exactly as spelled, "catagoriesHash". The rows that row() and
		// box() search are built from this map.
		return Host.launch(new Intent(RuntimeEnvironment.getApplication(), UserPreferenceSetting.class)
				.putExtra("catagoriesHash", Fixture.catagoriesHash()));
	}

	static View row(UserPreferenceSetting screen, String name) {
		ListView list = (ListView) screen.findViewById(R.id.listView_Catagory);
		// Walks only the child views the ListView has laid out, not the adapter, so a row scrolled
		// out of view would not be found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().equals(name)) {
				return list.getChildAt(i);
			}
		}
		// An unknown name fails the test, with the name as the message, instead of returning null
		// to the caller.
		throw new AssertionError(name);
	}

	static CheckBox box(UserPreferenceSetting screen, String name) {
		return (CheckBox) row(screen, name).findViewById(R.id.chk_userpref);
	}

	/** Back, then Save or Cancel in the dialog; the screen started next. */
	static String back(UserPreferenceSetting screen, boolean save) {
		// Back asks for confirmation here; settle() lets the dialog show before the latest dialog
		// is read.
		screen.onBackPressed();
		Host.settle();
		// The positive button is Save and the negative is Cancel.
		ShadowAlertDialog.getLatestAlertDialog().getButton(save ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.settle();
		// getNextStartedActivity() removes the intent it returns, so a later call sees only
		// activities started after this one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	static String stored(String... names) {
		HashMap<String, String> others = Fixture.db.getNotificationOthers();
		StringBuilder values = new StringBuilder();
		for (String name : names) {
			// A missing key appends "null", so an unsaved setting shows up in the joined string
			// rather than being skipped.
			values.append(others.get(name)).append(' ');
		}
		// Values are space-joined and the trailing space is trimmed; for example, "T", "T",
		// "22:00", "23:30" gives "T T 22:00 23:30".
		return values.toString().trim();
	}

	@Test
	public void toggleAndCategoriesAreSavedAndShownAgain() {
		UserPreferenceSetting screen = open();
		// While the toggle is off, the category boxes are disabled.
		assertFalse(box(screen, "Security").isEnabled());
		assertTrue(row(screen, "Infrastructure").findViewById(R.id.RightArrowimg).isShown());
		screen.findViewById(R.id.toggleButton_userpref).performClick();
		// Lets the toggle's effect reach the rows before the boxes are clicked.
		Host.settle();
		box(screen, "Security").performClick();
		box(screen, "Residencies").performClick();
		assertEquals(HomeActivity.class.getName(), back(screen, true));
		assertEquals("T", stored("UPS"));

		// The second visit must read the toggle and boxes back from storage, not from the screen
		// left behind.
		Fixture.restart();
		screen = open();
		assertTrue(((ToggleButton) screen.findViewById(R.id.toggleButton_userpref)).isChecked());
		assertTrue(box(screen, "Security").isChecked() && box(screen, "Residencies").isChecked());
		// A category that was never clicked stays unticked after the reload.
		assertFalse(box(screen, "Workshops").isChecked());
	}

	@Test
	public void cancelDropsTheChanges() {
		UserPreferenceSetting screen = open();
		screen.findViewById(R.id.toggleButton_userpref).performClick();
		assertEquals(HomeActivity.class.getName(), back(screen, false));
		// With Cancel, the toggle's click is dropped and UPS keeps "F".
		assertEquals("F", stored("UPS"));
		// nothing pending after Cancel: an unchanged visit goes home without asking
		open().onBackPressed();
		// Because Cancel left nothing pending, this Back starts the home screen directly, with no
		// dialog to answer.
		assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void saveKeepsTheToggleAndTheQuietHoursThatWereNotChanged() {
		UserPreferenceSetting screen = open();
		screen.findViewById(R.id.chk_time).performClick();
		back(screen, true);
		// Ticking quiet hours while the toggle is off still leaves UPS at "F" after Save.
		assertEquals("F", stored("UPS"));

		// Seeds toggle on and quiet hours on from 22:00 to 23:30. The screen shows these in
		// 12-hour form with a trailing ">".
		Fixture.settings("UPS", "T", "UPDS", "T", "UPDST", "22:00", "UPDET", "23:30");
		Fixture.restart();
		screen = open();
		assertEquals("10:00 PM - 11:30 PM>", ((TextView) screen.findViewById(R.id.tv_donot_time)).getText().toString());
		box(screen, "Security").performClick();
		back(screen, true);
		// Saving a category change must write back the seeded quiet-hours values unchanged.
		assertEquals("T T 22:00 23:30", stored("UPS", "UPDS", "UPDST", "UPDET"));
	}

	@Test
	public void subcategoriesAreTickedOnTheirOwnScreen() {
		// The toggle is on from the start, so the category rows are enabled.
		Fixture.settings("UPS", "T");
		UserPreferenceSetting screen = open();
		row(screen, "Infrastructure").performClick();
		ShowSubcatagory sub = Fixture.follow();
		ListView list = (ListView) sub.findViewById(R.id.listView_Sub_Catagory);
		assertEquals("Servers", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		View servers = list.getChildAt(0).findViewById(R.id.checkBox), storage = list.getChildAt(1).findViewById(R.id.checkBox);
		servers.performClick();
		storage.performClick();
		// Servers is clicked twice, which leaves it unticked and only Storage ticked.
		servers.performClick();
		sub.onBackPressed();
		// Back from the sub-screen leaves the ticks in DataHolder.tm_chked_value, keyed by
		// category name, one boolean per row in list order.
		assertEquals("[false, true]", DataHolder.tm_chked_value.get("Infrastructure").toString());
		screen = Fixture.follow();
		back(screen, true);
		Fixture.db.getDataFromUserPreferenceDB();
		// Only ticked subcategory names reach the stored map, so Servers, ticked then unticked, is
		// absent.
		assertEquals("{Infrastructure=[Storage]}", Fixture.db.resultmap.toString());
	}

	@Test
	public void quietHoursArePickedOnTheirOwnScreen() {
		Fixture.settings("UPS", "T");
		UserPreferenceSetting screen = open();
		screen.findViewById(R.id.chk_time).performClick();
		assertTrue(screen.findViewById(R.id.linlay6).isShown());
		// linlay6 reacts to touch events rather than a click, so a DOWN and an UP are dispatched.
		screen.findViewById(R.id.linlay6).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		screen.findViewById(R.id.linlay6).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		SelectNotificationTime picker = Fixture.follow();
		// one tap, one picker
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		TimePicker start = (TimePicker) picker.findViewById(R.id.timePicker_start), end = (TimePicker) picker.findViewById(R.id.timePicker_end);
		start.setCurrentHour(22);
		start.setCurrentMinute(5);
		end.setCurrentHour(6);
		end.setCurrentMinute(30);
		picker.findViewById(R.id.btn_savetime).performClick();
		screen = Fixture.follow();
		// The label pads minutes, giving "10:05 PM".
		assertEquals("10:05 PM - 6:30 AM>", ((TextView) screen.findViewById(R.id.tv_donot_time)).getText().toString());
		back(screen, true);
		// The stored times are not padded, so 22:05 is stored as "22:5".
		assertEquals("T 22:5 6:30", stored("UPDS", "UPDST", "UPDET"));
	}

	/** The header's search field's text, or null where it is not shown. */
	static String searching(Activity screen) {
		TextView field = (TextView) screen.findViewById(R.id.actxt);
		// isShown() is also false when an ancestor is hidden, so a header that is not on screen
		// reads as null.
		return field.isShown() ? field.getText().toString() : null;
	}

	@Test
	public void theHeaderSearchStaysOpenWithItsTextOnTheSubScreens() {
		Fixture.settings("UPS", "T");
		UserPreferenceSetting screen = open();
		screen.findViewById(R.id.Imgsearch).performClick();
		screen.findViewById(R.id.Imgsearch).performClick();
		((TextView) screen.findViewById(R.id.actxt)).setText("storage");
		row(screen, "Infrastructure").performClick();
		ShowSubcatagory sub = Fixture.follow();
		assertEquals("storage", searching(sub));
		((ListView) sub.findViewById(R.id.listView_Sub_Catagory)).getChildAt(1).findViewById(R.id.checkBox).performClick();
		// The header's linBack leaves the sub-screen too, and the tick still reaches DataHolder.
		sub.findViewById(R.id.linBack).performClick();
		assertEquals("[false, true]", DataHolder.tm_chked_value.get("Infrastructure").toString());
		screen = Fixture.follow();
		assertEquals("storage", searching(screen));
		screen.findViewById(R.id.chk_time).performClick();
		// Here a lone UP event is enough to start the picker.
		screen.findViewById(R.id.linlay6).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// The picker's header also keeps the search text.
		assertEquals("storage", searching(Fixture.follow()));
	}
}
