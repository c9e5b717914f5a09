/*
 * Shows a course's reviews in a vertical list whose header holds the review count and an overall
 * star rating. initView inflates that header and looks up its two views, and initData uses them,
 * so initView has to run first or the lateinit fields throw. initData sets a placeholder count
 * label, builds the adapter around evaluationList and adds the header and footer, while onResume
 * attaches the adapter to the list. onReceiveCourseDetailBean, run on the main thread by EventBus,
 * refills the list in place and updates the header.
 */
package com.elvetra.xipeijiaoyu.ui.learning.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ColorUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.CourseDetailBean
import com.elvetra.xipeijiaoyu.ui.learning.adapter.EvaluationDetailAdapter
import kotlinx.android.synthetic.main.fragment_evaluation.*
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EvaluationFragment : BaseFragment() {

    /**
     * Cleared and refilled in place, never reassigned, so the adapter built in initData always
     * gets this same list object.
     */
    private val evaluationList : ArrayList<CourseDetailBean.ResultBean.PingBean> = arrayListOf()

    private lateinit var evaluationDetailAdapter: EvaluationDetailAdapter

    /**
     * Built in code by initView rather than taken from the fragment layout, because it is handed
     * to the adapter as its header.
     */
    private lateinit var evaluationDetailRVHeaderView: View
    private lateinit var textEvaluationOfTheNumber: AppCompatTextView//学员评价数
    private lateinit var userTotalRatingBar: MaterialRatingBar

    override fun getLayoutId(): Int = R.layout.fragment_evaluation

    override fun initData() {

        // Placeholder label until data arrives, in two spans: dark at size 14 and grey at size 12,
        // where true makes SpanUtils treat the sizes as sp.
        SpanUtils.with(textEvaluationOfTheNumber)
            .append("学员评价")
                .setForegroundColor(ColorUtils.string2Int("#333333"))
                .setFontSize(14, true)
            .append("（100+）")
                .setForegroundColor(ColorUtils.string2Int("#999999"))
                .setFontSize(12, true)
            .create()

        evaluationDetailAdapter = EvaluationDetailAdapter(evaluationList)
        evaluationDetailAdapter.addHeaderView(evaluationDetailRVHeaderView)
        evaluationDetailAdapter.addFooterView(rvFooterView)
        evaluationDetailRV.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        evaluationDetailRV.isNestedScrollingEnabled = true
    }

    override fun initView() {
        evaluationDetailRVHeaderView = View.inflate(context, R.layout.evaluation_detail_rv_header_layout, null)
        textEvaluationOfTheNumber = evaluationDetailRVHeaderView.findViewById(R.id.textEvaluationOfTheNumber)
        userTotalRatingBar = evaluationDetailRVHeaderView.findViewById(R.id.userTotalRatingBar)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCourseDetailBean(courseDetailResultBean: CourseDetailBean.ResultBean) {
        // Clear before addAll so a second bean replaces the reviews instead of appending to them.
        evaluationList.clear()
        evaluationList.addAll(courseDetailResultBean.ping)
        evaluationDetailAdapter.notifyDataSetChanged()

        // Counts up to 100 are shown exactly and larger ones are capped, so a pingcount of 37
        // gives （37） and 250 gives （100+）.
        if(courseDetailResultBean.pingcount.toFloat() <= 100F){
            textEvaluationOfTheNumber.text = "学员评价（${courseDetailResultBean.pingcount}）"
        }else{
            textEvaluationOfTheNumber.text = "学员评价（100+）"
        }
        userTotalRatingBar.rating = courseDetailResultBean.pingxing

    }

    override fun onResume() {
        super.onResume()
        // The adapter is set again on every resume; it is the same object each time, so the rows
        // it holds carry over.
        evaluationDetailRV.adapter = evaluationDetailAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
