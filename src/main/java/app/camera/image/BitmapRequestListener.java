/*
 * Glide request listener base that leaves onResourceReady to subclasses. Returning false on
 * failure lets Glide go on with its usual failure handling for the target.
 */
package app.camera.image;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Base listener whose onLoadFailed returns false and does nothing else.
 */
public abstract class BitmapRequestListener<T> implements RequestListener<T> {
    public BitmapRequestListener() {
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<T> target,
                     boolean isFirstResource) {
        return false;
    }
}
