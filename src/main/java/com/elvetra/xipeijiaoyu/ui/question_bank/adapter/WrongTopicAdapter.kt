/*
 * Fills one row per wrong-topic set using the same row layout and the same binding steps as the
 * thematic exercise list. These steps are the logo URL resolution, the subject badge colour, the
 * two-colour progress text, the title and the keywords.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.WrongTopicBean

class WrongTopicAdapter(dataList: ArrayList<WrongTopicBean.ResultBean.ListBean>) :
    BaseQuickAdapter<WrongTopicBean.ResultBean.ListBean, BaseViewHolder>(
    R.layout.test_case_item_layout, dataList) {

    override fun convert(helper: BaseViewHolder, bean: WrongTopicBean.ResultBean.ListBean) {
        if (bean != null) {
            val imageLogo = helper.getView<SuperTextView>(R.id.imageTestLogo)
            val kindName = helper.getView<SuperTextView>(R.id.textTestKindName)
            val scheduleView = helper.getView<AppCompatTextView>(R.id.textTestSchedule)

            // An absolute URL is kept as it is, and a relative path is prefixed with the API host
            // before loading.
            if (bean.imgurl.startsWith("http")) {
                imageLogo.setUrlImage(bean.imgurl)
            } else {
                imageLogo.setUrlImage("https://api.edu-app.example" + bean.imgurl)
            }

            // Only the two listed subject strings get red or blue, and everything else falls back
            // to orange.
            when (bean.kmname) {
                "语文" -> kindName.setSolid(ColorUtils.string2Int("#EE3B45"))
                "数学" -> kindName.setSolid(ColorUtils.string2Int("#00B4FF"))
                else -> kindName.setSolid(ColorUtils.string2Int("#FF9000"))
            }
            kindName.setText(bean.kmname)
            // Each colour applies to the segment appended just before it: sum=8 and overcount=3
            // give a grey "共8题" followed by a red " / 已完成3题".
            SpanUtils.with(scheduleView)
                .append("共${bean.sum}题")
                .setForegroundColor(ColorUtils.string2Int("#CCCCCC"))
                .append(" / 已完成${bean.overcount}题")
                .setForegroundColor(ColorUtils.string2Int("#EE3B45"))
                .create()

            // The title and keywords are set last and do not depend on the branches above.
            helper.setText(R.id.textTestTitle, bean.title)
                .setText(R.id.textTestIntroduce, bean.keywords)
        }
    }
}
