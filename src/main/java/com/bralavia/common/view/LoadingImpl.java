/*
 * Keeps one non-cancelable ProgressDialog, created on the first showDialog and reused afterwards,
 * so repeated calls only change its message; dismissDialog does nothing before the first show or
 * while the dialog is hidden.
 */
package com.bralavia.common.view;

import android.app.ProgressDialog;
import android.content.Context;

/** A modal progress dialog with a message. */
public class LoadingImpl {
    private final Context context;
    private ProgressDialog dialog;

    public LoadingImpl(Context context) {
        this.context = context;
    }

    public void showDialog(String message) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
        }
        dialog.setMessage(message);
        dialog.show();
    }

    public void showDefaultDialog() {
        showDialog("加载中...");
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
