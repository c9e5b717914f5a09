// Stand-in for XPopup's AttachListPopupView (li-xiaojun), which no registry here serves: a list of
// texts attached to a view; picking one tells the listener and closes it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends BasePopupView {

    public AttachListPopupView(Context context, String[] data, int offsetX, int offsetY, OnSelectListener listener) {
        super(context);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Items are plain TextViews with fixed colour and padding; XPopup's icons and custom item
        // layouts are not supported.
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            final TextView item = new TextView(context);
            item.setText(data[i]);
            item.setTextColor(Color.parseColor("#333333"));
            item.setPadding(40, 24, 40, 24);
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onSelect(position, item.getText().toString());
                }
            });
            list.addView(item);
        }
        addView(list);
    }
}
