/*
 * Carries one message's time, title and body under result.
 */
package com.elvetra.xipeijiaoyu.bean;

/** One message; opening it marks it read. */
public class MessageDetailBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /** addtime is in epoch seconds. */
    public static class ResultBean {
        /**
         * A String of seconds: parse with Long.parseLong and multiply by 1000 for a millisecond
         * time, e.g. "1600000000" gives 1600000000000L, which an int cannot hold.
         */
        private String addtime;
        private String title;
        private String desc;

        public String getAddtime() {
            return addtime;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
