package com.galsavan.android.fusion;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Serves files from the app's files and cache directories as
 * content://&lt;authority&gt;/&lt;root&gt;/&lt;relative path&gt; URIs.
 */
public class FileProvider extends ContentProvider {
    private static final String TAG = "FileProvider";

    private static final String ROOT_FILES = "files";
    private static final String ROOT_CACHE = "cache";
    /**
     * Each root name is also the first URI segment. getUriForFile tries the roots in this order,
     * and getFileForUri maps the segment back through getRootDir.
     */
    private static final String[] ROOTS = {ROOT_FILES, ROOT_CACHE};

    /**
     * Directory behind a root name, or null for an unknown name.
     */
    private static File getRootDir(Context context, String root) {
        if (ROOT_FILES.equals(root)) {
            return context.getFilesDir();
        }
        if (ROOT_CACHE.equals(root)) {
            return context.getCacheDir();
        }
        return null;
    }

    private static String getCanonicalPath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            // An unresolvable path becomes an unchecked exception, the same type getUriForFile
            // throws for a file outside every root.
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
    }

    /**
     * Called by reflection from FileUriHelper. Throws IllegalArgumentException for a file outside
     * the files and cache directories.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = getCanonicalPath(file);
        for (String root : ROOTS) {
            // The trailing separator stops a sibling such as files2/x from matching the files
            // root. It also means the root directory itself never matches, so asking for the root
            // throws.
            String rootPath = getCanonicalPath(getRootDir(context, root)) + File.separator;
            if (path.startsWith(rootPath)) {
                // Example: with root path /data/app/files/ and file /data/app/files/logs/a b.txt,
                // the relative path is logs/a b.txt.
                String relativePath = path.substring(rootPath.length());
                return new Uri.Builder()
                        .scheme("content")
                        .authority(authority)
                        .appendPath(root)
                        .appendEncodedPath(Uri.encode(relativePath, "/"))
                        .build();
            }
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }

    /**
     * Maps a URI made by getUriForFile back to its file.
     */
    private File getFileForUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Segment 0 is the root name. getPathSegments decodes each segment, so %20 comes back as a
        // space. A URI with no path makes get(0) throw IndexOutOfBoundsException.
        File file = getRootDir(getContext(), segments.get(0));
        if (file == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        // The remaining segments are appended one at a time, rebuilding the relative path that
        // getUriForFile encoded.
        for (int i = 1; i < segments.size(); i++) {
            file = new File(file, segments.get(i));
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        // Nothing is prepared here; the root directories are resolved from getContext() on each
        // call.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = getFileForUri(uri);
        Log.i(TAG, "# >>> openFile: " + uri + " mode: " + mode);
        // parseMode turns mode strings such as r, w, rw or wt into open flags, and throws
        // IllegalArgumentException for an unknown mode. A missing file opened for reading gives
        // FileNotFoundException.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    /**
     * MIME type from the file extension; application/octet-stream when it is unknown.
     */
    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        if (name != null) {
            // Only the text after the last dot is used, so a.tar.gz gives gz. A name without a dot
            // falls through to the default type.
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                String extension = name.substring(dot + 1);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mimeType != null) {
                    return mimeType;
                }
            }
        }
        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }
}
