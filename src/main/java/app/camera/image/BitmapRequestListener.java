package app.camera.image;

import c.d.a.c.b.A;
import c.d.a.g.a.h;
import c.d.a.g.g;

/**
 * Base listener whose a method returns false and does nothing else.
 */
public class BitmapRequestListener<T> implements g<T> {
    public BitmapRequestListener() {
    }

    @Override
    public boolean a(A e, Object model, h<T> target,
                     boolean isFirstResource) {
        return false;
    }
}
