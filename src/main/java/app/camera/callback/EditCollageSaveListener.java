/*
 * Completion callback for exporting an edited collage. It finishes the edit-collage screen,
 * refreshes the saved output file by its path, and then opens the image editor on that same file
 * with request code 1003. Both path arguments of start get the output file.
 */
package app.camera.callback;

import app.common.ui.callback.CompleteCallback;
import app.util.media.image.io.file.ImageFileUtils;

import com.welterio.gocamera.activity.EditCollageActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

public class EditCollageSaveListener extends CompleteCallback {
    public final EditCollageActivity activity;

    public EditCollageSaveListener(EditCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
        ImageFileUtils.refreshFile(activity.outputFile.getAbsolutePath());
        EditImageActivity.start(activity, activity.outputFile.getAbsolutePath(),
                activity.outputFile.getAbsolutePath(),
                1003);
    }
}
