// Stand-in for Android-PickerView (contrarywind), not served by the registry: told the date the
// user confirmed in a TimePickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
