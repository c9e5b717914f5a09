/*
 * Maps the learning record reply: result holds one log list whose rows have their own class rather
 * than extending PaperItemBean.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** The user's learning record. */
public class PersonalInformationBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Null when the reply omits it, since nothing here defaults it to empty.
         */
        private List<LogBean> log;

        public List<LogBean> getLog() {
            return log;
        }

        /** One course learned: overcount of sum lessons done. */
        public static class LogBean {
            private String imgurl;
            private String title;
            private String kmname;
            /**
             * Both counts are Strings; a percent is 100 * overcount / sum after parsing, e.g. 2 of
             * 8 gives 25, and a sum of 0 would throw ArithmeticException in int arithmetic.
             */
            private String overcount;
            private String sum;

            public String getImgurl() {
                return imgurl;
            }

            public String getTitle() {
                return title;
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
        }
    }
}
