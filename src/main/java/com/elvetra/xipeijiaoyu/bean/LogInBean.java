/*
 * Carries the signed-in user's id and token under result, with the share picture path and invite
 * code; every field is a String that stays null if the reply omits it.
 */
package com.elvetra.xipeijiaoyu.bean;

/**
 * The answer to a login (by SMS code or by a bound third-party account).
 */
public class LogInBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String token;
        /** The user's share picture, a path on the server. */
        private String fximgurl;
        /** The user's own invite code. */
        private String tjma;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getFximgurl() {
            return fximgurl;
        }

        public String getTjma() {
            return tjma;
        }
    }
}
