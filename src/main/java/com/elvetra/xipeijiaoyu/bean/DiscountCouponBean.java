package com.elvetra.xipeijiaoyu.bean;

import java.io.Serializable;
import java.util.List;

/** The caller's coupons. */
public class DiscountCouponBean extends ErrorBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** money is the chapters it pays for; end is in seconds. Handed between screens. */
    public static class ResultBean implements Serializable {
        private String id;
        private String title;
        private String money;
        private String keywords;
        private String end;
        private boolean selected;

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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
