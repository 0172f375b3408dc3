/*
 * Serializable holder for one image path, so it can be stored in intents.
 */
package app.camera.model;

import java.io.Serializable;

public class ShapeItem implements Serializable {
    public String path;
}
