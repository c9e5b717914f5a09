/*
 * Shows one category of points-mall goods in a paged, pull-to-refresh list and opens a detail
 * screen when an item is tapped. initData reads the launch extra to choose the title and category
 * id, builds the adapter over integralMallGoodsList, and then loads page 1. onRefresh and
 * onLoadMore each set a mode flag before calling getIntegralMallListByCid. Its callback reads that
 * flag to decide whether to replace or append rows and how to move currentPager. A
 * PointsExchangeProductsEvent closes the screen.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.IntegralMallHomePageBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.PointsExchangeProductsEvent
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.IntegralMallHotRecommendedAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.widget.RecycleGridDivider
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VirtualCardVoucherActivity : BaseActivity(), View.OnClickListener, OnRefreshLoadMoreListener {
    /**
     * Sent to the server as the category filter; it stays "-1" unless initData sees a type extra
     * from "1" to "4".
     */
    private var cid: String = "-1"
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private val integralMallGoodsList = ArrayList<IntegralMallHomePageBean.ResultBean.ListBean>()
    private lateinit var integralMallHotRecommendedAdapter: IntegralMallHotRecommendedAdapter

    /**
     * Set by onRefresh and onLoadMore, and cleared by the request callback. When both are false,
     * the response is treated as the first load and is simply appended.
     */
    private var isRefreshing = false
    private var isLoadingMore = false
    /**
     * The last page that returned rows. Load-more asks for currentPager + 1 and advances only on a
     * non-empty page. For example, after pages 1 and 2 load and page 3 comes back empty, it stays
     * 2, so the next pull asks for page 3 again.
     */
    private var currentPager = 1

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imageVirtualCardVoucherBack -> {
                ActivityUtils.finishActivity(this)
            }
        }
    }

    /**
     * Delivered on the main thread; any such event closes this screen, whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePointsExchangeProductsEvent(pointsExchangeProductsEvent: PointsExchangeProductsEvent) {
        ActivityUtils.finishActivity(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(this, findViewById(R.id.imageVirtualCardVoucherBack))
        findViewById<SmartRefreshLayout>(R.id.virtualCardVoucherRefresh).setOnRefreshLoadMoreListener(this)
    }


    /**
     * 根据cid查询对应类别的积分商品列表
     */
    private fun getIntegralMallListByCid(page: Int) {
        // Shown for every request, including pulls, so each callback path dismisses it first.
        showLoadingDialog("正在获取积分商品列表数据...")
        RequestHelper.request(ApiClient.getApiService().getIntegralMallListByCid(cid, page), this, object : HttpCallback<IntegralMallHomePageBean>() {
            override fun onFailure(bean: IntegralMallHomePageBean?) {
                dismissLoadingDialog()
                // No flag records which gesture started the request, so both the refresh and
                // load-more indicators are ended. Both flags are then cleared so the next gesture
                // starts from a known state.
                findViewById<SmartRefreshLayout>(R.id.virtualCardVoucherRefresh).finishRefresh(false)
                findViewById<SmartRefreshLayout>(R.id.virtualCardVoucherRefresh).finishLoadMore(false)
                isRefreshing = false
                isLoadingMore = false
            }

            override fun onSuccess(bean: IntegralMallHomePageBean?) {
                dismissLoadingDialog()
                bean?.let {
                    // A refresh replaces the whole list with page 1 and returns early, so the rows
                    // are not appended a second time below.
                    if (isRefreshing) {
                        integralMallGoodsList.clear()
                        integralMallGoodsList.addAll(bean.result.list)
                        integralMallHotRecommendedAdapter.notifyDataSetChanged()
                        findViewById<SmartRefreshLayout>(R.id.virtualCardVoucherRefresh).finishRefresh(true)
                        if (bean.result.list.size > 0) {
                            currentPager = 1
                        }
                        isRefreshing = false
                        return
                    }

                    // Load-more appends the new page after the rows already shown.
                    if (isLoadingMore) {
                        integralMallGoodsList.addAll(bean.result.list)
                        integralMallHotRecommendedAdapter.notifyDataSetChanged()
                        findViewById<SmartRefreshLayout>(R.id.virtualCardVoucherRefresh).finishLoadMore(true)
                        if (bean.result.list.size > 0) {
                            currentPager += 1
                        }
                        isLoadingMore = false
                        return
                    }

                    // Only the first load from initData reaches this point, with both flags false.
                    integralMallGoodsList.addAll(bean.result.list)
                    integralMallHotRecommendedAdapter.notifyDataSetChanged()
                }
            }

            // Does the same cleanup as onFailure after the base error handling has run.
            override fun onError(e: Throwable?) {
                super.onError(e)
                dismissLoadingDialog()
                findViewById<SmartRefreshLayout>(R.id.virtualCardVoucherRefresh).finishRefresh(false)
                findViewById<SmartRefreshLayout>(R.id.virtualCardVoucherRefresh).finishLoadMore(false)
                isRefreshing = false
                isLoadingMore = false
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The type extra sets both the header title and cid. An absent or unknown value keeps the
        // layout's title and cid "-1".
        when (intent.getStringExtra(EXTRA_DATA_TYPE)) {
            "1" -> {
                findViewById<AppCompatTextView>(R.id.textVirtualCardVoucherTitle).text = "虚拟卡卷"

                cid = "1"
            }
            "2" -> {
                findViewById<AppCompatTextView>(R.id.textVirtualCardVoucherTitle).text = "实物礼品"

                cid = "2"
            }
            "3" -> {
                findViewById<AppCompatTextView>(R.id.textVirtualCardVoucherTitle).text = "学习资料"

                cid = "3"
            }
            "4" -> {
                findViewById<AppCompatTextView>(R.id.textVirtualCardVoucherTitle).text = "报名课程"

                cid = "4"
            }
        }


        // Must be created before the request below, because the callback calls
        // notifyDataSetChanged on this lateinit field.
        integralMallHotRecommendedAdapter = IntegralMallHotRecommendedAdapter(integralMallGoodsList)
        integralMallHotRecommendedAdapter.setEmptyView(emptyDataView)
        findViewById<RecyclerView>(R.id.virtualCardVoucherRV).addItemDecoration(RecycleGridDivider(false))
        integralMallHotRecommendedAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Chooses the detail screen by item type: "1" opens the coupon detail and "4" the
                // course detail. Any other type opens the goods detail, with the contact option
                // shown only in category "2".
                val itemBean = integralMallGoodsList[position]
                if (itemBean.type == "1") {
                    IntegralCouponDetailActivity.start(
                        context,
                        itemBean.id
                    )
                } else if (itemBean.type == "4") {
                    IntegralCourseDetailActivity.start(
                        context,
                        itemBean.id
                    )
                } else {
                    if (cid == "2") {
                        IntegralGoodsDetailActivity.start(
                            context = this@VirtualCardVoucherActivity,
                            isShowContact = true,
                            integralGoodsId = integralMallGoodsList[position].id,
                            integralGoodsType = itemBean.type
                        )
                    } else {
                        IntegralGoodsDetailActivity.start(
                            context = this@VirtualCardVoucherActivity,
                            isShowContact = false,
                            integralGoodsId = integralMallGoodsList[position].id,
                            integralGoodsType = itemBean.type
                        )
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.virtualCardVoucherRV).adapter = integralMallHotRecommendedAdapter

        // currentPager is still 1 here, so the first load fetches page 1.
        getIntegralMallListByCid(currentPager)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_virtual_card_voucher
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefreshing = true
        // A refresh always asks for page 1, whatever the current page is. currentPager is reset
        // only when that page has rows.
        getIntegralMallListByCid(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoadingMore = true
        getIntegralMallListByCid(currentPager + 1)
    }

    companion object {
        private const val EXTRA_DATA_TYPE = "DATA_TYPE"

        /**
         * dataType is put into the intent and decides the category in initData; the intent is
         * started through ActivityUtils instead of the given context.
         */
        fun start(context: Context, dataType: String) {
            val intent = Intent(context, VirtualCardVoucherActivity::class.java)
            intent.putExtra(EXTRA_DATA_TYPE, dataType)
            ActivityUtils.startActivity(intent)
        }
    }
}
