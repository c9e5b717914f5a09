/*
 * Has only the XML-inflation constructor; END ellipsizing is set after super, so it overrides any
 * android:ellipsize from the layout.
 */
package com.bralavia.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that ends text cut off at maxLines with an ellipsis. */
public class EllipsizingTextView extends TextView {
    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
