package app.camera.callback;

import android.content.Intent;

import app.common.Constants;

import com.welterio.gocamera.activity.CameraActivity;
import com.welterio.gocamera.activity.EditCollageActivity;
import com.welterio.gocamera.weight.ShapeCollageView;

/**
 * Collage listener bound to one edit-collage activity. A tapped cell is retaken by CameraActivity
 * in mode 1, whose result 1001 replaces that cell.
 */
public class EditCollageCallback implements ShapeCollageView.OnCollageListener {
    public final EditCollageActivity activity;

    public EditCollageCallback(EditCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCellClick(int index) {
        try {
            activity.startActivityForResult(new Intent(activity, CameraActivity.class)
                    .putExtra(Constants.EXTRA_DATA, 1)
                    .putExtra(Constants.EXTRA_VALUE, activity.shapeType)
                    .putExtra(Constants.EXTRA_RATE, index), 1001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
