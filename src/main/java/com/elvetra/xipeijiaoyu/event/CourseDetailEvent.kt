package com.elvetra.xipeijiaoyu.event

import com.elvetra.xipeijiaoyu.bean.CourseDetailBean

/** A course (or chapter) has loaded; position is the section now chosen. */
class CourseDetailEvent(val courseDetailResultBean: CourseDetailBean.ResultBean, val position: Int)
