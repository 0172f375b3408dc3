/*
 * Robolectric checks of the collage screen when another caller opens it with an output path.
 * `open` starts the activity with that path. `fill` drives one cell through the real picture
 * chooser and feeds its result back, so filling both cells exercises tap, pick and load together.
 * The first test saves two picked pictures and reads the JPEG back. The second goes through the
 * exit dialog, once cancelling and once confirming.
 */
package com.imgedit.collage.activity;

import static com.welterio.gocamera.TestSupport.assertColor;
import static com.welterio.gocamera.TestSupport.image;
import static com.welterio.gocamera.TestSupport.tap;
import static com.welterio.gocamera.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import app.common.Constants;
import app.dialog.ExitDialog;

import com.imgedit.collage.R;
import com.xinlan.imageeditlibrary.picchooser.SelectPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CollageActivityTest {
    /**
     * Opaque ARGB colours, so the JPEG written by `image` holds plain red or blue.
     */
    static final int RED = 0xFFFF0000;
    static final int BLUE = 0xFF0000FF;
    /**
     * The path handed to the activity as `EXTRA_DATA`; the tests check whether the collage was
     * written here.
     */
    File output = new File(RuntimeEnvironment.getApplication().getFilesDir(), "collage.jpg");

    /**
     * `setup()` runs create, start and resume, so the view is laid out and `getWidth()` is usable
     * when this returns.
     */
    CollageActivity open() {
        return Robolectric.buildActivity(CollageActivity.class, new Intent()
                .putExtra(Constants.EXTRA_DATA, output.getAbsolutePath())).setup().get();
    }

    // Taps the cell at x, picks the picture in the chooser and hands the result back.
    void fill(CollageActivity collage, float x, File picture) {
        tap(collage.collageView, x, 10);
        // The tap must have asked for a picture; the asserted request code 1002 ties this result
        // to the chooser.
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(1002, pick.requestCode);
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class, pick.intent).setup().get();
        // The chooser's list is the first child of its content view, found this way because it
        // carries no id.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The chooser only lists files it found, so the picture must have been written before
        // `fill` runs; an unlisted picture gives -1.
        int position = picker.paths.indexOf(picture.getAbsolutePath());
        list.performItemClick(list, position, position);
        // Delivers the chooser's own result code and intent to the collage, as if the chooser had
        // finished.
        shadowOf(collage).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void collageOfTwoPickedPicturesIsSavedToTheOutput() throws Exception {
        // The pictures go to the public Pictures folder so that the chooser lists them.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File red = image(new File(pictures, "red.jpg"), 30, 30, RED);
        File blue = image(new File(pictures, "blue.jpg"), 30, 30, BLUE);
        CollageActivity collage = open();
        int width = collage.collageView.getWidth();
        // A quarter and three quarters of the width fall in the left and right cells; the saved
        // pixels below expect red left and blue right.
        fill(collage, width / 4f, red);
        fill(collage, width * 3 / 4f, blue);
        // The picked pictures are not set as bitmaps at once, so this polls for up to 5 s while
        // running the main looper.
        waitFor(() -> collage.collageView.getItem(0).bitmap != null && collage.collageView.getItem(1).bitmap != null);

        collage.findViewById(R.id.save).performClick();
        assertTrue(collage.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(output.getAbsolutePath());
        // Reading at the view's x positions works because the saved collage has the view's width,
        // as the second test checks.
        assertColor(RED, saved.getPixel(width / 4, saved.getHeight() / 2));
        assertColor(BLUE, saved.getPixel(width * 3 / 4, saved.getHeight() / 2));
    }

    @Test
    public void exitDialogCancelLeavesWithoutSavingAndConfirmSaves() {
        CollageActivity collage = open();
        // Back does not leave at once; it shows the exit dialog.
        collage.onBackPressed();
        ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel leaves the screen and must not write the output file.
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(collage.isFinishing());
        assertFalse(output.exists());

        // A fresh activity, since the first one is finishing.
        collage = open();
        // The back arrow on screen opens the same dialog as the back key.
        collage.findViewById(R.id.image_back).performClick();
        ((ExitDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm).performClick();
        assertTrue(collage.isFinishing());
        // Confirm saves even with empty cells; the file's width equals the view's.
        assertEquals(collage.collageView.getWidth(), BitmapFactory.decodeFile(output.getAbsolutePath()).getWidth());
    }
}
