// Stand-in for UIWidget (AriesHoo), not served by the registry: a plain RelativeLayout whose
// colour background (android:background) gets rounded corners.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RadiusRelativeLayout extends RelativeLayout {

    public RadiusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundBackground.apply(this);
    }
}
