/*
 * Runnable that calls CameraActivity.revealControls for the activity given at construction, once
 * something runs it.
 */
package app.camera.callback;

import com.welterio.gocamera.activity.CameraActivity;

public class CameraStartTask implements Runnable {
    public final CameraActivity activity;

    public CameraStartTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CameraActivity.revealControls(activity);
    }
}
