package app.camera.task;

import android.graphics.Bitmap;

import app.camera.image.BitmapRequestListener;

import com.welterio.gocamera.weight.ShapeCollageView;

public class ShapeBitmapListener extends BitmapRequestListener {
    public final ShapeCollageView shapeView;

    public ShapeBitmapListener(ShapeCollageView shapeView) {
        this.shapeView = shapeView;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        // The resource must be a Bitmap. It is stored without requesting a redraw.
        shapeView.bitmap = (Bitmap) resource;
        return false;
    }
}
