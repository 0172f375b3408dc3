/*
 * Robolectric tests of the main menu screen, each starting it through `start` after `setUp` clears
 * the static helper. They cover the double back press to exit, the permission request before an
 * action, the banner's pictures and its flipping, and the edit-photo flow. That flow goes through
 * the real picture chooser and image editor, and ends with a new record shown in the banner.
 */
package com.welterio.gocamera.activity;

import static com.welterio.gocamera.TestSupport.assertColor;
import static com.welterio.gocamera.TestSupport.image;
import static com.welterio.gocamera.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import app.camera.task.FlipTask;
import app.helper.AppHelper;

import com.welterio.gocamera.App;
import com.welterio.gocamera.R;
import com.welterio.gocamera.weight.FlipImageView;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.picchooser.SelectPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditMenusActivityTest {
    /**
     * The application that Robolectric creates for each test.
     */
    App app;
    ActivityController<EditMenusActivity> controller;
    EditMenusActivity menu;

    @Before
    public void setUp() {
        // The helper is static: a new application each test needs a new one.
        App.mainHelper = null;
        app = (App) RuntimeEnvironment.getApplication();
    }

    /**
     * Started inside each test, so any records or permissions can be set up first.
     */
    void start() {
        controller = Robolectric.buildActivity(EditMenusActivity.class).setup();
        menu = controller.get();
    }

    /**
     * Waits until the banner child shows a `BitmapDrawable`, since pictures load off the main
     * thread. Then it reads a pixel near the corner.
     */
    int shownColor(FlipImageView banner, int child) throws Exception {
        ImageView view = (ImageView) banner.getChildAt(child);
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsExits() {
        start();
        // The same event is reused for every press; the test only depends on the key code.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and shows the toast, but does not finish the screen.
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(menu.isFinishing());
        assertEquals(app.getString(R.string.replay_exit), ShadowToast.getTextOfLatestToast());
        // A press after 1.5 s only asks again.
        menu.lastBackPressTime -= 1600;
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(menu.isFinishing());
        // This press comes right after the previous one, so it finishes the screen.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void actionAsksForPermissionsAndResumesWhenGranted() {
        start();
        // Without permissions, the action shows a toast and asks for `menu.permissions` with
        // request code 1.
        menu.findViewById(R.id.open_camera).performClick();
        assertEquals(app.getString(R.string.rsp_storage_permission), ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(menu.permissions, request.requestedPermissions);
        // The system's permission screen.
        shadowOf(app).clearNextStartedActivities();

        // One result per requested permission, three in all.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        menu.onRequestPermissionsResult(1, menu.permissions, denied);
        // A denial starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Granted in the shadow as well, so the activity's own permission checks pass when it
        // continues.
        shadowOf(app).grantPermissions(menu.permissions);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        menu.onRequestPermissionsResult(1, menu.permissions, granted);
        // On grant, the action that was waiting, opening the camera, goes ahead.
        assertEquals(CameraActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerShowsTheAssetThenTheNewestThreeRecordsAndFlips() throws Exception {
        // RGB without alpha, so the values can go straight to `assertColor`; alpha is added when
        // the pictures are written.
        int[] colors = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00};
        for (int i = 0; i < colors.length; i++) {
            AppHelper.addRecord(image(new File(app.getFilesDir(), i + ".jpg"), 40, 40, 0xFF000000 | colors[i]).getAbsolutePath());
            // Each record is added a little later than the one before; the banner is expected to
            // show the newest first.
            Thread.sleep(2);
        }
        start();
        FlipImageView banner = menu.bannerView;
        // The bundled picture plus the three newest records; the oldest, `colors[0]`, is left out.
        assertEquals(4, banner.getChildCount());
        assertColor(0x2E7D8C, shownColor(banner, 0));
        assertColor(colors[3], shownColor(banner, 1));
        assertColor(colors[2], shownColor(banner, 2));
        assertColor(colors[1], shownColor(banner, 3));
        // The flip timer runs while the screen is resumed and is stopped on pause.
        assertTrue(banner.timer != null);
        controller.pause();
        assertNull(banner.timer);

        // The flip task is run by hand, so no time has to pass.
        FlipTask tick = FlipImageView.getFlipTask(banner);
        tick.run();
        assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
        tick.run();
        tick.run();
        tick.run();
        // Four ticks over four children come back to child 0.
        assertEquals(0, banner.shown);
    }

    @Test
    public void editPhotoPicksEditsRecordsAndShowsInTheBanner() throws Exception {
        // A 60×40 magenta picture in the public Pictures folder, where the chooser looks.
        File picture = image(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "pick.jpg"), 60, 40, 0xFFFF00FF);
        start();
        // With permissions granted, the click goes straight to the chooser.
        shadowOf(app).grantPermissions(menu.permissions);
        menu.findViewById(R.id.edit_photo).performClick();

        Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class, pick).setup().get();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        int position = picker.paths.indexOf(picture.getAbsolutePath());
        // Clicking the item sets the chooser's result to `RESULT_OK` with the chosen picture.
        list.performItemClick(list, position, position);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Paused, as when another activity covers it, before the result arrives.
        controller.pause();
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The empty output file is not recorded before the editor has written it.
        assertTrue(AppHelper.getRecords(3).isEmpty());

        // The picked picture goes to the image editor with request code 1003.
        ShadowActivity.IntentForResult edit = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(1003, edit.requestCode);
        assertEquals(EditImageActivity.class.getName(), edit.intent.getComponent().getClassName());
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit.intent).setup().get();
        ((ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result is delivered with no data; the menu uses its own `outputFile`.
        shadowOf(menu).receiveResult(edit.intent, Activity.RESULT_OK, null);
        // Resuming records the written file and refreshes the banner.
        controller.resume();

        String output = menu.outputFile.getAbsolutePath();
        // The output keeps the picked picture's 60 px width.
        assertEquals(60, BitmapFactory.decodeFile(output).getWidth());
        assertEquals(output, AppHelper.getRecords(3).get(0).path);
        // The new record is the newest, so it shows first after the bundled picture.
        assertColor(0xFF00FF, shownColor(menu.bannerView, 1));
    }
}
