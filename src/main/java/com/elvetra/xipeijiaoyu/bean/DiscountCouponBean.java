/*
 * Models the coupon list answer: result is a flat list whose items serve a multi-type list through
 * getItemType. Because they are Serializable, the items can be passed whole between screens, and
 * each carries a client-side selected flag with a setter.
 */
package com.elvetra.xipeijiaoyu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/** The user's coupons. */
public class DiscountCouponBean extends ErrorBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One coupon: money is how many chapters it pays for, gqtian the days left, end the epoch
     * second it expires; itemType 0 unused, 1 used, 2 expired.
     */
    public static class ResultBean implements MultiItemEntity, Serializable {
        private String id;
        private String title;
        private String money;
        private String keywords;
        private String gqtian;
        private String end;
        /**
         * Only a getter exists, so the type comes from the answer, and an absent value reads as 0.
         */
        private int itemType;
        /**
         * This is set only through setSelected here; nothing in this class clears it on other
         * coupons, so keeping a single choice is up to the caller.
         */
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

        public String getGqtian() {
            return gqtian;
        }

        public String getEnd() {
            return end;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
