/*
 * An open class, so a caller overrides just the ViewPager callback it needs, usually
 * onPageSelected, instead of implementing all three.
 */
package com.elvetra.xipeijiaoyu.callback

import androidx.viewpager.widget.ViewPager

/** A page-change listener whose callbacks do nothing until overridden. */
open class SimplePageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
