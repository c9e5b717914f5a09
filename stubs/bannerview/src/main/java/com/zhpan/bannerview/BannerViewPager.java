// Stand-in for BannerViewPager 2.x (zhpan), which no registry here serves: a pager that shows one
// page per item through the holders the creator makes, and turns the pages while looping.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends FrameLayout {
    private static final long INTERVAL = 3000;

    private final ViewPager viewPager;
    private final List<T> data = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private boolean looping;
    /**
     * The indicator style, gap and widths are stored but never read in this stub, so no indicator
     * is drawn; the BannerViewPager library draws its indicator from these settings.
     */
    private int indicatorStyle;
    private int indicatorGap;
    private int indicatorNormalWidth;
    private int indicatorCheckedWidth;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (looping && data.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderGap(int gap) {
        this.indicatorGap = gap;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        this.indicatorNormalWidth = normalWidth;
        this.indicatorCheckedWidth = checkedWidth;
        return this;
    }

    /** Shows the items, one page each, from the first. */
    public void create(List<T> items) {
        data.clear();
        data.addAll(items);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                VH holder = holderCreator.createViewHolder();
                View page = LayoutInflater.from(container.getContext()).inflate(holder.getLayoutId(), container, false);
                holder.onBind(page, data.get(position), position, data.size());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (looping) {
            startLoop();
        }
    }

    public List<T> getData() {
        return data;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void startLoop() {
        looping = true;
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL);
    }

    public void stopLoop() {
        looping = false;
        removeCallbacks(turn);
    }
}
