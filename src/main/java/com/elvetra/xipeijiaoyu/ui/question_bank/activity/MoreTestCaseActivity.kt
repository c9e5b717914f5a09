/*
 * Lists every featured paper of a level. It supplies TestCaseListActivity with its title, adapter,
 * page request, item extraction and paper fields. It uses the same bean and adapter as
 * ItemBankExerciseActivity but a different request.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.activity

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.bean.QuestionBankChoinceBean
import com.elvetra.xipeijiaoyu.bean.QuestionBankChoinceBean.ResultBean.SquestionBean
import com.elvetra.xipeijiaoyu.ui.question_bank.adapter.ChoicenessCourseAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient

/** Every featured paper of a level (the featured tab's "more"). */
class MoreTestCaseActivity : TestCaseListActivity<QuestionBankChoinceBean, SquestionBean>() {

    companion object {
        private const val SUBJECT_ID_KEY = "SUBJECT_ID"

        /**
         * Takes the subject id before the context. request reads the id back forced non-null, so
         * this is the only way in.
         */
        fun start(subjectId: String, context: Context) {
            ActivityUtils.startActivity(Intent(context, MoreTestCaseActivity::class.java).putExtra(SUBJECT_ID_KEY, subjectId))
        }
    }

    override fun listTitle() = "精选试卷"
    override fun createAdapter(list: ArrayList<SquestionBean>) = ChoicenessCourseAdapter(list)
    /**
     * The page number from TestCaseListActivity is sent under the name currentPage.
     */
    override fun request(page: Int) = ApiClient.getApiService().getItemBankSelection(subjectId = intent.getStringExtra(SUBJECT_ID_KEY)!!, currentPage = page)
    override fun items(bean: QuestionBankChoinceBean): List<SquestionBean> = bean.result.squestion
    override fun paperOf(item: SquestionBean) = Triple(item.id, item.title, item.sum)
}
