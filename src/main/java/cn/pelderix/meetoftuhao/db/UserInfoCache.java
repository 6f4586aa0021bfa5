/*
 * Static helpers that cache chat-user profiles, each an id, a name and a portrait URI, in one
 * SQLite table reached through the inherited getDatabase. saveUserInfo is an upsert: it asks
 * hasUserInfo first and either delegates to updateUserInfo or inserts a new row. findUserInfo
 * rebuilds a UserInfo from the stored name and portrait text. Each query closes its cursor through
 * closeCursor on both branches.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringCrypt;

import frame.cache.Logger;
import frame.database.DatabaseManager;

import io.rong.imlib.model.UserInfo;

/**
 * Summary： 缓存用户信息
 */
public class UserInfoCache extends DatabaseManager{
	
    public static final String TABLE_NAME          = StringCrypt.decrypt("");
    public static final String COLUMN_USER_ID      = StringCrypt.decrypt("");
    public static final String COLUMN_NAME         = StringCrypt.decrypt("");
    public static final String COLUMN_PORTRAIT_URI = StringCrypt.decrypt("");
    public static final String COLUMN_ROW_ID       = StringCrypt.decrypt("");

    public static long saveUserInfo(UserInfo info) {

        // Stays -1 if nothing is written, and the insert path returns the new row id while the
        // update path returns the count of changed rows.
        long effectiveRowId = -1;

        if (hasUserInfo(info)) {
            Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
            effectiveRowId = updateUserInfo(info);

        } else {
            Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt(""));

            ContentValues values = new ContentValues();
            values.put(COLUMN_USER_ID, info.getUserId());
            values.put(COLUMN_NAME, info.getName());
            // The portrait URI is stored decoded, so %20 becomes a space, and a null URI is stored
            // as SQL NULL.
            values.put(COLUMN_PORTRAIT_URI, info.getPortraitUri() == null ? null : Uri.decode(info.getPortraitUri().toString()));

            effectiveRowId = getDatabase().insert(TABLE_NAME, null, values);

        }
        return effectiveRowId;
    }

    public static long updateUserInfo(UserInfo info) {

        long effectiveRowId = -1;

        // Checks existence again, so calling this for an unknown user writes nothing and returns
        // -1.
        if (hasUserInfo(info)) {
            //已经存在

            ContentValues values = new ContentValues();
            values.put(COLUMN_USER_ID, info.getUserId());
            values.put(COLUMN_NAME, info.getName());
            values.put(COLUMN_PORTRAIT_URI, info.getPortraitUri() == null ? null : Uri.decode(info.getPortraitUri().toString()));

            // Matches on user id, so every row carrying that id is overwritten.
            effectiveRowId = getDatabase().update(TABLE_NAME, values,
                    COLUMN_USER_ID + " = ?", new String[]{info.getUserId()});

        }
        return effectiveRowId;

    }

    public static UserInfo findUserInfo(final String userId) {
        Cursor cursor = getDatabase().query(TABLE_NAME, new String[]{COLUMN_USER_ID, COLUMN_NAME, COLUMN_PORTRAIT_URI},
                StringCrypt.decrypt("")
                , new String[]{userId}, null, null, null);

        UserInfo info = null;
        // An empty result leaves info null, so callers get null for a user that is not cached.
        if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
            closeCursor(cursor);
        }else{
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
            String portraitUri = cursor.getString(cursor.getColumnIndex(COLUMN_PORTRAIT_URI));

            // The id comes from the argument, not the row, and only name and portrait are read
            // from the cursor.
            info = new UserInfo(userId,name,Uri.parse(portraitUri));
            closeCursor(cursor);
        }
        return info;
    }

    public static boolean hasUserInfo(UserInfo info) {
        Cursor cursor = getDatabase().query(TABLE_NAME, new String[]{StringCrypt.decrypt("")},
                StringCrypt.decrypt(""),
                new String[]{info.getUserId() }, null, null, null);

        boolean hasInfo = false;
        // The moveToPosition(0) test repeats the first-row check, and hasInfo becomes true only
        // when the single selected column holds a value above 0.
        if (cursor.getCount() == 0 || !cursor.moveToFirst() || (!cursor.moveToPosition(0))) {
            closeCursor(cursor);
        }else{
            if (cursor.getInt(0) > 0)
                hasInfo = true;
            closeCursor(cursor);
        }

        return hasInfo;
    }

}
