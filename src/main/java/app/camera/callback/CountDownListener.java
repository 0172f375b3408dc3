/*
 * Countdown listener that holds the CameraActivity. CountDownFinishTask casts the view's listener
 * to this type to reach that activity.
 */
package app.camera.callback;

import com.welterio.gocamera.activity.CameraActivity;
import com.welterio.gocamera.weight.CountDownView;

public class CountDownListener implements CountDownView.OnCountDownListener {
    public final CameraActivity activity;

    public CountDownListener(CameraActivity activity) {
        this.activity = activity;
    }
}
