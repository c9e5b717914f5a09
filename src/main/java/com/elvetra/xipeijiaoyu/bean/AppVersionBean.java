/*
 * Wraps the newest-version answer: ErrorBean gives code and msg, and result nests the version
 * fields, which stay null when the answer carries none.
 */
package com.elvetra.xipeijiaoyu.bean;

/** The newest app version: banben is its version code, apkurl the download, gxdesc what changed. */
public class AppVersionBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Kept as a String, so a caller comparing it numerically with the installed version must
         * parse it first.
         */
        private String banben;
        private String apkurl;
        private String gxdesc;

        public String getBanben() {
            return banben;
        }

        public String getApkurl() {
            return apkurl;
        }

        public String getGxdesc() {
            return gxdesc;
        }
    }
}
