/*
 * Opens or creates the Redbooks SQLite file in a fixed external-storage folder, can create its
 * tables, and hands out read-only or read-write handles to it. Each constructor opens the file,
 * does its setup and passes the handle to DatabaseUtil.closeDataBase in a finally block, so
 * callers need a handle from getReadableDatabase or getWritableDatabase before any query. Every
 * open replaces the single database field, and close acts on whichever handle was opened last.
 */
package dbHelper;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.text.SimpleDateFormat;

/*
 *  Description:  
 *  
 *  This class has the following functionality:- 1)Create Redbooks table and folder table
 *   						                    2)Open and close Redbooks Database
 *   
 */

public class DatabaseHelper {

	 /**
	  * Form-number column, declared not null and unique in TRACKS_TABLE_CREATE, so SQLite rejects
	  * a second row with the same value.
	  */
	 static String  colFormNo="book_formnumber";
	
	/*
	 * Opens or creates the Redbooks database file
	 */
	
	public DatabaseHelper ()       
	{
		
		try {
		  database = SQLiteDatabase.openOrCreateDatabase(DATABASE_FILE_PATH+File.separator+DATABASE_NAME, null);
		} 
		catch (SQLiteException sqle) { 
			
			
		}
		finally {
			DatabaseUtil.closeDataBase(database);
		}
		
	}
	
	
	/*
	 * Opens or creates the Redbooks database and creates its tables
	 * with the given create statement
	 */
	
	
	public DatabaseHelper(String createStatement)
	{
		try {
		  database = SQLiteDatabase.openOrCreateDatabase(DATABASE_FILE_PATH+File.separator+DATABASE_NAME, null);
		  // Runs while the handle is still open; the finally block closes it only after the tables
		  // are created.
		  createTables(createStatement);
		} 
		catch (SQLiteException sqle) { 
		}
		finally {
			DatabaseUtil.closeDataBase(database);
		}
	}

	
	private static final String TAG = "DatabaseHelper";
	private SQLiteDatabase database;
	static final String colID = "bookid";
	static final String colTitle = "book_title";
	static final String colLastUpdate = "lastupdated_date";
	static final String colSavedFolder = "saved_foldername";
	static final String colSavedFile= "saved_filename";
	static final String colDesc= "book_desc";
	static final String colAuthor   = "book_author";
	static final String colAbstraction  = "book_abstraction";
	static final String colTOC   = "book_tableof_content";
	static final String colComments   = "book_comments";
	static final String colBookmarkNo     = "bookmark_number";
	static final String colBookmarkURL    = "bookmark_URL";
	static final String colsavedFileType = "saved_filetype";
	static final String dataTable = "redbookstable";
	static final String dbname = "redbook.db";
	SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static final String TRACKS_TABLE_CREATE = "CREATE TABLE " + dataTable 
	+ "(" 
	+ colID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 	
	+colFormNo + " VARCHAR(20) not null unique "   + "," 
	+ colTitle + " VARCHAR(250)," 
	+ colDesc+ " VARCHAR(1000)," 
	+ colAuthor + " VARCHAR(1000), " 
	+ colLastUpdate + " date, "
	+ colAbstraction + " VARCHAR(1000), " 
	+ colTOC + " VARCHAR(1000), "
	+ colComments + " VARCHAR(1000) "					                             
	+ "," +colSavedFolder + " VARCHAR(20), " 
	+colSavedFile+ " VARCHAR(20), "					  
	+ colsavedFileType + " VARCHAR(10), " + colBookmarkNo+ " integer,"
	+ colBookmarkURL + " VARCHAR(250));";

    
    
    
	public static final String DATABASE_FILE_PATH = "/sdcard/Redbooks/";
	public static final String DATABASE_NAME = "RedbooksDatabase";
	
   /*
    * Create tables to the database 
    */
	
	private void createTables(String query) {

		try {

			// Both statements share one try, so if the first fails, for example because the table
			// already exists on a later launch, folderList is never attempted and the SQLException
			// is dropped.
			database.execSQL(query);

			database.execSQL("CREATE TABLE folderList (ID  INTEGER PRIMARY KEY AUTOINCREMENT, Folder_name VARCHAR(20) not null unique," +
					"last_updated_date date,book_formNo VARCHAR(20),file_type VARCHAR(20));");
		} catch (SQLException sqle) {
		}

	}
	
   /*
    * Closing database
    */

	public void close() {

		DatabaseUtil.closeDataBase(database);

	}
	
   /*
    * Open an existing database
    * 
    */

	public SQLiteDatabase getReadableDatabase() {
		// Throws if the file is missing, because OPEN_READONLY does not create it.
		database = SQLiteDatabase.openDatabase(DATABASE_FILE_PATH+File.separator+DATABASE_NAME, null,SQLiteDatabase.OPEN_READONLY);
		return database;
	}
	
   /*
    * Open an existing database in writable form
    */

	public SQLiteDatabase getWritableDatabase() {
		try{
		// Unlike getReadableDatabase, this swallows any failure and returns whatever handle the
		// field held before, which is null if no open has ever succeeded.
		database = SQLiteDatabase.openDatabase(DATABASE_FILE_PATH+File.separator+DATABASE_NAME, null,SQLiteDatabase.OPEN_READWRITE);
		}
		catch(Exception e)
		{}
		return database;
	}
}
