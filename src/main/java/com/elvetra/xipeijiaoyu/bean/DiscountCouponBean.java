package com.elvetra.xipeijiaoyu.bean;

import java.io.Serializable;
import java.util.List;

/** The caller's coupons. A coupon pays for money (a count of) sections. */
public class DiscountCouponBean extends ErrorBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private String id;
        private String title;
        private String money;
        private String keywords;
        /** When it runs out, in epoch seconds. */
        private String end;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getEnd() {
            return end;
        }
    }
}
