package app.camera.callback;

import android.support.v7.widget.RecyclerView;

import app.common.ui.adapter.base.BaseRecyclerAdapter;

import com.welterio.gocamera.R;
import com.welterio.gocamera.activity.CameraActivity;

public class ShapeSelectListener implements BaseRecyclerAdapter.OnItemSelectedListener {
    public final CameraActivity activity;

    public ShapeSelectListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void itemSelecter(RecyclerView.Adapter<?> adapter, int position) {
        // Reset the collage, then lay it out for the new shape, then close the list as list_switch does.
        CameraActivity.resetCollageFor(activity);
        CameraActivity.updateLayoutFor(activity);
        activity.onClick(activity.findViewById(R.id.list_switch));
    }
}
