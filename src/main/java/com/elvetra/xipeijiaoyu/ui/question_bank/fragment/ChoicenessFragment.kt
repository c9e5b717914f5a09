/*
 * Shows a question-bank page: a RecyclerView of test papers whose header holds a looping banner
 * and three shortcut buttons. All data comes through requestQuestionBank, which fetches one page
 * for the current subjectId. Its onSuccess rebuilds the banner, then replaces, appends or simply
 * adds the list items, depending on which of isRefreshing and isLoadingMore was set by onRefresh
 * or onLoadMore. A sticky subject-switch event changes subjectId and triggers a refresh. initView
 * has to run before initData, because initData uses the header views that initView looks up.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.QuestionBankChoinceBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.SubjectSwitchingEvent
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.ItemBankExerciseActivity
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.MoreTestCaseActivity
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.WrongTopicActivity
import com.elvetra.xipeijiaoyu.ui.question_bank.adapter.ChoicenessCourseAdapter
import com.elvetra.xipeijiaoyu.ui.question_bank.holder.ImageResourceViewHolder
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.zhpan.bannerview.BannerViewPager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Handles the header shortcut clicks and the pull-to-refresh and load-more gestures of the page's
 * SmartRefreshLayout itself.
 */
class ChoicenessFragment : BaseFragment(), View.OnClickListener, OnRefreshLoadMoreListener {
    private lateinit var choicenessRVHeaderView: View
    private lateinit var choicenessBanner: BannerViewPager<QuestionBankChoinceBean.ResultBean.BannerBean, ImageResourceViewHolder>
    private lateinit var imageWrongTopic: AppCompatImageView
    private lateinit var imageQuestionBankPractice: AppCompatImageView
    private lateinit var linearMoreTestCaseContainer: LinearLayoutCompat
    private lateinit var choicenessCourseAdapter: ChoicenessCourseAdapter

    /**
     * Stays "1" until a SubjectSwitchingEvent arrives; it is sent with every request and passed to
     * the practice and more-test screens.
     */
    private var subjectId = "1"
    /**
     * These two flags pick the branch in onSuccess; when neither is set, the response is treated
     * as the first load.
     */
    private var isRefreshing = false
    private var isLoadingMore = false
    /**
     * Holds the last page that load-more added. For example, after pages 1 and 2 it is 2, so the
     * next load-more asks for page 3.
     */
    private var currentPageNumber = 1
    private var bannerList = ArrayList<QuestionBankChoinceBean.ResultBean.BannerBean>()
    private val questionBankChoinceList = ArrayList<QuestionBankChoinceBean.ResultBean.SquestionBean>()

    private fun initBanner() {
        choicenessBanner.setIndicatorStyle(4)
        // SizeUtils.dp2px turns the dp sizes into pixels, so the indicator keeps its size across
        // screen densities.
        choicenessBanner.setIndicatorSliderGap(SizeUtils.dp2px(2f))
        choicenessBanner.setIndicatorSliderWidth(SizeUtils.dp2px(26f), SizeUtils.dp2px(26f))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_choiceness
    }

    override fun onClick(v: View?) {
        // AppUtils.isValidClick gates all three shortcuts at once.
        if (AppUtils.isValidClick())
            when (v?.id) {
                R.id.imageWrongTopic -> ActivityUtils.startActivity(WrongTopicActivity::class.java)
                // context!! throws if the fragment is detached when the click arrives.
                R.id.imageQuestionBankPractice -> ItemBankExerciseActivity.start(subjectId, context!!)
                R.id.linearMoreTestCaseContainer -> MoreTestCaseActivity.start(subjectId, context!!)
            }
    }

    override fun onPause() {
        super.onPause()
        // Paired with startLoop in onResume, so the banner only cycles while the fragment is in
        // the foreground.
        choicenessBanner.stopLoop()
    }

    /**
     * Because the subscription is sticky, EventBus also delivers the latest event posted before
     * registration. MAIN keeps the view access below on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveSubjectSwitchingEvent(subjectSwitchingEvent: SubjectSwitchingEvent) {
        this.subjectId = subjectSwitchingEvent.subjectId
        // autoRefresh plays the refresh animation and calls onRefresh through the listener set in
        // initData, so page 1 of the new subject is loaded.
        requireView().findViewById<SmartRefreshLayout>(R.id.choicenessRefreshLayout).autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        choicenessBanner.startLoop()
        // isFirstLoadData is cleared only on success, so each resume retries until one request
        // works. Neither flag is set here, so onSuccess takes its plain branch.
        if (isFirstLoadData) requestQuestionBank(currentPageNumber)
    }

    override fun initData() {
        setViewsOnClickListener(
            this
            , imageWrongTopic
            , imageQuestionBankPractice
            , linearMoreTestCaseContainer
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.choicenessRefreshLayout).setOnRefreshLoadMoreListener(this)
        initBanner()
        choicenessCourseAdapter = ChoicenessCourseAdapter(questionBankChoinceList)
        choicenessCourseAdapter.setEmptyView(emptyDataView)
        // The header holds the banner and shortcut buttons, so they scroll with the list.
        choicenessCourseAdapter.addHeaderView(choicenessRVHeaderView)
        requireView().findViewById<RecyclerView>(R.id.choicenessRV).adapter = choicenessCourseAdapter
        choicenessCourseAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // An item opens only after a valid click, a passed login check and while the
                // fragment still has a context.
                if (!AppUtils.isValidClick() || !AppUtils.checkLogin() || this@ChoicenessFragment.context == null) {
                    return
                }
                // A paper whose question count is zero shows a toast instead of opening.
                if (questionBankChoinceList[position].sum.toDouble() == 0.0) {
                    ToastHelper.showToast("当前试卷暂无题目")
                } else {
                    AppUtils.openTestPaper(this@ChoicenessFragment.context!!, questionBankChoinceList[position].id, questionBankChoinceList[position].title)
                }
            }
        })
    }

    override fun initView() {
        // It is inflated without a parent because the adapter attaches it as its header in
        // initData.
        choicenessRVHeaderView = View.inflate(context, R.layout.choiceness_rv_header_layout, null)
        choicenessBanner = choicenessRVHeaderView.findViewById<BannerViewPager<QuestionBankChoinceBean.ResultBean.BannerBean, ImageResourceViewHolder>>(R.id.choicenessBanner)
        imageWrongTopic = choicenessRVHeaderView.findViewById<AppCompatImageView>(R.id.imageWrongTopic)
        imageQuestionBankPractice = choicenessRVHeaderView.findViewById<AppCompatImageView>(R.id.imageQuestionBankPractice)
        linearMoreTestCaseContainer = choicenessRVHeaderView.findViewById<LinearLayoutCompat>(R.id.linearMoreTestCaseContainer)
    }

    private fun requestQuestionBank(currentPage: Int) {
        // The dialog appears for every request, including refresh and load-more.
        showLoadingDialog("正在获取题库精选数据...")
        RequestHelper.request(ApiClient.getApiService().getItemBankSelection(subjectId = subjectId, currentPage = currentPage), this, object : HttpCallback<QuestionBankChoinceBean>() {
            override fun onFailure(bean: QuestionBankChoinceBean?) {
                dismissLoadingDialog()
                // Both flags are cleared, so the next response is not taken for the failed one.
                isRefreshing = false
                isLoadingMore = false
                // The callback does not record which gesture started the request, so both
                // animations are finished as failed.
                requireView().findViewById<SmartRefreshLayout>(R.id.choicenessRefreshLayout).finishLoadMore(false)
                requireView().findViewById<SmartRefreshLayout>(R.id.choicenessRefreshLayout).finishRefresh(false)
            }

            override fun onSuccess(bean: QuestionBankChoinceBean?) {
                dismissLoadingDialog()
                // Clearing this stops onResume from requesting the first page again.
                isFirstLoadData = false
                bean?.apply {
                    bannerList.addAll(result.banner)
                    // The banner is rebuilt from each response's banners, on load-more pages as
                    // well.
                    choicenessBanner.setHolderCreator { BannerCreator.createViewHolder() }
                    choicenessBanner.create(result.banner)
                    if (isRefreshing) {
                        // a refresh replaces the list and starts paging again
                        questionBankChoinceList.clear()
                        questionBankChoinceList.addAll(result.squestion)
                        choicenessCourseAdapter.notifyDataSetChanged()
                        requireView().findViewById<SmartRefreshLayout>(R.id.choicenessRefreshLayout).finishRefresh(true)
                        // The page counter is reset only when the refresh returned papers.
                        if (result.squestion.size > 0) {
                            currentPageNumber = 1
                        }
                        isRefreshing = false
                    } else if (isLoadingMore) {
                        questionBankChoinceList.addAll(result.squestion)
                        choicenessCourseAdapter.notifyDataSetChanged()
                        requireView().findViewById<SmartRefreshLayout>(R.id.choicenessRefreshLayout).finishLoadMore(true)
                        // An empty page leaves the counter alone, so the next load-more asks for
                        // the same page again, for example page 3 again after an empty page 3.
                        if (result.squestion.size > 0) {
                            currentPageNumber++
                        }
                        isLoadingMore = false
                    } else {
                        // This is the first-load path: it appends the papers and ends no refresh
                        // or load-more animation.
                        questionBankChoinceList.addAll(result.squestion)
                        choicenessCourseAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onError(e: Throwable?) {
                // The base handler runs first, then the same cleanup as onFailure follows.
                super.onError(e)
                dismissLoadingDialog()
                isRefreshing = false
                isLoadingMore = false
                requireView().findViewById<SmartRefreshLayout>(R.id.choicenessRefreshLayout).finishLoadMore(false)
                requireView().findViewById<SmartRefreshLayout>(R.id.choicenessRefreshLayout).finishRefresh(false)
            }
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoadingMore = true
        // Asks for the page after the last one added; onSuccess moves the counter forward only if
        // that page had papers.
        requestQuestionBank(currentPageNumber + 1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefreshing = true
        // A refresh always requests page 1; onSuccess then replaces the whole list.
        requestQuestionBank(1)
    }
}
