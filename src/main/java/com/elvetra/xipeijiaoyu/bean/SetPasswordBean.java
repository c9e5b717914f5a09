/*
 * Maps the reply to setting a password: besides ErrorBean's fields, result gives the user's id and
 * the token the server issued for that user.
 */
package com.elvetra.xipeijiaoyu.bean;

/**
 * The answer to setting a password: the logged-in user.
 */
public class SetPasswordBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String token;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }
    }
}
