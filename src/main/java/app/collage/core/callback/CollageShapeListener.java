/*
 * Connects the shape list to the collage. A selected item's PhotoRateItem showType goes to
 * collageView, which rebuilds its cells from TYPES, so images already placed are dropped. The
 * adapter argument is ignored in favour of activity.shapeAdapter.
 */
package app.collage.core.callback;

import android.support.v7.widget.RecyclerView;

import app.camera.model.PhotoRateItem;
import app.common.ui.adapter.base.BaseRecyclerAdapter;

import com.imgedit.collage.activity.CollageActivity;

/**
 * The picked shape replaces the collage's, with empty cells.
 */
public class CollageShapeListener implements BaseRecyclerAdapter.OnItemSelectedListener {
    public final CollageActivity activity;

    public CollageShapeListener(CollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void itemSelecter(RecyclerView.Adapter<?> adapter, int position) {
        activity.collageView.setShowType(((PhotoRateItem) activity.shapeAdapter.getItem(position)).showType);
    }
}
