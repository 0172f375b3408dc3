/*
 * Gives ExitDialog its listener and keeps the CollageActivity that onBackPressed created it for.
 * save treats type 0 as a request from this dialog.
 */
package app.collage.core.callback;

import app.dialog.ExitDialog;

import com.imgedit.collage.activity.CollageActivity;

/**
 * Binds the exit dialog to one collage activity, which its buttons finish or save.
 */
public class ExitDialogCallback implements ExitDialog.ExitDialogListener {
    public final CollageActivity activity;

    public ExitDialogCallback(CollageActivity activity) {
        this.activity = activity;
    }
}
