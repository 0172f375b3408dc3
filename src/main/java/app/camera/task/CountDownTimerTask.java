/*
 * Timer task that runs once per tick on the timer's thread. It plays a tick sound for counts 2 and
 * 3 and an end sound at 1 or below, then lowers the view's count by one. When the count reaches
 * zero, it posts the stop task and, if a listener is set, the finish task to the view.
 */
package app.camera.task;

import android.content.res.AssetFileDescriptor;

import com.welterio.gocamera.weight.CountDownView;

import java.util.TimerTask;

public class CountDownTimerTask extends TimerTask {
    public final CountDownView view;

    public CountDownTimerTask(CountDownView view) {
        this.view = view;
    }

    @Override
    public void run() {

        // Example: starting at 3, t_play sounds at 3 and 2 and t_end sounds at 1. Counts above 3
        // play nothing.
        if (view.count > 1 && view.count <= 3) {
            try {
                AssetFileDescriptor afd = view.getResources().
                        getAssets().openFd("t_play.mp3");
                CountDownView.playSound(view, afd, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (view.count <= 1) {

            try {
                AssetFileDescriptor afd = view.getResources().
                        getAssets().openFd("t_end.mp3");
                CountDownView.playSound(view, afd, 0);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        view.count--;
        if (view.count <= 0) {
            view.post(new CountDownShowTask(this));
            if (view.listener != null) {
                view.post(new CountDownFinishTask(this));
            }
        }
        // postInvalidate is used because this code runs on the timer thread and not the view's
        // thread.
        view.postInvalidate();
    }
}
