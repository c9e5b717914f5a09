/*
 * Shows the user's coupons in four swipeable tabs. The first tab holds every coupon, and the other
 * three each hold one state. Tab labels and page count both come from the titles list, through
 * TabLayoutMediator and a FragmentStateAdapter. The back image closes the screen.
 */
package com.elvetra.xipeijiaoyu.ui.mine.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.ui.mine.fragment.AllDiscountCouponFragment
import com.elvetra.xipeijiaoyu.ui.mine.fragment.PartDiscountCouponFragment
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.activity_my_discount_coupon.*

/** 我的优惠券: all coupons, then the unused, used and expired ones, one tab each. */
class MyDiscountCouponActivity : BaseActivity(), View.OnClickListener {

    // Position order matters: index 0 is the all-coupon page, and indexes 1 to 3 become the state
    // passed to PartDiscountCouponFragment.
    private val titles = listOf("全部", "未使用", "已使用", "已过期")

    override fun getLayoutId(): Int = R.layout.activity_my_discount_coupon

    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(this, imageMyDiscountCouponBack)
        discountCouponViewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size

            // Positions 1 to 3 are shifted down by one, so 未使用 becomes 0, 已使用 becomes 1 and 已过期
            // becomes 2. For example, the 已过期 tab at position 3 calls newInstance(2).
            override fun createFragment(position: Int): Fragment =
                if (position == 0) AllDiscountCouponFragment() else PartDiscountCouponFragment.newInstance(position - 1)
        }
        TabLayoutMediator(discountCouponTabLayout, discountCouponViewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageMyDiscountCouponBack -> ActivityUtils.finishActivity(this)
        }
    }
}
