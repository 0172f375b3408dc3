package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Stand-in for the camera device's preview view, which is not part of this build. The preview
 * frame is the image file that the system property "cameraview.frame" names, scaled to the view,
 * or a plain grey frame when none is set. start() starts the preview, stop() stops it and the
 * frame stays. Child 0 is a TextureView whose getBitmap() gives a copy of the current frame.
 */
public class CameraView extends FrameLayout {
    public static final String FRAME_PROPERTY = "cameraview.frame";
    public final ArrayList<Callback> callbacks = new ArrayList<>();
    public volatile Bitmap frame;
    public boolean previewing;
    public int flash;
    public int facing;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new FrameTextureView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only stores the callback, and nothing here ever calls it, unlike the library's CameraView,
     * which calls its callbacks when the camera opens, closes or takes a picture.
     */
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void start() {
        previewing = true;
        readFrame();
    }

    public void stop() {
        previewing = false;
    }

    public int getFlash() {
        return flash;
    }

    /**
     * Flash and facing are only stored here, while the library applies them to the open camera.
     */
    public void setFlash(int flash) {
        this.flash = flash;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (previewing) {
            readFrame();
        }
    }

    // Reads the frame at the view's size and shows it behind the TextureView.
    void readFrame() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        String path = System.getProperty(FRAME_PROPERTY);
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        Bitmap bitmap;
        if (source == null) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.DKGRAY);
        } else {
            bitmap = Bitmap.createScaledBitmap(source, getWidth(), getHeight(), true);
        }
        frame = bitmap;
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    public abstract static class Callback {
    }

    class FrameTextureView extends TextureView {
        FrameTextureView(Context context) {
            super(context);
            // Lets the frame behind it show.
            setOpaque(false);
        }

        @Override
        public Bitmap getBitmap() {
            Bitmap current = frame;
            return current == null ? null : current.copy(Bitmap.Config.ARGB_8888, false);
        }
    }
}
