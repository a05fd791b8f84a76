/*
 * Keeps a local SQLite database of video records. onCreate builds three tables with the same video
 * columns, and the liked table adds a videoview column. Only the download table is read or written
 * here: insertDownload adds a row, and isDownloaded asks whether any row carries a given video id.
 */
package daily.videostatus.prank;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "Full Screen NewvideosStatus", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY aliases SQLite's rowid, so inserts that omit id get the next
        // number. videoid has no unique constraint, so the same video can be stored more than
        // once.
        db.execSQL("CREATE TABLE tbl_download_video(id INTEGER PRIMARY KEY,videoid TEXT,videopath TEXT,videotitle TEXT,imagepath TEXT)");
        db.execSQL("CREATE TABLE tbl_watch_video(id INTEGER PRIMARY KEY,videoid TEXT,videopath TEXT,videotitle TEXT,imagepath TEXT)");
        db.execSQL("CREATE TABLE tbl_liked_video(id INTEGER PRIMARY KEY,videoid TEXT,videopath TEXT,videotitle TEXT,videoview TEXT,imagepath TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public boolean insertDownload(String videoid, String videopath) {
        boolean status = false;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("videoid", videoid);
        cv.put("videopath", videopath);
        // insert returns the new row id, or -1 on failure. videotitle and imagepath stay NULL
        // because only two columns are set.
        if (db.insert("tbl_download_video", null, cv) != -1) {
            status = true;
        }
        return status;
    }


    public boolean isDownloaded(String videoid) {

        boolean status = false;
        SQLiteDatabase db = getWritableDatabase();
        String qr = "SELECT * FROM tbl_download_video  WHERE videoid = ? ";
        // The id is bound as a ? argument rather than spliced into the SQL. A null id becomes the
        // text "null" through String.valueOf and matches only rows storing that text.
        Cursor cursor = db.rawQuery(qr, new String[]{String.valueOf(videoid)});
        // Any count above zero, duplicates included, counts as downloaded. The cursor is closed on
        // both branches before returning.
        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            status = true;
        } else {
            cursor.close();
            db.close();
            status = false;
        }
        return status;
    }



}
