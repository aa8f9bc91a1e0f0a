/*
 * Shares one writable SQLite database among callers through a lazily created singleton with
 * reference counting. Each openDatabase call must be paired with a closeDatabase call: the first
 * open obtains the database from the helper, and the last close closes it. The single instance is
 * built on the first getInstance call and takes its application from FusionSDK.
 */
package com.sydevo.android.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.FusionSDK;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    // Number of callers currently holding the database open
    private AtomicInteger referenceCount;

    private SQLiteDatabase database;
    /**
     * Assigned only in the constructor, which the holder pattern runs once.
     */
    private static DatabaseHelper helper;

    @KeepIt
    private DatabaseManager() {
        referenceCount = new AtomicInteger(0);
        final Application application = FusionSDK.getInstance().getApplication();
        helper = new DatabaseHelper(application);
    }

    @KeepIt
    public static DatabaseManager getInstance() {
        return InstanceHolder.instance;
    }

    @KeepIt
    public synchronized SQLiteDatabase openDatabase() {
        // Only the move from 0 to 1 opens the database; later callers get the same object, e.g.
        // two opens give counts 1 and 2, and only the first calls getWritableDatabase.
        if (referenceCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }

        return database;
    }

    @KeepIt
    public synchronized void closeDatabase() {
        // After two opens, the first close leaves a count of 1 and keeps the database open; only
        // the second one closes it.
        if (referenceCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    /**
     * The JVM initializes this class once, on its first access from getInstance, so creation is
     * lazy and happens a single time.
     */
    private static class InstanceHolder {
        private static final DatabaseManager instance = new DatabaseManager();
    }
}
