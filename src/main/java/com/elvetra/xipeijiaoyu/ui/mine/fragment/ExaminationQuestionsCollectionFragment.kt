/*
 * Shows the user's collected exam papers as a paged list in a swipeable RecyclerView inside a
 * pull-to-refresh layout, where tapping opens a paper and swiping right-to-left offers removal.
 * initData wires the swipe menu, the menu-click handler, the refresh and load-more listeners and
 * an adapter over one shared list. onResume triggers the first fetch, and onRefresh and onLoadMore
 * set the isRefreshing or isLoadingMore flag before fetching, so the shared callback knows whether
 * to replace, append or plainly fill the list. Removing a collection calls the API and then
 * triggers autoRefresh, which reloads from page 1.
 */
package com.elvetra.xipeijiaoyu.ui.mine.fragment

import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.ExaminationQuestionsCollectionBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.mine.adapter.ExaminationQuestionsAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class ExaminationQuestionsCollectionFragment : BaseFragment(), OnRefreshLoadMoreListener, SwipeMenuCreator, OnItemMenuClickListener {
    /**
     * The adapter holds this same list instance, so every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private val examinationQuestionsCollectionList = ArrayList<ExaminationQuestionsCollectionBean.ResultBean.ListBean>()
    /**
     * Last page loaded successfully; onLoadMore asks for the page after it.
     */
    private var currentPager: Int = 1
    /**
     * Together with isLoadingMore this picks the branch in onSuccess; when both are false the
     * response is treated as the initial load.
     */
    private var isRefreshing: Boolean = false
    private var isLoadingMore: Boolean = false
    private lateinit var examinationQuestionsAdapter: ExaminationQuestionsAdapter

    override fun initView() {
    }

    override fun getLayoutId(): Int {
        return R.layout.my_collections_fragment_layout
    }

    override fun initData() {

        requireView().findViewById<SwipeRecyclerView>(R.id.myCollectionsRV)!!.setSwipeMenuCreator(this)

        requireView().findViewById<SwipeRecyclerView>(R.id.myCollectionsRV)!!.setOnItemMenuClickListener(this)

        requireView().findViewById<SmartRefreshLayout>(R.id.articleCollectionRefreshLayout)!!.setOnRefreshLoadMoreListener(this)

        examinationQuestionsAdapter = ExaminationQuestionsAdapter(examinationQuestionsCollectionList)
        // BaseQuickAdapter shows this view while the list is empty.
        examinationQuestionsAdapter.setEmptyView(emptyDataView)
        examinationQuestionsAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Opening a paper needs a Context, so clicks arriving while the fragment is
                // detached are dropped.
                if (context == null) {
                    return
                }
                val sum = examinationQuestionsCollectionList[position].sum
                // The question count is compared as a number, so for example a sum of "0" or 0
                // gives 0.0 and shows a toast instead of opening an empty paper.
                if (sum.toDouble() == 0.0) {
                    ToastHelper.showToast("当前试卷暂无题目")
                } else {
                    AppUtils.openTestPaper(context!!, examinationQuestionsCollectionList[position].id, examinationQuestionsCollectionList[position].title)
                }
            }
        })
        requireView().findViewById<SwipeRecyclerView>(R.id.myCollectionsRV)!!.setAdapter(examinationQuestionsAdapter)
    }

    override fun onResume() {
        super.onResume()
        // isFirstLoadData is cleared only in onSuccess, so coming back to the screen after a good
        // load does not refetch, while a failed first load is retried on the next resume.
        if (isFirstLoadData) {
            getExaminationQuestionsCollectionList(currentPager)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        isRefreshing = true
        // Always page 1; isRefreshing makes onSuccess clear the list before adding the response.
        getExaminationQuestionsCollectionList(1)
    }

    override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, position: Int) {
        // With an empty list no delete item is created for the row.
        if (examinationQuestionsCollectionList.size > 0){
            val deleteItem = SwipeMenuItem(context)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(SizeUtils.dp2px(60f))
                    .setText("删除")
                    .setTextColor(ColorUtils.string2Int("#FFFFFF"))
                    .setBackgroundColor(ColorUtils.string2Int("#EE3B45"))
            rightMenu?.addMenuItem(deleteItem)

        }

    }

    override fun onItemClick(menuBridge: SwipeMenuBridge?, adapterPosition: Int) {
        menuBridge?.closeMenu()

        // 菜单在Item中的Position：
        val direction = menuBridge!!.direction
        val menuPosition = menuBridge!!.position

        // The right menu holds only the single delete item from onCreateMenu, so position 0 on the
        // right side means delete.
        if (direction == SwipeRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
            // adapterPosition is used directly as an index into the backing list.
            cancelCollectExaminationQuestions(examinationQuestionsCollectionList[adapterPosition].id)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoadingMore = true
        // currentPager is not advanced here; it moves only after the page arrives in onSuccess.
        getExaminationQuestionsCollectionList(currentPager + 1)
    }

    private fun cancelCollectExaminationQuestions(examinationId: String) {

        showLoadingDialog("正在取消收藏...")
        RequestHelper.request(ApiClient.getApiService().cancelExaminationCollection(examinationId = examinationId), this, object : HttpCallback<ErrorBean>() {

            override fun onFailure(bean: ErrorBean?) {
                dismissLoadingDialog()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                dismissLoadingDialog()
            }

            override fun onSuccess(bean: ErrorBean?) {
                dismissLoadingDialog()
                bean?.let {
                    ToastHelper.showToast(bean.msg)
                    // autoRefresh starts the layout's refresh, which calls onRefresh and reloads
                    // page 1 without the removed paper.
                    requireView().findViewById<SmartRefreshLayout>(R.id.articleCollectionRefreshLayout)!!.autoRefresh()
                }
            }
        })
    }

    private fun getExaminationQuestionsCollectionList(pageNumber: Int) {
        // The dialog is shown for every fetch, including pull-to-refresh and load-more.
        showLoadingDialog("正在获取考题收藏列表...")
        RequestHelper.request(ApiClient.getApiService().getExaminationCollectionList(page = pageNumber),
                this, object : HttpCallback<ExaminationQuestionsCollectionBean>() {

            override fun onFailure(bean: ExaminationQuestionsCollectionBean?) {
                dismissLoadingDialog()
                // Both flags are reset and both indicators are finished as failed, since the
                // callback does not track which gesture started the request.
                isRefreshing = false
                isLoadingMore = false
                requireView().findViewById<SmartRefreshLayout>(R.id.articleCollectionRefreshLayout)!!.finishRefresh(false)
                requireView().findViewById<SmartRefreshLayout>(R.id.articleCollectionRefreshLayout)!!.finishLoadMore(false)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                dismissLoadingDialog()
                isRefreshing = false
                isLoadingMore = false
                requireView().findViewById<SmartRefreshLayout>(R.id.articleCollectionRefreshLayout)!!.finishRefresh(false)
                requireView().findViewById<SmartRefreshLayout>(R.id.articleCollectionRefreshLayout)!!.finishLoadMore(false)
            }

            override fun onSuccess(bean: ExaminationQuestionsCollectionBean?) {
                dismissLoadingDialog()
                // Any successful response, even an empty one, stops onResume from fetching again.
                isFirstLoadData = false
                bean?.let {
                    if (isRefreshing) {
                        examinationQuestionsCollectionList.clear()
                        examinationQuestionsCollectionList.addAll(bean.result.list)
                        examinationQuestionsAdapter.notifyDataSetChanged()
                        requireView().findViewById<SmartRefreshLayout>(R.id.articleCollectionRefreshLayout)!!.finishRefresh(true)
                        // The check is on the whole list, so an empty refresh result leaves
                        // currentPager at its old value, for example 3, and the next load-more
                        // asks for page 4.
                        if (examinationQuestionsCollectionList.size > 0)
                            currentPager = 1
                        isRefreshing = false
                    } else if (isLoadingMore) {
                        examinationQuestionsCollectionList.addAll(bean.result.list)
                        examinationQuestionsAdapter.notifyDataSetChanged()
                        requireView().findViewById<SmartRefreshLayout>(R.id.articleCollectionRefreshLayout)!!.finishLoadMore(true)
                        // The check is on the whole list, not the new page, so with items already
                        // shown currentPager rises even when the page comes back empty, for
                        // example from 2 to 3.
                        if (examinationQuestionsCollectionList.size > 0)
                            currentPager++
                        isLoadingMore = false
                    } else {
                        // Initial load from onResume: items are appended without finishing any
                        // refresh indicator.
                        examinationQuestionsCollectionList.addAll(bean.result.list)
                        examinationQuestionsAdapter.notifyDataSetChanged()
                    }

                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
