/*
 * Shows points goods from every category in a two-column grid that can be refreshed and paged.
 * initView wires the back button and the refresh listener; initData builds the adapter, its tap
 * routing and divider, then loads page 1. Each load opens a loading dialog, and onComplete closes
 * it whatever the outcome. A success replaces (page 1) or extends goodsList. currentPage moves
 * forward only when a page brings goods, and load-more always asks for currentPage + 1.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.IntegralMallHomePageBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.IntegralMallHotRecommendedAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.widget.RecycleGridDivider
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_more_integral_goods.*

/**
 * 更多推荐好货: every category's points goods, page by page; a tap opens the goods' detail as
 * on the mall home.
 */
class MoreIntegralGoodsActivity : BaseActivity(), OnRefreshLoadMoreListener {

    // The adapter shows this list itself; it is changed in place, and notifyDataSetChanged follows
    // each change.
    private val goodsList = ArrayList<IntegralMallHomePageBean.ResultBean.ListBean>()
    private lateinit var adapter: IntegralMallHotRecommendedAdapter

    // the last page shown
    private var currentPage = 0

    override fun getLayoutId() = R.layout.activity_more_integral_goods

    override fun initView(savedInstanceState: Bundle?) {
        imageMoreIntegralGoodsBack.setOnClickListener { ActivityUtils.finishActivity(this) }
        moreIntegralGoodsRefresh.setOnRefreshLoadMoreListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Built here rather than in initView, just before the first request, so the list is wired
        // up by the time results arrive.
        adapter = IntegralMallHotRecommendedAdapter(goodsList)
        adapter.setEmptyView(emptyDataView)
        adapter.setOnItemClickListener(OnItemClickListener { _: BaseQuickAdapter<*, *>, _, position ->
            val item = goodsList[position]
            // Any type other than "1" or "4", unknown ones included, falls to the goods detail;
            // that screen gets fcate == "2" as a flag and the type as it came.
            when (item.type) {
                "1" -> IntegralCouponDetailActivity.start(context, item.id)
                "4" -> IntegralCourseDetailActivity.start(context, item.id)
                else -> IntegralGoodsDetailActivity.start(context, item.fcate == "2", item.id, item.type)
            }
        })
        moreIntegralGoodsRV.addItemDecoration(RecycleGridDivider(false))
        moreIntegralGoodsRV.adapter = adapter
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        // Shown for refresh and load-more alike; onComplete is what dismisses it.
        showLoadingDialog("正在获取积分商品列表数据...")
        // The category is always "0" here; only the page changes from call to call.
        RequestHelper.request(ApiClient.getApiService().getIntegralMallListByCid("0", page), this,
            object : HttpCallback<IntegralMallHomePageBean>() {
                override fun onSuccess(bean: IntegralMallHomePageBean?) {
                    // A null bean leaves the list and page untouched; onComplete still closes the
                    // dialog.
                    if (bean == null) return
                    // Page 1 replaces everything loaded before; any later page is appended.
                    if (page == 1) goodsList.clear()
                    goodsList.addAll(bean.result.list)
                    adapter.notifyDataSetChanged()
                    // Only a page with goods counts as shown. Page 2 with items sets currentPage
                    // to 2; an empty page 3 keeps it at 2.
                    if (bean.result.list.isNotEmpty()) currentPage = page
                    moreIntegralGoodsRefresh.finishRefresh(true)
                    // An empty page makes the third argument true, which tells the layout there is
                    // no more data to load.
                    moreIntegralGoodsRefresh.finishLoadMore(0, true, bean.result.list.isEmpty())
                }

                override fun onFailure(bean: IntegralMallHomePageBean?) {
                    super.onFailure(bean)
                    moreIntegralGoodsRefresh.finishRefresh(false)
                    moreIntegralGoodsRefresh.finishLoadMore(false)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    moreIntegralGoodsRefresh.finishRefresh(false)
                    moreIntegralGoodsRefresh.finishLoadMore(false)
                }

                // Runs after success, failure and error, so the dialog opened in loadPage never
                // stays up.
                override fun onComplete(bean: IntegralMallHomePageBean?) {
                    dismissLoadingDialog()
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadPage(1)
    }

    // currentPage is the last page that had goods, so an empty answer makes the next pull ask for
    // that same page again.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadPage(currentPage + 1)
    }
}
