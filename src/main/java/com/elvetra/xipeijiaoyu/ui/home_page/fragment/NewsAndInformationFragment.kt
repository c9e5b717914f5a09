/*
 * Shows one news category as a paged list with pull-to-refresh and load-more. newInstance stores
 * the category id in the arguments, and initData reads it back while wiring up the refresh layout,
 * the adapter and item clicks. onResume loads the first page. After that, onRefresh and onLoadMore
 * set isRefreshing or isLoadingMore before calling getNewsAndInformationListData. The shared
 * callback reads those flags to choose whether to replace or append the list, updates
 * currentPager, and closes the matching refresh-layout indicator.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.NewsAndInformationBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.home_page.activity.NewsAndInformationDetailActivity
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.NewsAndInformationAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper

class NewsAndInformationFragment : BaseFragment(), OnRefreshLoadMoreListener {
    /**
     * Last page shown successfully. It starts at 1 and moves only when a refresh or load-more
     * returns a non-empty page. For example, a load-more from 1 asks for page 2 and sets this to 2
     * only if page 2 had items. Otherwise the next load-more asks for page 2 again.
     */
    private var currentPager = 1

    private var newsAndInformationTypeId = 0

    /**
     * The adapter is built on this same list, so every change here is followed by
     * notifyDataSetChanged.
     */
    val newsAndInformationBeanList = ArrayList<NewsAndInformationBean.ResultBean.ListBean>()

    private lateinit var newsAndInformationAdapter: NewsAndInformationAdapter

    /**
     * Set before a request; the callback reads it to pick the append branch.
     */
    private var isLoadingMore = false

    private var isRefreshing = false

    companion object {
        // The category goes in the arguments, which a fragment the system recreates gets back.
        private const val TYPE_ID_KEY = "NEWS_AND_INFORMATION_TYPE_ID"

        fun newInstance(id: Int): NewsAndInformationFragment {
            val newsAndInformationFragment = NewsAndInformationFragment()
            newsAndInformationFragment.arguments = Bundle().apply { putInt(TYPE_ID_KEY, id) }
            return newsAndInformationFragment
        }
    }

    override fun initData() {
        // requireArguments throws if no arguments were set, so the fragment must be created
        // through newInstance.
        newsAndInformationTypeId = requireArguments().getInt(TYPE_ID_KEY)
        val smartRefreshLayout:SmartRefreshLayout = requireView().findViewById(R.id.newsAndInformationRefresh)
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        newsAndInformationAdapter = NewsAndInformationAdapter(newsAndInformationBeanList)
        newsAndInformationAdapter.setEmptyView(emptyDataView)
        // position indexes the shared list, which the adapter shows in the same order.
        newsAndInformationAdapter.setOnItemClickListener { _, _, position ->
            NewsAndInformationDetailActivity.start(
                context!!,
                newsAndInformationBeanList[position].id.toInt()
            )
        }
        val newsAndInformationRv:RecyclerView = requireView().findViewById(R.id.newsAndInformationRV)
        newsAndInformationRv.adapter = newsAndInformationAdapter
    }

    override fun initView() {

    }

    override fun onResume() {
        super.onResume()
        // isFirstLoadData is cleared once a non-null response arrives, so later resumes do not
        // fetch the first page again.
        if (isFirstLoadData) {
            getNewsAndInformationListData(currentPager)
        }
    }

    private fun getNewsAndInformationListData(currentPager: Int) {
        // Each of the three callbacks dismisses this dialog.
        showLoadingDialog("正在获取新闻资讯列表数据...")
        RequestHelper.request(
            ApiClient.getApiService().getNewsAndInformationListData(
                currentPager,
                newsAndInformationTypeId
            ), this, object :
            HttpCallback<NewsAndInformationBean>() {
            override fun onSuccess(bean: NewsAndInformationBean?) {
                dismissLoadingDialog()
                if (bean == null) {
                    return
                }
                isFirstLoadData = false
                // A refresh replaces the whole list with page 1.
                if (isRefreshing) {
                    newsAndInformationBeanList.clear()
                    newsAndInformationBeanList.addAll(bean.result.list)
                    newsAndInformationAdapter.notifyDataSetChanged()
                    isRefreshing = false
                    // currentPager resets to 1 only for a non-empty first page. If currentPager is
                    // 3 and the refresh returns items, it becomes 1.
                    if (bean.result.list.isNotEmpty()) {
                        this@NewsAndInformationFragment.currentPager = 1
                    }
                    val smartRefreshLayout:SmartRefreshLayout = requireView().findViewById(R.id.newsAndInformationRefresh)
                    smartRefreshLayout.finishRefresh(true)
                    return
                }
                if (isLoadingMore) {
                    newsAndInformationBeanList.addAll(bean.result.list)
                    newsAndInformationAdapter.notifyDataSetChanged()
                    isLoadingMore = false
                    if (bean.result.list.isNotEmpty()) {
                        this@NewsAndInformationFragment.currentPager =
                            this@NewsAndInformationFragment.currentPager + 1
                    }
                    val smartRefreshLayout:SmartRefreshLayout = requireView().findViewById(R.id.newsAndInformationRefresh)
                    smartRefreshLayout.finishLoadMore(true)
                    return
                }
                // An initial load with neither flag set only appends. No indicator is running, so
                // none is closed.
                newsAndInformationBeanList.addAll(bean.result.list)
                newsAndInformationAdapter.notifyDataSetChanged()
            }

            // The callback cannot tell which gesture started the request, so it closes both
            // indicators as failed. It also clears both flags so the next response is not handled
            // as a refresh or load-more.
            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                dismissLoadingDialog()
                val smartRefreshLayout:SmartRefreshLayout = requireView().findViewById(R.id.newsAndInformationRefresh)
                smartRefreshLayout.finishRefresh(false)
                smartRefreshLayout.finishLoadMore(false)
                isRefreshing = false
                isLoadingMore = false
            }

            // Same handling as onError, for a response the HttpCallback reports as failed.
            override fun onFailure(bean: NewsAndInformationBean?) {
                dismissLoadingDialog()
                val smartRefreshLayout:SmartRefreshLayout = requireView().findViewById(R.id.newsAndInformationRefresh)
                smartRefreshLayout.finishRefresh(false)
                smartRefreshLayout.finishLoadMore(false)
                isRefreshing = false
                isLoadingMore = false
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefreshing = true
        // Always asks for page 1; currentPager changes only in onSuccess.
        getNewsAndInformationListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoadingMore = true
        // Requests the page after the last one shown successfully.
        getNewsAndInformationListData(currentPager + 1)
    }

    /**
     * This layout must contain newsAndInformationRefresh and newsAndInformationRV, which initData
     * and the callbacks look up.
     */
    override fun getLayoutId(): Int {
        return R.layout.news_and_information_fragment_layout
    }

}
