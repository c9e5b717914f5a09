/*
 * Fills each row of my_course_item_layout from one LogBean: cover image, title, subject name and
 * progress text. It then tints the subject badge by subject name. No state is kept between binds,
 * so every field is set again on each bind.
 */
package com.elvetra.xipeijiaoyu.ui.mine.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.PersonalInformationBean

class MyCoursesAdapter(dataList: ArrayList<PersonalInformationBean.ResultBean.LogBean>): BaseQuickAdapter<PersonalInformationBean.ResultBean.LogBean, BaseViewHolder>(R.layout.my_course_item_layout, dataList) {
    override fun convert(helper: BaseViewHolder, item: PersonalInformationBean.ResultBean.LogBean) {
        if (item != null) {
            val imageMyCourseLogo = helper.getView<SuperTextView>(R.id.imageMyCourseLogo)
            val textMyCourseName = helper.getView<SuperTextView>(R.id.textMyCourseName)
            val textMyCourseProgress = helper.getView<AppCompatTextView>(R.id.textMyCourseProgress)
            imageMyCourseLogo.setScaleType(SuperTextView.ScaleType.FIT_XY)
            imageMyCourseLogo.setUrlImage(item.imgurl)
            helper.setText(R.id.textMuCourseTitle, item.title)
            textMyCourseName.text = item.kmname
            // overcount is compared as a string, so only exactly "0" gives the not-started label.
            // Any other value, e.g. overcount "3" with sum "12", gives "3讲/12讲".
            if (item.overcount == "0") {
                textMyCourseProgress.text = "未开始"
            } else {
                textMyCourseProgress.text = "${item.overcount}讲/${item.sum}讲"
            }
            // The match is on the exact subject-name string. The two listed subjects get their own
            // colours, and every other name falls to the third.
            when(item.kmname) {
                "数学" -> textMyCourseName.setSolid(ColorUtils.string2Int("#00B4FF"))
                "语文" -> textMyCourseName.setSolid(ColorUtils.string2Int("#EE3B45"))
                else -> textMyCourseName.setSolid(ColorUtils.string2Int("#FF9000"))
            }
        }
    }
}
