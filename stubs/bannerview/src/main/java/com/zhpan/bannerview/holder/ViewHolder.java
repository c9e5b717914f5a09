// Stand-in for BannerViewPager 2.x's page holder (zhpan), which no registry here serves.
package com.zhpan.bannerview.holder;

import android.view.View;

public interface ViewHolder<T> {
    int getLayoutId();

    void onBind(View itemView, T data, int position, int size);
}
