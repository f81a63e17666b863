/*
 * Holds the database file name, the schema version and the table names, plus the CREATE statements
 * the helper runs. Each table stores text key/value pairs under a composite primary key, so a key
 * may have many values but each pair appears once.
 */
package com.bralario.common.dao.impl;

public class DatabaseConstants {
    /**
     * Used by the helper both as the version given to SQLiteOpenHelper and as the upper bound of
     * the table-creation loop in onCreate.
     */
    public static final int SCHEMA_VERSION=1;
    public static final String DB_NAME="fjread.db";

    public static final String DB_TABLE_USER_PROFILE_INT="user_profile_int_dao";
    public static final String DB_TABLE_USER_PROFILE="user_profile_dao";
    public static final String DB_TABLE_SEARCH_HISTORY="search_history";

    public static final String V1_CREATE_USER_PROFILE_INT_TABLE =
            "CREATE TABLE  IF NOT EXISTS " +  DB_TABLE_USER_PROFILE_INT
                    + " ("
                    + "key text,"
                    + "value text,"
                    + "PRIMARY KEY (key, value)"
                    + ");";

    public static final String V1_CREATE_USER_PROFILE_TABLE =
            "CREATE TABLE  IF NOT EXISTS " +  DB_TABLE_USER_PROFILE
                    + " ("
                    + "key text,"
                    + "value text,"
                    + "PRIMARY KEY (key, value)"
                    + ");";

    /**
     * Adds a time column that HistoryDao fills with System.currentTimeMillis; reinserting the same
     * pair replaces the row and refreshes its time.
     */
    public static final String V1_CREATE_HISTORY_TABLE =
            "CREATE TABLE  IF NOT EXISTS " +  DB_TABLE_SEARCH_HISTORY
                    + " ("
                    + "key text,"
                    + "value text, "
                    + "time Long, "
                    + "PRIMARY KEY (key, value)"
                    + ");";

}
