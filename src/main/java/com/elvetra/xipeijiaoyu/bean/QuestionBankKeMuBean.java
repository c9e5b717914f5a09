package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/**
 * One subject's page: its four thematic practice tiles (special) and its papers (one page).
 */
public class QuestionBankKeMuBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * special and squestion are null until set.
     */
    public static class ResultBean {
        private List<SpecialBean> special;
        private List<SquestionBean> squestion;

        public List<SpecialBean> getSpecial() {
            return special;
        }

        public List<SquestionBean> getSquestion() {
            return squestion;
        }

        /**
         * A thematic practice tile: its id opens the topic's paper list.
         */
        public static class SpecialBean {
            private String id;
            private String imgurl;

            public String getId() {
                return id;
            }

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
