/*
 * Stores and reads search history as key/value rows with a timestamp, using the shared database
 * from MDMDatabaseUtils. Each method gets the singleton helper and opens, or reuses, its writable
 * database. Reads run one query and close the cursor in finally. Writes run inside a transaction
 * that commits only when the statement succeeds. Errors are logged and swallowed, so callers get
 * an empty string, an empty list or a write that simply did not happen.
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

public class HistoryDao {
    private static final String TAG = "HistoryDao";
    // table Name
    public static final String table =
            DatabaseConstants.DB_TABLE_SEARCH_HISTORY;
    // 查询SQL statement
    private static final String GET_HISTORY_VALUE_ASC = "select value from "
            + DatabaseConstants.DB_TABLE_SEARCH_HISTORY + " where key = ? order by time ASC";
    private static final String GET_HISTORY_VALUE_DESC = "select value from "
            + DatabaseConstants.DB_TABLE_SEARCH_HISTORY + " where key = ? order by time DESC";
    // 查询总数SQL statement
    public static final String GET_USER_PROFILE_COUNT = "select count(1) from "
            + DatabaseConstants.DB_TABLE_SEARCH_HISTORY;
    // 插入SQL statement
    private static final String INSERT_USER_PROFILE_VALUE = "insert or replace into "
            + DatabaseConstants.DB_TABLE_SEARCH_HISTORY +
            " (key,value, time) values (?, ?, ?)";

    /**
     * Kept only to reach the shared database helper on every call.
     */
    private Context mContext;

    public HistoryDao(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the oldest value stored under key, because the query sorts by time ascending;
     * returns an empty string when nothing matches or the query throws.
     */
    public String getValue(String key) {
        String value = "";
        Cursor cursor = null;
        try {
            SQLiteDatabase sdb = MDMDatabaseUtils
                    .getInstance(mContext)
                    .openDatabase();
            cursor = sdb.rawQuery(GET_HISTORY_VALUE_ASC, new String[]{key});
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

    /**
     * Caps the result at number entries. A list that fits comes back unchanged, oldest first;
     * otherwise the last number entries are copied from the end, so the result runs newest first.
     * Example: five values at indexes 0 to 4 and number 2 give start 4, and the loop takes index 4
     * then index 3.
     */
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
            cursor = sdb.rawQuery(GET_HISTORY_VALUE_ASC, new String[]{key});
            // moveToFirst is false on an empty result, which skips the loop and leaves the list
            // empty.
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

    /**
     * Because (key, value) is the table's primary key, insert or replace turns a repeated entry
     * into a fresh row with a new time, which moves it to the newest end of the lists read above.
     */
    public void insertKey(String key, String value) {
        SQLiteDatabase sdb = MDMDatabaseUtils
                .getInstance(mContext)
                .openDatabase();
        try {
            sdb.beginTransaction();
            sdb.execSQL(INSERT_USER_PROFILE_VALUE, new Object[]{key, value, System.currentTimeMillis()});
            sdb.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.d(TAG, e.getMessage());
        } finally {
            if (sdb != null) {
                // Without a preceding setTransactionSuccessful call, endTransaction rolls the
                // insert back.
                sdb.endTransaction();
            }
        }
    }

    /**
     * Removes every row for all keys, inside one transaction.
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
