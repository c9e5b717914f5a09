/*
 * Lists every paper of a level, featured or not. It supplies TestCaseListActivity with its title,
 * adapter, page request, item extraction and paper fields. It shares its bean and adapter with
 * MoreTestCaseActivity and differs only in the request and title.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.activity

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.bean.QuestionBankChoinceBean
import com.elvetra.xipeijiaoyu.bean.QuestionBankChoinceBean.ResultBean.SquestionBean
import com.elvetra.xipeijiaoyu.ui.question_bank.adapter.ChoicenessCourseAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient

/** Every paper of a level, featured or not (题库练习). */
class ItemBankExerciseActivity : TestCaseListActivity<QuestionBankChoinceBean, SquestionBean>() {

    companion object {
        private const val SUBJECT_ID_KEY = "SUBJECT_ID"

        /**
         * Note the argument order: subject id first, then context. The extra must be set, because
         * request forces it non-null.
         */
        fun start(subjectId: String, context: Context) {
            ActivityUtils.startActivity(Intent(context, ItemBankExerciseActivity::class.java).putExtra(SUBJECT_ID_KEY, subjectId))
        }
    }

    override fun listTitle() = "题库练习"
    override fun createAdapter(list: ArrayList<SquestionBean>) = ChoicenessCourseAdapter(list)
    /**
     * The page number from TestCaseListActivity goes to the server as page.
     */
    override fun request(page: Int) = ApiClient.getApiService().getItemBankExercise(subjectId = intent.getStringExtra(SUBJECT_ID_KEY)!!, page = page)
    override fun items(bean: QuestionBankChoinceBean): List<SquestionBean> = bean.result.squestion
    override fun paperOf(item: SquestionBean) = Triple(item.id, item.title, item.sum)
}
