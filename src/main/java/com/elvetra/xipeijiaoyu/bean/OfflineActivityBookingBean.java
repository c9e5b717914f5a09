/*
 * Maps a reply whose result is the event list itself; each row carries display fields plus two
 * counts and a state, all kept as Strings.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** A page of offline events. */
public class OfflineActivityBookingBean extends ErrorBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String imgurl;
        private String title;
        private String keywords;
        /**
         * cjnum and num are Strings; compare them only after parsing, since "9".compareTo("10") is
         * positive.
         */
        private String cjnum;
        private String num;
        /**
         * A String state; test it with equals, never ==.
         */
        private String ztai;

        public String getId() {
            return id;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getTitle() {
            return title;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getCjnum() {
            return cjnum;
        }

        public String getNum() {
            return num;
        }

        public String getZtai() {
            return ztai;
        }
    }
}
