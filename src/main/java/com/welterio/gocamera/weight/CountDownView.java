/*
 * setSeconds sets count and must come before start, as in setSeconds(3).start(). start first stops
 * any running countdown, so at most one Timer runs, and then shows the view. stopCountDown, also
 * reached through cancel, cancels the Timer and hides the view. onDraw shows count only while the
 * countdown runs.
 */
package com.welterio.gocamera.weight;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.View;

import app.camera.task.CountDownTimerTask;
import app.camera.task.SoundLoadListener;

import java.util.Timer;

/**
 * Shows the seconds left while a countdown runs. CountDownTimerTask ticks once a second on a
 * Timer, plays the sounds and tells the listener when it reaches 0.
 */
public class CountDownView extends View {
    public int count;
    /**
     * volatile because the Timer runs its task on its own thread, while start and stopCountDown
     * write this field from the caller's thread.
     */
    public volatile boolean stopped = true;
    public OnCountDownListener listener;
    public Timer timer;
    public SoundPool soundPool;
    /**
     * One slot holding the id from the latest load, which each playSound replaces.
     */
    public final int[] soundIds = new int[1];
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(4, 0, 0, Color.BLACK);
    }

    public CountDownView setSeconds(int seconds) {
        count = seconds;
        return this;
    }

    public void setListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    // The first tick comes a second after start, so a 3 s countdown ends 3 s later.
    public void start() {
        stopCountDown();
        stopped = false;
        setVisibility(VISIBLE);
        timer = new Timer();
        timer.schedule(new CountDownTimerTask(this), 1000, 1000);
        invalidate();
    }

    public void stopCountDown() {
        stopped = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setVisibility(GONE);
    }

    public void cancel() {
        stopCountDown();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stopped || count <= 0) {
            return;
        }
        // The text is a third of the shorter side, for example 100 px in a 300 x 400 view.
        paint.setTextSize(Math.min(getWidth(), getHeight()) / 3f);
        // The baseline centres the glyphs. With height 300, ascent -60 and descent 15, y is (300 +
        // 60 - 15) / 2 = 172.5, which puts the text box from 112.5 to 187.5, centred on 150.
        canvas.drawText(String.valueOf(count), getWidth() / 2f,
                (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }

    /**
     * Loads the sound into the view's pool. It plays once loaded, unless the countdown stopped.
     */
    public static void playSound(CountDownView view, AssetFileDescriptor afd, int loop) {
        if (view.soundPool == null) {
            // Made once per view, with at most two sounds playing at the same time.
            view.soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        }
        // Each call replaces the listener, so a load that finishes later is handled with the
        // latest loop value.
        view.soundPool.setOnLoadCompleteListener(new SoundLoadListener(view, loop));
        view.soundIds[0] = view.soundPool.load(afd, 1);
        try {
            afd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int[] getSoundIds(CountDownView view) {
        // Returns the live array, not a copy, so callers see later loads.
        return view.soundIds;
    }

    public interface OnCountDownListener {
    }
}
