/*
 * Search screen that fetches hot and history search labels in one request, shows them as tags in
 * two flow layouts, and opens SearchResultActivity for a tapped tag or a typed query. initView
 * wires the click and editor listeners and builds the clear-history dialog, and initData starts
 * the first label fetch. Confirming that dialog calls clearSearchLog; on success the labels are
 * fetched again so both tag layouts are rebuilt from the new response. An exercise-finish event
 * received on the main thread posts a TestCaseEvent and closes the screen.
 */
package com.elvetra.xipeijiaoyu.ui.learning.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.aries.ui.widget.alert.UIAlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.SearchLabelBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.TestCaseEvent
import com.elvetra.xipeijiaoyu.event.WrongTopicDoExerciseFinishEvent
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import kotlinx.android.synthetic.main.activity_search.*

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * 搜索页：展示热门搜索与历史搜索标签
 */
class SearchActivity : BaseActivity(), View.OnClickListener, TextView.OnEditorActionListener {
    //删除历史搜索记录的弹窗
    private lateinit var deleteHistorySearchDialog: UIAlertDialog


    /**
     * 删除历史检索记录
     */
    private fun deleteHistorySearchLabel() {
        // The loading dialog is shown before the request, and each of the three callback paths
        // (error, failure, success) dismisses it, so none of them leaves it on screen.
        showLoadingDialog("正在清空历史搜索记录...")
        val observable = ApiClient.getApiService().clearSearchLog()
        RequestHelper.request(observable, this, object : HttpCallback<ErrorBean>() {
            override fun onError(e: Throwable?) {
                // The base error handling runs first, then the dialog is dismissed.
                super.onError(e)
                dismissLoadingDialog()
            }

            override fun onFailure(bean: ErrorBean?) {
                dismissLoadingDialog()
            }

            override fun onSuccess(bean: ErrorBean?) {
                dismissLoadingDialog()
                // A null bean skips both the toast and the refresh. A non-null one triggers a
                // refetch so the history tags reflect the cleared log.
                if (bean != null) {
                    ToastHelper.showToast(bean.msg)
                    getHotSearchLabelData()
                }
            }
        })

    }

    /**
     * 获取热门搜索标签
     */
    private fun getHotSearchLabelData() {
        showLoadingDialog("正在获取热门搜索标签...")
        val observable = ApiClient.getApiService().getSearchLabel()
        RequestHelper.request(observable, this, object : HttpCallback<SearchLabelBean>() {
            override fun onFailure(bean: SearchLabelBean?) {
                dismissLoadingDialog()
            }

            override fun onSuccess(labels: SearchLabelBean?) {
                dismissLoadingDialog()
                // Both adapters and both click listeners are built from this one response. A null
                // response leaves whatever adapters were set before.
                if (labels != null) {
                    hotSearchFlowLayout.adapter =
                        object : TagAdapter<SearchLabelBean.ResultBean.HotBean?>(labels.result.hot) {
                            override fun getView(
                                parent: FlowLayout?,
                                position: Int,
                                bean: SearchLabelBean.ResultBean.HotBean?
                            ): View {
                                val view = View.inflate(
                                    this@SearchActivity,
                                    R.layout.search_flow_item_layout,
                                    null
                                )
                                var searchFlowView =
                                    view.findViewById<SuperTextView>(R.id.textFlowSearchContent)
                                // Only the first two hot tags are highlighted with a light red
                                // fill and red text. For example, position 1 is highlighted, while
                                // position 2 gets the grey fill and dark text.
                                if (position == 0 || position == 1) {
                                    searchFlowView.setSolid(ColorUtils.string2Int("#FFEBEC"))
                                    searchFlowView.setTextColor(ColorUtils.string2Int("#EE3B45"))
                                } else {
                                    searchFlowView.setSolid(ColorUtils.string2Int("#F6F6F6"))
                                    searchFlowView.setTextColor(ColorUtils.string2Int("#333333"))
                                }
                                // Each list element must be non-null. The assertion throws on a
                                // null element.
                                searchFlowView.text = bean!!.title
                                return searchFlowView
                            }

                        }
                    // The listener indexes the same captured hot list the adapter draws from, so a
                    // tapped position maps to the tag shown there. Returning true marks the tap as
                    // handled.
                    hotSearchFlowLayout.setOnTagClickListener { view, position, parent ->
                        SearchResultActivity.start(labels.result.hot[position].title, this@SearchActivity)
                        true
                    }
                    historySearchFlowLayout.adapter =
                        object : TagAdapter<SearchLabelBean.ResultBean.LogBean?>(labels.result.log) {
                            override fun getView(
                                parent: FlowLayout?,
                                position: Int,
                                bean: SearchLabelBean.ResultBean.LogBean?
                            ): View {
                                val view = View.inflate(
                                    this@SearchActivity,
                                    R.layout.search_flow_item_layout,
                                    null
                                )
                                var searchFlowView =
                                    view.findViewById<SuperTextView>(R.id.textFlowSearchContent)
                                // History tags get no colour overrides, so they keep the styling
                                // of the item layout.
                                searchFlowView.text = bean!!.title
                                return searchFlowView
                            }

                        }
                    // This works the same way as the hot-tag listener, but indexes the log list.
                    historySearchFlowLayout.setOnTagClickListener { view, position, parent ->
                        SearchResultActivity.start(labels.result.log[position].title, this@SearchActivity)
                        true
                    }
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                dismissLoadingDialog()
            }
        })

    }

    /**
     * 初始化删除历史检索记录 的 弹窗
     */
    private fun initDeleteHistorySearchDialog() {
        // The dialog is built once and reused on every tap of the clear icon. Only the positive
        // button triggers the delete request.
        deleteHistorySearchDialog = UIAlertDialog.DividerIOSBuilder(this)
            .setTitle("提示")
            .setMessage("确定要清除历史搜索记录吗？")
            .setTitleTextColor(ColorUtils.string2Int("#333333"))
            .setTitleTextFakeBoldEnable(true)
            .setMessageTextColor(ColorUtils.string2Int("#333333"))
            .setNegativeButton(
                "取消", null
            )
            .setPositiveButton("确定", { dialog, which ->
                deleteHistorySearchLabel()
            })
            .setPositiveButtonTextColor(ColorUtils.string2Int("#333333"))
            .setNegativeButtonTextColor(ColorUtils.string2Int("#999999"))
            .create()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The first label fetch runs when the screen's data is initialised. Later fetches happen
        // only after history is cleared.
        getHotSearchLabelData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // One listener serves both views, and onClick tells them apart by view id.
        setViewsOnClickListener(
            this,
            textCancelSearch, imageClearHistorySearch
        )
        editSearchContent.setOnEditorActionListener(this)
        // This must run before the clear icon can be tapped, because deleteHistorySearchDialog is
        // lateinit and onClick reads it.
        initDeleteHistorySearchDialog()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.textCancelSearch -> {
                ActivityUtils.finishActivity(this)
            }
            R.id.imageClearHistorySearch -> {
                // This only shows the confirmation. Clearing happens from the dialog's positive
                // button.
                deleteHistorySearchDialog.show()
            }
        }

    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the keyboard's search action is consumed. Returning false for any other action lets
        // the default editor handling run.
        return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The text is trimmed but not checked for emptiness, so blank input still opens the
            // result screen with an empty query.
            val content = editSearchContent.text.toString().trim()
            SearchResultActivity.start(content, this)
            true
        } else {
            false
        }
    }

    /**
     * The event is delivered on the main thread. It re-posts a TestCaseEvent, then finishes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWrongTopicDoExerciseFinishEvent(wrongTopicDoExerciseFinishEvent: WrongTopicDoExerciseFinishEvent) {
        EventBusHelper.post(TestCaseEvent())
        finish()
    }
}
