package com.sydevo.android.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens the download-record database and creates its transmission table.
 */
class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "transmission.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Columns of Columns.projection, typed as TransmissionDao reads and writes them.
     * last_modified_at holds epoch milliseconds.
     */
    private static final String CREATE_TABLE_TRANSMISSION = "CREATE TABLE transmission ("
            + "_id INTEGER PRIMARY KEY, "
            + "url TEXT, "
            + "upgrade_type INTEGER, "
            + "size INTEGER, "
            + "hash TEXT, "
            + "head TEXT, "
            + "tail TEXT, "
            + "version_code INTEGER, "
            + "version_name TEXT, "
            + "path TEXT, "
            + "name TEXT, "
            + "status INTEGER, "
            + "downloaded_bytes INTEGER, "
            + "last_modified_at INTEGER)";

    DatabaseHelper(Application application) {
        super(application, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "# >>> create table transmission");
        db.execSQL(CREATE_TABLE_TRANSMISSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version, so there is nothing to migrate.
    }
}
