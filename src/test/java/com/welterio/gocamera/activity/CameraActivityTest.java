/*
 * Robolectric tests of the camera screen, with `CameraView` returning a fixed picture set through
 * a system property instead of a real camera. Each test first picks a shape with `pickShape`, then
 * shoots with `click`. `click` drains the background executor, so saved shots and the state they
 * update are in place when the assertions run. Together the tests cover resetting shots, filling
 * cells, the sure and cancel buttons, the self-timer, flash and facing.
 */
package com.welterio.gocamera.activity;

import static com.welterio.gocamera.TestSupport.assertColor;
import static com.welterio.gocamera.TestSupport.drain;
import static com.welterio.gocamera.TestSupport.idle;
import static com.welterio.gocamera.TestSupport.image;
import static com.welterio.gocamera.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.common.Constants;

import com.google.android.cameraview.CameraView;
import com.welterio.gocamera.R;
import com.welterio.gocamera.weight.ShapeCollageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * Opaque colours for the test frame's stripes.
     */
    static final int RED = 0xFFFF0000;
    static final int GREEN = 0xFF00FF00;
    /**
     * A new activity is built before each test.
     */
    CameraActivity camera;

    @Before
    public void setUp() throws Exception {
        // Red outer quarters and a green middle half: a centred crop half as wide is all green.
        File frame = image(new File(RuntimeEnvironment.getApplication().getFilesDir(), "frame.jpg"),
                400, 400, RED, GREEN, GREEN, RED);
        // Set before the activity is built, so the camera view returns this frame for every shot.
        System.setProperty(CameraView.FRAME_PROPERTY, frame.getAbsolutePath());
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Runs what the activity posted while starting, such as the first layout work.
        idle();
    }

    @After
    public void tearDown() {
        // Cleared so the property does not carry over into other test classes in the same run.
        System.clearProperty(CameraView.FRAME_PROPERTY);
    }

    // Taps the shape in the list, where the single-photo shapes 11 to 13 come first.
    void pickShape(int showType) {
        // Adding 3 skips the three single-photo shapes at the head of the list; shape 0 is at
        // position 3.
        camera.shapeList.findViewHolderForAdapterPosition(showType + 3).itemView.performClick();
        idle();
    }

    void click(int id) throws Exception {
        camera.findViewById(id).performClick();
        // Each click is followed by `drain`, because shots are saved on the background thread.
        drain();
    }

    int visibility(int id) {
        return camera.findViewById(id).getVisibility();
    }

    @Test
    public void pickingAShapeResetsTheShotsFitsTheFrameAndClosesTheList() throws Exception {
        // The shape list is open when the screen starts.
        assertEquals(View.VISIBLE, camera.shapeList.getVisibility());
        click(R.id.picture_button);
        // A shot taken before any shape is picked, used to check that picking a shape deletes it.
        String shot = camera.tempFiles.get(0);

        pickShape(0);
        assertTrue(camera.tempFiles.isEmpty());
        assertFalse(new File(shot).exists());
        assertEquals(0, camera.collageView.showType);
        assertEquals(0, camera.pendingRate);
        ShapeCollageView.Rate cell = camera.previewCollage.getRate(0);
        // Shape 0 puts two cells side by side, so a cell is half the screen width.
        assertEquals(camera.displayMetrics.widthPixels / 2, cell.width);
        // The crop area on the preview is sized to the first cell.
        assertEquals(cell.width, camera.animateSpace.getLastW());
        assertEquals(cell.height, camera.animateSpace.getLastH());
        assertEquals(View.GONE, camera.shapeList.getVisibility());
    }

    @Test
    public void shotsCropTheFrameFillTheCellsAndSureOpensTheCollage() throws Exception {
        pickShape(0);
        click(R.id.picture_button);
        // The saved shot has the crop area's size, not the frame's 400×400.
        Bitmap saved = BitmapFactory.decodeFile(camera.tempFiles.get(0));
        assertEquals(camera.animateSpace.getLastW(), saved.getWidth());
        assertEquals(camera.animateSpace.getLastH(), saved.getHeight());
        // Green two pixels from each edge shows that the red outer quarters were cropped away and
        // only the middle half kept.
        assertColor(GREEN, saved.getPixel(2, saved.getHeight() / 2));
        assertColor(GREEN, saved.getPixel(saved.getWidth() - 3, saved.getHeight() / 2));
        assertEquals(camera.tempFiles.get(0), camera.collageView.getItem(0).path);
        // The next shot goes to cell 1.
        assertEquals(1, camera.pendingRate);
        // The preview keeps running between shots.
        assertTrue(camera.cameraView.previewing);
        // Sure stays hidden until every cell has a shot.
        assertEquals(View.GONE, visibility(R.id.sure));

        // The second shot fills shape 0's last cell, so sure and cancel replace the function
        // buttons.
        click(R.id.picture_button);
        assertEquals(View.VISIBLE, visibility(R.id.sure));
        assertEquals(View.VISIBLE, visibility(R.id.cancel));
        assertEquals(View.GONE, visibility(R.id.function_flipper));

        // A copy, since `tempFiles` may change once sure is clicked.
        ArrayList<String> shots = new ArrayList<>(camera.tempFiles);
        click(R.id.sure);
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditCollageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(shots, next.getStringArrayListExtra(Constants.EXTRA_DATA));
        // The collage editor gets the shots in order along with the shape number.
        assertEquals(0, next.getIntExtra(Constants.EXTRA_VALUE, -1));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void cancelDiscardsTheShots() throws Exception {
        pickShape(0);
        click(R.id.picture_button);
        click(R.id.picture_button);
        ArrayList<String> shots = new ArrayList<>(camera.tempFiles);
        click(R.id.cancel);
        assertTrue(camera.tempFiles.isEmpty());
        // Cancel deletes the shot files as well as emptying the list.
        assertFalse(new File(shots.get(0)).exists() || new File(shots.get(1)).exists());
        assertEquals(View.GONE, visibility(R.id.sure));
        assertEquals(View.VISIBLE, visibility(R.id.function_flipper));
        // The next shot would go to cell 0 again.
        assertEquals(0, camera.pendingRate);
    }

    @Test
    public void timerShootsAfterThreeSecondsAndCancelStopsIt() throws Exception {
        pickShape(0);
        // One click on the timer switch shows its second state.
        click(R.id.vf_basic);
        assertEquals(1, camera.timerFlipper.getDisplayedChild());
        long start = System.currentTimeMillis();
        click(R.id.picture_button);
        // The shutter starts a countdown instead of shooting, and the bottom bar switches to its
        // second child.
        assertEquals(View.VISIBLE, camera.countDown.getVisibility());
        assertEquals(1, camera.bottomFlipper.getDisplayedChild());
        // The countdown runs in real time. Each poll drains the executor so the shot is saved, and
        // `waitFor` allows about 5 s for the 3 s timer.
        waitFor(() -> {
            drain();
            return camera.tempFiles.size() == 1;
        });
        // Real time has passed, so the shot came no earlier than 3 s.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(View.GONE, camera.countDown.getVisibility());
        assertEquals(0, camera.bottomFlipper.getDisplayedChild());

        // A second countdown is started and then cancelled.
        click(R.id.picture_button);
        click(R.id.cancel_countdown);
        assertEquals(View.GONE, camera.countDown.getVisibility());
        // Sleeps past when the cancelled shot would have come; the count must still be one.
        Thread.sleep(3500);
        drain();
        assertEquals(1, camera.tempFiles.size());

        // 10 s, then off again.
        click(R.id.vf_basic);
        click(R.id.vf_basic);
        // The third state of the switch turns the timer off, so no countdown step is set.
        assertEquals(0, camera.countdownStep);
    }

    @Test
    public void flashAndFacingToggle() throws Exception {
        // Flash and facing start at 0, per the values asserted after the second clicks.
        View flash = camera.findViewById(R.id.flash);
        click(R.id.flash);
        // The first click sets flash mode 2 and marks the button activated.
        assertEquals(2, camera.cameraView.getFlash());
        assertTrue(flash.isActivated());
        click(R.id.flash);
        assertEquals(0, camera.cameraView.getFlash());
        assertFalse(flash.isActivated());

        click(R.id.facing);
        // The facing flipper shows child 0 when facing is 1 and child 1 when facing is 0.
        assertEquals(1, camera.cameraView.getFacing());
        assertEquals(0, camera.facingFlipper.getDisplayedChild());
        click(R.id.facing);
        assertEquals(0, camera.cameraView.getFacing());
        assertEquals(1, camera.facingFlipper.getDisplayedChild());
    }
}
