/*
 * SQLite helper holding three tables in videos.db. Favorites and downloads share one eight-column
 * video schema keyed by the video id, and the viewed table stores ids alone. Inserts go through
 * videoValues, reads go through videos (which rebuilds videomodel objects column by column), and
 * membership checks share contains. A repeated favorite id is ignored, while a repeated download
 * id is replaced.
 */
package app.video.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrerel.official.model.videomodel;

import java.util.ArrayList;

/**
 * The app's local store: favorite videos, downloaded videos and the ids of videos already viewed.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "videos.db";
    /**
     * Raising this number runs onUpgrade on existing installs, which drops all three tables and
     * their rows.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_FAVORITE = "fvrttable_p";
    public static final String TABLE_DOWNLOAD = "downloadtable_p";
    public static final String TABLE_VIEWED = "viewedtable_p";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so a second row with the same video id is a conflict; each
        // insert method chooses how that conflict resolves.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (id INTEGER PRIMARY KEY, title TEXT, vid_url TEXT, vid_thumb TEXT, u_id TEXT, firstname TEXT, lastname TEXT, pic TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOAD + " (id INTEGER PRIMARY KEY, title TEXT, vid_url TEXT, vid_thumb TEXT, u_id TEXT, firstname TEXT, lastname TEXT, pic TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_VIEWED + " (id INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no data: favorites, downloads and viewed ids are all lost, then
        // onCreate rebuilds empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIEWED);
        onCreate(db);
    }

    public boolean isFavorite(int id) {
        return contains(TABLE_FAVORITE, id);
    }

    // false when the video is already a favorite
    public boolean addFavorite(int id, String title, String vid_url, String vid_thumb, String u_id, String firstname, String lastname, String pic) {
        ContentValues values = videoValues(id, title, vid_url, vid_thumb, u_id, firstname, lastname, pic);
        // CONFLICT_IGNORE makes the insert return -1 on a repeated id. For example, adding 42
        // twice gives true and then false, and the first row's values stay.
        return getWritableDatabase().insertWithOnConflict(TABLE_FAVORITE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public ArrayList<videomodel> getFavorites() {
        return videos(TABLE_FAVORITE);
    }

    // A video downloaded again keeps one row
    public boolean addDownload(int id, String title, String vid_url, String vid_thumb, String u_id, String firstname, String lastname, String pic) {
        ContentValues values = videoValues(id, title, vid_url, vid_thumb, u_id, firstname, lastname, pic);
        // CONFLICT_REPLACE deletes the old row and inserts the new one. A repeat therefore also
        // returns true, and the newer title, URLs and uploader are kept.
        return getWritableDatabase().insertWithOnConflict(TABLE_DOWNLOAD, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public ArrayList<videomodel> getDownloads() {
        return videos(TABLE_DOWNLOAD);
    }

    public boolean isViewed(int id) {
        return contains(TABLE_VIEWED, id);
    }

    public void markViewed(int id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // Repeated marks are ignored: marking id 7 three times still leaves one row. The insert
        // result is not checked.
        getWritableDatabase().insertWithOnConflict(TABLE_VIEWED, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    // Fragment_Funny's names for isViewed and markViewed
    public boolean isWatched(int id) {
        return isViewed(id);
    }

    public void markWatched(int id) {
        markViewed(id);
    }

    private boolean contains(String table, int id) {
        // The row is selected by id with a bound argument, and the integer is passed as its
        // decimal string.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"id"}, "id = ?", new String[]{Integer.toString(id)}, null, null, null);
        try {
            // moveToFirst is true only when at least one row matched. The finally block closes the
            // cursor on both return and exception.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static ContentValues videoValues(int id, String title, String vid_url, String vid_thumb, String u_id, String firstname, String lastname, String pic) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("vid_url", vid_url);
        values.put("vid_thumb", vid_thumb);
        values.put("u_id", u_id);
        values.put("firstname", firstname);
        values.put("lastname", lastname);
        values.put("pic", pic);
        return values;
    }

    private ArrayList<videomodel> videos(String table) {
        ArrayList<videomodel> list = new ArrayList<>();
        // Null columns and a null selection return every row, with no ORDER BY, so the order is
        // whatever SQLite returns.
        Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                videomodel video = new videomodel();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // so this method fits only the two video tables, not TABLE_VIEWED.
                video.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                video.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                video.vid_url = cursor.getString(cursor.getColumnIndexOrThrow("vid_url"));
                video.vid_thumb = cursor.getString(cursor.getColumnIndexOrThrow("vid_thumb"));
                video.u_id = cursor.getString(cursor.getColumnIndexOrThrow("u_id"));
                video.firstname = cursor.getString(cursor.getColumnIndexOrThrow("firstname"));
                video.lastname = cursor.getString(cursor.getColumnIndexOrThrow("lastname"));
                video.pic = cursor.getString(cursor.getColumnIndexOrThrow("pic"));
                list.add(video);
            }
        } finally {
            cursor.close();
        }
        // An empty table yields an empty list, never null.
        return list;
    }
}
