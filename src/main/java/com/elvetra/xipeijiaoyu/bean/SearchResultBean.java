/*
 * Maps a search reply onto ErrorBean's fields plus result, which holds two lists: matching courses
 * and matching question banks. The nested item classes add nothing, so each entry reads exactly as
 * a CourseItemBean or PaperItemBean.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** What a search finds: courses and question banks. */
public class SearchResultBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<CourseBean> course;
        private List<QuestionBean> question;

        public List<CourseBean> getCourse() {
            return course;
        }

        public List<QuestionBean> getQuestion() {
            return question;
        }

        public static class CourseBean extends CourseItemBean {
        }

        public static class QuestionBean extends PaperItemBean {
        }
    }
}
