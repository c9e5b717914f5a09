// Stand-in for XPopup's BasePopupView (li-xiaojun), which no registry here serves: a popup's
// content, shown in a window next to the view it is attached to.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class BasePopupView extends FrameLayout {
    protected View atView;
    protected int offsetX;
    protected int offsetY;
    private PopupWindow window;

    public BasePopupView(Context context) {
        super(context);
    }

    public void setAtView(View atView) {
        this.atView = atView;
    }

    public BasePopupView show() {
        // A plain PopupWindow dropped below atView, without XPopup's show animation.
        window = new PopupWindow(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        window.showAsDropDown(atView, offsetX, offsetY);
        return this;
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
