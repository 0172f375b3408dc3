/*
 * Animator listener that acts when the animation ends. It finishes MainActivity and starts
 * EditMenusActivity, so the screen switch waits until the animation is done. The intent is built
 * from MainActivity.getMainContext, and any exception from finishing or launching is only logged.
 */
package app.camera.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import com.welterio.gocamera.activity.EditMenusActivity;
import com.welterio.gocamera.activity.MainActivity;

public class MainAnimationListener extends AnimatorListenerAdapter {
    public final MainActivity activity;

    public MainAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {
            activity.finish();
            activity.startActivity(new Intent(MainActivity.getMainContext(activity),
                    EditMenusActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
