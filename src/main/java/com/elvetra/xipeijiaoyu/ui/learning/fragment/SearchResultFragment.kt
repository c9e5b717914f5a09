/*
 * Shows one kind of search result, question banks or courses, picked by an int type stored in the
 * fragment arguments. initData reads the type, then builds only the matching adapter, empty view
 * and click handler. A fetch uses the keyword held statically by SearchResultActivity, runs on
 * resume while isFirstLoadData is still true, and runs again on each SearchKeyChangedEvent after
 * that event has cleared the list. Results are appended to the list for the chosen type, and the
 * adapter is notified.
 */
package com.elvetra.xipeijiaoyu.ui.learning.fragment

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.SearchResultBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.SearchKeyChangedEvent
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.SearchResultCourseAdapter
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.SearchResultQuestionBankAdapter
import com.elvetra.xipeijiaoyu.ui.learning.activity.CourseDetailActivity
import com.elvetra.xipeijiaoyu.ui.learning.activity.SearchResultActivity
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import kotlinx.android.synthetic.main.fragment_search_result.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchResultFragment : BaseFragment() {

    private val searchResultQuestionBankList: ArrayList<SearchResultBean.ResultBean.QuestionBean> = arrayListOf()
    private val searchResultCourseList: ArrayList<SearchResultBean.ResultBean.CourseBean> = arrayListOf()

    private lateinit var searchResultQuestionBankAdapter: SearchResultQuestionBankAdapter
    private lateinit var searchResultCourseAdapter: SearchResultCourseAdapter

    /**
     * 0 means question banks and 1 means courses; any other value builds no adapter, and results
     * for it are dropped.
     */
    private var searchResultType: Int = 0

    companion object{
        // The type goes in the arguments, which a fragment the system recreates gets back.
        private const val TYPE_KEY = "SEARCH_RESULT_TYPE"

        /**
         * The only path here that fills the arguments initData reads.
         */
        fun newInstance(type : Int) : SearchResultFragment{
            val fragment = SearchResultFragment()
            fragment.arguments = Bundle().apply { putInt(TYPE_KEY, type) }
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_search_result

    override fun initData() {
        // requireArguments throws if the fragment was built without arguments, and a Bundle with
        // no such key gives 0, which means question banks.
        searchResultType = requireArguments().getInt(TYPE_KEY)
        if(searchResultType == 0){
            searchResultQuestionBankAdapter = SearchResultQuestionBankAdapter(searchResultQuestionBankList)
            searchResultQuestionBankAdapter.setEmptyView(emptyDataView)
            searchResultQuestionBankAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    context?.run {
                        // A bank whose sum converts to 0.0, such as "0", only shows a toast saying
                        // the paper has no questions, and any other value opens the test paper by
                        // id and title.
                        val sum = searchResultQuestionBankList[position].sum
                        if (sum.toDouble() == 0.0) {
                            ToastHelper.showToast("当前试卷暂无题目")
                        } else {
                            AppUtils.openTestPaper(context!!, searchResultQuestionBankList[position].id, searchResultQuestionBankList[position].title)
                        }
                    }
                }

            })
            searchResultRV.adapter = searchResultQuestionBankAdapter
        }else if (searchResultType == 1){
            searchResultCourseAdapter = SearchResultCourseAdapter(searchResultCourseList)
            searchResultCourseAdapter.setEmptyView(emptyDataView)
            searchResultCourseAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    context?.run {
                        //跳转课程详情页面
                        CourseDetailActivity.start(context!!, searchResultCourseList[position].id.toInt())
                    }
                }

            })
            searchResultRV.adapter = searchResultCourseAdapter
        }
    }

    override fun initView() {

    }

    private fun getSearchResult() {
        // Every callback below dismisses this dialog, so it closes after success, failure or
        // error.
        showLoadingDialog("正在获取搜索结果...")
        RequestHelper.request(
                ApiClient.getApiService().search(searchKeyword = SearchResultActivity.searchKeyWord),
                this,
                httpCallback = object : HttpCallback<SearchResultBean>() {
                    override fun onFailure(bean: SearchResultBean?) {
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(bean: SearchResultBean?) {
                        dismissLoadingDialog()
                        // Only success clears the flag, so after a failure or error the next
                        // onResume asks again.
                        isFirstLoadData = false
                        bean?.let {
                            if (searchResultType == 0){
                                // addAll appends. The list is cleared only in
                                // onReceiveSearchKeyChangedEvent, so new results replace old ones
                                // only when that event came first.
                                searchResultQuestionBankList.addAll(bean.result.question)
                                searchResultQuestionBankAdapter.notifyDataSetChanged()
                            }else if (searchResultType == 1){
                                searchResultCourseList.addAll(bean.result.course)
                                searchResultCourseAdapter.notifyDataSetChanged()
                            }
                        }
                    }

                    // The base onError runs before the dialog is closed.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSearchKeyChangedEvent(searchKeyChangedEvent: SearchKeyChangedEvent) {
        // Only the list for this fragment's type is cleared; the other list is not used by this
        // instance.
        if (this.searchResultType == 0){
            searchResultQuestionBankList.clear()
        }else if (this.searchResultType == 1){
            searchResultCourseList.clear()
        }

        // The event's own fields are not read, and the new keyword comes from
        // SearchResultActivity.searchKeyWord.
        getSearchResult()
    }

    override fun onResume() {
        super.onResume()
        // Fetches on resume only until one fetch has succeeded, and after that new searches come
        // only through the key-changed event.
        if (isFirstLoadData) {
            getSearchResult()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
