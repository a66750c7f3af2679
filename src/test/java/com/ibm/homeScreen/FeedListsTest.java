/*
 * Tests the blogs and periodicals screens, which list entries parsed from an XML feed, keep a copy
 * of it under the Redbooks directory and record in the rssupdatestatus table the day it was
 * fetched. setUp clears the copies and the static lists, makes sure the status rows exist and sets
 * them to a past day, so a launch fetches anew; tests then rewrite the copy or the day to steer
 * which source is used. The rows helper builds every row through the adapter rather than reading
 * laid-out views, so every entry is counted.
 */
package com.ibm.homeScreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.Host;
import com.ibm.socialMedia.LinksInWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Blogs and Periodicals, opened from the Connect screen's last two tabs. */
@RunWith(RobolectricTestRunner.class)
public class FeedListsTest {

	static final String REDBOOKS = "/sdcard/Redbooks/";
	/**
	 * Toast both screens show when there is no connection and no copy.
	 */
	static final String OFFLINE = "An internet connection is required to read blogs list, please try again later.";
	/**
	 * A cached feed with one entry; %1$s is the element prefix, so "Blog" gives BlogList, Blogname
	 * and Blogurl, and "Mag" the periodicals form.
	 */
	static final String CACHED = "<%1$sList><Version>1</Version><%1$s><%1$sname>Cached</%1$sname><%1$surl>http://c/</%1$surl>"
			+ "<ShowOnIOS>1</ShowOnIOS></%1$s></%1$sList>";

	@Before
	public void setUp() {
		Host.serve();
		// The lists are static, so they are reset to keep an earlier test's entries out.
		BlogsListActivity.list = new ArrayList<HashMap<String, String>>();
		PeriodicalActivity.list = new ArrayList<HashMap<String, String>>();
		new File(REDBOOKS + "bloglist.xml").delete();
		new File(REDBOOKS + "periodicals.xml").delete();
		new MyDbActivities().insertrssupdatestatustable("bloglist", null);
		new MyDbActivities().insertrssupdatestatustable("periodicals", null);
		// A past day forces a fetch on the next launch.
		recordDay("2000-01-01");
	}

	static void recordDay(String day) {
		// Opens the database file directly so the day can be set without app code.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(REDBOOKS + "CatalogueDatabase", null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE rssupdatestatus SET updatedon = ? WHERE feed IN ('bloglist', 'periodicals')", new Object[] { day });
		db.close();
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** Name and link texts of the listed rows. */
	static List<String> rows(Activity screen, int listId) {
		ListView list = screen.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convert view makes the adapter build each row, including ones off screen;
			// child 0 holds the name and child 1 the link.
			ViewGroup row = (ViewGroup) adapter.getView(i, null, list);
			rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
		}
		return rows;
	}

	static Activity launch(Class<?> screen) {
		return Host.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	@Test
	public void tabsListTheFetchedFeedsAndRowsOpenTheirLinks() throws Exception {
		HomeActivity home = Host.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		home.findViewById(R.id.ImgSocial).performClick();
		Activity social = Host.follow(home);
		// Each tab row: tab button, list id, feed key, copy file, stub file, second entry's name
		// and link, expected count.
		Object[][] tabs = { { R.id.LL6, R.id.mylist, "bloglist", "bloglist.xml", "xml/bloglist.xml", "Storage Notes",
				"http://www.publications.example/blogs/storage-notes", 3 },
				{ R.id.LL7, R.id.listView1, "periodicals", "periodicals.xml", "xml/maglist.xml", "Systems Monthly",
						"http://www.publications.example/periodicals/systems-monthly", 2 } };
		for (Object[] tab : tabs) {
			social.findViewById((Integer) tab[0]).performClick();
			Activity screen = Host.follow(social);
			List<String> rows = rows(screen, (Integer) tab[1]);
			assertEquals(rows.toString(), tab[7], rows.size());
			assertEquals(tab[5] + " " + tab[6], rows.get(1));
			// A fetch stamps today as the local last-updated date.
			assertEquals(today(), new MyDbActivities().oninitDbOperationsForResidencies((String) tab[2]).get("mainxml_lastupdateddate_local"));
			// The saved copy must equal the served stub byte for byte.
			assertEquals(new String(Files.readAllBytes(new File("stubs/data/" + tab[4]).toPath()), StandardCharsets.UTF_8),
					new String(Files.readAllBytes(new File(REDBOOKS + tab[3]).toPath()), StandardCharsets.UTF_8));
			ListView list = screen.findViewById((Integer) tab[1]);
			list.getAdapter().getView(1, null, list).performClick();
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(LinksInWebView.class.getName(), opened.getComponent().getClassName());
			assertEquals(tab[6], opened.getStringExtra("key"));
			// Back to the social screen so the next tab can be clicked on it.
			screen.onBackPressed();
		}
	}

	@Test
	public void entriesMarkedShowOnIOSZeroAreLeftOut() throws Exception {
		// B is flagged 0 and should be dropped, leaving A and C.
		String blogs = "<BlogList><Blogname>A</Blogname><Blogurl>a</Blogurl><ShowOnIOS>1</ShowOnIOS><Blogname>B</Blogname>"
				+ "<Blogurl>b</Blogurl><ShowOnIOS>0</ShowOnIOS><Blogname>C</Blogname><Blogurl>c</Blogurl><ShowOnIOS>1</ShowOnIOS></BlogList>";
		BlogsHandler bh = new BlogsHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(blogs.getBytes("UTF-8")), bh);
		PeriodicalsHandler ph = new PeriodicalsHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(
				blogs.replace("Blog", "Mag").getBytes("UTF-8")), ph);
		for (Object[] got : new Object[][] { { bh.getEmpList(), "blog" }, { ph.getEmpList(), "mag" } }) {
			List<?> list = (List<?>) got[0];
			assertEquals(2, list.size());
			// "A c" is the first entry's title and the second entry's link, which proves B was
			// skipped.
			assertEquals("A c", ((HashMap<?, ?>) list.get(0)).get(got[1] + "title") + " " + ((HashMap<?, ?>) list.get(1)).get(got[1] + "link"));
		}
	}

	@Test
	public void theListIsFetchedOnceADayAndTheCopyServesTheRest() throws Exception {
		Files.write(new File(REDBOOKS + "bloglist.xml").toPath(), String.format(CACHED, "Blog").getBytes("UTF-8"));
		Files.write(new File(REDBOOKS + "periodicals.xml").toPath(), String.format(CACHED, "Mag").getBytes("UTF-8"));
		// With today recorded, the copy is served, so its single Cached row shows.
		recordDay(today());
		assertEquals("[Cached http://c/]", rows(launch(BlogsListActivity.class), R.id.mylist).toString());
		assertEquals("[Cached http://c/]", rows(launch(PeriodicalActivity.class), R.id.listView1).toString());
		// An earlier recorded day makes the screens fetch again, giving the served 3 and 2
		// entries.
		recordDay("2024-05-07");
		assertEquals(3, rows(launch(BlogsListActivity.class), R.id.mylist).size());
		assertEquals(2, rows(launch(PeriodicalActivity.class), R.id.listView1).size());
	}

	@Test
	public void aListThatCannotBeSavedIsStillShownAndAnEmptyFlagHidesNoEntry() throws Exception {
		// A directory at the copy's path makes saving fail; the fetched list must still show.
		new File(REDBOOKS + "bloglist.xml").mkdirs();
		new File(REDBOOKS + "periodicals.xml").mkdirs();
		assertEquals(3, rows(launch(BlogsListActivity.class), R.id.mylist).size());
		assertEquals(2, rows(launch(PeriodicalActivity.class), R.id.listView1).size());
		new File(REDBOOKS + "bloglist.xml").delete();
		new File(REDBOOKS + "periodicals.xml").delete();
		// An empty flag, unlike 0, must not hide the entry.
		Files.write(new File(REDBOOKS + "bloglist.xml").toPath(), String.format(CACHED, "Blog").replace("<ShowOnIOS>1", "<ShowOnIOS>").getBytes("UTF-8"));
		Files.write(new File(REDBOOKS + "periodicals.xml").toPath(), String.format(CACHED, "Mag").replace("<ShowOnIOS>1", "<ShowOnIOS>").getBytes("UTF-8"));
		recordDay(today());
		assertEquals("[Cached http://c/]", rows(launch(BlogsListActivity.class), R.id.mylist).toString());
		assertEquals("[Cached http://c/]", rows(launch(PeriodicalActivity.class), R.id.listView1).toString());
	}

	@Test
	public void offlineTheCopyIsListedElseTheMessageShows() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null network info means no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no copy yet the list is empty and the message shows.
		assertEquals(0, rows(launch(BlogsListActivity.class), R.id.mylist).size());
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		// Reset so the periodicals assertion sees its own toast, not the blogs one.
		ShadowToast.reset();
		assertEquals(0, rows(launch(PeriodicalActivity.class), R.id.listView1).size());
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		Files.write(new File(REDBOOKS + "bloglist.xml").toPath(), String.format(CACHED, "Blog").getBytes("UTF-8"));
		Files.write(new File(REDBOOKS + "periodicals.xml").toPath(), String.format(CACHED, "Mag").getBytes("UTF-8"));
		// Offline, a copy is listed even though the recorded day is still the past one from setUp.
		assertEquals("[Cached http://c/]", rows(launch(BlogsListActivity.class), R.id.mylist).toString());
		assertEquals("[Cached http://c/]", rows(launch(PeriodicalActivity.class), R.id.listView1).toString());
	}
}
