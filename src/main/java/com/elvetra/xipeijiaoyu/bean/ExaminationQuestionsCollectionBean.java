/*
 * Holds the collected-papers reply: result wraps one list whose ListBean entries add nothing to
 * PaperItemBean, so any paper-row code can read them.
 */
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

        public static class ListBean extends PaperItemBean {
        }
    }
}
