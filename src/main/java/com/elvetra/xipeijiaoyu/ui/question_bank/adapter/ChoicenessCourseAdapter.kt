/*
 * Binds each question-set row of test_case_item_layout: convert fills the cover image, a subject
 * tag whose background colour depends on the subject name, a two-colour progress line, and the
 * title and keywords.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.QuestionBankChoinceBean

import java.util.ArrayList

class ChoicenessCourseAdapter(dataList: ArrayList<QuestionBankChoinceBean.ResultBean.SquestionBean>) :
    BaseQuickAdapter<QuestionBankChoinceBean.ResultBean.SquestionBean, BaseViewHolder>(
        R.layout.test_case_item_layout, dataList
    ) {
    override fun convert(helper: BaseViewHolder, item: QuestionBankChoinceBean.ResultBean.SquestionBean) {
        item?.let {
            val imageTestLogo = helper.itemView.findViewById<SuperTextView>(R.id.imageTestLogo)
            val textTestKindName = helper.itemView.findViewById<SuperTextView>(R.id.textTestKindName)
            val textTestSchedule = helper.itemView.findViewById<AppCompatTextView>(R.id.textTestSchedule)

            // An imgurl starting with http is used as is; any other value is treated as a path and
            // appended to a fixed host.
            if (item.imgurl.startsWith("http")) {

                imageTestLogo.setUrlImage(item.imgurl)
            } else {

                imageTestLogo.setUrlImage("https://api.example${item.imgurl}")
            }

            // Only the exact names 语文 and 数学 get their own colours; every other subject name falls
            // to the orange default.
            when (item.kmname) {
                //语文：#EE3B45
                "语文" -> textTestKindName.setSolid(ColorUtils.string2Int("#EE3B45"))
                //数学：#00B4FF
                "数学" -> textTestKindName.setSolid(ColorUtils.string2Int("#00B4FF"))
                //其它：#FF9000
                else -> textTestKindName.setSolid(ColorUtils.string2Int("#FF9000"))
            }
            textTestKindName.text = item.kmname
            // Builds one span-styled text, e.g. sum 20 and overcount 5 give 共20题 in grey followed
            // by / 已完成5题 in red.
            SpanUtils.with(textTestSchedule)
                .append("共${item.sum}题").setForegroundColor(ColorUtils.string2Int("#CCCCCC"))
                .append(" / 已完成${item.overcount}题").setForegroundColor(ColorUtils.string2Int("#EE3B45"))
                .create()
            // Title and keywords are set by view id through the holder, chained because setText
            // returns the holder.
            helper.setText(R.id.textTestTitle, item.title)
                .setText(R.id.textTestIntroduce, item.keywords)
        }
    }

}
