/*
 * Lists offline events in a list that can be refreshed and paged; a tapped event opens
 * BookingActivityDetailsActivity with its id. initView builds the adapter over eventList and sets
 * this activity as the refresh listener; initData loads page 1. loadPage serves both gestures: a
 * success replaces or extends eventList and records the page. A failure or error stops both
 * spinners and leaves the list and page as they were.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.OfflineActivityBookingBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.OfflineActivityBookingAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_offline_activity_booking.*

/** The offline events, page by page; an event opens its booking detail. */
class OfflineActivityBookingActivity : BaseActivity(), OnRefreshLoadMoreListener {

    // The adapter shows this list itself; it is changed in place, and the adapter is told through
    // notifyDataSetChanged.
    private val eventList = ArrayList<OfflineActivityBookingBean.ResultBean>()
    private lateinit var adapter: OfflineActivityBookingAdapter
    // The last page that loaded successfully. A failed load-more leaves it alone, so a failure on
    // page 3 means the next pull asks for 3 again.
    private var page = 1

    override fun getLayoutId(): Int = R.layout.activity_offline_activity_booking

    override fun initView(savedInstanceState: Bundle?) {
        imageOfflineActivityBookingBack.setOnClickListener { ActivityUtils.finishActivity(this) }
        adapter = OfflineActivityBookingAdapter(eventList)
        adapter.setEmptyView(emptyDataView)
        adapter.setOnItemClickListener { _, _, position ->
            if (AppUtils.isClickAllowed()) {
                // The position indexes eventList directly, which holds because the adapter shows
                // this same list.
                BookingActivityDetailsActivity.start(this, eventList[position].id)
            }
        }
        offlineActivityBookingRV.adapter = adapter
        offlineActivityBookingRefresh.setOnRefreshLoadMoreListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadPage(1)
    }

    private fun loadPage(pageNum: Int) {
        RequestHelper.request(ApiClient.getApiService().getOfflineActivityList(pageNum), this,
            object : HttpCallback<OfflineActivityBookingBean>() {
                override fun onSuccess(bean: OfflineActivityBookingBean?) {
                    // The reply's result is the event list itself, not a wrapper; a null bean or
                    // result returns before anything changes.
                    val list = bean?.result ?: return
                    // Page 1 replaces earlier pages, so a refresh starts the list over; any later
                    // page is appended.
                    if (pageNum == 1) eventList.clear()
                    eventList.addAll(list)
                    // Recorded even for an empty page: if page 5 comes back empty, page becomes 5
                    // and no rows are added.
                    page = pageNum
                    adapter.notifyDataSetChanged()
                    offlineActivityBookingRefresh.finishRefresh(true)
                    // An empty page tells the layout there is no more data, and load-more stays
                    // off until onRefresh clears that.
                    offlineActivityBookingRefresh.finishLoadMore(0, true, list.isEmpty())
                }

                override fun onFailure(bean: OfflineActivityBookingBean?) {
                    super.onFailure(bean)
                    finishBoth()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    finishBoth()
                }
            })
    }

    // Stops both spinners as failed, since this helper does not know whether a refresh or a
    // load-more started the request.
    private fun finishBoth() {
        offlineActivityBookingRefresh.finishRefresh(false)
        offlineActivityBookingRefresh.finishLoadMore(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clears the no-more mark first; otherwise a reload after reaching the end would keep
        // load-more switched off.
        refreshLayout.setNoMoreData(false)
        loadPage(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Asks for the page after the last successful one; after a refresh, that is page 2.
        loadPage(page + 1)
    }
}
