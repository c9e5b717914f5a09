/*
 * Maps a reply whose result is itself the list of message rows, not an object wrapping one.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** The user's messages, newest first. */
public class MessageListBean extends ErrorBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** status "1" once the message was opened. */
    public static class ResultBean {
        private String id;
        /**
         * The only int here: a missing key reads 0, whereas the String fields read null.
         */
        private int type;
        private String title;
        private String addtime;
        /**
         * Compare as "1".equals(status), so an unopened message and a missing status are both
         * treated as unread.
         */
        private String status;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getStatus() {
            return status;
        }
    }
}
