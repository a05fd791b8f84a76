/*
 * Keeps three lists of videos in a local SQLite database: downloaded, watched and liked, one table
 * each. It maps their rows to the model objects the screens show. Each table keys rows by an
 * integer id that SQLite assigns, while videoid is a plain text column with no uniqueness rule, so
 * the same video can be stored more than once. The list and check methods follow one pattern: get
 * the database, query one table, then close both the cursor and the database before returning.
 */
package daily.videostatus.prank.FullScreen_vid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import daily.videostatus.prank.FullScreen_vid.model.ItemInfo;
import daily.videostatus.prank.FullScreen_vid.model.VideoDetails;
import daily.videostatus.prank.FullScreen_vid.model.VideoExtras;

import java.util.ArrayList;

public class VideoDatabase extends SQLiteOpenHelper {

    public VideoDatabase(Context context) {
        // Database file name and schema version 1. SQLiteOpenHelper calls onUpgrade only when this
        // number is raised above the version already stored on the device.
        super(context, "Full Screen NewvideosStatus", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An id declared INTEGER PRIMARY KEY is an alias of the rowid, so inserts that leave it
        // out get the next number, e.g. 1, 2, 3. Only the liked table has the videoview column.
        db.execSQL("CREATE TABLE tbl_download_video(id INTEGER PRIMARY KEY,videoid TEXT,videopath TEXT,videotitle TEXT,imagepath TEXT)");
        db.execSQL("CREATE TABLE tbl_watch_video(id INTEGER PRIMARY KEY,videoid TEXT,videopath TEXT,videotitle TEXT,imagepath TEXT)");
        db.execSQL("CREATE TABLE tbl_liked_video(id INTEGER PRIMARY KEY,videoid TEXT,videopath TEXT,videotitle TEXT,videoview TEXT,imagepath TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the same CREATE TABLE statements as a fresh install; nothing is dropped or copied
        // first.
        onCreate(db);
    }

    public ArrayList<VideoDetails> getDownloadedVideos() {
        // No ORDER BY is given, so the list follows whatever order SQLite returns the rows in.
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM tbl_download_video", null);
        ArrayList<VideoDetails> downloadeds = new ArrayList<VideoDetails>();
        // The cursor starts before the first row, so the moveToNext at the top of each pass lands
        // on row i. For an empty table the loop is skipped and an empty list is returned, never
        // null.
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                VideoDetails downloaded = new VideoDetails();
                // getString on the integer id column gives its text form, e.g. 7 becomes "7".
                downloaded.setId(cursor.getString(cursor.getColumnIndex("id")));
                downloaded.setVideoId(cursor.getString(cursor.getColumnIndex("videoid")));
                downloaded.setVideoUrl(cursor.getString(cursor.getColumnIndex("videopath")));
                downloaded.setThumbUrl(cursor.getString(cursor.getColumnIndex("imagepath")));
                downloaded.setThumbUrl(cursor.getString(cursor.getColumnIndex("imagepath")));
                downloaded.setTitle(cursor.getString(cursor.getColumnIndex("videotitle")));
                downloadeds.add(downloaded);
            }
        }
        cursor.close();
        // Because the database is closed here, the next call gets a freshly opened one from
        // getWritableDatabase.
        database.close();
        return downloadeds;
    }

    /**
     * Same row walk as getDownloadedVideos, but into VideoExtras, whose thumbnail goes through
     * setImageUrl.
     */
    public ArrayList<VideoExtras> getWatchedVideos() {
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM tbl_watch_video", null);
        ArrayList<VideoExtras> views = new ArrayList<VideoExtras>();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                VideoExtras view = new VideoExtras();
                view.setId(cursor.getString(cursor.getColumnIndex("id")));
                view.setVideoId(cursor.getString(cursor.getColumnIndex("videoid")));
                view.setVideoUrl(cursor.getString(cursor.getColumnIndex("videopath")));
                view.setImageUrl(cursor.getString(cursor.getColumnIndex("imagepath")));
                view.setTitle(cursor.getString(cursor.getColumnIndex("videotitle")));
                views.add(view);
            }
        }
        cursor.close();
        database.close();
        return views;
    }

    /**
     * Same row walk again; liked rows also carry the videoview text, which goes into setViews.
     */
    public ArrayList<ItemInfo> getLikedVideos() {
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM tbl_liked_video", null);
        ArrayList<ItemInfo> favorites = new ArrayList<ItemInfo>();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                ItemInfo favorite = new ItemInfo();
                favorite.setId(cursor.getString(cursor.getColumnIndex("id")));
                favorite.setVideoId(cursor.getString(cursor.getColumnIndex("videoid")));
                favorite.setVideoUrl(cursor.getString(cursor.getColumnIndex("videopath")));
                favorite.setImageUrl(cursor.getString(cursor.getColumnIndex("imagepath")));
                favorite.setTitle(cursor.getString(cursor.getColumnIndex("videotitle")));
                favorite.setViews(cursor.getString(cursor.getColumnIndex("videoview")));
                favorites.add(favorite);
            }
        }
        cursor.close();
        database.close();
        return favorites;
    }

    public boolean addWatchedVideo(String videoId, String videoUrl, String thumbUrl, String title) {
        boolean status = false;
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("videoid", videoId);
        values.put("videopath", videoUrl);
        values.put("imagepath", thumbUrl);
        values.put("videotitle", title);
        // insert returns the new row id, or -1 when SQLite rejects the row, and the boolean
        // reports which. No check for an existing videoid is made, so repeated calls add repeated
        // rows; isWatched tells whether one already exists.
        long result = database.insert("tbl_watch_video", null, values);
        if (result != -1) {
            status = true;
        }
        return status;
    }

    /**
     * Same as addWatchedVideo, but for the downloads table.
     */
    public boolean addDownloadedVideo(String videoId, String videoUrl, String thumbUrl, String title) {
        boolean status = false;
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("videoid", videoId);
        values.put("videopath", videoUrl);
        values.put("imagepath", thumbUrl);
        values.put("videotitle", title);
        long result = database.insert("tbl_download_video", null, values);
        if (result != -1) {
            status = true;
        }
        return status;
    }

    public void addLikedVideo(String videoId, String videoUrl, String thumbUrl, String title, String views) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("videoid", videoId);
        values.put("videopath", videoUrl);
        values.put("imagepath", thumbUrl);
        values.put("videotitle", title);
        values.put("videoview", views);
        // The row id returned by insert is not passed back; this method returns nothing.
        database.insert("tbl_liked_video", null, values);
    }

    public void removeLikedVideo(String videoId) {
        SQLiteDatabase database = this.getWritableDatabase();
        // String.valueOf turns a null videoId into the text "null", which is then matched as a
        // literal value.
        Cursor cursor = database.rawQuery("SELECT * FROM tbl_liked_video WHERE videoid = ?", new String[]{String.valueOf(videoId)});
        cursor.moveToNext();
        String id = "0";
        // moveToFirst rewinds to the first match whatever the moveToNext above did. Only that one
        // row is deleted, so if a videoid was liked twice, one row remains. With no match, id
        // stays "0" and the DELETE targets id 0.
        if (cursor.moveToFirst())
            id = cursor.getString(cursor.getColumnIndex("id"));
        database.execSQL("DELETE FROM tbl_liked_video WHERE id='" + id + "'");
        database.close();
    }

    public boolean isDownloaded(String videoId) {
        boolean check = false;
        SQLiteDatabase database = this.getWritableDatabase();
        // True when at least one download row has this videoid; how many match is not returned.
        Cursor cursor = database.rawQuery("SELECT * FROM tbl_download_video  WHERE videoid = ? ", new String[]{String.valueOf(videoId)});
        if (cursor.getCount() > 0) {
            check = true;
        }
        cursor.close();
        database.close();
        return check;
    }

    public boolean isWatched(String videoId) {
        boolean check = false;
        SQLiteDatabase database = this.getWritableDatabase();
        // Same check against the watched table.
        Cursor cursor = database.rawQuery("SELECT * FROM tbl_watch_video  WHERE videoid = ? ", new String[]{String.valueOf(videoId)});
        if (cursor.getCount() > 0) {
            check = true;
        }
        cursor.close();
        database.close();
        return check;
    }

    public boolean isLiked(String videoId) {
        boolean check = false;
        SQLiteDatabase database = this.getWritableDatabase();
        // Same check against the liked table; the match count is also written to the verbose log.
        Cursor cursor = database.rawQuery("SELECT * FROM tbl_liked_video  WHERE videoid = ? ", new String[]{String.valueOf(videoId)});
        Log.v("getcountt", cursor.getCount() + "");
        if (cursor.getCount() > 0) {
            check = true;
        }
        cursor.close();
        database.close();
        return check;
    }

}
