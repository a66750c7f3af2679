/*
 * Keeps a local SQLite store of books in redbookstable, one row per unique form number, plus a
 * folderList table of named folders with a form number, file type and last-updated stamp. Every
 * method works through the db handle set by open(), so open() (run by the no-argument constructor)
 * has to succeed before any other call, and fetchTitlesFromFolder closes that handle when it
 * finishes. Several fetch methods return a Cursor already moved back to its first row, which the
 * caller must close. fetchFilesFromFolder, fetchAllFolder and sortFolderbyDate also append names
 * to foldersList, which nothing here clears, so it grows across calls.
 */
package dbHelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBAdapter {
	private DatabaseHelper DBHelper;
	/**
	 * Both this and DBHelper are replaced by every open(); db stays null until then, and every
	 * query or update method reads it.
	 */
	private SQLiteDatabase db;
	static final String dbname = "redbook.db";
	static final String dataTable = "redbookstable";
	
	/**
	 * Fixed-width, year-first pattern with 24-hour time, so stamps stored as text sort in time
	 * order as plain strings; used by insertRecord and the folderList writers.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	static final String colID = "bookid";
	static String  colFormNo = "book_formnumber";
	static final String colTitle = "book_title";
	
	
	static final String colDesc = "book_desc";
	static final String colAuthor = "book_author";
	static final String colLastUpdate = "lastupdated_date";
	static final String colAbstraction = "book_abstraction";
	static final String colTOC = "book_tableof_content";
	
	static final String colComments = "book_comments";
	static final String colSavedFolder = "saved_foldername";
	static final String colSavedFile = "saved_filename";
	static final String colsavedFileType = "saved_filetype";
	static final String colBookmarkNo= "bookmark_number";
	static final String colBookmarkURL = "bookmark_URL";
	static final String colPubdate= "bookpublisheddate";
	static final String colLastupdatenew = "booklastpublisheddate";
	static final String coldocType= "bookdoctype";
	static final String colhtmlurl = "bookhtmlurl";
	
	

	static final String TAG = "RedbookDbAdapter";
	ArrayList<HashMap<String, Integer>> resultSet = new ArrayList<HashMap<String, Integer>>();
	HashMap<String , String > resultHash = new HashMap<String, String>();
	/**
	 * Filled by fetchFilesFromFolder, fetchAllFolder and sortFolderbyDate; entries from earlier
	 * calls stay in it.
	 */
	ArrayList<String > foldersList = new ArrayList<String>();

	public DBAdapter() {
		// A failure in open() is swallowed and leaves db null; later methods then hit that null,
		// and those that catch exceptions fall back to their empty results.
		try {
			open(); // creates the tables on a fresh install
		} catch (Exception e) {
		}
	}

	/**
	 * Leaves both fields null, so open() must be called before any database method.
	 */
	public DBAdapter(int id ) {
		
	}

	/**
	 * Builds the books-table schema, hands it to a new helper and keeps a writable handle from it.
	 * The form number column is NOT NULL and UNIQUE, so there is at most one row per form number.
	 * Only this table's statement is passed in.
	 */
	public DBAdapter open() throws Exception {
		// The helper creates the books table from this statement when it is missing
		String CREATE_TABLE = "CREATE TABLE redbookstable(bookid INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ colFormNo + " VARCHAR(20) not null unique ," 
				+ colTitle + " VARCHAR(250)," 
				+ colDesc + " VARCHAR(1000)," 
				+ colAuthor+ " VARCHAR(1000), " 
				+ colLastUpdate + " date, " 
				+ colAbstraction + " VARCHAR(1000), " 
				+ colTOC+ " VARCHAR(1000), " 
				+ colComments + " VARCHAR(1000) ,"
				+ colSavedFolder + " VARCHAR(20), "
				+ colSavedFile + " VARCHAR(20), "
				+ colsavedFileType + " VARCHAR(10), "					
				+ colBookmarkNo + " integer," 
				+ colBookmarkURL + " VARCHAR(250),"
				+ colPubdate + " VARCHAR(20)," 
				+ colLastupdatenew + " VARCHAR(20)," 
				+ coldocType + " VARCHAR(30)," 
				+ colhtmlurl + " VARCHAR(200),"
				+ "booksizeis" + " text,"
				+ "thumbvalue" + " text"
				+ ");";
		DBHelper = new DatabaseHelper(CREATE_TABLE);
		db = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Requires db to be set by open(); any later call needs open() again.
	 */
	public void close() throws Exception {
 		db.close();
	}
	
	/**
	 * Creates both tables on the already open handle. The statements have no IF NOT EXISTS, so
	 * running this where either table exists makes execSQL throw, and the second can still fail
	 * after the first succeeded. The folderList schema matches the one fetchAllFolder creates when
	 * it is missing.
	 */
	public void onCreate() {
		String CREATE_TABLE = "CREATE TABLE redbookstable(bookid INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ colFormNo + " VARCHAR(20) not null unique ," 
				+ colTitle + " VARCHAR(250)," 
				+ colDesc + " VARCHAR(1000)," 
				+ colAuthor+ " VARCHAR(1000), " 
				+ colLastUpdate + " date, " 
				+ colAbstraction + " VARCHAR(1000), " 
				+ colTOC+ " VARCHAR(1000), " 
				+ colComments + " VARCHAR(1000) ,"
				+ colSavedFolder + " VARCHAR(20), "
				+ colSavedFile + " VARCHAR(20), "
				+ colsavedFileType + " VARCHAR(10), "
				+ colBookmarkNo + " integer," 
				+ colBookmarkURL + " VARCHAR(250),"
				+ colPubdate + " VARCHAR(20)," 
				+ colLastupdatenew + " VARCHAR(20)," 
				+ coldocType + " VARCHAR(20)," 
				+ colhtmlurl + " VARCHAR(200),"
				+ "booksizeis" + " text,"
				+ "thumbvalue" + " text"
				+ ");";

		db.execSQL(CREATE_TABLE);
		String table_folders = "CREATE TABLE folderList (ID  INTEGER PRIMARY KEY AUTOINCREMENT, Folder_name VARCHAR(20) not null unique,last_updated_date date,book_formNo VARCHAR(20),file_type VARCHAR(20));";
		db.execSQL(table_folders);
	}
	
	
    /**
     * Inserts one book row from all nineteen values. A null title or date throws inside the try
     * and is swallowed, so nothing is inserted and the caller is not told.
     */
    public void insertRecord(String book_formnumber,String book_title,String book_desc,String book_author,
			Date lastupdated_date,String book_abstraction,String book_tableof_content,String book_comments, 
			String saved_foldername ,String saved_filename ,String saved_filetype ,int bookmark_number ,String BookmarkURL,
			String pubdate,String lastpubdate,String doctype,String bookhtmlurl,String booksizeis,String thumbvalue
			)
	{

		try
		{
			ContentValues cv = new ContentValues();
			cv.put(colFormNo, book_formnumber);
			cv.put(colTitle, book_title.trim());
			cv.put(colDesc, book_desc);
			cv.put(colAuthor, book_author);
			cv.put(colLastUpdate, dateFormat.format(lastupdated_date));
			cv.put(colAbstraction, book_abstraction);
			cv.put(colTOC, book_tableof_content);
			cv.put(colComments, book_comments);
			cv.put(colSavedFolder, saved_foldername);
			cv.put(colSavedFile, saved_filename);
			cv.put(colsavedFileType, saved_filetype);
			cv.put(colBookmarkNo, bookmark_number);
			cv.put(colBookmarkURL, BookmarkURL);
			cv.put(colPubdate, pubdate);
			cv.put(colLastupdatenew, lastpubdate);
			cv.put(coldocType, doctype);
			cv.put(colhtmlurl, bookhtmlurl);
			cv.put("booksizeis", booksizeis);
			cv.put("thumbvalue", thumbvalue);
			
			
			// SQLiteDatabase.insert reports errors by returning -1 instead of throwing, so a form
			// number already present leaves the table unchanged and the ignored result is the only
			// trace.
			db.insert(dataTable, colFormNo, cv);
			
		}
		catch(Exception e)
		{
			
		}

	}
    
    /**
     * Overwrites twelve columns of the row whose form number equals book_formnumber and returns
     * how many rows changed: 1 if that form number exists, 0 if not. Description, author,
     * abstraction, contents, comments, saved file name and bookmark number keep their values.
     * Nothing is caught here, so a null title or date throws to the caller.
     */
    public int updateRecord(String title,String book_formnumber,Date lastupdated_date,String saved_foldername ,String saved_filetype ,String BookmarkURL ,
    		String pubdate,String lastupdatedate,String doctype,String bookhtmlurl,String booksizeis,String thumbvalue){

    	SQLiteDatabase db1  = this.db;
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ContentValues cv = new ContentValues();
		cv.put(colFormNo, book_formnumber);
		cv.put(colTitle, title.trim());
		cv.put(colLastUpdate, dateFormat.format(lastupdated_date));
		cv.put(colSavedFolder, saved_foldername);
		cv.put(colsavedFileType, saved_filetype);
		cv.put(colBookmarkURL, BookmarkURL);
		cv.put(colPubdate, pubdate);
		cv.put(colLastupdatenew, lastupdatedate);
		cv.put(coldocType, doctype);
		cv.put(colhtmlurl, bookhtmlurl);
		cv.put("booksizeis", booksizeis);
		cv.put("thumbvalue", thumbvalue);
						
		return db1.update(dataTable, cv, colFormNo+" = ?" , new String[]{String.valueOf(book_formnumber)});
    	
    }
    
    /**
     * Returns the number of rows removed, 0 when the trimmed form number matches none; a null
     * argument throws NullPointerException.
     */
    public int deleteRecord(String book_formnumber){
    	SQLiteDatabase db1  = this.db;
    	
    	return db1.delete(dataTable, colFormNo +" = ?", new String[]{book_formnumber.trim()});
    	
    }
    
    /**
     * Writes the trimmed new name into the title column of each row whose saved file name equals
     * the trimmed filename; returns 0 however many rows changed.
     */
    public int updateFileNameInRedBooks(String filename,String name){
		SQLiteDatabase db1  = this.db;		
		ContentValues cv = new ContentValues();
		
		cv.put(colTitle, name.trim());
		
		db1.update(dataTable,cv,colSavedFile+"=?",new String[]{filename.trim()});
		return 0;
		
	}
    
    /**
     * Moves every book row from one saved folder name to another, both trimmed; the folderList
     * entry is renamed separately by updateFolderName. Always returns 0.
     */
    public int updateFolderNameInRedBooks(String foldername,String name){
		SQLiteDatabase db1  = this.db;		
		ContentValues cv = new ContentValues();
		
		cv.put(colSavedFolder, name.trim());
		
		db1.update(dataTable,cv,colSavedFolder+"=?",new String[]{foldername.trim()});
		return 0;
		
	}
    
    /**
     * Returns one map per distinct row in the folder, ordered by form number, keyed formnumber,
     * title, pubdate, lastupdate, doctype, htmlurl and thumbvalue. Any failure outside the row
     * loop yields the list collected so far, possibly empty.
     */
    public List fetchTitlesFromFolder(String foldername) throws SQLException {
    	
    	List fieldslist=new ArrayList();
		try{			
			SQLiteDatabase db1  = this.db;
			String query= "select distinct " + colFormNo + ","+colTitle+ ","+colPubdate+ ","+colLastupdatenew + ","
					+ coldocType + "," + colhtmlurl + ","+  "thumbvalue"+  " from " + dataTable +" where "+colSavedFolder+" = ? order by " + colFormNo;
			 // The folder name is trimmed before binding, so outer spaces in the argument still
			 // match.
			 Cursor c = db1.rawQuery(query, new String[]{foldername.trim()});
			   // On an empty result the cursor is already after the last row, so the loop runs
			   // zero times and an empty list comes back.
			   c.moveToFirst();		
						
			while (!c.isAfterLast()) {	
				Map bookstartMap=new HashMap();
				try{
				 bookstartMap.put("formnumber", c.getString(0));
				 bookstartMap.put("title", c.getString(1));
				 bookstartMap.put("pubdate", c.getString(2));
				 bookstartMap.put("lastupdate", c.getString(3));
				 bookstartMap.put("doctype", c.getString(4));
				 bookstartMap.put("htmlurl", c.getString(5));
				 bookstartMap.put("thumbvalue", c.getString(6));
                 fieldslist.add(bookstartMap);
				 c.moveToNext();
				}
				catch(Exception e)
				{
					// A row that can't be read ends the listing
					return fieldslist;
              	 }
				
			}
			c.close();
			// Closing the shared handle ends it for every other method of this adapter until
			// open() runs again.
			db1.close();
			
		}
		catch(Exception e){
			
		}
		
		return fieldslist;
    }

    /**
     * Returns the form number of the last matching row read, or an empty string when no title
     * matches or the query fails. The title is bound as given, without trimming.
     */
    public String getformNo(String title) throws SQLException {
        SQLiteDatabase db1  = this.db;
        String formNo = "";
        String escapedTitle = title.replaceAll("'", "\\'");
        try {
            String qry = "Select distinct " + colFormNo + " FROM " + dataTable + " where "+ colTitle + " = ?";
            Cursor c = db1.rawQuery(qry, new String[]{escapedTitle});
            if ( c != null && c.moveToFirst() ) {
                do{
                    formNo = c.getString(c.getColumnIndex(colFormNo));
                } while (c.moveToNext());
            }
            c.moveToFirst();
            c.close();
        } catch (Exception  e) {
        	
        }
        return formNo;
    }

    /**
     * Same lookup as getformNo for the saved file name; with several matching rows the last one
     * read wins, and an empty string means no match or an error.
     */
    public String getFileName(String title) throws SQLException {
        SQLiteDatabase db1  = this.db;
        String filename = "";
        String escapedTitle = title.replaceAll("'", "\\'");
        try {
            String qry = "Select distinct " + colSavedFile + " FROM " + dataTable + " where "+ colTitle + " = ?";
            Cursor c = db1.rawQuery(qry, new String[]{escapedTitle});
            if ( c != null && c.moveToFirst() ) {
                do{
                    filename = c.getString(c.getColumnIndex(colSavedFile));
                } while (c.moveToNext());
            }
            c.moveToFirst();
            c.close();
        } catch (Exception  e) {
        }
        return filename;
    }

    /**
     * Like getFileName for the saved folder, except the title is trimmed before binding.
     */
    public String getFolderName(String title) throws SQLException {
        SQLiteDatabase db1  = this.db;
        String foldername = "";
        try {
            String qry = "Select distinct " + colSavedFolder + " FROM " + dataTable + " where "+ colTitle + " = ?";
            Cursor c = db1.rawQuery(qry, new String[]{title.trim()});
            if ( c != null && c.moveToFirst() ) {
                do{
                    foldername = c.getString(c.getColumnIndex(colSavedFolder));
                } while (c.moveToNext());
            }
            c.moveToFirst();
            c.close();
        } catch (Exception  e) {
        	
        }
        return foldername;
    }

    /**
     * Decides whether a title clashes with an existing entry and returns a map with
     * filenamealreadyexists set to yes or no, plus filetype and foldername. It checks folderList
     * for an entry named like the title, then other books with the same title but another form
     * number, then this form number's own row. If no step matches, the map comes back empty.
     */
    public Map fetchDataFromDB_Duplicatebookmarkissue(String formNo, String title, String checkedradiobutton) throws SQLException {
		SQLiteDatabase db1  = this.db;
		
		Cursor c = null;
		boolean filenameexists = false;
		Map mapobj = null;
         
		try {
            mapobj = new HashMap();
            boolean proceedwiththebusinesslogic = true;
            // The title is looked up as a folder name; allist holds Folder_name, book_formNo and
            // file_type of the matching folderList entry, or is null when there is none.
            ArrayList allist = GetRecordByfolderName_Duplicate(formNo, title,checkedradiobutton);
            if(allist != null && allist.size() > 0){
                // An entry with this name already exists in folderList
                proceedwiththebusinesslogic = false;

                /* with a form number, only an entry of file type "url" lets the lookup go on */
                if (formNo != null && formNo.trim().length() > 0){
                    // Index 2 is file_type. Example: with a form number and an entry of type url
                    // the lookup continues; with any other type the map gets yes, url and url.pdf
                    // and no book query runs.
                    String checkforurlpdf = allist.get(2) + "";
                    if("url".equalsIgnoreCase(checkforurlpdf)){
                        proceedwiththebusinesslogic = true;
                    }
                    else{
                        mapobj.put("filenamealreadyexists", "yes");
                        mapobj.put("filetype", "url");
                        mapobj.put("foldername", "url.pdf");
                    }
                }
                /* without a form number, a folderList entry named like the title is a clash */
                else{
                    // Index 0 is Folder_name, which the query matched against the trimmed title; a
                    // title with outer spaces therefore fails this comparison and the lookup
                    // continues.
                    if(title.equalsIgnoreCase(allist.get(0)+ "")){
                        mapobj.put("filenamealreadyexists", "yes");
                        mapobj.put("filetype", "url");
                        mapobj.put("foldername","url.pdf");
                    }
                    else{
                      proceedwiththebusinesslogic = true;
                    }
                }
            }

            if(proceedwiththebusinesslogic){

                String query = "Select distinct " + colTitle + ","+colAbstraction+ ","+colTOC+ ","+colsavedFileType +","+colSavedFolder+ "," + colBookmarkURL + "," +colPubdate+ ","+colLastupdatenew + ","
                        + coldocType +","+ colhtmlurl+ "," +"booksizeis" +","+ "thumbvalue" +" FROM " + dataTable + " where "+ colTitle + " = ? and " + colFormNo + "!=?";

                // String.valueOf turns a null formNo into the text null, so this query still runs;
                // if it finds nothing, formNo.trim() below throws, the exception is caught and the
                // map is returned as it stands.
                c = db1.rawQuery(query, new String[]{title.trim(), String.valueOf(formNo)});


                if ( c != null ) {
                    // Each matching row replaces the map, so with several clashes the last row's
                    // type and folder are reported.
                    while( c.moveToNext() ) {
                        filenameexists = true;
                        mapobj = new HashMap();
                        mapobj.put("filenamealreadyexists", "yes");
                        mapobj.put("filetype", c.getString(c.getColumnIndex(colsavedFileType)));
                        mapobj.put("foldername", c.getString(c.getColumnIndex(colSavedFolder)));
                    }
                    c.close();
                }
                // No other book has this title, so this form number's own type and folder are
                // reported with no; if the form number has no row, the map stays empty.
                if( !filenameexists ) {
                    query = "Select distinct " + colTitle + ","+colAbstraction+ ","+colTOC+ ","+colsavedFileType +","+colSavedFolder+ "," + colBookmarkURL + "," +colPubdate+ ","+colLastupdatenew + ","
                            + coldocType +","+ colhtmlurl+ "," +"booksizeis" +","+ "thumbvalue" +" FROM " + dataTable + " where "+ colFormNo + " = ?";
                    c = db1.rawQuery(query, new String[]{formNo.trim()});
                    if ( c != null ) {
                        while( c.moveToNext() ) {
                            mapobj = new HashMap();
                            mapobj.put("filenamealreadyexists", "no");
                            mapobj.put("filetype", c.getString(c.getColumnIndex(colsavedFileType)));
                            mapobj.put("foldername", c.getString(c.getColumnIndex(colSavedFolder)));
                        }
                        c.close();
                    }
                }
            }

            if( mapobj == null) {
                mapobj = new HashMap();
                String isfolderalreadythere = GetRecordByfolderName(title);
                if(isfolderalreadythere != null && isfolderalreadythere.trim().length() > 0){
                    mapobj.put("customfilenamealreadyexists", "yes");
                }
            }
		} catch (Exception  e) {

		}

        // Closes the last cursor when an exception skipped its close inside the try.
        if( c!= null )
            c.close();


		return mapobj;
	}

    /**
     * Returns a cursor over the rows with this trimmed form number, moved to the first row, with
     * twelve selected columns; the caller closes it. The loop only reads each title and discards
     * it. A null formNo throws before the query, so null is returned.
     */
    public Cursor fetchDataFromDB(String formNo) throws SQLException {
        SQLiteDatabase db1  = this.db;
        Cursor c = null;
        try {
            c = db1.rawQuery("Select distinct " + colTitle + ","+colAbstraction+ ","+colTOC+ ","+colsavedFileType +","+colSavedFolder+ "," + colBookmarkURL + "," +colPubdate+ ","+colLastupdatenew + ","
                    + coldocType +","+ colhtmlurl+",booksizeis,thumbvalue"+" FROM " + dataTable + " where "+ colFormNo + " = ?", new String[]{formNo.trim()});
            if ( c != null && c.moveToFirst() ) {
                do{
                    c.getString(c.getColumnIndex(colTitle));
                } while (c.moveToNext());
            }
            c.moveToFirst();
        } catch (Exception  e) {
        }
        return c;
    }

    /**
     * Returns a cursor of distinct saved file name and type pairs in the trimmed folder,
     * positioned at the first row, and appends each file name to foldersList on the way; the
     * caller closes the cursor.
     */
    public Cursor fetchFilesFromFolder(String foldername) throws SQLException {
        SQLiteDatabase db1  = this.db;
        Cursor c = null;
        try {
            c = db1.rawQuery("Select distinct " + colSavedFile + ","+colsavedFileType +" FROM " + dataTable + " where "+ colSavedFolder + " = ?", new String[]{foldername.trim()});
            if ( c != null && c.moveToFirst() ) {
                do{
                    String fetchFile = c.getString(c.getColumnIndex(colSavedFile));
                    foldersList.add(fetchFile);
                } while (c.moveToNext());
            }
            c.moveToFirst();
        } catch (Exception  e) {
        	
        }
        return c;
    }


	/**
	 * Deletes every book row filed under the trimmed folder name; folderList is left as is
	 * (deleteFolder handles that). Always returns 0.
	 */
	public int deleteRecordByFolder(String foldername){
    	SQLiteDatabase db1  = this.db;	
    	db1.delete(dataTable, colSavedFolder +"=?", 
    	                              new String[]{foldername.trim()});

		return 0;
    }

    /**
     * Deletes every book row whose saved file name equals the trimmed name; always returns 0.
     */
    public int deleteFile(String filename){
    	SQLiteDatabase db1  = this.db;	
    	db1.delete(dataTable, colSavedFile +"=?", 
    	                              new String[]{filename.trim()});

		return 0;
    }

	/**
	 * Returns a cursor over every column of every book row, moved back to the first row for the
	 * caller, who closes it. The loop reads thirteen columns per row and discards them, so it only
	 * walks the result; an empty table yields a cursor with no rows.
	 */
	public Cursor fetchAllData() throws SQLException {
		SQLiteDatabase db1  = this.db;
		Cursor c = null;
		try{
			c = db1.rawQuery("Select * FROM " + dataTable, null);
			if ( c != null && c.moveToFirst() ) {
				do{
				c.getString(c.getColumnIndex(colFormNo));				
				c.getString(c.getColumnIndex(colTitle));
				c.getString(c.getColumnIndex(colDesc));
				c.getString(c.getColumnIndex(colAuthor));
				c.getString(c.getColumnIndex(colTOC));
				c.getString(c.getColumnIndex(colLastUpdate));
				c.getString(c.getColumnIndex(colAbstraction));
				c.getString(c.getColumnIndex(colComments));
				c.getString(c.getColumnIndex(colSavedFolder));
				c.getString(c.getColumnIndex(colSavedFile));
				c.getString(c.getColumnIndex(colsavedFileType));
				c.getInt(c.getColumnIndex(colBookmarkNo));
				c.getString(c.getColumnIndex(colBookmarkURL));
		
				
				} while (c.moveToNext());
			}
			c.moveToFirst();
		} catch (Exception  e) {
			
		}
		return c;
		
	}

   /**
    * Renames a folderList entry from the trimmed old name to name as given, untrimmed, and stamps
    * the current time; returns 0 regardless of rows changed.
    */
   public  int updateFolderName(String foldername,String name){
	   	SQLiteDatabase db1  = this.db;
		ContentValues cv = new ContentValues();
		
		cv.put("Folder_name", name);
		cv.put("last_updated_date", dateFormat.format(new Date()));
		db1.update("folderList", cv, "Folder_name=?",new String[]{foldername.trim()});
		return 0;
		
		
 	}

   /**
    * Finds folderList entries by trimmed form number and sets their name to the trimmed title,
    * their type to filetype and their stamp to now; always returns 0.
    */
   public  int updateFileTypeinFolderList(String title,String formno,String filetype){
	   	SQLiteDatabase db1  = this.db;
	   	ContentValues cv = new ContentValues();
		
		cv.put("Folder_name", title.trim());
		cv.put("last_updated_date", dateFormat.format(new Date()));
		cv.put("file_type", filetype);
		db1.update("folderList", cv, "book_formNo=?",new String[]{formno.trim()});
		return 0;
		
		
	}

   /**
    * Adds a folder entry stamped with the current time. Folder_name is UNIQUE, and
    * SQLiteDatabase.insert returns -1 on such a conflict rather than throwing, so a repeated name
    * leaves the existing entry unchanged and the caller learns nothing.
    */
   public  void insertFolders(String Folder_name,String type,String formNo){
	   	SQLiteDatabase db1  = this.db;
	   	ContentValues cv = new ContentValues();
	   	cv.put("Folder_name", Folder_name.trim());
	   	cv.put("book_formNo", formNo);
        cv.put("file_type", type);
	   	cv.put("last_updated_date", dateFormat.format(new Date()));
	    try
	    {
	    	db1.insert("folderList", "Folder_name", cv);
	    }
	    catch(SQLiteConstraintException e)
	  	{
	  	}
		   
		

  }
   
   /**
    * Returns the number of folderList entries removed, or 0 if none matched or the delete failed,
    * for example on a null name; book rows in that folder stay.
    */
   public  int deleteFolder(String folderName){
	   	int ret = 0;
	   	try
	    {
		   	SQLiteDatabase db1  = this.db;	
			ret = db1.delete("folderList", "Folder_name=?", new String[]{folderName.trim()});

	    }
	    catch(Exception e)
	  	{

	  	}
		return ret;
  }
   
   
    /**
     * Returns a cursor over folderList entries linked to the trimmed form number, rewound to the
     * first one after the loop walks to the end; the caller closes it.
     */
    public Cursor GetRecordFromFolderList(String formNo) throws SQLException {
		SQLiteDatabase db1  = this.db;
		Cursor c = null;
		try{
			c = db1.rawQuery("Select * FROM folderList where book_formNo= ?", new String[]{formNo.trim()});
			if ( c != null && c.moveToFirst() ) {
				while( c.moveToNext() ){
					
				} 
			}
			c.moveToFirst();
		} catch (Exception  e) {
				
		}
			return c;
		
	}
    /**
     * Returns the stored name of the folderList entry matching the trimmed argument, or an empty
     * string when there is none or the query fails.
     */
    public String GetRecordByfolderName(String foldername) throws SQLException {
		SQLiteDatabase db1  = this.db;
		Cursor c = null;
		String fetchFolder = "";
		try{
            String query = "Select * FROM folderList where Folder_name=?";
			c = db1.rawQuery(query, new String[]{foldername.trim()});
			if ( c != null && c.moveToFirst() ) {
				do{
					fetchFolder = c.getString(c.getColumnIndex("Folder_name"));

				} while (c.moveToNext());
			}
			c.moveToFirst();
			c.close();
		} catch (Exception  e) {
			
		}
			return fetchFolder;
		
	}

    /**
     * Returns Folder_name, book_formNo and file_type of the entry named by the trimmed foldername,
     * in that order, or null when none matches or the query fails. The list is rebuilt for each
     * row, so only the last row survives; with the UNIQUE name column at most one row matches.
     */
    public ArrayList GetRecordByfolderName_Duplicate(String formNo, String foldername,String checkedradiobutton) throws SQLException {
        SQLiteDatabase db1  = this.db;
        Cursor c = null;
        String fetchFolder = "";
        ArrayList allist = null;
        try{
            String query = "Select Folder_name,book_formNo,file_type FROM folderList where Folder_name=?";
            c = db1.rawQuery(query, new String[]{foldername.trim()});
            String bookformnumber = "";
            String filetype = "";
            if ( c != null && c.moveToFirst() ) {
                do{
                    allist = new ArrayList();

                    fetchFolder = c.getString(c.getColumnIndex("Folder_name"));
                    bookformnumber = c.getString(c.getColumnIndex("book_formNo"));
                    filetype = c.getString(c.getColumnIndex("file_type"));

                    allist.add(fetchFolder);
                    allist.add(bookformnumber);
                    allist.add(filetype);

                } while (c.moveToNext());
            }
            c.moveToFirst();
            c.close();
        } catch (Exception  e) {

        }
        return allist;

    }

    /**
     * Creates folderList if missing, since open() gives the helper only the books table, then
     * returns all entries sorted by name ignoring case, positioned at the first row, and appends
     * each name to foldersList.
     */
    public Cursor fetchAllFolder() throws SQLException {
		Cursor c = null;
		try{
			SQLiteDatabase db  = this.db;
			db.execSQL("CREATE TABLE if not exists folderList (ID  INTEGER PRIMARY KEY AUTOINCREMENT, Folder_name VARCHAR(20) not null unique,last_updated_date date,book_formNo VARCHAR(20),file_type VARCHAR(20));");

			c = db.rawQuery("Select * FROM   folderList ORDER BY Folder_name COLLATE NOCASE;", null);
			if ( c != null && c.moveToFirst() ) {
				do{
					String fetchFolder = c.getString(c.getColumnIndex("Folder_name"));
					foldersList.add(fetchFolder);
				} while (c.moveToNext());
			}
			c.moveToFirst();
		} catch (Exception  e) {
			
			
		}

		return c;

	}

    /**
     * Returns distinct name and type pairs newest first; because stamps are written with
     * dateFormat's year-first fixed-width pattern, text order equals time order. Names are also
     * appended to foldersList.
     */
    public Cursor sortFolderbyDate(){
        SQLiteDatabase db1  = this.db;
        Cursor c = null;
        try{
            c = db1.rawQuery("Select distinct " + "Folder_name" + "," + "file_type" + " FROM " + "folderList" + " ORDER BY last_updated_date desc ;",null);
            if ( c != null && c.moveToFirst() ) {
                do{

                    String fetchFile = c.getString(c.getColumnIndex("Folder_name"));
                    foldersList.add(fetchFile);

                } while (c.moveToNext());
            }
            c.moveToFirst();
        } catch (Exception  e) {

        }
        return c;
}
	/**
	 * Adds one link to the Bookmarks table; as in insertFolders, insert signals failure by
	 * returning -1, which is ignored.
	 */
	public void insertBokmarks(String links) {
		SQLiteDatabase db1  = this.db;		
		ContentValues cv = new ContentValues();		
		cv.put("Links", links);		
		  try
		  {
		      db1.insert("Bookmarks", "Links", cv);

		  }
		  catch(SQLiteConstraintException e)
		{

		}
		}
	
	/**
	 * Returns the number of Bookmarks rows with exactly this link that were removed;
	 * String.valueOf turns a null link into the text null instead of throwing.
	 */
	public int deleteBookmarks(String link){ 
	   	SQLiteDatabase db1  = this.db;
		return db1.delete("Bookmarks", "Links=?", new String[]{String.valueOf(link)});		
	}

}
