/*
 * Repeated calls on one handle do nothing after the first, since isOpen is then false.
 */
package dbHelper;

import android.database.sqlite.SQLiteDatabase;

/*
 *  Description:  
 *  
 *  This class has the following functionality:- 1)Close a database handle that may be null or closed already
 *   
 */

public class DatabaseUtil {

	/*
	 * Closes the database if it is open; a null handle is left alone
	 */

	public static void closeDataBase(SQLiteDatabase db)
	{
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
