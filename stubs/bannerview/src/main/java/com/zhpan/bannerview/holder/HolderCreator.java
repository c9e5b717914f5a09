// Stand-in for BannerViewPager 2.x's holder factory (zhpan), which no registry here serves.
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
