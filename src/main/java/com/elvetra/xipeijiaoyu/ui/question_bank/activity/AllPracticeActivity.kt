/*
 * Shows a paged list of exercises for one thematic practice set, whose id arrives as an intent
 * extra put there by start. initView wires pull-to-refresh, load-more and the back button, and
 * initData builds the adapter over the shared list and fetches the first page. Every fetch goes
 * through loadThematicExercises. Its single callback reads isRefreshing and isLoadingMore to
 * choose whether to replace the list, append to it, or treat the response as the initial load that
 * also sets the title. onRefresh and onLoadMore must therefore set their flag before calling it.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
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
import com.elvetra.xipeijiaoyu.bean.ThematicExercisesBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.elvetra.xipeijiaoyu.ui.question_bank.adapter.ThematicExercisesAdapter

class AllPracticeActivity : BaseActivity(), OnRefreshLoadMoreListener {
    /**
     * Tells the shared callback which kind of request is in flight; success and failure paths
     * clear them again, and the refresh branch is checked before the load-more branch.
     */
    private var isRefreshing = false
    private var isLoadingMore = false

    /**
     * Last page loaded; load more asks for currentPager + 1 and only advances when that page had
     * items. Example: at 2, load more requests 3; five items make it 3, zero items leave it at 2,
     * so the next load more asks for 3 again.
     */
    private var currentPager = 1

    private lateinit var thematicExercisesAdapter: ThematicExercisesAdapter
    /**
     * Backing list handed to the adapter in initData; it is changed in place and followed by
     * notifyDataSetChanged so the adapter sees each change.
     */
    private val thematicExercisesList = ArrayList<ThematicExercisesBean.ResultBean.SquestionBean>()

    companion object {

        /**
         * 专题练习ID
         */
        private const val THEMATIC_EXERCISES_KEY = "THEMATIC_EXERCISES"

        /**
         * 跳转
         */
        fun start(thematicExercisesId: String, context: Context) {
            // The id travels as a string extra that loadThematicExercises reads with !!, so
            // launching this screen without the extra throws on the first load.
            val intent = Intent(context, AllPracticeActivity::class.java)
            intent.putExtra(THEMATIC_EXERCISES_KEY, thematicExercisesId)
            ActivityUtils.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_all_practice
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<SmartRefreshLayout>(R.id.allPracticeRefreshLayout).setOnRefreshLoadMoreListener(this)

        findViewById<AppCompatImageView>(R.id.imageAllPracticeBack).setOnClickListener {
            ActivityUtils.finishActivity(this)
        }
    }

    /**
     * 加载数据源
     *
     * @param pageNumber 页数
     */
    private fun loadThematicExercises(pageNumber: Int) {
        // Shown for every fetch, including refresh and load more, and dismissed first in each
        // callback method.
        showLoadingDialog("正在获取专题练习数据列表...")

        RequestHelper.request(
            ApiClient.getApiService().getThematicExercises(
                thematicExercisesId = intent!!.getStringExtra(THEMATIC_EXERCISES_KEY)!!,
                page = pageNumber
            ),
            this, object : HttpCallback<ThematicExercisesBean>() {
                override fun onFailure(bean: ThematicExercisesBean?) {
                    dismissLoadingDialog()

                    // Reset the flags so a later refresh or load more is not treated as the failed one
                    isRefreshing = false
                    isLoadingMore = false
                    findViewById<SmartRefreshLayout>(R.id.allPracticeRefreshLayout).finishRefresh(false)
                    findViewById<SmartRefreshLayout>(R.id.allPracticeRefreshLayout).finishLoadMore(false)
                }

                override fun onSuccess(bean: ThematicExercisesBean?) {
                    dismissLoadingDialog()

                    if (bean != null) {
                        // Refresh replaces the whole list with page 1 and resets currentPager to 1
                        // only when that page is non-empty.
                        if (isRefreshing) {
                            thematicExercisesList.clear()
                            thematicExercisesList.addAll(bean.result.squestion)
                            thematicExercisesAdapter.notifyDataSetChanged()

                            findViewById<SmartRefreshLayout>(R.id.allPracticeRefreshLayout).finishRefresh(true)
                            if (bean.result.squestion.size > 0) {
                                currentPager = 1
                            }
                            isRefreshing = false
                            return
                        }

                        // Load more appends the new page after the existing items.
                        if (isLoadingMore) {
                            thematicExercisesList.addAll(bean.result.squestion)
                            thematicExercisesAdapter.notifyDataSetChanged()

                            findViewById<SmartRefreshLayout>(R.id.allPracticeRefreshLayout).finishLoadMore(true)
                            if (bean.result.squestion.size > 0) {
                                currentPager++
                            }
                            isLoadingMore = false
                            return
                        }

                        // Neither flag is set only for the call from initData, so this path also
                        // fills the title from ztname.
                        findViewById<AppCompatTextView>(R.id.textAllPracticeTitle).text = bean.result.ztname
                        thematicExercisesList.addAll(bean.result.squestion)
                        thematicExercisesAdapter.notifyDataSetChanged()
                    }
                }

                // Exception path; it mirrors onFailure so that both refresh and load-more spinners
                // stop with a failed state.
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()

                    isRefreshing = false
                    isLoadingMore = false
                    findViewById<SmartRefreshLayout>(R.id.allPracticeRefreshLayout).finishRefresh(false)
                    findViewById<SmartRefreshLayout>(R.id.allPracticeRefreshLayout).finishLoadMore(false)
                }
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
        thematicExercisesAdapter = ThematicExercisesAdapter(thematicExercisesList)
        // emptyDataView comes from BaseActivity and appears while the list has no items.
        thematicExercisesAdapter.setEmptyView(emptyDataView)
        thematicExercisesAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The tap is acted on only when AppUtils.isValidClick returns true.
                if (AppUtils.isValidClick()) {
                    // A paper whose sum is zero only shows a toast, and no test paper is opened
                    // for it.
                    if (thematicExercisesList[position].sum.toDouble() == 0.0) {
                        ToastHelper.showToast("当前试卷暂无题目")
                    } else {
                        AppUtils.openTestPaper(this@AllPracticeActivity, thematicExercisesList[position].id, thematicExercisesList[position].title)
                    }
                }
            }
        })

        findViewById<RecyclerView>(R.id.allPracticeRV).adapter = thematicExercisesAdapter

        // currentPager is still 1 and both flags are false here, so the response takes the
        // initial-load branch.
        loadThematicExercises(currentPager)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefreshing = true
        // Refresh always asks for page 1, whatever page was reached before.
        loadThematicExercises(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoadingMore = true
        loadThematicExercises(currentPager + 1)
    }
}
