/*
 * Fills one row per thematic exercise set with a logo, a subject badge, a two-colour progress
 * line, a title and keywords. The logo URL is used as-is when absolute, or prefixed with the API
 * host when relative.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.ThematicExercisesBean

class ThematicExercisesAdapter(dataList: ArrayList<ThematicExercisesBean.ResultBean.SquestionBean>)
    : BaseQuickAdapter<ThematicExercisesBean.ResultBean.SquestionBean, BaseViewHolder>(
    R.layout.test_case_item_layout, dataList) {

    override fun convert(helper: BaseViewHolder, bean: ThematicExercisesBean.ResultBean.SquestionBean) {
        if (bean != null) {
            val imageLogo = helper.getView<SuperTextView>(R.id.imageTestLogo)
            val kindName = helper.getView<SuperTextView>(R.id.textTestKindName)
            val scheduleView = helper.getView<AppCompatTextView>(R.id.textTestSchedule)

            // Any value starting with "http", https included, is used unchanged, while a path such
            // as "/img/1.png" gets the host prepended.
            if (bean.imgurl.startsWith("http")) {
                imageLogo.setUrlImage(bean.imgurl)
            } else {
                imageLogo.setUrlImage("https://api.edu-app.example" + bean.imgurl)
            }

            // The match is on the exact subject string, so any other name, including an empty one,
            // gets orange #FF9000.
            when (bean.kmname) {
                "语文" -> kindName.setSolid(ColorUtils.string2Int("#EE3B45"))
                "数学" -> kindName.setSolid(ColorUtils.string2Int("#00B4FF"))
                else -> kindName.setSolid(ColorUtils.string2Int("#FF9000"))
            }
            kindName.setText(bean.kmname)
            // setForegroundColor colours the most recently appended piece, so the total is light
            // grey and the completed count red; sum=20 and overcount=5 give "共20题 / 已完成5题".
            SpanUtils.with(scheduleView)
                .append("共${bean.sum}题")
                .setForegroundColor(ColorUtils.string2Int("#CCCCCC"))
                .append(" / 已完成${bean.overcount}题")
                .setForegroundColor(ColorUtils.string2Int("#EE3B45"))
                .create()

            // Keywords fill the introduction line under the title.
            helper.setText(R.id.textTestTitle, bean.title)
                .setText(R.id.textTestIntroduce, bean.keywords)
        }
    }
}
