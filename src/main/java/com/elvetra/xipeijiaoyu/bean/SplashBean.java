/*
 * Unlike most beans here, result is a plain string, not a nested ResultBean.
 */
package com.elvetra.xipeijiaoyu.bean;

/** The splash image: result is its URL. */
public class SplashBean extends ErrorBean {
    private String result;

    public String getResult() {
        return result;
    }
}
