/*
 * Lists recommended courses in a list that can be refreshed and paged. initView builds the adapter
 * over courseList and makes this activity the refresh layout's listener; initData asks for page 1.
 * loadPage serves both refresh (page 1) and load-more (page + 1). A success replaces or extends
 * courseList and records the page. A failure or error only stops the spinners, so the list on
 * screen and page stay as they were.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.MoreRecommendedCourseBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.MoreHotRecommendedCourseAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_course_hot_recommend.*

/** More hot recommended courses, page by page; a course opens its detail. */
class CourseHotRecommendActivity : BaseActivity(), OnRefreshLoadMoreListener {

    // The adapter shows this list itself; it is changed in place, and the adapter is then told
    // through notifyDataSetChanged.
    private val courseList = ArrayList<MoreRecommendedCourseBean.ResultBean.ListBean>()
    private lateinit var adapter: MoreHotRecommendedCourseAdapter
    // The last page that loaded successfully. Only onSuccess moves it, so when load-more fails on
    // page 4, the next pull asks for page 4 again.
    private var page = 1

    override fun getLayoutId(): Int = R.layout.activity_course_hot_recommend

    override fun initView(savedInstanceState: Bundle?) {
        imageCourseHotRecommendBack.setOnClickListener { ActivityUtils.finishActivity(this) }
        adapter = MoreHotRecommendedCourseAdapter(courseList)
        adapter.setEmptyView(emptyDataView)
        adapter.setOnItemClickListener { _, _, position ->
            if (AppUtils.isClickAllowed()) {
                // Goes through the shared advert jumper with kind "2" and the tapped course's id
                // and title, read from courseList at the adapter position.
                AppUtils.advertJumper.jump(this, "2", null, courseList[position].id, courseList[position].title)
            }
        }
        courseHotRecommendRV.adapter = adapter
        courseHotRecommendRefresh.setOnRefreshLoadMoreListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadPage(1)
    }

    private fun loadPage(pageNum: Int) {
        RequestHelper.request(ApiClient.getApiService().getMoreRecommendedCourse(pageNum), this,
            object : HttpCallback<MoreRecommendedCourseBean>() {
                override fun onSuccess(bean: MoreRecommendedCourseBean?) {
                    // When the bean or its list is null, returns before the list or page is
                    // touched.
                    val list = bean?.result?.list ?: return
                    // Page 1 replaces everything, so a pull to refresh drops every page loaded
                    // before; any later page is appended.
                    if (pageNum == 1) courseList.clear()
                    courseList.addAll(list)
                    // Set even when the page is empty: if page 4 comes back empty, page becomes 4
                    // and nothing is added.
                    page = pageNum
                    adapter.notifyDataSetChanged()
                    courseHotRecommendRefresh.finishRefresh(true)
                    // The third argument marks no more data when the page came back empty, so the
                    // layout stops offering load-more until onRefresh clears the mark.
                    courseHotRecommendRefresh.finishLoadMore(0, true, list.isEmpty())
                }

                override fun onFailure(bean: MoreRecommendedCourseBean?) {
                    super.onFailure(bean)
                    finishBoth()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    finishBoth()
                }
            })
    }

    // Both calls report failure; the same helper serves onFailure and onError, whichever gesture
    // started the request.
    private fun finishBoth() {
        courseHotRecommendRefresh.finishRefresh(false)
        courseHotRecommendRefresh.finishLoadMore(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clears the no-more mark an empty page may have set, so load-more works again after the
        // reload.
        refreshLayout.setNoMoreData(false)
        loadPage(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Asks for the page after the last successful one; after refreshing, that is page 2.
        loadPage(page + 1)
    }
}
