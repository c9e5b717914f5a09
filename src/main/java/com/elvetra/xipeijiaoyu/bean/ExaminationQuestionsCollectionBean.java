package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** The papers the user collected, page by page. */
public class ExaminationQuestionsCollectionBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** sum is the paper's question count, overcount how many the user did. */
        public static class ListBean {
            private String id;
            private String title;
            private String imgurl;
            private String kmname;
            private String sum;
            private String overcount;
            private String keywords;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getKmname() {
                return kmname;
            }

            public String getSum() {
                return sum;
            }

            public String getOvercount() {
                return overcount;
            }

            public String getKeywords() {
                return keywords;
            }
        }
    }
}
