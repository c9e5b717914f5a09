/*
 * Carries one article's content and counters under result, together with the caller's own collect
 * and like flags.
 */
package com.elvetra.xipeijiaoyu.bean;

/** One article: is_sc "1" when the caller collected it, is_dz "1" when liked. */
public class NewsAndInformationDetailBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Test with "1".equals(is_sc); any other value, including null, means not collected, and
         * is_dz reads the same way.
         */
        private String is_sc;
        private String title;
        private String imgurl;
        private String addtime;
        /**
         * num and dznum are String counts; to update one on screen, parse it, add one and format
         * it back, e.g. "5" becomes "6".
         */
        private String num;
        private String dznum;
        private String is_dz;
        private String text;

        public String getIs_sc() {
            return is_sc;
        }

        public String getTitle() {
            return title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getNum() {
            return num;
        }

        public String getDznum() {
            return dznum;
        }

        public String getIs_dz() {
            return is_dz;
        }

        public String getText() {
            return text;
        }
    }
}
