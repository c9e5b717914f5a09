/*
 * Fills the hot-recommended course row for each home-page course. BaseQuickAdapter calls convert
 * for each bound row. Convert finds the title view and both image views, writes a title led by a
 * subject icon, and sets keywords, teacher name and price as plain text. Last, it starts loading
 * the course logo and the teacher avatar. Teacher name and avatar both come from the course's
 * nested teacher object.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.HomePageBean
import com.elvetra.xipeijiaoyu.util.ImageLoader
import java.util.ArrayList

class HotRecommendedAdapter(dataList: ArrayList<HomePageBean.ResultBean.CourseBean>) :
    BaseQuickAdapter<HomePageBean.ResultBean.CourseBean, BaseViewHolder>(
        R.layout.layout_hot_recommended_item,
        dataList
    ) {
    override fun convert(helper: BaseViewHolder, item: HomePageBean.ResultBean.CourseBean) {
        item?.let {
            val imageCourseLogo = helper.getView<AppCompatImageView>(R.id.imageCourseLogo)
            val textCourseTitle = helper.getView<AppCompatTextView>(R.id.textCourseTitle)
            val imageTeacherHeadImg = helper.getView<AppCompatImageView>(R.id.imageTeacherHeadImg)
            // kemu chooses the icon: the first literal gives chinese_logo, the second gives
            // math_logo, and every other value gives english_logo. Each branch centers the icon,
            // adds a space and the title, and colors that title segment #333333; create() then
            // sets the result on textCourseTitle.
            when (it.kemu) {
                "语文" -> SpanUtils.with(textCourseTitle)
                    .appendImage(R.mipmap.chinese_logo, SpanUtils.ALIGN_CENTER).append(" ${it.title}")
                    .setForegroundColor(ColorUtils.string2Int("#333333")).create()
                "数学" -> SpanUtils.with(textCourseTitle)
                    .appendImage(R.mipmap.math_logo, SpanUtils.ALIGN_CENTER).append(" ${it.title}")
                    .setForegroundColor(ColorUtils.string2Int("#333333")).create()
                else -> SpanUtils.with(textCourseTitle)
                    .appendImage(R.mipmap.english_logo, SpanUtils.ALIGN_CENTER).append(" ${it.title}")
                    .setForegroundColor(ColorUtils.string2Int("#333333")).create()
            }
            // The price is shown between ￥ and 元, so 99 gives ￥99元.
            helper.setText(R.id.textKeyWords, it.keywords)
                .setText(R.id.textTeacherName, it.teacher.title)
                .setText(R.id.textPriceOfCourse, "￥${it.price}元")
            ImageLoader.load(imageCourseLogo, it.imgurl, imageCourseLogo)
            ImageLoader.load(imageTeacherHeadImg, it.teacher.imgurl, imageTeacherHeadImg)
        }
    }

}
