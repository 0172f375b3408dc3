package app.camera.callback;

import com.welterio.gocamera.activity.EditCollageActivity;
import com.welterio.gocamera.weight.ShapeCollageView;

/**
 * Collage listener bound to one edit-collage activity, with no overrides here.
 */
public class EditCollageCallback implements ShapeCollageView.OnCollageListener {
    public final EditCollageActivity activity;

    public EditCollageCallback(EditCollageActivity activity) {
        this.activity = activity;
    }
}
