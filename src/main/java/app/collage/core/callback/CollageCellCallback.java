/*
 * ShapeCollageView calls onCellClick with the tapped cell's index. The index is stored in the
 * activity's pendingCell before SelectPictureActivity starts, because
 * CollageActivity.onActivityResult reads it later to place the chosen path.
 */
package app.collage.core.callback;

import android.content.Intent;

import com.imgedit.collage.activity.CollageActivity;
import com.welterio.gocamera.weight.ShapeCollageView;
import com.xinlan.imageeditlibrary.picchooser.SelectPictureActivity;

/**
 * A tapped cell of the collage gets a picture picked for it, as result 1002.
 */
public class CollageCellCallback implements ShapeCollageView.OnCollageListener {
    public final CollageActivity activity;

    public CollageCellCallback(CollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCellClick(int index) {
        try {
            activity.pendingCell = index;
            activity.startActivityForResult(new Intent(activity, SelectPictureActivity.class), 1002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
