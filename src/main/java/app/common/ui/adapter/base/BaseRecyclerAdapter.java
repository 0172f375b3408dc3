/*
 * Items are held as plain Objects, so callers cast them, as CollageActivity does to PhotoRateItem.
 * getItemCount follows tList, so items added before setAdapter need no notify call. Changes made
 * after that need one.
 */
package app.common.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

/**
 * Adapter over tList. checkIdx is the checked item, -1 for none. Subclasses bind the views and
 * handle their clicks.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    public final ArrayList<Object> tList = new ArrayList<>();
    public final LayoutInflater inflater;
    public int checkIdx = -1;
    /**
     * Set by the owner, as CollageActivity does, to hear which position was picked.
     */
    public OnItemSelectedListener onItemSelectedListener;

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public Object getItem(int i) {
        // ArrayList.get throws IndexOutOfBoundsException for i outside 0 to size minus 1.
        return tList.get(i);
    }

    // Throws when nothing is checked, as checkIdx is then -1.
    public Object getCheckedItem() {
        return tList.get(checkIdx);
    }

    @Override
    public int getItemCount() {
        return tList.size();
    }

    public interface OnItemSelectedListener {
        void itemSelecter(RecyclerView.Adapter<?> adapter, int position);
    }
}
