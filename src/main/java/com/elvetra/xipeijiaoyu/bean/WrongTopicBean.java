/*
 * Holds a list of topic entries. The outer bean, which extends ErrorBean, carries one ResultBean,
 * and that ResultBean holds only a list of ListBean records with twelve string fields each. The
 * classes store and return values without any check or conversion, and toString nests from the
 * outer bean down to each entry. Compared with the entries in ThematicExercisesBean, ListBean adds
 * addtime, sort, wlid and ztid to the same imgurl, title, id, keywords, kmid, sum, overcount and
 * kmname fields.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

public class WrongTopicBean extends ErrorBean {
    /**
     * Null until set, so getResult().getList() on a fresh bean throws NullPointerException because
     * result itself is null.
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
        return "WrongTopicBean{" +
                "result=" + result +
                '}';
    }

    public static class ResultBean {
        /**
         * getList returns this exact list, not a copy, so edits through it change the bean. An
         * empty list and a null list are both kept as given, so callers must handle both.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "ResultBean{" +
                    "list=" + list +
                    '}';
        }

        public static class ListBean {
            private String id;
            private String title;
            private String addtime;
            /**
             * sort is a string, so ordering entries by it compares text: "10" sorts before "9"
             * unless the value is parsed first.
             */
            private String sort;
            private String imgurl;
            private String wlid;
            private String kmid;
            private String ztid;
            private String keywords;
            /**
             * sum and overcount are strings, so numeric use needs parsing, and Integer.parseInt on
             * null or "" throws NumberFormatException.
             */
            private String sum;
            private String overcount;
            private String kmname;

            public String getAddtime() {
                return addtime;
            }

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

            public String getSort() {
                return sort;
            }

            public String getSum() {
                return sum;
            }

            public String getTitle() {
                return title;
            }

            public String getWlid() {
                return wlid;
            }

            public String getZtid() {
                return ztid;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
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

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setSum(String sum) {
                this.sum = sum;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setWlid(String wlid) {
                this.wlid = wlid;
            }

            public void setZtid(String ztid) {
                this.ztid = ztid;
            }

            @Override
            public String toString() {
                // Prints all twelve fields in declaration order, each quoted, so a null field
                // shows as 'null'.
                return "ListBean{" +
                        "id='" + id + '\'' +
                        ", title='" + title + '\'' +
                        ", addtime='" + addtime + '\'' +
                        ", sort='" + sort + '\'' +
                        ", imgurl='" + imgurl + '\'' +
                        ", wlid='" + wlid + '\'' +
                        ", kmid='" + kmid + '\'' +
                        ", ztid='" + ztid + '\'' +
                        ", keywords='" + keywords + '\'' +
                        ", sum='" + sum + '\'' +
                        ", overcount='" + overcount + '\'' +
                        ", kmname='" + kmname + '\'' +
                        '}';
            }
        }
    }
}
