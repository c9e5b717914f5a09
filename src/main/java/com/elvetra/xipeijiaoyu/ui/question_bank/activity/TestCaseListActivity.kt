/*
 * Holds the shared paging and click logic behind the question bank's paper lists, generic over
 * response bean B and item T. Subclasses supply the title, adapter, per-page request, items
 * extraction and paper fields. initView wires the views and the adapter over itemList. initData
 * loads page 1, a pull-to-refresh reloads page 1, and load-more asks for currentPage + 1. Each
 * response either replaces or extends itemList and then ends both refresh and load-more
 * animations.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.activity

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_test_case_list.*

/**
 * What the question bank's paper lists share: a titled list of papers that pulls to refresh and
 * loads page by page; a tap on a paper opens it (a paper without questions only says so).
 */
abstract class TestCaseListActivity<B, T> : BaseActivity(), OnRefreshLoadMoreListener {
    // The adapter is built over this same list object, so changes here show after
    // notifyDataSetChanged.
    protected val itemList = ArrayList<T>()
    private lateinit var adapter: BaseQuickAdapter<T, BaseViewHolder>
    /** The last page that came back with items. */
    private var currentPage = 1

    abstract fun listTitle(): String
    abstract fun createAdapter(list: ArrayList<T>): BaseQuickAdapter<T, BaseViewHolder>
    abstract fun request(page: Int): Observable<B>
    abstract fun items(bean: B): List<T>
    /** The paper of an item: its id, title and question count. */
    abstract fun paperOf(item: T): Triple<String, String, String>

    override fun getLayoutId() = R.layout.activity_test_case_list

    override fun initView(savedInstanceState: Bundle?) {
        textTestCaseListTitle.text = listTitle()
        imageTestCaseListBack.setOnClickListener { finish() }
        testCaseListRefreshLayout.setOnRefreshLoadMoreListener(this)
        // createAdapter is called here, so a subclass must not rely on state set after initView.
        adapter = createAdapter(itemList)
        adapter.setEmptyView(emptyDataView)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Taps act only when AppUtils.isValidClick() returns true, and the item is looked
                // up by position in itemList.
                if (AppUtils.isValidClick()) onItemClick(itemList[position])
            }
        })
        testCaseListRV.adapter = adapter
    }

    open fun onItemClick(item: T) {
        val (id, title, sum) = paperOf(item)
        // The count is compared as a number, so "0" and "0.0" both show the toast instead of
        // opening the paper.
        if (sum.toDouble() == 0.0) ToastHelper.showToast("当前试卷暂无题目") else AppUtils.openTestPaper(this, id, title)
    }

    override fun initData(savedInstanceState: Bundle?) {
        load(1)
    }

    protected fun load(page: Int) {
        RequestHelper.request(request(page), this, object : HttpCallback<B>() {
            override fun onSuccess(bean: B?) {
                // A null response returns before anything changes, so the list keeps its old
                // items.
                val items = bean?.let { items(it) } ?: return
                // Only page 1 clears the list, so a refresh replaces the items while later pages
                // append.
                if (page == 1) itemList.clear()
                itemList.addAll(items)
                // An empty page leaves currentPage unchanged. For example, after pages 1 and 2, an
                // empty page 3 keeps currentPage at 2, so the next load-more asks for page 3
                // again.
                if (items.isNotEmpty()) currentPage = page
                adapter.notifyDataSetChanged()
            }

            // Both animations are ended whichever gesture started the load, so the spinner stops
            // after any completion.
            override fun onComplete(bean: B?) {
                testCaseListRefreshLayout.finishRefresh()
                testCaseListRefreshLayout.finishLoadMore()
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) = load(1)

    // The page asked for is one past the last page that returned items.
    override fun onLoadMore(refreshLayout: RefreshLayout) = load(currentPage + 1)
}
