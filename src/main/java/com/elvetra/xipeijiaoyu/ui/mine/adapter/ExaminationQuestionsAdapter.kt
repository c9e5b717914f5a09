/*
 * Renders each collected exam-question set as a row of test_case_item_layout. Each row shows a
 * cover image, a subject badge coloured by kmname, a title, keywords and a two-colour progress
 * line. convert does all binding from a single ListBean, and the adapter keeps no state of its
 * own.
 */
package com.elvetra.xipeijiaoyu.ui.mine.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.ExaminationQuestionsCollectionBean

/**
 * 考试题列表适配器
 */
class ExaminationQuestionsAdapter(dataList: ArrayList<ExaminationQuestionsCollectionBean.ResultBean.ListBean>) :
    BaseQuickAdapter<ExaminationQuestionsCollectionBean.ResultBean.ListBean, BaseViewHolder>(
        R.layout.test_case_item_layout,
        dataList
    ) {

    override fun convert(
        helper: BaseViewHolder,
        bean: ExaminationQuestionsCollectionBean.ResultBean.ListBean
    ) {
        if (bean != null) {
            val imageTestLogo = helper.getView<SuperTextView>(R.id.imageTestLogo)
            val textTestKindName = helper.getView<SuperTextView>(R.id.textTestKindName)
            val textTestSchedule = helper.getView<AppCompatTextView>(R.id.textTestSchedule)
            // The SuperTextView loads the cover from the URL itself instead of going through
            // ImageLoader.
            imageTestLogo.setUrlImage(bean.imgurl)
            // The badge background is blue for 数学, red for 语文 and orange for any other value, and
            // the badge text is the subject name itself.
            when (bean.kmname) {
                "数学" -> textTestKindName.setSolid(ColorUtils.string2Int("#00B4FF"))
                "语文" -> {
                    textTestKindName.setSolid(ColorUtils.string2Int("#EE3B45"))
                }
                else -> textTestKindName.setSolid(ColorUtils.string2Int("#FF9000"))
            }
            textTestKindName.setText(bean.kmname)
            // Each colour applies to the segment appended just before it. For example, a sum of 20
            // and an overcount of 5 read as 共20题 in light grey followed by / 已完成5题 in red.
            SpanUtils.with(textTestSchedule)
                .append("共${bean.sum}题")
                .setForegroundColor(ColorUtils.string2Int("#CCCCCC"))
                .append(" / 已完成${bean.overcount}题")
                .setForegroundColor(ColorUtils.string2Int("#EE3B45"))
                .create()
            // Title and intro are plain texts set by id after the span has been built.
            helper.setText(R.id.textTestTitle, bean.title)
                .setText(R.id.textTestIntroduce, bean.keywords)
        }
    }

}
