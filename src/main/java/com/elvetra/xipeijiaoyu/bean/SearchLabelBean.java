/*
 * Maps the search screen's reply: result holds two lists, hot labels and the caller's history,
 * whose rows carry only a title.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** The hot search labels and the caller's own search history. */
public class SearchLabelBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<HotBean> hot;
        private List<LogBean> log;

        public List<HotBean> getHot() {
            return hot;
        }

        public List<LogBean> getLog() {
            return log;
        }

        /**
         * HotBean and LogBean match field for field but stay distinct types; either list is null
         * when the reply omits it.
         */
        public static class HotBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }

        public static class LogBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
