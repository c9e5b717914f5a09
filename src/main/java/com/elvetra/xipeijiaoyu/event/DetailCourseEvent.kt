package com.elvetra.xipeijiaoyu.event

/** The subject tab now showing: "1" Chinese, "2" maths, "3" English. */
class DetailCourseEvent(val type: String)
