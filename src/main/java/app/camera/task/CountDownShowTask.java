/*
 * Runnable that stops the countdown on its view; it is posted when the count runs out.
 */
package app.camera.task;

public class CountDownShowTask implements Runnable {
    public final CountDownTimerTask task;

    public CountDownShowTask(CountDownTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.view.stopCountDown();
    }
}
