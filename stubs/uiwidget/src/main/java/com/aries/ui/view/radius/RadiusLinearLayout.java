// Stand-in for UIWidget (AriesHoo), not served by the registry: a plain LinearLayout whose
// colour background (android:background) gets rounded corners.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RadiusLinearLayout extends LinearLayout {

    public RadiusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundBackground.apply(this);
    }
}
