/*
 * Maps one subject's question-bank page: result holds the practice tiles and one page of papers
 * sharing PaperItemBean's fields.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/**
 * One subject's page: its four thematic practice tiles (special) and its papers (one page).
 */
public class QuestionBankKeMuBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * special and squestion are null until set.
     */
    public static class ResultBean {
        /**
         * Nothing here enforces four tiles; size the grid from the list rather than assuming a
         * count.
         */
        private List<SpecialBean> special;
        private List<SquestionBean> squestion;

        public List<SpecialBean> getSpecial() {
            return special;
        }

        public List<SquestionBean> getSquestion() {
            return squestion;
        }

        /**
         * A thematic practice tile: its id opens the topic's paper list.
         */
        public static class SpecialBean {
            private String id;
            private String imgurl;

            public String getId() {
                return id;
            }

            public String getImgurl() {
                return imgurl;
            }
        }

        /**
         * Adds nothing to PaperItemBean; a separate class from QuestionBankChoinceBean's
         * SquestionBean despite the same name and shape.
         */
        public static class SquestionBean extends PaperItemBean {
        }
    }
}
