/*
 * Runnable posted when a countdown reaches zero. It casts the view's listener to CountDownListener
 * to reach the CameraActivity, plays the flash, and then takes the picture.
 */
package app.camera.task;

import app.camera.callback.CountDownListener;

import com.welterio.gocamera.activity.CameraActivity;

public class CountDownFinishTask implements Runnable {
    public final CountDownTimerTask task;

    public CountDownFinishTask(CountDownTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        CountDownListener listener = (CountDownListener) task.view.listener;
        CameraActivity.playFlashFor(listener.activity);
        CameraActivity.takePicture(listener.activity);
    }
}
