/*
 * Runs a camera screen that captures photos for a shape collage. onCreate reads the mode, starting
 * shape and rate from the launch extras, fills the shape picker and sizes the preview, and clicks
 * then drive capture, countdown, flash, facing and confirmation. tempFiles holds the captured
 * photo paths, and resetCollageState deletes them and picks the next rate from the checked shape.
 * In mode 0 the sure button hands the paths and the checked shape type to the collage editor;
 * otherwise it returns initialRate and resultPath to the caller as a result. Callback and task
 * objects are constructed with this activity, and the static helpers at the end take an activity
 * argument and forward to its members.
 */
package com.welterio.gocamera.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ViewFlipper;

import app.camera.adapter.ShapeAdapter;
import app.camera.callback.CameraStartTask;
import app.camera.callback.CameraViewListener;
import app.camera.callback.ChangeRateTask;
import app.camera.callback.CountDownListener;
import app.camera.callback.SavePhotoTask;
import app.camera.callback.ShapeSelectListener;
import app.camera.callback.StopPreviewTask;
import app.camera.model.PhotoRateItem;
import app.common.Constants;
import app.common.util.UiUtils;

import com.google.android.cameraview.CameraView;
import com.welterio.gocamera.activity.base.BaseActivity;
import com.welterio.gocamera.weight.AnimateSpaceView;
import com.welterio.gocamera.weight.CountDownView;
import com.welterio.gocamera.weight.ShapeCollageView;
import com.xinlan.imageeditlibrary.R;

import java.io.File;
import java.util.ArrayList;

public class CameraActivity extends BaseActivity {

    /**
     * Paths of the photos taken for the current collage; mode 0 passes the whole list to the
     * editor on sure, and resetCollageState deletes each file and empties the list.
     */
    public ArrayList<String> tempFiles = new ArrayList<>();
    public ViewFlipper timerFlipper;
    public CountDownView countDown;
    public ViewFlipper bottomFlipper;
    public AnimateSpaceView animateSpace;
    public ShapeCollageView collageView;
    public CameraView cameraView;
    public ViewFlipper facingFlipper;
    public RecyclerView shapeList;
    public ShapeAdapter shapeAdapter;
    public ShapeCollageView previewCollage;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * runnables posted through it run on the main thread.
     */
    public Handler handler = new Handler();

    /**
     * The runnables and the camera callback are built once with this activity and kept in final
     * fields, so the static getters always hand out these same instances.
     */
    public final Runnable refreshRunnable = new CameraStartTask(this);
    public String resultPath;
    public int mode;
    public int selectedShape;
    public int initialRate;
    public final CameraView.Callback cameraCallback = new CameraViewListener(this);
    /**
     * Index of the shown timerFlipper child; picture_button treats 0 as an immediate shot, 1 as a
     * 3 second and 2 as a 10 second countdown.
     */
    public int countdownStep;
    /**
     * -1 means no rate is chosen, and updatePreviewSize then leaves the preview size as it is.
     */
    public int pendingRate = -1;
    public final Runnable layoutRunnable = new ChangeRateTask(this);
    public final Runnable resetRunnable = new StopPreviewTask(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras give mode 0, shape type 0 and rate -1; the rate is handed back unchanged
        // in mode 1.
        mode = extras.getInt(Constants.EXTRA_DATA, 0);
        selectedShape = extras.getInt(Constants.EXTRA_VALUE, 0);
        initialRate = extras.getInt(Constants.EXTRA_RATE, -1);

        setContentView(R.layout.activity_camera);

        timerFlipper = findViewById(R.id.vf_basic);

        countDown = findViewById(R.id.countdown);
        countDown.setListener(new CountDownListener(this));

        bottomFlipper = findViewById(R.id.function_flipper);

        animateSpace = findViewById(R.id.animate_space);

        collageView = findViewById(R.id.shape_collage_view);
        collageView.setTouchEnabled(false);
        // The small collage indicator is fixed at 50 dp square and ignores touches.
        int size = UiUtils.dp2px(context, 50);
        collageView.setViewSize(size, size);

        // Fill colours are transparent and the accent colour. Borders are white.
        collageView.setFillColors(new int[]{Color.TRANSPARENT, getResources().getColor(R.color.colorAccent)});
        collageView.setBorderColors(new int[]{Color.WHITE, Color.WHITE});

        previewCollage = findViewById(R.id.shape_collage_preview);
        // The preview collage spans the whole screen in pixels, the same bounds that
        // updatePreviewSize fits the rate into.
        previewCollage.setViewSize(displayMetrics.widthPixels, displayMetrics
                .heightPixels);

        cameraView = findViewById(R.id.camera_view);
        cameraView.addCallback(cameraCallback);

        findViewById(R.id.image_back).setOnClickListener(this);
        findViewById(R.id.picture_button).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.flash).setOnClickListener(this);
        findViewById(R.id.list_switch).setOnClickListener(this);
        facingFlipper = findViewById(R.id.facing);
        findViewById(R.id.facing).setOnClickListener(this);
        findViewById(R.id.cancel_countdown).setOnClickListener(this);

        shapeList = findViewById(R.id.shape_list);
        // Seven picker items fit in each grid row.
        shapeList.setLayoutManager(new GridLayoutManager(context, 7));

        shapeAdapter = new ShapeAdapter(context);
        shapeList.setAdapter(shapeAdapter);
        shapeAdapter.onItemSelectedListener = new ShapeSelectListener(this);

        try {
            shapeAdapter.tList.clear();
            // Each picker item is an eighth of the screen width square; e.g. a 1080 px wide screen
            // gives 135 px items.
            int pWidth = displayMetrics.widthPixels / 8;
            // Show types 11 to 13 are added first with maxCount 1, so they lead the list ahead of
            // show types 0 to 10.
            for (int i = 11; i <= 13; i++) {
                PhotoRateItem mShapeItem = new PhotoRateItem();
                mShapeItem.width = pWidth;
                mShapeItem.height = pWidth;
                mShapeItem.showType = i;
                mShapeItem.maxCount = 1;
                shapeAdapter.tList.add(mShapeItem);
            }
            for (int i = 0; i <= 10; i++) {
                PhotoRateItem mShapeItem = new PhotoRateItem();
                // maxCount per show type: 2 for 0 to 2, 4 for 3, 3 for 4, 5 and 10, 6 for 6 and 7,
                // and 5 for 8 and 9.
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                        mShapeItem.maxCount = 2;
                        break;
                    case 3:
                        mShapeItem.maxCount = 4;
                        break;
                    case 4:
                    case 5:
                    case 10:
                        mShapeItem.maxCount = 3;
                        break;
                    case 6:
                    case 7:
                        mShapeItem.maxCount = 6;
                        break;
                    case 8:
                    case 9:
                        mShapeItem.maxCount = 5;
                        break;
                }
                mShapeItem.showType = i;
                mShapeItem.width = pWidth;
                mShapeItem.height = pWidth;
                shapeAdapter.tList.add(mShapeItem);
            }

            shapeAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The shape list toggle is shown only in mode 0; mode 1 keeps the shape passed in.
        findViewById(R.id.list_switch).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);

        // In mode 1 the first item whose showType equals selectedShape becomes checked; if none
        // matches, checkIdx keeps the adapter's own default.
        if (mode == 1) {
            int count = shapeAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                PhotoRateItem obj = (PhotoRateItem) shapeAdapter.getItem(i);
                if (obj.showType == selectedShape) {
                    shapeAdapter.checkIdx = i;
                    break;
                }
            }
        }

        // resetCollageState must run before updatePreviewSize because it sets pendingRate, which
        // the size calculation reads.
        resetCollageState();
        updatePreviewSize();

        timerFlipper.setOnClickListener(this);
        // Calling onClick with the list_switch view toggles the shape list once at start, even in
        // mode 1 where that button is hidden.
        onClick(findViewById(R.id.list_switch));
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The camera is stopped while paused and restarted in onResume; a failure in either
            // call is printed and ignored.
            cameraView.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            cameraView.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back discards the photos taken so far, as image_back does.
        resetCollageState();
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        try {
            switch (v.getId()) {
                case R.id.sure:
                    // Mode 0 opens the collage editor with all captured paths and the checked
                    // shape type; any other mode returns the rate and resultPath as RESULT_OK, and
                    // both paths then finish.
                    if (mode == 0) {
                        startActivity(new Intent(context, EditCollageActivity.class)
                                .putExtra(Constants.EXTRA_DATA, tempFiles)
                                .putExtra(Constants.EXTRA_VALUE, ((PhotoRateItem) shapeAdapter
                                        .getCheckedItem()).showType));
                    } else {
                        Intent data = new Intent();
                        data.putExtra(Constants.EXTRA_DATA, initialRate);
                        data.putExtra(Constants.EXTRA_VALUE, resultPath);
                        setResult(RESULT_OK, data);
                    }
                    finish();
                    break;
                case R.id.cancel:
                    // Cancel discards the shots, recomputes the preview size, swaps cancel and
                    // sure back for the function controls and restarts the preview.
                    resetCollageState();
                    updatePreviewSize();
                    try {
                        findViewById(R.id.function_flipper).setVisibility(View.VISIBLE);
                        findViewById(R.id.cancel).setVisibility(View.GONE);
                        findViewById(R.id.sure).setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    cameraView.start();
                    break;
                case R.id.image_back:
                    // Leaving without sure discards the photos taken so far.
                    resetCollageState();
                    finish();
                    break;
                case R.id.picture_button:
                    // Steps 1 and 2 only start the countdown and switch the bottom flipper to
                    // child 1; no photo is saved on this click.
                    switch (countdownStep) {
                        case 0:
                            // The preview stops before the save task is queued on
                            // Constants.EXECUTOR, and the bottom flipper returns to child 0.
                            playFlashEffect();
                            cameraView.stop();
                            bottomFlipper.setDisplayedChild(0);
                            Constants.EXECUTOR.submit(new SavePhotoTask(this));
                            break;
                        case 1:
                            countDown.setSeconds(3).start();
                            bottomFlipper.setDisplayedChild(1);
                            break;
                        case 2:
                            countDown.setSeconds(10).start();
                            bottomFlipper.setDisplayedChild(1);
                            break;
                    }
                    break;
                case R.id.flash:
                    // Flash toggles between 0 and 2, and the button is activated whenever flash is
                    // not 0.
                    if (cameraView.getFlash() == 0) {
                        cameraView.setFlash(2);
                    } else {
                        cameraView.setFlash(0);
                    }
                    v.setActivated(cameraView.getFlash() != 0);
                    break;
                case R.id.facing:
                    // Facing flips between 0 and 1; the flipper shows child 0 when switching to
                    // facing 1 and child 1 when switching to 0.
                    if (cameraView.getFacing() == 0) {
                        facingFlipper.setDisplayedChild(0);
                        cameraView.setFacing(1);
                    } else {
                        facingFlipper.setDisplayedChild(1);
                        cameraView.setFacing(0);
                    }
                    break;
                case R.id.vf_basic:
                    // Steps through the timerFlipper children and wraps to 0, so countdownStep
                    // stays below the child count.
                    countdownStep++;
                    if (countdownStep >= timerFlipper.getChildCount()) {
                        countdownStep = 0;
                    }
                    timerFlipper.setDisplayedChild(countdownStep);
                    break;
                // Cancelling the countdown returns the bottom flipper to child 0, the child it
                // showed before the countdown began.
                case R.id.cancel_countdown:
                    countDown.cancel();
                    bottomFlipper.setDisplayedChild(0);
                    break;
                case R.id.list_switch:
                    toggleShapeList();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void playFlashEffect() {
        try {
            // The flash_effect view's alpha rises from 0 to 0.2 and falls back to 0 over 200 ms.
            ObjectAnimator flashAnimation = ObjectAnimator.ofFloat(
                    findViewById(R.id.flash_effect), "alpha", 0f, 0.2f, 0f);
            flashAnimation.setDuration(200);
            flashAnimation.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void resetCollageState() {
        try {
            // Each path is removed before its file is deleted, so a failing delete is logged and
            // the loop still moves on instead of retrying the same path.
            while (!tempFiles.isEmpty()) {
                try {
                    new File(tempFiles.remove(0)).delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            tempFiles.clear();
            // The collage indicator and the preview both take the checked shape; the indicator is
            // hidden for shapes whose maxCount is 1 or less.
            PhotoRateItem item = (PhotoRateItem) shapeAdapter.getCheckedItem();
            collageView.setShowType(item.showType);
            previewCollage.setShowType(item.showType);
            collageView.setVisibility(item.maxCount <= 1 ? View.GONE : View.VISIBLE);

            // Mode 1 always reuses the rate it was launched with; other modes ask the collage view
            // for its next rate.
            if (mode == 1) {
                pendingRate = initialRate;
            } else {
                pendingRate = collageView.getNextRate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void updatePreviewSize() {
        if (pendingRate == -1)
            return;
        ShapeCollageView.Rate item = previewCollage
                .getRate(this.pendingRate);
        // An unknown rate also leaves the preview size unchanged.
        if (item == null)
            return;
        int wi = item.width;
        int hi = item.height;
        // Fits the rate's aspect ratio to the screen: wide or square rates start from the screen
        // width, tall ones from the height, and the two clamps shrink whichever side still
        // overflows. E.g. a 3x4 rate on a 1080x1920 screen gives h 1920 and w 1440; w exceeds
        // 1080, so w becomes 1080 and h 1080/0.75 = 1440.
        float wh = wi * 1.0f / hi;
        int w;
        int h;
        if (wi >= hi) {
            w = displayMetrics.widthPixels;
            h = (int) (w / wh);
        } else {
            h = displayMetrics.heightPixels;
            w = (int) (h * wh);
        }
        if (w > displayMetrics.widthPixels) {
            w = displayMetrics.widthPixels;
            h = (int) (w / wh);
        }
        if (h > displayMetrics.heightPixels) {
            h = displayMetrics.heightPixels;
            w = (int) (h * wh);
        }
        animateSpace.animateSize(w, h);
    }

    public final void revealSideButtons() {
        try {
            View v1 = findViewById(R.id.cancel);
            View v2 = findViewById(R.id.sure);
            // Hides the function controls, then slides cancel left and sure right by a third of
            // the screen width each, fading both in over 200 ms; every call starts the slide again
            // from translation 0.
            findViewById(R.id.function_flipper).setVisibility(View.GONE);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
            ObjectAnimator animX0 = ObjectAnimator.ofFloat(v1, "translationX",
                    0, -displayMetrics.widthPixels / 3);
            ObjectAnimator animA0 = ObjectAnimator
                    .ofFloat(v1, "alpha", 0, 1);
            ObjectAnimator animX = ObjectAnimator.ofFloat(v2, "translationX",
                    0, displayMetrics.widthPixels / 3);
            ObjectAnimator animA = ObjectAnimator.ofFloat(v2, "alpha", 0, 1);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animA0, animX0, animA, animX);
            set.setDuration(200);
            set.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void toggleShapeList() {
        try {
            AnimatorSet set = new AnimatorSet();
            boolean show;
            ObjectAnimator animY;
            // Visibility sets the direction: a visible list is made gone at once and its slide
            // down by 100 plays on the hidden view, while a hidden list is shown and slides up 100
            // into place; list_switch rotates from 0 to 180 degrees on show and back on hide.
            if (shapeList.getVisibility() == View.VISIBLE) {
                show = false;
                shapeList.setVisibility(View.GONE);
                animY = ObjectAnimator
                        .ofFloat(shapeList, "translationY", 0, 100);
            } else {
                show = true;
                shapeList.setVisibility(View.VISIBLE);
                animY = ObjectAnimator
                        .ofFloat(shapeList, "translationY", 100, 0);
            }
            ObjectAnimator animR = ObjectAnimator.ofFloat(
                    findViewById(R.id.list_switch), "rotation",
                    show ? new float[]{0f, 180f} : new float[]{180f, 0f});
            set.playTogether(animR, animY);
            set.setDuration(100);
            set.setInterpolator(new DecelerateInterpolator());
            set.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Stops the preview and runs the save task in the background.
    public static void takePicture(CameraActivity activity) {
        // Unlike the picture_button step 0 path, this capture plays no flash effect.
        activity.cameraView.stop();
        activity.bottomFlipper.setDisplayedChild(0);
        Constants.EXECUTOR.submit(new SavePhotoTask(activity));
    }

    /**
     * Each of these static helpers forwards to one member of the activity it is given.
     */
    public static void revealControls(CameraActivity activity) {
        activity.revealSideButtons();
    }

    public static void updateLayoutFor(CameraActivity activity) {
        activity.updatePreviewSize();
    }

    public static void resetCollageFor(CameraActivity activity) {
        activity.resetCollageState();
    }

    public static void playFlashFor(CameraActivity activity) {
        activity.playFlashEffect();
    }

    public static Context getActivityContext(CameraActivity activity) {
        return activity.context;
    }

    public static DisplayMetrics getScreenMetrics(CameraActivity activity) {
        return activity.displayMetrics;
    }

    public static Runnable getLayoutRunnable(CameraActivity activity) {
        return activity.layoutRunnable;
    }

    public static Runnable getRefreshRunnable(CameraActivity activity) {
        return activity.refreshRunnable;
    }

    public static Runnable getResetRunnable(CameraActivity activity) {
        return activity.resetRunnable;
    }
}
