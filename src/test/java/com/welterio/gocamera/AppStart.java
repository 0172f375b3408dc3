/*
 * Drives the real launch path instead of naming activities directly. The launcher class is read
 * from the manifest and started with its launch intent. The main looper is then run past the
 * intro's delay, and the activity the intro started is built from the intent it recorded. That
 * activity is then drawn to a PNG, and one banner pixel is checked.
 */
package com.welterio.gocamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.welterio.gocamera.activity.EditMenusActivity;
import com.welterio.gocamera.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, as Android does it: the manifest's launcher activity under App, its 1 s intro, then
 * the screen the intro opens, printed and drawn to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void introOpensTheMenu() throws Exception {
        // The cast checks that the manifest's application class is `App`.
        App app = (App) RuntimeEnvironment.getApplication();
        // The same intent a home screen would use, so the check follows the manifest's launcher
        // entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolved by name from the intent's component, so a changed launcher fails the assertion
        // below and not a cast.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MainActivity.class, launcher);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

        // The paused looper only runs delayed tasks when time is advanced; 1100 ms is just past
        // the 1 s intro.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(main.isFinishing());
        // Robolectric does not start the next activity itself; it records the intent, which is
        // read here and built by hand.
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity menu = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Started: " + menu.getClass().getName());
        assertEquals(EditMenusActivity.class, menu.getClass());

        // Glide loads the banner on its own threads.
        ImageView banner = (ImageView) ((EditMenusActivity) menu).bannerView.getChildAt(0);
        TestSupport.waitFor(() -> banner.getDrawable() != null);
        View root = menu.getWindow().getDecorView();
        // The decor view has been measured by `setup()`, so its size gives the screenshot's size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // A relative path, resolved against the working directory the tests run in.
        File png = new File("target/app-start.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument has no effect and the file shows exactly what
        // was drawn.
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen: " + png.getAbsolutePath());
        // The banner shows the bundled banner.jpg.
        TestSupport.assertColor(0x2E7D8C, shot.getPixel(root.getWidth() / 2, 40));
    }
}
