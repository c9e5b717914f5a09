/*
 * Maps the points-mall reply used both for the home page and for later goods pages: result holds
 * four lists. Any list the reply omits stays null, since nothing here defaults them, so a goods
 * page must null-check bnlist, advert and cate before reading them.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** The points mall's home page (banners, advert, categories, hot goods); also a page of goods. */
public class IntegralMallHomePageBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<BnlistBean> bnlist;
        private List<AdvertBean> advert;
        private List<CateBean> cate;
        /**
         * The goods list that every page fills; each entry's type and fcate are tested separately,
         * as the comment on ListBean gives.
         */
        private List<ListBean> list;

        public List<BnlistBean> getBnlist() {
            return bnlist;
        }

        public List<AdvertBean> getAdvert() {
            return advert;
        }

        public List<CateBean> getCate() {
            return cate;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * BnlistBean and AdvertBean add nothing to AdvertItemBean; they stay distinct so each list
         * keeps its own element type.
         */
        public static class BnlistBean extends AdvertItemBean {
        }

        public static class AdvertBean extends AdvertItemBean {
        }

        /**
         * A category with a String id; match ids with equals, not ==.
         */
        public static class CateBean {
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /** A goods item: type "1" coupon, "4" course, else goods; fcate its category ("2" tangible). */
        public static class ListBean {
            private String id;
            /**
             * Test with "1".equals(type), then "4".equals(type), before falling through to goods;
             * written this way a null type lands in the goods branch instead of throwing.
             */
            private String type;
            /**
             * Read apart from type: "2".equals(fcate) is its own test, and any other value, null
             * included, is not tangible.
             */
            private String fcate;
            private String title;
            private String keywords;
            /**
             * A String; parse before arithmetic or comparison, as "9".compareTo("10") is positive.
             */
            private String price;
            private String imgurl;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getFcate() {
                return fcate;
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
    }
}
