package dbHelper;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

/*
 *  Description:  
 *  
 *  This class has the following functionality:- 1)Create Search table
 *   										 2)Open and close Search Database 
 *   
 */
public class SearchDatabaseHelper {
	
	/*
	 * Opens or creates the Search database file
	 */
	
	
	public SearchDatabaseHelper()    //Create the database file if it is missing
	{
		try {
		  // This only creates the file. The searchData table is created only by the String
		  // constructor.
		  database = SQLiteDatabase.openOrCreateDatabase(DATABASE_FILE_PATH+File.separator+DATABASE_NAME, null);
		} 
		catch (SQLiteException sqle) { 
		}
		finally {
			DatabaseUtil.closeDataBase(database);
		}
		
	}
	
    /*
     * Opens or creates the Search database and creates the searchData table  
     */
	
	public SearchDatabaseHelper( String search)    //Create / Open existing database to find searches
	{
		try {
		  // Both calls create the file if it is missing; the first handle is closed before the
		  // second replaces it in database.
		  database = SQLiteDatabase.openDatabase(DATABASE_FILE_PATH+File.separator+DATABASE_NAME, null,SQLiteDatabase.CREATE_IF_NECESSARY);		
		  DatabaseUtil.closeDataBase(database);
		  database = SQLiteDatabase.openOrCreateDatabase(DATABASE_FILE_PATH+File.separator+DATABASE_NAME, null);
		  // Tables must be created on the open handle, before the finally block closes it.
		  createTables();
		} 
		catch (SQLiteException sqle) { 
		}
		finally {
			DatabaseUtil.closeDataBase(database);
		}
		
	}
	
	
	
  /*
   * ===================================================================
   * Constants for the Tables and various Database related variables
   * ===================================================================
   */    
  
  private SQLiteDatabase database;
  private static final String TAG = "SearchDatabaseHelper";
  public static final String DATABASE_FILE_PATH = "/sdcard/Redbooks/";
  public static final String DATABASE_NAME = "SearchDatabase";
  
  /*
   * create SearchData table 
   */
  
  private void createTables() {
  	
	  try {
		  // This throws if the table exists, and the catch leaves the existing table and its rows
		  // unchanged.
		  database.execSQL("CREATE TABLE searchData (searchID  INTEGER PRIMARY KEY AUTOINCREMENT, Key VARCHAR(20) not null unique);");   	  	
	  } 
	  catch(SQLException sqle) { 
		  //Tables already exist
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
		database = SQLiteDatabase.openDatabase(DATABASE_FILE_PATH+File.separator+DATABASE_NAME, null,SQLiteDatabase.OPEN_READONLY);
		return database;
	}
	
   /*
    * Open an existing database in writable form
    */

	public SQLiteDatabase getWritableDatabase() {
		// Unlike DatabaseHelper, a failure to open here propagates to the caller.
		database = SQLiteDatabase.openDatabase(DATABASE_FILE_PATH+File.separator+DATABASE_NAME, null,SQLiteDatabase.OPEN_READWRITE);
		return database;
	}
}
