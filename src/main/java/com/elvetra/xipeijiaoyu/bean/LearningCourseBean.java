/*
 * Holds one page of learning-tab courses as a list under result; ListBean adds no fields to
 * CourseItemBean.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** One page of the learning tab's course list. */
public class LearningCourseBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean extends CourseItemBean {
        }
    }
}
