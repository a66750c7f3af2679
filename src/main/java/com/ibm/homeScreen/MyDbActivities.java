/*
 * Wraps one SQLite file on external storage. Every method takes the class-wide LOCK, opens the
 * database, does its work and closes it in finally. open() creates any missing tables each time,
 * so no setup call or call order is needed before the first read. The catalogue is written by
 * setTheMainXMLToDatabase, a full replace, or by setTheDeltaXMLToDatabase, which replaces book by
 * book, each in one transaction. Both stamp local_date, so getOntimeCheckToDB returns false for
 * the rest of that day. The other methods read and write settings, feed stamps, preferences and
 * notifications as simple rows.
 */
package com.ibm.homeScreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import dbHelper.DatabaseUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*
 *  Description:  
 *  
 *  The app's own database, <external storage>/Redbooks/CatalogueDatabase, with these tables:
 *   1)books: the catalogue, one row per form number, with the fields of main.xml
 *   2)bookcategories: the (category, subcategory) pairs of each book; subcategory "" for the category itself
 *   3)settings: name/value pairs for the update state (catalogue_date, local_date, app_version, outdated)
 *     and the notification settings (UPS, UPDS, UPDST, UPDET, ANTS, RNTS, WNTS, DNTS)
 *   4)rssupdatestatus: the day each feed was last fetched
 *   5)userpreferences: the categories and subcategories chosen for notifications
 *   6)notifications: the notifications the daily check stored
 *  Every call opens the database, does its work and closes it, so an object may be kept anywhere and
 *  used on any thread; one lock keeps the calls of all objects apart.
 */

public class MyDbActivities {

	public static final String DATABASE_FOLDER = "/Redbooks/";
	public static final String DATABASE_NAME = "CatalogueDatabase";
	/**
	 * Also the column order of the cursor in getBookDetails. The first entry becomes the primary
	 * key in open() and the rest become TEXT columns. CREATE TABLE IF NOT EXISTS leaves an
	 * existing table as it is, so a field added here gets a column only in a new database.
	 */
	static final String[] BOOK_FIELDS = {"formnumber", "doctype", "isbn", "isdbnthirteen", "title", "authors",
			"abstract", "toc", "pubdate", "lastupdate", "pagecount", "categories", "subcats", "pdfurl", "pdfsize",
			"thumb", "downloads", "epuburl", "epubsize", "url"};
	/**
	 * Name/default pairs that getNotificationOthers falls back on when a setting row is missing.
	 */
	static final String[][] NOTIFICATION_DEFAULTS = {{"UPS", "F"}, {"UPDS", "F"}, {"UPDST", ""}, {"UPDET", ""},
			{"ANTS", "1970-01-01"}, {"RNTS", "1970-01-01"}, {"WNTS", "1970-01-01"}, {"DNTS", "1970-01-01"}};
	/**
	 * A subcategory value that may be stored in userpreferences and that getUserPreferences leaves
	 * out.
	 */
	static final String PLACEHOLDER_SUBCAT = "value";
	/**
	 * Static, so one lock is shared by every instance. Each public method holds it from open until
	 * close.
	 */
	private static final Object LOCK = new Object();

	/** Filled by getDataFromUserPreferenceDB: category -> its stored subcategories */
	public TreeMap<String, ArrayList<String>> resultmap = new TreeMap<String, ArrayList<String>>();

	/*
	 * Creates the Redbooks folder, which the other databases need too
	 */

	public MyDbActivities()
	{
		// mkdirs returns false when the folder already exists; the result is ignored either way.
		new File(Environment.getExternalStorageDirectory() + DATABASE_FOLDER).mkdirs();
	}

	/*
	 * Opens or creates the database and its tables
	 */

	private SQLiteDatabase open() {
		File folder = new File(Environment.getExternalStorageDirectory() + DATABASE_FOLDER);
		// Repeated here so open still works if the folder is removed after the object was built.
		folder.mkdirs();
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(folder, DATABASE_NAME).getPath(), null);
		StringBuilder books = new StringBuilder("CREATE TABLE IF NOT EXISTS books (formnumber VARCHAR(20) PRIMARY KEY");
		// Starts at 1 because formnumber is already declared as the key; this yields "..., doctype
		// TEXT, isbn TEXT, ...".
		for (int i = 1; i < BOOK_FIELDS.length; i++) {
			books.append(", ").append(BOOK_FIELDS[i]).append(" TEXT");
		}
		database.execSQL(books.append(");").toString());
		// This table has no key, so insertBook deletes a book's old pairs before adding new ones.
		database.execSQL("CREATE TABLE IF NOT EXISTS bookcategories (formnumber VARCHAR(20), category TEXT, subcat TEXT);");
		database.execSQL("CREATE TABLE IF NOT EXISTS settings (name VARCHAR(40) PRIMARY KEY, value TEXT);");
		database.execSQL("CREATE TABLE IF NOT EXISTS rssupdatestatus (feed VARCHAR(40) PRIMARY KEY, lastbuilddate TEXT, updatedon VARCHAR(10));");
		database.execSQL("CREATE TABLE IF NOT EXISTS userpreferences (cat TEXT, subcat TEXT);");
		// The AUTOINCREMENT id breaks ties between rows of equal date in getNotifications.
		database.execSQL("CREATE TABLE IF NOT EXISTS notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, kind VARCHAR(20), value TEXT, date VARCHAR(10));");
		return database;
	}

	private static String today() {
		// yyyy-MM-dd strings sort in date order, which the date comparisons rely on. A new
		// formatter is made on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static String getSetting(SQLiteDatabase db, String name) {
		Cursor cursor = db.rawQuery("SELECT value FROM settings WHERE name = ?", new String[]{name});
		try {
			// null means no row, which is different from a stored "".
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private static void putSetting(SQLiteDatabase db, String name, String value) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		// replace acts on the name primary key, so each name keeps a single row.
		db.replace("settings", null, values);
	}

	private static boolean catalogueStored(SQLiteDatabase db) {
		return DatabaseUtils.queryNumEntries(db, "books") > 0;
	}

	// ============================== catalogue and its update state ==============================

	/*
	 * Whether the catalogue check should run: always while no catalogue is stored; when the app version
	 * differs from the one the catalogue was stored with, the catalogue is marked outdated (a full reload,
	 * see oninitDbOperations) and today's check is voided, once; otherwise unless local_date is today.
	 * fromSplash does not change the rule: a start from Splash and a return from the background both check
	 * once a day.
	 */

	public boolean getOntimeCheckToDB(boolean fromSplash, String appVersion) {
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				// With no catalogue stored, the check always runs.
				if (!catalogueStored(db)) {
					return true;
				}
				// Example: stored "1.0" and appVersion "1.1" set outdated to "yes", clear
				// local_date and return true. The next call sees outdated "yes" and goes to the
				// date test, where "" is not today, so it also returns true. This lasts until
				// setTheMainXMLToDatabase stores the new version. A null appVersion skips this
				// branch.
				if (appVersion != null && !appVersion.equals(getSetting(db, "app_version"))
						&& !"yes".equals(getSetting(db, "outdated"))) {
					putSetting(db, "outdated", "yes");
					putSetting(db, "local_date", "");
					return true;
				}
				// A local_date that was never stored is null, which also counts as not today.
				return !today().equals(getSetting(db, "local_date"));
			} finally {
				// Runs after any of the returns above, so the database is always closed.
				DatabaseUtil.closeDataBase(db);
			}
		}
	}

	/*
	 * Records that today's check was done (local_date = today)
	 */

	public void setOntimeCheckToDB() {
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				putSetting(db, "local_date", today());
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
	}

	/*
	 * Voids today's check (local_date = ""), so that the next one runs even if one was done today
	 */

	public void resetOntimeCheckToDB() {
		// Goes through putSettings, which takes the lock itself.
		HashMap<String, String> settings = new HashMap<String, String>();
		settings.put("local_date", "");
		putSettings(settings);
	}

	public boolean isTheDataAvailableForOfflineWithNoNetConnection() {
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				return catalogueStored(db);
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
	}

	/*
	 * Empty while no catalogue is stored. Else: mainxml_lastupdateddate_local = the day the catalogue was
	 * last stored or a check declined ("" after a version change); last_onlinedatecheck_performedon and
	 * mainxml_lastupdateddate_remote = the catalogue date; decisionbox "mainxml" with outdatedlogic "yes"
	 * when the catalogue is outdated, else "deltaxml" and "no".
	 */

	public HashMap<String, String> oninitDbOperations() {
		HashMap<String, String> decisionmap = new HashMap<String, String>();
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				if (catalogueStored(db)) {
					// A missing outdated row counts as not outdated.
					boolean outdated = "yes".equals(getSetting(db, "outdated"));
					String localdate = getSetting(db, "local_date");
					decisionmap.put("mainxml_lastupdateddate_local", localdate == null ? "" : localdate);
					decisionmap.put("last_onlinedatecheck_performedon", getSetting(db, "catalogue_date"));
					decisionmap.put("mainxml_lastupdateddate_remote", getSetting(db, "catalogue_date"));
					// "mainxml" means a full reload; "deltaxml" means applying the daily changes.
					decisionmap.put("decisionbox", outdated ? "mainxml" : "deltaxml");
					decisionmap.put("outdatedlogic", outdated ? "yes" : "no");
				}
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
		return decisionmap;
	}

	/*
	 * Stores one book map (main.xml and delta.xml shape: field keys, "category" and "subcat" lists),
	 * replacing the book of the same form number. Subcategory i belongs to category i, and to the last
	 * category when there are fewer categories.
	 */

	private void insertBook(SQLiteDatabase db, Map book) {
		// Only fields that are present and non-null are set. replace deletes the old row first, so
		// a field missing from the map ends up NULL rather than keeping its old value.
		ContentValues values = new ContentValues();
		for (String field : BOOK_FIELDS) {
			if (book.get(field) != null) {
				// Values are stored as trimmed text, so numbers arrive as strings.
				values.put(field, book.get(field).toString().trim());
			}
		}
		// A value that is not a List, such as a single String, counts as no categories.
		List categories = book.get("category") instanceof List ? (List) book.get("category") : new ArrayList();
		List subcats = book.get("subcat") instanceof List ? (List) book.get("subcat") : new ArrayList();
		// Written after the field loop, so these joined lists overwrite any categories or subcats
		// value that came from the map's fields.
		values.put("categories", TextUtils.join(", ", categories));
		values.put("subcats", TextUtils.join(", ", subcats));
		db.replace("books", null, values);
		String formnumber = values.getAsString("formnumber");
		// Delete first, then insert, so the pairs reflect only this map.
		db.delete("bookcategories", "formnumber = ?", new String[]{formnumber});
		for (int i = 0; i < categories.size(); i++) {
			// Each category gets its own pair with subcategory "".
			insertCategoryPair(db, formnumber, categories.get(i), "");
		}
		// With categories [A, B] and subcats [x, y, z], this stores (A,x), (B,y) and (B,z). With
		// no categories, the subcats are not stored as pairs.
		for (int i = 0; i < subcats.size() && categories.size() > 0; i++) {
			insertCategoryPair(db, formnumber, categories.get(Math.min(i, categories.size() - 1)), subcats.get(i));
		}
	}

	private void insertCategoryPair(SQLiteDatabase db, String formnumber, Object category, Object subcat) {
		// An empty subcat is allowed because it marks the category itself; an empty category or a
		// null subcat is dropped.
		if (category == null || category.toString().trim().length() == 0 || subcat == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("formnumber", formnumber);
		values.put("category", category.toString().trim());
		values.put("subcat", subcat.toString().trim());
		db.insert("bookcategories", null, values);
	}

	/*
	 * Replaces the whole catalogue with the parsed main.xml books; catalogue date = versionDate, app version
	 * = appVersion, no longer outdated, local_date = today. False (catalogue unchanged) for no books or an
	 * error.
	 */

	public boolean setTheMainXMLToDatabase(ArrayList list, String versionDate, String appVersion) {
		// Returns before opening the database, so an empty parse keeps the stored catalogue.
		if (list == null || list.isEmpty()) {
			return false;
		}
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			// Deletes and inserts commit together. Any exception reaches endTransaction without
			// success and rolls everything back.
			db.beginTransaction();
			try {
				db.delete("books", null, null);
				db.delete("bookcategories", null, null);
				for (Object book : list) {
					insertBook(db, (Map) book);
				}
				putSetting(db, "catalogue_date", versionDate == null ? "" : versionDate.trim());
				putSetting(db, "app_version", appVersion);
				putSetting(db, "outdated", "no");
				putSetting(db, "local_date", today());
				// Must come before the return so that the commit happens in finally.
				db.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				return false;
			} finally {
				db.endTransaction();
				DatabaseUtil.closeDataBase(db);
			}
		}
	}

	/*
	 * Applies delta.xml days (list of {date -> [inserts, deletes]}): each inserted book replaces the one of its
	 * form number; the catalogue date moves to the latest day; local_date = today. The deletes lists (always
	 * empty from the caller), deltaVersion, mainUpdate and mainSize are not used. False on an error.
	 */

	public boolean setTheDeltaXMLToDatabase(ArrayList list, String deltaVersion, String mainUpdate, String mainSize) {
		if (list == null) {
			return false;
		}
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			db.beginTransaction();
			try {
				String lastday = null;
				for (Object day : list) {
					// A single day map may hold several date entries; each is applied.
					for (Object entry : ((Map) day).entrySet()) {
						String date = ((Map.Entry) entry).getKey().toString().trim();
						// Only index 0, the inserts, is read. A value of the wrong shape throws
						// and rolls back.
						List inserts = (List) ((List) ((Map.Entry) entry).getValue()).get(0);
						for (Object book : inserts) {
							insertBook(db, (Map) book);
						}
						// Plain string comparison, which matches date order only for equal-width
						// forms such as yyyy-MM-dd.
						if (lastday == null || date.compareTo(lastday) > 0) {
							lastday = date;
						}
					}
				}
				// An empty list keeps catalogue_date but still stamps local_date.
				if (lastday != null) {
					putSetting(db, "catalogue_date", lastday);
				}
				putSetting(db, "local_date", today());
				db.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				return false;
			} finally {
				db.endTransaction();
				DatabaseUtil.closeDataBase(db);
			}
		}
	}

	// ============================== catalogue reads ==============================

	/*
	 * Shelf rows: title, formnumber, thumbvalue (the catalogue's thumb, "0" when it has none), pubdate,
	 * lastupdate, publicationtype (the doctype)
	 */

	private ArrayList<HashMap<String, String>> getShelfRows(String where, String[] args, String orderBy) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				Cursor cursor = db.query("books", new String[]{"title", "formnumber", "thumb", "pubdate", "lastupdate", "doctype"},
						where, args, null, null, orderBy);
				while (cursor.moveToNext()) {
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("title", cursor.getString(0));
					row.put("formnumber", cursor.getString(1));
					String thumb = cursor.getString(2);
					// A null or empty thumb becomes "0".
					row.put("thumbvalue", thumb == null || thumb.length() == 0 ? "0" : thumb);
					row.put("pubdate", cursor.getString(3));
					row.put("lastupdate", cursor.getString(4));
					row.put("publicationtype", cursor.getString(5));
					rows.add(row);
				}
				cursor.close();
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
		return rows;
	}

	/*
	 * "searchpage": books whose title, form number or authors hold key (any case); "publication details": books
	 * of doctype key; "subject details": books of category key, and of subcategory subcat unless it is null or
	 * empty. Sorted by title.
	 */

	public ArrayList<HashMap<String, String>> getTheListForBookshelf(String page, String key, String subcat) {
		if ("searchpage".equalsIgnoreCase(page)) {
			// The key is wrapped in "%"; any "%" or "_" inside the key also act as LIKE wildcards.
			String like = "%" + key + "%";
			return getShelfRows("title LIKE ? OR formnumber LIKE ? OR authors LIKE ?", new String[]{like, like, like}, "title");
		} else if ("publication details".equalsIgnoreCase(page)) {
			return getShelfRows("doctype = ?", new String[]{key}, "title");
		} else if ("subject details".equalsIgnoreCase(page)) {
			if (subcat == null || subcat.trim().length() == 0) {
				// A book's own category pair has subcat "", so it matches on the category alone.
				return getShelfRows("formnumber IN (SELECT formnumber FROM bookcategories WHERE category = ?)",
						new String[]{key}, "title");
			}
			return getShelfRows("formnumber IN (SELECT formnumber FROM bookcategories WHERE category = ? AND subcat = ?)",
					new String[]{key, subcat}, "title");
		}
		// An unknown page gives an empty list.
		return new ArrayList<HashMap<String, String>>();
	}

	/*
	 * All books, newest first (pubdate)
	 */

	public ArrayList<HashMap<String, String>> getJustPublishedList() {
		// pubdate is compared as text; books with equal pubdates are ordered by title.
		return getShelfRows(null, null, "pubdate DESC, title");
	}

	/*
	 * All books, most downloaded first
	 */

	public ArrayList<HashMap<String, String>> getMostPopularList() {
		// The CAST makes "100" sort above "99"; a non-numeric value casts to 0.
		return getShelfRows(null, null, "CAST(downloads AS INTEGER) DESC, title");
	}

	/*
	 * The catalogue's distinct document types, sorted
	 */

	public ArrayList<String> getPublicationList() {
		ArrayList<String> doctypes = new ArrayList<String>();
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				// "<> ''" also drops NULL doctypes, because a comparison with NULL is never true.
				Cursor cursor = db.rawQuery("SELECT DISTINCT doctype FROM books WHERE doctype <> '' ORDER BY doctype", null);
				while (cursor.moveToNext()) {
					doctypes.add(cursor.getString(0));
				}
				cursor.close();
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
		return doctypes;
	}

	/*
	 * Category -> its distinct subcategories, sorted (empty list for a category without subcategories)
	 */

	public HashMap<String, ArrayList<String>> getCatagoriesHash() {
		HashMap<String, ArrayList<String>> catagoriesHash = new HashMap<String, ArrayList<String>>();
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				// DISTINCT merges pairs shared by many books. The ordering fills each category's
				// list already sorted.
				Cursor cursor = db.rawQuery("SELECT DISTINCT category, subcat FROM bookcategories ORDER BY category, subcat", null);
				while (cursor.moveToNext()) {
					if (!catagoriesHash.containsKey(cursor.getString(0))) {
						catagoriesHash.put(cursor.getString(0), new ArrayList<String>());
					}
					// insertCategoryPair never stores a null subcat, so getString(1) is never null
					// here; "" marks the category itself.
					if (cursor.getString(1).length() > 0) {
						catagoriesHash.get(cursor.getString(0)).add(cursor.getString(1));
					}
				}
				cursor.close();
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
		return catagoriesHash;
	}

	// ============================== feeds ==============================

	/*
	 * Empty until the feed was fetched; else mainxml_lastupdateddate_local = the day it was last fetched
	 */

	public HashMap<String, String> oninitDbOperationsForResidencies(String feed) {
		HashMap<String, String> decisionmap = new HashMap<String, String>();
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				// feed is the primary key, so there is at most one row.
				Cursor cursor = db.rawQuery("SELECT updatedon FROM rssupdatestatus WHERE feed = ?", new String[]{feed});
				if (cursor.moveToFirst()) {
					decisionmap.put("mainxml_lastupdateddate_local", cursor.getString(0));
				}
				cursor.close();
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
		return decisionmap;
	}

	/*
	 * Records that the feed was fetched today, with its lastBuildDate text (may be null)
	 */

	public void insertrssupdatestatustable(String feed, String text) {
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				ContentValues values = new ContentValues();
				values.put("feed", feed);
				// replace keeps a single row per feed and overwrites its date.
				values.put("lastbuilddate", text);
				values.put("updatedon", today());
				db.replace("rssupdatestatus", null, values);
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
	}

	// ============================== notification settings and preferences ==============================

	/*
	 * UPS (notifications on, "T"/"F", default "F"), UPDS (do not disturb, default "F"), UPDST/UPDET (quiet
	 * hours "HH:mm", default ""), ANTS/RNTS/WNTS/DNTS (latest date seen of announcements, residencies,
	 * workshops, delta days, yyyy-MM-dd, default "1970-01-01"); never null
	 */

	public HashMap<String, String> getNotificationOthers() {
		HashMap<String, String> notificationothers = new HashMap<String, String>();
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				for (String[] namedefault : NOTIFICATION_DEFAULTS) {
					String value = getSetting(db, namedefault[0]);
					notificationothers.put(namedefault[0], value == null ? namedefault[1] : value);
				}
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
		return notificationothers;
	}

	private void putSettings(Map<String, String> map) {
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				// Each key is replaced on its own; keys not in the map keep their stored values.
				for (Map.Entry<String, String> entry : map.entrySet()) {
					putSetting(db, entry.getKey(), entry.getValue());
				}
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
	}

	/*
	 * Stores the given notification settings (the daily check's dates); other keys keep their values
	 */

	public void updateNotificationOthers(HashMap<String, String> map) {
		putSettings(map);
	}

	/*
	 * Stores the given notification settings (the preferences screen's UPS, UPDS, UPDST, UPDET); with
	 * do not disturb on, an empty window (none picked in this visit of the screen) keeps the stored one
	 */

	public void updateStatusDataIntoNotificationOtherDB(TreeMap<String, String> map) {
		// A copy, so removing keys does not change the caller's map.
		TreeMap<String, String> settings = new TreeMap<String, String>(map);
		// UPDS "T" with UPDST "" removes both window keys, so the stored window stays. UPDS "F"
		// with "" stores the empty strings.
		if ("T".equals(settings.get("UPDS")) && "".equals(settings.get("UPDST"))) {
			settings.remove("UPDST");
			settings.remove("UPDET");
		}
		putSettings(settings);
	}

	/*
	 * Fills resultmap: category -> its stored subcategories (with the placeholder "value" as stored)
	 */

	public void getDataFromUserPreferenceDB() {
		// Cleared first so that repeated calls do not pile up entries.
		resultmap.clear();
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				// rowid order keeps each list in the order it was inserted; the TreeMap sorts the
				// categories.
				Cursor cursor = db.rawQuery("SELECT cat, subcat FROM userpreferences ORDER BY rowid", null);
				while (cursor.moveToNext()) {
					if (!resultmap.containsKey(cursor.getString(0))) {
						resultmap.put(cursor.getString(0), new ArrayList<String>());
					}
					resultmap.get(cursor.getString(0)).add(cursor.getString(1));
				}
				cursor.close();
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
	}

	/*
	 * "cat": every chosen category (also Residencies, Workshops); "subcat": every chosen subcategory
	 * (the placeholder "value" left out). Never null.
	 */

	public HashMap<String, ArrayList<String>> getUserPreferences() {
		getDataFromUserPreferenceDB();
		HashMap<String, ArrayList<String>> preferences = new HashMap<String, ArrayList<String>>();
		// The keys come sorted because resultmap is a TreeMap.
		preferences.put("cat", new ArrayList<String>(resultmap.keySet()));
		preferences.put("subcat", new ArrayList<String>());
		for (ArrayList<String> subcats : resultmap.values()) {
			for (String subcat : subcats) {
				// A subcategory chosen under two categories is listed once.
				if (!PLACEHOLDER_SUBCAT.equals(subcat) && !preferences.get("subcat").contains(subcat)) {
					preferences.get("subcat").add(subcat);
				}
			}
		}
		return preferences;
	}

	public void deleteUserPreferenceDB() {
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				// Inserting does not clear the table, so replacing the preferences takes this call
				// first.
				db.delete("userpreferences", null, null);
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
	}

	/*
	 * One row per (category, subcategory); a category with an empty list is not stored
	 */

	public void insertDataIntoUserPreferenceDB(TreeMap<String, ArrayList<String>> map) {
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
					// A null list is skipped and an empty list adds no rows, so such a category is
					// not stored.
					if (entry.getValue() == null) {
						continue;
					}
					for (String subcat : entry.getValue()) {
						ContentValues values = new ContentValues();
						values.put("cat", entry.getKey());
						values.put("subcat", subcat);
						// No uniqueness check; a repeated pair is stored twice.
						db.insert("userpreferences", null, values);
					}
				}
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
	}

	// ============================== notifications ==============================

	/*
	 * Stores each {kind: value} of the maps: kind "publication" ("FormNumber===Title===date===DocType"),
	 * "announcements" ("Title===date"), "residencies" or "workshops" ("Title===date===link")
	 */

	public void insertDataIntoNotificationDB(ArrayList<HashMap<String, String>> list) {
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				for (HashMap<String, String> map : list) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						// "Title===d===link" splits to [Title, d, link] and takes index 1; a
						// publication "F===T===d===D" takes index 2.
						String[] parts = entry.getValue().split("===");
						int dateindex = "publication".equals(entry.getKey()) ? 2 : 1;
						ContentValues values = new ContentValues();
						values.put("kind", entry.getKey());
						values.put("value", entry.getValue());
						// A value too short to hold a date is stored with date "".
						values.put("date", parts.length > dateindex ? parts[dateindex] : "");
						db.insert("notifications", null, values);
					}
				}
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
	}

	/*
	 * The stored notifications as MyService stored them ({kind: value}), newest date first
	 */

	public ArrayList<HashMap<String, String>> getNotifications() {
		ArrayList<HashMap<String, String>> notifications = new ArrayList<HashMap<String, String>>();
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				// Rows with the same date come newest-inserted first; a "" date sorts last.
				Cursor cursor = db.rawQuery("SELECT kind, value FROM notifications ORDER BY date DESC, id DESC", null);
				while (cursor.moveToNext()) {
					HashMap<String, String> row = new HashMap<String, String>();
					// One single-entry map per row, the same shape that
					// insertDataIntoNotificationDB received.
					row.put(cursor.getString(0), cursor.getString(1));
					notifications.add(row);
				}
				cursor.close();
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
		return notifications;
	}

	public void deleteAllNotifications() {
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				db.delete("notifications", null, null);
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
	}

	public int getNumNotificationsinDB() {
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				// The long count is narrowed to int.
				return (int) DatabaseUtils.queryNumEntries(db, "notifications");
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
	}

	/*
	 * Sets the pref globalUpdateCount (default SharedPreferences) to the number of stored (unread)
	 * notifications
	 */

	public void resetGlobalCount(Context context) {
		// The count is read under the lock, but the pref is written after the lock is released.
		int count = getNumNotificationsinDB();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("globalUpdateCount", count).commit();
	}

	/*
	 * One book of the stored catalogue: its fields (BOOK_FIELDS) by name; empty when the form number is not stored
	 */

	public HashMap<String, String> getBookDetails(String formnumber) {
		HashMap<String, String> book = new HashMap<String, String>();
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				Cursor cursor = db.query("books", BOOK_FIELDS, "formnumber = ?", new String[]{formnumber}, null, null, null);
				// A form number that is not stored leaves the map empty.
				if (cursor.moveToFirst()) {
					// The cursor's columns follow BOOK_FIELDS, so index i matches field i.
					for (int i = 0; i < BOOK_FIELDS.length; i++) {
						book.put(BOOK_FIELDS[i], cursor.getString(i));
					}
				}
				cursor.close();
			} finally {
				DatabaseUtil.closeDataBase(db);
			}
		}
		return book;
	}
}
