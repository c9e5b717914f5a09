package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/**
 * The question bank's featured page: its banners and featured papers (one page of them).
 */
public class QuestionBankChoinceBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * banner and squestion are null until set.
     */
    public static class ResultBean {
        private List<BannerBean> banner;
        private List<SquestionBean> squestion;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<SquestionBean> getSquestion() {
            return squestion;
        }

        /**
         * One banner image; a relative imgurl is served by the API host.
         */
        public static class BannerBean {
            private String imgurl;

            public String getImgurl() {
                return imgurl;
            }
        }

        /**
         * One paper; sum and overcount are counts kept as Strings.
         */
        public static class SquestionBean {
            private String id;
            private String title;
            private String imgurl;
            private String kmname;
            private String sum;
            private String overcount;
            private String keywords;

            public String getId() {
                return id;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getKeywords() {
                return keywords;
            }

            public String getKmname() {
                return kmname;
            }

            public String getOvercount() {
                return overcount;
            }

            public String getSum() {
                return sum;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
