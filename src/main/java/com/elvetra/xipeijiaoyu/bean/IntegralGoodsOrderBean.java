/*
 * Maps a reply whose result is directly the list of order rows rather than an object wrapping one,
 * so getResult returns the page itself.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** A page of the caller's points orders. */
public class IntegralGoodsOrderBean extends ErrorBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** type "4" is a course, whose gid is the course's id. addtime is in seconds. */
    public static class ResultBean {
        private String id;
        private String gid;
        /**
         * Test it as "4".equals(type), so a null type reads as not a course instead of throwing.
         */
        private String type;
        private String gname;
        private String imgurl;
        /**
         * totalprice and amount are both Strings; parse each before arithmetic, since "2" + "3"
         * concatenates to "23".
         */
        private String totalprice;
        private String amount;
        private String addtime;

        public String getId() {
            return id;
        }

        public String getGid() {
            return gid;
        }

        public String getType() {
            return type;
        }

        public String getGname() {
            return gname;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getTotalprice() {
            return totalprice;
        }

        public String getAmount() {
            return amount;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
