/*
 * Exercises the news screens against the local feed server: NewsActivity's three tabs, the list
 * NewsDesc shows for each feed key, its offline and failure messages, and the web screens its
 * links open. Each feed is cached as a file named after its key in lower case, in the FEEDS
 * folder, and setUp deletes these files so every test starts with nothing cached. Private helpers
 * open a feed by key and return its list, build a row through the adapter, read a row's text, read
 * the address a web screen loaded, and take the next started intent.
 */
package com.ibm.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.Host;
import com.ibm.homeScreen.MyDbActivities;
import com.ibm.homeScreen.R;
import com.ibm.socialMedia.LinksInWebView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The News tabs, the three feeds (online, cached, offline) and where their links lead. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * Folder that receives the fetched feed copies; tests check, plant and block files in it.
	 */
	static final File FEEDS = new File("/sdcard/Redbooks");
	Application app;

	@Before
	public void setUp() {
		Host.serve();
		app = RuntimeEnvironment.getApplication();
		// Deleting all three copies means each test fetches its feeds anew instead of reading one
		// cached earlier.
		for (String feed : new String[] { "announcements", "residencies", "workshops" }) {
			new File(FEEDS, feed + ".xml").delete();
		}
	}

	@Test
	public void tabsOpenTheirFeedAndStayHighlighted() {
		ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class).setup();
		// Tabs and keys line up by index: tapping tabs[i] must start NewsDesc with keys[i].
		int[] tabs = { R.id.LL1, R.id.LL2, R.id.LL3 };
		String[] keys = { "Announcements", "Residencies", "Workshops" };
		for (int i = 0; i < tabs.length; i++) {
			news.get().findViewById(tabs[i]).performClick();
			Intent next = next();
			assertEquals(NewsDesc.class.getName(), next.getComponent().getClassName());
			assertEquals(keys[i], next.getStringExtra("key"));
			// The highlight is checked after a resume, as when the user comes back from NewsDesc.
			news.pause().resume();
			for (int j = 0; j < tabs.length; j++) {
				Drawable tab = news.get().findViewById(tabs[j]).getBackground();
				// Only the tapped tab may have a background created from nav_selected. The others
				// have none or a different one.
				assertEquals(i == j, tab != null && shadowOf(tab).getCreatedFromResId() == R.drawable.nav_selected);
			}
		}
	}

	@Test
	public void feedsAreFetchedKeptAndListed() {
		ListView list = open("Announcements");
		// The Announcements feed gives 4 rows, and the first row's title, subtitle and description
		// each fill their own view.
		assertEquals(4, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("New paper: Monitoring Storage Capacity", text(row, R.id.tvnews_title));
		assertEquals("A short paper on watching storage use before it runs out. Download the PDF",
				text(row, R.id.tvnews_sub));
		assertEquals("It is listed under Infrastructure, Storage.", text(row, R.id.tvnews_desc));
		assertEquals(3, open("Residencies").getAdapter().getCount());
		assertEquals("Starts: 10 June 2024; Duration: 3 days; Location: Online",
				text(row(open("Workshops"), 0), R.id.tvnews_sub));
		// Every fetched feed must leave its file and a local date of today, read through the
		// residencies date lookup with each feed name.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (String feed : new String[] { "Announcements", "Residencies", "Workshops" }) {
			assertTrue(new File(FEEDS, feed.toLowerCase() + ".xml").exists());
			assertEquals(today, new MyDbActivities().oninitDbOperationsForResidencies(feed)
					.get("mainxml_lastupdateddate_local"));
		}
	}

	@Test
	public void offlineListsTheCopyOrSaysWhy() throws Exception {
		open("Residencies");
		// The first open ran online and cached Residencies. With no network that copy still lists
		// 3 items, while Workshops, never fetched, lists none and shows the connection message.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(3, open("Residencies").getAdapter().getCount());
		assertEquals(0, open("Workshops").getAdapter().getCount());
		assertEquals("An internet connection is required to read workshops, please try again later.",
				ShadowToast.getTextOfLatestToast());
		// A cached feed with an empty channel lists nothing and shows the no-items message instead
		// of the connection one.
		Files.write(new File(FEEDS, "announcements.xml").toPath(), "<rss><channel/></rss>".getBytes());
		assertEquals(0, open("Announcements").getAdapter().getCount());
		assertEquals("There are no announcements available at this time. Please check back later.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFeedThatCannotBeStoredSaysSo() {
		// A directory where the feed file belongs stops the fetched feed from being written, which
		// gives an empty list and the could-not-load message.
		new File(FEEDS, "announcements.xml").mkdirs();
		assertEquals(0, open("Announcements").getAdapter().getCount());
		assertEquals("The announcements could not be loaded, please try again later.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linksOpenTheWebScreens() {
		TextView sub = row(open("Announcements"), 0).findViewById(R.id.tvnews_sub);
		URLSpan link = ((Spanned) sub.getText()).getSpans(0, sub.length(), URLSpan.class)[0];
		assertEquals("myscheme://www.publications.example/pdfs/pp-2004.pdf", link.getURL());
		link.onClick(sub);
		Intent view = next();
		// Resolving the VIEW intent through the package manager shows that myscheme links reach
		// CustomWebViewActivity through the manifest, not through an explicit class.
		String target = app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
		assertEquals(CustomWebViewActivity.class.getName(), target);
		// Once launched, the web screen loads the same address with http in place of myscheme.
		assertEquals("http://www.publications.example/pdfs/pp-2004.pdf", loaded(Host.launch(view.setClassName(app, target))));

		// The second workshop row starts LinksInWebView, which loads the project page named in the
		// intent.
		row(open("Workshops"), 1).performClick();
		Intent links = next();
		assertEquals(LinksInWebView.class.getName(), links.getComponent().getClassName());
		assertEquals("http://www.publications.example/projects.nsf/backup-recovery", loaded(Host.launch(links)));
	}

	@Test
	public void onlyWebAddressesLoadThroughMyscheme() {
		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("myscheme://www.publications.example/a.html"));
		assertEquals("http://www.publications.example/a.html", loaded(Host.launch(page.setClass(app, CustomWebViewActivity.class))));
		// A myscheme URI with no host part loads nothing, so the loaded address stays null.
		Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("myscheme:a.html"));
		assertEquals(null, loaded(Host.launch(other.setClass(app, CustomWebViewActivity.class))));
	}

	private ListView open(String key) {
		// Each call launches a new NewsDesc, so the list shows the feed as it stands at that
		// moment: fetched online, read from the cache, or absent.
		Activity desc = Host.launch(new Intent(app, NewsDesc.class).putExtra("key", key));
		return desc.findViewById(R.id.mylist);
	}

	private static View row(ListView list, int position) {
		// Builds the row with no recycled view, so the row does not have to be on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String loaded(Activity web) {
		// The last address the shadow WebView was asked to load, or null if it loaded none.
		return shadowOf((WebView) web.findViewById(R.id.wb)).getLastLoadedUrl();
	}

	private Intent next() {
		// Each call consumes one started intent, so tests call it once for each start they expect.
		return shadowOf(app).getNextStartedActivity();
	}
}
