/*
 * Swiping is blocked by refusing both touch handling and interception while noScroll is set, so
 * the pager neither takes touches from its pages nor moves on them; noScroll starts false.
 */
package com.elvetra.xipeijiaoyu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off (noScroll); pages then change only through
 * setCurrentItem. Java with getNoScroll/setNoScroll, so Kotlin reads it both as
 * setNoScroll(true) and as the property noScroll.
 */
public class NoSlidingViewPager extends ViewPager {
    private boolean noScroll;

    public NoSlidingViewPager(Context context) {
        super(context);
    }

    public NoSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getNoScroll() {
        return noScroll;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the page's own views, such as buttons and lists.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
