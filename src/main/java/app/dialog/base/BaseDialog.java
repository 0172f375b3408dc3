/*
 * Base dialog in the CustomLoading style. It keeps its context, the display metrics and a default
 * layout params for subclasses, and it is its own click listener with an empty handler.
 */
package app.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.imgedit.collage.R;

public class BaseDialog extends Dialog implements View.OnClickListener {
    public ViewGroup.LayoutParams layoutParams;
    
    public DisplayMetrics metrics;
    
    public View contentView;
    
    public Context context;

    public BaseDialog(Context context) {
        super(context, R.style.CustomLoading);
        // MATCH_PARENT in both directions is only a default; ExitDialog replaces it with the
        // window attributes.
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        metrics = context.getResources().getDisplayMetrics();
    }

    public void onClick(View view) {

    }

    @Override
    public void show() {
        // Only show while the owning activity is still alive
        if (context != null && context instanceof Activity) {
            // A dialog whose context is not an Activity is never shown, and one whose activity is
            // finishing is skipped.
            if (!((Activity)context).isFinishing()) {
                super.show();
            }
        }
    }
}
