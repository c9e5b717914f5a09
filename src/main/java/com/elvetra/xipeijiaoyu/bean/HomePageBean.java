package com.elvetra.xipeijiaoyu.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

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

        public static class BannerBean extends SimpleBannerInfo {
            private String imgurl;
            private String type;
            private String url;
            private String qtid;
            private String title;

            public String getImgurl() {
                return imgurl;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getQtid() {
                return qtid;
            }

            public String getTitle() {
                return title;
            }

            /** The banner shows imgurl. */
            @Override
            public Object getXBannerUrl() {
                return imgurl;
            }
        }

        public static class AdvertBean {
            private String imgurl;
            private String type;
            private String url;
            private String qtid;
            private String title;

            public String getImgurl() {
                return imgurl;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getQtid() {
                return qtid;
            }

            public String getTitle() {
                return title;
            }
        }

        public static class CourseBean {
            private String id;
            private String kemu;
            private String title;
            private String keywords;
            private String price;
            private String imgurl;
            private TeacherBean teacher;

            public String getId() {
                return id;
            }

            public String getKemu() {
                return kemu;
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
