package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** What a keyword finds: question banks (test papers) and courses. */
public class SearchResultBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<QuestionBean> question;
        private List<CourseBean> course;

        public List<QuestionBean> getQuestion() {
            return question;
        }

        public List<CourseBean> getCourse() {
            return course;
        }

        public static class QuestionBean {
            private String id;
            private String title;
            private String keywords;
            private String kmname;
            private String imgurl;
            private String sum;
            private String overcount;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getKeywords() {
                return keywords;
            }

            public String getKmname() {
                return kmname;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getSum() {
                return sum;
            }

            public String getOvercount() {
                return overcount;
            }
        }

        public static class CourseBean {
            private String id;
            private String title;
            private String keywords;
            private String kmname;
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

            public String getKmname() {
                return kmname;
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
