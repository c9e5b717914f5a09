/*
 * Holds a three-level tree. The outer bean, an ErrorBean subclass, carries one ResultBean, which
 * pairs the ztname string with a list of SquestionBean entries of eight strings each. Every level
 * only stores and returns values, with no checks or conversion. The toString methods nest from the
 * outer bean down through the list to each entry.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

public class ThematicExercisesBean extends ErrorBean {
    /**
     * Null until setResult runs. toString then prints result=null rather than throwing, because
     * string concatenation turns a null reference into the text null.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ThematicExercisesBean{" +
                "result=" + result +
                '}';
    }

    /**
     * Static nested, so it is created without an outer instance and holds no link back to one.
     */
    public static class ResultBean {
        private String ztname;
        /**
         * getSquestion returns this same list reference, not a copy, so adding or removing items
         * through it changes this bean. A list that is never set stays null.
         */
        private List<SquestionBean> squestion;

        public List<SquestionBean> getSquestion() {
            return squestion;
        }

        public String getZtname() {
            return ztname;
        }

        public void setSquestion(List<SquestionBean> squestion) {
            this.squestion = squestion;
        }

        public void setZtname(String ztname) {
            this.ztname = ztname;
        }

        @Override
        public String toString() {
            return "ResultBean{" +
                    "ztname='" + ztname + '\'' +
                    ", squestion=" + squestion +
                    '}';
        }

        public static class SquestionBean {
            private String imgurl;
            private String title;
            private String id;
            private String keywords;
            private String kmid;
            /**
             * sum and overcount are text, not numbers. Integer.parseInt on null or "" throws
             * NumberFormatException, so callers must guard before any arithmetic.
             */
            private String sum;
            private String overcount;
            private String kmname;

            public String getId() {
                return id;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getKeywords() {
                return keywords;
            }

            public String getKmid() {
                return kmid;
            }

            public String getKmname() {
                return kmname;
            }

            public String getOvercount() {
                return overcount;
            }

            public String getSum() {
                return sum;
            }

            public String getTitle() {
                return title;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public void setKmid(String kmid) {
                this.kmid = kmid;
            }

            public void setKmname(String kmname) {
                this.kmname = kmname;
            }

            public void setOvercount(String overcount) {
                this.overcount = overcount;
            }

            public void setSum(String sum) {
                this.sum = sum;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            @Override
            public String toString() {
                // Each value is wrapped in quotes, so an empty string prints as '' while a null
                // field prints as 'null', the same as the text null would.
                return "SquestionBean{" +
                        "imgurl='" + imgurl + '\'' +
                        ", title='" + title + '\'' +
                        ", id='" + id + '\'' +
                        ", keywords='" + keywords + '\'' +
                        ", kmid='" + kmid + '\'' +
                        ", sum='" + sum + '\'' +
                        ", overcount='" + overcount + '\'' +
                        ", kmname='" + kmname + '\'' +
                        '}';
            }
        }
    }
}
