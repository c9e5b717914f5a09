/*
 * Maps a news reply: result holds the category list and one page of articles, each typed by its
 * own nested class. A reply carrying only one of them leaves the other null, since nothing here
 * defaults it.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** News: the categories and one page of a category's articles. */
public class NewsAndInformationBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<CateBean> cate;
        private List<ListBean> list;

        public List<CateBean> getCate() {
            return cate;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class CateBean {
            private String id;
            /**
             * Keeps the reply's underscore spelling, which is why the getter is getCate_name.
             */
            private String cate_name;

            public String getId() {
                return id;
            }

            public String getCate_name() {
                return cate_name;
            }
        }

        public static class ListBean {
            private String id;
            private String title;
            private String imgurl;
            private String addtime;
            /**
             * A String count; parse before arithmetic, e.g. Integer.parseInt("12") + 1 gives 13,
             * while "12" + 1 gives "121".
             */
            private String num;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
