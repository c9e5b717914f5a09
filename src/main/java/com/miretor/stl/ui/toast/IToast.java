/*
 * The toast operations callers use, so ToastCompat's platform Toast stays behind them.
 */
package com.miretor.stl.ui.toast;

import android.view.View;

public interface IToast {
    void setView(View view);

    void setGravity(int gravity, int xOffset, int yOffset);

    void setDuration(long durationMillis);

    void show();

    void cancel();
}
