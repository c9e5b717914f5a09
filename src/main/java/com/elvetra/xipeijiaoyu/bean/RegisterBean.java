/*
 * Carries the new user's id, token, name and sex under result, all Strings that stay null if the
 * reply omits them.
 */
package com.elvetra.xipeijiaoyu.bean;

/**
 * The answer to a registration: the new user, already logged in (token).
 */
public class RegisterBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String token;
        private String uname;
        /**
         * A String, not an enum, so compare the server's values with equals.
         */
        private String sex;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getUname() {
            return uname;
        }

        public String getSex() {
            return sex;
        }
    }
}
