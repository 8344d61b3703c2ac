/*
 * Answers the app's MediaStore queries from the files that are actually on the external storage.
 * It also gives each inserted picture a new JPEG file to be written into. query walks the storage
 * folder recursively, keeps the names with a picture or video extension and sorts them newest
 * first. It then fills only the columns the projection asks for. insert records each new file in
 * inserted and hooks an output stream for the new URI into Robolectric's content resolver, so what
 * the app writes through the resolver lands in that file. delete and update change nothing.
 */
package com.torlevik.dvr.hot;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

/**
 * The phone's media index (MediaStore) as the system keeps it, for tests: a query for images (or videos) lists the
 * picture (or video) files on the external storage, newest first. Register it with
 * Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY). A picture inserted (insertImage) is
 * written to a file in the storage's Pictures folder.
 */
public class MediaIndex extends ContentProvider {

    @Override
    public boolean onCreate() {
        // There is nothing to prepare: every query reads the storage afresh.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A URI whose path contains /video/ lists videos; any other URI, an images one included,
        // lists pictures.
        boolean video = uri.getPath().contains("/video/");
        List<File> files = new ArrayList<>();
        find(Environment.getExternalStorageDirectory(), video, files);
        // Sorted newest first by lastModified; files with equal times keep the order listFiles
        // gave, because Collections.sort is stable.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // The cursor has exactly the projection's columns, in the projection's order.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                String column = projection[c];
                if (column.equals(MediaStore.MediaColumns._ID)) {
                    // Ids are 1-based positions in the sorted list, so the newest file is 1 and an
                    // id shifts whenever a newer file appears.
                    row[c] = i + 1;
                } else if (column.equals(MediaStore.MediaColumns.DATA)) {
                    row[c] = file.getPath();
                } else if (column.equals(MediaStore.Images.Media.BUCKET_ID)) {
                    // The parent path's hashCode is the bucket id, so files in one folder share a
                    // bucket.
                    row[c] = file.getParent().hashCode();
                } else if (column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) {
                    row[c] = file.getParentFile().getName();
                } else if (column.equals(MediaStore.Images.Media.DATE_TAKEN)) {
                    row[c] = file.lastModified();
                } else if (column.equals(MediaStore.MediaColumns.DATE_ADDED) || column.equals(MediaStore.MediaColumns.DATE_MODIFIED)) {
                    // These two columns are in seconds, while DATE_TAKEN above is in milliseconds:
                    // for example, 12345678 ms gives 12345.
                    row[c] = file.lastModified() / 1000;
                } else if (column.equals(MediaStore.Images.Media.ORIENTATION)) {
                    row[c] = 0;
                }
            }
            // Any projected column not matched above stays null in the row.
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void find(File folder, boolean video, List<File> files) {
        // listFiles gives null for a folder that is missing or unreadable, which ends that branch
        // of the walk.
        File[] entries = folder.listFiles();
        if (entries == null) {
            return;
        }
        for (File entry : entries) {
            // Lower-cased in Locale.US, so IMG.JPG matches and the result does not depend on the
            // default locale.
            String name = entry.getName().toLowerCase(Locale.US);
            if (entry.isDirectory()) {
                find(entry, video, files);
            } else if (video ? name.matches(".*\\.(mp4|mov|3gp|ts)") : name.matches(".*\\.(jpg|jpeg|png)")) {
                files.add(entry);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The files of the pictures inserted, by their id in the index. */
    private final List<File> inserted = new ArrayList<>();

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // The Pictures folder under the storage, created if it is missing.
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        // The current millis plus the number of earlier inserts make the name, so two inserts in
        // the same millisecond still differ: 1000_0.jpg, then 1000_1.jpg.
        final File file = new File(folder, System.currentTimeMillis() + "_" + inserted.size() + ".jpg");
        inserted.add(file);
        // The id is the count after adding, so the first insert gets 1 and the second gets 2.
        Uri item = ContentUris.withAppendedId(uri, inserted.size());
        // the app writes the picture through the resolver (the host JVM cannot hand file descriptors across)
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(item,
                new Supplier<OutputStream>() {
                    @Override
                    public OutputStream get() {
                        try {
                            // The file is created, or emptied, only when the app opens the stream,
                            // not at insert time.
                            return new FileOutputStream(file);
                        } catch (FileNotFoundException e) {
                            // Supplier.get cannot throw a checked exception, so it is wrapped.
                            throw new IllegalStateException(e);
                        }
                    }
                });
        return item;
    }



    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is removed, and callers are told no rows were affected.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing changes, and callers are told no rows were affected.
        return 0;
    }
}
