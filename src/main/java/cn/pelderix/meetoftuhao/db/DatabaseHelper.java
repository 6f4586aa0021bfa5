/*
 * SQLiteOpenHelper that builds its schema from one stored SQL statement. On upgrade it runs a
 * second statement and then calls onCreate again.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringCrypt;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = StringCrypt.decrypt("");
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(StringCrypt.decrypt(""));
		onCreate(db);
	}
}
