/*
 * Reads and writes key/value rows of the user profile table through the shared database from
 * MDMDatabaseUtils. Every call gets the singleton helper, uses its cached writable database and
 * runs one statement. Reads close their cursor in finally, and writes commit only when the
 * statement succeeds. The table's primary key is the pair (key, value), so one key can hold
 * several values, and insertKey adds a row for each distinct value instead of overwriting the
 * earlier one.
 */
package com.bralario.common.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bralario.common.dao.impl.DatabaseConstants;
import com.bralario.common.dao.impl.MDMDatabaseUtils;

import java.util.ArrayList;
import java.util.List;

public class UserProfileDao {
    private static final String TAG = "UserProfileDao";
    // table Name
    public static final String table =
            DatabaseConstants.DB_TABLE_USER_PROFILE;
    // 查询SQL statement
    private static final String GET_USER_PROFILE_VALUE = "select value from " +
            DatabaseConstants.DB_TABLE_USER_PROFILE + " where key = ?";
    // 查询总数SQL statement
    public static final String GET_USER_PROFILE_COUNT = "select count(1) from " +
            DatabaseConstants.DB_TABLE_USER_PROFILE;
    // 插入SQL statement
    private static final String INSERT_USER_PROFILE_VALUE = "insert or replace into " +
            DatabaseConstants.DB_TABLE_USER_PROFILE + " (key,value) values (?,?)";

    private Context mContext;

    public UserProfileDao(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the first row SQLite yields for key, or an empty string when none matches or the
     * query throws; the query has no ORDER BY, so SQL does not fix which of several values comes
     * first.
     */
    public String getValue(String key) {
        String value = "";
        Cursor cursor = null;
        try {
            SQLiteDatabase sdb = MDMDatabaseUtils
                    .getInstance(mContext)
                    .openDatabase();
            cursor = sdb.rawQuery(GET_USER_PROFILE_VALUE, new String[]{key});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = cursor.getString(0);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    // number: 要获得的List最大长度
    // 如果List的长度小于number, 则返回List, 否则截取最近number个数值
    public List<String> getListValue(String key, int number) {
        List<String> valueList = getListValue(key);
        if (valueList.size() <= number)
            return valueList;
        else {
            List<String> valueRecentList = new ArrayList<>();
            int start = valueList.size() - 1;
            for (int i = start; i > start - number; i--) {
                valueRecentList.add(valueList.get(i));
            }
            return valueRecentList;
        }
    }

    public List<String> getListValue(String key) {
        List<String> valueList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase sdb = MDMDatabaseUtils
                    .getInstance(mContext)
                    .openDatabase();
            cursor = sdb.rawQuery(GET_USER_PROFILE_VALUE, new String[]{key});
            // An empty result makes moveToFirst false, so the loop never runs and an empty list is
            // returned.
            boolean ret = (cursor != null && cursor.moveToFirst());
            while (ret && !cursor.isAfterLast()) {
                String value = cursor.getString(cursor.getColumnIndex("value"));
                valueList.add(value);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return valueList;
    }

    public void insertKey(String key, String value) {
        SQLiteDatabase sdb = MDMDatabaseUtils
                .getInstance(mContext)
                .openDatabase();
        try {
            sdb.beginTransaction();
            // Both values are bound as strings to the two placeholders; insert or replace only
            // replaces a row whose key and value both match.
            String[] params = {key, value};
            sdb.execSQL(INSERT_USER_PROFILE_VALUE, params);
            sdb.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.d(TAG, e.getMessage());
        } finally {
            if (sdb != null) {
                sdb.endTransaction();
            }
        }
    }

    /**
     * Deletes all rows for every key; the delete is rolled back if it throws.
     */
    public void clearTable() {
        SQLiteDatabase sdb = MDMDatabaseUtils
                .getInstance(mContext)
                .openDatabase();
        try {
            sdb.beginTransaction();
            sdb.delete(table, null, null);
            sdb.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.d(TAG, e.getMessage());
        } finally {
            if (sdb != null) {
                sdb.endTransaction();
            }
        }
    }
}
