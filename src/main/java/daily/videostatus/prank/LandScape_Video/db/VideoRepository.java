/*
 * Keeps a SQLite database with two tables: videos holds the title, video and image strings of each
 * row with its type, and sync holds one marker per type. VideoApi.syncVideos feeds addVideos,
 * which appends rows and replaces the type's marker in a single transaction. getSyncMarker
 * supplies the marker for the next sync, and searchTitles answers substring queries over the
 * titles of one type. The schema is version 1.
 */
package daily.videostatus.prank.LandScape_Video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import daily.videostatus.prank.LandScape_Video.model.VideoItem;

/**
 * Local index of the video titles per video type, for the search suggestions; the sync marker of
 * each type tells the backend what the index already holds.
 */
public class VideoRepository extends SQLiteOpenHelper {
    private static final String DB_NAME = "landscape_videos.db";
    private final Context context;

    public VideoRepository(Context context) {
        // The database file is created on the first getReadableDatabase or getWritableDatabase
        // call, which is when onCreate runs.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE videos (title TEXT, video TEXT, image TEXT, type INTEGER)");
        // type is the primary key, so each type has at most one marker row, which the
        // CONFLICT_REPLACE insert in addVideos overwrites.
        db.execSQL("CREATE TABLE sync (type INTEGER PRIMARY KEY, marker TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isDatabaseReady() {
        // Only checks that the file exists, which is true after createDatabase or any earlier
        // open.
        return context.getDatabasePath(DB_NAME).exists();
    }

    public void createDatabase() {
        // Opening for writing forces the file and both tables to be created.
        getWritableDatabase();
    }

    /** The marker of the last sync of the type; empty before the first. */
    public String getSyncMarker(int videoType) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT marker FROM sync WHERE type = ?", new String[]{String.valueOf(videoType)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public void addVideos(ArrayList<VideoItem> videos, int videoType, String marker) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (VideoItem item : videos) {
                ContentValues values = new ContentValues();
                values.put("title", item.getTitle());
                values.put("video", item.getVideo());
                values.put("image", item.getImage());
                values.put("type", videoType);
                // videos has no key, so a title that is sent twice is stored twice.
                db.insert("videos", null, values);
            }
            ContentValues sync = new ContentValues();
            sync.put("type", videoType);
            sync.put("marker", marker);
            // If anything in the block throws, setTransactionSuccessful is skipped and
            // endTransaction rolls back both the new rows and the marker together.
            db.insertWithOnConflict("sync", null, sync, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<VideoItem> searchTitles(String text, int videoType) {
        ArrayList<VideoItem> items = new ArrayList<>();
        // Returns at most 20 matches, sorted by title; an empty list when nothing matches.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT title, video, image FROM videos WHERE type = ? AND title LIKE ? ORDER BY title LIMIT 20",
                new String[]{String.valueOf(videoType), "%" + text + "%"});
        try {
            while (cursor.moveToNext()) {
                VideoItem item = new VideoItem();
                item.setTitle(cursor.getString(0));
                item.setVideoUrl(cursor.getString(1));
                item.setThumbnail(cursor.getString(2));
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
