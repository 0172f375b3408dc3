/*
 * Plays a one-second intro on the app icon, rotating it from 90 degrees to upright while fading it
 * in, and a MainAnimationListener built with this activity receives the animation events.
 * onDestroy cancels the animator if it exists. getMainContext exposes the activity's context to
 * code that holds only the activity.
 */
package com.welterio.gocamera.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.camera.callback.MainAnimationListener;

import com.welterio.gocamera.R;
import com.welterio.gocamera.activity.base.BaseActivity;

public class MainActivity extends BaseActivity {

    public AnimatorSet introAnimator = new AnimatorSet();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            View view = findViewById(R.id.main_icon);
            ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation",
                    90, 0);
            ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
            // Rotation and fade run together, so both finish at the same moment after 1000 ms.
            introAnimator.playTogether(rotate, fade);
            introAnimator.setDuration(1000);
            introAnimator.addListener(new MainAnimationListener(this));
            introAnimator.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (introAnimator != null) introAnimator.cancel();
    }

    /**
     * Static accessor that returns the context field of the given activity.
     */
    public static Context getMainContext(MainActivity activity) {
        return activity.context;
    }
}
