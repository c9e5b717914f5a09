// Stand-in for UIWidget (AriesHoo), not served by the registry: the base of its dialogs, a plain
// Dialog without a title bar whose window is transparent so the content draws its own card.
package com.aries.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

public class BasisDialog<T extends BasisDialog> extends Dialog {

    public BasisDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Shows content in a transparent window of the given width and gravity. */
    protected void setContent(View content, int width, int gravity) {
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(gravity);
        }
    }
}
