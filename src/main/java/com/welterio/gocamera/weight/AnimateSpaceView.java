/*
 * A LinearLayout that centres one bordered child, frame, and dims everything around it.
 * animateSize moves frame's layout size to the target over 300 ms, while lastW and lastH hold the
 * target at once. onDraw clips out frame's rectangle so that only the surrounding area darkens.
 */
package com.welterio.gocamera.weight;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.camera.task.HeightAnimUpdater;
import app.camera.task.WidthAnimUpdater;

/**
 * Holds the centred frame of the preview that a shot keeps, and dims the rest.
 */
public class AnimateSpaceView extends LinearLayout {
    public final View frame;
    public int lastW;
    public int lastH;

    public AnimateSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // LinearLayout skips onDraw by default; without this call the dimming would never draw.
        setWillNotDraw(false);
        frame = new View(context);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(2, Color.WHITE);
        frame.setBackground(border);
        // frame starts at 0 x 0, so until animateSize runs, onDraw dims the whole view.
        addView(frame, new LayoutParams(0, 0));
    }

    /**
     * Animates the frame to w x h. getLastW and getLastH give the new size at once.
     */
    public void animateSize(int w, int h) {
        lastW = w;
        lastH = h;
        LayoutParams params = (LayoutParams) frame.getLayoutParams();
        ValueAnimator widthAnim = ValueAnimator.ofInt(params.width, w);
        widthAnim.addUpdateListener(new WidthAnimUpdater(params, frame));
        ValueAnimator heightAnim = ValueAnimator.ofInt(params.height, h);
        heightAnim.addUpdateListener(new HeightAnimUpdater(params, frame));
        AnimatorSet set = new AnimatorSet();
        // Width and height run together with one duration, so the frame keeps its proportions
        // while resizing only when start and target share them.
        set.playTogether(widthAnim, heightAnim);
        set.setDuration(300);
        set.start();
    }

    public int getLastW() {
        return lastW;
    }

    public int getLastH() {
        return lastH;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // frame's bounds are in this view's coordinates, the same as the canvas here. DIFFERENCE
        // leaves only the area outside them drawable. Children draw after onDraw, so frame's white
        // border sits on top.
        canvas.clipRect(frame.getLeft(), frame.getTop(), frame.getRight(), frame.getBottom(), Region.Op.DIFFERENCE);
        // An alpha of 0x99 is 153 of 255, about 60% black.
        canvas.drawColor(0x99000000);
        canvas.restore();
    }
}
