/*
 * SQLite helper for go_ca.db at schema version 1. Its single RECENT_IMGS table keys each row by a
 * text id and stores a creation time, a last-update time and a path.
 */
package app.camera.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CameraDbHelper extends SQLiteOpenHelper {
    public CameraDbHelper(Context context) {
        super(context, "go_ca.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // "if not exists" lets the statement run without error when the table is already
            // there.
            db.execSQL("create table if not exists RECENT_IMGS (id text primary key,createTime integer,lastUpdateTime integer,path text)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
