/*
 * Shows the home screen and sends taps on its tiles to other activities. Catalogue lists kept in
 * static fields go along as extras. The lists are filled from MyDbActivities by loadData on
 * create. Each resume rebuilds the whole layout, the badge and the search listener. On the first
 * run, the overlay's Done button stores firstRun as "no", hides the overlay and shows any update
 * dialog that is waiting.
 */
package com.ibm.homeScreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ibm.common.Myonclick3;
import com.ibm.favorites.FavoriteActivity;
import com.ibm.news.NewsActivity;
import com.ibm.pullnotifications.UserPreferenceSetting;
import com.ibm.readRedbooks.ReadBooks;
import com.ibm.socialMedia.LinksInWebView;
import com.ibm.socialMedia.SocialActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home screen: six tiles, the About and preferences icons. On the first run the update check
 * holds its dialog back here, and an overlay shows over the tiles until its Done button is pressed.
 */
public class HomeActivity extends OnResumeUpdationLogicActivity {
	public static boolean isfromannouncementspage = false;
	public static int lastselectemitem = 0;
	public static boolean ispaselected = false, issmselected = false;
	// The catalogue lists the Read and preferences tiles hand on; loadData refreshes them.
	static ArrayList<String> publicationList;
	static ArrayList<HashMap<String, String>> justPublishedList, mostPopularList;
	static HashMap<String, ArrayList<String>> catagoriesHash;
	// The publisher's site: scheme and host of the catalogue's URL.
	static final String publishersite = Uri.parse(mainxmlurl).getScheme() + "://" + Uri.parse(mainxmlurl).getHost() + "/";
	private static int NORMAL = 1;
	Myonclick3 myclickListener;

	/** Reads the lists from the stored catalogue. Runs on worker threads too, so it touches no view. */
	public static void loadData() {
		MyDbActivities dbactsobj = new MyDbActivities();
		publicationList = dbactsobj.getPublicationList();
		justPublishedList = dbactsobj.getJustPublishedList();
		mostPopularList = dbactsobj.getMostPopularList();
		catagoriesHash = dbactsobj.getCatagoriesHash();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// From Splash the update check starts here, inside super.onCreate.
		super.onCreate(savedInstanceState);
		Splash.iamfromspalsh = false;
		// The lists are read only here and in later loadData calls. onResume does not reload them,
		// so the tiles pass on whatever the last loadData read.
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		Splash.iamfromspalsh = false;
		// setContentView runs on every resume, so the views, badge and listener are new each time.
		// The overlay is added again as long as isFirstRun is still "yes".
		initUI();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// myclickListener is created in initUI during onResume, so it is always set by the time
		// onPause runs.
		myclickListener.closeSearchDB();
	}

	public void initUI() {
		setContentView(R.layout.homescreen);
		TextView tvUpdateCount = (TextView) findViewById(R.id.tvUpdateCount);
		// The badge shows only a positive count.
		if (globalUpdateCount > 0) {
			tvUpdateCount.setText(globalUpdateCount + "");
		} else {
			tvUpdateCount.setText("");
		}
		// The header search starts in NORMAL mode with no text, as the other screens leave it.
		mPrefs.edit().putString("searchString", "").commit();
		myclickListener = new Myonclick3(this, (LinearLayout) findViewById(R.id.linSearch), (ImageView) findViewById(R.id.ImgRedbook),
				(AutoCompleteTextView) findViewById(R.id.actxt), (ImageView) findViewById(R.id.ivCancel), NORMAL);
		findViewById(R.id.Imgsearch).setOnClickListener(myclickListener);

		if (isFirstRun.equals("yes")) {
			// The overlay is stacked full-screen on top of the homescreen layout rather than
			// replacing it.
			addContentView(getLayoutInflater().inflate(R.layout.overlay_layout, null),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			findViewById(R.id.btnOverlayDone).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The pref is stored before the overlay is hidden, so a restart will not show
					// the overlay again. The field is set so a later initUI in this process will
					// not add it again either.
					editor = mPrefs.edit();
					editor.putString("firstRun", "no");
					editor.commit();
					isFirstRun = "no";
					findViewById(R.id.overlay_master_view).setVisibility(View.GONE);
					// The check has already built its "Update available" dialog: show it now. If the
					// check is still running, it shows the dialog itself, since isFirstRun is "no".
					if (whichfiledownload != null) {
						alertDialog = mydialogue.show();
					}
				}
			});
		}
	}

	/** Opens the screen of the tapped tile (its image or its label) or icon. */
	public void LayoutClick(View v) {
		// A tile's image and its label map to the same target.
		int id = v.getId();
		Intent intent = null;
		if (id == R.id.ImgRead || id == R.id.tvSRead) {
			intent = new Intent(getApplicationContext(), ReadBooks.class);
			intent.putStringArrayListExtra("publicationList", publicationList);
			intent.putExtra("justPublishedList", justPublishedList);
			intent.putExtra("mostPopularList", mostPopularList);
			intent.putExtra("catagoriesHash", catagoriesHash);
		} else if (id == R.id.ImgNews || id == R.id.tvNews) {
			intent = new Intent(getApplicationContext(), NewsActivity.class);
		} else if (id == R.id.ImgFavorite || id == R.id.tvFav) {
			intent = new Intent(getApplicationContext(), FavoriteActivity.class);
		} else if (id == R.id.Imgweb || id == R.id.tvweb) {
			intent = new Intent(getApplicationContext(), LinksInWebView.class);
			intent.putExtra("key", publishersite);
		} else if (id == R.id.ImgSocial || id == R.id.tvSocial) {
			// Each network's home page. The values are URLs, so LinksInWebView opens them as they
			// are and never looks them up in socialLinksList, which stays empty. BlogsListActivity
			// and PeriodicalActivity fetch their own lists; their entries only need to be set.
			HashMap<String, String> linkshash = new HashMap<String, String>();
			linkshash.put("facebook", "https://www.facebook.com/");
			linkshash.put("twitter", "https://twitter.com/");
			linkshash.put("google", "https://plus.google.com/");
			linkshash.put("linkedin", "https://www.linkedin.com/");
			linkshash.put("youtube", "https://www.youtube.com/");
			linkshash.put("blog", publishersite);
			linkshash.put("periodical", publishersite);
			intent = new Intent(getApplicationContext(), SocialActivity.class);
			intent.putExtra("linkshash", linkshash);
			// An empty map; the comment above explains why it is never filled.
			intent.putExtra("socialLinksList", new HashMap<String, ArrayList<String>>());
		} else if (id == R.id.fimrimgid || id == R.id.fimrtxtviewid) {
			intent = new Intent(getApplicationContext(), FindMoreIBMResources.class);
		} else if (id == R.id.ivAbout) {
			intent = new Intent(getApplicationContext(), RedbooksAbout.class);
		} else if (id == R.id.iv_userprefsetting) {
			intent = new Intent(getApplicationContext(), UserPreferenceSetting.class);
			// The preferences screen gets the same category map that the Read tile passes.
			intent.putExtra("catagoriesHash", catagoriesHash);
		}
		startActivity(intent);
	}
}
