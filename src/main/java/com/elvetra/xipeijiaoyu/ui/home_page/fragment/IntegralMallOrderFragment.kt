/*
 * Shows the points-mall order list with pull-to-refresh and load-more paging. initData wires the
 * adapter to the shared integralOrderList and registers the fragment as the refresh listener. The
 * first page comes from lazyLoadData, and later pages from onRefresh and onLoadMore, which set a
 * flag before calling loadIntegralOrders. The one callback in that method reads the flags to
 * choose between replacing and appending, then clears them. A PointsExchangeProductsEvent received
 * on the main thread starts an automatic refresh.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.IntegralGoodsOrderBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.PointsExchangeProductsEvent
import com.elvetra.xipeijiaoyu.ui.home_page.activity.OrderDetailActivity
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.IntegralMallOrderAdapter
import com.elvetra.xipeijiaoyu.ui.learning.activity.CourseDetailActivity
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.RequestHelper
import kotlinx.android.synthetic.main.fragment_integral_mall_order.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntegralMallOrderFragment : BaseFragment(), View.OnClickListener, OnRefreshLoadMoreListener {
    /**
     * These two flags tell onSuccess which request a response belongs to. Refresh replaces the list,
     * load-more appends, and neither means the first lazy load.
     */
    private var refreshing = false
    private var loadingMore = false
    private lateinit var integralMallOrderAdapter: IntegralMallOrderAdapter
    private val integralOrderList:ArrayList<IntegralGoodsOrderBean.ResultBean> = ArrayList()
    /**
     * Holds the last page number that returned rows. Load-more asks for currentPage + 1 and only
     * advances when rows come back. For example, after pages 1 and 2 it requests page 3; if page 3
     * is empty, currentPage stays 2 and the next load-more asks for 3 again.
     */
    private var currentPage = 1
    override fun getLayoutId(): Int = R.layout.fragment_integral_mall_order

    override fun initView() {

    }

    override fun initData() {
        integralMallOrderRefreshLayout.setOnRefreshLoadMoreListener(this)
        integralMallOrderAdapter = IntegralMallOrderAdapter(integralOrderList)
        // The adapter shows emptyDataView whenever integralOrderList has no rows.
        integralMallOrderAdapter.setEmptyView(emptyDataView)
        integralMallOrderAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (AppUtils.isClickAllowed()){
                    // Rows with type "4" open the course detail by their gid. Every other row
                    // opens the order detail by its order id.
                    if (integralOrderList[position].type=="4"){
                        //课程
                        CourseDetailActivity.start(context!!,integralOrderList[position].gid.toInt())
                    }else{
                        //订单
                        OrderDetailActivity.start(context!!,integralOrderList[position].id)
                    }
                }
            }
        })
        integralMallOrderRV.setAdapter(integralMallOrderAdapter)
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // isFirstLoadData is cleared only in onSuccess when the bean is non-null, so this keeps
        // requesting page 1 until one succeeds.
        if (isFirstLoadData) {
            loadIntegralOrders(currentPage)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePointsExchangeProductsEvent(pointsExchangeProductsEvent: PointsExchangeProductsEvent) {
        // autoRefresh runs the layout's refresh animation and calls onRefresh through the listener
        // set in initData, so the list reloads from page 1.
        integralMallOrderRefreshLayout.autoRefresh()
    }

    private fun loadIntegralOrders(page: Int) {
        // Each of the three callbacks below dismisses this dialog.
        showLoadingDialog("正在获取积分订单列表...")
        RequestHelper.request(
            ApiClient.getApiService().getIntegralOrderList(page), this, object : HttpCallback<IntegralGoodsOrderBean>() {
                // Failure and error both end the refresh and load-more animations as failed and
                // clear both flags. This keeps the next response from being routed to a stale
                // branch.
                override fun onFailure(bean: IntegralGoodsOrderBean?) {
                    dismissLoadingDialog()
                    integralMallOrderRefreshLayout.finishRefresh(false)
                    integralMallOrderRefreshLayout.finishLoadMore(false)
                    refreshing = false
                    loadingMore = false
                }

                override fun onSuccess(bean: IntegralGoodsOrderBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        // A null bean only dismisses the dialog. It leaves the list, the page
                        // number and isFirstLoadData unchanged.
                        isFirstLoadData = false
                        // The refresh branch replaces the whole list with page 1. currentPage is
                        // reset to 1 only when that page had rows.
                        if (refreshing) {
                            integralOrderList.clear()
                            integralOrderList.addAll(bean.result)
                            integralMallOrderAdapter.notifyDataSetChanged()
                            integralMallOrderRefreshLayout.finishRefresh(true)
                            if (bean.result.size > 0) {
                                currentPage = 1
                            }
                            refreshing = false
                        } else if (loadingMore) {
                            loadingMore = false
                            integralOrderList.addAll(bean.result)
                            integralMallOrderAdapter.notifyDataSetChanged()
                            integralMallOrderRefreshLayout.finishLoadMore(true)
                            if (bean.result.size > 0) {
                                currentPage++
                            }
                        } else {
                            // This is the first-load path, with no refresh or load-more animation
                            // to finish. Rows are appended to the list, which is still empty from
                            // initData.
                            integralOrderList.addAll(bean.result)
                            integralMallOrderAdapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                    integralMallOrderRefreshLayout.finishRefresh(false)
                    integralMallOrderRefreshLayout.finishLoadMore(false)
                    refreshing = false
                    loadingMore = false
                }
            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The flag must be set before the request so that onSuccess takes the append branch.
        loadingMore = true
        loadIntegralOrders(currentPage + 1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Setting this flag makes onSuccess clear the list instead of appending to it.
        refreshing = true
        loadIntegralOrders(1)
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
