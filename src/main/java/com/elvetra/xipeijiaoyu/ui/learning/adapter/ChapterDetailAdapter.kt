/*
 * Binds each course section to one list row: the title, a price or status label, title colours and
 * a divider. The label is picked from is_mai and price. A playing flag then overrides the label
 * and the colour, so the order of the checks below matters.
 */
package com.elvetra.xipeijiaoyu.ui.learning.adapter

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.CourseDetailBean
import java.util.ArrayList

class ChapterDetailAdapter(dataList: ArrayList<CourseDetailBean.ResultBean.SectionBean>) : BaseQuickAdapter<CourseDetailBean.ResultBean.SectionBean, BaseViewHolder>(R.layout.chapter_rv_item_layout, dataList) {
    override fun convert(helper: BaseViewHolder, bean: CourseDetailBean.ResultBean.SectionBean) {
        if (bean != null) {
            helper.setText(R.id.textChapterTitle, bean.title)
            // is_mai "2" shows the price, and a price of exactly "0" shows the free label, e.g.
            // "19.9" → "￥19.9". "3" shows the replay label, and any other value, null included,
            // shows the purchased label.
            if (bean.is_mai == "2") {
                if (bean.price == "0") {
                    helper.setText(R.id.textChapterPrice, "免费")
                } else {
                    helper.setText(R.id.textChapterPrice, "￥${bean.price}")
                }
            } else if (bean.is_mai == "3") {
                helper.setText(R.id.textChapterPrice, "重新播放")
            } else {
                helper.setText(R.id.textChapterPrice, "已购买")
            }
            // Runs after the label is set, so a playing section replaces it. The else branch
            // resets the grey colour that a recycled row may still hold.
            if (bean.isPlaying) {
                helper.setText(R.id.textChapterPrice, "正在播放")
                helper.setTextColor(R.id.textChapterTitle, ColorUtils.string2Int("#EE3B45"))
            } else {
                helper.setTextColor(R.id.textChapterTitle, ColorUtils.string2Int("#333333"))
            }
            // The divider is hidden only when the adapter position equals the data size, and is
            // otherwise set visible again for recycled rows.
            if (helper.adapterPosition == data.size) {
                helper.setVisible(R.id.textDivider, false)
            } else {
                helper.setVisible(R.id.textDivider, true)
            }
        }
    }
}
