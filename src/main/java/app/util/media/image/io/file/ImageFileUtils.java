/*
 * Creates, writes and publishes image files: a fresh file name, JPEG bytes from a bitmap or a
 * view, and a media scan so the gallery lists the file. CollageActivity calls createBitmap,
 * saveBitmap and refreshFile in that order.
 */
package app.util.media.image.io.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import app.common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

public class ImageFileUtils {
    /**
     * A new, empty .jpg with a unique name in the app's pictures folder, or null when it cannot
     * be made.
     */
    public static File createImageFile(Context context) {
        try {
            // createTempFile adds random characters between the prefix and the suffix, so two
            // calls in the same millisecond still get distinct names.
            return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg",
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveBitmap(Bitmap bitmap, File file) throws Exception {
        // Creates the file, or truncates one that already exists.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // JPEG at quality 95 out of 100. JPEG drops transparency, so transparent pixels do not
            // survive.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            out.close();
        }
    }

    // Draws the view as it is shown, at its laid out size.
    public static Bitmap createBitmap(View view) {
        // A view not yet laid out has width 0, which Bitmap.createBitmap rejects. ARGB_8888 takes
        // 4 bytes per pixel, so 1080 x 1080 is about 4.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Lets the gallery see the new file.
    public static void refreshFile(String path) {
        try {
            MediaScannerConnection.scanFile(AppConfig.context, new String[]{path}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
