/*
 * Models the balance answer: result splits into user, whose balance is a String, and mingxi, the
 * list of bill lines. Readers reach a line through getResult and then getMingxi, and a null result
 * or list means the answer left it out.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** The balance and its bill. */
public class BalanceBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private UserBean user;
        private List<MingxiBean> mingxi;

        public UserBean getUser() {
            return user;
        }

        public List<MingxiBean> getMingxi() {
            return mingxi;
        }

        public static class UserBean {
            private String balance;

            public String getBalance() {
                return balance;
            }
        }

        /** One bill line: money is signed, addtime in epoch seconds. */
        public static class MingxiBean {
            private String title;
            /**
             * Held as text, so a sign or decimal point survives until a caller parses it.
             */
            private String money;
            private String addtime;

            public String getTitle() {
                return title;
            }

            public String getMoney() {
                return money;
            }

            public String getAddtime() {
                return addtime;
            }
        }
    }
}
