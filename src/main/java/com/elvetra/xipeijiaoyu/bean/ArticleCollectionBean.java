/*
 * Models the collected-articles answer as nested levels: result holds list, each list entry pairs
 * addtime with the article lie, and lie carries what a row shows. Every level is read-only, and
 * any of them may be null when the answer omits it.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** The caller's collected articles: lie is the article, addtime when it was collected. */
public class ArticleCollectionBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String addtime;
            private LieBean lie;

            public String getAddtime() {
                return addtime;
            }

            public LieBean getLie() {
                return lie;
            }

            public static class LieBean {
                private String id;
                private String imgurl;
                private String title;
                /**
                 * num stays a String, so a caller must parse it before any arithmetic.
                 */
                private String num;

                public String getId() {
                    return id;
                }

                public String getImgurl() {
                    return imgurl;
                }

                public String getTitle() {
                    return title;
                }

                public String getNum() {
                    return num;
                }
            }
        }
    }
}
