/*
 * Shows the user's point total above two ledger tabs, one for points gained and one for points
 * spent. The tabs are IntegralSubsidiaryFragment pages labelled from titles by TabLayoutMediator.
 * initData separately fetches the user's profile only to fill in the total. The back image closes
 * the screen.
 */
package com.elvetra.xipeijiaoyu.ui.mine.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.UserMaterialBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.mine.fragment.IntegralSubsidiaryFragment
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.activity_my_integral.*

/** 我的积分: the points the user has, and the ledger of points gained and spent, one tab each. */
class MyIntegralActivity : BaseActivity(), View.OnClickListener {

    // Index 0 is the gained ledger and index 1 the spent one, and that index is passed straight to
    // the fragment.
    private val titles = listOf("获得明细", "支出明细")

    override fun getLayoutId(): Int = R.layout.activity_my_integral

    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(this, imageMyIntegralBack)
        integralViewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size

            // The position itself is the fragment's kind: 0 for 获得明细 and 1 for 支出明细.
            override fun createFragment(position: Int): Fragment = IntegralSubsidiaryFragment.newInstance(position)
        }
        TabLayoutMediator(integralTabLayout, integralViewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The total is fetched here rather than passed in, so it reflects the server each time the
        // screen opens.
        RequestHelper.request(ApiClient.getApiService().getUserMaterial(), this, object : HttpCallback<UserMaterialBean>() {
            override fun onSuccess(bean: UserMaterialBean?) {
                // A null response leaves the total's text as the layout set it.
                bean?.let { textMyIntegral.text = it.result.integral }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageMyIntegralBack -> ActivityUtils.finishActivity(this)
        }
    }
}
