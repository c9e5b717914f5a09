/*
 * Shows the user's balance and its detail records from one server request, and reloads them when
 * an UpdateUserInfoEvent arrives. Each successful response builds a fresh two-entry list: a
 * TestBean holding the balance, then an ExampleBean holding the mingxi data. It then replaces the
 * RecyclerView's adapter with a new one over that list.
 */
package com.elvetra.xipeijiaoyu.ui.mine.activity

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.BalanceBean
import com.elvetra.xipeijiaoyu.bean.ExampleBean
import com.elvetra.xipeijiaoyu.bean.TestBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.UpdateUserInfoEvent
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.ui.mine.adapter.MyBalanceAdapter
import kotlinx.android.synthetic.main.activity_my_balance.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyBalanceActivity : BaseActivity(), View.OnClickListener {
    private lateinit var myBalanceAdapter: MyBalanceAdapter

    override fun getLayoutId() = R.layout.activity_my_balance

    override fun initData(savedInstanceState: Bundle?) {
        getMyBalanceData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(this, imageMyBalanceBack)
    }

    private fun getMyBalanceData() {
        // onSuccess, onComplete and onError each close this dialog, so it is closed however the
        // request ends.
        showLoadingDialog("获取我的余额数据...")
        RequestHelper.request(ApiClient.getApiService().fetchMyBalance(), this, object : HttpCallback<BalanceBean>() {
            override fun onSuccess(bean: BalanceBean?) {
                dismissLoadingDialog()
                bean?.let {
                    val list = ArrayList<MultiItemEntity>()
                    list.add(TestBean(it.getResult().getUser().getBalance()))
                    list.add(ExampleBean(it.getResult().getMingxi(), 1))
                    // A new adapter is made on every load instead of updating the old one, so a
                    // reload shows only the latest response. emptyCourseView is handed to the
                    // adapter along with the list.
                    myBalanceAdapter = MyBalanceAdapter(list, emptyCourseView)
                    balanceRV.adapter = myBalanceAdapter
                }
            }

            override fun onComplete(bean: BalanceBean?) {
                dismissLoadingDialog()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                dismissLoadingDialog()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageMyBalanceBack -> ActivityUtils.finishActivity(this)
        }
    }

    /**
     * Delivered on the main thread, so the reload can show its dialog and touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveUpdateUserInfoEvent(updateUserInfoEvent: UpdateUserInfoEvent) {
        getMyBalanceData()
    }
}
