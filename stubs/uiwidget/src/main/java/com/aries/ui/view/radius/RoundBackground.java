// Stand-in for UIWidget (AriesHoo), not served by the registry: helper of the radius views that
// turns a plain colour background into the same colour with rounded corners.
package com.aries.ui.view.radius;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

final class RoundBackground {

    /** Corner radius of every radius view, in dp (the library's rv_radius attribute is not read). */
    static final float RADIUS_DP = 4f;

    private RoundBackground() {
    }

    static void apply(View view) {
        if (view.getBackground() instanceof ColorDrawable) {
            GradientDrawable rounded = new GradientDrawable();
            rounded.setColor(((ColorDrawable) view.getBackground()).getColor());
            rounded.setCornerRadius(RADIUS_DP * view.getResources().getDisplayMetrics().density);
            view.setBackground(rounded);
        }
    }
}
