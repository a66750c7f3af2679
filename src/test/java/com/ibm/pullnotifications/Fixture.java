/*
 * Static helpers shared by the notification tests, all working through the one MyDbActivities held
 * in db. reset must run first: it starts the feed server, deletes the database file, creates db,
 * and clears DataHolder's static state through restart. settings and choose then write through db,
 * and runCheck runs MyService once, to completion, on a given intent or a default one.
 */
package com.ibm.pullnotifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.ibm.Host;
import com.ibm.homeScreen.MyDbActivities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the notification tests: a fresh database and DataHolder, stored settings, one run of MyService. */
final class Fixture {

	/**
	 * Created in reset; settings, choose and the tests' reads all use it, so it is null until
	 * reset runs.
	 */
	static MyDbActivities db;

	/** The feed server, an empty database, a fresh DataHolder. */
	static void reset() {
		Host.serve();
		// The file is deleted before db is created, so the new database starts empty.
		new File("/sdcard/Redbooks/CatalogueDatabase").delete();
		db = new MyDbActivities();
		restart();
	}

	/** DataHolder as a new process has it. */
	static void restart() {
		// DataHolder's fields are static and stay set between tests, so each is set back to empty,
		// null or false here.
		DataHolder.donot_starttime = DataHolder.donot_endtime = "";
		DataHolder.show_start_time = DataHolder.show_end_time = null;
		DataHolder.flag_chk_status = DataHolder.flag_time_status = DataHolder.flag_chk_donot = false;
		DataHolder.isCatSubCatPopulatedInDataHolder = DataHolder.isSubCatViewClicked = false;
		DataHolder.flag_dataChk = null;
		DataHolder.positionArray.clear();
		DataHolder.status.clear();
		DataHolder.tm_subcat_value.clear();
		DataHolder.tm_chked_value.clear();
	}

	/** Stores notification settings: name, value, name, value... */
	static void settings(String... namevalue) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Reads name and value pairs; an odd count makes the last name's value index run past the
		// end and throw.
		for (int i = 0; i < namevalue.length; i += 2) {
			map.put(namevalue[i], namevalue[i + 1]);
		}
		db.updateNotificationOthers(map);
	}

	/** Stores chosen categories as the preferences screen does: a category ticked whole gets "value". */
	static void choose(String... cats) {
		// The TreeMap keeps the categories sorted by name, and each one gets a one-item list
		// holding value.
		TreeMap<String, ArrayList<String>> map = new TreeMap<String, ArrayList<String>>();
		for (String cat : cats) {
			map.put(cat, new ArrayList<String>(Arrays.asList("value")));
		}
		db.insertDataIntoUserPreferenceDB(map);
	}

	/** Starts the screen asked for last (Host hands its intent on through a Parcel, as the system does). */
	static <T extends Activity> T follow() {
		// settle comes first, so a start still queued is recorded before the next started intent
		// is taken.
		Host.settle();
		return Host.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Runs MyService on the intent it was started with. */
	static void runCheck(Intent intent) {
		// create followed by handleIntent runs the service's work on the test thread, so the check
		// has finished when this returns.
		Robolectric.buildIntentService(MyService.class, intent).create().handleIntent();
	}

	static void runCheck() {
		// The default run uses an explicit intent with no extras.
		runCheck(new Intent(RuntimeEnvironment.getApplication(), MyService.class));
	}

	/** The catalogue's categories as HomeActivity hands them on. */
	static HashMap<String, ArrayList<String>> catagoriesHash() {
		HashMap<String, ArrayList<String>> cats = new HashMap<String, ArrayList<String>>();
		cats.put("Infrastructure", new ArrayList<String>(Arrays.asList("Servers", "Storage")));
		// Security has no subcategories, so it maps to an empty list, not to nothing.
		cats.put("Security", new ArrayList<String>());
		cats.put("Analytics", new ArrayList<String>(Arrays.asList("Reporting")));
		return cats;
	}
}
