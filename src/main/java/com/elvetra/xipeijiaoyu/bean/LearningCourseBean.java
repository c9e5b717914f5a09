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

        public static class ListBean {
            private String id;
            private String title;
            private String keywords;
            private String price;
            private String imgurl;
            private TeacherBean teacher;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getKeywords() {
                return keywords;
            }

            public String getPrice() {
                return price;
            }

            public String getImgurl() {
                return imgurl;
            }

            public TeacherBean getTeacher() {
                return teacher;
            }

            public static class TeacherBean {
                private String title;
                private String imgurl;

                public String getTitle() {
                    return title;
                }

                public String getImgurl() {
                    return imgurl;
                }
            }
        }
    }
}
