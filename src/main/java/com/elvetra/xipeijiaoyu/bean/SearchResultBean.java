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

        public static class CourseBean {
            private String id;
            private String kmname;
            private String title;
            private String keywords;
            private String price;
            private String imgurl;
            private TeacherBean teacher;

            public String getId() {
                return id;
            }

            public String getKmname() {
                return kmname;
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

        public static class QuestionBean {
            private String id;
            private String imgurl;
            private String kmname;
            private String sum;
            private String overcount;
            private String title;
            private String keywords;

            public String getId() {
                return id;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getKmname() {
                return kmname;
            }

            public String getSum() {
                return sum;
            }

            public String getOvercount() {
                return overcount;
            }

            public String getTitle() {
                return title;
            }

            public String getKeywords() {
                return keywords;
            }
        }
    }
}
