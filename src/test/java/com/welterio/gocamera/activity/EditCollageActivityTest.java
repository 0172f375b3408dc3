/*
 * Checks the collage editor opened the way the camera's sure button opens it. It gets two shot
 * files and shape 0. `setUp` waits until both cells have bitmaps. The first test retakes cell 1 by
 * running the real camera activity for a result and passing that result back. The second saves the
 * collage, follows the hand-off to the image editor, and checks that destroying the screen deletes
 * the shots.
 */
package com.welterio.gocamera.activity;

import static com.welterio.gocamera.TestSupport.assertColor;
import static com.welterio.gocamera.TestSupport.drain;
import static com.welterio.gocamera.TestSupport.image;
import static com.welterio.gocamera.TestSupport.tap;
import static com.welterio.gocamera.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.common.Constants;

import com.google.android.cameraview.CameraView;
import com.welterio.gocamera.R;
import com.welterio.gocamera.weight.ShapeCollageView;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditCollageActivityTest {
    static final int RED = 0xFFFF0000;
    static final int BLUE = 0xFF0000FF;
    /**
     * The app's files folder, where the shots and the retake frame are written.
     */
    File dir = RuntimeEnvironment.getApplication().getFilesDir();
    ArrayList<String> shots;
    ActivityController<EditCollageActivity> controller;
    EditCollageActivity edit;

    @Before
    public void setUp() throws Exception {
        // A red shot and a blue shot, 40×80, in the order of cells 0 and 1.
        shots = new ArrayList<>(Arrays.asList(image(new File(dir, "a.jpg"), 40, 80, RED).getAbsolutePath(),
                image(new File(dir, "b.jpg"), 40, 80, BLUE).getAbsolutePath()));
        // As CameraActivity's sure opens it, with shape 0: two cells side by side.
        controller = Robolectric.buildActivity(EditCollageActivity.class, new Intent()
                .putExtra(Constants.EXTRA_DATA, shots).putExtra(Constants.EXTRA_VALUE, 0)).setup();
        edit = controller.get();
        // Both cells load their pictures off the main thread; the tests need both bitmaps present.
        waitFor(() -> edit.collageView.getItem(1).bitmap != null && edit.collageView.getItem(0).bitmap != null);
    }

    @Test
    public void tappedCellIsRetakenByTheCameraAndReplaced() throws Exception {
        ShapeCollageView view = edit.collageView;
        // Kept to detect the replacement by reference later.
        Bitmap before = view.getItem(1).bitmap;
        // Three quarters of the width falls in the right cell, cell 1.
        tap(view, view.getWidth() * 3 / 4f, 10);
        ShadowActivity.IntentForResult retake = shadowOf(edit).getNextStartedActivityForResult();
        // Request code 1001 is the camera retake; the extras carry the cell index 1, shape 0 and a
        // rate of 1.
        assertEquals(1001, retake.requestCode);
        assertEquals(1, retake.intent.getIntExtra(Constants.EXTRA_DATA, -1));
        assertEquals(0, retake.intent.getIntExtra(Constants.EXTRA_VALUE, -1));
        assertEquals(1, retake.intent.getIntExtra(Constants.EXTRA_RATE, -1));

        // The camera in mode 1 shoots a green frame and returns it for cell 1.
        System.setProperty(CameraView.FRAME_PROPERTY, image(new File(dir, "frame.jpg"), 40, 40, 0xFF00FF00).getAbsolutePath());
        // The `finally` clears the property even if an assertion in between fails.
        try {
            // Built from the retake intent, so the camera works for a single cell and answers with
            // a result.
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, retake.intent).setup().get();
            camera.findViewById(R.id.picture_button).performClick();
            drain();
            // In this mode, sure sets `RESULT_OK` instead of opening the collage editor.
            camera.findViewById(R.id.sure).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
            // Passes the camera's result to the editor as if the camera had finished.
            shadowOf(edit).receiveResult(retake.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        } finally {
            System.clearProperty(CameraView.FRAME_PROPERTY);
        }
        String path = view.getItem(1).path;
        // The new shot is a new file, not one of the original two.
        assertFalse(shots.contains(path));
        // Waits for a new bitmap object, since the new picture loads off the main thread.
        waitFor(() -> view.getItem(1).bitmap != before);
        // The green frame now fills cell 1.
        assertColor(0xFF00FF00, view.getItem(1).bitmap.getPixel(1, 1));
        // Cell 0 keeps its original shot.
        assertEquals(shots.get(0), view.getItem(0).path);
    }

    @Test
    public void saveWritesTheCollageOpensTheEditorAndLeaving() throws Exception {
        edit.findViewById(R.id.save).performClick();
        // The loading overlay shows while the save runs on the background thread.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.dialog_loading_cantainer).getVisibility());
        // Once the executor is drained, the save has finished and the screen is finishing.
        drain();
        assertTrue(edit.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(edit.outputFile.getAbsolutePath());
        // The collage is written at the view's width. With two side-by-side cells, the quarter and
        // three-quarter points fall in the red and blue cells.
        assertEquals(edit.collageView.getWidth(), saved.getWidth());
        assertColor(RED, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2));
        assertColor(BLUE, saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2));

        ShadowActivity.IntentForResult editor = shadowOf(edit).getNextStartedActivityForResult();
        // The saved collage goes to the image editor with request code 1003 and its path in
        // `FILE_PATH`.
        assertEquals(1003, editor.requestCode);
        assertEquals(EditImageActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(edit.outputFile.getAbsolutePath(), editor.intent.getStringExtra(EditImageActivity.FILE_PATH));

        // The shots go with the screen.
        controller.destroy();
        assertFalse(new File(shots.get(0)).exists() || new File(shots.get(1)).exists());
    }
}
