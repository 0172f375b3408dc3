/*
 * Shows the photos in a chosen shape for editing and export. onCreate reads the path list and
 * shape type from the extras, builds an editable collage view, creates the output file and loads
 * an interstitial. Save shows a loading overlay and submits a SaveCollageTask on
 * Constants.EXECUTOR, keeping its Future so onDestroy can cancel it; onDestroy also deletes every
 * input photo. An OK result for request 1001 replaces the image at the returned rate with the
 * returned path.
 */
package com.welterio.gocamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.camera.callback.EditCollageCallback;
import app.camera.callback.EditCollageSaveListener;
import app.camera.callback.SaveCollageTask;
import app.common.Constants;
import app.common.ad.AdLoader;
import app.common.callback.AdCallback;
import app.common.util.UiUtils;
import app.helper.AppHelper;

import com.welterio.gocamera.R;
import com.welterio.gocamera.activity.base.BaseActivity;
import com.welterio.gocamera.weight.ShapeCollageView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;

public class EditCollageActivity extends BaseActivity {
    public ArrayList<String> imagePaths;
    public int shapeType;
    public ShapeCollageView collageView;
    public File outputFile;
    public final AdCallback callback = new EditCollageSaveListener(this);
    public Future exportTask;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        outputFile = AppHelper.createOutputFile(context);
        imagePaths = extras
                .getStringArrayList(Constants.EXTRA_DATA);
        shapeType = extras
                .getInt(Constants.EXTRA_VALUE);

        setContentView(R.layout.activity_collage);

        collageView = findViewById(R.id.shape_collage_view);
        // The collage takes the full screen width and leaves 55 dp of the screen height outside
        // it.
        collageView.setViewSize(displayMetrics.widthPixels,
                displayMetrics.heightPixels - UiUtils.dp2px(context, 55));
        collageView.setShowType(shapeType);
        collageView.setImages(imagePaths);
        collageView.setEditable(true);
        collageView.setHighlight(false, 0);
        collageView.setCallback(new EditCollageCallback(this));

        findViewById(R.id.image_back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        loadAd();
    }

    @Override
    public void onActivityResult(
            final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                int rate = data.getIntExtra(Constants.EXTRA_DATA, -1);
                String path = data
                        .getStringExtra(Constants.EXTRA_VALUE);
                // A missing rate extra gives -1, which ends handling without changing the collage.
                if (rate == -1) {
                    return;
                }
                collageView.setImage(rate, path).refresh();
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.save:
                findViewById(R.id.dialog_loading_cantainer).setVisibility(View.VISIBLE);
                // The collage is refreshed on the UI thread before the save task is submitted.
                collageView.refresh();
                exportTask = Constants.EXECUTOR.submit(new SaveCollageTask(this));
                break;
        }
    }

    @Override
    public void loadAd() {
        try {
            // Any earlier loader is released before a new one is created and loaded; the export
            // listener is attached after load has been called.
            releaseAd();
            adLoader = new AdLoader(context, false);
            adLoader.load();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        adLoader.listener = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (imagePaths != null) {
                // Every input photo is deleted when the activity is destroyed, whether or not an
                // export ran.
                for (String path : imagePaths) {
                    new File(path).delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (exportTask != null) {
            // cancel(true) asks the running export to be interrupted.
            exportTask.cancel(true);
        }
    }

    // True only when an interstitial was shown; closing it then completes the export listener.
    public static boolean isReady(EditCollageActivity activity) {
        return activity.adLoader != null && activity.adLoader.show();
    }

    /**
     * Returns the same listener that loadAd attaches to the loader.
     */
    public static AdCallback getExportListener(EditCollageActivity activity) {
        return activity.callback;
    }
}
