/*
 * Carries the mark for one submitted answer under result, with the question's updated numbers
 * nested in wenti.
 */
package com.elvetra.xipeijiaoyu.bean;

/**
 * The server's mark for one submitted answer (choice or gap filling).
 */
public class PaperExercisesGapFillingResultBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * jieguo is 1 for a right answer and 2 for a wrong one.
     */
    public static class ResultBean {
        /**
         * An int, so a missing value reads 0, which is neither 1 nor 2; test for 1 explicitly
         * rather than treating anything but 2 as right.
         */
        private int jieguo;
        private WentiBean wenti;

        public int getJieguo() {
            return jieguo;
        }

        public WentiBean getWenti() {
            return wenti;
        }

        /**
         * The question as it now stands: its correct-rate (zqlv, percent) and its analysis image (tu5).
         */
        public static class WentiBean {
            /**
             * An int percent, e.g. 75 means 75 percent; a missing key reads 0.
             */
            private int zqlv;
            private String tu5;

            public String getTu5() {
                return tu5;
            }

            public int getZqlv() {
                return zqlv;
            }
        }
    }
}
