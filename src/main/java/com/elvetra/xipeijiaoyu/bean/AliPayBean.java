/*
 * Adds a single result string to the code and msg shared through ErrorBean.
 */
package com.elvetra.xipeijiaoyu.bean;

/** A top-up order for Alipay: result is the signed order string the Alipay app takes. */
public class AliPayBean extends ErrorBean {
    private String result;

    public String getResult() {
        return result;
    }
}
