/*
 * Glide listener that runs once a bitmap loads. It stores the bitmap in the given cell, writes
 * that cell back at its index in the collage's shapes list, and asks for a redraw through
 * postInvalidate, which works from any thread. With a null cell the load changes nothing.
 */
package app.camera.task;

import android.graphics.Bitmap;

import app.camera.image.BitmapRequestListener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.welterio.gocamera.weight.ShapeCollageView;

public class ShapeBitmapIndexListener extends BitmapRequestListener<Bitmap> {
    public final ShapeCollageView shapeView;
    public final ShapeCollageView.Cell cell;
    public final int index;

    public ShapeBitmapIndexListener(ShapeCollageView shapeView, ShapeCollageView.Cell cell, int index) {
        this.shapeView = shapeView;
        this.cell = cell;
        this.index = index;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        if (this.cell != null) {
            this.cell.bitmap = resource;
            shapeView.shapes.set(index, cell);
            shapeView.postInvalidate();
        }
        // Returning false lets Glide still hand the bitmap to its target.
        return false;
    }
}
