/*
 * Fills each favourite-course row of the hot-recommended layout from a ListBean whose course
 * fields sit under lie and whose teacher fields sit under teacher. convert first picks a subject
 * logo from kmname and builds the course title as a spannable with that logo inline. It then sets
 * the intro, teacher name and price texts and hands the cover and avatar URLs to ImageLoader.
 * FriendCourseAdapter binds the same layout in the same steps, but it reads the course fields
 * directly from its bean.
 */
package com.elvetra.xipeijiaoyu.ui.mine.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.CourseCollectionBean
import com.elvetra.xipeijiaoyu.util.ImageLoader

/**
 * 我的收藏课程列表适配器
 */
class CourseCollectionAdapter(dataList: ArrayList<CourseCollectionBean.ResultBean.ListBean>) :
    BaseQuickAdapter<CourseCollectionBean.ResultBean.ListBean, BaseViewHolder>(
        R.layout.layout_hot_recommended_item,
        dataList
    ) {

    override fun convert(helper: BaseViewHolder, bean: CourseCollectionBean.ResultBean.ListBean) {
        if (bean != null) {
            // The views are fetched up front because SpanUtils and ImageLoader work on view
            // objects, while plain text goes through helper.setText by id.
            val imageCourseTypePicture = helper.getView<AppCompatImageView>(R.id.imageCourseTypePicture)
            val textCourseName = helper.getView<AppCompatTextView>(R.id.textCourseName)
            val imageTeacherHeadImg = helper.getView<AppCompatImageView>(R.id.imageTeacherHeadImg)
            // Only exact matches on 数学 and 语文 get their own logo; any other subject name,
            // including an empty one, falls to the English logo.
            when (bean.kmname) {
                "数学" -> {
                    // SpanUtils applies setForegroundColor to the segment appended just before it,
                    // so only the title turns #333333. The leading space in the title keeps it
                    // apart from the centre-aligned logo, and create writes the result into
                    // textCourseName.
                    SpanUtils.with(textCourseName)
                        .appendImage(
                            R.mipmap.math_logo,
                            SpanUtils.ALIGN_CENTER
                        )
                        .append(" ${bean.lie.title}")
                        .setForegroundColor(ColorUtils.string2Int("#333333"))
                        .create()
                }
                "语文" -> {
                    SpanUtils.with(textCourseName)
                        .appendImage(
                            R.mipmap.chinese_logo,
                            SpanUtils.ALIGN_CENTER
                        )
                        .append(" ${bean.lie.title}")
                        .setForegroundColor(ColorUtils.string2Int("#333333"))
                        .create()
                }
                else -> {
                    SpanUtils.with(textCourseName)
                        .appendImage(
                            R.mipmap.english_logo,
                            SpanUtils.ALIGN_CENTER
                        )
                        .append(" ${bean.lie.title}")
                        .setForegroundColor(ColorUtils.string2Int("#333333"))
                        .create()
                }
            }
            // Text fields come from lie and teacher. For example, a lie.price of 99 shows as ￥99元.
            helper.setText(R.id.textIntroduction, bean.lie.keywords)
                .setText(R.id.textTeacherName, bean.teacher.title)
                .setText(R.id.textPriceOfCourse, "￥${bean.lie.price}元")
            // The course cover is loaded from lie.imgurl; the teacher avatar below is loaded from
            // teacher.imgurl into the other image view.
            ImageLoader
                .load(imageCourseTypePicture, bean.lie.imgurl, imageCourseTypePicture)
            ImageLoader
                .load(imageTeacherHeadImg, bean.teacher.imgurl, imageTeacherHeadImg)
        }
    }

}
