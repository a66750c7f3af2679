/*
 * Fills bookdetailsMap once in onCreate, from the favorites row or from the stored catalogue, and
 * every field the screen shows or passes on goes through value(), which turns a missing field into
 * an empty string. getFavoriteRow scans the favorites table on each call, so Read decides from the
 * favorites as they are when it is tapped, not as they were when the page opened. The Save, Read
 * and Share handlers take the tapped View and build their intents from the same map.
 */
package com.ibm.readRedbooks;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.ibm.common.Myonclick3;
import com.ibm.favorites.AddToFavorites;
import com.ibm.homeScreen.MyDbActivities;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.R;

import dbHelper.DBAdapter;

import java.io.File;
import java.util.HashMap;

import org.ebookdroid.ui.viewer.ViewerActivity;

/**
 * The book's page. The book is the intent's "key" (form number): in mode "online" it is read from the
 * stored catalogue, in mode "offline" (and from the favorites shelf, which passes no mode) from the
 * favorites table. Save opens AddToFavorites, Read the saved PDF or else the book's web page, Share
 * sends the title and the link.
 */
public class RedbookDescriptivepage extends OnResumeUpdationLogicActivity {

	String key, mode, pageName;
	// The book under the catalogue's field names (formnumber, title, authors, abstract, toc, pubdate,
	// lastupdate, pagecount, doctype, pdfurl, pdfsize, epuburl, thumb, url ...)
	HashMap<String, String> bookdetailsMap = new HashMap<String, String>();
	TextView abstractTextView, tocTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redbookdescriptivepage);

		Intent intent = getIntent();
		key = intent.getStringExtra("key");
		mode = intent.getStringExtra("mode");
		pageName = intent.getStringExtra("pageName");

		// The book's favorites row, if it is saved: the offline page reads it, Read opens its PDF.
		HashMap<String, String> favoriteRow = getFavoriteRow();
		// Favorites data is used for mode offline, or when no mode is given and pageName is
		// favorites; any other case, such as no mode from another page, reads the catalogue.
		if ("offline".equalsIgnoreCase(mode) || (mode == null && "favorites".equalsIgnoreCase(pageName))) {
			bookdetailsMap.put("formnumber", favoriteRow.get("book_formnumber"));
			bookdetailsMap.put("title", favoriteRow.get("book_title"));
			bookdetailsMap.put("authors", favoriteRow.get("book_author"));
			bookdetailsMap.put("abstract", favoriteRow.get("book_abstraction"));
			bookdetailsMap.put("toc", favoriteRow.get("book_tableof_content"));
			bookdetailsMap.put("pubdate", favoriteRow.get("bookpublisheddate"));
			bookdetailsMap.put("lastupdate", favoriteRow.get("booklastpublisheddate"));
			bookdetailsMap.put("doctype", favoriteRow.get("bookdoctype"));
			bookdetailsMap.put("thumb", favoriteRow.get("thumbvalue"));
			// AddToFavorites stores the catalogue's url as the description
			bookdetailsMap.put("url", favoriteRow.get("book_desc"));
			// A missing bookmark_URL becomes the string null here, which does not end in pdf, so
			// no pdfurl or pdfsize is set.
			String savedurl = "" + favoriteRow.get("bookmark_URL");
			if (savedurl.toLowerCase().endsWith("pdf")) {
				bookdetailsMap.put("pdfurl", savedurl);
				bookdetailsMap.put("pdfsize", favoriteRow.get("booksizeis"));
			}
		} else {
			// Replaces the map with the catalogue's, which is empty when the form number is not
			// stored.
			bookdetailsMap = new MyDbActivities().getBookDetails(key);
		}

		TextView tvUpdateCount = (TextView) findViewById(R.id.tvUpdateCount);
		// A count of zero or less shows nothing rather than 0.
		tvUpdateCount.setText(globalUpdateCount > 0 ? globalUpdateCount + "" : "");

		LinearLayout back = (LinearLayout) findViewById(R.id.linBack);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		ImageView imgSearch = (ImageView) findViewById(R.id.Imgsearch);
		imgSearch.setOnClickListener(new Myonclick3(this, (LinearLayout) findViewById(R.id.linSearch),
				(ImageView) findViewById(R.id.ImgRedbook), (AutoCompleteTextView) findViewById(R.id.actxt),
				(ImageView) findViewById(R.id.ivCancel), 1));

		String title = value("title");
		ImageView bookImageView = (ImageView) findViewById(R.id.bookimageview);
		TextView coverTextView = (TextView) findViewById(R.id.coverpagetextid);
		// The cover comes from the caller's extras, not from the book's thumb field; without a yes
		// the title is shown in its place.
		if ("yes".equalsIgnoreCase(intent.getStringExtra("iscoverpageavailable"))) {
			new ImageLoader(this).DisplayImage(intent.getStringExtra("urlofimageview"), bookImageView);
		} else {
			bookImageView.setVisibility(View.GONE);
			coverTextView.setVisibility(View.VISIBLE);
			coverTextView.setText(title);
		}

		((TextView) findViewById(R.id.booktitleTextviewId)).setText(title);
		StringBuilder details = new StringBuilder();
		addDetail(details, "Authors: ", value("authors"));
		// The form number comes from the intent's key, so it shows on both the online and the
		// offline page.
		addDetail(details, "Form number: ", key);
		addDetail(details, "Published: ", value("pubdate"));
		addDetail(details, "Last updated: ", value("lastupdate"));
		addDetail(details, "Pages: ", value("pagecount"));
		// The unit is added only to a non-empty size, so an absent size stays empty and addDetail
		// drops the line; 12 gives PDF size: 12 MB.
		addDetail(details, "PDF size: ", value("pdfsize").length() > 0 ? value("pdfsize") + " MB" : "");
		((TextView) findViewById(R.id.booktitledescTextviewId)).setText(details.toString());

		abstractTextView = (TextView) findViewById(R.id.abstracttextviewid);
		tocTextView = (TextView) findViewById(R.id.toctextviewid);
		// Both texts are set now; the two buttons only swap which one is visible.
		abstractTextView.setText(value("abstract"));
		tocTextView.setText(value("toc"));
		findViewById(R.id.abstractbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				abstractTextView.setVisibility(View.VISIBLE);
				tocTextView.setVisibility(View.GONE);
			}
		});
		findViewById(R.id.tableofcontentsbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				tocTextView.setVisibility(View.VISIBLE);
				abstractTextView.setVisibility(View.GONE);
			}
		});
	}

	String value(String name) {
		return bookdetailsMap.get(name) == null ? "" : bookdetailsMap.get(name);
	}

	/**
	 * Skips null or blank values and puts a newline before every line but the first.
	 */
	static void addDetail(StringBuilder details, String label, String value) {
		if (value != null && value.trim().length() > 0) {
			details.append(details.length() > 0 ? "\n" : "").append(label).append(value);
		}
	}

	/**
	 * The book's row of the favorites table, by column name; empty when the favorites don't hold it.
	 */
	HashMap<String, String> getFavoriteRow() {
		HashMap<String, String> row = new HashMap<String, String>();
		DBAdapter dbAdapter = new DBAdapter(0);
		// If opening or reading fails, the exception is dropped and the row as collected so far is
		// returned, empty when nothing had matched yet.
		try {
			dbAdapter.open();
			Cursor c = dbAdapter.fetchAllData();
			if (c != null && c.moveToFirst()) {
				do {
					// Every row is compared; prefixing key with an empty string makes a null key
					// compare as the text null. When several rows match, the later row's columns
					// overwrite the earlier ones.
					if (("" + key).equals(c.getString(c.getColumnIndex("book_formnumber")))) {
						for (String column : c.getColumnNames()) {
							row.put(column, c.getString(c.getColumnIndex(column)));
						}
					}
				} while (c.moveToNext());
			}
			if (c != null) {
				c.close();
			}
			dbAdapter.close();
		} catch (Exception e) {

		}
		return row;
	}

	/** Save: AddToFavorites with the book's fields and the keys it reads */
	public void saveToFavorites(View view) {
		// A copy, so the extra keys AddToFavorites reads do not change this page's map.
		HashMap<String, String> bookstartMap = new HashMap<String, String>(bookdetailsMap);
		bookstartMap.put("formnumber", key);
		bookstartMap.put("thumbvalue", value("thumb").length() > 0 ? value("thumb") : "0");
		bookstartMap.put("publicationtype", value("doctype"));
		bookstartMap.put("htmlurl", value("url"));
		Intent intent = new Intent(getApplicationContext(), AddToFavorites.class);
		intent.putExtra("bookstartMap", bookstartMap);
		// AddToFavorites takes the bookmark/download choice from its own dialog; the format is the PDF
		// when there is one, else the ePub, else none (the web page is bookmarked)
		intent.putExtra("selectedtextone", "");
		intent.putExtra("selectedtexttwo", value("pdfurl").trim().length() > 0 ? "PDF"
				: value("epuburl").trim().length() > 0 ? "ePub" : "");
		intent.putExtra("key", key);
		startActivity(intent);
	}

	/** Read: the PDF saved in the favorites, else the book's web page */
	public void readPublication(View view) {
		HashMap<String, String> favoriteRow = getFavoriteRow();
		// Only a PDF saved as a file is opened locally; it sits in Redbooks/favorite on external
		// storage, or in the subfolder named by saved_foldername unless that folder is favorite
		// itself. Example: folder Cloud gives Redbooks/favorite/Cloud/ plus saved_filename.
		if ("pdf".equalsIgnoreCase(favoriteRow.get("saved_filetype"))) {
			String folder = favoriteRow.get("saved_foldername");
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Redbooks/favorite"
					+ ("favorite".equalsIgnoreCase(folder) ? "" : "/" + folder), favoriteRow.get("saved_filename"));
			if (file.exists()) {
				// ACTION_VIEW carries the file Uri, and setClass sends it to ViewerActivity rather
				// than to whatever app handles PDFs.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).setClass(getApplicationContext(),
						ViewerActivity.class));
				return;
			}
		}
		// Reached when nothing is saved as PDF or the saved file is gone; the url is empty when
		// the map has none.
		Intent intent = new Intent(getApplicationContext(), OpenURL.class);
		intent.putExtra("url", value("url"));
		startActivity(intent);
	}

	/** Share: the title and the link, through the chooser */
	public void sharePublication(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, value("title"));
		// Title and link are joined by a newline; a missing url leaves the title followed by an
		// empty line.
		intent.putExtra(Intent.EXTRA_TEXT, value("title") + "\n" + value("url"));
		startActivity(Intent.createChooser(intent, getString(R.string.descpage_share)));
	}
}
