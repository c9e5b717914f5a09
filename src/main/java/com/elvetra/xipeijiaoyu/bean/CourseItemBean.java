/*
 * Describes one course row with read-only Strings and a nested TeacherBean. CourseCollectionBean
 * reuses both, subclassing this class as its lie and typing its teacher as TeacherBean.
 */
package com.elvetra.xipeijiaoyu.bean;

/** A course as the course lists show it, with its teacher. */
public class CourseItemBean {
    private String id;
    private String kmname;
    private String title;
    private String keywords;
    /**
     * price is held as text, so callers format or parse it themselves.
     */
    private String price;
    private String imgurl;
    /**
     * This may be null when the answer has no teacher, so check it before reading.
     */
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
