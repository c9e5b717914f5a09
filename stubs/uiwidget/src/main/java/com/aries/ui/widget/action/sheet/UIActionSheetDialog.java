// Stand-in for UIWidget (AriesHoo), not served by the registry: a bottom sheet that lists its items
// (as rows, or as a grid of image and text) and reports the tapped item's position, then closes.
package com.aries.ui.widget.action.sheet;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.ui.widget.BasisDialog;

import java.util.ArrayList;
import java.util.List;

public class UIActionSheetDialog extends BasisDialog<UIActionSheetDialog> {

    public UIActionSheetDialog(Context context) {
        super(context);
    }

    public interface OnItemClickListener {
        void onClick(BasisDialog dialog, View itemView, int position);
    }

    /** Common part of the builders: the items, the listener and the cancel flags. */
    public abstract static class Builder<T extends Builder<T>> {
        protected final Context context;
        protected final List<CharSequence> texts = new ArrayList<>();
        protected final List<Integer> images = new ArrayList<>();
        private OnItemClickListener listener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        protected Builder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T addItem(CharSequence text) {
            return addItem(text, 0);
        }

        public T addItem(CharSequence text, int imageResource) {
            texts.add(text);
            images.add(imageResource);
            return self();
        }

        public T setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return self();
        }

        public T setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return self();
        }

        public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return self();
        }

        /** The view of item {@code position}; a click on it is wired by create(). */
        protected abstract View itemView(int position);

        /** Lays the item views out inside the sheet. */
        protected abstract void arrange(LinearLayout sheet, List<View> items);

        public UIActionSheetDialog create() {
            final UIActionSheetDialog dialog = new UIActionSheetDialog(context);
            LinearLayout sheet = new LinearLayout(context);
            sheet.setOrientation(LinearLayout.VERTICAL);
            sheet.setBackgroundColor(Color.WHITE);
            List<View> items = new ArrayList<>();
            for (int i = 0; i < texts.size(); i++) {
                final int position = i;
                View item = itemView(i);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(dialog, v, position);
                        }
                    }
                });
                items.add(item);
            }
            arrange(sheet, items);
            dialog.setContent(sheet, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        protected TextView label(int position) {
            TextView t = new TextView(context);
            t.setText(texts.get(position));
            t.setTextColor(Color.parseColor("#333333"));
            t.setGravity(Gravity.CENTER);
            return t;
        }

        protected int dp(int value) {
            return (int) (value * context.getResources().getDisplayMetrics().density);
        }
    }

    /** One row per item, separated by thin lines. */
    public static class ListWeChatBuilder extends Builder<ListWeChatBuilder> {

        public ListWeChatBuilder(Context context) {
            super(context);
        }

        @Override
        protected View itemView(int position) {
            TextView t = label(position);
            t.setTextSize(16);
            t.setPadding(0, dp(14), 0, dp(14));
            return t;
        }

        @Override
        protected void arrange(LinearLayout sheet, List<View> items) {
            for (int i = 0; i < items.size(); i++) {
                if (i > 0) {
                    View line = new View(context);
                    line.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    sheet.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                sheet.addView(items.get(i), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** Items as image over text, numColumns to a row. */
    public static class GridBuilder extends Builder<GridBuilder> {
        private int numColumns = 4;
        private int imageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        public GridBuilder(Context context) {
            super(context);
        }

        public GridBuilder setNumColumns(int numColumns) {
            this.numColumns = Math.max(1, numColumns);
            return this;
        }

        public GridBuilder setItemsImageWidth(int width) {
            this.imageWidth = width;
            return this;
        }

        public GridBuilder setItemsImageHeight(int height) {
            this.imageHeight = height;
            return this;
        }

        @Override
        protected View itemView(int position) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, dp(12), 0, dp(12));
            if (images.get(position) != 0) {
                ImageView image = new ImageView(context);
                image.setImageResource(images.get(position));
                cell.addView(image, new LinearLayout.LayoutParams(imageWidth, imageHeight));
            }
            cell.addView(label(position));
            return cell;
        }

        @Override
        protected void arrange(LinearLayout sheet, List<View> items) {
            LinearLayout row = null;
            for (int i = 0; i < items.size(); i++) {
                if (i % numColumns == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    sheet.addView(row);
                }
                row.addView(items.get(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            for (int rest = items.size() % numColumns; rest != 0 && rest < numColumns; rest++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
            }
        }
    }
}
