/*
 * Stores download blocks in one SQLite table of a version-1 database, one row per thread and url,
 * so that a download can be taken up again later. saveBlocks writes a set of blocks in one
 * transaction, and updateProgress rewrites the downloaded count of one thread's row. getBlocks
 * reads a url's rows back in thread order, and deleteBlocks drops them. Every method is
 * synchronized on the helper, so download threads that share one helper run these calls one at a
 * time.
 */
package com.fennorix.android.http.breakpoints;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the blocks of each download, keyed by url, so that an interrupted download can resume.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "download_blocks.db";
    private static final String TABLE = "download_block";

    public DownloadDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: getBlocks reads the columns by index 0 to 4 in this order.
        db.execSQL("CREATE TABLE " + TABLE + " (thread_id INTEGER, start_pos INTEGER, end_pos INTEGER,"
                + " downloaded_bytes INTEGER, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The blocks saved for url, in thread order; empty when there are none.
     */
    public synchronized List<DownloadBlock> getBlocks(String url) {
        List<DownloadBlock> blocks = new ArrayList<>();
        // A null column list selects every column in table order, which the index reads below
        // depend on.
        Cursor cursor = getReadableDatabase().query(TABLE, null, "url = ?", new String[]{url},
                null, null, "thread_id");
        try {
            while (cursor.moveToNext()) {
                blocks.add(new DownloadBlock(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
                        cursor.getInt(3), cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return blocks;
    }

    public synchronized void saveBlocks(List<DownloadBlock> blocks) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction for the batch: all rows commit together, and an exception thrown midway
        // leaves none of them.
        db.beginTransaction();
        try {
            for (DownloadBlock block : blocks) {
                ContentValues values = new ContentValues();
                values.put("thread_id", block.getThreadId());
                values.put("start_pos", block.getStartPos());
                values.put("end_pos", block.getEndPos());
                values.put("downloaded_bytes", block.getDownloadedBytes());
                values.put("url", block.getBlockUrl());
                // insert adds new rows and replaces none; rows already saved for the url stay, so
                // a url saved twice has two rows per thread.
                db.insert(TABLE, null, values);
            }
            // Without this call, endTransaction rolls the whole batch back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void updateProgress(int threadId, int downloadedBytes, String url) {
        ContentValues values = new ContentValues();
        values.put("downloaded_bytes", downloadedBytes);
        // Matches on both thread and url; when no row matches, nothing is updated and no error is
        // raised.
        getWritableDatabase().update(TABLE, values, "thread_id = ? and url = ?",
                new String[]{String.valueOf(threadId), url});
    }

    public synchronized void deleteBlocks(String url) {
        getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }
}
