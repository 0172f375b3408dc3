/*
 * Runnable that shows the child at the view's index and then advances the index. The index wraps
 * to 0 once it passes the last child, so repeated runs cycle through the children.
 */
package app.camera.task;

import com.welterio.gocamera.weight.FlipImageView;

public class FlipTask implements Runnable {
    public final FlipImageView view;

    public FlipTask(FlipImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.index >= view.getChildCount()) {
            view.index = 0;
        }
        FlipImageView.flipTo(view, view.index);
        view.index++;
    }
}
