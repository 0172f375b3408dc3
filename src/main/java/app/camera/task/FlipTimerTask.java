/*
 * Timer task that posts the flip view's flip task to the view's thread, because timer ticks run on
 * a background thread.
 */
package app.camera.task;

import com.welterio.gocamera.weight.FlipImageView;

import java.util.TimerTask;

public class FlipTimerTask extends TimerTask {
    public final FlipImageView view;

    public FlipTimerTask(FlipImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.post(FlipImageView.getFlipTask(view));
    }
}
