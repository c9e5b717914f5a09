/*
 * Wraps one platform Toast made through makeToast and forwards every IToast call to it; the thread
 * helpers pass straight to ThreadUtil.
 */
package com.miretor.stl.ui.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.miretor.stl.util.thread.ThreadUtil;

/** Toasts through android.widget.Toast. */
public final class ToastCompat implements IToast {
    private final Toast toast;

    /**
     * Private, so instances only come from makeToast.
     */
    private ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static boolean inMainThread() {
        return ThreadUtil.inMainThread();
    }

    public static void postMain(Runnable r) {
        ThreadUtil.postMain(r);
    }

    public static IToast makeToast(Context context, String text) {
        return new ToastCompat(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    @Override public void setView(View view) { toast.setView(view); }

    @Override public void setGravity(int gravity, int xOffset, int yOffset) { toast.setGravity(gravity, xOffset, yOffset); }

    /**
     * The platform offers only two lengths: anything above 2000 ms is long, so 3000 gives
     * LENGTH_LONG and 2000 gives LENGTH_SHORT.
     */
    @Override public void setDuration(long durationMillis) { toast.setDuration(durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT); }

    @Override public void show() { toast.show(); }

    @Override public void cancel() { toast.cancel(); }
}
