/*
 * Holds the friend list under result; each row carries only an id, a name and a picture, all
 * Strings.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** The user's friends (the users who joined with the user's invite code). */
public class MyFriendsBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String uname;
            /**
             * Null when the reply omits it, so the row must null-check it before loading an image.
             */
            private String pic;

            public String getId() {
                return id;
            }

            public String getUname() {
                return uname;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
