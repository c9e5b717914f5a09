package com.elvetra.xipeijiaoyu.ui.question_bank.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.WrongTopicBean

/**
 * Uses the same test_case_item_layout and binding as ThematicExercisesAdapter, so both depend on
 * the same view ids.
 */
class WrongTopicAdapter(dataList: ArrayList<WrongTopicBean.ResultBean.ListBean>) :
    BaseQuickAdapter<WrongTopicBean.ResultBean.ListBean, BaseViewHolder>(
    R.layout.test_case_item_layout, dataList) {

    override fun convert(helper: BaseViewHolder, bean: WrongTopicBean.ResultBean.ListBean?) {
        if (bean != null) {
            val imageLogo = helper.b(R.id.imageTestLogo) as SuperTextView
            val kindName = helper.b(R.id.textTestKindName) as SuperTextView
            val scheduleView = helper.b(R.id.textTestSchedule) as AppCompatTextView

            if (bean.imgurl.startsWith("http")) {
                imageLogo.a(bean.imgurl)
            } else {
                imageLogo.a("https://api.edu-app.example" + bean.imgurl)
            }

            // Subject names must match exactly. Anything else gets the fallback #FF9000.
            when (bean.kmname) {
                "语文" -> kindName.l(ColorUtils.string2Int("#EE3B45"))
                "数学" -> kindName.l(ColorUtils.string2Int("#00B4FF"))
                else -> kindName.l(ColorUtils.string2Int("#FF9000"))
            }
            kindName.setText(bean.kmname)
            // sum 20 with overcount 0 gives "共20题" and " / 已完成0题".
            SpanUtils.with(scheduleView)
                .a("共${bean.sum}题")
                .g(ColorUtils.string2Int("#CCCCCC"))
                .a(" / 已完成${bean.overcount}题")
                .g(ColorUtils.string2Int("#EE3B45"))
                .b()

            helper.a(R.id.textTestTitle, bean.title)
                .a(R.id.textTestIntroduce, bean.keywords)
        }
    }
}
