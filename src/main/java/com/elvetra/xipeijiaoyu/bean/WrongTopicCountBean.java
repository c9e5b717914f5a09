/*
 * Holds three string values under one ResultBean, itself wrapped by an ErrorBean subclass. Callers
 * parse the values before any arithmetic, and a null or empty value makes Integer.parseInt throw
 * NumberFormatException.
 */
package com.elvetra.xipeijiaoyu.bean;

public class WrongTopicCountBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "WrongTopicCountBean{" +
                "result=" + result +
                '}';
    }

    public static class ResultBean {
        private String xuancount;
        private String duoxuan;
        /**
         * Summing the three, say "4", "2" and "5", gives 11 only after parsing. Concatenating the
         * strings directly gives "425".
         */
        private String tiancount;

        public String getDuoxuan() {
            return duoxuan;
        }

        public String getTiancount() {
            return tiancount;
        }

        public String getXuancount() {
            return xuancount;
        }

        public void setDuoxuan(String duoxuan) {
            this.duoxuan = duoxuan;
        }

        public void setTiancount(String tiancount) {
            this.tiancount = tiancount;
        }

        public void setXuancount(String xuancount) {
            this.xuancount = xuancount;
        }

        @Override
        public String toString() {
            return "ResultBean{" +
                    "xuancount='" + xuancount + '\'' +
                    ", duoxuan='" + duoxuan + '\'' +
                    ", tiancount='" + tiancount + '\'' +
                    '}';
        }
    }
}
