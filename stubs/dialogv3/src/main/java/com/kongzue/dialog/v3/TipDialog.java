// Stand-in for DialogV3's TipDialog (kongzue), which no registry here serves: a small dialog
// that shows a message until it is dismissed.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TipDialog {

    private static Dialog showing;

    private final AppCompatActivity activity;
    private boolean cancelable;
    private CharSequence message;

    private TipDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    public static TipDialog build(AppCompatActivity activity) {
        return new TipDialog(activity);
    }

    public TipDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TipDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * Shows only a padded TextView of the message; DialogV3's TipDialog draws its own styled
     * layout with an optional tip icon.
     */
    public TipDialog show() {
        dismiss();
        Dialog dialog = new Dialog(activity);
        TextView text = new TextView(activity);
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(message);
        dialog.setContentView(text);
        dialog.setCancelable(cancelable);
        dialog.show();
        showing = dialog;
        return this;
    }

    /** Dismisses the dialog that is showing, if any. */
    public static void dismiss() {
        if (showing != null) {
            if (showing.isShowing()) {
                showing.dismiss();
            }
            showing = null;
        }
    }
}
