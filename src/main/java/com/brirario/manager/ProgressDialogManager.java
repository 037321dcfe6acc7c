/*
 * Holds at most one indeterminate, non-cancelable MaterialDialog. Showing a new one first
 * dismisses the old, so calls replace dialogs rather than stack them.
 */
package com.brirario.manager;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The one progress dialog the app shows while it waits for the server.
 */
public class ProgressDialogManager {

    static final ProgressDialogManager instance = new ProgressDialogManager();

    MaterialDialog dialog;

    public static ProgressDialogManager getInstance() {
        return instance;
    }

    public void showDialog(Context context, String msg) {
        dismissDialog();
        // A finishing activity gets no new dialog, and the earlier one is already gone.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new MaterialDialog.Builder(context)
                .content(msg)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a repeated dismiss does nothing.
        dialog = null;
    }
}
