/*
 * Dialog from the dialog_exit_save layout that cannot be cancelled; its width is the screen width
 * minus the dialog_space margin. Either button dismisses it first. Cancel finishes the activity
 * without saving, and any other button saves through CollageActivity.save. The listener has to be
 * an ExitDialogCallback, because both actions use its activity field.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import app.collage.core.callback.ExitDialogCallback;
import app.dialog.base.BaseDialog;

import com.imgedit.collage.R;
import com.imgedit.collage.activity.CollageActivity;

public class ExitDialog extends BaseDialog {
    public ExitDialogListener listener;

    public ExitDialog(Context context, ExitDialogListener listener) {
        super(context);
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_exit_save, null);
        layoutParams = getWindow().getAttributes();
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        layoutParams.width = metrics.widthPixels
                - context.getResources().getDimensionPixelSize(
                R.dimen.dialog_space);
        setContentView(contentView, layoutParams);
        // With cancelable set to false, back presses and outside taps do not close the dialog, so
        // one of the two buttons must be used.
        setCancelable(false);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.cancel) {
            ((ExitDialogCallback) listener).activity.finish();
        } else {
            // Every id other than cancel, which here means confirm, saves with argument 0.
            CollageActivity.save(((ExitDialogCallback) listener).activity, 0);
        }
    }

    public interface ExitDialogListener {
    }
}
