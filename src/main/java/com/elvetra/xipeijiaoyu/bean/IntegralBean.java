/*
 * Carries the points history as two lists under result, one per direction, whose entry classes
 * have identical fields but stay distinct types.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** The points ledger: mingxihd the points gained, mingxizc the points spent. */
public class IntegralBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Either list is null when the reply omits it, since nothing here defaults it to empty.
         */
        private List<MingxihdBean> mingxihd;
        private List<MingxizcBean> mingxizc;

        public List<MingxihdBean> getMingxihd() {
            return mingxihd;
        }

        public List<MingxizcBean> getMingxizc() {
            return mingxizc;
        }

        public static class MingxihdBean {
            private String title;
            /**
             * A String, not a number: summing a list needs Integer.parseInt on each entry, which
             * throws on null or non-numeric text.
             */
            private String integral;
            private String addtime;

            public String getTitle() {
                return title;
            }

            public String getIntegral() {
                return integral;
            }

            public String getAddtime() {
                return addtime;
            }
        }

        /**
         * Same fields as MingxihdBean but a separate class, so a list of one cannot be passed
         * where the other is expected.
         */
        public static class MingxizcBean {
            private String title;
            private String integral;
            private String addtime;

            public String getTitle() {
                return title;
            }

            public String getIntegral() {
                return integral;
            }

            public String getAddtime() {
                return addtime;
            }
        }
    }
}
