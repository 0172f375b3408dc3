/*
 * Runnable that draws the collage view into a bitmap, writes it to the activity's output file, and
 * then calls the export listener when the activity is not ready.
 */
package app.camera.callback;

import android.graphics.Bitmap;

import app.util.media.image.io.file.ImageFileUtils;

import com.welterio.gocamera.activity.EditCollageActivity;

public class SaveCollageTask implements Runnable {
    public final EditCollageActivity activity;

    public SaveCollageTask(EditCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = ImageFileUtils.createBitmap(activity.collageView);
            ImageFileUtils.saveBitmap(bitmap, activity.outputFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception from drawing or saving is only logged, and control still reaches this
        // check.
        if (!EditCollageActivity.isReady(activity)) {
            EditCollageActivity.getExportListener(activity).onComplete();
        }
    }
}
