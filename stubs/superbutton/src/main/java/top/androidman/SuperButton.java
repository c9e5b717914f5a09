// Stand-in for SuperButton (top.androidman), not served by the registry: a LinearLayout showing a
// centred text (android:text / textColor / textSize from the layout) on a rounded colour background;
// setButtonClickable(false) makes it ignore taps.
package top.androidman;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperButton extends LinearLayout {

    // Sorted by attribute id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};

    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        if (a.hasValue(0)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(0, 0));
        }
        if (a.hasValue(1)) {
            textView.setTextColor(a.getColor(1, 0));
        }
        textView.setText(a.getText(2));
        a.recycle();
        addView(textView);
        background.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setColorNormal(int color) {
        background.setColor(color);
        setBackground(background);
    }

    public void setButtonClickable(boolean clickable) {
        setClickable(clickable);
        setEnabled(clickable);
    }
}
