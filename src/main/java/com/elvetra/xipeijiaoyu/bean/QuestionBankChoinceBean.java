/*
 * Maps the question bank's featured page: result holds a banner list and one page of papers, the
 * papers sharing PaperItemBean's fields.
 */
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
            /**
             * The only field a banner carries here; a relative value needs the host in front
             * before loading.
             */
            private String imgurl;

            public String getImgurl() {
                return imgurl;
            }
        }

        /**
         * Adds nothing to PaperItemBean, so featured papers bind with the same row code as the
         * other paper lists.
         */
        public static class SquestionBean extends PaperItemBean {
        }
    }
}
