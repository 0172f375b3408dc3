/*
 * Runnable that calls start on the activity's camera view when run. Any failure to start is logged
 * and then ignored.
 */
package app.camera.callback;

import com.welterio.gocamera.activity.CameraActivity;

public class StopPreviewTask implements Runnable {
    public final CameraActivity activity;

    public StopPreviewTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.cameraView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
