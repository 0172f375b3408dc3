/*
 * A View that lays out cells from TYPES as fractions of its size, so the same shape scales to any
 * width and height. setShowType rebuilds the cells. setImage stores a path and starts a Glide load
 * whose ShapeBitmapIndexListener receives the cell and its index. onDraw clips each cell to its
 * form, centre-crops its bitmap or fills it, then strokes the border. In an editable view, taps
 * are mapped back to a cell index and sent to OnCollageListener.
 */
package com.welterio.gocamera.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.camera.task.ShapeBitmapIndexListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a collage shape: cells that are fractions of the view, each with its image or its fill
 * colour, and a border. Index 0 of the colours is for a plain cell, 1 for a selected one.
 */
public class ShapeCollageView extends View {
    /**
     * H, T, T2 and Q are 1/2, 1/3, 2/3 and 3/4, the cut lines the shapes use.
     */
    private static final float H = 0.5f;
    private static final float T = 1f / 3;
    private static final float T2 = 2f / 3;
    private static final float Q = 0.75f;
    /**
     * Cells of each showType, four fractions per cell: left, top, right, bottom. The cell counts
     * match CameraActivity's maxCount. Types 11 to 13 take one photo each, drawn as a rectangle,
     * an oval and a rounded rectangle.
     */
    public static final float[][] TYPES = {
            {0, 0, H, 1, H, 0, 1, 1},
            {0, 0, 1, H, 0, H, 1, 1},
            {0, 0, 1, T2, 0, T2, 1, 1},
            {0, 0, H, H, H, 0, 1, H, 0, H, H, 1, H, H, 1, 1},
            {0, 0, T, 1, T, 0, T2, 1, T2, 0, 1, 1},
            {0, 0, 1, T, 0, T, 1, T2, 0, T2, 1, 1},
            {0, 0, H, T, H, 0, 1, T, 0, T, H, T2, H, T, 1, T2, 0, T2, H, 1, H, T2, 1, 1},
            {0, 0, T, H, T, 0, T2, H, T2, 0, 1, H, 0, H, T, 1, T, H, T2, 1, T2, H, 1, 1},
            {0, 0, H, H, H, 0, 1, H, 0, H, T, 1, T, H, T2, 1, T2, H, 1, 1},
            {0, 0, H, 1, H, 0, Q, H, Q, 0, 1, H, H, H, Q, 1, Q, H, 1, 1},
            {0, 0, 1, H, 0, H, H, 1, H, H, 1, 1},
            {0, 0, 1, 1},
            {0, 0, 1, 1},
            {0, 0, 1, 1},
    };

    /**
     * Rebuilt by setShowType. The list order is the cell index used by setImage, getRate and taps.
     */
    public final ArrayList<Cell> shapes = new ArrayList<>();
    /**
     * A whole-view image, as ShapeBitmapListener stores it. Nothing here draws it.
     */
    public Bitmap bitmap;
    public int showType;
    /**
     * When positive, viewWidth and viewHeight are a fixed size that onMeasure and getRate use
     * instead of the laid out size.
     */
    public int viewWidth;
    public int viewHeight;
    public boolean touchEnabled = true;
    /**
     * Only thins the border, to 1 dp instead of 2.
     */
    public boolean thumbnailMode;
    public boolean editable;
    /**
     * Set by select; it colours every cell as selected.
     */
    public boolean checked;
    public int[] fillColors = {0xFFB0BEC5, 0xFFFF8F00};
    public int[] borderColors = {0xFFFFFFFF, 0xFFFF8F00};
    public OnCollageListener callback;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Kept apart from the border paint, whose colour's alpha would fade the images.
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ShapeCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This paint only strokes borders; empty cells are filled with drawColor inside the clip.
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setShowType(int showType) {
        this.showType = showType;
        // Clearing drops every path and bitmap, so a new shape starts empty.
        shapes.clear();
        // showType must be 0 to 13, the rows of TYPES. For example, type 3 gives four quarters
        // from {0,0,H,H} at top left to {H,H,1,1} at bottom right, and type 9 is a left half plus
        // four quarter-width cells on the right.
        float[] f = TYPES[showType];
        for (int i = 0; i < f.length; i += 4) {
            Cell cell = new Cell();
            cell.left = f[i];
            cell.top = f[i + 1];
            cell.right = f[i + 2];
            cell.bottom = f[i + 3];
            // Types 11, 12 and 13 become forms 0, 1 and 2; every multi-cell type is made of
            // rectangles.
            cell.form = showType > 10 ? showType - 11 : 0;
            shapes.add(cell);
        }
        invalidate();
    }

    // Fixes the view's size, e.g. for sizes read before it is laid out.
    public void setViewSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        // requestLayout makes onMeasure run again with the new size.
        requestLayout();
    }

    public ShapeCollageView setRatio(int w, int h) {
        setViewSize(w, h);
        return this;
    }

    public ShapeCollageView setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        return this;
    }

    public void setThumbnailMode(boolean thumbnailMode) {
        this.thumbnailMode = thumbnailMode;
        invalidate();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setCallback(OnCollageListener callback) {
        this.callback = callback;
    }

    public void setFillColors(int[] fillColors) {
        this.fillColors = fillColors;
        invalidate();
    }

    public void setBorderColors(int[] borderColors) {
        this.borderColors = borderColors;
        invalidate();
    }

    public Cell getItem(int i) {
        // An out-of-range index gives null instead of throwing, which setImage, getRate and
        // setSelected rely on.
        return i >= 0 && i < shapes.size() ? shapes.get(i) : null;
    }

    /**
     * Cell i's size in pixels of the view, or null when there is no cell i.
     */
    public Rate getRate(int i) {
        Cell cell = getItem(i);
        if (cell == null) {
            return null;
        }
        Rate rate = new Rate();
        // Falls back to the laid out size. For example, viewWidth 1080 and a cell from 0 to H
        // gives 540. Before layout, and without setViewSize, both sizes are 0.
        rate.width = (int) ((cell.right - cell.left) * (viewWidth > 0 ? viewWidth : getWidth()));
        rate.height = (int) ((cell.bottom - cell.top) * (viewHeight > 0 ? viewHeight : getHeight()));
        return rate;
    }

    /**
     * Selects the first cell without an image and returns its index, or -1 when all are filled.
     */
    public int getNextRate() {
        for (int i = 0; i < shapes.size(); i++) {
            // A cell counts as filled once its path is set, even before its image arrives. Earlier
            // selections are left as they are.
            if (shapes.get(i).path == null) {
                setSelected(true, i);
                return i;
            }
        }
        return -1;
    }

    public void setSelected(boolean selected, int i) {
        Cell cell = getItem(i);
        if (cell != null) {
            cell.selected = selected;
            invalidate();
        }
    }

    public void setHighlight(boolean highlight, int i) {
        // The same as setSelected, with the arguments in the other order.
        setSelected(highlight, i);
    }

    // Marks the whole view, as the checked item of the shape list.
    public void select() {
        checked = true;
        invalidate();
    }

    public void deselect() {
        checked = false;
        invalidate();
    }

    public void setImagePath(int i, String path) {
        setImage(i, path);
    }

    /**
     * Loads the image at path into cell i; the cell keeps the path at once and redraws when the
     * image arrives. No cell i does nothing.
     */
    public ShapeCollageView setImage(int i, String path) {
        Cell cell = getItem(i);
        if (cell == null) {
            return this;
        }
        // Set before the load starts, so getNextRate treats the cell as filled at once.
        cell.path = path;
        Rate rate = getRate(i);
        RequestBuilder<Bitmap> request = Glide.with(getContext()).asBitmap().load(path)
                .listener(new ShapeBitmapIndexListener(this, cell, i));
        // With a known size, Glide decodes the bitmap near the cell's pixel size. Before any size
        // is known, the image's own size is used.
        if (rate.width > 0 && rate.height > 0) {
            request.submit(rate.width, rate.height);
        } else {
            request.submit();
        }
        return this;
    }

    public void setImages(List<String> paths) {
        // Paths map to cells starting from 0. Paths beyond the last cell reach setImage, which
        // ignores them.
        for (int i = 0; i < paths.size(); i++) {
            setImage(i, paths.get(i));
        }
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed size from setViewSize wins over the parent's measure specs.
        if (viewWidth > 0 && viewHeight > 0) {
            setMeasuredDimension(viewWidth, viewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Border width in pixels: at density 3, it is 6 px normally and 3 px in thumbnail mode.
        float stroke = getResources().getDisplayMetrics().density * (thumbnailMode ? 1 : 2);
        for (Cell cell : shapes) {
            // c picks the entry of both colour pairs: 1 when the view is checked or the cell is
            // selected.
            int c = checked || cell.selected ? 1 : 0;
            // Each cell is inset by half the border, so neighbouring borders meet.
            RectF r = new RectF(cell.left * w + stroke / 2, cell.top * h + stroke / 2,
                    cell.right * w - stroke / 2, cell.bottom * h - stroke / 2);
            Path path = new Path();
            if (cell.form == 1) {
                path.addOval(r, Path.Direction.CW);
            } else if (cell.form == 2) {
                // The corner radius is an eighth of the cell's width, for example 60 px for a 480
                // px cell.
                path.addRoundRect(r, r.width() / 8, r.width() / 8, Path.Direction.CW);
            } else {
                path.addRect(r, Path.Direction.CW);
            }
            // The clip is saved and restored per cell, so one cell's clip never limits the next
            // cell or the border.
            canvas.save();
            canvas.clipPath(path);
            if (cell.bitmap != null) {
                // Centre crop: the largest middle part of the image with the cell's proportions.
                int bw = cell.bitmap.getWidth();
                int bh = cell.bitmap.getHeight();
                // For example, a 1000 x 1000 image in a 500 x 1000 cell gives a scale of max(0.5,
                // 1) = 1. The source is then 500 x 1000, from x 250 to 750, and uses the whole
                // height.
                float scale = Math.max(r.width() / bw, r.height() / bh);
                float sw = r.width() / scale;
                float sh = r.height() / scale;
                canvas.drawBitmap(cell.bitmap, new Rect((int) ((bw - sw) / 2), (int) ((bh - sh) / 2),
                        (int) ((bw + sw) / 2), (int) ((bh + sh) / 2)), r, bitmapPaint);
            } else {
                // An empty cell is filled with its plain or its selected colour.
                canvas.drawColor(fillColors[c]);
            }
            canvas.restore();
            // Stroked after the restore, so half the stroke lies outside the path; together with
            // the half-stroke inset, it reaches exactly the cell's edge.
            paint.setStrokeWidth(stroke);
            paint.setColor(borderColors[c]);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * In an editable view a tap reports the cell under it. With touch disabled the view takes no
     * touches, so its parent gets them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        // Only ACTION_UP counts, so a drag that ends over a cell also reports that cell.
        if (event.getAction() == MotionEvent.ACTION_UP && editable && callback != null) {
            // The touch point becomes fractions of the view to match the cell bounds; for example,
            // x 810 in a 1080 px view is 0.75.
            float x = event.getX() / getWidth();
            float y = event.getY() / getHeight();
            for (int i = 0; i < shapes.size(); i++) {
                Cell cell = shapes.get(i);
                // The bounds are half-open, so a tap on a shared edge goes to one cell only. A tap
                // exactly on the far right or bottom edge matches no cell.
                if (x >= cell.left && x < cell.right && y >= cell.top && y < cell.bottom) {
                    callback.onCellClick(i);
                    break;
                }
            }
        }
        // Returning true for ACTION_DOWN is what lets the view receive the later ACTION_UP.
        return true;
    }

    public static class Cell {
        public float left;
        public float top;
        public float right;
        public float bottom;
        /**
         * 0 rectangle, 1 oval, 2 rounded rectangle.
         */
        public int form;
        /**
         * setImage sets the path at once. bitmap stays null, and the cell draws in its fill
         * colour, until the bitmap is set.
         */
        public String path;
        public Bitmap bitmap;
        public boolean selected;
    }

    /**
     * A cell's size in pixels, as getRate computes it.
     */
    public static class Rate {
        public int width;
        public int height;
    }

    public interface OnCollageListener {
        /**
         * index is the cell's position in shapes.
         */
        void onCellClick(int index);
    }
}
