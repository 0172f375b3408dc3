/*
 * Presents the home menu with three actions: open the camera, pick a photo to edit, or start a
 * collage. Each action first checks storage and camera permissions; when they are missing it
 * records the action in pendingAction and requests them, and onPermissionsGranted replays that
 * action. A picked photo goes to the image editor with request 1003, and an OK result from the
 * editor adds its output file to the records. onResume fills the banner with a bundled asset image
 * followed by the records from getRecords(3), and a second back press within 1.5 s exits.
 */
package com.welterio.gocamera.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.camera.model.ShapeItem;
import app.common.Constants;
import app.common.util.UiUtils;
import app.helper.AppHelper;

import com.imgedit.collage.activity.CollageActivity;
import com.welterio.gocamera.R;
import com.welterio.gocamera.activity.base.BaseActivity;
import com.welterio.gocamera.weight.FlipImageView;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.picchooser.SelectPictureActivity;

import java.io.File;
import java.util.List;

public class EditMenusActivity extends BaseActivity {
    public FlipImageView bannerView;
    public File outputFile;
    public File cameraOutput;
    /**
     * 0 is the camera, 1 photo editing and 2 the collage; it is remembered so onPermissionsGranted
     * can resume the action that was picked.
     */
    public int pendingAction;
    /**
     * Time of the last back press that showed the exit toast, in milliseconds, compared against
     * the next press.
     */
    public long lastBackPressTime;
    public final String[] permissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menus);

        bannerView = findViewById(R.id.flip_image);
        // The banner height keeps a 500:1024 ratio to the screen width; e.g. 1080 px wide gives
        // 1080*500/1024 = 527 px.
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (1.0f * displayMetrics.widthPixels * 500 / 1024)));

        findViewById(R.id.edit_photo).setOnClickListener(this);
        findViewById(R.id.open_camera).setOnClickListener(this);
        findViewById(R.id.shape_collage).setOnClickListener(this);

        loadAd();

        adcView = findViewById(R.id.adcView);
        adcView.loadAd();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The first back press only stores the time and shows a toast, and a second one within
        // 1500 ms finishes; auto-repeat events from a held key fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                UiUtils.showToast(getString(R.string.replay_exit));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            List<ShapeItem> list = AppHelper.getRecords(3);
            // One slot holds the bundled banner and one more each record; a null list leaves just
            // the asset image.
            Uri[] image = new Uri[(list == null ? 0 : list
                    .size()) + 1];
            image[0] = Uri.parse("file:///android_asset/banner.jpg");
            for (int i = 0, len = list == null ? 0 : list.size(); i < len; i++) {
                image[i + 1] = Uri
                        .fromFile(new File(
                                list.get(i).path));
            }
            bannerView.setImages(image);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Flipping starts even if loading the images failed, and onPause stops it again.
        bannerView.startFlip();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.stopFlip();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Each return to this screen shows the loaded ad and then loads the next one.
        showAd();
        loadAd();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            switch (requestCode) {
                case 1001:
                    // A camera result is edited in place: the editor reads and writes the same
                    // file.
                    outputFile = cameraOutput;
                    EditImageActivity.start(this, cameraOutput.getAbsolutePath(),
                            outputFile.getAbsolutePath(), 1003);
                    break;
                case 1002:
                    // A fresh output file receives the edited copy of the picked image, whose path
                    // comes back in the imgPath extra.
                    outputFile = AppHelper.createOutputFile(context);
                    EditImageActivity.start(this, data.getStringExtra("imgPath"),
                            outputFile.getAbsolutePath(), 1003);
                    break;
            }
            // Only the editor's result, 1003, records the outputFile, once the editor has written it.
            if (requestCode == 1003)
                AppHelper.addRecord(outputFile.getAbsolutePath());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.open_camera:
                pendingAction = 0;
                // Without the permissions the action stops after the request; all three actions
                // use request code 1.
                if (!AppHelper.hasPermissions(this, permissions)) {
                    AppHelper.requestPermissions(this, getString(R.string.rsp_storage_permission), 1, permissions);
                    return;
                } else {
                    try {
                        startActivity(new Intent(context, CameraActivity.class));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case R.id.edit_photo:
                pendingAction = 1;
                if (!AppHelper.hasPermissions(this, permissions)) {
                    AppHelper.requestPermissions(this, getString(R.string.rsp_storage_permission), 1, permissions);
                } else {
                    try {
                        startActivityForResult(new Intent(context, SelectPictureActivity.class), 1002);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case R.id.shape_collage:
                pendingAction = 2;
                if (!AppHelper.hasPermissions(this, permissions)) {
                    AppHelper.requestPermissions(this, getString(R.string.rsp_storage_permission), 1, permissions);
                    return;
                } else {
                    openCollage();
                }
                break;
        }
    }

    public final void openCollage() {
        try {
            // A fresh output path goes to the collage screen in EXTRA_DATA and is also kept in
            // outputFile.
            outputFile = AppHelper.createOutputFile(context);
            startActivity(new Intent(context,
                    CollageActivity.class).putExtra(Constants.EXTRA_DATA, outputFile.getAbsolutePath()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(final int requestCode, final List<String> perms) {

        // The full permission set is checked again, since perms may cover only part of the
        // request; nothing runs until every permission is held.
        if (AppHelper.hasPermissions(this, permissions)) {
            switch (pendingAction) {
                case 0:
                    try {
                        startActivity(new Intent(context, CameraActivity.class));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        startActivityForResult(new Intent(context, SelectPictureActivity.class), 1002);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 2:
                    openCollage();
                    break;
            }
        }
    }
}
