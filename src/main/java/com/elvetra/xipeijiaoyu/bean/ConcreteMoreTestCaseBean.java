package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/**
 * All papers of one subject and level, one page of them.
 */
public class ConcreteMoreTestCaseBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * squestion is null until set.
     */
    public static class ResultBean {
        private List<SquestionBean> squestion;

        public List<SquestionBean> getSquestion() {
            return squestion;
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
