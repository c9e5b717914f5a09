/*
 * Shows a short toast with the plugin's application context, the call wrapped in a block passed to
 * ToastCompat.postMain.
 */
package com.bralavia.common.view;

import android.widget.Toast;

import com.bralavia.ptl.PtlApplication;
import com.miretor.stl.ui.toast.ToastCompat;

public final class ToastHelper {
    private ToastHelper() {
    }

    public static void toast(String message) {
        ToastCompat.postMain(() -> Toast.makeText(PtlApplication.getContext(), message, Toast.LENGTH_SHORT).show());
    }
}
