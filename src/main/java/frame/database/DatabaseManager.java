/*
 * Keeps one process-wide SQLiteDatabase, opened through DatabaseHelper at version 1, and reopens
 * it whenever it is missing or closed. Also closes a cursor only when one is open.
 */
package frame.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.db.DatabaseHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class DatabaseManager {
	private static SQLiteDatabase database=null;
	private static final String dbName= StringCrypt.decrypt("");
	
	public static SQLiteOpenHelper createHelper() {
		SQLiteOpenHelper helper = new DatabaseHelper(MyApplication.getInstance2(), dbName, null, 1);
		return helper;
	}
	
	public static SQLiteDatabase getDatabase() {
		// Reopens after a close() as well as on first use. If opening for writing throws
		// SQLiteException, a new helper opens the database with getReadableDatabase.
		if (database==null || !database.isOpen()) {
			try {
				database = createHelper().getWritableDatabase();
			} catch (SQLiteException ex) {
				database = createHelper().getReadableDatabase();
			}
		}
		return database;
	}
	
	public static void closeCursor(Cursor cursor) {
		// Does nothing for a null cursor or one that is already closed.
		if (cursor!=null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
}
