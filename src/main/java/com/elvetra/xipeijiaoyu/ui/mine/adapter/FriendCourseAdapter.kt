/*
 * Fills each row of a friend's course list using the same hot-recommended layout as
 * CourseCollectionAdapter. Here the course title, keywords, price and cover URL sit directly on
 * the ListBean, and only the teacher's name and avatar come from its nested teacher. convert
 * chooses a subject logo from kmname, builds the title span, then sets the texts and starts both
 * image loads. Nothing is cached between rows, so each bind rebuilds the whole row.
 */
package com.elvetra.xipeijiaoyu.ui.mine.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.FriendCourseBean
import com.elvetra.xipeijiaoyu.util.ImageLoader

/**
 * 好友课程列表适配器
 */
class FriendCourseAdapter(dataList: ArrayList<FriendCourseBean.ResultBean.ListBean>) :
    BaseQuickAdapter<FriendCourseBean.ResultBean.ListBean, BaseViewHolder>(
        R.layout.layout_hot_recommended_item,
        dataList
    ) {

    override fun convert(helper: BaseViewHolder, bean: FriendCourseBean.ResultBean.ListBean) {
        if (bean != null) {
            // The three views are taken up front because the span builder and ImageLoader need
            // view objects, while plain text goes through helper.setText by id.
            val imageCourseTypePicture = helper.getView<AppCompatImageView>(R.id.imageCourseTypePicture)
            val textCourseName = helper.getView<AppCompatTextView>(R.id.textCourseName)
            val imageTeacherHeadImg = helper.getView<AppCompatImageView>(R.id.imageTeacherHeadImg)
            // Exact matches on 数学 and 语文 pick their own logo; every other kmname, including an
            // empty one, gets the English logo.
            when (bean.kmname) {
                "数学" -> {
                    // setForegroundColor binds to the title segment just appended, so only the
                    // title turns #333333. The leading space keeps the title apart from the
                    // centre-aligned logo.
                    SpanUtils.with(textCourseName)
                        .appendImage(
                            R.mipmap.math_logo,
                            SpanUtils.ALIGN_CENTER
                        )
                        .append(" ${bean.title}")
                        .setForegroundColor(ColorUtils.string2Int("#333333"))
                        .create()
                }
                "语文" -> {
                    SpanUtils.with(textCourseName)
                        .appendImage(
                            R.mipmap.chinese_logo,
                            SpanUtils.ALIGN_CENTER
                        )
                        .append(" ${bean.title}")
                        .setForegroundColor(ColorUtils.string2Int("#333333"))
                        .create()
                }
                else -> {
                    SpanUtils.with(textCourseName)
                        .appendImage(
                            R.mipmap.english_logo,
                            SpanUtils.ALIGN_CENTER
                        )
                        .append(" ${bean.title}")
                        .setForegroundColor(ColorUtils.string2Int("#333333"))
                        .create()
                }
            }
            // Price text wraps the raw value; for example, a price of 49 shows as ￥49元.
            helper.setText(R.id.textIntroduction, bean.keywords)
                .setText(R.id.textTeacherName, bean.teacher.title)
                .setText(R.id.textPriceOfCourse, "￥${bean.price}元")
            // The cover comes from the bean's own imgurl, and the avatar below comes from
            // teacher.imgurl.
            ImageLoader
                .load(imageCourseTypePicture, bean.imgurl, imageCourseTypePicture)
            ImageLoader
                .load(imageTeacherHeadImg, bean.teacher.imgurl, imageTeacherHeadImg)
        }
    }

}
