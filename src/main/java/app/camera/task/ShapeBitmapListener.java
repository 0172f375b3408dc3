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
    public boolean a(Object resource, Object model, c.d.a.g.a.h target, c.d.a.c.a_2 dataSource, boolean isFirstResource) {
        // The resource must be a Bitmap. It is stored without requesting a redraw.
        shapeView.bitmap = (Bitmap) resource;
        return false;
    }
}
