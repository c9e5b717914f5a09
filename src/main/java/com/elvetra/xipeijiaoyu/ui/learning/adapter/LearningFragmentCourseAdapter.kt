/*
 * Binds one learning-course item to the hot-recommended row layout. It fills keywords, teacher
 * name, price and title as text, then loads the course cover and teacher avatar through
 * ImageLoader.
 */
package com.elvetra.xipeijiaoyu.ui.learning.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.LearningCourseBean.ResultBean.ListBean
import com.elvetra.xipeijiaoyu.util.ImageLoader
import java.util.ArrayList

class LearningFragmentCourseAdapter(dataList: ArrayList<ListBean>) : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.layout_hot_recommended_item, dataList) {
    override fun convert(helper: BaseViewHolder, item: ListBean) {
        // Inside apply, bare names such as keywords, imgurl and teacher refer to the item's own
        // fields.
        item?.apply {
            val imageCourseHeadImg = helper.getView<AppCompatImageView>(R.id.imageCourseHeadImg)
            val textNameOfCourse = helper.getView<AppCompatTextView>(R.id.textNameOfCourse)
            val imageTeacherHeadImg = helper.getView<AppCompatImageView>(R.id.imageTeacherHeadImg)
            // The student-count view shows the item's keywords field. The price gets a yuan sign
            // and suffix, e.g. price "99" → "￥99元".
            helper.setText(R.id.textNumberOfStudents, keywords)
                    .setText(R.id.textTeacherName, this.teacher.title)
                    .setText(R.id.textPriceOfCourse, "￥${this.price}元")
                    .setText(R.id.textNameOfCourse, this.title)
            ImageLoader.load(imageCourseHeadImg, imgurl, imageCourseHeadImg)
            ImageLoader.load(imageTeacherHeadImg, teacher.imgurl, imageTeacherHeadImg)
        }
    }
}
