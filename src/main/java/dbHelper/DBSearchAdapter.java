package dbHelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/* << class public DBSearchAdapter >>
 *
 * Table : searchData(searchID INTEGER PRIMARY KEY AUTOINCREMENT, Key VARCHAR(20) not null unique);
 *  
 * 
 * Description :
 *
 *  Class contains methods which are responsible for doing tasks related to Search Table.
 *    
 */

public class DBSearchAdapter {

	private SearchDatabaseHelper searchDBHelper;
	private SQLiteDatabase database;

	/**
	 * Each fetch fills a new list here and returns it, so a list handed out earlier (such as the
	 * one behind a shown suggestion adapter) is left as it is.
	 */
	ArrayList<String> foldersList = new ArrayList<String>();

	/**
	 * The helper built here only ensures the file exists, so the searchData table must already be
	 * there.
	 */
	public DBSearchAdapter() {
		searchDBHelper = new SearchDatabaseHelper();
		database = searchDBHelper.getWritableDatabase();
	}

	/**
	 * The int only selects this overload, which uses the helper constructor that also creates the
	 * searchData table.
	 */
	public DBSearchAdapter(int dummy) {
		searchDBHelper = new SearchDatabaseHelper("");
		database = searchDBHelper.getWritableDatabase();
	}

	public DBSearchAdapter open() throws Exception {
		DatabaseUtil.closeDataBase(database);
		searchDBHelper = new SearchDatabaseHelper();
		database = searchDBHelper.getWritableDatabase();

		return this;
	}

	public void close() throws Exception {

		database.close();

	}

	/*
	 * Insert value inside Search table.
	 */

	public void insertSearchRecord(String key) {
		SQLiteDatabase db = database;
		ContentValues cv = new ContentValues();
		cv.put("Key", key);
		try {
			// Key is unique, so inserting a key that is already stored adds no row.
			db.insert("searchData", "Key", cv);
		} catch (SQLiteConstraintException cons) {
		}
	}

	/*
	 * method for retrieving searched data from table on the basis of starting
	 * character
	 */

	public ArrayList<String> fetchSearchResult(String startFrom) throws SQLException {
		SQLiteDatabase db = database;
		foldersList = new ArrayList<String>();
		// This is a prefix match: "ab" becomes "ab%" and matches both "ab" and "abc". A null
		// prefix becomes "null%", and % or _ inside the prefix act as wildcards.
		Cursor c = db.rawQuery("Select * FROM searchData where Key LIKE ?",
				new String[] { startFrom + "%" });

		if (c != null) {
			if (c.moveToFirst()) { // Set the cursor to first position
				do {
					String fetchFile = c.getString(c.getColumnIndex("Key"));
					foldersList.add(fetchFile);

				} while (c.moveToNext());
			}
		}

		c.moveToFirst();
		c.close();
		return foldersList;
	}

	/*
	 * method for retrieving searched data from table on displayaing all data of
	 * search table
	 */
	public ArrayList<String> fetchSearch() throws SQLException {
		foldersList = new ArrayList<String>();

		Cursor c = database.rawQuery("Select * FROM searchData ;", null);

		if (c != null) {
			if (c.moveToFirst()) { // Set the cursor to first position
				do {

					String fetchFile = c.getString(c.getColumnIndex("Key"));
					foldersList.add(fetchFile);

				} while (c.moveToNext());
			}
		}
		c.moveToFirst();
		c.close();
		return foldersList;
	}

}
