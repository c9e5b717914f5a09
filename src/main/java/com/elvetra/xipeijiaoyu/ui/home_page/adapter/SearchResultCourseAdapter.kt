/*
 * Fills the hot-recommended row layout for each SearchResultBean course entry. BaseQuickAdapter
 * invokes convert for each bound row. Convert gets the title view plus the course and teacher
 * image views, writes the title led by a subject icon, and fills keywords, teacher name and price.
 * Then it loads both images. Its steps are the same as in MoreHotRecommendedCourseAdapter,
 * including reading the subject from kmname.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.SearchResultBean
import com.elvetra.xipeijiaoyu.util.ImageLoader
import java.util.ArrayList

class SearchResultCourseAdapter(
    dataList: ArrayList<SearchResultBean.ResultBean.CourseBean>
) :
    BaseQuickAdapter<SearchResultBean.ResultBean.CourseBean, BaseViewHolder>(
        R.layout.layout_hot_recommended_item,
        dataList
    ) {
    override fun convert(
        helper: BaseViewHolder,
        item: SearchResultBean.ResultBean.CourseBean
    ) {
        item?.let {
            val imageCourseLogo = helper.getView<AppCompatImageView>(R.id.imageCourseLogo)
            val textCourseTitle = helper.getView<AppCompatTextView>(R.id.textCourseTitle)
            val imageTeacherHeadImg = helper.getView<AppCompatImageView>(R.id.imageTeacherHeadImg)
            // The icon is chosen this way: one literal gives chinese_logo, the other gives
            // math_logo, and any remaining value gives english_logo. In each case the centered
            // icon is followed by a space and the title colored #333333, and create() writes the
            // result to textCourseTitle.
            when (it.kmname) {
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
            // The price string wraps the value in ￥ and 元, so 99 is shown as ￥99元.
            helper.setText(R.id.textKeyWords, it.keywords)
                .setText(R.id.textTeacherName, it.teacher.title)
                .setText(R.id.textPriceOfCourse, "￥${it.price}元")
            ImageLoader.load(imageCourseLogo, it.imgurl, imageCourseLogo)
            ImageLoader.load(imageTeacherHeadImg, it.teacher.imgurl, imageTeacherHeadImg)
        }
    }

}
