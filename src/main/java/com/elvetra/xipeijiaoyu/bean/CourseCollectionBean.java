package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** The courses the user collected. */
public class CourseCollectionBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** lie is the collected course. */
        public static class ListBean {
            private String id;
            private String kmname;
            private LieBean lie;
            private TeacherBean teacher;

            public String getId() {
                return id;
            }

            public String getKmname() {
                return kmname;
            }

            public LieBean getLie() {
                return lie;
            }

            public TeacherBean getTeacher() {
                return teacher;
            }

            public static class LieBean {
                private String id;
                private String title;
                private String keywords;
                private String price;
                private String imgurl;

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
            }

            /** The course's teacher. */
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
