/*
 * Opens the app's SQLite database as one helper per process and creates the tables when the
 * database file is first built. getInstance creates the helper lazily, using double-checked
 * locking on a volatile field. openDatabase caches the writable database, so every DAO call shares
 * one connection. closeDatabase clears both the helper and the cached database, so the next
 * getInstance call builds a new helper.
 */
package com.bralario.common.dao.impl;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper class to open and initialize the app database.
 */
public class MDMDatabaseUtils extends SQLiteOpenHelper {
    private static String loggerName = "MDMDatabaseUtils";
    // Database Version: 1
    private static volatile MDMDatabaseUtils sInstance= null;
    private MDMDatabaseUtils(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    /**
     * The context passed on the first call is the one kept; later contexts are ignored until
     * closeDatabase resets sInstance.
     */
    public static MDMDatabaseUtils getInstance(Context context){
        if(sInstance==null){
            synchronized (MDMDatabaseUtils.class){
                if(sInstance==null){
                    sInstance=new MDMDatabaseUtils(context, DatabaseConstants.DB_NAME, null, DatabaseConstants.SCHEMA_VERSION);
                }
            }
        }
        return sInstance;
    }
    /**
     * Filled by openDatabase and cleared by closeDatabase, both synchronized on this helper.
     */
    public SQLiteDatabase mDatabase = null;
    public synchronized SQLiteDatabase openDatabase() {
        if (mDatabase == null) {
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }
    public synchronized void closeDatabase() {
        sInstance = null;
        mDatabase.close();
        mDatabase = null;
    }
    /**
     * 创建表格在这里进行初始化处理
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.isOpen();
            db.setLockingEnabled(true);
            // Wraps the table creation in one transaction, so both tables are created or neither
            // is.
            db.beginTransaction();
            final int version = DatabaseConstants.SCHEMA_VERSION;
            // Applies each version's statements in order from 1 up to SCHEMA_VERSION; with version
            // 1 only the first block runs.
            for(int i = 1; i <= version; i++){
                if(i ==1){
                    db.execSQL(DatabaseConstants.V1_CREATE_USER_PROFILE_TABLE);
                    db.execSQL(DatabaseConstants.V1_CREATE_HISTORY_TABLE);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.d(loggerName, e.getMessage());
        } catch (Exception e) {
            Log.d(loggerName, e.getMessage());
        } finally{
            if (db != null) {
                // Commits only if setTransactionSuccessful was reached; after a logged failure the
                // CREATE statements are rolled back.
                db.endTransaction();
                db.setLockingEnabled(false);
            }
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    @Override
    public synchronized void close() {
        super.close();
    }
}
