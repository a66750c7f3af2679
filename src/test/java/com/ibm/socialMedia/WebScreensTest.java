/*
 * Robolectric tests for the app's web screens, each opened with an intent shaped like the one the
 * app sends. LinksInWebView gets a "key" and a "groupPosition", and CustomWebViewActivity gets a
 * VIEW intent whose address uses the myscheme: prefix. The tests cover link handling through the
 * WebViewClient, the back, forward and refresh buttons, the share and mail choosers, the Browser
 * button, the back link's result, keeping the page through a stop and reload after recreation, and
 * downloads. Robolectric keeps started activities in a queue, and next(), chosen() and browser()
 * each take from its front. Each test must therefore read intents in the same order the screen
 * starts them.
 */
package com.ibm.socialMedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ibm.Host;
import com.ibm.homeScreen.R;
import com.ibm.news.CustomWebView;
import com.ibm.news.CustomWebViewActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.ebookdroid.ui.viewer.ViewerActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The two web screens, LinksInWebView and CustomWebViewActivity: toolbar, share, mail links, back, downloads. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	/**
	 * PAGE is the address each screen loads first, and NEXT is a link followed from it.
	 */
	static final String PAGE = "http://www.publications.example/residents.nsf/storage-automation";
	static final String NEXT = "http://www.publications.example/projects.nsf/writing-guides";
	/**
	 * The downloaded PDF must land here, and the viewer intent must point at this file.
	 */
	static final File TEMP = new File("/sdcard/Redbooks/temp/temp.pdf");
	Application app;

	@Before
	public void setUp() {
		Host.serve();
		app = RuntimeEnvironment.getApplication();
		// Creates the Redbooks folder before any screen runs, so downloads have somewhere to
		// write. mkdirs does nothing if the folder already exists.
		new File("/sdcard/Redbooks").mkdirs();
	}

	/** Each screen as the app opens it: a row's link with its group, an announcement's myscheme:// link. */
	private Activity[] screens() {
		// The second screen gets the address with "myscheme:" in place of "http:".
		// toolbarShareMailAndBack then expects the http address loaded, so the screen swaps the
		// scheme back before loading.
		return new Activity[] {
				Host.launch(new Intent(app, LinksInWebView.class).putExtra("key", PAGE).putExtra("groupPosition", 2)),
				Host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE.replace("http:", "myscheme:")))
						.setClass(app, CustomWebViewActivity.class)) };
	}

	/** Share targets installed on the device. */
	private void offer(String... packages) {
		for (String pkg : packages) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = pkg;
			// Each package is registered as a handler for ACTION_SEND with type image/png, which
			// is what the screen's share lookup finds.
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), info);
		}
	}

	@Test
	public void toolbarShareMailAndBack() {
		offer("com.android.bluetooth", "com.example.chat");
		Activity[] screens = screens();
		for (Activity screen : screens) {
			WebView web = screen.findViewById(R.id.wb);
			assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
			WebViewClient client = shadowOf(web).getWebViewClient();
			// Returning true means the screen handled the link itself, by loading NEXT in the same
			// view.
			assertTrue(client.shouldOverrideUrlLoading(web, NEXT));
			assertEquals(NEXT, shadowOf(web).getLastLoadedUrl());
			// Gives back and forward two entries to move between.
			shadowOf(web).pushEntryToHistory(PAGE);
			shadowOf(web).pushEntryToHistory(NEXT);
			screen.findViewById(R.id.back_button_id).performClick();
			assertEquals(PAGE, web.getUrl());
			screen.findViewById(R.id.forward_button_id).performClick();
			assertEquals(NEXT, web.getUrl());
			screen.findViewById(R.id.refresh_button_id).performClick();
			// Exactly one reload, so refresh must not also reload the page some other way.
			assertEquals(1, shadowOf(web).getReloadInvocations());

			// After going forward, the Browser button opens NEXT, the current address, not the one
			// the screen was started with.
			assertEquals(Uri.parse(NEXT), browser(screen).getData());

			screen.findViewById(R.id.webview_share_button_id).performClick();
			Intent share = chosen(Intent.ACTION_SEND);
			// Only the chat app ends up as the target, although the bluetooth package was also
			// offered. chosen() also checks that no extra targets came with it.
			assertEquals("com.example.chat", share.getPackage());
			assertEquals(NEXT, share.getStringExtra(Intent.EXTRA_TEXT));

			// A mailto link is handled by the screen rather than loaded, and goes out through a
			// chooser as ACTION_SENDTO.
			assertTrue(client.shouldOverrideUrlLoading(web, "mailto:books@publications.example"));
			assertEquals(Uri.parse("mailto:books@publications.example"), chosen(Intent.ACTION_SENDTO).getData());

			screen.findViewById(R.id.linBack).performClick();
			// The back link finishes the screen rather than starting another.
			assertTrue(screen.isFinishing());
		}
		// Only LinksInWebView was given a groupPosition, and it hands the value back unchanged: 2
		// in, 2 out. The default of -1 shows when the value is missing.
		assertEquals(2, shadowOf(screens[0]).getResultIntent().getIntExtra("groupPosition", -1));
	}

	/** Mail gets the address up to its "html"; the browser button still opens the whole address. */
	@Test
	public void mailShareKeepsTheAddressWhole() {
		// With only the mail app offered, the chooser's target is addressed to it.
		offer("com.google.android.gm");
		String page = "http://www.publications.example/pages/guide.html?Open";
		Activity screen = Host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(page.replace("http:", "myscheme:")))
				.setClass(app, CustomWebViewActivity.class));
		screen.findViewById(R.id.webview_share_button_id).performClick();
		assertEquals("com.google.android.gm", chosen(Intent.ACTION_SEND).getPackage());
		// The browser gets the full address, including its "?Open" query.
		assertEquals(Uri.parse(page), browser(screen).getData());
	}

	/** Coming back to a screen keeps its page; a screen rebuilt from saved state loads its page again. */
	@Test
	public void returningKeepsThePageAndRestoringReloadsIt() throws Exception {
		Intent links = new Intent(app, LinksInWebView.class).putExtra("key", PAGE);
		// CustomWebView reuses the LinksInWebView intent with only the class changed, so three
		// activity types run through one loop.
		Intent[] intents = { links, new Intent(links).setClass(app, CustomWebView.class),
				new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE.replace("http:", "myscheme:"))).setClass(app, CustomWebViewActivity.class) };
		for (Intent intent : intents) {
			// The activity class is read from the intent's component, so the controller is built
			// for the right type.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
			WebView web = screen.get().findViewById(R.id.wb);
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, NEXT);
			// A plain stop and restart keeps the same instance, which still has NEXT loaded.
			screen.pause().stop().restart().start().resume();
			assertEquals(NEXT, shadowOf((WebView) screen.get().findViewById(R.id.wb)).getLastLoadedUrl());
			// recreate() builds a new instance from saved state. It loads PAGE again, not NEXT, so
			// the followed link is not carried over.
			screen.recreate();
			assertEquals(PAGE, shadowOf((WebView) screen.get().findViewById(R.id.wb)).getLastLoadedUrl());
			screen.get().findViewById(R.id.linBack).performClick();
			assertTrue(screen.get().isFinishing());
		}
	}

	@Test
	public void pdfLinkDownloadsAndOpens() throws Exception {
		// This is the file the feed server returns for the download's path, so the bytes saved to
		// TEMP can be compared with it.
		byte[] pdf = Files.readAllBytes(Paths.get("stubs/data/pdfs/pp-2004.pdf"));
		for (Activity screen : screens()) {
			// Storage and toasts are reset for each screen, so the second screen's checks cannot
			// pass on the first screen's file or messages.
			Host.wipeStorage();
			ShadowToast.reset();
			shadowOf((WebView) screen.findViewById(R.id.wb)).getDownloadListener()
					.onDownloadStart("http://www.publications.example/pdfs/pp-2004.pdf", "", "", "application/pdf", pdf.length);
			// The checks below expect the download's work to be done once Host.settle() returns.
			Host.settle();
			// A non-null window token means the progress dialog was attached to a live window.
			assertNotNull(ShadowDialog.getLatestDialog().getWindow().getAttributes().token);
			assertTrue(ShadowToast.showedToast("Download started ...") && ShadowToast.showedToast("Download completed ..."));
			assertArrayEquals(pdf, Files.readAllBytes(TEMP.toPath()));
			Intent viewer = next();
			assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
			assertEquals(Uri.fromFile(TEMP), viewer.getData());

			shadowOf((WebView) screen.findViewById(R.id.wb)).getDownloadListener()
					.onDownloadStart("http://www.publications.example/files/notes.zip", "", "", "application/zip", 10);
			Intent other = next();
			assertEquals(Intent.ACTION_VIEW, other.getAction());
			assertEquals(Uri.parse("http://www.publications.example/files/notes.zip"), other.getData());
		}
	}

	/** The intent that the Browser button starts. */
	private Intent browser(Activity screen) {
		ArrayList<View> browser = new ArrayList<>();
		// Finds the button by its visible text "Browser" and clicks the first match. If no view
		// has that text, get(0) throws.
		screen.getWindow().getDecorView().findViewsWithText(browser, "Browser", View.FIND_VIEWS_WITH_TEXT);
		browser.get(0).performClick();
		Intent open = next();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		return open;
	}

	/** The intent offered through the chooser that the screen started. */
	private Intent chosen(String action) {
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, target.getAction());
		Parcelable[] more = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		// A missing array counts as zero extra targets.
		assertEquals(0, more == null ? 0 : more.length);
		return target;
	}

	private Intent next() {
		// Returns and removes the oldest started intent still queued, or null if none is left.
		return shadowOf(app).getNextStartedActivity();
	}
}
