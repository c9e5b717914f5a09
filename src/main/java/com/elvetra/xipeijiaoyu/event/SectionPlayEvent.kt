package com.elvetra.xipeijiaoyu.event

import com.elvetra.xipeijiaoyu.bean.CourseDetailBean

/** A section was tapped in the chapter list: the course page plays it. */
class SectionPlayEvent(val section: CourseDetailBean.ResultBean.SectionBean, val position: Int)
