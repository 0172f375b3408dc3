/*
 * Animator update listener that copies each animated integer into the stored layout params' height
 * and applies the params to the view again, so an int animator drives the view's height.
 */
package app.camera.task;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

public class HeightAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final LinearLayout.LayoutParams params;
    public final View view;

    public HeightAnimUpdater(LinearLayout.LayoutParams params, View view) {
        this.params = params;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be an Integer, or this cast fails.
        params.height = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(params);
    }
}
