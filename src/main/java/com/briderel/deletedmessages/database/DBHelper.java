/*
 * Opens SaveDeleted.db through SQLiteAssetHelper, which provides the database from the app's
 * assets instead of building it in code.
 */
package com.briderel.deletedmessages.database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DBHelper extends SQLiteAssetHelper {

    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "SaveDeleted.db";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
