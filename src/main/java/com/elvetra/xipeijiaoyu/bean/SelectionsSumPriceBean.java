/*
 * Holds the total the server worked out for a chosen set of sections, read through
 * getResult().getSum().
 */
package com.elvetra.xipeijiaoyu.bean;

/** The price of a choice of sections. */
public class SelectionsSumPriceBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private double sum;

        public double getSum() {
            return sum;
        }
    }
}
