/*
 * Runnable that stores the latest captured photo in the collage cell waiting for a picture,
 * unselects that cell, picks the next pending cell and lays out the camera screen again.
 */
package app.camera.callback;

import com.welterio.gocamera.activity.CameraActivity;

public class ChangeRateTask implements Runnable {
    public final CameraActivity activity;

    public ChangeRateTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.collageView.setImagePath(activity.pendingRate, activity.resultPath);
            activity.collageView.setSelected(false, activity.pendingRate);
            // In mode 1, where a single cell is retaken, the initial cell stays pending; otherwise
            // the collage supplies the next cell.
            activity.pendingRate = activity.mode == 1 ? activity.initialRate : activity.collageView.getNextRate();
            CameraActivity.updateLayoutFor(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
