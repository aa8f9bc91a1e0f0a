/*
 * Reads and writes rows of the transmission table and maps them to Transmission objects. Every
 * public method opens the shared database through DatabaseManager and releases it in a finally
 * block, so the reference count stays balanced even when a query throws. Writes reuse one
 * ContentValues per thread, cleared before each use. Errors are caught: queryLastId returns 0,
 * queryByUrl returns null, and writes print the stack trace and return.
 */
package com.sydevo.android.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydevo.android.db.DatabaseManager;
import com.sydevo.android.db.contract.Columns;
import com.sydevo.android.db.entity.Transmission;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransmissionDao {
    private static final String TAG = "TransmissionDao";

    /**
     * ThreadLocal gives each thread its own ContentValues, so writers on different threads never
     * share an instance.
     */
    private static ThreadLocal<ContentValues> valuesCache = new ThreadLocal<>();

    /**
     * Creates the thread's instance on first use. It keeps the keys from the previous write, so
     * every caller clears it first.
     */
    private static ContentValues obtainValues() {
        ContentValues values = valuesCache.get();
        if (values == null) {
            values = new ContentValues();
            valuesCache.set(values);
        }

        return values;
    }

    /**
     * Close errors are swallowed so that the closeDatabase call after this one in each finally
     * block still runs.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignore) {
            }
        }

    }

    /**
     * Returns the highest _id, or 0 when the table is empty or the query fails.
     */
    public long queryLastId() {
        long id = 0;

        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
            // Descending order puts the largest id first, e.g. ids 3, 7, 5 give 7 on the first
            // row.
            cursor = database.rawQuery("SELECT _id FROM transmission ORDER BY _id DESC", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getLong(cursor.getColumnIndex("_id"));
                }
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed before the database reference is released.
            closeCursor(cursor);
            DatabaseManager.getInstance().closeDatabase();
        }

        return id;
    }

    /**
     * Reads the current row without moving the cursor. Only columns present in the cursor are
     * copied, so absent ones keep the defaults (0 or null), and a null cursor gives an empty
     * Transmission.
     */
    protected Transmission cursorToTransmission(Cursor cursor) {
        Transmission transmission = new Transmission();

        if (cursor != null) {
            if (cursor.getColumnIndex("_id") != -1) {
                transmission.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            }

            if (cursor.getColumnIndex("url") != -1) {
                transmission.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
            }

            if (cursor.getColumnIndex("upgrade_type") != -1) {
                transmission.setUpgradeType(cursor.getInt(cursor.getColumnIndexOrThrow("upgrade_type")));
            }

            if (cursor.getColumnIndex("size") != -1) {
                transmission.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
            }

            if (cursor.getColumnIndex("hash") != -1) {
                transmission.setHash(cursor.getString(cursor.getColumnIndexOrThrow("hash")));
            }

            if (cursor.getColumnIndex("head") != -1) {
                transmission.setHead(cursor.getString(cursor.getColumnIndexOrThrow("head")));
            }

            if (cursor.getColumnIndex("tail") != -1) {
                transmission.setTail(cursor.getString(cursor.getColumnIndexOrThrow("tail")));
            }

            if (cursor.getColumnIndex("version_code") != -1) {
                transmission.setVersionCode(cursor.getLong(cursor.getColumnIndexOrThrow("version_code")));
            }

            if (cursor.getColumnIndex("version_name") != -1) {
                transmission.setVersionName(cursor.getString(cursor.getColumnIndexOrThrow("version_name")));
            }

            if (cursor.getColumnIndex("path") != -1) {
                transmission.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
            }

            if (cursor.getColumnIndex("name") != -1) {
                transmission.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }

            if (cursor.getColumnIndex("status") != -1) {
                transmission.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            }

            if (cursor.getColumnIndex("downloaded_bytes") != -1) {
                transmission.setDownloadedBytes(cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_bytes")));
            }

            if (cursor.getColumnIndex("last_modified_at") != -1) {
                final int index = cursor.getColumnIndexOrThrow("last_modified_at");
                // The column holds epoch milliseconds, matching the getTime() value written by
                // insertTransmission.
                transmission.setLastModifiedAt(new Date(cursor.getLong(index)));
            }
        }

        return transmission;
    }

    public List<Transmission> queryByUrl(String url) {
        List<Transmission> transmissions = new ArrayList<>();

        String selection = "url = ?";
        // String.valueOf turns a null url into the text "null", so a null argument matches only
        // rows storing that literal.
        String[] selectionArgs = {String.valueOf(url)};
        // Ascending _id order returns the rows oldest id first.
        String sortOrder = "_id";

        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
            cursor = database.query("transmission", Columns.projection, selection, selectionArgs, null, null, sortOrder);

            if (cursor != null) {
                // On an empty result moveToFirst fails and isAfterLast is already true, so the
                // loop runs zero times and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    final Transmission transmission = cursorToTransmission(cursor);
                    transmissions.add(transmission);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null marks a failure, unlike the empty list for no matches; the finally block still
            // releases the cursor and database.
            return null;
        } finally {
            closeCursor(cursor);
            DatabaseManager.getInstance().closeDatabase();
        }

        return transmissions;
    }

    /**
     * Updates only the row with the given _id; if no row matches, nothing changes and nothing is
     * reported.
     */
    public void updateStatus(long id, int status) {
        ContentValues values = obtainValues();
        // Clearing matters: after insertTransmission on this thread the shared values still hold
        // all fourteen columns, which would otherwise be written again here.
        values.clear();
        values.put("status", status);

        String where = "_id = ?";
        String[] whereArgs = {String.valueOf(id)};
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
            database.update("transmission", values, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Writes status and byte count in one update, so the two columns change together.
     */
    public void updateStatusAndBytes(long id, int status, long downloadedBytes) {
        ContentValues values = obtainValues();
        values.clear();
        values.put("status", status);
        values.put("downloaded_bytes", downloadedBytes);

        String where = "_id = ?";
        String[] whereArgs = {String.valueOf(id)};
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
            database.update("transmission", values, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public void updateDownloadedBytes(long id, long downloadedBytes) {
        ContentValues values = obtainValues();
        values.clear();
        values.put("downloaded_bytes", downloadedBytes);

        String where = "_id = ?";
        String[] whereArgs = {String.valueOf(id)};
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
            // valuesCache.get() is the same object obtainValues returned above on this thread, so
            // this passes the cleared values holding only downloaded_bytes.
            database.update("transmission", valuesCache.get(), where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * The caller chooses _id, since it is copied from the object. getLastModifiedAt must be
     * non-null: the getTime() call runs before the try block, so a null date throws to the caller
     * without opening the database.
     */
    public void insertTransmission(Transmission transmission) {
        ContentValues values = obtainValues();
        values.clear();
        values.put("_id", transmission.getId());
        values.put("url", transmission.getUrl());
        values.put("upgrade_type", transmission.getUpgradeType());
        values.put("size", transmission.getSize());
        values.put("hash", transmission.getHash());
        values.put("head", transmission.getHead());
        values.put("tail", transmission.getTail());
        values.put("version_code", transmission.getVersionCode());
        values.put("version_name", transmission.getVersionName());
        values.put("path", transmission.getPath());
        values.put("name", transmission.getName());
        values.put("status", transmission.getStatus());
        values.put("downloaded_bytes", transmission.getDownloadedBytes());
        values.put("last_modified_at", transmission.getLastModifiedAt().getTime());

        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            // insert returns -1 on failure, such as a duplicate _id, and that result is ignored
            // here.
            db.insert("transmission", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
