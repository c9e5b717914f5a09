// Stand-in for NumberButton (ren.qinc.numberbutton, qinci), which no registry here serves: a
// "-" [count] "+" row whose count stays between 1 and the buy maximum.
package ren.qinc.numberbutton;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberButton extends LinearLayout {

    public interface OnWarnListener {
        /**
         * This stub never calls this method, since it keeps no inventory limit like the library's
         * setInventory.
         */
        void onWarningForInventory(int inventory);

        void onWarningForBuyMax(int max);
    }

    private final EditText count;
    private int buyMax = Integer.MAX_VALUE;
    private OnWarnListener onWarnListener;

    public NumberButton(Context context) {
        this(context, null);
    }

    public NumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TextView sub = button("-");
        count = new EditText(context);
        count.setInputType(InputType.TYPE_CLASS_NUMBER);
        count.setGravity(Gravity.CENTER);
        count.setText("1");
        TextView add = button("+");
        addView(sub);
        addView(count, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(add);
        sub.setOnClickListener(v -> {
            if (getNumber() > 1) {
                count.setText(String.valueOf(getNumber() - 1));
            }
        });
        add.setOnClickListener(v -> {
            if (getNumber() < buyMax) {
                count.setText(String.valueOf(getNumber() + 1));
            } else if (onWarnListener != null) {
                onWarnListener.onWarningForBuyMax(buyMax);
            }
        });
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth((int) (32 * getResources().getDisplayMetrics().density));
        return view;
    }

    /** The count shown; a typed count outside 1..max counts as the nearest bound. */
    public int getNumber() {
        try {
            return Math.max(1, Math.min(buyMax, Integer.parseInt(count.getText().toString().trim())));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public NumberButton setBuyMax(int buyMax) {
        this.buyMax = buyMax;
        return this;
    }

    public NumberButton setCurrentNumber(int currentNumber) {
        count.setText(String.valueOf(Math.max(1, Math.min(buyMax, currentNumber))));
        return this;
    }

    public NumberButton setOnWarnListener(OnWarnListener onWarnListener) {
        this.onWarnListener = onWarnListener;
        return this;
    }
}
