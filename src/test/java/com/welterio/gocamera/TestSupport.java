/*
 * Static helpers used by every test class here. `image` writes the input pictures. `idle`,
 * `waitFor` and `drain` move the paused main looper and the background executor forward. `tap`
 * sends a down and up pair. `assertColor` compares colours with a margin for JPEG loss.
 */
package com.welterio.gocamera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.common.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * What the tests share: pictures of plain colours, waiting for Glide and the background thread,
 * taps, and comparing JPEG colours.
 */
public class TestSupport {
    // A w x h JPEG in vertical stripes of the given colours, of equal width.
    public static File image(File file, int w, int h, int... colors) throws Exception {
        // Creates missing folders, such as the public Pictures folder, before writing.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // Integer division gives stripe edges that meet exactly and end at w. With w = 400 and
            // four colours, the stripes span 0–100, 100–200, 200–300 and 300–400.
            canvas.drawRect(w * i / colors.length, 0, w * (i + 1) / colors.length, h, paint);
        }
        FileOutputStream out = new FileOutputStream(file);
        // JPEG is lossy even at quality 100, which is why colours are compared with `assertColor`.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    public static void idle() {
        // Runs every main-looper task that is due now; delayed tasks wait until time passes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs the main looper until done, for at most 5 s.
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round. The limit is 500 rounds of 10 ms, about 5 s
        // of real time for other threads to finish.
        for (int i = 0; i < 500 && !done.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        // One last check after the loop, so a condition that turned true in the final round still
        // passes.
        assertTrue("timed out", done.call());
    }

    // Lets the background thread finish its tasks, then runs what they posted.
    public static void drain() throws Exception {
        // `get()` blocks until this empty task has run. On a single background thread, tasks
        // submitted before it have then run too.
        Constants.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        // Then runs on the main looper whatever those tasks posted back.
        idle();
    }

    // A tap at x, y; true when the view took it.
    public static boolean tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one time stamp, so the view sees an instant tap; only the down's
        // result is returned.
        boolean taken = view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        return taken;
    }

    public static void assertColor(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is ignored. For example, expected
        // 0xFF0000 against 0xF00A05 passes, with differences of 15, 10 and 5.
        for (int shift = 0; shift <= 16; shift += 8) {
            int diff = Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF));
            assertTrue(String.format("expected %06X, was %06X", expected & 0xFFFFFF, actual & 0xFFFFFF), diff <= 16);
        }
    }
}
