/*
 * Static helpers over the app database, image files and runtime permissions. addRecord and
 * getRecords write and read the RECENT_IMGS table through App.getMainHelper; both print database
 * errors and swallow them. createOutputFile defers to ImageFileUtils. hasPermissions and
 * requestPermissions go together: check first, then request with a code that BaseActivity passes
 * on to onPermissionsGranted.
 */
package app.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.camera.model.ShapeItem;
import app.common.util.UiUtils;
import app.util.media.image.io.file.ImageFileUtils;

import com.welterio.gocamera.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppHelper {
    /**
     * Records a recent image. A path that is already there only gets a new lastUpdateTime, so
     * each path keeps one row.
     */
    public static void addRecord(String path) {
        try {
            SQLiteDatabase db = App.getMainHelper().getWritableDatabase();
            // One timestamp serves both columns, so a new row's createTime equals its
            // lastUpdateTime.
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("lastUpdateTime", now);
            // Updating first finds out whether the path exists: 0 rows changed means it is new.
            // The same values, which still hold lastUpdateTime, are then extended with id,
            // createTime and path for the insert.
            if (db.update("RECENT_IMGS", values, "path=?", new String[]{path}) == 0) {
                values.put("id", UUID.randomUUID().toString());
                values.put("createTime", now);
                values.put("path", path);
                db.insert("RECENT_IMGS", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The newest records first, at most limit. Rows updated in the same millisecond keep the
     * order they were written in.
     */
    public static List<ShapeItem> getRecords(int limit) {
        List<ShapeItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = App.getMainHelper().getReadableDatabase().query("RECENT_IMGS",
                    new String[]{"path"}, null, null, null, null,
                    "lastUpdateTime desc, rowid desc", String.valueOf(limit));
            while (cursor.moveToNext()) {
                ShapeItem item = new ShapeItem();
                item.path = cursor.getString(0);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    public static File createOutputFile(Context context) {
        // Null when the file cannot be created.
        return ImageFileUtils.createImageFile(context);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // With no perms given the loop is skipped, so the answer is true.
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the rationale, then asks the system. The answer comes back to the activity's
     * onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        UiUtils.showToast(rationale);
        activity.requestPermissions(perms, requestCode);
    }
}
