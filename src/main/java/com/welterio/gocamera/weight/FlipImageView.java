/*
 * setImages builds one full-size ImageView per URI, loaded through Glide, with only the first
 * visible. startFlip schedules FlipTimerTask every 3 s after a first 3 s wait, replacing any
 * earlier Timer; stopFlip cancels it. flipTo cross-fades between children and tracks the visible
 * one in shown, while index holds the next one to show.
 */
package com.welterio.gocamera.weight;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.camera.task.FlipTask;
import app.camera.task.FlipTimerTask;
import app.camera.task.HideViewListener;

import com.bumptech.glide.Glide;

import java.util.Timer;

/**
 * Banner of images, one ImageView each, flipping to the next every few seconds while started.
 */
public class FlipImageView extends FrameLayout {
    public int index;
    public int shown;
    public Timer timer;
    public final FlipTask flipTask = new FlipTask(this);

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The first image shows at once; index is the next one to show.
    public void setImages(Uri[] uris) {
        // Old images are dropped, so a second call starts over from the first image.
        removeAllViews();
        for (int i = 0; i < uris.length; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The others are laid out hidden, so their images load before they show.
            image.setVisibility(i == 0 ? VISIBLE : INVISIBLE);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Glide.with(getContext()).load(uris[i]).into(image);
        }
        // With no URIs there are no children, yet shown is still 0 and index 1.
        shown = 0;
        index = 1;
    }

    public void startFlip() {
        // Cancelling first keeps only one Timer running.
        stopFlip();
        timer = new Timer();
        timer.schedule(new FlipTimerTask(this), 3000, 3000);
    }

    public void stopFlip() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static FlipTask getFlipTask(FlipImageView view) {
        return view.flipTask;
    }

    /**
     * Fades child i in and the shown one out, hiding it at the end. Showing the shown one does
     * nothing.
     */
    public static void flipTo(FlipImageView view, int i) {
        // i must be a child index, since getChildAt gives null otherwise.
        if (i == view.shown) {
            return;
        }
        View old = view.getChildAt(view.shown);
        View next = view.getChildAt(i);
        // Alpha goes to 0 before the view becomes visible, so it does not flash at full opacity
        // for a frame.
        next.setAlpha(0f);
        next.setVisibility(VISIBLE);
        ObjectAnimator.ofFloat(next, "alpha", 0f, 1f).setDuration(500).start();
        ObjectAnimator fade = ObjectAnimator.ofFloat(old, "alpha", 1f, 0f).setDuration(500);
        fade.addListener(new HideViewListener(old));
        fade.start();
        // Set at once rather than when the fades end, so a flip started during them fades out from
        // i.
        view.shown = i;
    }
}
