// Stand-in for UIWidget (AriesHoo), not served by the registry: an iOS-like alert dialog with a
// title, a message or custom view, and negative/positive buttons that call their listeners and close
// the dialog. The buttons carry the tags "negative" and "positive".
package com.aries.ui.widget.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.ui.widget.BasisDialog;

public class UIAlertDialog extends BasisDialog<UIAlertDialog> {

    public UIAlertDialog(Context context) {
        super(context);
    }

    /** Builder of the alert with a divider between and above its buttons. */
    public static class DividerIOSBuilder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private int titleTextColor = Color.BLACK;
        private boolean titleBold;
        private int messageTextColor = Color.DKGRAY;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private int negativeTextColor = Color.GRAY;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private int positiveTextColor = Color.BLACK;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public DividerIOSBuilder(Context context) {
            this.context = context;
        }

        public DividerIOSBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DividerIOSBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public DividerIOSBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public DividerIOSBuilder setTitleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }

        public DividerIOSBuilder setTitleTextFakeBoldEnable(boolean enable) {
            this.titleBold = enable;
            return this;
        }

        public DividerIOSBuilder setMessageTextColor(int color) {
            this.messageTextColor = color;
            return this;
        }

        public DividerIOSBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public DividerIOSBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public DividerIOSBuilder setNegativeButtonTextColor(int color) {
            this.negativeTextColor = color;
            return this;
        }

        public DividerIOSBuilder setPositiveButtonTextColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        public DividerIOSBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DividerIOSBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public UIAlertDialog create() {
            final UIAlertDialog dialog = new UIAlertDialog(context);
            float dp = context.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * dp);
            LinearLayout card = new LinearLayout(context);
            card.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(12 * dp);
            card.setBackground(bg);
            if (title != null) {
                TextView t = text(title, titleTextColor, 17);
                t.setTypeface(titleBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                t.setPadding(pad, pad, pad, message == null && view == null ? pad : pad / 2);
                card.addView(t);
            }
            if (message != null) {
                TextView m = text(message, messageTextColor, 14);
                m.setPadding(pad, title == null ? pad : 0, pad, pad);
                card.addView(m);
            }
            if (view != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                card.addView(view);
            }
            if (negativeText != null || positiveText != null) {
                card.addView(divider(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                if (negativeText != null) {
                    buttons.addView(button(dialog, negativeText, negativeTextColor, negativeListener,
                            DialogInterface.BUTTON_NEGATIVE, "negative"));
                }
                if (negativeText != null && positiveText != null) {
                    buttons.addView(divider(1, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                if (positiveText != null) {
                    buttons.addView(button(dialog, positiveText, positiveTextColor, positiveListener,
                            DialogInterface.BUTTON_POSITIVE, "positive"));
                }
                card.addView(buttons);
            }
            dialog.setContent(card, (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f),
                    Gravity.CENTER);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        private TextView text(CharSequence s, int color, int sp) {
            TextView t = new TextView(context);
            t.setText(s);
            t.setTextColor(color);
            t.setTextSize(sp);
            t.setGravity(Gravity.CENTER);
            return t;
        }

        private View divider(int width, int height) {
            View d = new View(context);
            d.setBackgroundColor(Color.parseColor("#DDDDDD"));
            d.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            return d;
        }

        private TextView button(final UIAlertDialog dialog, CharSequence s, int color,
                                final DialogInterface.OnClickListener listener, final int which, String tag) {
            TextView b = text(s, color, 16);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            b.setPadding(0, pad, 0, pad);
            b.setTag(tag);
            b.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return b;
        }
    }
}
