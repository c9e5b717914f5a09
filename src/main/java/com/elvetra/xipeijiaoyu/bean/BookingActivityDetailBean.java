/*
 * Models the detail answer for one event: result holds its picture, title, counts, place, times,
 * text and the caller's booking flag. Every field is a String read through a getter with no
 * setter, so nothing here changes a value after it is filled.
 */
package com.elvetra.xipeijiaoyu.bean;

/** One offline event: ztai its state, is_jia "0" while the caller has not booked it. */
public class BookingActivityDetailBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String imgurl;
        private String title;
        private String keywords;
        /**
         * cjnum and num are both Strings, so compare them only after parsing.
         */
        private String cjnum;
        private String num;
        private String ztai;
        private String address;
        private String stime;
        private String etime;
        private String text;
        /**
         * Compare it with equals("0"), not ==, since it is a String.
         */
        private String is_jia;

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

        public String getAddress() {
            return address;
        }

        public String getStime() {
            return stime;
        }

        public String getEtime() {
            return etime;
        }

        public String getText() {
            return text;
        }

        public String getIs_jia() {
            return is_jia;
        }
    }
}
