/*
 * Binds each paper of a subject tab into one row: the cover image, a subject badge whose colour
 * follows the subject name, a progress line of total and finished questions, then the title and
 * keywords.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.QuestionBankKeMuBean

/** The papers of a subject tab, bound as the other paper lists bind test_case_item_layout. */
class SubjectTestCaseAdapter(dataList: ArrayList<QuestionBankKeMuBean.ResultBean.SquestionBean>) :
    BaseQuickAdapter<QuestionBankKeMuBean.ResultBean.SquestionBean, BaseViewHolder>(R.layout.test_case_item_layout, dataList) {

    override fun convert(helper: BaseViewHolder, item: QuestionBankKeMuBean.ResultBean.SquestionBean) {
        // An imgurl that does not start with http is taken as a path on the API host and gets the
        // host prefix; a full URL is used as it is.
        helper.getView<SuperTextView>(R.id.imageTestLogo)
            .setUrlImage(if (item.imgurl.startsWith("http")) item.imgurl else "https://api.example${item.imgurl}")
        // The two named subjects each get their own badge colour; every other name, an empty one
        // included, falls back to the third colour.
        helper.getView<SuperTextView>(R.id.textTestKindName).setSolid(ColorUtils.string2Int(
            when (item.kmname) {
                "语文" -> "#EE3B45"
                "数学" -> "#00B4FF"
                else -> "#FF9000"
            }))
        helper.setText(R.id.textTestKindName, item.kmname)
        // Two spans in one text: with sum 20 and overcount 5 it reads 共20题 / 已完成5题, each part in
        // its own colour.
        SpanUtils.with(helper.getView<AppCompatTextView>(R.id.textTestSchedule))
            .append("共${item.sum}题").setForegroundColor(ColorUtils.string2Int("#CCCCCC"))
            .append(" / 已完成${item.overcount}题").setForegroundColor(ColorUtils.string2Int("#EE3B45"))
            .create()
        helper.setText(R.id.textTestTitle, item.title)
            .setText(R.id.textTestIntroduce, item.keywords)
    }
}
