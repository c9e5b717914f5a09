/*
 * Binds each course review to a row: avatar, star rating, nickname, post date, content and a sex
 * icon. A bottom underline is hidden only in one position case.
 */
package com.elvetra.xipeijiaoyu.ui.learning.adapter

import android.widget.RatingBar
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.CourseDetailBean
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import java.util.ArrayList
import java.util.Date

class EvaluationDetailAdapter(dataList: ArrayList<CourseDetailBean.ResultBean.PingBean>) : BaseQuickAdapter<CourseDetailBean.ResultBean.PingBean, BaseViewHolder>(R.layout.evaluation_detail_rv_item_layout, dataList) {
    override fun convert(helper: BaseViewHolder, bean: CourseDetailBean.ResultBean.PingBean) {
        if (bean != null) {
            val headImage = helper.getView<SuperTextView>(R.id.evaluationHeadImage)
            val ratingBar: RatingBar = helper.getView<MaterialRatingBar>(R.id.userRatingBar)
            headImage.setUrlImage(bean.user.pic)
            // The score string is parsed with toFloat, so a non-numeric score throws
            // NumberFormatException.
            ratingBar.rating = bean.score.toFloat()
            helper.setText(R.id.evaluationNickName, bean.user.uname)
                    .setText(R.id.textEvaluationTime, TimeUtils.date2String(Date(bean.addtime.toLong() * 1000), "yyyy-MM-dd").toString())
                    .setText(R.id.textEvaluationContent, bean.content)
            // Only sex "1" gets the male icon, and any other value, null included, gets the female
            // one.
            if (bean.user.sex == "1") {
                helper.setImageResource(R.id.evaluationSexImage, R.mipmap.man_logo)
            } else {
                helper.setImageResource(R.id.evaluationSexImage, R.mipmap.sex_woman_logo)
            }

            // Hidden only when the layout position equals the data size. It is otherwise reset
            // visible because rows are recycled.
            if (helper.layoutPosition == data.size) {
                helper.setVisible(R.id.textUnderline, false)
            } else {
                helper.setVisible(R.id.textUnderline, true)
            }
        }
    }
}
