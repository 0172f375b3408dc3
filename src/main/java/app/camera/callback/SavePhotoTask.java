/*
 * Runnable that records a new image file for the current shot. When a collage cell is waiting, it
 * saves a centered crop of the camera preview into that file. It then posts a layout update
 * through the activity's handler. After that it posts either a refresh, when the checked shape's
 * maxCount has been reached or the mode is not 0, or a reset for the next shot.
 */
package app.camera.callback;

import android.graphics.Bitmap;
import android.view.TextureView;

import app.camera.model.PhotoRateItem;
import app.util.media.image.io.file.ImageFileUtils;

import com.welterio.gocamera.activity.CameraActivity;

import java.io.File;

public class SavePhotoTask implements Runnable {
    public final CameraActivity activity;

    public SavePhotoTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            File file = ImageFileUtils.createImageFile(CameraActivity.getActivityContext(activity));
            // The path goes into tempFiles and becomes resultPath before any pixels are written,
            // so the entry counts even if the save later fails.
            activity.tempFiles.add(activity.resultPath = file.getAbsolutePath());
            // A pendingRate of -1 means no cell is waiting; the file is then created but nothing
            // is saved into it.
            if (activity.pendingRate != -1 && activity.previewCollage.getItem(activity.pendingRate) != null) {
                Bitmap bitmap = ((TextureView) activity.cameraView.getChildAt(0)).getBitmap();
                int dw = bitmap.getWidth();
                int dh = bitmap.getHeight();
                // The preview size is clamped to the screen size before the crop offsets are
                // worked out.
                dw = dw > CameraActivity.getScreenMetrics(activity).widthPixels ? CameraActivity.getScreenMetrics(activity).widthPixels : dw;
                dh = dh > CameraActivity.getScreenMetrics(activity).heightPixels ? CameraActivity.getScreenMetrics(activity).heightPixels : dh;
                int lastW = activity.animateSpace.getLastW();
                int lastH = activity.animateSpace.getLastH();
                // Crop the centered area of the preview that matches the visible frame
                Bitmap cropped = Bitmap.createBitmap(bitmap, (dw - lastW) / 2, (dh - lastH) / 2, lastW, lastH);
                ImageFileUtils.saveBitmap(cropped, file);
                // Both bitmaps are recycled after the save because neither is used again.
                cropped.recycle();
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.handler.post(CameraActivity.getLayoutRunnable(activity));
        // Example: with a maxCount of 4, the fourth recorded path makes the size 4 and triggers
        // the refresh.
        if (activity.tempFiles.size() >= ((PhotoRateItem) activity.shapeAdapter.getCheckedItem()).maxCount ||
                activity.mode != 0) {
            activity.handler.post(CameraActivity.getRefreshRunnable(activity));
        } else {
            activity.handler.post(CameraActivity.getResetRunnable(activity));
        }
    }
}
