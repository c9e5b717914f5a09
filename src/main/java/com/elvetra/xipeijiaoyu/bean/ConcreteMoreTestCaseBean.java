/*
 * Wraps one page of papers: result holds squestion, whose items are PaperItemBean with nothing
 * added.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/**
 * All papers of one subject and level, one page of them.
 */
public class ConcreteMoreTestCaseBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * squestion is null until set.
     */
    public static class ResultBean {
        private List<SquestionBean> squestion;

        public List<SquestionBean> getSquestion() {
            return squestion;
        }

        /**
         * This subclass is empty, so each item reads exactly as a PaperItemBean.
         */
        public static class SquestionBean extends PaperItemBean {
        }
    }
}
