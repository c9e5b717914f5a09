/*
 * Holds one order under a flat result: goods summary, orderid, addtime, expnum, totalprice, fcate
 * and the three recipient fields, all Strings.
 */
package com.elvetra.xipeijiaoyu.bean;

/** One points order; the address fields are set for tangible goods (fcate "2"). */
public class IntegralOrderDetailBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String imgurl;
        private String gname;
        private String keywords;
        private String orderid;
        private String addtime;
        private String expnum;
        private String totalprice;
        /**
         * Check "2".equals(fcate) before reading the address fields; for other categories they may
         * be null, so read them only inside that check.
         */
        private String fcate;
        /**
         * addressman, addressmobile and address are read together as one block; any of them is
         * null when the reply omits it.
         */
        private String addressman;
        private String addressmobile;
        private String address;

        public String getImgurl() {
            return imgurl;
        }

        public String getGname() {
            return gname;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getExpnum() {
            return expnum;
        }

        public String getTotalprice() {
            return totalprice;
        }

        public String getFcate() {
            return fcate;
        }

        public String getAddressman() {
            return addressman;
        }

        public String getAddressmobile() {
            return addressmobile;
        }

        public String getAddress() {
            return address;
        }
    }
}
