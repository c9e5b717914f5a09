/*
 * Lists every paper of one subject of a level. TestCaseListActivity does the loading and paging,
 * and this class supplies its title, adapter, request, items and paper fields. The two keys it
 * needs travel as intent extras set by start and read on each request.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.activity

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.bean.ConcreteMoreTestCaseBean
import com.elvetra.xipeijiaoyu.bean.ConcreteMoreTestCaseBean.ResultBean.SquestionBean
import com.elvetra.xipeijiaoyu.ui.question_bank.adapter.ConcreteCourseMoreTestCaseAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient

/** Every paper of one subject of a level (a subject tab's "more"). */
class ConcreteCourseMoreTestCaseActivity : TestCaseListActivity<ConcreteMoreTestCaseBean, SquestionBean>() {

    companion object {
        private const val KM_TYPE_KEY = "KM_TYPE"
        private const val DETAIL_COURSE_TYPE_KEY = "DETAIL_COURSE_TYPE"

        /**
         * Both values must be passed this way, because request forces both extras non-null and a
         * missing one throws.
         */
        fun start(context: Context, kmType: String, detailCourseType: String) {
            ActivityUtils.startActivity(Intent(context, ConcreteCourseMoreTestCaseActivity::class.java)
                .putExtra(KM_TYPE_KEY, kmType).putExtra(DETAIL_COURSE_TYPE_KEY, detailCourseType))
        }
    }

    override fun listTitle() = "更多试卷"
    override fun createAdapter(list: ArrayList<SquestionBean>) = ConcreteCourseMoreTestCaseAdapter(list)
    /**
     * It is called for each page, including refreshes at page 1, so the extras are read again
     * every time.
     */
    override fun request(page: Int) = ApiClient.getApiService().getConcreteMoreTestCase(
        kmType = intent.getStringExtra(KM_TYPE_KEY)!!, type = intent.getStringExtra(DETAIL_COURSE_TYPE_KEY)!!, page = page)
    override fun items(bean: ConcreteMoreTestCaseBean): List<SquestionBean> = bean.result.squestion
    /**
     * The paper is given as its id, title and question count, in the order onItemClick
     * destructures them.
     */
    override fun paperOf(item: SquestionBean) = Triple(item.id, item.title, item.sum)
}
