/*
 * Maps the home page reply: result holds three independent lists, banners and adverts both reusing
 * AdvertItemBean's fields and courses extending CourseItemBean with one extra field.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** The home page: banners, the advert and one page of hot courses of a course type. */
public class HomePageBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<BannerBean> banner;
        private List<AdvertBean> advert;
        private List<CourseBean> course;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<AdvertBean> getAdvert() {
            return advert;
        }

        public List<CourseBean> getCourse() {
            return course;
        }

        public static class BannerBean extends AdvertItemBean {
        }

        public static class AdvertBean extends AdvertItemBean {
        }

        public static class CourseBean extends CourseItemBean {
            /**
             * The one field CourseBean adds over CourseItemBean; nothing in this class assigns it,
             * so it stays null unless the reply fills it.
             */
            private String kemu;

            public String getKemu() {
                return kemu;
            }
        }
    }
}
