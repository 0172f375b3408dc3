/*
 * Glide listener that stores the loaded bitmap in the collage view's bitmap field for later
 * drawing.
 */
package app.camera.task;

import android.graphics.Bitmap;

import app.camera.image.BitmapRequestListener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.welterio.gocamera.weight.ShapeCollageView;

public class ShapeBitmapListener extends BitmapRequestListener<Bitmap> {
    public final ShapeCollageView shapeView;

    public ShapeBitmapListener(ShapeCollageView shapeView) {
        this.shapeView = shapeView;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // The bitmap is stored without requesting a redraw.
        shapeView.bitmap = resource;
        // Returning false lets Glide still deliver the resource to its target in the usual way.
        return false;
    }
}
