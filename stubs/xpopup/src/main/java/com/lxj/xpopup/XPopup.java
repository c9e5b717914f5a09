// Stand-in for XPopup (li-xiaojun), which no registry here serves: its Builder, for the attach-list
// popup the app shows.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        /**
         * iconIds are ignored; XPopup shows each icon beside its text.
         */
        public AttachListPopupView asAttachList(String[] data, int[] iconIds, int offsetX, int offsetY, OnSelectListener listener) {
            AttachListPopupView popup = new AttachListPopupView(context, data, offsetX, offsetY, listener);
            popup.setAtView(atView);
            return popup;
        }
    }
}
