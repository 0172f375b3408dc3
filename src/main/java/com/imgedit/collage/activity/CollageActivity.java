/*
 * onCreate sizes the collage, fills the shape list with showType 0 to 10 and wires the callbacks.
 * A tapped cell stores its index in pendingCell and opens the picker. The result for request 1002
 * loads the chosen path into that cell. The save button or the exit dialog renders the view to a
 * bitmap and writes it. BaseActivity.onCreate must run first, because it sets the extras, context
 * and displayMetrics read here.
 */
package com.imgedit.collage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.camera.adapter.ShapeAdapter;
import app.camera.model.PhotoRateItem;
import app.collage.core.callback.CollageCellCallback;
import app.collage.core.callback.CollageShapeListener;
import app.collage.core.callback.ExitDialogCallback;
import app.common.Constants;
import app.dialog.ExitDialog;
import app.util.media.image.io.file.ImageFileUtils;

import com.imgedit.collage.R;
import com.welterio.gocamera.activity.base.BaseActivity;
import com.welterio.gocamera.weight.ShapeCollageView;

import java.io.File;

/**
 * Shape collage: pick a multi-photo shape, fill each cell with a picked picture, and save the
 * collage as shown to the path given in EXTRA_DATA.
 */
public class CollageActivity extends BaseActivity {
    /**
     * Read from EXTRA_DATA. When the extra is absent this stays null, so save fails inside its try
     * and still finishes.
     */
    public String outputPath;
    public ShapeCollageView collageView;
    public RecyclerView shapeList;
    public ShapeAdapter shapeAdapter;
    /**
     * The cell that the picked picture fills.
     */
    public int pendingCell = -1;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputPath = extras.getString(Constants.EXTRA_DATA);

        setContentView(R.layout.activity_shape_collage);

        collageView = findViewById(R.id.shape_collage_view);
        // A square collage as wide as the screen.
        collageView.setViewSize(displayMetrics.widthPixels, displayMetrics.widthPixels);
        // Without editable set, the view ignores taps and never calls CollageCellCallback.
        collageView.setEditable(true);
        collageView.setCallback(new CollageCellCallback(this));

        shapeList = findViewById(R.id.shape_list);
        // With seven columns, the 11 shapes form one row of 7 and one row of 4.
        shapeList.setLayoutManager(new GridLayoutManager(context, 7));
        shapeAdapter = new ShapeAdapter(context);
        // The multi-photo shapes, showType 0 to 10, in the camera's cell size.
        int pWidth = displayMetrics.widthPixels / 8;
        // pWidth is an eighth of the screen width, so a 1080 px screen gives 135 px square items.
        for (int i = 0; i <= 10; i++) {
            PhotoRateItem mShapeItem = new PhotoRateItem();
            mShapeItem.showType = i;
            mShapeItem.width = pWidth;
            mShapeItem.height = pWidth;
            shapeAdapter.tList.add(mShapeItem);
        }
        shapeList.setAdapter(shapeAdapter);
        shapeAdapter.onItemSelectedListener = new CollageShapeListener(this);
        // The starting shape is whichever item shapeAdapter reports as checked.
        collageView.setShowType(((PhotoRateItem) shapeAdapter.getCheckedItem()).showType);

        findViewById(R.id.image_back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the picked picture for pendingCell.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            // setImage returns the view, so refresh chains on it. A pendingCell of -1, or one past
            // the last cell, matches no cell and nothing loads.
            collageView.setImage(pendingCell, data.getStringExtra("imgPath")).refresh();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.image_back:
                // Goes through onBackPressed, so the back arrow also asks before leaving.
                onBackPressed();
                break;
            case R.id.save:
                save(this, 1);
                break;
        }
    }

    // Leaving asks first whether to save.
    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes the screen directly. The screen ends
        // only through the dialog's callbacks or through save.
        new ExitDialog(context, new ExitDialogCallback(this)).show();
    }

    /**
     * Saves the collage as shown to outputPath, lets the gallery see it and finishes. type tells
     * who asked, 0 the exit dialog and 1 the save button; both save the same way.
     */
    public static void save(CollageActivity activity, int type) {
        try {
            // The bitmap is the view exactly as drawn, including borders, the fill colour of empty
            // cells and the selection colours.
            Bitmap bitmap = ImageFileUtils.createBitmap(activity.collageView);
            // Runs on the calling thread. new File throws for a null outputPath, which the catch
            // below takes.
            ImageFileUtils.saveBitmap(bitmap, new File(activity.outputPath));
            ImageFileUtils.refreshFile(activity.outputPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the screen closes even when writing failed; the error is only
        // printed.
        activity.finish();
    }
}
