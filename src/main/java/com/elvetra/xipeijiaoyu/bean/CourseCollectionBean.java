/*
 * Models the collected-courses answer: each list entry has its own id and kmname plus lie, a
 * CourseItemBean, and a teacher typed as the shared CourseItemBean.TeacherBean. This lets
 * collection rows reuse the course-row shapes.
 */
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
            /**
             * This id and kmname are separate from lie's own id and kmname, and each pair is
             * filled independently.
             */
            private String id;
            private String kmname;
            private LieBean lie;
            private CourseItemBean.TeacherBean teacher;

            public String getId() {
                return id;
            }

            public String getKmname() {
                return kmname;
            }

            public LieBean getLie() {
                return lie;
            }

            public CourseItemBean.TeacherBean getTeacher() {
                return teacher;
            }

            public static class LieBean extends CourseItemBean {
            }
        }
    }
}
