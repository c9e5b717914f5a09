/*
 * Carries the marked totals of a finished paper under result, next to the status fields inherited
 * from ErrorBean.
 */
package com.elvetra.xipeijiaoyu.bean;

/**
 * A paper's result as the server marked it.
 */
public class ExerciseProblemsFinishBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The counts are Strings, as in the other beans.
     */
    public static class ResultBean {
        /**
         * Callers must parse these: Integer.parseInt("7") gives 7, a null or non-numeric value
         * throws NumberFormatException, and nothing here checks that rightcount and wrongcount add
         * up to allcount.
         */
        private String allcount;
        private String rightcount;
        private String wrongcount;

        public String getAllcount() {
            return allcount;
        }

        public String getRightcount() {
            return rightcount;
        }

        public String getWrongcount() {
            return wrongcount;
        }
    }
}
