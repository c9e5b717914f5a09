package com.elvetra.xipeijiaoyu.bean;

/** The caller's balance. */
public class BalanceBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String balance;

            public String getBalance() {
                return balance;
            }
        }
    }
}
