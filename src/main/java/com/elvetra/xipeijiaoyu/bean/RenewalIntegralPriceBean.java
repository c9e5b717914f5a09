/*
 * Here result is a bare String rather than a nested object.
 */
package com.elvetra.xipeijiaoyu.bean;

/** The points a goods item costs with the chosen specs. */
public class RenewalIntegralPriceBean extends ErrorBean {
    private String result;

    public String getResult() {
        return result;
    }
}
