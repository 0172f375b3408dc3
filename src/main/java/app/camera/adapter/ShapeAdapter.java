/*
 * Recycler adapter that shows each PhotoRateItem as a thumbnail ShapeCollageView that does not
 * take touches, and keeps one checked position in the inherited checkIdx. Binding marks the row at
 * checkIdx as selected. A click finds the tapped item through the tag set during binding, moves
 * checkIdx to that item's index, rebinds every row and then reports the new index to the inherited
 * selection listener.
 */
package app.camera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.camera.model.PhotoRateItem;
import app.common.ui.adapter.base.BaseRecyclerAdapter;

import com.welterio.gocamera.R;
import com.welterio.gocamera.weight.ShapeCollageView;

public class ShapeAdapter extends BaseRecyclerAdapter {
    public ShapeAdapter(Context context) {
        super(context);
        // Position 0 starts checked, so the first shape is highlighted before any tap.
        checkIdx = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return new ShapeViewHolder(inflater.inflate(
                R.layout.layout_shape_item, group, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShapeViewHolder holder = (ShapeViewHolder) viewHolder;
        PhotoRateItem item = (PhotoRateItem) getItem(position);
        holder.shapeView.setRatio(item.width, item.height).setTouchEnabled(false)
                .setThumbnailMode(true);
        holder.shapeView.setShowType(item.showType);
        if (checkIdx == position) {
            holder.shapeView.select();
        } else {
            holder.shapeView.deselect();
        }
        // onClick finds the row's position from this tag.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            int idx = tList.indexOf(v.getTag());
            // Tapping the row that is already checked returns here, so there is no redraw and no
            // listener call.
            if (idx == checkIdx) {
                return;
            }
            checkIdx = idx;
            // A full refresh redraws both the old and the new checked rows.
            notifyDataSetChanged();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.itemSelecter(this, checkIdx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class ShapeViewHolder extends RecyclerView.ViewHolder {
        public ShapeCollageView shapeView;

        public ShapeViewHolder(View itemView) {
            super(itemView);
            shapeView = itemView.
                    findViewById(R.id.shapeView);
        }
    }
}
