/*
 * CameraView callback bound to one CameraActivity. It overrides no callback method here, so camera
 * events go to the inherited handlers.
 */
package app.camera.callback;

import com.google.android.cameraview.CameraView;
import com.welterio.gocamera.activity.CameraActivity;

public class CameraViewListener extends CameraView.Callback {
    public final CameraActivity activity;

    public CameraViewListener(CameraActivity activity) {
        this.activity = activity;
    }
}
