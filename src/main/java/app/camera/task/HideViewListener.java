/*
 * Animator listener that sets its target view to GONE when the animation ends, which takes the
 * view out of the layout after a hide animation.
 */
package app.camera.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideViewListener extends AnimatorListenerAdapter {
    public final View target;

    public HideViewListener(View target) {
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        target.setVisibility(View.GONE);
    }
}
