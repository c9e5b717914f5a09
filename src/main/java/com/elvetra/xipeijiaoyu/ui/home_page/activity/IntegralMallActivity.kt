/*
 * Shows a two-page screen whose pager holds the home fragment at index 0 and the order fragment at
 * index 1. Pages change when a tab container is tapped or when a PointsExchangeProductsEvent is
 * delivered, and the back image closes the screen. Every page change lands in onPageSelected,
 * which recolors the two tab labels and swaps which selection image is visible. initData repeats
 * the page-0 styling because selecting the page that is already current does not call
 * onPageSelected. The event handler runs on the main thread and jumps to the order page.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.event.PointsExchangeProductsEvent
import com.elvetra.xipeijiaoyu.ui.home_page.fragment.IntegralMallHomeFragment
import com.elvetra.xipeijiaoyu.ui.home_page.fragment.IntegralMallOrderFragment
import kotlinx.android.synthetic.main.activity_integral_mall.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntegralMallActivity : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {

    private val integralMallHomeFragment = IntegralMallHomeFragment()

    private val integralMallOrderFragment = IntegralMallOrderFragment()

    /**
     * The order of this list fixes the page indices (0 home, 1 order) that onClick, onPageSelected
     * and the event handler all depend on.
     */
    private val baseFragmentList = listOf<BaseFragment>(integralMallHomeFragment, integralMallOrderFragment)

    override fun getLayoutId() = R.layout.activity_integral_mall

    override fun initData(savedInstanceState: Bundle?) {
        integralMallViewPager.noScroll = true

        integralMallViewPager.adapter =
            IntegralMallViewPagerAdapter(supportFragmentManager, baseFragmentList)

        integralMallViewPager.addOnPageChangeListener(this)
        // The pager starts on page 0 and onPageSelected is not called here, so the next four lines
        // apply the home-tab styling directly.
        integralMallViewPager.currentItem = 0
        textIntegralMallHome.setTextColor(ColorUtils.string2Int("#C24315"))
        textIntegralMallOrder.setTextColor(ColorUtils.string2Int("#333333"))
        imageHomeSelected.visibility = View.VISIBLE
        imageOrderSelected.visibility = View.GONE
    }

    override fun initView(savedInstanceState: Bundle?) {
        // One listener serves all three views, and onClick tells them apart by id.
        setViewsOnClickListener(
            this,
            linearIntegralMallHomeContainer,
            linearIntegralMallOrderContainer,
            imageIntegralMallBack
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linearIntegralMallHomeContainer -> {
                integralMallViewPager.currentItem = 0
            }

            R.id.linearIntegralMallOrderContainer -> {
                integralMallViewPager.currentItem = 1
            }

            R.id.imageIntegralMallBack -> {
                ActivityUtils.finishActivity(this)
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Any position other than 0 is styled as the order page, and with a two-item list that can
        // only be 1.
        if (position == 0) {
            textIntegralMallHome.setTextColor(ColorUtils.string2Int("#C24315"))
            textIntegralMallOrder.setTextColor(ColorUtils.string2Int("#333333"))
            imageHomeSelected.visibility = View.VISIBLE
            imageOrderSelected.visibility = View.GONE
        } else {
            textIntegralMallHome.setTextColor(ColorUtils.string2Int("#333333"))
            textIntegralMallOrder.setTextColor(ColorUtils.string2Int("#C24315"))
            imageHomeSelected.visibility = View.GONE
            imageOrderSelected.visibility = View.VISIBLE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    private class IntegralMallViewPagerAdapter(
        fragmentManager: FragmentManager,
        var baseFragmentList: List<BaseFragment>
    ) : FragmentStatePagerAdapter(fragmentManager) {
        /**
         * Returns the same instance held in the list each time instead of creating a fragment, and
         * a position outside 0..1 throws.
         */
        override fun getItem(position: Int): BaseFragment {
            return baseFragmentList[position]
        }

        override fun getCount() = baseFragmentList.size

        // Pages are kept instead of being destroyed when they leave the screen
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePointsExchangeProductsEvent(pointsExchangeProductsEvent: PointsExchangeProductsEvent) {
        // Index 1 is the order page, and the resulting onPageSelected call restyles the tabs to
        // match.
        integralMallViewPager.currentItem = 1
    }
}
