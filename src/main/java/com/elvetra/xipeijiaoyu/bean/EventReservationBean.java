/*
 * Models the booked-events answer as result, then list, then one read-only row per booking. Every
 * value is a String, and any level may be null when the answer omits it.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** The events the user booked. */
public class EventReservationBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** start and end are epoch seconds. */
        public static class ListBean {
            private String id;
            private String title;
            private String imgurl;
            private String address;
            /**
             * This is a String, so parse it as a long before any arithmetic; taken as seconds, it
             * must be multiplied by 1000 for millisecond APIs, so 90 becomes 90000.
             */
            private String start;
            private String end;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getAddress() {
                return address;
            }

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }
        }
    }
}
